/*
 * Has no UI of its own. It starts the system content picker once, then in onActivityResult
 * collects the returned Uris. It copies each into the cache directory, optionally cropping it to a
 * centre-square JPEG, and returns the file paths before finishing.
 */
package com.jalrodex.common.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max_num" images with the system's picker and hands their local paths back in
 * "extra_result"; with "extra_is_crop" each image is cut to its centre square.
 */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    private int maxNum;
    private boolean isCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNum = getIntent().getIntExtra("max_num", 1);
        isCrop = getIntent().getBooleanExtra("extra_is_crop", false);
        // Only on first creation; after a re-creation the picker is already open and its result
        // arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is requested only when more than one image is allowed; the count
            // is enforced later, whatever the picker returns.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Multi-select results arrive in ClipData. A single pick arrives in getData, which is
            // used only when ClipData gave nothing.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        // Stops once maxNum files are saved, and items that fail don't count: with a maximum of 3
        // and item 2 unreadable, items 0, 1 and 3 are used.
        for (int i = 0; i < uris.size() && paths.size() < maxNum; i++) {
            File file = save(uris.get(i), i);
            if (file != null) {
                paths.add(file.getAbsolutePath());
            }
        }
        // A cancel, an empty pick and copies that all failed each give RESULT_CANCELED with no
        // data.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_result", paths));
        }
        finish();
    }

    /** Copies the picked image into the cache (cropped when asked), or null when it can't be read. */
    private File save(Uri uri, int index) {
        // The time plus the index keeps names unique within one batch. Only cropped copies get a
        // .jpg extension; plain copies have none.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + (isCrop ? ".jpg" : ""));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (isCrop) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return null;
                }
                // Centre square: a 4000x3000 image gives a side of 3000, an x offset of (4000 -
                // 3000) / 2 = 500 and a y offset of 0.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                // Re-encoded as JPEG at quality 90, whatever the source format was.
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                byte[] buffer = new byte[8192];
                // Copies the bytes unchanged until the end of the stream, where read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            // Removes the partly written file so no broken copy stays in the cache.
            file.delete();
            return null;
        }
    }
}
