/*
 * Shows the about layout with the installed version name put into the version string. If the
 * package lookup fails, the text is still formatted, with an empty version.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * About screen: the app's name and version.
 */
public class AboutUS extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // Stays empty when the lookup below throws, so the setText call always has a string to
        // format.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.txtversion)).setText(getString(R.string.version, version));
    }
}
