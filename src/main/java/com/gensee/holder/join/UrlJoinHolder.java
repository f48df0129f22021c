/*
 * Shows a banner offering to join a session whose link text was copied to the clipboard, then
 * joins it on request. parseClipBoardContent reads the clipboard and asks the inherited join
 * object to parse it with this class as listener. scanParse then fills the banner or hides it.
 * Tapping enter runs urlJoin, which parses the same stored text again through joinParseListener;
 * that listener either shows an error dialog or builds JoinParams and starts the join.
 * parseClipBoardContent must run first, since urlJoin does nothing while the stored text is empty.
 */
package com.gensee.holder.join;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.entity.JoinParams;
import com.gensee.glive.BaseActivity;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

/**
 * As the scan listener itself, this class receives the preview parse; the join parse goes to
 * joinParseListener.
 */
public class UrlJoinHolder extends JoinHolder implements View.OnClickListener,
        Join.OnScanParseListener {
    /**
     * Clipboard text captured by parseClipBoardContent; it is cleared once a join starts.
     */
    private String sCurrentClipStr = "";
    private ImageView ivUrlClose;
    private TextView tvUrlNumber;
    private TextView tvUrlDomain;
    private Button btUrlEnter;

    public UrlJoinHolder(final View view) {
        super(view);
        ivUrlClose = (ImageView) view.findViewById(R.id.url_close_iv);
        ivUrlClose.setOnClickListener(this);
        tvUrlNumber = (TextView) view.findViewById(R.id.url_number_tv);
        tvUrlDomain = (TextView) view.findViewById(R.id.url_domain_tv);
        btUrlEnter = (Button) view.findViewById(R.id.url_join_btn);
        btUrlEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.url_close_iv) {
            // Closing only hides the banner; the stored text stays until the clipboard is read
            // again.
            this.view.setVisibility(View.GONE);
        } else if (id == R.id.url_join_btn) {
            urlJoin();
        }
    }

    /**
     * Ignores the tap silently when no text was captured, no join object is set or no activity is
     * attached.
     */
    private void urlJoin() {
        if (sCurrentClipStr == null || "".equals(sCurrentClipStr)
                || join == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When offline, only a dialog is shown and nothing is parsed.
                if (!GenseeUtils.isNetEnable(getActivity())) {
                    ((BaseActivity) getActivity()).showErrMsg("", getString(R.string.gs_net_disconnect), getString(R.string.gs_i_known),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                } else {
                    // The progress dialog is shown only for text containing "webcast";
                    // joinParseListener dismisses it.
                    if (sCurrentClipStr.contains("webcast")) {
                        ((BaseActivity) getActivity()).showProgressDialog(R.string.gs_number_loading);
                    }
                    // Swaps in joinParseListener so that this parse result starts a join instead
                    // of refreshing the banner.
                    join.setOnScanParseListener(joinParseListener);
                    join.parseScanMessage(sCurrentClipStr);
                }
            }
        });
    }

    public void parseClipBoardContent(Activity activity) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            Log.i("cp", "clipboardManager==null");
        }
        // Reset first, so an empty clipboard leaves no stale text and hides the banner.
        sCurrentClipStr = "";
        if (clipboardManager.getText() != null) {
            sCurrentClipStr = clipboardManager.getText().toString();
        }

        if (!"".equals(sCurrentClipStr)) {
            join.setOnScanParseListener(this);
            // Parses with this class as listener, so the result reaches scanParse.
            join.parseScanMessage(sCurrentClipStr, false);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the banner when the domain or number is empty. Otherwise it shows both with their
     * labels and clears the system clipboard; sCurrentClipStr keeps the text for urlJoin.
     */
    @Override
    public void scanParse(String s, final String domain, final String number) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getActivity()).dismissProgressDialog();
                if ("".equals(domain)) {
                    view.setVisibility(View.GONE);
                    return;
                }

                if ("".equals(number)) {
                    view.setVisibility(View.GONE);
                    return;
                }

                tvUrlDomain.setText(getString(R.string.gs_url_domain) + "  " + domain);
                tvUrlNumber.setText(getString(R.string.gs_url_number) + "  " + number);
                view.setVisibility(View.VISIBLE);
                setClipBoardContent(getActivity(), "");
            }
        });


    }

    /**
     * Above SDK 11 it uses the content ClipboardManager and sets an empty plain-text clip labelled
     * "URL". Otherwise the legacy text ClipboardManager receives content.
     */
    private void setClipBoardContent(Activity context, String content) {
        if (Build.VERSION.SDK_INT > 11) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("URL", "");
            cmb.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
    }

    /**
     * Handles the parse that urlJoin starts: each result dismisses the progress dialog, then
     * reports a missing domain or number in a dialog or starts the join.
     */
    private Join.OnScanParseListener joinParseListener = new Join.OnScanParseListener() {
        @Override
        public void scanParse(String type, final String domain, final String number) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                        if ("".equals(domain)) {
                            ((BaseActivity) getActivity()).showErrMsg("", getString(R.string.gs_domain_error), getString(R.string.gs_i_known),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            return;
                        }

                        if ("".equals(number)) {
                            ((BaseActivity) getActivity()).showErrMsg("", getString(R.string.gs_number_loading_error), getString(R.string.gs_i_known),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            return;
                        }

                        // Clears the clipboard, the banner and the stored text before joining, so
                        // another tap on enter does nothing until the clipboard is read again.
                        if (getActivity() != null) {
                            setClipBoardContent(getActivity(), "");
                            view.setVisibility(View.GONE);
                            sCurrentClipStr="";
                            JoinParams joinParams = new JoinParams();
                            joinParams.setDomain(domain);
                            joinParams.setNumber(number);
                            joinParams.setName("test");
                            // Type "webcast" maps to service type 0 and "training" to 1; any other
                            // type leaves the service type unset on the new JoinParams.
                            if ("webcast".equals(type))
                                    joinParams.setAppServiceType(0);
                                    else if ("training".equals(type))
                                joinParams.setAppServiceType(1);

                            if (join != null)
                                join.initWithGensee(joinParams, getActivity());
                        }
                    }
                });
            }
        }
    };
}
