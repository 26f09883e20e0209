// Stand-in for the feedback SDK, which this build cannot have: the user writes feedback in an app
// of their choice through a send intent, and there are no replies to sync.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        context.startActivity(Intent.createChooser(send, null));
    }

}
