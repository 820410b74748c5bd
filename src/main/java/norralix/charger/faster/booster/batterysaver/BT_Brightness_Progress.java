/*
 * A slider screen that shows the chosen brightness as a percent label and returns it in the result
 * intent's flags when OK is tapped. The label follows the bar through the change listener. The
 * caller reads the value back with getFlags() in its onActivityResult.
 */
package norralix.charger.faster.booster.batterysaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks a brightness of 1 to 100 % and returns it to the caller in the intent flags, as
 * BT_Stand_By_Time returns its index.
 */
public class BT_Brightness_Progress extends AppCompatActivity {

    /**
     * Kept as a field so the OK listener can read the bar's final position.
     */
    private SeekBar seekbrightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_brightness_progress);
        final TextView txtbrightnessvalue = (TextView) findViewById(R.id.txtbrightnessvalue);
        seekbrightness = (SeekBar) findViewById(R.id.seekbrightness);
        // The bar runs 0..99, shown and returned as 1..100 %.
        seekbrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtbrightnessvalue.setText((progress + 1) + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts at the middle, shown as 50 %. The listener is attached first, so this move from 0
        // also sets the label.
        seekbrightness.setProgress(49);
        ((Button) findViewById(R.id.btnbrightnessok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Progress 74 returns flags 75. The value is carried in the flags, not in an
                // extra, so the caller must read getFlags().
                setResult(RESULT_OK, getIntent().setFlags(seekbrightness.getProgress() + 1));
                finish();
            }
        });
    }
}
