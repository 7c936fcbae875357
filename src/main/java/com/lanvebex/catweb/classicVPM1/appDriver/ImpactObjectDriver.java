package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.dsar.DSARLoader;

import java.awt.Frame;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

//==============================================================================

/**
 * Application driver offering the impact commands on Classic VPM1 leaves
 * of the portalExplorer; it will be called for :
 * <UL>
 *			<LI>enabling/disabling leafes.
 *			<LI>displaying leafes.
 *			<LI>opening leaves.
 * </UL>
 *
 * @see         ApplicationDriver
 */
public class ImpactObjectDriver implements ApplicationDriver
	{

	/**
	 * the driver status
	 *
	 */
	private String stat = "Begin";
	/**
	 * the driver label
	 *
	 */
	private String label = "";
	/**
	 * the driver interface security
	 *
	 */
	private SecurityIF interfaceSecurity = null;
	/**
	 * the infoObject used
	 *
	 */
	InformationObject InfObj = null;
	/**
	 * the associated Frame
	 *
	 */
	private Frame frame = null;

	private Vector filesListeners;

	/**
	 * trace instance
	 */
	private Trace traceImpact = Trace.getInstance("ImpactObjectDriver");


BrowserServices BS;

/* Impact graph mode, read from the "NewMMLGraphRequired" property. */
private int newMMLGraphRequired = 0;

String Str_getImpactReference = ClassicVPM1Language.getWidgetsString("Str_getImpactReference");
String Str_getImpactInstance = ClassicVPM1Language.getWidgetsString("Str_getImpactInstance");
String Str_getImpactAs = ClassicVPM1Language.getWidgetsString("Str_getImpactAs");
String Str_ImpactsOn = ClassicVPM1Language.getWidgetsString("Str_ImpactsOn");
String Str_ImpactedBy = ClassicVPM1Language.getWidgetsString("Str_ImpactedBy");

	private String Str_ExpandDependencies = PELanguage.getWidgetsString(
		"ExpandDependencies_Str");
	private String Str_GetContext = PELanguage.getWidgetsString(
		"GetContext_Str");

	private elementPath [] pImpactAs = null;


	/**
	 *
	 * ImpactObjectDriver constructor.
	 *
	 */
	public ImpactObjectDriver()
		{
		super();
                traceImpact.println("ImpactObjectDriver:Constructing");
		}

	/**
	 * This method builds the impact menu offered by the driver.
	 *
	 * @param infObj object information to determine the driver behaviour.
	 */
	public void start(InformationObject infObj)
		{

		System.out.println ("\n\n\n ===========> ImpactObjectDriver:Begin Starting");

		// default security interface instance
		interfaceSecurity = new defaultSecurityIFImpl();

		// The property may hold a number (0, 1 or 2) or a boolean word; "true" maps to mode 1 and
		// anything else unparsable to mode 0.
		String strNewMMLGraphRequired = cdmaProperties.getString("NewMMLGraphRequired");
		try {
			newMMLGraphRequired = Integer.parseInt(strNewMMLGraphRequired);
		}
		catch(NumberFormatException e) {
			// May be the user will set a 'true' or a 'false'.
			newMMLGraphRequired = Boolean.valueOf(strNewMMLGraphRequired).booleanValue() ? 1 : 0;
		}

		traceImpact.println(" newMMLGraphRequired = " + newMMLGraphRequired);

		// Determine the PEPaths available according to the Admin Settings and the old/new Impact Graph.
		elementPath [] epImpactQuery = null;
		Vector vQuery = new Vector();
		// Mode 1 offers the two directional impact items, mode 2 the single impact-as leaf, and
		// any other value the reference and instance items.
		if (newMMLGraphRequired == 1) {
			vQuery.addElement(new elementPath(Str_ImpactsOn, elementPath.Leaf, false));
			vQuery.addElement(new elementPath(Str_ImpactedBy, elementPath.Leaf, false));
		} else if (newMMLGraphRequired == 2) {
			vQuery.addElement(new elementPath(Str_getImpactAs, elementPath.Leaf, true));
		} else {
			vQuery.addElement(new elementPath(Str_getImpactReference, elementPath.Leaf, false));
			vQuery.addElement(new elementPath(Str_getImpactInstance, elementPath.Leaf, false));
		}

		// Compare the global VPMLevel against level 01.05.23
		if (cdmaProperties.getBoolean("ExpandDependenciesRequired")) {
			// Dependency and context items are added only when the comparator does not return 2
			// against level 01.05.23, so both checks must stay in step with each other.
			int nLevelComparator = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.23");
			if (nLevelComparator != 2)
				vQuery.addElement(new elementPath(Str_ExpandDependencies, elementPath.Leaf, true));
		}
		if (cdmaProperties.getBoolean("GetContextRequired")) {
			int nLevelComparator = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.23");
			if (nLevelComparator != 2)
				vQuery.addElement(new elementPath(Str_GetContext, elementPath.Leaf, true));
		}

		epImpactQuery = new elementPath[vQuery.size()];
		vQuery.copyInto(epImpactQuery);
		vQuery = null;


		// In mode 2 the items are returned flat; otherwise they are wrapped under one impact-as
		// node, which askFor relies on when it reads pImpactAs[0].getChild().
		if (newMMLGraphRequired > 1) {
			pImpactAs = new elementPath[epImpactQuery.length];
			// This assignment replaces the array allocated just above, so pImpactAs shares the
			// same array as epImpactQuery.
			pImpactAs = epImpactQuery;
		} else {
			pImpactAs = new elementPath[1];
			pImpactAs[0] = new elementPath(Str_getImpactAs, elementPath.Node);
			pImpactAs[0].setChild(epImpactQuery);
		}


		traceImpact.println("ImpactObjectDriver:End Starting");
		}

	/**
	 * This method is use to get the driver name.
	 *
	 * @return the driver name.
	 */
	public String getName()
		{
		return new String("ImpactObjectDriver");
		}

	/**
	 * This method is use to get the Label name.
	 *
	 * @return the driver label.
	 */
	public String getLabel()
		{
		return label;
		}


	/**
	 * This method is use to set the Label name.
	 * @param label driver label.
	 */
	public void setLabel(String label)
		{
		this.label = label;
		}

	/**
	 * This method is use to get the driver status.
	 *
	 * @return the driver status.
	 */
	public String getStatus()
		{
		return stat;
		}


	/**
	 * This method is use to set the driver status.
	 *
	 * @param stat driver status.
	 */
	public void setStatus(String stat)
		{
		this.stat = stat;
		}


	/**
	 * This method is use to access to the driver security interface.
	 *
	 * @return Driver security interface.
	 */
	public SecurityIF getSecurityIF()
		{
		return interfaceSecurity;
		}

	/**
	 * Test if the driver is licenced
	 * @return true by default, false to hide associated leaves.
	 */
	public boolean isLicensingOK()
		{
		return true;
		}

	/**
	 * This method is called to get the list of Command associated to the driver.
	 *
	 * @param queryMode the query mode value.
	 *
	 * @return array of string driver command.
	 */
	public String []getSupportedFor(int queryMode)
		{

		if (queryMode==0)
			{
			String [] nodes={};
			return nodes;
			}
		else if (queryMode==1)
			{
			String [] list ={"Casta.All"};
			return list;
			}
		else if (queryMode==2)
			{
			String [] list ={"Casta.All"};
			return list;
			}
		else
			{
			String [] nodes={};
			return nodes;
			}
		}


	/**
	 * This method tells whether multiple selection is allowed.
	 *
	 * @param queryMode the query mode value, one of 0, 1 or 2.
	 *
	 * @return boolean.
	 */
	public boolean allowsMultiSelection(int queryMode)
		{
		if (queryMode==0)
			{
			return false;
			}
		else if (queryMode==1)
			{
			return false;
			}
		else if (queryMode==2)
			{
			return false;
			}
		else
			return false;
		}

	/**
	 * This method returns the impact menu for the selected leaf, with its items
	 * enabled according to the query mode and the leaf position.
	 *
	 * @param queryMode the query mode value, one of 0, 1 or 2.
	 * @param leaves the selected leaves.
	 *
	 * @return the menu paths, or null when the driver does not apply.
	 */
	public elementPath [] askFor(int queryMode, PELeaf[] leaves)
		{
		traceImpact.println(" ---------------> ImpactObjectDriver::askFor(type = " + queryMode + ")");
		// Reading leaves.length assumes a non-null array; an empty array skips the checks and ends
		// in a null result.
		if (leaves.length != 0 && leaves[0] != null)
			{
			traceImpact.println(" ---------------> selection = " + leaves.length + ", " + leaves[0]);
			traceImpact.println(" ---------------> getType() = " + ((PELeaf)leaves[0].getType()).getName());
			traceImpact.println(" ---------------> getDriverTypeUuid() = " + leaves[0].getType().getDriverTypeUuid());
			traceImpact.println(" ---------------> getFather() = " + leaves[0].getFather());
			}

		if (queryMode == 0)
			return null;

		if (leaves.length != 0 && leaves[0] != null)
			{
			if (!leaves[0].getType().getDriverTypeUuid().trim().equals("Classic VPM1"))
				return null;

			if (!vpmDataServices.isActive(leaves[0].getFrom()))
				return null;

			String typeName = ((PELeaf)leaves[0].getType()).getName();
			// With the new graph, documents and CATIA models qualify; with the old graph,
			// documents and part lists do.
			if (newMMLGraphRequired >= 1)
				{
				if (!typeName.startsWith("DOC") && !typeName.startsWith("CATIA_MODEL"))
					return null;
				}
			else if (!typeName.startsWith("DOC") && !typeName.startsWith("PART_LIST"))
				return null;

			if (queryMode == 1)
				{
				// The first two children are enabled by position, so the order built in start
				// matters; in mode 2 the first element is the impact-as leaf itself and its child
				// array is read instead.
				elementPath [] children = pImpactAs[0].getChild();
				if (children != null && children.length > 1)
					{
					children[0].setEnabled(true);
					children[1].setEnabled(newMMLGraphRequired >= 1);
					for (int idx = 0; idx < children.length; idx++)
						{
						if (children[idx].getName().equals(Str_ExpandDependencies))
							{
							// Expanding dependencies needs a father, so the item is disabled on a
							// root leaf.
							children[idx].setEnabled(leaves[0].getFather() != null);
							break;
							}
						}
					}
				if (newMMLGraphRequired >= 1)
					return pImpactAs;
				// In the old graph mode, mode 1 menus are offered only on root leaves, which have
				// no father.
				return leaves[0].getFather() != null ? null : pImpactAs;
				}

			if (queryMode == 2)
				{
				elementPath [] children = pImpactAs[0].getChild();
				if (children != null && children.length > 1)
					{
					// Before level 01.05.21 (comparator not 2) the first item is enabled only on a
					// root leaf, unless the new graph is used.
					int nLevelComparator = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.21");
					children[0].setEnabled(newMMLGraphRequired >= 1
						|| nLevelComparator == 2
						|| leaves[0].getFather() == null);
					children[1].setEnabled(newMMLGraphRequired >= 1 || leaves[0].getFather() != null);
					for (int idx = 0; idx < children.length; idx++)
						{
						if (children[idx].getName().equals(Str_ExpandDependencies))
							{
							children[idx].setEnabled(leaves[0].getFather() != null);
							break;
							}
						}
					}
				// In mode 2 the menu is returned only for the old graph; with the new graph it
				// appears in mode 1 instead.
				return newMMLGraphRequired >= 1 ? null : pImpactAs;
				}

			return null;
			}

		return null;
		}

	/**
	 * This method runs the selected impact command on the first selected leaf.
	 *
	 * @param query query mode value, one of 0, 1 or 2.
	 * @param pepath the path of the selected menu item.
	 * @param leaves the selected leaves.
	 *
	 * @return boolean true if driver succeed in the service, false otherwise.
	 */
	public boolean actionSelected(int query, String [] pepath,PELeaf[] leaves)
		{
		if (leaves == null)
			return false;

		if (leaves.length == 0)
			return false;


		// Get the from PUUid.
		Uuid fromUuid = leaves [0].getUuid();
		// Only CDMA uuids carry the full string used as the VPM key, so any other leaf is refused.
		if (! (fromUuid instanceof CDMAUuid))
			return false;

		String VPMUuidStr = ((CDMAUuid)fromUuid).toFullString();

		String protocol =((DataSettingManager) DataGlobalDirectoryServer.
			get("DataSettingManager")).get("protocol");

		ApplicationPortalURLHelper appURLHelper =
			new ApplicationPortalURLHelper ();

		PELeaf					rootNodeInImpact = null;
		String					lineage = "";
		String					pathID = "";

		String					vpmInstance = VPMUuidStr;

		String itemPath = "";
		String separator = "/";
		for (int i = 0; i < pepath.length; i++)
		{
			// Reference comparison with a literal; joins menu path parts with "/", so ["A","B"]
			// gives "A/B".
			if (itemPath.trim () != "")
				itemPath = itemPath + separator;
			itemPath = itemPath + pepath[i];
		}

		// The last path element is the clicked item and is matched against the localized labels
		// below.
		String selectedAction = pepath [pepath.length - 1];

		traceImpact.println (" menuPath = " + itemPath);
		traceImpact.println (" item = " + selectedAction);

		if (selectedAction.equals(Str_ExpandDependencies))
		{
			dataObjectStore.put("_portalTitleCmd", selectedAction);
			String leafName = URLEncoder.encode (leaves [0].getName ());

			// To get the initial instance reference.
			String newVPMInstance = "temp" + String.valueOf(System.currentTimeMillis());
			dataObjectStore.put(newVPMInstance, leaves [0]);

			appURLHelper.firePortalURLEvent(protocol +
							"casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.ExpandDependencies" + "?ShowStatus=true" +
							"&toolbar=false" +
							"&_portalObject=" + newVPMInstance +
							"&_portalCommandName=ExpandDependencies.SU" +
							"&InstanceName=" + Str_ExpandDependencies + leafName);

			return true;
		}


		if (selectedAction.equals(Str_GetContext))
		{
			dataObjectStore.put("_portalTitleCmd", selectedAction);
			String				leafName = URLEncoder.encode (leaves [0].getName());


			// To get the initial instance reference.
			String newVPMInstance = "temp" + String.valueOf(System.currentTimeMillis());
			dataObjectStore.put(newVPMInstance, leaves [0]);

			appURLHelper.firePortalURLEvent(protocol +
							"casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.GetContext" + "?ShowStatus=true" +
							"&toolbar=false" +
							"&_portalObject=" + newVPMInstance +
							"&_portalCommandName=GetContext.SU" +
							"&InstanceName=" + Str_GetContext + leafName);

			return true;
		}

		if (selectedAction.equals(Str_getImpactInstance) ||
			selectedAction.equals(Str_ImpactedBy) ||
			selectedAction.equals(Str_ImpactsOn) ||
			selectedAction.equals(Str_getImpactAs))
		{
			// Getting the node root in case it isn't the current leaf.
			rootNodeInImpact = vpmTreeServices.getRootNode (leaves [0]);

			PELeaf elParent = leaves[0];
			PELeaf elPLInstance = leaves[0];
			// Walks up to the nearest PART_LIST ancestor; if none exists, both variables end as
			// null and getGraphInfo receives null.
			while (elParent != null && !((PELeaf)elParent.getType()).getName().startsWith("PART_LIST")) {
				elParent = elParent.getFather();
				elPLInstance = elParent;
			}


			// Getting the line going from the root to the selected impact.
			Vector links = new Vector ();

			lineage = vpmTreeServices.getGraphInfo(elPLInstance, links);

			for (int iComp= 0; iComp<links.size(); iComp++)
				pathID = pathID + (String)links.elementAt(iComp);	// returns the cummulated line going from the root to the selected node

			traceImpact.println (" lclinks = " + pathID);


			if (rootNodeInImpact != null)
			{
				// The impact root is stored under its uppercased Uuid.
				traceImpact.println (" root impact = " + rootNodeInImpact.getName() + ",  uuid = " + ((CDMAUuid)rootNodeInImpact.getUuid()).toFullString());
				dataObjectStore.put (((CDMAUuid)rootNodeInImpact.getUuid()).toFullString().toUpperCase(), rootNodeInImpact);
			}
			else
				traceImpact.println ("root impact null");
		}

		Hashtable	vt = new Hashtable ();

		if(rootNodeInImpact != null)
			vt.put("ImpactRoot", rootNodeInImpact);

		// A reference query leaves rootNodeInImpact null, so no ImpactRoot entry is stored for it.
		if(selectedAction.equals(Str_getImpactInstance)) {
			vt.put("type", "Instance");
		}
		else if (selectedAction.equals (Str_getImpactReference)) {
			vt.put("type", "Reference");
		}
		else if (selectedAction.equals(Str_ImpactedBy)) {
			vt.put("type", "Impacted By");
		}
		else if (selectedAction.equals(Str_ImpactsOn)) {
			vt.put("type", "Impact On");
		}
		else if (selectedAction.equals (Str_getImpactAs)) {
			vt.put("type", "xImpacts");
		}

		// A leaf without father gets no graph id.
		vt.put("graphId", leaves[0].getFather() != null ? lineage : "none");
		traceImpact.println(" graphId = " + vt.get("graphId"));
		if (pathID != null)
			vt.put("PathID", pathID);

		if (vpmInstance != null && vpmInstance.length() > 0)
		{
			vt.put("VPMUuid", vpmInstance);

			// The second put overwrites the first, so the stored VPMUuid is always uppercased.
			vt.put("VPMUuid", vpmInstance.toUpperCase());

			dataObjectStore.put (vpmInstance, leaves [0]);

			// getRootNode is assumed non-null here, unlike the checked call earlier.
			PELeaf rootNode = vpmTreeServices.getRootNode (leaves [0]);
			String VPMUuidRoot = rootNode.getUuid ().toFullString ();
			vt.put("VPMUuidRoot", VPMUuidRoot);

			dataObjectStore.put (VPMUuidRoot, rootNode);
			traceImpact.println(" ImpactObjectDriver / VPMUuidRoot = " + VPMUuidRoot);
		}

		vt.put("name", leaves[0].getName());

		// The PSN model reads its input through the "ImpactInfo" key named by root=ImpactInfo in
		// the URL, so both names must match.
		dataObjectStore.put ("ImpactInfo", vt);

		// The suffix keeps each new PSN window name distinct, e.g. " -3" when " -1" and " -2"
		// exist.
		String strInstanceNumber = getImpactInstanceNumber(selectedAction);
		String strInstance = selectedAction + " : " + URLEncoder.encode((String)vt.get("name"));

		String strURL = "httpdriver://localhost/casta/type.com.lanvebex.reference"
				+ "?Command=PSNCATlet"
				+ "&MIMEType=application/PSN"
				+ "&InstanceName=" + strInstance + strInstanceNumber
				+ "&browser=com.lanvebex.psn.PSNBrowserComponent"
				+ "&model=com.lanvebex.catweb.impact.model.PSNImpactModel"
				+ "&root=ImpactInfo"
				+ "&groupLink=true"
				;

		/* The PSNBrowser.jar must be explicitely loaded. */
		loadDSAR();

		appURLHelper.firePortalURLEvent(strURL);

		return true;
	}

	private void loadDSAR() {
		DSARLoader myDsarLoader = DSARLoader.get();
		myDsarLoader.loadDSAR("PSNBrowser.jar");
	}

	/* Returns the first free number suffix among the PSN instances named after strType. */
	private String getImpactInstanceNumber(String strType) {
		int					freeInstanceNumber = 1;
		String				strSeparator = " -";
		String[]			psnInstances = PortalRegistry.getInstancesNameForType("application/PSN");
		int					nbInstances = 0;
		int					index = -1;
		String				strIndex = null;
		Hashtable			htInstances = new Hashtable();

		for (int idx = 0 ; idx < psnInstances.length ; idx++) {
			traceImpact.println ("\t psnInstances[" + idx + "] = " +  psnInstances[idx]);
			// Any instance whose name contains strType counts, and its number is taken after the
			// last "-".
			index = psnInstances[idx].indexOf(strType);
			if (index != -1) {	// strType found in current instance name
				nbInstances++;
				index = psnInstances[idx].lastIndexOf("-");
				strIndex = psnInstances[idx].substring(index+1);
				traceImpact.println ("\t strIndex = " +  strIndex);
				htInstances.put(strIndex, psnInstances[idx]);
			}
		}
		traceImpact.println ("\t nbInstances = " +  nbInstances);

		// Searches from 1 for the first missing number; for existing suffixes 1,2,4 the result is
		// 3, and with none it is 1.
		for (int idx = 1 ; idx <= nbInstances ; idx++) {
			if (htInstances.get(Integer.toString(idx)) != null)
				freeInstanceNumber = idx + 1;
			else
				break;
		}
		traceImpact.println ("\t freeIndex = " +  freeInstanceNumber);

		return strSeparator + freeInstanceNumber;
	}

}
