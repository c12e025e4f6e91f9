/*
 * Plays the press feedback for a quick-contact button. showAt places the inflated copy of the
 * tapped button and one shadow at a given point; animateClick then grows both to four times their
 * size while fading them out over 200 ms, and hands the finished set to ClickAnimatorListener.
 */
package com.android.contacts.smartisanosquickcontact;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.contacts.ContactUtils;
import com.android.contacts.util.AnimInterpolators;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class QuickContactClickedView extends RelativeLayout {

    private LayoutInflater inflater;

    private RelativeLayout rootView;

    private int[] buttonIds = { R.id.umb_phone, R.id.umb_message, R.id.umb_star, R.id.umb_group, R.id.umb_avatar };
    private int buttonCount = buttonIds.length;
    ImageView[] buttons = new ImageView[buttonCount];

    private int[] shadowIds = { R.id.umb_phone_shadow, R.id.umb_normal_bg };
    ImageView[] shadows = new ImageView[shadowIds.length];

    int clickedIndex = -1;
    int shadowIndex = -1;

    private int duration = 200;

    public QuickContactClickedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Inflated with this view as the parent, so the call returns this view itself and the
        // layout's children are attached directly to it.
        rootView = (RelativeLayout) inflater.inflate(R.layout.quick_contact_clicked_view, this);
        findViews();
    }

    /**
     * One loop fills both arrays: buttons gets all five ids, while shadows gets only indexes 0 and
     * 1 because that array has two slots.
     */
    private void findViews() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (ImageView) rootView.findViewById(buttonIds[i]);
            if (i < shadows.length)
            shadows[i] = (ImageView) rootView.findViewById(shadowIds[i]);
        }
    }

    /**
     * clickedIndex must be a valid button index from 0 to 4. The point becomes the left and top of
     * both the button and its shadow, with y raised by 26dp. For example, a tap on the star (2)
     * clamps to shadow 1.
     */
    public void showAt(int clickedIndex, float x, float y) {
        this.clickedIndex = clickedIndex;
        shadowIndex = this.clickedIndex;
        // the first button has its own shadow, all others share the second one
        if (shadowIndex > 1)
            shadowIndex = 1;
        buttons[clickedIndex].setX(x);
        buttons[clickedIndex].setY(y - ContactUtils.dpToPx(getContext(), 26.0));
        shadows[shadowIndex].setX(x);
        shadows[shadowIndex].setY(y - ContactUtils.dpToPx(getContext(), 26.0));
        buttons[clickedIndex].setVisibility(VISIBLE);
        shadows[shadowIndex].setVisibility(VISIBLE);

        animateClick(buttons[clickedIndex], shadows[shadowIndex]);

    }

    /**
     * target and shadow share the same three holders, so they scale from 1 to 4 and fade from 1 to
     * 0 in step; the interpolator set on the AnimatorSet is applied to every child animator.
     */
    public void animateClick(View target, View shadow) {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
                1f, 4f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
                1f, 4f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
                1f, 0f);

        Animator shadowScaleY = ObjectAnimator.ofPropertyValuesHolder(shadow, scaleY);
        shadowScaleY.setDuration(duration);
        Animator shadowScaleX = ObjectAnimator.ofPropertyValuesHolder(shadow, scaleX);
        shadowScaleX.setDuration(duration);
        Animator shadowAlpha = ObjectAnimator.ofPropertyValuesHolder(shadow, alpha);
        shadowAlpha.setDuration(duration);
        animatorList.add(shadowScaleX);
        animatorList.add(shadowScaleY);
        animatorList.add(shadowAlpha);

        Animator targetScaleY = ObjectAnimator.ofPropertyValuesHolder(target, scaleY);
        targetScaleY.setDuration(duration);

        Animator targetScaleX = ObjectAnimator.ofPropertyValuesHolder(target, scaleX);
        targetScaleX.setDuration(duration);

        Animator targetAlpha = ObjectAnimator.ofPropertyValuesHolder(target, alpha);
        targetAlpha.setDuration(duration);

        animatorList.add(targetScaleX);
        animatorList.add(targetScaleY);
        animatorList.add(targetAlpha);
        set.setInterpolator(AnimInterpolators.EXIT_INTERPOLATOR);
        set.playTogether(animatorList);
        set.addListener(new ClickAnimatorListener(this));
        set.start();

    }
}
