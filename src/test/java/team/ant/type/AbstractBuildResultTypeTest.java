/*
 * Exercises AbstractBuildResultType through a minimal subclass, in the way its caller uses it. The
 * state and status setters parse enum constant names, and the duration setters store the current
 * time minus the parsed duration. validate checks every property added with add. Bad input throws
 * TeamRepositoryException with an exact message and keeps the value stored earlier. assertAgo
 * brackets each duration setter between two clock readings, because the stored value depends on
 * when the setter ran.
 */
package team.ant.type;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.build.common.model.BuildState;
import com.ibm.team.build.common.model.BuildStatus;
import com.ibm.team.build.common.model.IBuildRequest;
import com.ibm.team.build.common.model.IBuildResult;
import com.ibm.team.build.extensions.common.IBuildDefinitionProperty;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.internal.common.model.dto.IBuildResultRecord;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Map;
import java.util.function.LongSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Job 6: the build result criteria, called as their caller would, with its own subclass and
 * build definition properties.
 */
class AbstractBuildResultTypeTest {

	private static final long HOUR = 60L * 60L * 1000L;
	/**
	 * 24 hours, or 86400000 ms.
	 */
	private static final long DAY = 24L * HOUR;

	/** The caller's subclass. */
	private static final class Criteria extends AbstractBuildResultType {
		/**
		 * Passes a fixed name and the test's debugger to the base constructor.
		 */
		Criteria(IDebugger dbg) {
			super("criteria", dbg);
		}

		@Override
		public boolean isEligible(IBuildResult buildResult, IBuildResultRecord resultRecord, IBuildRequest buildRequest) {
			return false;
		}

		/**
		 * Lets the tests call validate directly.
		 */
		void check() throws TeamRepositoryException {
			validate();
		}
	}

	/** The caller's property, with fixed answers. */
	private static final class Property implements IBuildDefinitionProperty {
		/**
		 * Fixed results returned by validateName and validateValue, so a test can choose which
		 * property is invalid.
		 */
		final boolean name;
		final boolean value;
		/**
		 * Records the debugger handed over through setDebugger, so the test can check that add
		 * passed it on.
		 */
		IDebugger dbg;

		Property(boolean name, boolean value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public void setDebugger(IDebugger dbg) {
			this.dbg = dbg;
		}

		@Override
		public boolean validateName(Map<String, String> definitionProperties) {
			return name;
		}

		@Override
		public boolean validateValue(Map<String, String> definitionProperties) {
			return value;
		}
	}

	/**
	 * JUnit creates a new test instance for each method, so every test gets its own Debugger.
	 */
	private final Debugger dbg = new Debugger();

	private static void fails(String message, Executable call) {
		// assertThrows returns the thrown exception, which lets its message be compared exactly.
		assertEquals(message, assertThrows(TeamRepositoryException.class, call).getMessage());
	}

	/** Sets a duration and checks that now minus the duration was stored. */
	private static void assertAgo(long millis, Executable set, LongSupplier stored) throws Throwable {
		long before = System.currentTimeMillis();
		set.execute();
		long after = System.currentTimeMillis();
		long value = stored.getAsLong();
		// The setter read the clock somewhere between before and after, so the stored value must
		// lie between before minus millis and after minus millis. For "2d", millis is 172800000.
		assertTrue(value >= before - millis && value <= after - millis,
			"expected now - " + millis + " ms, got " + (before - value) + " ms before now");
	}

	@Test
	void buildStateAndStatusParseTheirNames() throws Exception {
		Criteria criteria = new Criteria(dbg);
		// A new instance has neither a state nor a status until the setters are called.
		assertFalse(criteria.hasBuildState() || criteria.hasBuildStatus());
		criteria.setBuildState("COMPLETED");
		criteria.setBuildStatus("ERROR");
		assertTrue(criteria.hasBuildState() && criteria.hasBuildStatus());
		assertEquals(BuildState.COMPLETED, criteria.getBuildState());
		assertEquals(BuildStatus.ERROR, criteria.getBuildStatus());

		// Names must match the enum constants exactly, so lowercase completed fails even though
		// COMPLETED parses. The values checked next show that the failed calls left the earlier
		// ones unchanged.
		fails("The build state completed is not valid.", () -> criteria.setBuildState("completed"));
		fails("The build status FAILED is not valid.", () -> criteria.setBuildStatus("FAILED"));
		assertEquals(BuildState.COMPLETED, criteria.getBuildState());
		assertEquals(BuildStatus.ERROR, criteria.getBuildStatus());
	}

	@Test
	void durationsBecomeNowMinusTheDuration() throws Throwable {
		Criteria criteria = new Criteria(dbg);
		assertFalse(criteria.hasCompleted() || criteria.hasStartTime());
		assertAgo(2 * DAY, () -> criteria.setCompleted("2d"), criteria::getCompleted);
		// A week counts as 7 days of 24 hours, so "1w 3h" is 604800000 + 10800000 = 615600000 ms.
		assertAgo(7 * DAY + 3 * HOUR, () -> criteria.setStartTime("1w 3h"), criteria::getStartTime);
		long completed = criteria.getCompleted();
		long startTime = criteria.getStartTime();

		fails("The duration 2x is not valid.", () -> criteria.setCompleted("2x"));
		// The empty text is inserted into the message, which is why two spaces appear after
		// "duration".
		fails("The duration  is not valid.", () -> criteria.setStartTime(""));
		assertEquals(completed, criteria.getCompleted());
		assertEquals(startTime, criteria.getStartTime());
	}

	@Test
	void addHandsOnTheDebuggerAndValidateNamesTheFailingProperty() throws Exception {
		Criteria criteria = new Criteria(dbg);
		Property first = new Property(true, true);
		criteria.add(first);
		criteria.add(new Property(true, true));
		// add hands the container's debugger to each property as it is added.
		assertSame(dbg, first.dbg);
		assertDoesNotThrow(criteria::check);

		criteria.add(new Property(false, true));
		// Properties are numbered from 1 in the order they were added, so the third one added,
		// with a bad name, is reported as 3.
		fails("The build property 3 has a name or a value that is not valid.", criteria::check);

		Criteria values = new Criteria(dbg);
		values.add(new Property(true, true));
		values.add(new Property(true, false));
		values.add(new Property(true, true));
		// A bad value gives the same message as a bad name, here naming the second property.
		fails("The build property 2 has a name or a value that is not valid.", values::check);
	}
}
