/*
 * Read-only record of one call: both numbers, text fields, timings, flags and location.
 */
package com.daltedex.fenritro.communication;

public interface ICallLogData 
{
	String getThisPhone();
	String getOtherPhone();
	String getType();
	String getAttribute();
	String getNetworkMnc();
	String getSimMnc();
	
	long getDate();
	long getDuration();
	long getRingTime();
	
	boolean getContact();
	boolean getRoaming();
	
	ILocationInfo getLoc();
}
