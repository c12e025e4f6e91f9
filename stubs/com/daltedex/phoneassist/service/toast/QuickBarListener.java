// Stand-in for the assistant SDK's dummy toast.
package com.daltedex.phoneassist.service.toast;

public class QuickBarListener extends BaseToast {
    public QuickBarListener(String id, String title, String content, String url, boolean autoCancel) {
        super(id, title, content, url, autoCancel);
    }
}
