/*
 * Maps small integer transition types (1 to 5) to pairs of enter and exit animation resources and
 * applies them when activities start or finish. It also shows or hides views with short scale and
 * fade animations. applyActivityTransition and getAnimationResIds hold the same table.
 * startActivityWithCustomAnim uses one type for the launch and stores another in the intent extra,
 * so the launched activity can pick its own transition. Hiding ends with the view set to GONE by
 * HideViewAnimationListener once the fade finishes.
 */
package com.android.contacts.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.draberen.contacts.R;

public class AnimationHelper {

    /**
     * Call right after startActivity or finish, because overridePendingTransition applies to the
     * transition that call starts. A null activity does nothing, and an unknown type passes 0 for
     * both resources, meaning no animation.
     */
    public static void applyActivityTransition(Activity activity, int animId) {
        int enter = 0;
        int exit = 0;
        if (activity != null) {
            switch (animId) {
                case 1:
                    enter = R.anim.pop_up_in;
                    exit = R.anim.fake_anim;
                    break;
                case 2:
                    enter = 0;
                    exit = R.anim.slide_down_out;
                    break;
                case 3:
                    enter = R.anim.slide_in_from_left;
                    exit = R.anim.slide_out_to_right;
                    break;
                case 4:
                    enter = R.anim.pop_up_in;
                    exit = R.anim.slide_down_out;
                    break;
                case 5:
                    enter = R.anim.slide_in_from_right;
                    exit = R.anim.slide_out_to_left;
                    break;
                default:
                    exit = 0;
                    break;
            }
            activity.overridePendingTransition(enter, exit);
        }
    }

    public static void startActivityWithAnim(Context context, Intent intent) {
        // A requestCode of -1 means no result is delivered back to the caller.
        startActivityForResultWithAnim(context, intent, -1);
    }

    public static void startActivityForResultWithAnim(Context context, Intent intent, int requestCode) {
        // Stores type 2 in the extra for the launched activity, while this launch itself uses type
        // 1's pop-up pair.
        intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID", 2);
        // Only an Activity can receive a result or override its transition; any other context
        // starts the activity plainly and ignores requestCode.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.pop_up_in, R.anim.fake_anim);
            return;
        }
        context.startActivity(intent);
    }

    public static void startActivityWithCustomAnim(Context context, Intent intent, int transitionType, int preType) {
        // other packages get the raw type, our own activities get the resource ids
        if (TextUtils.isEmpty(intent.getComponent().getPackageName()) || TextUtils.equals(intent.getComponent().getPackageName(), context.getPackageName())) {
            // On this branch the extra holds an int array [enter, exit]; on the other it holds a
            // plain int, so the reading side sees either form.
            intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID", getAnimationResIds(preType));
        } else {
            intent.putExtra("mitara.intent.extra.ANIM_RESOURCE_ID", preType);
        }
        int[] id = getAnimationResIds(transitionType);
        // Example: transitionType 5 launches with slide_in_from_right entering and
        // slide_out_to_left exiting.
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, id[0], id[1]).toBundle());
    }

    /**
     * Unknown types yield {0, 0}.
     */
    private static int[] getAnimationResIds(int animId) {
        int enter = 0;
        int exit = 0;
        switch (animId) {
            case 1:
                enter = R.anim.pop_up_in;
                exit = R.anim.fake_anim;
                break;
            case 2:
                enter = 0;
                exit = R.anim.slide_down_out;
                break;
            case 3:
                enter = R.anim.slide_in_from_left;
                exit = R.anim.slide_out_to_right;
                break;
            case 4:
                enter = R.anim.pop_up_in;
                exit = R.anim.slide_down_out;
                break;
            case 5:
                enter = R.anim.slide_in_from_right;
                exit = R.anim.slide_out_to_left;
                break;
        }
        return new int[]{enter, exit};
    }

    /**
     * Does nothing when the view is already in the requested state. Visibility 0 is View.VISIBLE
     * and 8 is View.GONE.
     */
    public static void setViewVisibleAnimated(View view, boolean visible, boolean animated) {
        AnimationSet animSet = new AnimationSet(true);
        Animation anim;
        if (visible && view.getVisibility() != 0) {
            view.setVisibility(0);
            if (animated) {
                // Shrinks from 110% to 100% about the view's centre (mode 1 is relative-to-self,
                // pivot 0.5) over 50 ms.
                anim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                animSet.addAnimation(anim);
                animSet.setDuration(50);
                animSet.setInterpolator(new LinearInterpolator());
                view.startAnimation(animSet);
            }
        } else if (!visible && view.getVisibility() == 0) {
            if (animated) {
                // A view that is not actually on screen would not show the animation, so it is set
                // GONE at once.
                if (view.isShown()) {
                    // Scales up to 110% while fading to transparent over 100 ms. The view stays
                    // VISIBLE until the alpha animation ends and the listener sets it GONE.
                    Animation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
                    Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setAnimationListener(new HideViewAnimationListener(view));
                    animSet.addAnimation(scaleAnimation);
                    animSet.addAnimation(alphaAnimation);
                    animSet.setDuration(100);
                    animSet.setInterpolator(new DecelerateInterpolator(1.0f));
                    view.startAnimation(animSet);
                    return;
                }
                view.setVisibility(8);
                return;
            }
            view.setVisibility(8);
        }
    }
}
