/*
 * Backs a list of station names mixed with section headers, drawing each Row as either an item
 * line with a star or a header line. The favourites start as a copy of the set passed in, as the
 * set that preferences hand out must not be changed. Every star toggle updates that set, edits
 * the row list in place and writes the whole set to shared preferences.
 */
package com.valnero.app.indianrail.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnero.app.indianrail.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlphabetListAdapter extends BaseAdapter {

	private List<Row>	rows;
	private Set<String> favStations = new HashSet<String>();
	private Context ctx=null;

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}

	/**
	 * Keeps a reference to the given list, so changes made here are seen by the caller and the
	 * reverse; the set is copied, since preferences save no change made to their own set.
	 */
	public AlphabetListAdapter(Context ctx,List<Row> rows, Set<String> f) {
		this.ctx=ctx;
		this.rows = rows;
		if( f != null) {
			this.favStations = new HashSet<String>(f);
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Row getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// Count of different layouts. Ensure inflated layout and this count are in sync.
		return 2;
	}

	/**
	 * Sections map to type 1 and items to type 0, matching the two layouts counted above.
	 */
	@Override
	public int getItemViewType(int position) {
		// Based on position, return 0 (for Item) or 1 (for Section).
		return getItem(position) instanceof Section ? 1 : 0;
	}

	/**
	 * Headers are no stations, so only items can be tapped.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0) {
			// A fresh row is always inflated, so the star icon never carries over from a recycled view.
			final LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.row_item, parent, false);
			Item item = (Item) getItem(position);
			final String station_name=item.text;

			final ImageView iv =  (ImageView)v.findViewById(R.id.imageView2);
			// Only a favourite gets star_on here; any other row keeps the icon the row_item layout
			// sets.
			if(favStations.contains(station_name)) {
				iv.setImageResource(R.drawable.star_on);
			}
			// A tap toggles membership: a favourite is switched off and removed, anything else is
			// switched on and added.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(favStations.contains(station_name)) {
						iv.setImageResource(R.drawable.star_off);
						removeFromFav(station_name);
					}else {
						iv.setImageResource(R.drawable.star_on);
						addToFav(station_name);
					}
				}
			});

			TextView textView = (TextView) v.findViewById(R.id.textView1);
			textView.setText(item.text);
		}
		else {
			final LayoutInflater liInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = liInflater.inflate(R.layout.row_section, parent, false);

			Section section = (Section) getItem(position);
			TextView textView = (TextView) v.findViewById(R.id.textView1);
			textView.setText(section.text);
		}
		return v;
	}
	/**
	 * Inserts another row for the station at index 1, just after the first row, so it shows there
	 * as well as in its usual place.
	 */
	private void addToFav(String station_name) {
		favStations.add(station_name);
		rows.add(1, new Item(station_name));
		this.notifyDataSetChanged();
		saveFavList();
	}

	/**
	 * Scans for the first row whose text equals the name and removes it, then drops the name from
	 * the set and saves.
	 */
	private void removeFromFav(String station_name) {
		int rowcount=rows.size();
		Row obj = null;
		for(int i=0;i < rowcount;i++) {
			obj=rows.get(i);
			if(obj.text.equals(station_name)) {
				break;
			}
		}
		if(obj !=null) {
			rows.remove(obj);
			this.notifyDataSetChanged();
			favStations.remove(station_name);
			saveFavList();
		}
	}

	/**
	 * commit() writes on the calling thread, here the UI thread, and stores the full current set
	 * each time.
	 */
	private void saveFavList() {
		SharedPreferences sp=ctx.getSharedPreferences("INDIANRAIL", Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor=sp.edit();
		spEditor.putStringSet("FAVSTATIONS", favStations);
		spEditor.commit();
	}
	public static abstract class Row {
		public String	text	= null;
	}

	public static final class Section extends Row {
		public Section(String text) {
			this.text = text;
		}
	}

	public static final class Item extends Row {
		public Item(String text) {
			this.text = text;
		}
	}

}
