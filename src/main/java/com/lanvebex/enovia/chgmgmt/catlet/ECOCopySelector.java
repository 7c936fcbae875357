/*
 * Runs a two-tree dialog that copies nodes from the left tree (tree1) into per-category roots of
 * the right tree (tree2), and on confirmation places the flattened list of right-tree nodes in
 * nodeseq. The constructor reads the category list from ChangeMgmtConstants, optionally dropping
 * two root entries. It then builds left roots with lazy placeholders and right roots in rightroot,
 * pre-copies enforced categories and calls showCopySelector. Callbacks then add, add all, remove
 * or remove all through the tree2 DefaultTreeModel. Two tables remember which source nodes were
 * copied, so checkifexists refuses a second copy and removals release them again. listOfNames,
 * listOfSubobjects, listOfNodes and rightroot are parallel arrays indexed by category and must
 * stay in step.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.cw_infra.EditCopySelector;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Class ECOCopySelector
 *
 * <B>Description:</B> Class displaying the list of the objects being replicated in two trees.
 * The left hand side represents the current structure.
 * The right hand side represents the structure that will be created on Return from the config DLG.
 */
public class ECOCopySelector extends EditCopySelector implements ActionListener, TreeSelectionListener
{
    /**
     * Expands tree nodes on demand through doExpand; used when tree1 is expanded, before add-all
     * and before the automatic copy of enforced categories.
     */
    private ECOTreeSubModel         smodel              = null;
    private ECOCATlet               masterCATlet        = null;
    /**
     * Root of the right tree, filled by prepareRightNode; it is the first element of the vector
     * from processtheInfo and the first element of each path valuechangedModification selects in
     * tree2.
     */
    private ECOTreeNode             TheNewNode;
    /**
     * Root of the left tree once prepareLeftNode has appended one placeholder-bearing sub root per
     * category.
     */
    private ECOTreeNode             ThewiNode           = null;
    private DefaultMutableTreeNode  firstNode;
    private DefaultMutableTreeNode  secondNode          = null;
    /**
     * Right-side category roots, one per index below NumSubObjects and in the same order as the
     * three name lists; add and add-all use them as the scope of the duplicate check.
     */
    private ECOTreeNode[]           rightroot           = null;
    private EventListenerList       listenerList        = null;
    /**
     * Keys are item types from listOfNodes, and only the keys are consulted. A category whose item
     * type is a key is pre-copied by the constructor, and selecting it disables the add or remove
     * buttons.
     */
    private Hashtable               enforceTypeList     = null;
    
    private Trace                   ECOTrace            = Trace.getInstance("ECOTrace");

    /**
     * Null until okModification stores the result of processtheInfo; cancelModification leaves it
     * null, so a caller can tell the two outcomes apart.
     */
    public  Vector                  nodeseq             = null;

    private Vector                  _listeners          = null;
    /**
     * Number of categories shown; starts as the configured entry count and loses one for each root
     * entry the constructor skips.
     */
    private int                     NumSubObjects       = 0;
    
    /**
     * Display titles, indexed like listOfSubobjects and listOfNodes.
     */
    private String[]                listOfNames         = null;
    /**
     * Type names of the category roots; a node of one of these types is a paste target or an
     * add-all source.
     */
    private String[]                listOfSubobjects    = null;
    /**
     * Type names of the items belonging under the category root at the same index; copied nodes
     * are created with this type.
     */
    private String[]                listOfNodes         = null;
    
    /**
     * Configured index of the entry equal to ECO_DELIV_ROOT, or -1 when none was found or root
     * entries were not requested.
     */
    private int                     saveActionIndex         = -1;
    /**
     * Configured index of the entry equal to ECO_AFF_OBJ_ROOT, or -1 under the same conditions.
     */
    private int                     saveAffectedObjectIndex = -1;
    
    // Variables required to track Addition or Removal of Attachements and affected objects.
    // We do this by storing the first node being discovered in the tree
    // and ignoring all further occurences
    private     Hashtable       addedattachments        = new Hashtable();
    /**
     * In both tables the key is the source node from tree1 and the value is the node created for
     * tree2; getKey searches the values to recover the key when a tree2 node is removed.
     */
    private     Hashtable       addedAffectedObjects    = new Hashtable();

    /**
     * Ignores its string argument and delegates with an empty enforce table and no root entries,
     * so nothing is pre-copied.
     */
    public ECOCopySelector(String s, ECOCATlet ecoCATlet, ECOTreeNode ecotreenode, ECOTreeNode ecotreenode1, ECOTreeSubModel ecoTreeSubModel)
    {
        this(ecoCATlet, ecotreenode, ecotreenode1, ecoTreeSubModel, new Hashtable(), false);
    }

    /**
     * Ignores both the frame and the string and delegates exactly like the constructor above.
     */
    public ECOCopySelector(Frame frame, String s, ECOCATlet ecoCATlet, ECOTreeNode ecotreenode, ECOTreeNode ecotreenode1, ECOTreeSubModel ecoTreeSubModel)
    {
        this(ecoCATlet, ecotreenode, ecotreenode1, ecoTreeSubModel, new Hashtable(), false);
    }

    /**
     * Uses the caller's enforce table, but every configured entry is read and none is treated as a
     * root.
     */
    public ECOCopySelector(ECOCATlet ecoCATlet, ECOTreeNode ecotreenode, ECOTreeNode ecotreenode1, ECOTreeSubModel ecoTreeSubModel, Hashtable hashtable)
    {
        this(ecoCATlet, ecotreenode, ecotreenode1, ecoTreeSubModel, hashtable, false);
    }

