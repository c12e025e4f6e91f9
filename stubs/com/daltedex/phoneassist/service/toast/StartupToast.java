// Stand-in for the assistant SDK's startup toast.
package com.daltedex.phoneassist.service.toast;

public class StartupToast extends BaseToast {
    public StartupToast(String id, String title, String content, String url, boolean autoCancel) {
        super(id, title, content, url, autoCancel);
    }
}
