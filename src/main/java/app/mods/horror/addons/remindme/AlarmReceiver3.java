package app.mods.horror.addons.remindme;

/**
 * Fires the reminder that NotificationScheduler set for this class: the install reward is ready again.
 */
public class AlarmReceiver3 extends AlarmReceiver1 {
}
