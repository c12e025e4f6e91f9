// Stand-in for the assistant SDK's toolbar toast.
package com.daltedex.phoneassist.service.toast;

public class ContactsProjection extends BaseToast {
    public ContactsProjection(String id, String title, String content, String url, boolean autoCancel) {
        super(id, title, content, url, autoCancel);
    }
}
