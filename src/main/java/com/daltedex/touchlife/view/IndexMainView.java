/*
 * Builds the home screen panel. init inflates the main layout, fills the image banner and the
 * announcement ticker from DataProvider lists, picks which city control is shown, and wires one
 * shared click listener to the city, person and keyword views. The banner and announcement
 * flippers hide themselves when their data is empty, and they only get animations when there is
 * more than one item. The static sRedPointIds set is read by IndexRecommendView.bindHighlights to
 * decide which recommendation cells get a red point. Index changes from any thread are posted to
 * the main looper as an IndexUpdateTask.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daltedex.fenritro.utils.BitmapUtil;
import com.daltedex.touchlife.AbsInteractiveView;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.config.DataProvider;
import com.daltedex.touchlife.config.OemConfigChecker;
import com.daltedex.touchlife.model.BannerItem;
import com.daltedex.utils.ResUtil;
import com.daltedex.utils.debug.TLog;

import java.util.List;
import java.util.Set;

public class IndexMainView extends AbsInteractiveView {
	
	
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener;
	
	private View personView;
	private View cityView;
	private View keywordView;
	TextView cityTitleView;
	public static boolean sFirstShown = false;

	/**
	 * Identifiers whose recommendation cells show a red point; IndexRecommendView.bindHighlights
	 * only checks membership when this set is non-null.
	 */
	public static Set sRedPointIds = null;
	
	public IndexMainView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Builds the whole view tree and ends by replacing every existing child, so calling it again
	 * rebuilds the content rather than stacking a second copy. The activity data request is issued
	 * last, after the layout is attached.
	 */
	void init(final Context context){
		if (TLog.DBG) TLog.i("IndexMainView", "init");
		long start = System.currentTimeMillis();
		inflater = LayoutInflater.from(context);
	    final int mainId = ResUtil.getLayoutId(context,"daltedex_tl_index_main");
		final View view = inflater.inflate(mainId, null);
		
		ViewFlipper mFlipperFrist = (ViewFlipper)view.findViewById(ResUtil.getTypeId(context,"tl_index_banner"));
		initBanner(context, mFlipperFrist);
		
		View mAnnouncement = view.findViewById(ResUtil.getTypeId(context, "daltedex_tl_index_announcement"));
		initAnnouncement(context, mAnnouncement);
		
		View searchBar = view.findViewById(ResUtil.getTypeId(context, "tl_index_searchbar"));
		int cityChooseId = ResUtil.getTypeId(context, "tl_index_city_choose");
		View cityChooseBtn  = view.findViewById(cityChooseId);
		int cityId = ResUtil.getTypeId(context, "tl_index_city");
		View cityBtn = view.findViewById(cityId);
		// Without an OEM name, the search bar is hidden and the city-choose button becomes the
		// clickable city view. With one, the search bar shows and the plain city button takes the
		// clicks instead.
		if(!OemConfigChecker.hasOemName()){
			searchBar.setVisibility(View.GONE);
			cityChooseBtn.setVisibility(View.VISIBLE);
			cityView = cityChooseBtn;
		}else{
			searchBar.setVisibility(View.VISIBLE);
			cityChooseBtn.setVisibility(View.GONE);
			cityView = cityBtn;
		}
		
		final int personId = ResUtil.getTypeId(context, "tl_index_person");
		final int keywordId = ResUtil.getTypeId(context, "tl_index_keyword");
		final int city_titleId = ResUtil.getTypeId(context, "tl_index_city_title");
		personView = view.findViewById(personId);
		keywordView = view.findViewById(keywordId);
		cityTitleView = (TextView) view.findViewById(city_titleId);
		
		// An empty or missing stored city falls back to a fixed default title, which is also
		// written back so later reads see the same value.
		String cityTitle = TouchLifeManager.getAssist().getKeyString("city", null);
		if(TextUtils.isEmpty(cityTitle)){
			cityTitle = "全国";
			TouchLifeManager.getAssist().setKey("city", "全国");
		}
		cityTitleView.setText(cityTitle);
		// One listener serves all three controls; it receives both city ids because either one may
		// be the active city view.
		itemClickListener = new IndexButtonClickListener(this, cityChooseId, cityId, context, personId, keywordId);
		if (cityView != null)
			cityView.setOnClickListener(itemClickListener);
		if (personView != null)
			personView.setOnClickListener(itemClickListener);
		if (keywordView != null)				
			keywordView.setOnClickListener(itemClickListener);
		
		RelativeLayout.LayoutParams layoutPramas = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		removeAllViews();
		addView(view, layoutPramas);
		long end = System.currentTimeMillis();
		TLog.i("IndexMainView", "init finished cost " + (end - start));
		DataProvider.getInstance().requestActivityData();
	}
	
	/**
	 * Fills the announcement ticker with one text row per item, showing its subTitle and carrying
	 * its own click listener. Returns without changes when the container, flipper or logo is
	 * missing, and hides the container when there are no announcements.
	 */
	void initAnnouncement(Context context, View announcement) {
		if(announcement == null) return;
		int flipperId = ResUtil.getTypeId(context, "tl_index_announcement_text");
		int imgId = ResUtil.getTypeId(context, "tl_index_announcement_logo");
		ViewFlipper mFlipper = (ViewFlipper)announcement.findViewById(flipperId);
		ImageView mImg = (ImageView)announcement.findViewById(imgId);
		if(mFlipper == null || mImg == null) return;
		List<BannerItem> list = DataProvider.getInstance().getAnnouncements();
		if(list == null || list.size() == 0){
			announcement.setVisibility(View.GONE);
			return;
		}
		if (TLog.DBG) TLog.i("IndexMainView", "initAnnouncement");
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Old rows are removed first so that a rebuild does not duplicate entries.
		mFlipper.removeAllViews();
		for(BannerItem item : list){
			final int id = ResUtil.getLayoutId(context,"daltedex_tl_index_announcement_text");
			final View view = mInflater.inflate(id, null);
			int textId = ResUtil.getTypeId(context,"tl_index_announcement_text_view");
			TextView mTitleView = (TextView)view.findViewById(textId);
			mTitleView.setText(item.subTitle);
			mTitleView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleView.setOnClickListener(new AnnouncementClickListener(this, context, item));
			mFlipper.addView(view);
		}
		// Slide animations and the 3000 ms interval are only set for two or more items; a single
		// item is still shown and flipping is still started.
		if(list.size()>1){
			int in = ResUtil.getAnimId(context, "daltedex_fav_bottom_in");
			int out = ResUtil.getAnimId(context, "daltedex_fav_top_out");
			mFlipper.setInAnimation(context, in);
			mFlipper.setOutAnimation(context, out);
			mFlipper.setFlipInterval(3000);
		}
		announcement.setVisibility(View.VISIBLE);
		mFlipper.startFlipping();
	}
	
	/**
	 * Fills the image banner with one page per item, skipping pages whose local image file fails
	 * to load. The banner stays hidden when the list is empty or when the INDEX_BANNER_IMAGE_READY
	 * flag has not been set true.
	 */
	void initBanner(Context context, ViewFlipper impFlipperGalley){
		if(impFlipperGalley == null) return;
		List<BannerItem> list = DataProvider.getInstance().getBanners();
		if(list == null || list.size() == 0) {
			impFlipperGalley.setVisibility(View.GONE);
			return;
		}
		boolean imgReady =  TouchLifeManager.getAssist().getKeyBoolean("INDEX_BANNER_IMAGE_READY", false);
		if (imgReady == false) {
			impFlipperGalley.setVisibility(View.GONE);
			return;
		}
		if (TLog.DBG) TLog.i("IndexMainView", "initBanner");
		LayoutInflater mFlipInflater = LayoutInflater.from(context);
		impFlipperGalley.removeAllViews();
		for(BannerItem item: list){
			final int id = ResUtil.getLayoutId(context,"daltedex_tl_index_banner_pressed");
			final View view = mFlipInflater.inflate(id, null);
			
			final int unpressedId = ResUtil.getTypeId(context, "tl_index_banner_unpressed");			
			ImageView imgUnpressed = (ImageView)view.findViewById(unpressedId);
			// The bitmap is read from the local file path that DataProvider maps from the item's
			// image field.
			Bitmap bitmap = BitmapUtil.getLocalBitmapWithAbsolutePath(DataProvider.getInstance().localFilePath(item.image));
			if(bitmap!=null){
				imgUnpressed.setAdjustViewBounds(true);
				imgUnpressed.setScaleType(ScaleType.FIT_XY);
				imgUnpressed.setMaxWidth(50000);
				imgUnpressed.setImageBitmap(bitmap);			
				final int bannerId = ResUtil.getTypeId(context, "tl_index_banner_pressed");
				ImageView imgPressed = (ImageView)view.findViewById(bannerId);
				// Clicks go to the pressed image view, while the bitmap is set on the separate
				// unpressed image view.
				imgPressed.setOnClickListener(new BannerClickListener(this, context,item));
				impFlipperGalley.addView(view);
			}
		}
		if(list.size()>1){
			impFlipperGalley.setFlipInterval(3000);
			int out = ResUtil.getAnimId(context, "daltedex_fav_right_out");
			int in = ResUtil.getAnimId(context, "daltedex_fav_left_in");
			impFlipperGalley.setOutAnimation(context, out);
			impFlipperGalley.setInAnimation(context, in);
		}
		impFlipperGalley.setVisibility(View.VISIBLE);
		impFlipperGalley.startFlipping();
	}

	/**
	 * Returns false, so this view never consumes key events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Can be called off the UI thread: the refresh is posted to the main looper as an
	 * IndexUpdateTask instead of touching views directly.
	 */
	@Override
	public void onIndexChanged(int tag) {
		TLog.i("IndexMainView", "onRefresh tag: " + tag);
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new IndexUpdateTask(this, tag));
	}

}