    /**
     * The steps must run in this order. The lists are filled before prepareLeftNode and
     * prepareRightNode read them, rightroot exists before the enforced copy indexes it, and the
     * copy finishes before showCopySelector receives the roots.
     */
    public ECOCopySelector(ECOCATlet ecoCATlet, ECOTreeNode ecotreenode, ECOTreeNode ecotreenode1, ECOTreeSubModel ecoTreeSubModel, Hashtable enforcetypelist, boolean bHasRootEntries)
    {
        ECOTrace.println("+++++ ECOCopySelector: constructor +++++",5);

        listenerList = new EventListenerList();

        masterCATlet        = ecoCATlet;
        smodel              = ecoTreeSubModel;
        enforceTypeList     = enforcetypelist;
        
        // Integer.parseInt throws NumberFormatException when the configured count is not a whole
        // number.
        NumSubObjects   = Integer.parseInt(ChangeMgmtConstants.getString("Subobjects.NumEntries"));
        
        // Check if we have been provided with the root entries for affected objects and actions
        if (bHasRootEntries)
        {
            // The loop bound is the count read before the loop; NumSubObjects shrinks inside
            // it, so the bound is kept apart in numEntries.
            for (int a = 0, numEntries = NumSubObjects; a < numEntries; a++)
            {
                // Both tests run on every entry; a matching index is kept so the fill loop below
                // can leave that entry out.
                if (ChangeMgmtConstants.getString("Subobjects."+a).equals("ECO_DELIV_ROOT"))
                {
                    saveActionIndex = a;
                    NumSubObjects--;
                }
                
                if (ChangeMgmtConstants.getString("Subobjects."+a).equals("ECO_AFF_OBJ_ROOT"))
                {
                    saveAffectedObjectIndex = a;
                    NumSubObjects--;

                }
            }
            
        }
        
        // Sized after the root entries are dropped, so the fill loop must compact indices to stay
        // inside the arrays.
        listOfNames         = new String[NumSubObjects];
        listOfSubobjects    = new String[NumSubObjects];
        listOfNodes         = new String[NumSubObjects];
        
        int jMax = 0;
        
        // Setup the number of entries to read using the saved action and affected object indexes
        // If both have been set then make jMax 2 larger than NumSubObjects
        // If either is set then make it 1 larger
        // Else make it the original size
        if (saveActionIndex > -1 && saveAffectedObjectIndex > -1)
            jMax = NumSubObjects+2;
        else
            if (saveActionIndex > -1 || saveAffectedObjectIndex > -1)
                jMax = NumSubObjects+1;
            else
                jMax = NumSubObjects;

        // Worked example: six configured entries with ECO_DELIV_ROOT at 1 and ECO_AFF_OBJ_ROOT at
        // 4 give NumSubObjects 4 and jMax 6. j=0 is stored at 0, j=1 and j=4 are skipped, j=2 and
        // j=3 go to 1 and 2, and j=5 goes to 3. With one root at 2 among five entries, j=0 and j=1
        // stay, j=2 is skipped, and j=3 and j=4 go to 2 and 3.
        for(int j = 0; j < jMax; j++)
        {
            // Deal with missing root entries
            // Skip each index
            if ((j < saveActionIndex && j < saveAffectedObjectIndex && jMax == NumSubObjects+2) 
                    || 
                (j < saveActionIndex && jMax == NumSubObjects+1)
                    ||
                (j < saveAffectedObjectIndex && jMax == NumSubObjects+1)
                    ||    
                !bHasRootEntries || jMax == NumSubObjects)
            {
                  // Taken for every j when no root is skipped, and for entries lying before every
                  // skipped root, so the index needs no shift.
                  listOfNames[j]         = EnoviaLanguage.ChangeManagementRB.getString("title."+j);

                 // Obtain the names of the sub objects
                 // that will be used for the selection of the objects to be replicated
                 listOfSubobjects[j]    = ChangeMgmtConstants.getString("Subobjects."+j);;

                 // Get the node identification for the right side of the copy/selector
                 listOfNodes[j]         = ChangeMgmtConstants.getString("Node."+j);
            }
            else
            {
                // With both roots skipped, an entry placed after both of them is shifted down by
                // two and an entry lying between them by one; the root entries are not stored.
                if ((j <= saveActionIndex && j <= saveAffectedObjectIndex) || jMax != NumSubObjects+1)
                {
                    // Both indexes are set and the current entry is not one of them
                    if (j != saveActionIndex && j != saveAffectedObjectIndex && jMax == NumSubObjects+2)
                    {
                        int k = (j > saveActionIndex && j > saveAffectedObjectIndex) ? j - 2 : j - 1;
                        listOfNames[k]      = EnoviaLanguage.ChangeManagementRB.getString("title."+j);

                        // Obtain the names of the sub objects
                        // that will be used for the selection of the objects to be replicated
                        listOfSubobjects[k] = ChangeMgmtConstants.getString("Subobjects."+j);

                        // Get the node identification for the right side of the copy/selector
                        listOfNodes[k]      = ChangeMgmtConstants.getString("Node."+j);
                    }
                }
                else if (j != saveActionIndex && j != saveAffectedObjectIndex)
                {
                    // Reached when exactly one root was skipped and lies before j, so the entry
                    // moves down by one; j equal to the skipped index is not stored.
                    listOfNames[j-1]      = EnoviaLanguage.ChangeManagementRB.getString("title."+j);

                    // Obtain the names of the sub objects
                    // that will be used for the selection of the objects to be replicated
                    listOfSubobjects[j-1] = ChangeMgmtConstants.getString("Subobjects."+j);

                    // Get the node identification for the right side of the copy/selector
                    listOfNodes[j-1]      = ChangeMgmtConstants.getString("Node."+j);
                }
            }
        }

        // Set the right and left side trees to the default configuration
        ThewiNode    = prepareLeftNode(ecotreenode);
        // prepareRightNode also fills rightroot, which the enforced-copy loop below reads by
        // index.
        TheNewNode   = prepareRightNode(ecotreenode1);

        ECOTreeNode ecotreenode2 = ThewiNode;
        ECOTreeNode ecotreenode3 = TheNewNode;

        // build replication tree
        for(int i = 0; i < NumSubObjects; i++)
        {
            // Is the current node an enforced type
            ECOTrace.println("+++++ ECOCopySelector: checking enforceTypeList +++++",5);

            // With the delegating constructors the table is empty, so this branch is reached only
            // when a caller supplies keys.
            if(enforceTypeList.containsKey(listOfNodes[i]))
            {
                // Look for the proper root on the left side of the display
                // According to one of the root value
                ECOTreeNode part = ecotreenode.getProperRoot(listOfSubobjects[i]);

                // Identify the current root on the right side
                ECOTreeNode part1 = rightroot[i];

                // Check if both roots are set properly
                // Prior to copying the objects
                if(part != null && part1 != null)
                {
                    // copyObjects appends clones straight onto the right root rather than through
                    // a tree model; this happens before showCopySelector receives the roots.
                    copyObjects(part, part1);
                }
                else
                {
                    // Only a console message is printed; that category stays empty on the right
                    // and the dialog still opens.
                    System.out.println("ECOCopySelector:  Automatic copy of subObjects can't be completed - one of the roots is null");
                }
            }
        }

        // invoke form builder
        super.showCopySelector(null, getTitle(), ecotreenode2, ecotreenode3);
    }
    
