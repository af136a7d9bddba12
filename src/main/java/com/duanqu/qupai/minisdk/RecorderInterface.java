/*
 * Declares the control surface of a camera recorder: camera choice, beauty filter, focus,
 * rotation, output path and encoder settings, then start, pause, resume and stop of a recording
 * made of parts, plus deleting parts. All methods except getPartCount, getDuration and onDestroy
 * report their outcome as a ReturnCode instead of throwing. Many of its ERROR codes describe calls
 * made in the wrong order, such as setting arguments after show or starting without show. The part
 * count and the total recorded time are read back as plain numbers, and onDestroy is a void
 * teardown call.
 */
package com.duanqu.qupai.minisdk;

public interface RecorderInterface {
    
	/**
	 * Argument to setDefualtCamera choosing which camera is used first.
	 */
	public enum CameraId
	{
		FRONTCAMERA(),
		BACKCAMERA();
	}	

	/**
	 * Two-state argument shared by setManualFocuse and the switch methods at the bottom.
	 */
	public enum QupaiSwitch
	{
		OPEN(),
		CLOSE();
	}
	
	/**
	 * WARNING_ values report a condition that did not stop the call, ERROR_ values a refused or
	 * failed call, and SUCCESS means neither happened.
	 */
	public enum ReturnCode
	{
		SUCCESS(),
		WARNING_FPSTOHIGH(),
		WARNING_FPSTOLOW(),
		WARNING_BPSTOLOW(),
		WARNING_BPSTOHIGH(),
		WARNING_VIEWVIDEORATIONOTMATCH(), //OpenGL View与视频投影比例不相同
		WARNING_PAUSEVIDEORECORD(),
		WARNING_UNKNOWN(),
		ERROR_THEARGSSHOULDSETBEFORESHOW(), //在调用 Show 以前,应该首先调用这个函数设置参数
		ERROR_THEARGSSHOULDSETBEFORESTART(),
		ERROR_THEARGSSHOULDSETAFTERSHOW(),
		ERROR_CALLSHOWMULTIPLES(),
		ERROR_CALLSTARTMULTIPLES(),
		ERROR_FRONTCAMERAWITHOUTLIGHT(),
		ERROR_DEVICEWITHOUTLIGHT(),
		ERROR_OPENCAMERAFAILED(),
		ERROR_VIDEOENCODEPARAM(),
		ERROR_WAITFORLASTPART(),
		ERROR_INFOCUSFAILED(),
		ERROR_SHOWVIDEOPARAM(),
		ERROR_NEGATIVEVIDEOBPS(),
		ERROR_NEGATIVEVIDEOFPS(),
		ERROR_NEGATIVEVIDEOGOP(),
		ERROR_RECORDNOTSTART(),
		ERROR_RECORDNOTRESUME(),
		ERROR_RECORDNOTPAUSE(),
		ERROR_STARTRECORDWITHOUTSHOW(), //在调用 Start 以前, 没有调用 Show
		ERROR_WITHOUTSTART(),
		ERROR_WITHOUTPAUSE(),
		ERROR_SETARGTOQUIK(),
		ERROR_FILECREATEFAILED(),
		ERROR_AUTHORTYFAILED(),//ID 验证失败
		ERROR_LICENSEFAILED(),//license信息验证失败
		ERROR_UNKNOWN();
	}
	
    /**
     * 设置默认使用的摄像头。
	 * @param direction 前置或后置摄像头
	 */
	public ReturnCode setDefualtCamera(CameraId direction);

	public ReturnCode onPause();
	public ReturnCode onResume();
	
	
	/**
	 * 设置美颜参数，包括美白、磨皮和背光补正
	 * @param beauty_background 取值范围0-1.0f
	 * @param beauty_skin      取值范围0-1.0f
	 * @param beauty_white     取值范围0-1.0f
	 */
	public ReturnCode setBeautyParam(float beauty_background, float beauty_skin, float beauty_white);

	
	public ReturnCode setManualFocuse(QupaiSwitch qupaiswitch);

	/**
	 * 用于调节录制窗口的角度
	 * @param degree 可取值为0, 90, 180, 270
	 */
	public ReturnCode setRotation(int degree);
	
	/**
	 * 该函数实现摄像头的切换。
	 */
	public ReturnCode changeCamera();
	
	/**
	 * 设置输出文件的路径
	 * @param s 输出文件路径。
	 */
	public ReturnCode setOutputPath(String s);
	
	/**
	 * 设置码率
	 */
	public ReturnCode setBps(int bps);

	/**
	 * 设置GOP
	 */
	public ReturnCode setGop(int gop);

	/**
	 * 设置视频分辨率
	 */
	public ReturnCode setVideoSize(int width, int height);
	
	/**
	 * 设置默认摄像头图标
	 * @param pngpath
	 */
	public ReturnCode setPngPath(String pngpath);
	
	
	/**
	 * 设置默认对焦图片
	 * @param width
	 * @param height
	 */
	public ReturnCode setDefaultFoucsImage(int width, int height);

	/**
	 * 启动视频录制。
	 */
	public ReturnCode startRecord();
	
	/**
	 * 暂停视频录制。
	 */
	public ReturnCode pauseRecord();
	
	/**
	 * 恢复视频录制。
	 */
	public ReturnCode resumeRecord();
	
	/**
	 * 结束并生成最终的视频文件。
	 */
	public ReturnCode stopRecord();
	
	
	/**
	 * 删除第index段的视频。
	 * @param index
	 */
	public ReturnCode deletePart(int index);
	
	/**
	 * 返回分段的个数，已经录制的分段数目。
	 */
	public int getPartCount();
	
	/**
	 *获得已经录制的时间总长。
	 */
	public long getDuration();

	/**
	 * 当界面销毁时，需要调用该函数
	 */
	public void onDestroy();
	
	/**
	 * Each switch takes OPEN or CLOSE to turn one feature on or off.
	 */
	public ReturnCode switchBeauty(QupaiSwitch qupaiswitch);
	public ReturnCode switchLight(QupaiSwitch qupaiswitch);
	public ReturnCode switchZoom(QupaiSwitch qupaiswitch);
	public ReturnCode switchDebug(QupaiSwitch qupaiswitch);
}
