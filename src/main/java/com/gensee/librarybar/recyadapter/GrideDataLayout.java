/*
 * Item delegate that draws every non-product ProductAndRecommTyp as a single button showing the
 * item's title.
 */
package com.gensee.librarybar.recyadapter;

import android.widget.Button;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.GrideData;
import com.gensee.librarybar.bean.ProductAndRecommTyp;

public class GrideDataLayout implements ItemViewDelegate<ProductAndRecommTyp> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_select_layout;
    }

    @Override
    public boolean isForViewType(ProductAndRecommTyp item, int position) {
        return !item.isProduct();
    }

    @Override
    public void convert(ViewHolder holder, ProductAndRecommTyp item, int position) {
        // Assumes every item accepted by isForViewType is a GrideData; any other non-product type
        // would fail this cast.
        GrideData data = (GrideData) item;
        Button button_select = holder.getView(R.id.button_select);
        button_select.setText(data.getTitle());
    }
}
