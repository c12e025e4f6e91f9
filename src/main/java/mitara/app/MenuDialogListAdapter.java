package mitara.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mitara.widget.LayoutRes;

/**
 * One row per title; tapping a row runs the listener at the same position and closes the dialog.
 */
public class MenuDialogListAdapter extends BaseAdapter {
    private final Context context;
    private final List titles;
    private final List listeners;
    private MenuDialog dialog;

    /**
     * Titles and listeners are matched by index and kept by reference, not copied. Listeners may
     * be null or shorter than titles; those rows only close the dialog.
     */
    public MenuDialogListAdapter(Context context, List titles, List listeners) {
        this.context = context;
        this.titles = titles;
        this.listeners = listeners;
    }

    /**
     * Package-private; MenuDialog.setAdaper calls it so that rows can dismiss the dialog.
     */
    void setDialog(MenuDialog dialog) {
        this.dialog = dialog;
    }

    public int getCount() {
        return titles.size();
    }

    public Object getItem(int position) {
        return titles.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(LayoutRes.menu_dialog_list_item, parent, false);
        }
        view.setText(String.valueOf(titles.get(position)));
        // A new listener is set on every bind, so a recycled row runs the action for its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Elements must be View.OnClickListener; any other type throws ClassCastException
                // here.
                if (listeners != null && position < listeners.size()) {
                    ((View.OnClickListener) listeners.get(position)).onClick(v);
                }
                // Stays null unless the adapter went through MenuDialog.setAdaper; rows then run
                // their listener without closing anything.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return view;
    }
}
