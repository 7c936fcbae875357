/*
 * Feeds an extension tree from server data. setOrigin wraps a new origin in a root
 * ExtensionTreeNode, fires NEW_ORIGIN, then calls getChildren. getChildren queries the
 * "Extensions" where-used links, refetches each hit by key through VDO_GetXNodes, wraps the
 * results as children and fires ADD_CHILDREN. As a JTree selection listener, valueChanged keeps
 * selectedNode current and fires NODE_SELECTED or NODE_UNSELECTED. Every event goes through
 * fireExtensionsEvent to the listeners stored in listenerList, keyed by a lazily loaded listener
 * Class.
 */
package com.lanvebex.vpm.extendedAttributes.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEvent;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Extended Attributes Model.
 * This Model is in charge of :
 *  - getting extensions of current products for top panel
 *  - updating the extension tree panel
 *  - managing extension tree selection and activate corresponding extension
 */
public class ExtendedAttributesModel extends Model
        implements TreeSelectionListener, ChangeListener {

    private static Trace CommandTrace =
        Trace.getInstance("SingleIDLCommands");

    /** The XNode containing the origin of the extension. */
    private XNode currentOrigin;
    /**
     * Holds (class, listener) pairs: add and remove change them, and fireExtensionsEvent walks
     * them in pairs.
     */
    private EventListenerList listenerList =
            new EventListenerList();
    /**
     * Static, so it is shared by all instances; the non-part-instance loop in getChildren
     * overwrites it with each child in turn, leaving the last entry processed, which may be null.
     */
    public static XNode staticXNode = null;

    /** The currently selected node extension. */
    private ExtensionTreeNode selectedNode;

    /**
     * constructor initialize super class
     * @param ID OBJECT_ID
     * @param err_caption ERR_CAPTION
     * @param errUrl ERR_ERROR_URL
     */
    public ExtendedAttributesModel(String ID, String err_caption, String errUrl) {
        super(ID, err_caption);
    }

    /**
     * sets the Origin to be displayed
     * @param newOrigin the xnode of the origin
     */
    public void setOrigin(XNode newOrigin) {
        // A null origin only clears the field: no event is fired and selectedNode is left as it
        // was.
        if (newOrigin == null) {
            currentOrigin = null;
            return;
        }
        // Setting an origin equal to the current one does nothing, so the tree is not rebuilt and
        // the server is not queried again.
        if (!newOrigin.equals(currentOrigin)) {
            currentOrigin = newOrigin;
            // The root uses the origin as both its own XNode and its origin, with no father.
            ExtensionTreeNode currentOriginNode =
                new ExtensionTreeNode(
                    currentOrigin,
                    null,
                    currentOrigin);
            // NEW_ORIGIN is fired before getChildren, so listeners get the root before the
            // ADD_CHILDREN event that refers to it as father.
            fireExtensionsEvent(
                    new ExtensionsEvent(
                        this,
                        currentOriginNode,
                        ExtensionsEvent.NEW_ORIGIN));
            getChildren(currentOriginNode); // get origin children
        }
    }

    /**
     * gets the Origin of the current extensions.
     */
    public XNode getOrigin() {
        return currentOrigin;
    }

    /**
     * implementation of the TreeSelectionListener interface.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // The event source must be a JTree; the path is read from its selection model, not from
        // the event.
        TreePath tp = ((JTree) (e.getSource())).getSelectionModel().getSelectionPath();
        if (tp == null) {
            selectedNode = null;
            // The NODE_UNSELECTED event carries a null origin node.
            fireExtensionsEvent(
                    new ExtensionsEvent(
                        this,
                        selectedNode,
                        ExtensionsEvent.NODE_UNSELECTED));
            return;
        }
        // The tree's nodes must be ExtensionTreeNode instances, or this cast fails.
        selectedNode = (ExtensionTreeNode) tp.getLastPathComponent();
        fireExtensionsEvent(
            new ExtensionsEvent(this,
                    selectedNode,
                    ExtensionsEvent.NODE_SELECTED));
    }

    /**
     * implementation of the ChangeListener interface.
     */
    public void stateChanged(ChangeEvent e) {};

    /**
     * returns the selected Node xnode.
     */
    public XNode getSelectedNode() {
        // Needs a current selection: selectedNode is null before any selection and after a
        // deselection.
        return selectedNode.getXNode();
    }

    /**
     * Gets children of current XNode.
     * @param fatherNode the node whose extensions are requested.
     */
    public ExtensionTreeNode[] getChildren(ExtensionTreeNode fatherNode) {
        XNode[] childNode = null;
        XNode[] whereUsedSet1 = null;
        XNode[] whereUsedSet2 = null;

        XNode fatherXNode = fatherNode.getXNode();

        ExtensionTreeNode[] children  = null;
        int count = 0;
        int count2 = 0;
        try {

            // A single query asks for "Extensions" links; the same array is reused for the
            // part-instance second query.
            WhereUsedInfo[] wUsedInfo = new WhereUsedInfo[1];
            wUsedInfo[0] = new WhereUsedInfo("","Extensions", false);

            whereUsedSet1 = VDQ_GetWhereUsed.GetWhereUsed( fatherXNode, wUsedInfo );
            // For a part instance, fatherXNode needs at least two Nodes; a second key is built
            // from its first two nodes, named and typed after the second one.
            if (fatherXNode.Type.compareTo("VPMBOPartInstance") == 0) {
                // a part instance also gets the extensions of its second node
                XNode locXNode_2 = null;
                Node[] TNs2 = new Node[2];
                TNs2[0] = fatherXNode.Nodes[0];
                TNs2[1] = fatherXNode.Nodes[1];
                locXNode_2 = new XNode(TNs2[1].Name, TNs2[1].Type, TNs2);

                whereUsedSet2 = VDQ_GetWhereUsed.GetWhereUsed( locXNode_2, wUsedInfo );
            }
            else if (whereUsedSet1 != null) {
                childNode = new XNode[whereUsedSet1.length];
                System.arraycopy(whereUsedSet1, 0, childNode, 0, whereUsedSet1.length);
            }
        }
        catch( Exception e) {
            // After any failure the result arrays stay null, so the loops below run zero times and
            // the fired event has no children.
            CommonSupport.sendNonAckMessage( 1, "Problem on server with GetWhereUsed on XNode");
        }

        // The part-instance loop length is set by whereUsedSet2; whereUsedSet1 is read at the same
        // index when it has an entry there.
        if (fatherXNode.Type.compareTo("VPMBOPartInstance") == 0) {
		    if (whereUsedSet2 != null) {
                count = whereUsedSet2.length;
            }
            // TXS1 holds the extensions found through the second node, and TXS2 the one found at
            // the same index through the instance itself.
            XNode[] TXS1 = new XNode[count];
            XNode[] TXS2 = new XNode[count];

            for (int i = 0; i < count; i++) {
                TXS1[i] = whereUsedSet2[i];

                // Only entries whose first node has a UUID are refetched; others are used as
                // returned.
                if ((TXS1[i] != null) && (TXS1[i].Nodes[0].UUID != null)) {
VpmUtilities.dumpXNode(TXS1[i] );
                    // Refetches the full XNode by key. A failed fetch leaves the entry null, so
                    // no child is built for it.
                    TXS1[i] = refetchXNode(TXS1[i]);
                }

                if ((whereUsedSet1 != null) && (i < whereUsedSet1.length)) {
                    TXS2[i] = whereUsedSet1[i];
                    if ((TXS2[i] != null) && (TXS2[i].Nodes[0].UUID != null)) {
VpmUtilities.dumpXNode(TXS2[i]);
                        TXS2[i] = refetchXNode(TXS2[i]);
                    }
                }

                // A child exists only where both lists have an entry at i. Its nodes are TXS1's
                // first node then TXS2's first node, with name, type and environment taken from
                // TXS2. Example: whereUsedSet2 has 3 entries and whereUsedSet1 has 1, so only i =
                // 0 can yield a child.
                if ((TXS1[i] != null) && (TXS2[i] != null)) {
                    XNode locXNode = new XNode();
                    Node[] TNs = new Node[2];
                    TNs[0] = TXS1[i].Nodes[0];
                    TNs[1] = TXS2[i].Nodes[0];
                    locXNode = new XNode(TXS2[i].Name, TXS2[i].Type, TXS2[i].Environment, TNs);


                    if (getOrigin() == null) {
                        System.out.println("getorigin is null");                       
                    }
                    if (fatherXNode == null) {
                        System.out.println("fatherXNode is null");                      
                    }

                    // The array is created on the first matched pair, sized to whereUsedSet2.
                    // Unmatched slots stay null, and children stays null when no pair is formed.
                    count2 = whereUsedSet2.length;
                    if (children == null) {
                        children = new ExtensionTreeNode[count2];
                    }
                    if (locXNode != null) {
                        children[i] = new ExtensionTreeNode(
                            locXNode,
                            fatherXNode,
                            getOrigin());
                    }else {
                        System.out.println("childXNode is null");
                    }
                }
            }
        }
        else {
            if (childNode != null) {
                count = childNode.length;
            }
            // Length is 0 when the query failed or returned null, giving an empty array rather
            // than null.
            children = new ExtensionTreeNode[count];

            for (int i = 0; i < count; i++) {
                if ((childNode[i] != null) && (childNode[i].Nodes[0].UUID != null)) {
                    VpmUtilities.dumpXNode(childNode[i]);
                    childNode[i] = refetchXNode(childNode[i]);
                }

                // Entries that were dropped by a failed refetch, or arrived null, leave null slots
                // in children.
                staticXNode = childNode[i];
                if (childNode[i] != null) {
                    children[i] = new ExtensionTreeNode(
                        childNode[i],
                        fatherXNode,
                        getOrigin());
                }
            }
        }
        // Set before the event is fired, so listeners that handle ADD_CHILDREN already see it
        // true.
        fatherNode.updatedWithServer = true;
        fireExtensionsEvent(
            new ExtensionsEvent(
                this,
                fatherNode,
                children,
                ExtensionsEvent.ADD_CHILDREN));
        // The same array carried by the ADD_CHILDREN event is returned; it may contain nulls, and
        // for a part instance it may itself be null.
        return children;
    }

    /**
     * Builds a VDO_GetXNodes command whose Param0 is a one-key sequence made from the first node's
     * type and UUID. It returns the streamed result, or null when the parameter is rejected, the
     * command fails or no result is defined.
     */
    private XNodeSeqStreamerLT getXNodeSeqStreamerLT(XNode paramXNode) {
        new ENOVAppCommandFactory();
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");


        XNodeSeqStreamerLT resXNode = null;
        BObjectKey objBObjectKey = new BObjectKey(paramXNode.Nodes[0].Type,paramXNode.Nodes[0].UUID);
        BObjectKey localObjs[] = new BObjectKey[1];
        localObjs[0] = objBObjectKey;
        BObjectKeySeqStreamerLT param = new BObjectKeySeqStreamerLT(localObjs);
        try {
            cmd.setParameter("Param0", param);
        } catch (ENOVDefinitionAlreadyExistsException defex) {
            System.out.println(defex.getMessage());
            defex.printStackTrace();
            return null;
        }
        boolean success = cmd.execute();
        if (!success) {
            // A failed command shows its messages in an error dialog before returning null.
            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            return null;
        }

        try {
            resXNode = (XNodeSeqStreamerLT) cmd.getStreamableResult("result");
        } catch (ENOVNoSuchDefinitionException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
        }

        return resXNode;
    }

    /**
     * Returns the first XNode of the fetched sequence, or null when the fetch failed; callers
     * treat null as dropping that entry.
     */
    private XNode refetchXNode(XNode paramXNode) {
        XNodeSeqStreamerLT streamer = getXNodeSeqStreamerLT(paramXNode);
        if (streamer == null) {
            return null;
        }
        return ((XNode[]) streamer.getObject())[0];
    }

    /**
     * The listener is stored under the Class loaded by name and cached in a static field, which is
     * the same key that remove and fire use.
     */
    public void addExtensionsEventListener(ExtensionsEventListener listener) {	listenerList.add(extensionsEventListenerClass == null ?
		    (extensionsEventListenerClass = classForName("com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener")) : extensionsEventListenerClass, listener);
    }

    public void removeExtensionsEventListener(ExtensionsEventListener listener) {
    	listenerList.remove(extensionsEventListenerClass == null ?
		    (extensionsEventListenerClass = classForName("com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener")) : extensionsEventListenerClass, listener);
    }

    public void fireExtensionsEvent(ExtensionsEvent evt) {
	    Object listeners[] = listenerList.getListenerList();
	    // Walks the pairs from the last registered listener to the first, so later listeners are
	    // notified earlier; listeners[i] is the key and listeners[i + 1] the listener.
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        // Compares by identity against the cached Class, loading it on first use if neither
	        // add nor remove has done so yet.
	        if (listeners[i] == (extensionsEventListenerClass == null ?
			    (extensionsEventListenerClass = classForName("com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener")) : extensionsEventListenerClass))
                ((ExtensionsEventListener) listeners[i + 1]).extensionsPerformed(evt);
	    }
    }

    /**
     * Filled on first use by any of the three listener methods.
     */
    static Class extensionsEventListenerClass;

    /**
     * A missing class surfaces as NoClassDefFoundError rather than a checked exception, so callers
     * need no try block.
     */
    static Class classForName(String s) {
        try {
                return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
       	}
    }

}
