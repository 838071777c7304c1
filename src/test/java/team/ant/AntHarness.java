package team.ant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Runs a small build file through Ant's own API, with the library's antlib on the classpath and a
 * private copy of the test repository data, so that saves in one test do not reach another.
 */
public final class AntHarness {

	/** The outcome of one run: the project, its log, what went to standard output, and the failure. */
	public static final class Run {
		public final Project project;
		public final String log;
		public final String out;
		/**
		 * null when the target ran without a BuildException.
		 */
		public final BuildException failure;

		Run(Project project, String log, String out, BuildException failure) {
			this.project = project;
			this.log = log;
			this.out = out;
			this.failure = failure;
		}

		public String property(String name) {
			return project.getProperty(name);
		}
	}

	private AntHarness() {
	}

	/**
	 * Copies the test repository data into the folder and answers its path, for repositoryAddress.
	 */
	public static Path data(Path dir) throws IOException {
		Path file = dir.resolve("repository.xml");
		// If the resource is missing, the stream is null and Files.copy throws a
		// NullPointerException.
		try (InputStream in = AntHarness.class.getResourceAsStream("/team/ant/repository.xml")) {
			// REPLACE_EXISTING lets data() reset a folder's repository copy to the original test
			// data.
			Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/**
	 * Writes a build file whose target "run" holds the body, and runs it. The properties
	 * repositoryAddress (a private copy of the data), userId, password and dir are set, so a body
	 * can use ${login} for the three login attributes.
	 */
	public static Run run(Path dir, String body) throws IOException {
		Path data = dir.resolve("repository.xml");
		// The data is copied only when absent. Later runs in the same folder see the saves of
		// earlier ones, which lets a test copy and then read back.
		if (!Files.exists(data)) data(dir);
		Path buildFile = dir.resolve("build.xml");
		// ${login} is replaced as text before Ant parses the file. The ${repositoryAddress} it
		// contains is then resolved by Ant from the property set above.
		String xml = "<project name=\"test\" default=\"run\" xmlns:xt=\"antlib:com.ibm.team.build.extensions.toolkit\">\n"
			+ "<property name=\"repositoryAddress\" value=\"" + data + "\"/>\n"
			+ "<property name=\"dir\" value=\"" + dir + "\"/>\n"
			+ "<target name=\"run\">\n" + body.replace("${login}", "repositoryAddress=\"${repositoryAddress}\" userId=\"alice\" password=\"alicepw\"")
			+ "\n</target>\n</project>\n";
		Files.writeString(buildFile, xml, StandardCharsets.UTF_8);

		Project project = new Project();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DefaultLogger logger = new DefaultLogger() {
			@Override
			public void messageLogged(BuildEvent event) {
				// Ant's priorities grow less important as the number rises. Only error, warning
				// and info messages reach the log; verbose and debug are dropped.
				if (event.getPriority() <= Project.MSG_INFO) super.messageLogged(event);
			}
		};
		logger.setMessageOutputLevel(Project.MSG_INFO);
		logger.setOutputPrintStream(new PrintStream(log, true, StandardCharsets.UTF_8));
		// Errors go to the same buffer, so log also holds the failure messages Ant reports.
		logger.setErrorPrintStream(new PrintStream(log, true, StandardCharsets.UTF_8));
		project.addBuildListener(logger);

		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BuildException failure = null;
		// System.out is process-wide, so tests using this harness must not run concurrently.
		// Otherwise one run would capture another's output.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			project.init();
			ProjectHelper.configureProject(project, buildFile.toFile());
			project.executeTarget("run");
		} catch (BuildException e) {
			failure = e;
		} finally {
			System.setOut(stdout);
		}
		return new Run(project, log.toString(StandardCharsets.UTF_8), out.toString(StandardCharsets.UTF_8), failure);
	}
}
