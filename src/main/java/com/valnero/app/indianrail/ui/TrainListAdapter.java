/*
 * Shows a list of train availability records as rows, inflating the traindetails layout and
 * filling its number, name and destination text views from the record at each position. The
 * constructor stores the list and context it is given, and the row count and every row read that
 * list directly.
 */
package com.valnero.app.indianrail.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;

import java.util.List;

public class TrainListAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so getCount follows any change the caller makes to the list.
	 */
	public List<TrainAvailabilityData> trainAvailDataList = null;

	public TrainListAdapter(List<TrainAvailabilityData> traindatalist, Context context) {
		trainAvailDataList = traindatalist;
		this.context = context;

		// Fetched once here so getView does not look up the inflater for every row.
		mInflater = LayoutInflater.from(context);

	}

	Context context;
	LayoutInflater mInflater;

	@Override
	public int getCount() {
		// A null list from the constructor makes this throw.
		return trainAvailDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			// Passing parent with attachToRoot false gives the row the list's layout params
			// without adding it; the list view attaches rows itself.
			rowView = mInflater.inflate(R.layout.traindetails, parent, false);
		}
		
		TextView txtTrainNumber = (TextView) rowView
				.findViewById(R.id.train_number_tv);
		TextView txtTrainName = (TextView) rowView
				.findViewById(R.id.train_name_tv);
		TextView txtTrainDest = (TextView) rowView
				.findViewById(R.id.train_dest_tv);

		// position must lie in 0 to getCount()-1, or get throws.
		TrainAvailabilityData currentTrainData = trainAvailDataList.get(position);

		String trainNumber = currentTrainData.getTrainNumber();
		txtTrainNumber.setText(trainNumber);

		String trainName = currentTrainData.getTrainName();
		txtTrainName.setText(trainName);

		String trainDest = currentTrainData.getDestination();
		txtTrainDest.setText(trainDest);

		return rowView;

	}

}
