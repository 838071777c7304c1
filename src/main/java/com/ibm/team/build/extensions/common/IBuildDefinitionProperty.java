package com.ibm.team.build.extensions.common;

import com.ibm.team.build.extensions.common.debug.IDebugger;

import java.util.Map;

/**
 * A property nested in a build element, such as a build result criterion, that names a property of
 * a build definition. The caller of the library supplies the implementations; the element that
 * holds them hands on its debugger and has them validated.
 */
public interface IBuildDefinitionProperty {

	/**
	 * Hands on the debugger of the element that holds this property.
	 *
	 * @param dbg The debugger.
	 */
	void setDebugger(IDebugger dbg);

	/**
	 * Checks the name of this property.
	 *
	 * @param definitionProperties The properties of the build definition, or <code>null</code>
	 *            when none are at hand.
	 * @return <code>true</code> when the name is valid.
	 */
	boolean validateName(Map<String, String> definitionProperties);

	/**
	 * Checks the value of this property.
	 *
	 * @param definitionProperties The properties of the build definition, or <code>null</code>
	 *            when none are at hand.
	 * @return <code>true</code> when the value is valid.
	 */
	boolean validateValue(Map<String, String> definitionProperties);
}
