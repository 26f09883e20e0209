package com.fenrinor.android.lib.util;

/**
 * Hands the background result to onResult on the main thread.
 */
public abstract class ResultAsyncTask<Params, Progress, Result> extends CompatAsyncTask<Params, Progress, Result> {

    @Override
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    public abstract void onResult(Result result);

}
