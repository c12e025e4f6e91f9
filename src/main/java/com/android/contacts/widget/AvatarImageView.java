package com.android.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.contacts.ContactUtils;

/**
 * A contact's round picture; a contact without a photo (photo id 0) shows the initials of its name
 * instead of the default picture.
 */
public class AvatarImageView extends ImageView {
    private String name;
    private long photoId;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoID(long photoId) {
        this.photoId = photoId;
    }

    @Override
    public void setImageResource(int resId) {
        // Call setPhotoID and setName before this. An unset photo id is 0 and counts as no photo,
        // so the initials are drawn from the name.
        if (photoId == 0 && name != null) {
            setImageBitmap(ContactUtils.loadContactPhoto(getContext(), name));
        } else {
            super.setImageResource(resId);
        }
    }
}
