package app.mods.horror.addons.remindme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires the reminder that NotificationScheduler set for this class: the wheel's video is ready
 * again. The other receivers do the same for their own reminders.
 */
public class AlarmReceiver1 extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
	NotificationScheduler.showNotification(context, intent);
  }
}
