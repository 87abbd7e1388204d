package app.mods.horror.addons.remindme;

/**
 * Fires the reminder that NotificationScheduler set for this class: the daily reminder.
 */
public class AlarmReceiver100 extends AlarmReceiver1 {
}
