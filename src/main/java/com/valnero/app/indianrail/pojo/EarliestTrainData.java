package com.valnero.app.indianrail.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One train of an earliest availability page: the page's class names and, at the same index, the
 * earliest date with seats in that class. Travels in the "traindata" extra.
 */
public class EarliestTrainData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trainNumber;
	private String trainName;
	private List<String> classes;
	private List<String> earliestDates;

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

	public List<String> getClasses() {
		return classes;
	}

	public void setClasses(List<String> classes) {
		this.classes = classes;
	}

	public List<String> getEarliestDates() {
		return earliestDates;
	}

	public void setEarliestDates(List<String> earliestDates) {
		this.earliestDates = earliestDates;
	}
}
