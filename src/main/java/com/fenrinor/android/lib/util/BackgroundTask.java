package com.fenrinor.android.lib.util;

/**
 * A task whose parameters and result are plain objects.
 */
public abstract class BackgroundTask extends CompatAsyncTask<Object, Object, Object> {

}
