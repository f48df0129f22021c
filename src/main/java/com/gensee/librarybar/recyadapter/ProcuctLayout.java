/*
 * Renders the product entries of the mixed ProductAndRecommTyp list for a MultiItemTypeAdapter.
 * isForViewType claims the items whose isProduct() is true. convert then casts each one to
 * ThemeBean and fills item_product with its title, relative creation time and cover image.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryRecoProListRsp;
import com.gensee.librarybar.bean.ProductAndRecommTyp;
import com.gensee.librarybar.httputils.FormatCurrentData;

public class ProcuctLayout implements ItemViewDelegate<ProductAndRecommTyp> {
    private final Context context;

    public ProcuctLayout(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_product;
    }

    @Override
    public boolean isForViewType(ProductAndRecommTyp item, int position) {
        return item.isProduct();
    }

    @Override
    public void convert(ViewHolder holder, ProductAndRecommTyp productAndRecommTyp, int position) {
        // The cast relies on isForViewType: only items reporting isProduct() reach this point, and
        // they must be ThemeBean instances or a ClassCastException is thrown.
        LibaryRecoProListRsp.ThemeBean themeBean = (LibaryRecoProListRsp.ThemeBean) productAndRecommTyp;
        TextView text_name = holder.getView(R.id.text_name);
        TextView text_diff = holder.getView(R.id.text_diff);
        View view_line =holder.getView(R.id.view_line);
        // Set visible on every bind, so a recycled row always shows the divider.
        view_line.setVisibility(View.VISIBLE);
        CircleRectImage image = holder.getView(R.id.image);
        holder.setText(R.id.text_name, themeBean.getTitle());
        holder.setText(R.id.text_diff, FormatCurrentData.getTimeRange(themeBean.getCreateDate()));
        // The false flag is handed to display unchanged, as in the other product adapters.
        ImageHelper imageHelper = new ImageHelper(context);
        imageHelper.display(image, themeBean.getImageUrl(), false);

    }
}
