package com.quavivel;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the shop's back-end stand-in (stubs/server) in a JVM of its own before the tests and the start command,
 * and ends it after them; its log is target/shop-server.log.
 */
public class ShopServerListener extends RunListener {

	private Process server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				"target/server-classes" + File.pathSeparator + "target/deps/json.jar", "ShopServer",
				"stubs/server/shop-data.json", "target/server.p12", "changeit").redirectErrorStream(true)
				.redirectOutput(new File("target/shop-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
				return;
			} catch (Exception e) {
				if (!server.isAlive()) {
					throw new IllegalStateException("the shop stand-in ended: see target/shop-server.log");
				}
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the shop stand-in did not start: see target/shop-server.log");
	}

	@Override
	public void testRunFinished(Result result) {
		server.destroy();
	}
}
