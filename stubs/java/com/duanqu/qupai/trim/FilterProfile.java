/*
 * Stand-in for the Qupai filter description of a trim (whole seconds), for video and audio.
 */
package com.duanqu.qupai.trim;

public class FilterProfile {
    private String video;
    private String audio;

    public void trim(int startSec, int endSec) {
        video = "trim=" + startSec + ":" + endSec;
    }

    public void atrim(int startSec, int endSec) {
        audio = "atrim=" + startSec + ":" + endSec;
    }

    public String getVideoProfile() {
        return video;
    }

    public String getAudioProfile() {
        return audio;
    }
}
