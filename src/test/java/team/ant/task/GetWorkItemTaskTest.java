/*
 * Runs the getworkitem Ant task through AntHarness on the test repository and checks the text that
 * each nested fetchworkitem element stores in its Ant property. Most tests build one task with
 * many fetch elements and compare every resulting property at once, so a single run covers a whole
 * table of attribute names and rendering options. The helpers differ only in what they expect. get
 * and check require the build to succeed, props reads several properties written by one fetch, and
 * fails requires a build failure with an exact message. Each test uses its own temporary directory
 * for the harness and for written files.
 */
package team.ant.task;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import team.ant.AntHarness;

/**
 * Tests of getworkitem (job 1) through Ant on the test data. Its dates are local times of the JVM's
 * zone, so they format back to the same text.
 */
class GetWorkItemTaskTest {

	/**
	 * JUnit injects a new directory for each test. Inside the build text ${dir} resolves to this
	 * directory, as the attachment test shows by comparing the property with dir.resolve.
	 */
	@TempDir
	Path dir;

	/** Runs one getworkitem holding the fetch elements, and asserts that it succeeds. */
	private AntHarness.Run get(String item, String fetches) throws IOException {
		// The item is placed into a single-quoted attribute without escaping, so an item text
		// containing a quote would break the generated XML.
		AntHarness.Run r = AntHarness.run(dir, "<xt:getworkitem ${login} workItemId='" + item + "'>" + fetches + "</xt:getworkitem>");
		// The message supplier is evaluated only when the assertion fails, so getMessage is called
		// only on a non-null failure.
		assertNull(r.failure, () -> r.failure.getMessage());
		return r;
	}

	/** One getworkitem on the item, one fetch element per row {"name [options]", expected} into property pN. */
	private void check(String item, String[][] rows) throws IOException {
		StringBuilder fetches = new StringBuilder();
		// replaceFirst turns the first space, or the end of a spec with no options, into a closing
		// quote plus a space. This ends the name attribute and leaves the options as further
		// attributes. For example, "Status id='true'" becomes name='Status' id='true', and
		// "Summary" becomes name='Summary' .
		for (int i = 0; i < rows.length; i++)
			fetches.append("<xt:fetchworkitem property='p" + i + "' name='" + rows[i][0].replaceFirst(" |$", "' ") + "/>\n");
		AntHarness.Run r = get(item, fetches.toString());
		// Each row becomes its own Executable, so assertAll reports every mismatched row, labelled
		// with its spec, instead of stopping at the first.
		assertAll(IntStream.range(0, rows.length).mapToObj(i -> (Executable) () -> assertEquals(rows[i][1], r.property("p" + i), rows[i][0])));
	}

	/** Runs one fetch element on the item and asserts the properties given as "name=value". */
	private void props(String item, String fetch, String... expected) throws IOException {
		AntHarness.Run r = get(item, fetch);
		// The limit of 2 splits only at the first '=', so a value may itself contain '='.
		// "u.linktype.2=" yields an empty expected value, so that case asserts an empty property
		// rather than a missing one.
		assertAll(Stream.of(expected).map(pair -> pair.split("=", 2)).map(p -> (Executable) () -> assertEquals(p[1], r.property(p[0]), p[0])));
	}

	/** Asserts that a getworkitem of the item holding the fetch elements fails the build with the message. */
	private void fails(String message, String item, String fetches) throws IOException {
		AntHarness.Run r = AntHarness.run(dir, "<xt:getworkitem ${login} workItemId='" + item + "'>" + fetches + "</xt:getworkitem>");
		// Checking for null first makes a build that unexpectedly succeeds fail with the expected
		// message, instead of throwing NullPointerException on getMessage.
		assertNotNull(r.failure, message);
		assertEquals(message, r.failure.getMessage());
	}

	/** A fetch element with the attributes. */
	private static String f(String attributes) {
		return "<xt:fetchworkitem " + attributes + "/>";
	}

	/** Turns ' into " so that JSON and CSV texts stay readable. */
	private static String q(String text) {
		// Every single quote is replaced, so an expected text written with q cannot contain a
		// literal single quote. In q("['a']") the result is ["a"], and an escaped \' in the Java
		// literal becomes the JSON escape \".
		return text.replace('\'', '"');
	}

