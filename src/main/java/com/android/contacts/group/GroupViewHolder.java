/*
 * Caches the child views of one group list row along with the group's id, URI and title, so the
 * adapter and its click listeners can read them without looking the views up again.
 */
package com.android.contacts.group;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draberen.contacts.R;

public class GroupViewHolder{
    public final TextView label;
    public final TextView count;
    public final TextView editButton;
    public final ImageView arrow;
    public CheckBox checkBox;
    private boolean checked;
    public RelativeLayout checkBoxFrame;
    RelativeLayout bodyLayout;
    public LinearLayout countFrame;
    private Uri uri;
    private String title;
    private long groupId;
    final GroupListAdapter owner;

    public GroupViewHolder(GroupListAdapter groupListAdapter,View view) {
        owner = groupListAdapter;
        checked = false;
        // Each view is looked up once per holder; an id that is missing from the row layout leaves
        // its field null.
        label = ((TextView) view.findViewById(R.id.label));
        count = (TextView) view.findViewById(R.id.count);
        editButton = (TextView) view.findViewById(R.id.btn_edit);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBoxFrame = (RelativeLayout)view.findViewById(R.id.checkboxframe);
        bodyLayout = (RelativeLayout)view.findViewById(R.id.group_list_body);
        countFrame = (LinearLayout)view.findViewById(R.id.countFrame);
    }

    /**
     * The URI, id and title are set by the binding code. GroupSelectClickListener reads them when
     * it is built, and GroupBrowseItemClickListener reads the URI on a tap.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * A group id that is never set stays 0.
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
