package com.daltedex.fenritro.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.fenritro.lifeservice.element.RechargeOption;
import com.daltedex.utils.ResUtil;

import java.util.List;

/**
 * Top-up choices for the option dialog: the carrier's plans once queried, else the default
 * options. The checked row is marked; the price ("alt") is shown only for queried plans.
 */
public class RechargeOptionListAdapter extends BaseAdapter {
	private Context mContext;
	private List mDefaultList;
	private List mRechargeList;
	private boolean mAltVisible;
	/**
	 * -1 checks no row; any index outside the list also marks none.
	 */
	private int mCurrentCheckIndex = -1;

	private int mItemLayoutId;
	private int mItemMainId;
	private int mItemAltId;
	private int mItemCheckId;

	public RechargeOptionListAdapter(Context context, List defaultList, List rechargeList, boolean altVisible) {
		mContext = context;
		mDefaultList = defaultList;
		mRechargeList = rechargeList;
		mAltVisible = altVisible;
		mItemLayoutId = ResUtil.getLayoutId(mContext, "daltedex_comp_tf_recharge_option_listitem");
		mItemMainId = ResUtil.getTypeId(mContext, "daltedex_recharge_option_main");
		mItemAltId = ResUtil.getTypeId(mContext, "daltedex_recharge_option_alt");
		mItemCheckId = ResUtil.getTypeId(mContext, "daltedex_recharge_option_check");
	}

	/**
	 * None of the setters redraw the list; the caller has to call notifyDataSetChanged afterwards.
	 */
	public void setRechargeOptionList(List list) {
		mRechargeList = list;
	}

	public void setAltTextVisible(boolean visible) {
		mAltVisible = visible;
	}

	public void setCurrentCheckIndex(int index) {
		mCurrentCheckIndex = index;
	}

	private List getList() {
		// The queried plans win whenever they are set; setting them to null falls back to the
		// defaults.
		return mRechargeList != null ? mRechargeList : mDefaultList;
	}

	public int getCount() {
		// With neither list set there are no rows.
		return getList() == null ? 0 : getList().size();
	}

	public RechargeOption getItem(int position) {
		// Every element of either list must be a RechargeOption, or this cast throws.
		return (RechargeOption) getList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row has all three of its fields reset below, so nothing carries over from its
		// previous position.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mItemLayoutId, null);
		RechargeOption option = getItem(position);
		((TextView) view.findViewById(mItemMainId)).setText(option.getMain());
		TextView alt = (TextView) view.findViewById(mItemAltId);
		alt.setText(option.getAlt());
		alt.setVisibility(mAltVisible ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the mark's space on unchecked rows too, so the text lines up across
		// rows.
		view.findViewById(mItemCheckId).setVisibility(position == mCurrentCheckIndex ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
