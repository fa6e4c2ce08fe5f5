/*
 * Pairs a numeric id with a label under a CopyAlarmDialog; converting it to a string yields only
 * the label.
 */
package com.velvatro.dialog;

class LabeledItem {
	final CopyAlarmDialog host;
	String label;
	long id;

	LabeledItem(CopyAlarmDialog host, long id, String label) {
		this.host = host;
		this.id = id;
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
