/*
 * Draws a home-screen widget that shows one contact, and keeps one ContactLoader per widget ID in
 * a static map shared by every call. updateWidget either restarts an existing loader, or shows a
 * loading placeholder and starts a new loader for the URI kept in WidgetContactStore. That
 * loader's WidgetLoadListener later calls bindContact, which fills in the photo, the name and the
 * first data-row snippet and sets the click actions. onDeleted stops and forgets the loaders and
 * stored contacts of removed widgets.
 */
package com.android.contacts.socialwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.QuickContact;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.android.contacts.ContactDetail;
import com.android.contacts.ContactLoader;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.contract.SnippetUris;
import com.android.contacts.util.BitmapLoader;
import com.android.contacts.util.ContactDataRow;
import com.android.contacts.util.SnippetFormatter;
import com.draberen.contacts.R;

import java.util.List;

/**
 * Provides a widget which displays a contact.
 */
public class SocialWidgetProvider extends AppWidgetProvider {

    /**
     * Map from widget ID to ContactLoaders.
     */
    private static SparseArray<ContactLoader> widgetLoaders = new SparseArray<ContactLoader>();

    /**
     * Each requested widget is refreshed with allowLoadingIfRunning false, so a widget that
     * already has a loader only restarts it.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id, false);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        for (int id : appWidgetIds) {
            // A widget that never got a contact URI has no loader, so the null check skips it.
            ContactLoader loader = widgetLoaders.get(id);
            if (loader != null) {
                loader.stopLoading();
                widgetLoaders.delete(id);
            }
        }

        // Stored contact mappings are removed for every deleted ID, whether or not it had a
        // loader.
        WidgetContactStore.getInstance().removeWidgetContacts(context, appWidgetIds);
    }

    /**
     * There are two paths. An existing loader with allowLoadingIfRunning false is just restarted.
     * Otherwise any old loader is reset, a loading placeholder is pushed at once, and a fresh
     * loader is created if the store has a URI for this widget.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int widgetId, boolean allowLoadingIfRunning) {
        ContactLoader loader = widgetLoaders.get(widgetId);
        if (loader != null && !allowLoadingIfRunning) {
            loader.startLoading();

        } else {
            if (loader != null) {
                loader.reset();
            }

            // The placeholder shows only the plain name view with the loading text. bindContact
            // later replaces the whole RemoteViews.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.social_widget);

            rv.setTextViewText(R.id.name, context.getString(R.string.social_widget_loading));
            rv.setViewVisibility(R.id.name, View.VISIBLE);
            rv.setViewVisibility(R.id.name_and_snippet, View.GONE);
            appWidgetManager.updateAppWidget(widgetId, rv);

            WidgetContactStore widgetStore = WidgetContactStore.getInstance();
            Uri contactUri = widgetStore.getWidgetContactUri(context, widgetId);

            // With no stored URI, no loader is created and the widget keeps showing the loading
            // text.
            if (contactUri != null) {
                loader = new ContactLoader(context, contactUri, false, true, false);
                loader.registerListener(0, new WidgetLoadListener(context, widgetId,
                        appWidgetManager));
                loader.startLoading();
                // Any earlier entry for this ID is replaced, so the map holds at most one loader
                // per widget.
                widgetLoaders.append(widgetId, loader);
            }
        }
    }

    /**
     * Builds a new RemoteViews from scratch and pushes it in one updateAppWidget call. The invalid
     * and valid branches therefore never mix state from an earlier draw.
     */
    static void bindContact(Context context, int widgetId, AppWidgetManager appWidgetManager,
            ContactDetail contact) {
        Intent intent;
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.social_widget);

