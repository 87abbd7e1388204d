package app.mods.horror.addons.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.mods.horror.addons.R;
import app.mods.horror.addons.Wallet;

/**
 * The gift screen that the balance card opens: it shows the coin balance.
 */
public class BuyGiftActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_buy_gift);
	TextView balance = findViewById(R.id.textView2);
	balance.setText(String.valueOf(Wallet.getCoinsBalance(this)));
  }
}
