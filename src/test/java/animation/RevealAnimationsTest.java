/*
 * Robolectric tests of RevealAnimations. createRevealAnimator is expected to return a two-child
 * set whose first child drives the view's RevealInfo toward the target centre and radius, and to
 * throw when the view has no RevealInfo. The listener from createRevealListener is expected to
 * call onRevealStart and then onRevealEnd, also on cancel. Each test builds a new RevealView
 * attached to a set-up activity.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RevealAnimationsTest {

    /** A view as the helper's caller hands it in. */
    static class RevealView extends View implements Revealable {
        /**
         * Null until a test sets it; the animator starts from whatever value it holds.
         */
        RevealInfo revealInfo;
        /**
         * Callbacks append in order, so one start followed by one end reads "start end".
         */
        String events = "";

        RevealView(Context context) {
            super(context);
        }

        @Override
        public RevealInfo getRevealInfo() {
            return revealInfo;
        }

        @Override
        public void setRevealInfo(RevealInfo revealInfo) {
            this.revealInfo = revealInfo;
        }

        @Override
        public void onRevealStart() {
            events += "start ";
        }

        @Override
        public void onRevealEnd() {
            events += "end";
        }
    }

    private static RevealView attachedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RevealView view = new RevealView(activity);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void animatorMovesRevealInfoToTarget() {
        RevealView view = attachedView();
        view.setRevealInfo(new Revealable.RevealInfo(0f, 0f, 0f));
        Animator animator = RevealAnimations.createRevealAnimator(view, 10.9f, 20f, 50f);
        AnimatorSet set = (AnimatorSet) animator;
        assertEquals(2, set.getChildAnimations().size());
        ObjectAnimator property = (ObjectAnimator) set.getChildAnimations().get(0);
        // Halfway from (0, 0, 0) to (10.9, 20, 50), linear interpolation gives radius 0.5 × 50 =
        // 25 and centerX 0.5 × 10.9 = 5.45.
        property.setCurrentFraction(0.5f);
        assertEquals(25f, view.getRevealInfo().radius, 0.001f);
        assertEquals(5.45f, view.getRevealInfo().centerX, 0.001f);
        animator.start();
        // end() moves every child to its final value, so the info lands exactly on the target.
        animator.end();
        assertEquals(10.9f, view.getRevealInfo().centerX, 0.001f);
        assertEquals(20f, view.getRevealInfo().centerY, 0.001f);
        assertEquals(50f, view.getRevealInfo().radius, 0.001f);
    }

    @Test
    public void viewWithoutRevealInfoThrows() {
        RevealView view = attachedView();
        // With revealInfo still null there is no start value, and building the animator must fail
        // with IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> RevealAnimations.createRevealAnimator(view, 1f, 1f, 10f));
    }

    @Test
    public void listenerReportsStartAndEndAlsoOnCancel() {
        RevealView view = attachedView();
        view.setRevealInfo(new Revealable.RevealInfo(0f, 0f, 0f));
        Animator animator = RevealAnimations.createRevealAnimator(view, 5f, 5f, 30f);
        animator.addListener(RevealAnimations.createRevealListener(view));
        animator.start();
        assertEquals("start ", view.events);
        // cancel() still ends the animator, so onRevealEnd follows onRevealStart.
        animator.cancel();
        assertEquals("start end", view.events);
    }
}
