// Part of the stand-in for the update SDK, which this build cannot have (see UmengUpdateAgent).
package com.umeng.update;

/**
 * Told how an update check ended: 0 a newer version (with its response), 1 none, 3 no answer.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);

}
