/*
 * Listener told when a service connection is made or lost.
 */
package com.daltedex.fenritro.communication;

public interface IAIDLCallback 
{	
	void onServiceConnected();
	void onServiceDisconnected();
}
