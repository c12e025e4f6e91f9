package com.daltedex.phoneservice;

/**
 * An SMS category identified by getType, which also carries a tracking id.
 */
public abstract class AbsSmsType implements ITracking {
    public abstract String getType();
}
