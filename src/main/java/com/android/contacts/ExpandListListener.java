package com.android.contacts;

import android.view.animation.Animation;

import java.util.List;

/**
 * A grouped list that can animate some of its groups (by group position) into place.
 */
public interface ExpandListListener {
    /**
     * The group positions in groups are matched as Integer values.
     */
    void animateGroups(List groups, Animation.AnimationListener listener);
}
