/*
 * Runs exportcomponents through AntHarness and checks the Ant build file it writes, using a
 * namespace-aware DOM parser. createComponents finds the single task element in the antlib
 * namespace, and components lists the names of its component children in order. structure reduces
 * a node tree to a string of namespaced names, sorted attributes, comments and trimmed text, so a
 * formatted export and an unformatted export can be compared regardless of layout. The other tests
 * cover input checks, verbose tracing, failOnError and passwordFile, using the log and the
 * standard output that the harness captures.
 */
package team.ant.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import team.ant.AntHarness;

/**
 * Job 4 (exportcomponents) and job 7 (the shared task settings), run through Ant against the
 * test repository data.
 */
class ExportComponentsTaskTest {

	/**
	 * Same URI that the harness binds to the xt prefix; the exported file must bind its own xt
	 * prefix to it, or the NS lookups find nothing.
	 */
	private static final String NS = "antlib:com.ibm.team.build.extensions.toolkit";

	@TempDir
	Path dir;

	/** Runs one exportcomponents task with the given attributes, and the extra body after it. */
	private AntHarness.Run export(String attributes, String after) throws Exception {
		// after runs in the same target once the task is done, so a test can tell whether the
		// build went on past the task.
		return AntHarness.run(dir, "<xt:exportcomponents " + attributes + "/>" + after);
	}

	private String text(String file) throws Exception {
		// Each test passes exportFolder="${dir}/out", where ${dir} is the harness property naming
		// the test folder.
		return Files.readString(dir.resolve("out").resolve(file), StandardCharsets.UTF_8);
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getNamespaceURI and getLocalName return null and
		// getElementsByTagNameNS finds nothing.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
	}

	private static Element createComponents(Document document) {
		NodeList tasks = document.getElementsByTagNameNS(NS, "createComponents");
		assertEquals(1, tasks.getLength());
		return (Element) tasks.item(0);
	}

