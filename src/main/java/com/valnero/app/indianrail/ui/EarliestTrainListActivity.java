/*
 * Lists trains leaving a station, loaded off the main thread, and opens
 * EarliestAvailabilityActivity for the tapped one. onCreate builds a page address from the
 * "traincode" extra and starts FetchEarliestTrainList. That task shows a progress dialog, parses
 * the page with RailDataParser in the background and keeps the result in a field. Back on the UI
 * thread, it dismisses the dialog and binds the list. The click listener is attached only after
 * loading. Leaving the screen first cancels the task and dismisses the dialog.
 */
package com.valnero.app.indianrail.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.EarliestTrainData;
import com.valnero.app.indianrail.util.RailDataParser;

import java.util.List;

public class EarliestTrainListActivity extends Activity {
	ListView earliest_list;
	FetchEarliestTrainList task;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earliestdata);
		String stationCode=getIntent().getStringExtra("traincode");
		String station_name=getIntent().getStringExtra("station_name");
		// Only stationCode varies in the page address; station_name is used just for the header.
		String path="http://www.indianrail.gov.in/avlpress_"+stationCode+".html";
		TextView header_text=(TextView) findViewById(R.id.header_text);
		header_text.setText("Important trains leaving "+station_name+" station");
		earliest_list=(ListView) findViewById(R.id.earliest_list);
		task = new FetchEarliestTrainList();

		task.execute(new String[]{path});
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

	public class FetchEarliestTrainList extends AsyncTask<String, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread and in
		 * that order, or in onDestroy, which cancels the task.
		 */
		ProgressDialog pd=null;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the UI thread.
		 */
		List<EarliestTrainData> earliesttrainlist=null;
		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();
			earliest_list.setAdapter(new EarliestAdapter(earliesttrainlist,EarliestTrainListActivity.this));
			earliest_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped position indexes the same list the adapter was given, so the two
					// always line up.
					EarliestTrainData train=earliesttrainlist.get(position);
					Intent i=new Intent(EarliestTrainListActivity.this,EarliestAvailabilityActivity.class);
					i.putExtra("traindata", train);
					startActivity(i);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			pd=new ProgressDialog(EarliestTrainListActivity.this);
			pd.setTitle("Loading...");
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String path=params[0];
			RailDataParser parser=new RailDataParser();
			earliesttrainlist=parser.parseEarliestHTML(path);
			// The string result is unused; onPostExecute reads the field instead.
			return null;
		}
	}


}
