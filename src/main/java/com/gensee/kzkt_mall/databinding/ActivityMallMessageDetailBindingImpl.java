/*
 * Concrete binding for the notice layout. mapBindings fills five slots: 0 is the root, 1 and 2 are
 * the tagged title and tag text views, and 3 and 4 are the title bar and web view found by id.
 * Each setter stores its value, marks its bit, notifies observers and requests a rebind.
 * executeBindings then copies title and tagName into their text views only when their own bit or
 * the full-rebind bit is set.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;

/**
 * Bits in mDirtyFlags: 0x1 title, 0x2 content, 0x4 tagName, 0x8 full rebind. The title and the tag
 * go to the two tagged text views; content feeds no view, MessageDetailView loads it into the web
 * view itself.
 */
public class ActivityMallMessageDetailBindingImpl extends ActivityMallMessageDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids get the slots after the tagged ones, so topTitle and webview land at 3
        // and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topTitle, 3);
        sViewsWithIds.put(R.id.webview, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public ActivityMallMessageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMallMessageDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, so onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (TopTitle) bindings[3]
            , (WebView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout marks bound views with tags for mapBindings to find, and those tags are
        // cleared once the views are captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough for the first pass, because executeBindings tests
                // each view against its own bit or 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than title, content or tagName; for a matching id, a
        // non-String value throws ClassCastException.
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.content == variableId) {
            setContent((String) variable);
        }
        else if (BR.tagName == variableId) {
            setTagName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.title hear of the change at once, before the scheduled rebind updates
        // the views.
        notifyPropertyChanged(BR.title);
        // requestRebind schedules executeBindings rather than running it, so several setters in a
        // row lead to one pass.
        super.requestRebind();
    }
    public void setContent(@Nullable String Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.content);
        // Bit 0x2 is never tested in executeBindings, so a content change schedules a pass that
        // updates no view.
        super.requestRebind();
    }
    public void setTagName(@Nullable String TagName) {
        this.mTagName = TagName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.tagName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because the local field count is 0 and no observable is ever registered.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the flags are cleared, so a setter racing this pass either
        // lands in this read or sets its bit for the next pass.
        String title = mTitle;
        String tagName = mTagName;
        // 0x9 is title (0x1) plus full rebind (0x8); 0xc is tagName (0x4) plus full rebind.
        if ((dirtyFlags & 0x9L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the shown text already
            // equals the value.
            TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // For example, after only setTagName, dirtyFlags is 0x4, so the title view is skipped
            // and only this tag view is set.
            TextViewBindingAdapter.setText(this.mboundView2, tagName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): content
        flag 2 (0x4L): tagName
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
