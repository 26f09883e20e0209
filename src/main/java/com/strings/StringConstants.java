/*
 * Names and values the download module builds its SQL, intent extras, HTTP headers and file access
 * from. Some column names double as intent extra keys: DownloadService reads the apk name and
 * advert id under columnApkName and columnAdvertId.
 */
package com.strings;

/**
 * The download module's names and values: its database, intent extras, HTTP request and file
 * access.
 */
public class StringConstants {

    public static final String dbName = "download.db";
    public static final String tableName = "download_info";
    public static final String sqlCreateTable = "CREATE TABLE IF NOT EXISTS";
    public static final String sqlDropTable = "DROP TABLE IF EXISTS";
    /**
     * Begins with a space so it can follow a table name directly.
     */
    public static final String sqlColumnsStart = " (";
    /** a column's type with the comma that ends it */
    public static final String sqlTextType = "TEXT,";
    /**
     * Unlike sqlTextType, this has no trailing comma, so any column after it needs its own
     * separator.
     */
    public static final String sqlIntType = "INTEGER";

    /**
     * Columns of download_info. One row per url and thread id holds the bytes that thread has
     * saved, along with the ad's package, apk name and advert id.
     */
    public static final String columnUrl = "url";
    public static final String columnPackage = "package";
    public static final String columnApkName = "apk_name";
    public static final String columnAdvertId = "advert_id";
    /**
     * Thread ids start at 1, as FileDownloader numbers its ranges from 1.
     */
    public static final String columnThreadId = "thread_id";
    public static final String columnDownloadedSize = "downloaded_size";

    public static final String extraMode = "mode";
    public static final String extraUrl = "download_url";
    public static final String extraPackage = "apk_package";
    public static final String keyProgress = "progress";

    /**
     * FileDownloader also uses GET to probe the size, reading Content-Length from the response.
     */
    public static final String requestMethod = "GET";
    public static final String firstHeaderName = "Accept";
    public static final String firstHeaderValue = "*/*";
    public static final String secondHeaderName = "Accept-Language";
    public static final String secondHeaderValue = "zh-CN";
    public static final String urlHeaderName = "Referer";
    public static final String thirdHeaderName = "Accept-Charset";
    public static final String thirdHeaderValue = "UTF-8";
    /**
     * Under HTTP, a Range header in the bytes unit asks the server for only part of a file.
     */
    public static final String rangeHeaderName = "Range";
    public static final String rangeUnit = "bytes";
    public static final String fourthHeaderName = "User-Agent";
    public static final String fourthHeaderValue = "Mozilla/5.0 (Linux; Android)";
    public static final String fifthHeaderName = "Connection";
    public static final String fifthHeaderValue = "Keep-Alive";

    /**
     * RandomAccessFile's read-write mode, which creates the file if it is missing.
     */
    public static final String fileAccessMode = "rw";
    /**
     * The MIME type Android uses for apk packages.
     */
    public static final String apkMimeType = "application/vnd.android.package-archive";
    public static final String networkUnavailableMessage = "网络不可用，请检查网络设置";

}
