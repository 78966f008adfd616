/*
 * Fragment that only inflates the whatiscorona_frag layout without attaching it to the container,
 * leaving that to the host, and returns it; it keeps no state and loads no data.
 */
package com.velbevik.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velbevik.R;

public class WhatisCorona extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.whatiscorona_frag, container, false);

        return view;
    }
}
