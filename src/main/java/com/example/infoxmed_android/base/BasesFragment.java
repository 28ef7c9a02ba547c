/*
 * Gives fragments a fixed set-up order. onCreateView inflates the layout from getLayout; once the
 * view exists, onViewCreated calls initViews with it and then loadData.
 */
package com.example.infoxmed_android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * info : Fragment基类，加载布局后初始化控件和数据
 */
public abstract class BasesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract void loadData();
}
