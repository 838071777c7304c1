/*
 * Drives copyworkitem end to end through AntHarness. Each test gets a fresh folder holding its own
 * copy of the repository data, and later runs in the same test read the same data file. copy
 * builds the task element; copy12 runs a copy from item 1 to item 2 and requires success and a
 * released working copy. read reads an item back with one fetchworkitem per row into properties
 * p0, p1 and so on, then checks them all at once. failsUnchanged pairs a failing copy with a check
 * that item 2 still matches ITEM2.
 */
package team.ant.task;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IWorkItem;

import team.ant.AntHarness;

/**
 * Jobs 2 and 3: copyworkitem with its value rules (valueworkitem) and store rules (storeworkitem),
 * run through Ant against the test data; the target is read back with getworkitem.
 */
class CopyWorkItemTaskTest {

	/** Fetches of item 2 that no failing copy may change, with their values in the data. */
	private static final String[][] ITEM2 = {
		{ "name='Summary'", "Second defect" },
		{ "name='Description'", "Second description" },
		{ "name='Owner'", "carol" },
		{ "name='Priority'", "Medium" },
		{ "name='Tags' csv='true'", "ui" },
		{ "name='Custom' custom='com.acme.custom.string'", "second string value" },
		{ "name='Custom' custom='com.acme.custom.unset'", "null" },
		{ "name='Comments' csv='true'", "\"Comment on item 2\"" },
		{ "name='Subscriptions' csv='true'", "bob" },
		{ "name='Links' csv='true'", "\"Related defect\",\"Specification\",\"log.txt\"" },
	};

	/**
	 * JUnit supplies a new folder per test; AntHarness.run writes build.xml and repository.xml
	 * into it, so saves in one test are not seen by another.
	 */
	@TempDir
	Path dir;

	/** Runs one copyworkitem with the attributes and the nested rules. */
	private AntHarness.Run copy(String attributes, String rules) throws IOException {
		// The harness replaces ${login} with the repositoryAddress, userId and password attributes
		// before Ant parses the file.
		return AntHarness.run(dir, "<xt:copyworkitem ${login} " + attributes + ">" + rules + "</xt:copyworkitem>");
	}

	/** Asserts that the shared working copy manager no longer holds a working copy of item 2. */
	private void released() {
		// assertDoesNotThrow returns the lambda's result, so assertNull checks the working copy
		// found for item 2. The lookup uses the same data file path that the build files pass as
		// repositoryAddress.
		assertNull(assertDoesNotThrow(() -> {
			IWorkItemClient client = (IWorkItemClient) TeamPlatform.getTeamRepository(dir.resolve("repository.xml").toString())
				.getClientLibrary(IWorkItemClient.class);
			return client.getWorkItemWorkingCopyManager().getWorkingCopy(client.findWorkItemById(2, IWorkItem.FULL_PROFILE, null));
		}), "a working copy of item 2 is still held");
	}

	/** Copies from 1 to 2 with the rules and asserts success. */
	private void copy12(String rules) throws IOException {
		AntHarness.Run r = copy("fromWorkItemId='1' toWorkItemId='2'", rules);
		// The message supplier is evaluated only when the assertion fails, so getMessage is never
		// called on a null failure.
		assertNull(r.failure, () -> r.failure.getMessage());
		released();
	}

	/** Reads the item with one fetch per row {attributes, expected} and asserts each value. */
	private void read(String item, String[][] rows) throws IOException {
		// Row i is fetched into property "p" + i, which is how each check below finds its value.
		StringBuilder body = new StringBuilder("<xt:getworkitem ${login} workItemId='" + item + "'>");
		for (int i = 0; i < rows.length; i++)
			body.append("<xt:fetchworkitem property='p").append(i).append("' ").append(rows[i][0]).append("/>");
		AntHarness.Run r = AntHarness.run(dir, body.append("</xt:getworkitem>").toString());
		assertNull(r.failure, () -> r.failure.getMessage());
		List<Executable> checks = new ArrayList<Executable>();
		for (int i = 0; i < rows.length; i++) {
			String[] row = rows[i];
			String property = "p" + i;
			// row and property are fresh per iteration, so each lambda keeps its own row.
			// assertAll runs every check and reports all mismatches together instead of stopping
			// at the first.
			checks.add(() -> assertEquals(row[1], r.property(property), item + ": " + row[0]));
		}
		assertAll(checks);
	}

