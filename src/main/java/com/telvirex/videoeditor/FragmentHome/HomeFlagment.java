/*
 * Home tab fragment whose only job is to start VideoEditController from its single button. Unlike
 * the Videos tab's edit action, it sends no "path" extra, so the editor opens without a chosen
 * file.
 */
package com.telvirex.videoeditor.FragmentHome;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.VideoEditController;

/**
 * Home tab: one button that opens the video editor.
 */
public class HomeFlagment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false, because the fragment machinery attaches the returned view to container itself;
        // attaching it here too would give the view two parents.
        View v = inflater.inflate(R.layout.flag_home, container, false);
        v.findViewById(R.id.btn_edit_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideoEditController.class));
            }
        });
        return v;
    }
}
