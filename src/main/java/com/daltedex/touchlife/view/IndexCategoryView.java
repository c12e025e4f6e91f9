/*
 * Builds a vertical list of categories from DataProvider. Each category has a header cell on the
 * left beside rows of up to three item buttons. Only a category's first row shows, and categories
 * with more rows get a tappable header handled by CategoryToggleListener, which receives the rows
 * container, the category view and the header. Both constructors build at once; any exception
 * during the build is logged and swallowed. Item views are numbered through the static
 * categoryCount, which getCategoryCnt reports.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.fenritro.utils.DimensionUtil;
import com.daltedex.touchlife.model.BannerItem;
import com.daltedex.touchlife.model.Section;
import com.daltedex.utils.ResUtil;
import com.daltedex.utils.debug.TLog;

import java.util.List;

public class IndexCategoryView extends LinearLayout {
    /**
     * Item columns per row; the screen width left beside the header is split evenly among them.
     */
    private final int columnCount = 3;
    /**
     * Static and shared by all instances: each build resets it, and afterwards it holds the item
     * count of the latest build.
     */
    private static int categoryCount = 0;

    public IndexCategoryView(Context context) {
        super(context);
        initView(context);
    }

    public IndexCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        long t1 = System.currentTimeMillis();
        // A failed build leaves in place whatever views were added before the exception.
        try {
            buildCategories(context);
        } catch (Exception e) {
            Log.i("IndexCategoryView", "IndexCategoryView init crash!");
            e.printStackTrace();
        }

        long t2 = System.currentTimeMillis();
        if (TLog.DBG) {
            TLog.i("IndexCategoryView", "init cost: " + (t2 - t1));
        }
    }

    @SuppressWarnings("unchecked")
    private void buildCategories(Context context) {
        // Restarts item numbering so ids run from 0 in each build.
        categoryCount = 0;
        int gridHeightId = ResUtil.getDimenId(context, "tl_index_gridcategory_height");
        int gridWidthId = ResUtil.getDimenId(context, "tl_index_gridcategory_width");
        int gridItemHeight = context.getResources().getDimensionPixelSize(gridHeightId);
        int gridItemWidth = context.getResources().getDimensionPixelSize(gridWidthId);
        int minWidth = this.getResources().getDisplayMetrics().widthPixels < this.getResources().getDisplayMetrics().heightPixels ? this.getResources().getDisplayMetrics().widthPixels : this.getResources().getDisplayMetrics().heightPixels;
        // Item width is the shorter screen side minus the header column, split three ways; e.g.
        // (1080 - 180) / 3 = 300 px.
        int eachGridItemWidth = (minWidth - gridItemWidth) / columnCount;
        LayoutInflater inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

        List categories = com.daltedex.touchlife.config.DataProvider.getInstance().getCategories();
        // A null category list leaves the view empty.
        if (categories != null) {
            int catCount = categories.size();
            for (int i = 0; i < catCount; ++i) {
                Section section = (Section) categories.get(i);
                LinearLayout categoryView = new LinearLayout(context);
                categoryView.setOrientation(VERTICAL);

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(HORIZONTAL);
                // A null items list throws here, and initView catches it, keeping only the
                // categories built so far.
                List items = section.items;
                int itemCount = items.size();
                // E.g. 4 items in 3 columns give 2 rows, making the category collapsible; 3 items
                // give 1 row, and 0 items give none.
                int rowCount = (int) Math.ceil((double) itemCount / columnCount);

                LinearLayout eachCategory = new LinearLayout(context);
                eachCategory.setOrientation(VERTICAL);
                LinearLayout.LayoutParams fullParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams prefixParam = new LinearLayout.LayoutParams(gridItemWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(eachGridItemWidth,
                        gridItemHeight);

                int headerTvId = ResUtil.getLayoutId(context, "daltedex_tl_index_gridcategory");
                int headerTvId1 = ResUtil.getTypeId(context, "tl_index_gridcategory_title");
                int headerToggleImageId = ResUtil.getTypeId(context, "tl_index_category_more");
                View gridItemView = inflater.inflate(headerTvId, null);
                TextView tv = (TextView) gridItemView.findViewById(headerTvId1);
                ImageView iv = (ImageView) gridItemView.findViewById(headerToggleImageId);
                // The arrow carries Boolean true as its tag before any tap.
                iv.setTag(true);
                tv.setText(section.name);
                // More than one row shows the arrow; otherwise it is made INVISIBLE, which keeps
                // its space in the layout.
                if (rowCount > 1) {
                    iv.setVisibility(VISIBLE);
                    iv.setTag(true);
                }
                else
                    iv.setVisibility(INVISIBLE);

                // Single-row categories get no listener, so tapping their header does nothing.
                if (rowCount > 1)
                    gridItemView.setOnClickListener(new CategoryToggleListener(this, eachCategory, categoryView,
                            gridItemView, context));

                // The header takes a fixed width and fills the category's height.
                layout.addView(gridItemView, prefixParam);

                // Only the first row is shown; the rest stay collapsed until the header is tapped
                for (int row = 0; row < rowCount; ++row) {
                    LinearLayout oneRowTemp = new LinearLayout(context);
                    oneRowTemp.setOrientation(HORIZONTAL);
                    if (row > 0)
                        oneRowTemp.setVisibility(GONE);
                    for (int j = 0; j < columnCount; j++) {
                        int gridIndex = row * columnCount + j;
                        // The last row stops early when the items run out.
                        if (gridIndex >= itemCount)
                            break;
                        BannerItem item = (BannerItem) items.get(gridIndex);
                        int gridItemAId = ResUtil.getLayoutId(context, "daltedex_tl_index_griditem");
                        int itemTvId = ResUtil.getTypeId(context, "tl_index_griditem_title");
                        View v = inflater.inflate(gridItemAId, null);
                        Button btn = (Button) v.findViewById(itemTvId);
                        // The rightmost cell hides its divider so no line closes the row.
                        if (j == (columnCount - 1)) {
                            int dividerId = ResUtil.getTypeId(context, "tl_index_each_category_divider");
                            View dv = v.findViewById(dividerId);
                            dv.setVisibility(GONE);
                        }

                        IndexRecommendView.bindHighlightsQuietly(v, item);
                        btn.setText(item.title);
                        btn.setOnClickListener(new CategoryItemClickListener(this, v, item, context));
                        // Ids count up across all categories in build order; e.g. 5 items in the
                        // first category take ids 0-4, and the next category starts at 5.
                        v.setId(categoryCount++);
                        // The tag carries the item's identifier.
                        v.setTag(item.identifier);

                        oneRowTemp.addView(v, gridParam);
                    }
                    eachCategory.addView(oneRowTemp, dividerParam);
                    // A hidden divider sits between the first row and the collapsed rows, and only
                    // when such rows exist.
                    if (row == 0 && rowCount > 1) {
                        View lineForEachCategory = createSpacer(context);
                        lineForEachCategory.setVisibility(GONE);
                        eachCategory.addView(lineForEachCategory, dividerParam);
                    }

                }
                layout.addView(eachCategory, dividerParam);

                categoryView.addView(layout, fullParam);
                View divider = inflater.inflate(ResUtil.getLayoutId(context, "daltedex_tl_index_listitem_divider"), null);
                categoryView.addView(divider, dividerParam);

                // A background-coloured gap separates categories; none follows the last one.
                if (i < (catCount - 1)) {
                    View dividerView = new View(context);
                    int backgroundColorId = ResUtil.getColorId(context, "tl_city_lifeservice_bgcolor");
                    int gridMarginTopId = ResUtil.getDimenId(context, "tl_index_grid_margintop");
                    dividerView.setBackgroundColor(this.getResources().getColor(backgroundColorId));
                    LinearLayout.LayoutParams dividerParam1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(gridMarginTopId));
                    categoryView.addView(dividerView, dividerParam1);
                }

                addView(categoryView, dividerParam);
            }
        }
    }

    /**
     * Returns a full-width vertical wrapper holding one line, with its height from the basic
     * dimension and its colour from the divider colour resource.
     */
    private View createSpacer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(VERTICAL);
        layout.setLayoutParams(dividerParam);
        View divider = new View(context);
        int dividerColorId = ResUtil.getColorId(context, "daltedex_listitem_divider_color");
        int dividerWidthId = ResUtil.getDimenId(context, "tl_dimen_basic_1");
        divider.setBackgroundColor(context.getResources().getColor(dividerColorId));
        LinearLayout.LayoutParams dividerParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DimensionUtil.getDimen(context, dividerWidthId));
        divider.setLayoutParams(dividerParam1);
        layout.addView(divider);


        return layout;
    }

    /**
     * Counts the item views made by the most recent build of any instance, since the counter is
     * static.
     */
    public static int getCategoryCnt() {
        return categoryCount;
    }
}
