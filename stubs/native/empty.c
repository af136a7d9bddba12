/* Stand-in for the Qupai native libraries (gnustl_shared, qupai-media-thirdparty, qupai-media-jni):
   an empty shared library, so that System.loadLibrary succeeds; the media work is done by stubs/java. */
