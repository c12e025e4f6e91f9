// Stand-in for the assistant SDK's cloud-input toast.
package com.daltedex.phoneassist.service.toast;

public class CloseAnimationListener extends BaseToast {
    public CloseAnimationListener(String id, String title, String content, String url, boolean autoCancel) {
        super(id, title, content, url, autoCancel);
    }
}
