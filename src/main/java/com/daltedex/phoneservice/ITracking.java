package com.daltedex.phoneservice;

/**
 * Implemented by items that expose an id used for tracking.
 */
public interface ITracking {
    String getTrackingId();
}
