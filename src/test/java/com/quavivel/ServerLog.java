package com.quavivel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The shop stand-in sends no SMS or e-mail: it writes each code to its log, where the tests read it as a user would. */
public class ServerLog {

	public static String lastCode(String account) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("target/shop-server.log"), StandardCharsets.UTF_8);
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith("[sender]") && lines.get(i).contains(" for " + account + ": ")) {
				return lines.get(i).substring(lines.get(i).lastIndexOf(' ') + 1);
			}
		}
		return null;
	}

	/** A mobile number that no member has yet. */
	public static String newMobile() {
		return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
	}
}
