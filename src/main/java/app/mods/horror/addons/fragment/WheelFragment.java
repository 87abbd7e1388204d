/*
 * Runs a prize wheel whose spins and coin balance live in Wallet, plus a rewarded-video button
 * that adds 20 spins and then stays locked until an end time kept in the "timer" preferences.
 * onCreateView builds nine wheel segments, wires the spin card, the video button and the buy card,
 * and starts a one-second ticker that shows the time left and toggles the video button. The
 * wheel's selection callback deducts a spin and pays the prize; the ad callbacks reload the next
 * video and, on reward, save the new lock end, may schedule a reminder and add spins.
 * onDestroyView stops the ticker.
 */
package app.mods.horror.addons.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.Wallet;
import app.mods.horror.addons.activity.BuyGiftActivity;
import app.mods.horror.addons.remindme.AlarmReceiver1;
import app.mods.horror.addons.remindme.NotificationScheduler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

import static android.content.Context.MODE_PRIVATE;

public class WheelFragment extends Fragment implements RewardedVideoAdListener {

    private RewardedVideoAd mRewardedVideoAd;
    private Button btnTimer1;
    private TextView spinsLabel;
    private TextView balance;
    /**
     * time1End is the wall-clock millisecond when the video lock ends; delta is the time left,
     * positive while the lock runs.
     */
    private long time1End, delta;
    private CardView btnScore,  cw2;
    private TextView timer1;
    /**
     * 1, also the default when nothing is stored, means reminders are on; onRewarded schedules one
     * only in that case.
     */
    private int push;
    private Handler handler;
    private Runnable ticker;
    /**
     * The selection callback's index points into this list, so segment order decides which prize
     * each index pays.
     */
    List<LuckyItem> data = new ArrayList<>();