        // An invalid contact gets an error message, the default bitmap and no click action,
        // because defaultClickAction is null here.
        if (!contact.isValid()) {
            bindNameAndSnippet(context, rv, context.getString(R.string.invalidContactMessage),
                    null, null, null);
            final Bitmap bitmap = BitmapLoader.loadBitmap(context, false, false);
            setWidgetPhoto(rv, bitmap);
        } else {
            // Photo bytes from the contact are decoded when present; otherwise the same default
            // bitmap as the invalid case is used.
            final byte[] bytes = contact.getPhotoBytes();
            Bitmap bitmap = null;
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else {
                bitmap = BitmapLoader.loadBitmap(context, false, false);
            }
            setWidgetPhoto(rv, bitmap);
            // The quick-contact intent opens the contact by its lookup URI in small mode. It is
            // attached to the border and is also passed on as the fallback click for the name
            // area.
            intent = new Intent("com.android.contacts.action.QUICK_CONTACT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setData(contact.getLookupUri());
            intent.putExtra("mode", QuickContact.MODE_SMALL);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            rv.setOnClickPendingIntent(R.id.border, pendingIntent);

            bindNameAndSnippet(context, rv,
                    contact.getDisplayName(),
                    contact.getPhoneticName(),
                    contact.getDataRows(),
                    pendingIntent);
        }
        appWidgetManager.updateAppWidget(widgetId, rv);
    }

    private static void setWidgetPhoto(RemoteViews rv, Bitmap photo) {
        rv.setImageViewBitmap(R.id.image, photo);
    }

    /**
     * The name is bold and sized from widget_text_size_name. When the contact has data rows, the
     * first row's formatted text follows the name in name_and_snippet. Otherwise only the name
     * view is shown and the default click action covers the whole widget.
     */
    private static void bindNameAndSnippet(Context context, RemoteViews rv,
            CharSequence name, CharSequence phoneticName, List<ContactDataRow> dataRows,
            PendingIntent defaultClickAction) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        // An empty or null name is replaced by missing_name, so the spans below always cover a
        // non-empty range.
        if (TextUtils.isEmpty(name)) {
            name = context.getString(R.string.missing_name);
        }

        // The phonetic name is merged into the name string itself. The spans set from
        // name.length() therefore style both parts.
        if (!TextUtils.isEmpty(phoneticName)) {
            name = context.getString(R.string.widget_name_and_phonetic, name, phoneticName);
        }

        sb.append(name);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(context.getResources()
                .getDimensionPixelSize(R.dimen.widget_text_size_name));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        sb.setSpan(absoluteSizeSpan, 0, name.length(), 0);
        sb.setSpan(boldSpan, 0, name.length(), 0);

        if (dataRows != null && !dataRows.isEmpty()) {
            // Only the first data row is ever shown.
            ContactDataRow row = dataRows.get(0);

            CharSequence snippet = SnippetFormatter.format(context, row.getText());
            if (snippet == null) {
                snippet = "";
            }
            // Short snippets go on their own line, while long ones follow the name after two
            // spaces. For example, a 30-character snippet is placed after "\n", and a 60-character
            // snippet is placed after "  ".
            if (snippet.length() <= 48) {
                sb.append("\n");
            } else {
                sb.append("  ");
            }
            sb.append(snippet);

            rv.setTextViewText(R.id.name_and_snippet, sb);
            rv.setViewVisibility(R.id.name, View.GONE);
            rv.setViewVisibility(R.id.name_and_snippet, View.VISIBLE);

            // The snippet area gets its own click only when the row's account type names a view
            // activity. That intent opens the row by its ID in that account's package.
            AccountType type = AccountTypeManager.getInstance(context).getAccountType(
                    row.getAccountType(), row.getAccountName());
            if (type.getViewContactActivity() != null) {
                Uri dataUri = ContentUris.withAppendedId(SnippetUris.CONTENT_URI,
                        row.getId());
                Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
                intent.setClassName(type.packageName, type.getViewContactActivity());
                rv.setOnClickPendingIntent(R.id.name_and_snippet_container,
                        PendingIntent.getActivity(context, 0, intent, 0));
            }
        } else {
            // With no data rows the text goes to the plain name view, and the snippet view is
            // hidden.
            rv.setTextViewText(R.id.name, sb);

            rv.setViewVisibility(R.id.name, View.VISIBLE);
            rv.setViewVisibility(R.id.name_and_snippet, View.GONE);

            if (defaultClickAction != null) {
                rv.setOnClickPendingIntent(R.id.widget_container, defaultClickAction);
            }
        }
    }
}
