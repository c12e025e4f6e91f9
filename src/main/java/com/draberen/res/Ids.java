/*
 * View id constants, all distinct. Because they are compile-time constants, each value is copied
 * into every class that looks a view up by it.
 */
package com.draberen.res;

// View ids.
public final class Ids {
    public static final int setting_more_apps = 2131755818;
    public static final int list_item = 2131755839;
    public static final int app_list = 2131755819;
    public static final int product_app_icon = 2131755840;
    public static final int product_app_operation = 2131755841;
    public static final int product_app_name = 2131755842;
    public static final int product_app_describe = 2131755843;
}
