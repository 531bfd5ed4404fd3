/*
 * Inflates the layout id given to newInstance. The id travels in the arguments Bundle, which the
 * fragment manager restores when it recreates the fragment. onCreate copies it into layoutResId
 * before onCreateView uses it.
 */
package com.example.dell.rivocardesign.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An intro slide showing the layout given to newInstance.
 */
public class FragIntro extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private int layoutResId;

    public static FragIntro newInstance(int layoutResId) {
        FragIntro fragIntro = new FragIntro();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        fragIntro.setArguments(args);
        return fragIntro;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false);
    }
}
