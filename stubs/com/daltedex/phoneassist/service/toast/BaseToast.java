// Stand-in for the assistant SDK's toast: one server-sent message with its id, kind, text and link.
package com.daltedex.phoneassist.service.toast;

public class BaseToast {
    public final String id;
    public final String title;
    public final String content;
    public final String url;
    public boolean autoCancel;

    public BaseToast(String id, String title, String content, String url, boolean autoCancel) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.url = url;
        this.autoCancel = autoCancel;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
