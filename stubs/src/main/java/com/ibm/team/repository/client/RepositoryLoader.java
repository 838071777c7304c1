/*
 * Stand-in for the team repository server's client library, not the real one: it holds only the
 * members the Ant task library calls, backed by an in-memory repository read from an XML file.
 */
package com.ibm.team.repository.client;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemApprovals;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a repository's data file with the JDK's DOM parser.
 *
 * <h2>Data format</h2>
 *
 * <pre>{@code
 * <repository>
 *   <contributor userId="alice" name="Alice Adams" email="alice@example.com" password="alicepw"/>
 *   <endPoint name="Related" linkType="..." itemType="WorkItem"/>   (no itemType: a URI end point)
 *   <projectArea name="Alpha">
 *     <teamArea name="Alpha Team"> <component name="..."/> </teamArea>
 *     <component name="Core Component"/>
 *     <timeline name="Main Line">
 *       <iteration name="Sprint 1" start="2026-01-05" end="2026-01-16"/>
 *     </timeline>
 *     <category name="Alpha/Core" teamArea="Alpha Team"/>       (teamArea: the default team area)
 *     <deliverable name="Release 1.0"/>
 *     <accessGroup name="Restricted Group" contextId="..."/>      (contextId: a UUID, else generated)
 *     <state id="2" name="In Progress"/>
 *     <resolution id="1" name="Fixed"/>
 *     <enumeration id="priority"> <literal id="priority.literal.l01" name="High"/> </enumeration>
 *     <attribute id="com.acme.custom.integer" type="integer" name="Count" builtIn="false" fullTextKind="..."/>
 *     <workItemType id="defect" name="Defect" customAttributes="id id ..."/>
 *     <workItem id="1" type="defect"> ... </workItem>
 *   </projectArea>
 * </repository>
 * }</pre>
 *
 * <p>Any element of an item may carry {@code uuid="..."}; without it the item gets a new UUID.
 * Names are unique within their kind and project area; work item numbers within the repository.
 * All text is trimmed.
 *
 * <p>An attribute's type is one of boolean, category, contributor, contributorList, decimal,
 * deliverable, duration, eSignature, html, integer, interval, item, itemList, long, mediumHtml,
 * mediumString, processArea, processAreaList, projectArea, projectAreaList, smallString, string,
 * stringList, tags, teamArea, teamAreaList, timeline, timestamp, wiki, workItem, workItemList;
 * or the id of an enumeration of the project area (an enumeration attribute); or
 * {@code enumerationList:} and that id. A built-in attribute (builtIn="true") exists on every work
 * item of its project area, a custom one on the work items whose type lists it. The built-in ids
 * that the work item getters read are summary, description, internalState, internalResolution,
 * internalPriority, internalSeverity, creator, owner, modifiedBy, resolver, creationDate, modified,
 * dueDate, resolutionDate, startDate, duration, correctedEstimate, timeSpent, category, target,
 * foundIn, contextId and internalTags.
 *
 * <p>The children of a work item, each optional:
 * <pre>{@code
 *   <summary>Fix the &lt;b&gt;build&lt;/b&gt;</summary>    (the XML text: here "Fix the <b>build</b>")
 *   <description>...</description>                           (XML text, too)
 *   <state>2</state> <resolution>1</resolution>               (ids of the project area's states, resolutions)
 *   <priority>priority.literal.l01</priority> <severity>...</severity>
 *                      (literal ids of the enumeration that is the type of internalPriority or
 *                       internalSeverity, else of the enumeration "priority" or "severity")
 *   <creator>alice</creator> <owner/> <modifiedBy/> <resolver/>                      (user ids)
 *   <creationDate>2026-01-05 09:30:00.000</creationDate> <modified/> <dueDate/> <resolutionDate/> <startDate/>
 *   <duration>3600000</duration> <correctedEstimate/> <timeSpent/>                 (milliseconds)
 *   <category>Alpha/Core</category> <target>Sprint 1</target> <foundIn>Release 1.0</foundIn>
 *   <accessGroup>Restricted Group</accessGroup>                (sets the context id of that group)
 *   <tag>build</tag>                                           (one element per tag)
 *   <custom attribute="com.acme.custom.integer">42</custom>  (a custom attribute of the item's type)
 *   <custom attribute="com.acme.custom.stringList"><item>a</item><item>b</item></custom>
 *   <comment creator="alice" date="...">XML text</comment>
 *   <approval name="Code Review" type="review" due="..." state="approved">
 *     <approver user="alice" state="approved"/>
 *   </approval>            (types approval, review, verification; states pending, approved,
 *                           rejected; without state the request is rejected if an approver
 *                           rejected, approved if all approved, else pending)
 *   <subscriber>bob</subscriber>
 *   <link endPoint="Related" workItem="2" comment="..."/>
 *   <link endPoint="Change Sets" changeSet="(UUID of the change set)" comment="..."/>
 *   <link endPoint="Web Links" uri="https://..." comment="..."/>
 *   <attachment id="1" name="notes.txt">the content, as UTF-8</attachment>
 * }</pre>
 *
 * <p>Value texts: dates are {@code yyyy-MM-dd}, {@code yyyy-MM-dd HH:mm},
 * {@code yyyy-MM-dd HH:mm:ss} or {@code yyyy-MM-dd HH:mm:ss.SSS} in the JVM's time zone;
 * durations are milliseconds; contributors are user ids; work items are numbers; categories,
 * deliverables, iterations (interval), timelines and team areas are names in the item's project
 * area; project areas are names; a process area is the project area of that name, else a team area;
 * an item is a kind and a key, such as {@code component:Core Component}, {@code contributor:alice}
 * or {@code workItem:2} (kinds category, component, contributor, deliverable, iteration,
 * processArea, projectArea, teamArea, timeline, workItem); enumeration values are literal ids.
 * A list holds one {@code <item>} per element. An empty scalar text is no value.
 * Links and attachments appear in the work item's references in the order of the data, grouped by
 * end point; attachments under the end point "Attachments", with their file name as comment.
 */
final class RepositoryLoader {

	private static final List<String> SCALAR_KINDS = Arrays.asList("boolean", "category", "contributor", "decimal", "deliverable", "duration", "eSignature", "html", "integer", "interval", "item",
			"long", "mediumHtml", "mediumString", "processArea", "projectArea", "smallString", "string", "teamArea", "timeline", "timestamp", "wiki", "workItem");
	private static final Map<String, String> LIST_KINDS = new HashMap<String, String>();
	private static final String ENUMERATION_LIST = "enumerationList:";
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	static {
		LIST_KINDS.put("contributorList", "contributor");
		LIST_KINDS.put("itemList", "item");
		LIST_KINDS.put("processAreaList", "processArea");
		LIST_KINDS.put("projectAreaList", "projectArea");
		LIST_KINDS.put("stringList", "string");
		LIST_KINDS.put("tags", "string");
		LIST_KINDS.put("teamAreaList", "teamArea");
		LIST_KINDS.put("workItemList", "workItem");
	}

	private final File file;
	private final Repository repository;
	private final Map<String, EndPoint> endPoints = new HashMap<String, EndPoint>();
	private final Map<UUID, ChangeSet> changeSets = new HashMap<UUID, ChangeSet>();

	private RepositoryLoader(File file) {
		this.file = file;
		this.repository = new Repository(file.getPath());
	}

	/**
	 * @param address a file: URL or a path
	 * @return the data file the address names
	 * @throws TeamRepositoryException if the address is blank or a bad URL
	 */
	static File dataFile(String address) throws TeamRepositoryException {
		if (address == null || address.isBlank())
			throw new TeamRepositoryException("No repository address given");
		String text = address.trim();
		if (text.regionMatches(true, 0, "file:", 0, 5)) {
			try {
				return new File(new URI(text));
			} catch (URISyntaxException | IllegalArgumentException e) {
				throw new TeamRepositoryException("Not a file URL of a repository data file: " + text, e);
			}
		}
		return new File(text);
	}

	/**
	 * Reads a data file.
	 *
	 * @param file the data file
	 * @return the repository it describes
	 * @throws TeamRepositoryException if the file cannot be read or is not valid repository data
	 */
	static Repository load(File file) throws TeamRepositoryException {
		if (!file.isFile())
			throw new TeamRepositoryException("No repository data file " + file.getPath());
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			factory.setIgnoringComments(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler() {

				@Override
				public void error(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			document = builder.parse(file);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new TeamRepositoryException("Cannot read the repository data file " + file.getPath() + ": " + e.getMessage(), e);
		}
		return new RepositoryLoader(file).read(document.getDocumentElement());
	}

	/**
	 * @param attributeType the type of an enumeration or enumeration list attribute
	 * @return the id of its enumeration
	 */
	static String enumerationId(String attributeType) {
		return attributeType.startsWith(ENUMERATION_LIST) ? attributeType.substring(ENUMERATION_LIST.length()) : attributeType;
	}

	private Repository read(Element root) throws TeamRepositoryException {
		if (!root.getTagName().equals("repository"))
			throw error("the root element must be <repository>, not <{0}>", root.getTagName());
		List<Element> workItemElements = new ArrayList<Element>();
		List<WorkItem> workItems = new ArrayList<WorkItem>();
		for (Element element : children(root)) {
			switch (element.getTagName()) {
			case "contributor":
				readContributor(element);
				break;
			case "endPoint":
				String name = required(element, "name");
				if (endPoints.put(name, new EndPoint(name, required(element, "linkType"), optional(element, "itemType"))) != null)
					throw error("two end points named {0}", name);
				break;
			case "projectArea":
				readProjectArea(element, workItemElements, workItems);
				break;
			default:
				throw unknown(element);
			}
		}
		for (int i = 0; i < workItems.size(); i++)
			readWorkItem(workItemElements.get(i), workItems.get(i));
		return repository;
	}

	private void readContributor(Element element) throws TeamRepositoryException {
		String userId = required(element, "userId");
		Contributor contributor = new Contributor(uuid(element), userId, required(element, "name"), optional(element, "email"), required(element, "password"));
		if (repository.contributors.put(userId, contributor) != null)
			throw error("two contributors {0}", userId);
		register(contributor);
	}

	private void readProjectArea(Element element, List<Element> workItemElements, List<WorkItem> workItems) throws TeamRepositoryException {
		String name = required(element, "name");
		for (ProjectArea other : repository.projectAreas) {
			if (other.getName().equals(name))
				throw error("two project areas named {0}", name);
		}
		ProjectArea area = new ProjectArea(uuid(element), name);
		register(area);
		repository.projectAreas.add(area);
		List<Element> children = children(element);
		// Team areas and enumerations first: categories name team areas, attributes enumerations.
		for (Element child : children) {
			if (child.getTagName().equals("teamArea")) {
				TeamArea teamArea = new TeamArea(uuid(child), required(child, "name"));
				put(area.teamAreas, teamArea.getName(), teamArea, "team area");
				register(teamArea);
				for (Element component : children(child)) {
					if (!component.getTagName().equals("component"))
						throw unknown(component);
					readComponent(component, teamArea);
				}
			} else if (child.getTagName().equals("enumeration")) {
				Enumeration enumeration = new Enumeration();
				put(area.enumerations, required(child, "id"), enumeration, "enumeration");
				for (Element literal : children(child)) {
					if (!literal.getTagName().equals("literal"))
						throw unknown(literal);
					String id = required(literal, "id");
					if (enumeration.literal(id) != null)
						throw error("two literals {0} in enumeration {1}", id, required(child, "id"));
					enumeration.literals.add(new Literal(id, required(literal, "name")));
				}
			}
		}
		for (Element child : children) {
			switch (child.getTagName()) {
			case "teamArea":
			case "enumeration":
			case "workItem":
				break;
			case "component":
				readComponent(child, area);
				break;
			case "timeline":
				DevelopmentLine timeline = new DevelopmentLine(uuid(child), required(child, "name"));
				put(area.timelines, timeline.getName(), timeline, "timeline");
				register(timeline);
				for (Element iterationElement : children(child)) {
					if (!iterationElement.getTagName().equals("iteration"))
						throw unknown(iterationElement);
					Iteration iteration = new Iteration(uuid(iterationElement), required(iterationElement, "name"), date(optional(iterationElement, "start")),
							date(optional(iterationElement, "end")));
					put(area.iterations, iteration.getName(), iteration, "iteration");
					register(iteration);
				}
				break;
			case "category":
				String teamAreaName = optional(child, "teamArea");
				TeamArea teamArea = teamAreaName == null ? null : area.teamAreas.get(teamAreaName);
				if (teamAreaName != null && teamArea == null)
					throw error("category {0} names an unknown team area {1}", required(child, "name"), teamAreaName);
				Category category = new Category(uuid(child), required(child, "name"), teamArea);
				put(area.categories, category.getName(), category, "category");
				register(category);
				break;
			case "deliverable":
				Deliverable deliverable = new Deliverable(uuid(child), required(child, "name"));
				put(area.deliverables, deliverable.getName(), deliverable, "deliverable");
				register(deliverable);
				break;
			case "accessGroup":
				String contextId = optional(child, "contextId");
				AccessGroup group = new AccessGroup(required(child, "name"), contextId == null ? UUID.generate() : UUID.valueOf(contextId));
				put(area.accessGroups, group.getName(), group, "access group");
				if (repository.accessGroups.put(group.contextId, group) != null)
					throw error("two access groups of context id {0}", group.contextId);
				break;
			case "state":
				put(area.states, required(child, "id"), required(child, "name"), "state");
				break;
			case "resolution":
				put(area.resolutions, required(child, "id"), required(child, "name"), "resolution");
				break;
			case "attribute":
				String type = required(child, "type");
				String id = required(child, "id");
				if (!SCALAR_KINDS.contains(type) && !LIST_KINDS.containsKey(type) && !area.enumerations.containsKey(enumerationId(type)))
					throw error("attribute {0} has an unknown type {1}", id, type);
				if (area.attributes.containsKey(id))
					throw error("two attributes {0} in project area {1}", id, name);
				Attribute attribute = new Attribute(uuid(child), id, type, optional(child, "name"), optional(child, "fullTextKind"), Boolean.parseBoolean(optional(child, "builtIn")));
				area.addAttribute(attribute);
				register(attribute);
				break;
			case "workItemType":
				WorkItemType workItemType = new WorkItemType(required(child, "name"));
				put(area.types, required(child, "id"), workItemType, "work item type");
				String customAttributes = optional(child, "customAttributes");
				if (customAttributes != null)
					workItemType.customAttributeIds.addAll(Arrays.asList(customAttributes.split("[\\s,]+")));
				break;
			default:
				throw unknown(child);
			}
		}
		for (Map.Entry<String, WorkItemType> type : area.types.entrySet()) {
			for (String id : type.getValue().customAttributeIds) {
				Attribute attribute = area.attributes.get(id);
				if (attribute == null || attribute.builtIn)
					throw error("work item type {0} lists {1}, which is not a custom attribute of {2}", type.getKey(), id, name);
			}
		}
		for (Element child : children) {
			if (child.getTagName().equals("workItem")) {
				String type = required(child, "type");
				if (!area.types.containsKey(type))
					throw error("work item {0} has an unknown type {1}", required(child, "id"), type);
				int id = integer(required(child, "id"));
				if (repository.workItem(id) != null)
					throw error("two work items {0}", id);
				WorkItem workItem = new WorkItem(uuid(child), area, id, type);
				register(workItem);
				repository.store(workItem);
				workItemElements.add(child);
				workItems.add(workItem);
			}
		}
	}

	private void readComponent(Element element, ProcessArea owner) throws TeamRepositoryException {
		Component component = new Component(uuid(element), required(element, "name"));
		register(component);
		owner.components.add(component);
	}

	private void readWorkItem(Element element, WorkItem workItem) throws TeamRepositoryException {
		ProjectArea area = (ProjectArea) workItem.getProjectArea();
		String what = "work item " + workItem.getId();
		List<String> tags = new ArrayList<String>();
		Set<String> seen = new HashSet<String>();
		for (Element child : children(element)) {
			String tag = child.getTagName();
			String text = text(child);
			switch (tag) {
			case "summary":
			case "description":
				once(seen, child, what);
				workItem.values.put(tag, XMLString.createFromXMLText(text));
				break;
			case "state":
				once(seen, child, what);
				workItem.values.put(WorkItem.STATE, identifier(area.states, text, "state", what));
				break;
			case "resolution":
				once(seen, child, what);
				workItem.values.put(WorkItem.RESOLUTION, identifier(area.resolutions, text, "resolution", what));
				break;
			case "priority":
			case "severity":
				once(seen, child, what);
				String attributeId = tag.equals("priority") ? WorkItem.PRIORITY : WorkItem.SEVERITY;
				Attribute attribute = area.attributes.get(attributeId);
				put(workItem, attributeId, scalar(attribute == null ? tag : attribute.getAttributeType(), text, area, what));
				break;
			case "creator":
			case "owner":
			case "modifiedBy":
			case "resolver":
				once(seen, child, what);
				put(workItem, tag, scalar("contributor", text, area, what));
				break;
			case "creationDate":
			case "modified":
			case "dueDate":
			case "resolutionDate":
			case "startDate":
				once(seen, child, what);
				put(workItem, tag, scalar("timestamp", text, area, what));
				break;
			case "duration":
			case "correctedEstimate":
			case "timeSpent":
				once(seen, child, what);
				put(workItem, tag, scalar("duration", text, area, what));
				break;
			case "category":
				once(seen, child, what);
				put(workItem, tag, scalar("category", text, area, what));
				break;
			case "target":
				once(seen, child, what);
				put(workItem, tag, scalar("interval", text, area, what));
				break;
			case "foundIn":
				once(seen, child, what);
				put(workItem, tag, scalar("deliverable", text, area, what));
				break;
			case "accessGroup":
				once(seen, child, what);
				workItem.values.put(WorkItem.CONTEXT_ID, named(area, text, "access group", what, pa -> pa.accessGroups).contextId);
				break;
			case "tag":
				tags.add(text);
				break;
			case "custom":
				readCustom(child, workItem, area, what, seen);
				break;
			case "comment":
				workItem.comments.append(new Comment(contributor(required(child, "creator"), what), timestamp(required(child, "date"), what), XMLString.createFromXMLText(text)));
				break;
			case "approval":
				readApproval(child, workItem, what);
				break;
			case "subscriber":
				if (!workItem.subscriptions.add(contributor(text, what)))
					throw error("{0} lists subscriber {1} twice", what, text);
				break;
			case "link":
				readLink(child, workItem, what);
				break;
			case "attachment":
				Link link = new Link();
				link.source = new ItemReference(new WorkItemHandle(workItem.getItemId()), null, link);
				String name = required(child, "name");
				Attachment attachment = new Attachment(uuid(child), integer(required(child, "id")), new Content(text.getBytes(StandardCharsets.UTF_8)));
				register(attachment);
				workItem.references.add(WorkItemEndPoints.ATTACHMENT, new ItemReference(attachment, name, link));
				break;
			default:
				throw unknown(child);
			}
		}
		if (!tags.isEmpty())
			workItem.values.put(WorkItem.TAGS, tags);
	}

	private void readCustom(Element element, WorkItem workItem, ProjectArea area, String what, Set<String> seen) throws TeamRepositoryException {
		String id = required(element, "attribute");
		Attribute attribute = area.attributes.get(id);
		if (attribute == null || attribute.builtIn || !area.types.get(workItem.getWorkItemType()).customAttributeIds.contains(id))
			throw error("{0} sets {1}, which is not a custom attribute of its type {2}", what, id, workItem.getWorkItemType());
		if (!seen.add("custom " + id))
			throw error("{0} sets {1} twice", what, id);
		String type = attribute.getAttributeType();
		String itemKind = type.startsWith(ENUMERATION_LIST) ? enumerationId(type) : LIST_KINDS.get(type);
		if (itemKind != null) {
			List<Object> list = new ArrayList<Object>();
			for (Element item : children(element)) {
				if (!item.getTagName().equals("item"))
					throw unknown(item);
				list.add(scalar(itemKind, text(item), area, what));
			}
			workItem.values.put(id, list);
		} else {
			put(workItem, id, scalar(type, text(element), area, what));
		}
	}

	private void readApproval(Element element, WorkItem workItem, String what) throws TeamRepositoryException {
		String type = required(element, "type");
		if (WorkItemApprovals.getType(type) == null)
			throw error("{0} has an approval of unknown type {1}", what, type);
		List<Element> approvers = children(element);
		List<String> states = new ArrayList<String>();
		for (Element approver : approvers)
			states.add(approvalState(required(approver, "state"), what));
		String state = optional(element, "state");
		if (state == null)
			state = states.contains("rejected") ? "rejected" : !states.isEmpty() && states.stream().allMatch("approved"::equals) ? "approved" : "pending";
		String due = optional(element, "due");
		ApprovalDescriptor descriptor = new ApprovalDescriptor(required(element, "name"), type, due == null ? null : timestamp(due, what), approvalState(state, what));
		for (int i = 0; i < approvers.size(); i++) {
			Element approver = approvers.get(i);
			if (!approver.getTagName().equals("approver"))
				throw unknown(approver);
			workItem.approvals.approvals.add(new Approval(contributor(required(approver, "user"), what), descriptor, states.get(i)));
		}
	}

	private String approvalState(String state, String what) throws TeamRepositoryException {
		if (WorkItemApprovals.getState(state) == null)
			throw error("{0} has an approval of unknown state {1}", what, state);
		return state;
	}

	private void readLink(Element element, WorkItem workItem, String what) throws TeamRepositoryException {
		String endPointName = required(element, "endPoint");
		EndPoint endPoint = endPoints.get(endPointName);
		if (endPoint == null)
			throw error("{0} has a link of unknown end point {1}", what, endPointName);
		String comment = optional(element, "comment");
		String workItemId = optional(element, "workItem");
		String changeSetId = optional(element, "changeSet");
		String uri = optional(element, "uri");
		if ((workItemId == null ? 0 : 1) + (changeSetId == null ? 0 : 1) + (uri == null ? 0 : 1) != 1)
			throw error("a link of {0} needs one of the attributes workItem, changeSet and uri", what);
		if (endPoint.isItemReference() == (uri != null))
			throw error("a link of {0} does not suit end point {1}", what, endPointName);
		Link link = new Link();
		IItemHandle self = new WorkItemHandle(workItem.getItemId());
		if (workItemId != null) {
			WorkItem other = repository.workItem(integer(workItemId));
			if (other == null)
				throw error("{0} links to unknown work item {1}", what, workItemId);
			link.source = new ItemReference(self, comment, link);
			add(workItem, endPoint, new ItemReference(new WorkItemHandle(other.getItemId()), comment, link));
		} else if (changeSetId != null) {
			UUID uuid = UUID.valueOf(changeSetId);
			ChangeSet changeSet = changeSets.get(uuid);
			if (changeSet == null) {
				changeSet = new ChangeSet(uuid);
				register(changeSet);
				changeSets.put(uuid, changeSet);
			}
			ItemReference reference = new ItemReference(changeSet, comment, link);
			link.source = reference;
			add(workItem, endPoint, reference);
		} else {
			try {
				link.source = new ItemReference(self, comment, link);
				add(workItem, endPoint, new UriReference(new URI(uri), comment, link));
			} catch (URISyntaxException e) {
				throw error("{0} links to a bad URI {1}", what, uri);
			}
		}
	}

	private static void add(WorkItem workItem, IEndPointDescriptor endPoint, IReference reference) {
		workItem.references.add(endPoint, reference);
	}

	/**
	 * Reads a scalar value of an attribute type (or an item kind of an item value).
	 */
	private Object scalar(String kind, String text, ProjectArea area, String what) throws TeamRepositoryException {
		if (text.isEmpty())
			return null;
		try {
			switch (kind) {
			case "boolean":
				if (!text.equals("true") && !text.equals("false"))
					throw error("{0}: {1} is not true or false", what, text);
				return Boolean.valueOf(text);
			case "integer":
				return Integer.valueOf(text);
			case "long":
			case "duration":
				return Long.valueOf(text);
			case "decimal":
				return new BigDecimal(text);
			case "timestamp":
				return timestamp(text, what);
			case "string":
			case "smallString":
			case "mediumString":
			case "html":
			case "mediumHtml":
			case "wiki":
			case "eSignature":
				return text;
			case "contributor":
				return contributor(text, what);
			case "category":
				return named(area, text, "category", what, pa -> pa.categories);
			case "deliverable":
				return named(area, text, "deliverable", what, pa -> pa.deliverables);
			case "interval":
			case "iteration":
				return named(area, text, "iteration", what, pa -> pa.iterations);
			case "timeline":
				return named(area, text, "timeline", what, pa -> pa.timelines);
			case "teamArea":
				return named(area, text, "team area", what, pa -> pa.teamAreas);
			case "projectArea":
				for (ProjectArea projectArea : repository.projectAreas) {
					if (projectArea.getName().equals(text))
						return projectArea;
				}
				throw error("{0} names an unknown project area {1}", what, text);
			case "processArea":
				for (ProjectArea projectArea : repository.projectAreas) {
					if (projectArea.getName().equals(text))
						return projectArea;
				}
				return named(area, text, "process area", what, pa -> pa.teamAreas);
			case "component":
				for (ProjectArea projectArea : repository.projectAreas) {
					for (ProcessArea owner : owners(projectArea)) {
						for (Object component : owner.components) {
							if (((Component) component).getName().equals(text))
								return component;
						}
					}
				}
				throw error("{0} names an unknown component {1}", what, text);
			case "workItem":
				WorkItem workItem = repository.workItem(integer(text));
				if (workItem == null)
					throw error("{0} names an unknown work item {1}", what, text);
				return new WorkItemHandle(workItem.getItemId());
			case "item":
				int colon = text.indexOf(':');
				String itemKind = colon < 0 ? "" : text.substring(0, colon).trim();
				if (!Arrays.asList("category", "component", "contributor", "deliverable", "iteration", "processArea", "projectArea", "teamArea", "timeline", "workItem").contains(itemKind))
					throw error("{0}: the item {1} needs a kind such as component: before its name", what, text);
				return scalar(itemKind, text.substring(colon + 1).trim(), area, what);
			default:
				Enumeration enumeration = area.enumerations.get(kind);
				if (enumeration == null)
					throw error("{0}: unknown attribute type or enumeration {1}", what, kind);
				if (enumeration.literal(text) == null)
					throw error("{0}: {1} is not a literal of enumeration {2}", what, text, kind);
				return Identifier.create(ILiteral.class, text);
			}
		} catch (NumberFormatException e) {
			throw error("{0}: {1} is not a number of kind {2}", what, text, kind);
		}
	}

	private static List<ProcessArea> owners(ProjectArea area) {
		List<ProcessArea> owners = new ArrayList<ProcessArea>();
		owners.add(area);
		owners.addAll(area.teamAreas.values());
		return owners;
	}

	/**
	 * Finds a named thing in the work item's project area, else in the other project areas.
	 */
	private <T> T named(ProjectArea area, String name, String kind, String what, Function<ProjectArea, Map<String, T>> things) throws TeamRepositoryException {
		T found = things.apply(area).get(name);
		for (int i = 0; found == null && i < repository.projectAreas.size(); i++)
			found = things.apply(repository.projectAreas.get(i)).get(name);
		if (found == null)
			throw error("{0} names an unknown {1} {2}", what, kind, name);
		return found;
	}

	private Identifier<ILiteral> identifier(Map<String, String> defined, String id, String kind, String what) throws TeamRepositoryException {
		if (!defined.containsKey(id))
			throw error("{0} has an unknown {1} {2}", what, kind, id);
		return Identifier.create(ILiteral.class, id);
	}

	private Contributor contributor(String userId, String what) throws TeamRepositoryException {
		Contributor contributor = repository.contributors.get(userId);
		if (contributor == null)
			throw error("{0} names an unknown contributor {1}", what, userId);
		return contributor;
	}

	private Timestamp timestamp(String text, String what) throws TeamRepositoryException {
		Date date = date(text);
		if (date == null)
			throw error("{0}: no date given", what);
		return (Timestamp) date;
	}

	private Timestamp date(String text) throws TeamRepositoryException {
		if (text == null || text.isEmpty())
			return null;
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length())
				return new Timestamp(date.getTime());
		}
		throw error("{0} is not a date such as 2026-01-05 or 2026-01-05 09:30:00.000", text);
	}

	private int integer(String text) throws TeamRepositoryException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw error("{0} is not a whole number", text);
		}
	}

	private static void put(WorkItem workItem, String attributeId, Object value) {
		if (value != null)
			workItem.values.put(attributeId, value);
	}

	private <T> void put(Map<String, T> map, String key, T value, String kind) throws TeamRepositoryException {
		if (map.put(key, value) != null)
			throw error("two of kind {0} named {1} in one project area", kind, key);
	}

	private void once(Set<String> seen, Element element, String what) throws TeamRepositoryException {
		if (!seen.add(element.getTagName()))
			throw error("{0} has two <{1}> elements", what, element.getTagName());
	}

	private void register(IItem item) throws TeamRepositoryException {
		if (!repository.register(item))
			throw error("two items of UUID {0}", item.getItemId().getUuidValue());
	}

	private UUID uuid(Element element) {
		String uuid = optional(element, "uuid");
		return uuid == null ? UUID.generate() : UUID.valueOf(uuid);
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE)
				children.add((Element) node);
		}
		return children;
	}

	private static String text(Element element) {
		return element.getTextContent().trim();
	}

	private static String optional(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name).trim() : null;
	}

	private String required(Element element, String name) throws TeamRepositoryException {
		String value = optional(element, name);
		if (value == null || value.isEmpty())
			throw error("<{0}> needs the attribute {1}", element.getTagName(), name);
		return value;
	}

	private TeamRepositoryException unknown(Element element) {
		Node parent = element.getParentNode();
		return error("unknown element <{0}> in <{1}>", element.getTagName(), parent == null ? "" : parent.getNodeName());
	}

	private TeamRepositoryException error(String message, Object binding, Object... bindings) {
		return new TeamRepositoryException("Bad repository data in " + file.getPath() + ": " + NLS.bind(message, binding, bindings));
	}
}
