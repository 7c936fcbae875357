/*
 * Builds an impact tree node by node, fetching each node's impact links through GetImpactList only
 * when its children are first asked for. The fetched rows become child PSNImpactNode objects,
 * which are cached in hChildren under the node's current "_ExpandedMode" string. A children
 * computation runs in a fixed order: getImpactList, then getStatus for this node's own icon, then
 * analyseImpacts on dataset 0 and, unless the type is "Reference", on dataset 1, then
 * getDisplayedChildren to reduce rows sharing a Type+UUID+path key. Most node state lives in the
 * string property table reached through getProperty and setProperty. Children keep a parent link,
 * which the inner PSNCycle class walks to find a UUID repeated among ancestors.
 */
package com.lanvebex.catweb.impact.model;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOMetaData;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.library.GetImpactList;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.stringToByteServices;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PSNImpactNode implements PSNTreeNode {
	/**
	 * Key under which SetTypeChild stores the child kind (0 for the reference dataset, 1 for the
	 * instance dataset) in an icon table; analyseImpacts copies that value into each child's
	 * _RefInstNone.
	 */
	static String TypeChildproperty = "TypeChild";
	String _alias = "test";
	String _type = null;
	String _graph = null;
	/**
	 * Child kind copied from the parent's icon table during analyseImpacts; stays -1 for nodes
	 * never built there, such as the root.
	 */
	int _RefInstNone = -1;

	// model data members
	private PSNImpactModel _model = null;

	/**
	 * Number of displayed children from the last getChildren run, -1 before any run.
	 */
	int count = -1;

	// Desc nodes hashtable, contains the descendant nodes
	// keys are the node types
	private Hashtable hChildren = new Hashtable();

	PSNTreeNode _parent = null;
	Object obj_user;

	/**
	 * Set to true at the end of every getChildren run, even one that failed, and reported by
	 * isUpdate.
	 */
	boolean update = false;
	Hashtable _properties;
	/**
	 * Set by expand and cleared by remove when the current mode's last child goes; isExpanded
	 * needs this flag and a cached vector together.
	 */
	boolean isExpandedNode = false;

	/**
	 * Backgrounds are stored in properties as Integer.toString of getRGB, which includes a full
	 * alpha byte, so the text is a negative number: objSynchronizedColor (0,255,0) is stored as
	 * "-16711936".
	 */
	public static Color col_inst = new Color(255, 255, 156);
	public static Color col_ref = new Color(222, 97, 115);
	public static Color cycleColor = new Color(100, 100, 100);
	public static Color objSynchronizedColor = new Color(0, 255, 0);
	public static Color objUnSynchronizedColor = new Color(240, 240, 0);
	public static Color objExpandedColor = new Color(255, 255, 255);
	public static Color objExpandableColor = new Color(0, 0, 255);
	public static Color objLostColor = new Color(255, 0, 0);
	public static Color DefaultBackgroundColor = new Color(0xA5, 0xA9, 0xDC);
	private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");

	/**
	 * Static, so shared by every node: each five-argument constructor overwrites it, and whichever
	 * node was built last decides the representation used by all later status and icon code.
	 */
	private static boolean _NewGraphRep = false;
	/**
	 * Read once when the class loads; when true, a DocumentStatus of "N" switches icons to the
	 * DOC_STATUS entry and the background to objUnSynchronizedColor.
	 */
	private static boolean isDocumentStatusRequired = cdmaProperties.getBoolean("MMLGraph_DocumentStatusRequired");

	boolean boolIsMultiInst = false;

	public PSNImpactNode() {
	}

	public PSNImpactNode(String itsAlias) {
		_alias = itsAlias;
	}

	/**
	 * itsType must be non-null because it is compared at the end; it also becomes the initial
	 * "_ExpandedMode", so a new node caches its children under its own type.
	 */
	public PSNImpactNode(String itsType, String itsAlias, String itsUid, String itsGraph, String itsPath) {

		_alias = itsAlias;
		_type = itsType;
		_graph = itsGraph;
		setProperty("_VPMUuid", itsUid);
		setProperty("_ExpandedMode", itsType);
		traceImpact.println("PSNImpactNode::PSNImpactNode() alias = " + itsAlias + ",  path = " + itsPath);
		// A null path leaves "path" unset, so getProperty returns null for it and getImpactList
		// sends an empty path.
		if (itsPath != null)
			setProperty("path", itsPath);

		_NewGraphRep = !(itsType.equals("Instance") || itsType.equals("Reference"));

	}

	//	 Marks the node as expanded and returns its children
	public PSNTreeNode[] expand() {
		// The flag is set before the children are computed, so isExpanded can report true as soon
		// as a non-empty vector is cached.
		traceImpact.println("\n\n PSNImpactNode::expand() Call expand method");
		isExpandedNode = true;

		return children(1);
	}

	public boolean isUpdate() {
		return update;
	}

	public void setModel(PSNImpactModel Model) {
		_model = Model;
	}

	/**
	 * This getProperty method returns the property of the node 
	 */
	public String getProperty(String key) {
		// Throws NullPointerException before the first setProperty call, because the table is only
		// created there; a key that was never set returns null.
		return (String) _properties.get(key);
	}

	//	 set visible the widget to expand the node "+"
	public boolean isExpanded() {
		// A node expanded in one mode and then switched to another reports false until children
		// are cached under the new mode.
		boolean expanded = (hChildren.get(getProperty("_ExpandedMode")) != null);
		traceImpact.println("PSNImpactNode::isExpanded() Node = " + getAlias() + ",  expanded = " + expanded);
		return expanded && isExpandedNode;
	}

	public String getUID() {
		return getProperty("_VPMUuid");
	}

	public String getAlias() {
		return _alias;
	}

	//	 returns the children nodes, computing them if needed
	public PSNTreeNode[] children(int nbLevel) {
		// The level count is only traced by the two-argument overload; one level is computed
		// either way.
		return children(nbLevel, false);
	}

	//	access from PSNTreeList to get the children nodes
	public PSNTreeNode[] children(int nbLevelExpand, boolean theAlreadyComputed) {
		traceImpact.println("PSNImpactNode::children(int,boolean) method / nbLevel =" + nbLevelExpand
				+ "-- alreadycomputed=" + theAlreadyComputed);
		traceImpact.println("PSNImpactNode::children(int,boolean) hChildren = " + hChildren + "\n\n");

		String expandMode = getProperty("_ExpandedMode");
		PSNTreeNode[] nodes;
		traceImpact.println("\n\n\n PSNImpactNode::children(int,boolean) expand mode = " + expandMode);
		int size = 0;
		Vector children = null;
		// A missing or empty cache entry triggers a fresh query, so a node with no impacts queries
		// again on each call; with theAlreadyComputed true nothing is fetched or cached and an
		// empty array is returned.
		if ((hChildren.get(expandMode) == null) || (((Vector) hChildren.get(expandMode)).size() == 0)) {
			traceImpact.println(
					"\n PSNImpactNode::children(int,boolean) Call getChildren(" + theAlreadyComputed + ") method on :"
							+ getAlias());

			if (!theAlreadyComputed) {
				children = getChildren();
				// The key is the mode read before getChildren ran, so the entry stays under that
				// key even if the mode property changes during the computation.
				hChildren.put(expandMode, children);
			} else {
				children = new Vector();
			}
		} else {
			children = (Vector) hChildren.get(expandMode);
			// On a cache hit, a root node in an "Impact On" mode re-queries its document status so
			// the root icon follows changes between expansions.
			String typeRep = getProperty("typeRep");
			if (typeRep != null && typeRep.equals("Root")) {

				traceImpact.println(
						"\tPSNImpactNode::children(int,boolean) children / Root representation");

				if (isDocumentStatusRequired) {
					boolean isNotImpactOn = (getProperty("_ExpandedMode").indexOf("Impact On") == -1);
					String theDocStatus = null;
					if (!isNotImpactOn) {
						theDocStatus = getDocumentStatus();
						if (theDocStatus != null && theDocStatus.equals("N")) {
							Hashtable icons = new Hashtable();
							// Kind -1 with reset fills the table with the S icon set, whose
							// DOC_STATUS entry supplies the icon for an "N" status.
							setIconStatus(icons, true, -1, true);
							setProperty("icon", (String) icons.get("DOC_STATUS"));
							setProperty("background", Integer.toString(objUnSynchronizedColor.getRGB()));
						} else {
							setProperty("icon", "Resources/goodS.gif");
							setProperty("background", Integer.toString(objSynchronizedColor.getRGB()));
						}
					}
				}
			}
		}
		size = children.size(); //recopie le vecteur dans un tableau et le retourne 
		traceImpact.println(
				"\n PSNImpactNode::children(int,boolean) ==> Nb children finally defined = " + size);
		nodes = new PSNTreeNode[size];

		// The array holds the same node objects as the cache, so changes made through it are
		// visible in later calls.
		children.copyInto(nodes);

		return nodes;
	}

	/**
	 * Treats the vectors of every cached mode as one list, taken in the table's enumeration order;
	 * with vectors of sizes 2 then 3, index 3 gives keynums 2, then 5, and picks element 3-(5-3)=1
	 * of the second vector, while index 5 or more returns null.
	 */
	public PSNTreeNode getChildAt(int index) {
		PSNTreeNode child = null;
		int keynums = 0;

		Enumeration keys = hChildren.elements();
		while (keys.hasMoreElements()) {
			Vector vchildren = (Vector) keys.nextElement();
			keynums += vchildren.size();

			if (index < keynums) {
				child = (PSNTreeNode) vchildren.elementAt(index - (keynums - vchildren.size()));
				break;

			}
		}
		return child;
	}

	/**
	 * Counts children cached under every mode, not only the current one, so isLeaf is true only
	 * when no mode has any cached child.
	 */
	public int getChildCount() {
		int child = 0;
		Enumeration keys = hChildren.elements();
		while (keys.hasMoreElements()) {
			Vector vchildren = (Vector) keys.nextElement();
			child += vchildren.size();
		}
		return child;
	}

	public PSNTreeNode getParent() {
		return _parent;
	}

	public boolean isLeaf() {
		return (getChildCount() == 0);
	}

	public void insert(PSNTreeNode node, int index) {
		return;
	}

	public void remove(int index) {

	}

	public void remove(PSNTreeNode node) {

		// Only the current mode's vector is changed; node must be non-null because its alias is
		// traced.
		Vector children = getExpandedChildren();
		traceImpact.println("\t PSNImpactNode::remove(PSNTreeNode) In : " + getAlias() + " / Remove Node : "
				+ node.getAlias());
		if (children != null) {
			children.removeElement(node);
			// Emptying the vector drops the mode's entry and clears the expand flag, so the next
			// children call queries again.
			isExpandedNode = (children.size() > 0);
			if (!isExpandedNode) {
				hChildren.remove(getProperty("_ExpandedMode"));
			}
		}
	}

	public void removeFromParent() {

	}

	private Vector getExpandedChildren() {
		String expandMode = getProperty("_ExpandedMode");
		return (Vector) hChildren.get(expandMode);
	}

	public void setParent(PSNTreeNode f) {
		_parent = f;
	}

	public void setUserObject(Object o) {
		obj_user = o;
	}

	public Object getUserObject() {
		return obj_user;
	}

	/**
	 * Hashtable cannot hold null values, so a null is stored as an empty string; checks such as
	 * getProperty("Cycle") != null therefore mean the key was set at all, whatever its value.
	 */
	public void setProperty(String propertyName, String value) {
		if (_properties == null)
			_properties = new Hashtable();
		if (value == null)
			value = new String("");
		_properties.put(propertyName, value);
	}

	/**
	 * The request carries the prefixed UUID, passed through CryptBlackBox.cryptPassword, under
	 * "_Info". The answer table is seeded with the attribute mapped to "", so the returned value
	 * is whatever the "Init" command leaves under that key, or "" if it changed nothing.
	 */
	private String getValue(String requestNumber_Uuid, String attribute) {
		Hashtable request = new Hashtable();
		request.put("_Info", CryptBlackBox.cryptPassword(requestNumber_Uuid));
		Hashtable answer = new Hashtable();
		answer.put(attribute, "");
		vpmPAMServices.getPAM("Classic VPM1").executeCommand("Init", "BasicContainer", request, answer);
		String value = (String) answer.get(attribute);

		traceImpact.println("\t PSNImpactNode::getValue(String,String) getValue() / " + attribute + " = " + value);
		return value;
	}

	/**
	 * Retrieve the Rev status
	 */
	public String getRevisionStatus() {
		// An empty or null answer defaults to "1", the LastRevision value that setStatus and
		// analyseImpacts treat as the last revision.
		String status = getValue("LRV" + getProperty("_VPMUuid"), "_RevisionStatus");
		return (status != null && status.length() > 0) ? status : "1";
	}

	/**
	 * Retrieve the doc status
	 */
	public String getDocumentStatus() {
		// Defaults to "Y", which matches neither "N" nor "L", so no document status icon is
		// applied.
		String status = getValue("DST" + getProperty("_VPMUuid"), "_DocumentStatus");
		return (status != null && status.length() > 0) ? status : "Y";
	}

	/**
	 * Retrieve the Lock status
	 */
	public String getLockInfo() {
		// Requires setModel to have been called; returns null when locks are not shown and "" when
		// they are shown but the query answered nothing.
		if (_model.mustShowLocks()) {
			String status = getValue(("MLS" + getProperty("_VPMUuid")), "_LockStatus");
			return (status != null && status.length() > 0) ? status : "";
		}
		return null;
	}

	/**
	 * Retrieve the alias MRB
	 */
	public void updateAlias() {
		String nodeAlias = getValue("MRB" + getProperty("_VPMUuid"), "_RootName");
		// An empty or null answer keeps the current alias.
		_alias = (nodeAlias != null && nodeAlias.length() > 0) ? nodeAlias : _alias;
	}

	//get the impacts link list (depending on the expandmode)
	private Object[] getImpactList() {
		// A node marked as a cycle returns an empty array without querying, which stops expansion
		// at repeated ancestors.
		if (getProperty("Cycle") != null)
			return new Object[] {
			}; // if the node is a cycle, no children

		Object[] theImpactsList = new Object[] {
		}; // list of the instances impacts
		Object[] theArg = null;

		traceImpact.println("PSNImpactNode::getImpactList() type = " + _type);

		// instance impacts
		boolean reference = ((_type.equals("Instance") || _type.equals("Impact On")
				|| _type.equals("Impacted By")) ? true : false);
		// reference impacts  
		boolean instance = ((_type.equals("Reference")) ? false : true);

		// reference : reference relation
		//instances : multi instantiations relation (copy, instanciation, dev ref, etc...)

		// reference impacts
		if (instance) {

			// Non-Reference types send four arguments: direction, UUID, graph and path. The
			// direction comes from _ExpandedMode when it is set, otherwise from _type; for
			// example, mode "Impacted By" gives "BY", and any other mode such as "xImpacts" gives
			// "BOTH".
			theArg = new Object[4];
			String expandMode = getProperty("_ExpandedMode");

			if (expandMode != null) {
				if (expandMode.equals("Impact On")) {
					theArg[0] = "ON";
				} else if (expandMode.equals("Impacted By")) {
					theArg[0] = "BY";
				} else
					theArg[0] = "BOTH";
			} else if (_type.equals("Impact On")) {
				theArg[0] = "ON";
			} else if (_type.equals("Impacted By")) {
				theArg[0] = "BY";
			} else
				theArg[0] = "BOTH";
			theArg[1] = getProperty("_VPMUuid");
			theArg[2] = _graph;
			String itsPath = getProperty("path");
			if (itsPath == null)
				itsPath = "";

			traceImpact.println("PSNImpactNode::getImpactList() path = " + itsPath);
			// A path starting with this 16-character prefix has it removed before the query;
			// getPathFromRoot inserts the same prefix for document-type levels.
			if (itsPath.startsWith("2020202020202020")) // pour les epi
				itsPath = itsPath.substring(16);
			theArg[3] = itsPath;
		}
		// other than reference, uuid only
		else {
			// instance impacts
			theArg = new Object[2];
			// Reference nodes send only the fixed "Reference" keyword and their UUID.
			theArg[0] = "Reference";
			theArg[1] = getProperty("_VPMUuid");
		}

		// compute the impacts
		try {
			traceImpact.println("PSNImpactNode::getImpactList() Before GetImpactList ......");
			long timeTest = System.currentTimeMillis();
			// getChildren and getStatus read element 0 of the results as the first dataset and
			// element 1, when present, as the second; if anything throws, the empty array built
			// above is returned, so callers see no children rather than an error.
			GetImpactList aPL = new GetImpactList();
			aPL.run(theArg);
			theImpactsList = aPL.getResults();
			traceImpact.println("PSNImpactNode::getImpactList() theImpactsList = " + theImpactsList + " ( time = "
					+ (System.currentTimeMillis() - timeTest) / 1000.0 + "s )");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return theImpactsList;
	}

	protected Vector getChildren() {
		return getChildren(null);
	}

	/**
	 * Exceptions are printed rather than rethrown, and everything already grouped in theImpactHash
	 * is still reduced and returned, so a failure partway through shows a partial list of
	 * children.
	 */
	private Vector getChildren(Object[] theComputedImpacts) {
		Vector theImpactVect = new Vector();
		Hashtable theImpactHash = new Hashtable();
		// we must not go after a cycle
		if (getProperty("Cycle") != null)
			return theImpactVect; // empty vector
		try {
			int theStatus = -1;
			traceImpact.println("PSNImpactNode::getChildren(Object[]) theComputedImpacts = " + theComputedImpacts);
			if (theComputedImpacts == null)
				theComputedImpacts = getImpactList();
			// Runs before any child is built, so this node's own icon depends only on the
			// datasets; the returned status is only traced.
			theStatus = getStatus(theComputedImpacts); // get the icone of
			// the node
			traceImpact.println("PSNImpactNode::getChildren(Object[]) ==> Status Result = " + theStatus
					+ ",  icon = " + getProperty("icon"));
			// instance impacts
			boolean reference = ((_type.equals("Instance") || _type.equals("Impact On")
					|| _type.equals("Impacted By")) ? true : false);
			// reference impacts  
			boolean instance = ((_type.equals("Reference")) ? false : true);

			if (theComputedImpacts != null) {
				Hashtable hs_icons = new Hashtable();
				// analyse all the Reference children
				if (theComputedImpacts.length > 0) {
					traceImpact.println(
							"\n\n\n PSNImpactNode::getChildren(Object[]) Analyse Impacts (REFERENCE Links) >>>>>>>>>>>>>>>>>>>");
					// bgColor only becomes a child background in the old representation; the
					// instance pass below replaces it with col_ref.
					hs_icons.put("bgColor", col_inst);

					// TypeChild :O References 1 Instances
					initIconStatus(hs_icons, _NewGraphRep, 0);

					// analyse all the Reference Links
					Vector results = analyseImpacts(
							(BOdatasResultSet) theComputedImpacts[0],
							hs_icons, theImpactHash);
					// Draw Root +  LinkStatus
					if (_NewGraphRep) {
						// The reset rebuilds the table with only the kind-0 icons, dropping the
						// UPDATE_ entries and the TypeChild key from initIconStatus before
						// setStatus uses it.
						setIconStatus(hs_icons, _NewGraphRep, 0, true);
						setStatus(results, hs_icons);
					}
				}

				// analyse all the Instance children
				if (!(theComputedImpacts.length > 1 && instance))
					; // no more impacts
				else {
					traceImpact.println(
							"\n\n\n PSNImpactNode::getChildren(Object[]) Analyse Impacts (INSTANCE Links) >>>>>>>>>>>>>>>>>>>");
					hs_icons.put("bgColor", col_ref);

					// TypeChild :0 References 1 Instances

					initIconStatus(hs_icons, _NewGraphRep, 1);

					// analyse all the Instances Links
					Vector results = analyseImpacts(
							(BOdatasResultSet) theComputedImpacts[1],
							hs_icons, theImpactHash);
					// Draw Root +  LinkStatus
					if (_NewGraphRep) {
						setIconStatus(hs_icons, _NewGraphRep, 1, true);
						setStatus(results, hs_icons);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} // end try

		// count holds only the children displayed after the reduction, not every row that was
		// read.
		update = true;
		theImpactVect = getDisplayedChildren(theImpactHash);
		count = theImpactVect.size();
		return theImpactVect;

	}

	/**
	 * This method analyse a BoDataset containing impacts and creates the nodes for the model.
	 * It also updates the theImpactHash that allows to filter the results.
	 * Advanced comments available in getDisplayedChildren. It also sets up some properties to be able to compute later the number
	 * of Icon to display as well as the Link Status representation
	 */
	private Vector analyseImpacts(BOdatasResultSet theComputedImpacts, Hashtable theIconStatus,
			Hashtable theImpactHash) {
		PSNImpactNode theChild;
		PSNCycle cycle;
		Vector theImpactVect = new Vector();

		try {
			// Optional columns return index -1 and are skipped below, but Name, _Clinks and
			// _V5Uuid are read for every row and Status is read again near the end, so those
			// columns are expected.
			BOMetaData md = theComputedImpacts.getMetaData();

			//			get the idx in the table
			int idx_alias = md.getColumnIndex("Name");
			int idx_uid = md.getColumnIndex("_VPMUuid");

			int idx_uidroot = md.getColumnIndex("_VPMUuidRoot");
			int idx_path = md.getColumnIndex("_Clinks");
			int idx_type = md.getColumnIndex("Type");
			int idx_status = md.getColumnIndex("Status");
			int idx_way = md.getColumnIndex("Way");
			int idx_LastRevision = md.getColumnIndex("LastRevision");
			int idx_doc_status = md.getColumnIndex("DocumentStatus");
			// required for the cycle management both logically and on graph
			int idx_v5uuid = md.getColumnIndex("_V5Uuid");

			int idx_linkStatus = md.getColumnIndex("VirtualLinkStatus");

			BOResultSet oVals = theComputedImpacts.getResultSet();
			// The position is reset because analyseStatus, called earlier from getStatus, has
			// already iterated over the same dataset.
			oVals.resetPosition();

			// Kept across rows, so a dataset without a LastRevision column leaves every row
			// treated as the last revision.
			boolean isLastRev = true;
			String key;

			while (oVals.next()) {
				// Checked first so the long trace strings are only built when tracing is on.
				if (traceImpact.getActive()) {
					traceImpact.println(
							"\n\n PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable)");

					traceImpact.println(
							"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) _type = " + _type
									+ " (Expanded Mode = " + getProperty("_ExpandedMode") + ")");

					traceImpact.println(
							"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) alias = "
									+ oVals.getStringValue(idx_alias));
					traceImpact.println(
							"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) _VPMUuid = "
									+ oVals.getStringValue(idx_uid));
					traceImpact.println(
							"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) _graph = "
									+ _graph);
					traceImpact.println(
							"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) path = "
									+ oVals.getStringValue(idx_path));
					traceImpact.println(
							"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) _V5Uuid = "
									+ oVals.getStringValue(idx_v5uuid));

					if (idx_uidroot != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) _VPMUuidRoot = "
										+ oVals.getStringValue(idx_uidroot));
					if (idx_type != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable)Type = "
										+ oVals.getStringValue(idx_type));
					if (idx_way != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) Link_Way = "
										+ oVals.getStringValue(idx_way));
					if (idx_status != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) Link_Icon = "
										+ oVals.getStringValue(idx_status));
					if (idx_LastRevision != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) LastRevision = "
										+ oVals.getStringValue(idx_LastRevision));
					if (idx_doc_status != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) DocumentStatus = "
										+ oVals.getStringValue(idx_doc_status));
					if (idx_linkStatus != -1)
						traceImpact.println(
								"\t PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) VirtualLinkStatus = "
										+ oVals.getStringValue(idx_linkStatus));
				}

				//Link Status
				if (_NewGraphRep) {
					String theParentExpandMode = "?";
					if (idx_way != -1) {
						theParentExpandMode = oVals.getStringValue(idx_way);
					}
					traceImpact.println(
							" PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) child way  = "
									+ theParentExpandMode + ",  _ExpandedMode = " + getProperty("_ExpandedMode"));

					if (!(theParentExpandMode.equals(getProperty("_ExpandedMode")))
							&& !theParentExpandMode.equals("Reciprocal")) {
					}
				}
				cycle = null;
				// management of the cycles
				// compare the node uid and the parent one
				if (idx_uid != -1 && idx_type != -1) {
					// Checks up to 1024 ancestors, starting at this node's parent. A Connection
					// row matching at level 1, meaning this node's own parent, is dropped
					// entirely; deeper matches are kept and marked as cycles below.
					cycle = new PSNCycle(oVals.getStringValue(idx_uid), 1024);
					// a connection looping back to the direct parent is skipped
					if (cycle.isCycle() && cycle.getCycleLevel() == 1
							&& oVals.getStringValue(idx_type).equals("Connection")) {
						continue;
					}
				}

				String aliasNode = oVals.getStringValue(idx_alias);
				// supress index
				if (_NewGraphRep) {
					// Keeps only the text after the first " - "; for example "3 - Part A" becomes
					// "Part A".
					if (idx_type != -1)
						aliasNode = aliasNode.substring(aliasNode.indexOf(" - ") + 3);
				}

				traceImpact.println("PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) aliasNode = "
						+ aliasNode + " extract from (" + oVals.getStringValue(idx_alias) + ")");

				// The root shared through dataObjectStore is the starting point for the path
				// search; a null root leaves the segment list empty.
				PELeaf aRoot = (PELeaf) ((Hashtable) dataObjectStore.get(
						"ImpactInfo")).get("ImpactRoot");
				traceImpact.println(
						"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) getPathFromRoot / aRoot = "
								+ (aRoot != null ? aRoot.getName() : "null"));
				Vector vPathFromRoot = new Vector();
				getPathFromRoot(aRoot, oVals.getStringValue(idx_path), vPathFromRoot);
				String myClinks = "";
				// Segments are joined with no separator, so ["A","B"] gives "AB"; when no match is
				// found the row's raw _Clinks value is used instead.
				for (int it = 0; it < vPathFromRoot.size(); it++) {
					myClinks += (String) vPathFromRoot.elementAt(it);
				}
				if (myClinks.equals(""))
					myClinks = oVals.getStringValue(idx_path);

				traceImpact.println(
						"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) CLinks = " + myClinks);

				String prt_type = getProperty("_ExpandedMode");
				// Each child is typed with this node's expand mode, so the mode passes down the
				// tree; an "Impacted By" mode changes how _V5Uuid is built below.
				boolean parentImpactedBy = prt_type.indexOf("Impacted By") != -1;

				theChild = new PSNImpactNode(prt_type, aliasNode, oVals.getStringValue(idx_uid), _graph,
						myClinks);

				// The parent link must be set before the child is expanded, since PSNCycle walks
				// these links upward.
				theChild.setParent(this); // definition of a new parent (we use a tree)
				theChild.setModel(_model); // define the model handler

				//save the type property for the find
				if (idx_type != -1)
					theChild.setProperty("Type", oVals.getStringValue(idx_type));
				//save the Virtual Link Status property for the VirtualBranch Display
				if (idx_linkStatus != -1)
					theChild.setProperty("VirtualLinkStatus", oVals.getStringValue(idx_linkStatus));

				if (theIconStatus.get(TypeChildproperty) != null) {

					// The kind is stored as an Integer by SetTypeChild and read back through its
					// text form.
					theChild.SetRefInstNone(Integer.valueOf(theIconStatus.get(TypeChildproperty).toString()));
				}
				// build the chain of v5 uuids: on this node (impacted by) or on the existing children with the same key
				String v5UUidKey;
				// In an "Impacted By" mode the chain grows on this node with "..." between
				// entries: starting empty, rows "b" then "c" give "b", then "b...c"; children
				// built in this branch get no _V5Uuid.
				if (parentImpactedBy) {
					String prev_v5UUid = getProperty("_V5Uuid");
					v5UUidKey = (prev_v5UUid == null) ? "" : prev_v5UUid + "...";
					v5UUidKey += oVals.getStringValue(idx_v5uuid);

					traceImpact.println(
							"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) STR PUB = "
									+ v5UUidKey);
					setProperty("_V5Uuid", v5UUidKey);
				} else {
					// Otherwise the row's V5 UUID is appended to every child already stored under
					// the same key. The new child then takes the last value built in those loops:
					// an existing child holding "x" and a row with "y" both end up with "x...y".
					key = getKey(theChild);

					traceImpact.println(
							"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) MY KEY = "
									+ key);
					//get the v5uuid
					v5UUidKey = oVals.getStringValue(idx_v5uuid);
					if (theImpactHash.containsKey(key)) {
						traceImpact.println(
								"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) All children contains "
										+ key);
						//Found update the children of the parent concenrned
						Hashtable hValue = (Hashtable) theImpactHash.get(key);
						Hashtable theLastRev = (Hashtable) hValue.get("LastRev");
						Hashtable theOtherRev = (Hashtable) hValue.get("OtherRev");

						Enumeration elems = theLastRev.elements();

						while (elems.hasMoreElements()) {
							PSNImpactNode  aChild = (PSNImpactNode) elems.nextElement();
							String prev_v5UUid = aChild.getProperty("_V5Uuid");
							prev_v5UUid = (prev_v5UUid == null) ? "" : prev_v5UUid + "...";

							v5UUidKey = prev_v5UUid + oVals.getStringValue(idx_v5uuid);
							aChild.setProperty("_V5Uuid", v5UUidKey);

							traceImpact.println(
									"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) Properties set  "
											+ prev_v5UUid + oVals.getStringValue(idx_v5uuid)
											+ " on Last rev");
						}

						elems = theOtherRev.elements();
						while (elems.hasMoreElements()) {
							PSNImpactNode  aChild = (PSNImpactNode) elems.nextElement();
							String prev_v5UUid = aChild.getProperty("_V5Uuid");
							prev_v5UUid = (prev_v5UUid == null) ? "" : prev_v5UUid + "...";
							v5UUidKey = prev_v5UUid + oVals.getStringValue(idx_v5uuid);
							aChild.setProperty("_V5Uuid", v5UUidKey);

							traceImpact.println(
									"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) Properties set  "
											+ prev_v5UUid + oVals.getStringValue(idx_v5uuid)
											+ " on Other rev");
						}
					}
					theChild.setProperty("_V5Uuid", v5UUidKey);
				}

				// set the icon or cycle status
				if (cycle != null && cycle.isCycle()) {
					theChild.setProperty("background", Integer.toString(cycleColor.getRGB()));
					theChild.setProperty("foreground", Integer.toString(Color.white.getRGB()));
					theChild.setProperty("Cycle", "true");
					theChild.setProperty("icon",
							cycle.getCycleNode().getProperty("icon"));
				} else if (!_NewGraphRep) {
					// In the new representation only the "xImpacts" mode gets a default background
					// here; setStatus may set one later for "Impact On" modes.
					theChild.setProperty("background", Integer.toString(((Color) theIconStatus.get("bgColor")).getRGB()));
				} else {
					// set the default background in new graph rep
					if (prt_type != null && prt_type.equals("xImpacts"))
						theChild.setProperty("background", Integer.toString((DefaultBackgroundColor).getRGB()));
				}

				if (idx_uidroot != -1)
					theChild.setProperty("_VPMUuidRoot", oVals.getStringValue(idx_uidroot));

				if (idx_way != -1)
					theChild.setProperty("Link_Way", oVals.getStringValue(idx_way));

				if (idx_status != -1) {
					// In an "Impacted By" mode a row whose LastRevision is not "1" turns OK, TBU
					// or ?? into the UPDATE_ form; for example "good" with LastRevision "0"
					// becomes "UPDATE_OK", and a missing icon is stored as "".
					String icon_status = getMMLV4GoodLinkStatus(oVals.getStringValue(idx_status));
					String lastRev = null;
					if (idx_LastRevision != -1) {
						lastRev = oVals.getStringValue(idx_LastRevision);
						theChild.setProperty("LastRevision", lastRev);
						isLastRev = lastRev.equals("1");
						if ((icon_status.equals("OK") || icon_status.equals("TBU") || icon_status.equals(
								"??")) &&
								(parentImpactedBy && !isLastRev)) {
							icon_status = "UPDATE_" + icon_status;
						}
					}

					String icon = (String) theIconStatus.get(icon_status);
					traceImpact.println(" Link_Icon (" + icon_status + ") = " + icon);

					theChild.setProperty("Link_Status", icon_status);
					theChild.setProperty("Link_Icon", (icon == null) ? "" : icon);
				}

				if (idx_doc_status != -1)
					theChild.setProperty("DocumentStatus", oVals.getStringValue(idx_doc_status));

				// Rows are grouped by Type+UUID+path. Inside a group each revision bucket keeps
				// one node per status, so a later row with the same key and status replaces the
				// earlier node.
				key = getKey(theChild);
				Hashtable hValue = null;

				if (theImpactHash.containsKey(key)) {
					hValue = (Hashtable) theImpactHash.get(key);
				} else {
					hValue = new Hashtable();
					hValue.put("LastRev", new Hashtable());
					hValue.put("OtherRev", new Hashtable());
					theImpactHash.put(key, hValue);
				}

				// Bucketing uses the status without the UPDATE_ prefix; a non-last revision goes
				// to OtherRev unless it is LOST_PUB or UKN, which always go to LastRev.
				String icon_status = getMMLV4GoodLinkStatus(oVals.getStringValue(idx_status));

				if (!isLastRev && icon_status.compareTo("LOST_PUB") != 0
						&& icon_status.compareTo("UKN") != 0) {
					traceImpact.println(
							"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) ==> Adding "
									+ icon_status + " in OtherRev");
					((Hashtable) hValue.get("OtherRev")).put(icon_status, theChild);
				} else {
					traceImpact.println(
							"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) ==> Adding "
									+ icon_status + " in LastRev");
					((Hashtable) hValue.get("LastRev")).put(icon_status, theChild);
				}

				// The returned vector holds every built child, including ones later replaced in
				// the buckets; setStatus styles all of them, but only getDisplayedChildren decides
				// what is shown.
				theImpactVect.addElement(theChild);

				traceImpact.println(
						"PSNImpactNode::analyseImpacts(BOdatasResultSet,Hashtable,Hashtable) ==> Add the child, nb Children added = "
								+ theImpactVect.size());
			} // next while

		} catch (Exception e) {
			e.printStackTrace();
		}

		return theImpactVect;
	}

	private Vector getDisplayedChildren(Hashtable theImpactHash) {
		/**
		 * Three case are possible (for each kind of impact):
		 * 1-- There is only one instance with only one status : just display it
		 * 2-- There is some intances with same status, just keep the instance with
		 * the highest rather status
		 * 3-- If some instances with mixed status, display the last revision with the lowest status
		 * and the others revision with OK or TBU status, other children must not be displayed
		 */
		traceImpact.println("PSNImpactNode::getDisplayedChildren(Hashtable)");
		Vector theDisplayVect = new Vector();
		Enumeration itinerator = theImpactHash.elements();
		Hashtable hValue = null;

		//The order of the status are just here to show that KO has the highest status and OK the rather,
		// the order is important to get the good displayed children
		//status comparison is not used for the moment...
		String itsStatus[];
		// The first status in this order that a bucket holds wins. Without the setting, IGN, TOK
		// and UPDATE_ codes are missing, so a group holding only those statuses shows nothing.
		if (vpmSettingsServices.isMMLAcceptUpIssueIgnoreSupported()) {
			itsStatus = new String[] {
					"??", "UKN", "KO", "LOST", "LOST_PUB", "IGN", "TOK", "TBU", "OK",
					"UPDATE_TBU", "UPDATE_OK"
			};
		} else {
			itsStatus = new String[] {
					"??", "UKN", "KO", "LOST", "LOST_PUB", "TBU", "OK"
			};
		}

		while (itinerator.hasMoreElements()) {

			hValue = (Hashtable) itinerator.nextElement();
			Hashtable theLastRev = (Hashtable) hValue.get("LastRev");
			Object obj;

			// For example, LastRev {TBU, OK} shows the TBU node, since TBU comes first in the
			// order.
			if (theLastRev.size() > 0) {
				traceImpact.println("PSNImpactNode::getDisplayedChildren(Hashtable) nb LastRev = "
						+ theLastRev.size());
				for (int i = 0; i < itsStatus.length; i++) {
					traceImpact.println(
							"PSNImpactNode::getDisplayedChildren(Hashtable) looking for status = " + itsStatus[i]);
					if ((obj = theLastRev.get(itsStatus[i])) != null) {
						traceImpact.println("PSNImpactNode::getDisplayedChildren(Hashtable) adding element");
						theDisplayVect.addElement(obj);
						break;
					} else {
						traceImpact.println("PSNImpactNode::getDisplayedChildren(Hashtable) no element");
					}
				}

				Hashtable theOtherRev = (Hashtable) hValue.get("OtherRev");
				// Beside the last-revision winner, an older revision stored under "OK" is also
				// shown: LastRev {KO} with OtherRev {OK, TBU} shows the KO node and the OK node.
				if (theOtherRev.size() > 0 && theOtherRev.get("OK") != null) {
					theDisplayVect.addElement(theOtherRev.get("OK"));
				}

			} else {
				// With no last-revision entry, only the best-ranked older-revision node is shown.
				Hashtable theOtherRev = (Hashtable) hValue.get("OtherRev");
				if (theOtherRev.size() > 0) {
					for (int i = 0; i < itsStatus.length; i++) {
						if ((obj = theOtherRev.get(itsStatus[i])) != null) {
							theDisplayVect.addElement(obj);
							break;
						}
					}
				}
			}
		} // next itinerator
		return theDisplayVect;
	}

	//return the hash key that allows to store children in a hashtable
	private String getKey(PSNTreeNode theChild) {
		// Joined with no separator, and missing values become the text "null": Type "Part", UID
		// "U1", path "P" give "PartU1P".
		return theChild.getProperty("Type") + theChild.getUID() + theChild.getProperty("path");

	}

	/**
	 * Depth-first search for a node whose 82-character instance UUID string, from index 66 on,
	 * equals CLink ignoring case. The segments it collects become the child's root-relative path.
	 */
	private void getPathFromRoot(PELeaf aDialog, String CLink, Vector vPathFromRoot) {

		if (aDialog == null)
			return;

		Uuid viewUuid = aDialog.getUuid();

		traceImpact.println("PSNImpactNode::getKey(PSNTreeNode) Root / name =  " + aDialog.getName() + ",  uuid = "
				+ viewUuid.toStringInstanceUuid(), 5);

		//!! comparer le path
		String myPath = "";
		if (viewUuid != null && viewUuid.toStringInstanceUuid().length() == 82) {
			myPath = viewUuid.toStringInstanceUuid().substring(66);
			traceImpact.println("PSNImpactNode::getKey(PSNTreeNode) partLink =  " + myPath + ",  cLink = " + CLink, 5);

			if (myPath.equalsIgnoreCase(CLink)) { // found !!

				stringToByteServices sTBS = new stringToByteServices();
				PELeaf currentDlg = aDialog;
				String fatherType = "";
				PENode parentDlg = (PENode) currentDlg.getFather();
				if (parentDlg != null)
					fatherType = parentDlg.getType().getName();

				// Climbs until the parent is a CONFIG_HANDLER or TEMP_CONFIG_HANDLER. The level
				// just under that handler is never added: for H > N > M > L, matching L gives [M,
				// L].
				while (parentDlg != null && !(fatherType.equals("CONFIG_HANDLER")) && !(fatherType.equals(
						"TEMP_CONFIG_HANDLER"))) {

					myPath = currentDlg.getUuid().toStringInstanceUuid().substring(66);

					traceImpact.println("PSNImpactNode::getKey(PSNTreeNode) CLINK of "+currentDlg.getName()+" is "+myPath,5);
					String docType = currentDlg.getType().getName();
					// Levels whose type starts with DOC or FEAT, or is the one listed model type,
					// contribute the fixed 16-character prefix instead of their own suffix.
					if (docType.startsWith("DOC") || docType.equals("CATIA_MODEL") || docType.startsWith("FEAT")){
						myPath = "2020202020202020";
					}

					// Each segment is inserted at the front, so the list reads from the top level
					// down.
					vPathFromRoot.insertElementAt(myPath, 0);
					currentDlg = parentDlg;
					parentDlg = (PENode) parentDlg.getFather();
					if (parentDlg != null)
						fatherType = parentDlg.getType().getName();
				}
			}
		}

		if (aDialog instanceof PENode) {
			PELeaf[] sons = ((PENode) aDialog).getChildren();
			if (sons != null) {
				// The loop stops once any segment has been collected, so the first match in
				// depth-first order wins.
				for (int i = 0; vPathFromRoot.size() == 0 && i < sons.length; i++) {
					getPathFromRoot(sons[i], CLink, vPathFromRoot);
				}
			}
		}

		return;
	}

	//get the root node status
	protected int getStatus(Object[] theComputedImpacts) {
		int theStatus = -1;

		boolean notImpactOn = (getProperty("_ExpandedMode").indexOf("Impact On") == -1);

		if (notImpactOn) {

			Hashtable icons = new Hashtable();

			// If I am an instance
			String path = getProperty("path");
			if (path != null && path.length() > 0)
				setIconStatus(icons, true, 1, true);
			else
				setIconStatus(icons, true, 0, true);

			if (_NewGraphRep) {

				icons.put(
						"??",
						"Resources/PSNquestion.gif");

				String typeRep = getProperty("typeRep");
				if (typeRep != null && typeRep.equals("Root")) {
					traceImpact.println("PSNImpactNode::getStatus(Object[]) Root representation");
					setIconStatus(icons, true, -1, false);
				}
			}
			traceImpact.println(
					"\n\n\n -------------------- \n");
			traceImpact.println("PSNImpactNode::getStatus(Object[]) / result length = " + (theComputedImpacts==null ? -1 : theComputedImpacts.length));
			// The array must be non-null here; dataset 0 is analysed first.
			if (theComputedImpacts.length > 0)
				theStatus = analyseStatus((BOdatasResultSet) theComputedImpacts[0]);

			int forcedStatus = (theStatus < 0) ? 1 : theStatus; // for reference mli => new GraphRep ok
			traceImpact.println("PSNImpactNode::getStatus(Object[]) Reference Status / theStatus = "
					+ theStatus + ", refStatus = "
					+ forcedStatus);
			// Dataset 1 replaces the status only when dataset 0 gave 1 or less. Dataset 0 = 1 with
			// dataset 1 = 2 gives 2; dataset 0 = 2 skips dataset 1; a final -1 falls back to
			// dataset 0's status, or to 1 when that was also negative.
			if (!(theComputedImpacts.length > 1 && theStatus <= 1))
				; // Merged status for instances
			else
				theStatus = analyseStatus((BOdatasResultSet) theComputedImpacts[1]);
			traceImpact.println("PSNImpactNode::getStatus(Object[]) Instance Status / theStatus = "
					+ theStatus);
			if (theStatus < 0) {
				traceImpact.println("PSNImpactNode::getStatus(Object[]) theStatus = " + theStatus
						+ ", Reference status forced = "
						+ forcedStatus);
				theStatus = forcedStatus;
			}
			traceImpact.println("PSNImpactNode::getStatus(Object[]) Graphics Attributes for theStatus = "
					+ theStatus);
			switch (theStatus) {
			case 1:
				if (_NewGraphRep) {
					setProperty("icon", (String) icons.get("OK"));
					// This node's DocumentStatus was set by its parent's analyseImpacts. "N"
					// counts only when the setting is on, while "L" sets the KO icon and lost
					// background either way.
					String theDocStatus = getProperty("DocumentStatus");
					if (isDocumentStatusRequired && (theDocStatus != null && theDocStatus.equals("N"))) {
						setProperty("icon", (String) icons.get("DOC_STATUS"));
						setProperty("background",
								Integer.toString(objUnSynchronizedColor.getRGB()));
					} else if (theDocStatus != null && theDocStatus.equals("L")) {
						setProperty("icon", (String) icons.get("KO"));
						setProperty("background", Integer.toString(objLostColor.getRGB()));

					} else
						setProperty("background", Integer.toString(objSynchronizedColor.getRGB()));
				} else
					setProperty("icon", "Resources/goodS.gif");
				break;
			case 2:
				if (_NewGraphRep) {
					setProperty("icon", (String) icons.get("TBU"));
					setProperty("background", Integer.toString(objUnSynchronizedColor.getRGB()));
				} else
					setProperty("icon", "Resources/baddateS.gif");
				break;
			case 3:
				if (_NewGraphRep) {
					setProperty("icon", (String) icons.get("KO"));
					setProperty("background", Integer.toString(objLostColor.getRGB()));
				} else
					setProperty("icon", "Resources/mmlstopS.gif");
				break;
			case 4:
				if (_NewGraphRep) {
					setProperty("icon", (String) icons.get("UKN"));
					setProperty("background", Integer.toString(objLostColor.getRGB()));
				} else {
					setProperty("icon", "Resources/mmlunknownS.gif");
				}

				break;
			}

		} // end impact on
		// no status computed in Impact On mode
		else {
			return theStatus;
		}
		return Math.abs(theStatus);
	}

	/* Analyse the set of impacts and returns the rather status :
	 *  -1 : no status found
	 *   1 : OK
	 *   2 : TBU, KO, LOST, LOST_PUB or UKN
	 */

	private int analyseStatus(BOdatasResultSet theComputedImpacts) {
		traceImpact.println("PSNImpactNode::analyseStatus(BOdatasResultSet)");
		String s_way, s_status;
		// Rows are skipped when their Way contains "Impact On", when their status is "??", or when
		// they are Connection rows looping back to this node's parent. Rows OK, TBU, OK give 1,
		// then 2, and stay at 2; statuses such as IGN or TOK change nothing.
		int theStatus = -1;

		try {
			BOMetaData md = theComputedImpacts.getMetaData();
			//			get the idx in the table
			int idx_status = md.getColumnIndex("Status");
			int idx_way = md.getColumnIndex("Way");
			int idx_LastRevision = md.getColumnIndex("LastRevision");

			// Without both a Status and a Way column no rows are read and -1 is returned.
			boolean isDOC_STATUS = (idx_status != -1 && idx_way != -1);
			traceImpact.println(
					"\t PSNImpactNode::analyseStatus(BOdatasResultSet) idx_status = "
							+ idx_status + ",  idx_way = " + idx_way + ",  idx_LastRevision = "
							+ idx_LastRevision, 3);

			int idx_uid = md.getColumnIndex("_VPMUuid");
			int idx_type = md.getColumnIndex("Type");
			traceImpact.println(
					"\t PSNImpactNode::analyseStatus(BOdatasResultSet) idx_uid = "
							+ idx_uid + ",  idx_type = " + idx_type, 3);
			boolean checkCycle = (idx_uid != -1 && idx_type != -1);

			if (isDOC_STATUS) {
				BOResultSet oVals = theComputedImpacts.getResultSet();
				oVals.resetPosition();

				while (oVals.next()) { // for each reference
					s_way = oVals.getStringValue(
							idx_way);
					s_status = getMMLV4GoodLinkStatus(oVals.getStringValue(idx_status));
					traceImpact.println(
							"\t PSNImpactNode::analyseStatus(BOdatasResultSet) s_way ="
									+ s_way + ",  s_status = " + s_status + ",  _ExpandedMode = " + getProperty(
											"_ExpandedMode"), 3);
					// to not take into account the Impact on datasets
					if ((_NewGraphRep && (getProperty("_ExpandedMode").indexOf("Impact On") != -1))
							|| s_way.indexOf("Impact On") != -1) {
						continue;
					}

					traceImpact.println(
							"\t PSNImpactNode::analyseStatus(BOdatasResultSet) theStatus = "
									+ theStatus, 3);

					if (s_status.equals("??"))
						continue;

					// check if the children is a cycle

					if (checkCycle) {
						// Depth 1 checks only this node's parent.
						PSNCycle cycle = new PSNCycle((String) oVals.getStringValue(
								idx_uid), 1);
						traceImpact.println(
								"\t PSNImpactNode::analyseStatus(BOdatasResultSet) isCycle = "
										+ cycle.isCycle() + ", Type = " + oVals.getStringValue(idx_type));
						if (cycle.isCycle() && (oVals.getStringValue(idx_type).equals(
								"Connection")))
							continue; // suppress the cycle status
					}

					// compare now the status
					if (theStatus < 2 && s_status.equals("OK")) {
						theStatus = 1;
					}
					if (theStatus < 2 && s_status.equals("TBU")) {
						theStatus = 2;

					} else if (theStatus < 3 && s_status.equals("KO")) {
						theStatus = 2;

						break; // little optimisation : cannot be worse
					} else if (theStatus < 3 && s_status.equals("LOST_PUB")) {
						theStatus = 2;

						break; // little optimisation : cannot be worse
					} else if (theStatus < 3 && s_status.equals("LOST")) {
						theStatus = 2;

						break; // little optimisation : cannot be worse
					} else if (theStatus < 3 && s_status.equals("UKN")) {
						theStatus = 2;

						break; // little optimisation : cannot be worse
					}

				} // next reference
			}
		} // try
		catch (Exception e) {
			e.printStackTrace();
		}
		traceImpact.println(
				"\t PSNImpactNode::analyseStatus(BOdatasResultSet) Finally Status = "
						+ theStatus);
		return theStatus;
	}

	public String toString() {

		// Requires at least one property to have been set.
		return "Properties(" + getAlias() + ") = " + _properties.toString();
	}

	/*
	 * This method indicates the link status with the icon and 
	 * can as well compute the link status in case of doc status
	 * 
	 */
	private void setStatus(Vector vNewDescNodes, Hashtable icons) {
		// only applied in Impact On mode
		boolean notImpactOn = (getProperty("_ExpandedMode").indexOf("Impact On") == -1);
		// Only "Impact On" modes are styled here; other modes got their icons in getStatus.
		if (notImpactOn) {
			return;
		}
		String typeRep = getProperty("typeRep");
		if (typeRep != null && typeRep.equals("Root")) {

			traceImpact.println(
					"\t PSNImpactNode::setStatus(Vector,Hashtable) Root representation");
			setProperty("icon", "Resources/goodS.gif");
			setProperty("background", Integer.toString(objSynchronizedColor.getRGB()));
			// The revision status is queried only when no LastRevision property exists yet, so it
			// is fetched at most once per node.
			if (getProperty("LastRevision") == null)
				setProperty("LastRevision", getRevisionStatus());
			if (isDocumentStatusRequired) {
				String theDocStatus = getProperty("DocumentStatus");
				if (theDocStatus != null && theDocStatus.equals("N")) {
					Hashtable docIcons = new Hashtable();
					setIconStatus(docIcons, true, -1, true);
					setProperty("icon", (String) docIcons.get("DOC_STATUS"));
					setProperty("background",
							Integer.toString(objUnSynchronizedColor.getRGB()));
				} else if (theDocStatus != null && theDocStatus.equals("L")) {
					setProperty("icon", (String) icons.get("KO"));
					setProperty("background", Integer.toString(objLostColor.getRGB()));
				}
			}
		}
		String lastRevProperty = getProperty("LastRevision");
		// A missing LastRevision counts as the last revision; when this node is an older revision,
		// the children's OK, TBU and ?? statuses get the UPDATE_ prefix.
		boolean isLastRev = (lastRevProperty != null) ? lastRevProperty.equals("1") : true;

		for (int i = 0; i < vNewDescNodes.size(); i++) {
			PSNImpactNode theChild = (PSNImpactNode) vNewDescNodes.elementAt(i);
			if (theChild.getProperty("Cycle") != null) {
			} // cycle nodes keep their own representation

			else {
				String status = theChild.getProperty("Link_Status");
				// "??" is treated as OK for the icon and background choices below.
				status = (status.equals("??")) ? "OK" : status;
				//status (OK or TBU)
				Hashtable theIconStatus = new Hashtable();
				// A fresh table built with kind -1 supplies the UPDATE_ and S icons used for
				// Link_Icon, while the main icon comes from the caller's table and the unprefixed
				// status.
				initIconStatus(theIconStatus, true, -1);

				String theStatus = status;
				if ((status.equals("OK") || status.equals("TBU") || status.equals("??")) && !isLastRev)
					theStatus = "UPDATE_" + status;
				theChild.setProperty("Link_Status", theStatus);
				String icon = (String) theIconStatus.get(theStatus);
				traceImpact.println(" Link_Icon (" + theStatus + ") = " + icon);

				theChild.setProperty("Link_Icon", (icon == null) ? "" : icon);
				//Link Status
				theChild.setProperty("icon", (String) icons.get(status)); // Link_Icon
				if (isDocumentStatusRequired) {
					String itsStatus = theChild.getProperty("DocumentStatus");
					if (itsStatus != null && itsStatus.equals("N")) {
						theChild.setProperty("icon", (String) icons.get("DOC_STATUS"));
						// An "N" document status changes the background below to the
						// unsynchronized color.
						status = "TBU";
					} else if (itsStatus != null && itsStatus.equals("L")) {
						theChild.setProperty("icon", (String) icons.get("KO"));
						theChild.setProperty("background",
								Integer.toString(objLostColor.getRGB()));
					}
				}

				// OK and unrecognised statuses get the synchronized color; TBU, LOST_PUB, LOST and
				// UKN get the unsynchronized one; KO gets the lost color.
				if (status.equals("OK"))
					theChild.setProperty("background",
							Integer.toString(objSynchronizedColor.getRGB()));
				else if (status.equals("TBU"))
					theChild.setProperty("background",
							Integer.toString(objUnSynchronizedColor.getRGB()));
				else if (status.equals("LOST_PUB"))
					theChild.setProperty("background",
							Integer.toString(objUnSynchronizedColor.getRGB()));
				else if (status.equals("LOST"))
					theChild.setProperty("background",
							Integer.toString(objUnSynchronizedColor.getRGB()));
				else if (status.equals("KO"))
					theChild.setProperty("background", Integer.toString(objLostColor.getRGB()));
				else if (status.equals("UKN"))
					theChild.setProperty("background",
							Integer.toString(objUnSynchronizedColor.getRGB()));
				else
					theChild.setProperty("background",
							Integer.toString(objSynchronizedColor.getRGB()));

			}
		}
	}

	/**
	 * Stores the kind first, then adds icons without clearing the table, so entries such as
	 * bgColor stay. The new representation always uses the S set, whatever the kind; the old one
	 * adds R-style UPDATE_ icons and the R set for kind 0, and I-style ones for any other kind.
	 */
	private void initIconStatus(Hashtable icons, boolean NewGraphRep, int typeChild) {
		SetTypeChild(icons, typeChild);
		if (NewGraphRep) {
			icons.put("UPDATE_IGN", "Resources/up_ignore.gif");
			icons.put("UPDATE_OK", "Resources/up_good.gif");
			icons.put("UPDATE_TBU", "Resources/up_baddate.gif");
			icons.put("UPDATE_??", "Resources/up_PSNquestion.gif");
			setIconStatus(icons, NewGraphRep, -1, false);
			icons.put("??", "Resources/PSNquestion.gif");
		} else {
			if (typeChild == 0) {
				icons.put("UPDATE_OK", "Resources/up_goodR.gif");
				icons.put("UPDATE_TBU", "Resources/up_baddateR.gif");
				icons.put("UPDATE_??", "Resources/up_PSNquestion.gif");
				setIconStatus(icons, true, typeChild, false);
			} else {
				icons.put("UPDATE_OK", "Resources/up_goodI.gif");
				icons.put("UPDATE_TBU", "Resources/up_baddateI.gif");
				icons.put("UPDATE_??", "Resources/up_PSNquestion.gif");
				setIconStatus(icons, true, typeChild, false);
			}
		}
	}

	private void setIconStatus(Hashtable icons, boolean NewGraphRep, int TypeChild, boolean resetTable) {

		if (NewGraphRep) {
			if (resetTable)
				icons.clear();
			if (TypeChild == -1) {
				icons.put("OK", "Resources/goodS.gif");
				icons.put("KO", "Resources/mmlstopS.gif");
				icons.put("TBU", "Resources/baddateS.gif");
				icons.put("UKN", "Resources/mmlunknownS.gif");
				icons.put("DOC_STATUS", "Resources/dirty.gif");
				// Multi Status Support
				icons.put("IGN", "Resources/ignore.gif");
				icons.put("TOK", "Resources/goodold.gif");
				icons.put("LOST_PUB", "Resources/mmlstopS.gif"); 
				icons.put("LOST","Resources/mmlstopS.gif");    
			} else if (TypeChild == 0) {
				icons.put("OK", "Resources/goodR.gif");
				icons.put("KO", "Resources/mmlstopR.gif");
				icons.put("TBU", "Resources/baddateR.gif");
				icons.put("UKN", "Resources/baddateR.gif");   
				icons.put("DOC_STATUS", "Resources/dirtyR.gif");
				// Multi Status Support
				icons.put("LOST_PUB", "Resources/baddateR.gif");    
				icons.put("LOST","Resources/baddateR.gif"); 
			} else {
				icons.put("OK", "Resources/goodI.gif");
				icons.put("KO", "Resources/mmlstopI.gif");
				icons.put("TBU", "Resources/baddateI.gif");
				icons.put("UKN", "Resources/baddateI.gif");
				icons.put("DOC_STATUS", "Resources/dirtyI.gif");
				// Multi Status Support
				icons.put("LOST_PUB", "Resources/baddateI.gif");    
				icons.put("LOST","Resources/baddateI.gif"); 
			}
		}
	}

	//*********  Heriatge For FIND VERIFY AND VIRTUAL BRANCH REPRESENTATION
	//	get Object Hastable By key

	public Object getDataFromhChildren(Object i) {
		// Returns the cached Vector for a mode key itself, so changes to it change what children
		// returns.
		return hChildren.get(i);
	}

	public Enumeration getAllkeysFromhChildren() {
		return hChildren.keys();
	}

	private void SetTypeChild(Hashtable itsHash, int Type) {
		itsHash.put(TypeChildproperty, Integer.valueOf(Type));
	}

	private void SetRefInstNone(int Type) {
		_RefInstNone = Type;
	}

	public int getRefInstNone() {
		return _RefInstNone;
	}

	private String getMMLV4GoodLinkStatus(String Status) {
		// ignore→IGN, goodold→TOK, good→OK, baddate→TBU, up_good→UPDATE_OK and
		// up_baddate→UPDATE_TBU; any other value, such as "KO", is returned unchanged. Status must
		// be non-null.
		String mMLV4Status = Status;

		if (Status.compareTo("ignore") == 0)
			mMLV4Status = "IGN";

		if (Status.compareTo("goodold") == 0)
			mMLV4Status = "TOK";

		if (Status.compareTo("good") == 0)
			mMLV4Status = "OK";

		if (Status.compareTo("baddate") == 0)
			mMLV4Status = "TBU";

		if (Status.compareTo("up_good") == 0)
			mMLV4Status = "UPDATE_OK";

		if (Status.compareTo("up_baddate") == 0)
			mMLV4Status = "UPDATE_TBU";

		return mMLV4Status;
	}

	public boolean IsMultiInts() {
		return boolIsMultiInst;
	}

	public void SetMultiInts(boolean b) {
		boolIsMultiInst = b;
	}

	//	correspond to the utility class to know if the
	//	node has cycle backward (to detect the  cycles)
	private class PSNCycle {
		/**
		 * Walks at most cycleLevel ancestors, starting at the enclosing node's parent rather than
		 * the node itself. With parent P (U1) and grandparent G (U2), Uuid U2 and limit 1024 match
		 * at level 2; with limit 1 only P is checked and no cycle is found.
		 */
		private PSNTreeNode myCycleNode = null;
		private int myCycleLevel = -1;
		private boolean isCycle = false;

		public PSNCycle(String Uuid, int cycleLevel) {
			isCycle = false;
			myCycleLevel = 0;
			myCycleNode = null;

			PSNTreeNode aParent = PSNImpactNode.this.getParent();

			if (aParent != null) {

				// The parent must be a PSNImpactNode with properties, since this trace text is
				// built even when tracing is off.
				traceImpact.println("PSNCycle::PSNCycle(String,int) Properties father = "
						+ ((PSNImpactNode) aParent)._properties.toString());
				traceImpact.println(
						"PSNCycle::PSNCycle(String,int) father Alias = " + aParent.getAlias());
				traceImpact.println(
						"PSNCycle::PSNCycle(String,int) child UUID  = " + Uuid);
				traceImpact.println(
						"PSNCycle::PSNCycle(String,int) father UUID = " + aParent.getUID());

				while (myCycleLevel < cycleLevel && aParent != null && !isCycle) {
					traceImpact.println(
							"PSNCycle::PSNCycle(String,int) father UUID = " + aParent.getUID());
					isCycle = (aParent.getUID()).equals(Uuid) ? true : false;

					myCycleNode = aParent;
					myCycleLevel++;

					// compute the parent
					aParent = aParent.getParent();
				}
			}

			// The last visited ancestor is kept only when it matched.
			myCycleNode = (isCycle) ? myCycleNode : null;

			traceImpact.println("PSNCycle::PSNCycle(String,int) isCycle = " + isCycle + " at level "
					+ myCycleLevel);
		}

		public PSNTreeNode getCycleNode() {
			return myCycleNode;
		}

		public int getCycleLevel() {
			return myCycleLevel;
		}

		public boolean isCycle() {
			return isCycle;
		}
	}
}
