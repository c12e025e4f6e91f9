package com.android.contacts.dialpad;

import android.os.Handler;
import android.os.Message;

import com.draberen.contacts.R;

import java.util.concurrent.RejectedExecutionException;

/**
 * The dialpad's main-thread handler: runs T9 searches on the search executor and shows their
 * results; 10 marks calls seen, 11 drops digits left untouched for ten minutes.
 */
final class CallInfo extends Handler {
    private final DialpadFragment fragment;

    CallInfo(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_search:
                try {
                    // Searches run on the executor, off the main thread. After shutdown the
                    // request is dropped instead of thrown.
                    fragment.mExecutor.execute(new SurnameListener(fragment));
                } catch (RejectedExecutionException e) {
                    DialpadFragment.logDebug("search dropped: executor shut down");
                }
                break;
            case R.id.msg_set_t9adapter:
                if (fragment.mT9Adapter != null && fragment.mList != null) {
                    fragment.mList.setAdapter(fragment.mT9Adapter);
                    fragment.mList.setOnScrollStateChangeListener(fragment.mT9Adapter);
                }
                break;
            case R.id.msg_addresult_to_t9adapter:
                if (fragment.mT9Adapter != null && fragment.mT9Result != null) {
                    // msg.obj carries the query string the result belongs to.
                    fragment.mT9Adapter.updateItems(fragment.mT9Result.getItems(), (String) msg.obj);
                    // The adapter is swapped in only if the list shows another one, so repeated
                    // results do not reset the list.
                    if (fragment.mList.getAdapter() != fragment.mT9Adapter) {
                        fragment.mList.setAdapter(fragment.mT9Adapter);
                        fragment.mList.setOnScrollStateChangeListener(fragment.mT9Adapter);
                    }
                }
                break;
            case R.id.msg_setoptionframe_visible:
                fragment.queryPublicNumber();
                break;
            case R.id.msg_reset_dialpad:
                fragment.refreshAdapters();
                break;
            case 10:
                fragment.refreshCallLogState();
                break;
            case 11:
                // Clears only if the text still equals the snapshot in msg.obj. Any edit since
                // then keeps the digits.
                if (fragment.mDigits != null && fragment.mDigits.getText().toString().equals(msg.obj)) {
                    fragment.mDigits.getText().clear();
                }
                break;
            default:
                break;
        }
    }
}
