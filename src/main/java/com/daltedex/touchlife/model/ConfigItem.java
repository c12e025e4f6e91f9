/*
 * Value holding a TextPair, a ConfigType, a count, a label, and enabled and visible flags, all set
 * once by the constructor. TextPair is Serializable as well, so the info field does not block Java
 * serialization of the item.
 */
package com.daltedex.touchlife.model;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    private TextPair info;
    private ConfigType type;
    private int count;
    private String label;
    private boolean enabled;
    private boolean visible;

    public ConfigItem(TextPair info, ConfigType type, int count, String label, boolean enabled,
            boolean visible) {
        super();
        this.info = info;
        this.type = type;
        this.count = count;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
    }

}
