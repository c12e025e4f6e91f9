/*
 * Works as the setup screen for a social widget. It opens a contact picker straight away. When a
 * contact is picked, it saves that contact for the widget ID found in its launching intent,
 * redraws the widget and returns the widget ID as an OK result.
 */
package com.android.contacts.socialwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.android.contacts.contract.ContactUriBuilder;

/**
 * Lets the user pick the contact shown by a social widget.
 */
public class SocialWidgetConfigureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before anything else so that a dismissed picker, or any finish without a
        // pick, reports cancellation to the widget host.
        setResult(RESULT_CANCELED);

        Intent intent = new Intent(Intent.ACTION_PICK, ContactUriBuilder.CONTENT_URI);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            final Intent intent = getIntent();
            final Bundle extras = intent.getExtras();
            // Without extras there is no widget ID to configure, so this fails loudly instead of
            // guessing.
            if (extras == null) {
                throw new IllegalStateException("Intent extras are null");
            }

            // A missing ID falls back to INVALID_APPWIDGET_ID. That value is then used as is for
            // the store and the update.
            final int widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // The URI must be stored before updateWidget runs, because updateWidget reads it back
            // from the store. Passing true makes it drop any running loader and load the newly
            // picked contact.
            WidgetContactStore.getInstance().setWidgetContact(this, widgetId, data.getData());
            SocialWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this),
                    widgetId, true);

            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, result);
        }

        finish();
    }
}
