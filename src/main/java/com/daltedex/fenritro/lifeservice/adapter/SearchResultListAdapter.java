/*
 * Feeds web search hits into a list. Each row shows the shop name with matched characters
 * recolored, a distance with one decimal and a km suffix, and coupon and deal badges. Layout, view
 * and color ids are resolved by name once in the constructor and reused by every getView call.
 * changeDataSet swaps the backing list and asks the list to redraw. Positions outside the list
 * give no item, so such rows are returned without being bound.
 */
package com.daltedex.fenritro.lifeservice.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;
import com.daltedex.fenritro_oem_module.sdk.element.WebHitInfo;
import com.daltedex.fenritro_oem_module.sdk.element.WebSearchResult;
import com.daltedex.utils.ResUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultListAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements getItem casts to WebSearchResult; a null list counts as empty.
	 */
	private List mDataSet;
	private Context mContext;
	
	private int mItemLayoutId;
	private int mItemMainId;
	private int mItemSubId;
	private int mItemDistanceId;
	private int mItemCouponId;
	private int mItemDealId;
	private int mHitinfoColorId;
	
	public SearchResultListAdapter(Context context, List dataList) {
		mContext = context;
		mDataSet = dataList;
		cacheResourceIds();
	}

	/**
	 * Looks every id up by its resource name here, so getView does no name lookups per row.
	 */
	private void cacheResourceIds() {
		mItemLayoutId = ResUtil.getLayoutId(mContext, "daltedex_comp_tf_searchresult_listitem");
		mItemMainId = ResUtil.getTypeId(mContext, "daltedex_search_shop");
		mItemSubId = ResUtil.getTypeId(mContext, "daltedex_search_shop_short");
		mItemDistanceId = ResUtil.getTypeId(mContext, "daltedex_search_distance");
		mItemCouponId = ResUtil.getTypeId(mContext, "daltedex_search_coupon");
		mItemDealId = ResUtil.getTypeId(mContext, "daltedex_search_deal");
		mHitinfoColorId = ResUtil.getColorId(mContext, "daltedex_lifeservice_searchitem_hitinfo_textcolor");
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
	 * Returns null for any position outside 0..getCount()-1 instead of throwing, and getView then
	 * skips binding.
	 */
	public WebSearchResult getItem(int position) {
		return ((position >= 0) && (position <= (getCount() - 1))
				&& (mDataSet != null) ? (WebSearchResult) mDataSet
				.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row is reused when the list offers one; new rows are inflated without a
		// parent.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			view = inflater.inflate(mItemLayoutId, null);
		} else {
			view = convertView;
		}

		WebSearchResult result = getItem(position);
		if (result != null) {
			String shopNameWithBranch = result.getShopName();
			// Offset where the branch part starts, just after the first space: "Cafe Main" gives
			// 5. With no space, indexOf returns -1, so the offset is 0.
			int branchIndex = TextUtils.isEmpty(shopNameWithBranch) ? 0 : shopNameWithBranch.indexOf(" ") + 1;
			SpannableString spanString = null;
			
			if (!TextUtils.isEmpty(shopNameWithBranch)) {
				spanString = new SpannableString(shopNameWithBranch);
			}
			
			List<WebHitInfo> hitinfoList = result.getHitInfo();
			for (WebHitInfo hit : hitinfoList) {
				String field = hit.getField();
				int begin = hit.getBegin();
				int end = hit.getEnd();
				// Hits on the name field index the full string as it is.
				if (field.equals("name")) {
					if (spanString != null) {
						spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(mHitinfoColorId)),
								begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else if (field.equals("short")) {
					// Hits on the short field count from the branch part, so they are shifted by
					// branchIndex: a hit of 0..4 on "Main" becomes 5..9 in "Cafe Main".
					if (spanString != null) {
						spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(mHitinfoColorId)),
								begin + branchIndex, end + branchIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			
			// When the shop name is empty, the main text view keeps whatever text the recycled row
			// already had.
			if (spanString != null) {
				((TextView) view.findViewById(mItemMainId)).setText(spanString);
			}
			
			// NOTE: show distance when it is greater than 0 & only in one city
            TextView distanceView = ((TextView) view.findViewById(mItemDistanceId));
            // Divides the distance by 1000 and formats it with one decimal place under a km
            // suffix. The text is set even when the view is hidden below.
            double temp = result.getDistance() / 1000;
            DecimalFormat df = new DecimalFormat("0.0");
            String distanceKm = df.format(temp);// keep one decimal
            distanceView.setText(distanceKm + "km");

            // Both city values are read from storage through the dex loader. The distance shows
            // only when both exist, are equal and the distance is above zero.
            String user_city = CorePackageManager.getDexLoader().storageGetItem("city");
            String native_city = CorePackageManager.getDexLoader().storageGetItem("native_param_city");

            boolean only_in_one_city = (user_city != null && native_city != null && user_city.equals(native_city));
            if (result.getDistance() > 0 && only_in_one_city){// show distance
                distanceView.setVisibility(View.VISIBLE);
            }else{// not show distance
                // INVISIBLE rather than GONE keeps the space the view takes, so the row layout
                // stays the same whether or not the distance shows.
                distanceView.setVisibility(View.INVISIBLE);
            }

			// Each badge is set to one state or the other on every bind, so a recycled row never
			// keeps the previous shop's badges.
			if (result.hasCoupon()) {
				view.findViewById(mItemCouponId).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(mItemCouponId).setVisibility(View.INVISIBLE);
			}
			
			if (result.hasDeal()) {
				view.findViewById(mItemDealId).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(mItemDealId).setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}
}
