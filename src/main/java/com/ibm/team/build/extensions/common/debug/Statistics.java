package com.ibm.team.build.extensions.common.debug;

/**
 * Writes the time a task spends between the steps it names. Each thread keeps the moment of its
 * last timing line, so a line tells the milliseconds since the previous line of the same thread
 * (0 for the first one). A line reads <code>[timer] Step: Get the work item +12 ms</code>.
 */
public final class Statistics {

	private static final String STEP = "Step: ";
	private static final String TIMER = "[timer] ";

	/**
	 * The moment, in nanoseconds, of the last timing line written by each thread.
	 */
	private static final ThreadLocal<Long> lastTiming = new ThreadLocal<Long>();

	private Statistics() {
	}

	/**
	 * Answers the name of a step, as it is written in a timing line.
	 *
	 * @param name The name of the step.
	 * @return <code>Step: </code> followed by the name.
	 */
	public static String getStep(String name) {
		// Do not pass a name that already starts with Step: here, or the prefix is doubled.
		return STEP + name;
	}

	/**
	 * Writes a timing line for a step that starts now, with the milliseconds since the previous
	 * timing line of this thread, when the timer of the debugger is on.
	 *
	 * @param step The step, usually from {@link #getStep(String)}.
	 * @param dbg The debugger whose timer switch decides.
	 */
	public static void logTiming(String step, IDebugger dbg) {
		// While the timer is off, no moment is stored. A later line counts from the last line
		// written while it was on.
		if (dbg == null || !dbg.isTimerOn()) {
			return;
		}
		long now = System.nanoTime();
		Long last = lastTiming.get();
		// Integer division truncates, e.g. a gap of 12,900,000 ns prints +12 ms. The first line of
		// a thread prints +0 ms.
		long elapsed = (last == null) ? 0L : (now - last.longValue()) / 1000000L;
		// The moment is stored before printing, so the print itself counts toward the next step.
		lastTiming.set(Long.valueOf(now));
		System.out.println(TIMER + step + " +" + elapsed + " ms");
	}
}
