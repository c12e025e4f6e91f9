/*
 * Backs a list of search-history keywords. The constructor stores the list and looks up the row
 * layout and text-view ids once. changeDataSet swaps the list and refreshes the view, and getView
 * inflates or reuses a row and writes the keyword from getItem into it. Elements of the raw list
 * are cast to String when they are read.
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

public class SearchHistoryListAdapter extends BaseAdapter {

	private Context mContext = null;

	private List mDataSet = null;

	private int mItemLayoutId;

	private int mItemMainId;

    public SearchHistoryListAdapter(Context context, List dataSet) {
		super();

		mContext = context;

		mDataSet = dataSet;

		cacheResourceIds();
	}

	private void cacheResourceIds() {
		mItemLayoutId = ResUtil.getLayoutId(mContext,
				"daltedex_comp_tf_searchhistory_listitem");

		mItemMainId = ResUtil.getTypeId(mContext,
				"daltedex_search_text");
	}

    public void changeDataSet(List dataSet) {
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mDataSet == null ? 0 : mDataSet.size();
    }

	@Override
	public String getItem(int position) {

		String selectItem = null;

        // A position out of range or a null list gives null; e.g. position 3 in a three-item list
        // returns null.
        if (position >= 0 && position <= getCount() - 1 && mDataSet != null) {
            selectItem = (String) mDataSet.get(position);
		}

		return selectItem;
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;

        // A recycled convertView is reused as it is; only a null one is inflated.
        if (item == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            item = inflater.inflate(mItemLayoutId, null);
		}

        String keyword = getItem(position);
        // For a null keyword, a reused row keeps its previous text.
        if (keyword != null) {
            TextView main = (TextView) item.findViewById(mItemMainId);
            main.setText(keyword);
        }

        return item;
	}
}
