/*
 * Usage sink: record takes category, action and value map; send takes none.
 */
package com.daltedex.fenritro.communication;

import java.util.Map;

public interface IUseageCallback
{
	void record(String eventCategory, String eventAction, Map eventValue);
	void send();
}
