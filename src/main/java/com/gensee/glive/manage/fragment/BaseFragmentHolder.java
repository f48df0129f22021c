/*
 * Abstract Fragment base that gives subclasses a message queue, activity navigation, toasts and a
 * blocking error dialog. sendEmptyMessage, sendMessage and sendMessageBundle post to a Handler.
 * The Handler calls onMessage, which forwards to a HandlerFragmentHolder wrapped around the
 * fragment's root view. That holder is created only in onActivityCreated, so onMessage and
 * checkParams depend on that callback having run first.
 */
package com.gensee.glive.manage.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.gensee.app.GLiveApplication;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.webcast.R;

public abstract class BaseFragmentHolder extends Fragment implements
        View.OnClickListener {

    private HandlerFragmentHolder fragmentHolder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because getView() only returns the root view once onCreateView has finished.
        // Until this runs, fragmentHolder is null.
        fragmentHolder = new HandlerFragmentHolder(getView(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Each message is unpacked into what, obj and its data Bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseFragmentHolder.this.onMessage(msg.what, msg.obj,
                    msg.getData());
        }
    };

    protected void removeRunnable(Runnable runnable) {
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    protected void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    protected void sendMessage(int what, Object obj) {
        sendMessageBundle(what, obj, null);
    }

    /**
     * obtainMessage takes a Message from the pool with what and obj filled in. The bundle is
     * attached only when it is non-null; otherwise getData in the handler returns an empty Bundle.
     */
    protected void sendMessageBundle(int what, Object obj, Bundle bundle) {
        Message message = handler.obtainMessage(what, obj);
        if (null != bundle) {
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }

    /**
     * getActivity() is dereferenced directly, so this needs the fragment to be attached. The
     * bundle is copied into the intent extras.
     */
    protected void startIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    protected void startIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    /**
     * A null or empty title falls back to gs_tip. The dialog cannot be cancelled, and its only
     * button both dismisses it and finishes the host activity.
     */
    public void showErrMsg(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title == null || "".equals(title) ? getString(R.string.gs_tip) : title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.gs_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        builder.create().show();
    }

    public void showErrMsg(String msg) {
        showErrMsg("", msg);
    }

    protected void onMessage(int what, Object obj, Bundle msgBundle) {
        fragmentHolder.onMessage(what, obj, msgBundle);
    }

    /**
     * Delegates to the holder, so like onMessage it needs onActivityCreated to have run.
     */
    public boolean checkParams(RespBase respBase) {
        return fragmentHolder.checkParams(respBase);
    }

    protected GLiveApplication getGLiveApplication() {
        // Returns null whenever the fragment has no activity, so callers must null-check the
        // result.
        if (null == getActivity()) {
            return null;
        }
        return GLiveApplication.getInstance();
    }

    protected void showToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(Context context, int codeId) {
        showToast(context, getString(codeId));
    }

}
