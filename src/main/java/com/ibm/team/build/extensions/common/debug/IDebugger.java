package com.ibm.team.build.extensions.common.debug;

/**
 * The switches that decide which diagnostic output the tasks and types write. A task creates one
 * debugger and hands it to the nested elements it creates, so that one setting governs the
 * output of all of them.
 */
public interface IDebugger {

	/**
	 * Answers whether any kind of diagnostic output is on. Callers use it to decide whether to
	 * compute a method name before they trace.
	 *
	 * @return <code>true</code> when at least one of the other switches is on.
	 */
	boolean isOn();

	/**
	 * Answers whether the entry to and exit from methods, and the values handed to setters, are
	 * traced.
	 *
	 * @return <code>true</code> when tracing is on.
	 */
	boolean isTrace();

	/**
	 * Answers whether named debug values are written.
	 *
	 * @return <code>true</code> when debug output is on.
	 */
	boolean isDebug();

	/**
	 * Answers whether each item a task processes is written.
	 *
	 * @return <code>true</code> when item output is on.
	 */
	boolean isItems();

	/**
	 * Answers whether the time spent in each step of a task is written.
	 *
	 * @return <code>true</code> when the timer is on.
	 */
	boolean isTimerOn();
}
