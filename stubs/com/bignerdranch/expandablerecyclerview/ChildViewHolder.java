// Stand-in for the expandable-recyclerview library's ChildViewHolder (the served 3.0.0-RC1 is built
// on the old support library): the view holder of a child row under an expanded parent.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
