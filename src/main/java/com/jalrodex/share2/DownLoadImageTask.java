/*
 * Downloads an image in the background from the first URL given to execute, decodes it, and scales
 * it to a WX_THUMB_SIZE square through BitmapHelper. The result is passed to the listener on the
 * UI thread. The URL stored by the constructor is not the one fetched.
 */
package com.jalrodex.share2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrodex.common.util.BitmapHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadImageTask  extends AsyncTask<String, Void, Bitmap> {
    /**
     * Read in doInBackground, so setThumbSize must be called before execute to take effect.
     */
    private   int WX_THUMB_SIZE=120;
    /**
     * 32 KiB byte-count limit used only by the private compressBitmap.
     */
    private  int MAX_SIZE=1024*32;
    private String  imgUrl=null;

    public interface  DownLoadImageListener{
        void loadImage(Bitmap thumb);
    }

    private  DownLoadImageListener  downLoadImageListener=null;
    public DownLoadImageTask(String imgUrl, DownLoadImageListener downLoadImageListener) {
        this.imgUrl=imgUrl;
        this.downLoadImageListener = downLoadImageListener;
    }

    public void setThumbSize(int thumbSize){
        this.WX_THUMB_SIZE=thumbSize;
    }

    @Override
    protected Bitmap doInBackground(String... voids) {
        Bitmap bitmap=null;
        InputStream is;
        try{
            // Only the first execute argument is used, so at least one URL string must be passed.
            URL url=new URL(voids[0]);
            is=url.openConnection().getInputStream();
            BufferedInputStream bis=new BufferedInputStream(is);
            bitmap= BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Also reached after a caught exception, when bitmap is still null.
        return  BitmapHelper.compressBitmap(bitmap,WX_THUMB_SIZE,WX_THUMB_SIZE);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A failed download gives null, which the listener is told of.
        Log.i("DownLoadImage" ,"-------Bitmap ="+ (bitmap == null ? null : bitmap.getByteCount()));
        if(null!=downLoadImageListener){
            downLoadImageListener.loadImage(bitmap);
        }
    }

    /**
     * The loop tests the original bitmap's byte count, which never changes. A bitmap over 32768
     * bytes is therefore scaled at widths 160, 140 and 120, and the 120 result is returned. A
     * bitmap at or under the limit is returned unchanged.
     */
    private  Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap bmResult=bitmap;
        int width=160;
        while(bitmap.getByteCount()> MAX_SIZE && width>100){
            bmResult = BitmapHelper.compressBitmap(bitmap,width,width);
            width=width-20;
            Log.i("DownLoadImage" ,"-------width ="+ width);
        }
        return  bmResult;
    }
}
