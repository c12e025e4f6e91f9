package com.android.contacts.dialpad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

import java.util.List;

import mitara.app.numberassistant.PhoneNumberAssistantProxy;
import mitara.app.numberassistant.YellowPageResult;

/**
 * Message 200, on its own thread: looks the typed digits up in the yellow pages of the number
 * assistant and hands the first public number found (or none) to the dialpad.
 */
final class PublicNumberHandler extends Handler {
    private final DialpadFragment fragment;
    private final PhoneNumberAssistantProxy assistant = new PhoneNumberAssistantProxy();

    PublicNumberHandler(DialpadFragment fragment, Looper looper) {
        // Runs on the given looper, so the yellow-page lookup stays off the main thread.
        super(looper);
        this.fragment = fragment;
        // Bound once, when the handler is created.
        assistant.bind(fragment.mContext, null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 200 || fragment.mDigits == null) {
            return;
        }
        String digits = fragment.mDigits.getText().toString();
        final Bundle bundle = new Bundle();
        // The typed digits are the default. A match replaces them with its number and adds its
        // name.
        bundle.putString("digits", digits);
        List results = assistant.queryYellowPage(digits, DalteDexPhoneService.SEARCH_TYPE_PHONEPAD);
        if (results != null && !results.isEmpty()) {
            YellowPageResult result = (YellowPageResult) results.get(0);
            bundle.putString("digits", result.getNumber());
            bundle.putString("description", result.getName());
        }
        // The result goes back through the fragment's handler, and is dropped if the fragment has
        // detached by then.
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null) {
                    fragment.onPublicNumberLoaded(bundle);
                }
            }
        });
    }
}
