/*
 * Schedules one wake-up alarm per receiver class through AlarmManager and, when a receiver fires,
 * posts a notification that opens MainActivity. setReminder and cancelReminder build matching
 * broadcast PendingIntents for a class, so a later setReminder replaces an earlier one, and
 * cancelReminder removes it whatever request code it was set with. The request code becomes the
 * notification id, so reminders with different codes show as separate notifications.
 */
package app.mods.horror.addons.remindme;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.mods.horror.addons.R;
import app.mods.horror.addons.activity.MainActivity;

/**
 * Sets and cancels the alarm of one reminder receiver, and posts the notification that it fires.
 */
public class NotificationScheduler {
  private static final String CHANNEL_ID = "reminders";

  public static void setReminder(Context context, Class<?> cls, int minutes, int requestCode) {
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	// minutes * 60000L is computed in long, so 360 minutes gives 21,600,000 ms without int
	// overflow; RTC_WAKEUP wakes the device at that wall-clock time.
	alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, alarm(context, cls, requestCode));
  }

  public static void cancelReminder(Context context, Class<?> cls) {
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	alarmManager.cancel(alarm(context, cls, 0));
  }

  /** One alarm a receiver class; the request code travels as the notification's id. */
  private static PendingIntent alarm(Context context, Class<?> cls, int requestCode) {
	Intent intent = new Intent(context, cls).putExtra("id", requestCode);
	// Extras play no part in matching PendingIntents, so FLAG_UPDATE_CURRENT writes the latest
	// "id" extra into the existing one.
	return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  static void showNotification(Context context, Intent alarm) {
	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	// Channels exist only from Android O onward; creating one whose id already exists is allowed.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	  manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
			  context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
	}
	Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	PendingIntent content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
	manager.notify(alarm.getIntExtra("id", 0), new NotificationCompat.Builder(context, CHANNEL_ID)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(context.getString(R.string.reminder_text))
			.setContentIntent(content)
			.setAutoCancel(true)
			.build());
  }
}