	/** Row of check for a fetch named name of custom attribute com.acme.custom.ID, where spec is "ID [options]". */
	private static String[] c(String name, String spec, String expected) {
		// The spec's first space closes the custom attribute. check then closes the name at the
		// first space of the whole row. So c("Custom", "risk id='true'", ...) yields name='Custom'
		// custom='<prefix>risk' id='true'.
		return new String[] { name + " custom='com.acme.custom." + spec.replaceFirst(" |$", "' "), expected };
	}

	@Test
	void plainAttributesOfItem1() throws IOException {
		// Attribute names match without regard to case (sUmMaRy, DESCRIPTION, duedate). The
		// options change how one value is rendered. Duration msecs shows how a day is counted: 1d
		// 2h 30m equals 37800000 ms, which is 10.5 hours, so one day counts as 8 hours.
		check("1", new String[][] {
			{ "Summary", "Fix the build & tests" }, { "sUmMaRy xmlText='true'", "Fix the <b>build</b> &amp; tests" },
			{ "DESCRIPTION", "The build fails when x < 3" }, { "type", "defect" }, { "Type typeName='true'", "Defect" }, { "State", "In Progress" },
			{ "Status id='true'", "2" }, { "Priority", "High" }, { "Priority id='true'", "priority.literal.l01" }, { "Severity", "Major" },
			{ "Resolution", "Fixed" }, { "Creator", "alice" }, { "CreatedBy username='true'", "Alice Adams" },
			{ "Owner email='true'", "bob@example.com" }, { "ModifiedBy", "carol" }, { "Resolver", "alice" }, { "CreationDate", "2026-01-05" },
			{ "CreationDate dateTime='true'", "2026-01-05 09:30:00" }, { "CreationDate dateLong='true'", "2026-01-05 09:30:00.000" },
			{ "CreationDate time='true'", "09:30:00" }, { "Modified dateLong='true'", "2026-01-10 14:45:30.250" }, { "duedate", "2026-01-20" },
			{ "ResolutionDate", "2026-01-12" }, { "StartDate dateTime='true'", "2026-01-06 08:00:00" }, { "PlannedFor", "Sprint 1" },
			{ "PlannedForStart", "2026-01-05" }, { "PlannedForEnd", "2026-01-16" }, { "TargetEnd", "2026-01-16" },
			{ "Duration", "1d 2h 30m" }, { "Duration msecs='true'", "37800000" }, { "CorrectedEstimate", "4h" }, { "TimeSpent", "1h 30m" },
			{ "Category", "Alpha/Core" }, { "FiledAgainst", "Alpha/Core" }, { "TeamArea", "Alpha Team" }, { "FoundIn", "Release 1.0" },
			{ "ProjectArea", "Alpha" }, { "RestrictedAccess", "Restricted Group" }, { "Archived", "false" }, { "Tag", "build" },
		});
	}

	@Test
	void unsetValuesOfItem4() throws IOException {
		// On item 4, unset scalars render as empty text, while PlannedFor renders as Unassigned.
		// List attributes render as [] in plain form but as empty text with csv.
		check("4", new String[][] {
			{ "PlannedFor", "Unassigned" }, { "PlannedForEnd", "" }, { "Category", "" }, { "TeamArea", "" }, { "DueDate", "" }, { "Tag", "" },
			{ "Tags", "[]" }, { "Tags csv='true'", "" }, { "Comments", "[]" }, { "Links", "[]" }, { "RestrictedAccess", "" }, { "Priority", "" },
		});
	}

