/*
 * Tests whether a point lies strictly inside a box; points on its edges count as outside.
 */
package com.brivevik.TableFootzy;

public class Rect  {

	public static boolean isPointInRect(float touchX, float touchY, int boxX,
			int boxY, int boxW, int boxH) {

		if (touchX > boxX && touchX < boxX + boxW && touchY > boxY
				&& touchY < boxY + boxH) {
			return true;
		} else {
			return false;
		}
	}
}
