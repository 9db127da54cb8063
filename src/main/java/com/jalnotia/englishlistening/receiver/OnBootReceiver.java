/*
 * On each broadcast it receives, calls Util.setAlarmLearnDaily with Def.NUM_DAY_ALARM_LEARN_DAILY,
 * then Util.setAlarmLearnWordFav, both with the given context.
 */
package com.jalnotia.englishlistening.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.Util;

public class OnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Util.setAlarmLearnDaily(context, Def.NUM_DAY_ALARM_LEARN_DAILY);
		Util.setAlarmLearnWordFav(context);
	}

}
