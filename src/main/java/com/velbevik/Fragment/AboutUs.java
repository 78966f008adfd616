/*
 * Shows a static screen: the about_us_frag layout is inflated into the container without attaching
 * it, and the host adds the returned view itself.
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

public class AboutUs extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.about_us_frag,container,false);
        return view;
    }
}