	@Test
	void commentsInCsvJsonAndArrayForms() throws IOException {
		// The same two comments appear in four forms: csv quotes each text, the plain form is a
		// JSON array, commentsJson keys each comment by its 1-based position, and commentsAuthor
		// or commentsDate select a single field.
		check("1", new String[][] {
			{ "Comments csv='true'", q("'First comment with bold text','He said \\'ok\\' & left'") },
			{ "Comments", q("['First comment with bold text','He said \\'ok\\' & left']") },
			{ "Comments commentsJson='true'", q("{'1':{'author':'alice','date':'2026-01-06','text':'First comment with bold text'},"
				+ "'2':{'author':'bob','date':'2026-01-07','text':'He said \\'ok\\' & left'}}") },
			{ "Comments commentsAuthor='true' csv='true' username='true'", "Alice Adams,Bob Brown" },
			{ "Comments commentsDate='true' dateTime='true'", q("['2026-01-06 10:00:00','2026-01-07 11:30:00']") },
		});
		// With commentsArray, the property itself holds the count, and each field goes to
		// property.field.n with n counting from 1. username switches authors to full names.
		props("1", f("name='Comments' property='c' commentsArray='true' username='true'"), "c=2", "c.author.1=Alice Adams",
			"c.author.2=Bob Brown", "c.date.2=2026-01-07", "c.text.1=First comment with bold text", "c.text.2=He said \"ok\" & left");
	}

	@Test
	void approvalsInListAndMapForms() throws IOException {
		// The plain and approvalList forms give one entry per approver, so Code Review appears
		// twice. approvalsJson without approvalList instead groups the approver entries under each
		// approval name.
		check("1", new String[][] {
			{ "Approvals", q("['Code Review','Code Review','Release Approval']") },
			{ "Approvals approvalList='true' csv='true'", "Code Review,Code Review,Release Approval" },
			{ "Approvals approvalList='true' approvalsJson='true'", q("{'1':{'approver':'alice','cumstate':'Pending','duedate':'2026-01-15','name':'Code Review','state':'Approved','type':'Review'},"
				+ "'2':{'approver':'bob','cumstate':'Pending','duedate':'2026-01-15','name':'Code Review','state':'Pending','type':'Review'},"
				+ "'3':{'approver':'carol','cumstate':'Approved','duedate':'2026-01-18','name':'Release Approval','state':'Approved','type':'Approval'}}") },
			{ "Approvals approvalsJson='true'", q("{'Code Review':[{'approver':'alice','cumstate':'Pending','duedate':'2026-01-15','state':'Approved','type':'Review'},"
				+ "{'approver':'bob','cumstate':'Pending','duedate':'2026-01-15','state':'Pending','type':'Review'}],"
				+ "'Release Approval':[{'approver':'carol','cumstate':'Approved','duedate':'2026-01-18','state':'Approved','type':'Approval'}]}") },
			{ "Approvals approvalsApprover='true' csv='true' username='true'", "Alice Adams,Bob Brown,Carol Clark" },
			{ "Approvals approvalList='true' approvalsState='true'", q("['Approved','Pending','Approved']") },
			{ "Approvals approvalList='true' approvalsType='true' csv='true'", "Review,Review,Approval" },
		});
		// approvalsArray follows the commentsArray layout: the count in a, then a.field.n for each
		// approver entry from 1 to 3.
		props("1", f("name='Approvals' property='a' approvalList='true' approvalsArray='true'"), "a=3", "a.approver.2=bob",
			"a.cumstate.1=Pending", "a.duedate.3=2026-01-18", "a.name.3=Release Approval", "a.state.2=Pending", "a.type.3=Approval");
	}

	@Test
	void linksInJsonCsvAndArrayForms() throws IOException {
		String changeSet = "(_ChangeSet000000000000001) Fix the build script";
		// linkJson groups links under their endpoint name. The csv and plain forms list each
		// link's comment in link order, and linkEndPoint or linkType select the other fields.
		check("1", new String[][] {
			{ "Links linkJson='true'", q("{'Related':[{'comment':'Related defect','endpoint':'Related','linktype':'WorkItem'}],"
				+ "'Parent':[{'comment':'Parent task','endpoint':'Parent','linktype':'WorkItem'}],"
				+ "'Change Sets':[{'comment':'" + changeSet + "','endpoint':'Change Sets','linktype':'ChangeSet'}],"
				+ "'Attachments':[{'comment':'notes.txt','endpoint':'Attachments','linktype':'Attachment'}]}") },
			{ "Links csv='true'", q("'Related defect','Parent task','" + changeSet + "','notes.txt'") },
			{ "Links linkEndPoint='true' csv='true'", "Related,Parent,Change Sets,Attachments" },
			{ "Links linkType='true'", q("['WorkItem','WorkItem','ChangeSet','Attachment']") },
		});
		// The third link is the change set, whose comment carries the change set identifier before
		// its description.
		props("1", f("name='Links' property='l' linkArray='true'"), "l=4", "l.comment.3=" + changeSet,
			"l.endpoint.3=Change Sets", "l.linktype.3=ChangeSet", "l.linktype.2=WorkItem");
		// Item 2 has a URI link, whose link type is empty.
		props("2", f("name='Links' property='u' linkArray='true'"), "u=3", "u.endpoint.2=Related Artifacts",
			"u.comment.2=Specification", "u.linktype.2=", "u.comment.3=log.txt");
	}

