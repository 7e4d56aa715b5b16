/*
 * Lets the user tune the playback sound with the platform audio effects (Equalizer, BassBoost,
 * Virtualizer, PresetReverb), all attached to the player's current audio session. initView checks
 * that a session exists and reads the saved on/off switch. initAudioController then builds the
 * virtualizer, bass and reverb controls and the reverb bottom dialog. initSliders creates the
 * equalizer and links five vertical sliders to its bands through a 0–100 percentage, and
 * initPreset lists "Custom" plus the device presets. Levels the user drags are kept in customBand
 * so "Custom" can restore them, and onDestroy releases every effect that was created.
 */
package com.ixtalix.musicplayer.music.view;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.base.BaseActivity;
import com.ixtalix.musicplayer.base.BaseViewModel;
import com.ixtalix.musicplayer.databinding.ActivityEqualizerBinding;
import com.ixtalix.musicplayer.databinding.DialogBottomEqualizerBinding;
import com.ixtalix.musicplayer.music.adapter.BaseAdapter;
import com.ixtalix.musicplayer.music.adapter.BottomAdapter;
import com.ixtalix.musicplayer.music.adapter.PresetAdapter;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.BtDialogCommonUtil;
import com.ixtalix.musicplayer.utils.SharePrefUtil;
import com.ixtalix.musicplayer.widget.CirqueProgressControlView;
import com.ixtalix.musicplayer.widget.VerticalSlider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Screen hooks are filled in below; dataBinding, initVModel and initStatusBar are left empty, so
 * all state lives in these fields.
 */
public class EqualizerActivity extends BaseActivity<ActivityEqualizerBinding, BaseViewModel> {

    // 系统均衡器，重低音，音响
    public Equalizer equalizer;
    /**
     * Each effect stays null when no session exists or its constructor throws.
     */
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public PresetReverb presetReverb;
    // 不同的预设模式
    public PresetAdapter adapter;
    // 频段位移
    public List<VerticalSlider> sliders;
    // 频段自动保存
    public HashMap<Short, Short> customBand;
    // 音效控制
    public BtDialogCommonUtil btDialogCommonUtil;

    @Override
    public void dataBinding() {
    }

    @Override
    public void initVModel(ViewModelProvider viewProvider) {
    }

