/*
 * More tab fragment with two buttons, one for rating and one for feedback. Each hands the host
 * activity to NetworkUtil, which does the actual work.
 */
package com.telvirex.videoeditor.FragmentHome;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.util.NetworkUtil;

/**
 * More tab: rate the app or send feedback.
 */
public class MoreFlagment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_home_more, container, false);
        v.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is looked up on each click rather than being captured when the view
                // is built.
                NetworkUtil.Ratting(getActivity());
            }
        });
        v.findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtil.Feedback(getActivity());
            }
        });
        return v;
    }
}
