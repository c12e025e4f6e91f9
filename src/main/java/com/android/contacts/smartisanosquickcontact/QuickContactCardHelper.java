package com.android.contacts.smartisanosquickcontact;

/**
 * A list that hosts the inline quick-contact card under one of its rows: it keeps the card's view,
 * the helper whose data can be reused, and which row the card belongs to.
 */
public interface QuickContactCardHelper {
    boolean isBusy();

    boolean hasAddedTime();

    void setHasAddedTime(boolean hasAddedTime);

    void setQuickContactView(QuickContactChildLayout view);

    void setIsShowQuickContact(boolean show);

    boolean isQuickContactShowing();

    void endSlide();

    void exitQuickContact(boolean clearCache);

    void setQuickContactCacheId(long id);

    long getQuickContactCacheId();

    void setQuickContactHelperCache(QuickContactHelper helper);

    QuickContactHelper getQuickContactHelperCache();

    /**
     * Same as isQuickContactShowing.
     */
    default boolean isQuickContactShown() {
        return isQuickContactShowing();
    }

    default void dismissQuickContact() {
        // Passes false for clearCache.
        exitQuickContact(false);
    }

    /**
     * Holds back or lets go the cached card's refresh while the list rebuilds.
     */
    default void setSuspended(boolean suspended) {
        // Does nothing when no helper is cached.
        QuickContactHelper helper = getQuickContactHelperCache();
        if (helper != null) {
            helper.setSuspended(suspended);
        }
    }

    /**
     * These three are aliases of setIsShowQuickContact.
     */
    default void setItemExpanded(boolean show) {
        setIsShowQuickContact(show);
    }

    default void setOpened(boolean show) {
        setIsShowQuickContact(show);
    }

    default void update(boolean show) {
        setIsShowQuickContact(show);
    }
}
