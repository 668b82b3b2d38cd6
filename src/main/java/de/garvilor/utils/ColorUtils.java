/*
 * Derives shaded variants of a color by shifting its hue in HSB space, and supplies two fixed base
 * colors.
 */
package de.garvilor.utils;

import java.awt.Color;

public class ColorUtils {

	
	
	public static Color lightUp(final Color baseColor, final int times) {
		if(times == 0) {
			return baseColor;
		}
		float[] hsv = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);
		// Each step shifts the hue by 0.03 (times = 2 adds 0.06) and brightness is forced to 0.8;
		// times = 0 returns the input unchanged.
		hsv[0] = hsv[0] + 0.03f*times;
		hsv[2] = 0.8f;
		return new Color(Color.HSBtoRGB(hsv[0],hsv[1],hsv[2]));
	}
	
	public static Color lightDown(final Color baseColor, final int times) {
		if(times == 0) {
			return baseColor;
		}
		float[] hsv = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);
		// Mirrors lightUp with a negative hue shift and a fixed low brightness of 0.25.
		hsv[0] = hsv[0] - 0.03f*times;
		hsv[2] = 0.25f;
		return new Color(Color.HSBtoRGB(hsv[0],hsv[1],hsv[2]));
	}
	
	public static Color hydraulicBaseColor(){
		return new Color(35,200,175);
	}
	
	public static Color materialBaseColor(){
		return new Color(175,35,5);
	}
	
}
