package mitara.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import mitara.widget.LayoutRes;

/**
 * Rows of the multi-line menu; the dialog's item click listener handles the taps.
 */
public class MenuDialogMultiAdapter extends BaseAdapter {
    private final Context context;
    private final List titles;

    /**
     * Titles are kept by reference and shown through String.valueOf, so a null entry appears as
     * "null".
     */
    public MenuDialogMultiAdapter(Context context, List titles) {
        this.context = context;
        this.titles = titles;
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

    /**
     * Sets only the text; no check state or click listener is bound here, so taps reach the
     * dialog's item click listener.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(context).inflate(LayoutRes.menu_dialog_list_multi_item, parent, false);
        }
        view.setText(String.valueOf(titles.get(position)));
        return view;
    }
}
