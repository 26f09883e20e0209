// Stand-in for the ad wall's SDK, which this build cannot have: it takes the app's id and shows
// no ads.
package com.fenrinor.zq.hh.sc;

import android.content.Context;

public class Manager {

    public static Manager getInstance(Context context) {
        return new Manager();
    }

    public void setId(String id) {
    }

}
