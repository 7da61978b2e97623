/*
 * Lets lists show any model by its title and report a click with the item and its position.
 */
package com.misalia.messefrankfurt.model;

/**
 * An item of a list, as ListItemViewHolder binds it.
 */
public interface IListContent {

    String getDisplayTitle();

    interface OnClickListener {
        void onClick(IListContent item, int position);
    }
}
