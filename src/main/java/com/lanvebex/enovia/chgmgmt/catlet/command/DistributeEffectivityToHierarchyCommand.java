package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class extends <code>EditMatrixCommandPropagate</code> and represents a command
 * that, when executed, enables distribution of effectivities to the objects
 * in an eco object's hierarchy.<br><br> This command displays a matrix with
 * <ul><ul>
 *   <li>	effectivities listed along the top of the matrix</li>
 *   <li>	BOM/Deliverable under the eco listed along the left-side of
 *		the matrix</li>
 *   <li>	intersections of side headers and top headers are "+" and
 *		"-" flags indicating whether a particular effectivity is set
 *		on a particular structure item</li>
 * </ul></ul>
 *
 * @see com.lanvebex.enovia.chgmgmt.catlet.command.EditMatrixCommandPropagate
 */
public class DistributeEffectivityToHierarchyCommand extends EditMatrixCommandPropagate implements ECOSubobjectListRetrievedEventListener, ActionListener{
    /**
     * Cell marker written into the matrix wherever efcheck reports that an effectivity is already
     * set on a side object.
     */
    public String MatrixCheck = "+";

    private ECOTreeNode currentNode = null;
    private String theType = "ENOVIA_CMEFFECTIVITY";
    private ECOCATlet c = null;
    private ECOModel model = null;
    private ECOTreeSubModel sm = null;
    private String[] listOfTopHeaders = null;
    public String[] listOfTips = null;
    private String[] listOfSideHeaders = null;
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private Hashtable hEffectivities = null;
    /**
     * "n" after initialize, set to "y" on the first getData call; every later getData call then
     * re-runs initialize2 to rebuild the headers.
     */
    private String init2 = "";
    ECOTreeNode[] theObjects;
    ECOTreeNode[] dels;
    ECOTreeNode[] effectivities;
    ECOTreeNode Eco;
    private boolean problem = false;
	private String tmpProduct = null;
	private String tmpAction = null;

    /**
     * This variable indicates whether this command is listening for child objects.
     */
    private boolean listenEcoSubobjectListRetrieved = false;
	public final String bIncActYes = EnoviaLanguage.ChangeManagementRB.getString("IncludeActionsYES");
	public final String bIncActNo = EnoviaLanguage.ChangeManagementRB.getString("IncludeActionsNO");

    /**
     * Method that is called when the command is executed in order to initialize
     * the environment necessary for command execution.
     */
    public void initialize() {
        super.initialize();

        c = (ECOCATlet)getMasterCATlet();
	model = (ECOModel)c.getModel();
	model.addECOSubobjectListRetrievedEventListener(this);

	setIsDistHierarchy(true);
        
	// The sub-model is looked up by its fully qualified class name, so that string must match
	// ECOTreeSubModel's class name.
	sm = (ECOTreeSubModel)c.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	currentNode = sm.getCurrentNode();

	// Re-armed before each request because ecoSubobjectListRetrieved clears the flag after
	// handling one event.
	listenEcoSubobjectListRetrieved = true;
	// The flag is set only around the two header requests and cleared again right after them.
	currentNode.setDEffCommandflag(true);
	initSideHeaders();
	initTopHeaders();
	currentNode.setDEffCommandflag(false);

	hEffectivities = new Hashtable();
	// Without this, the first getData call would re-run initialize2 right after initialize had
	// built the headers.
	init2 = "n";
    }

    /**
     * Rebuilds the headers like initialize, but does not register the listener or call
     * setIsDistHierarchy again, since those only need doing once.
     */
    public void initialize2()
    {
	// Get component references
        c = (ECOCATlet)getMasterCATlet();
        model = (ECOModel)c.getModel();
        sm = (ECOTreeSubModel)c.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        currentNode = sm.getCurrentNode();
	listOfSideHeaders = null;
	dels = null;
	listenEcoSubobjectListRetrieved = true;
	currentNode.setDEffCommandflag(true);
	initSideHeaders();
	initTopHeaders();
	currentNode.setDEffCommandflag(false);
	hEffectivities = new Hashtable();
    }
    
