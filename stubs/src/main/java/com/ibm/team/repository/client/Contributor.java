/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.UUID;

/**
 * A user of the repository, with the password login checks.
 */
final class Contributor extends Item implements IContributor {

	private final String userId;
	private final String name;
	private final String email;
	final String password;

	Contributor(UUID uuid, String userId, String name, String email, String password) {
		super(uuid);
		this.userId = userId;
		this.name = name;
		this.email = email;
		this.password = password;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getEmailAddress() {
		return email;
	}
}
