// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's id and
// shows no ads.
package com.fenrinor.zq.hh.cc;

import android.content.Context;

public class NetAgent {

    public static NetAgent getInstance() {
        return new NetAgent();
    }

    public void setId(Context context, String id) {
    }

}
