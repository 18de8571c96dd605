/*
 * Robolectric tests of the station list: sorting under letter sections, the side index, the
 * favourite star kept in shared preferences and the dialog for a tap without a network. open
 * follows the start screen's Next button to build the list from the intent it really sends. rowOf
 * and rowView are static so the query tests can find and show a station row too.
 */
package com.valnero.app.indianrail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.ui.AlphabetListAdapter.Row;
import com.valnero.app.indianrail.ui.AlphabetListAdapter.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StationListActivityTest {

	/** The station list as the start screen's Next button opens it. */
	private StationListActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_next).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
	}

	static int rowOf(StationListActivity list, String text) {
		// Linear search over the activity's rows, headers and stations alike, so the index is the
		// list position; -1 when no row has that text.
		for (int i = 0; i < list.rows.size(); i++) {
			if (list.rows.get(i).text.equals(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The view of a row, after scrolling the list to it. */
	static View rowView(StationListActivity list, int position) {
		ListView listView = list.getListView();
		// setSelection scrolls the row into view and the idle lays the list out; the child index
		// is the position less the first visible one, e.g. position 40 with row 35 at the top
		// gives child 5.
		listView.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	@Test
	public void stationsSortedUnderLetterHeadersAndSideIndexScrollsToThem() {
		StationListActivity list = open();
		List<String> letters = new ArrayList<String>();
		String previous = "";
		for (Row row : list.rows) {
			if (row instanceof Section) {
				letters.add(row.text);
			} else {
				// Stations must rise strictly and each must start with the letter of the section
				// above it; a station before the first section would throw on letters.get(-1).
				assertTrue(previous.compareTo(row.text) < 0);
				assertTrue(row.text.startsWith(letters.get(letters.size() - 1)));
				previous = row.text;
			}
		}
		assertEquals("Favourite", letters.get(0));
		// Favourite plus 20 letter sections.
		assertEquals(21, letters.size());

		LinearLayout sideIndex = list.findViewById(R.id.sideIndex);
		// The index holds an image for Favourite first, then one letter per later section, so
		// child i names section i.
		assertTrue(sideIndex.getChildAt(0) instanceof ImageView);
		assertEquals(letters.size(), sideIndex.getChildCount());
		for (int i = 1; i < sideIndex.getChildCount(); i++) {
			TextView letter = (TextView) sideIndex.getChildAt(i);
			assertEquals(letters.get(i), letter.getText().toString());
			touch(sideIndex, letter);
			// A section near the end of the list shows as far up as the list scrolls.
			ListView listView = list.getListView();
			// The list can scroll only until its last row reaches the bottom, so the expected top
			// is capped at count minus visible children, e.g. 300 rows with 15 showing cap it at
			// 285.
			int top = Math.min(rowOf(list, letters.get(i)), listView.getCount() - listView.getChildCount());
			assertEquals(letter.getText() + " at the top", top, listView.getFirstVisiblePosition());
		}
		// The image at the top of the index brings the list back to row 0.
		touch(sideIndex, sideIndex.getChildAt(0));
		assertEquals(0, list.getListView().getFirstVisiblePosition());

		// A letter header is no station: a finger on it opens nothing, on a station its trains.
		tapRow(list, rowOf(list, "A"));
		assertNull(shadowOf(list).getNextStartedActivity());
		tapRow(list, rowOf(list, "Agracantt(AGC)"));
		assertNotNull(shadowOf(list).getNextStartedActivity());
	}

	private static void tapRow(StationListActivity list, int position) {
		View row = rowView(list, position);
		// Presses down then up at the middle of the row, then runs a second of the main looper so
		// the click posted after the touch fires.
		float y = row.getTop() + row.getHeight() / 2f;
		list.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void starAddsAndRemovesFavouriteKeptInPreferences() throws IOException {
		StationListActivity list = open();
		// The star on Bhopal's row moves it to row 1, under the Favourite header, and writes it to
		// the INDIANRAIL preferences file.
		rowView(list, rowOf(list, "Bhopal(BPL)")).findViewById(R.id.imageView2).performClick();
		assertEquals("Bhopal(BPL)", list.rows.get(1).text);
		assertTrue(favourites(list).contains("Bhopal(BPL)"));

		// A list built from scratch reads the favourite back from preferences.
		StationListActivity again = open();
		assertEquals("Favourite", again.rows.get(0).text);
		assertEquals("Bhopal(BPL)", again.rows.get(1).text);
		// A one-element array so the anonymous observer can count onChanged calls.
		final int[] changes = { 0 };
		again.getListAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// The side index still finds the sections below the favourite.
		LinearLayout sideIndex = again.findViewById(R.id.sideIndex);
		// Child 3 is C, after the image, A and B; the list must land on the C header although the
		// favourite row pushes every section down by one.
		touch(sideIndex, sideIndex.getChildAt(3));
		assertEquals(rowOf(again, "C"), again.getListView().getFirstVisiblePosition());
		ImageView star = rowView(again, 1).findViewById(R.id.imageView2);
		// Drawing the favourite's row again changes no data, so the list settles.
		assertEquals(0, changes[0]);
		assertEquals(R.drawable.star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		// A second star click turns the drawable off, lets A move up to row 1 and drops the
		// station from the file.
		star.performClick();
		assertEquals(R.drawable.star_off, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals("A", again.rows.get(1).text);
		assertFalse(favourites(again).contains("Bhopal(BPL)"));
	}

	/** The favourites as saved in the INDIANRAIL preferences' file. */
	private static String favourites(Context context) throws IOException {
		// Reads the raw XML file in the app's data directory, so the check is on what reached
		// disk.
		return new String(Files.readAllBytes(Paths.get(context.getApplicationInfo().dataDir, "shared_prefs", "INDIANRAIL.xml")));
	}

	@Test
	public void offlineStationTapOpensInternetDialog() {
		StationListActivity list = open();
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the station tap below shows the dialog instead of opening trains.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView listView = list.getListView();
		listView.performItemClick(rowView(list, 2), 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Closing the dialog starts nothing; a second tap shows a new dialog whose settings button
		// opens system settings and dismisses it.
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(list).getNextStartedActivity());

		listView.performItemClick(rowView(list, 2), 2, 2);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.setting_btn).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());
	}

	private static void touch(LinearLayout sideIndex, View item) {
		// Only a down event at the item's middle height is sent; the idle lets the resulting
		// scroll settle before the caller checks it.
		float y = item.getTop() + item.getHeight() / 2f;
		sideIndex.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
