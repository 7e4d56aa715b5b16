/*
 * Shows the splash layout and requests the app configuration on each resume, then posts a
 * two-second delayed task that writes to startMain. dataBinding observes startMain and, only on
 * true, opens MainActivity and finishes the splash.
 */
package com.ixtalix.musicplayer.splash;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.databinding.ActivitySplashBinding;
import com.ixtalix.musicplayer.main.MainActivity;

public class SplashActivity extends BaseActivity<ActivitySplashBinding, SplashViewModel> {
    public final MutableLiveData<Boolean> startMain = new MutableLiveData<>();

    @Override
    public void onResume() {
        super.onResume();

        vModel.getAppConfig();
        // Posted on every resume, so coming back to this screen schedules another check.
        getBaseHandler().postDelayed(() -> {
            // Writes false if the activity is finishing or destroyed by the time the delay ends,
            // so the observer does not navigate.
            startMain.setValue(!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed());
        }, 2000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initClickListener() {

    }

    @Override
    public void initVModel(ViewModelProvider viewModelProvider) {
        vModel = viewModelProvider.get(SplashViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View initVBinding() {
        vBinding = ActivitySplashBinding.inflate(getLayoutInflater());
        return vBinding.getRoot();
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void dataBinding() {
        startMain.observe(this, isMain -> {
            // Finishing right after starting MainActivity removes the splash from the back stack.
            if (isMain) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });
    }
}
