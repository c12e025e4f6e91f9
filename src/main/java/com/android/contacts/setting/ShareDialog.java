package com.android.contacts.setting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draberen.contacts.R;

/**
 * Share the app: one button for each share target that is installed.
 */
public class ShareDialog extends Dialog {
    /**
     * Index i here pairs with shareComponents[i] in refresh, so both arrays must keep the same
     * order and length.
     */
    private static final int[] BUTTON_IDS = { R.id.share_weibo, R.id.share_weixin,
            R.id.share_twitter, R.id.share_qzone, R.id.share_weixin_timeline, R.id.share_facebook };

    final Context context;
    // weibo, weixin, twitter, qzone, weixin timeline, facebook: the order of BUTTON_IDS
    final ComponentName[] shareComponents = {
            new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"),
            new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
            new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity"),
            new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"),
            new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
            new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias") };
    private final View content;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        content = View.inflate(context, R.layout.share_dialog, null);
        // A tap on the dialog's background, outside the buttons, dismisses it.
        content.setOnClickListener(new DismissClickListener(this));
        ShareClickListener listener = new ShareClickListener(this);
        // Every id must exist in share_dialog, or findViewById returns null here.
        for (int id : BUTTON_IDS) {
            content.findViewById(id).setOnClickListener(listener);
        }
        setContentView(content);
    }

    Uri getShareImageUri() {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.drawable.share_image);
    }

    /** Shows the buttons of the share targets that are installed now. */
    public void refresh() {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Intent intent = new Intent(Intent.ACTION_SEND).setComponent(shareComponents[i]);
            // resolveActivity returns null when that exact component is not installed, which hides
            // its button. Call refresh before showing the dialog so the buttons match what is
            // installed.
            boolean installed = context.getPackageManager().resolveActivity(intent, 0) != null;
            content.findViewById(BUTTON_IDS[i]).setVisibility(installed ? View.VISIBLE : View.GONE);
        }
    }
}
