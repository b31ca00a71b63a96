/*
 * Request codes used with startActivityForResult and requestPermissions, kept as static fields.
 */
package com.telvirex.videoeditor.infrasestructure;

public class Config {

    public static int RESULT_LOAD_IMAGE = 101;
    public static int RESULT_LOAD_VIDEO = 105;
    public static int RESULT_LOAD_VIDEO_TRIM = 105;

    public static final int REQUEST_STORAGE_PERMISSION = 9;
}
