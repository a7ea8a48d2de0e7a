package animation;

import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * A view that can be revealed by {@link RevealAnimations}: it holds the centre and radius of its
 * circular reveal.
 */
public interface Revealable {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    void onRevealStart();

    void onRevealEnd();

    /** The centre and radius of a circular reveal. */
    class RevealInfo {
        public final float centerX;
        public final float centerY;
        public final float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /** Reads and writes the reveal info of a Revealable. */
    class CircularRevealProperty extends Property<Revealable, RevealInfo> {
        public static final Property<Revealable, RevealInfo> REVEAL_INFO_PROPERTY =
                new CircularRevealProperty();

        private CircularRevealProperty() {
            super(RevealInfo.class, "revealInfo");
        }

        @Override
        public RevealInfo get(Revealable revealable) {
            return revealable.getRevealInfo();
        }

        @Override
        public void set(Revealable revealable, RevealInfo revealInfo) {
            revealable.setRevealInfo(revealInfo);
        }
    }

    /** Moves the centre and the radius from the start to the end value by the fraction. */
    class RevealInfoEvaluator implements TypeEvaluator<RevealInfo> {
        public static final TypeEvaluator<RevealInfo> REVEAL_INFO_EVALUATOR =
                new RevealInfoEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo startValue, RevealInfo endValue) {
            return new RevealInfo(
                    startValue.centerX + fraction * (endValue.centerX - startValue.centerX),
                    startValue.centerY + fraction * (endValue.centerY - startValue.centerY),
                    startValue.radius + fraction * (endValue.radius - startValue.radius));
        }
    }
}
