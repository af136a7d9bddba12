/*
 * Keeps the ordered list of recorded clips for a recording made in parts. Each clip gets a
 * numbered file in the app's external cache directory, its length is filled in when it stops, and
 * a running total tracks the sum. checkPath must run first, since it resolves that directory and
 * empties it; getClip then names a clip, pushClip appends it and stopCurClip records the length of
 * the last one. joinMp4 concatenates all clip files into one output and, if a thumbnail path was
 * set, saves a PNG frame taken from the result at the size given to setSize.
 */
package com.duanqu.qupai.minisdk.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.duanqu.qupai.media.VideoUtil;
import com.duanqu.qupai.minisdk.util.DebugUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class MiniClipManager
{
	private final String Tag = "qupai_MiniClipManager";
	private Context context;
	/**
	 * One recorded segment: its media file, the length given to stopCurClip, and a side file path
	 * named by getClip.
	 */
	public class Clip{
		private String filePath = null;
		private long timeLength = 0;
		private String thumbnailPath = null;
		public String getPath() {
			return filePath;
		}
		public void setPath(String filePath) {
			this.filePath = filePath;
		}

		public void setTimeLength(long timeLength) {
			this.timeLength = timeLength;
		}

		public long getTimeLength() {
			return timeLength;
		}

		public void setThumbnailPath(String thumbnailPath) {
			this.thumbnailPath = thumbnailPath;
		}

		public String getThumbnailPath() {
			return thumbnailPath;
		}
	}
	
        private String curClipFile;
        private String curClipPath;
        private String curClipPngPath;
        private Clip curClip;
 
        /**
         * Clips in recording order; joinMp4 concatenates them in this order, and deletePart
         * addresses them starting from 1.
         */
        private Vector<Clip> clipArray;
        /**
         * PNG destination for the joined video's thumbnail; while it is null, createThumbnailPath
         * writes nothing and returns -1.
         */
        private String thumbnailPath = null;
        /**
         * Thumbnail size in pixels as set by setSize; createThumbnailPath allocates a buffer of
         * width*height ints from these values.
         */
        private int width;
        private int height;
		public MiniClipManager(Context ctx){
			this.context = ctx;
			clipArray = new Vector<Clip>();
		}
                public void setSize(int width, int height){
                        this.width = width;
                        this.height = height;
                }
				
            /**
             * Returns -1 when getExternalCacheDir gives null, which happens when shared storage is
             * unavailable. Otherwise it makes sure the directory exists and returns 0. Leftover
             * files from earlier sessions are deleted, but only the top-level entries.
             */
            public int checkPath(){
                int err = 0; 
                DebugUtil.logE("qupai clipmanager", "context.getExternalCacheDir()" + context.getExternalCacheDir());

                File afile = context.getExternalCacheDir(); 
                if(afile == null){
                        err = -1;
                }else{
                        // The trailing slash lets getClip append the sequence number directly.
                        curClipPath = afile.getAbsolutePath()+"/";
                        DebugUtil.logE("qupai_MiniClipManager",curClipPath);
                        File file = new File(curClipPath);
                        if(!file.exists())
				file.mkdirs();
                        else{
                                // 清空缓存目录中已有的文件
                                String[] files = file.list();
                                // files can be null here; Arrays.toString accepts that.
                                DebugUtil.logE("qupai_MiniClipManager", "files"+Arrays.toString(files));
                                if(files != null)
                                for(int i=0;i<files.length;i++)
                                {
                                        File f=new File(file.getPath()+"/"+files[i]);
                                        if(f.exists())
                                        {
                                                f.delete();
                                        }
                                }
                        }
                }
                return err;
		}

                /**
                 * Removes and returns the oldest clip's path without deleting its file or changing
                 * countTime; on an empty list Vector.get throws ArrayIndexOutOfBoundsException.
                 */
                public String popClip(){
                        String path = clipArray.get(0).getPath();
                        clipArray.remove(0);
                        return path;
                }

		/**
		 * Not reset by clipClear or checkPath.
		 */
		private int clipSeq = 0;

		/**
		 * Names the next clip from a running sequence number, for example "2.mp4" and "2.yuv".
		 * The clip is not added until pushClip, and a new name never reuses an earlier one.
		 */
		public Clip getClip(){                   
                        int seq = clipSeq++;
                        curClipFile = curClipPath + seq + ".mp4";
                        // The Clip's thumbnail path is this .yuv path, not the PNG written by
                        // createThumbnailPath.
                        curClipPngPath =curClipPath + seq + ".yuv";
			DebugUtil.logE("qupai_MiniClipManager",curClipFile);
                        Clip temp = new Clip();
			temp.setPath(curClipFile);
			temp.setThumbnailPath(curClipPngPath);
			return temp;
		}
		
		public void pushClip(Clip clip){
			clipArray.add(clip);
		}
		/**
		 * Always sets the most recently pushed clip, so it must follow that clip's pushClip; with
		 * no clips it does nothing and countTime is unchanged.
		 */
		public void stopCurClip(long timeLegth){
			if(clipArray.size() >=1){
				clipArray.get(clipArray.size()-1).setTimeLength(timeLegth);
				countTime += timeLegth;
			}
		}
		
		public int getClipCount(){
			return clipArray.size();
		}
		
		/**
		 * Deletes each clip's media file and drops the clip, then resets the running total.
		 */
		public void clipClear(){
			while(clipArray.size()!=0){
				File f = new File(clipArray.get(0).getPath());
	            if(f.exists()) {
	                f.delete();
	            }
	            clipArray.remove(0);
			}
			countTime = 0;
		}
		/**
		 * Returns -1 with no clips; otherwise it returns VideoUtil.joinMp4's code, or, when that
		 * code is 0, the thumbnail result. A successful join therefore still returns -1 when no
		 * thumbnail path is set.
		 */
		public synchronized int joinMp4(String output)
		{
			DebugUtil.logE("qupai","output "+ output);
			
			int cpCount = clipArray.size();		
			int errCode;

			if(cpCount == 0)
				errCode = -1;
			else 
			{
				String[] input = new String[cpCount];	
				for(int i=0; i<cpCount; ++i)
				{
					input[i] = clipArray.get(i).getPath();

					DebugUtil.logE("qupai", "input "+ i + input[i]);		
				}

				errCode = VideoUtil.joinMp4(input,  output);			
				DebugUtil.logE("qupai", "get thumbnailpath");
				
				if(errCode == 0){
					errCode = createThumbnailPath(output);
				}
			}
			return errCode;
		}
		/**
		 * Indices start at 1: with three clips, deletePart(1) removes the first and deletePart(3)
		 * the last, while 0 or 4 return -1 and change nothing. The removed clip's length is
		 * subtracted from countTime.
		 */
		public synchronized int deletePart(int index) 
		{
			int returncode;
			if (index < 1 || index > clipArray.size())
			{
				returncode = -1;
			}
			else 
			{
				File f = new File(clipArray.get(index-1).getPath());
				long time = clipArray.get(index-1).getTimeLength();
	            if(f.exists()) 
	            {
	                f.delete();
	            }
				clipArray.remove(index-1);
				countTime -= time;
				Log.e("pupai", "length = "+clipArray.size());
				returncode = 0;
			}
			return returncode;
		}
		
		/**
		 * Sum of the lengths recorded by stopCurClip; deletePart subtracts from it and clipClear
		 * sets it to zero.
		 */
		private long countTime = 0;
		public long getCountTime()
		{
			return countTime;
		}
		
		public void setThumbnailPath(String path)
		{
			thumbnailPath = path;
		}

                /**
                 * Reads one frame of the video at path into an ARGB int buffer through
                 * VideoUtil.getThumbnail, wraps it in a bitmap and saves it to thumbnailPath.
                 * Returns 0 once saveBitmap returns without throwing.
                 */
                public int createThumbnailPath(String path)
		{
                        int res = -1;
			if(thumbnailPath != null)
			{
                                int[] rgb = new int[this.width * this.height];
                                VideoUtil.getThumbnail(path, this.width, this.height, rgb);
                                Bitmap b = Bitmap.createBitmap(rgb, this.width, this.height, Bitmap.Config.ARGB_8888);
                                try {
                                    saveBitmap(b, thumbnailPath);
                                    res = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
                        return res;
		}

        /**
         * Deletes any existing file first so the new PNG replaces it; the quality argument 90 has
         * no effect on lossless PNG output.
         */
        private void saveBitmap(Bitmap bitmap, String save_path) throws IOException
        {
        	File thumbnail_file = new File(save_path);
			if (thumbnail_file.exists())
			{
				thumbnail_file.delete();
			}
        	FileOutputStream out;
        	try {
        				out = new FileOutputStream(thumbnail_file);
        				if(bitmap.compress(Bitmap.CompressFormat.PNG, 90, out))
        				{
    						out.flush();
    						out.close();
        				}
        			} catch (FileNotFoundException e) {
        				e.printStackTrace();
        			}catch (IOException e) {
        				e.printStackTrace();
        			}
        } 
		
	}
