/*
 * Search panel that proposes an instance ID for a new assembly relation from the part's V_ID and
 * the parent node, by running the server command "VDPInstanceGetInstanceID" and writing the answer
 * into the V_instance_ID field. checkMandatories installs an attribute manager that routes field
 * events to checkAttribut, so leaving the V_ID field triggers a computation, and adding a result
 * or settling a list selection re-reads V_ID and refreshes the field. The cached computed ID, the
 * last V_ID seen and the parent node are shared by these paths, and checkAttributsValidity
 * compares the field against the cached ID before accepting it. A non-empty default for
 * V_instance_ID switches all computation off.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class UEPartDialogSearch extends UEDialogSearchPanel {
    private partTreeNode _currentTNode = null;

    /**
     * Default value of V_instance_ID, read once; null or empty means instance IDs are computed.
     */
    protected String instanceIDInitialValue = null;
    protected boolean bComputedInstIDRequired = false;
    /**
     * Parent passed to the server command; taken from the current selection the first time
     * checkMandatories runs.
     */
    protected XNode parentXNode = null;

    protected AttributComponent _vID = null;
    protected AttributComponent _vInstanceID = null;

    protected boolean instIDComputed = false;
    /**
     * Last ID returned by computeInstanceID, which is empty after any failed or skipped
     * computation.
     */
    protected String computedInstID = "" ;
    /**
     * V_ID value of the last computation request; a focus-lost with the same value does not
     * recompute.
     */
    protected String lastFocusLostVID = "";

    public boolean shouldShowCharacteristicsPanel() {
        // Any value of the parameter, even an empty one, hides the panel; only its absence shows
        // it.
        if (CommonSupport.getParameter("ENOVIA_HideCharUEView") == null) {
            return true;

        } else {
            return false;
        }
    }
    
    public void setComputedInstIDRequired(boolean val)
    {
        _trace.println("UEPartDialogSearch.setComputedInstIDRequired() = " + val);
        bComputedInstIDRequired = val ;
    }

    /**
     * Returns false only when the user has changed the proposed ID and declines the warning. For
     * example, computed "P1.1" and field "P1.2 " trimmed to "P1.2" differ, so the dialog appears;
     * accepting keeps "P1.2" and clears instIDComputed, refusing puts "P1.1" back. With no field
     * remembered yet, everything passes.
     */
    protected boolean checkAttributsValidity()

    {

        if (_vInstanceID!=null)
        {
            String value = ((String)_vInstanceID.getValue()).trim();
            _trace.println("value/computedInstID: "+value +  "/" + computedInstID);
            if (computedInstID.equals(value)==false)
            {
                _trace.println("Value has changed from the computed.");
                int confirm = CATJOptionPane.showConfirmDialog( this, VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"), "Warning", 0);
                // Anything but confirmation restores the computed instance ID
                if (confirm != 0) {
                    _vInstanceID.setValue(computedInstID);
                    instIDComputed = true;
                    return false ;
                }
                instIDComputed = false;
                return true ; 
            }
        }
        return true ;
    }


    protected void checkMandatories() {

        _trace.println("myUEDialogPanel.checkMandatories()");


        super.checkMandatories();
        // Replaces the manager the superclass set, so every attribute event from the view reaches
        // checkAttribut.
        AttributsManager myManager = new AttributsManager(1) {
            public void attributPerformed(attributEvent e) {
                UEDialogPanel._trace.println("myUEDialogPanel::attributPerformed()");
                checkAttribut(e);
            }
        };
        _trace.println("About to set my own manager for myUEDialogPanel.");
        myViewAttribut.setManager(myManager);

        if (instanceIDInitialValue == null) {
            instanceIDInitialValue =
                    getDefaultValue("ENOVIA_VPMAssemblyRelation",
                                    "V_instance_ID");
            _trace.println("initial value of V_instance_ID = " + instanceIDInitialValue);
        }
         _trace.println("bComputedInstIDRequired = " + bComputedInstIDRequired) ;
        // When computation is requested and there is no default, the V_instance_ID component has
        // its read-write lock status set to false.
        if (bComputedInstIDRequired &&
            (instanceIDInitialValue == null || instanceIDInitialValue.equals(""))) {

            DescribeTable attributes =
                getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMAssemblyRelation");

            for (int i = 0, n = attributes.size(); i < n; i++) {
                if (attributes.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {

                    if (attributes.elementAt(i).getAttribut() != null) {
                        attributes.elementAt(i).getRep().setRWLockStatus(false);

                    }
                }
            }
        }

        
        // Kept across calls, so later selection changes do not alter the parent used for
        // computing.
        if (parentXNode == null) {
            parentXNode = getMySelectedXNode();
        }
    }

    public void checkAttribut(attributEvent e) {
        _trace.println("in check attribute");
        AttributComponent source = (AttributComponent)e.getSource();
        getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMPartMaster");

        // 40 is the focus-lost event type
        if (e.getType() == 40) {
            _trace.println("UEInsertPanel::checkAttribut().FOCUS_LOST");

            AttributComponent att = (AttributComponent)e.getSource();
            if (!(att.getValue() instanceof String)) {
                return;
            }
            String val = ((String)att.getValue()).trim();
            if (att.getDescribe().attributename.equals("V_ID")) {
                _vID = att;
                if (!val.equals(lastFocusLostVID)) {
                    if (instanceIDInitialValue == null || instanceIDInitialValue.equals("")) {
                        lastFocusLostVID = val;
                        if (_trace.getActive()) {
                            _trace.println("UEPartDialogSearch.checkAttribut() before calling computeInstanceID.");
                            VpmUtilities.dumpXNode(parentXNode);
                        }
                        computedInstID = computeInstanceID(val, parentXNode);
                    }
                }
            }
        }


    }
    public AttributCustoView getMyViewAttribut()
    {
        return this.myViewAttribut ;
    }

    protected String setWritableType() {
        return "ENOVIA_VPMAssemblyRelation";
    }


    /**
     * Linear scan of the type's described attributes; returns the first attribute with that name,
     * converted to a string, or null when the type is not described or has no such attribute. The
     * trace indent is closed on both exits.
     */
    protected String getDefaultValue(String type,
                                            String attributeName) {
        
        _trace.printlnIn("UEInsertPanel.getDefaultValue()");
        
        DescribeTable attributes =
            getMyViewAttribut().getDescription().getListOfAttributs(type);
        AttributeIDL attr = null;


        if (attributes != null) {
            int size = attributes.size();

            for (int i = 0; i < size; i++) {
                _trace.println("attribute name : " + attributes.elementAt(i).getAttribut().attributename);

                if (attributes.elementAt(i).getAttribut().attributename.equals(attributeName)) {
                    attr = attributes.elementAt(i).getAttribut();

                    if (attr != null) {
                        _trace.printlnOut();
                        return VpmUtilities.convertAnyToString(attr.value);

                    }
                }
            }
        }
        _trace.printlnOut();
        return null;
    }
    
    /**
     * Returns "" without calling the server when the parent or the attribute view is null, and
     * also when the command fails, in which case its messages are shown. On success the result is
     * also written into the V_instance_ID component, which is remembered in _vInstanceID for later
     * validation. An exception is only printed, and the value reached so far is returned.
     */
    protected String computeInstanceID(String vid, XNode parentXNode) {
        _trace.println(
            "Calling VDPInstanceGetInstanceID" );
        String newInstID = "" ;
        if (parentXNode == null){
            _trace.println(
                "computeInstanceID::parentXNode is null...");
            return newInstID;
        }

        if (getMyViewAttribut() == null) {
            _trace.println(
                "computeInstanceID::getMyViewAttribut() is null...");
            return newInstID;
        }        
        
        try{
            ENOVIAppCommand enoviaCmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstanceID");
            enoviaCmd.setParameter("VID", vid);
            enoviaCmd.setXNodeParameter("ParentXNode", parentXNode);

            if(enoviaCmd.execute())
            {
                newInstID = enoviaCmd.getStringResult("InstID");            
                _trace.println(
                    "computed instance ID : " + newInstID);

                DescribeTable attributes =
                    getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMAssemblyRelation");

                for (int i = 0; i < attributes.size(); i++) {
                    _trace.println(
                        "    attr name : "+ attributes.elementAt(i).getAttribut().attributename);

                    if (attributes.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {

                        if (attributes.elementAt(i).getAttribut() != null) {
                            AttributComponent attComp = attributes.elementAt(i).getRep();
                            _vInstanceID = attComp;
                            _vInstanceID.setValue(newInstID);
                            instIDComputed = true;
                            break;
                        }
                    }
                }
            }
            else {
                VpmUtilities.displayVPMErrorDialog(enoviaCmd.getMessages());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return newInstID ;
    }
    /**
     * After the superclass finishes, any nonzero current button recomputes the ID from the last
     * V_ID seen and re-enables the control buttons.
     */
    public void endExecute() {
        _trace.printlnIn("endExecute::entering method");
        super.endExecute();
        
                if (_currentButton != 0) {
                    _trace.println("endExecute()::Add button processing.");
                    
                    computedInstID = computeInstanceID(lastFocusLostVID, parentXNode);
                    enableButtons(ctrlBtns, true);
                }
                _trace.printlnOut();

    }
    /**
     * Runs only while no default instance ID exists; it refreshes the proposed ID from whatever
     * V_ID the view now shows and always writes the cached ID back into the V_instance_ID field.
     */
    protected void handleComputedInstanceIDInExistingTab() {
        String vid ="";
        
        if (instanceIDInitialValue == null || instanceIDInitialValue.equals("")) {
            if (getMyViewAttribut() == null) {
                return;
            }

            objectDescription description = getMyViewAttribut().getDescription();
            DescribeTable array = description.getListOfAttributs("ENOVIA_VPMPartMaster");
            String attVID = "V_ID";
            AttributComponent att = null;
            String val = "";
            // Falls back to the product specification when there is no part master
            if(array == null){              
              array = description.getListOfAttributs("ENOVIA_VPMProductSpecification");
              if(array == null){                 
                return;
              }
              attVID = "V_spec_ID";              
            }
            // The value found here also becomes lastFocusLostVID, so a later focus-lost on the
            // same value does not call the server again.
            for (int i = 0; i < array.size(); i++) {
                if (array.elementAt(i).getAttribut().attributename.equals(attVID)) {
                    if (array.elementAt(i).getAttribut() != null) {
                         att = array.elementAt(i).getRep();
                         val = ((String)att.getValue()).trim();
                         vid =  val ;
                         lastFocusLostVID = val;

                        break;
                    }
                }
            }

            // Recomputes when the cache is the empty literal or does not begin with the current
            // V_ID. For example, a cache of "P1.3" with V_ID "P1" is reused, while V_ID "P2"
            // triggers a new server call.
            if ((computedInstID == "") || (!computedInstID.startsWith(vid))) {
                XNode tmpParentXNode = parentXNode;
                if (_trace.getActive()) {
                    _trace.println("UEPartDialogSearch.handleComputedInstanceIDInExistingTab() before calling computeInstanceID.");
                    VpmUtilities.dumpXNode(tmpParentXNode);
                }
                 computedInstID = computeInstanceID(vid, tmpParentXNode);
            }

            DescribeTable tmp =
                description.getListOfAttributs("ENOVIA_VPMAssemblyRelation");

            for (int i = 0, n = tmp.size(); i < n; i++) {
                if (tmp.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
                    if (tmp.elementAt(i).getAttribut() != null) {
                        AttributComponent rep   = tmp.elementAt(i).getRep();
                        rep.setValue(computedInstID);
                        instIDComputed = true;
                         _vInstanceID = rep;
                        break;
                    }
                }
            }
        }
    }
    
    public void addResult(Vector _forInsert, String dest, int insertOption) {
        super.addResult(_forInsert, dest, insertOption);
        // Runs after the superclass has added the result, so the view already shows the new
        // object's V_ID.
        handleComputedInstanceIDInExistingTab();
        
    }

    public void valueChanged(ListSelectionEvent lse) {
        // Skipping adjusting events means the refresh runs once per settled selection rather than
        // for every intermediate change.
        if (lse.getValueIsAdjusting())
            return;
            
        super.valueChanged(lse);
        handleComputedInstanceIDInExistingTab();
        
    }

    public void actionPerformed(ActionEvent ae) {
        _trace.printlnIn("UEPartDialogSearch.actionPerformed");

        super.actionPerformed(ae);
        // Clearing the last V_ID makes the next focus-lost on V_ID recompute, even when the value
        // is unchanged.
        if(ae.getSource() == btnRESET){
        	_trace.printlnIn("UEPartDialogSearch.actionPerformed -- btnRESET");
            lastFocusLostVID = "";
        }
        _trace.printlnOut();
    }


}