	/** Asserts that the copy fails with the message, holds no working copy of item 2, and leaves item 2 as it was. */
	private void failsUnchanged(String message, String attributes, String rules) throws IOException {
		// Both the exact message and the state of item 2 are checked, so a failure after a partial
		// save would still be caught.
		AntHarness.Run r = copy(attributes, rules);
		assertNotNull(r.failure, message);
		assertEquals(message, r.failure.getMessage());
		released();
		read("2", ITEM2);
	}

	private static String value(String name) {
		return "<xt:valueworkitem name='" + name + "'/>";
	}

	private static String store(String name, String value) {
		return "<xt:storeworkitem name='" + name + "' value='" + value + "'/>";
	}

	@Test
	void copiesNamedAttributesAndCustomsFrom1To2() throws IOException {
		// The names are given in mixed case to show that matching ignores case. A Custom rule may
		// copy between two different identifiers or onto the same one.
		copy12(value("Summary") + value("owner") + value("PRIORITY") + value("Tags")
			+ "<xt:valueworkitem name='Custom' fromCustom='com.acme.custom.string' toCustom='com.acme.custom.unset'/>"
			+ "<xt:valueworkitem name='custom' fromCustom='com.acme.custom.integer' toCustom='com.acme.custom.integer'/>");
		// The plain Summary fetch and the xmlText fetch read the same copied value in two forms:
		// markup dropped and entities decoded, or kept as XML. Rows after the marker show that
		// attributes without a rule keep item 2's values.
		read("2", new String[][] {
			{ "name='Summary'", "Fix the build & tests" },
			{ "name='Summary' xmlText='true'", "Fix the <b>build</b> &amp; tests" },
			{ "name='Owner'", "bob" },
			{ "name='Priority'", "High" },
			{ "name='Tags' csv='true'", "build,urgent" },
			{ "name='Custom' custom='com.acme.custom.unset'", "custom string value" },
			{ "name='Custom' custom='com.acme.custom.integer'", "42" },
			// not copied
			{ "name='Custom' custom='com.acme.custom.string'", "second string value" },
			{ "name='Description'", "Second description" },
			{ "name='Severity'", "Normal" },
			{ "name='Creator'", "bob" },
			{ "name='PlannedFor'", "Sprint 2" },
			{ "name='Comments' csv='true'", "\"Comment on item 2\"" },
		});
		// The source is only read, never saved.
		read("1", new String[][] { { "name='Summary'", "Fix the build & tests" }, { "name='Owner'", "bob" },
			{ "name='Custom' custom='com.acme.custom.unset'", "null" } });
	}

	@Test
	void listCopiesAppendCommentsAndReplaceTheOthers() throws IOException {
		// The same rules run twice, so the expected lists show how each kind is merged on repeat.
		// Comments keep item 2's own entry first. Subscriptions and Links lose item 2's previous
		// entries, for example Specification and log.txt.
		String rules = value("Comments") + value("Subscriptions") + value("Links") + value("Approvals");
		copy12(rules);
		copy12(rules);
		// The label the Links fetch shows for the change set link; it is reused in the csv row and
		// the JSON row.
		String changeSet = "(_ChangeSet000000000000001) Fix the build script";
		// The JSON is written with single quotes and turned into double quotes so it stays
		// readable in Java source.
		read("2", new String[][] {
			{ "name='Comments' csv='true'", "\"Comment on item 2\",\"First comment with bold text\",\"He said \\\"ok\\\" & left\"" },
			{ "name='Comments' commentsAuthor='true' csv='true'", "carol,alice,bob" },
			{ "name='Subscriptions' csv='true'", "alice,carol" },
			{ "name='Links' csv='true'", "\"Related defect\",\"Parent task\",\"" + changeSet + "\",\"notes.txt\"" },
			{ "name='Links' linkJson='true'", ("{'Related':[{'comment':'Related defect','endpoint':'Related','linktype':'WorkItem'}],"
				+ "'Parent':[{'comment':'Parent task','endpoint':'Parent','linktype':'WorkItem'}],"
				+ "'Change Sets':[{'comment':'" + changeSet + "','endpoint':'Change Sets','linktype':'ChangeSet'}],"
				+ "'Attachments':[{'comment':'notes.txt','endpoint':'Attachments','linktype':'Attachment'}]}").replace('\'', '"') },
			{ "name='Approvals' approvalList='true' csv='true'", "Code Review,Code Review,Release Approval" },
			{ "name='Approvals' approvalsApprover='true' csv='true'", "alice,bob,carol" },
			{ "name='Summary'", "Second defect" },
		});
	}

