package com.velvatro.common;

public class Strings {
	/**
	 * Joins a prefix and a title, as in "4.0 - What is new".
	 */
	public static final String SEPARATOR = " - ";
}
