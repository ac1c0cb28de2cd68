/*
 * Wraps whatever adapter is set in FooterAdapter. The wrapper reports the wrapped items, pads the
 * last item row with blank cells, then adds one full row of cells per footer, and GridView lays
 * these out like ordinary cells. Adding or removing a footer notifies the wrapper so the grid
 * refreshes. Only footers are supported.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width footer rows after its items. Each footer sits in a
 * HeaderFooterWrapper in the first cell of its own row; the other cells of that row stay empty.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Wrappers in display order; a wrapper's index here is its row after the items.
	 */
	private final List<HeaderFooterWrapper> footers = new ArrayList<HeaderFooterWrapper>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v) {
		HeaderFooterWrapper wrapper = new HeaderFooterWrapper(this, getContext());
		wrapper.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Works before or after setAdapter, since the wrapper reads this list each time it counts.
		footers.add(wrapper);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	public void removeFooterView(View v) {
		for (HeaderFooterWrapper wrapper : footers) {
			// Matches by identity on the wrapper's only child; the loop stops at the first match,
			// so iteration does not continue after the list is changed.
			if (wrapper.getChildAt(0) == v) {
				wrapper.removeView(v);
				footers.remove(wrapper);
				break;
			}
		}
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter clears the grid; otherwise the caller's adapter is reached only through
		// the wrapper, so getAdapter returns the wrapper.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	private class FooterAdapter extends BaseAdapter {
		final ListAdapter adapter;

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards the wrapped adapter's changes so the grid refreshes when the caller's data
			// changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// getNumColumns can be -1 before the grid has laid out, so at least one column is
			// assumed.
			return Math.max(1, getNumColumns());
		}

		// The items' count rounded up to whole rows
		private int itemCells() {
			int columns = columns();
			// Example: 5 items in 3 columns give (5 + 2) / 3 * 3 = 6 cells, one of them a blank
			// padding cell.
			return (adapter.getCount() + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			// With that grid and one footer the count is 6 + 3 = 9: position 5 is blank, 6 holds
			// the footer, 7 and 8 are blank.
			return itemCells() + footers.size() * columns();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Footer and padding cells are never enabled, so they take no clicks.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE keeps footer and blank cells out of recycling, so a footer
			// wrapper is never handed to the caller's adapter as convertView.
			return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			int footerCell = position - itemCells();
			// Only the first cell of each footer row holds a wrapper, and footerCell / columns is
			// its index in footers.
			if (footerCell >= 0 && footerCell % columns() == 0) {
				return footers.get(footerCell / columns());
			}
			// Padding cells get a new view on each call; INVISIBLE keeps their space.
			View empty = new View(getContext());
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
