package com.daltedex.fenritro.lifeservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.adapter.SearchHistoryListAdapter;
import com.daltedex.fenritro.lifeservice.adapter.SearchResultListAdapter;
import com.daltedex.fenritro.lifeservice.adapter.SearchTipsListAdapter;
import com.daltedex.fenritro.websearch.PermissionQueryDialog;
import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;
import com.daltedex.fenritro_oem_module.sdk.element.WebSearchResult;
import com.daltedex.utils.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Online yellow-page search: the past keywords while the box is empty, keyword tips while typing,
 * and the shops found for a submitted keyword (extra "query" searches at once). A shop opens its
 * detail page.
 */
public class CTLifeServiceSearchActivity extends Activity {

    public static final String EXTRA_QUERY = "query";
    private static final String PREF_HISTORY = "daltedex_search_history";
    private static final int PAGE_SIZE = 20;
    private static final int HISTORY_MAX = 10;

    private final Handler mHandler = new Handler();
    private EditText mInput;
    private ListView mList;
    private SearchTipsListAdapter mTipsAdapter;
    private SearchResultListAdapter mResultAdapter;
    private SearchHistoryListAdapter mHistoryAdapter;
    private List mResults;
    private int mTipsSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "daltedex_activity_tf_search"));
        mInput = (EditText) findViewById(ResUtil.getTypeId(this, "daltedex_search_input"));
        mList = (ListView) findViewById(ResUtil.getTypeId(this, "daltedex_search_list"));
        mTipsAdapter = new SearchTipsListAdapter(this, null);
        mResultAdapter = new SearchResultListAdapter(this, null);
        // The past keywords are shown first.
        mHistoryAdapter = new SearchHistoryListAdapter(this, getHistory());
        mList.setAdapter(mHistoryAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The list holds one adapter at a time. A shop result opens its detail page. Any
                // other non-null item is a keyword string from history or tips, so it is put in
                // the box and searched.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof WebSearchResult) {
                    openShop((WebSearchResult) item);
                } else if (item != null) {
                    // setText starts a tips query through the watcher. search then bumps mTipsSeq,
                    // so that tips reply is dropped.
                    mInput.setText((String) item);
                    search((String) item);
                }
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every edit starts a tips lookup on the trimmed text, so a box holding only
                // spaces shows the history.
                queryTips(s.toString().trim());
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both Search and Done submit the keyword, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        if (!TextUtils.isEmpty(query)) {
            mInput.setText(query);
            search(query);
        }
    }

    public ListView getListView() {
        return mList;
    }

    void queryTips(final String input) {
        if (TextUtils.isEmpty(input)) {
            mHistoryAdapter.changeDataSet(getHistory());
            mList.setAdapter(mHistoryAdapter);
            return;
        }
        // Each lookup takes a new number. A reply is shown only if it is still the latest and the
        // box still holds the same text, so a slow reply never replaces a newer list. Null tips
        // leave the list as it is.
        final int seq = ++mTipsSeq;
        new Thread(new Runnable() {
            public void run() {
                final List tips = LifeServiceRequestParser.queryKeywordTips(input);
                mHandler.post(new Runnable() {
                    public void run() {
                        if (tips != null && seq == mTipsSeq && input.equals(mInput.getText().toString().trim())) {
                            mTipsAdapter.changeDataSet(tips);
                            mList.setAdapter(mTipsAdapter);
                        }
                    }
                });
            }
        }).start();
    }

    void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // This makes any tips reply still in flight stale, so it cannot replace the results.
        mTipsSeq++;
        addHistory(keyword);
        // The city comes from the loader's storage and is null when there is no loader.
        final String city = CorePackageManager.getDexLoader() == null ? null
                : CorePackageManager.getDexLoader().storageGetItem("city");
        new Thread(new Runnable() {
            public void run() {
                // This asks for the first page of PAGE_SIZE (20) shops.
                final List results = LifeServiceRequestParser.queryWebSearchResult(keyword, city, 0, PAGE_SIZE, 0, 0);
                mHandler.post(new Runnable() {
                    public void run() {
                        mResults = results;
                        // A null reply shows an empty list instead of leaving the previous
                        // results.
                        mResultAdapter.changeDataSet(results == null ? new ArrayList() : results);
                        mList.setAdapter(mResultAdapter);
                    }
                });
            }
        }).start();
    }

    void openShop(WebSearchResult result) {
        Intent intent = new Intent(this, CTLifeServiceSearchDetailActivity.class);
        intent.putExtra(CTLifeServiceSearchDetailActivity.EXTRA_SHOP_ID, result.getId());
        intent.putExtra(CTLifeServiceSearchDetailActivity.EXTRA_NAME, result.getShopName());
        intent.putExtra(CTLifeServiceSearchDetailActivity.EXTRA_FROM, "search");
        // The detail page is started through PermissionQueryDialog rather than by startActivity
        // directly.
        PermissionQueryDialog.startIntentWithNetQuery(this, intent);
    }

    private List getHistory() {
        String saved = getSharedPreferences(PREF_HISTORY, MODE_PRIVATE).getString(PREF_HISTORY, "");
        // The keywords are stored as one newline-joined string, and an empty string means no
        // history. The result is copied into an ArrayList because Arrays.asList is fixed-size.
        return saved.isEmpty() ? new ArrayList() : new ArrayList(Arrays.asList(saved.split("\n")));
    }

    private void addHistory(String keyword) {
        List history = getHistory();
        // Removing first moves a repeated keyword to the front instead of adding it twice. For
        // example, [b, a, c] plus "a" gives [a, b, c]. An eleventh keyword pushes out the oldest
        // one.
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREF_HISTORY, MODE_PRIVATE).edit();
        // A keyword that contains a newline is read back as two entries.
        editor.putString(PREF_HISTORY, TextUtils.join("\n", history)).apply();
    }
}
