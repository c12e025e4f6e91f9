package host;

import android.content.ContentProvider;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;

/**
 * Registers the stand-ins of the phone's providers (stubs/host) with Robolectric: system
 * contacts, call log, nodisturb, spam sms and mms-sms. Call once per test (e.g. in @Before).
 */
public final class HostProviders {
    private HostProviders() {
    }

    /**
     * Each provider is created and attached under its authority; repeated calls attach fresh
     * instances.
     */
    public static void registerAll() {
        register(SystemContactsProvider.class, SystemContactsProvider.AUTHORITY);
        register(SystemCallLogProvider.class, SystemCallLogProvider.AUTHORITY);
        register(NoDisturbProvider.class, NoDisturbProvider.AUTHORITY);
        register(SpamSmsProvider.class, SpamSmsProvider.AUTHORITY);
        register(MmsSmsProvider.class, MmsSmsProvider.AUTHORITY);
        // Without an authority argument, create() takes the authority from the manifest.
        register(SimContactsProvider.class, SimContactsProvider.AUTHORITY);
        // the app's own provider, made anew so that an earlier test's late reader leaves no stale one
        Robolectric.buildContentProvider(ContactsProvider.class).create();
    }

    private static <T extends ContentProvider> void register(Class<T> provider, String authority) {
        Robolectric.buildContentProvider(provider).create(authority);
    }
}
