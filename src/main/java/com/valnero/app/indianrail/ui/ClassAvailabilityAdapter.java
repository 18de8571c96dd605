/*
 * Feeds a list with one class's availability per date: getCount, getItem and getView all index by
 * the same position, pairing dates.get(position) with the class's availability value at that
 * position. Swapping the class through setClassAvailabilityData keeps the dates and redraws every
 * row.
 */
package com.valnero.app.indianrail.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnero.app.indianrail.pojo.ClassAvailabilityData;

import java.util.List;

/**
 * Shows one row per date with the availability of one class on that date, and no rows without a
 * class; the class can be swapped with setClassAvailabilityData, which redraws the list.
 */
public class ClassAvailabilityAdapter extends BaseAdapter {

	List<String> dates;
	ClassAvailabilityData classAvailabilityData;
	LayoutInflater mInflater;

	public ClassAvailabilityAdapter(List<String> dates, ClassAvailabilityData classAvailabilityData, Context context) {
		this.dates = dates;
		this.classAvailabilityData = classAvailabilityData;
		mInflater = LayoutInflater.from(context);
	}

	public void setClassAvailabilityData(ClassAvailabilityData classAvailabilityData) {
		this.classAvailabilityData = classAvailabilityData;
		// Without this call the list keeps showing the rows drawn from the previous class.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null class gives zero rows, so getItem and getView are never asked for one; otherwise
		// the row count follows the dates, e.g. seven dates make seven rows.
		return classAvailabilityData == null ? 0 : dates.size();
	}

	@Override
	public Object getItem(int position) {
		return classAvailabilityData.getAvailability().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// A new two-line row is inflated only when the list offers no recycled view.
			rowView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) rowView.findViewById(android.R.id.text1)).setText(dates.get(position));
		((TextView) rowView.findViewById(android.R.id.text2)).setText((String) getItem(position));
		return rowView;
	}
}
