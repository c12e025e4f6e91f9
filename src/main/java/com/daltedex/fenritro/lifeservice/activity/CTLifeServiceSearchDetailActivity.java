package com.daltedex.fenritro.lifeservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltedex.fenritro.lifeservice.LifeServiceSearchDetailManager;
import com.daltedex.fenritro.lifeservice.adapter.SearchDetailAdapter;
import com.daltedex.fenritro.lifeservice.element.WebShopComment;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;
import com.daltedex.utils.ResUtil;

import java.util.List;

/**
 * A shop's page of the online yellow pages (extras shop_id, name, from): its details and numbers,
 * the latest comment and its news, each card filled as its query returns.
 */
public class CTLifeServiceSearchDetailActivity extends Activity {

    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FROM = "from";

    /**
     * Static, so it holds the "from" extra of the page created last; getFrom() answers for that
     * page, not for each instance.
     */
    private static String sFrom;

    /**
     * Built with the activity on the main thread, so the runnables posted to it touch the adapter
     * on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private SearchDetailAdapter mAdapter;
    private WebShopDetail mDetail;

    /** Where the page was opened from, for the usage records of its links. */
    public static String getFrom() {
        return sFrom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "daltedex_activity_tf_searchdetail"));
        sFrom = getIntent().getStringExtra(EXTRA_FROM);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (name != null) {
            setTitle(name);
        }
        View parent = findViewById(android.R.id.content);
        mAdapter = new SearchDetailAdapter(this, parent);
        final String shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        // One worker runs the three queries in turn. The detail is posted as soon as it returns,
        // so its card does not wait for the comment and news.
        new Thread(new Runnable() {
            public void run() {
                LifeServiceSearchDetailManager manager = new LifeServiceSearchDetailManager();
                final WebShopDetail detail = manager.getWebShopDetail(shopId);
                mHandler.post(new Runnable() {
                    public void run() {
                        // Set even when null, so getDetail() reports a failed query as null.
                        mDetail = detail;
                        if (detail != null) {
                            mAdapter.changeDataSet(detail);
                            // Cards are numbered 1 for the detail, 2 for the comment and 3 for the
                            // news. A query that returns null leaves its card as it was.
                            mAdapter.notifyDataSetChanged(1);
                        }
                    }
                });
                // The comment and the news are posted together, once both queries have finished.
                final WebShopComment comment = manager.getWebShopComment(shopId);
                final List news = manager.getWebShopNews(shopId);
                mHandler.post(new Runnable() {
                    public void run() {
                        if (comment != null) {
                            mAdapter.changeDataSet(comment);
                            mAdapter.notifyDataSetChanged(2);
                        }
                        if (news != null) {
                            mAdapter.changeDataSet(news);
                            mAdapter.notifyDataSetChanged(3);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Null until the detail query has returned, and after a failed one.
     */
    public WebShopDetail getDetail() {
        return mDetail;
    }
}
