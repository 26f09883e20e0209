// Part of the stand-in for the update SDK, which this build cannot have (see UmengUpdateAgent).
package com.umeng.update;

/**
 * The latest version that the update address tells of.
 */
public class UpdateResponse {

    final int versionCode;
    final String versionName;
    final String updateLog;

    UpdateResponse(int versionCode, String versionName, String updateLog) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateLog = updateLog;
    }

}
