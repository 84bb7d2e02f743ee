/*
 * A small stand-in for CommonsWare's cwac-merge MergeAdapter (no registry serves it), written from
 * this project's callers: a ListAdapter showing added views and adapters one after the other, in
 * the order they were added, plus a lookup of an added row by its view id.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    /** One piece of the merged list: an adapter, or a single view with its enabled flag. */
    private static final class Piece {
        final ListAdapter adapter;
        final View view;
        final boolean enabled;

        Piece(ListAdapter adapter, View view, boolean enabled) {
            this.adapter = adapter;
            this.view = view;
            this.enabled = enabled;
        }

        int getCount() {
            return adapter != null ? adapter.getCount() : 1;
        }
    }

    private final List<Piece> pieces = new ArrayList<Piece>();

    /** Passes the changes of the added adapters on to this adapter's observers. */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public MergeAdapter() {
    }

    /** Adds a view as one row that is not enabled (not clickable). */
    public void addView(View view) {
        addView(view, false);
    }

    /** Adds a view as one row, enabled (clickable) or not. */
    public void addView(View view, boolean enabled) {
        pieces.add(new Piece(null, view, enabled));
        notifyDataSetChanged();
    }

    /** Adds all rows of an adapter; its changes are passed on. */
    public void addAdapter(ListAdapter adapter) {
        boolean observed = false;
        for (Piece piece : pieces) {
            observed |= piece.adapter == adapter;
        }
        pieces.add(new Piece(adapter, null, false));
        if (!observed) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    /** The added view whose id is viewId, or null when no added view has that id. */
    public View getRowView(int viewId) {
        for (Piece piece : pieces) {
            if (piece.view != null && piece.view.getId() == viewId) {
                return piece.view;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (Piece piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.adapter != null ? piece.adapter.getItem(position) : piece.view;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        int local = position;
        for (Piece piece : pieces) {
            int size = piece.getCount();
            if (local < size) {
                return piece.adapter != null ? piece.adapter.getItemId(local) : position;
            }
            local -= size;
        }
        return -1;
    }

    /**
     * Each adapter's view types, one after the other. The added views are never recycled, so
     * they take no type of their own.
     */
    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (Piece piece : pieces) {
            if (piece.adapter != null) {
                total += piece.adapter.getViewTypeCount();
            }
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (Piece piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                if (piece.adapter == null) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = piece.adapter.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            if (piece.adapter != null) {
                typeOffset += piece.adapter.getViewTypeCount();
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Piece piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.adapter != null ? piece.adapter.isEnabled(position) : piece.enabled;
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Piece piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                return piece.adapter != null
                        ? piece.adapter.getView(position, convertView, parent) : piece.view;
            }
            position -= size;
        }
        return null;
    }
}
