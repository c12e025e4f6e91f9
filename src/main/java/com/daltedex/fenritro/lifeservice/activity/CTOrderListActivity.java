package com.daltedex.fenritro.lifeservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.element.TradeDetail;
import com.daltedex.fenritro.lifeservice.element.TradeHistory;
import com.daltedex.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders of one kind (extra sku_type, 1 for top-ups) under the "title" extra: one row
 * per order with its lines, total and status.
 */
public class CTOrderListActivity extends Activity {

    public static final String EXTRA_SKU_TYPE = "sku_type";
    public static final String EXTRA_TITLE = "title";
    /**
     * Only the first page is asked for: page 1 with 20 orders.
     */
    private static final int PAGE_SIZE = 20;

    private final Handler mHandler = new Handler();
    private ListView mOrderList;
    private TextView mEmptyView;
    private TradeHistory[] mOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "daltedex_activity_order_list"));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mOrderList = (ListView) findViewById(ResUtil.getTypeId(this, "daltedex_order_list"));
        mEmptyView = (TextView) findViewById(ResUtil.getTypeId(this, "daltedex_order_empty"));
        // A missing sku_type means 1, top-ups.
        final int skuType = getIntent().getIntExtra(EXTRA_SKU_TYPE, 1);
        new Thread(new Runnable() {
            public void run() {
                // The query runs off the main thread, and the result goes back through mHandler so
                // showOrders touches the views on the UI thread.
                final TradeHistory[] orders = LifeServiceRequestParser.queryTradeHistory(1, PAGE_SIZE, skuType);
                mHandler.post(new Runnable() {
                    public void run() {
                        showOrders(orders);
                    }
                });
            }
        }).start();
    }

    /**
     * Null before the query returns and when it failed.
     */
    public TradeHistory[] getOrders() {
        return mOrders;
    }

    /**
     * A null array and an empty one both give no rows and show the empty view.
     */
    void showOrders(TradeHistory[] orders) {
        mOrders = orders;
        List<String> rows = new ArrayList<String>();
        if (orders != null) {
            for (TradeHistory order : orders) {
                // Each row lists its lines' subjects, each followed by a space, then total, status
                // and create time, spaced. For example, lines "A" and "B" give "A B <total>
                // <status> <time>".
                StringBuilder row = new StringBuilder();
                for (TradeDetail detail : order.getDetails()) {
                    row.append(detail.getSubject()).append(' ');
                }
                row.append(order.getTotal()).append(' ').append(order.getStatus()).append(' ').append(order.getCreateTime());
                rows.add(row.toString());
            }
        }
        mEmptyView.setVisibility(rows.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        // A new adapter each time, so the rows replace the previous ones.
        mOrderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
