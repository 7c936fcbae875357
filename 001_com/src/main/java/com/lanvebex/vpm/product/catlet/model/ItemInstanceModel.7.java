package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.ObjectLock;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import java.util.Vector;
import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Model of item instances; calls operations on the server.
 */
public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener  {
  private CellTree[]               currentSelection      = null;

  private javax.swing.event.EventListenerList listenerList = null;

  // reusable lookup key for searching CellTrees by UUID
  private UUIDObject               key                   = new UUIDObject();
  
  private Trace IIModelTrace;
  
/**
 * This method unlocks a list of CellTree.
 * @param treeList the list of CellTree to unlock
 */
public void unlock(CellTree[] treeList, boolean fireEvents) {
	
	this.IIModelTrace.println(
			"ItemInstanceModel.unlock(CellTree[])");
	  
if ((treeList != null) && (treeList.length != 0) ) {

	int listSize = treeList.length;
	// Capacity of half the list is only a starting size. For one element it is 0, and the Vector
	// grows when needed.
	Vector documentTreeList     = new Vector(listSize/2);
	Vector otherTreeList        = new Vector(listSize/2);
        
	for (int i=0; i<listSize; i++) {
	    
		// check if CellTree is a Document
	    // if yes, add it to Document list
	    // if no,  add it to Other list
	    
	    if (    (treeList[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
	         || (treeList[i].getXNode().Type.equals("ENOVIA_VPMDocFile")         ) ) {
	        documentTreeList.addElement(treeList[i]);
	    }
	    else {
	        otherTreeList.addElement(treeList[i]);
	    }
	}

	int documentTreeListSize = documentTreeList.size();
	int otherTreeListSize    = otherTreeList.size();
        
	this.IIModelTrace.println("number of docs/non-docs = " + documentTreeListSize + "/" + otherTreeListSize); 

	// if there are some documents, unlock them with specific method in ItemInstanceModel
	if (documentTreeListSize>0) {
	    CellTree[] documentArray = new CellTree[documentTreeListSize];
	    for (int i=0; i<documentTreeListSize; i++) {
	        documentArray[i] = (CellTree) documentTreeList.elementAt(i);
	    }
	    unlockDocuments(documentArray);
	}

	// unlock other objects
	XNode[] xn = new XNode[otherTreeListSize];
	for (int i=0; i<otherTreeListSize; i++) {
	    xn[i] = ((CellTree) otherTreeList.elementAt(i)).getXNode();
	    // Each node is unlocked on its own. An Error from one node is swallowed so the rest of the
	    // list is still tried.
	    try {
	       unlockXNode(xn[i], 0, false);
        }
        catch (Error error) {
            // keep on looping
        }
	}
	// Statuses are read back in one server call for the non-document nodes.
	BOLockStatus[] los = this.getLockStatus(xn);
	// update XNodes and CellTrees with all locks
	if (los.length==listSize) {
	    for (int i=0; i<listSize; i++) {
	        treeList[i].setLockStatus(los[i]);
	    }
        //  tell listeners that instances states have been modified
	    fireInstanceEvent(new InstanceEvent(this, treeList, 101, null, fireEvents));
	} else {
	    System.out.println("Error InstancesStates");
	}
}
}


  
// ============================= OPERATION ON SERVER =================

/**
 * This method unlocks an XNode
 * @param xn the XNode unlocked
 * @param mode int
 * @exception Error if errors coming back from the server
 */
private final void unlockXNode(XNode xn, int mode, boolean fireEvents) {
    
    // Any Exception, including one from the command setup, is printed and rethrown as an Error. An
    // Error thrown inside this block is not an Exception, so it passes through unchanged.
    try {
        // Create an ENOVIAppCommand
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPUnlock");
        // Set the input argument for this command
        command.setXNodeParameter("Param0", xn);
        command.setParameter("Param1", mode);

        // Let's execute this command
        if ( command.execute() ) {
            // The integer result is mapped to a LockStatus. from_int is expected to fail on values
            // outside the enum, which then ends up as an Error.
            com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus statusResult = LockStatus.from_int(command.getIntResult("Result"));
            
            this.IIModelTrace.println("unlockXNode result="+statusResult.value());
            
            // A one-element ObjectLock array is built because the event type carries a list of
            // locks.
            ObjectLock[] lockArray = new com.lanvebex.vpm.idl_interfaces.VPM_BObject.ObjectLock[1];
            lockArray[0] = new ObjectLock(xn.convertToNlsXNode(),  statusResult, "");            
            // Event 102 is fired only when requested and when a selection exists to attach it to.
            if ((fireEvents==true) && (this.getCurrentSelection() != null)) {
                fireInstanceEvent(new InstanceEvent(this.getCurrentSelection(), lockArray, 102));
            } 
            
       }
        else {
            
            // if ENOVIMessage[] corbaServerExceptionOccured
            ENOVIMessage[] messages = command.getMessages();
            
            // Display of errors
            if (messages==null || messages.length > 0 ) {
                VpmUtilities.displayVPMErrorDialog(messages);
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        }
    }
    catch (Exception exception)
    {
        exception.printStackTrace();
        throw new Error(exception.getMessage());
    }
}

/**
 * Query entry point; currently returns an empty result.
 * @param queryDescription the compound query object defining the request
 * @param conditionsFilter the DescriptionFilter table defining the filters
 * @return XNode[] empty array of XNode
 */
public XNode[] executeQuery(CompoundQueryObject queryDescription, com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[] conditionsFilter) {
        // This always returns an empty array, whatever query or filters are passed.
        return new XNode[0];
  }
  
  /**
  * This method fills in a CompundQueryObject with the right object names 
  * according to the type, and returns a CompundQueryObject
  * @param typeoftheQuery int : a value in the possible list
  * @return a CompoundQueryObject ready to be used in a Query launched by executeQuery
  */
  public CompoundQueryObject buildQueryObject(int typeoftheQuery, String NameOfModeler )  {
    
    // Codes 6 to 11 select folder, document, part, product specification, context and TOC. Any
    // other code leaves name unset and simpleObjects as an empty array.
    CompoundQueryObject newObject = new CompoundQueryObject();
    newObject.NameOfModeler = NameOfModeler;
    String[] csms           = new String[0];
	switch (typeoftheQuery) {
		// Folder
		case 6 : 
				newObject.name            = "ENOVIA_VPMTPFolderVersion";
                // Most types query both a master and a version class. Context (10) uses a single
                // class named like the type.
                csms                = new String[2];
                csms[0]            = "VPMFolderMaster";
                csms[1]            = "VPMFolderVersion";
                break;
                
        // Document
		case 7      : 
                newObject.name            = "ENOVIA_VPMDocumentRevision";
                csms                = new String[2];
                csms[0]            = "VPMDocumentMaster";
                csms[1]            = "VPMDocumentVersion";
                break;
                
        // Part
		case 8    : 
                newObject.name            = "ENOVIA_VPMPartVersion";
                csms                = new String[2];
                csms[0]            = "VPMPartMaster";
                csms[1]            = "VPMPartVersion";
                break;
                
        // Product specification
		case 9 : 
                newObject.name            = "ENOVIA_VPMProductSpecification";
                csms                = new String[2]; 
                csms[0]            = "VPMProductRootClass";
                csms[1]            = "VPMProductSpecification";
                break;

        // Context
		case 10 : 
                newObject.name            = "ENOVIA_VPMContext";
                csms                = new String[1]; 
                csms[0]            = "ENOVIA_VPMContext";
                break;

        // TOC
		case 11 : 
                newObject.name            = "ENOVIA_VPMTOCVersion";
                csms                = new String[2]; 
                csms[0]            = "VPMTOCMaster";
                csms[1]            = "VPMTOCVersion";
                break;

		default: break;

	}
	// simpleObjects is never null, because the default case keeps the empty array.
	newObject.simpleObjects   = csms;
	return newObject;
}


/**
 * Maps a type name to the integer code of the other overload. For example "ENOVIA_VPMPartVersion"
 * maps to 8. An unknown name returns null rather than an empty query object. A null typeName
 * throws NullPointerException.
 */
public CompoundQueryObject buildQueryObject(String typeName, String NameOfModeler) {
    
    
    
    if (typeName.equals("ENOVIA_VPMPartVersion")) {
        return buildQueryObject(8, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMProductSpecification")) {
        return buildQueryObject(9, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMContext")) {
        return buildQueryObject(10, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMTPFolderVersion")) {
        return buildQueryObject(6, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMDocumentRevision")) {
        return buildQueryObject(7, NameOfModeler);
    }
    else if (typeName.equals("ENOVIA_VPMTOCVersion")) {
        return buildQueryObject(11, NameOfModeler);
    }
    else {
        return null;
    } 

}

  /**
  *
  * This method request an array of DescriptionFilters from 1 AttributeFilter
  * This array may be passed as second argument to the Query launched by executeQuery in this class
  * These functions may be called in a loop to build more complex filters
  * @param myFilter AttributeFilter to be added
  * @param descName  String : NAme of this new filter. Each DescriptionFilter is identified by its name
  * @return DescriptionFilterIDL[]
  */
  public DescriptionFilterIDL[] buildAttributeDescriptionFilters(AttributeFilterIDL myFilter, String descName) {
    // The result always holds exactly one description with exactly one attribute filter. Callers
    // combine several such arrays themselves.
    DescriptionFilterIDL[] myArrayofFilterDescription = new DescriptionFilterIDL[1];
    AttributeFilterIDL[] aFilter = new AttributeFilterIDL[1];
    aFilter[0] = myFilter;
    myArrayofFilterDescription[0] = new DescriptionFilterIDL( descName , aFilter );
    return myArrayofFilterDescription;
  }
  

  /** This method request 1 Attribute Filter
  * These filters may be combined, using buildAttributeDescriptionFilters, to make more complex filters
  * @param  attributeName string: attribute name in database (=xdb)
  * @param  typeInt int : type of the attribute
  * @param  forcedValue string: the operand value
  * @param  operatorName String: the filter operator, for ex 'LesserThanOrEqualTo'
  * @return AttributeFilterIDL
  */
  public AttributeFilterIDL buildOneAttributeFilter( String attributeName, int typeInt, String forcedValue, String operatorName ) {

    AttributeFilterIDL myAttributeFilter = new AttributeFilterIDL();

      // Every sequence and string-array field is set to an empty array rather than left null,
      // because CORBA marshalling rejects null sequences.
      myAttributeFilter.filterAttribute = new AttributeIDL();
      myAttributeFilter.filterAttribute.attributename = attributeName;
      myAttributeFilter.filterAttribute.vpmtype = (short) typeInt;
      myAttributeFilter.filterAttribute.type = AttributeIDLHelper.type();
  	
      ORB theOrb = IE.Gallerel.OrbixWeb.CORBA.ORB.init();
      // The value is an empty Any. The operand travels in listOfOperand instead.
      myAttributeFilter.filterAttribute.value = theOrb.create_any();
      myAttributeFilter.filterAttribute.values = new Any[0];
      myAttributeFilter.filterAttribute.authorizedvalues = new String[0];
      myAttributeFilter.filterAttribute.helpvalues = new String[0];
  	
      myAttributeFilter.filterOperator = operatorName;
      String[] eureka;
      // The single operand is wrapped in a one-element array, as listOfOperand is a sequence.
      eureka = new String[1];
      eureka[0] = forcedValue;
      myAttributeFilter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray(eureka);

      myAttributeFilter.UUID = new byte[0];

     return myAttributeFilter;
  }

  // ====================================================================
  // ====================================================================
  // ====================================================================
  // ========================= EVENT
  // ====================================================================

    public void addInstanceSelectedListener(InstanceSelectedEventListener l) {
        // The listener list is created lazily, on the first add of either listener kind. Both
        // kinds share it.
        if ( listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(InstanceSelectedEventListener.class, 
        l);
    }
    
    public void removeInstanceSelectedListener(InstanceSelectedEventListener l) {
        // Removing before any add does nothing.
        if ( listenerList == null ) {
          
              return;
          
        }
        listenerList.remove(InstanceSelectedEventListener.class, l);
    }
    
    public void fireInstanceSelectedEvent(InstanceSelectedEvent e) {
        if ( listenerList == null ) {
           return;
        }
        
        Object[] listeners = listenerList.getListenerList();
        
        int nbInstanceSelectedEventListener = 0;
        
        // EventListenerList stores pairs of (class, listener). Stepping backwards by 2 visits the
        // last-added listener first and reads the listener at i+1.
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==InstanceSelectedEventListener.class) {
                ((InstanceSelectedEventListener) listeners[i+1]).InstanceSelected(e);
                nbInstanceSelectedEventListener++;
            }
        }
    }
    
  // ======================= InstanceEvent reference
	
  public void addInstanceEventListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(InstanceEventListener.class, 
        l);
  }
  
  /**
   * Same as addInstanceEventListener. Both names register under InstanceEventListener.class.
   */
  public void addInstanceListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(InstanceEventListener.class, 
        l);
  }
  
  public void removeInstanceEventListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            return;
        }
        listenerList.remove(InstanceEventListener.class, l);
  }
  
  /**
   * Same as removeInstanceEventListener.
   */
  public void removeInstanceListener(InstanceEventListener l) {
        if ( listenerList == null ) {
            return;
        }
        listenerList.remove(InstanceEventListener.class, l);
  }
  
  /**
   * The source is set even when there are no listeners. A null event is passed to listeners
   * unchanged.
   */
  public void fireInstanceEvent(InstanceEvent e) {
        // mark this model as the source of the event
        if (e!=null)
            e.setModelSource(this);

        if ( listenerList == null ) {
           return;
        }
        Object[] listeners = listenerList.getListenerList();
        
        for (int i=listeners.length-2; i>=0; i-=2) {
          if (listeners[i]==InstanceEventListener.class) {
                ((InstanceEventListener) listeners[i+1]).InstancePerformed(e);
            }
      }
  }
  
  protected String myLaunchServer() {
      return this.launchVPMServer();
      
  }

  protected boolean myConnectServer(java.lang.String host, int port) {
      return this.connectServer(host, port);
  }


  // Dumps the given XNode
  private void DumpXNode(String s, XNode xn) {
    VpmUtilities.dumpXNode( xn);
  }
  
  private defaultTreeRepresentation datasTree = null;
  
  private JCATlet myCatlet = null;
  
    public void documentEditorPerformed(DocumentEditorEvent e) {
        // Nothing is done until a tree representation is attached.
        if ( datasTree == null ) {
            return;
        }
        switch (e.getCurrentType()) {
            // Type 1 asks listeners (code 14) to refresh the father of a newly given document.
            case 1:
                if (e.getDoc() != null) {
                    fireInstanceEvent(new InstanceEvent(this, e.getFather(), 14));
                }
                break;
            case 2:
                // Type 2 applies only to a non-folder father, with a document and a column of tree
                // nodes present.
                if (e.getFather() != null && !e.getFather().Type.equals("ENOVIA_VPMTPFolderVersion")
                        && e.getDoc() != null
                        && datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()) != null) {
                    XNode[] selectedNodes = null;
                    CellTree[] selectedTrees = null;
                    CellTree[] selection = getCurrentSelection();
                    if (selection != null && selection.length > 0) {
                        int selectionSize = selection.length;
                        Vector nodeList = new Vector(selectionSize);
                        for (int i=0; i<selectionSize; i++) {
                            // Trees of type 7771 are left out of the node list.
                            if (selection[i].getType() != 7771) {
                                nodeList.addElement(selection[i].getXNode());
                            }
                        }
                        selectedNodes = new XNode[nodeList.size()];
                        nodeList.copyInto(selectedNodes);
                        int nodeCount = selectedNodes.length;
                        if (nodeCount > 0) {
                            selectedTrees = new CellTree[nodeCount];
                            // The first nodeCount entries of the selection become the trees to
                            // refresh.
                            System.arraycopy(selection, 0, selectedTrees, 0, nodeCount);
                        }
                    }
                    if (selectedNodes != null && selectedTrees != null) {
                        int treeCount = selectedTrees.length;
                        for (int i=0; i<treeCount; i++) {
                            // Trees are flagged before the children are removed and re-expanded.
                            selectedTrees[i].setActionOn(true);
                        }
                        // count the documents to refresh
                        int documentCount = 0;
                        for (int i=0; i<treeCount; i++) {
                            int numberOfChildren = selection[i].getNumberOfChildren(false);
                            // A tree with no children counts as needing a refresh when document
                            // expansion is on, as well as one with a document-revision child.
                            if (numberOfChildren == 0 && getExpandDocMode() > 0) {
                                documentCount++;
                            }
                            for (int j=0; j<numberOfChildren; j++) {
                                if (selection[i].getChildren(j).getXNode().Type
                                        .equals("ENOVIA_VPMDocumentRevision")) {
                                    documentCount++;
                                }
                            }
                        }
                        if (documentCount > 0) {
                            // Existing document, folder and TOC children are dropped first so that
                            // the re-expansion does not add duplicates.
                            dropFolderAndDocument(selectedTrees);
                            expandDocument(selectedNodes, "", 9);
                        }
                    }
                }
                break;
            case 3:
                {
                    ((instanceClassView) ((VpmApplicationCATlet) myCatlet)
                            .getSubView(instanceClassView.class)).getTreeXNode();
                    BOLockStatus lockStatus = e.getLockStatus();
                    XNode docRevision = VpmUtilities.convertDocFileToDocRevision(e.getDoc());
                    // key carries the UUID of the last node of the document revision. The column
                    // is searched for every row showing that document.
                    key.setUUID(docRevision.Nodes[docRevision.Nodes.length - 1].UUID);
                    Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                    int index = -1;
                    Vector updatedTrees = new Vector(0);
                    // update every row showing this document
                    do {
                        // Searching from index + 1 finds each following match. The loop ends when
                        // indexOf returns -1.
                        index = column.indexOf(key, index + 1);
                        if (index != -1) {
                            CellTree tree = (CellTree) column.elementAt(index);
                            XNode oldNode = tree.getXNode();
                            // Each row gets its own copy, so rows never share an XNode.
                            XNode newNode = VpmUtilities.deepCopyXNode(docRevision);
                            // The old Level is kept so the row keeps its depth in the tree.
                            newNode.Nodes[newNode.Nodes.length - 1].Level = oldNode.Nodes[oldNode.Nodes.length - 1].Level;
                            tree.setXNode(newNode);
                            tree.setLockStatus(lockStatus);
                            updatedTrees.addElement(tree);
                        }
                    } while (index != -1);
                    if (updatedTrees.size() > 0) {
                        CellTree[] trees = new CellTree[updatedTrees.size()];
                        for (int i=0; i<updatedTrees.size(); i++) {
                            trees[i] = (CellTree) updatedTrees.elementAt(i);
                        }
                        // Code 103 is fired only if at least one row was updated.
                        fireInstanceEvent(new InstanceEvent(this, trees, 103));
                    }
                    break;
                }
            default:
                break;
        }
    }

    public void statusBarPerformed(StatusBarEvent sbe) {
       String msg = sbe.getMessage();
       statusBarMsg(msg);
    }
    
    // removes the document, folder and TOC children of the given trees
    private void dropFolderAndDocument(CellTree[] trees) {
        int treeCount = trees.length;
        for (int i=0; i<treeCount; i++) {
            CellTable documentTable = null;
            CellTable folderTable = null;
            CellTable tocTable = null;
            int numberOfChildren = trees[i].getNumberOfChildren(false);
            // Children are collected first and removed afterwards, so the child list is not
            // changed while it is being indexed.
            for (int j=0; j<numberOfChildren; j++) {
                if (trees[i].getChildren(j).getType() == 6) {
                    if (folderTable == null) {
                        folderTable = new CellTable(2);
                    }
                    folderTable.addElement(trees[i].getChildren(j));
                }
                if (trees[i].getChildren(j).getType() == 7) {
                    if (documentTable == null) {
                        documentTable = new CellTable(2);
                    }
                    documentTable.addElement(trees[i].getChildren(j));
                }
                if (trees[i].getChildren(j).getType() == 11) {
                    if (tocTable == null) {
                        tocTable = new CellTable(2);
                    }
                    tocTable.addElement(trees[i].getChildren(j));
                }
            }
            if (documentTable != null) {
                int size = documentTable.size();
                for (int j=0; j<size; j++) {
                    removeChild(documentTable.elementAt(j), false);
                }
            }
            if (folderTable != null) {
                int size = folderTable.size();
                for (int j=0; j<size; j++) {
                    removeChild(folderTable.elementAt(j), false);
                }
            }
            if (tocTable != null) {
                int size = tocTable.size();
                for (int j=0; j<size; j++) {
                    removeChild(tocTable.elementAt(j), false);
                }
            }
        }
        // Rows are deleted with notification off, then one refresh is issued for the whole batch.
        updateDeleteRow(0);
    }

    // recursively removes a tree and its children from the tree sheet
    private void removeChild(CellTree tree, boolean fireEvents) {
        // Depth-first removal, so descendants leave the sheet before their parent. The first child
        // is taken each time because removals shift the indices.
        while (tree.getNumberOfChildren(false) != 0) {
            removeChild(tree.getChildren(0), fireEvents);
        }
        tree.detachChildren();
        tree.setActionOn(true);
        int row = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()).indexOf(tree);
        // A tree not shown in the column is detached but no row is deleted.
        if (row != -1) {
            datasTree.getTreeSheet().deleteRow(row, false);
        }
    }

    private void updateDeleteRow(int row) {
        datasTree.getTreeSheet().updateDeleteRow(row);
    }
    
}
