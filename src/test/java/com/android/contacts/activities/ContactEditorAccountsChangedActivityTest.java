package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.widget.ListView;

import com.android.contacts.model.AccountWithDataSet;
import com.draberen.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactEditorAccountsChangedActivityTest {

    @Test
    public void returnsTheChosenAccount() {
        // Exactly one account exists on the device.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("me@example.com", "com.draberen.account"));
        Activity activity = Robolectric.buildActivity(ContactEditorAccountsChangedActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.account_list);
        // The list holds one row more than there are accounts. The added account sits at position
        // 1.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);

        // Picking a row finishes with RESULT_OK and the account as a parcelable extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AccountWithDataSet account = shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.android.contacts.extra.ACCOUNT");
        // A plain account comes back with a null data set.
        assertEquals(new AccountWithDataSet("me@example.com", "com.draberen.account", null), account);
    }
}
