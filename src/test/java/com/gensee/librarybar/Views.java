package com.gensee.librarybar;

import static com.gensee.pacx_kzkt.AppRun.findText;

import android.view.View;
import android.view.ViewGroup;

/** Test helper: the view with that id in the same row (nearest ancestor holding one) as a shown text. */
public final class Views {
    private Views() {
    }

    public static View inRowOf(View root, String text, int id) {
        View v = findText(root, text);
        while (v != null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
            v = v.getParent() instanceof ViewGroup ? (View) v.getParent() : null;
        }
        return null;
    }
}
