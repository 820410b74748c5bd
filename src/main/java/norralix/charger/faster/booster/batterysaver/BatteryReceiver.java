/*
 * Every broadcast delivered here calls ConstantData.connectToBatteryService with the receiving
 * context; the intent's action and extras are never read.
 */
package norralix.charger.faster.booster.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norralix.charger.faster.booster.batterysaver.data.ConstantData;

public class BatteryReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		ConstantData.connectToBatteryService(context);
	}

}
