// Stand-in for the assistant SDK's next-word toast.
package com.daltedex.phoneassist.service.toast;

public class NextwordToast extends BaseToast {
    public NextwordToast(String id, String title, String content, String url, boolean autoCancel) {
        super(id, title, content, url, autoCancel);
    }
}
