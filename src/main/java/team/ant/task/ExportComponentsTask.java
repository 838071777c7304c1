/*
 * Reads the components of one named process area from the team repository and writes them out as
 * an Ant build file that recreates them with the toolkit's createComponents task. doProcess checks
 * the three required properties, looks up the process area and its components, and calls
 * createDocument to build the project skeleton. It then appends one xt:component element per
 * component under the task element and calls finishDocument, which adds the default target and
 * serializes the result. The document and task node are held in fields between these steps. The
 * serialized string is optionally reformatted, optionally printed, and written as UTF-8 into the
 * export folder.
 */
package team.ant.task;

import com.ibm.team.build.extensions.client.util.CCMProcessArea;
import com.ibm.team.build.extensions.client.util.SCMComponent;
import com.ibm.team.build.extensions.common.TransformerKeys;
import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.build.extensions.toolkit.ant.AbstractExtensionsTeamTask;
import com.ibm.team.build.extensions.toolkit.internal.utilities.util.IItemExportConstants;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.scm.common.IComponent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportComponentsTask extends AbstractExtensionsTeamTask {

	/**
	 * The DOM being built; it is assigned in doProcess from createDocument's result, so it is null
	 * until doProcess runs.
	 */
	private Document document;
	/**
	 * The createComponents task element that receives one child per exported component.
	 */
	private Node taskNode;
	private String exportFile;
	private String exportFolder;
	private String processAreaName;
	/**
	 * When true, the serialized string is passed through the TransformerUtil formatting steps
	 * before it is logged or written; it defaults to false.
	 */
	private boolean exportFormat;
	/**
	 * When true, the final XML is also printed to standard output; it defaults to false.
	 */
	private boolean exportLog;
	

	@Override
	protected void doProcess() throws TeamRepositoryException {

		Debug.enter(dbg, simpleName);
		// The checks run in this order, so if all three properties are blank, the error reports
		// the missing process area name.
		if (!Verification.isNonBlank(processAreaName)) {
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_PROCESSAREANAME);
		}
		if (!Verification.isNonBlank(exportFile)) {
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_EXPORT_FILE);
		}
		if (!Verification.isNonBlank(exportFolder)) {
			throw new TeamRepositoryException(Common.COMMON_REQUIRED_EXPORT_FOLDER);
		}
		ITeamRepository repository = getTeamRepository();
		IProcessAreaHandle processAreaHandle = CCMProcessArea.getProcessAreaHandle(repository, processAreaName, monitor, dbg);
		List<IComponent> components = SCMComponent.getComponents(repository, processAreaHandle, monitor, dbg);
		// create document
		XMLDocument xmlDocument = createDocument();
		document = xmlDocument.document;
		taskNode = xmlDocument.taskElement;
		// foreach
		for (IComponent component : components) {
			// The namespace URI plus the xt prefix give the qualified name xt:component, matching
			// the xmlns:xt declaration that createDocument puts on the project element.
			Element element = document.createElementNS("antlib:com.ibm.team.build.extensions.toolkit", "component");
			element.setPrefix("xt");
			// For example, components Core and Docs, in that list order, yield two children,
			// name="Core" and then name="Docs". With an empty list the task element has no
			// children, but the file is still written.
			element.setAttribute("name", component.getName());
			taskNode.appendChild(element);
		}
		// finish document
		finishDocument(document, xmlDocument.projectElement);
		Debug.leave(dbg, simpleName);

	}

	/**
	 * Create document
	 * 
	 * @return the document with its project, target and task elements
	 */
	private final XMLDocument createDocument() throws TeamRepositoryException 

	{
		// The anonymous Mnm subclass is built only when debugging is on, so tracing adds no cost
		// otherwise.
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);

		Document document = null;
		XMLDocument xmlDocument = new XMLDocument();
		try {
			DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for the createElementNS and createAttributeNS calls
			// below to attach namespaces.
			documentFactory.setNamespaceAware(true);
			document = documentFactory.newDocumentBuilder().newDocument();
			Comment copyright = document.createComment(
					"\n\tLicensed Materials - Property of Example Company\n\t(c) Copyright Example Company 2021. All Rights Reserved.\n\n\tNote to U.S. Government Users Restricted Rights:\n\tUse, duplication or disclosure restricted by GSA ADP Schedule\n\tContract with Example Company.\n");
			document.appendChild(copyright);
			Element projectElement = document.createElement("project");
			projectElement.setAttribute("default", "all");
			projectElement.setAttribute("name", "ItemDefinitions");
			// An attribute in the XMLNS namespace declares the xt prefix on the root element, so
			// every xt-prefixed element below resolves to the toolkit namespace.
			Attr xmlnsAttr = document.createAttributeNS("http://www.w3.org/2000/xmlns/",
					"xmlns:xt");
			xmlnsAttr.setValue("antlib:com.ibm.team.build.extensions.toolkit");
			projectElement.setAttributeNode(xmlnsAttr);
			document.appendChild(projectElement);

			// Add description element
			Element descriptionElement = document.createElement("description");
			descriptionElement.setTextContent("Item Definitions");
			projectElement.appendChild(descriptionElement);

			Comment comment = document.createComment(" Item Definitions ");
			projectElement.appendChild(comment);

			Element targetElement = document.createElement("target");
			targetElement.setAttribute("description", "Create item definitions");
			targetElement.setAttribute("name", "Item.Definitions");
			projectElement.appendChild(targetElement);

			Comment taskComment = document.createComment(" Create Items ");
			targetElement.appendChild(taskComment);

			Element taskElement = document.createElementNS("antlib:com.ibm.team.build.extensions.toolkit",
					"createComponents");
			taskElement.setPrefix("xt");
			// These are literal Ant property references, left unexpanded so that they are resolved
			// when the generated file is run; no credential values are written into it.
			taskElement.setAttribute("repositoryAddress", "${repositoryAddress}");
			taskElement.setAttribute("userId", "${userId}");
			taskElement.setAttribute("password", "${password}");
			taskElement.setAttribute("processAreaName", "${processAreaName}");
			targetElement.appendChild(taskElement);
			// The holder's fields are filled only after every element has been built; the
			// exception path leaves nothing half-set.
			xmlDocument.document = document;
			xmlDocument.projectElement = projectElement;
			xmlDocument.targetElement = targetElement;
			xmlDocument.taskElement = taskElement;
		} catch (ParserConfigurationException e) {
			// The parser configuration failure is wrapped, with the export file name in the
			// message and the original exception as the cause.
			throw new TeamRepositoryException(
					NLS.bind(Common.COMMON_EXCEPTION_SAX_PARSE, exportFile, new Object[] {}), e);
		}
		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
		return xmlDocument;
	}

	private void finishDocument(Document document, Node projectElement) throws TeamRepositoryException {
		String mnm = dbg.isOn() ? new Mnm() {}.get() : null;
		if (dbg.isTrace())
			Debug.enter(dbg, simpleName, mnm);
		try {
			// The default target goes after the Item.Definitions target. Its name "all" matches
			// the project's default attribute, and its depends makes a run with no target named
			// execute Item.Definitions.
			Comment comment = document.createComment(" Default Target ");
			projectElement.appendChild(comment);
			Element targetElement = document.createElement("target");
			targetElement.setAttribute("description", "Default.Target");
			targetElement.setAttribute("depends", "Item.Definitions");
			targetElement.setAttribute("name", "all");
			projectElement.appendChild(targetElement);
			// create transformer factory
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// create transformer
			Transformer transformer = transformerFactory.newTransformer();
			// transformer properties
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Indentation is turned on here, and the vendor key below sets four spaces per level
			// on transformers that honor it.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			// StreamResult
			StreamResult result = new StreamResult(new StringWriter());
			// create DOMSource
			DOMSource source = new DOMSource(document);
			// transform
			transformer.transform(source, result);
			// format
			String xmlString = result.getWriter().toString();
			// Each formatting step takes the previous step's output, so the order shown is the
			// order applied.
			if (exportFormat) {
				xmlString = TransformerKeys.TransformerUtil.formatHeader(xmlString);
				xmlString = TransformerKeys.TransformerUtil.formatTask(xmlString, IItemExportConstants.SdcUtil.addNs("createComponents"));
				xmlString = TransformerKeys.TransformerUtil.formatComment1Task(xmlString);
				xmlString = TransformerKeys.TransformerUtil.formatComment2Task(xmlString);
				xmlString = TransformerKeys.TransformerUtil.formatComment3Task(xmlString);				
			}
			// print output
			if (exportLog) {
				System.out.println(xmlString);
			}
			// write output
			if (exportFile != null) {
				File xmlFolder = new File(exportFolder);
				File xmlFile = new File(exportFolder, exportFile);
				// The folder is created with any missing parents; if it is absent and cannot be
				// created, the task fails.
				if (!xmlFolder.exists() && !xmlFolder.mkdirs())
					throw new TeamRepositoryException(
							NLS.bind(Common.COMMON_IOERROR_MKDIRS, exportFolder, new Object[] {}));
				// A file that already exists is not recreated; the FileOutputStream below
				// truncates it, so its old content is replaced.
				if (!xmlFile.exists() && !xmlFile.createNewFile())
					throw new TeamRepositoryException(
							NLS.bind(Common.COMMON_IOERROR_CREATE, xmlFile.toString(), new Object[] {}));
				// The writability check reports an unwritable target with its own message before
				// any bytes are attempted.
				if (!xmlFile.canWrite())
					throw new TeamRepositoryException(
							NLS.bind(Common.COMMON_IOERROR_WRITE, xmlFile.toString(), new Object[] {}));
				// Try-with-resources closes and flushes the writer even if the write fails, and
				// UTF-8 matches the encoding set on the transformer.
				try (BufferedWriter bw = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8"))) {
					bw.write(xmlString);
				}
			}
		} catch (Exception e) {
			throw new TeamRepositoryException(
					NLS.bind(Common.COMMON_EXCEPTION_FILE_EXCEPTION, exportFile, new Object[] {}), e);
		}
		if (dbg.isTrace())
			Debug.leave(dbg, simpleName, mnm);
	}
	
	/**
	 * Carries the document and the elements that later steps append to from createDocument back to
	 * doProcess.
	 */
	private class XMLDocument {
		Document document;
		Element projectElement;
		Element targetElement;
		Element taskElement;
	}

	// ------------------------------------------------------------------------------------
	//
	// Properties
	//
	// ------------------------------------------------------------------------------------
	public final String getExportFile() {
		return exportFile;
	}

	public final void setExportFile(String exportFile) {
		this.exportFile = exportFile;
		if (dbg.isTrace()) {
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(exportFile));
		}
	}

	public final String getExportFolder() {
		return exportFolder;
	}

	public final void setExportFolder(String exportFolder) {
		this.exportFolder = exportFolder;
		if (dbg.isTrace()) {
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(exportFolder));
		}
	}

	/**
	 * Both this getter and isExportFormat return the same flag.
	 */
	public final boolean getExportFormat() {
		return exportFormat;
	}

	public final boolean isExportFormat() {
		return exportFormat;
	}

	public final void setExportFormat(boolean exportFormat) {
		this.exportFormat = exportFormat;
		if (dbg.isTrace()) {
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(exportFormat));
		}
	}

	/**
	 * Both this getter and isExportLog return the same flag.
	 */
	public final boolean getExportLog() {
		return exportLog;
	}

	public final boolean isExportLog() {
		return exportLog;
	}

	public final void setExportLog(boolean exportLog) {
		this.exportLog = exportLog;
		if (dbg.isTrace()) {
			Debug.inout(dbg, simpleName, new Mnm() {
			}.get(), LogString.valueOf(exportLog));
		}
	}

	protected final String getProcessAreaName() {
		return processAreaName;
	}

	/**
	 * Required by doProcess; a blank value makes the task fail before the repository is queried.
	 */
	public final void setProcessAreaName(String processAreaName) {
		this.processAreaName = processAreaName;
		if (dbg.isTrace())
			Debug.inout(dbg, simpleName, new MethodName() {
			}.getName(), LogString.valueOf(processAreaName));
	}


}
