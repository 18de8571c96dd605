/*
 * Downloads rail availability pages with Jsoup and turns the sixth table on each page into lists
 * of data objects, and can print availability records to the console. Both parsers take the last
 * seven header cells as column labels and skip the first row. A row with a blank first cell
 * continues the last train started, so one train can gather several rows. A failed download is
 * printed and yields an empty list, while a page with too few tables or cells throws an index
 * exception.
 */
package com.valnero.app.indianrail.util;

import com.valnero.app.indianrail.pojo.ClassAvailabilityData;
import com.valnero.app.indianrail.pojo.EarliestTrainData;
import com.valnero.app.indianrail.pojo.TrainAvailabilityData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RailDataParser {
	/**
	 * The header takes its dates from whichever train the map's iterator yields first, and each
	 * class of each train then gets its own line. An empty map makes next() throw
	 * NoSuchElementException.
	 */
	public static void printAvailability(Map<String, TrainAvailabilityData> availabilityMap) {
		Collection<TrainAvailabilityData> trains = availabilityMap.values();
		
		Iterator<TrainAvailabilityData> iterator = trains.iterator();
		
		TrainAvailabilityData trainData = iterator.next();
		
		String header = "Train Number\tTrain Name\t\tDestination\tClass\t\t";
		
		List<String> dates = trainData.getDates();
		
		for (String date: dates) {
			header += date + "\t";
		}
		System.out.println(header);
		
		for (TrainAvailabilityData trainAvailability: trains) {
			String trainColumns = trainAvailability.getTrainNumber() + "\t" + trainAvailability.getTrainName() + "\t\t" + trainAvailability.getDestination() + "\t";
			
			List<ClassAvailabilityData> classAvailability = trainAvailability.getClassAvailabilityList();
			
			for (ClassAvailabilityData classAvailabilityData: classAvailability) {
				String className = classAvailabilityData.getClassName();
				
				List<String> availability = classAvailabilityData.getAvailability();
				// String.join puts tabs only between the values, so the trailing tab is appended
				// separately.
				System.out.println(trainColumns + className + "\t\t" + String.join("\t", availability) + "\t");
			}
		}
	}
	
	public List<TrainAvailabilityData> parse7DayAvailHTML(String url) {
		
		List<TrainAvailabilityData> trainAvailabilityList = new ArrayList<TrainAvailabilityData>();
		
		Document doc;
		try {
			// Fetches the page with an HTTP GET and parses it into a DOM.
			doc = Jsoup.connect(url).get();
		} catch (IOException e1) {
			e1.printStackTrace();
			return trainAvailabilityList;
		}
		
		/* To read table number 5 */
		Element trainsTable = doc.select("table").get(5); 
		
		// Header cells come from the whole chosen table. With 11 of them the loop below takes
		// indexes 4 to 10 as the seven dates, and fewer than seven gives a negative index that
		// throws.
		Elements headers = trainsTable.select("th");
		
		int headerCount = headers.size();
		
		List<String> dates = new ArrayList<String>();
		
		// The last 7 header cells hold the dates
		for (int i = headerCount - 7; i < headerCount; i++) {
			Element header = headers.get(i);
			
			String ownText = header.ownText();
			
			dates.add(ownText);
		}
		
		// Continuation rows attach to this reference, so the first data row must carry a non-blank
		// train number.
		TrainAvailabilityData trainData = null;
		
		Elements tableRows = trainsTable.select("tr"); 

		int rowCount = tableRows.size();
	
		//Excluding Table Column Headers
		
		for (int i = 1; i < rowCount; i++) {
			
			Element row = tableRows.get(i);
			
			Elements rowTDs = row.select("td");
			
			String trainNo = rowTDs.get(0).ownText();
			
			// Rows with an empty train number add a class to the previous train
			if (trainNo.trim().length() > 0) {
				trainData = new TrainAvailabilityData();
			
			trainData.setTrainNumber(trainNo);
			
			// Every train is given the dates list built from this page's headers.
			trainData.setDates(dates);

			
			String trainName = rowTDs.get(1).ownText();
			
			
			String destination = rowTDs.get(2).ownText();
			
			trainData.setTrainName(trainName);
			trainData.setDestination(destination);
			
			// Added once when the train starts, so later class rows change the object that is
			// already in the list.
			trainAvailabilityList.add(trainData);
			
			}
			
			// Runs for every row, so a train's first row also supplies its first class. Cells 4 to
			// 10 are the seven daily values that line up with dates.
			String className = rowTDs.get(3).ownText();
			ClassAvailabilityData classData = new ClassAvailabilityData();

			classData.setClassName(className);
			
			List<String> datesAvailability = new ArrayList<String>();
			
			classData.setAvailability(datesAvailability);
			
			
			for (int j = 4; j < 11; j++) {
				String availability = rowTDs.get(j).ownText();
				datesAvailability.add(availability);
			}
			
			// For a continuation row this is the train created on an earlier row.
			trainData.addClassAvailability(classData);
		}
		
		return trainAvailabilityList;
	}
	
	/**
	 * Walks the table the same way as parse7DayAvailHTML, but here the seven labels are classes.
	 * Each row gives the earliest date for each class from cells 3 to 9, and there is no
	 * destination or class column.
	 */
	public List<EarliestTrainData> parseEarliestHTML(String url) { 
		
		List<EarliestTrainData> earliestTrainDataList = new ArrayList<EarliestTrainData>();
			
			Document doc;
			try {
				doc = Jsoup.connect(url).get();
			} catch (IOException e1) {
				e1.printStackTrace();
				return earliestTrainDataList;
			}
			
			/* To read table number 5 */
			Element trainsTable = doc.select("table").get(5); 
			
			Elements headers = trainsTable.select("th");
			
			int headerCount = headers.size();
			
			List <String> classes = new ArrayList<String>();
			
			// The last 7 header cells hold the class names
			for (int i = headerCount - 7; i < headerCount; i++) {
				Element header = headers.get(i);
				
				String ownText = header.ownText();
				
				classes.add(ownText);
			}
			
			EarliestTrainData earliesttraindata = null;
			
			Elements tableRows = trainsTable.select("tr"); 

			int rowCount = tableRows.size();
		
			//Excluding Table Column Headers
			
			for (int i = 1; i < rowCount; i++) {
				
				// A new list for every row is passed to setEarliestDates, so a continuation row
				// hands over its own dates instead of extending the previous row's list.
				List <String> earliestDates = new ArrayList<String>();
				
				Element row = tableRows.get(i);
				
				Elements rowTDs = row.select("td");
				
				String trainNo = rowTDs.get(0).ownText();
				
				if (trainNo.trim().length() > 0) {
					earliesttraindata = new EarliestTrainData();
				
				earliesttraindata.setTrainNumber(trainNo);
				
				String trainName = rowTDs.get(1).ownText();
				
				earliesttraindata.setTrainName(trainName);
				earliesttraindata.setClasses(classes);
				
				earliestTrainDataList.add(earliesttraindata);
				
				}
				
				// j from 3 to 9 takes seven cells, one per class label, so a row with fewer than
				// ten cells throws.
				for (int j = 3; j < 10; j++) {
					String availableDate = rowTDs.get(j).ownText();
					earliestDates.add(availableDate);
				}
				// Runs on every row, including continuation rows, against the latest train
				// started.
				earliesttraindata.setEarliestDates(earliestDates);
				
			}
			
			return earliestTrainDataList;
	}
	
}
