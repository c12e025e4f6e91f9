package com.daltedex.touchlife.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.daltedex.touchlife.view.QuickAlphabeticBar;
import com.daltedex.utils.ResUtil;

/**
 * The city list of TouchLife (the located city first, then by initial letter); a tapped city
 * becomes the "city" key and closes the page, the letter bar scrolls to its section.
 */
public class CityChooseActivity extends Activity {
    private QuickAlphabeticBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "daltedex_tl_activity_citychoose"));
        findViewById(ResUtil.getTypeId(this, "tl_city_close")).setOnClickListener(new CityChooseCloseListener(this));
        bar = (QuickAlphabeticBar) findViewById(ResUtil.getTypeId(this, "tl_city_fastscroller"));
        // The scroll view is set here, before onResume first shows the hint.
        bar.setScrollView((ScrollView) findViewById(ResUtil.getTypeId(this, "tl_city_scroll")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The letter hint is a window of its own, shown while the page is in front.
        bar.showHint();
    }

    @Override
    protected void onPause() {
        // Hidden before super.onPause so the hint window does not stay up once the page leaves the
        // front.
        bar.hideHint();
        super.onPause();
    }
}
