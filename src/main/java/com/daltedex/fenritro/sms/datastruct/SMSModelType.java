/*
 * Names the model kinds, each paired with the option string that toString returns instead of the
 * constant name.
 */
package com.daltedex.fenritro.sms.datastruct;

// Current support two type model: simple_rule_LR, word_vector_NB
public enum SMSModelType {
    SIMPLE_RULE_LR ("--smpile_rule_LR"),
    WORD_VECTOR_NB ("--word_vector_NB"),
    INVALID_MODEL ("--invalid_model")
    ;
    private String type;

    SMSModelType(String type) {
        this.type = type;
    }

    @Override
    public String toString() { return type;}
}
