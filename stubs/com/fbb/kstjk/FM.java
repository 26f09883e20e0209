// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's key and
// channel and shows no ads.
package com.fbb.kstjk;

import android.content.Context;

public class FM {

    public static FM getInstance(Context context) {
        return new FM();
    }

    public void setFK(Context context, String key) {
    }

    public void setFC(Context context, String channel) {
    }

    public void getMessage(Context context, boolean show) {
    }

}
