/*
 * Reads and sets the checked state of a row by position.
 */
package com.android.contacts.list;

public interface SelectionCallback {
  public void setChecked(int position, boolean checked);
  public boolean isChecked(int position);
}
