package com.daltedex.fenritro_oem_module.sdk;

/**
 * Receives the number being dialled.
 */
public interface IDialCallback {
    /**
     * @param dialString the dial number
     */
    public void onDial(String dialString);
}
