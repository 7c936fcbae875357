/*
 * Puts the current tree selection on the VPMClipboard as a transferable for a later paste.
 * initialize must run first to fill the single model and view slot. start() takes the selection
 * from the ItemInstanceModel, or from the array stored by setObjects when that was called first;
 * stop() clears that flag. A configured root class is copied as a clone wrapped in the inner
 * PRCFlavor, and other nodes go through the model's copySeq and then XNodeFlavor wrappers. For
 * view types 3 and 5, the managePDMView methods may ask the user to pick one Node, which
 * buildNewXNode turns into the copied XNode; each normal return fires UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The Copy command allows to copy one, multiple or whole instances
 * 
 * This command obtains access to the following objects:
 *
 * <ul>
 * <li>ItemInstanceModel - current model
 * <li> instanceClassView - current selected instanceClassView
 * </ul>
 */
public class CopyCommand extends Command {

    /**
     * Trace channel named "CopyCommand"; start prints to it only while it is active.
     */
    private Trace commandTrace;
    /**
     * Null until start reads the model or setObjects stores an array; while it stays null, start
     * only fires UNSELECTED.
     */
    private CellTree [] selection = null;
    // flag to know if the execute is called from the CutCommand
    private boolean invokedFromCut=false;


    /**
     * Both arrays get exactly one slot, left null until initialize fills them, so start must not
     * run before initialize.
     */
    public CopyCommand (){
    	models = new Model[1]; 
    	views = new ViewInterface[1];
        commandTrace = Trace.getInstance("CopyCommand");
    }

