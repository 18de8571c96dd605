/*
 * Backs the earliest-availability train list: each position maps straight to the train at that
 * index of the list given to the constructor, and getView fills the traindetails row with that
 * train's number and name.
 */
package com.valnero.app.indianrail.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.EarliestTrainData;

import java.util.List;

/**
 * Shows one row per train of an earliest availability page, with its number and name.
 */
public class EarliestAdapter extends BaseAdapter {

	List<EarliestTrainData> earliestTrainList;
	LayoutInflater mInflater;

	public EarliestAdapter(List<EarliestTrainData> earliestTrainList, Context context) {
		this.earliestTrainList = earliestTrainList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return earliestTrainList.size();
	}

	@Override
	public Object getItem(int position) {
		return earliestTrainList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// A recycled row is refilled below, so it never keeps an earlier train's text.
			rowView = mInflater.inflate(R.layout.traindetails, parent, false);
		}
		// Reads the list directly rather than through getItem, so no cast is needed.
		EarliestTrainData train = earliestTrainList.get(position);
		((TextView) rowView.findViewById(R.id.train_number_tv)).setText(train.getTrainNumber());
		((TextView) rowView.findViewById(R.id.train_name_tv)).setText(train.getTrainName());
		return rowView;
	}
}
