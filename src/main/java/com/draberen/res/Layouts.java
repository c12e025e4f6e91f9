/*
 * Two layout ids, inlined as compile-time constants wherever they are read.
 */
package com.draberen.res;

// Layout resource ids.
public final class Layouts {
    public static final int more_apps_layout = 2130968835;
    public static final int product_list_item = 2130968848;
}
