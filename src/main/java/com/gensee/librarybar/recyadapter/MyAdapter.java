/*
 * Edits a list of steps, each a DataBean with a title, content text and a five-column grid of
 * images, followed by one footer row whose button appends an empty step. The footer is always the
 * last position: getItemCount is data.size() plus one, and getItemViewType returns FOOTER_TYPE
 * only for the final index. Text edits flow back into the beans through per-holder watchers that
 * write only while their field has focus and their bound position still matches the field's tag.
 * The image grid's select callback stores a position in mPosition, and onActivityResult later
 * appends the returned image to the step at that index and rebinds it.
 */
package com.gensee.librarybar.recyadapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.DataBean;
import com.gensee.librarybar.bean.ImageSelect;
import com.gensee.librarybar.httputils.MyTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final LayoutInflater inflater;
    private List<DataBean> data;
    /**
     * The two view types; only the last position uses FOOTER_TYPE.
     */
    public static final int CONTENT_TYPE = 0;
    public static final int FOOTER_TYPE = 1;
    /**
     * Set by a holder's image-grid callback and read by onActivityResult as the index of the step
     * that receives the image; it starts at 0.
     */
    private int mPosition;
    private Activity context;

    public MyAdapter(Activity context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty, so a new adapter shows only the footer.
        data = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

        if (viewType == CONTENT_TYPE)
        {
            return new ContentViewHolder(inflater.inflate(R.layout.item_release_step, parent, false));
        } else
        {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        int type = getItemViewType(position);
        if (type == CONTENT_TYPE)
        {
            if (holder instanceof ContentViewHolder)
            {
                final DataBean dataBean = data.get(position);
                final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                final EditText etTitle = contentViewHolder.et_stepname;
                // Tags record which position this holder now shows; the watchers compare against
                // them to ignore events from an earlier binding.
                contentViewHolder.et_stepname.setTag(position);
                contentViewHolder.edit_steps.setTag(position);
                etTitle.setText(dataBean.getTitle());
                etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (!hasFocus)
                        {
                            // A title of exactly one character shows the tv_not hint when the
                            // field loses focus; an empty title or one of two or more characters
                            // hides it.
                            if (etTitle.getText().toString().length() > 0 && etTitle.getText().toString().length() < 2) {
                                ((ContentViewHolder) holder).tv_not.setVisibility(View.VISIBLE);
                            }
                            else {
                               ((ContentViewHolder) holder).tv_not.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // Detaching the previous watcher keeps a recycled EditText from gathering one
                // watcher per bind, each writing into a different bean.
                if (contentViewHolder.titleWatcher != null)
                    etTitle.removeTextChangedListener(contentViewHolder.titleWatcher);
                etTitle.addTextChangedListener(contentViewHolder.titleWatcher = new MyTextWatcher()
                {
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        super.afterTextChanged(s);
                        // The setText call above runs while the previous binding's watcher is
                        // still attached; that watcher's captured position no longer matches the
                        // new tag, so it writes nothing.
                        if (((Integer) ((ContentViewHolder) holder).et_stepname.getTag()) == (position))
                        {
                            // 将新的文本设置进去
                            if (((ContentViewHolder) holder).et_stepname.hasFocus())
                                dataBean.setTitle(s.toString());

                        }

                    }
                });

                etTitle.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent)
                    {
                        // While a finger is down, the parent is asked not to intercept, so the
                        // EditText can scroll its own text instead of the list scrolling;
                        // ACTION_UP gives control back.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (MotionEvent.ACTION_UP == motionEvent.getAction())
                        {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // Returning false leaves the touch to the EditText's own handling of
                        // focus, cursor and scrolling.
                        return false;
                    }
                });

                EditText edit_steps = contentViewHolder.edit_steps;
                edit_steps.setText(dataBean.getContent());
                // Registers the holder's own focus handler on the content field.
                edit_steps.setOnFocusChangeListener(contentViewHolder);
                if (contentViewHolder.contentWatcher != null)
                    edit_steps.removeTextChangedListener(contentViewHolder.contentWatcher);
                edit_steps.addTextChangedListener(contentViewHolder.contentWatcher = new MyTextWatcher()
                {
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        super.afterTextChanged(s);
                        // Checks et_stepname's tag, which holds the same position as edit_steps'
                        // tag, to ignore the same stale-binding events as the title watcher.
                        if (((Integer) ((ContentViewHolder) holder).et_stepname.getTag()) == (position))
                        {
                            // 将新的文本设置进去
                            if (((ContentViewHolder) holder).edit_steps.hasFocus())
                                dataBean.setContent(s.toString());
                        }

                    }
                });
                //监控滑动与点击时间的冲突
                edit_steps.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent)
                    {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (MotionEvent.ACTION_UP == motionEvent.getAction())
                        {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                });


                // Each bind hands the holder's grid this step's image list, which can be null for
                // a step that has no images yet.
                contentViewHolder.albumAdapter.setData(data.get(position).getAlbumUrls());
            }
        } else
        {
            if (holder instanceof FooterViewHolder)
            {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The holder is its own click listener; its onClick acts only when the id is
                // tv_step.
                footerViewHolder.tv_step.setOnClickListener(footerViewHolder);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // With 3 steps the count is 4; if data is null, only the footer is counted.
        return data == null ? getFooterCount() : data.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        // With 3 steps, position 3 is the footer and positions 0 to 2 are steps.
        if (position == getItemCount() - 1)
        {
            return FOOTER_TYPE;
        }
        return CONTENT_TYPE;
    }

    private void setData(List<DataBean> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    public void onActivityResult(String localUrl, String imageUrl)
    {
        // mPosition must be a valid index into data; the new image is appended to the step's
        // existing list, or to a fresh list when the step has none.
        DataBean dataBean = data.get(mPosition);
        List<ImageSelect> albumUrls = dataBean.getAlbumUrls();
        if (albumUrls != null)
        {
            ImageSelect select = new ImageSelect();
            select.setImageUrl(imageUrl);
            select.setLocalUrl(localUrl);
            select.setShowDelect(true);
            albumUrls.add(select);
        } else
        {
            albumUrls = new ArrayList<>();
            ImageSelect select = new ImageSelect();
            select.setImageUrl(imageUrl);
            select.setLocalUrl(localUrl);
            select.setShowDelect(true);
            albumUrls.add(select);
        }
        // Needed when the list was created above, so the bean keeps it; otherwise it stores the
        // same list again.
        dataBean.setAlbumUrls(albumUrls);
        // Rebinds only this step, so its image grid receives the updated list.
        notifyItemChanged(mPosition);
    }

    /**
     * 添加步骤
     */
    public void add()
    {
        // With two steps, the new bean gets index 2 and the footer moves from position 2 to 3.
        DataBean dataBean = new DataBean();
        data.add(dataBean);
        // the new step sits just before the footer
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Returns the live list, which already holds every edit the watchers have written.
     */
    public List<DataBean> getData()
    {
        return data;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private final TextView tv_step;

        FooterViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tv_step = itemView.findViewById(R.id.tv_step);

        }

        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.tv_step)
            {
                add();
            }
        }
    }


    /**
     * Each holder owns one AlbumAdapter, created once and refilled on every bind, and remembers
     * its two watchers so the next bind can detach them.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, OnSelectItemClickListener
    {
        private final EditText et_stepname;
        private final EditText edit_steps;
        private final RecyclerView recycle_image;
        private AlbumAdapter albumAdapter;
        private TextView tv_not;
        private MyTextWatcher titleWatcher;
        private MyTextWatcher contentWatcher;


        ContentViewHolder(@NonNull View itemView)
        {
            super(itemView);
            et_stepname = itemView.findViewById(R.id.et_stepname);
            edit_steps = itemView.findViewById(R.id.edit_steps);
            recycle_image = itemView.findViewById(R.id.recycle_image);
            tv_not = itemView.findViewById(R.id.tv_not);
            // The holder passes itself as both the constructor argument and the select listener,
            // so grid selections land in onSelectItemClickListener below.
            albumAdapter = new AlbumAdapter(MyAdapter.this.context, this);
            albumAdapter.setOnSelectItemClickListener(this);
            recycle_image.setAdapter(albumAdapter);
            //网格布局，每行5列
            recycle_image.setLayoutManager(new GridLayoutManager(MyAdapter.this.context, 5));
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Focus changes of the step fields need no handling here.
        }

        @Override
        public void onSelectItemClickListener(int position)
        {
            // Stored on the outer adapter, so only the most recent selection from any step is
            // kept.
            mPosition = position;
        }
    }

    private void setFooterCount()
    {
    }

    /**
     * Always one footer row.
     */
    private int getFooterCount()
    {
        return 1;
    }
}