    /**
     * Formats the remaining lock milliseconds as minutes and seconds for the timer label.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @SuppressLint("NotificationPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lucky_weel, container, false);
        final LuckyWheelView luckyWheelView = root.findViewById(R.id.luckyWheel);

                                    //Объявление видеорекламной кнопки и ее функции
                                    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
                                    mRewardedVideoAd.setRewardedVideoAdListener(this);
                                    loadRewardedVideoAd();
                                    //Создание кнопки и таймера видеорекламы
                                    btnScore = root.findViewById(R.id.cw1);
                                    btnScore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getContext(), BuyGiftActivity.class));
                                        }
                                    });
                                    // 0 is read when no lock was ever saved, which makes delta
                                    // negative and leaves the button clickable.
                                    time1End = getContext().getSharedPreferences("timer", MODE_PRIVATE).getLong("time1End",0);
                                    btnTimer1 = root.findViewById(R.id.buttonTest3);
                                    btnTimer1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mRewardedVideoAd.isLoaded()) {
                                                mRewardedVideoAd.show();
                                                // Starts loading the next video right after showing
                                                // one, so another may be ready once the lock ends.
                                                loadRewardedVideoAd();
                                            } else {
                                                Toast.makeText(getContext(), getString(R.string.video_not_loaded), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    timer1 = root.findViewById(R.id.text43);

                                    //Таймер для блокировки видеорекламы
                                    delta = time1End - System.currentTimeMillis();
                                    // Blocks the button immediately when a saved lock is still
                                    // running, instead of waiting for the first tick a second
                                    // later.
                                    if (delta>0){
                                        btnTimer1.setClickable(false);
                                    }

                                     //настрйоки пушей
                                     push = getContext().getSharedPreferences("push", MODE_PRIVATE).getInt("push",1);

        spinsLabel = root.findViewById(R.id.textView4);
        spinsLabel.setText(getString(R.string.spinsCount) +" " +Wallet.getSpinsCount(getContext()));

        cw2 = root.findViewById(R.id.cw2);
        balance = root.findViewById(R.id.textView2);
        balance.setText(String.valueOf(Wallet.getCoinsBalance(getContext())));
        // data is a field that outlives the view, so it is emptied before the nine segments are
        // added again, which would otherwise be duplicated on view recreation.
        data.clear();
        LuckyItem luckyItem = new LuckyItem();
        // This is the only non-numeric segment; the selection callback compares against this exact
        // text before calling Integer.parseInt on the others, so both places must stay in step.
        luckyItem.topText = "+1 spin";
        luckyItem.color = Color.parseColor("#25AAE1");
        data.add(luckyItem);

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = "20";
        luckyItem1.color = Color.parseColor("#0F75BC");
        data.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "30";
        luckyItem2.color = Color.parseColor("#283891");
        data.add(luckyItem2);


        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "40";
        luckyItem3.color = Color.parseColor("#662D91");
        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "50";
        luckyItem4.color = Color.parseColor("#9F1F63");
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "60";
        luckyItem5.color = Color.parseColor("#BF1E2E");
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "70";
        luckyItem6.color = Color.parseColor("#F1592A");
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "80";
        luckyItem7.color = Color.parseColor("#F7941D");
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = "90";
        luckyItem8.color = Color.parseColor("#F5EE31");
        data.add(luckyItem8);

        luckyWheelView.setData(data);
        luckyWheelView.setRound(5);

        cw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that a spin is left; the spin is actually deducted in the selection
                // callback. With 0 spins, 0 - 1 = -1 fails the check and the toast is shown.
                int spins =  Wallet.getSpinsCount(getContext()) - 1;
                if(spins>=0) {
                    int index = getRandomIndex();
                    luckyWheelView.startLuckyWheelWithTargetIndex(index);
                }else {
                    Toast.makeText(getContext(),R.string.zakonchilis_popitki, Toast.LENGTH_SHORT).show();
                }
            }
        });


            luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
                @Override
                public void LuckyRoundItemSelected(int index) {
                    // Charges the used spin first. Worked example: 3 spins and a "40" segment end
                    // with 2 spins and the balance raised by 40.
                    int spins = Wallet.getSpinsCount(getContext()) - 1;
                    spinsLabel.setText(getString(R.string.spinsCount)+" " + spins);
                    Wallet.setSpinsCount(getContext(),spins);

                    Toast.makeText(getContext(), data.get(index).topText, Toast.LENGTH_SHORT).show();
                    if(!"+1 spin".equals(data.get(index).topText)) {
                        Wallet.setCoinsBalance(getContext(), Wallet.getCoinsBalance(getContext()) + Integer.parseInt(data.get(index).topText));
                    }else{

                        // Gives back the spin deducted above: 3 spins become 2 and then 3 again,
                        // so the count is unchanged.
                        int spinsWithPrize = Wallet.getSpinsCount(getContext()) + 1;
                        spinsLabel.setText(getString(R.string.spinsCount)+" " + spinsWithPrize);
                        Wallet.setSpinsCount(getContext(),spinsWithPrize);


                    }
                    // The balance label is refreshed after the prize is added.
                    balance.setText(String.valueOf(Wallet.getCoinsBalance(getContext())));
                }
            });


        // The Handler binds to the looper of the thread running onCreateView, the main thread, so
        // the ticker may update views directly.
        handler = new Handler();
        ticker = new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                try {
                    delta = time1End - System.currentTimeMillis();
                    if (delta > 0) {
                        timer1.setText(sdf.format(new Date(delta)));
                        btnTimer1.setClickable(false);
                    } else {
                        timer1.setText(getString(R.string.plus20));
                        btnTimer1.setClickable(true);
                    }
                } catch (Exception e) {
                    // Exceptions are logged and the loop is rescheduled anyway, so a failed update
                    // does not stop the timer; onDestroyView does.
                    Log.e("RUNRUN", e.toString());
                }
                // Reposts itself every second, so the label and button follow the lock until
                // onDestroyView removes the callback.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(ticker, 1000);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending tick before the view goes away keeps the ticker from touching views
        // that belong to a destroyed layout.
        handler.removeCallbacks(ticker);
        super.onDestroyView();
    }

    private int getRandomIndex() {
        // nextInt(n) returns 0 to n - 1; with nine segments, size - 1 is 8, so this yields an
        // index from 0 to 7.
        return new Random().nextInt(data.size() - 1);
    }

    private int getRandomRound() {
        Random rand = new Random();
        return rand.nextInt(10) + 15;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after the video is closed so the next press can show one.
        loadRewardedVideoAd();
    }


    @Override
    public void onRewarded(RewardItem rewardItem) {
        if(push == 1) {
            NotificationScheduler.setReminder(getContext(), AlarmReceiver1.class, 30, 1);
        }
        long timeS = System.currentTimeMillis();
        // The 30-minute lock period; it matches the 30 minutes passed to the reminder above.
        time1End = timeS + Constants.TIME_TO_END_WHEEL;
        // Saving the end time lets the lock outlast this fragment and app restarts; onCreateView
        // reads time1End back from here.
        getContext().getSharedPreferences("timer", MODE_PRIVATE).edit()
                .putLong("time1Start",timeS)
                .putLong("time1End",time1End).apply();
        // Grants 20 spins; for example, 4 spins become 24.
        int spins = Wallet.getSpinsCount(getContext()) + 20;
        spinsLabel.setText(getString(R.string.spinsCount) +" " + spins);
        Wallet.setSpinsCount(getContext(),spins);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Any load failure starts a new load right away.
        loadRewardedVideoAd();
    }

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
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }
}
