package com.android.contacts.detail;

import android.app.Dialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactDetail;
import com.android.contacts.ContactLoader;
import com.android.contacts.util.IntentFactory;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * Detail screen of a saved contact: name, photo and its data rows on the first tab, the calls of
 * its numbers on the second. A number row calls it, its secondary action sends an SMS.
 */
public class ContactDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<ContactDetail>, CarouselCallbacks {
    /**
     * Row actions go through this: the primary action calls actionTarget, the secondary one sends
     * an SMS.
     */
    public interface Listener {
        void onPrimaryAction();

        void onSecondaryAction(String number);
    }

    Listener listener;
    ContactDetail contactData;
    ArrayList<DetailItem> detailData;
    Dialog dialog;
    Context context;
    View inputView;
    /**
     * Written by DetailViewAdapter.onClick just before the primary action reads it.
     */
    String actionTarget;
    private Uri lookupUri;
    private CallLogDataSource callLogSource;
    private DetailViewAdapter adapter;
    private ContactDetailTabCarousel tabCarousel;
    private TextView nameView;
    private ImageView photoView;
    private ListView listView;
    private ContactDetailCallLogView callLogView;

    public void setLookupUri(Uri lookupUri) {
        this.lookupUri = lookupUri;
    }

    public void setCallLogSource(CallLogDataSource source) {
        this.callLogSource = source;
    }

    public ContactDetail getContactData() {
        return contactData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.contact_detail_fragment, container, false);
        nameView = (TextView) view.findViewById(R.id.name);
        photoView = (ImageView) view.findViewById(R.id.photo);
        listView = (ListView) view.findViewById(R.id.detail_list);
        inputView = listView;
        callLogView = (ContactDetailCallLogView) view.findViewById(R.id.detail_call_log_view);
        tabCarousel = (ContactDetailTabCarousel) view.findViewById(R.id.tab_carousel);
        tabCarousel.setListener(this);
        adapter = new DetailViewAdapter(this);
        listView.setAdapter(adapter);
        // A long press on the name opens the same copy dialog as a long press on a row.
        nameView.setOnLongClickListener(adapter);
        listener = new Listener() {
            public void onPrimaryAction() {
                startActivity(IntentFactory.createCallIntent(actionTarget));
            }

            public void onSecondaryAction(String number) {
                startActivity(IntentFactory.createSmsIntent(number));
            }
        };
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 is shared with refresh(), which restarts this same load.
        getLoaderManager().initLoader(0, null, this);
    }

    Context getHostContext() {
        return context;
    }

    void refresh() {
        // Restarting discards the previous result, so edits to the contact are read again.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<ContactDetail> onCreateLoader(int id, Bundle args) {
        // lookupUri must be set before onActivityCreated starts this loader.
        return new ContactLoader(getActivity(), lookupUri, true, false, true);
    }

    @Override
    public void onLoadFinished(Loader<ContactDetail> loader, ContactDetail data) {
        contactData = data;
        nameView.setText(data.getDisplayName());
        // Without photo bytes, the image view keeps whatever it showed before.
        if (data.getPhotoBytes() != null) {
            photoView.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(data.getPhotoBytes(), 0, data.getPhotoBytes().length));
        }
        // Rebuilt on every load, so rows removed from the contact disappear.
        detailData = new ArrayList<DetailItem>();
        for (Entity entity : data.getEntities()) {
            for (Entity.NamedContentValues row : entity.getSubValues()) {
                ContentValues values = row.values;
                String mimeType = values.getAsString("mimetype");
                // Rows without data1 are skipped. Name and photo appear in the header, and group
                // memberships get no row.
                if (values.getAsString("data1") == null || ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)
                        || ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)
                        || ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    continue;
                }
                // Type 0 marks a phone row. getNumbers, the labels and the SMS and star controls
                // all key on it.
                DetailDataItem item = new DetailDataItem(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType) ? 0 : 1);
                item.rowId = values.getAsLong("_id");
                item.data = values.getAsString("data1");
                item.dataKey = item.data;
                item.dataUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, item.rowId);
                // Only the exact string "1" in data15 counts as starred.
                item.setStarred("1".equals(values.getAsString("data15")));
                detailData.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        // The call log is filled only with an enabled source. Otherwise callLogView keeps its
        // earlier rows.
        if (callLogSource != null && callLogSource.isCallLogEnabled()) {
            callLogView.setData(callLogSource.getCallLogEntries());
        }
    }

    @Override
    public void onLoaderReset(Loader<ContactDetail> loader) {
    }

    /** The numbers of the contact, for its calls. */
    public ArrayList<String> getNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        if (detailData != null) {
            for (DetailItem item : detailData) {
                if (item.getType() == 0) {
                    numbers.add(((DetailDataItem) item).data);
                }
            }
        }
        return numbers;
    }

    public void selectTab(int tab) {
        // Tab 0 shows the list and tab 1 the calls. Any other value hides both.
        listView.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        callLogView.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    public void show() {
        tabCarousel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tabCarousel.setVisibility(View.GONE);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        // Lays out the carousel directly. A later layout pass of the parent can move it again.
        tabCarousel.layout(left, top, right, bottom);
    }
}
