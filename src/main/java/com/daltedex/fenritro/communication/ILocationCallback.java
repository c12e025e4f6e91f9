/*
 * Receives address, city and coordinates when a location update arrives.
 */
package com.daltedex.fenritro.communication;

public interface ILocationCallback 
{
	void locationUpdate(String address, String city, double latitude, double longitude);
}