	@Test
	void storeRulesRunAfterTheValueRulesInTheSameSave() throws IOException {
		// The store rules name Summary and Tags after the value rules already copied them. The
		// stored text wins, so stores are applied later in the same save. The tags " a, b ,, c "
		// read back as "a,b,c": entries are trimmed and empty ones dropped.
		copy12(value("Summary") + value("Tags") + value("Owner")
			+ store("sUMMARY", "Stored &lt;summary&gt; &amp; more") + store("TAGS", " a, b ,, c ")
			+ store("Description", "Stored description")
			+ "<xt:storeworkitem name='Custom' custom='com.acme.custom.string' value='stored custom'/>");
		read("2", new String[][] {
			{ "name='Summary'", "Stored <summary> & more" },
			{ "name='Summary' xmlText='true'", "Stored &lt;summary&gt; &amp; more" },
			{ "name='Tags' csv='true'", "a,b,c" },
			{ "name='Description'", "Stored description" },
			{ "name='Custom' custom='com.acme.custom.string'", "stored custom" },
			{ "name='Owner'", "bob" },
			{ "name='Priority'", "Medium" },
		});
	}

	/**
	 * All eight failing runs share one data file, so item 2 must match ITEM2 after each one. A
	 * copy with only store rules still fails, because a valueworkitem is required.
	 */
	@Test
	void valueRuleAndIdErrorsLeaveItem2Unchanged() throws IOException {
		String summary = value("Summary");
		failsUnchanged("The work item attribute name Bogus is not valid.", "fromWorkItemId='1' toWorkItemId='2'", summary + value("Bogus"));
		failsUnchanged("The fromWorkItemId attribute is required.", "toWorkItemId='2'", summary);
		failsUnchanged("The toWorkItemId attribute is required.", "fromWorkItemId='1'", summary);
		failsUnchanged("At least one valueworkitem element is required.", "fromWorkItemId='1' toWorkItemId='2'", store("Summary", "x"));
		failsUnchanged("The value abc is not a valid integer.", "fromWorkItemId='abc' toWorkItemId='2'", summary);
		failsUnchanged("The value 2x is not a valid integer.", "fromWorkItemId='1' toWorkItemId='2x'", summary);
		failsUnchanged("The work item 99 cannot be found.", "fromWorkItemId='99' toWorkItemId='2'", summary);
		failsUnchanged("The work item 98 cannot be found.", "fromWorkItemId='1' toWorkItemId='98'", summary);
	}

	@Test
	void customErrorsLeaveTheTargetUnchanged() throws IOException {
		String summary = value("Summary");
		// The target here is item 3, so released, which looks only at item 2, is not used. Item 3
		// is read back instead.
		AntHarness.Run r = copy("fromWorkItemId='1' toWorkItemId='3'", summary
			+ "<xt:valueworkitem name='Custom' fromCustom='com.acme.custom.string' toCustom='com.acme.custom.count'/>");
		assertNotNull(r.failure);
		assertEquals("The attributes com.acme.custom.string and com.acme.custom.count are not of the same type.", r.failure.getMessage());
		read("3", new String[][] { { "name='Summary'", "Parent task" }, { "name='Custom' custom='com.acme.custom.count'", "7" } });
		// The same rules against item 2 fail on the attribute that item 2 lacks, rather than on
		// the type mismatch.
		failsUnchanged("The attribute com.acme.custom.count is not defined for the work item 2.", "fromWorkItemId='1' toWorkItemId='2'",
			summary + "<xt:valueworkitem name='Custom' fromCustom='com.acme.custom.string' toCustom='com.acme.custom.count'/>");
	}

	@Test
	void storeRuleErrorsLeaveItem2Unsaved() throws IOException {
		// Each copy also has valid value rules, so a failing store rule must stop the whole save.
		// Owner is rejected as a store name, though it is accepted as a value rule name.
		String values = value("Summary") + value("Owner") + value("Comments");
		failsUnchanged("The work item attribute name Owner is not valid.", "fromWorkItemId='1' toWorkItemId='2'",
			values + store("Tags", "x") + store("Owner", "alice"));
		failsUnchanged("The value attribute is required.", "fromWorkItemId='1' toWorkItemId='2'",
			values + store("Summary", "x") + "<xt:storeworkitem name='Description'/>");
		failsUnchanged("The attribute com.acme.custom.count is not defined for the work item 2.", "fromWorkItemId='1' toWorkItemId='2'",
			values + "<xt:storeworkitem name='Custom' custom='com.acme.custom.count' value='3'/>");
	}
}
