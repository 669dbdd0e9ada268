/*
 * Holds the size, offset, close-button position and offscreen flag of a resize request. fromMap
 * parses these from a string map into a fresh instance, field by field. toString writes them back
 * out as an object-literal string, turning the stored BridgeKind constant into its text through
 * ClosePositionMap.
 */
package com.pridefen.ads.mraid;

import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

public final class ResizeProperties {
	private int width = 0;
	private int height = 0;
	/**
	 * This stays the value when the map has no recognised customClosePosition or parsing stops
	 * early.
	 */
	private int closePosition = MraidConstants.BridgeKind.TOP_RIGHT;
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean allowOffscreen = false;

	public static ResizeProperties fromMap(Map<String, String> map) {
		ResizeProperties instance = new ResizeProperties();
		// Fields are parsed in order, and any exception ends parsing silently, keeping what was
		// already set and the defaults for the rest. For example, width "320" with height missing
		// gives width 320, height 0, offsets 0, no offscreen and top-right.
		try {
			instance.width = Integer.parseInt(map.get("width"));
			instance.height = Integer.parseInt(map.get("height"));
			instance.offsetX = Integer.parseInt(map.get("offsetX"));
			instance.offsetY = Integer.parseInt(map.get("offsetY"));
			// Only the exact lowercase text true enables offscreen; anything else, including a
			// missing key, leaves it false.
			instance.allowOffscreen = "true".equals(map.get("allowOffscreen"));
			String str = map.get("customClosePosition");
			if ("top-left".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.TOP_LEFT;
			} else if ("top-center".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.TOP_CENTER;
			} else if ("top-right".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.TOP_RIGHT;
			} else if ("center".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.CENTER;
			} else if ("bottom-left".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.BOTTOM_LEFT;
			} else if ("bottom-center".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.BOTTOM_CENTER;
			} else if ("bottom-right".equals(str)) {
				instance.closePosition = MraidConstants.BridgeKind.BOTTOM_RIGHT;
			}
		} catch (Exception ex) {
		}
		return instance;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getClosePosition() {
		return this.closePosition;
	}

	public final int getOffsetX() {
		return this.offsetX;
	}

	public final int getOffsetY() {
		return this.offsetY;
	}

	public final boolean isAllowOffscreen() {
		return this.allowOffscreen;
	}

	@Override
	public final String toString() {
		String closeId = "top-right";
		// The lookup needs closePosition to be a BridgeKind value from 1 to the number of
		// BridgeKind values; a table entry of 0 falls to default and keeps top-right.
		switch (ClosePositionMap.ordinalMap[closePosition - 1]) {
		case 1:
			closeId = "top-left";
			break;
		case 2:
			closeId = "top-center";
			break;
		case 3:
			closeId = "top-right";
			break;
		case 4:
			closeId = "center";
			break;
		case 5:
			closeId = "bottom-left";
			break;
		case 6:
			closeId = "bottom-center";
			break;
		case 7:
			closeId = "bottom-right";
			break;
		default:
			break;
		}
		String offscreen = "false";
		if (allowOffscreen) {
			offscreen = "true";
		}
		// Locale.US keeps the %d output in ASCII digits whatever the device locale is; the
		// formatter is closed once its text is taken.
		Formatter formatter = new Formatter(Locale.US);
		formatter
				.format("{width:%d,height:%d,customClosePosition:'%s',offsetX:%d,offsetY:%d,allowOffscreen:'%s'}",
						new Object[] { Integer.valueOf(width),
								Integer.valueOf(height), closeId,
								Integer.valueOf(offsetX),
								Integer.valueOf(offsetY), offscreen });
		String str = formatter.toString();
		formatter.close();
		return str;
	}
}
