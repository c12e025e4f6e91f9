package com.android.contacts;

/**
 * What a host screen tells its lists: the name display order and sort order (1 given name first,
 * 2 family name first) and where its lists start on screen.
 */
public interface AccountFilter {
    int getDisplayOrder();

    int getSortOrder();

    int getFilterType();

    int getNameOrder();

    int getPhoneOrder();

    int getListTopOffset();

    int getSearchTopOffset();
}
