/*
 * Shows search-tip strings in a list, one text view per row. The layout id and the text view id
 * are resolved once in the constructor, and changeDataSet swaps the backing list and triggers a
 * redraw.
 */
package com.daltedex.fenritro.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.utils.ResUtil;

import java.util.List;

public class SearchTipsListAdapter extends BaseAdapter {
	private List mDataSet;
	private Context mContext;
	
	private int mItemLayoutId;
	private int mItemMainId;
	
	public SearchTipsListAdapter(Context context, List list) {
		mContext = context;
		
		mDataSet = list;
		
		cacheResourceIds();
	}

	private void cacheResourceIds() {
		mItemLayoutId = ResUtil.getLayoutId(mContext, "daltedex_comp_tf_searchtips_listitem");
		mItemMainId = ResUtil.getTypeId(mContext, "daltedex_search_text");
	}

	public void changeDataSet(List newData) {
		mDataSet = newData;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return (mDataSet == null) ? 0
				: mDataSet.size();
	}

	/**
	 * Elements are cast to String. A null list or an out-of-range position gives null, and getView
	 * then leaves the row's text unchanged.
	 */
	public String getItem(int position) {
		return ((position >= 0) && (position <= (getCount() - 1))
				&& (mDataSet != null) ? (String) mDataSet
				.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Recycled rows are reused; new ones are inflated without a parent.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			view = inflater.inflate(mItemLayoutId, null);
		} else {
			view = convertView;
		}

		String main = getItem(position);
		if (main != null) {
			((TextView) view.findViewById(mItemMainId)).setText(main);
		}

		return view;
	}
}
