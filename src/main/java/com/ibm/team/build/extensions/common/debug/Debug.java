package com.ibm.team.build.extensions.common.debug;

/**
 * Writes diagnostic lines to standard output (which Ant hands on to its log while a task runs).
 * Each line starts with its kind in brackets and names the class and, when known, the method:
 * <ul>
 * <li><code>[trace] GetWorkItemTask.doProcess enter</code></li>
 * <li><code>[trace] GetWorkItemTask.doProcess leave</code></li>
 * <li><code>[trace] GetWorkItemTask.setWorkItemId inout "12"</code></li>
 * <li><code>[debug] GetWorkItemTask.doProcess action=...</code></li>
 * <li><code>[items] GetWorkItemTask.doProcess workitem=workitemSummary</code></li>
 * </ul>
 * Each method checks the matching switch of the debugger itself, so a call made without a prior
 * check writes nothing while the switch is off. A <code>null</code> debugger writes nothing.
 */
public final class Debug {

	/**
	 * Each prefix ends in a space, which separates the kind from the location.
	 */
	private static final String TRACE = "[trace] ";
	private static final String DEBUG = "[debug] ";
	private static final String ITEMS = "[items] ";

	private Debug() {
	}

	/**
	 * Traces the entry to a class, when no method name is at hand.
	 *
	 * @param dbg The debugger whose trace switch decides.
	 * @param simpleName The simple name of the tracing class.
	 */
	public static void enter(IDebugger dbg, String simpleName) {
		// With a null method name, the line shows the class name alone.
		enter(dbg, simpleName, null);
	}

	/**
	 * Traces the entry to a method.
	 *
	 * @param dbg The debugger whose trace switch decides.
	 * @param simpleName The simple name of the tracing class.
	 * @param mnm The name of the method; may be <code>null</code>.
	 */
	public static void enter(IDebugger dbg, String simpleName, String mnm) {
		// This repeats the caller's check, so an unchecked call writes nothing while tracing is
		// off. A null dbg also writes nothing.
		if (isTrace(dbg)) {
			write(TRACE + where(simpleName, mnm) + " enter");
		}
	}

	/**
	 * Traces the exit from a class, when no method name is at hand.
	 *
	 * @param dbg The debugger whose trace switch decides.
	 * @param simpleName The simple name of the tracing class.
	 */
	public static void leave(IDebugger dbg, String simpleName) {
		leave(dbg, simpleName, null);
	}

	/**
	 * Traces the exit from a method.
	 *
	 * @param dbg The debugger whose trace switch decides.
	 * @param simpleName The simple name of the tracing class.
	 * @param mnm The name of the method; may be <code>null</code>.
	 */
	public static void leave(IDebugger dbg, String simpleName, String mnm) {
		if (isTrace(dbg)) {
			write(TRACE + where(simpleName, mnm) + " leave");
		}
	}

	/**
	 * Traces a method that is entered and left at once, such as a setter, with the value it
	 * handles.
	 *
	 * @param dbg The debugger whose trace switch decides.
	 * @param simpleName The simple name of the tracing class.
	 * @param mnm The name of the method; may be <code>null</code>.
	 * @param value The printable value, usually from {@link LogString#valueOf(Object)}.
	 */
	public static void inout(IDebugger dbg, String simpleName, String mnm, String value) {
		if (isTrace(dbg)) {
			// The value is printed as given. Callers quote text by passing it through LogString
			// first.
			write(TRACE + where(simpleName, mnm) + " inout " + value);
		}
	}

	/**
	 * Writes a named debug value.
	 *
	 * @param dbg The debugger whose debug switch decides.
	 * @param simpleName The simple name of the writing class.
	 * @param mnm The name of the method; may be <code>null</code>.
	 * @param key The name of the value.
	 * @param value The value.
	 */
	public static void debug(IDebugger dbg, String simpleName, String mnm, String key, String value) {
		// The null check comes first, so a null debugger writes nothing instead of failing.
		if (dbg != null && dbg.isDebug()) {
			// E.g. [debug] CCMWorkItem.getWorkItemHandle workItem=12 found.
			write(DEBUG + where(simpleName, mnm) + " " + key + "=" + value);
		}
	}

	/**
	 * Writes a named item that a task processes.
	 *
	 * @param dbg The debugger whose item switch decides.
	 * @param simpleName The simple name of the writing class.
	 * @param mnm The name of the method; may be <code>null</code>.
	 * @param key The name of the item.
	 * @param value The item.
	 */
	public static void items(IDebugger dbg, String simpleName, String mnm, String key, String value) {
		// Same null rule as debug, but governed by the item switch.
		if (dbg != null && dbg.isItems()) {
			write(ITEMS + where(simpleName, mnm) + " " + key + "=" + value);
		}
	}

	private static boolean isTrace(IDebugger dbg) {
		return dbg != null && dbg.isTrace();
	}

	private static String where(String simpleName, String mnm) {
		// With mnm null, this prints the simple name alone, and a null simple name prints as null.
		// Otherwise it prints e.g. CCMAttribute.getPriority.
		return (mnm == null) ? String.valueOf(simpleName) : simpleName + "." + mnm;
	}

	private static void write(String line) {
		// Lines go to standard output one println each, so concurrent threads may interleave whole
		// lines.
		System.out.println(line);
	}
}
