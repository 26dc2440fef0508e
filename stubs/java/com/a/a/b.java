/*
 * Stand-in for the outside root-shell library (package com.a.a): a command whose output is
 * not needed.
 */
package com.a.a;

public class b extends a {
	public b(String... commands) {
		super(0, commands);
	}

	@Override
	public void a(int id, String line) {
	}
}
