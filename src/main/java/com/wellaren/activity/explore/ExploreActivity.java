package com.wellaren.activity.explore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.explore.ExploreFragment;

/** Hosts the explore screen. */
public final class ExploreActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExploreFragment()).commit();
	}
}
