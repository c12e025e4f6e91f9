package mitara.widget;

import java.util.Locale;

/**
 * Shows the surname popup only when the default language is Chinese.
 */
class QuickBarLocaleTask implements Runnable {
    final QuickBar quickBar;

    QuickBarLocaleTask(QuickBar quickBar) {
        this.quickBar = quickBar;
    }

    @Override
    public void run() {
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared, so every Chinese region and script variant matches.
        if ("zh".equals(language)) {
            quickBar.showSurnamePopup();
        }
    }
}
