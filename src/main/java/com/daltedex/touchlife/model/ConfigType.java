package com.daltedex.touchlife.model;

/**
 * The kind of a category's config entry.
 */
public enum ConfigType {
}
