/*
 * Shows a fixed not-found layout in place of lesson content; it keeps no state and binds no views.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pe.com.seltevo.btrainingplus.R;

public class NoDataFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_not_found_layout, container, false);

        return view;
    }
}
