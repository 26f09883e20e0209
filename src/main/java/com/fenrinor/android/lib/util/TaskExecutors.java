package com.fenrinor.android.lib.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loading and searching each run on a thread of their own, one task after another.
 */
public class TaskExecutors {

    public static final Executor LOADING_EXECUTOR = Executors.newSingleThreadExecutor();

    public static final Executor SEARCH_EXECUTOR = Executors.newSingleThreadExecutor();

}
