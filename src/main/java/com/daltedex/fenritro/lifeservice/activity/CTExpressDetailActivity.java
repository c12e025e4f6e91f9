package com.daltedex.fenritro.lifeservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.fenritro.lifeservice.LifeServiceExpressManager;
import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.element.ExpressData;
import com.daltedex.fenritro.lifeservice.element.ExpressDetail;
import com.daltedex.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks one parcel (extras postid, company, type "new_query" or "history_query") and lists its
 * steps, newest first as the server gives them. A tracked parcel joins the express history.
 */
public class CTExpressDetailActivity extends Activity {

    public static final String EXTRA_POSTID = "postid";
    public static final String EXTRA_COMPANY = "company";
    public static final String EXTRA_TYPE = "type";

    private final Handler mHandler = new Handler();
    private TextView mTitleView;
    private TextView mStatusView;
    private ListView mStepList;
    private ExpressDetail mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "daltedex_activity_express_detail"));
        mTitleView = (TextView) findViewById(ResUtil.getTypeId(this, "daltedex_express_company"));
        mStatusView = (TextView) findViewById(ResUtil.getTypeId(this, "daltedex_express_status"));
        mStepList = (ListView) findViewById(ResUtil.getTypeId(this, "daltedex_express_steps"));
        final String postId = getIntent().getStringExtra(EXTRA_POSTID);
        final String company = getIntent().getStringExtra(EXTRA_COMPANY);
        final String type = getIntent().getStringExtra(EXTRA_TYPE);
        // The post id is shown until the reply arrives. On success it is replaced by the company
        // and number.
        mTitleView.setText(postId);
        // The query runs off the main thread. Its result is posted through mHandler, so showDetail
        // always runs on the main thread.
        new Thread(new Runnable() {
            public void run() {
                final ExpressDetail detail = LifeServiceRequestParser.queryExpressDetail2(type, company, postId);
                mHandler.post(new Runnable() {
                    public void run() {
                        showDetail(detail);
                    }
                });
            }
        }).start();
    }

    public ExpressDetail getDetail() {
        return mDetail;
    }

    void showDetail(ExpressDetail detail) {
        mDetail = detail;
        // Only result code 2000 counts as success. A null reply or any other code shows the
        // failure text and leaves the steps, the history and the activity result unchanged.
        if (detail == null || detail.getResultCode() != 2000) {
            mStatusView.setText(ResUtil.getStringId(this, "daltedex_express_query_fail"));
            return;
        }
        if (detail.getCompany() != null) {
            mTitleView.setText(detail.getCompany().getName() + " " + detail.getPostId());
        }
        mStatusView.setText(detail.getStatus());
        List<String> steps = new ArrayList<String>();
        if (detail.getData() != null) {
            for (Object item : detail.getData()) {
                // Each item of getData is cast to ExpressData, and the server's order is kept.
                ExpressData data = (ExpressData) item;
                // Each row is the time, two spaces, then the step text.
                steps.add(data.getTime() + "  " + data.getContext());
            }
        }
        mStepList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, steps));
        if (detail.getHistory() != null) {
            // Only a reply that carries a history entry is saved. It is added first and then
            // stamped with its query time.
            LifeServiceExpressManager.getInstance().addItem(detail.getHistory());
            LifeServiceExpressManager.getInstance().setQueryTime(detail.getHistory());
        }
        // RESULT_OK is set only after a successful display.
        setResult(RESULT_OK);
    }
}
