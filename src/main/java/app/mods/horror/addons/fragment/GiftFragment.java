/*
 * Shows the user's coin balance, four reward actions with cooldown timers, and a radio group that
 * picks how many reminder notifications are scheduled. Cooldown end times are stored as epoch
 * milliseconds in the "timer" preferences and reloaded in onCreateView and onResume. A main-thread
 * ticker then compares them with the clock every second, writing either the time left or a ready
 * label and toggling each button's clickability. The chosen reminder level is kept in the "push"
 * preferences and in the push field, which the gift button and the rewarded-video callback read
 * before scheduling their own reminders. This fragment is the rewarded video's listener, so
 * onRewarded credits coins and starts the second cooldown.
 */
package app.mods.horror.addons.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.mods.horror.addons.ConstTab;
import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.Wallet;
import app.mods.horror.addons.activity.BuyGiftActivity;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.activity.WheelActivity;
import app.mods.horror.addons.remindme.AlarmReceiver1;
import app.mods.horror.addons.remindme.AlarmReceiver100;
import app.mods.horror.addons.remindme.AlarmReceiver2;
import app.mods.horror.addons.remindme.AlarmReceiver3;
import app.mods.horror.addons.remindme.AlarmReceiver4;
import app.mods.horror.addons.remindme.LocalData;
import app.mods.horror.addons.remindme.NotificationScheduler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class GiftFragment extends Fragment
        implements  Runnable, RewardedVideoAdListener {
    /**
     * Set in onAttach and used for every preference, wallet and scheduler call, so the view code
     * must not run before the fragment is attached.
     */
    private Context mContext;
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Formats a remaining duration as hours, minutes and seconds by treating it as a time of day;
     * HH runs 00 to 23, so only spans under a day read correctly.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    private TextView timer1, timer2, timer3, timer4, balance;

    /**
     * Each pair holds the start and end of one cooldown in epoch milliseconds, and each delta is
     * end minus now. A default of 0 makes the delta negative, which the ticker treats as ready.
     */
    private Long time1Start = 0l, time1End = 0l, deltaTime1 = 0l, time2Start = 0l, time2End = 0l,
            deltaTime2 = 0l,time3Start = 0l, time3End = 0l, deltaTime3 = 0l, time4Start = 0l, time4End = 0l,
            deltaTime4 = 0l;

    private RadioButton rb1,rb2,rb3;
    private SwitchCompat reminderSwitch;

    private Button btnTimer1, btnTimer2, btnTimer3, btnTimer4;

    private MainActivity main;

    private String TAG = "RemindMe";

    /**
     * Reminder level: 1 schedules all reminders, 2 keeps only the daily one, 3 cancels all; 0 is
     * promoted to 1 on creation.
     */
    private int push;

    private RewardedVideoAd mRewardedVideoAd;
    private CardView btnScore;

    private Handler handler;
    private Runnable ticker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host activity is not MainActivity.
        main = (MainActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        ConstTab.MONEY_TAB = true;
        localData = new LocalData(mContext);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // A missing key reads as 1, so the default level is all reminders.
        push = mContext.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("push", 1);

        // A stored 0 schedules the daily reminder (1440 minutes, id 100) once and rewrites the
        // level to 1 so this branch runs only once.
        if(push == 0) {
            NotificationScheduler.setReminder(getContext(), AlarmReceiver100.class, 1440, 100);
            mContext.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putInt("push", 1).apply();
            push = 1;
        }

        loadRewardedVideoAd();

        View view =  inflater.inflate(R.layout.fragment_gift_layout, container, false);

        Log.i(TAG, "Started service");
        balance = view.findViewById(R.id.textView2);
        balance.setText(String.valueOf(Wallet.getCoinsBalance(mContext)));
        rb1 = view.findViewById(R.id.radioButton);
        rb2 = view.findViewById(R.id.radioButton2);
        rb3 = view.findViewById(R.id.radioButton3);
        // Any value other than 1 or 2 checks the third button, so the UI always shows exactly one
        // level.
        if(push == 1){
            rb1.setChecked(true);
        }
        else if(push == 2){
            rb2.setChecked(true);
        }
        else{
            rb3.setChecked(true);
        }

        // Listeners are attached after the initial setChecked, so restoring the saved level does
        // not fire them and does not reschedule anything.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    NotificationScheduler.setReminder(mContext, AlarmReceiver100.class,1440, 100);
                    mContext.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putInt("push", 1).apply();
                    push = 1;
                }
            }
        });

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Level 2 keeps the daily reminder but cancels the four per-action reminders,
                // which the action handlers will no longer schedule because push is not 1.
                if(isChecked){
                    mContext.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putInt("push", 2).apply();
                    push = 2;
                    NotificationScheduler.setReminder(mContext,AlarmReceiver100.class,1440,100);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver1.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver2.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver3.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver4.class);
                }
            }
        });

        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Level 3 cancels every reminder, including the daily one.
                if(isChecked){
                    mContext.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putInt("push", 3).apply();
                    push = 3;
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver1.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver2.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver3.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver4.class);
                    NotificationScheduler.cancelReminder(mContext,AlarmReceiver100.class);
                }
            }
        });

        SharedPreferences settings = mContext.getSharedPreferences("timer", Context.MODE_PRIVATE);
        time1Start = settings.getLong("time1Start", 0L);
        time2Start = settings.getLong("time2Start", 0L);
        time3Start = settings.getLong("time3Start", 0L);
        time4Start = settings.getLong("time4Start", 0L);

        time1End = settings.getLong("time1End", 0L);
        time2End = settings.getLong("time2End", 0L);
        time3End = settings.getLong("time3End", 0L);
        time4End = settings.getLong("time4End", 0L);

        timer1 = view.findViewById(R.id.text4);
        btnTimer1 = view.findViewById(R.id.buttonTest);
        btnTimer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WheelActivity.class);
                startActivity(intent);
            }
        });

        timer2 = view.findViewById(R.id.text43);
        btnTimer2 = view.findViewById(R.id.buttonTest3);
        btnTimer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no ad is loaded yet, the user only gets a toast; the cooldown and coins are
                // set later in onRewarded, not here.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    loadRewardedVideoAd();
                } else {
                    Toast.makeText(getContext(), getString(R.string.video_not_loaded), Toast.LENGTH_SHORT).show();
                }
            }
        });

        timer3 = view.findViewById(R.id.text44);
        btnTimer3 = view.findViewById(R.id.buttonTest4);
        btnTimer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = VolumeFragment.newInstance(1);
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.setCustomAnimations(R.anim.fade_in,
                            R.anim.fade_out);

                    // commit throws IllegalStateException once the activity has saved its state;
                    // the exception is swallowed, so the click simply does nothing.
                    try {
                        fragmentTransaction.replace(R.id.content_frame, fragment).commit();
                    } catch (IllegalStateException e){}
                }
            }
        });
        timer4 = view.findViewById(R.id.text445);
        btnTimer4 = view.findViewById(R.id.buttonTest45);
        btnTimer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 30-minute reminder with id 4 is scheduled only at level 1.
                if(push == 1){
                    NotificationScheduler.setReminder(mContext, AlarmReceiver4.class, 30, 4);
                }

                time4Start = System.currentTimeMillis();
                // A 30-minute cooldown. The button stays unclickable until a tick sees the end time
                // has passed.
                time4End = time4Start + Constants.TIME_TO_END_GIFT;
                // The start and end times are persisted so the cooldown survives leaving the
                // screen and is reloaded in onResume and onCreateView.
                SharedPreferences sh = mContext.getSharedPreferences("timer", Context.MODE_PRIVATE);
                sh.edit().putLong("time4Start", time4Start).putLong("time4End", time4End).apply();
                btnTimer4.setClickable(false);
                // Reads and rewrites the stored balance. The balance label is not refreshed here;
                // the new total shows on the next onResume.
                Wallet.setCoinsBalance(getContext(), Wallet.getCoinsBalance(getContext()) + Constants.GIFT_COINS);
                Toast.makeText(getContext(), "+300", Toast.LENGTH_SHORT).show();

            }
        });
        btnScore = view.findViewById(R.id.cw1);
        btnScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, BuyGiftActivity.class));
            }
        });

        // Only timers 2 and 4 are locked at creation; timers 1 and 3 are set clickable by the
        // ticker whenever their delta is not positive.
        deltaTime1 = time1End - System.currentTimeMillis();

        deltaTime2 = time2End - System.currentTimeMillis();
        // A running cooldown keeps its button unclickable from the start; the tick re-enables it
        // once the end time has passed.
        if(deltaTime2 > 0l){
            btnTimer2.setClickable(false);
        }
        deltaTime4 = time4End - System.currentTimeMillis();
        if(deltaTime4 > 0l){
            btnTimer4.setClickable(false);
        }

        // Remaining durations are formatted as times of day, so they must not be shifted by the local zone
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        handler = new Handler();
        // Example: with time4End 90,000 ms after now, the delta formats in UTC as 00:01:30; once
        // the delta reaches 0 or less, the label switches to the ready text and the button is
        // re-enabled.
        ticker = new Runnable() {
            @Override
            public void run() {
                try {
                    deltaTime1 = time1End - System.currentTimeMillis();
                    if (deltaTime1 > 0) {
                        timer1.setText(sdf.format(new Date(deltaTime1)));
                    } else {
                        // The label shows the stored spin count minus one.
                        int spins = Wallet.getSpinsCount(mContext) - 1;
                        timer1.setText( getString(R.string.spinsCount) + " " + spins);
                        btnTimer1.setClickable(true);
                    }

                    deltaTime2 = time2End - System.currentTimeMillis();
                    if(deltaTime2 > 0l){
                        timer2.setText(sdf.format(new Date(deltaTime2)));
                    }else{
                        timer2.setText(getString(R.string.get_coins_reward));
                        btnTimer2.setClickable(true);
                    }

                    deltaTime3 = time3End - System.currentTimeMillis();
                    if(deltaTime3 > 0){
                        timer3.setText(sdf.format(new Date(deltaTime3)));
                    } else {
                        timer3.setText(getString(R.string.get_coins_mod));
                        btnTimer3.setClickable(true);
                    }

                    deltaTime4 = time4End - System.currentTimeMillis();
                    if(deltaTime4 > 0){
                        timer4.setText(sdf.format(new Date(deltaTime4)));
                    } else {
                        timer4.setText(getString(R.string.get_coins_gift));
                        btnTimer4.setClickable(true);
                    }
                } catch (Exception e){
                    Log.e("RUNRUN", e.toString());
                }
                // Reposted unconditionally, so the tick keeps running whatever happened above, until
                // the view is destroyed.
                handler.postDelayed(this, 1000);
            }
        };

        // The first tick runs a second after creation, so for that second the labels keep their
        // layout text.
        handler.postDelayed(ticker, 1000);

        return view;
    }

    @Override
    public void run() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        ConstTab.MONEY_TAB = true;
        // The app has one rewarded video; the wheel takes its listener while it is open.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The balance is refreshed here because coins may have been credited by the gift button,
        // the ad reward or another activity since the view was built.
        balance.setText(String.valueOf(Wallet.getCoinsBalance(mContext)));
        // Rereads every stored start and end so the ticker uses any values written to the "timer"
        // preferences while the fragment was not resumed.
        SharedPreferences settings = mContext.getSharedPreferences("timer", Context.MODE_PRIVATE);
        time1Start = settings.getLong("time1Start", 0L);
        time2Start = settings.getLong("time2Start", 0L);
        time3Start = settings.getLong("time3Start", 0L);
        time4Start = settings.getLong("time4Start", 0L);

        time1End = settings.getLong("time1End", 0L);
        time2End = settings.getLong("time2End", 0L);
        time3End = settings.getLong("time3End", 0L);
        time4End = settings.getLong("time4End", 0L);
        super.onResume();
        Log.i(TAG, "Registered broacast receiver");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "Unregistered broacast receiver");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the self-reposting ticker, which holds references to this fragment's views.
        handler.removeCallbacks(ticker);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Stopped service");
        super.onDestroy();
    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            updateGUI(intent);
        }
    };

    /**
     * The "countdown" extra is in milliseconds and shown as whole seconds, e.g. 65,400 becomes "
     * 65"; an intent with no extras leaves the label unchanged.
     */
    private void updateGUI(Intent intent) {
        if (intent.getExtras() != null) {
            long millisUntilFinished = intent.getLongExtra("countdown", 0);
            timer1.setText(" " + millisUntilFinished / 1000);

            Log.i(TAG, "Countdown seconds remaining: " + millisUntilFinished / 1000);
        }
    }


    private LocalData localData;

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new ad is requested after each close so the button can show one again.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Mirrors the gift button: a 20-minute reminder with id 2 is scheduled only at level 1,
        // and the cooldown end is persisted before coins are added.
        if(push == 1){
            NotificationScheduler.setReminder(mContext, AlarmReceiver2.class, 20, 2);
        }
        time2Start = System.currentTimeMillis();
        // A 20-minute cooldown.
        time2End = time2Start + Constants.TIME_TO_END_REWARD;
        btnTimer2.setClickable(false);
        SharedPreferences sh = mContext.getSharedPreferences("timer", Context.MODE_PRIVATE);
        sh.edit().putLong("time2Start", time2Start).putLong("time2End", time2End).apply();
        Wallet.setCoinsBalance(mContext, Wallet.getCoinsBalance(mContext) + Constants.REWARD_COINS);

        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Each failure triggers another load request at once.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

}
