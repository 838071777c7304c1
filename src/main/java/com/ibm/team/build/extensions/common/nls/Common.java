package com.ibm.team.build.extensions.common.nls;

/**
 * The English messages shared by the tasks and types. A message with <code>{0}</code> or
 * <code>{1}</code> is completed with <code>NLS.bind</code>; the comment of each constant tells what
 * is bound. The messages hold no apostrophes, so that a binder in the style of
 * <code>java.text.MessageFormat</code> prints them unchanged.
 */
public final class Common {

	/**
	 * There are no instances. Every message is a compile-time constant, so callers copy its text
	 * in when compiled and must be recompiled to see a change. The messages avoid apostrophes
	 * because a MessageFormat-style binder treats a single quote as an escape and would drop it
	 * along with any placeholder it encloses. The two timing steps already start with Step: and go
	 * to Statistics.logTiming directly. Passing them through Statistics.getStep would print Step:
	 * Step: Initialize.
	 */
	private Common() {
	}

	/* Attribute names, bound into COMMON_REQUIRED_ATTRIBUTE. */

	/** The name of the <code>name</code> attribute. */
	public static final String COMMON_ATTRIBUTE_NAME = "name";

	/** The name of the <code>property</code> attribute. */
	public static final String COMMON_ATTRIBUTE_PROPERTY = "property";

	/** The name of the <code>value</code> attribute. */
	public static final String COMMON_ATTRIBUTE_VALUE = "value";

	/* Exceptions. */

	/** {0}: the name of the file being written. */
	public static final String COMMON_EXCEPTION_FILE_EXCEPTION = "An error occurred while writing the file {0}.";

	/** {0}: the name of the file being written. */
	public static final String COMMON_EXCEPTION_FILE_IOEXCEPTION = "An I/O error occurred while writing the file {0}.";

	/** {0}: the name of the file. */
	public static final String COMMON_EXCEPTION_FILE_NOT_FOUND = "The file {0} cannot be opened.";

	/** {0}: the simple name of the class in which the error occurred. */
	public static final String COMMON_EXCEPTION_GENERAL = "An unexpected error occurred in {0}.";

	/** {0}: the name of the file the XML document is for. */
	public static final String COMMON_EXCEPTION_SAX_PARSE = "The XML document for the file {0} cannot be created.";

	/** {0}: the id of the work item. */
	public static final String COMMON_EXCEPTION_WORKITEMSAVE = "The work item {0} cannot be saved.";

	/* Values that are not valid. */

	/** {0}: the id of the source attribute; {1}: the id of the target attribute. */
	public static final String COMMON_INVALID_ATTRIBUTE_MISMATCH = "The attributes {0} and {1} are not of the same type.";

	/** {0}: the position (from 1) of the build property. */
	public static final String COMMON_INVALID_BUILDPROPERTY = "The build property {0} has a name or a value that is not valid.";

	/** {0}: the build state given. */
	public static final String COMMON_INVALID_BUILDSTATE = "The build state {0} is not valid.";

	/** {0}: the build status given. */
	public static final String COMMON_INVALID_BUILDSTATUS = "The build status {0} is not valid.";

	/** {0}: the duration given. */
	public static final String COMMON_INVALID_DURATION = "The duration {0} is not valid.";

	/** {0}: the text given. */
	public static final String COMMON_INVALID_INTEGER = "The value {0} is not a valid integer.";

	/** {0}: the id of the attribute. */
	public static final String COMMON_INVALID_WORKITEM_ATTRIBUTE = "The work item attribute {0} is not defined in the project area.";

	/** {0}: the attribute name given. */
	public static final String COMMON_INVALID_WORKITEM_ATTRIBUTENAME = "The work item attribute name {0} is not valid.";

	/** {0}: the type of the attribute. */
	public static final String COMMON_INVALID_WORKITEM_ATTRIBUTETYPE = "The work item attribute type {0} is not supported.";

	/* File errors. */

	/** {0}: the file. */
	public static final String COMMON_IOERROR_CREATE = "The file {0} cannot be created.";

	/** {0}: the folder. */
	public static final String COMMON_IOERROR_MKDIRS = "The folder {0} cannot be created.";

	/** {0}: the file. */
	public static final String COMMON_IOERROR_WRITE = "The file {0} cannot be written.";

	/* Things that are not there. */

	/** {0}: the id of the attribute; {1}: the id of the work item. */
	public static final String COMMON_NOTDEFINED_WORKITEM_ATTRIBUTE = "The attribute {0} is not defined for the work item {1}.";

	/** {0}: the name of the process area. */
	public static final String COMMON_NOTFOUND_PROCESSAREA = "The process area {0} cannot be found.";

	/** {0}: the id of the work item. */
	public static final String COMMON_NOTFOUND_WORKITEM = "The work item {0} cannot be found.";

	/** {0}: the attribute name. */
	public static final String COMMON_NOTFOUND_WORKITEM_ATTRIBUTENAME = "The work item attribute name {0} is not handled.";

	/* Required attributes and elements. */

	/** The attachmentFile attribute is missing. */
	public static final String COMMON_REQUIRED_ATTACHMENTFILE = "The attachmentFile attribute is required.";

	/** The attachmentId attribute is missing. */
	public static final String COMMON_REQUIRED_ATTACHMENTID = "The attachmentId attribute is required.";

	/** {0}: the name of the attribute, such as COMMON_ATTRIBUTE_NAME. */
	public static final String COMMON_REQUIRED_ATTRIBUTE = "The {0} attribute is required.";

	/** The custom attribute is missing. */
	public static final String COMMON_REQUIRED_CUSTOMATTRIBUTE = "The custom attribute is required.";

	/** The exportFile attribute is missing. */
	public static final String COMMON_REQUIRED_EXPORT_FILE = "The exportFile attribute is required.";

	/** The exportFolder attribute is missing. */
	public static final String COMMON_REQUIRED_EXPORT_FOLDER = "The exportFolder attribute is required.";

	/** The task has no fetchworkitem element. */
	public static final String COMMON_REQUIRED_FETCHELEMENT = "At least one fetchworkitem element is required.";

	/** The processAreaName attribute is missing. */
	public static final String COMMON_REQUIRED_PROCESSAREANAME = "The processAreaName attribute is required.";

	/** The task has no valueworkitem element. */
	public static final String COMMON_REQUIRED_VALUEELEMENT = "At least one valueworkitem element is required.";

	/** The workItemId attribute is missing. */
	public static final String COMMON_REQUIRED_WORKITEM_ID = "The workItemId attribute is required.";

	/** The fromWorkItemId attribute is missing. */
	public static final String COMMON_REQUIRED_WORKITEM_ID_FROM = "The fromWorkItemId attribute is required.";

	/** The toWorkItemId attribute is missing. */
	public static final String COMMON_REQUIRED_WORKITEM_ID_TO = "The toWorkItemId attribute is required.";

	/* Names of timing steps. */

	/** The step that starts the work of a task. */
	public static final String COMMON_TIMING_SIMPLE_INIT = "Step: Initialize";

	/** The step that ends the work of a task. */
	public static final String COMMON_TIMING_SIMPLE_TERM = "Step: Terminate";
}
