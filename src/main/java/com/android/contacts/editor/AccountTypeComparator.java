/*
 * Orders editor raw-contact deltas for display, wrapping any RawContactDelta in an EntityDelta so
 * both input kinds go through one comparison. Ties are broken in a fixed chain. First comes
 * whether the account type is unknown, then whether it is a FallbackAccountType, then the type's
 * name and data set. After that come the account_name value and finally the _id value. Account
 * types are looked up through AccountTypeManager with the fragment's context, so that context must
 * be available whenever sorting runs.
 */
package com.android.contacts.editor;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.FallbackAccountType;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.ValuesAccessor;

import java.util.Comparator;

class AccountTypeComparator implements Comparator {
    final ContactEditorFragment fragment;
    /**
     * This is a raw Comparator. Each argument must be an EntityDelta or a RawContactDelta, or the
     * cast in asEntity throws ClassCastException.
     */
    public int compare(Object obj, Object obj1)  {
        return compareEntries(asEntity(obj), asEntity(obj1));
    }

    private static EntityDelta asEntity(Object obj) {
        return obj instanceof EntityDelta ? (EntityDelta) obj : new EntityDelta((RawContactDelta) obj);
    }

    AccountTypeComparator(ContactEditorFragment contacteditorfragment) {
        this.fragment = contacteditorfragment;
    }

    public int compareEntries(EntityDelta entitydelta, EntityDelta entitydelta1) {
        int i = -1;
        // Equal deltas return 0 before any account type lookup.
        if (entitydelta.equals(entitydelta1)) {
            return 0;
        }
        AccountTypeManager accountTypes = AccountTypeManager.getInstance(this.fragment.context);
        AccountType account = accountTypes.getAccountType(entitydelta.getValues().getString("account_type"), entitydelta.getValues().getString("data_set"));
        AccountType type1 = accountTypes.getAccountType(entitydelta1.getValues().getString("account_type"), entitydelta1.getValues().getString("data_set"));
        // A positive result sorts the first argument later. So an unknown type goes before a known
        // one, and below, a FallbackAccountType goes before a non-fallback one.
        if (!account.isUnknown() && type1.isUnknown()) {
            return 1;
        }
        if (account.isUnknown() && !type1.isUnknown()) {
            return i;
        }
        boolean flag = account instanceof FallbackAccountType;
        boolean flag1 = type1 instanceof FallbackAccountType;
        if (flag && !flag1) {
            return i;
        }
        if (!flag && flag1) {
            return 1;
        }
        // Both flags are equal here, so this runs only when neither type is a fallback. Two
        // fallback types skip straight to the account name.
        if (!flag || !flag1)
            if (account.name == null) {
                return 1;
            } else {
                i = account.name.compareTo(type1.name);
                if (i != 0) {
                    return i;
                }
                if (account.dataSet != null) {
                    i = account.dataSet.compareTo(type1.dataSet);
                    if (i != 0) {
                        return i;
                    }
                } else {
                    // A first type with no data set sorts after a second type that has one.
                    if (type1.dataSet != null) {
                        return 1;
                    }
                }
            }
        ValuesAccessor contentvalues = entitydelta.getValues();
        String s = contentvalues.getString("account_name");
        // A missing account name counts as "", so it sorts before any non-empty name.
        if (s == null) {
            s = "";
        }
        ValuesAccessor contentvalues1 = entitydelta1.getValues();
        String s1 = contentvalues1.getString("account_name");
        if (s1 == null) {
            s1 = "";
        }
        i = s.compareTo(s1);
        if (i != 0) {
            return i;
        }
        Long long1 = contentvalues.getLong("_id");
        Long long2 = contentvalues1.getLong("_id");
        // Ids order by their difference; for example, _id 5 against 9 gives -4. A missing first
        // _id always returns -1, and a missing second one returns 1.
        if (long1 != null) {
            if (long2 == null) {
                i = 1;
            } else {
                i = (int) (long1 - long2);
            }
        } else {
            return -1;
        }
        return i;
    }
}
