/*
 * End-to-end tests of the three query modes: each builds the start screen, picks a mode, opens the
 * station list, taps a station and follows the started intents into the train and result screens.
 * The static helpers chain those steps; loaded waits for the background load by sleeping in real
 * time while idling the main looper. The page server runs for the whole class and is reached
 * through the JVM's HTTP proxy settings, so the app's own page addresses are answered locally.
 */
package com.valnero.app.indianrail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import railstub.RailPagesServer;

/**
 * The 7-day, Tatkal and earliest availability queries, from the start screen to the result
 * screens, on the railway pages stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RailQueriesTest {

	static HttpServer server;

	@BeforeClass
	public static void startPages() throws Exception {
		// Sets http.proxyHost and http.proxyPort for this JVM, so plain HTTP requests from the app
		// go to the local server, which renders each page from the data file.
		server = RailPagesServer.startAsProxy(Paths.get("stubs/rail/pages.txt"));
	}

	@AfterClass
	public static void stopPages() {
		// A delay of zero stops at once, waiting for no open exchange.
		server.stop(0);
	}

	/** The activity that the last one started, built from its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Takes and removes the last started intent and builds that class from it; the caller's
		// type argument must match the class started, or the assignment at the call site fails
		// with a ClassCastException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks a mode on the start screen, then taps a station; returns the trains screen. */
	static <T extends Activity> T station(int mode, String station) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(mode).performClick();
		main.findViewById(R.id.btn_next).performClick();
		StationListActivity list = next(main);
		// rowOf gives -1 when no row matches, so the station text must match a row exactly, code
		// in parentheses included.
		int position = StationListActivityTest.rowOf(list, station);
		list.getListView().performItemClick(StationListActivityTest.rowView(list, position), position, position);
		return next(list);
	}

	/** Waits for the background load to fill the list, and lays it out. */
	static ListView loaded(Activity activity, int listId) throws InterruptedException {
		ListView list = activity.findViewById(listId);
		// Polls at most 1000 times at 10 ms, about ten seconds, until the load sets an adapter;
		// the sleep gives the background thread time and each idle runs what it posted to the main
		// thread.
		for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs anything queued along with the adapter; after a timeout the list
		// comes back with no adapter.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The text of a view in the list's row at the position, as its adapter draws it. */
	static String text(ListView list, int position, int id) {
		// Draws a fresh row with no recycled view, so the text comes from the adapter alone,
		// whether or not the row is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int position) {
		// The position doubles as the id, as every adapter here returns from getItemId.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void sevenDayAvailabilityShowsTrainsThenClassValues() throws Exception {
		// radioButton1 is the 7-day mode, which sends "avail".
		TrainListActivity trains = station(R.id.radioButton1, "Agracantt(AGC)");
		ListView list = loaded(trains, R.id.trainlistview);
		assertEquals("Trains at Agracantt station", ((TextView) trains.findViewById(R.id.header_text)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("12616", text(list, 1, R.id.train_number_tv));
		assertEquals("Grand Trunk Express", text(list, 1, R.id.train_name_tv));
		assertEquals("Chennai Central", text(list, 1, R.id.train_dest_tv));

		tap(list, 1);
		ClassAvailabilityActivity classes = next(trains);
		assertEquals("SL", classes.r1.getText().toString());
		assertEquals("3A", classes.r2.getText().toString());
		assertEquals("2A", classes.r3.getText().toString());
		// The train has three classes, so three class buttons show and the fourth is hidden.
		assertEquals(View.GONE, classes.r4.getVisibility());
		ListView dates = classes.findViewById(R.id.class_avail_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, dates.getAdapter().getCount());
		// The last date row is today plus six in d-M-yyyy, the form the page server writes its
		// date headers in, with today as day 0.
		assertEquals(LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("d-M-yyyy")), text(dates, 6, android.R.id.text1));
		assertEquals("WL 20", text(dates, 0, android.R.id.text2));
		// The first class, SL, is shown before any click; r3 switches the list to 2A and the idle
		// lets it redraw.
		classes.r3.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AVAILABLE 3", text(dates, 0, android.R.id.text2));
		assertEquals("AVAILABLE 8", text(dates, 6, android.R.id.text2));
	}

	@Test
	public void trainWithoutClassesShowsNoClassButtonsNorValues() {
		TrainAvailabilityData train = new TrainAvailabilityData();
		// One date and no class at all: the class buttons stay hidden and the adapter, holding no
		// class, counts zero rows.
		train.setDates(Arrays.asList("1-1-2027"));
		ClassAvailabilityActivity classes = Robolectric.buildActivity(ClassAvailabilityActivity.class,
				new Intent().putExtra("traindata", train)).setup().get();
		assertEquals(View.GONE, classes.r1.getVisibility());
		assertEquals(0, ((ListView) classes.findViewById(R.id.class_avail_list)).getAdapter().getCount());
	}

	@Test
	public void leavingWhileTrainsLoadClosesTheLoadingDialog() {
		// The load never ends, as when a slow page is still coming in.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// The same intent opens both train screens; each must dismiss its loading dialog when
		// destroyed while the load is still pending.
		Intent intent = new Intent().putExtra("option", "avail").putExtra("traincode", "agc");
		for (Class<? extends Activity> screen : Arrays.asList(TrainListActivity.class, EarliestTrainListActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			controller.pause().stop().destroy();
			assertFalse(loading.isShowing());
		}
	}

	@Test
	public void tatkalAvailabilityReadsTheCkPage() throws Exception {
		// radioButton2 is the Tatkal mode, whose option "ck" makes the train screen read the ck
		// page, with one train here.
		TrainListActivity trains = station(R.id.radioButton2, "Agracantt(AGC)");
		ListView list = loaded(trains, R.id.trainlistview);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, 0);
		ClassAvailabilityActivity classes = next(trains);
		ListView dates = classes.findViewById(R.id.class_avail_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("TQWL 4", text(dates, 0, android.R.id.text2));
	}

	@Test
	public void pageThatCannotBeHadLeavesTrainListEmpty() throws Exception {
		// An adapter still arrives for a page that cannot be had, holding no rows, so loaded
		// returns without waiting out its timeout.
		ListView list = loaded(station(R.id.radioButton1, "Bhopal(BPL)"), R.id.trainlistview);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void earliestAvailabilityListsEachClassWithItsDate() throws Exception {
		// radioButton3 is the earliest mode; the tapped train shows seven classes, each with its
		// earliest date, in the page's order.
		EarliestTrainListActivity trains = station(R.id.radioButton3, "Agracantt(AGC)");
		ListView list = loaded(trains, R.id.earliest_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Taj Express", text(list, 0, R.id.train_name_tv));
		tap(list, 1);
		EarliestAvailabilityActivity earliest = next(trains);
		ListView classes = earliest.findViewById(R.id.date_avail_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, classes.getAdapter().getCount());
		assertEquals("1A", text(classes, 0, android.R.id.text1));
		assertEquals("02-01-2027", text(classes, 0, android.R.id.text2));
		assertEquals("3E", text(classes, 6, android.R.id.text1));
	}
}
