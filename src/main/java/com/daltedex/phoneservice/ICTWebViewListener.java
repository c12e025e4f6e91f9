package com.daltedex.phoneservice;

/**
 * Receives page load events: start, progress, title, finish, and load errors with the failing URL.
 */
public interface ICTWebViewListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
