/*
 * Starts a location lookup through a caller-supplied ICoreLoader and, on each update, notifies
 * DataProvider listeners. One shared callback instance serves every call.
 */
package com.daltedex.fenritro.utils;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.communication.ILocationCallback;
import com.daltedex.touchlife.config.DataProvider;
import com.daltedex.utils.debug.TLog;

public class LocationUtil {

	private static final String TAG = "LocationUtil";

	private static LocationCallback callback = new LocationCallback();

	/**
	 * A null loader is ignored, so no lookup starts.
	 */
	public static void locate(ICoreLoader loader) {
		if(null !=loader){
			loader.locate(callback);
		}
	}

	private static class LocationCallback implements ILocationCallback{

		@Override
		public void locationUpdate(String prov, String city, double latitude,
				double longitude) {
			if(TLog.DBG){
				TLog.e(
						"LocationUtil",
						"locationUpdate city:" + prov +" address:" + city + " latitude:" + latitude
								+ " longitude:" + longitude);
			}
			// Listeners get the value 0 only if DataProvider is already initialized. Otherwise
			// nothing happens beyond the debug log.
			if(DataProvider.isInitialized()){
				DataProvider.getInstance().notifyListeners(0);
			}
		}

	}
}
