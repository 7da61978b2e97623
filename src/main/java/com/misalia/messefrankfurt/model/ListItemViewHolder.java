/*
 * Caches the title view of one row. Each bind sets the row's text, selected state and click
 * handler, so a recycled row takes the new item's values.
 */
package com.misalia.messefrankfurt.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.messefrankfurt.R;

public class ListItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitleView;

    /**
     * The view type is the adapter's, which RecyclerView keeps itself.
     */
    public ListItemViewHolder(View view, int viewType) {
        super(view);
        mTitleView = view.findViewById(R.id.title);
    }

    public void bindToItem(IListContent item,
                           int position,
                           IListContent.OnClickListener clickListener,
                           boolean isSelect) {
        mTitleView.setText(item.getDisplayTitle());
        itemView.setSelected(isSelect);
        // A null listener clears the handler that an earlier item set. The lambda captures the
        // position at bind time.
        itemView.setOnClickListener(clickListener == null ? null : v -> clickListener.onClick(item, position));
    }
}
