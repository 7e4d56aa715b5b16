/*
 * Provides an abstract fragment that calls the same setup hooks as BaseActivity, spread over the
 * fragment lifecycle. initVModel runs in onCreate, initVBinding in onCreateView, initView and
 * initClickListener in onViewCreated, and dataBinding in onActivityCreated. onCreate runs once per
 * fragment instance, while the view can be destroyed and rebuilt. For that reason onDestroyView
 * drops vBinding and the adapters list but keeps vModel. Lifecycle changes are logged through
 * MyLogUtil.
 */
package com.ixtalix.musicplayer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtalix.musicplayer.utils.MyLogUtil;

import java.util.ArrayList;

public abstract class BaseFragment<VB, VM extends ViewModel> extends Fragment {

    public VM vModel;

    public VB vBinding;

    /**
     * Non-null only during initVModel; onCreate clears it afterwards.
     */
    public ViewModelProvider viewModelProvider;

    /**
     * View绑定，返回View
     *
     * @return View
     */
    @SuppressWarnings("SameParameterValue")
    public abstract View initVBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * VModel，可以创建多个
     * <p>
     * vModel = viewModelProvider.get(VModel.class);
     */
    public abstract void initVModel(@NonNull ViewModelProvider viewModelProvider);

    /**
     * 初始化控件，一些滚动列表等
     */
    public abstract void initView();

    /**
     * 设置点击
     */
    public abstract void initClickListener();

    /**
     * 数据绑定
     */
    public abstract void dataBinding();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so view models obtained here are not shared with the host
        // activity or with sibling fragments.
        viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        initVModel(viewModelProvider);
        viewModelProvider = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass must return the root of its binding; container is passed so the inflated
        // layout can take layout params from it.
        return initVBinding(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initClickListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so dataBinding sees views that initView has already set up.
        dataBinding();
    }

    @Override
    public void onStart() {
        super.onStart();
        MyLogUtil.lifeStateF("start", getClass());
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.lifeStateF("resume", getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLogUtil.lifeStateF("pause", getClass());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLogUtil.lifeStateF("destroy view", getClass());
        // Fragment 可以重新调用 onCreateView ，而 ViewModel 则一直存在
        // 由于持有 binding 引用，不置空就会有隐患，而无法在 onCreateView 去重置值，必须硬着头皮写在这里
        vBinding = null;

        // The adapters belong to the destroyed view, so the list is emptied for the next
        // onCreateView.
        adapters.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtil.lifeStateF("destroy", getClass());
    }

    /**
     * Filled by subclasses; the base class only clears it when the view is destroyed.
     */
    public ArrayList<RecyclerView.Adapter> adapters = new ArrayList<>();

}
