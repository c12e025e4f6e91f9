/*
 * Hosts the quick-contact card for one list row: a container, filled on demand, with five round
 * buttons, each paired with a shadow image, that slide from x 0 out to a fanned position and back.
 * initViews (or getPhotoFrontView, which calls it lazily) and setQuickContactListener must run
 * before any show call, since those paths use the found views and the listener. showQuickContact
 * or showQuickContactNoAnim registers the layout with its QuickContactCardHelper; hideExceptButton
 * animates the buttons back, and setQuickContactViewExit restores the plain photo and reports the
 * card as closed. The animating flag set by animateButtons turns new show and hide requests into
 * no-ops until it is cleared.
 */
package com.android.contacts.smartisanosquickcontact;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.util.AnimInterpolators;
import com.draberen.contacts.R;

import java.util.ArrayList;

public class QuickContactChildLayout extends RelativeLayout {

    LinearLayout containerLayout;
    TextView photoFrontNormal;
    TextView photoFrontQuickContact;

    private Context context;

    private TextView rightHand;

    private Rect bounds = new Rect();

    /**
     * Index order is fixed as phone, message, star, group, avatar; updateStarButton relies on the
     * star being index 2, and shadowIds must follow the same order so that button i and shadow i
     * move together.
     */
    private int[] buttonIds = { R.id.umb_phone, R.id.umb_message, R.id.umb_star, R.id.umb_group, R.id.umb_avatar };
    private int buttonCount = buttonIds.length;
    private ImageView[] buttons = new ImageView[buttonCount];
    private int[] shadowIds = { R.id.umb_phone_shadow, R.id.umb_message_shadow, R.id.umb_star_shadow, R.id.umb_group_shadow,
            R.id.umb_avatar_shadow };
    private ImageView[] shadows = new ImageView[shadowIds.length];
    private final int animDuration;
    private int topPosition;
    QuickContactCardHelper listener;
    boolean isShowing;
    boolean animating = false;
    private OnTouchListener outsideTouchListener;

    public QuickContactChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources res = getResources();
        topPosition = res.getDimensionPixelOffset(R.dimen.quick_contact_top_position);
        // Platform short animation time in milliseconds; animateButtons splits it into per-button
        // slices.
        animDuration = res.getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    protected void onFinishInflate() {
        containerLayout = (LinearLayout) findViewById(R.id.quick_contact_view);
        rightHand = (TextView) findViewById(R.id.right_hand);
    }

    /**
     * Replaces whatever the container holds with a fresh copy of the card layout, then looks up
     * the two photo faces and every button and shadow pair; calling it again drops the earlier
     * views and rebinds the arrays to the new ones.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.quickcontact_animator, null);
        containerLayout.removeAllViewsInLayout();
        containerLayout.addView(view);
        photoFrontNormal = (TextView) findViewById(R.id.photo_front_normal);
        photoFrontQuickContact = (TextView) findViewById(R.id.photo_front_quickcontact);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (ImageView) findViewById(buttonIds[i]);
            shadows[i] = (ImageView) findViewById(shadowIds[i]);
        }
    }

    /**
     * Lazily builds the card views the first time the front photo is asked for, which is one way
     * to make sure initViews has run.
     */
    public TextView getPhotoFrontView() {
        if (photoFrontNormal == null) {
            initViews();
        }
        return photoFrontNormal;
    }

    public TextView getRightHandView() {
        return rightHand;
    }

    /**
     * No bounds check: index must lie between 0 and getButtonCount() - 1.
     */
    public ImageView getButton(int index) {
        return buttons[index];
    }

