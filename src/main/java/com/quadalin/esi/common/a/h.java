package com.quadalin.esi.common.a;

public class h {

	/**
	 * Ask timeout in milliseconds.
	 */
	public static final long a = 5000;
}
