/*
 * Robolectric tests of the app's progress views, each added at 400 by 400 to a FrameLayout in a
 * plain Activity. BoostProgressView and CircleProgressView must stop animating once detached. A
 * cache size set before layout must be drawn. CyCircleProgressView must play its animation and
 * call the end listener.
 */
package com.mobile.trsh.power.boost.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout screen = new FrameLayout(activity);

    private void show(View view) {
        activity.setContentView(screen);
        screen.addView(view, new FrameLayout.LayoutParams(400, 400));
        // Idling 100 ms of virtual time runs layout and the first animation frames after the view
        // is attached.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theirEndlessAnimationStopsWhenTheyLeaveTheScreen() {
        // With the choreographer paused, frames come only from idling the looper, so animations
        // advance exactly with virtual time.
        ShadowChoreographer.setPaused(true);
        BoostProgressView boost = new BoostProgressView(activity, null);
        CircleProgressView circle = new CircleProgressView(activity, null);
        show(boost);
        show(circle);
        screen.removeAllViews();
        // The fractions are read after removal; 500 ms more of virtual time must leave them
        // exactly equal, which shows the animators stopped on detach.
        float[] before = {boost.animatedFraction, circle.animatedFraction};
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(before[0], boost.animatedFraction, 0f);
        assertEquals(before[1], circle.animatedFraction, 0f);
    }

    @Test
    public void aCacheSizeSetBeforeLayoutIsDrawn() {
        BoostProgressView view = new BoostProgressView(activity, null);
        view.setCacheSize("12");
        show(view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<String> texts = new ArrayList<>();
        // ShadowCanvas records every drawText call, and all texts are collected so a failure
        // message lists everything that was drawn.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(texts.toString(), texts.contains("12"));
    }

    @Test
    public void registeringAnEndListenerPlaysTheProgressAnimation() {
        CyCircleProgressView view = new CyCircleProgressView(activity, null);
        boolean[] ended = {false};
        view.setOnAnimationEnd(() -> ended[0] = true);
        // The test expects the animation to end within 6 s of virtual time.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(ended[0]);
    }
}
