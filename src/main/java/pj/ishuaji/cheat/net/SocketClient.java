/*
 * Every socket field is touched only by tasks on the single worker thread, because connect,
 * exchange and close are private and called only from those tasks. connectServer opens the
 * connection ahead of time. send wraps each request in a task that calls exchange and hands the
 * reply, or null on failure, to request.deliver.
 */
package pj.ishuaji.cheat.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import framework.image.DeviceInit;
import pj.ishuaji.cheat.net.message.PJSocketRequest;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * 与服务器的长连接。请求按顺序在一个线程中发出：每条请求一行 JSON {"cmd":命令号,"content":内容}，
 * 服务器回一行回复。连接断开时重连一次，仍失败则交给请求失败的回复。
 */
public final class SocketClient {
	private static SocketClient instance;

	/**
	 * One thread, so requests run one at a time in the order they were sent.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private Socket socket;
	private BufferedReader reader;
	private OutputStream writer;

	private SocketClient() {
	}

	public static synchronized SocketClient getInstance() {
		if (instance == null)
			instance = new SocketClient();
		return instance;
	}

	/**
	 * 在后台连接服务器
	 */
	public void connectServer() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					connect();
				} catch (Exception e) {
					// A failed early connect is dropped, and the next exchange tries again.
					close();
				}
			}
		});
	}

	/**
	 * 排队发送，不阻塞调用的线程
	 */
	public void send(final PJSocketRequest request) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				request.deliver(exchange(request));
			}
		});
	}

	/**
	 * 有网络时发送，否则直接交给失败的回复
	 */
	public void sendWhenOnline(Context context, PJSocketRequest request) {
		// Without a network, deliver(null) runs on the caller's thread, not the worker.
		if (DeviceInit.getInstance(context).isNetworkAvailable())
			send(request);
		else
			request.deliver(null);
	}

	private String exchange(PJSocketRequest request) {
		String line;
		try {
			// The trailing newline ends the one request line that the server reads.
			line = new JSONObject().put("cmd", request.command).put("content", request.content).toString() + "\n";
		} catch (JSONException e) {
			return null;
		}
		// Two attempts: a write error, a read error or a closed stream closes the socket, and the
		// second attempt reconnects.
		for (int attempt = 0; attempt < 2; attempt++) {
			try {
				if (socket == null)
					connect();
				writer.write(line.getBytes("UTF-8"));
				writer.flush();
				String reply = reader.readLine();
				if (reply != null)
					return reply;
			} catch (Exception e) {
			}
			// Clearing socket here makes the next attempt call connect.
			close();
		}
		return null;
	}

	private void connect() throws IOException {
		if (socket != null)
			return;
		String address = CommonUtils.server;
		// The server string is split at its last colon; for example, host:8080 gives host and port
		// 8080.
		int colon = address.lastIndexOf(':');
		Socket s = new Socket();
		// Connecting waits at most 5 seconds; after that, reads time out after 30 seconds, which
		// exchange catches as a failed attempt.
		s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
		s.setSoTimeout(30000);
		// socket is set only after the connection succeeds, so a failed connect leaves it null for
		// the next try.
		socket = s;
		reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		writer = s.getOutputStream();
	}

	private void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		// reader and writer keep their old values until connect replaces them.
		socket = null;
	}
}
