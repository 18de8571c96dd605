/*
 * Shows the trains for one station. onCreate builds a page address from the "option" and
 * "traincode" extras and starts FetchTrainList. That task parses the page off the main thread into
 * TrainAvailabilityData objects and then binds them to the list. Tapping a train forwards its data
 * object to ClassAvailabilityActivity.
 */
package com.valnero.app.indianrail.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;
import com.valnero.app.indianrail.util.RailDataParser;

import java.util.List;

public class TrainListActivity extends Activity {
	ListView trainlistview = null;
	FetchTrainList task = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultlayout);
		String option = getIntent().getStringExtra("option");
		String stationCode = getIntent().getStringExtra("traincode");
		String station_name = getIntent().getStringExtra("station_name");
		String url = null;
		// "avail" and "ck" select different page-name prefixes, and the lower-case station code
		// completes the name.
		if (option.equals("avail"))
			url = "http://www.indianrail.gov.in/7days_avlpress_" + stationCode
					+ ".html";
		else if (option.equals("ck"))
				url = "http://www.indianrail.gov.in/7days_avlpress_ck_"
						+ stationCode + ".html";
		
	
		TextView header_text = (TextView)findViewById(R.id.header_text);
		header_text.setText("Trains at "+station_name+" station");
		trainlistview = (ListView) findViewById(R.id.trainlistview);
		task = new FetchTrainList();
		task.execute(new String[] { url });
}
	private void Showtoast(String string) {
					
		}
		@Override
		public void onBackPressed() {
			finish();
			
		}
		/**
		 * A screen left while loading drops its load and closes its progress dialog with it.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			task.cancel(true);
			task.pd.dismiss();
		}
    /**
     * doInBackground writes trainlist on the worker thread, and onPostExecute reads it on the UI
     * thread, which AsyncTask runs only afterwards and not at all once onDestroy cancels the task;
     * the String result is always null and unused.
     */
    public class FetchTrainList extends AsyncTask <String, Void, String>{
  	  ProgressDialog pd = null;
  	  List<TrainAvailabilityData> trainlist = null;

  	  @Override
  	  protected void onPostExecute(String result) {
  		  pd.dismiss();
  		  trainlistview.setAdapter(new TrainListAdapter(trainlist, TrainListActivity.this));
  		  trainlistview.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				TrainAvailabilityData trainData = trainlist.get(position);
				Intent intent = new Intent(TrainListActivity.this, ClassAvailabilityActivity.class);
				// Passing the object as an extra requires TrainAvailabilityData to be Serializable
				// or Parcelable.
				intent.putExtra("traindata", trainData);
				startActivity(intent);
			}});
  	  }

  	  @Override
  	  protected void onPreExecute() {
  		  // The progress dialog is shown before the worker starts, and onPostExecute dismisses it.
  		  pd = new ProgressDialog(TrainListActivity.this);
  		  pd.setTitle("Loading...");
  		  pd.setMessage("Loading Trains...");
  		  pd.show();
  	  }

  	  @Override
  	  protected String doInBackground(String... params) {
  		  String url = params[0];
  		  RailDataParser parser = new RailDataParser();
  		  trainlist = parser.parse7DayAvailHTML(url);
  		  return null;
  	  }
    }

}
