// Stand-in for the Android Support Library's FragmentManager: attaches fragments to the host
// activity, creates their views in a container and passes resume, pause and destroy down to them
// (and through them to their child managers).
package android.support.v4.app;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final AppCompatActivity host;
    private final List<Fragment> fragments = new ArrayList<>();
    boolean resumed;

    // Made by AppCompatActivity and by Fragment.getChildFragmentManager(), not by the app.
    public FragmentManager(AppCompatActivity host) {
        this.host = host;
    }

    // Attaches and creates the fragment the first time; its view goes into the container.
    void addFragment(Fragment fragment, ViewGroup container) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
            fragment.host = host;
            fragment.onAttach((Context) host);
            // No saved state is ever passed, unlike the library, which recreates fragments with
            // their saved bundle.
            fragment.onCreate(null);
            fragment.view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        }
        View view = fragment.view;
        if (view != null && view.getParent() != container) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        if (resumed && !fragment.resumed) {
            fragment.performResume();
        }
    }

    // The three dispatch methods are called by the host activity and by parent fragments.
    public void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (!fragment.resumed) {
                fragment.performResume();
            }
        }
    }

    public void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.resumed) {
                fragment.performPause();
            }
        }
    }

    // Destroys every fragment, then detaches it from the activity.
    public void dispatchDestroy() {
        dispatchPause();
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.performDestroy();
            fragment.host = null;
        }
        fragments.clear();
    }
}
