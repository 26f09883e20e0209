// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's
// cooperation id and shows no ads.
package com.fenrinor.zq.kk.strings;

import android.content.Context;

public class PAManager {

    public static PAManager getInstance(Context context) {
        return new PAManager();
    }

    public void setCooId(Context context, String id) {
    }

    public void receiveMessage(Context context, boolean show) {
    }

}
