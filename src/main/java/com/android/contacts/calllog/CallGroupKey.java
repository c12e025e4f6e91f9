/*
 * Value key that groups call log entries by name, label and account, for use in hash-based maps
 * and sets.
 */
package com.android.contacts.calllog;

import android.text.TextUtils;

import com.google.common.base.Objects;

final class CallGroupKey {
    public final String name;
    public final String label;
    public final CallAccount account;

    public CallGroupKey(String name, String label, CallAccount account) {
        this.name = name;
        this.label = label;
        this.account = account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof CallGroupKey)) {
            return false;
        } else {
            CallGroupKey other = (CallGroupKey) o;
            // Names and labels are compared with TextUtils.equals and accounts with Objects.equal,
            // so two nulls match in every field.
            if (!TextUtils.equals(name, other.name)) {
                return false;
            } else if (!TextUtils.equals(label, other.label)) {
                return false;
            } else if (Objects.equal(account, other.account)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Combines the fields with the usual 31 multiplier, and a null field adds 0. With all
        // fields null this gives (0+31)*31 = 961, then (0+961)*31 = 29791, plus 0 for the name.
        int hashCode = (account == null ? 0 : account.hashCode()) + 31;
        int hashCode2 = hashCode * 31;
        hashCode2 = (((label == null ? 0 : label.hashCode()) + hashCode2) * 31);
        if (name != null) {
            i = name.hashCode();
        }
        return hashCode2 + i;
    }
}
