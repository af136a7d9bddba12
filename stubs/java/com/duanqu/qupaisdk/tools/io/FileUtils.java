/*
 * Stand-in for the Qupai SDK's file helpers (UTF-8 text).
 */
package com.duanqu.qupaisdk.tools.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

public class FileUtils {

    public static String readFileToString(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    public static void write(File file, String data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        }
    }
}
