/*
 * Shows a single-choice list of the three modes, with the stored mode checked. A tap opens that
 * mode's screen for a result, using the mode number as the request code. onActivityResult saves
 * the mode only when the screen confirms, then checks the stored row again. The mode is kept in
 * default SharedPreferences under "mode".
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the three modes with the stored one marked. A tap opens that mode's screen; only its OK
 * (flag 1) stores the mode as 1, 2 or 3.
 */
public class BT_Mode_Setting_List extends AppCompatActivity {

    /**
     * Ordered as the list rows: row i opens MODE_SCREENS[i] and stands for stored mode i + 1.
     */
    private static final Class<?>[] MODE_SCREENS = {BT_Super_Power_Saving_Mode.class, BT_Sleep_Mode.class,
            BT_Advance_Customized_Mode.class};

    private SharedPreferences preferences;
    private ListView lstmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_mode_setting_list);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        lstmode = (ListView) findViewById(R.id.lstmode);
        // Single choice keeps only one row checked, so showing the stored mode clears the others.
        lstmode.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lstmode.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{getString(R.string.Super_Power_Saving_Mode), getString(R.string.Sleep_Mode),
                        getString(R.string.Advanced_Customized_Mode)}));
        showStoredMode();
        lstmode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request code is the mode number the screen stands for.
                startActivityForResult(new Intent(BT_Mode_Setting_List.this, MODE_SCREENS[position]), position + 1);
            }
        });
    }

    private void showStoredMode() {
        // Stored modes 1 to 3 map to rows 0 to 2. With nothing stored, mode 1 is assumed and the
        // first row is checked.
        lstmode.setItemChecked(preferences.getInt("mode", 1) - 1, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tapping the second row sends request code 2. If that screen returns RESULT_OK with flags
        // 1, mode 2 is stored. Cancelling, or any other flag value, leaves the stored mode
        // unchanged.
        if (resultCode == RESULT_OK && data != null && data.getFlags() == 1) {
            preferences.edit().putInt("mode", requestCode).commit();
        }
        // Runs on every result because the tap itself moved the check mark. Without this, a
        // cancelled screen would leave the tapped row checked.
        showStoredMode();
    }
}
