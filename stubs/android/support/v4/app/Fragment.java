// Stand-in for the Android Support Library's Fragment: a part of a screen with its own view,
// attached to an AppCompatActivity by a FragmentManager, which runs its lifecycle callbacks.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds its host, view and resume flag for FragmentManager to drive; unlike the library, only
 * attach, create, create-view, resume, pause and destroy run, never onStart, onStop, onDestroyView
 * or onDetach.
 */
public class Fragment {
    AppCompatActivity host;
    View view;
    boolean resumed;
    private Bundle arguments;
    private FragmentManager childManager;

    public Fragment() {
    }

    public final AppCompatActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Resources getResources() {
        return requireHost().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(requireHost());
            childManager.resumed = resumed;
        }
        return childManager;
    }

    public View getView() {
        return view;
    }

    public void startActivity(Intent intent) {
        requireHost().startActivity(intent);
    }

    /**
     * This sends the request straight to the activity, so the fragment never gets the result,
     * which the library passes to the fragment's onActivityResult.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireHost().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
        if (host != null) {
            onAttach((Activity) host);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void performResume() {
        resumed = true;
        onResume();
        if (childManager != null) {
            childManager.dispatchResume();
        }
    }

    void performPause() {
        if (childManager != null) {
            childManager.dispatchPause();
        }
        onPause();
        resumed = false;
    }

    void performDestroy() {
        if (childManager != null) {
            childManager.dispatchDestroy();
        }
        onDestroy();
    }

    private AppCompatActivity requireHost() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }
}
