/*
 * Creates one process-wide java.util.Random on first request, behind a synchronized accessor, so
 * every caller shares the same generator.
 */
package com.belletra.jsbc.util;

import java.util.Random;

/**
 * The game's shared random numbers.
 */
public class Rand {

	private static Rand mInstance;

	public final Random random = new Random();

	public static synchronized Rand getInstance() {
		if (mInstance == null) {
			mInstance = new Rand();
		}
		return mInstance;
	}
}
