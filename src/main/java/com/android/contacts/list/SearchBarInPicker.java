/*
 * Picker variant of the search bar, with no sort menu: tapping the edit field or a side label
 * enters search mode, and the cancel button leaves it. Entering makes the edit field focusable,
 * calls PickerCallbacks.onSearchStart, fades the cancel button in and shifts the right-hand label
 * left. cancelSearch reverses this, calling onSearchCancel, then clearing the query and calling
 * onSearchCleared. The searching flag tracks the mode, and locked, toggled by activate and
 * deactivate, blocks both entering and cancelling. The two fades are built once in initAnimations
 * and reused, with a new listener attached on each run.
 */
package com.android.contacts.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.draberen.contacts.R;

public class SearchBarInPicker extends RelativeLayout implements View.OnClickListener {

    private LinearLayout searchView;

    private TextView searchBarLeft;
    private TextView searchBarRight;
    private TextView cancelButton;
    TextView clearButton;
    EditText searchEdit;

    private AlphaAnimation showAnim;
    private AlphaAnimation hideAnim;

    PickerCallbacks listener;

    boolean searching = false;
    boolean locked = false;

    private RelativeLayout frame = null;
    private TextWatcher textWatcher;
    private int animDuration = 200; // 动画时长

    Context context;

    private RelativeLayout root; /* 根View */

    public SearchBarInPicker(Context context, AttributeSet attr) {
        super(context, attr);
        // Created before initViews, which registers it on the edit field.
        this.textWatcher = new SearchBarInPickerTextWatcher(this);
        this.context = context;
        root = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchbarinpicker, this);
        initViews();
        initAnimations();
    }

    private void initViews() {
        frame = (RelativeLayout)root.findViewById(R.id.searchbarframe);
        searchView = (LinearLayout) root.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);

        searchBarRight = (TextView)root.findViewById(R.id.searchbarright);
        searchBarRight.setOnClickListener(this);
        searchBarLeft = (TextView)root.findViewById(R.id.searchbarleft);
        searchBarLeft.setOnClickListener(this);

        cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // The clear button and the edit field are looked up inside the frame view rather than
        // across the whole inflated tree.
        clearButton = (TextView) frame.findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);

        searchEdit = (EditText) frame.findViewById(R.id.search_edit_text);
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new SearchBarInPickerEditorActionListener(this));
    }

    public void setListener(PickerCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchbarleft:
            case R.id.searchbarright:
                if (searching) return;
                // fall through
            case R.id.search_edit_text:
                // Reached directly from the edit field or by fall-through from the labels; the
                // listener must already be set, since onSearchStart is called without a null
                // check.
                if (locked || searching) return;
                searchEdit.setCursorVisible(true);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                listener.onSearchStart();
                setBtnCancelVisibleAM(cancelButton);
                break;
            case R.id.btn_clear_search:
                searchEdit.setText("");
                break;
            case R.id.btn_cancel:
                cancelSearch();
                break;
            default:
                break;
        }

    }

    /**
     * showAnim fades the cancel button in over 100 ms after a 100 ms delay, while the label slides
     * left by the cancel width less 13 dp over 100 ms. A 120 px button with 13 dp = 26 px gives
     * -94 px. The search view's right margin jumps at once to the cancel width to make room.
     */
    private void setBtnCancelVisibleAM(View v) {
        showAnim.setAnimationListener(new CancelVisibleAnimationListener(this, v));
        ObjectAnimator searchTextAnim = ObjectAnimator.ofFloat(searchBarRight, "translationX", 0,
                -(v.getWidth() - ContactUtils.dpToPx(context, 13.0)));
        searchTextAnim.setDuration(animDuration / 2);
        searchTextAnim.start();
        v.startAnimation(showAnim);
        int w = v.getWidth();
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)searchView.getLayoutParams();
        lps.rightMargin = w;
        searchView.setLayoutParams(lps);
        // Set once the animations have started; cancelSearch checks it.
        searching = true;
    }

    private void setBtnCancelGoneAM(View v) {
        // hideAnim lasts 200 / 3 = 66 ms by integer division, while the label slides back over the
        // full 200 ms.
        hideAnim.setAnimationListener(new CancelGoneAnimationListener(this, v));
        ObjectAnimator searchTextAnim = ObjectAnimator.ofFloat(searchBarRight, "translationX", -(v.getWidth() - ContactUtils.dpToPx(context, 13.0)),
                0);
        searchTextAnim.setDuration(animDuration);
        searchTextAnim.start();
        v.startAnimation(hideAnim);
        searching = false;
        // The query is emptied and onSearchCleared fired at once, without waiting for the fade to
        // end.
        TextKeyListener.clear(searchEdit.getText());
        listener.onSearchCleared();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
    }

    public void cancelSearch() {
        if (locked || !searching)return;
        // The listener hears onSearchCancel first, and onSearchCleared follows once the query is
        // emptied.
        listener.onSearchCancel();
        setBtnCancelGoneAM(cancelButton);
    }

    public void hideSearchImmediately() {
        // Acts only when searching and a listener is set; unlike cancelSearch it ignores locked
        // and runs no animation. The cancel button becomes INVISIBLE and so keeps its layout
        // space.
        if(searching && listener != null) {
            listener.onSearchHiddenImmediately();
            cancelButton.setVisibility(View.INVISIBLE);
            searchBarRight.setTranslationX(0);
            searching = false;
            TextKeyListener.clear(searchEdit.getText());
            listener.onSearchCleared();
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
        }
    }

    public void activate() {
        locked = false;
    }

    public void deactivate() {
        // Blocks entering search by tap and blocks cancelSearch; hideSearchImmediately still
        // works.
        locked = true;
    }

    public void setCursorVisible(boolean visible) {
        searchEdit.setCursorVisible(visible);
    }

    private void initAnimations() {
        showAnim = new AlphaAnimation(0f, 1.0f);
        showAnim.setDuration(animDuration / 2);
        showAnim.setStartOffset(animDuration / 2);
        hideAnim = new AlphaAnimation(1.0f, 0f);
        hideAnim.setDuration(animDuration / 3);
    }

}
