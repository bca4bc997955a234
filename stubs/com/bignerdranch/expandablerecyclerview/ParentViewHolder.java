// Stand-in for the expandable-recyclerview library's ParentViewHolder (the served 3.0.0-RC1 is
// built on the old support library): the view holder of a parent row, which a click expands or
// collapses.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** The adapter's hook, told when this row asks to expand or collapse. */
    interface ParentViewHolderExpandCollapseListener {
        void onParentExpanded(int flatParentPosition);

        void onParentCollapsed(int flatParentPosition);
    }

    private ParentViewHolderExpandCollapseListener expandCollapseListener;
    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /** Makes a click on the whole row toggle it. */
    public void setMainItemClickToExpand() {
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    void setParentViewHolderExpandCollapseListener(ParentViewHolderExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    /** Expands the row and has the adapter show its children. */
    protected void expandView() {
        setExpanded(true);
        if (expandCollapseListener != null) {
            expandCollapseListener.onParentExpanded(getBindingAdapterPosition());
        }
    }

    /** Collapses the row and has the adapter remove its children. */
    protected void collapseView() {
        setExpanded(false);
        if (expandCollapseListener != null) {
            expandCollapseListener.onParentCollapsed(getBindingAdapterPosition());
        }
    }
}
