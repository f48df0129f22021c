/*
 * Guide overlay shown as a dialog fragment. It makes the window background transparent, inflates
 * the guide layout and closes itself when the root view is tapped.
 */
package com.gensee.librarybar.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.librarybar.R;

/**
 * 首次阅读经验时的操作引导，点任意处关闭
 */
public class FirstExpDialog extends DialogFragment {

    public static FirstExpDialog newInstance() {
        return new FirstExpDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is added as a plain fragment rather than shown as a
        // dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_first_exp, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap close the guide even after the host has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
