package com.quadalin.esi.common.a;

/**
 * Used by SupervisorActor.stop for each graceful stop and the final Identify wait.
 */
public class Timeouts {

	/**
	 * Ask timeout in milliseconds.
	 */
	public static final long ASK_TIMEOUT_MILLIS = 5000;
}
