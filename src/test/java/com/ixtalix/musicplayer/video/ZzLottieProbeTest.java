package com.ixtalix.musicplayer.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZzLottieProbeTest {
    @Test
    public void probe() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("DBG scale0 " + Utils.getAnimationScale(a));
        Settings.Global.putFloat(a.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        System.out.println("DBG scale1 " + Utils.getAnimationScale(a));
        LottieAnimationView v = new LottieAnimationView(a);
        a.setContentView(v);
        v.setAnimation("countdown.json");
        for (int i = 0; i < 50 && v.getComposition() == null; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); try { Thread.sleep(20);} catch (Exception e) {} }
        System.out.println("DBG comp " + (v.getComposition() != null) + " " + v.getDuration());
        v.playAnimation();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            System.out.println("DBG " + i + " " + v.getFrame() + " " + v.isAnimating());
        }
    }
}
