package com.fenrinor.android.lib.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The app's base for background work. EXECUTOR runs tasks in parallel, unlike execute's serial
 * default.
 */
public abstract class CompatAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

}
