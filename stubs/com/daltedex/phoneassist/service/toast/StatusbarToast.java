// Stand-in for the assistant SDK's status-bar toast.
package com.daltedex.phoneassist.service.toast;

public class StatusbarToast extends BaseToast {
    public StatusbarToast(String id, String title, String content, String url, boolean autoCancel) {
        super(id, title, content, url, autoCancel);
    }
}
