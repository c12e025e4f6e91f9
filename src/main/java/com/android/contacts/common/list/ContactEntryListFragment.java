package com.android.contacts.common.list;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.draberen.contacts.R;

/**
 * A fragment hosting a contact list: the subclass inflates the view (a ListView android:id/list and
 * the search field) and creates the adapter, which configures the CursorLoader that fills it.
 * Typed text narrows the list by name.
 */
public abstract class ContactEntryListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, TextWatcher {
    private boolean photoLoadingEnabled = true;
    private boolean visibleScrollbar;
    private boolean includeProfile;
    private int displayMode;
    private int directorySearchMode;
    private boolean favorites;
    private boolean quickContactEnabled = true;
    private boolean sectionHeaderDisplayEnabled = true;
    private ContactListAdapter adapter;
    private ListView listView;
    private EditText searchView;
    /**
     * Trimmed search text. It is never null, and empty means no name filter.
     */
    private String query = "";

    protected abstract ContactListAdapter createAdapter();

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void onItemClick(int position, long id);

    public void setPhotoLoadingEnabled(boolean enabled) {
        photoLoadingEnabled = enabled;
    }

    public void setVisibleScrollbar(boolean visible) {
        visibleScrollbar = visible;
        // Before onCreateView there is no list. configureView applies the stored value then.
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(visible);
        }
    }

    public void setIncludeProfile(boolean includeProfile) {
        this.includeProfile = includeProfile;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setDirectorySearchMode(int mode) {
        directorySearchMode = mode;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    public void setQuickContactEnabled(boolean enabled) {
        quickContactEnabled = enabled;
    }

    /**
     * Read only in onCreateView, for the adapter and fast scroll, so it must be set before then.
     */
    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        sectionHeaderDisplayEnabled = enabled;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public boolean isSearchMode() {
        return query.length() > 0;
    }

    public ContactListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only valid after onCreateView has found the search field.
     */
    public void setShowSearch(boolean show) {
        searchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container);
        listView = (ListView) view.findViewById(android.R.id.list);
        searchView = (EditText) view.findViewById(R.id.search_edit_text);
        searchView.addTextChangedListener(this);
        adapter = createAdapter();
        adapter.setSectionHeaderDisplayEnabled(sectionHeaderDisplayEnabled);
        if (!quickContactEnabled) {
            adapter.setQuickContactEnabled(false);
        }
        // Runs before the adapter is attached. An override should call super to keep the scrollbar
        // and fast-scroll settings.
        configureView(inflater, container);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        return view;
    }

    protected void configureView(LayoutInflater inflater, ViewGroup container) {
        listView.setVerticalScrollBarEnabled(visibleScrollbar);
        listView.setFastScrollEnabled(sectionHeaderDisplayEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loader id 0 must match the id afterTextChanged restarts.
        getLoaderManager().initLoader(0, null, this);
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(getActivity());
        adapter.configureLoader(loader, 0);
        // For example, an adapter selection "starred=1" with the query "ann" becomes "(starred=1)
        // AND display_name LIKE ?" with "%ann%" as the last argument. A typed % or _ acts as a
        // LIKE wildcard.
        if (query.length() > 0) {
            String selection = loader.getSelection();
            String[] selectionArgs = loader.getSelectionArgs();
            String[] newArgs = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, newArgs, 0, selectionArgs.length);
            }
            newArgs[newArgs.length - 1] = "%" + query + "%";
            // The parentheses keep an OR in the adapter's selection from escaping the added AND.
            loader.setSelection(selection == null ? "display_name LIKE ?" : "(" + selection + ") AND display_name LIKE ?");
            loader.setSelectionArgs(newArgs);
        }
        return loader;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position, id);
    }

    /** Photos load only while the list is not flinging; the rows are rebound when it stops. */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With photo loading off, the photo loader is never paused or resumed.
        if (!photoLoadingEnabled) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            adapter.getPhotoLoader().pause();
        } else {
            adapter.getPhotoLoader().resume();
            // Rebinding gives photos to the rows that were bound while loading was paused.
            adapter.notifyDataSetChanged();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Every edit restarts the loader. Whitespace-only text counts as no search.
        query = s.toString().trim();
        getLoaderManager().restartLoader(0, null, this);
    }
}
