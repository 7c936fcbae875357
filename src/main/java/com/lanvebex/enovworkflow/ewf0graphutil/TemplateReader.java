/*
 * Parses an XPDL workflow template, from a file or a stream, into a WFPackage object tree using
 * the JDK DOM parser. getPackage calls load lazily, load gets the DOM from getDocument, and
 * readPackage then walks down through processes, applications, participants, activities and
 * transitions. readProcess always reads activities before transitions, whatever their order in the
 * document, because readTransition looks up its endpoints in the process's activity list. Inline
 * blocks declared in an activity's TransitionRestrictions become extra activities, kept unique by
 * name in inLineBlockTable, which lasts for the whole reader. Transitions that touch such a block
 * are split into two.
 */
package com.lanvebex.enovworkflow.ewf0graphutil;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFApplication;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFExtendedAttribute;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFImplementation;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFInlineBlock;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFLoopImplementation;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFPackage;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFPackageHeader;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFParticipant;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFSimulationInformation;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFSubflowImplementation;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTApplicationActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTInlineBlockActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTLoopActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTManualActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTRouteActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTSubflowActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTTransition;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFToolImplementation;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Read workflow templates that are in XPDL format.
 In addition to the normal information in the XPDL file, this reader will do the
 following:
 <UL>
 <LI> Read the activity icons from the <ICON> tag of activities. <BR>
 <LI> Collect the inline blocks and define them as <I>virtual activities</I><BR>
 <LI> Split transitions that touch an inline block into a transition into
 the block and one out of it.
 </UL>
 */
public class TemplateReader
{
    // Trace Id
    private static final String TRACE_NAME = "ENOVWorkflow.EWF0GraphUtil.TemplateReader";

    /**
     * Source to parse; when it is non-null it takes precedence over stream in getDocument.
     */
    private File                  file = null;
    private BufferedInputStream  stream = null;
    /**
     * Set at the start of load, so a failed parse is not retried through getPackage, which then
     * keeps returning null.
     */
    private boolean             loaded = false;

    /**
     * Stays null until a load parses successfully.
     */
    private WFPackage               pkg = null;

    /**
     * Applied to each activity as it is built, so setLocale must be called before loading to have
     * any effect.
     */
    private Locale              locale = Locale.getDefault();

    /** Table of inline blocks for this file */
    private Hashtable inLineBlockTable;

    /**
     * Construct a new reader, based on either a file or an input stream.
     */
    public TemplateReader(String fileName)
	{
		// Delegates so that inLineBlockTable is created in one place for file-based readers.
		this(new File(fileName));
	}

    /**
     * Construct a new reader, based on either a file or an input stream.
     */
    public TemplateReader(File file)
	{
		this.file = file;

		// stream stays null, so getDocument parses the file.
		inLineBlockTable = new Hashtable();
    }

    /**
     * Construct a new reader, based on either a file or an input stream.
     */
    public TemplateReader(BufferedInputStream stream)
	{
		this.stream = stream;

		// file stays null, so getDocument parses this stream instead.
		inLineBlockTable = new Hashtable();
    }

    /**
     * Set the locale to be used on new objects created during the reading.
     */
    public void setLocale (Locale locale)
	{
		// Objects built by an earlier load keep the locale they were given.
		this.locale = locale;
    }

    /**
     * Get the package, loading the template first if needed.
     */
    public WFPackage getPackage() {
	// Only the first call parses; later calls return the cached package, including a null one
	// after a failed parse.
	if (!loaded)
	    load();

	return pkg;
    }

    private Document getDocument() {
	Document document = null;

	try {
		DocumentBuilderFactory dbf;
		DocumentBuilder db;


		// The parser is non-validating and does not load external entities or external DTDs.
		// setFeature throws ParserConfigurationException if the factory does not support a
		// feature, and that exception lands in the catch below like any parse error.
		dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		// do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);

		db = dbf.newDocumentBuilder();

		// file wins when both sources could be set; only the constructor decides which one is
		// used.
		if (file!=null)
		    document = db.parse(new BufferedInputStream(new FileInputStream(file)));
		else
		    document = db.parse(stream);
	} catch (Exception se) {
		// Any failure, such as a missing file, malformed XML or an unsupported feature, is logged
		// and reported as a null document.
		WSTraceMgr.printError(se);
		return null;
	}

	return document;
    }

