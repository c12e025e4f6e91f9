package com.android.contacts.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An account type: its label, icon, the kinds of data it edits and whether it can be edited here.
 */
public abstract class AccountType {
    public String accountType;
    public String dataSet;
    public String packageName;
    public String name;
    public int titleRes;
    public int iconRes;
    protected String viewContactActivity;
    private final ArrayList<ValueEntry> fields = new ArrayList<ValueEntry>();

    public abstract boolean isEditSupported();

    public boolean isUnknown() {
        return false;
    }

    public boolean isGroupMembershipEditable() {
        return isEditSupported();
    }

    public String getEditContactProcessor() {
        return null;
    }

    public String getCreateContactProcessor() {
        return null;
    }

    public String getViewContactActivity() {
        return viewContactActivity;
    }

    /**
     * A titleRes of 0 means no title; the raw type string, possibly null, is used then. With
     * packageName set, the resource is read from that package.
     */
    public CharSequence getDisplayLabel(Context context) {
        if (titleRes != 0) {
            if (packageName != null) {
                return context.getPackageManager().getText(packageName, titleRes, null);
            }
            return context.getText(titleRes);
        }
        return accountType;
    }

    /**
     * Same lookup as the label; with no icon, the system's default activity icon is used.
     */
    public Drawable getDisplayIcon(Context context) {
        if (iconRes != 0) {
            if (packageName != null) {
                return context.getPackageManager().getDrawable(packageName, iconRes, null);
            }
            return context.getDrawable(iconRes);
        }
        return context.getPackageManager().getDefaultActivityIcon();
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<ValueEntry> getFields() {
        return fields;
    }

    /**
     * Returns the first kind with this mimetype, or null.
     */
    public ValueEntry getKind(String mimeType) {
        for (ValueEntry field : fields) {
            if (field.mimeType.equals(mimeType)) {
                return field;
            }
        }
        return null;
    }

    protected ValueEntry addKind(ValueEntry field) {
        fields.add(field);
        return field;
    }
}
