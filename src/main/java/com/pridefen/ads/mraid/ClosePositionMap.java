/*
 * Builds a table, indexed by a BridgeKind constant minus one, that maps the seven close-button
 * positions from TOP_LEFT to BOTTOM_RIGHT onto 1 through 7; ResizeProperties.toString switches on
 * these numbers to pick the position text.
 */
package com.pridefen.ads.mraid;

final class ClosePositionMap {
	static final int[] ordinalMap;
	static {
		ordinalMap = new int[MraidConstants.BridgeKind.values().length];
		try {
			// A NoSuchFieldError on one constant is swallowed so the remaining entries are still
			// filled, and the skipped slot stays 0.
			ordinalMap[MraidConstants.BridgeKind.TOP_LEFT - 1] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.BridgeKind.TOP_CENTER - 1] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.BridgeKind.TOP_RIGHT - 1] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.BridgeKind.CENTER - 1] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.BridgeKind.BOTTOM_LEFT - 1] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.BridgeKind.BOTTOM_CENTER - 1] = 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[MraidConstants.BridgeKind.BOTTOM_RIGHT - 1] = 7;
		} catch (NoSuchFieldError ex) {
		}
	}
}
