package com.jalnotia.englishlistening.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnotia.englishlistening.common.Util;

/**
 * Alarms are cleared on reboot, so both reminders must be scheduled again at startup.
 */
public class OnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Util.setAlarmLearnDaily(context, 1);
		Util.setAlarmLearnWordFav(context);
	}

}
