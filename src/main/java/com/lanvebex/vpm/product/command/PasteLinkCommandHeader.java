package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Enables the paste-as-link command from the tree selection, the clipboard content and the
 * assembly mode, and is shown only in tree view.
 */
public class PasteLinkCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private instanceClassView instanceView  = null;
    private boolean commandDisableAssembly = false;
    private boolean defaultTypeSelected = false;
    private boolean isItACut            = false;
    CellTree[] listOfCells              = null;
    private int typeXNode               = -1;
    private Trace commandTrace;

    /**
     *   Constructor
     */
    public PasteLinkCommandHeader() {
        // command is invalid until a suitable selection is made
        setValid(false);
        // trace instance
        commandTrace = Trace.getInstance("PasteCommand");
    }


    /**
     *   Sets the master catlet.
     *   Adds an event listener on model.
     *   Gets view instances.
     */
    public void setMasterCATlet(ICATlet catlet)	{
        // The super call comes first so getMasterCATlet() below returns the new catlet.
        super.setMasterCATlet(catlet);
        // add the listener
        if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
            (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()).addInstanceSelectedListener( this );
        // get views
        instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass != null ? instanceClassViewClass :
            (instanceClassViewClass = PasteLinkCommandHeader.classForName("com.lanvebex.vpm.product.catlet.view.instanceClassView")));
        // set listeners
        if ( instanceView != null ) instanceView.addActionListener(this);
	// Listening to the clipboard lets validity be rechecked whenever its content changes; cleanup
	// must remove this same listener.
	VPMClipboard.clipboard.addPropertyChangeListener(this);
    }


    public void cleanup() {
        // remove the listeners
        if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null )
	    (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()).removeInstanceSelectedListener( this );
	// Detached here to match the registration in setMasterCATlet.
	VPMClipboard.clipboard.removePropertyChangeListener(this);
        if ( instanceView != null ) {
            instanceView.removeActionListener(this);
            instanceView = null;
        }
        // reset references
        listOfCells = null;
	super.cleanup();
    }

    /**
     * Method getTypeLock.
     * @return int : the lock type checked on the target node before pasting
     */
    public int getTypeLock(){
         // Lock type 1 is passed to isPastable; subclasses may override it.
         return 1;
     }

    /**
     * true if can paste only PartInstance in clipboard
     */
    public boolean onlyPartInstance(){
        // When overridden to return true, only cells of type 3 can be paste targets.
        return false;
     }

    /**
     *   Manages a propertyChange event done in the clipboard
     *   by defining the instance paste on tree
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // test that the clipboard content is ok to paste instance on tree view
        // can not test directly clipboard content, wait for the transfer to test content
        // for cut-paste the test is hazardous...
        // note that the test made for the transfer is very approximative...
        if ((listOfCells != null) && (defaultTypeSelected) && (event.getPropertyName().equals("VPMUsualDesktop"))){
            // Rechecked only when a single target is held and it already passed the target checks.
            checkClipBoard();
        } else {
            super.propertyChange(event);
        }
    }



    /**
     * Validates listOfCells[0] as a target and, if it passes, validates the clipboard content,
     * then updates the command state.
     */
    private void checkClipBoard(){
        boolean isPaste = false;

        // ENOVITreeNode targets decide pastability themselves; any other target is asked through
        // the item instance model.
        if(listOfCells[0] instanceof com.lanvebex.vpm.interfaces.ENOVITreeNode){
            defaultTypeSelected = ((com.lanvebex.vpm.interfaces.ENOVITreeNode)listOfCells[0]).isPastable();
            // Only an ENOVIA_V508GenericComp target sets isPaste, so for any other target the
            // clipboard checks below always disable the command.
            if (listOfCells[0].getXNode().getBaseType().equals("ENOVIA_V508GenericComp")){
                // A cut onto a generic component returns before checkCommand, leaving isItACut set
                // for the next checkCommand.
                if (VPMClipboard.clipboard.wasCut()){
                    isItACut = true;
                    return;
                }
                isPaste = true;
            }
        } else {
            defaultTypeSelected = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().
                isPastable(listOfCells[0].getXNode(), getTypeLock());
        }

        if (defaultTypeSelected) {
            Transferable transferable = VPMClipboard.clipboard.getContents(this);
            if (transferable != null) {
                // The single flavor is tested first, as in PasteLinkCommand.start.
                if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
                    XNodeFlavor dnd = null;
                    // A failed transfer is ignored and the previous defaultTypeSelected value is
                    // kept.
                    try{
                        dnd = (XNodeFlavor)transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
                        if ( (dnd.getType().equals("VPMBOPartInstance") ||
                             dnd.getType().equals("VPMBOProductInstance")) && (isPaste) ) {
                                defaultTypeSelected = true;
                        } else defaultTypeSelected = false;
                    }
                    catch(Exception demoException) {
                    }
                } else if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
                    XNodeFlavor dnds[] = null;
                    try{
                        dnds = (XNodeFlavor[])transferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                        int i;
                        // All nodes must be part or product instances; the first other type
                        // disables the command. An empty sequence keeps the earlier value.
                        for (i=0;i<dnds.length;i++){
                            if ( (dnds[i].getType().equals("VPMBOPartInstance") ||
                                  dnds[i].getType().equals("VPMBOProductInstance")) && (isPaste) ) {
                                defaultTypeSelected = true;
                            } else {
                                defaultTypeSelected = false;
                                break;
                            }
                        }
                    }
                    catch(Exception demoException) {
                    }
                }
            }
        }
        checkCommand();
    }


    public void actionPerformed(ActionEvent event)
    {
        // The command is hidden outside tree view; only visibility changes here, not validity.
        if ( event.getActionCommand().equals("pdmview") || event.getActionCommand().equals("typebview") ) {
            setVisible(false);
        }
        else if ( event.getActionCommand().equals("treeview") )
            setVisible(true);
        else if (event.getActionCommand().equals("Disable_Assembly")){
            // Assembly mode changes which target types are valid, so validity is recomputed at
            // once.
            commandDisableAssembly = true;
            checkCommand();
        }
        else if (event.getActionCommand().equals("Enable_Assembly")){
            commandDisableAssembly = false;
            checkCommand();
        }
        else
            super.actionPerformed(event);
    }


    /**
     * Method InstanceSelected.
     * @param event InstanceSelectedEvent
     * @see com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener#InstanceSelected(InstanceSelectedEvent)
     */
    public void InstanceSelected(InstanceSelectedEvent event)
    {
        // check visible
        if ( !isVisible() ) return;

        // Type 1 is a new selection and type 2 clears it; other types are ignored.
        switch  (event.getType()) {
            case  InstanceSelectedEvent.SELECTED :
                // get the cells selected
                listOfCells = event.getCellsSelected();
                // Reset first so a rejected or multiple selection ends up disabled.
                defaultTypeSelected = false;

                // check place selected :
                // on VPMInstance command only one place is allowed
                if ((listOfCells != null) && (listOfCells.length  == 1)&&(listOfCells[0]!=null)) {
                    // Type 5 cells are never valid targets.
                    if ( onlyPartInstance() && listOfCells[0].getType() != 3 )
                        defaultTypeSelected = false;
                        // check if place is a Link
                    else if (listOfCells[0].getType()==5)
                        // nook return false
                        defaultTypeSelected = false;
                        //If the INT flag for IW is active and if we select a V3DComponent
                        //Refer to isPastable in ItemInstanceModel for the conditions
                    else if (listOfCells[0].getType()==1 && ItemInstanceModel.isCopyPasteTempoIIToGCOFlagActivated()){
                        // With the flag on, type 1 targets use isPastable and skip both the lock
                        // check and the clipboard check.
                        if (commandTrace.getActive()){
                            commandTrace.println("PasteLinkCommandHeader::InstanceSelected enovia_copy_paste_tempo_ii_to_gco_flag  activated");
                        }
                        defaultTypeSelected = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().
                                               isPastable(listOfCells[0].getXNode(), getTypeLock());
                        if (commandTrace.getActive()){
                            commandTrace.println("ItemInstanceModel::isPastable in PasteLinkCommandHeader result: " +
                                                   defaultTypeSelected);
                        }
                    }else {
                        // check if place is lockable and not locked
                        // or locked after changeManager or contractManager
                        // or if owner in session
                        defaultTypeSelected = checkLock(listOfCells[0], 0, 1)
                            && CmdUtilities.elemPartCheck(listOfCells[0].getXNode());

                        // The clipboard is checked only once the target passes the lock and part
                        // checks.
                        if (defaultTypeSelected) checkClipBoard();
                    }
                }
                    // Reached for every selection, including null or multiple ones, which are
                    // always disabled.
                    checkCommand();
                break;

            // Clearing the selection disables the command without calling checkCommand.
            case  InstanceSelectedEvent.UNSELECTED :
                listOfCells = null;
                defaultTypeSelected = false;
                setValid(false);
                break;

            default:
        }
    } // end instance selected


    /**
     * Sets validity from the target checks, the assembly mode and the model's updatable count;
     * this requires listOfCells[0] to be non-null when defaultTypeSelected is true.
     */
    private void checkCommand(){
        if (defaultTypeSelected){
            // With assembly disabled, only cells of type 1 or 2 can be targets.
            if (commandDisableAssembly){
                // can only paste on tree node
                if( (listOfCells[0].getType() == 2) ||
                    (listOfCells[0].getType() == 1) ){
                    setValid(m_startModel.isUpdatable(listOfCells[0].getXNode())>0);
                } else{
                    setValid(false);
                }
            }
            else // normal assembly
            {
                // A pending cut disables the command only once and the flag is then cleared, so
                // the next check falls back to the updatable test.
                if(isItACut) {
                    setValid(false);
                    isItACut = false;
                }else{
                    setValid(m_startModel.isUpdatable(listOfCells[0].getXNode())>0);
                }
            }
        } else setValid(false);
    }
    /**
     * Cached so the class lookup runs only once; it is filled the first time setMasterCATlet runs.
     */
    static Class instanceClassViewClass;
    
    static Class classForName(String p0)
    {
      try
      {
        return Class.forName(p0);
      }
      catch (ClassNotFoundException e)
      {
        // Turns a missing class into an Error, so callers need no checked exception.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
