/*
 * Callback that receives an integer validate-code result code.
 */
package com.mitara.voip;

public interface ValidateCodeListener {
    void onValidateCodeResult(int result);
}
