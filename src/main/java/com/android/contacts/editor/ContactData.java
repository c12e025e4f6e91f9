package com.android.contacts.editor;

/**
 * The editor a contact's data belongs to.
 */
final class ContactData {
    /**
     * The editor this data belongs to, fixed at construction.
     */
    final ContactEditorFragment fragment;

    ContactData(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }
}
