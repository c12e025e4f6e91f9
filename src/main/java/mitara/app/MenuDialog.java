package mitara.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mitara.widget.IdRes;
import mitara.widget.LayoutRes;
import mitara.widget.StyleRes;

/**
 * A menu sheet: a title, a list of actions and a cancel button.
 */
public class MenuDialog extends Dialog {
    private final TextView titleView;
    private final ListView listView;
    private final Button positiveButton;
    private final Button negativeButton;

    public MenuDialog(Context context) {
        super(context, StyleRes.MenuDialogTheme);
        setContentView(LayoutRes.menu_dialog);
        titleView = (TextView) findViewById(IdRes.title);
        listView = (ListView) findViewById(IdRes.content_list);
        positiveButton = (Button) findViewById(IdRes.btn_ok);
        // The cancel button calls cancel(), so any cancel listener fires; setNegativeButton
        // replaces this listener with one that dismisses instead.
        negativeButton = (Button) findViewById(IdRes.btn_cancel_left);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setAdapter(ListAdapter adapter) {
        setAdaper(adapter, null);
    }

    /**
     * Gives a MenuDialogListAdapter this dialog so its rows can close it. The item click listener
     * is replaced even when null, which clears an earlier one.
     */
    public void setAdaper(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        if (adapter instanceof MenuDialogListAdapter) {
            ((MenuDialogListAdapter) adapter).setDialog(this);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        // Shows the list whatever visibility the layout gave it.
        listView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(positiveButton, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(negativeButton, textId, listener);
    }

    /**
     * Always dismisses after the listener, including when the listener is null; a listener that
     * throws skips the dismiss.
     */
    private void setButton(Button button, int textId, final View.OnClickListener listener) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
