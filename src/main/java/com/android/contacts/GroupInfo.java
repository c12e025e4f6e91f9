package com.android.contacts;

/**
 * A group a contact's account offers: id, title and whether it is the default or favourites group.
 */
public class GroupInfo {
    private final String accountName;
    private final String accountType;
    private final String dataSet;
    /**
     * Row id of the group, the value a membership row keeps in data1.
     */
    private final long id;
    private final String title;
    private final boolean defaultGroup;
    private final boolean favorites;

    public GroupInfo(String accountName, String accountType, String dataSet, long id, String title,
            boolean defaultGroup, boolean favorites) {
        this.accountName = accountName;
        this.accountType = accountType;
        this.dataSet = dataSet;
        this.id = id;
        this.title = title;
        this.defaultGroup = defaultGroup;
        this.favorites = favorites;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDataSet() {
        return dataSet;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefaultGroup() {
        return defaultGroup;
    }

    public boolean isFavorites() {
        return favorites;
    }
}
