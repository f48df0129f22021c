/*
 * Shows insurance options as selectable items, followed by a single footer that holds cancel and
 * confirm buttons. getItemViewType marks the last position as the footer, and onCreateViewHolder
 * and onBindViewHolder branch on that type. Item clicks and both footer buttons all report to one
 * listener with the clicked view and position, so the listener tells them apart by view or
 * position. Each item's look comes from its isSelect flag; the adapter never changes that flag, so
 * the caller updates the list and asks for a refresh. In a grid, the footer takes a whole row.
 */
package com.gensee.watchbar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.InsuranceResp;

import java.util.List;

public class InsuranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Values returned by getItemViewType; only the last position gets FOOTER_FLAG.
	 */
	public static final int CONTENT_FLAG = 0;
	public static final int FOOTER_FLAG = 1;

	private final Context context;
	/**
	 * The caller's list is kept as given, so the caller's changes to its items show once a notify
	 * call rebinds the rows.
	 */
	private final List<InsuranceResp> insuranceList;
	private OnItemClickListener mOnItemClickLitener;

	public InsuranceAdapter(Context context, List<InsuranceResp> insuranceList) {
		this.context = context;
		this.insuranceList = insuranceList;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == CONTENT_FLAG) {
			return new InsuranceHolder(LayoutInflater.from(context).inflate(R.layout.item_insurance, parent, false));
		} else {
			return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.insurance_footer, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		int itemViewType = getItemViewType(position);
		// Both footer buttons report the footer's position, which equals the list size; with three
		// options that is 3.
		if (itemViewType == FOOTER_FLAG) {
			FooterHolder footerHolder = (FooterHolder) holder;

			footerHolder.tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLitener != null) {
						// The position is the value captured when the row was bound, not read
						// again at click time.
						mOnItemClickLitener.onItemClick(v, position);
					}
				}
			});

			footerHolder.tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemClick(v, position);
					}
				}
			});
		} else {
			InsuranceHolder insuranceHolder = (InsuranceHolder) holder;
			InsuranceResp insuranceResp = insuranceList.get(position);
			insuranceHolder.text_content.setText(insuranceResp.getLabel());
			insuranceHolder.relative_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemClick(v, position);
					}
				}
			});

			// Selected items get the highlight background and orange text, and unselected items
			// get the default background and grey text; both branches run so a recycled row never
			// keeps its old colours.
			if (insuranceResp.isSelect()) {
				insuranceHolder.relative_select.setBackgroundResource(R.drawable.button_popselect);
				insuranceHolder.text_content.setTextColor(Color.parseColor("#FF7928"));
			} else {
				insuranceHolder.relative_select.setBackgroundResource(R.drawable.button_popdefault);
				insuranceHolder.text_content.setTextColor(Color.parseColor("#818181"));
			}
		}
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the footer, so an empty list still shows the footer alone at position 0.
		return insuranceList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getItemCount() - 1) {
			return FOOTER_FLAG;
		} else {
			return CONTENT_FLAG;
		}
	}

	public void setmOnItemClickLitener(OnItemClickListener onItemClickLitener) {
		mOnItemClickLitener = onItemClickLitener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The footer spans every column and all other rows take one, so a 3-column
					// grid with 5 options gives rows of 3 and 2 and then the footer on a row of
					// its own.
					return (position >= getItemCount() - 1) ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}


	public class InsuranceHolder extends RecyclerView.ViewHolder {
		private final TextView text_content;
		private final RelativeLayout relative_select;

		public InsuranceHolder(View itemView) {
			super(itemView);
			text_content = itemView.findViewById(R.id.text_content);
			relative_select = itemView.findViewById(R.id.relative_select);
		}
	}

	public class FooterHolder extends RecyclerView.ViewHolder {

		private final TextView tv_cancle;
		private final TextView tv_sure;

		public FooterHolder(View itemView) {
			super(itemView);
			tv_cancle = itemView.findViewById(R.id.tv_cancle);
			tv_sure = itemView.findViewById(R.id.tv_sure);
		}
	}
}
