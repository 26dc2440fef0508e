/*
 * Stand-in for the outside root-shell library (package com.a.a) that the cheat overlay uses:
 * a command for the persistent shell of class i. Only the members that the app calls.
 */
package com.a.a;

public abstract class a {
	final int id;
	final String[] commands;
	int sequence;
	private boolean done;

	public a(int id, String... commands) {
		this.id = id;
		this.commands = commands;
	}

	/** Called with each line that the shell prints while this command is the oldest one running. */
	public abstract void a(int id, String line);

	/** Waits until the shell has run the command (at most 20 seconds). */
	public final synchronized void b() {
		long end = System.currentTimeMillis() + 20000L;
		while (!done && System.currentTimeMillis() < end) {
			try {
				wait(end - System.currentTimeMillis());
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	final synchronized void finish() {
		done = true;
		notifyAll();
	}
}
