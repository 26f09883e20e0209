// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's id and
// shows no ads.
package com.fenrinor.libtie_gg.emfmt;

import android.content.Context;

public class EmfmtAgent {

    public static void init(Context context, String appId) {
    }

}
