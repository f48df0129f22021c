/*
 * Builds a two-type list over ProductAndRecommTyp items by registering a title delegate and a data
 * delegate, from which MultiItemTypeAdapter picks one per item.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;

import com.gensee.librarybar.bean.ProductAndRecommTyp;

import java.util.List;

public class GrideTitleAdapter extends MultiItemTypeAdapter<ProductAndRecommTyp> {
    public GrideTitleAdapter(Context context, List<ProductAndRecommTyp> data) {
        super(context, data);
        addItemViewDelegate(new GrideTitleLayout());
        addItemViewDelegate(new GrideDataLayout());

    }


}
