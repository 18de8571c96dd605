/*
 * Lists one train's classes against their earliest dates, reading the two lists as parallel:
 * position i shows getClasses().get(i) above getEarliestDates().get(i).
 */
package com.valnero.app.indianrail.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnero.app.indianrail.pojo.EarliestTrainData;

/**
 * Shows one row per class of a train with the earliest date that class has seats.
 */
public class EarliestAvailabilityAdapter extends BaseAdapter {

	EarliestTrainData trainData;
	LayoutInflater mInflater;

	public EarliestAvailabilityAdapter(EarliestTrainData trainData, Context context) {
		this.trainData = trainData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the class names alone, so the date list needs at least as many
		// entries, e.g. seven classes need seven dates.
		return trainData.getClasses().size();
	}

	@Override
	public Object getItem(int position) {
		return trainData.getEarliestDates().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// The platform's two-line row: text1 takes the class, text2 its date.
			rowView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) rowView.findViewById(android.R.id.text1)).setText(trainData.getClasses().get(position));
		((TextView) rowView.findViewById(android.R.id.text2)).setText((String) getItem(position));
		return rowView;
	}
}
