package app.mods.horror.addons.remindme;

/**
 * Fires the reminder that NotificationScheduler set for this class: the reward video is ready again.
 */
public class AlarmReceiver2 extends AlarmReceiver1 {
}
