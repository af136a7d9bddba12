/*
 * Stand-in for the Qupai list of device peculiarities.
 */
package com.duanqu.qupai.quirks;

public enum Quirk {
    CAMERA_COLOR_RANGE
}
