/*
 * Stand-in for the outside root-check library (com.device.root): whether the device has su,
 * and whether su grants uid 0. Only the members that the app calls.
 */
package com.device.root;

import java.io.File;

import framework.shell.RootShell;

public final class RootChecker {
	/** An su binary is on the PATH. */
	public static boolean isDeviceRooted() {
		String path = System.getenv("PATH");
		if (path != null)
			for (String dir : path.split(":"))
				if (new File(dir, "su").exists())
					return true;
		return false;
	}

	/** su answers as uid 0. */
	public static boolean isAccessGranted() {
		return RootShell.isRooted();
	}
}
