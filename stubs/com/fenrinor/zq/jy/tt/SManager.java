// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's key and
// shows no ads.
package com.fenrinor.zq.jy.tt;

import android.content.Context;

public class SManager {

    public static SManager getInstance() {
        return new SManager();
    }

    public void setLKey(Context context, String key) {
    }

    public void requestMessage(Context context) {
    }

}
