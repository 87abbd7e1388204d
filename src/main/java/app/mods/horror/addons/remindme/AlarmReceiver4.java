package app.mods.horror.addons.remindme;

/**
 * Fires the reminder that NotificationScheduler set for this class: the daily gift is ready again.
 */
public class AlarmReceiver4 extends AlarmReceiver1 {
}
