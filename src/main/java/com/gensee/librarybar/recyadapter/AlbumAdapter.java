/*
 * Shows a grid of locally stored images followed by one extra tile at the end, which opens the
 * photo picker. setData supplies the list. The adapter keeps a reference to that same list, so
 * deleting a tile removes the entry from the caller's list. The footer tile first records the
 * position of the outer row that hosts this grid, then notifies the listener, then shows the
 * picker dialog. Each image tile can show a delete icon, depending on its ImageSelect flag.
 */
package com.gensee.librarybar.recyadapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.ImageSelect;
import com.gensee.librarybar.httputils.PhotoDialogUtils;

import java.util.List;

class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int CONTENT_FLAG = 0;
    public static final int FOOTER_FLAG = 1;

    private final LayoutInflater inflater;
    private final Activity mContext;
    private List<ImageSelect> data;
    /**
     * Outer row position captured on the last footer click; it stays 0 until the footer is first
     * clicked.
     */
    private int currentIndex = 0;
    /**
     * Holder of the outer list row that hosts this grid, given at construction; clicks read its
     * adapter position, not this grid's.
     */
    private RecyclerView.ViewHolder contentViewHolder;

    private int max = 5;

    public AlbumAdapter(Activity context, RecyclerView.ViewHolder viewHolder) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        contentViewHolder = viewHolder;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer reuses the same item layout as the image tiles; only the holder type and its
        // drawable differ.
        if (viewType == CONTENT_FLAG) {
            return new AlbumViewHolder(inflater.inflate(R.layout.item_album, parent, false));
        } else {
            return new FooterViewHolder(inflater.inflate(R.layout.item_album, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FOOTER_FLAG) {
            // Both branches wire the footer image to its own holder as the click handler and make
            // it visible.
            if (data != null && data.size() == position) {
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder foot = (FooterViewHolder) holder;
                    foot.ivAlbum.setOnClickListener(foot);
                    foot.ivAlbum.setVisibility(View.VISIBLE);

                }
            } else {
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder foot = (FooterViewHolder) holder;
                    foot.ivAlbum.setOnClickListener(foot);
                    foot.ivAlbum.setVisibility(View.VISIBLE);

                }
            }
        } else {
            if (data == null) {
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder foot = (FooterViewHolder) holder;
                    foot.ivAlbum.setOnClickListener(foot);
                    foot.ivAlbum.setVisibility(View.VISIBLE);

                }
            } else {
                // Content positions are always below data.size(), because the last position is the
                // footer. With 3 images, positions 0-2 are images and 3 is the footer.
                ImageSelect select = data.get(position);
                String url = select.getLocalUrl();
                boolean showDelect = select.isShowDelect();
                if (holder instanceof AlbumViewHolder) {
                    // The full file is decoded on every bind. decodeFile returns null when the
                    // file cannot be decoded, which leaves the tile blank.
                    Bitmap bm = BitmapFactory.decodeFile(url);
                    AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
                    viewHolder.ivAlbum.setImageBitmap(bm);
                    // INVISIBLE keeps the delete icon's space in the layout, so tiles with and
                    // without the icon stay the same size.
                    if(showDelect){
                        viewHolder.iv_delete.setVisibility(View.VISIBLE);
                        viewHolder.iv_delete.setOnClickListener(viewHolder);
                    }else {
                        viewHolder.iv_delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile. A null list still yields 1, so only the footer is
        // shown.
        return data != null ? data.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 images the count is 3, so position 2 is the footer and positions 0-1 are content.
        if (position == getItemCount() - 1) {
            return FOOTER_FLAG;
        }
        return CONTENT_FLAG;
    }

    public void setData(List<ImageSelect> select) {
        data = select;
        // The whole grid is rebound, including the footer, whose position moves with the list
        // size.
        notifyDataSetChanged();
    }

    public void openAlbum(List<ImageSelect> select) {
        PhotoDialogUtils.getGetInstance().showPhotoSelect(mContext);
    }

    OnSelectItemClickListener listener;

    public void setOnSelectItemClickListener(OnSelectItemClickListener listener) {
        this.listener = listener;
    }

    public List<ImageSelect> getData() {
        return data;
    }

    /**
     * Returns the outer row index stored by the last footer click, not a position in this grid.
     */
    public int getPosition() {
        return currentIndex;
    }

    /**
     * 底部部分ViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivAlbum;

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            ivAlbum = (ImageView) itemView.findViewById(R.id.iv_album);
            ivAlbum.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_add_photo));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition yields RecyclerView.NO_POSITION (-1) if the outer row is not
            // currently bound.
            currentIndex = contentViewHolder.getAdapterPosition();
            if (listener != null) {
                // The listener is told which outer row asked before the picker dialog opens.
                listener.onSelectItemClickListener(currentIndex);
            }
            openAlbum(data);
        }
    }

    /**
     * 内容部分ViewHolder
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivAlbum;
        private final ImageView iv_delete;
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            ivAlbum = (ImageView) itemView.findViewById(R.id.iv_album);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public void onClick(View v) {
            int conParentPosition = contentViewHolder.getAdapterPosition();
            int parentPosition = getAdapterPosition();
            // The tile may be mid-removal or awaiting layout, in which case it has no position and
            // nothing is deleted.
            if (parentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            deleatImage(conParentPosition, parentPosition);
        }
    }

    /**
     * 删除一张图片
     */
    private void deleatImage(int conParentPosition, int parentPosition) {
        // Removing shifts later images down by one. A full refresh rebinds every tile and moves
        // the footer to the new last slot.
        data.remove(parentPosition);
        notifyDataSetChanged();
    }
}
