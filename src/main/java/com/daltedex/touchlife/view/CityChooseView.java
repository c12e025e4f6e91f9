/*
 * Builds a scrollable city picker as nested LinearLayouts. Each section from CityData becomes a
 * header and divider, followed by a grid for sections 0 and 1 or a single-column list for later
 * sections. Section 0 is overwritten with the current city from "native_param_city", and cells
 * matching the "city" key are marked. buildCityList reuses inflated views from caches keyed by
 * section, row or city name and empties each cached parent before refilling it. While laying out,
 * it sums pixel heights into sectionOffsets so callers can scroll to a section.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.fenritro.utils.DimensionUtil;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.config.CityData;
import com.daltedex.touchlife.model.SelectionTrail;
import com.daltedex.utils.ResUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All view caches and offsets are static, so every instance shares them; a rebuild for another
 * context drops the cached views and inflates them again.
 */
public class CityChooseView extends LinearLayout {
    /**
     * Columns per grid row; it also splits the screen width into cell widths.
     */
    public static int columnCount = 3;
    public static LinearLayout cityContainer;
    /**
     * List item views for sections after the first two, keyed by city name alone.
     */
    public static Map cityItemViews = new HashMap<>();
    /**
     * Keyed by section index; each holds one section's header, dividers and rows.
     */
    public static Map sectionLayouts = new HashMap<>();
    /**
     * Keyed by a running divider count across the whole list, not per section.
     */
    public static Map dividerViews = new HashMap<>();
    /**
     * Header views, keyed by section name.
     */
    public static Map headerViews = new HashMap<>();
    /**
     * Grid cells are keyed "section-cityName", so a city shown in both grid sections gets two
     * views; a View can have only one parent.
     */
    public static Map gridItemViews = new HashMap<>();
    /**
     * Grid rows are keyed "section-row", e.g. "1-2" for the third row of section 1.
     */
    public static Map gridRowLayouts = new HashMap<>();
    /**
     * Pixel offset of each section from the top of the list, filled by buildCityList; entry 0 ends
     * at 0.
     */
    public static int[] sectionOffsets;
    public static boolean visible = true;

    /**
     * Builds no content; only the constructor below fills the list.
     */
    public CityChooseView(Context context) {
        super(context);
    }

