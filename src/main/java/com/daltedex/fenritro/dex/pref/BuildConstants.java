/*
 * Build timestamp and build number, both kept as string constants.
 */
package com.daltedex.fenritro.dex.pref;

public class BuildConstants {
    public static final String BUILD_TIMESTAMP = "1447039433";
    public static final String BUILD_NUMBER = "20151109112353";
}
