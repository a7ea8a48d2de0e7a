package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {

    /**
     * Helper to calculate the reveal animator for this view in a generic fashion.
     * On Lollipop and later the native circular reveal runs together with the property animation.
     */
    public static Animator createRevealAnimator(Revealable view, float sourceX,
                                                float sourceY, float targetRadius) {
        // The property animator runs on every API level and moves the reveal info from the view's
        // current value to one built from sourceX, sourceY and targetRadius.
        ObjectAnimator revealAnim = ObjectAnimator.ofObject(
                view,
                Revealable.CircularRevealProperty.REVEAL_INFO_PROPERTY,
                Revealable.RevealInfoEvaluator.REVEAL_INFO_EVALUATOR,
                new Revealable.RevealInfo(sourceX, sourceY, targetRadius));
        // On API 21 and later a native circular reveal plays alongside it, starting from the
        // view's current radius, so the view must already hold reveal info and must be a View, or
        // the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Revealable.RevealInfo revealInfo = view.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo "
                        + "before calling this.");
            }
            // Coordinates are truncated to whole pixels, so 10.9 becomes 10.
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                    (View) view, (int) sourceX, (int) sourceY, revealInfo.radius, targetRadius);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(revealAnim, circularReveal);
            return set;
        }

        return revealAnim;
    }

    /**
     * Returns a listener that tells the revealable when the reveal animation starts and ends.
     *
     * @see #createRevealAnimator(Revealable, float, float, float)
     */
    public static Animator.AnimatorListener createRevealListener(final Revealable revealable) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealable.onRevealStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, since a cancelled Animator still reports its end.
                revealable.onRevealEnd();
            }
        };
    }

}
