/*
 * A themed collection from getSubject or getSubjectDetail: an image, a text and the membranes it
 * lists. subject_id is the value getSubjectDetail is called with.
 */
package com.garnotix.car.entity;

import java.util.List;

public class Subject {
	private int subject_id;
	private String subject_img;
	private String subject_text;
	private List<Membrane> subject_membrane;

	public int getSubject_id() {
		return subject_id;
	}

	public String getSubject_img() {
		return subject_img;
	}

	public String getSubject_text() {
		return subject_text;
	}

	public List<Membrane> getSubject_membrane() {
		return subject_membrane;
	}
}