    /**
     * Slot 0 of models gets the master's ItemInstanceModel and slot 0 of views gets the
     * instanceClassView subview, found by class through class$; start casts both back to these
     * types.
     */
    public void initialize (){
    	((Object[]) models)[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    	((Object[]) views)[0] =((VpmApplicationCATlet)getMasterCATlet()).getSubView(class$("com.lanvebex.vpm.product.catlet.view.instanceClassView"));
    }
    
           
    /**
     * Picks one of three copy paths: root class, single cell or multiple cells.
     */
    public void start(){
        if (commandTrace.getActive()) commandTrace.println("Entering Copy Command");

        // if the execute was called from the CutCommand, selection was set from there.
        if (!invokedFromCut) selection =(((ItemInstanceModel)(Object)models[0]).getCurrentSelection());
        
        // With no selection, nothing reaches the model or the clipboard, and only the final
        // UNSELECTED event is fired.
        if (selection != null) {

            // check if the instance to copy is a configurated PRC
            XNode selectedNode = null;
            // Only the first cell decides whether the root-class path is taken, so a
            // multi-selection starting with the root class copies the root class alone.
            selectedNode = selection[0].getXNode();
            // A null XNode on the first cell ends the command before anything is copied.
            if (selectedNode==null) {
                fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                return;
            } else if (selectedNode.Type.equals("ENOVIA_VPMProductRootClass")) {
                // copy the root node
                productClass cpRootNode = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
                // check if configure (only a configured PRC can be copied)
                if (cpRootNode.isConfigured()){
                    PRCFlavor sel;
                    // The clipboard holds the result of cpRootNode.clone(), not the productClass
                    // instance held by the master CATlet.
                    sel = new PRCFlavor((productClass)cpRootNode.clone());
                    // The instanceClassView is passed to the clipboard as the owner of the new
                    // contents.
                    VPMClipboard.clipboard.setContents(sel, (instanceClassView)views[0]);
                    // display message
                    ((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
                } else {
                    ((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
                }
                // Fires and returns whether or not the root class was configured, so the general
                // copy paths below are skipped.
                fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                return;
            } else if (selection.length == 1) { // Copy mono selection
                XNode processedXNode = null;
                // Views of type 3 or 5 resolve the node through managePDMView; any other view
                // copies the cell's own XNode.
                if (((instanceClassView)views[0]).getTypeView() != 3 && ((instanceClassView)views[0]).getTypeView() != 5 || 
                    selection == null ) {
                    processedXNode = selection[0].getXNode();
                } else {
                    processedXNode = managePDMView(((instanceClassView)views[0]).getTypeView(), selection);
                }
                
                // Null here means Cancel, OK with nothing picked, or no user object; the model and
                // clipboard are then left untouched, though UNSELECTED still fires at the end.
                if (processedXNode != null) {
                    XNode subNodes[];
                    // On this path the length is 1, so copySeq receives one raw XNode.
                    int sizeSubNodes = selection.length;
                    subNodes = new XNode[sizeSubNodes];
                    for (int i = 0; i < sizeSubNodes; i++)
                    subNodes[i] = selection[i].getXNode();
                    ((ItemInstanceModel)(Object)models[0]).copySeq(subNodes);
                    // The clipboard gets processedXNode, which for types 3 and 5 may be a built
                    // XNode, while copySeq above received the cell's raw XNode.
                    XNodeFlavor xn = new XNodeFlavor(processedXNode);
                    QueryXNodeFlavor sel = new QueryXNodeFlavor(xn);
                    VPMClipboard.clipboard.setContents(sel, (instanceClassView)views[0]);
                }
            } else { // Copy multi-selections
                XNode subNodes[];
                XNode processedXNode = null;
                int sizeSubNodes = selection.length;
                subNodes = new XNode[sizeSubNodes];

                // All raw XNodes are collected and given to copySeq before any per-cell dialog
                // runs below.
                for (int i = 0; i < sizeSubNodes; i++){
                    // just get the XNode selected
                    subNodes[i] = selection[i].getXNode();
                }
                ((ItemInstanceModel)(Object)models[0]).copySeq(subNodes);
                
                XNodeFlavor [] xnArray;
                xnArray = new XNodeFlavor [sizeSubNodes]; 
        
                // Each cell is resolved on its own, so with view type 3 or 5 a separate dialog can
                // appear for every cell that holds more than one Node.
                for (int i = 0; i < sizeSubNodes; i++){
                    // before getting the XNode, check if the PDL or V51 must be reversed/managed
                    processedXNode = null;
                    if (((instanceClassView)views[0]).getTypeView() != 3 && ((instanceClassView)views[0]).getTypeView() != 5)
                        processedXNode = selection[i].getXNode();
                    else
                        processedXNode = managePDMViewSeq(((instanceClassView)views[0]).getTypeView(),selection[i]);
                    // if we didn't get a valid XNode back, don't copy
                    if (processedXNode == null) {
                        // One unresolved cell aborts the clipboard update for the whole selection,
                        // although copySeq has already received every node.
                        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                        return;
                    }
        
                    xnArray[i] = new XNodeFlavor(processedXNode);
                }
                
                
                // The flavor array keeps the order of the selection.
                QueryXNodeSeqFlavor sel = new QueryXNodeSeqFlavor(xnArray);
                VPMClipboard.clipboard.setContents(sel, (instanceClassView)views[0]);
            }
        }       
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        return;
    }

    /**
     * Resolves one cell to the XNode to copy. The candidate Nodes come from the cell's user
     * object: the Vector itself for type 3, or element 2 of an Object[] for type 5; any other type
     * leaves no list and returns null. A single candidate is used without asking; with several,
     * their names are listed in an OK/Cancel dialog. Example: three Nodes with the second one
     * selected gives selIndex 1 and elementAt(1).
     */
    protected XNode managePDMViewSeq(int repType, CellTree selection) {
       
        XNode processedXNode = null;
        
            if (selection.getUserObject() == null) {
                processedXNode = null;
            } else {
                Vector listToCheck = null; // we need the last part of the vector
                // checkbox lsit for multiple PDL or STEP files
                switch(repType) {
                    case 3: 
                        listToCheck = (Vector)(selection).getUserObject();
                        break;
                    case 5:
                        // Model uses Object[] for Step, so pickup the Vector
                        Object[] myData = (Object[])(selection).getUserObject();
                        // The type 5 user object must be an Object[] holding the Vector at index
                        // 2; the cast fails otherwise.
                        listToCheck = (Vector)myData[2];
                    default: break;
                }
                if (listToCheck != null) {
                    int sizeListToCheck = listToCheck.size();
                   // Exactly one candidate skips the dialog and uses element 0.
                   if (sizeListToCheck > 1) {
                        Object list[] = new Object [sizeListToCheck];
                        for (int i=0; i<sizeListToCheck; i++)
                            list[i]=((Node)listToCheck.elementAt(i)).Name;
                        checkList checkLst = new checkList(list);                    
                        // The master CATlet is cast to Component to parent the dialog, which has
                        // an empty title; Cancel leaves processedXNode null.
                        if (CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),checkLst.getUI(),"" ,JOptionPane.OK_CANCEL_OPTION  ) == JOptionPane.OK_OPTION){
                            // getSelectedIndex is -1 when OK is pressed with nothing selected, and
                            // no XNode is then built.
                            int selIndex = checkLst.getJList().getSelectedIndex();
                            if (selIndex >= 0)
                                processedXNode = buildNewXNode(selection,(Node)listToCheck.elementAt(selIndex));
                        }
                    } else {
                        processedXNode = buildNewXNode(selection,(Node)listToCheck.elementAt(0));
                    }

                }
            }

        return processedXNode;
    }

    /**
     * Same resolution as managePDMViewSeq, applied only to the first cell of the array; the other
     * cells are ignored.
     */
    protected XNode managePDMView(int repType, CellTree[] selection) {
       
        CellTree mySelection = selection[0];
        XNode processedXNode = null;
        
            if (mySelection.getUserObject() == null) {
                processedXNode = null;
            } else {
                Vector listToCheck = null; // we need the last part of the vector


                // checkbox lsit for multiple PDL or STEP files
                switch(repType) {
                    case 3: 
                        listToCheck = (Vector)mySelection.getUserObject();
                        break;
                    case 5:
                        // Model uses Object[] for Step, so pickup the Vector
                        Object[] myData = (Object[])mySelection.getUserObject();
                        listToCheck = (Vector)myData[2];
                    default: break;
                }
                if (listToCheck != null) {
                    int sizeListToCheck = listToCheck.size();
                   if (sizeListToCheck > 1) {
                        Object list[] = new Object [sizeListToCheck];
                        for (int i=0; i<sizeListToCheck; i++)
                            list[i]=((Node)listToCheck.elementAt(i)).Name;
                        checkList checkLst = new checkList(list);                    
                        // Cancel or an empty pick leaves null, which start treats as nothing to
                        // copy.
                        if (CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),checkLst.getUI(),"" ,JOptionPane.OK_CANCEL_OPTION  ) == JOptionPane.OK_OPTION){
                            int selIndex = checkLst.getJList().getSelectedIndex();
                            if (selIndex >= 0)
                                processedXNode = buildNewXNode(mySelection,(Node)listToCheck.elementAt(selIndex));
                        }
                    } else {
                        processedXNode = buildNewXNode(mySelection,(Node)listToCheck.elementAt(0));
                    }

                }
            }

        return processedXNode;
    }

    /**
     * Cell type 8 builds an XNode through VpmUtilities.addNodeToXNode as "VPMBOPartInstance" and
     * type 9 as "VPMBOProductInstance", each named after the cell's XNode and given the chosen
     * Node. Any other type returns the cell's own XNode and ignores processedNode.
     */
    private XNode buildNewXNode (CellTree mySelection, Node processedNode) {
        XNode processedXNode = null;
        XNode baseXNode = null;
        switch (mySelection.getType()) // test the type of node
        {   
            case 8 : 
                baseXNode = mySelection.getXNode();
                processedXNode = VpmUtilities.addNodeToXNode(baseXNode.Name, "VPMBOPartInstance", mySelection.getXNode(), processedNode);
                break;
            case 9 : 
                baseXNode = mySelection.getXNode();
                processedXNode = VpmUtilities.addNodeToXNode(baseXNode.Name, "VPMBOProductInstance", mySelection.getXNode(), processedNode);
                break;
            default:
                processedXNode = mySelection.getXNode();
         }
        return processedXNode;
    }

    public void cleanup () {
    }

    /**
     * Resetting the flag makes the next start read the model's selection again, so setObjects must
     * be called anew before each externally fed run.
     */
    public void stop () {
       invokedFromCut=false;
    }

    public void suspend () {
    }

    public void resume () {
    }

    /**
     * Stores the array reference as given; it replaces the model's selection for start until stop
     * runs.
     */
    public void setObjects(CellTree [] selectionObject) {
        selection = selectionObject;
        // set the flag to true, it will be used in start() 
        invokedFromCut=true;
    }
    
    /**
     * Wraps Class.forName and turns ClassNotFoundException into NoClassDefFoundError; initialize
     * uses it to look up the view by class.
     */
    static Class class$(String className) { try { return Class.forName(className);
    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }

    // this flavor is only used in this class
    private class PRCFlavor implements Transferable
    {
        /**
         * Returned as is by getTransferData, so every paste receives this same clone.
         */
        private productClass myPRC;

        public PRCFlavor(productClass corp)
        {
            myPRC = corp;
        }

        /**
         * The transferable offers exactly one flavor.
         */
        public DataFlavor[] getTransferDataFlavors()
        {
            DataFlavor[] f = new DataFlavor[1] ;
            f[0] = VPMDatasFlavor.configuratedPRCFlavor;
            return f;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            // Compares by reference, so only the VPMDatasFlavor.configuratedPRCFlavor instance
            // itself is accepted.
            return (flavor == VPMDatasFlavor.configuratedPRCFlavor);
        }

        /**
         * Any other flavor throws UnsupportedFlavorException.
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
        {
            if (!isDataFlavorSupported(flavor))
                throw new UnsupportedFlavorException(flavor);
            else
                return myPRC;
        }
    }
}
