/*
 * Stand-in for the Qupai native video tools: joining clips appends the clip files in order into
 * the output; a thumbnail is a plain grey frame, as the stand-in camera records no picture.
 */
package com.duanqu.qupai.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class VideoUtil {

    /** 0 on success, -1 when a clip is missing or the output cannot be written. */
    public static int joinMp4(String[] inputs, String output) {
        try (OutputStream out = new FileOutputStream(output)) {
            byte[] buf = new byte[8192];
            for (String input : inputs) {
                try (InputStream in = new FileInputStream(input)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Fills rgb (width x height ARGB) with the first frame; -1 when the video is missing. */
    public static int getThumbnail(String path, int width, int height, int[] rgb) {
        if (!new File(path).isFile()) {
            return -1;
        }
        Arrays.fill(rgb, 0, width * height, 0xFF808080);
        return 0;
    }
}
