/*
 * Applies BaseActivity's order to fragments: inflate the subclass's layout, bind fields against
 * that view, call initView, and return the view to the fragment manager.
 */
package com.ralsanix.a347.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Parent of the measuring pages: inflates the layout, binds its views, then calls initView(view).
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    public void showToast(int resId) {
        // getActivity() is null while the fragment is detached, so call this only while it is
        // attached.
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
