/*
 * Only sets its layout, so any wheel behaviour lives in the fragment that layout declares; the
 * activity keeps no state.
 */
package app.mods.horror.addons.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.mods.horror.addons.R;

/**
 * Hosts WheelFragment, which its layout names.
 */
public class WheelActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wheel);
  }
}
