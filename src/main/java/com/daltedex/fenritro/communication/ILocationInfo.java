/*
 * Location snapshot; the coordinates are boxed Double values, so they can be null.
 */
package com.daltedex.fenritro.communication;

public interface ILocationInfo 
{
	String getAddress();
	String getCity();
	
	Double getLatitude();
	Double getLongitude();
}
