/*
 * Backs an editable list of experience steps, each either a text block or a single image, followed
 * by one fixed footer row. The footer's two buttons append an empty text step or open photo
 * selection. Content rows bind from the in-memory ExperienceStep list and write typed text
 * straight back into each step's ContentSelect. A step is removed through a delete dialog. A touch
 * helper attached with moveItem lets the user drag steps to reorder them while the footer stays
 * last, and getData hands out the same list the adapter edits.
 */
package com.gensee.librarybar.recyadapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.bean.ContentSelect;
import com.gensee.librarybar.bean.ExperienceStep;
import com.gensee.librarybar.bean.ImageSelect;
import com.gensee.librarybar.httputils.MyTextWatcher;
import com.gensee.librarybar.httputils.PhotoDialogUtils;
import com.gensee.librarybar.view.ExperienceCommitDel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExperienceComitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type 0 is a step row and 1 is the footer; getItemViewType returns FOOTER_TYPE only for
     * the single position after the last step.
     */
    public static final int CONTENT_TYPE = 0;
    public static final int FOOTER_TYPE = CONTENT_TYPE + 1;
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * Steps in display order, so adapter position i is list index i; the footer sits at position
     * data.size(), outside the list.
     */
    private List<ExperienceStep> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    /**
     * Last position reported through onSelectItemClickListener.
     */
    private int mPosition;
    /**
     * Called with true after a step is appended, so the host can scroll to the new bottom row.
     */
    private OnItemScrollBottom onItemScrollBottom;

    public ExperienceComitAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 0 inflates the step row layout, which holds both the text and the image variant;
        // any other type gets the footer layout.
        if (i == CONTENT_TYPE) {
            return new ExperienceComitHolder(inflater.inflate(R.layout.item_exper_cintentorimage, viewGroup, false));
        } else {
            return new FooterViewHolder(inflater.inflate(R.layout.item_exprience_step, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (getItemViewType(i) == CONTENT_TYPE) {

            if (viewHolder instanceof ExperienceComitHolder) {
                ExperienceStep step = data.get(i);
                // A step shows as text when its add-content flag is set, and otherwise as an image
                // if its add-image flag is set; text steps read only the first ContentSelect of
                // their list.
                if (data.get(i).isAddContent()) {
                    final ExperienceComitHolder holder = ((ExperienceComitHolder) viewHolder);
                    final ContentSelect dateBean = data.get(i).getContentList().get(0);
                    // Both halves of the row are toggled on every bind because a recycled holder
                    // may still carry the other variant's visibility.
                    holder.linear_item.setVisibility(View.GONE);
                    holder.linear_textcontent.setVisibility(View.VISIBLE);//显示文本
                    EditText editText = holder.edit_steps;
                    // Tag the field with the position bound now, so a watcher left from an older
                    // bind can tell it no longer owns this field.
                    editText.setTag(i);

                    // Detach the previous watcher before setText; otherwise echoing this step's
                    // text would be written into the ContentSelect of whatever step the recycled
                    // holder showed before.
                    if (holder.textWatcher != null) {
                        editText.removeTextChangedListener(holder.textWatcher);
                    }
                    editText.setText(dateBean.getContent());  //回显
                    editText.setOnFocusChangeListener(holder);
                    holder.textWatcher = new MyTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            super.afterTextChanged(s);
                            // Store the text only while the field is still bound to position i and
                            // has focus, so programmatic changes and stale binds don't overwrite
                            // the step.
                            if ((Integer) holder.edit_steps.getTag() == i && holder.edit_steps.hasFocus()) {
                                dateBean.setContent(s.toString());
                            }
                        }
                    };
                    editText.addTextChangedListener(holder.textWatcher);


                    // While a finger is down on the field, the parent list is kept from taking the
                    // gesture so the text can scroll itself; returning false leaves normal
                    // EditText handling in place.
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            return false;
                        }
                    });
                    holder.iv_del_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read the live adapter position at click time instead of the bound i,
                            // since drags shift positions without rebinding; NO_POSITION means the
                            // holder is being removed.
                            int position = holder.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                showDelDialog(position);
                            }

                        }
                    });
                } else if (data.get(i).isAddImage()) {
                    final ExperienceComitHolder holder = ((ExperienceComitHolder) viewHolder);
                    holder.linear_item.setVisibility(View.VISIBLE);//显示图片
                    holder.linear_textcontent.setVisibility(View.GONE);
                    ImageSelect imageSelect = data.get(i).getAlbumUrls().get(0);
                    // The image is decoded from the first ImageSelect's local path on every bind.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageSelect.getLocalUrl());
                    holder.iv_album.setImageBitmap(bitmap);
                    holder.iv_del_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = holder.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                showDelDialog(position);
                            }
                        }
                    });

                }


            }
        } else {
            // The footer holder is its own click listener and dispatches on the clicked view's id.
            if (viewHolder instanceof FooterViewHolder) {
                ((FooterViewHolder) viewHolder).tv_image.setOnClickListener((FooterViewHolder) viewHolder);
                ((FooterViewHolder) viewHolder).tv_content.setOnClickListener((FooterViewHolder) viewHolder);
            }
        }
    }


    /**
     * Registers a callback on ExperienceCommitDel that deletes the position it reports, then opens
     * the dialog for position i.
     */
    private void showDelDialog(final int i) {

        ExperienceCommitDel.setmOnItemClickLitener(new ExperienceCommitDel.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {

                deiItemContent(position);
            }
        });
        ExperienceCommitDel.showDelDialog(activity, i);
    }

    @Override
    public int getItemCount() {
        // With no list the footer is still shown, so the count never drops below one.
        if (data == null)
            return getFooterCount();
        return (data.size() + getFooterCount());
    }

    //删除当前内容
    private void deiItemContent(int position) {
        // notifyDataSetChanged rebinds every row, which also refreshes the position tags and
        // watchers of the rows after the removed one.
        data.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {

        // The footer is the position equal to data.size(); for example, with three steps the count
        // is 4 and position 3 is the footer.
        if (position == getItemCount() - getFooterCount()) {
            return FOOTER_TYPE;
        }
        return CONTENT_TYPE;
    }


    private int getFooterCount() {
        return 1;
    }

    private int getHearderCount() {
        return 1;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tv_content;
        private final TextView tv_image;

        FooterViewHolder(@NonNull View view) {
            super(view);
            tv_content = view.findViewById(R.id.tv_content);
            tv_image = view.findViewById(R.id.tv_image);
        }

        @Override
        public void onClick(View v) {

            // tv_content appends an empty text step; tv_image sets
            // ReleaseExperienceActivity.isCover to false before opening photo selection.
            if (v.getId() == R.id.tv_content) {
                addContent();
            } else if (v.getId() == R.id.tv_image) {
                ReleaseExperienceActivity.isCover = false;
                PhotoDialogUtils.getGetInstance().showPhotoSelect(activity);
            }
        }
    }


    private void setData(List<ExperienceStep> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    /**
     * Wraps one picked photo (the local path from resultList plus its image and thumbnail urls) in
     * a new image step appended after the last step. Inserting at data.size() - 1 puts it just
     * before the footer, which moves down one row.
     */
    public void onActivityResult(String resultList, String thumbnailUrl, String imageUrl) {
        List<ImageSelect> list = new ArrayList<>();
        ImageSelect imageSelect = new ImageSelect();
        imageSelect.setLocalUrl(resultList);
        imageSelect.setImageUrl(imageUrl);
        imageSelect.setThumbnailUrl(thumbnailUrl);
        list.add(imageSelect);

        ExperienceStep experienceStep = new ExperienceStep();
        experienceStep.setAlbumUrls(list);
        data.add(experienceStep);
        experienceStep.setAddImage(true);
        notifyItemInserted(data.size() - 1);
        if (onItemScrollBottom != null) {
            onItemScrollBottom.onItemScrollBottom(true);
        }
    }

    /**
     * Unlike onActivityResult, the new image step gets no album list and triggers no scroll
     * callback.
     */
    public void addImage() {
        ExperienceStep experienceStep = new ExperienceStep();
        data.add(experienceStep);
        experienceStep.setAddImage(true);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * The new text step starts with one ContentSelect holding an empty string; binding reads it as
     * item 0 and the watcher fills it in.
     */
    public void addContent() {
        ExperienceStep experienceStep = new ExperienceStep();
        experienceStep.setAddContent(true);
        List<ContentSelect> list = new ArrayList<>();
        ContentSelect contentSelect = new ContentSelect();
        contentSelect.setContent("");
        list.add(contentSelect);
        experienceStep.setContentList(list);
        data.add(experienceStep);
        notifyItemInserted(data.size() - 1);
        if (onItemScrollBottom != null) {
            onItemScrollBottom.onItemScrollBottom(true);
        }
    }


    public interface OnItemScrollBottom {
        void onItemScrollBottom(boolean isBootom);
    }


    public class ExperienceComitHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, OnSelectItemClickListener {
        private final LinearLayout linear_textcontent;
        private final ImageView iv_del_text;
        private final ImageView iv_album;
        private final EditText edit_steps;
        RelativeLayout linear_item;
        private final ImageView iv_del_image;
        private MyTextWatcher textWatcher;

        public ExperienceComitHolder(View view) {
            super(view);
            linear_textcontent = view.findViewById(R.id.linear_textcontent);
            iv_del_text = view.findViewById(R.id.iv_del_text);
            iv_album = view.findViewById(R.id.iv_album);
            edit_steps = view.findViewById(R.id.edit_steps);
            iv_del_image = view.findViewById(R.id.iv_del_image);
            linear_item = view.findViewById(R.id.linear_item);

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }


        @Override
        public void onSelectItemClickListener(int position) {
            // Stores the position on the adapter and shows it in a long toast.
            mPosition = position;
            ToastUtils.showLong("mPosition" + mPosition);
        }
    }

    /**
     * Each call builds a new ItemTouchHelper around the callback below and attaches it to
     * recyclerView.
     */
    public void moveItem(RecyclerView recyclerView) {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpItemTouchHelper());
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public class SimpItemTouchHelper extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // With a LinearLayoutManager, steps drag only up or down and swiping is off. Other
            // layout managers allow dragging in all four directions and swiping toward END, which
            // onSwiped ignores.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT
                        | ItemTouchHelper.RIGHT, ItemTouchHelper.END);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // The footer, always the last position, can't be dragged.
            if (fromPosition == getItemCount() - 1) {
                return false;
            }
            // A drop on or past the footer is pulled back to the last step. For example, three
            // steps plus the footer give a count of 4, so dragging step 0 onto the footer makes
            // toPosition 2.
            if (toPosition >= (getItemCount() - 1)) {

                toPosition = getItemCount() - 2;
            }
            // Moving down swaps neighbours one at a time, so every item in between shifts up by
            // one. From 0 to 2 this swaps (0,1) then (1,2), leaving the dragged step at index 2.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    if (toPosition == data.size()) {
                        Collections.swap(data, i - 1, i);
                    } else {
                        Collections.swap(data, i, i + 1);
                    }
                }
            } else {
                // Moving up swaps the same way in reverse; for example, from 2 to 0 swaps (2,1)
                // then (1,0).
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // Reports one move from fromPosition to the clamped toPosition; returning true lets
            // the helper keep tracking the drag.
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up only after a notify
     * call.
     */
    public List<ExperienceStep> getData() {
        return data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Optional; the add methods check it for null before calling it.
     */
    public void setOnItemScrollBottom(OnItemScrollBottom onItemScrollBottom) {
        this.onItemScrollBottom = onItemScrollBottom;
    }
}