    /**
     * Each category root starts unpopulated with one child of type "NULL", so the tree draws it as
     * expandable. On first expansion, treeExpansionModification swaps that placeholder for the
     * real children. The sub roots are appended to the given node, which is returned.
     */
    public ECOTreeNode prepareLeftNode(ECOTreeNode ecoTreeNode)
    {
        ECOTrace.println("+++++ ECOCopySelector: prepareLeftNode +++++",5);

        // left node
        // Each sub root gets a placeholder child until it is expanded

        // Preinit the node properly
        ECOTreeNode[]        temp1 = new ECOTreeNode[NumSubObjects];

        for(int i = 0; i < NumSubObjects; i++)
        {
            temp1[i] = new ECOTreeNode(listOfSubobjects[i]);
            temp1[i].getNode().Name = listOfNames[i];
            temp1[i].setPopulated(false);
            temp1[i].add(new ECOTreeNode("NULL"));
            ecoTreeNode.add(temp1[i]);
        }

        return(ecoTreeNode);
    }

    /**
     * Right roots get no placeholder and start empty. They are stored in rightroot as well as
     * appended to the given node, so index i here matches index i of the name lists.
     */
    public ECOTreeNode prepareRightNode(ECOTreeNode ecoTreeNode)
    {
        // right node

        ECOTrace.println("+++++ ECOCopySelector: prepareRightNode +++++",5);

        // Preinit the node properly
        rightroot = new ECOTreeNode[NumSubObjects];

        for(int i = 0; i < NumSubObjects; i++)
        {
            // instanciate only the top of the structure
            rightroot[i] = new ECOTreeNode(listOfSubobjects[i]);
            rightroot[i].getNode().Name = listOfNames[i];
            ecoTreeNode.add(rightroot[i]);
        }

        return(ecoTreeNode);
    }

    /**
     * The title text comes from the change management resource bundle under the key
     * CopySelectorTitle.
     */
    public String getTitle()
    {
        ECOTrace.println("+++++ ECOCopySelector: getTitle() +++++",5);

        return EnoviaLanguage.ChangeManagementRB.getString("CopySelectorTitle");
    }

    /**
     * The result is built before cp.dispose() is called, because processtheInfo reads the tree2
     * model.
     */
    public void okModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: okModification() +++++",5);

