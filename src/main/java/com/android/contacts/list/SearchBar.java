/*
 * Custom RelativeLayout that inflates the search bar layout into itself and runs two features: a
 * search mode, entered by tapping the edit field or its side labels, and a popup menu for choosing
 * one of five contact sort orders. Clicks go through onClick to showSearch, hideSearch or
 * showSortMenu. The popup's row clicks come back through onItemClick to applySortType, which asks
 * the SearchBarListener to accept the new order. The searching flag records whether search mode is
 * open, and locked (set by setSelectionModeState) blocks opening or closing it; both are checked
 * before any animation runs. setListener must be called before search opens, because the entry
 * animation calls the listener without a null check.
 */
package com.android.contacts.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as OnClickListener for its own child views and as OnItemClickListener for the rows of the
 * sort popup's ListView.
 */
public class SearchBar extends RelativeLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private LinearLayout searchView;
    private TextView searchBarLeft;
    private TextView searchBarRight;
    private DecelerateInterpolator interpolator;
    private TextView cancelButton;
    TextView clearButton;
    EditText searchEdit;
    SearchBarListener listener;
    /**
     * True from showSearch until hideSearch or hideSearchImmediately; it keeps the entry or exit
     * animation from being started twice.
     */
    boolean searching = false;
    /**
     * While true, showSearch, hideSearch and hideSearchImmediately return without doing anything.
     */
    boolean locked = false;
    ImageView sortButton = null;
    Context context;
    private int animDuration = 200; // 动画时长
    /**
     * Rebuilt on every showSortMenu call and null until the menu first opens, hence the null
     * checks before dismiss.
     */
    private PopupWindow sortPopup;
    private ListView sortTypeList;
    private TextWatcher textWatcher;
    // 1 = name, 2 = city, 4 = times, 8 = add time, 16 = company
    private int sortType = 1;

    /**
     * Five HashMaps with keys resource, sort_type and selected, in the order name, city,
     * frequency, creation time, company; list index n matches onItemClick position n and sortType
     * 1 << n.
     */
    List sortItems;

    private RelativeLayout root; /* 根View */

    public SearchBar(Context context, AttributeSet attr) {
        super(context, attr);
        // Created before initViews, which registers it on the edit field.
        textWatcher = new SearchBarTextWatcher(this);

        sortItems = new ArrayList(5);
        HashMap map1 = new HashMap();
        map1.put("resource", R.drawable.sort_menu_name_icon);
        map1.put("sort_type", R.string.sort_name);
        map1.put("selected", true);
        sortItems.add(map1);

        HashMap map2 = new HashMap();
        map2.put("resource", R.drawable.sort_menu_location_icon);
        map2.put("sort_type", R.string.sort_city);
        map2.put("selected", false);
        sortItems.add(map2);

        HashMap map3 = new HashMap();
        map3.put("resource", R.drawable.sort_menu_frequency_icon);
        map3.put("sort_type", R.string.sort_times);
        map3.put("selected", false);
        sortItems.add(map3);

        HashMap map4 = new HashMap();
        map4.put("resource", R.drawable.sort_menu_creat_time_icon);
        map4.put("sort_type", R.string.sort_add_times);
        map4.put("selected", false);
        sortItems.add(map4);

        HashMap map5 = new HashMap();
        map5.put("resource", R.drawable.sort_menu_company_icon);
        map5.put("sort_type", R.string.sort_company);
        map5.put("selected", false);
        sortItems.add(map5);

        this.context = context;
        // Inflating with this as the parent attaches the layout's children to this view and
        // returns this, so root is the SearchBar itself.
        root = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchbar, this);

        // A factor above 1 makes the slide decelerate more sharply than the default curve; the
        // slide-in and slide-out translations share it.
        interpolator = new DecelerateInterpolator(1.5f);

        // Runs last because it needs both the inflated children and textWatcher.
        initViews();
    }

    private void initViews() {
        sortButton = (ImageView) root.findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(this);

        searchView = (LinearLayout) root.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);

        searchBarRight = (TextView)root.findViewById(R.id.searchbarright);
        searchBarRight.setOnClickListener(this);
        searchBarLeft = (TextView)root.findViewById(R.id.searchbarleft);
        searchBarLeft.setOnClickListener(this);

        cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        searchEdit = (EditText) root.findViewById(R.id.search_edit_text);
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        clearButton = (TextView) root.findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
    }

    void clearSearchText() {
        if (searchEdit != null) {
            searchEdit.setText("");
        }
    }

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort:
                // The sort menu opens only when ContactUtils.scheduleOnce() returns false; the
                // listener hears of the click and the menu before the popup is built.
                if(!ContactUtils.scheduleOnce()) {
                    if(this.listener != null) {
                        this.listener.onSearchBarClick();
                        this.listener.onSortMenuShow();
                    }
                    showSortMenu();
                }
                break;
            case R.id.btn_cancel:
                hideSearch();
                break;
            case R.id.searchbarleft:
            case R.id.searchbarright:
                // While searching, the side labels do nothing, but a tap on the edit field still
                // reaches the listener, after which showSearch returns at once.
                if(searching) return;
                // fall through
            case R.id.search_edit_text:
                if(this.listener != null) {
                    listener.onSearchBarClick();
                }
                showSearch();
                break;
            case R.id.btn_clear_search:
                // Empties the text but stays in search mode, unlike btn_cancel.
                searchEdit.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Maps row position n to sortType 1 << n; for example position 2 selects 4, the frequency
        // order. Other positions are ignored.
        switch (position) {
            case 0:
                applySortType(1);
                break;
            case 1:
                applySortType(2);
                break;
            case 2:
                applySortType(4);
                break;
            case 3:
                applySortType(8);
                break;
            case 4:
                applySortType(16);
                break;
            default:
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any change away from VISIBLE dismisses an open sort popup so it does not outlive the
        // bar.
        if(visibility != View.VISIBLE) {
            if(sortPopup != null) {
                sortPopup.dismiss();
            }
        }
    }

    private void showSortMenu() {
        // A fresh menu and popup are inflated on every call; the list's item clicks come back to
        // onItemClick on this bar.
        View window = LayoutInflater.from(context).inflate(R.layout.contacts_sort_menu_layout, null);
        sortTypeList = (ListView) window.findViewById(R.id.sort_type_list);
        SortTypeAdapter adapter = new SortTypeAdapter(this);
        sortTypeList.setAdapter(adapter);
        sortTypeList.setOnItemClickListener(this);

        sortPopup = new PopupWindow(context);
        sortPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setContentView(window);
        // Outside touchability, focus and a non-null transparent background together let a tap
        // outside the popup, or the back key, dismiss it.
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        sortPopup.setFocusable(true);
        sortPopup.setClippingEnabled(false);

        // Anchored below the sort button's bottom-left corner and shifted 202.5 dp left and 22 dp
        // up; with clipping off it may extend past the screen edge.
        sortPopup.showAsDropDown(sortButton, -ContactUtils.dpToPx(context, 202.5), -ContactUtils.dpToPx(context, 22.0));

        sortButton.setActivated(true);

        sortPopup.setOnDismissListener(new SearchPopupDismissListener(this));

        // Runs after the adapter is attached and only rewrites the selected flags in sortItems to
        // match sortType.
        updateSortSelection();
    }

    /**
     * Dismisses the popup first, then records the type only if it differs and
     * listener.changeSortType accepts it; a refused change leaves sortType as it was. The selected
     * flags are resynced only by the next showSortMenu or refresh.
     */
    private void applySortType(int type) {
        if(sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if(sortType != type) {
            if(listener.changeSortType(type)) {
                sortType = type;
            }
        }
    }

    private void updateSortSelection() {
        // Clears every selected flag, then sets the one whose index matches sortType; for example
        // sortType 8 marks index 3, creation time. Any other value leaves all five unselected.
        for(Iterator iterator = sortItems.iterator(); iterator.hasNext();) {
            HashMap map = (HashMap)iterator.next();
            map.put("selected", false);
        }

        switch (sortType) {
            case 1:
                ((HashMap)sortItems.get(0)).put("selected", true);
                break;
            case 2:
                ((HashMap)sortItems.get(1)).put("selected", true);
                break;
            case 4:
                ((HashMap)sortItems.get(2)).put("selected", true);
                break;
            case 8:
                ((HashMap)sortItems.get(3)).put("selected", true);
                break;
            case 16:
                ((HashMap)sortItems.get(4)).put("selected", true);
                break;
            default:
        }
    }

    public void resetSortType() {
        // Returns to name order (1) through applySortType, so the listener can still refuse it and
        // any open popup is dismissed.
        if (sortType != 1) {
            applySortType(1);
        }
    }

    public void focusSearchEdit() {
        searchEdit.requestFocus();
    }

    public void showSearch() {
        // The sort button stays disabled for the whole search.
        if(locked || searching) return;

        sortButton.setEnabled(false);

        searchEdit.setCursorVisible(true);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // Focusability is switched on before requestFocus because a non-focusable view cannot take
        // focus; hiding switches it off again.
        searchEdit.requestFocus();

        // The sort button fades out and the cancel button takes its place; searching is set only
        // after the animation starts.
        animateSearchIn(sortButton, cancelButton);
        searching = true;
    }

    public void hideSearch() {
        if(locked || !searching) return;

        post(new HideSearchRunnable(this));
        sortButton.setEnabled(true);
        // Empties the query along with its input spans, and the edit field's TextWatcher sees the
        // change like any other edit.
        TextKeyListener.clear(searchEdit.getText());
        // Reverses the entry: the cancel button slides out and the sort button fades back in.
        animateSearchOut(cancelButton, sortButton);
        searching = false;
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
    }

    public void hideSearchImmediately() {
        // Makes the same state changes as hideSearch, applied directly with no animation, and
        // likewise does nothing while locked or when not searching.
        if(this.locked || !this.searching) return;

        this.post(new ResetSearchRunnable(this));
        // Undoes the leftward shift that the entry animation gave the right-hand label.
        searchBarRight.setTranslationX(0);
        TextKeyListener.clear(searchEdit.getText());
        cancelButton.setVisibility(View.GONE);
        sortButton.setEnabled(true);
        sortButton.setVisibility(View.VISIBLE);
        searching = false;
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        if(this.listener != null) {
            // The listener is told last, once the bar is back in its idle state.
            this.listener.onSearchHiddenImmediately();
        }
    }

    /**
     * Called with the sort button leaving and the cancel button arriving. Before layout both
     * widths are 0, so delta is negative and the label moves right.
     */
    private void animateSearchIn(View leaveView, View toView) {
        // The listener is notified before anything moves.
        listener.onSearchStart();

        float toWidth = toView.getWidth();
        float leaveWidth = leaveView.getWidth();
        float leftMove = leaveWidth - toWidth;
        float delta = (leftMove > 0 ? leftMove : -leftMove) - ContactUtils.dpToPx(context, 13.0); // width difference between the two buttons, less a margin
        // With a 48 px sort button, a 120 px cancel button and 13 dp = 26 px, delta = 72 - 26 =
        // 46, so the right-hand label slides from 0 to -46 px.
        ObjectAnimator searchTextAnim1 = ObjectAnimator.ofFloat(searchBarRight, "translationX", 0, -delta);
        searchTextAnim1.setDuration(animDuration);
        searchTextAnim1.addListener(new SearchCollapseListener(this));

        AnimationSet anitmationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -delta, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        anitmationSet.addAnimation(translate);
        anitmationSet.setFillAfter(true);
        anitmationSet.setDuration(animDuration);

        // Moves the arriving button from one own-width to the right back to its resting place.
        TranslateAnimation translate2 = new TranslateAnimation(toWidth, 0, 0, 0);
        translate2.setInterpolator(interpolator); // 加入对应的插值器
        translate2.setDuration(animDuration);
        translate2.setAnimationListener(new SearchBarExpandAnimListener(this, this, toView));

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0f);
        alphaAnim.setDuration(animDuration);
        // Only the fade of the leaving button starts here; the slide-in and the label animation
        // are handed to the fade's listener together with the widths and views.
        alphaAnim.setAnimationListener(new SearchBarSlideAnimListener(this, this, toWidth, leaveView, toView, translate2, searchTextAnim1));
        leaveView.startAnimation(alphaAnim);
    }

    /**
     * Called with the cancel button leaving and the sort button returning, subtracting 17 dp
     * instead of 13. With 120 px and 48 px buttons and 17 dp = 34 px, delta = 72 - 34 = 38, and
     * the label returns from -38 to 0.
     */
    private void animateSearchOut(View leaveView, View toView) {
        float toWidth = toView.getWidth();
        float leaveWidth = leaveView.getWidth();
        float leftMove = toWidth - leaveWidth;
        float delta = (leftMove > 0 ? leftMove : -leftMove) - ContactUtils.dpToPx(context, 17.0); // width difference between the two buttons, less a margin
        AnimationSet anitmationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -delta, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        anitmationSet.addAnimation(translate);
        anitmationSet.setFillAfter(true);
        anitmationSet.setDuration(animDuration);
        anitmationSet.setAnimationListener(new SearchBarCollapseAnimListener(this, this));

        ObjectAnimator searchTextAnim1 = ObjectAnimator.ofFloat(searchBarRight, "translationX", -delta, 0);
        searchTextAnim1.setDuration(animDuration);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(animDuration);

        alphaAnim.setAnimationListener(new SearchBarShowAnimListener(this, this, toView));
        // The leaving button slides right by its own width, and the fade-in of the returning
        // button goes to that slide's listener. The label animation starts at once alongside it.
        TranslateAnimation translate2 = new TranslateAnimation(0, leaveWidth, 0, 0);
        translate2.setInterpolator(interpolator); // 加入对应的插值器
        translate2.setDuration(animDuration);
        translate2.setAnimationListener(new SearchBarHideAnimListener(this, this, toWidth, leaveView, toView, alphaAnim));
        leaveView.startAnimation(translate2);
        searchTextAnim1.start();
    }

    final void setSearchRightMargin(int rightMarginValue) {
        // Reassigning the params after changing rightMargin makes the next layout pass apply the
        // new margin.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)searchView.getLayoutParams();
        lps.rightMargin = rightMarginValue;
        searchView.setLayoutParams(lps);
    }

    public void setCursorVisible(boolean visible) {
        searchEdit.setCursorVisible(visible);
    }

    public boolean isBusy() {
        // Reports the selection-mode lock, not whether an animation is running.
        return locked;
    }

    public boolean isSearching() {
        return searching;
    }

    // Passing true disables the search edit field.
    public void setInputEnabled(boolean disabled) {
        searchEdit.setEnabled(!disabled);
    }

    public void clearQuery() {
        // Empties the query without leaving search mode.
        TextKeyListener.clear(searchEdit.getText());
    }

    /**
     * Same as reset: both end search at once through hideSearchImmediately.
     */
    public void collapse() {
        hideSearchImmediately();
    }

    public void reset() {
        hideSearchImmediately();
    }

    public void restore() {
        // Recomputes the sort button and cursor state from the searching and locked flags alone.
        sortButton.setEnabled(!searching && !locked);
        searchEdit.setCursorVisible(searching);
    }

    public void refresh() {
        updateSortSelection();
    }

    // A search in progress keeps the list from entering its edit mode.
    public boolean isFilterEnabled() {
        return searching;
    }

    public void setSelectionModeState(boolean selecting) {
        // Selection mode locks the bar so search can neither open nor close, and the sort button
        // and edit field are disabled until this is called with false.
        locked = selecting;
        sortButton.setEnabled(!selecting);
        searchEdit.setEnabled(!selecting);
    }
}
