/*
 * Names the content-check and media-player preparation stages as enum constants.
 */
package com.android.contacts.media;

public enum PreparationState {
    CHECK_FOR_CONTENT,
    CHECK_CONTENT_AFTER_CHANGE,
    PREPARE_MEDIA_PLAYER,
    RESET_PREPARE_START_MEDIA_PLAYER
}