    @Override
    public void initView() {

        // Turns the layout into a plain bouncing scroll container: refresh and load-more are both
        // off, leaving only over-scroll drag and bounce.
        vBinding.refreshLayout.setEnableRefresh(false);
        vBinding.refreshLayout.setEnableOverScrollDrag(true);
        vBinding.refreshLayout.setHeaderMaxDragRate(5);
        vBinding.refreshLayout.setFooterMaxDragRate(5);
        vBinding.refreshLayout.setDragRate(0.5f);
        vBinding.refreshLayout.setEnablePureScrollMode(true);
        vBinding.refreshLayout.setEnableLoadMore(false);
        vBinding.refreshLayout.setEnableOverScrollBounce(true);
        vBinding.refreshLayout.setEnableNestedScroll(true);
        // Toggling the switch hides or shows the shade, swaps the confirm button background,
        // enables the equalizer and saves the choice. The equalizer is built lazily the first time
        // the switch goes on, because initSliders must run before initPreset, which reads the
        // equalizer.
        vBinding.equalizerSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            vBinding.blackShadow.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            vBinding.confirmButton.setImageDrawable(ContextCompat.getDrawable(this,
                    isChecked ? R.drawable.button_bg_orange : R.drawable.button_bg_gray
            ));
            if (equalizer != null) {
                equalizer.setEnabled(isChecked);
            }
            SharePrefUtil.setEnableEqualizer(isChecked);
            if (isChecked && equalizer == null) {
                initSliders();
                initPreset();
            }
        });
        // A session id of -1 leaves no session to attach to, so the switch is forced off and
        // locked and no effect object is created.
        if (MusicPlayManager.getAudioSessionId() == -1) {
            vBinding.equalizerSwitch.setChecked(false);
            vBinding.equalizerSwitch.setEnabled(false);
            vBinding.blackShadow.setVisibility(View.VISIBLE);
        } else {
            initAudioController();
            boolean flag = SharePrefUtil.isEnableEqualizer();
            // The listener is already installed, so this call runs it when the checked state
            // changes.
            vBinding.equalizerSwitch.setChecked(flag);
            vBinding.blackShadow.setVisibility(flag ? View.GONE : View.VISIBLE);
            vBinding.confirmButton.setImageDrawable(ContextCompat.getDrawable(this,
                    flag ? R.drawable.button_bg_orange : R.drawable.button_bg_gray
            ));
            if (flag) {
                initSliders();
                initPreset();
            }
        }
    }

    /**
     * 初始化音频控制
     */
    public final void initAudioController() {
        // Effects are created with priority 0 in a fixed order. If any constructor throws, the
        // ones already built are released and all are nulled; presetReverb is last, so it can
        // never exist here. The early return also skips initBottomDialog, leaving
        // btDialogCommonUtil null.
        try {
            virtualizer = new Virtualizer(0, MusicPlayManager.getAudioSessionId());
            bassBoost = new BassBoost(0, MusicPlayManager.getAudioSessionId());
            presetReverb = new PresetReverb(0, MusicPlayManager.getAudioSessionId());
        } catch (RuntimeException e) {
            if (virtualizer != null) virtualizer.release();
            if (bassBoost != null) bassBoost.release();
            virtualizer = null;
            bassBoost = null;
            presetReverb = null;
            return;
        }

        // Controls are seeded and wired only when the device supports strength. Both callbacks
        // write the value, so the sound follows the drag as well as its final position.
        if (virtualizer.getStrengthSupported()) {
            vBinding.virControl.setProgress(virtualizer.getRoundedStrength());
            vBinding.virControl.setOnCirqueProgressChangeListener(new CirqueProgressControlView.OnCirqueProgressChangeListener() {
                @Override public void onChange(int minValue, int maxValue, int currentValue) {
                    virtualizer.setStrength((short) currentValue);
                }

                @Override public void onChangeEnd(int minValue, int maxValue, int currentValue) {
                    virtualizer.setStrength((short) currentValue);
                }
            });
        }
        if (bassBoost.getStrengthSupported()) {
            vBinding.bassControl.setProgress(bassBoost.getRoundedStrength());
            vBinding.bassControl.setOnCirqueProgressChangeListener(new CirqueProgressControlView.OnCirqueProgressChangeListener() {
                @Override public void onChange(int minValue, int maxValue, int currentValue) {
                    bassBoost.setStrength((short) currentValue);
                }

                @Override public void onChangeEnd(int minValue, int maxValue, int currentValue) {
                    bassBoost.setStrength((short) currentValue);
                }
            });
        }
        initBottomDialog();
    }

    /**
     * 初始化滑动控件
     */
    public final void initSliders() {
        // Rebuilt on each call; slider index i drives equalizer band i, in the order added below.
        customBand = new HashMap<>();
        sliders = new ArrayList<>();
        sliders.add(vBinding.hz60);
        sliders.add(vBinding.hz230);
        sliders.add(vBinding.hz910);
        sliders.add(vBinding.hz4);
        sliders.add(vBinding.hz14);
        try {
            equalizer = new Equalizer(0, MusicPlayManager.getAudioSessionId());
            equalizer.setEnabled(true);
        } catch (RuntimeException e) {
            equalizer = null;
            vBinding.equalizerSwitch.setChecked(false);
            vBinding.equalizerSwitch.setEnabled(false);
            vBinding.blackShadow.setVisibility(View.VISIBLE);
            return;
        }
        short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];

        short bands = equalizer.getNumberOfBands();

        // A band's level becomes a percentage of the range; e.g. with a range of -1500..1500, a
        // level of -750 gives 750*100/3000 = 25. The first slider past the band count is disabled
        // and the loop stops there.
        for (short i = 0; i < sliders.size(); i++) {
            if (i < bands) {
                float diff = maxLevel - minLevel;
                float to = (equalizer.getBandLevel(i) - minLevel) * 100 / diff;

                float sliderFrom = sliders.get(i).getValueFrom();
                float sliderTo = sliders.get(i).getValueTo();
                sliders.get(i).setValue(AbcdUtil.formatSliderValue(to, sliderFrom, sliderTo));
                customBand.put(i, equalizer.getBandLevel(i));
                int finalI = i;
                // This maps the percentage back to a level, e.g. 75 gives 75*3000/100 - 1500 =
                // 750. A level the user drags is also recorded in customBand so that choosing
                // "Custom" again can restore it.
                sliders.get(i).addOnChangeListener((slider, value, fromUser) -> {
                    if (fromUser) customBand.put((short) finalI,
                            (short) ((value * diff / 100) + minLevel));
                    // The band level is written whatever fromUser says, so setToCustom, which only
                    // moves sliders, relies on slider changes reaching this listener.
                    equalizer.setBandLevel((short) finalI,
                            (short) ((value * diff / 100) + minLevel));
                });
            } else {
                sliders.get(i).setEnabled(false);
                break;
            }
        }
    }

    /**
     * 初始化预设效果
     */
    public final void initPreset() {
        if (equalizer == null) return;
        // List position 0 is "Custom" and position p stands for device preset p-1, so the starting
        // selection is the current preset plus one; e.g. preset 2 shows as position 3.
        List<String> arr = new ArrayList<>();
        arr.add("Custom");
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            arr.add(equalizer.getPresetName(i));
        }
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(RecyclerView.HORIZONTAL);
        vBinding.presetMode.setLayoutManager(linearLayout);
        adapter =
                new PresetAdapter(this, arr, equalizer.getCurrentPreset() + 1, position -> {
                    if (position > 0) {
                        equalizer.usePreset((short) (position - 1));
                        // After applying a preset, the sliders are synced to its band levels;
                        // choosing "Custom" instead restores the levels stored in customBand.
                        initSlider();
                    } else {
                        setToCustom();
                    }
                });
        vBinding.presetMode.setAdapter(adapter);
    }

    @Override
    public void initClickListener() {
        // The empty listener makes the shade clickable, so it takes taps while it covers the
        // disabled controls.
        vBinding.blackShadow.setOnClickListener(v -> {
        });
        vBinding.resetButton.setOnClickListener(v -> resetSlider());
        vBinding.confirmButton.setOnClickListener(v -> {
            if (AbcdPlayerApp.needShowRate != -1) {
                AbcdPlayerApp.needShowRate = 3;
            }
            finish();
        });
        vBinding.iconBack.setOnClickListener(v -> {
            // Back disables the equalizer before closing, while confirm leaves it as set; all
            // effects are released later in onDestroy.
            if (equalizer != null) equalizer.setEnabled(false);
            finish();
        });
        vBinding.audioPreset.setOnClickListener(v -> {
            if (btDialogCommonUtil != null) btDialogCommonUtil.showBottomDialog();
        });
    }

    /**
     * 重置
     */
    public final void resetSlider() {
        if (equalizer != null) {
            // On "Custom", every band goes to the middle of the range with integer division; e.g.
            // -1500..1200 gives -1500 + 2700/2 = -150. The stored custom levels are overwritten
            // too. On a preset, that preset is applied again.
            if (adapter.getCurrent() == 0) {
                short minLevel = equalizer.getBandLevelRange()[0];
                short maxLevel = equalizer.getBandLevelRange()[1];
                for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
                    // 中间电平，对应滑块的 50%
                    short midLevel = (short) (minLevel + (maxLevel - minLevel) / 2);
                    equalizer.setBandLevel(i, midLevel);
                    if (i < sliders.size()) {
                        customBand.put(i, midLevel);
                        sliders.get(i).setValue(AbcdUtil.formatSliderValue(50,
                                sliders.get(i).getValueFrom(),
                                sliders.get(i).getValueTo()));
                    }
                }
            } else {
                equalizer.usePreset((short) (adapter.getCurrent() - 1));
                initSlider();
            }
        }
        // The reverb, virtualizer and bass are reset whatever the equalizer state, and the label
        // and round controls are set to match.
        if (presetReverb != null) {
            presetReverb.setPreset(PresetReverb.PRESET_NONE);
        }
        if (virtualizer != null) {
            virtualizer.setStrength((short) 0);
        }
        if (bassBoost != null) {
            bassBoost.setStrength((short) 0);
        }
        vBinding.audioModel.setText("None");
        vBinding.bassControl.setProgress(0);
        vBinding.virControl.setProgress(0);
    }

    /**
     * 重置滑动控件
     */
    public final void initSlider() {
        // Reads back the equalizer's current levels instead of the stored ones. For example, a
        // level of 300 in -1500..1500 gives (300+1500)*100/3000 = 60.
        if (equalizer == null) return;
        short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];

        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            if (i < sliders.size()) {
                float to = (float) ((equalizer.getBandLevel(i) - minLevel) * 100) /
                        (maxLevel - minLevel);
                sliders.get(i).setValue(AbcdUtil.formatSliderValue(to,
                        sliders.get(i).getValueFrom(),
                        sliders.get(i).getValueTo()));
            }
        }
    }

    /**
     * 重置为自定义
     */
    public final void setToCustom() {
        // Only bands with a stored level are moved. The keys come from initSliders and from a
        // reset on "Custom", so bands beyond the slider count are never touched.
        if (equalizer == null) return;
        short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];

        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            if (i < sliders.size() && customBand.containsKey(i) && customBand.get(i) != null) {
                float to = (float) ((customBand.get(i) - minLevel) * 100) /
                        (maxLevel - minLevel);
                sliders.get(i).setValue(AbcdUtil.formatSliderValue(to,
                        sliders.get(i).getValueFrom(),
                        sliders.get(i).getValueTo()));
            }
        }
    }

    /**
     * 底部弹框
     */
    public final void initBottomDialog() {
        // The list position is passed straight to PresetReverb.setPreset. These seven names must
        // therefore keep the order of PresetReverb's preset constants, from PRESET_NONE (0) to
        // PRESET_PLATE (6).
        List<String> arr = new ArrayList<>();
        arr.add("None");
        arr.add("Small Room");
        arr.add("Medium Room");
        arr.add("Large Room");
        arr.add("Medium Hall");
        arr.add("Large Hall");
        arr.add("Plate");

        btDialogCommonUtil = new BtDialogCommonUtil();
        DialogBottomEqualizerBinding bottomBinding = DialogBottomEqualizerBinding.bind(
                View.inflate(this, R.layout.dialog_bottom_equalizer, null));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bottomBinding.audioModeRecycler.setLayoutManager(layoutManager);

        // This local adapter hides the preset adapter field. It is only reached after
        // initAudioController has built presetReverb, so getPreset can seed the selection.
        BaseAdapter adapter =
                new BottomAdapter(this, arr, presetReverb.getPreset());
        adapter.setBaseListener(position -> {
            if (presetReverb != null) presetReverb.setPreset((short) position);
            vBinding.audioModel.setText(arr.get(position));
        });
        bottomBinding.audioModeRecycler.setAdapter(adapter);
        btDialogCommonUtil.initBottomDialog(this, bottomBinding.getRoot());
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public View initVBinding() {
        // vBinding must be set here, before the other hooks use it.
        vBinding = ActivityEqualizerBinding.inflate(getLayoutInflater());
        return vBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Every effect that was created holds a native audio effect engine until it is released,
        // so all four are freed before the activity goes away.
        if (equalizer != null) equalizer.release();
        if (virtualizer != null) virtualizer.release();
        if (bassBoost != null) bassBoost.release();
        if (presetReverb != null) presetReverb.release();
        super.onDestroy();
    }
}
