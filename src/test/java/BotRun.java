import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a package's launcher in its own JVM with a settings file and a world script. */
final class BotRun {
	private BotRun() {
	}

	/** The lines the bot printed, in order. */
	static List<String> run(String launcher, String settings, String script) throws Exception {
		// The launcher takes a path, so the settings go to a temp file.
		File file = File.createTempFile("shop", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Uses the test's own classpath. stderr is merged, so a launcher's exception shows among
		// the lines.
		Process process = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-Dsun.stdout.encoding=UTF-8", "-cp",
				System.getProperty("java.class.path"), launcher, file.getPath()).redirectErrorStream(true).start();
		// Closing stdin after the script gives the launcher its end of input, which makes it exit.
		try (OutputStream in = process.getOutputStream()) {
			in.write(script.getBytes(StandardCharsets.UTF_8));
		}
		List<String> lines = new ArrayList<>();
		// Read to the end before waiting, so a full output pipe cannot stall the child.
		try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = out.readLine()) != null) {
				lines.add(line);
			}
		}
		// 60 s bounds a launcher that never ends.
		assertTrue("launcher did not end", process.waitFor(60, TimeUnit.SECONDS));
		return lines;
	}

	/** Fails unless each expected line is printed, in this order. */
	static void assertInOrder(List<String> lines, String... expected) {
		int at = 0;
		for (String line : expected) {
			// Other lines may come between. Each expected line uses up its own printed line, so a
			// repeat must be printed twice.
			while (at < lines.size() && !lines.get(at).equals(line)) {
				at++;
			}
			if (at == lines.size()) {
				fail("missing, in order: " + line + "\nprinted:\n" + String.join("\n", lines));
			}
			at++;
		}
	}

	/** Fails if the bot printed this line. */
	static void assertNever(List<String> lines, String line) {
		assertTrue("printed: " + line + "\nprinted:\n" + String.join("\n", lines), !lines.contains(line));
	}
}
