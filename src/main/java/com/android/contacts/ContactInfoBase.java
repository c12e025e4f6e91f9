package com.android.contacts;

import java.io.Serializable;

/**
 * A contact data item that can travel in an Intent's extras.
 */
public interface ContactInfoBase extends Serializable {
}
