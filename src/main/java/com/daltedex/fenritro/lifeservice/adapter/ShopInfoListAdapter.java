/*
 * Lists nearby shops, each row showing a logo, name, branch and distance, and opens a detail
 * screen when a row's shop area is tapped. The constructor builds a LifeServiceListItemModel over
 * three column keywords and resolves resource ids. It then creates one click listener that every
 * row shares. getView reuses or inflates a row, and createShopItemView fills it and stores the
 * ShopInfo as the shop area's tag, which the listener reads back on click. When a preference
 * allows it, each tap is also recorded as a usage event before launch.
 */
package com.daltedex.fenritro.lifeservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceSearchDetailActivity;
import com.daltedex.fenritro.lifeservice.element.ShopInfo;
import com.daltedex.fenritro.lifeservice.model.LifeServiceListItemModel;
import com.daltedex.fenritro.utils.AsyncImageLoader;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro.websearch.PermissionQueryDialog;
import com.daltedex.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopInfoListAdapter extends BaseAdapter {
	public static final int MAIN_TAG = 0;
	public static final int CALL_TAG = 1;
	
	private ArrayList mDataSet;
	private Context mContext;
	private View.OnClickListener mItemViewClickListener = null;
	private LifeServiceListItemModel mListItemModel;

	private int mItemLayoutId;
	private int mItemMainId;
	/**
	 * Factor group of the row bound most recently; each createShopItemView call replaces it.
	 */
	private LifeServiceListItemModel.FactorGroup mItemFactorGroup;
	private int mInitialId;
	private int mInitialLetterId;
    private int mPhotoId;
	int mShopAreaId;
    private int defResId;

	public ShopInfoListAdapter(Context context, ArrayList dataList) {
		mContext = context;

        mDataSet = dataList;
		// Keyword order sets the factor index: 0 is the name, 1 the branch, 2 the distance. This
		// matches the value array built in createShopItemView.
		String[] columnKeywords = new String[] {"daltedex_shop_main", "daltedex_shop_branch",
				"daltedex_shop_distance"};
		mListItemModel = new LifeServiceListItemModel(mContext, columnKeywords);
		// Default drawable id handed to the image loader with each logo request.
		defResId = ResUtil.getDrawableId(mContext, "daltedex_search_detail_logo_default");

        cacheResourceIds();
        // The listener has to exist before any row is bound, because createShopItemView attaches
        // it to each shop area.
        setupViewListener();
	}
	
	private void cacheResourceIds() {
		// Nearby list item layout
		mItemLayoutId = ResUtil.getLayoutId(mContext, "daltedex_comp_tf_nearby_listitem");;
		
		mItemMainId = ResUtil.getTypeId(mContext, "daltedex_item_main");
		mInitialId = ResUtil.getTypeId(mContext, "daltedex_initial_area");
		mShopAreaId = ResUtil.getTypeId(mContext, "daltedex_shop_area");
        mInitialLetterId = ResUtil.getTypeId(mContext, "daltedex_initial_letter");
        mPhotoId = ResUtil.getTypeId(mContext, "daltedex_shop_photo");
	}

	private void createShopItemView(ShopInfo shopInfo, View itemView) {
		// Hide initial view and show item view
		View initialLayout = itemView.findViewById(mInitialId);
		View shopAreaLayout = itemView.findViewById(mShopAreaId);
		// The nearby row layout also holds an initial-letter area; shop rows hide it and show the
		// shop area.
		initialLayout.setVisibility(View.GONE);
		shopAreaLayout.setVisibility(View.VISIBLE);
		
		// A fresh factor group is built from this row's views on every bind, so a recycled row
		// takes the new shop's values.
		mItemFactorGroup = mListItemModel.createFactorGroup(itemView);
		String shopName = shopInfo.getShopName();
		String branchName = shopInfo.getShopBranch();
		String distance = shopInfo.getDistance();
		String logoPath = shopInfo.getShopLogoUrl();


        ImageView img = (ImageView) itemView.findViewById(mPhotoId);

		// Loads the logo into this row's image view, passing defResId as the default image.
		AsyncImageLoader.getInst().displayImage(logoPath, img,defResId,0);

		Object[] valueGroup = new Object[] {shopName, branchName, distance};
		mItemFactorGroup.setViewGroupValue(valueGroup);

		TextView shopNameView = (TextView) mItemFactorGroup.getFactorView(0);
		// Names longer than 15 characters use 12 sp text and others use 15 sp. Both branches set a
		// size, so a recycled row does not keep the previous size.
		if(shopName.length()>15){
			shopNameView.setTextSize(12);
		}else{
			shopNameView.setTextSize(15);
		}
		// The tag carries the ShopInfo to the shared listener, which has no other way to know
		// which row was tapped.
		shopAreaLayout.setTag(shopInfo);
        shopAreaLayout.setOnClickListener(mItemViewClickListener);
	}

    private void setupViewListener() {
        mItemViewClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				 // Acts only when the clicked view has the shop area id.
				 if (v.getId() == mShopAreaId) {
                    Intent intent = new Intent(mContext, CTLifeServiceSearchDetailActivity.class);
					ShopInfo shopInfo = (ShopInfo) v.getTag();
					intent.putExtra("shop_id", shopInfo.getShopId());
					// The display name joins shop and branch with one space; the usage event below
					// uses the same form.
					intent.putExtra("name", shopInfo.getShopName() + " "
							+ shopInfo.getShopBranch());
					intent.putExtra("shoplogo_path", shopInfo.getShopLogoUrl());
					intent.putStringArrayListExtra("phone_list", shopInfo.getTelNumber());
					intent.putStringArrayListExtra("format_phone_list", shopInfo.getFormatNumbers());
					intent.putExtra("trade_circle", shopInfo.getTradeCircle());
                    intent.putExtra("from", "ATM");

                    // Records and sends the usage event only when the ENABLE_DATA_SEND preference
                    // is true.
                    if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND"))
                    {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Event", "enter_shop");
                        map.put("name", shopInfo.getShopName() + " " + shopInfo.getShopBranch());
                        UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_shop", map);
                        UsageRecorderUtils.send();
                    }

					// The intent is handed to PermissionQueryDialog rather than started here
					// directly.
					PermissionQueryDialog.startIntentWithNetQuery(mContext, intent);
				}
			}
		};
	}

	public int getCount() {
		return mDataSet.size();
	}

	/**
	 * Positions outside 0..getCount()-1 give null, and getView then returns the row without
	 * binding it.
	 */
	public ShopInfo getItem(int position) {
		return ((position >= 0) && (position <= (getCount() - 1))
				 ? (ShopInfo) mDataSet
				.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// Reuses the recycled row when one is offered, or inflates the nearby item layout without
		// a parent.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			itemView = inflater.inflate(mItemLayoutId, null);
		} else {
			itemView = convertView;
		}

		ShopInfo shopInfo = getItem(position);
		if (shopInfo != null) {
			createShopItemView(shopInfo, itemView);
		}
	
		return itemView;
	}
}