    /**
     * Builds the list immediately and logs how many milliseconds it took.
     */
    public CityChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        long start = System.currentTimeMillis();
        buildCityList(context);
        Log.e("time", "LifeServiceGridViewCity time: " + (System.currentTimeMillis() - start));
    }


    /**
     * Requires CityData to return at least one section, because section 0 is read and written
     * unconditionally.
     */
    protected void buildCityList(Context context) {
        if (cityContainer != null) {
            // Detaching the old section layouts lets the cached ones be added to the new
            // container; Android throws when adding a view that still has a parent.
            cityContainer.removeAllViews();
            // Views cached for another context are dropped so that context can be freed.
            if (cityContainer.getContext() != context) {
                cityItemViews.clear();
                sectionLayouts.clear();
                dividerViews.clear();
                headerViews.clear();
                gridItemViews.clear();
                gridRowLayouts.clear();
            }
        }
        cityContainer = new LinearLayout(context);
        cityContainer.setOrientation(VERTICAL);

        int headerLayout = ResUtil.getLayoutId(context, "daltedex_tl_cityheader");
        int dividerLayout = ResUtil.getLayoutId(context, "daltedex_tl_city_listitem_divider_dark");
        int gridItemLayout = ResUtil.getLayoutId(context, "daltedex_tl_city_griditem");
        int gridRowLayout = ResUtil.getLayoutId(context, "daltedex_tl_city_griditem_row");

        int gridItemHeight = DimensionUtil.getTextSize(context, ResUtil.getDimenId(context, "tl_city_lifeservice_cityitem_height"));
        // Uses the shorter screen side so cells keep the same width in either orientation; e.g.
        // 1080x1920 gives 1080 / 3 = 360 px per cell.
        int minWidth = context.getResources().getDisplayMetrics().widthPixels < context.getResources().getDisplayMetrics().heightPixels ? context.getResources().getDisplayMetrics().widthPixels : context.getResources().getDisplayMetrics().heightPixels;
        int gridItemWidth = minWidth / columnCount;
        LayoutInflater inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

        List sections = CityData.getInstance().getCities();
        String selectedCity = TouchLifeManager.getAssist().getKeyString("native_param_city", null);
        // A missing or empty stored city falls back to the fixed default name.
        if (selectedCity == null || selectedCity != null && selectedCity.length() == 0) {
            selectedCity = "\u5168\u56fd";
        }
        Boolean isCity = false;

        // After the fallback, selectedCity is never null or empty, so this branch runs on every
        // build and isCity ends up true.
        if (selectedCity != null && !selectedCity.equals("") && !TextUtils.isEmpty(selectedCity)) {
            int length = selectedCity.length();
            // Names of three or more characters lose their last character. Shorter names,
            // including the two-character default, are kept, so the default still matches the
            // check further down that hides section 0.
            if (length >= 3) {
                --length;
                selectedCity = selectedCity.substring(0, length);
            }

            // Section 0 is the current-city slot: an empty section has the name added, otherwise
            // its first value is replaced.
            if (((SelectionTrail) sections.get(0)).getValues().size() == 0)
                ((SelectionTrail) sections.get(0)).addValue(selectedCity);
            else
                ((SelectionTrail) sections.get(0)).setFirstValue(selectedCity);

            isCity = true;
        }

        // Cells whose name equals this value get the check mark; unlike selectedCity, it is
        // compared untrimmed.
        String selectedCity2 = TouchLifeManager.getAssist().getKeyString("city", null);
        sectionOffsets = new int[sections.size()];

        sectionOffsets[0] = 0;

        int headerHeight = DimensionUtil.getDimen(context, ResUtil.getDimenId(context, "tl_city_lifeservice_cityheader_height"));
        // Running height in pixels of everything laid out so far; each divider counts as 1 px
        // whatever its real height.
        int firstDividerHeight = 0;

        LinearLayout.LayoutParams fullParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, gridItemHeight);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(
                gridItemWidth, gridItemHeight);

        int sectionCount = sections.size();
        int divideIndex = 0;
        for (int sectionIndex = 0, sectionNum = 0; sectionIndex < sectionCount; sectionIndex++) {
            SelectionTrail section = (SelectionTrail) sections.get(sectionIndex);
            LinearLayout layout = (LinearLayout) sectionLayouts.get(sectionIndex);
            if (layout == null) {
                layout = new LinearLayout(context);
                layout.setOrientation(VERTICAL);
                sectionLayouts.put(sectionIndex, layout);
            }
            // The cached layout may still hold the last build's headers, dividers and rows;
            // clearing it frees them to be added again.
            layout.removeAllViews();
            List cities = section.getValues();
            int citiesCount = cities.size();
            // Empty sections get no header or divider, but their layout is still added to the
            // container.
            if (citiesCount > 0) {
                View headerView = (View) headerViews.get(section.getName());
                if (headerView == null) {
                    headerView = inflater.inflate(headerLayout, null);
                    headerViews.put(section.getName(), headerView);
                }
                layout.addView(headerView, headerParam);
                TextView holder = (TextView) headerView
                        .findViewById(ResUtil.getTypeId(context, "tl_city_lifeservice_cityheader_title"));
                holder.setText(section.getName());
                firstDividerHeight += headerHeight;
                View dividerView = (View) dividerViews.get(divideIndex);
                if (dividerView == null) {
                    dividerView = inflater.inflate(dividerLayout, null);
                    dividerViews.put(divideIndex, dividerView);
                }
                layout.addView(dividerView, fullParam);
                divideIndex++;
                firstDividerHeight++;
            }
            if (sectionIndex <= 1) {
                // Rows round up, so 7 cities in 3 columns give 3 rows with one city in the last.
                int rowCount = (int) Math.ceil((double) citiesCount / columnCount);
                for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                    LinearLayout rowView = (LinearLayout) gridRowLayouts.get(sectionIndex + "-" + rowIndex);
                    if (rowView == null) {
                        rowView = new LinearLayout(context);
                        gridRowLayouts.put(sectionIndex + "-" + rowIndex, rowView);
                    }
                    rowView.setOrientation(HORIZONTAL);
                    // A cached row still holds the last build's cells and must be emptied first.
                    rowView.removeAllViews();
                    for (int j = 0; j < columnCount; j++) {
                        int gridIndex = rowIndex * columnCount + j;
                        if (gridIndex >= citiesCount)
                            break;
                        String cityName = (String) cities.get(gridIndex);
                        View gridView = (View) gridItemViews.get(sectionIndex + "-" + cityName);
                        if (gridView == null) {
                            gridView = inflater.inflate(gridItemLayout, null);
                            gridItemViews.put(sectionIndex + "-" + cityName, gridView);
                        }

                        int tvCityId = ResUtil.getTypeId(context, "tl_city_lifeservice_griditem_title");
                        int ivFlagId = ResUtil.getTypeId(context, "tl_city_lifeservice_griditem_select");
                        TextView tv = (TextView) gridView.findViewById(tvCityId);
                        ImageView iv = (ImageView) gridView.findViewById(ivFlagId);
                        tv.setText(cityName);
                        // A new listener is made each build, so the cell is tied to this view and
                        // the current context rather than to the build that inflated it.
                        gridView.setOnClickListener(new CityChooseClickListener(this, cityName, context));
                        if (cityName.equals(selectedCity2))
                            iv.setVisibility(VISIBLE);
                        else
                            iv.setVisibility(GONE);
                        rowView.addView(gridView, gridParam);
                    }
                    layout.addView(rowView, wrapParam);
                    firstDividerHeight += gridItemHeight;
                    View dividerView = (View) dividerViews.get(divideIndex);
                    if (dividerView == null) {
                        dividerView = inflater.inflate(dividerLayout, null);
                        dividerViews.put(divideIndex, dividerView);
                    }
                    layout.addView(dividerView, fullParam);
                    divideIndex++;
                    firstDividerHeight++;
                }

                if (sectionIndex == 0) {
                    // Hides the current-city section when only the default name is set; its height
                    // was still added to firstDividerHeight.
                    if (selectedCity.equals("\u5168\u56fd")) {
                        layout.setVisibility(GONE);
                    } else {
                        layout.setVisibility(VISIBLE);
                    }
                }

                cityContainer.addView(layout, fullParam);
            } else {
                // Later sections list one city per full-width row, with no dividers between rows.
                for (int i = 0; i < citiesCount; ++i) {
                    String cityName = (String) cities.get(i);
                    // Reused by name, so a city appearing in two list sections gets one shared
                    // view.
                    View gridView = (View) cityItemViews.get(cityName);
                    if (gridView == null) {
                        gridView = inflater.inflate(gridRowLayout, null);
                        cityItemViews.put(cityName, gridView);
                    }

                    int tvCityId = ResUtil.getTypeId(context, "tl_city_lifeservice_griditem_title");
                    int ivFlagId = ResUtil.getTypeId(context, "tl_city_lifeservice_griditem_select");
                    TextView tv = (TextView) gridView.findViewById(tvCityId);
                    ImageView iv = (ImageView) gridView.findViewById(ivFlagId);
                    tv.setText(cityName);
                    gridView.setOnClickListener(new CitySelectClickListener(this, cityName, context));
                    if (cityName.equals(selectedCity2))
                        iv.setVisibility(VISIBLE);
                    else
                        iv.setVisibility(GONE);
                    layout.addView(gridView, wrapParam);
                    firstDividerHeight += gridItemHeight;
                }
                cityContainer.addView(layout, fullParam);

            }

            // Store the accumulated height as the scroll offset of a section
            sectionNum++;
            // The last section writes no entry. With isCity true, entry k gets the height through
            // the end of section k; otherwise entry k+1 does, which is where section k+1 starts.
            // E.g. with a 40 px header and 50 px rows, a one-city section 0 totals 40+1+50+1 = 92.
            if (sectionNum < sectionOffsets.length) {
                if (isCity)
                    sectionOffsets[sectionNum - 1] = firstDividerHeight;
                else
                    sectionOffsets[sectionNum] = firstDividerHeight;
            }
        }

        addView(cityContainer);
        // The loop may have overwritten entry 0, so it is reset to the top of the list.
        sectionOffsets[0] = 0;
    }
}
