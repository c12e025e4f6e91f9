/*
 * Checked exception that model loading throws when a model cannot be read or validated.
 */
package com.daltedex.fenritro.sms.util;

public class SMSModelLoadException extends Exception {
	private static final long serialVersionUID = -672133954746658076L;

	public SMSModelLoadException(String msg) {
		super(msg);
	}
}