    /**
     * Parse the document and read its package.
     */
    public void load() {
	// Marked loaded before parsing, so getPackage does not call load again even if this attempt
	// fails.
	loaded = true;

	Document     document = getDocument();
	if (document==null)
	    return;

	Element      rootElement = document.getDocumentElement();

	// A root other than Package is only logged; reading continues from that root anyway.
	if (!"Package".equals(rootElement.getTagName()))
	    {
		WSTraceMgr.printError("Invalid xml file");
	    }

	pkg = readPackage(rootElement);
    }

    /**
     * Only direct children named PackageHeader and WorkflowProcesses are used. If one appears
     * twice, the last occurrence wins; if one is absent, null is passed for it.
     */
    private WFPackage readPackage(Element node) {
	String           id = node.getAttribute("Id");
	String         name = node.getAttribute("Name");

	WFPackageHeader  hdr = null;
	WFProcess[] process = null;

	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();
	for (int index = 0; index<count; index++)
	    {
		Node nd = nodes.item(index);
		String nm = nd.getNodeName();
		if ("PackageHeader".equals(nm)) {
		    hdr = readPackageHeader(nd);
		} else if ("WorkflowProcesses".equals(nm)) {
		    process = readProcesses(nd);
		}
	    }

	return new WFPackage(id, name, hdr, process);
    }
    /**
     * The element's content is ignored; every package gets a default header.
     */
    private WFPackageHeader readPackageHeader(Node node) {
	// not implemented, returns an empty header
	return new WFPackageHeader();
    }
    /**
     * Collects each WorkflowProcess child in document order. Whitespace text nodes and other
     * children are skipped.
     */
    private WFProcess[] readProcesses(Node node) {
	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();
	Vector processes = new Vector(count);
	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();

	    if ("WorkflowProcess".equals(nm)) {
		WFProcess proc = readProcess(nd);
		if (proc != null)
		    processes.addElement(proc);
	    }
	}

	WFProcess[] retVal = new WFProcess[processes.size()];

	processes.copyInto(retVal);

