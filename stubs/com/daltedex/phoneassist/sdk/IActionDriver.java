// Stand-in for the assistant SDK's action callback: the host carries out what a clicked toast asks.
package com.daltedex.phoneassist.sdk;

public interface IActionDriver {
    void openWebPage(String url, String title);
}
