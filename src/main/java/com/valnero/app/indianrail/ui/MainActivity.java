/*
 * Start screen where the user picks one of three query modes with radio buttons. The next button
 * passes the matching code as the "option" extra to StationListActivity, which later uses it to
 * choose a result screen. The radio group listener only restyles the buttons; the mode itself is
 * read from the buttons' checked state when the button is clicked. A banner ad loads on create,
 * and the options menu offers a text share. Back is intercepted to show an exit dialog whose
 * controls finish the activity or open a web page, a mail compose screen or the store page.
 */
package com.valnero.app.indianrail.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnero.app.indianrail.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	/**
	 * Store listing link that share() appends to the shared text.
	 */
	private static final String USER_SHARE_LINK="https://play.google.com/store/apps/details?id=com.valnero.app.indianrail";
	RadioButton r1;
	RadioButton r2;
	RadioButton r3;
	private RadioGroup rg;
	ImageView btn;
	ImageView btn_help;
	/**
	 * Mode code sent to the next screen; it is assigned only inside the click handler, from
	 * whichever radio button is checked at that moment.
	 */
	String option;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstlayout);
		AdView adView = (AdView) findViewById(R.id.adView);
		// The request is built with default settings and loaded once per creation of the activity.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		btn_help=(ImageView) findViewById(R.id.iv_help);
		btn=(ImageView) findViewById(R.id.btn_next);
		rg=(RadioGroup) findViewById(R.id.rgroup);
		r1=(RadioButton) findViewById(R.id.radioButton1);
		r2=(RadioButton) findViewById(R.id.radioButton2);
		r3=(RadioButton) findViewById(R.id.radioButton3);	  
		  // Restyles all three buttons on every change: the checked one becomes bold and red
		  // (#ff3232), the other two normal and black. Setting every button each time clears the
		  // previous highlight whichever one it was.
		  rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		  {
		   @Override
		   public void onCheckedChanged(RadioGroup group, int checkedId) 
		   {
		    if(r1.isChecked())
		    {
		     r1.setTypeface(null, Typeface.BOLD);
		     r2.setTypeface(null, Typeface.NORMAL);
		     r3.setTypeface(null, Typeface.NORMAL);
		     r1.setTextColor(Color.parseColor("#ff3232"));
		     r2.setTextColor(Color.parseColor("#000000"));
		     r3.setTextColor(Color.parseColor("#000000"));
		    } 
		    else if(r2.isChecked())
		      {
		       r1.setTypeface(null, Typeface.NORMAL);
		       r2.setTypeface(null, Typeface.BOLD);
		       r3.setTypeface(null, Typeface.NORMAL);
		       r1.setTextColor(Color.parseColor("#000000"));
		       r2.setTextColor(Color.parseColor("#ff3232"));
		       r3.setTextColor(Color.parseColor("#000000"));
		      } 
		    else if(r3.isChecked())
		      {
		       r1.setTypeface(null, Typeface.NORMAL);
		       r2.setTypeface(null, Typeface.NORMAL);
		       r3.setTypeface(null, Typeface.BOLD);
		       r1.setTextColor(Color.parseColor("#000000"));
		       r2.setTextColor(Color.parseColor("#000000"));
		       r3.setTextColor(Color.parseColor("#ff3232"));
		      }
		   }
		  });
		btn.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
        	 // Maps the checked button to the code that later screens compare against: r1 to
        	 // "avail", r2 to "ck", r3 to "earliest". If none is checked, the intent is started
        	 // without the extra.
        	 final Intent intent = new Intent(MainActivity.this, StationListActivity.class);
            if(r1.isChecked())
            {option="avail";
            intent.putExtra("option", option);
            }
            else if(r2.isChecked())
            {option="ck";
            intent.putExtra("option", option);}
            else if(r3.isChecked())
            {option="earliest";
            intent.putExtra("option", option);}
            startActivity(intent);
         }
		});
		btn_help.setOnClickListener(new OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 final Intent intent = new Intent(MainActivity.this, HelperTabActivity.class);
	        	 startActivity(intent);
	         }
			});
		
		
}

public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.activity_main_actions, menu);
	return super.onCreateOptionsMenu(menu);
}

/**
 * Consumes only the share item; any other id is passed to the superclass, whose result is
 * returned.
 */
public boolean onOptionsItemSelected(MenuItem item) {
	boolean returnValue=false;
	switch(item.getItemId())
	{
	case R.id.action_share:
		share();
		returnValue=true;
		break;
	default:
		returnValue=super.onOptionsItemSelected(item);
		break;
	}
	return returnValue;
}

private void share() {
	// A plain-text ACTION_SEND can be handled by any installed app that accepts shared text.
	Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
	shareIntent.setType("text/plain");
	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out the new app\n "+USER_SHARE_LINK);
	startActivity(shareIntent);
	
	
}

/**
 * Back never leaves directly; the activity closes only through the exit dialog's exit button.
 */
public void onBackPressed() {
   showExitDialog();
}

@SuppressWarnings("deprecation")
private void showExitDialog() {
	final Dialog exitDialog= new Dialog(this);
	// The no-title feature has to be requested on the dialog's window before setContentView,
	// otherwise the framework throws.
	exitDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	exitDialog.setContentView(R.layout.exit_dialog);
	
	final TextView link = (TextView)exitDialog.findViewById(R.id.ed_secondTextView);
	link.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // ActivityNotFoundException is caught so that a device with no app for web links shows
		    // a toast instead of crashing.
		    try {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
		        startActivity(browserIntent);
		    }

		    catch (ActivityNotFoundException e) {
		        Toast.makeText(getApplicationContext(), "No Browser on your device..", Toast.LENGTH_SHORT).show(); 
		    }
		
		
		}
	});
	
	
	
	TextView mailLink = (TextView)exitDialog.findViewById(R.id.ed_mailTextView);
	mailLink.setOnClickListener(new OnClickListener() {
		  
		 public void onClick(View v) {
		  final Intent gmail = new Intent(Intent.ACTION_VIEW);

		  // The explicit class name ties this intent to one mail app's compose screen; the
		  // recipient travels in EXTRA_EMAIL as a one-element array.
		  gmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		  gmail.putExtra(Intent.EXTRA_EMAIL, new String[] {"sales@company.example"});
		  gmail.setData(Uri.parse("sales@company.example"));
		  gmail.setType("plain/text");
		// Launch the Activity
		  try {
		      startActivity(gmail);
		  } catch (ActivityNotFoundException e) {
		      Toast.makeText(getApplicationContext(), "No mail app on your device..", Toast.LENGTH_SHORT).show();
		  }
		}
	});
	
	Button exitBtn = (Button)exitDialog.findViewById(R.id.exit_dialog_btn);
	exitBtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishing here is the exit path, since onBackPressed only opens this dialog; the dialog
			// closes first so that its window does not outlive the activity.
			exitDialog.dismiss();
			finish();
			
		}
	});
	
	Button rateBtn = (Button)exitDialog.findViewById(R.id.rate_usbtn);
	rateBtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				  // A market: URI opens the store app on this app's page; with no store app
				  // installed, the caught exception shows a toast instead.
				  startActivity(new Intent(Intent.ACTION_VIEW, 
				  Uri.parse("market://details?id="+"com.valnero.app.indianrail")));
				} catch (ActivityNotFoundException e) {
				  Toast.makeText(getApplicationContext(),"Cant find Google Play Store App",Toast.LENGTH_SHORT).show();
				}
		}
	});
	
	
	 // A failure in show() is logged rather than crashing the activity.
	 try{
     	exitDialog.show();
     }catch(Exception e){
     	e.printStackTrace();
     }
}
}
