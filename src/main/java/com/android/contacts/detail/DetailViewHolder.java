package com.android.contacts.detail;

/**
 * Views of one detail row, kept in the row's tag.
 */
class DetailViewHolder {
}
