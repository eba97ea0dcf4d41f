/*
 * Flattens a list of Categorizable items into rows of SectionHeader objects and items once, in the
 * constructor, and serves those rows to a RecyclerView. Each position's view type comes from
 * whether its row is a SectionHeader. Creating and binding are passed on to four abstract hooks
 * that a subclass fills in. Nothing here rebuilds the rows after construction.
 */
package com.zenteria.sectioned_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the items with a header row before each run of items of one category, as laid out by
 * SectionGenerator.
 */
public abstract class SectionedAdapter<T extends Categorizable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder tests only for HEADER_TYPE, so every other view type gets an item holder.
     */
    private static final int HEADER_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    /**
     * Headers and items in display order; an adapter position indexes this list directly.
     */
    private List<Object> rows;

    public SectionedAdapter(List<T> items) {
        this.rows = SectionGenerator.getSectionsForItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof SectionHeader ? HEADER_TYPE : ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return onCreateHeaderViewHolder(parent);
        }
        return onCreateItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof SectionHeader) {
            onBindHeaderViewHolder(holder, (SectionHeader) row);
        } else {
            // Any row that is not a SectionHeader is treated as a T; the cast is unchecked.
            onBindItemViewHolder(holder, (T) row);
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, SectionHeader header);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, T item);

    public static class SectionHeader {
        private String title;

        SectionHeader(String title) {
            this.title = title;
        }

        /**
         * The category shared by the items under this header.
         */
        public String getTitle() {
            return title;
        }
    }
}