	return retVal;
    }
    /**
     * The node is cast to Element; readProcesses only passes children named WorkflowProcess.
     */
    private WFProcess readProcess(Node node) {
	String id = ((Element)node).getAttribute("Id");
	String name = ((Element)node).getAttribute("Name");

	WFProcess process = new WFProcess(id, name);

	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();

	Node transitions = null;

	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();
	    if ("ProcessHeader".equals(nm)) {
		// DOM getAttribute returns an empty string, not null, when Duration_Unit is absent.
		process.setDurationUnit(((Element)nd).getAttribute("Duration_Unit"));
	    } else if ("Applications".equals(nm)) {
		process.setApplications(readApplications(nd));
	    } else if ("Activities".equals(nm)) {
		// The process is passed down so that inline-block activities and regular activities are
		// built with their owning process.
		process.setActivities(readActivities(nd, process));
	    } else if ("Transitions".equals(nm)) {
		// Only the last Transitions section is kept. It is read after the loop, once setActivities
		// has run, so that lookups by ID can find the endpoints.
		transitions = nd;	// do later, need activities loaded
	    } else if ("Participants".equals(nm)) {
		process.setParticipants (readParticipants (nd));
	    }
	}

	if (transitions != null)
	    process.setTransitions(readTransitions(transitions, process));

	return process;
    }

    /**
     * Builds the participant array from Participant children, keeping only their Id and Name
     * attributes.
     */
    private WFParticipant[] readParticipants(Node node) {
	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();
	Vector participants = new Vector(count);

	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();

	    if ("Participant".equals(nm)) {
		WFParticipant prt = readParticipant(nd);

		if (prt != null)
		    participants.addElement(prt);
	    }
	}

	WFParticipant[] retVal = new WFParticipant[participants.size()];

	participants.copyInto(retVal);

	return retVal;
    }

    private WFParticipant readParticipant(Node node) {
       String id = ((Element)node).getAttribute("Id");
       String name = ((Element)node).getAttribute("Name");
       return new WFParticipant(id, name);
    }

    /**
     * Builds the application array from Application children, keeping only their Id and Name
     * attributes.
     */
    private WFApplication[] readApplications(Node node) {
	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();
	Vector applications = new Vector(count);

	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();

	    if ("Application".equals(nm)) {
		WFApplication app = readApplication(nd);
		if (app != null)
		    applications.addElement(app);
	    }
	}

	WFApplication[] retVal = new WFApplication[applications.size()];

	applications.copyInto(retVal);

	return retVal;
    }

    private WFApplication readApplication(Node node) {
       String id = ((Element)node).getAttribute("Id");
       String name = ((Element)node).getAttribute("Name");
       return new WFApplication(id, name);
    }

    /**
     * The vector is filled by readActivity and by readTransitionRestriction. An inline-block
     * activity is appended while its declaring activity is still being parsed, so it comes before
     * that activity. It stays in the list even when the declaring activity itself is dropped.
     */
    private WFActivity[] readActivities(Node node, WFProcess out) {
	Vector activities;
	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();
	activities = new Vector(count+10);	// also for inline blocks

	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();

	    if ("Activity".equals(nm)) {
		// The return value is not needed because readActivity appends the activity to the vector
		// itself.
		readActivity(nd, out, activities);
	    }
	}

	WFActivity[] retVal = new WFActivity[activities.size()];

	activities.copyInto(retVal);

	return retVal;
    }

    /**
     * Gathers the child elements first and then picks the activity subclass. It returns null, and
     * appends nothing, when no subclass applies; any inline block it registered remains in the
     * list.
     */
    private WFActivity readActivity(Node node, WFProcess out, Vector activities) {
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TemplateReader::readActivity");
	try {
	    trace.println("");
	    String id = ((Element)node).getAttribute("Id");
	    String name = ((Element)node).getAttribute("Name");

	    String desc = null;

	    WFImplementation impl = null;
	    String icon = null;
	    String performer = null;
	    String documentation = null;
	    String priority = null;
	    WFExtendedAttribute [] extendedAttributes = null;


	    String loop = null;
	    WFSimulationInformation sim = null;
	    WFInlineBlock block = null;

	    boolean isRoute = false;

	    NodeList nodes = node.getChildNodes();
	    int count = nodes.getLength();

	    Vector activityCriteriaVec = new Vector (count);

	    for (int index = 0; index<count; index++) {
	       Node nd = nodes.item(index);
	       String nm = nd.getNodeName();
	       trace.println("name = ["+nm+"]");

		// For repeated children of the same name, the last one overwrites the earlier ones.
		if ("Description".equals(nm)) {
		    desc = getNodeText(nd);
		    trace.println("desc = ["+desc+"]");
		} else if ("Implementation".equals(nm)) {
		    impl = readImplementation(nd);
		} else if ("Icon".equals(nm)) {
		    icon = getNodeText(nd);
		    trace.println("icon = ["+icon+"]");
		} else if ("Performer".equals(nm)) {
		    performer = getNodeText(nd);
		} else if ("Documentation".equals(nm)) {
		    documentation = getNodeText(nd);
		} else if ("Priority".equals(nm)) {
		    priority = getNodeText(nd);
		} else if ("SimulationInformation".equals(nm)) {
		    sim = readSimulationInformation(nd);
		} else if ("ExtendedAttributes".equals(nm)) {
		    extendedAttributes = readExtendedAttributes(nd);
		} else if ("TransitionRestrictions".equals(nm)) {
		    // This runs before the activity exists, so the block's activity is appended ahead of
		    // this one.
		    block = readTransitionRestrictions(nd, out, activities);
		} else if ("Route".equals(nm)) {
		    isRoute = true;
		} else if (! "#text".equals(nm)) {
		    trace.println("unhandled activity child: [" + nm + "]");
		}
	    }

	    WFTActivity activity = null;
	    trace.println("impl = " + impl);

	    // Choice order: loop, tool and subflow implementations first, then Route, then any other
	    // implementation as manual. For example, Route with <No/> gives a route activity, Route
	    // without an Implementation gives a route activity with a null impl, <No/> alone gives a
	    // manual activity, and neither gives null.
	    if (impl instanceof WFLoopImplementation)
		activity = new WFTLoopActivity(id, name,
					       desc, icon, performer, documentation, priority,
					       (WFLoopImplementation)impl,
					       extendedAttributes, sim, out);
	    else if (impl instanceof WFToolImplementation)
		activity = new WFTApplicationActivity(id, name,
						      desc, icon, performer, documentation, priority,
						      (WFToolImplementation)impl,
						      extendedAttributes, sim,  out);
	    else if (impl instanceof WFSubflowImplementation)
		activity = new WFTSubflowActivity(id, name,
						      desc, icon, performer, documentation, priority,
						      (WFSubflowImplementation)impl,
						      extendedAttributes, sim,  out);
	    else if (isRoute)
		activity = new WFTRouteActivity(id, name,
						desc, icon, performer, documentation, priority,
						impl, extendedAttributes, sim,  out);
	    else if (impl != null)
		activity = new WFTManualActivity(id, name,
						 desc, icon, performer, documentation, priority,
						 impl, extendedAttributes, sim,  out);

	    // The finally block still ends the trace on this early return.
	    if (activity == null)
		return null;

	    activity.setLocale(locale);	// Set I18N locale

	    // block is null when the activity had no TransitionRestrictions with an InlineBlock.
	    activity.setInLineBlock(block);

	    activities.addElement(activity);

	    return activity;

	} finally {
	    trace.endMethod();
	}
    }

    /**
     * Flattens the results: one Transition element yields one or two transitions, or none when
     * readTransition returns null because the endpoints of a split are missing.
     */
    private WFTransition[] readTransitions(Node node, WFProcess out) {
		NodeList nodes = node.getChildNodes();
		int count = nodes.getLength();
		Vector transitions = new Vector(count);

		for (int index = 0; index<count; index++) {
		    Node nd = nodes.item(index);
		    String nm = nd.getNodeName();

		    if ("Transition".equals(nm)) {
                WFTransition [] transvec = readTransition(nd, out);
                if (transvec != null) {
                    for (int i=0; i<transvec.length; i++) {
                        transitions.addElement(transvec[i]);
                    }
                }
            }
		}

		WFTransition [] retVal = new WFTransition[transitions.size()];

		transitions.copyInto(retVal);

		return retVal;
    }

    /**
     * Returns a one-element array for an ordinary transition and a two-element array when an
     * endpoint is at an inline block level. The original Id, Name and Loop are only kept in the
     * ordinary case.
     */
    private WFTransition[]  readTransition(Node node, WFProcess out) {

       WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TemplateReader::readTransition");
       try {
          WFTransition [] retVal = null;
          WFTransition transition = null;
          String id = ((Element)node).getAttribute("Id");
          String name = ((Element)node).getAttribute("Name");
          String from = ((Element)node).getAttribute("From");
          String to = ((Element)node).getAttribute("To");
          // An empty string when the attribute is absent; only used when the transition is not
          // split.
          String loop = ((Element)node).getAttribute("Loop");

          if (trace.isEnabled()) {
             trace.println("TransitionNode id: " + id + ".");
             trace.println("TransitionNode n: " + name + ".");
             trace.println("TransitionNode from: " + from + ".");
             trace.println("TransitionNode to: " + to + ".");
             trace.println("TransitionNode loop: " + loop + ".");
          }

          // Transitions adjacent to an inline block are handled separately.
          WFTActivity eiFrom = (WFTActivity) out.getActivityByID(from);
          // Lookups can return null. That only matters when a split is needed; otherwise the
          // transition is kept with its raw From and To strings.
          WFTActivity eiTo = (WFTActivity) out.getActivityByID(to);
          WFTActivity ei = null;

          // An entering target takes precedence over an exiting source when both apply.
          if ((eiTo != null) && eiTo.isLevelEnter()) {
             ei = eiTo;
          } else if ((eiFrom != null) && eiFrom.isLevelExit()) {
             ei = eiFrom;
          }

          if (ei != null) {
             // Both endpoints are needed to build the two halves of a split.
             if ((eiFrom == null) || (eiTo == null)) {
                trace.printError ("transition from and to activities not found");
                return null;
             }

             // Split into a transition from the source to the inline block
             // and one from the inline block to the target.
             WFInlineBlock inLineBlock = ei.getInLineBlock();
             // Example: From A to B where B is entering block X named Blk. This gives A-X (A~Blk,
             // A to X, NOLOOP) and X-B (Blk~B, X to B, FROMLOOP). If instead A is exiting, the
             // loop values become TOLOOP and NOLOOP.
             retVal = new WFTTransition[2];
             retVal[0] =  new WFTTransition(
                eiFrom.getID() + "-" + inLineBlock.getID(),
                eiFrom.getName() + "~" + inLineBlock.getName(),
                eiFrom.getID(),
                inLineBlock.getID(),
                ei==eiTo ? "NOLOOP" : "TOLOOP"
                );

             retVal[1] =  new WFTTransition(
                inLineBlock.getID() + "-" + eiTo.getID(),
                inLineBlock.getName() + "~" + eiTo.getName(),
                inLineBlock.getID(),
                eiTo.getID(),
                ei==eiTo ? "FROMLOOP" : "NOLOOP"
                );

          } else
             retVal = new WFTTransition[] { new WFTTransition(id, name, from, to, loop) };

          return retVal;
       } finally {
          trace.endMethod();
       }
    }

    /**
     * Read a TransitionRestrictions section and return the inline block
     * of the first TransitionRestriction that has one.
     */
    private WFInlineBlock readTransitionRestrictions(Node node, WFProcess out, Vector activities) {
		NodeList nodes = node.getChildNodes();
		int count = nodes.getLength();

		if (count==0)
		    return null;

		WFInlineBlock retVal = null;

		// Stops at the first restriction that yields a block. Later restrictions are never read,
		// so their blocks are neither returned nor registered as activities.
		for (int index = 0; retVal==null && index<count; index++) {
		    Node nd = nodes.item(index);
		    String nm = nd.getNodeName();

		    if ("TransitionRestriction".equals(nm)) {
			retVal= readTransitionRestriction(nd, out, activities);
		    }
		}

		return retVal;
    }

    /**
     * Parse a TransitionRestriction section. Only its InlineBlock
     * children are read; several of them are merged into one.
     * @return the parsed inline block, or null if there is none.
     */
    private WFInlineBlock readTransitionRestriction(Node node, WFProcess out, Vector activities) {
		WFInlineBlock block = null;
		WFInlineBlock retVal = null;

		NodeList nodes = node.getChildNodes();
		int count = nodes.getLength();

		for (int index = 0; index<count; index++) {
		    Node nd = nodes.item(index);
		    String nm = nd.getNodeName();

		    if ("InlineBlock".equals(nm)) {
				block = readInLineBlock(nd);

				if (retVal==null)
				    retVal = block;
				else
				    retVal.merge(block);
		    }
		}

		// Each named inline block is added to the activities only once
		String name = null;

		if (retVal != null) {
		    name = retVal.getName();
		}

		// inLineBlockTable is never cleared, so a block name already seen anywhere in this reader,
		// even in another process, adds no second activity. The merged block is still returned and
		// attached to the calling activity.
		if ((name != null) &&
		    ((WFTInlineBlockActivity) inLineBlockTable.get(name)) == null) {

		   // Make an activity of the inline block and save in list.
		   WFTInlineBlockActivity ble =
			new WFTInlineBlockActivity(retVal, out);

		   inLineBlockTable.put(name, ble);

		   activities.addElement(ble);
    	}

		return retVal;
    }

    /**
     * Builds a block from the Begin and End attributes, with the description and icon taken from
     * child elements.
     */
    private WFInlineBlock readInLineBlock(Node node) {
		String begin = ((Element)node).getAttribute("Begin");
		String end = ((Element)node).getAttribute("End");

	if (begin==null && end==null)
	    {
		return null;
	    }

	// Defaults used when no Description or Icon child is present.
	String desc = "";	// an empty string
	String icon = "I_Inline";

	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();

	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();

	    // A child that is present but empty sets the value to null, since getNodeText returns null
	    // for a node without children; the last matching child wins.
	    if ("Description".equals(nm))
		desc = getNodeText(nd);
	    else if ("Icon".equals(nm))
		icon = getNodeText(nd);
	}

	return new WFInlineBlock(begin, end, desc, icon);
    }

    /**
     * Read any extended attributes and return an array of them.
     */
    private WFExtendedAttribute[] readExtendedAttributes(Node node) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TemplateReader::readExtendedAttributes");
        try {
		NodeList nodes = node.getChildNodes();
		int count = nodes.getLength();
		Vector extendedAttributes = new Vector(count);

		for (int index = 0; index<count; index++) {
		    Node nd = nodes.item(index);
		    String nm = nd.getNodeName();

		    if ("ExtendedAttribute".equals(nm)) {
			   WFExtendedAttribute app = readExtendedAttribute(nd);
			   if (app != null){
               trace.println("extended attr value(in readExtendedAttributes): " + app.getName() + " : " + app.getValue() );
		         extendedAttributes.addElement(app);
               }
		    }
		}

		WFExtendedAttribute[] retVal = new WFExtendedAttribute[extendedAttributes.size()];

		extendedAttributes.copyInto(retVal);

		return retVal;
        }
        finally {
            trace.endMethod();
        }
    }

    /**
     * Read a single extended attribute from its Name and Value attributes.
     */
    private WFExtendedAttribute readExtendedAttribute(Node node) {
       // Both values are empty strings when the attributes are absent, following DOM getAttribute.
       String name = ((Element)node).getAttribute("Name");
       String value = ((Element)node).getAttribute("Value");
       return new WFExtendedAttribute(name, value);
    }

    /**
     * Returns the implementation for the first recognised child, or null when there is none.
     */
    private WFImplementation readImplementation(Node node) {

    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TemplateReader::readExtendedAttributes");
    try {
	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();

	WFImplementation impl = null;

	// The loop stops at the first recognised child, so only one of No, SubFlow, Tool or Loop
	// counts.
	for (int index = 0; impl==null && index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();
	    trace.println("name = "+nm);

	    if ("No".equals(nm)) {
		impl = new WFImplementation(0);
	    } else if ("SubFlow".equals(nm)) {
		String id = ((Element)nd).getAttribute("Id");
		String exec = ((Element)nd).getAttribute("Execution");
		// parms is null when the element has no ActualParameters child.
		String[] parms = readActualParameters(nd);
		impl = new WFSubflowImplementation(id, exec, parms);
	    } else if ("Tool".equals(nm)) {
		String id = ((Element)nd).getAttribute("Id");
		String type = ((Element)nd).getAttribute("Type");
		String[] parms = readActualParameters(nd);
		impl = new WFToolImplementation(id, type, parms);
	    } else if ("Loop".equals(nm)) {

		String type = ((Element)nd).getAttribute("KIND");
		// The text is taken from the Loop element's first child node via getNodeText. It is
		// non-null only when that first child has a text child itself; for example <Loop
		// KIND="k"><C> x </C></Loop> gives "x".
		String text = getNodeText(nd.getChildNodes().item(0));
		impl = new WFLoopImplementation(type, text);
	    } else if (! "#text".equals(nm)) {
		trace.println("unhandled node: "+nm);
	    }
	}

	return impl;
    }
    finally {
        trace.endMethod();
    }
    }

    /**
     * Values that are missing or not integers stay 0. Only the Cost child and the Duration,
     * WorkingTime and WaitTime children of TimeEstimation are read.
     */
    private WFSimulationInformation readSimulationInformation(Node node) {
	int cost = 0;
	int duration = 0;
	int workingTime = 0;
	int waitTime = 0;

	NodeList nodes = node.getChildNodes();
	int count = nodes.getLength();

	for (int index = 0; index<count; index++) {
	    Node nd = nodes.item(index);
	    String nm = nd.getNodeName();

	    if ("Cost".equals(nm)) {
		cost = getNodeInt(nd, 0);
	    } else if ("TimeEstimation".equals(nm)) {
		// sub-elements
		NodeList snodes = nd.getChildNodes();
		int scount = snodes.getLength();
		for (int sindex = 0; sindex<scount; sindex++) {
		    Node snd = snodes.item(sindex);
		    String snm = snd.getNodeName();

		    if ("Duration".equals(snm)) {
			duration = getNodeInt(snd, 0);
		    } else if ("WorkingTime".equals(snm)) {
			workingTime = getNodeInt(snd, 0);
		    } else if ("WaitTime".equals(snm)) {
			waitTime = getNodeInt(snd, 0);
		    }
		}
	    }
	}

	return new WFSimulationInformation(cost, duration, workingTime, waitTime);
    }

    /**
     * Returns null when there is no ActualParameters child, and an empty array when it has no
     * usable ActualParameter. Only the first ActualParameters section is read, because retVal then
     * ends the outer loop.
     */
    private String[] readActualParameters(Node node) {
		String[] retVal = null;

		NodeList nodes = node.getChildNodes();
		int count = nodes.getLength();

		Vector actualParameters = new Vector(10);

		for (int index = 0; retVal==null && index<count; index++) {
		    Node nd = nodes.item(index);
		    String nm = nd.getNodeName();

		    if ("ActualParameters".equals(nm)) {
				NodeList node_ = nd.getChildNodes();
				int count_ = node_.getLength();
				for (int idx = 0; idx<count_; idx++) {
					nd = node_.item(idx);
					nm = nd.getNodeName();
					if ("ActualParameter".equals(nm)) {
				    	String actualParameter = getNodeText(nd);
				    	// An empty ActualParameter element has no text child and is skipped, so
				    	// array positions may not match element positions.
				    	if (actualParameter!=null)
							actualParameters.addElement(actualParameter);
					}
				}
			retVal = new String[actualParameters.size()];
			actualParameters.copyInto(retVal);
		    }
		}

		return retVal;
    }


    /**
     * Uses only the value of the first child node. Newline, carriage return and tab each become a
     * space, and the result is trimmed; inner runs of whitespace are not collapsed. For example
     * "\n  foo\tbar\n" gives "foo bar", and "a\n\nb" gives "a  b". Returns null for a node with no
     * children.
     */
    private String getNodeText(Node node) {
		String text = null;

		NodeList nodes = node.getChildNodes();

		if (nodes!=null && nodes.getLength()>0)
	   	{
			text = (nodes.item(0).getNodeValue()).replace('\n', ' ');
			text = text.replace('\r', ' ');	// the \r is also returned
			text = text.replace('\t', ' ');
			text = text.trim();
		}
	return text;
    }


    /**
     * Integer.parseInt throws NumberFormatException for null, so an empty element falls back to
     * dflt. " 12 " gives 12, while "1.5" and "3000000000" (out of int range) give dflt.
     */
    private int getNodeInt(Node node, int dflt) {
		int retVal;

		String txt = getNodeText(node);

		try {
		    retVal = Integer.parseInt(txt);
		} catch (NumberFormatException exc) {
		    retVal = dflt;
		}

		return retVal;
    }
}
