// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's id and
// shows no ads.
package com.fenrinor.libtie_gg.emts;

import android.content.Context;

public class EmtsAgent {

    public static void init(Context context, String appId) {
    }

}
