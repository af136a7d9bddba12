/*
 * Stand-in for the Qupai camera colour range (limited or full YUV).
 */
package com.duanqu.qupai.media;

public enum ColorRange {
    LIMITED(0), FULL(1);

    public final int value;

    ColorRange(int value) {
        this.value = value;
    }
}
