package com.valnero.app.indianrail.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One class of a train (for example SL or 3A) with its availability on each of the page's dates,
 * in the same order as the dates.
 */
public class ClassAvailabilityData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String className;
	private List<String> availability;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<String> getAvailability() {
		return availability;
	}

	public void setAvailability(List<String> availability) {
		this.availability = availability;
	}
}
