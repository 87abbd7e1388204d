/*
 * Sets a fixed layout of install steps; it keeps no state and reads nothing from the intent that
 * starts it.
 */
package app.mods.horror.addons.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.mods.horror.addons.R;

/**
 * Tells how to install a downloaded pack.
 */
public class HowToUseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_how_to_use);
  }
}
