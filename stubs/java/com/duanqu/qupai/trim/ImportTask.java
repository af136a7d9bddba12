/*
 * Stand-in for the Qupai transcoder that imports a video: the source's size, rotation and length
 * come from the system MediaMetadataRetriever; start() cuts the span set by setDuration out of the
 * source MP4 into the output through mp4parser (it does not re-encode, so scale, crop, rotation and
 * codec settings have no effect), reporting progress (us) and completion on the main thread.
 */
package com.duanqu.qupai.trim;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImportTask {

    public interface OnCompletionListener {
        void onCompletion(ImportTask task);

        void onError(ImportTask task, int error);
    }

    public interface OnProgressListener {
        void onProgress(ImportTask task, long timestampUs);
    }

    private OnCompletionListener completionListener;
    private OnProgressListener progressListener;
    private String source;
    private String output;
    private int width, height, angle;
    private long durationUs;
    private long startMs, endMs;
    private boolean stopped;

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setSourceURL(String url) {
        source = url;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            width = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            angle = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationUs = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
        } catch (RuntimeException e) {
            width = height = angle = 0;
            durationUs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAngle() {
        return angle;
    }

    public long getVideoDuration() {
        return durationUs;
    }

    /** start and end in ms. */
    public void setDuration(long start, long end) {
        startMs = start;
        endMs = end;
    }

    public void setOutputURL(String url) {
        output = url;
    }

    public void setVideoEncoder(String name) {
    }

    public void setAudioEncoder(String name) {
    }

    public void setVideoFilterProfile(String profile) {
    }

    public void setAudioFilterProfile(String profile) {
    }

    public void setRotate(int angle) {
    }

    public void setScale(int width, int height) {
    }

    public void setCrop(int x, int y) {
    }

    public void setFps(int fps) {
    }

    public void setBps(int bps) {
    }

    public void setGop(int gop) {
    }

    public void setOutputSize(int width, int height, int mode) {
    }

    /** 0 when the source exists and an output is set, -1 otherwise. */
    public int realize() {
        return source != null && new File(source).isFile() && output != null ? 0 : -1;
    }

    public void start() {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (progressListener != null) {
                    progressListener.onProgress(ImportTask.this, startMs * 1000);
                }
                boolean ok = cut();
                if (stopped || completionListener == null) {
                    return;
                }
                if (ok) {
                    if (progressListener != null) {
                        progressListener.onProgress(ImportTask.this, endMs * 1000);
                    }
                    completionListener.onCompletion(ImportTask.this);
                } else {
                    completionListener.onError(ImportTask.this, -1);
                }
            }
        });
    }

    /** Writes startMs to endMs of the source to the output, every track cut at the same times; the
     * start moves back to the last sync sample before it, so that the cut opens on a key frame. */
    private boolean cut() {
        try {
            Movie movie = MovieCreator.build(source);
            List<Track> tracks = movie.getTracks();
            double start = startMs / 1000.0;
            for (Track t : tracks) {
                start = Math.min(start, syncBefore(t, start));
            }
            movie.setTracks(new ArrayList<Track>());
            for (Track t : tracks) {
                movie.addTrack(new ClippedTrack(t, sampleAt(t, start), sampleAt(t, endMs / 1000.0)));
            }
            try (FileOutputStream out = new FileOutputStream(output)) {
                new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The index of the track's first sample that starts at or after the time (s). */
    private static int sampleAt(Track t, double time) {
        long[] durations = t.getSampleDurations();
        double at = 0;
        int i = 0;
        while (i < durations.length && at < time) {
            at += (double) durations[i++] / t.getTrackMetaData().getTimescale();
        }
        return i;
    }

    /** The start (s) of the track's last sync sample at or before the time; the time itself when
     * the track lists none (every sample is one). */
    private static double syncBefore(Track t, double time) {
        long[] sync = t.getSyncSamples();
        if (sync == null || sync.length == 0) {
            return time;
        }
        long[] durations = t.getSampleDurations();
        double at = 0;
        double best = 0;
        for (int i = 0, k = 0; i < durations.length && at <= time; i++) {
            if (k < sync.length && sync[k] == i + 1) {
                best = at;
                k++;
            }
            at += (double) durations[i] / t.getTrackMetaData().getTimescale();
        }
        return best;
    }

    public void cancel() {
        stopped = true;
    }

    public void stop() {
        stopped = true;
    }

    public void dispose() {
        stopped = true;
    }
}
