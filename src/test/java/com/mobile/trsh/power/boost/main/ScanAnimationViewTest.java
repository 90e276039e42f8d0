/*
 * Checks that a ScanAnimationView, once set as an activity's content, has a RotateAnimation on its
 * last child.
 */
package com.mobile.trsh.power.boost.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanAnimationViewTest {

    @Test
    public void theSweepRotatesOnceTheViewIsOnScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ScanAnimationView view = new ScanAnimationView(activity, null);
        activity.setContentView(view);
        // The sweep is taken to be the last child, so it must be added after the view's other
        // children.
        View sweep = view.getChildAt(view.getChildCount() - 1);
        assertTrue(sweep.getAnimation() instanceof RotateAnimation);
    }
}
