package com.daltedex.phoneservice.netservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.phoneservice.net.UDPListItem;
import com.daltedex.utils.debug.TLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Replaces the stored caller-id server list with the one shipped in the data directory
 * (file udp_list: one "ip:port" per line).
 */
public class UDPListUpdateReceiver extends BroadcastReceiver {
    private static final String UDP_LIST_FILE = "udp_list";

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataPath = intent.getStringExtra("DataPath");
        if (TextUtils.isEmpty(dataPath)) {
            return;
        }
        File file = new File(dataPath, UDP_LIST_FILE);
        if (!file.exists()) {
            return;
        }
        Vector<UDPListItem> list = new Vector<UDPListItem>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.lastIndexOf(':');
                if (colon > 0) {
                    list.add(new UDPListItem(0, 0, 0, 0, line.substring(0, colon).trim(),
                            Integer.parseInt(line.substring(colon + 1).trim())));
                }
            }
        } catch (IOException | NumberFormatException e) {
            TLog.printStackTrace(e);
            return;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
        }
        UDPListItem.saveUDPList(list);
    }
}
