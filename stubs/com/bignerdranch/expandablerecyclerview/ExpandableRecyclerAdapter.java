// Stand-in for the expandable-recyclerview library's ExpandableRecyclerAdapter (the served 3.0.0-RC1
// is built on the old support library): a RecyclerView adapter over a list of parents, each shown
// as a row followed, while it is expanded, by one row per child.
package com.bignerdranch.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the parent list as a flat list of rows, each parent row followed, while it is expanded, by
 * one row per child, and maps a flat position back to a parent position by counting the parent
 * rows up to it. A tap on a parent row reaches updateExpandedParent through the listener that
 * every created parent holder is given; that method inserts or removes the child rows and reports
 * the range to RecyclerView. The library's adapter can also expand or collapse parents from code
 * and report single parent or child insertions, removals and moves. This stub has none of these,
 * so a parent's expanded state changes only by taps on its row, and the list changes only through
 * notifyParentDataSetChanged or notifyParentChanged.
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    /** Told when a parent is expanded or collapsed by its row, with its position in the parent list. */
    public interface ExpandCollapseListener {
        void onParentExpanded(int parentPosition);

        void onParentCollapsed(int parentPosition);
    }

    /** One shown row: a parent (with its expanded flag) or one child of a parent. */
    private final class Row {
        final P parent;
        final C child;
        final int childPosition;
        boolean expanded;

        Row(P parent, boolean expanded) {
            this.parent = parent;
            this.child = null;
            this.childPosition = -1;
            this.expanded = expanded;
        }

        Row(P parent, C child, int childPosition) {
            this.parent = parent;
            this.child = child;
            this.childPosition = childPosition;
        }

        boolean isParent() {
            return childPosition < 0;
        }
    }

    protected List<P> parentList;
    private List<Row> flatItemList;
    private ExpandCollapseListener expandCollapseListener;

    private final ParentViewHolder.ParentViewHolderExpandCollapseListener parentViewHolderListener =
            new ParentViewHolder.ParentViewHolderExpandCollapseListener() {
                @Override
                public void onParentExpanded(int flatParentPosition) {
                    updateExpandedParent(flatParentPosition, true);
                }

                @Override
                public void onParentCollapsed(int flatParentPosition) {
                    updateExpandedParent(flatParentPosition, false);
                }
            };

    public ExpandableRecyclerAdapter(List<P> parentList) {
        this.parentList = parentList;
        this.flatItemList = generateFlattenedParentChildList(new HashMap<>(), false);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    /** The list the adapter shows; after changing it, call {@link #notifyParentDataSetChanged}. */
    public List<P> getParentList() {
        return parentList;
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener;
    }

    public int getParentViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    @Override
    public int getItemCount() {
        return flatItemList.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        Row row = flatItemList.get(flatPosition);
        int parentPosition = getNearestParentPosition(flatPosition);
        return row.isParent() ? getParentViewType(parentPosition) : getChildViewType(parentPosition, row.childPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH parentViewHolder = onCreateParentViewHolder(viewGroup, viewType);
            parentViewHolder.setParentViewHolderExpandCollapseListener(parentViewHolderListener);
            return parentViewHolder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        Row row = flatItemList.get(flatPosition);
        int parentPosition = getNearestParentPosition(flatPosition);
        if (row.isParent()) {
            PVH parentViewHolder = (PVH) holder;
            parentViewHolder.setMainItemClickToExpand();
            parentViewHolder.setExpanded(row.expanded);
            onBindParentViewHolder(parentViewHolder, parentPosition, row.parent);
        } else {
            onBindChildViewHolder((CVH) holder, parentPosition, row.childPosition, row.child);
        }
    }

    /**
     * Rebuilds the rows from the parent list. With preserveExpansionState a parent that is still in
     * the list keeps its expanded state; new parents (and all of them otherwise) start as
     * {@link Parent#isInitiallyExpanded()} says.
     */
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        Map<P, Boolean> expansionState = new HashMap<>();
        if (preserveExpansionState) {
            for (Row row : flatItemList) {
                if (row.isParent()) {
                    expansionState.put(row.parent, row.expanded);
                }
            }
        }
        flatItemList = generateFlattenedParentChildList(expansionState, preserveExpansionState);
        notifyDataSetChanged();
    }

    /** Rebinds the parent at parentPosition and, while it is expanded, its children. */
    public void notifyParentChanged(int parentPosition) {
        int flatParentPosition = getFlatParentPosition(parentPosition);
        Row parentRow = flatItemList.get(flatParentPosition);
        P parent = parentList.get(parentPosition);
        boolean expanded = parentRow.expanded;
        int oldChildCount = expanded ? childRowCount(flatParentPosition) : 0;
        for (int i = 0; i < oldChildCount; i++) {
            flatItemList.remove(flatParentPosition + 1);
        }
        Row newParentRow = new Row(parent, expanded);
        flatItemList.set(flatParentPosition, newParentRow);
        int newChildCount = expanded ? addChildRows(flatParentPosition, parent) : 0;

        notifyItemRangeChanged(flatParentPosition, 1 + Math.min(oldChildCount, newChildCount));
        if (newChildCount > oldChildCount) {
            notifyItemRangeInserted(flatParentPosition + 1 + oldChildCount, newChildCount - oldChildCount);
        } else if (oldChildCount > newChildCount) {
            notifyItemRangeRemoved(flatParentPosition + 1 + newChildCount, oldChildCount - newChildCount);
        }
    }

    private void updateExpandedParent(int flatParentPosition, boolean expand) {
        if (flatParentPosition < 0 || flatParentPosition >= flatItemList.size()) {
            return;
        }
        Row parentRow = flatItemList.get(flatParentPosition);
        if (!parentRow.isParent() || parentRow.expanded == expand) {
            return;
        }
        parentRow.expanded = expand;
        if (expand) {
            int count = addChildRows(flatParentPosition, parentRow.parent);
            if (count > 0) {
                notifyItemRangeInserted(flatParentPosition + 1, count);
            }
        } else {
            int count = childRowCount(flatParentPosition);
            for (int i = 0; i < count; i++) {
                flatItemList.remove(flatParentPosition + 1);
            }
            if (count > 0) {
                notifyItemRangeRemoved(flatParentPosition + 1, count);
            }
        }
        if (expandCollapseListener != null) {
            int parentPosition = getNearestParentPosition(flatParentPosition);
            if (expand) {
                expandCollapseListener.onParentExpanded(parentPosition);
            } else {
                expandCollapseListener.onParentCollapsed(parentPosition);
            }
        }
    }

    private List<Row> generateFlattenedParentChildList(Map<P, Boolean> expansionState, boolean preserve) {
        List<Row> rows = new ArrayList<>();
        for (P parent : parentList) {
            Boolean saved = preserve ? expansionState.get(parent) : null;
            boolean expanded = saved != null ? saved : parent.isInitiallyExpanded();
            rows.add(new Row(parent, expanded));
            if (expanded) {
                List<C> children = parent.getChildList();
                if (children != null) {
                    for (int i = 0; i < children.size(); i++) {
                        rows.add(new Row(parent, children.get(i), i));
                    }
                }
            }
        }
        return rows;
    }

    /** Inserts the child rows of parent after its row; returns how many. */
    private int addChildRows(int flatParentPosition, P parent) {
        List<C> children = parent.getChildList();
        if (children == null) {
            return 0;
        }
        for (int i = 0; i < children.size(); i++) {
            flatItemList.add(flatParentPosition + 1 + i, new Row(parent, children.get(i), i));
        }
        return children.size();
    }

    private int childRowCount(int flatParentPosition) {
        int count = 0;
        for (int i = flatParentPosition + 1; i < flatItemList.size() && !flatItemList.get(i).isParent(); i++) {
            count++;
        }
        return count;
    }

    /** Position in the parent list of the parent of the row at flatPosition (or of that parent row). */
    int getNearestParentPosition(int flatPosition) {
        int parentPosition = -1;
        for (int i = 0; i <= flatPosition; i++) {
            if (flatItemList.get(i).isParent()) {
                parentPosition++;
            }
        }
        return parentPosition;
    }

    private int getFlatParentPosition(int parentPosition) {
        int parentCount = -1;
        for (int i = 0; i < flatItemList.size(); i++) {
            if (flatItemList.get(i).isParent() && ++parentCount == parentPosition) {
                return i;
            }
        }
        return -1;
    }
}
