package mivavo.lib.common;

public class UtilRandom {
	
	/**
	 * return rand between min and max: include min and max value
	 */
	public static int getRandomIndex(int oldValue, int min, int max) {
		// 0..0 returns 0 without looping. Any other range that holds only excluded values loops
		// forever.
		if (min == 0 && max == 0)
			return 0;

		int newValue;
		do {
			newValue = random(min, max);
		} while (newValue == oldValue);
		return newValue;
	}
	
	/**
	 * return rand between min and max: include min and max value
	 */
	public static int getRandomIndex(int oldValue, int oldValue2, int min,
			int max) {
		if (min == 0 && max == 0)
			return 0;

		int newValue;
		do {
			newValue = random(min, max);
		} while (newValue == oldValue || newValue == oldValue2);
		return newValue;
	}
	
	/**
	 * return rand between min and max: include min and max value
	 */
	public static int getRandomIndex(int oldValue, int oldValue2,
			int oldValue3, int min, int max) {
		if (min == 0 && max == 0)
			return 0;

		int newValue;
		do {
			newValue = random(min, max);
		} while (newValue == oldValue || newValue == oldValue2
				|| newValue == oldValue3);
		return newValue;
	}
	
	/**
	 * return rand between min and max: include min and max value
	 */
	public static int random(int min, int max) {
		if (min == 0 && max == 0)
			return 0;
		// Burns 0 to 99 draws depending on the clock; the result is still uniform.
		long t = System.currentTimeMillis();
		long v = t % 100;
		for (int i = 0; i < v; i++)
			Math.random();
		// Floor of a value in [min, max+1), so each integer is equally likely. The clamps guard
		// the ends.
		int x = (int) (Math.random() * (max - min + 1) + min);
		if (x > max)
			x = max;
		if (x < min)
			x = min;
		return x;
	}
}
