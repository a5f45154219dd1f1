package com.quavivel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the shop's back-end stand-in (stubs/server) in a JVM of its own before the tests and the start command,
 * and ends it after them; its log is target/shop-server.log. A sold-out period is drawn 3 s later rather than 10 min.
 */
public class ShopServerListener extends RunListener {

	private Process server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		File log = new File("target/shop-server.log");
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				"target/server-classes" + File.pathSeparator + "target/deps/json.jar", "-Dshop.drawDelaySeconds=3", "ShopServer",
				"stubs/server/shop-data.json", "target/server.p12", "changeit").redirectErrorStream(true)
				.redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 200 && server.isAlive(); i++) {
			if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("[server] shop stand-in listening")) {
				return;
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("the shop stand-in did not start: see target/shop-server.log");
	}

	@Override
	public void testRunFinished(Result result) {
		server.destroy();
	}
}
