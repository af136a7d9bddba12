/*
 * Wraps the Weibo share SDK so callers can post text, an image, a web page or a video. A caller
 * builds one of the inner ShareContent subclasses through a manager instance, calls registSina
 * once to create and register sinaAPI, then passes the content to shareToSina. shareToSina reads
 * getShareWay to pick a share method, which turns the content into a WeiboMessage media object
 * through the matching get...Obj helper. That method then stamps a transaction id from
 * buildTransaction and calls sendRequest with the held activity. If registSina has not run,
 * shareToSina does nothing.
 */
package com.jalrodex.babytime.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class SinaShareManager {

	/**
	 * Serves both as the Context for resource decoding, toasts and SDK creation, and as the
	 * Activity given to sendRequest; it is set once in the constructor and never replaced.
	 */
	private Activity activity;
	
	public SinaShareManager(Activity activity){
		this.activity = activity;
	}
	
	public static final String SCOPE					=	"";
	
	// 微博分享的类型
	public static final int SINA_SHARE_WAY_TEXT			=	1;
	public static final int SINA_SHARE_WAY_PIC			=	2;
	public static final int SINA_SHARE_WAY_WEBPAGE		=	3;
	public static final int SINA_SHARE_WAY_VIDEO		=	4;
	
	/**
	 * Static, so it is shared by every SinaShareManager: once one instance's registSina sets it,
	 * later instances reuse that value rather than assigning it again.
	 */
	private static String sinaAppKey;
	/**
	 * Null until registSina runs initSinaShare, and each later call replaces it with a new SDK
	 * instance. shareToSina tests it, and the private share methods rely on that test having
	 * passed.
	 */
	private IWeiboShareAPI	sinaAPI;// 微博分享API
	
	
	/**
	 * 待分享的内容
	 *
	 */
	public abstract class ShareContent{
		/**
		 * Private, so only classes nested in SinaShareManager can extend it. Because the
		 * subclasses are inner rather than static, each must be created through an enclosing
		 * manager, as in manager.new ShareContentText(text).
		 */
		private ShareContent(){}
		abstract protected String getContent();
		abstract protected String getTitle();
		abstract protected String getURL();
		abstract protected int getPicResource();
		abstract protected Bitmap getBitmap();
		abstract protected int getShareWay();
	}
	
	/**
	 * 仅文字
	 *
	 */
	
	public class ShareContentText extends ShareContent{
		
		private String content;
		
		public ShareContentText(String content){
			this.content			= content;
		}

		@Override
		protected String getContent() {
			 return content;
		}

		@Override
		protected String getTitle() {
			return null;
		}

		@Override
		protected String getURL() {
			return null;
		}

		@Override
		protected int getPicResource() {
			// Text shares never read the picture fields; shareText uses only getContent.
			return -1;
		}

		@Override
		protected Bitmap getBitmap() {
			return null;
		}

		@Override
		protected int getShareWay() {
			return SINA_SHARE_WAY_TEXT;
		}
	}
	
	/**
	 * 分享图片
	 *
	 */
	public class ShareContentPic extends ShareContent{
		
		private String title;
		private String content;
		private String url;
		
		/**
		 * Zero is the value sharePicture uses to take the bitmap path; any other value is decoded
		 * as a drawable resource, and the bitmap, title, content and url are then ignored.
		 */
		private int picResource			= 0;
		
		private Bitmap bitmap;
		
		/**
		 * Leaves bitmap, title, content and url null; passing id 0 makes sharePicture take
		 * getImageObj(shareContent) with a null bitmap.
		 */
		public ShareContentPic(int id){
			picResource		= id;
		}
		
		public ShareContentPic(Bitmap bitmap,String title,String content,String url){
			this.bitmap			= bitmap;
			this.title			= title;
			this.content		= content;
			this.url			= url;
		}
		
		@Override
		protected String getContent() {
			return content;
		}
		@Override
		protected String getTitle() {
			return title;
		}
		@Override
		protected String getURL() {
			return url;
		}
		@Override
		protected int getPicResource() {
			return picResource;
		}
		@Override
		protected Bitmap getBitmap() {
			return bitmap;
		}
		@Override
		protected int getShareWay() {
			return SINA_SHARE_WAY_PIC;
		}
		
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	/**
	 * 分享网页
	 *
	 */
	public class ShareContentWebpage extends ShareContent{

		private String title;
		private String content;
		private String url;
		private int picResource;
		
		private Bitmap bitmap;
		
		/**
		 * 
		 * @param title 标题
		 * @param content	内容
		 * @param url	内容链接
		 * @param picID	缩略图
		 */
		public ShareContentWebpage(String title,String content,String url,int picID){
			this.title					= title;
			this.content				= content;
			this.url					= url;
			this.picResource			= picID;
		}
		
		/**
		 * 
		 * @param title 标题
		 * @param content	内容
		 * @param url	内容链接
		 * @param bitmap	缩略图
		 */
		public ShareContentWebpage(String title,String content,String url,Bitmap bitmap){
			// Leaves picResource at 0. getWebpageObj prefers a non-null bitmap over picResource,
			// so the resource id is decoded only when the bitmap is null, for example after
			// setBitmap(null).
			this.title					= title;
			this.content				= content;
			this.url					= url;
			this.bitmap					= bitmap;
		}
		
		@Override
		protected String getContent() {
			return content;
		}

		@Override
		protected String getTitle() {
			return title;
		}

		@Override
		protected String getURL() {
			return url;
		}

		@Override
		protected int getPicResource() {
			return picResource;
		}

		@Override
		protected Bitmap getBitmap() {
			return bitmap;
		}

		@Override
		protected int getShareWay() {
			return SINA_SHARE_WAY_WEBPAGE;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
		
		public void setPicResource(int picResource) {
			this.picResource = picResource;
		}
		
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}


	/**
	 * 分享视频
	 *
	 */
	public class ShareContentVideo extends ShareContent{

		private String title;
		private String content;
		private String url;
		
		/**
		 * 
		 * @param title
		 * @param content
		 * @param url	视频地址
		 */
		public ShareContentVideo(String title,String content,String url){
			this.title			= title;
			this.content		= content;
			this.url			= url;
		}
		
		@Override
		protected int getShareWay() {
			return SINA_SHARE_WAY_VIDEO;
		}

		@Override
		protected String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
		
		
		@Override
		protected String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		protected String getURL() {
			return url;
		}

		@Override
		protected int getPicResource() {
			// Video shares get no thumbnail from here: getVideoObj never reads the picture fields,
			// and the url becomes the video object's h5Url.
			return 0;
		}

		@Override
		protected Bitmap getBitmap() {
			return null;
		}

	}
	
	/**
	 * 注册新浪微博认证
	 */
	public void registSina(){
		// After this assignment sinaAppKey is non-null, so the next test always passes and
		// initSinaShare runs on every call, replacing sinaAPI each time.
		if(sinaAppKey == null)
			sinaAppKey			= "YOUR_SINA_APP_KEY";
		if(sinaAppKey != null)
			initSinaShare(activity);
	}

	/**
	 * 分享到微博
	 */
	public void shareToSina(ShareContent shareContent){
		if(sinaAPI != null){
			// Only the four share-way constants are handled; any other value from getShareWay
			// falls to the default branch and nothing is sent. The null check above makes the
			// whole call a silent no-op before registSina.
			switch (shareContent.getShareWay()) {
			case SINA_SHARE_WAY_TEXT:// 仅仅文字
				shareText(shareContent);
				break;
			case SINA_SHARE_WAY_PIC:
				sharePicture(shareContent,activity);
				break;
			case SINA_SHARE_WAY_WEBPAGE:
				shareWebPage(shareContent,activity);
				break;
			case SINA_SHARE_WAY_VIDEO:
				shareVideo(shareContent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 只分享文字
	 */
	private void shareText(ShareContent shareContent) {
		
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getTextObj(shareContent.getContent());
		
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = buildTransaction("baby"+System.currentTimeMillis());
		request.message = weiboMessage;
		sinaAPI.sendRequest(activity, request);
	}
	
	/**
	 * 分享图片带文字
	 * @param shareContent
	 * @param context
	 */
	private void sharePicture(ShareContent shareContent,Context context){
		Log.d("1111111","Sina sharePicture");
		// Only the picture path checks API support; when it is unsupported a toast is shown and
		// nothing is sent. The text, web page and video paths send without this check.
		if(! sinaAPI.isWeiboAppSupportAPI()){
			Toast.makeText(context, "当前版本不支持", Toast.LENGTH_SHORT).show();
		}else{
			WeiboMessage weiboMessage					= new WeiboMessage();
			// Chooses the image source by picResource: ShareContentPic(bitmap, title, content,
			// url) keeps picResource 0 and goes to getImageObj(shareContent), carrying title and
			// description; ShareContentPic(id) with a nonzero id goes to getImageObj(id, context),
			// which sets only the image.
			if(shareContent.getPicResource() == 0){
				weiboMessage.mediaObject				= getImageObj(shareContent);
			}else{
				weiboMessage.mediaObject				= getImageObj(shareContent.getPicResource(),context);
			}
			
			SendMessageToWeiboRequest request			= new SendMessageToWeiboRequest();
			request.transaction							= buildTransaction("baby"+System.currentTimeMillis());
			request.message								= weiboMessage;
			
			sinaAPI.sendRequest(activity, request);
		}
	}
	
	/**
	 * 分享网页
	 * @param shareContent
	 * @param context
	 */
	private void shareWebPage(ShareContent shareContent,Context context){
		Log.d("1111111","Sina shareWebPage");
		WeiboMessage weiboMessage					= new WeiboMessage();
		weiboMessage.mediaObject					= getWebpageObj(shareContent,context);

		SendMessageToWeiboRequest request			= new SendMessageToWeiboRequest();
		request.transaction							= buildTransaction("baby"+System.currentTimeMillis());
		request.message								= weiboMessage;
		sinaAPI.sendRequest(activity, request);
	}
	
	/**
	 * 视频分享
	 * @param shareContent
	 */
	private void shareVideo(ShareContent shareContent){
		Log.d("1111111","Sina shareVideo");
		WeiboMessage weiboMessage					= new WeiboMessage();
		weiboMessage.mediaObject					= getVideoObj(shareContent);

		SendMessageToWeiboRequest request			= new SendMessageToWeiboRequest();
		request.transaction							= buildTransaction("baby"+System.currentTimeMillis());
		request.message								= weiboMessage;
		sinaAPI.sendRequest(activity, request);
	}
	
	/**
	 * 语音分享
	 */
	private void shareVoice(){
		VoiceObject vo = new VoiceObject();
	}

	/**
	 * 获取文字类型的微博MESSAGE
	 * 
	 * @return
	 */
	private TextObject getTextObj(String content) {
		
		TextObject textObject = new TextObject();
		textObject.text = content;
		return textObject;
		
	}
	
	/**
	 * 获取图片
	 * @param picID	图片ID
	 * @param context	调用者上下文
	 * @return
	 */
	private ImageObject getImageObj(int picID,Context context) {
		
		ImageObject imageObject = new ImageObject();
		// decodeResource returns null when the id cannot be decoded, so the image object can end
		// up carrying a null bitmap.
		Bitmap bmp			=	BitmapFactory.decodeResource(context.getResources(),picID);
		imageObject.setImageObject(bmp);
		return imageObject;
	}
	
	/**
	 * 获取图片
	 * @param shareContent
	 * @return
	 */
	private ImageObject getImageObj(ShareContent shareContent) {
		
		ImageObject imageObject = new ImageObject();
		// A fresh GUID is generated per call, so every message built here carries a distinct
		// identify value.
		imageObject.identify			= Utility.generateGUID();
		imageObject.title				= shareContent.getTitle();
		imageObject.description			= shareContent.getContent();
		imageObject.setImageObject(shareContent.getBitmap());
		return imageObject;
	}
	
	/**
	 * 获取网页
	 * @param shareContent
	 * @param context
	 * @return
	 */
	private WebpageObject getWebpageObj(ShareContent shareContent,Context context) {
		
		WebpageObject mediaObject					= new WebpageObject();
		mediaObject.identify						= Utility.generateGUID();
		mediaObject.title							= shareContent.getTitle();
		mediaObject.description						= shareContent.getContent();

		Bitmap bmp									= null;
		// A bitmap supplied by the caller wins; picResource is decoded only when getBitmap returns
		// null.
		if(shareContent.getBitmap() == null)
			bmp			=	BitmapFactory.decodeResource(context.getResources(),shareContent.getPicResource());
		else
			bmp			= shareContent.getBitmap();
		
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl						= shareContent.getURL();
		// The content string fills both description and defaultText.
		mediaObject.defaultText						= shareContent.getContent();
		return mediaObject;
	}
	
	/**
	 * 获取视频
	 * @param shareContent
	 * @return
	 */
	private VideoObject getVideoObj(ShareContent shareContent) {
		
		VideoObject mediaObject						= new VideoObject();
		mediaObject.identify						= Utility.generateGUID();
		mediaObject.title							= shareContent.getTitle();
		mediaObject.description						= shareContent.getContent();
		// The content URL becomes h5Url, and content again fills both description and defaultText.
		mediaObject.h5Url							= shareContent.getURL();
		mediaObject.defaultText						= shareContent.getContent();

		return mediaObject;
	}
	
	/**
	 * 初始化微博分享
	 * @param context
	 */
	private void initSinaShare(Context context){
		// 创建微博 SDK 接口实例
		sinaAPI							= WeiboShareSDK.createWeiboAPI(context, sinaAppKey);
		// 注册分享到微博的应用id
		sinaAPI.registerApp();
	}
	
	/**
	 * 判断微博客户端是否安装
	 */
	private void checkSinaVersin(Context context){
		sinaAPI.isWeiboAppInstalled();
	}
	
	
	/**
	 * Appends a fresh currentTimeMillis to type. The callers already pass "baby" plus one
	 * timestamp, so two separate readings are joined: if both return 1000 the id is baby10001000.
	 * A null type yields just the timestamp digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	
}
