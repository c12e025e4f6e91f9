/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.android.contacts.list;

public interface ListCallbacks {
}
