/*
 * Builds an ACTION_SEND intent for the share button that was clicked. The intent carries the
 * dialog's share message as text and title, and for most targets the dialog's share image as a
 * stream. It is then aimed at one entry of the dialog's shareComponents.
 */
package com.android.contacts.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draberen.contacts.R;

class ShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    ShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Uri uri = dialog.getShareImageUri();
        String msg = dialog.context.getString(R.string.share_msg);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_TITLE, msg);

        // shareComponents order: weibo, weixin, twitter, qzone, weixin timeline, facebook
        switch (v.getId()) {
            case R.id.share_weibo:
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setComponent(dialog.shareComponents[0]);
                break;
            // The weixin target gets only the text: its type becomes text/plain and no image
            // stream is attached.
            case R.id.share_weixin:
                intent.setType("text/plain");
                intent.setComponent(dialog.shareComponents[1]);
                break;
            case R.id.share_twitter:
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setComponent(dialog.shareComponents[2]);
                break;
            case R.id.share_qzone:
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Only the qzone target starts in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(dialog.shareComponents[3]);
                break;
            case R.id.share_weixin_timeline:
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setComponent(dialog.shareComponents[4]);
                break;
            case R.id.share_facebook:
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setComponent(dialog.shareComponents[5]);
                break;
        }
        // The dialog is dismissed first. If the target component is not installed, startActivity
        // throws, and the exception is only printed so the click does not crash. An id that
        // matches no case leaves the intent without a component.
        try {
            dialog.dismiss();
            dialog.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
