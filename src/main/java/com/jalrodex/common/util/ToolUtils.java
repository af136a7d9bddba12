/*
 * Collects unrelated helpers. They report available system memory and save a bitmap as PNG on a
 * background thread under a folder on external storage. They also split a URI query into a map of
 * decoded values, check for an 11-digit number, and count string length with non-ASCII characters
 * weighing 2.
 */
package com.jalrodex.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {

	/**
	 * Resolved once at class load to a "scode" folder under the external storage directory.
	 */
	public final static String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "scode" + File.separator;

	public static long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills mi in place, and availMem is in bytes.
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	private static void saveBitmap(final Bitmap scaledBitmap, final String destPath) {
		// Each call starts a new thread and returns at once, with no signal when the file is
		// written or if writing fails.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream fileOutputStream = null;
				try {
					File root = new File(ROOT_PATH);
					if (!root.exists()) {
						root.mkdirs();
					}

					// The file is written to destPath as given, whether or not it lies inside
					// these folders.
					File scodePath = new File(ROOT_PATH, "image");
					if (!scodePath.exists()) {
						scodePath.mkdirs();
					}

					File file = new File(destPath);
					fileOutputStream = new FileOutputStream(file);
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Any parse failure is logged, and an empty map is returned instead.
	 */
	public static Map<String, String> parseUri(String uriStr) {
		Map<String, String> data = new HashMap<>();
		try {
			Uri uri = Uri.parse(uriStr);
			data = parseUri(uri);
		} catch (Exception e) {
			Logger.p(e);
		}
		return data;
	}

	public static Map<String, String> parseUri(Uri uriData) {
		Map<String, String> data = new HashMap<>();
		try {
			// The still-encoded query is split first, so an escaped & or = inside a value does not
			// break the pairs apart.
			String query = uriData.getEncodedQuery();
			if (query != null) {
				String[] kvData = query.split("&");
				if (kvData.length > 0) {
					String[] tmp;
					for (String v : kvData) {
						// Only the text between the first and second '=' is kept, so "a=b=c" maps
						// a to "b". URLDecoder also turns '+' into a space.
						tmp = v.split("=");
						// A pair without an equals sign gets an empty value; a repeated key keeps
						// its last value.
						data.put(tmp[0], tmp.length > 1 ? URLDecoder.decode(tmp[1]) : "");
					}
				}
			}
		} catch (Exception e) {
			Logger.p(e);
		}

		return data;
	}

	public static boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits and nothing else: "13800000000" passes, while "+8613800000000"
		// fails.
		Pattern p = Pattern.compile("^\\d{11}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

    /**
     * 获取字符长度的方法(字母算1个长度,中文算2个长度)
     */
    public static int getStrLength(String value) {
        int valueLength = 0;
        if (value == null) {
            return valueLength;
        }

        // Counts UTF-16 chars, so "ab中" gives 1 + 1 + 2 = 4. A character outside the BMP is two
        // chars and adds 4.
        char[] temp = value.toCharArray();
        // 统计字符串的长度
        for (int i = 0; i < temp.length; i++) {
            valueLength++;
            // 非ASCII字符再多算1个长度
            if(!isLetter(temp[i])){
                valueLength++;
            }
        }

        return valueLength;
    }

    public static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 is 0 only for chars below 128, so true means ASCII.
        return c / k == 0 ? true : false;
    }
}
