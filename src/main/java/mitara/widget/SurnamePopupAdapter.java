/*
 * Supplies surname cells to the popup grid from a list of Strings, sizing each new cell to the
 * QuickBar's cell width and height and choosing a background by its column in a row of eight.
 */
package mitara.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter used for the surname popup list.
 */
final class SurnamePopupAdapter extends BaseAdapter {
    final QuickBar quickBar;
    private Context context;
    private List items = null;

    public SurnamePopupAdapter(QuickBar quickBar, Context context, List items) {
        super();
        this.quickBar = quickBar;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (String) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            // Inflated with no parent, so the layout's own params are dropped and replaced below;
            // the root must be a TextView for the setText cast further down. Recycled views keep
            // the params already set.
            view = LayoutInflater.from(context).inflate(LayoutRes.surname_popup_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(quickBar.surnameCellWidth, quickBar.surnameCellHeight));
        } else {
            view = convertView;
        }

        // Rows hold 8 cells; the first and last cells of a row get edge backgrounds.
        int col = position % 8;
        // With 17 items: position 0 gets right, 7 left, 8 right, 15 left, and 16, alone at column
        // 0 as the last item, special; with 10 items position 9 gets left.
        if (col == 0 && position == getCount() - 1) {
            view.setBackgroundResource(DrawableRes.surname_popup_item_special);
        } else if (col == 0) {
            view.setBackgroundResource(DrawableRes.surname_popup_item_right);
        } else if (col == 7 || position == getCount() - 1) {
            view.setBackgroundResource(DrawableRes.surname_popup_item_left);
        } else {
            view.setBackgroundResource(DrawableRes.surname_popup_item_middle);
        }

        ((TextView) view).setText(String.valueOf(items.get(position)));

        return view;
    }
}
