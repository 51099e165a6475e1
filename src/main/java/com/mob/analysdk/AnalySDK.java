/*
 * Holds only a constant version tag for the analytics code.
 */
package com.mob.analysdk;

public class AnalySDK {
	public static final String sdkTag = "1.0.0";
}
