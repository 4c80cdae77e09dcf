package pe.com.seltevo.btrainingplus.ui.discovery;

import android.support.v4.app.Fragment;

/**
 * Discover Fragment
 * <p/>
 * A simple {@link Fragment} subclass.
 */
public class DiscoveryFragment extends Fragment {


    /**
     * The framework recreates fragments through this constructor, so it must take no arguments.
     */
    public DiscoveryFragment() {
        // Required empty public constructor
    }


}
