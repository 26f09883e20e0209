// Stand-in for the ad network's tracking, which this build cannot have: the state of an ad's
// download goes nowhere.
package com.fenrinor.zq.hh.sc;

import android.content.Context;

public class DownloadManager {

    public static DownloadManager getInstance() {
        return new DownloadManager();
    }

    public void updateStatus(Context context, int advertId, int status) {
    }

}
