package com.android.contacts.detail;

import android.net.Uri;
import android.view.View;

import com.draberen.contacts.R;

/**
 * A detail row showing one data row of the contact (a number, an address...).
 */
class DetailDataItem extends DetailItem {
    String data;
    Uri dataUri;
    String dataKey;
    private boolean starred;

    DetailDataItem(int type) {
        super(type);
    }

    void setStarred(boolean starred) {
        this.starred = starred;
    }

    @Override
    public void bind(View view, DetailViewHolder holder) {
        holder.data.setText(data);
        // Phone rows show the phone label, SMS button and star. All other rows hide them.
        holder.type.setText(getType() == 0 ? R.string.detail_label_phone : R.string.detail_label_other);
        holder.secondaryAction.setVisibility(getType() == 0 ? View.VISIBLE : View.GONE);
        holder.starContainer.setVisibility(getType() == 0 ? View.VISIBLE : View.GONE);
        // Always set, even when hidden, so a recycled row never carries over another row's check.
        holder.star.setChecked(starred);
    }
}
