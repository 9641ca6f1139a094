/*
 * Wraps another RecyclerView adapter and shows extra header views before its items and footer
 * views after them, in one list. Positions run headers first, then the wrapped adapter's items,
 * then footers. getItemViewType turns header and footer slots into negative view types, and
 * onCreateViewHolder turns those types back into the stored View. Only rows in the middle band are
 * bound, shifted down by the header count, so header and footer views are shown exactly as they
 * were added.
 */
package com.dorveza.dravevan.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Bookends <T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final T adapter;
	private final List<View> headers = new ArrayList<>();
	private final List<View> footers = new ArrayList<>();

	public Bookends(T adapter) {
		this.adapter = adapter;
    }

	public void addHeader(View header) {
		if (header == null) {
			throw new IllegalArgumentException("You can't have a null header!");
		}
		headers.add(header);
	}

	public void addFooter(View footer) {
		if (footer == null) {
			throw new IllegalArgumentException("You can't have a null footer!");
		}
		footers.add(footer);
	}

	private boolean isHeaderPosition(int position) {
		// Header view types run from -1000 up to -1000 plus the header count minus one, so with 2
		// headers only -1000 and -999 match.
		return position >= -1000 && position < headers.size() - 1000;
	}

	private boolean isFooterPosition(int position) {
		return position >= -2000 && position < footers.size() - 2000;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if (isHeaderPosition(viewType)) {
			// Adding 1000 undoes the header encoding, so type -999 gives header index 1.
			viewType = Math.abs(viewType + 1000);
			final View header = headers.get(viewType);
			viewHolder = new RecyclerView.ViewHolder(header) {};
		} else if (isFooterPosition(viewType)) {
			viewType = Math.abs(viewType + 2000);
			final View footer = footers.get(viewType);
			viewHolder = new RecyclerView.ViewHolder(footer) {};
		} else {
			viewHolder = adapter.onCreateViewHolder(parent, viewType);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position >= headers.size() && position < headers.size() + adapter.getItemCount()) {
			adapter.onBindViewHolder(holder, position - headers.size());
		}
	}

	@Override
	public int getItemCount() {
		return headers.size() + adapter.getItemCount() + footers.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	public int getItemViewType(int position) {
		// With 2 headers, 5 items and 1 footer, position 1 gives -999, position 3 gives the
		// wrapped adapter's type for its item 1, and position 7 gives 7 - 2000 - 2 - 5 = -2000,
		// which is footer index 0.
		return position < headers.size() ? position - 1000 : position < headers.size() + adapter.getItemCount() ? adapter.getItemViewType(position - headers.size()) : position - 2000 - headers.size() - adapter.getItemCount();
	}

}
