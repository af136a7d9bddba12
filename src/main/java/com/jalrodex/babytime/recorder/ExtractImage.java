/*
 * Pulls a given number of evenly spaced frames from a video on a background thread, saves each as
 * a JPEG in an app-private folder, and reports the saved paths through OnExtractListener. One
 * FFmpegMediaMetadataRetriever is created with the object and reused by every extract call until
 * release() is called.
 */
package com.jalrodex.babytime.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ExtractImage {
    private FFmpegMediaMetadataRetriever retriever;
    private File dir;

    public interface OnExtractListener {
        void onSuccess(List<String> imgs);
        void onError(String msg);
    }

    public ExtractImage(Context context) {
        // Frames are written into this folder inside the app's private files directory; it is
        // created once here, so later writes need not check for it.
        dir = new File(context.getFilesDir(),"tmp_covers");
        if(!dir.exists()) {
            dir.mkdirs();
        }
        retriever = new FFmpegMediaMetadataRetriever();
    }

    public void extract(final String file, final int imageCount, final OnExtractListener listener) {
        Log.d("extract", file);
        // The work runs on a new thread, so both listener callbacks arrive off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File videoFile = new File(file);
                if(!videoFile.canRead()) {
                    if(listener != null) {
                        listener.onError("不能访问文件:"+file);
                    }
                    return;
                }
                retriever.setDataSource(file);
                String t = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                // If the duration metadata is absent or not an integer, the listener gets onError.
                long duration; // duration in ms
                try {
                    duration = Integer.parseInt(t);
                } catch (NumberFormatException e) {
                    if(listener != null) {
                        listener.onError("无法读取视频时长:"+file);
                    }
                    return;
                }
                // getFrameAtTime takes microseconds, so the millisecond duration is scaled by 1000
                // before it is split. For 10000 ms and 5 images, step is 2000000 and frames are
                // taken at 0, 2, 4, 6 and 8 seconds. imageCount must be above zero.
                long step = duration*1000/imageCount;
                List<String>imgs = new ArrayList<String>();
                for(int i=0; i<imageCount; i++) {
                    Bitmap bmp = retriever.getFrameAtTime(i*step,FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                    // A frame the retriever cannot return is skipped, so the list passed to
                    // onSuccess can hold fewer than imageCount paths.
                    if(bmp != null) {
                        File jpgFile = new File(dir,"tmp_cover_"+ System.currentTimeMillis()+".jpg");
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(jpgFile);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            bmp.recycle();
                            imgs.add(jpgFile.toString());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                listener.onSuccess(imgs);
            }
        }).start();
    }

    public void release() {
        retriever.release();
    }
}
