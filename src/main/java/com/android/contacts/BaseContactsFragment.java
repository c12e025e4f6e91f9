package com.android.contacts;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Records the runtime subclass name and the title from getTitle once, in onCreate.
 */
public class BaseContactsFragment extends Fragment {
    private String className = "";
    private String title = "";
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getSimpleName();
        title = getTitle();
    }

    /**
     * Subclasses override this; it is called from onCreate.
     */
    protected String getTitle() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
