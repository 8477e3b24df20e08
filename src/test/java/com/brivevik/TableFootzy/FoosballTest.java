/*
 * Checks that Foosball.format splits a string on bars and drops the empty pieces that leading,
 * doubled or trailing bars leave, keeping the rest in order.
 */
package com.brivevik.TableFootzy;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoosballTest {

	@Test
	public void formatSplitsOnBarsAndDropsEmptyPieces() {
		Foosball foosball = new Foosball();
		assertArrayEquals(new String[] { "0", "0", "0", "0", "0" }, foosball.format("0|0|0|0|0"));
		assertArrayEquals(new String[] { "a", "b" }, foosball.format("a||b|"));
		assertArrayEquals(new String[] { "900", "12" }, foosball.format("|900|12"));
	}
}
