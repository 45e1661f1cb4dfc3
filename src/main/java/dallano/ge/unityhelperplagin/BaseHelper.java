package dallano.ge.unityhelperplagin;

import android.app.Fragment;

/**
 * Fragment that the helpers attach to the Unity player's activity.
 */
public class BaseHelper extends Fragment {

}