    public int getButtonCount() {
        return buttons.length;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Sets the same flag that animateButtons raises and setQuickContactViewExit clears; while it
     * is true, showQuickContact and hideExceptButton do nothing.
     */
    public void setAnimationing(boolean animate) {
        animating = animate;
    }

    public void setQuickContactListener(QuickContactCardHelper l) {
        listener = l;
    }

    /**
     * Button 2 is the star; checked shows the umb_starred drawable and unchecked the umb_fav
     * drawable.
     */
    public void updateStarButton(boolean checked) {
        if (checked) {
            getButton(2).setImageDrawable(context.getResources().getDrawable(R.drawable.umb_starred));
        } else {
            getButton(2).setImageDrawable(context.getResources().getDrawable(R.drawable.umb_fav));
        }
    }

    /**
     * Ignored while an animation runs. The photo faces are swapped, the container is shown and the
     * layout is registered with the listener before the buttons fan out; r, when not null, is
     * attached to the animation set through RunnableAnimatorListener.
     */
    public void showQuickContact(Runnable r) {
        if (!animating) {
            photoFrontNormal.setVisibility(View.GONE);
            photoFrontQuickContact.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
            listener.setQuickContactView(this);

            animateButtons(false, -1, r);
        }
    }

    /**
     * Reaches the same visible end state as showQuickContact, but places the buttons at their
     * final positions at once and leaves the animating flag untouched.
     */
    public void showQuickContactNoAnim() {
        photoFrontNormal.setVisibility(View.GONE);
        photoFrontQuickContact.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        listener.setQuickContactView(this);
        this.layoutButtons(false);
    }

    /**
     * index names the button that snaps straight back to x 0 instead of animating; -1 animates
     * every button. The right-hand view's background is reset before the buttons slide back.
     */
    public void hideExceptButton(int index, Runnable r) {
        if (!animating) {
            if (rightHand != null) {
                rightHand.setBackgroundResource(R.drawable.selecter_right_hand_btn);
            }
            animateButtons(true, index, r);
        }
    }

    /**
     * Wraps this layout in an ExitCallback; the list views pass it as the runnable for
     * hideExceptButton.
     */
    public Runnable createExitCallback() {
        return new ExitCallback(this);
    }

    /**
     * Returns the row to its plain photo and clears the animating flag, so the next show call is
     * accepted. The hide is reported through the listener, and clearCache also resets the
     * listener's cache id to -1 so it no longer points at this item.
     */
    public void setQuickContactViewExit(boolean clearCache) {
        isShowing = false;
        photoFrontNormal.setVisibility(View.VISIBLE);
        photoFrontQuickContact.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);
        animating = false;
        listener.setIsShowQuickContact(false);
        if (clearCache)
            listener.setQuickContactCacheId(-1);
    }

    public void layoutButtons(boolean restore) {
        // order: phone, message, star, group, avatar
        if (!restore) {
            for (int i = 0; i < buttonCount; i++) {
                buttons[i].setVisibility(View.VISIBLE);
                shadows[i].setVisibility(View.VISIBLE);
                buttons[i].setAlpha(1f);
                shadows[i].setAlpha(1f);
                // Button i sits at 45dp * i + 60dp: 60dp for phone, then 105, 150 and 195dp, and
                // 240dp for avatar; animateButtons uses the same formula as its end point.
                buttons[i].setX(ContactUtils.dpToPx(context, 45.0) * i + ContactUtils.dpToPx(context, 60.0));
                shadows[i].setX(ContactUtils.dpToPx(context, 45.0) * i + ContactUtils.dpToPx(context, 60.0));
            }
        } else {
            // Restore only moves every pair back to x 0; visibility and alpha keep whatever values
            // they had.
            for (int i = buttonCount - 1; i >= 0; i--) {
                buttons[i].setX(0);
                shadows[i].setX(0);
            }
        }
    }

