/*
 * Robolectric tests of the start screen and of the share item it has in common with the result
 * screens. Each test clicks views directly and reads what was started from the activity shadow's
 * queue of started intents, taking the next intent right after the click that caused it. The exit
 * dialog test then turns on activity checking to reach the toasts shown when no app takes an
 * intent.
 */
package com.valnero.app.indianrail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;
import com.valnero.app.indianrail.R;
import com.valnero.app.indianrail.pojo.ClassAvailabilityData;
import com.valnero.app.indianrail.pojo.EarliestTrainData;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets a fresh screen; setup() runs
	 * the lifecycle through resume, so views and the options menu exist.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void modePickHighlightsCheckedModeAndNextSendsIt() {
		// Parallel arrays: clicking buttons[i] must send options[i], e.g. radioButton2 sends "ck".
		int[] buttons = { R.id.radioButton2, R.id.radioButton3, R.id.radioButton1 };
		String[] options = { "ck", "earliest", "avail" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			for (int id : buttons) {
				RadioButton rb = main.findViewById(id);
				boolean checked = id == buttons[i];
				// The checked button must be bold and red while the other two are neither; a null
				// typeface counts as not bold.
				assertEquals(checked, rb.getTypeface() != null && rb.getTypeface().getStyle() == Typeface.BOLD);
				assertEquals(checked ? Color.parseColor("#ff3232") : Color.BLACK, rb.getCurrentTextColor());
			}
			main.findViewById(R.id.btn_next).performClick();
			// Taking the intent also removes it from the queue, so the next round sees only its
			// own.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(StationListActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(options[i], next.getStringExtra("option"));
		}
	}

	@Test
	public void helpImageOpensHelpText() {
		main.findViewById(R.id.iv_help).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(HelperTabActivity.class.getName(), help.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(HelperTabActivity.class, help).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// Searches the help screen's whole view tree by text; exactly one view must hold
		// "Favourite".
		screen.getWindow().getDecorView().findViewsWithText(found, "Favourite", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void shareItemSendsStoreLinkFromStartAndResultScreens() {
		ClassAvailabilityData seats = new ClassAvailabilityData();
		seats.setClassName("SL");
		// Seven values for seven dates, so the class list has a value for every row it draws.
		seats.setAvailability(Arrays.asList("WL 1", "WL 2", "WL 3", "WL 4", "WL 5", "WL 6", "WL 7"));
		TrainAvailabilityData train = new TrainAvailabilityData();
		train.setDates(Arrays.asList("1", "2", "3", "4", "5", "6", "7"));
		train.addClassAvailability(seats);
		EarliestTrainData earliest = new EarliestTrainData();
		earliest.setClasses(Arrays.asList("SL"));
		// One class with one date keeps the earliest screen's two lists the same length.
		earliest.setEarliestDates(Arrays.asList("1"));
		// All three screens must show the loaded ad text and answer the share item with the same
		// plain-text intent.
		Activity[] screens = { main,
				Robolectric.buildActivity(ClassAvailabilityActivity.class, new Intent().putExtra("traindata", train)).setup().get(),
				Robolectric.buildActivity(EarliestAvailabilityActivity.class, new Intent().putExtra("traindata", earliest)).setup().get() };
		for (Activity screen : screens) {
			assertEquals("Ad", ((AdView) screen.findViewById(R.id.adView)).getText().toString());
			// True only when the menu holds the share item and runs it.
			assertTrue(shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.action_share, 0));
			Intent share = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals("Check out the new app\n https://play.google.com/store/apps/details?id=com.valnero.app.indianrail",
					share.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void backOpensExitDialogWhoseControlsWork() {
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.ed_secondTextView).performClick();
		assertEquals("http://www.company.example", shadowOf(main).getNextStartedActivity().getDataString());
		exit.findViewById(R.id.ed_mailTextView).performClick();
		assertEquals("com.google.android.gm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		exit.findViewById(R.id.rate_usbtn).performClick();
		assertEquals("market://details?id=com.valnero.app.indianrail", shadowOf(main).getNextStartedActivity().getDataString());
		// Where no app takes the link, a toast says so instead.
		shadowOf(main.getApplication()).checkActivities(true);
		exit.findViewById(R.id.ed_mailTextView).performClick();
		assertEquals("No mail app on your device..", ShadowToast.getTextOfLatestToast());
		exit.findViewById(R.id.rate_usbtn).performClick();
		assertEquals("Cant find Google Play Store App", ShadowToast.getTextOfLatestToast());
		exit.findViewById(R.id.exit_dialog_btn).performClick();
		// The exit button finishes the start screen itself, not just the dialog.
		assertTrue(main.isFinishing());
	}
}
