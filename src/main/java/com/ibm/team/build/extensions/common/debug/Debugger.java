package com.ibm.team.build.extensions.common.debug;

/**
 * The debugger a task creates for itself. Every switch is off until {@link #setVerbose(boolean)}
 * turns them all on together.
 */
public class Debugger implements IDebugger {

	private boolean trace;
	private boolean debug;
	private boolean items;
	private boolean timer;

	/**
	 * Creates a debugger with every switch off.
	 */
	public Debugger() {
		super();
	}

	/**
	 * Turns every switch on or off.
	 *
	 * @param verbose <code>true</code> to turn tracing, debug output, item output and the timer
	 *            on; <code>false</code> to turn them all off.
	 */
	public void setVerbose(boolean verbose) {
		// All four switches are set together, so after setVerbose each one equals isOn.
		trace = verbose;
		debug = verbose;
		items = verbose;
		timer = verbose;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isOn() {
		// This is true if any single switch is on, which is what callers test before building a
		// method name.
		return trace || debug || items || timer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTrace() {
		return trace;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDebug() {
		return debug;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isItems() {
		return items;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTimerOn() {
		// This switch is read by Statistics.logTiming.
		return timer;
	}
}
