package com.daltedex.fenritro.lifeservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltedex.fenritro.lifeservice.LifeServiceExpressManager;
import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own page of the life services: the top-up orders, then the parcels tracked before
 * (a parcel opens its tracking page).
 */
public class CTIndividualActivity extends Activity {

    private ListView mList;
    private List mParcels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "daltedex_activity_individual"));
        mList = (ListView) findViewById(ResUtil.getTypeId(this, "daltedex_individual_list"));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Row 0 is always the top-up record, and the parcels follow it. So row n opens
                // mParcels entry n - 1.
                if (position == 0) {
                    Intent intent = new Intent(CTIndividualActivity.this, CTOrderListActivity.class);
                    intent.putExtra(CTOrderListActivity.EXTRA_SKU_TYPE, 1);
                    intent.putExtra(CTOrderListActivity.EXTRA_TITLE, ResUtil.getString(CTIndividualActivity.this, "daltedex_recharge_record_text"));
                    startActivity(intent);
                } else {
                    LifeServiceExpressManager.getInstance().launchExpressDetailHistory(CTIndividualActivity.this,
                            (ExpressHistory) mParcels.get(position - 1));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is read again on every resume, so a parcel tracked on the detail page shows up
        // on return. mParcels and the rows are rebuilt together so that click positions stay
        // aligned.
        mParcels = LifeServiceExpressManager.getInstance().getHistoryList();
        List<String> rows = new ArrayList<String>();
        rows.add(ResUtil.getString(this, "daltedex_recharge_record_text"));
        for (Object item : mParcels) {
            ExpressHistory history = (ExpressHistory) item;
            // With no company only the number is shown; otherwise the name and a space come before
            // it.
            String company = history.getCompany() == null ? "" : history.getCompany().getName() + " ";
            rows.add(company + history.getPostId());
        }
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
