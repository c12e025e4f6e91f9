/*
 * Callback that receives an integer registration result code.
 */
package com.mitara.voip;

public interface RegisterListener {
    void onRegisterResult(int result);
}
