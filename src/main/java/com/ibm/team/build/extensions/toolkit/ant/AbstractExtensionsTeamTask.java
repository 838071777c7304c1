package com.ibm.team.build.extensions.toolkit.ant;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.debug.Statistics;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * The settings and the run of every task that works with a team repository. A subclass does its
 * work in {@link #doProcess()} and logs in with {@link #getTeamRepository()}; this class turns a
 * {@link TeamRepositoryException} into a build failure, or only into an error message when
 * <code>failOnError</code> is <code>false</code>.
 * <p>
 * The attributes are <code>repositoryAddress</code>, <code>userId</code>, <code>password</code>
 * or <code>passwordFile</code>, <code>failOnError</code> (default <code>true</code>) and
 * <code>verbose</code> (default <code>false</code>), which turns all diagnostic output on.
 * <code>certificateFile</code>, <code>smartCard</code>, <code>authenticationPolicy</code> and
 * <code>repositoriesFile</code> are kept and handed on to nested tasks, but play no part in the
 * login.
 */
public abstract class AbstractExtensionsTeamTask extends Task {

	/** The debugger of this task, created with the task so that the setters can trace. */
	protected IDebugger dbg;

	/** The simple name of the class of this task, which names it in trace lines. */
	protected final String simpleName = getClass().getSimpleName();

	/** The progress monitor handed to the repository calls. */
	protected IProgressMonitor monitor = new NullProgressMonitor();

	/**
	 * The setters below fill these fields from the attributes of the build file.
	 */
	private String repositoryAddress;
	private String userId;
	private String password;
	private File passwordFile;
	private File certificateFile;
	private boolean smartCard;
	private String authenticationPolicy;
	private File repositoriesFile;
	/**
	 * true unless the build file says otherwise, so by default a failure stops the build.
	 */
	private boolean failOnError = true;
	/**
	 * false, so all diagnostic output stays off until setVerbose turns it on.
	 */
	private boolean verbose;

	/**
	 * Creates the task with a debugger whose output is off.
	 */
	protected AbstractExtensionsTeamTask() {
		super();
		// Created here, before Ant calls any setter, because every setter reads dbg to decide
		// whether to trace.
		dbg = new Debugger();
	}

	/**
	 * Does the work of the task.
	 *
	 * @throws TeamRepositoryException When the work fails; its message tells why.
	 */
	protected abstract void doProcess() throws TeamRepositoryException;

	/**
	 * Runs {@link #doProcess()}. A {@link TeamRepositoryException} fails the build with its
	 * message, or, when <code>failOnError</code> is <code>false</code>, is logged as an error and
	 * the build goes on.
	 *
	 * @throws BuildException When the work fails and <code>failOnError</code> is
	 *             <code>true</code>.
	 */
	@Override
	public void execute() throws BuildException {
		// The method name is worked out only when the debugger is on; otherwise mnm stays null and
		// no trace line uses it.
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);
		if (dbg.isTimerOn())
			Statistics.logTiming(Statistics.getStep(simpleName + " begin"), dbg);

		// Only a TeamRepositoryException is turned into a failure or a message; any other
		// exception from doProcess passes through unchanged.
		try {
			doProcess();
		} catch (TeamRepositoryException e) {
			// An exception may carry no message; toString then gives at least the class name, so
			// the log never shows a bare null.
			String message = (e.getMessage() != null) ? e.getMessage() : e.toString();
			if (failOnError) {
				// The cause is kept so that the stack trace of the repository failure stays with
				// the build failure.
				throw new BuildException(message, e);
			}
			// With failOnError false the error is only logged, and the run goes on to the end
			// trace as on success.
			log(message, Project.MSG_ERR);
		}

		// A thrown BuildException skips this end timing and the leave trace.
		if (dbg.isTimerOn())
			Statistics.logTiming(Statistics.getStep(simpleName + " end"), dbg);
		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
	}

	/**
	 * Answers the repository at <code>repositoryAddress</code>, logged in as <code>userId</code>
	 * with the password, or with the first line of the password file when
	 * <code>passwordFile</code> is set.
	 *
	 * @return The repository, logged in.
	 * @throws TeamRepositoryException When the password file cannot be read, or the repository
	 *             refuses the login.
	 */
	protected ITeamRepository getTeamRepository() throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		// The password file wins whenever it is set, even when the password attribute is set too.
		// It is read again on every call.
		String loginPassword = (passwordFile != null) ? readPasswordFile(passwordFile) : password;

		// Only the address and the user id are traced; the password never is.
		if (dbg.isDebug()) {
			Debug.debug(dbg, simpleName, mnm, "repositoryAddress", LogString.valueOf(repositoryAddress));
			Debug.debug(dbg, simpleName, mnm, "userId", LogString.valueOf(userId));
		}
		ITeamRepository repository = TeamPlatform.getTeamRepository(repositoryAddress);
		// A new login is made on every call. A refused login throws, so the leave trace below is
		// skipped.
		repository.login(userId, loginPassword, monitor);

		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return repository;
	}

	/**
	 * Reads the password from the first line of a file; an empty file holds the empty password.
	 */
	private String readPasswordFile(File file) throws TeamRepositoryException {
		// Read as UTF-8 whatever the platform encoding. Only the first line is used, and its line
		// break is not part of the password.
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line = reader.readLine();
			// An empty file makes readLine answer null, which is taken as the empty password.
			return (line == null) ? "" : line;
		} catch (IOException | RuntimeException e) {
			// Every read failure, not only a missing file, is reported with the file-not-found
			// message and keeps the original cause.
			throw new TeamRepositoryException(NLS.bind(Common.COMMON_EXCEPTION_FILE_NOT_FOUND, file.toString()), e);
		}
	}

	/**
	 * Answers the text that stands for a password in a trace line.
	 */
	private static String hidden(Object secret) {
		// A set password always shows as the same eight asterisks, so neither its text nor its
		// length reaches the trace.
		return (secret == null) ? LogString.valueOf(null) : "********";
	}

	// ------------------------------------------------------------------------------------
	//
	// Properties
	//
	// ------------------------------------------------------------------------------------

	/**
	 * @return The address of the repository.
	 */
	public String getRepositoryAddress() {
		return repositoryAddress;
	}

	/**
	 * Sets the address of the repository.
	 *
	 * @param repositoryAddress The address of the repository.
	 * @ant.required
	 */
	public void setRepositoryAddress(String repositoryAddress) {
		this.repositoryAddress = repositoryAddress;
		// A setter that runs before setVerbose(true) leaves no trace line, since tracing is still
		// off then.
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(repositoryAddress));
	}

	/**
	 * @return The user id to log in with.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the user id to log in with.
	 *
	 * @param userId The user id.
	 * @ant.required
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(userId));
	}

	/**
	 * @return The password to log in with, as given by the <code>password</code> attribute.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password to log in with. The password file takes its place when both are set. The
	 * trace does not show the password.
	 *
	 * @param password The password.
	 */
	public void setPassword(String password) {
		this.password = password;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), hidden(password));
	}

	/**
	 * @return The file whose first line is the password.
	 */
	public File getPasswordFile() {
		return passwordFile;
	}

	/**
	 * Sets the file whose first line is the password to log in with. It takes the place of the
	 * <code>password</code> attribute when both are set.
	 *
	 * @param passwordFile The password file.
	 */
	public void setPasswordFile(File passwordFile) {
		this.passwordFile = passwordFile;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(passwordFile));
	}

	/**
	 * @return The certificate file; kept and handed on only.
	 */
	public File getCertificateFile() {
		return certificateFile;
	}

	/**
	 * Sets the certificate file; it is kept and handed on only.
	 *
	 * @param certificateFile The certificate file.
	 */
	public void setCertificateFile(File certificateFile) {
		this.certificateFile = certificateFile;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(certificateFile));
	}

	/**
	 * @return Whether a smart card is to be used; kept and handed on only.
	 */
	public boolean isSmartCard() {
		return smartCard;
	}

	/**
	 * Sets whether a smart card is to be used; it is kept and handed on only.
	 *
	 * @param smartCard <code>true</code> to use a smart card.
	 */
	public void setSmartCard(boolean smartCard) {
		this.smartCard = smartCard;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(smartCard));
	}

	/**
	 * @return The authentication policy; kept and handed on only.
	 */
	public String getAuthenticationPolicy() {
		return authenticationPolicy;
	}

	/**
	 * Sets the authentication policy; it is kept and handed on only.
	 *
	 * @param authenticationPolicy The authentication policy.
	 */
	public void setAuthenticationPolicy(String authenticationPolicy) {
		this.authenticationPolicy = authenticationPolicy;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(authenticationPolicy));
	}

	/**
	 * @return The repositories file; kept and handed on only.
	 */
	public File getRepositoriesFile() {
		return repositoriesFile;
	}

	/**
	 * Sets the repositories file; it is kept and handed on only.
	 *
	 * @param repositoriesFile The repositories file.
	 */
	public void setRepositoriesFile(File repositoriesFile) {
		this.repositoriesFile = repositoriesFile;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(repositoriesFile));
	}

	/**
	 * @return Whether a failure of the task fails the build.
	 */
	public boolean shouldFailOnError() {
		return failOnError;
	}

	/**
	 * Sets whether a failure of the task fails the build. When <code>false</code>, the failure is
	 * logged as an error and the build goes on. Default: <code>true</code>.
	 *
	 * @param failOnError <code>false</code> to only log a failure.
	 */
	public void setFailOnError(boolean failOnError) {
		this.failOnError = failOnError;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(failOnError));
	}

	/**
	 * @return Whether all diagnostic output is on.
	 */
	public boolean isVerbose() {
		return verbose;
	}

	/**
	 * Turns all diagnostic output (trace, debug, items and timer) of this task on or off.
	 * Default: <code>false</code>.
	 *
	 * @param verbose <code>true</code> to turn the output on.
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
		// Only a Debugger can be switched; any other IDebugger keeps its own settings. This comes
		// before the trace check below, so turning verbose on traces this very call.
		if (dbg instanceof Debugger)
			((Debugger) dbg).setVerbose(verbose);
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new Mnm() {}.get(), LogString.valueOf(verbose));
	}
}