    /**
     * This method initializes the side headers for this matrix table by
     * requesting the deliverables of the current node. The side headers are
     * filled in when the retrieved sub-objects are delivered.
     * Side headers are listed in the first column of the table.
     */
    public void initSideHeaders() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.initSideHeaders() **********", 5);
	listenEcoSubobjectListRetrieved = true;
	// The link-type attribute is added only for the deliverables request and removed right after
	// it, so the node is left as it was.
	currentNode.addNewAttribute("X_LINK_TYPE","V506eco_link");
	model.getDeliv(currentNode);
	currentNode.deleteAttribute("X_LINK_TYPE");
    }

    /**
     * This method returns the complete list of side headers for the matrix
     * table as an array of Strings.
     *
     * @return ListOfSideHeaders [] The array of side headers
     */
    public String[] getListOfSideHeaders() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.getListOfSideHeaders() **********", 5);
        return listOfSideHeaders;
    }

    /**
     * This method initializes the top headers for this matrix table by
     * requesting the effectivities of the current node. Effectivity headers
     * start at the third column.
     * The first column holds the names of the side objects, and the second
     * column indicates whether actions are included; its cells are
     * <code>bIncActNo</code> by default.
     */
    public void initTopHeaders() {
	// Same pattern as initSideHeaders: the attribute exists only for the effectivity request.
	currentNode.addNewAttribute("X_CommonMod","TRUE");
	listenEcoSubobjectListRetrieved = true;
	model.getEffectivity(currentNode);
	currentNode.deleteAttribute("X_CommonMod");
    }

    /**
     * Returns the top headers for this matrix table.
     *
     * @return String[] The array of top headers.
     */
    public String[] getColumnHeader() {
        // Throws a NullPointerException if no effectivity event has set listOfTopHeaders yet, or
        // after stop has cleared it.
        for( int i=0;i<listOfTopHeaders.length;i++)
	    ECOTrace.println("Column header " + i + " is " + listOfTopHeaders[i], 10);
	return listOfTopHeaders;
    }

    /**
     * Returns an array of descriptions associated with each column header
     * (i.e., each top side header).
     *
     * @return String[] The array of descriptions.
     */
    public String[] getTips() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.getTips() **********", 5);
        return listOfTips;
    }

    /**
     * Returns a two-dimensional array of data values for this matrix table.
     * Rows of the matrix correspond to side headers, while columns
     * of the matrix correspond to top headers. See the initialization methods
     * of this class for a description of the parts of the matrix already set up.
     *
     * @return String[][] The two-dimensional array matrix contents.
     */
    public String[][] getData() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.getData() **********", 5);
	// The "==" compares string references, which works here only because init2 is only ever
	// assigned literals.
	if ( init2 == "y"){
	    initialize2();
        }
	if (init2 == "n") init2 = "y";
        String[][] rw1 = null;
        
	// Columns 0 and 1 are fixed, so a length above 2 means at least one effectivity exists. For
	// example, 3 effectivities give 5 columns.
	if (listOfSideHeaders != null && listOfTopHeaders.length > 2) {
	    rw1 = new String[listOfSideHeaders.length][listOfTopHeaders.length];
	    System.out.println("matrix dimensions " + listOfTopHeaders.length + " by " + listOfSideHeaders.length);
	    // Rows follow dels and columns follow effectivities + 2, so dels must stay in step with
	    // listOfSideHeaders and effectivities in step with the top headers.
	    for (int ii = 0 ; ii < dels.length ; ii++) {
		for (int jj = 0 ; jj < effectivities.length + 2 ; jj++) {
		    if (jj == 0) {
			String toPut = listOfSideHeaders[ii];
			rw1[ii][jj] = toPut;
		    } else if (jj == 1) {
			rw1[ii][jj] = bIncActNo;
		    } else rw1[ii][jj] = "";
		}
	    }
	    String toput = "";
	    ECOTreeNode[][] tmpEffs;
	    ECOTreeNode[] tmpChildren;
	    tmpEffs = new ECOTreeNode[dels.length][effectivities.length];
	    tmpChildren = new ECOTreeNode[dels.length];
	    for (int ii = 0 ; ii < dels.length ; ii++) {
		tmpChildren[ii] = new ECOTreeNode(dels[ii].getType());
		tmpChildren[ii].setName(dels[ii].getName());
		tmpChildren[ii].setDerivedType(dels[ii].getDerivedType());
		tmpChildren[ii].setUUID(dels[ii].getUUID());
		for (int jj = 0 ; jj < effectivities.length ; jj++ ) {
		    // Key is the side-object name followed by the effectivity name, so the same pair of
		    // names overwrites an earlier entry.
		    String toPut = dels[ii].getName() + effectivities[jj].getName();
		    hEffectivities.put(toPut, effectivities[jj].getOctetSeqValue("X_apv_uuid"));
		    tmpEffs[ii][jj] = new ECOTreeNode("ENOVIA_AFLAction");
		    tmpEffs[ii][jj].setName(effectivities[jj].getName());
		    tmpEffs[ii][jj].setDerivedType("ENOVIA_AFLAction");
		    tmpEffs[ii][jj].setUUID(effectivities[jj].getOctetSeqValue("X_apv_uuid"));
		}
	    }
	    // isEffectivityOnAction is skipped when either list is empty, which leaves the +/- columns
	    // as "".
	    if ((dels.length > 0) && (effectivities.length > 0)) {
		boolean efcheck[][] = new boolean[dels.length][effectivities.length];
		model.isEffectivityOnAction(tmpChildren, tmpEffs, efcheck);
		for (int ii = 0 ; ii < dels.length ; ii++) {
		    for (int jj = 0 ; jj < effectivities.length ; jj++) {
			if (efcheck[ii][jj]) {
			    rw1[ii][jj+2] = MatrixCheck;
			} else rw1[ii][jj+2] = "";
		    }
		}
	    }
	} else if (listOfSideHeaders == null && listOfTopHeaders.length <= 2) {
	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoEffsOrChildEcoMsg"));
	} else if (listOfSideHeaders == null) {
	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoChildEcoMsg"));
	} else {
	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoEffsMsg"));
	}
	return rw1;
    }

    private boolean checkValidDistribute() {
	Vector myV = new Vector();
	problem = false;
	tmpProduct = null;
	tmpAction = null;
	String product = null;
        // Builds product_id + deliverable name for each ADD cell; problem is set when the same
        // pair appears twice.
        for (int ii = 0 ; (ii < md.table.getRowCount()) && (!problem) ; ii++) {
	    for (int jj = 2 ; (jj < md.table.getColumnCount()) && (!problem) ; jj++) {
		if (((String)md.table.getValueAt(ii, jj)).equals(md.ADD)) {
		    String tmpS = effectivities[jj-2].getStringValue("V_product_id") + dels[ii].getName();
		    tmpProduct = effectivities[jj-2].getStringValue("V_product_id");
		    tmpAction = dels[ii].getName();
		    if (myV.isEmpty()) {
			myV.addElement(tmpS);
		    } else {
			for (int kk = 0 ; (kk < myV.size()) && (!problem) ; kk++) {
			    if (tmpS.equals((String)myV.elementAt(kk))) {
				problem = true;
			    }
			}
			myV.addElement(tmpS);
		    }
		}
	    }
	}
	// Whatever the loop found, problem is forced to true, so the method always returns true.
	problem = true;
	return problem;
    }

    /**
     * Updates the GUI canvas / environment when the OK button is pressed.
     * No action is currently taken.
     */
    public void okModification() {
    }

    /**
     * This method takes appropriate action based on the values of cells
     * in the matrix table.<br><br>
     *
     * In particular, if the cell value for an object is the "Remove"
     * indicator then the effectivity is removed from the object, while if
     * the cell value for an object is "Add" then the effectivity is added
     * to that object.
     *
     */
    public void propModification() {
        ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.propModification() **********", 5);
	// All REMOVE cells are processed first in a separate pass, and only then all ADD cells.
	int jj, ii;
	String currentCheckInOutString = "";
	String includeActions = "";
	String currentAction = "";
	String currentEffectivity = "";
	ECOTreeNode temp = null;
	String attTextValue;
	for (ii = 0 ; ii < md.table.getRowCount() ; ii++) {
	    for (jj = 2 ; jj < md.table.getColumnCount() ; jj++) {
		if(((String)md.table.getValueAt(ii, jj)).equals(md.REMOVE)) {
		    ECOTreeNode[] tList = new ECOTreeNode[1];
		    tList[0] = new ECOTreeNode("ENOVIA_AFLAction");
		    tList[0].setName(effectivities[jj-2].getName());
		    tList[0].setDerivedType("ENOVIA_AFLAction");
		    // This key appends the effectivity node itself, not getName(), so it need not match
		    // the keys stored in getData.
		    String lookup = dels[ii].getName() + effectivities[jj-2];
		    tList[0].setUUID((byte[])hEffectivities.get(lookup));
		    tList[0].setRef(effectivities[jj-2].getUUID());
		    tList[0].addNewAttribute("V_cv_name", effectivities[jj-2].getValue("V_product_id"));
		    tList[0].addNewAttribute("V_product_id", effectivities[jj-2].getValue("V_product_id"));
		    ECOTreeNode[] tList2 = new ECOTreeNode[1];
		    tList2[0] = new ECOTreeNode("ENOVIA_CMEFFECTIVITY");
		    tList2[0].setName(effectivities[jj-2].getName());
		    tList2[0].setDerivedType("ENOVIA_CMEFFECTIVITY");
		    attTextValue = effectivities[jj-2].getName();
		    tList2[0].addNewAttribute("V_deliverable_id", attTextValue);
		    tList2[0].addNewAttribute("V_product_id", effectivities[jj-2].getValue("V_product_id"));
		    tList2[0].addNewAttribute("V_cfgview", "");
		    lookup = dels[ii].getName() + effectivities[jj-2];
		    tList2[0].setUUID((byte[])hEffectivities.get(lookup));
		    tList2[0].setRef(effectivities[jj-2].getUUID());
		    ECOTreeNode tList3 = new ECOTreeNode("ENOVIA_AFLAction");
		    tList3.setName(dels[ii].getName());
		    tList3.setDerivedType("ENOVIA_ECO");
		    tList3.setUUID(dels[ii].getUUID());
		    tList3.addNewAttribute("X_eco_version_deliv", dels[ii].getValue("X_eco_version_deliv"));
		    tList3.addNewAttribute("X_remove_from_distribute", "TRUE");
		    tList3.addNewAttribute("X_IncludeActions", "FALSE");
		    // includeActions is still "" in this pass, so X_IncludeActions always stays FALSE on
		    // removes.
		    if (includeActions.equals(bIncActYes)) {
			tList3.setStringValue("X_IncludeActions", "TRUE");
		    }
		    model.removeEffectivity(tList3, tList2);
		    model.removeStoredEff(tList3, tList);
		    // The temporary attribute is deleted only after both model calls have used it.
		    tList3.deleteAttribute("X_eco_version_deliv");
		}
	    }
	}
	for (ii = 0 ; ii < md.table.getRowCount() ; ii++) {
	    // Column 1 holds the per-row include-actions choice, compared against bIncActYes.
	    includeActions = (String)md.table.getValueAt(ii, 1);
	    for (jj = 2 ; jj < md.table.getColumnCount() ; jj++) {
		if(((String)md.table.getValueAt(ii, jj)).equals(md.ADD)) {
		    ECOTreeNode[] tList2 = new ECOTreeNode[1];
		    tList2[0] = new ECOTreeNode("ENOVIA_CMEFFECTIVITY");
		    tList2[0].setName(effectivities[jj-2].getName());
		    tList2[0].setDerivedType("ENOVIA_CMEFFECTIVITY");
		    attTextValue = effectivities[jj-2].getName();
                    tList2[0].addNewAttribute("V_deliverable_id", attTextValue);
                    tList2[0].addNewAttribute("V_product_id", effectivities[jj-2].getValue("V_product_id"));
                    tList2[0].addNewAttribute("V_cfgview", "");
		    String lookup = dels[ii].getName() + effectivities[jj-2];
		    tList2[0].setUUID((byte[])hEffectivities.get(lookup));
		    tList2[0].setRef(effectivities[jj-2].getUUID());
		    ECOTreeNode tList3 = new ECOTreeNode("ENOVIA_AFLAction");
		    tList3.setName(dels[ii].getName());
		    tList3.setDerivedType("ENOVIA_ECO");
		    tList3.setUUID(dels[ii].getUUID());
		    tList3.addNewAttribute("X_eco_version_deliv", dels[ii].getValue("X_eco_version_deliv"));
		    tList3.addNewAttribute("X_IncludeActions", "FALSE");
		    if (includeActions.equals(bIncActYes)) {
			tList3.setStringValue("X_IncludeActions", "TRUE");
		    }
		    model.saveEffectivity(tList3, tList2);
		    tList3.deleteAttribute("X_eco_version_deliv");
		}
	    }
	}
    }

    /**
     * Gets the title for the matrix table dialog.
     *
     * @return String The title for the matrix table dialog.
     */
    public String getTitle() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.getTitle() **********", 5);
	return EnoviaLanguage.ChangeManagementRB.getString("DistributeEffectivityToHierarchyCommand");
    }

    /**
     * Indicates that another object has performed an action on the current object.
     *
     * @param actionEvent java.awt.event.ActionEvent The event that has occurred.
     *
     */
    public void actionPerformed(ActionEvent actionEvent) {
	problem = checkValidDistribute();
	if (!problem) {
	    super.actionPerformed(actionEvent);
	} else {
	    // Since checkValidDistribute always returns true, only the OK, Propagate and Cancel
	    // buttons reach the superclass.
	    if ((actionEvent.getSource() == md.OKButton) || (actionEvent.getSource() == md.PropagateButton)){
		super.actionPerformed(actionEvent);
	    } else if (actionEvent.getSource() == md.CancelButton) {
		super.actionPerformed(actionEvent);
	    }
	}
    }

    /**
     * Stops the execution of this command, when a command further up the command
     * tree is cancelled.
     */
    public void stop() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.stop() **********", 5);
	if (md != null) {
	    md.setVisible(false);
	    md.OKButton.removeActionListener(this);
	    md.CancelButton.removeActionListener(this);
	    md.PropagateButton.removeActionListener(this);
	}
	// The headers are cleared so that a later getData call shows the no-data messages, or fails on
	// the null top headers.
	if( listOfSideHeaders != null ) listOfSideHeaders = null;
	if( listOfTopHeaders != null ) listOfTopHeaders = null;
    }

    /**
     * Indicates whether this command can be deleted.
     *
     * @return false
     */
    public boolean isDeletable() {
	ECOTrace.println("********** DistributeEffectivityToHierarchyCommand.isDeletable() **********", 5);
	return false;
    }

    /**
     * Method that is called when <code>ECOSubobjectListRetrievedEvent</code>s are fired.
     * Updates the lists of headers (side and top) for this matrix table with the
     * corresponding values of the sub-objects retrieved. Top headers are the
     * names of the retrieved effectivities whose "X_EffType" is "1". For side
     * headers, actions and "eco version root"s are included; "eco version root"s
     * retrieved on their own are added only when the "PropVerEff" property is set.
     * The second column of the table is associated with whether or not
     * actions will be included when effectivities are distributed.
     */
    public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent e) {
        ECOTrace.println("DistributeEffectivityCommand:  ecoSubobjectListRetrieved", 5);
	if (listenEcoSubobjectListRetrieved) {
	    // Each arming handles exactly one event; later events are ignored until a header request
	    // re-arms the flag.
	    listenEcoSubobjectListRetrieved = false;
	    String attTextValue = e.getSubobjectType();
	    ECOTreeNode parent = e.getEco();
	    // Eco is not updated by version-root results, only by the other subobject types.
	    if (!attTextValue.equals("ECO_VERSION_ROOT"))
		Eco = parent;

	    if (attTextValue.equals("ENOVIA_CMEFFECTIVITY")) {
		theObjects = e.getSubobjects();
		int temp = theObjects.length;
		Vector tmpV = new Vector();
		String type;
		int numEffs = 0;
		// The first pass only counts type "1" entries so the array can be sized; the second pass
		// fills it in the same order.
		for ( int i=0; i<temp; i++ ) {
		    type = theObjects[i].getStringValue("X_EffType");
		    if (type.length() > 0) {
			if (type.equals("1")) {
			    tmpV.add(theObjects[i]);
			    numEffs++;
			}
		    }
		}
		effectivities = new ECOTreeNode[numEffs];
		int jj = 0;
		for ( int i=0; i<temp; i++ ) {
		    type = theObjects[i].getStringValue("X_EffType");
		    if (type.length() > 0) {
			if (type.equals("1")) {
			    effectivities[jj] = theObjects[i];
			    jj++;
			}
		    }
		}
		// Two extra slots hold the name column and the include-actions column. For example, 2
		// effectivities give 4 headers.
		listOfTopHeaders = new String[numEffs + 2];
		listOfTips = new String[numEffs + 2];
		listOfTopHeaders[0] = EnoviaLanguage.ChangeManagementRB.getString("NameLabel");
		listOfTopHeaders[1] = EnoviaLanguage.ChangeManagementRB.getString("IncludeActions");
		listOfTips[0] = "";
		listOfTips[1] = "";
		for (int ii = 0 ; ii < numEffs ; ii++) {
		    listOfTopHeaders[ii+2] = effectivities[ii].getName();
		    listOfTips[ii+2] = effectivities[ii].getStringValue("X_eff_expression");
		}

	    } else if (attTextValue.equals("ENOVIA_AFLAction")) {
		//process the update sides headers - actions and vers roots
		theObjects = e.getSubobjects();
		ECOTreeNode[] tmp = theObjects;
		// Arrays are sized to all subobjects, but only the first numActions entries are filled and
		// copied.
		String[] tmpListOfSideHeaders = new String[tmp.length];
		ECOTreeNode[] tmpDels = new ECOTreeNode[tmp.length];
		int numActions = 0;
		for (int i = 0; i < tmp.length ; i++) {
		    if (tmp[i].getType().equals("ENOVIA_AFLAction")) {
			tmpListOfSideHeaders[numActions] = tmp[i].getName();
			tmpDels[numActions] = tmp[i];
			// Actions are marked FALSE and version roots keep whatever attribute they already had.
			tmpDels[numActions].addNewAttribute("X_eco_version_deliv", "FALSE");
			numActions++;
		    } else if (tmp[i].getType().equals("ECO_VERSION_ROOT")) {
			tmpListOfSideHeaders[numActions] = tmp[i].getName();
			tmpDels[numActions] = tmp[i];
			numActions++;
		    }
		}
		if (numActions > 0) {
		    String[] tmpSideHeaders = null;
		    ECOTreeNode tmpPart[] = null;
		    if (listOfSideHeaders != null) {
			// New rows are appended after existing ones, keeping headers and dels aligned index
			// for index.
			tmpSideHeaders = new String[listOfSideHeaders.length + numActions];
			tmpPart = new ECOTreeNode[dels.length + numActions];
			System.arraycopy(listOfSideHeaders, 0, tmpSideHeaders, 0, listOfSideHeaders.length);
			System.arraycopy(tmpListOfSideHeaders, 0, tmpSideHeaders, listOfSideHeaders.length, numActions);
			System.arraycopy(dels, 0, tmpPart, 0, dels.length);
			System.arraycopy(tmpDels, 0, tmpPart, dels.length, numActions);
		    } else {
			tmpSideHeaders = new String[numActions];
			tmpPart = new ECOTreeNode[numActions];
			System.arraycopy(tmpListOfSideHeaders, 0, tmpSideHeaders, 0, numActions);
			System.arraycopy(tmpDels, 0, tmpPart, 0, numActions);
		    }
		    listOfSideHeaders = tmpSideHeaders;
		    dels = tmpPart;
		}
	    } else if (attTextValue.equals("ECO_VERSION_ROOT")) {
		if (c.getPropertiesPropVerEff()) {
		    //process the update sides headers - vers roots
		    theObjects = e.getSubobjects();
		    int numActions = theObjects.length;
		    if (listOfSideHeaders == null) {
			listOfSideHeaders = new String[numActions];
			// dels refers to the event's own array, and the attribute below is added to those same
			// nodes.
			dels = theObjects;
			for (int k = 0 ; k < numActions ; k++) {
			    dels[k].addNewAttribute("X_eco_version_deliv", "TRUE");
			    listOfSideHeaders[k] = theObjects[k].getName();
			}
		    } else {
			String[] tmpSideHeaders = new String[numActions + listOfSideHeaders.length];
			System.arraycopy(listOfSideHeaders, 0, tmpSideHeaders, 0, listOfSideHeaders.length );
			ECOTreeNode tmpPart[] = new ECOTreeNode[numActions + dels.length];
			System.arraycopy(dels, 0, tmpPart, 0, dels.length );
			for (int k = 0 ; k < numActions ; k++) {
			    tmpSideHeaders[listOfSideHeaders.length + k] = theObjects[k].getName();
			    tmpPart[dels.length + k] = theObjects[k];
			    tmpPart[dels.length + k].addNewAttribute("X_eco_version_deliv", "TRUE");
			}
			listOfSideHeaders = tmpSideHeaders;
			dels = tmpPart;
		    }
		}
	    }
	}
    }
}
