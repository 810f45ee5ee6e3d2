/*
 * String constants shared across the app: result codes for comparing the server version with the
 * local one, broadcast action names for download completion, closing the guide page and upload
 * progress, the MIME type of an APK package, and an image location string.
 */
package com.gardavan.professioncinema.utils;

/**
 * Every member is a public static final String, so each value is a compile-time constant.
 */
public class Constants {


    /**
     * 出现异常
     */
    public static final String UNKNOWN = "unknown";

    /**
     * 服务器版本号低于本地版本号
     */
    public static final String LOWER = "lower";
    /**
     * 服务器版本号高于本地版本号
     */
    public static final String HIGHER = "higher";
    /**
     * 服务器版本号等于本地版本号
     */
    public static final String EQUAL = "equal";

    /**
     * 下载完成
     */
    public static final String APK_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    /**
     * 下载APK格式
     */
    public static final String MIME_TYPE = "application/vnd.android.package-archive";


    /**
     * 关闭引导页
     */
    public static final String FINISH_GUIDEPAGE = "chinesecinema.intent.action.FINISHGUIDEPAGE";
    /**
     * 上传进度
     */
    public static final String UPLOADPROGRESS = "chinesecinema.intent.action.UPLOADPROGRESS";

    /**
     * 图片路径
     */
    public static final String IMAGE = "http://test.images.example";
}
