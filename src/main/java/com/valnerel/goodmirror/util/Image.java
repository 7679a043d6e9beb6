/*
 * Mutable record with public fields and no checks; MediaQuery fills it and callers read the fields
 * directly, such as path for loading.
 */
package com.valnerel.goodmirror.util;

/**
 * One photo or video of the media store, as MediaQuery reads it. mediaType is 0 for an image and
 * 1 for a video.
 */
public class Image {
    public int id;
    public String path;
    public String displayName;
    public long dateAdded;
    public long dateModified;
    public String mimeType;
    public long dateTaken;
    public int mediaType;
}
