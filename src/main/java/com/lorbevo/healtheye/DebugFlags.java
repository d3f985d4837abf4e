/*
 * Compile-time constant debug switch, set to false.
 */
package com.lorbevo.healtheye;

public final class DebugFlags {
	
	public final static boolean DEBUG = false;

}
