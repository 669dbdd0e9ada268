/*
 * Builds a table, indexed by a ResizeKind constant minus one, that maps DEFAULT, EXPANDED and
 * RESIZED to 1, 2 and 3; any slot not set stays 0.
 */
package com.pridefen.ads.mraid;

final class ClosePositionIndexMap {
	static final int[] ordinalMap;
	static {
		ordinalMap = new int[MraidConstants.ResizeKind.values().length];
		try {
			ordinalMap[MraidConstants.ResizeKind.DEFAULT - 1] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.ResizeKind.EXPANDED - 1] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.ResizeKind.RESIZED - 1] = 3;
		} catch (NoSuchFieldError ex) {
		}
	}
}
