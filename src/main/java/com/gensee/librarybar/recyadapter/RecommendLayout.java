/*
 * Renders the non-product entries of the mixed ProductAndRecommTyp list. isForViewType returns the
 * negation of ProcuctLayout's test, so every item matches exactly one of the two delegates.
 * convert casts each item to RecBean and fills item_recommend_list with its title, category,
 * comment and like counts, relative time and image.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryRecoProListRsp;
import com.gensee.librarybar.bean.ProductAndRecommTyp;
import com.gensee.librarybar.httputils.FormatCurrentData;

public class RecommendLayout implements ItemViewDelegate<ProductAndRecommTyp> {
    private final Context context;

    public RecommendLayout(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_recommend_list;
    }

    @Override
    public boolean isForViewType(ProductAndRecommTyp item, int position) {
        return !item.isProduct();
    }

    @Override
    public void convert(ViewHolder holder, ProductAndRecommTyp productAndRecommTyp, int position) {
        // The cast holds only because items reaching here report isProduct() false; any such item
        // must be a RecBean instance.
        LibaryRecoProListRsp.RecBean recBean = (LibaryRecoProListRsp.RecBean) productAndRecommTyp;
        holder.setText(R.id.text_name,recBean.getTitle());
        holder.setText(R.id.text_diff,recBean.getCategoryName());
        // The counts are converted with String.valueOf so setText receives text and not an int
        // resource id.
        holder.setText(R.id.tv_count,String.valueOf(recBean.getCommentNum()));
        holder.setText(R.id.tv_count_zan, String.valueOf(recBean.getLikeNum()));
        holder.setText(R.id.tv_time, FormatCurrentData.getTimeRange(recBean.getCreateDate()));
        CircleRectImage image = holder.getView(R.id.image);
        // A new ImageHelper is built per bind and the false flag is passed through to display.
        ImageHelper imageHelper = new ImageHelper(context);
        imageHelper.display(image, recBean.getImageUrl(), false);

    }
}
