/*
 * Builds the recommendation grid. buildGrid lays DataProvider recommendations out as rows of four
 * cells, each inflated with a title, an icon and highlight badges. Icons come from numbered
 * activity images when INDEX_ACTIVITY_ICON_READY is set and activity icons exist, and otherwise
 * from the recommend directory. Cells get sequential ids from 0, which refreshActivityIcons uses
 * to find them again. The static helpers decide, from an item's time window, style and stored
 * hidden flag, whether to show a red point, a text badge or a rectangle label.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.fenritro.utils.BitmapUtil;
import com.daltedex.fenritro.utils.DimensionUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.config.DataProvider;
import com.daltedex.touchlife.model.BannerItem;
import com.daltedex.utils.ResUtil;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.List;
import java.util.Set;

public class IndexRecommendView extends LinearLayout {
	/**
	 * Sequential ids given to grid cells. The counter is reset to 0 on each build, so the cell at
	 * row-major position n gets id n.
	 */
	private static int nextItemId = 0;
	
	private final int columnCount = 4;


	public IndexRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexRecommendView(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Key of the per-highlight hidden flag. For example, identifier "food" with start 1000 gives
     * "tl_highlight_hidden_food_1000", so a new highlight start gets a fresh flag.
     */
    public static String buildHiddenKey(String identifier, long start) {
    	return "tl_highlight_hidden_" + identifier + "_" + start;
    }
    
    /**
     * Hides a cell's text badge and stores false under its hidden key. It acts only inside the
     * highlight window, only for hiddenOnClick items with the normal style and non-empty text, and
     * only while the stored flag still reads true (the default when absent).
     */
    public static void dismissHighlight(final View view, BannerItem item) {
    	final long now = System.currentTimeMillis();
    	// The window is inclusive at both ends: with start 1000 and duration 500, now values 1000
    	// through 1500 pass and 1501 returns.
    	if (now < item.highlightStart || now > item.highlightStart + item.highlightDuration)
			return;
    	if (!item.hiddenOnClick || !"normal".equals(item.highlightStyle) || TextUtils.isEmpty(item.highlightText))
			return;
    	if (!TouchLifeManager.getAssist().getKeyBoolean(IndexRecommendView.buildHiddenKey(item.identifier, item.highlightStart), true))
    		return;
    	int textViewId= ResUtil.getTypeId(view.getContext(), "daltedex_tl_index_hot_new");
		View hotnew = view.findViewById(textViewId);
		hotnew.setVisibility(View.GONE);
		PrefUtil.setKey(buildHiddenKey(item.identifier, item.highlightStart), false);  		
    }
    
    /**
     * Same as bindHighlights, but without the inflation-time red point margin adjustment.
     */
    public static void bindHighlightsQuietly(final View view, BannerItem item) {
    	bindHighlights(view, item, false);
    }
    
	/**
	 * Shows highlight decorations on an inflated cell. The red point from sRedPointIds is handled
	 * before, and independently of, the time window; the styled highlights below apply only inside
	 * that window.
	 */
	public static void bindHighlights(final View view, BannerItem item, boolean isInflating) {
		String identifier = item.identifier;
		 // 添加  红点  
		Set redPointId = IndexMainView.sRedPointIds;
		
		// The instanceof check doubles as a null check, so a null sRedPointIds skips this red
		// point entirely.
		if(redPointId instanceof Set) {
			if(redPointId.contains(identifier)){
	           	int redId= ResUtil.getTypeId(view.getContext(), "daltedex_tl_index_red_point");

	           	ImageView redPoint = (ImageView)view.findViewById(redId);
	           	if (isInflating) {
	               	try {
	               		// The margin override runs only when Build.MODEL exactly matches the
	               		// checked string; any failure there is printed and the point is still
	               		// shown.
	               		if(Build.MODEL.equals("M351")) {
	               			RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams)redPoint.getLayoutParams();
	               			int topDimenID = ResUtil.getDimenId(view.getContext(), "tl_index_red_point_margin_top_2");
	               			int rightDimenID = ResUtil.getDimenId(view.getContext(), "tl_index_red_point_margin_right_2");
	               			redParams.topMargin = DimensionUtil.getDimen(view.getContext(), topDimenID);
	               			redParams.rightMargin = DimensionUtil.getDimen(view.getContext(), rightDimenID);
	               			redPoint.setLayoutParams(redParams);
	               		}
	           		} catch (Exception e) {
	           			e.printStackTrace();
	           		}
	           	}
	           	redPoint.setVisibility(View.VISIBLE);	           	
			}
		}
		
		final long now = System.currentTimeMillis();
		if (now < item.highlightStart || now > item.highlightStart + item.highlightDuration)
			return;
    	// The text badge needs the normal style and non-empty text. For hiddenOnClick items it
    	// also needs the stored hidden flag for this start to read true, which is the default when
    	// the flag is absent.
    	if ("normal".equals(item.highlightStyle) && !TextUtils.isEmpty(item.highlightText) && (!item.hiddenOnClick || TouchLifeManager.getAssist().getKeyBoolean(IndexRecommendView.buildHiddenKey(item.identifier, item.highlightStart), true))) {
    		int textViewId= ResUtil.getTypeId(view.getContext(), "daltedex_tl_index_hot_new");
    		int hotTextId= ResUtil.getTypeId(view.getContext(), "tl_index_hot_new_text");
			RelativeLayout hotnew = (RelativeLayout) view.findViewById(textViewId);
			hotnew.setVisibility(View.VISIBLE);
			TextView hotNewText = (TextView) hotnew.findViewById(hotTextId);
			hotNewText.setText(item.highlightText);
    	}
    	
    	// The redpoint style shows the same red point view as sRedPointIds membership does, with
    	// the same margin handling.
    	if("redpoint".equals(item.highlightStyle)){
    		int redId= ResUtil.getTypeId(view.getContext(), "daltedex_tl_index_red_point");
           	ImageView redPoint = (ImageView)view.findViewById(redId);
	        if (isInflating) {
		        try {
		            if(Build.MODEL.equals("M351")) {
		                RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams)redPoint.getLayoutParams();
		                int topDimenID = ResUtil.getDimenId(view.getContext(), "tl_index_red_point_margin_top_2");
		                int rightDimenID = ResUtil.getDimenId(view.getContext(), "tl_index_red_point_margin_right_2");
		                redParams.topMargin = DimensionUtil.getDimen(view.getContext(), topDimenID);
		                redParams.rightMargin = DimensionUtil.getDimen(view.getContext(), rightDimenID);
		                redPoint.setLayoutParams(redParams);
		            }
	           } catch (Exception e) {
	        	   e.printStackTrace();
	           }
	        }
	           	
	        redPoint.setVisibility(View.VISIBLE);    		
    	}
    	
    	// The rectangle label needs non-empty text. The three style checks compare against
    	// different strings, so at most one of them applies to an item.
    	if("rectangle".equals(item.highlightStyle) && !TextUtils.isEmpty(item.highlightText)){
    		int rectId = ResUtil.getTypeId(view.getContext(), "tl_index_rectangle");
    		TextView rectangle = (TextView)view.findViewById(rectId);
    		rectangle.setVisibility(View.VISIBLE);
    		rectangle.setText(item.highlightText);
    	}
	}

	/**
	 * Build failures are caught and logged so they do not escape the constructor; rows added
	 * before the failure stay in place.
	 */
	private void init(Context context){
		long s = System.currentTimeMillis();
		try{
			buildGrid(context);
		}catch(Exception e){
			Log.e("IndexRecommendView", "IndexRecommendView init crash!");
			e.printStackTrace();
		}
		long e = System.currentTimeMillis();
		if (TLog.DBG) TLog.i("IndexRecommendView", "init cost: " + (e - s));
	}

	/**
	 * The row count rounds up: 10 items over 4 columns give 3 rows, with the last row holding two
	 * cells. A null list leaves the grid empty.
	 */
	private void buildGrid(Context context) {
		nextItemId = 0;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		setOrientation(LinearLayout.VERTICAL);
		
		List<BannerItem> list = DataProvider.getInstance().getRecommendations();
		if(list != null){
			boolean hasActivityIcon = DataProvider.getInstance().getActivityIcons().size() > 0;
			final int size = list.size();
			int r = (int)Math.ceil(size / (double)columnCount);
			int c = columnCount;
			
			int margin = DimensionUtil.getDimen(context, ResUtil.getDimenId(context, "tl_index_logo_marginside"));
			// Cell width uses the shorter screen side, so it does not depend on orientation. A
			// 1080-pixel short side with a 20-pixel margin gives (1080 - 40) / 4 = 260 pixels per
			// cell.
			int width = getResources().getDisplayMetrics().widthPixels < getResources().getDisplayMetrics().heightPixels ? getResources().getDisplayMetrics().widthPixels : getResources().getDisplayMetrics().heightPixels;
			int itemWidth = ((width - 2 * margin) / 4);
			
			for (int i = 0; i < r; ++i) {
				LinearLayout l = new LinearLayout(context);
				l.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < c; ++j) {
					int index = i * c + j;
					if (index >= size)
						break;
					BannerItem item = list.get(index);
					
					final int id = ResUtil.getLayoutId(context,"daltedex_tl_index_recommend");
					final int textId= ResUtil.getTypeId(context, "tl_index_logo_title");
					final int imgId= ResUtil.getTypeId(context, "tl_index_logo");
					View view = layoutInflater.inflate(id, null);
					TextView textView = (TextView) view.findViewById(textId);
					textView.setText(item.title);
					ImageView imageView = (ImageView) view.findViewById(imgId);
					boolean isReady = TouchLifeManager.getAssist().getKeyBoolean("INDEX_ACTIVITY_ICON_READY", false);
					// Activity icons are numbered from 1 in grid order, so the cell at index 0
					// loads activity/1.png; if that file fails to load, the normal icon is used
					// instead.
					if(isReady == true && hasActivityIcon == true){
						String iconName = (index + 1) + ".png";
						String dir = DataProvider.getInstance().getActivityIconDir();
						String path = dir + File.separator + "activity/" + iconName;
						Bitmap bitmap = BitmapUtil.getLocalBitmapWithAbsolutePath(path);
						if(bitmap!=null){
							imageView.setAdjustViewBounds(true);
							imageView.setScaleType(ScaleType.FIT_XY);
							imageView.setMaxWidth(50000);
							imageView.setImageBitmap(bitmap);	
						}else{
							dir = DataProvider.getInstance().getRecommendDir();
							path = dir + item.iconPath;
							bitmap = BitmapUtil.getLocalBitmapWithAbsolutePath(path);
							// Normal icons are read from the recommend directory plus the item's
							// iconPath and passed through transBigBitmap with factor 1.5; a failed
							// load leaves the image view unchanged.
							if(bitmap!=null)
								imageView.setImageBitmap(BitmapUtil.transBigBitmap(bitmap, 1.5f));
						}
					}else{
						String dir = DataProvider.getInstance().getRecommendDir();
						String path = dir + item.iconPath;
						Bitmap bitmap = BitmapUtil.getLocalBitmapWithAbsolutePath(path);
						if(bitmap!=null)
							imageView.setImageBitmap(BitmapUtil.transBigBitmap(bitmap, 1.5f));
					}
					
					bindHighlights(view, item, true);
					
					view.setOnClickListener(new RecommendClickListener(this, view, item, context));
					// refreshActivityIcons reads this id back to find the cell, and the tag
					// carries the item identifier.
					view.setId(nextItemId ++);
					view.setTag(item.identifier);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					l.addView(view, lp);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				addView(l, lp);
			}
		}
	}	
	/**
	 * Reloads activity icons into the cells with ids 0 to 7, the first eight grid cells. Missing
	 * cells are logged and skipped, an unset INDEX_ACTIVITY_ICON_READY flag stops the whole loop,
	 * and icons that fail to load leave the current image.
	 */
	public void refreshActivityIcons(Context context){
		for(int childViewID = 0; childViewID < 8; childViewID++){
			View childView = findViewById(childViewID);
			if(childView == null) {
				TLog.e("IndexRecommendView", "refreshActivityIcon find id " + childViewID + " null");
				continue;
			}
			ImageView imageView = (ImageView) childView.findViewById(ResUtil.getTypeId(context,"tl_index_logo"));
			boolean isReady = TouchLifeManager.getAssist().getKeyBoolean("INDEX_ACTIVITY_ICON_READY", false);
			if(isReady == false) return;
			String iconName = (childViewID + 1)+ ".png";
			String dir = DataProvider.getInstance().getActivityIconDir();
			String path = dir + File.separator + "activity/" + iconName;
			Bitmap bitmap = BitmapUtil.getLocalBitmapWithAbsolutePath(path);
			if(bitmap!=null){
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setMaxWidth(50000);
				imageView.setImageBitmap(bitmap);					
			}
		}
	}
}
