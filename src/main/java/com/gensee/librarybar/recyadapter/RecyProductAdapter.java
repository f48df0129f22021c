/*
 * Mixed list adapter for product and recommendation entries; it registers two delegates whose
 * isForViewType tests are complementary.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;

import com.gensee.librarybar.bean.ProductAndRecommTyp;

import java.util.List;

public class RecyProductAdapter extends MultiItemTypeAdapter<ProductAndRecommTyp> {
    public RecyProductAdapter(Context context, List<ProductAndRecommTyp> datas) {
        super(context, datas);
        addItemViewDelegate(new RecommendLayout(context));
        addItemViewDelegate(new ProcuctLayout(context));
    }
}