	@Test
	void subscriptionsAndTagsInCsvAndJson() throws IOException {
		// Subscriptions render as user ids by default, and as addresses with email.
		check("1", new String[][] {
			{ "Subscriptions csv='true'", "alice,carol" }, { "Subscriptions email='true'", q("['alice@example.com','carol@example.com']") },
			{ "Tags csv='true'", "build,urgent" }, { "Tags", q("['build','urgent']") },
		});
	}

	@Test
	void customAttributesByDetectedType() throws IOException {
		// Each row gives the custom attribute id, with optional options, and the expected text for
		// a fetch named Custom. The unset attribute renders as the text null rather than as empty
		// text, and eSignature renders masked.
		String[][] table = {
			{ "boolean", "true" }, { "category", "Alpha/UI" }, { "contributor username='true'", "Carol Clark" },
			{ "contributorList", q("['alice','bob']") }, { "decimal", "12.50" }, { "deliverable", "Release 2.0" },
			{ "duration", "2h" }, { "eSignature", "********" }, { "html", "<b>bold</b> html" },
			{ "mediumHtml", "<p>medium html</p>" }, { "integer", "42" }, { "item", "Core Component" },
			{ "itemList", q("['Alice Adams','2: Second defect']") }, { "interval", "Sprint 2" }, { "long", "9876543210" },
			{ "processArea", "Alpha Team" }, { "processAreaList csv='true'", "Alpha,Beta Team" }, { "projectArea", "Beta" },
			{ "projectAreaList", q("['Alpha','Beta']") }, { "smallString", "small" }, { "mediumString", "medium string" },
			{ "string", "custom string value" }, { "wiki", "= Wiki Heading =" }, { "stringList", q("['one','two']") },
			{ "tags csv='true'", "red,green" }, { "teamArea", "Beta Team" }, { "teamAreaList", q("['Alpha Team','Beta Team']") },
			{ "timeline", "Main Line" }, { "timestamp dateLong='true'", "2026-02-01 12:00:00.000" },
			{ "workItem", "3: Parent task" }, { "workItemList", q("['2: Second defect','3: Parent task']") },
			{ "risk", "High Risk" }, { "risk id='true'", "com.acme.enum.risk.high" }, { "riskList", q("['Low Risk','High Risk']") },
			{ "riskList csv='true' id='true'", "com.acme.enum.risk.low,com.acme.enum.risk.high" }, { "unset", "null" },
		};
		// Every row is expanded through c, so all of them run as fetches in one build.
		check("1", Stream.of(table).map(t -> c("Custom", t[0], t[1])).toArray(String[][]::new));
	}

	@Test
	void customAttributesByNamedHandler() throws IOException {
		// Named handlers reach the same custom attributes as Custom, and their names also match
		// regardless of case (customenumeration).
		check("1", new String[][] {
			c("CustomBoolean", "boolean", "true"),
			c("customenumeration", "risk", "High Risk"),
			c("CustomEnumerationList", "riskList csv='true'", "Low Risk,High Risk"),
			c("CustomWorkItemList", "workItemList csv='true'", "2: Second defect,3: Parent task"),
			c("CustomDate", "timestamp time='true'", "12:00:00"),
			c("CustomIteration", "interval", "Sprint 2"),
		});
	}

