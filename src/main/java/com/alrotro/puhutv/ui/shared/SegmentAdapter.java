package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.ui.components.ContentPageListener;

import java.util.List;

/**
 * Title posters of one home segment row. The list is the segment's own, which the row extends as
 * pages arrive; its last item may be a loading or retry footer.
 */
public class SegmentAdapter extends RecyclerView.Adapter<TitleItemViewHolder> {

    private final Context context;
    private final List<Title> titles;
    private final ContentPageListener pageListener;
    private final int itemWidth;
    private final String displayName;
    private final int index;

    /**
     * An itemWidth of 0 lets each poster take the default home title width.
     */
    public SegmentAdapter(Context context, List<Title> titles, ContentPageListener pageListener, int itemWidth, String displayName, int index) {
        this.context = context;
        this.titles = titles;
        this.pageListener = pageListener;
        this.itemWidth = itemWidth;
        this.displayName = displayName;
        this.index = index;
    }

    /**
     * Drops the loading or retry item at the end, if there is one; the caller refreshes the list.
     */
    public void removeFooterItem() {
        if (!titles.isEmpty() && !titles.get(titles.size() - 1).hasData()) {
            titles.remove(titles.size() - 1);
        }
    }

    @Override
    public TitleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(TitleItemViewHolder.getLayoutResource(), parent, false);
        return new TitleItemViewHolder(view, context, itemWidth);
    }

    @Override
    public void onBindViewHolder(TitleItemViewHolder holder, int position) {
        Title title = titles.get(position);
        holder.bind(title, displayName, position, index);
        // Reaching the loading footer asks the row for its next page.
        if (title.isLoading() && pageListener != null) {
            pageListener.loadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
