/*
 * A one-field event that carries the chosen cover image's path from the cover screen to its
 * subscribers.
 */
package com.jalrodex.babytime.select_cover;

/**
 * Posted when a cover is chosen: the image file to upload as the post's cover.
 */
public class SelectCoverEvent {
    public String coverPath;

    public SelectCoverEvent(String coverPath) {
        this.coverPath = coverPath;
    }
}
