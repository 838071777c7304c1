/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point to the repositories. In the stand-in, a repository address names the XML data file
 * of an in-memory repository (a file: URL or a path); see RepositoryLoader for its format.
 */
public final class TeamPlatform {

	private static final Map<String, ITeamRepository> repositories = new HashMap<String, ITeamRepository>();

	private TeamPlatform() {
	}

	/**
	 * Answers the repository of an address. The data file is read once; every later call with an
	 * address of the same file, in the same JVM, answers the same repository with the changes
	 * saved into it since.
	 *
	 * @param repositoryAddress a file: URL or a path of the repository's data file
	 * @return the repository
	 * @throws TeamRepositoryException if the address is blank or the file cannot be read or is not
	 *             valid repository data
	 */
	public static synchronized ITeamRepository getTeamRepository(String repositoryAddress) throws TeamRepositoryException {
		File file = RepositoryLoader.dataFile(repositoryAddress);
		String key;
		try {
			key = file.getCanonicalPath();
		} catch (IOException e) {
			key = file.getAbsolutePath();
		}
		ITeamRepository repository = repositories.get(key);
		if (repository == null) {
			repository = RepositoryLoader.load(file);
			repositories.put(key, repository);
		}
		return repository;
	}
}
