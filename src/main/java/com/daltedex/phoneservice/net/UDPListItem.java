/*
 * Holds one UDP server endpoint, with room id, coordinates and type stored beside the host and
 * port, and persists a Vector of these with Java serialization in a file in the app's private
 * files directory. saveUDPList writes the list that restoreUDPList reads back. Both do nothing
 * until PhoneService reports it is initialized, and both log I/O failures instead of throwing.
 */
package com.daltedex.phoneservice.net;

import com.daltedex.phoneservice.PhoneService;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

public class UDPListItem implements Serializable {
	public int roomId;
	public double latitude;
	public double longitude;
	public int type;

	public String ip;
	public int port;

	public UDPListItem(int roomid, double lat,
	                   double lon, int tp, String _ip, int _port) {
		roomId = roomid;
		latitude = lat;
		longitude = lon;
		type = tp;
		ip = _ip;
		port = _port;
	}

	private static final String UDP_LIST_PATH = "udp_list.temp";

	/**
	 * Falls back to an empty Vector when the service is not initialized or the file is missing or
	 * cannot be deserialized, so callers such as prepareUDP then send nothing.
	 */
	public static Vector<UDPListItem> restoreUDPList() {
		Vector<UDPListItem> udpList = new Vector<UDPListItem>();
		try {
			if (PhoneService.initialized()) {
				File file = PhoneService.getContext().getFileStreamPath(UDP_LIST_PATH);
				FileInputStream fileInputStream = new FileInputStream(file);
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				// The cast is unchecked, so the file must have been written by saveUDPList with a
				// Vector of these items.
				udpList = (Vector<UDPListItem>) objectInputStream
						.readObject();
				TLog.v("Hanhui", "Serializable UDP list restore succeed");
				for (UDPListItem item : udpList) {
					TLog.v("Hanhui", "restore ip =" + item.ip + ":" + item.port);
				}
			}
		} catch (FileNotFoundException e) {
			TLog.printStackTrace(e);
		} catch (IOException e) {
			TLog.printStackTrace(e);
		} catch (ClassNotFoundException e) {
			TLog.printStackTrace(e);
		}
		return udpList;
	}


	/**
	 * Each call replaces the whole file with the given list, so saving an empty list leaves later
	 * restores with no servers.
	 */
	public static void saveUDPList(Vector<UDPListItem> udpList) {
		OutputStream out = null;
		ObjectOutputStream objOut = null;

		try {
			if (PhoneService.initialized()) {
				File file = PhoneService.getContext().getFileStreamPath(UDP_LIST_PATH);
				out = new FileOutputStream(file);
				objOut = new ObjectOutputStream(out);
				TLog.v("Hanhui", "Serializable UDP list out succeed");
				objOut.writeObject(udpList);
				objOut.flush();
			}
		} catch (FileNotFoundException e) {
			TLog.printStackTrace(e);
		} catch (IOException e) {
			TLog.printStackTrace(e);
		} catch (Exception e) {
			TLog.printStackTrace(e);
		} finally {
			try {
				if (out != null) {
					((FileOutputStream) out).close();
				}
				if (objOut != null) {
					objOut.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
