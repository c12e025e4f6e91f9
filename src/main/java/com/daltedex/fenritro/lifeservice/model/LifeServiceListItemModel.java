package com.daltedex.fenritro.lifeservice.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.utils.ResUtil;

/**
 * The columns of a list row, named by view id: a factor group binds one row's column views so
 * values can be set in column order.
 */
public class LifeServiceListItemModel {

    private int[] mColumnIds;

    public LifeServiceListItemModel(Context context, String[] columnKeywords) {
        // Column order follows columnKeywords; setViewGroupValue uses the same indexes.
        mColumnIds = new int[columnKeywords.length];
        for (int i = 0; i < columnKeywords.length; i++) {
            mColumnIds[i] = ResUtil.getTypeId(context, columnKeywords[i]);
        }
    }

    public FactorGroup createFactorGroup(View itemView) {
        View[] views = new View[mColumnIds.length];
        for (int i = 0; i < views.length; i++) {
            // A column the row lacks stays null here. setViewGroupValue skips it, since null is
            // not a TextView.
            views[i] = itemView.findViewById(mColumnIds[i]);
        }
        return new FactorGroup(views);
    }

    public static class FactorGroup {
        private View[] mViews;

        FactorGroup(View[] views) {
            mViews = views;
        }

        public View getFactorView(int index) {
            // An index outside the column count throws ArrayIndexOutOfBoundsException.
            return mViews[index];
        }

        /**
         * Sets each value as the text of its column's view; a null value empties the column.
         */
        public void setViewGroupValue(Object[] values) {
            // The shorter array sets how many columns change; extra values or columns are ignored.
            for (int i = 0; i < values.length && i < mViews.length; i++) {
                // Views that are not TextViews are left untouched.
                if (mViews[i] instanceof TextView) {
                    ((TextView) mViews[i]).setText(values[i] == null ? "" : values[i].toString());
                }
            }
        }
    }
}
