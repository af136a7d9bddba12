/* Stand-in for the Qupai native libraries (gnustl_shared, qupai-media-thirdparty, qupai-media-jni) and FFmpeg's
   (avutil, swscale, avcodec, avformat):
   an empty shared library, so that System.loadLibrary succeeds; the media work is done by stubs/java. */