	/** The names of the xt:component children of xt:createComponents, in order. */
	private static List<String> components(Document document) {
		List<String> names = new ArrayList<String>();
		// Only element children are counted, so white space and comments between components are
		// skipped. Every element found must be an xt:component.
		for (Node n = createComponents(document).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				assertEquals(NS, n.getNamespaceURI());
				assertEquals("component", n.getLocalName());
				names.add(((Element) n).getAttribute("name"));
			}
		}
		return names;
	}

	/** The elements, attributes and comments of a node, without the white space between them. */
	private static String structure(Node node) {
		StringBuilder sb = new StringBuilder();
		// Comment and text nodes return at once, with no brackets. Text is trimmed, so
		// indentation-only text adds nothing and formatting cannot change the result.
		if (node.getNodeType() == Node.COMMENT_NODE) return "<!--" + node.getNodeValue() + "-->";
		if (node.getNodeType() == Node.TEXT_NODE) return node.getNodeValue().trim();
		if (node instanceof Element) {
			// getNodeName keeps the prefix, for example xt:createComponents. An element of no
			// namespace shows as {null}.
			sb.append('{').append(node.getNamespaceURI()).append('}').append(node.getNodeName());
			NamedNodeMap attributes = node.getAttributes();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr a = (Attr) attributes.item(i);
				list.add(a.getName() + "=" + a.getValue());
			}
			// Sorting makes attribute order irrelevant. For example, <a y="2" x="1"><!--c--></a>
			// in no namespace gives {null}a[x=1, y=2](<!--c-->).
			list.sort(null);
			sb.append(list);
		}
		sb.append('(');
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) sb.append(structure(n));
		return sb.append(')').toString();
	}

	@Test
	void exportListsTheComponentsOfAProjectAreaOrATeamArea() throws Exception {
		// Alpha is a project area with two components. The task's attributes are ${...}
		// placeholders, so the exported file takes its login and area from its own properties.
		AntHarness.Run r = export("${login} processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertNull(r.failure);
		Document document = parse(text("c.xml"));
		assertEquals(List.of("Core Component", "UI Component"), components(document));
		Element project = document.getDocumentElement();
		assertEquals("project", project.getTagName());
		assertEquals("all", project.getAttribute("default"));
		Element task = createComponents(document);
		assertEquals("xt:createComponents", task.getTagName());
		assertEquals("${repositoryAddress}", task.getAttribute("repositoryAddress"));
		assertEquals("${userId}", task.getAttribute("userId"));
		assertEquals("${password}", task.getAttribute("password"));
		assertEquals("${processAreaName}", task.getAttribute("processAreaName"));
		// The default target exists and runs the target that holds the task.
		NodeList targets = project.getElementsByTagName("target");
		assertEquals(2, targets.getLength());
		assertEquals("Item.Definitions", ((Element) targets.item(0)).getAttribute("name"));
		assertEquals(task.getParentNode(), targets.item(0));
		assertEquals("all", ((Element) targets.item(1)).getAttribute("name"));
		assertEquals("Item.Definitions", ((Element) targets.item(1)).getAttribute("depends"));
		// Without exportLog, the document is not echoed to standard output.
		assertFalse(r.out.contains("createComponents"), r.out);

		// A team area name gives only that team area's component.
		r = export("${login} processAreaName=\"Alpha Team\" exportFolder=\"${dir}/out\" exportFile=\"t.xml\"", "");
		assertNull(r.failure);
		assertEquals(List.of("Alpha Team Component"), components(parse(text("t.xml"))));
	}

	@Test
	void exportFormatKeepsTheDocumentAndMakesItReadable() throws Exception {
		// The unformatted export is the reference that the formatted one must match node for node.
		assertNull(export("${login} processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"plain.xml\"", "").failure);
		AntHarness.Run r = export("${login} processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\""
			+ " exportFormat=\"true\" exportLog=\"true\"", "");
		assertNull(r.failure);
		String xml = text("c.xml");
		Document formatted = parse(xml);
		assertEquals(structure(parse(text("plain.xml"))), structure(formatted));
		assertEquals(List.of("Core Component", "UI Component"), components(formatted));

		// The split accepts either line ending.
		String[] lines = xml.split("\r?\n");
		assertTrue(lines[0].startsWith("<?xml") && lines[0].endsWith("?>"), lines[0]);
		int at = -1;
		for (int i = 0; i < lines.length && at < 0; i++) {
			if (lines[i].trim().equals("<xt:createComponents")) at = i;
		}
		assertTrue(at > 0, xml);
		// The formatted output puts each of the four attributes of createComponents on its own
		// line after the opening tag line; the fourth may close the tag.
		assertTrue(lines[at + 1].trim().matches("[A-Za-z]+=\"\\$\\{[A-Za-z]+\\}\""), lines[at + 1]);
		assertTrue(lines[at + 2].trim().matches("[A-Za-z]+=\"\\$\\{[A-Za-z]+\\}\""), lines[at + 2]);
		assertTrue(lines[at + 3].trim().matches("[A-Za-z]+=\"\\$\\{[A-Za-z]+\\}\""), lines[at + 3]);
		assertTrue(lines[at + 4].trim().matches("[A-Za-z]+=\"\\$\\{[A-Za-z]+\\}\"/?>"), lines[at + 4]);
		// Each comment starts a line, and the node after it starts the next one.
		int comments = 0;
		for (String line : lines) {
			if (line.contains("<!--")) {
				comments++;
				assertTrue(line.trim().startsWith("<!--"), line);
			}
			if (line.contains("-->")) assertTrue(line.trim().endsWith("-->"), line);
		}
		// The export holds four comments, and each one begins and ends its own line.
		assertEquals(4, comments);
		// exportLog echoes the document to standard output.
		assertTrue(r.out.contains(xml.trim()), r.out);
	}

	@Test
	void blankInputsFailBeforeLoginAndUnknownNameFails() throws Exception {
		// The address names a file that does not exist, so only a run that passes the input checks
		// can reach it. processAreaName is given empty, while exportFile is a single space, so
		// whitespace-only input counts as blank too.
		String nowhere = "repositoryAddress=\"${dir}/nowhere.xml\" userId=\"alice\" password=\"alicepw\" ";
		AntHarness.Run r = export(nowhere + "processAreaName=\"\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertEquals("The processAreaName attribute is required.", r.failure.getMessage());
		r = export(nowhere + "processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\" \"", "");
		assertEquals("The exportFile attribute is required.", r.failure.getMessage());
		r = export(nowhere + "processAreaName=\"Alpha\" exportFolder=\"\" exportFile=\"c.xml\"", "");
		assertEquals("The exportFolder attribute is required.", r.failure.getMessage());
		// With every input given, the same address fails at the server: the checks above came first.
		r = export(nowhere + "processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertTrue(r.failure.getMessage().contains("nowhere.xml"), r.failure.getMessage());

		r = export("${login} processAreaName=\"Gamma\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertEquals("The process area Gamma cannot be found.", r.failure.getMessage());
		// None of these failing runs created the export folder.
		assertFalse(Files.exists(dir.resolve("out")));
	}

	@Test
	void verboseTracesAndTimesOnlyWhenOn() throws Exception {
		// verbose prints trace and timer lines to standard output, where the harness captures
		// them. The password setter is traced masked, and the real password appears nowhere.
		AntHarness.Run r = export("verbose=\"true\" ${login} processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertNull(r.failure);
		assertTrue(r.out.contains("[trace] ExportComponentsTask.execute enter"), r.out);
		assertTrue(r.out.contains("[trace] ExportComponentsTask.execute leave"), r.out);
		assertTrue(r.out.contains("[trace] CCMProcessArea.getProcessAreaHandle enter"), r.out);
		assertTrue(r.out.contains("[trace] ExportComponentsTask.setProcessAreaName inout \"Alpha\""), r.out);
		assertTrue(r.out.contains("[timer] Step: ExportComponentsTask begin +"), r.out);
		assertTrue(r.out.contains("[timer] Step: ExportComponentsTask end +"), r.out);
		// The password is not traced.
		assertTrue(r.out.contains("[trace] ExportComponentsTask.setPassword inout ********"), r.out);
		assertFalse(r.out.contains("alicepw"), r.out);

		// Without verbose, none of the tagged debug output appears.
		r = export("${login} processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertNull(r.failure);
		assertFalse(r.out.contains("[trace]") || r.out.contains("[timer]") || r.out.contains("[debug]")
			|| r.out.contains("[items]"), r.out);
	}

	@Test
	void wrongPasswordFailsOrOnlyLogsWithFailOnErrorFalse() throws Exception {
		String wrong = "repositoryAddress=\"${repositoryAddress}\" userId=\"alice\" password=\"wrong\" "
			+ "processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"";
		// The echo in after shows whether the target went on: a failing task stops it.
		AntHarness.Run r = export(wrong, "<echo message=\"after the task\"/>");
		assertNotNull(r.failure);
		assertTrue(r.failure.getMessage().startsWith("Login failed: wrong password for alice"), r.failure.getMessage());
		assertFalse(r.log.contains("after the task"), r.log);

		// With failOnError false, the login error goes only to the log, the echo still runs, and
		// nothing is exported.
		r = export(wrong + " failOnError=\"false\"", "<echo message=\"after the task\"/>");
		assertNull(r.failure);
		assertTrue(r.log.contains("Login failed: wrong password for alice"), r.log);
		assertTrue(r.log.contains("[echo] after the task"), r.log);
		assertFalse(Files.exists(dir.resolve("out")));
	}

	@Test
	void passwordFileLogsInInPlaceOfThePassword() throws Exception {
		// The login succeeds even though the password attribute is wrong, so the password comes
		// from the first line of the file. The second line is not used.
		Files.writeString(dir.resolve("pw.txt"), "alicepw\nnot the password\n", StandardCharsets.UTF_8);
		AntHarness.Run r = export("repositoryAddress=\"${repositoryAddress}\" userId=\"alice\" password=\"wrong\" "
			+ "passwordFile=\"${dir}/pw.txt\" processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"c.xml\"", "");
		assertNull(r.failure);
		assertEquals(List.of("Core Component", "UI Component"), components(parse(text("c.xml"))));

		// A missing password file fails with a message naming the resolved path.
		r = export("repositoryAddress=\"${repositoryAddress}\" userId=\"alice\" passwordFile=\"${dir}/none.txt\" "
			+ "processAreaName=\"Alpha\" exportFolder=\"${dir}/out\" exportFile=\"d.xml\"", "");
		assertEquals("The file " + dir.resolve("none.txt") + " cannot be opened.", r.failure.getMessage());
	}
}
