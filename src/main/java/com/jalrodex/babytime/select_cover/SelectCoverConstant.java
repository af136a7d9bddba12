/*
 * Static fields that the release screen fills and the cover screen reads; they stay set
 * process-wide until they are next overwritten.
 */
package com.jalrodex.babytime.select_cover;

/**
 * What the cover screen picks from, set by the release screen before it opens jalrodex://selectCover:
 * the recorder's cover images and the video.
 */
public class SelectCoverConstant {
    public static String[] imgPaths;
    public static String videoPath;
}
