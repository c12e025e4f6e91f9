package com.android.contacts.list;

/**
 * Looks up the city of each location update.
 */
class LocationChangeListener implements com.amap.api.location.f {
    final ContactListFragment this$0;

    LocationChangeListener(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void a(com.amap.api.location.e location) {
        // Every update starts its own task. Repeats of the same city are dropped only when each
        // task finishes.
        new LocationLookupTask(this$0, this$0.getActivity()).execute(location);
    }
}
