package com.solvitix.iphome.fragment.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvitix.iphome.R;

/**
 * Inflates the fragment_device_control layout and runs an empty initView hook once the host
 * activity is created.
 */
public class GroupControlMoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_control, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Empty hook called from onActivityCreated after the view exists; it is protected, so a
     * subclass can fill it in.
     */
    protected void initView() {
    }

}
