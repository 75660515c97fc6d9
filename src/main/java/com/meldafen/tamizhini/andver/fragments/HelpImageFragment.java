/*
 * Shows one help image as a page of the help pager. newInstance stores the drawable id in the
 * fragment's arguments, and onCreateView inflates the page layout and sets that image on its
 * ImageView.
 */
package com.meldafen.tamizhini.andver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.meldafen.tamizhini.andver.R;

/**
 * One page of help: a single image.
 */
public class HelpImageFragment extends Fragment {
    private static final String ARG_IMAGE_RES = "image_res";

    /**
     * Build pages only through this method: the image id lives in the arguments, which the system
     * keeps when it recreates the fragment, and onCreateView reads it from there.
     */
    public static HelpImageFragment newInstance(int imageRes) {
        HelpImageFragment fragment = new HelpImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_image, container, false);
        ((ImageView) view.findViewById(R.id.helpImageView)).setImageResource(getArguments().getInt(ARG_IMAGE_RES));
        return view;
    }
}
