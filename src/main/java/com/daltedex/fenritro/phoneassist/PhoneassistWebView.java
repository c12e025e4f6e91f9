/*
 * A WebView with default scroll, render priority and chrome client settings, plus a spinner
 * ProgressDialog shown while pages load. Show, hide and the deferred load all go through mHandler
 * messages, so they run in queue order on the looper of the thread that built the view.
 * PWebChromeClient hides the dialog once progress reaches 100. destroy nulls the handler and
 * dialog, after which showProgress and hideProgress do nothing.
 */
package com.daltedex.fenritro.phoneassist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView改造 : 
 * 
 * <pre>
 *  1. 默认初始化的样式设置
 *  2. 加载进度条
 * </pre>
 * 
 * 
 * @see WebView
 */
public class PhoneassistWebView extends WebView
{

    /**
     * Message codes handled by mHandler; the order they are queued in is the order they run in.
     */
    private static final int MSG_SHOW_PROGRESS = 0; // 显示进度条
    private static final int MSG_HIDE_PROGRESS = 1; // 隐藏进度条
    private static final int MSG_SUPER_LOAD_URL = 2; // 加载url
   
    public static final int MAX_PROGRESS = 100;

    ProgressDialog mProgress;

    // 在主线程中处理进度框和加载url
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_SHOW_PROGRESS:
                // Messages queued before destroy can still arrive, and this null check makes show
                // and hide do nothing once mProgress is cleared.
                if (mProgress != null)
                    mProgress.show();
                break;
            case MSG_HIDE_PROGRESS:
                if (mProgress != null)
                    mProgress.hide();
                break;
            case MSG_SUPER_LOAD_URL:
                if (msg != null)
                {
                    String urlStr = (String) msg.obj;
                    superLoadUrl(urlStr);
                }
                break;
            }
        }
    };

    private PWebChromeClient mWebChromeClient;
    private Context mContext;

    public PhoneassistWebView(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public PhoneassistWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 初始化
     * 
     */
    private void init()
    {
        // 滚动条Style
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 对于WebView 固定选用高优先级渲染
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 默认是设置的PWebChromeClient
        PWebChromeClient wchromeClient = new PWebChromeClient();
        // Going through setPWebChromeClient keeps mWebChromeClient and the client the view
        // actually uses as the same object.
        setPWebChromeClient(wchromeClient);

        // 加载进度弹框
        mProgress = new ProgressDialog(mContext);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setMessage("正在加载...");
        // Touching outside the dialog does not cancel it; see setOnProgressCancelListener for the
        // back key.
        mProgress.setCanceledOnTouchOutside(false);
    }


    /**
     * Calls WebView.loadUrl directly, bypassing this class's override, so the handler path and
     * loadUrl share one entry point.
     */
    final void superLoadUrl(String urlStr)
    {
        // 调用父类的loadurl
        super.loadUrl(urlStr);
    }

    /**
     * The handler is nulled first so later show or hide calls stop queuing messages. An open
     * dialog is dismissed before the WebView itself is destroyed.
     */
    @Override
    public void destroy()
    {
    	mHandler =  null;
    	if(null != mProgress && mProgress.isShowing())
		{
        	mProgress.dismiss();
		}
    	mProgress = null;
        super.destroy();
    }

    /**
     * 隐藏加载框
     */
    public void hideProgress()
    {
        if(mHandler != null){
            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        }
    }

    @Override
    public void loadUrl(String urlStr)
    {
        // Loads at once on the calling thread, with no progress dialog.
        superLoadUrl(urlStr);
    }

    /**
     * 加载url, 进度框为当前的
     * 
     * @param urlStr
     */
    public void loadUrlWithProgress(String urlStr)
    {
        // The show message is queued before the load message, so the spinner appears before
        // loading starts. onProgressChanged later hides it.
        showProgress();
        Message msg = mHandler.obtainMessage(MSG_SUPER_LOAD_URL);
        msg.obj = urlStr;
        mHandler.sendMessage(msg);
    }

    /**
     * 设置Progress的 setOnCancelListener， 点击空白back的时候会起作用
     * 
     * @param listener
     */
    public void setOnProgressCancelListener(DialogInterface.OnCancelListener listener)
    {
        if (mProgress != null)
        {
            mProgress.setOnCancelListener(listener);
        }
    }

     /**
      * A null argument installs a fresh default client, so hiding at 100 percent is kept either
      * way.
      */
     public void setPWebChromeClient(PWebChromeClient pwc)
    {
        if (pwc != null)
        {
            mWebChromeClient = pwc;
        }
        else
        {
            mWebChromeClient = new PWebChromeClient();
        }
        setWebChromeClient(mWebChromeClient);
    }

    /**
     * 显示加载框，和hideprogress成对存在
     */
    public void showProgress()
    {
        if(mHandler != null){
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);	
        }
    }
    
    public class PWebChromeClient extends WebChromeClient
    {

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {

            // Only an exact value of 100 hides the dialog; any lower progress leaves it showing.
            if (newProgress == MAX_PROGRESS)
            {
                hideProgress();
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
