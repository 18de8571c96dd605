/*
 * Plain JUnit tests of RailDataParser on pages from the local page server, reached through the
 * proxy that startAsProxy sets. One test captures what printAvailability writes to standard
 * output; the other checks how page rows fold into trains and that a missing page yields an empty
 * list.
 */
package com.valnero.app.indianrail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import railstub.RailPagesServer;

public class RailDataParserTest {

	static final String SITE = "http://www.indianrail.gov.in/";
	static HttpServer server;

	@BeforeClass
	public static void startPages() throws Exception {
		server = RailPagesServer.startAsProxy(Paths.get("stubs/rail/pages.txt"));
	}

	@AfterClass
	public static void stopPages() {
		server.stop(0);
	}

	@Test
	public void printAvailabilityPrintsHeaderThenALinePerClass() {
		// A LinkedHashMap keeps the page's train order, keyed by train number, so the printed
		// lines follow it.
		Map<String, TrainAvailabilityData> trains = new LinkedHashMap<String, TrainAvailabilityData>();
		for (TrainAvailabilityData train : new RailDataParser().parse7DayAvailHTML(SITE + "7days_avlpress_agc.html")) {
			trains.put(train.getTrainNumber(), train);
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Sends System.out into a buffer with autoflush; finally puts it back so a failure leaves
		// no later output captured.
		System.setOut(new PrintStream(printed, true));
		try {
			RailDataParser.printAvailability(trains);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		// A header plus one line per class: 2 classes for the first train and 3 for the second
		// make 5, so lines[2] is the first train's second class and lines[5] the second train's
		// last.
		assertEquals(6, lines.length);
		List<String> dates = trains.get("12280").getDates();
		// The dates are joined by tabs with a trailing tab, as each class line also ends after its
		// last value.
		assertEquals("Train Number\tTrain Name\t\tDestination\tClass\t\t" + String.join("\t", dates) + "\t", lines[0]);
		assertEquals("12280\tTaj Express\t\tNew Delhi\t2S\t\tAVAILABLE 90\tAVAILABLE 75\tAVAILABLE 40\tWL 12\t"
				+ "AVAILABLE 100\tAVAILABLE 98\tAVAILABLE 66\t", lines[2]);
		assertTrue(lines[5].startsWith("12616\tGrand Trunk Express\t\tChennai Central\t2A\t\tAVAILABLE 3\t"));
	}

	@Test
	public void rowsWithoutTrainNumberAddClassesAndMissingPagesGiveNothing() {
		// Rows without a train number add classes to the train above them: 2 for the first train
		// and 3 for the second, the third being 2A.
		List<TrainAvailabilityData> trains = new RailDataParser().parse7DayAvailHTML(SITE + "7days_avlpress_agc.html");
		assertEquals(2, trains.size());
		assertEquals(2, trains.get(0).getClassAvailabilityList().size());
		assertEquals(3, trains.get(1).getClassAvailabilityList().size());
		assertEquals("2A", trains.get(1).getClassAvailabilityList().get(2).getClassName());
		// The server answers a page it lacks with a 404, which the parser turns into an empty list
		// rather than an exception.
		assertTrue(new RailDataParser().parseEarliestHTML(SITE + "avlpress_xyz.html").isEmpty());
	}
}
