/*
 * Contract for one row type: the layout it inflates, the items it claims, and how it binds them.
 */
package com.gensee.librarybar.recyadapter;

public interface ItemViewDelegate<T>
{

    public int getItemViewLayoutId();

    public boolean isForViewType(T item, int position);

    public void convert(ViewHolder holder, T t, int position);

}
