package com.android.contacts.calllog;

import android.text.TextUtils;

/**
 * The SIM/account a call went through.
 */
final class CallAccount {
    final String componentName;
    final String id;

    CallAccount(String componentName, String id) {
        this.componentName = componentName;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CallAccount && TextUtils.equals(componentName, ((CallAccount) o).componentName)
                && TextUtils.equals(id, ((CallAccount) o).id);
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0, matching equals, which treats two nulls as equal.
        return (componentName == null ? 0 : componentName.hashCode()) * 31 + (id == null ? 0 : id.hashCode());
    }
}
