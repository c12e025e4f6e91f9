/*
 * Holds a list of phone numbers together with a flag that says whether promotion data should be
 * updated.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.ArrayList;
import java.util.List;

public class SMSPromote {
    /**
     * The flag defaults to true until a caller sets it.
     */
    private Boolean updatePromote = true;
    private List phoneList = new ArrayList();

    public List getPhoneList() {
        return this.phoneList;
    }
    public Boolean getUpdatePromote() {
        return this.updatePromote;
    }
    /**
     * Stores the caller's list itself, so later changes to that list show through getPhoneList.
     */
    public void setPhoneList(List promoteList) {
        this.phoneList = promoteList;
    }
    public void setUpdatePromote(Boolean updatePromote) {
        this.updatePromote = updatePromote;
    }
}
