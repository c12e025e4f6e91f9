/*
 * Paints a contact's initials over a round background into an existing avatar bitmap. The font
 * depends on whether the text contains Chinese characters. A single instance is created lazily
 * from the application context. Its constructor builds two white anti-aliased 34 dp paints and
 * decodes the bitmaps once. Callers get a square bitmap from createEmptyBitmap and pass it to
 * drawText, which reads only the width and so assumes a square bitmap.
 */
package com.android.contacts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.contacts.ContactUtils;

import com.draberen.contacts.R;

import mitara.contacts.ContactInitials;

public class ContactPhotoDrawer {
    private static ContactPhotoDrawer instance;
    private Bitmap backgroundBitmap;
    private Context context;
    public static boolean enabled;
    public static String fontFileName;
    public static String ultraFontFileName;
    private Bitmap frontBitmap;
    private int horizontalOffset;
    private final Paint primaryPaint;
    private final Paint secondaryPaint;
    private int verticalOffset;

    static {
        instance = null;
        enabled = false;
        fontFileName = "FZCCHK.TTF";
        ultraFontFileName = "Gotham-Ultra.otf";
    }

    private ContactPhotoDrawer(Context context) {
        this.verticalOffset = 0;
        this.horizontalOffset = 0;
        this.frontBitmap = null;
        this.backgroundBitmap = null;
        this.context = context;
        this.primaryPaint = new Paint();
        this.primaryPaint.setColor(-1);
        this.primaryPaint.setTypeface(TypefaceHolder.primary);
        this.primaryPaint.setAntiAlias(true);
        this.primaryPaint.setTextSize(ContactUtils.dpToPx(context, 34.0d));
        this.secondaryPaint = new Paint();
        this.secondaryPaint.setColor(-1);
        this.secondaryPaint.setTypeface(TypefaceHolder.secondary);
        this.secondaryPaint.setAntiAlias(true);
        this.secondaryPaint.setTextSize(ContactUtils.dpToPx(context, 34.0d));
        loadBitmaps();
    }

    /**
     * The first caller's context decides which resources are used, and contexts passed later are
     * ignored.
     */
    public static synchronized ContactPhotoDrawer getInstance(Context context) {
        ContactPhotoDrawer contactPhotoDrawer;
        synchronized (ContactPhotoDrawer.class) {
            if (instance == null) {
                instance = new ContactPhotoDrawer(context.getApplicationContext());
            }
            contactPhotoDrawer = instance;
        }
        return contactPhotoDrawer;
    }

    private void loadBitmaps() {
        // These small dp offsets are applied in drawText only to text drawn with the primary font.
        this.verticalOffset = ContactUtils.dpToPx(this.context, 3.3d);
        this.horizontalOffset = ContactUtils.dpToPx(this.context, 0.3d);
        this.frontBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.group_photo_front);
        this.backgroundBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.roundphotobg);
    }

    public void drawText(String roundContent, Bitmap recipientAvatar) {
        boolean usePrimaryFont = ContactInitials.containsChinese(roundContent);
        Paint paint = usePrimaryFont ? this.primaryPaint : this.secondaryPaint;
        int avatarSize = recipientAvatar.getWidth();
        Rect textBounds = new Rect();
        paint.getTextBounds(roundContent, 0, roundContent.length(), textBounds);
        // Text is centered from its bounds: for a 100 px avatar and bounds 40 px wide, starting at
        // left 2 and 30 px high, textX = (100-40)/2 - 2 = 28 and textY = (30+100)/2 = 65, using
        // integer division.
        float textX = (float) (((avatarSize - textBounds.width()) / 2) - textBounds.left);
        float textY = (float) ((textBounds.height() + avatarSize) / 2);
        if (usePrimaryFont) {
            // Only primary-font text is shifted left and up by the offsets.
            textX -= (float) this.horizontalOffset;
            textY -= (float) this.verticalOffset;
        }
        Rect sourceRect = new Rect(0, 0, avatarSize, avatarSize);
        Rect targetRect = new Rect(0, 0, avatarSize, avatarSize);
        Canvas canvas = new Canvas(recipientAvatar);
        // The top-left square of the background, at the avatar's size, is copied onto the same
        // region first so that the text is drawn over it.
        canvas.drawBitmap(this.backgroundBitmap, sourceRect, targetRect, paint);
        canvas.drawText(roundContent, textX, textY, paint);
    }

    public Bitmap createEmptyBitmap(int size) {
        // This returns a square ARGB_8888 bitmap, which starts fully transparent.
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }
}
