/*
 * Shows the earliest availability for one train, passed in as a serialized EarliestTrainData under
 * "traindata". EarliestTrainListActivity supplies this when a train is tapped. A banner ad is
 * loaded, the header names the train, and an EarliestAvailabilityAdapter built from the whole data
 * object fills the list. The options menu offers the same plain-text share action as the class
 * availability screen, and back simply finishes.
 */
package com.valnero.app.indianrail.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.EarliestTrainData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EarliestAvailabilityActivity extends Activity{
	private final static String USER_SHARE_LINK="https://play.google.com/store/apps/details?id=com.valnero.app.indianrail";
	ListView datelistview;
	TextView header_text;
	BaseAdapter adapter=null;
	String train_name;
	EarliestAvailabilityAdapter availabilityadapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classwise_date_avail);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		header_text=(TextView) findViewById(R.id.header_text);
		datelistview=(ListView) findViewById(R.id.date_avail_list);
		EarliestTrainData data=(EarliestTrainData) getIntent().getSerializableExtra("traindata");
		train_name=data.getTrainName();

		header_text.setText("Earliest Availability for "+train_name);
		// The adapter gets the full data object rather than a list, plus the activity as its
		// context.
		availabilityadapter=new EarliestAvailabilityAdapter(data,this);
		datelistview.setAdapter(availabilityadapter);



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			share();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Sends the fixed message followed by the store link as text/plain.
	 */
	private void share() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		String shareBody ="Check out the new app";
		shareBody+="\n ";
		shareBody+=USER_SHARE_LINK;
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
