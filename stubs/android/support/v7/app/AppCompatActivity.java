// Stand-in for the Android Support Library's AppCompatActivity: a platform Activity that takes a
// Toolbar as its action bar and hosts support fragments, passing resume, pause and destroy to them.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Fragments are not saved with the instance state, unlike the library.
 */
public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    // As in the real library, fragments resume once the activity's own onResume has run.
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (fragmentManager != null) {
            fragmentManager.dispatchResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragmentManager != null) {
            fragmentManager.dispatchPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentManager != null) {
            fragmentManager.dispatchDestroy();
        }
    }
}
