/*
 * Holds one alias map, created once when this class loads.
 */
package com.daltedex.touchlife.config;

import java.util.Map;

public class ParamAliases {
    public static final Map paramAliases = new ParamAliasMap();
}
