/*
 * Holds a single Random that any code can share through the static field.
 */
package com.abc.learninggameskinds.util;

import java.util.Random;

/**
 * One random number generator shared by the whole app.
 */
public class RandomSource {

	public static final Random random = new Random();
}
