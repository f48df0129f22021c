/*
 * Shows text parsed as HTML and turns each link in it into a clickable span that hands the link's
 * URL to a registered listener. setText parses the content, then getTextViewStyle copies the text,
 * strips every span and adds one TextClickable per URLSpan over the same range. Each span captures
 * the listener at the moment text is set, so setOnURLClickListener must be called before setText
 * for links to report clicks.
 */
package com.pingan.paimkit.Views;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class UriTextView extends TextView {

    /**
     * Captured into each TextClickable when text is set; replacing it later does not affect text
     * already shown.
     */
    private OnURLClickListener mOnURLClickListener;
    private Context mContext;

    public UriTextView(Context context) {
        super(context);
        this.mContext= context;
    }

    public UriTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext= context;
    }

    public UriTextView(Context context, AttributeSet attrs, int defStyle, Context context1) {
        super(context, attrs, defStyle);
        this.mContext= context1;
    }

    @Override
    public void setText(CharSequence content, BufferType type) {
        // Every string goes through HTML parsing, so tags and entities in plain text are
        // interpreted. A null content parses as empty and clears the view, as in a TextView.
        Spanned spanned = Html.fromHtml(content == null ? "" : content.toString());
        // When parsing yields nothing, the original content is passed through unparsed; e.g.
        // "<b></b>" parses to empty text and is shown raw.
        if (TextUtils.isEmpty(spanned)){
            super.setText(content,type);
        }else {
            SpannableStringBuilder builder = getTextViewStyle(spanned);
            // builder is null only when the parsed text is not Spannable; the parsed text is then
            // shown as-is.
            super.setText(builder == null ? spanned : builder,type);
        }
    }

    public void setOnURLClickListener(OnURLClickListener listener){
        mOnURLClickListener = listener;
    }

    /**
     * Returns null for empty or non-Spannable input, and otherwise a copy whose only spans are
     * link spans.
     */
    public SpannableStringBuilder getTextViewStyle(CharSequence content) {
        if (TextUtils.isEmpty(content)){
            return null;
        }
        if(content instanceof Spannable){
            int end = content.length();
            Spannable spannable = (Spannable) content;
            // The links are read from the original before the copy's spans are cleared, because
            // the copy starts with the same spans.
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // Styling from the HTML, such as bold, is removed here too, so only the link spans
            // added below remain.
            style.clearSpans();//should clear old spans
            for(URLSpan urlSpan : urlSpans){
                TextClickable myURLSpan = new TextClickable(urlSpan.getURL(), mOnURLClickListener);

                // Start and end come from the original, which holds the same text as the copy;
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
                style.setSpan(myURLSpan,spannable.getSpanStart(urlSpan),spannable.getSpanEnd(urlSpan),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return style;
        }
        return null;
    }

    private static class TextClickable extends ClickableSpan{
        private String mUrl;
        private OnURLClickListener mListener;

        TextClickable(String url, OnURLClickListener listener) {
            this.mUrl = url;
            this.mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            // A click is dropped when the URL is empty, the view has no context, or no listener
            // was set.
            if ( widget.getContext() == null || TextUtils.isEmpty(mUrl)){
                return;
            }
            if (mListener != null){
                mListener.onURLClick(mUrl);
            }
        }
    }

}
