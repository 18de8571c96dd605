/*
 * Shows seat availability for one train, one travel class at a time. onCreate reads a serialized
 * TrainAvailabilityData from the "traindata" extra. It labels up to four radio buttons with the
 * first four class names and hides the rest. It then builds one ClassAvailabilityAdapter over the
 * dates, starting with the first class's data. Picking another button restyles the buttons and
 * hands that class's data to the same adapter, so the date list is reused rather than rebuilt. A
 * share menu action sends a plain-text invitation.
 */
package com.valnero.app.indianrail.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.ClassAvailabilityData;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ClassAvailabilityActivity extends Activity{
	private final static String USER_SHARE_LINK="https://play.google.com/store/apps/details?id=com.valnero.app.indianrail";
	/**
	 * r1 to r4 match classDataList indexes 0 to 3; a fifth class or more is never shown.
	 */
	RadioButton r1,r2,r3,r4;
	ListView datelistview;
	TextView header_text;
	BaseAdapter adapter=null;
	private RadioGroup rg;
	List<ClassAvailabilityData> classDataList=null;
	ClassAvailabilityAdapter availabilityListAdapter=null;

	String train_name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classwise_seat_avail);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		header_text=(TextView) findViewById(R.id.header_text);
		datelistview=(ListView) findViewById(R.id.class_avail_list);
		TrainAvailabilityData data=(TrainAvailabilityData) getIntent().getSerializableExtra("traindata");
		train_name=data.getTrainName();

		header_text.setText("Availability for "+train_name);

		rg =(RadioGroup) findViewById (R.id.rgroup);
		r1 = (RadioButton) findViewById(R.id.rb_class1);
		r2 = (RadioButton) findViewById(R.id.rb_class2);
		r3 = (RadioButton) findViewById(R.id.rb_class3);
		r4 = (RadioButton) findViewById(R.id.rb_class4);
		// The listener is not attached yet, so no change callback runs for this first selection;
		// the adapter starts on index 0 below instead.
		rg.check(R.id.rb_class1);

		List<String> dates=data.getDates();
		classDataList=data.getClassAvailabilityList();
		int sizeClassList=classDataList.size();
		// Each button is shown only if its index exists; for example, with two classes r1 and r2
		// get labels while r3 and r4 are hidden.
		if(sizeClassList>0){
			r1.setText(classDataList.get(0).getClassName());
		}
		else{
			r1.setVisibility(View.GONE);
		}
		if(sizeClassList>1){
			r2.setText(classDataList.get(1).getClassName());
		}
		else{
			r2.setVisibility(View.GONE);
		}
		if(sizeClassList>2){
			r3.setText(classDataList.get(2).getClassName());
		}
		else{
			r3.setVisibility(View.GONE);
		}
		if(sizeClassList>3){
			r4.setText(classDataList.get(3).getClassName());
		}
		else{
			r4.setVisibility(View.GONE);
		}
		// The adapter starts on class 0, which matches the button checked above, or on none.
		ClassAvailabilityData defaultclassAvailabilityData=sizeClassList>0 ? classDataList.get(0) : null;
		availabilityListAdapter=new ClassAvailabilityAdapter(dates,defaultclassAvailabilityData,this);
		datelistview.setAdapter(availabilityListAdapter);

		rg.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				ClassAvailabilityData classAvailabilityData=null;
				if(checkedId==R.id.rb_class1){
					r1.setTypeface(null, Typeface.BOLD);
					r2.setTypeface(null, Typeface.NORMAL);
					r3.setTypeface(null, Typeface.NORMAL);
					r4.setTypeface(null, Typeface.NORMAL);
					r1.setTextColor(Color.parseColor("#ff3232"));
					r2.setTextColor(Color.parseColor("#000000"));
					r3.setTextColor(Color.parseColor("#000000"));
					r4.setTextColor(Color.parseColor("#000000"));
					classAvailabilityData=classDataList.get(0);
				}
				else if(checkedId==R.id.rb_class2){
					r1.setTypeface(null, Typeface.NORMAL);
					r2.setTypeface(null, Typeface.BOLD);
					r3.setTypeface(null, Typeface.NORMAL);
					r4.setTypeface(null, Typeface.NORMAL);
					r1.setTextColor(Color.parseColor("#000000"));
					r2.setTextColor(Color.parseColor("#ff3232"));
					r3.setTextColor(Color.parseColor("#000000"));
					r4.setTextColor(Color.parseColor("#000000"));
					classAvailabilityData=classDataList.get(1);
				}
				else if(checkedId==R.id.rb_class3){
					r1.setTypeface(null, Typeface.NORMAL);
					r2.setTypeface(null, Typeface.NORMAL);
					r3.setTypeface(null, Typeface.BOLD);
					r4.setTypeface(null, Typeface.NORMAL);
					r1.setTextColor(Color.parseColor("#000000"));
					r2.setTextColor(Color.parseColor("#000000"));
					r3.setTextColor(Color.parseColor("#ff3232"));
					r4.setTextColor(Color.parseColor("#000000"));
					classAvailabilityData=classDataList.get(2);
				}
				else if(checkedId==R.id.rb_class4){
					r1.setTypeface(null, Typeface.NORMAL);
					r2.setTypeface(null, Typeface.NORMAL);
					r3.setTypeface(null, Typeface.NORMAL);
					r4.setTypeface(null, Typeface.BOLD);
					r1.setTextColor(Color.parseColor("#000000"));
					r2.setTextColor(Color.parseColor("#000000"));
					r3.setTextColor(Color.parseColor("#000000"));
					r4.setTextColor(Color.parseColor("#ff3232"));
					classAvailabilityData=classDataList.get(3);
				}
				// Passing the chosen class to the existing adapter swaps the shown data without
				// creating a new adapter.
				availabilityListAdapter.setClassAvailabilityData(classAvailabilityData);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared action menu that holds the share item.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_share is handled here; every other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_share:
			share();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds the message from the fixed text, a newline and the store link, and sends it as a
	 * text/plain ACTION_SEND intent to whichever app handles it.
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
