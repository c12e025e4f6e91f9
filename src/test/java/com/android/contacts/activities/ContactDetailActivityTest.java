package com.android.contacts.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog.Calls;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.contacts.calllog.CallLogUris;
import com.draberen.contacts.R;

import host.HostProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    private long addCall(String number, int type, long duration, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        values.put(Calls.DURATION, duration);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(CallLogUris.CONTENT_URI, values));
    }

    @Test
    public void strangerNumberShowsItsCallsAndOffersCallSmsAndNewContact() {
        HostProviders.registerAll();
        long missed = addCall("5552002", Calls.MISSED_TYPE, 0, 2000000L);
        long incoming = addCall("5552002", Calls.INCOMING_TYPE, 125, 1000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.EXTRA_PHONE_NUMBERS, "5552002");
        intent.putExtra(ContactDetailActivity.EXTRA_CALL_LOG_IDS, new long[]{missed, incoming});
        ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();

        assertEquals("5552002", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ViewGroup history = (ViewGroup) activity.findViewById(R.id.detail_call_log_view);
        assertEquals(2, history.getChildCount());
        TextView type = (TextView) history.getChildAt(0).findViewById(R.id.call_type_text);
        TextView duration = (TextView) history.getChildAt(1).findViewById(R.id.duration);
        assertEquals(activity.getString(R.string.type_missed), type.getText().toString());
        assertEquals(activity.getString(R.string.callDetailsDurationFormatMinutes, 2L, 5L), duration.getText().toString());

        activity.findViewById(R.id.thirdly_action_view_container).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("5552002", call.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.secondary_action_view_container).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.btn_add_new_contact).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5552002", insert.getStringExtra("phone").replaceAll("[^0-9]", ""));
    }
}
