/*
 * Inflates the fragment_blank layout as a fragment's view; MainActivity adds a fresh instance for
 * each question and removes it after a right answer.
 */
package com.elvara.footballkitscratch;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BlankFragment extends Fragment {

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false lets the fragment manager attach the view to its container.
        return inflater.inflate(R.layout.fragment_blank, container, false);

    }
}
