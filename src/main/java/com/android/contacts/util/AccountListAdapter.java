/*
 * List adapter that shows accounts as rows, each with a type label, an account display name and a
 * type icon. The list comes either from the caller or from AccountTypeManager under an
 * AccountFilter, with an optional preferred account moved to the front. getView looks up the
 * AccountType for each row's type and data set to get the label and icon. getItem and getAccount
 * return the AccountWithDataSet at a position, and that position also serves as the row id.
 */
package com.android.contacts.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.draberen.contacts.R;

import java.util.ArrayList;
import java.util.List;

public final class AccountListAdapter extends BaseAdapter {
    private final List accounts;
    private final AccountTypeManager accountTypeManager;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Delegates with no preferred account, so the loaded order is kept.
     */
    public AccountListAdapter(Context context, AccountFilter filter) {
        this(context, filter, null);
    }

    /**
     * Uses the caller's list as is; it is not copied, so later changes to that list show up in the
     * adapter.
     */
    public AccountListAdapter(Context context, List accountList) {
        this.context = context;
        this.accountTypeManager = AccountTypeManager.getInstance(context);
        this.accounts = accountList;
        this.inflater = LayoutInflater.from(context);
    }

    public AccountListAdapter(Context context, AccountFilter filter, AccountWithDataSet preferredAccount) {
        this.context = context;
        this.accountTypeManager = AccountTypeManager.getInstance(context);
        this.accounts = loadAccounts(filter);
        // move the preferred account to the top of the list
        if (!(preferredAccount == null || this.accounts.isEmpty() || this.accounts.get(0).equals(preferredAccount) || !this.accounts.remove(preferredAccount))) {
            this.accounts.add(0, preferredAccount);
        }
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies into a new ArrayList so the constructor can remove and insert without touching the
     * manager's list. Group-writable has its own query; otherwise the flag asks for
     * contact-writable accounts only, and ALL_ACCOUNTS passes false.
     */
    private List loadAccounts(AccountFilter accountFilter) {
        if (accountFilter == AccountFilter.ACCOUNTS_GROUP_WRITABLE) {
            return new ArrayList(this.accountTypeManager.getGroupWritableAccounts());
        }
        return new ArrayList(this.accountTypeManager.getAccounts(accountFilter == AccountFilter.ACCOUNTS_CONTACT_WRITABLE));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise inflates without attaching, because
        // the list view attaches the row itself.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.account_selector_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        AccountWithDataSet account = (AccountWithDataSet) this.accounts.get(position);
        AccountType accountType = this.accountTypeManager.getAccountType(account.type, account.dataSet);
        textView.setText(accountType.getDisplayLabel(this.context));
        text2.setText(ContactUtils.getAccountDisplayName(this.context, account.type, account.name));
        icon.setImageDrawable(accountType.getDisplayIcon(this.context));
        return convertView;
    }

    public int getCount() {
        return this.accounts.size();
    }

    public AccountWithDataSet getAccount(int position) {
        return (AccountWithDataSet) this.accounts.get(position);
    }

    public Object getItem(int position) {
        return getAccount(position);
    }

    /**
     * Ids are positions, so they are not stable when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }
}
