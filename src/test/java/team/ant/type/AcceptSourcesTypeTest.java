package team.ant.type;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.build.extensions.client.util.CCMProcessArea;
import com.ibm.team.build.extensions.client.util.SCMComponent;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.Project;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.ant.AntHarness;

/**
 * Job 5: the accept source types, filled as their caller fills them (debugger first, each element
 * added before its setters run), validated, and mapping component names to the handles of the
 * components of process area Alpha in the test data.
 */
class AcceptSourcesTypeTest {

	private final Project project = new Project();
	private final IDebugger dbg = new Debugger();

	@TempDir
	Path dir;

	/** A container with the debugger set first, as the caller does. */
	private AcceptSourcesType sources() {
		// The debugger is set before any source is added, as the caller does.
		AcceptSourcesType sources = new AcceptSourcesType(project);
		sources.setDebugger(dbg);
		return sources;
	}

	/**
	 * Adds a source; a null name leaves setName uncalled. Null components: no components element;
	 * otherwise one component element per name (a null name leaves its setName uncalled).
	 */
	private AcceptSourceType source(AcceptSourcesType sources, String name, String... components) throws TeamRepositoryException {
		AcceptSourceType source = new AcceptSourceType(project);
		// The source is added before setName runs, so each setter runs on an element already in
		// its container.
		sources.add(source);
		if (name != null) source.setName(name);
		if (components != null) {
			ComponentsType element = new ComponentsType(project);
			source.add(element);
			for (String componentName : components) {
				ComponentType component = new ComponentType(project);
				element.add(component);
				if (componentName != null) component.setName(componentName);
			}
		}
		return source;
	}

	private static void invalid(String message, AcceptSourcesType sources) {
		TeamRepositoryException e = assertThrows(TeamRepositoryException.class, sources::isValid);
		assertEquals(message, e.getMessage());
	}

	/** The caller's map: the names of the components of Alpha to their handles, from the stand-in. */
	private Map<String, IComponentHandle> alphaComponents() throws Exception {
		ITeamRepository repo = TeamPlatform.getTeamRepository(AntHarness.data(dir).toString());
		NullProgressMonitor monitor = new NullProgressMonitor();
		repo.login("alice", "alicepw", monitor);
		IProcessAreaHandle alpha = CCMProcessArea.getProcessAreaHandle(repo, "Alpha", monitor, dbg);
		Map<String, IComponentHandle> map = new LinkedHashMap<String, IComponentHandle>();
		// The map keeps the order in which getComponents returns the components, and the assertion
		// below depends on that order.
		for (IComponent component : SCMComponent.getComponents(repo, alpha, monitor, dbg))
			map.put(component.getName(), component);
		assertEquals(List.of("Core Component", "UI Component"), List.copyOf(map.keySet()));
		return map;
	}

	@Test
	void namedSourcesAreValidAndMapComponentNamesToHandles() throws Exception {
		Map<String, IComponentHandle> map = alphaComponents();
		AcceptSourcesType sources = sources();
		// Names keep their order. A name missing from the map gives null at its place rather than
		// being dropped.
		AcceptSourceType first = source(sources, "Stream A", "UI Component", "Beta Component", "Core Component");
		// The cast passes a null array, which means no components element. (String) null instead
		// passes one component with no name.
		AcceptSourceType second = source(sources, "Stream B", (String[]) null);
		// With no names this adds an empty components element, which, like no element at all,
		// gives an empty list.
		AcceptSourceType third = source(sources, "Stream C");
		assertTrue(sources.isValid());

		List<IComponentHandle> handles = first.getComponents(map);
		assertAll(() -> assertEquals(3, handles.size()),
			() -> assertSame(map.get("UI Component"), handles.get(0)),
			() -> assertNotNull(handles.get(0)),
			// Beta Component belongs to project area Beta, so it is not in the map.
			() -> assertNull(handles.get(1)),
			() -> assertSame(map.get("Core Component"), handles.get(2)),
			() -> assertEquals("Core Component", ((IComponent) handles.get(2)).getName()));
		assertEquals(List.of(), second.getComponents(map));
		assertEquals(List.of(), third.getComponents(map));
	}

	@Test
	void blankNamesFailAtTheFirstInvalidElement() throws Exception {
		String source = "The name attribute of an acceptSource element is required.";
		String component = "The name attribute of a component element is required.";
		AcceptSourcesType s1 = sources();
		source(s1, "Stream A", "Core Component");
		// A name of only whitespace counts as missing.
		source(s1, "  ", "Core Component");
		invalid(source, s1);

		AcceptSourcesType s2 = sources();
		source(s2, null, (String[]) null);
		invalid(source, s2);

		AcceptSourcesType s3 = sources();
		source(s3, "Stream A", "Core Component", " ", "UI Component");
		invalid(component, s3);

		AcceptSourcesType s4 = sources();
		source(s4, "Stream A", "Core Component", (String) null);
		invalid(component, s4);

		// In order: a bad component of the first source before a bad name of the second, and back.
		AcceptSourcesType s5 = sources();
		source(s5, "Stream A", "");
		source(s5, "");
		invalid(component, s5);

		AcceptSourcesType s6 = sources();
		// A lone tab is blank too, and it is reported before the bad component of the later
		// source.
		source(s6, "\t");
		source(s6, "Stream B", "");
		invalid(source, s6);
	}
}
