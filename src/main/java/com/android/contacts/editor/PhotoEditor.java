package com.android.contacts.editor;

import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesAccessor;

/**
 * An editor bound to one data row.
 */
public interface PhotoEditor {
    void setValues(ValueEntry kind, ValuesAccessor values, EntityDelta entity, boolean readOnly,
            ViewIdProvider viewIdProvider);

    void setDeletable(boolean deletable);

    boolean isEmpty();

    void clear();

    void setEditorListener(EditorListener listener);

    void setisLongerEditView(boolean isLong);

    void resetPhoto();
}
