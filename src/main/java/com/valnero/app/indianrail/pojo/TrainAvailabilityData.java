package com.valnero.app.indianrail.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One train of a 7-day availability page: its number, name and destination, the page's dates and
 * one ClassAvailabilityData per class, in page order. Travels in the "traindata" extra.
 */
public class TrainAvailabilityData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trainNumber;
	private String trainName;
	private String destination;
	private List<String> dates;
	private List<ClassAvailabilityData> classAvailabilityList = new ArrayList<ClassAvailabilityData>();

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public List<String> getDates() {
		return dates;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}

	public List<ClassAvailabilityData> getClassAvailabilityList() {
		return classAvailabilityList;
	}

	public void addClassAvailability(ClassAvailabilityData classAvailabilityData) {
		classAvailabilityList.add(classAvailabilityData);
	}
}