        Vector obj = processtheInfo();
        nodeseq = obj ;
        cp.dispose();
    }

    /**
     * nodeseq is not touched, so it stays null after a cancel.
     */
    public void cancelModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: cancelModification() +++++",5);
        cp.dispose();
    }

    /**
     * Both trees draw their nodes with ECOTreeCellRenderer.
     */
    public void getApplicationRenderer()
    {
        cp.tree1.setCellRenderer(new ECOTreeCellRenderer());

        cp.tree2.setCellRenderer(new ECOTreeCellRenderer());
    }

    /**
     * Copies the node selected in tree1 into the category selected in tree2. This happens only
     * when, for the same i, the source type equals listOfNodes[i] and the target type equals
     * listOfSubobjects[i]; otherwise nothing changes. The new node of the item type receives the
     * source's name, attributes, UUID and derived type, unless checkifexists reports the item as
     * already present.
     */
    public void addModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: addModification() +++++",5);

        TreePath copyPath = cp.tree1.getSelectionPath();
        TreePath pastePath = cp.tree2.getSelectionPath();

        // Nothing is copied unless both trees have a selection.
        if(copyPath == null || pastePath == null)
        {
            ECOTrace.println("copyPath is NULL and/or pastePath is NULL");

            return;
        }

        ECOTreeNode copyNode    = (ECOTreeNode)copyPath.getLastPathComponent();
        ECOTreeNode pasteNode   = (ECOTreeNode)pastePath.getLastPathComponent();

        for(int i = 0; i < NumSubObjects; i++)
            if(copyNode.getType().equals(listOfNodes[i]))
            {

                // Created for each i whose item type matches, even when the paste target does not
                // match; in that case it is simply dropped.
                ECOTreeNode newNode = new ECOTreeNode(listOfNodes[i]);
                
                if(pasteNode.getType().equals(listOfSubobjects[i]))
                {
                    
                    boolean returnvalue = false;
    
                    Node c2 = copyNode.getNode();

                    // Set the C_RelParent attribute on links whose parent action
                    // matches the action part of the link name
                    if (copyNode.getType().equals("ENOVIA_AFLLink")) {
                        System.out.println("IS REL");
                        
                        String strRelType = copyNode.getNode().DerivedType;
                        System.out.println("relectype is " + strRelType);
                        
                        if (strRelType != null) {
                            // startsWith with an offset of 7 compares the prefix against the
                            // derived type beginning at its eighth character, not at its start.
                            if (strRelType.startsWith("V506eco_link",7)) {
                                System.out.println("Found Hier");
                                String strParentAct = copyNode.getValue("Parent Action");
                                
                                String strFullName = copyNode.getNode().Name;
                                // The action name is the part of the node name before its last
                                // "|", trimmed below; for example, "ACT-1 |L2" gives "ACT-1". The
                                // name must contain "|", since lastIndexOf would return -1 and
                                // substring(0,-1) throws.
                                String strActionName = strFullName.substring(0,strFullName.lastIndexOf("|"));
                                                                
                                if (strParentAct != null) {
                                    if (strParentAct.equals(strActionName.trim())) {
                                        System.out.println("Found parentact");
                                        // The attribute is set on the source node itself, so it
                                        // also travels with the clone taken for links further
                                        // down.
                                        copyNode.addNewAttribute("C_RelParent","Y");
                                    }
                                }
                                
                            }
                        }
                    }
                    
                    // Each attribute of the source node is copied onto newNode under the same
                    // name.
                    if(c2.AttributeList != null) {
                            for(int j = 0; j < c2.AttributeList.length; j++)
                            {
                                String strName = c2.AttributeList[j].Name;
                                newNode.addNewAttribute(strName,copyNode.getStringValue(c2.AttributeList[j].Name));
                                System.out.println("    ATTR(" + j + ") - Name [" + strName + "]Copying Value "
                                                    + copyNode.getStringValue(strName));

                              // Effectivities take their UUID from the X_apv_uuid attribute
                              if (copyNode.getType().equals("ENOVIA_CMEFFECTIVITY"))
                              {
                                  // For effectivities, the UUID comes from the X_apv_uuid
                                  // attribute; the UUID step below leaves it in place.
                                  if (strName.equals("X_apv_uuid"))
                                  {
                                      newNode.setUUID(copyNode.getOctetSeqValue("X_apv_uuid"));
                                      System.out.println("BOB - setUUID of copyNode with OctetSeqValue of attribute X_apv_uuid");
                                  }
                              }
                                newNode.addNewAttribute(strName,copyNode.getValue(strName));
                            }
                    }

                    ECOTreeNode copiedNode = null;
                    // On the left, affected objects sit under a subtype root, and the right side
                    // mirrors that grouping by the subtype root's name.
                    if (copyNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT") ) {
                        // Obtain the parent of the copied node
                        ECOTreeNode parentnode = (ECOTreeNode)copyNode.getParent();
                        // Check if we alread have such a subtype root in the pastetree
                        copiedNode = getAffObjSubTypeRootinPastetree(rightroot[i], parentnode.getName());
                        // The first affected object of a subtype creates the tree2 subtype root by
                        // cloning the left parent. The clone is inserted under pasteNode through
                        // the model so tree2 redraws.
                        if (copiedNode == null) {
                            copiedNode=parentnode.cloneNode();
                            ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(copiedNode,pasteNode,pasteNode.getChildCount());
                        }
                        // Check if the new node exists in the Pastetree.
                        returnvalue = checkifexists(copiedNode,copyNode,newNode);
                    }
                    else {
                        // Check if the new node exists in the Pastetree.
                        returnvalue = checkifexists(rightroot[i],copyNode,newNode);
                    }
                    
                    // A true result means the item is already present, so nothing is inserted.
                    if(!returnvalue)
                    {
                        String strBac = copyNode.getName();
                        newNode.setName(strBac);
                        strBac = null;

                        // Actions keep the source UUID, effectivities keep the UUID set from
                        // X_apv_uuid, and every other type takes the source's reference as its
                        // UUID.
                        if (copyNode.getType().equals("ENOVIA_AFLAction") )
                            newNode.setUUID(copyNode.getUUID());
                        else if (copyNode.getType().equals("ENOVIA_CMEFFECTIVITY")) {
                          System.out.println("Skip resetting UUID of CMEFFECTIVITY to .Ref");                                                              
                        }
                        else
                          newNode.setUUID(copyNode.getRef());                        
                        
                        newNode.setDerivedType(copyNode.getDerivedType());
                        
                        // A link inserts a clone of the source node instead of the new copy, so the
                        // copied attributes come with it and the source stays in the left tree.
                        if(newNode.getType().equals("ENOVIA_AFLLink"))
                            newNode = copyNode.cloneNode();

                       
                        // copiedNode is non-null here, because the affected-object branch above
                        // always assigns it.
                        if(copyNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
                            /*
                             * Affected objects are added under their subtype root
                             * in the replicated tree.
                             */
                            ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(newNode,copiedNode,copiedNode.getChildCount());
                        }
                        else {
                            ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(newNode,pasteNode,pasteNode.getChildCount());
                        }
                        // Scrolls tree2 so that the inserted node is in view.
                        cp.tree2.scrollPathToVisible(new TreePath(newNode.getPath()));
                    }
                }
            }
    }

    /**
     * Detaches the selected tree2 node when its type is one of the item types or a link, then
     * selects its parent. Removal goes through the tree2 DefaultTreeModel so the view is notified.
     * Whatever the type, a matching tracking entry is then dropped so that source can be added
     * again.
     */
    public void removeModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: removeModification() +++++",5);

        TreePath removePath = cp.tree2.getSelectionPath();

        if(removePath == null)
        {
            ECOTrace.println("selectionPath is NULL");

            return;
        } 
        
        // Captured before removal, because the selected node is detached below and its own path no
        // longer leads into the tree.
        TreePath parentPath = removePath.getParentPath();
        
        if(removePath == null)
        {
            System.out.println("selectionPath is NULLLLLLLLLLLLLLLLLLLLLLLLL");
        }         
    
        ECOTreeNode removeNode = (ECOTreeNode)removePath.getLastPathComponent();  

        for(int i = 0; i < NumSubObjects; i++)
        {
          // This test runs for every i, so a link node passes on the first pass. A node already
          // detached on an earlier pass has no parent and is skipped.
          if((removeNode.getType().equals(listOfNodes[i]) || Utilities.isaKindofLnk(removeNode)) && removeNode.getParent() != null)
            {
              
                // The parent is read first so the subtype root can be checked once the node is
                // gone; an emptied subtype root is removed as well.
                if(removeNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
                    ECOTreeNode parentNode = (ECOTreeNode)removeNode.getParent();
                    ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent(removeNode);                    
                    if (parentNode.getChildCount() == 0) {
                        ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent(parentNode);
                    }
                }
                else {
                    ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent(removeNode);
                }

                // Reset the selection to the parent node
                cp.tree2.setSelectionPath(parentPath);                              
            }
            
            // Dropping the tracking entry lets the same attachment be added again. On later passes
            // getKey finds nothing, so the table is left alone.
            if(removeNode.getType().equals("ENOVIA_AFLAttachement")){
                // stop tracking the removed attachment
                ECOTreeNode tempNode = getKey(removeNode);
                if (tempNode != null) {
                    addedattachments.remove(tempNode);
                }
            }

            // Same release for affected objects and their subtypes, so each can be copied again
            // later.
            if(removeNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT") || 
                    Utilities.isaKindofAffSubType(removeNode.getType()) || 
                      removeNode.getType().equals("ENOVIA_CMAFF_PROD")) {
                // stop tracking the removed affected object
                ECOTreeNode tempNode = getKey(removeNode);
                if (tempNode != null) {
                    addedAffectedObjects.remove(tempNode);
                }
            }
            
            
        }
    }

    /**
     * Reverse lookup by identity. It walks the keys of the table chosen by the node's type and
     * returns the key whose value is this very node, or null when no value is. The cost grows with
     * the number of tracked entries.
     */
    private ECOTreeNode getKey(ECOTreeNode removeNode) {
        ECOTrace.println("+++++ ECOCopySelector: getKey() +++++",5);
        
        Enumeration tempEnum = null;
        if(removeNode.getType().equals("ENOVIA_AFLAttachement")){
            tempEnum = addedattachments.keys();
        }
        else {
            tempEnum = addedAffectedObjects.keys();
        }
        
        while( tempEnum.hasMoreElements() ) {
            ECOTreeNode nextElem = (ECOTreeNode)tempEnum.nextElement();
            
            if(removeNode.getType().equals("ENOVIA_AFLAttachement")) {
                if (removeNode ==  (ECOTreeNode)addedattachments.get(nextElem)) {
                    return nextElem;
                }
            }
            else {
                if (removeNode ==  (ECOTreeNode)addedAffectedObjects.get(nextElem)) {
                    return nextElem;
                }                
            }
            
        }
        return null;
    }

    /**
     * Copies every child of the selected tree1 category root, or of a selected affected-object
     * subtype root, into the tree2 category root at the same index. A child that is a subtype root
     * contributes each of its children, a version root contributes nothing, and any other child
     * contributes itself. Each candidate passes checkifexists before insertion.
     */
    public void addallModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: addallModification() +++++",5);

        TreePath copyPath = cp.tree1.getSelectionPath();
        TreePath pastePath = cp.tree2.getSelectionPath();

        if(copyPath == null || pastePath == null)
        {
            ECOTrace.println("copyPath is NULL and/or pastePath is NULL");

            return;
        }

        ECOTreeNode copyNode    = (ECOTreeNode)copyPath.getLastPathComponent();
        ECOTreeNode pasteNode   = (ECOTreeNode)pastePath.getLastPathComponent();
        
        ECOTreeNode copiedNode = null;
        // Expand the node first
        smodel.doExpand(copyNode);

        for(int j = 0; j < NumSubObjects; j++)
        {
            // A selected subtype root passes the source test for every j, so for it the target's
            // type alone picks the category.
            if ((copyNode.getType().equals(listOfSubobjects[j]) || copyNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))
                    && pasteNode.getType().equals(listOfSubobjects[j]))
            {
                // I need to copy the total sub structure of the object.
                int i = copyNode.getChildCount();
                for (int c = 0; c < i; c++ ) {
                    ECOTreeNode[] aFinalPasteNodes  = null;
                    ECOTreeNode[] aFinalCopyNodes   = null;
                    ECOTreeNode   currentNode       = (ECOTreeNode)copyNode.getChildAt(c);
                    // Process subtypes of AffectedObjectRoot !!
                    if (currentNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                        int iChildCount = currentNode.getChildCount();
                        aFinalPasteNodes = new ECOTreeNode[iChildCount];
                        aFinalCopyNodes  = new ECOTreeNode[iChildCount];
                        for (int k=0; k<iChildCount; k++) {
                            aFinalPasteNodes[k] = new ECOTreeNode(listOfNodes[j]);
                            aFinalCopyNodes[k] = (ECOTreeNode)currentNode.getChildAt(k);
                            aFinalPasteNodes[k].setName(aFinalCopyNodes[k].getName());
                            Node c2 = aFinalCopyNodes[k].getNode();                    

                            if(c2.AttributeList != null) {
                                    for(int l = 0; l < c2.AttributeList.length; l++)
                                    {
                                        String strName = c2.AttributeList[l].Name;

                                        System.out.println("    ATTR(" + l + ") - Name [" + strName + "]Copying Value "
                                                            + aFinalCopyNodes[k].getStringValue(strName));
                                        aFinalPasteNodes[k].addNewAttribute(strName,aFinalCopyNodes[k].getValue(strName));
                                    }
                            }

                        }
                    }
                    else if (!currentNode.getType().equals("ECO_VERSION_ROOT")) {
                        // Any other child that is not a version root becomes a single paste node.
                        int iChildCount = 1;
                        aFinalPasteNodes = new ECOTreeNode[iChildCount];
                        aFinalCopyNodes  = new ECOTreeNode[iChildCount];
                        aFinalPasteNodes[0] = new ECOTreeNode(listOfNodes[j]);
                        aFinalPasteNodes[0].setName(currentNode.getName());
                        if (currentNode.getType().equals("ENOVIA_AFLLink")) {
                            
                            String strRelType = currentNode.getNode().DerivedType;
                            System.out.println("relectype is " + strRelType);
                            if (strRelType != null) {
                                // Same link rule as in addModification. C_RelParent is set to Y on
                                // the source child when its Parent Action equals the trimmed part
                                // of its name before the last "|"; that name must contain "|".
                                if (strRelType.startsWith("V506eco_link",7)) {
                                    // Set C_RelParent to Y when the parent action of the link
                                    // matches the action part of the link name
                                    String strParentAct = currentNode.getValue("Parent Action");
                                    String strFullName = currentNode.getNode().Name;
                                    String strActionName = strFullName.substring(0,strFullName.lastIndexOf("|"));
                                    if (strParentAct != null) {
                                        if (strParentAct.equals(strActionName.trim())) {
                                            System.out.println("Found parentact");
                                            currentNode.addNewAttribute("C_RelParent","Y");
                                        }
                                    }
                                }
                            }                                
                        }
                        aFinalCopyNodes[0] = currentNode;
                        Node c2 = currentNode.getNode();                    

                        if(c2.AttributeList != null) {
                                for(int m = 0; m < c2.AttributeList.length; m++)
                                {
                                    String strName = c2.AttributeList[m].Name;

                                    System.out.println("    ATTR(" + m + ") - Name [" + strName + "]Copying Value "
                                                        + aFinalCopyNodes[0].getStringValue(strName));
                                    aFinalPasteNodes[0].addNewAttribute(strName,aFinalCopyNodes[0].getValue(strName));

                                  // Effectivities take their UUID from the X_apv_uuid attribute
                                  if (currentNode.getType().equals("ENOVIA_CMEFFECTIVITY"))
                                  {
                                      if (strName.equals("X_apv_uuid"))
                                      {
                                          // The effectivity's UUID is taken from the attribute,
                                          // and the UUID step below skips effectivities so it is
                                          // kept.
                                          aFinalPasteNodes[0].setUUID(currentNode.getOctetSeqValue("X_apv_uuid"));
                                          System.out.println("BOB - setUUID of newaffallNode with OctetSeqValue of attribute X_apv_uuid");
                                      }
                                  }                                              
                                }
                        }
                    }
                    else {
                        // Version roots are not copied
                        aFinalCopyNodes  = new ECOTreeNode[1];
                        // With zero paste nodes, the loop below does nothing for a version root.
                        aFinalPasteNodes = new ECOTreeNode[0];
                    }
                    
                    for (int l=0; l<aFinalPasteNodes.length; l++) {
                        ECOTreeNode aCopyNode = null;
                        boolean returnvalue = false;
                    
                        // For children of a subtype root, the clone comes from the grandchild
                        // being pasted; otherwise it comes from the child itself.
                        if (currentNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                            aCopyNode = aFinalCopyNodes[l].cloneNode();
                        }
                        else {
                            aCopyNode = currentNode.cloneNode();
                        }
                        
                        // The duplicate check has three scopes: the tree2 subtype root matching a
                        // child subtype root, the one matching a selected subtype root, or the
                        // category root. In the first two cases the tree2 subtype root is created
                        // by cloning when absent.
                        if (currentNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                            // Check if we already have this subtype root
                            copiedNode = getAffObjSubTypeRootinPastetree(rightroot[j], currentNode.getName());
                            if (copiedNode == null) {
                                copiedNode=currentNode.cloneNode();
                                ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(copiedNode,pasteNode,pasteNode.getChildCount());
                            }
                            // Check if the new node exists in the Pastetree.
                            returnvalue = checkifexists(copiedNode,aFinalCopyNodes[l],aFinalPasteNodes[l]);
                        }
                        else if (copyNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                            copiedNode = getAffObjSubTypeRootinPastetree(rightroot[j], copyNode.getName());
                            if (copiedNode == null) {
                                copiedNode=copyNode.cloneNode();
                                ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(copiedNode,pasteNode,pasteNode.getChildCount());
                            }
                            // Check if the new node exists in the Pastetree.
                            returnvalue = checkifexists(copiedNode,currentNode,aFinalPasteNodes[l]);
                        }
                        else {    
                            // Check if the new node exists in the Pastetree.
                            returnvalue = checkifexists(rightroot[j],currentNode,aFinalPasteNodes[l]);
                        }
                        
                        // Only new items get here. Actions take the source UUID, effectivities
                        // keep the one from X_apv_uuid, and others take the source reference.
                        if(!returnvalue)
                        {
                                   if (currentNode.getType().equals("ENOVIA_AFLAction"))
                                        aFinalPasteNodes[l].setUUID(aCopyNode.getUUID());                                   
                                   else if (aCopyNode.getType().equals("ENOVIA_CMEFFECTIVITY")) {
                                       System.out.println("Skip resetting UUID of CMEFFECTIVITY to .Ref");   
                                   }
                                   else
                                       aFinalPasteNodes[l].setUUID(aCopyNode.getRef());
                                   
                                   if (aCopyNode.getType().equals("ENOVIA_AFLAction"))
                                        aFinalPasteNodes[l].setUUID(aCopyNode.getUUID());
                                   
                                aFinalPasteNodes[l].setDerivedType(aCopyNode.getDerivedType());
                                
                                // Links are inserted as a clone of the source child itself, so the
                                // node built from attributes is discarded.
                                if (Utilities.isaKindofLnk(aFinalPasteNodes[l]))
                                        aFinalPasteNodes[l] = ((ECOTreeNode)copyNode.getChildAt(c)).cloneNode();
                        
                                // Nodes that belong under a subtype root go into the tree2 subtype
                                // root held in copiedNode; the rest go under pasteNode.
                                if ((currentNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) || (copyNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))) {
                                    ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(aFinalPasteNodes[l],copiedNode,copiedNode.getChildCount());
                                }
                                else {
                                    ((DefaultTreeModel)(cp.tree2.getModel())).insertNodeInto(aFinalPasteNodes[l],pasteNode,pasteNode.getChildCount());
                                }
                                cp.tree2.scrollPathToVisible(new TreePath(aFinalPasteNodes[l].getPath()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first direct child whose name equals strObjectName, or null; grandchildren are
     * not searched. The parameter hides the rightroot field.
     */
    private ECOTreeNode getAffObjSubTypeRootinPastetree(ECOTreeNode rightroot, String strObjectName) 
    {
        Enumeration children = rightroot.children();
        while(children.hasMoreElements())
        {
            ECOTreeNode currentnode = (ECOTreeNode)children.nextElement();
            if (currentnode.getName().equals(strObjectName)) {
                return currentnode; 
            }
        }
        return null;
    }

    /**
     * Empties the selected tree2 category root, or removes a selected subtype root together with
     * its children. It then reloads the tree2 model and reselects the old path.
     */
    public void removeallModification()
    {
        ECOTrace.println("+++++ ECOCopySelector: removeallModification() +++++",5);

        TreePath removePath = cp.tree2.getSelectionPath();

        if(removePath == null)
        {
            ECOTrace.println("selectionPath is NULL");

            return;
        }

        ECOTreeNode removeNode = (ECOTreeNode)removePath.getLastPathComponent();

        for(int i = 0; i < NumSubObjects; i++)
        {
            if(removeNode.getType().equals(listOfSubobjects[i]))
            {
                int childcount =  removeNode.getChildCount();

                ECOTrace.println("No. of children to remove :"+childcount);                

                // Children are removed from the last index down, so the indices still to be
                // visited stay valid.
                for (int j = childcount-1; j >= 0; j--)
                {
                    ECOTrace.println("Removing "+j);

                    // Only the child at index 0 is tested for attachment or affected-object types,
                    // and a match clears the whole table.
                    if (j == 0 && ((ECOTreeNode)removeNode.getChildAt(j)).getType().equals("ENOVIA_AFLAttachement") )
                        addedattachments.clear();
                    else if (j == 0 && (((ECOTreeNode)removeNode.getChildAt(j)).getType().equals("ENOVIA_CMAFFECTED_OBJECT") || 
                            Utilities.isaKindofAffSubType(((ECOTreeNode)removeNode.getChildAt(j)).getType()) || 
                            ((ECOTreeNode)removeNode.getChildAt(j)).getType().equals("ENOVIA_CMAFF_PROD")))
                        addedAffectedObjects.clear();
                    else if (((ECOTreeNode)removeNode.getChildAt(j)).getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                        // The subtype root is emptied from the bottom up before the line below
                        // detaches it, and the affected-object table is cleared.
                        addedAffectedObjects.clear();
                        ECOTreeNode SubTypeNode = (ECOTreeNode)removeNode.getChildAt(j);
                        for (int k = SubTypeNode.getChildCount()-1; k >=0; k--) {
                            ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent((MutableTreeNode)SubTypeNode.getChildAt(k));
                        }
                    }
                    ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent((MutableTreeNode)removeNode.getChildAt(j));
                }
            }
        }
        // For a selected subtype root, each child's tracking entry is found through getKey and
        // removed before the child is detached; then the root itself is removed.
        if (removeNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
            ECOTreeNode SubTypeNode = removeNode;
            ECOTreeNode tempNode = null;
            for (int k = SubTypeNode.getChildCount()-1; k >=0; k--) {
                tempNode = getKey((ECOTreeNode)SubTypeNode.getChildAt(k));
                if (tempNode != null) {
                    addedAffectedObjects.remove(tempNode);
                }
                ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent((MutableTreeNode)SubTypeNode.getChildAt(k));
            }
            ((DefaultTreeModel)(cp.tree2.getModel())).removeNodeFromParent((MutableTreeNode)SubTypeNode);
        }

        ((DefaultTreeModel)(cp.tree2.getModel())).reload();
        // reload rebuilds the whole tree2 view, and afterwards the old selection path is set
        // again.
        cp.tree2.setSelectionPath(removePath);
    }

    /**
     * Loads tree1 lazily. An unpopulated node still holds only the "NULL" placeholder from
     * prepareLeftNode; that placeholder is removed and reported at index 0. doExpand then fills
     * the node, and its new children are reported as inserted. The flag is read before doExpand,
     * so the insert notice goes out only when the node was unpopulated.
     */
    public void treeExpansionModification(TreeExpansionEvent treeExpansionEvent)
    {
        ECOTrace.println("+++++ ECOCopySelector: treeExpansionModification() +++++",5);

        TreePath treePath = treeExpansionEvent.getPath();
        ECOTreeNode treenode = (ECOTreeNode)treePath.getLastPathComponent();
        boolean flag = treenode.isPopulated();

        // The removal event names only index 0, which is correct as long as an unpopulated node
        // holds nothing but the single placeholder.
        if(!flag && treenode.getChildCount() > 0)
        {
            ECOTreeNode treenode1 = (ECOTreeNode)treenode.getChildAt(0);
            treenode.removeAllChildren();
            ((DefaultTreeModel)cp.tree1.getModel()).nodesWereRemoved(treenode, new int[] {
                0
            }, new ECOTreeNode[] {
                treenode1
            });
        }

        treenode.setExpanded(true);

        smodel.doExpand(treenode);

        int i = treenode.getChildCount();
        // For example, three children after doExpand give ai = {0, 1, 2}.
        int ai[] = new int[i];
        if(!flag && i > 0)
        {
            for(int j = 0; j < i; j++)
                ai[j] = j;

            ((DefaultTreeModel)cp.tree1.getModel()).nodesWereInserted(treenode, ai);
        }
    }

    /**
     * Only the collapsed state is recorded; loaded children stay in place.
     */
    public void treeCollapsedModification(TreeExpansionEvent treeExpansionEvent)
    {
        ECOTrace.println("+++++ ECOCopySelector: treeCollapsedModification +++++",5);

        TreePath treePath = treeExpansionEvent.getPath();
        ECOTreeNode treenode = (ECOTreeNode)treePath.getLastPathComponent();
        treenode.setExpanded(false);
    }

    public void treeSelectionModification()
    {
    }

    /**
     * On a tree1 selection, an enforced category disables the add buttons, another enables them,
     * and tree2 selection moves to the matching right root so an add targets that category. On a
     * tree2 selection, the remove buttons are toggled the same way.
     */
    public void valuechangedModification(TreeSelectionEvent treeSelectionEvent)
    {
        ECOTrace.println("+++++ ECOCopySelector: valuechangedModification() +++++",5);

        if(treeSelectionEvent.getPath() != null) 
        {
            TreePath treePath = treeSelectionEvent.getPath();
            ECOTreeNode treenode = (ECOTreeNode)treePath.getLastPathComponent();
            
            /*
             * Manage the selection of an item in the source tree or in the target tree
             * in order to enable or disable the add and remove buttons for the types
             * listed in the enforced type list.
             */

            if((JTree)treeSelectionEvent.getSource() == cp.tree1) 
            {
                //source is the tree with NewSelection
                for(int i = 0; i < NumSubObjects; i++)
                    if(treenode.getType().equals(listOfNodes[i]) || treenode.getType().equals(listOfSubobjects[i]) || Utilities.isaKindofLnk(treenode))
                    {                        
                        if(enforceTypeList.containsKey(listOfNodes[i])) 
                        {
                            disableAddButtons();
                        } else {
                            enableAddButtons();
                        }
                        // The path runs from TheNewNode straight to rightroot[i], which holds
                        // because prepareRightNode appended each right root as a direct child of
                        // TheNewNode.
                        TreePath treePath2 = new TreePath(new ECOTreeNode[] { TheNewNode, rightroot[i] });
                        cp.tree2.setSelectionPath(treePath2);    
                    } else if(treenode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
                        ECOTreeNode parentnode = (ECOTreeNode)treenode.getParent();
                        if(parentnode.getType().equals(listOfNodes[i]) || parentnode.getType().equals(listOfSubobjects[i])) 
                        {
                            TreePath treePath2 = new TreePath(new ECOTreeNode[] { TheNewNode, rightroot[i] });
                            cp.tree2.setSelectionPath(treePath2);    
                        }
                    }
            } 
            else 
            {
                // Selection is on the Destination tree
                for(int i = 0; i < NumSubObjects; i++)
                    if(treenode.getType().equals(listOfNodes[i]) || treenode.getType().equals(listOfSubobjects[i]))
                    {                        
                        if(enforceTypeList.containsKey(listOfNodes[i])) 
                        {
                            disableRemoveButtons();
                        } else {
                            enableRemoveButtons();
                        }
                    }
                ECOTrace.println("The source is cp.tree2");                
            }
        }
    }

    /**************************************************************************
    * FUNCTION : Process information collected
    * PURPOSE  : Returns the new root followed by every node placed in the
    *            destination tree
    **************************************************************************/
    public Vector processtheInfo()
    {
        ECOTrace.println("+++++ ECOCopySelector: processtheInfo() +++++",5);

        // The result starts with TheNewNode and continues with tree2 items category by category,
        // with subtype roots replaced by their children; callers skip the first element to reach
        // the items.
        Vector obj= new Vector();
        obj.addElement(TheNewNode);

        ECOTreeNode ecotreenode = new ECOTreeNode("ENOVIA_ECO");

        ECOTreeNode root1= (ECOTreeNode)((DefaultTreeModel)(cp.tree2.getModel())).getRoot();

        ECOTreeNode children[] = new ECOTreeNode[NumSubObjects];

        for(int i = 0; i < NumSubObjects; i++)
        {
            // Assumes the first NumSubObjects children of the tree2 root are the category roots in
            // rightroot order; with fewer children, getChildAt throws.
            children[i] = (ECOTreeNode)root1.getChildAt(i);
            
            if (children[i].getChildCount() > 0) 
            {
                for(int j=0; j < children[i].getChildCount(); j++)
                {
                    ECOTreeNode possibleSubTypeNode = (ECOTreeNode)children[i].getChildAt(j);
                    // For example, a category holding a subtype root with two children plus one
                    // other node contributes three entries.
                    if (possibleSubTypeNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))  
                    {
                        if (possibleSubTypeNode.getChildCount() > 0 ) {
                            for (int k = 0; k < possibleSubTypeNode.getChildCount(); k++) {
                                obj.addElement((ECOTreeNode)possibleSubTypeNode.getChildAt(k));
                            }
                        }
                    }
                    else {
                        obj.addElement((ECOTreeNode)children[i].getChildAt(j));
                    }
                }
            }
        }

        return obj;
    }


    /**************************************************************************
    * FUNCTION : Check if a node containing the same object reference exists
    *            In the destination tree or not.
    **************************************************************************/
    public boolean checkifexists(ECOTreeNode tempnode, ECOTreeNode copy, ECOTreeNode paste)
    {
        // For attachments and affected-object types, the answer comes from the tracking tables and
        // tempnode is not consulted. A false result also records copy against paste, so the call
        // changes state. Other types are found by name among tempnode's direct children, and
        // nothing is recorded.
        ECOTrace.println("+++++ ECOCopySelector: checkifexists() +++++",5);

        if (copy.getType().equals("ENOVIA_AFLAttachement")) {
            // Adding the same attachment twice: the first call stores it and returns false, and
            // the second finds the key and returns true.
            if (addedattachments.containsKey(copy)) {
                return true;
            }
            addedattachments.put(copy,paste);
            return false;
        }
        else if (copy.getType().equals("ENOVIA_CMAFFECTED_OBJECT") || 
                    Utilities.isaKindofAffSubType(copy.getType()) || 
                     copy.getType().equals("ENOVIA_CMAFF_PROD")) {
            // its an affected object, check within its own hashtable.
            if (addedAffectedObjects.containsKey(copy)) {
                return true;
            }
            addedAffectedObjects.put(copy,paste);
            return false;
        }
        // Matching here is by name equality only; type and UUID are not compared.
        Enumeration children = tempnode.children();

        ECOTreeNode currentnode = null;

        boolean flag = false;

        while(children.hasMoreElements())
        {
            currentnode = (ECOTreeNode)children.nextElement();           
            if(currentnode.getName().equals(copy.getName()))
            {
                flag = true;

                break;
            }            
        }

        return flag;
    }

    /**************************************************************************
    * FUNCTION : Duplicate objects required for sub trees of the tree
    **************************************************************************/
    private void copyObjects(ECOTreeNode src, ECOTreeNode dst)
    {
        // Shallow copy: expands src, then appends a clone of each direct child to dst outside any
        // tree model, with no duplicate check and no tracking-table entry.
        ECOTrace.println("+++++ ECOCopySelector: copyObjects() +++++",5);

        smodel.doExpand(src);

        // The count is read after doExpand, so children loaded by the expansion are included.
        int childcount = src.getChildCount();

        ECOTreeNode temp1 = null;

        ECOTreeNode temp = null;

        for(int i = 0; i < childcount; i++)
        {
            temp = (ECOTreeNode)src.getChildAt(i);
            temp1 = temp.cloneNode();
            dst.add(temp1);
        }
    }

}
