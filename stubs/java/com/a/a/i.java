/*
 * Stand-in for the outside root-shell library (package com.a.a): one su shell kept open for the
 * whole run. Each command is written to it followed by an end marker; a reader thread hands every
 * output line to the oldest command still running and finishes a command at its marker.
 */
package com.a.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

public final class i {
	private static final String MARKER = "__command_end__";
	static i shell;

	private final Process process;
	private final OutputStream input;
	private final LinkedList<a> running = new LinkedList<a>();
	private int next;

	private i() throws IOException {
		process = new ProcessBuilder("su").redirectErrorStream(true).start();
		input = process.getOutputStream();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read();
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** The running root shell, started on first use. */
	public static synchronized i d() throws IOException, TimeoutException {
		if (shell == null || !shell.process.isAlive())
			shell = new i();
		return shell;
	}

	/** Writes the command to the shell and returns it. */
	public a a(a command) throws IOException {
		StringBuilder text = new StringBuilder();
		synchronized (running) {
			command.sequence = ++next;
			running.add(command);
		}
		for (String line : command.commands)
			text.append(line).append('\n');
		text.append("echo ").append(MARKER).append(' ').append(command.sequence).append('\n');
		synchronized (this) {
			input.write(text.toString().getBytes());
			input.flush();
		}
		return command;
	}

	void close() {
		process.destroy();
	}

	private void read() {
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		try {
			while ((line = output.readLine()) != null) {
				a first;
				synchronized (running) {
					first = running.peek();
				}
				if (line.startsWith(MARKER)) {
					int sequence = Integer.parseInt(line.substring(MARKER.length()).trim());
					finishUpTo(sequence);
				} else if (first != null) {
					try {
						first.a(first.id, line);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
		}
		finishUpTo(Integer.MAX_VALUE);
	}

	private void finishUpTo(int sequence) {
		synchronized (running) {
			while (!running.isEmpty() && running.peek().sequence <= sequence)
				running.poll().finish();
		}
	}
}
