package com.obvifen;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** A server on this machine that answers every request with one body and keeps "METHOD uri body" of each. */
public class TestServer implements AutoCloseable {
	/**
	 * Copy-on-write list because server threads add entries while the test thread reads them.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public TestServer(int port, String body) throws Exception {
		// Binds to loopback only. Tests pass port 18080, the default qd.server port, so startup
		// fails if that port is taken.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream req = new ByteArrayOutputStream();
			// Reads the whole request body before replying, so it can be recorded.
			in.transferTo(req);
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + req.toString(StandardCharsets.UTF_8));
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			// Always answers 200 with a fixed length, whatever the method or path.
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	public String url() {
		// Uses the port actually bound, which also works when 0 was passed.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Waits up to five seconds for the n-th request. */
	public String await(int n) throws InterruptedException {
		// 500 × 10 ms is about 5 s. n is 1-based, and null means fewer than n requests arrived.
		for (int i = 0; i < 500 && requests.size() < n; i++) TimeUnit.MILLISECONDS.sleep(10);
		return requests.size() >= n ? requests.get(n - 1) : null;
	}

	@Override
	public void close() {
		// stop(0) does not wait for exchanges in progress.
		server.stop(0);
	}
}
