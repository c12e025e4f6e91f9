/*
 * Callbacks a VoipCallSession sends for status changes and media connection.
 */
package com.mitara.voip;

interface CallSessionListener {
    void onCallStatusChanged(VoipCallSession session);

    void onMediaConnected(VoipCallSession session);
}
