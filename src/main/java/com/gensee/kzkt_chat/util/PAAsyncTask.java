package com.gensee.kzkt_chat.util;

import android.os.AsyncTask;

/**
 * AsyncTask for the chat screen's background loads, run with executeOnExecutor on the SDK's
 * ThreadPools.UI_THREAD_EXECUTOR.
 */
public abstract class PAAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
