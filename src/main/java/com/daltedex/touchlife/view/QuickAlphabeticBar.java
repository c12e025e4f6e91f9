/*
 * Draws a vertical index bar of 27 entries, a symbol followed by A to Z, and scrolls a linked
 * ScrollView when touched. onLayout splits the height evenly between the entries and onDraw paints
 * them centered. onTouchEvent maps the touch y to an entry, scrolls to
 * CityChooseView.sectionOffsets at that entry and shows the entry in a floating hint window.
 * setScrollView and showHint must run before the first touch, since the touch handler uses both
 * the scroll view and the hint view.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daltedex.utils.ResUtil;
import com.daltedex.utils.debug.TLog;

public class QuickAlphabeticBar extends ImageButton{
	
	/**
	 * Order matters: an entry's position here is its index into CityChooseView.sectionOffsets for
	 * scrolling.
	 */
	private static final String[] LETTERS = { 
		"\u2606",
		"A", "B", 
		"C", "D", "E", "F", "G", "H", "I",
		"J", "K", "L", "M", "N", "O", "P",
		"Q", "R", "S", "T", "U", "V", "W",
		"X", "Y", "Z" }; 

	private Paint paint;
	public float hintX;
	public float hintY;
	private float letterHeight;
	private ScrollView scrollView;	
	private View hintView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams hintLayoutParams;

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init(context);
	}

	public QuickAlphabeticBar(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The paint starts with the normal text color; touches switch it to the pressed color.
	 */
	private void init(Context context) {
		this.setBackgroundColor(Color.TRANSPARENT);																		
		int textSizeId = ResUtil.getDimenId(context, "tl_city_lifeservice_cityfastscroller_hint_textsize");
		float hintTextSize = context.getResources().getDimension(textSizeId);
		int textColorId = ResUtil.getColorId(context, "tl_city_lifeservice_cityfastscroller_textcolor");
		int hintTextColor = context.getResources().getColor(textColorId);
		paint = new Paint(Paint.LINEAR_TEXT_FLAG);
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setTextSize(hintTextSize);
		paint.setColor(hintTextColor);
		paint.setAntiAlias(true);
	}

	/**
	 * removeView throws IllegalArgumentException when the hint is not attached, so a second call
	 * is simply ignored.
	 */
	public void hideHint(){
		try{
			windowManager.removeView(hintView);
		}catch(IllegalArgumentException iae){
		}
	}

	/**
	 * Inflates the hint once and reuses it. The window parameters are also built only once: wrap
	 * content, centered, not focusable and keeping the screen on. A hint with no parent is added
	 * as a new window.
	 */
	public void showHint() {
		Context context = getContext();
		if(hintView == null){
			LayoutInflater inflater = LayoutInflater.from(context);  
			int hintlayoutId = ResUtil.getLayoutId(context, "daltedex_tl_lifeservice_cityfastscroller_hint");
			int hintTextId = ResUtil.getTypeId(context, "tl_city_lifeservice_fastscroller_hint");
			hintView = inflater.inflate(hintlayoutId, null);  
			TextView textView = (TextView) hintView.findViewById(hintTextId);  
			textView.setText(null);  
			// Starts hidden; onTouchEvent makes it visible while a finger is down or moving.
			hintView.setVisibility(View.GONE);
		}

		//先获取windowManager的引用
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if(hintLayoutParams == null){				
			hintLayoutParams = new WindowManager.LayoutParams();
			hintLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			hintLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			hintLayoutParams.gravity = Gravity.CENTER;
			hintLayoutParams.x = 0;
			hintLayoutParams.y = 0;
			hintLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			hintLayoutParams.format = PixelFormat.TRANSLUCENT;
			hintLayoutParams.windowAnimations = 0;
		}

		if(hintView.getParent() != null){
			if(hintView.getParent() != windowManager){
				windowManager.updateViewLayout(hintView, hintLayoutParams);
			}else{
				windowManager.addView(hintView, hintLayoutParams);
			}
		}else if(hintView.getParent() == null){
			windowManager.addView(hintView, hintLayoutParams);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {		
		if(TLog.DBG){
			TLog.e("robin","onDraw");
		}
		super.onDraw(canvas);
		for(int index = 0; index < LETTERS.length; index++){
			canvas.drawText(LETTERS[index], hintX, hintY + index * letterHeight, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if(TLog.DBG)TLog.e("robin","onLayout");
		super.onLayout(changed, left, top, right, bottom);
		// On a 540-pixel-tall bar, each entry gets 20 pixels and the baselines fall at 20, 40, up
		// to 540, so the first entry sits one entry height below the top.
		letterHeight = (bottom - top + .0f)/LETTERS.length;
		hintX = (right - left)/2;
		hintY = letterHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int numHeight = getHeight();//索引条的高   
		float y = event.getY();//点击y坐标   
		// For example, a 540-pixel bar touched at y 110 gives (int)(110 / 540 * 27) = 5, the entry
		// E. Touches above or below the bar are clamped to the first or last entry.
		int listPosition = (int) (y / numHeight * LETTERS.length);//计算出所在字母表中的位置   
		if (listPosition < 0) {
			listPosition = 0;
		}
		if (listPosition >= LETTERS.length) {
			listPosition = LETTERS.length - 1;
		}
		if(TLog.DBG)TLog.e("robin","onTouchEvent y:" + y + " index:" + listPosition + " char:" + LETTERS[listPosition] );
		// Scrolling happens on every event, including up and cancel, before the hint is updated.
		scrollView.scrollTo(0, CityChooseView.sectionOffsets[listPosition]);
		
		int textId= ResUtil.getTypeId(getContext(), "tl_city_lifeservice_fastscroller_hint");
		TextView hint = (TextView) hintView.findViewById(textId); 

		// Down and move show the touched letter; any other action clears the hint and hides it.
		switch(action){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			hint.setText(LETTERS[listPosition]);
			hintView.setVisibility(View.VISIBLE);
			break;
		default:
			hint.setText(null);  
			hintView.setVisibility(View.GONE);
			break;
		}
		
		// The pressed color is applied on every event, including release, and invalidate makes the
		// redraw use it.
		int textColorId = ResUtil.getColorId(getContext(), "tl_city_lifeservice_cityfastscroller_textcolor_pressed");
		int hintTextColor = getResources().getColor(textColorId);
		paint.setColor(hintTextColor);
		invalidate();  
		return super.onTouchEvent(event);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}



}