    /**
     * All animators go into one AnimatorSet and start together; their differing durations and
     * delays produce the staggered motion.
     */
    private void animateButtons(boolean restore, int exceptIndex, Runnable r) {
        animating = true;
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<Animator>();

        if (!restore) {
            // One fade-in holder is shared by every button and shadow animator.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            for (int i = 0; i < buttonCount; i++) {
                buttons[i].setVisibility(View.VISIBLE);
                shadows[i].setVisibility(View.VISIBLE);
                PropertyValuesHolder hx = PropertyValuesHolder.ofFloat("x", 0,
                        ContactUtils.dpToPx(context, 45.0) * i + ContactUtils.dpToPx(context, 60.0));
                Animator move = ObjectAnimator.ofPropertyValuesHolder(buttons[i], hx);
                move.setInterpolator(AnimInterpolators.ENTER_INTERPOLATOR);
                // On enter, all pairs start together and pair i finishes after animDuration /
                // buttonCount * (i + 1). With 200 ms and five buttons that gives 40, 80, 120, 160
                // and 200 ms, so the farther buttons, which travel farther, take longer. The
                // integer division happens first, so any remainder is dropped.
                move.setDuration(animDuration / buttonCount * (i + 1));
                animatorList.add(move);

                move = ObjectAnimator.ofPropertyValuesHolder(buttons[i], alpha);
                move.setDuration(animDuration / buttonCount * (i + 1));
                move.setInterpolator(AnimInterpolators.ENTER_INTERPOLATOR);
                animatorList.add(move);

                move = ObjectAnimator.ofPropertyValuesHolder(shadows[i], hx);
                move.setInterpolator(AnimInterpolators.ENTER_INTERPOLATOR);
                move.setDuration(animDuration / buttonCount * (i + 1));
                animatorList.add(move);

                move = ObjectAnimator.ofPropertyValuesHolder(shadows[i], alpha);
                move.setDuration(animDuration / buttonCount * (i + 1));
                move.setInterpolator(AnimInterpolators.ENTER_INTERPOLATOR);
                animatorList.add(move);
            }
        } else {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            for (int i = buttonCount - 1; i >= 0; i--) {
                Animator move = null;
                if (i != exceptIndex) {
                    PropertyValuesHolder hx = PropertyValuesHolder.ofFloat("x", ContactUtils.dpToPx(context, 45.0) * i + ContactUtils.dpToPx(context, 60.0), 0);
                    // On exit, the delay grows as i falls and delay plus duration always equals
                    // animDuration, so every pair ends at the same moment. With 200 ms and five
                    // buttons, avatar (i = 4) starts at once and runs 200 ms, while phone (i = 0)
                    // waits 160 ms and then moves for 40 ms.
                    long delay = animDuration / buttonCount * (buttonCount - (i + 1));
                    move = ObjectAnimator.ofPropertyValuesHolder(shadows[i], hx);
                    move.setStartDelay(delay);
                    move.setInterpolator(AnimInterpolators.EXIT_INTERPOLATOR);
                    move.setDuration(animDuration - delay);
                    animatorList.add(move);
                    move = ObjectAnimator.ofPropertyValuesHolder(shadows[i], alpha);
                    move.setStartDelay(delay);
                    move.setInterpolator(AnimInterpolators.EXIT_INTERPOLATOR);
                    move.setDuration(animDuration - delay);
                    animatorList.add(move);

                    move = ObjectAnimator.ofPropertyValuesHolder(buttons[i], hx);
                    move.setStartDelay(delay);
                    move.setInterpolator(AnimInterpolators.EXIT_INTERPOLATOR);
                    move.setDuration(animDuration - delay);
                    animatorList.add(move);
                    move = ObjectAnimator.ofPropertyValuesHolder(buttons[i], alpha);
                    move.setStartDelay(delay);
                    move.setInterpolator(AnimInterpolators.EXIT_INTERPOLATOR);
                    move.setDuration(animDuration - delay);
                    animatorList.add(move);
                } else {
                    // The excepted pair jumps to x 0 without fading, so it keeps its current
                    // alpha.
                    buttons[i].setX(0);
                    shadows[i].setX(0);
                }
            }
        }
        set.playTogether(animatorList);
        if (r != null)
            set.addListener(new RunnableAnimatorListener(this, r));
        set.start();
    }

    public void setOnOutsideTouchListener(OnTouchListener l) {
        outsideTouchListener = l;
    }
}
