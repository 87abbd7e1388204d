/*
 * Robolectric tests of the money tab (tab 4 of the main screen) and the wheel screen. They click
 * the gift, video, wheel and reminder controls, then check the coin and spin counts kept by
 * Wallet, the cooldown end times in the "timer" preferences, the countdown text and which
 * receivers have alarms scheduled. The stub rewarded video rewards one second after show, so every
 * video click is followed by a one-second idle of the main looper. The expected numbers imply a
 * fresh start of 50 coins and 20 spins.
 */
package app.mods.horror.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.mods.horror.addons.activity.BuyGiftActivity;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.activity.WheelActivity;
import app.mods.horror.addons.remindme.AlarmReceiver100;
import app.mods.horror.addons.remindme.AlarmReceiver2;
import app.mods.horror.addons.remindme.AlarmReceiver4;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTest {

  /**
   * Short class names are relative to the package, hence ".remindme.AlarmReceiver4"; sorting lets
   * tests compare lists regardless of scheduling order.
   */
  private static List<String> alarms(Context context) {
    List<String> receivers = new ArrayList<>();
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
      receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
    }
    Collections.sort(receivers);
    return receivers;
  }

  /**
   * The one-second idle matches the stub video's 1000 ms delay before its reward callbacks run.
   */
  private static void playVideo(View money, int button) {
    money.findViewById(button).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void dailyGiftAddsThreeHundredAndStartsItsCooldown() {
    MainActivity main = launch();
    View money = tab(main, 4);
    View gift = money.findViewById(R.id.buttonTest45);
    gift.performClick();
    // 350 is the starting 50 plus the 300 gift.
    assertEquals(350, Wallet.getCoinsBalance(main));
    assertFalse(gift.isClickable());
    long end = main.getSharedPreferences("timer", Context.MODE_PRIVATE).getLong("time4End", 0);
    // The end time must be 30 minutes ahead, with a minute's slack for time spent running the
    // test.
    assertTrue(Math.abs(end - System.currentTimeMillis() - 30 * 60_000L) < 60_000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // One second into a 30-minute cooldown the countdown reads 00:29:59.
    assertTrue(((TextView) money.findViewById(R.id.text445)).getText().toString().startsWith("00:29:"));
    assertEquals(Collections.singletonList(".remindme.AlarmReceiver4"), alarms(main));
  }

  @Test
  public void theMoneyTabBuiltAgainKeepsTheGiftLockedAndOneTick() {
    MainActivity main = launch();
    View money = tab(main, 4);
    money.findViewById(R.id.buttonTest45).performClick();
    TextView oldTimer = money.findViewById(R.id.text445);
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
    // Blanking the discarded view's timer means any later write from a countdown still bound to it
    // would show up.
    oldTimer.setText("");
    assertFalse(tab(main, 4).findViewById(R.id.buttonTest45).isClickable());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // The old view stays blank after two seconds, so its countdown stopped and only the rebuilt
    // tab's countdown ticks.
    assertEquals("", oldTimer.getText().toString());
  }

  @Test
  public void rewardVideoAddsOneHundredFifty() {
    MainActivity main = launch();
    playVideo(tab(main, 4), R.id.buttonTest3);
    // 200 is the starting 50 plus 150 for the video.
    assertEquals(200, Wallet.getCoinsBalance(main));
    assertTrue(main.getSharedPreferences("timer", Context.MODE_PRIVATE).getLong("time2End", 0) > System.currentTimeMillis());
    assertEquals(Collections.singletonList(".remindme.AlarmReceiver2"), alarms(main));
  }

  @Test
  public void buttonsOpenModsWheelAndGiftScreens() {
    MainActivity main = launch();
    View money = tab(main, 4);
    money.findViewById(R.id.buttonTest).performClick();
    // getNextStartedActivity removes the intent it returns, so the next call sees only the gift
    // screen's intent.
    assertEquals(WheelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    money.findViewById(R.id.cw1).performClick();
    assertEquals(BuyGiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    BuyGiftActivity gift = Robolectric.buildActivity(BuyGiftActivity.class).setup().get();
    assertEquals("50", ((TextView) gift.findViewById(R.id.textView2)).getText().toString());

    money.findViewById(R.id.buttonTest4).performClick();
    idle();
    assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    measure(main);
    assertEquals(Arrays.asList("Horror Mobs Addon", "Hello Neighbor Mod"), titles(tab(main, 1)));
  }

  @Test
  public void reminderModesKeepOrCancelTheAlarms() {
    MainActivity main = launch();
    View money = tab(main, 4);
    money.findViewById(R.id.buttonTest45).performClick();
    playVideo(money, R.id.buttonTest3);
    // Each cooldown schedules its own reminder: AlarmReceiver2 for the video, AlarmReceiver4 for
    // the gift.
    assertEquals(Arrays.asList(".remindme.AlarmReceiver2", ".remindme.AlarmReceiver4"), alarms(main));

    // This mode replaces both cooldown reminders with the single AlarmReceiver100 alarm and stores
    // 2 under "push".
    money.findViewById(R.id.radioButton2).performClick();
    assertEquals(Collections.singletonList(".remindme.AlarmReceiver100"), alarms(main));
    assertEquals(2, main.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("push", 0));

    money.findViewById(R.id.radioButton3).performClick();
    assertEquals(Collections.emptyList(), alarms(main));

    // Going back to the first mode brings back only AlarmReceiver100, not the cooldown reminders.
    money.findViewById(R.id.radioButton).performClick();
    assertEquals(Collections.singletonList(".remindme.AlarmReceiver100"), alarms(main));
  }

  @Test
  public void aFiredReminderPostsANotificationThatOpensTheApp() throws Exception {
    MainActivity main = launch();
    tab(main, 4).findViewById(R.id.buttonTest45).performClick();
    // Sending the gift alarm's PendingIntent delivers its broadcast now instead of after 30
    // minutes; the idle lets the receiver run.
    shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
    idle();
    List<Notification> posted = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, posted.size());
    assertEquals(MainActivity.class.getName(),
        shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
  }

  @Test
  public void aSpinCostsOneAndPaysItsSlice() {
    WheelActivity wheel = Robolectric.buildActivity(WheelActivity.class).setup().get();
    wheel.findViewById(R.id.cw2).performClick();
    // Five seconds gives the wheel animation time to end and its listener to show the prize toast.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    String prize = ShadowToast.getTextOfLatestToast();
    // The prize is random, so the test branches on the toast: "+1 spin" gives back the spin it
    // cost (20 − 1 + 1 = 20), any other toast is a coin amount added to 50 while spins drop to 19.
    if (prize.equals("+1 spin")) {
      assertEquals(20, Wallet.getSpinsCount(wheel));
      assertEquals(50, Wallet.getCoinsBalance(wheel));
    } else {
      assertEquals(19, Wallet.getSpinsCount(wheel));
      assertEquals(50 + Integer.parseInt(prize), Wallet.getCoinsBalance(wheel));
    }
    assertEquals("Spins: " + Wallet.getSpinsCount(wheel), ((TextView) wheel.findViewById(R.id.textView4)).getText().toString());
  }

  @Test
  public void theWheelsVideoGivesTwentySpinsAndLocksForHalfAnHour() {
    MainActivity main = launch();
    View money = tab(main, 4);
    money.findViewById(R.id.buttonTest).performClick();
    // Building the wheel from the intent the money tab started tests the screen as the app
    // launches it.
    ActivityController<WheelActivity> shown = Robolectric.buildActivity(WheelActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    WheelActivity wheel = shown.get();
    View video = wheel.findViewById(R.id.buttonTest3);
    playVideo(wheel.getWindow().getDecorView(), R.id.buttonTest3);
    // 40 is the starting 20 spins plus 20 from the video.
    assertEquals(40, Wallet.getSpinsCount(wheel));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(video.isClickable());
    // Unlike the money tab, the wheel's countdown has no hours field.
    assertTrue(((TextView) wheel.findViewById(R.id.text43)).getText().toString().startsWith("29:"));
    assertEquals(Collections.singletonList(".remindme.AlarmReceiver1"), alarms(wheel));

    TextView lock = wheel.findViewById(R.id.text43);
    // After the wheel is destroyed its blanked lock text stays blank, so its countdown ends with
    // the activity.
    shown.pause().stop().destroy();
    lock.setText("");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("", lock.getText().toString());
    // The stub hands out one rewarded video per application and keeps only the last listener set;
    // 200 = 50 + 150 shows the money tab's video still rewards the money tab after the wheel used
    // the video and the main screen paused and resumed.
    launched.pause().resume();
    playVideo(money, R.id.buttonTest3);
    assertEquals(200, Wallet.getCoinsBalance(main));
  }

  @Test
  public void theWheelOpenedAloneLoadsItsVideo() {
    WheelActivity wheel = Robolectric.buildActivity(WheelActivity.class).setup().get();
    playVideo(wheel.getWindow().getDecorView(), R.id.buttonTest3);
    assertEquals(40, Wallet.getSpinsCount(wheel));
  }
}
