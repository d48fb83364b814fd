package com.gardelio.withnsui;

import com.gardelio.withnsui.utils.Constants;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import server.StubServer;

/**
 * The server stand-in of stubs/server, started fresh from its data folder for one test, at the
 * address that the build gives the app (the system property withnsui.server).
 */
public final class ServerRun {

	private ServerRun() {
	}

	public static StubServer start() throws Exception {
		// The port comes from Constants.BASE_URL, so the server listens where the app sends its
		// requests; the data path is relative to the working directory.
		return StubServer.start(URI.create(Constants.BASE_URL).getPort(), new File("stubs/server/data"));
	}

	/** The text of one file of the stand-in's data folder. */
	public static String data(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/server/data", file)), StandardCharsets.UTF_8);
	}

	/**
	 * Stops {@code running} and starts the stand-in again at the same address, from a copy of its
	 * data folder in which {@code file} holds {@code text}.
	 */
	public static StubServer restart(StubServer running, String file, String text) throws Exception {
		// Stopped first so the new server can bind the same port.
		running.stop();
		Path source = Paths.get("stubs/server/data");
		// A temporary copy leaves stubs/server/data unchanged for the tests that read it.
		Path data = Files.createTempDirectory("data");
		try (Stream<Path> files = Files.walk(source)) {
			// Files.walk lists the source folder and its subfolders as well; only files are
			// copied, each after its parent folders are created.
			for (Path each : (Iterable<Path>) files::iterator)
				if (!Files.isDirectory(each))
					Files.copy(each, Files.createDirectories(data.resolve(source.relativize(each)).getParent()).resolve(each.getFileName()));
		}
		// Overwrites the copied file, or creates it if the folder has none of that name.
		Files.write(data.resolve(file), text.getBytes(StandardCharsets.UTF_8));
		return StubServer.start(URI.create(Constants.BASE_URL).getPort(), data.toFile());
	}

	/** A new process on a device with network, and the stand-in started fresh; the caller stops it. */
	public static StubServer startOnNewProcess() throws Exception {
		AppRun.newProcess();
		AppRun.network(true);
		return start();
	}

	/** As {@link #startOnNewProcess()}, with the app's AsyncTasks run inline ({@link AppRun#tasksInline()}). */
	public static StubServer startOnNewProcessWithTasksInline() throws Exception {
		AppRun.tasksInline();
		return startOnNewProcess();
	}

	/** The last one-time code that the server "sent" for the member, read off its log. */
	public static String code(StubServer server, String memberId) {
		String code = null;
		// Pattern.quote makes the member id match literally, whatever characters it holds.
		Pattern line = Pattern.compile("OTP for " + Pattern.quote(memberId) + ": (\\d+)");
		for (String entry : server.log()) {
			Matcher m = line.matcher(entry);
			// Every matching line replaces the previous code, so the last one logged wins; null
			// when none was logged.
			if (m.find())
				code = m.group(1);
		}
		return code;
	}
}
