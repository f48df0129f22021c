/*
 * Shows a single image, decoded from the local path of element 0 of the list given to setData,
 * with a delete icon. The adapter always reports one item. The delete click does not change the
 * list itself; it passes the current adapter position of the outer row holder given at
 * construction to the registered listener, which decides what to remove.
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

import java.util.List;

public class ExperienceAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Activity mContext;
    /**
     * Holder of the outer row hosting this adapter; its position identifies which entry the delete
     * applies to.
     */
    private RecyclerView.ViewHolder contentViewHolder;
    private int currentIndex = 0;
    private List<ImageSelect> data;

    public ExperienceAlbumAdapter(Activity context, RecyclerView.ViewHolder viewHolder) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        contentViewHolder = viewHolder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExperienceAlbumHolder(inflater.inflate(R.layout.item_experience_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ExperienceAlbumHolder experienceAlbumHolder = (ExperienceAlbumHolder) holder;
        // setData must have been called with a non-empty list before binding, because the count is
        // fixed at 1.
        String url = data.get(position).getLocalUrl();
        // decodeFile returns null for an unreadable file, which leaves the image view empty.
        Bitmap bm = BitmapFactory.decodeFile(url);
        experienceAlbumHolder.iv_album.setImageBitmap(bm);
        experienceAlbumHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImgItemClickLitener != null) {
                    // -1 (RecyclerView.NO_POSITION) is passed if the outer row is not bound when
                    // clicked.
                    mOnImgItemClickLitener.onImgItemClick(v, contentViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public void setData(List<ImageSelect> select) {
        data = select;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one tile, so only data.get(0) is displayed.
        return 1;
    }

    public class ExperienceAlbumHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_del;
        private final ImageView iv_album;

        public ExperienceAlbumHolder(View itemView) {
            super(itemView);

            iv_album = (ImageView) itemView.findViewById(R.id.iv_album);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    private OnContentImgClickListener mOnImgItemClickLitener;

    public void setmOnItemClickLitener(OnContentImgClickListener mOnImgItemClickLitener) {
        this.mOnImgItemClickLitener = mOnImgItemClickLitener;
    }

    public interface OnContentImgClickListener {
        void onImgItemClick(View view, int position);
    }
}
