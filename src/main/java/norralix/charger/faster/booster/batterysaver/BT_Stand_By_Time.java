/*
 * Lists the entries of ConstantData.values and returns the tapped one. The clicked position is
 * stored in the launching intent's flags and sent back with RESULT_OK, then the activity finishes.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

public class BT_Stand_By_Time extends AppCompatActivity
{
	Intent intdata;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_standby_time);
		intdata = getIntent();

		ListView lstdata = (ListView) findViewById(R.id.lstdata);

		lstdata.setAdapter(new ArrayAdapter(this, R.layout.online_user_list_item, R.id.online_user_list_item_textview, ConstantData.values));

		lstdata.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list index is the result, so 0 means the first entry of ConstantData.values;
				// it only has meaning against that same array order.
				intdata.setFlags(position);
				BT_Stand_By_Time.this.setResult(RESULT_OK, intdata);
				BT_Stand_By_Time.this.finish();
			}
		});
	}
}
