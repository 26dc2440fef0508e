/*
 * Stand-in for the outside root-shell library (package com.a.a): closes the shells.
 */
package com.a.a;

import java.io.IOException;

public final class j {
	public static void e() throws IOException {
		synchronized (i.class) {
			if (i.shell != null) {
				i.shell.close();
				i.shell = null;
			}
		}
	}
}