	@Test
	void attachmentIsWrittenToTheFile() throws IOException {
		// Both fetches run in one build. Only the first names an attachment that belongs to item
		// 1.
		AntHarness.Run r = get("1", f("name='Attachment' property='a' attachmentId='1' attachmentFile='${dir}/a.txt'")
			+ f("name='Attachment' property='b' attachmentId='2' attachmentFile='${dir}/b.txt'"));
		Path a = dir.resolve("a.txt");
		// The property receives the path of the file written for the attachment.
		assertEquals(a.toString(), r.property("a"));
		assertEquals("attachment content of item 1", Files.readString(a, StandardCharsets.UTF_8));
		// Attachment 2 belongs to item 2, so nothing matches on item 1.
		assertEquals("", r.property("b"));
		// When no attachment of the item matches the id, no file is created and the property is
		// set to empty text.
		assertFalse(Files.exists(dir.resolve("b.txt")));
	}

	@Test
	void allIsOneJsonObject() throws IOException {
		// All gathers the item into a single JSON object, and commentsJson makes its comments an
		// object keyed by position.
		AntHarness.Run r = get("1", f("name='All' property='all' commentsJson='true'"));
		JSONObject all = new JSONObject(r.property("all"));
		JSONArray links = all.getJSONArray("links");
		// In the All object, links hold only their comments in link order, custom attributes keep
		// their full ids as keys, and modifiedDate carries the date without a time.
		assertAll(() -> assertEquals("Fix the build & tests", all.getString("summary")),
			() -> assertEquals("He said \"ok\" & left", all.getJSONObject("comments").getJSONObject("2").getString("text")),
			() -> assertEquals(4, links.length()),
			() -> assertEquals("(_ChangeSet000000000000001) Fix the build script", links.getString(2)),
			() -> assertEquals(List.of("build", "urgent"), all.getJSONArray("tags").toList()),
			() -> assertEquals(List.of("alice", "bob"), all.getJSONArray("com.acme.custom.contributorList").toList()),
			() -> assertEquals("********", all.getString("com.acme.custom.eSignature")),
			() -> assertEquals("null", all.getString("com.acme.custom.unset")),
			() -> assertEquals("Sprint 1", all.getString("plannedFor")),
			() -> assertEquals("2026-01-10", all.getString("modifiedDate")));
	}

	@Test
	void errorsFailTheBuildWithTheirMessage() throws IOException {
		String summary = f("name='Summary' property='s'");
		// A blank id counts as a missing attribute, while non-numeric and unknown ids have their
		// own messages, checked next.
		fails("The workItemId attribute is required.", " ", summary);
		fails("The value abc is not a valid integer.", "abc", summary);
		fails("The work item 99 cannot be found.", "99", summary);
		// An empty body with a valid item fails because at least one fetch element is required.
		fails("At least one fetchworkitem element is required.", "1", "");
		fails("The work item attribute name Bogus is not valid.", "1", f("name='Bogus' property='b'"));
		fails("The property attribute is required.", "1", f("name='Summary'"));
		// A custom id the item does not define is reported with the item number. Omitting the
		// custom attribute altogether gives the required-attribute message instead.
		fails("The attribute com.acme.custom.count is not defined for the work item 1.", "1", f("name='Custom' custom='com.acme.custom.count' property='c'"));
		fails("The custom attribute is required.", "1", f("name='Custom' property='c'"));
		// Project area Beta defines no built-in attributes.
		fails("The attribute modified is not defined for the work item 4.", "4", f("name='Modified' property='m'"));
	}

	@Test
	void failOnErrorFalseOnlyLogsTheMessage() throws IOException {
		// The echo after the task shows whether the build carries on after the error.
		AntHarness.Run r = AntHarness.run(dir, "<xt:getworkitem ${login} workItemId='99' failOnError='false'>"
			+ f("name='Summary' property='s'") + "</xt:getworkitem><echo message='went on'/>");
		// With failOnError false, the error is written to the log, the build goes on, and no
		// failure is recorded.
		assertNull(r.failure, () -> r.failure.getMessage());
		assertTrue(r.log.contains("The work item 99 cannot be found."), r.log);
		assertTrue(r.log.contains("[echo] went on"), r.log);
		// The fetch never ran, so s is left unset rather than set to empty text.
		assertNull(r.property("s"));
	}
}
