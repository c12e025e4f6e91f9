package com.android.contacts.editor;

import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesDelta;

/**
 * Gives the editor views ids that stay the same across rebuilds, so their state is restored.
 */
public interface ViewIdProvider {
    /**
     * Equal arguments should give the same id on every call, so views keep their saved state.
     */
    int getViewId(RawContactDelta entity, ValueEntry kind, ValuesDelta values, int viewIndex);
}
