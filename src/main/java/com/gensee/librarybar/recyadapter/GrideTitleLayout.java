/*
 * Delegate for title rows: it claims any item whose isProduct() is true, inflates
 * title_gridel_layout and writes the item's title into text_title.
 */
package com.gensee.librarybar.recyadapter;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.ProductAndRecommTyp;
import com.gensee.librarybar.bean.TitleGrideData;

public class GrideTitleLayout implements ItemViewDelegate<ProductAndRecommTyp> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.title_gridel_layout;
    }

    @Override
    public boolean isForViewType(ProductAndRecommTyp item, int position) {
        return item.isProduct();
    }

    @Override
    public void convert(ViewHolder holder, ProductAndRecommTyp gridData, int position) {
        // Every isProduct() item must be a TitleGrideData, otherwise this cast throws.
        TitleGrideData titleGrideData = (TitleGrideData) gridData;
        holder.setText(R.id.text_title, titleGrideData.getTitle());
    }

}
