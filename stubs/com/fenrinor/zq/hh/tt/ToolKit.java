// Stand-in for an ad network's SDK, which this build cannot have: it takes the app's id and
// shows no ads.
package com.fenrinor.zq.hh.tt;

import android.content.Context;

public class ToolKit {

    public static ToolKit getInstance(Context context) {
        return new ToolKit();
    }

    public void setId(Context context, String id) {
    }

    public void getMessage(Context context, boolean show) {
    }

}
