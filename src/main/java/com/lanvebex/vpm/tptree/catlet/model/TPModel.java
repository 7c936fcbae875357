/*
 * Loads and displays a tree of tech-pack nodes by sending named commands to a server and turning
 * the replies into TPTreeNode objects. Every server call follows the same steps: create a command
 * from ENOVAppCommandFactory, set its parameters, execute it, then read the result or show the
 * error messages in a dialog. Changes are announced as TPEvent objects carrying a numeric code,
 * sent to listeners held in one shared EventListenerList. setOrigin builds the root node,
 * announces it with code 1, and then getChildren loads the first level and announces it with code
 * 2. The static comServer is shared by every instance: the first constructor that finds it null
 * starts it, and cleanup clears it.
 */
package com.lanvebex.vpm.tptree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;
import com.lanvebex.vpm.xco.XcoServer;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.omg.CORBA.SystemException;

/**
 * Implements TreeSelectionListener so it can be registered on a JTree and follow its selection.
 * stateChanged only writes a trace line.
 */
public class TPModel extends Model implements TreeSelectionListener, ChangeListener
{
    /**
     * Root of the current tree. setOrigin compares against it to skip reloading the same root, and
     * getChildren passes it as the origin of every child node.
     */
    private XNode				currentOrigin;
    /**
     * Used by getContextKey as the fallback context when a node has no parent XNode.
     */
    private Node				currentPRC;
    /**
     * Only stored and returned here.
     */
    private Node				currentCO;

    /**
     * Lock status of the root, read from the server in setOrigin and reset to null together with
     * currentOrigin.
     */
    private BOLockStatus		originLockStatus			= null;
    /**
     * Holds both TPEventListener and DocumentEditorListener entries as class/listener pairs. Each
     * fire method keeps only the pairs whose class key matches its own listener type.
     */
    private EventListenerList	listenerList				= new EventListenerList ( );

    /**
     * Last selection built by valueChanged, or null when the tree has no selection.
     */
    private TPTreeNode[]		selectedNodes;

    /**
     * Static, so every instance shares one server. cleanup on any instance sets it back to null,
     * and the next constructor then starts a new one.
     */
    private static XcoServer	comServer;

    protected static Trace		DocumentTrace				= Trace.getInstance ( "Folder Model" );
    /**
     * Given to the constructor and only returned by getMarker.
     */
    String						marker;

    /**
     * Class keys for listenerList, filled lazily by classForName the first time any add, remove or
     * fire method runs.
     */
    static Class				tpEventListenerClass;
    static Class				documentEditorListenerClass;

    /**
     * Starts the shared XcoServer only when no instance has already done so. If getXcoServer
     * throws, comServer stays null and a later construction tries again. The IOException is shown
     * in a dialog instead of being thrown, so construction always completes and the model is
     * always added as a publisher on the global hookup.
     */
    public TPModel(String name, String title, String marker)
    {
        super(name, title);

        this.marker = marker;

        // get XcoServer
        if (null == comServer)
        {
            try
            {
                comServer = XcoServer.getXcoServer ("VPM2CATI");
                comServer.start ( );
            }
            catch (IOException ex)
            {
                CATJOptionPane.showMessageDialog (null, ex.getMessage ( ), "Communications Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        //Subscribe to Global hookup
        Hookup.getGlobalHookup ( ).addPublisher (this);
    }

    public String getMarker ( )
    {
        return marker;
    }

    /**
     * Undoes the constructor's hookup registration and clears the inherited support field. Because
     * comServer is static, clearing it affects every instance.
     */
    public void cleanup ( )
    {
        support = null;
        comServer = null;
        Hookup.getGlobalHookup ( ).removePublisher (this);
    }

    /**
     * Sends the UUID bytes, wrapped in a CATOctetList, and the type string to the VDPGetXNode
     * command. Returns the XNode the server sends back. Returns null when execution fails (an
     * error dialog is shown) or when any exception is thrown (only the stack trace is printed).
     */
    public XNode getXNode(byte[] stringUUID, String type)
    {
        XNode result = null;
        try
        {
            ENOVIAppCommand getItem = ENOVAppCommandFactory.createCommand ("VDPGetXNode"); //$NON-NLS-1$
            getItem.setParameter ("Param0", new CATOctetList (stringUUID)); //$NON-NLS-1$
            getItem.setParameter ("Param1", type); //$NON-NLS-1$

            if (getItem.execute ( ))
            {
                result =  getItem.getXNodeResult ("Result"); //$NON-NLS-1$

            }
            else
            {
                // display error
                VpmUtilities.displayVPMErrorDialog (getItem.getMessages ( ));
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace ( );
        }
        return result;
    }

    /**
     * A null node clears both the origin and its lock status and sends no event. A node equal to
     * the current origin does nothing, so selecting the same root again causes no server traffic.
     * Otherwise the root TPTreeNode is built with no parent and with the node as both its own
     * XNode and its origin.
     */
    public void setOrigin(XNode node)
    {
        if (null == node)
        {
            currentOrigin = null;
            originLockStatus = null;
            return;
        }

        if (!node.equals (currentOrigin))
        {
            CommonSupport.showWaitingCursor ( );

            currentOrigin = node;
            originLockStatus = getLockStatus (currentOrigin);
            TPTreeNode tpNode = new TPTreeNode (currentOrigin, null, currentOrigin);
            tpNode.setLockStatus (originLockStatus);
            // Code 1 announces the root before getChildren sends code 2 for its children, so
            // listeners already have the root when the children arrive.
            fireDocumentEvent (new TPEvent (this, tpNode, 1));

            getChildren (tpNode);

            CommonSupport.hideWaitingCursor ( );
        }
    }

    public XNode getOrigin()
    {
        return currentOrigin;
    }

    public void setCurrentPRC(Node node)
    {
        currentPRC = node;
    }
    
    public void setCurrentCO(Node node)
    {
        currentCO = node;
    }

    public Node getCurrentPRC ( )
    {
        return currentPRC;
    }

    public Node getCurrentCO ( )
    {
        return currentCO;
    }

    /**
     * The event source must be a JTree, and every selected path must end in a TPTreeNode;
     * otherwise the casts throw ClassCastException. For example, three selected rows produce an
     * array of three nodes sent with code 3.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath[] selectedPath = ((JTree) e.getSource ( )).getSelectionModel ( ).getSelectionPaths ( );

        // getSelectionPaths returns null rather than an empty array when nothing is selected. The
        // selection is then cleared and code 4 is sent with a null array.
        if (null == selectedPath)
        {
            selectedNodes = null;
            fireDocumentEvent (new TPEvent (this, selectedNodes, 4));
            return; // already sent null selection event!!
        }

        selectedNodes = new TPTreeNode[selectedPath.length];
        for (int i = 0; i < selectedPath.length; i++)
        {
            selectedNodes[i] = (TPTreeNode) selectedPath[i].getLastPathComponent ( );
        }
        fireDocumentEvent (new TPEvent (this, selectedNodes, 3));
    }

    public void stateChanged(ChangeEvent e)
    {
        DocumentTrace.println ("Tabbed pane selection changed");

    }

    /**
     * Returns the model's own array, not a copy, so a caller that changes its elements changes the
     * stored selection.
     */
    public TPTreeNode[] getSelectedNodes2()
    {
        return selectedNodes;
    }

    /**
     * The XNode's Type string decides which server query runs. Product roots, part versions, part
     * instances and product instances ask for their tech packs. A tech-pack version asks for its
     * impacted objects. Any other type leaves nodes null, so an empty array comes back with no
     * event and without setting updatedWithServer.
     */
    public TPTreeNode[] getChildren(TPTreeNode node)
    {
        XNode xnode = node.getXNode ( );
        XNode[] nodes = null;
        if (null == xnode)
        {
            return new TPTreeNode[0];
        }

        if (xnode.Type.equals ("ENOVIA_VPMProductRootClass")
                || xnode.Type.equals ("ENOVIA_VPMPartVersion")
                || xnode.Type.equals ("VPMBOPartInstance")
                || xnode.Type.equals ("VPMBOProductInstance")) {
            nodes = getTechPacks (xnode);
        }
        else if (xnode.Type.equals ("ENOVIA_V514TechPackVersion"))
        {
            BObjectKey bObjectKey = getBObjectKey (xnode);

            nodes = getTechPackImpactedObjects (bObjectKey, null);
            // The first query for impacted objects has no context. It is retried with a context
            // key only when that query returned nothing and a key can be formed, either from the
            // parent XNode or from currentPRC.
            if ((null == nodes || nodes.length == 0) && getContextKey (node) != null)
            {
                nodes = getTechPackImpactedObjects (bObjectKey, getContextKey (node));
            }
        }
        

        if (null == nodes || nodes.length == 0)
        {
            return new TPTreeNode[0];
        }


        TPTreeNode[] tpNodes = new TPTreeNode[nodes.length];
        for (int i = 0; i < nodes.length; i++)
        {
            XNode childNode = nodes[i];
           
            // A null entry in the server reply leaves a null slot at the same index, so the
            // returned array always has the same length as the reply.
            if (null != childNode)
            {
                tpNodes[i] = new TPTreeNode (childNode, xnode, getOrigin ( ));
            }
        }

        // Set only after the server returned at least one child, so an empty reply leaves the node
        // unmarked.
        node.updatedWithServer = true;

        // Code 2 carries the parent node together with the new children, so listeners can attach
        // them under it.
        fireDocumentEvent (new TPEvent (this, node, 0, tpNodes, 2));
        return tpNodes;
    }

    /**
     * Uses the parent XNode's key when there is one; otherwise builds a key from currentPRC's type
     * and UUID. With neither available it returns null, which stops the retry in getChildren.
     */
    private BObjectKey getContextKey(TPTreeNode node)
    {
        BObjectKey bObjectKey = null;
        XNode rootNode = node.getParentXNode ( );
        if (null != rootNode)
        {
            bObjectKey = getBObjectKey (rootNode);
        }
        else if (null != currentPRC)
        {
            bObjectKey = new BObjectKey ( );
            bObjectKey.object_type = currentPRC.Type;
            bObjectKey.UUID = currentPRC.UUID;
        }

        return bObjectKey;

    }

    /**
     * The UUID is taken from the last element of the node's Nodes array; for example, with three
     * entries it comes from index 2. An empty Nodes array throws ArrayIndexOutOfBoundsException. A
     * null node yields a key whose fields are left unset.
     */
    private BObjectKey getBObjectKey(XNode node)
    {
        BObjectKey bObjectKey = new BObjectKey ( );
        if (null != node)
        {
            bObjectKey.object_type = node.Type;
            bObjectKey.UUID = (node.Nodes[node.Nodes.length - 1]).UUID;
        }
        return bObjectKey;
    }

    /**
     * Sends the new XNode as a one-element sequence to VDPBOCommandUpdate. On success the first
     * returned XNode replaces the node's own XNode and code 6 is sent with that single node. With
     * a null node, the server update still runs, but nothing changes locally and no event is sent.
     */
    public void updateNode(TPTreeNode node, XNode newNode)
    {
        try
        {
            XNode[] nodeSeq = new XNode[1];
            nodeSeq[0] = newNode;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand ("VDPBOCommandUpdate"); //$NON-NLS-1$
            cmd.setXNodeSeqParameter ("Param0", nodeSeq); //$NON-NLS-1$
            boolean ret = cmd.execute ( );
            XNode[] xnodeResult = null;
            if (!ret)
            {
                VpmUtilities.displayVPMErrorDialog (cmd.getMessages ( ));
            }
            else
            {
                // get result
                xnodeResult = cmd.getXNodeSeqResult ("Result"); //$NON-NLS-1$
                if (null != node)
                {
                    node.setXNode (xnodeResult[0]);

                    TPTreeNode[] nodes = new TPTreeNode[1];
                    nodes[0] = node;
                    fireDocumentEvent (new TPEvent (this, nodes, 6));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace ( );
        }
    }

    /**
     * Get the lock status of a XNode 
     */
    public BOLockStatus getLockStatus(XNode node)
    {
        // Wraps the node in a one-element array and converts it to a key from its Type and the
        // UUID of its last Nodes entry. It then asks VDPGetLockStatus2 for a status sequence and
        // returns the first element. The result is null for a null node, a failed command, an
        // exception, or an empty reply.
        BOLockStatus valeurLT = null;
        if (null != node)
        {
            DocumentTrace.println ("+++++ appel de getLockStatus sur node:" + node.Name);
            if (DocumentTrace.getActive ( ))
                VpmUtilities.dumpXNode (node);

            BOLockStatus[] lock_result = null;
            XNode[] inNodes = new XNode[1];

            inNodes[0] = node;
            // BO to work on
            try
            {
                // transform into BObjectKey
                int nbObjects = inNodes.length;
                BObjectKey[] uuidSeq = new BObjectKey[nbObjects];
                for (int i = 0; i < nbObjects; i++)
                {
                    uuidSeq[i] = new BObjectKey (inNodes[i].Type, inNodes[i].Nodes[inNodes[i].Nodes.length - 1].UUID);
                }

                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand ("VDPGetLockStatus2");//$NON-NLS-1$ 
                command.setBObjectKeySeqParameter ("Param0", uuidSeq);//$NON-NLS-1$ 

                boolean ret = command.execute ( );
                if (!ret)
                {
                    // error
                    VpmUtilities.displayVPMErrorDialog (command.getMessages ( ));
                }
                else
                {
                    // Parsing result
                	BOLockStatusSeqStreamerLT blt = (BOLockStatusSeqStreamerLT) (Object) command.getStreamableResult ("Result");//$NON-NLS-1$ 
                    lock_result = (BOLockStatus[]) blt.getObject ( );
                }

            }
            catch (Exception e)
            {
                e.printStackTrace ( );
                // An exception is reported to the user as well as printed, and the method then
                // falls through to return null.
                CommonSupport.sendNonAckMessage (1, "getLockStatus: Error with server");
            }
            if (null != lock_result && lock_result.length > 0)
            {
                valeurLT = lock_result[0];

                DocumentTrace.println ("TPModel: getLockStatus sur" + node.Name + "Value du lock.substatus="
                        + valeurLT.substatus + " et owner=" + valeurLT.owner);
            }
            else
            DocumentTrace.println ("TPModel: getLockStatus sur" + node.Name + "Value du lock est null!!!");
        }

        return valeurLT;
    }

    /**
     * Registers under the same class key as addTPEventListener, so the two methods can be used
     * interchangeably. EventListenerList does not check for duplicates, so a listener added twice
     * is notified twice.
     */
    public void addTechPackEventListener(TPEventListener l)
    {
        listenerList.add ((tpEventListenerClass == null ? (tpEventListenerClass = classForName ("com.lanvebex.vpm.tptree.catlet.event.TPEventListener"))
                : tpEventListenerClass), l);
    }

    public void removeTechPackEventListener(TPEventListener l)
    {
        listenerList.remove ((tpEventListenerClass == null ? (tpEventListenerClass = classForName ("com.lanvebex.vpm.tptree.catlet.event.TPEventListener"))
                : tpEventListenerClass), l);
    }

    /**
     * Walks the class/listener pairs from the end, so the most recently added listener is notified
     * first. For example, with pairs [TP a, DocEditor b, TP c] the array has length 6: i starts at
     * 4 and notifies c, skips b at index 2, then notifies a at index 0.
     */
    public void fireDocumentEvent(TPEvent event)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList ( );

        // Notify the listeners
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (tpEventListenerClass == null ? (tpEventListenerClass = classForName ("com.lanvebex.vpm.tptree.catlet.event.TPEventListener"))
                    : tpEventListenerClass))
            {
                ((TPEventListener) listeners[i + 1]).techPackPerformed (event);
            }
        }
    }

    public void addTPEventListener(TPEventListener tpEventListener)
    {
        listenerList.add (
                (tpEventListenerClass == null
                        ? (tpEventListenerClass = classForName (
                                "com.lanvebex.vpm.tptree.catlet.event.TPEventListener"))
                        : tpEventListenerClass),
                tpEventListener);
    }

    public void removeTPEventListener(TPEventListener tpEventListener)
    {
        listenerList.remove (
                (tpEventListenerClass == null
                        ? (tpEventListenerClass = classForName (
                                "com.lanvebex.vpm.tptree.catlet.event.TPEventListener"))
                        : tpEventListenerClass),
                tpEventListener);
    }

    public void addDocumentEditorListener(DocumentEditorListener documentEditorListener)
    {
        listenerList.add (
                (documentEditorListenerClass == null
                        ? (documentEditorListenerClass = classForName (
                                "com.lanvebex.vpm.event.DocumentEditorListener"))
                        : documentEditorListenerClass),
                documentEditorListener);
    }

    public void removeDocumentEditorListener(DocumentEditorListener documentEditorListener)
    {
        listenerList.remove (
                (documentEditorListenerClass == null
                        ? (documentEditorListenerClass = classForName (
                                "com.lanvebex.vpm.event.DocumentEditorListener"))
                        : documentEditorListenerClass),
                documentEditorListener);
    }

    /**
     * Same walk as fireDocumentEvent, but only DocumentEditorListener pairs are notified.
     */
    protected void fireDocumentEditorEvent(DocumentEditorEvent event)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList ( );

        // Nb is the raw array length, which has two slots for each listener of either type; for
        // example, three listeners give Nb=6.
        DocumentTrace.println ("+++++++++Appel des Listeners de DocumentEditor. Nb=" + listeners.length);
        // Notify the listeners
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (documentEditorListenerClass == null
                    ? (documentEditorListenerClass = classForName (
                            "com.lanvebex.vpm.event.DocumentEditorListener"))
                    : documentEditorListenerClass))
            {
                ((DocumentEditorListener) listeners[i + 1]).documentEditorPerformed (event);
            }
        }
    }

    /**
     * Same body as fireDocumentEditorEvent. Being public, it lets code outside this class and its
     * subclasses send the same events.
     */
    public void publicfireDocumentEditorEvent(DocumentEditorEvent event)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList ( );

        DocumentTrace.println ("+++++++++Appel des Listeners de DocumentEditor. Nb=" + listeners.length);
        // Notify the listeners
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == (documentEditorListenerClass == null
                    ? (documentEditorListenerClass = classForName (
                            "com.lanvebex.vpm.event.DocumentEditorListener"))
                    : documentEditorListenerClass))
            {
                ((DocumentEditorListener) listeners[i + 1]).documentEditorPerformed (event);
            }
        }
    }

    /**
     * Asks VDPGetValidLockTransitions for the transitions allowed on the node. Returns null when
     * the command fails, throws, or returns no list. The waiting cursor is hidden before returning
     * on both the normal and the exception path.
     */
    public String[] getLockTransitions(XNode node)
    {
        String[] transitionsList = null;

        CommonSupport.showWaitingCursor ( );
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand ("VDPGetValidLockTransitions");//$NON-NLS-1$ 
            cmd.setXNodeParameter ("Param0", node); //$NON-NLS-1$
            boolean ret = cmd.execute ( );
            CATStringList list = null;
            if (!ret)
            {
                VpmUtilities.displayVPMErrorDialog (cmd.getMessages ( ));
            }
            else
            {
                // Parsing result
                list = cmd.getStringListResult ("Result");
                if (null != list)
                {
                    transitionsList = new String[list.size ( )];
                    // The CATStringList is read from index 1 up to its size and copied into a
                    // 0-based array; for example, a size of 3 copies get(1), get(2), get(3) into
                    // slots 0, 1, 2.
                    for (int i = 1; i <= list.size ( ); i++)
                    {
                        transitionsList[i - 1] = (String) list.get (i);
                    }

                }
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor ( );
        }
        CommonSupport.hideWaitingCursor ( );
        return transitionsList;
    }

    /**
     * rootNode must not be null, because its XNode is read before the try. okServer is cleared
     * only when execute returns false, so the notification step runs after success and also after
     * an exception caught below, with valeurLT still null in the latter case.
     */
    public BOLockStatus applyLockTransition(TPTreeNode rootNode, String transition)
    {
        CommonSupport.showWaitingCursor ( );
        BOLockStatus valeurLT = null;

        XNode node = rootNode.getXNode ( );

        boolean okServer = true;

        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand ("VDPApplyLockTransition");//$NON-NLS-1$ 
            cmd.setXNodeParameter ("Param0", node); //$NON-NLS-1$
            cmd.setParameter ("Param1", transition); //$NON-NLS-1$

            boolean ret = cmd.execute ( );

            if (!ret)
            {
                // error
                VpmUtilities.displayVPMErrorDialog (cmd.getMessages ( ));
                okServer = false;
            }
            else
            {
                // Parsing result
                BOLockStatusStreamerLT blt = (BOLockStatusStreamerLT) (Object) cmd.getStreamableResult ("Result");//$NON-NLS-1$ 
                valeurLT = (BOLockStatus) blt.getObject ( );
            }

        }
        catch (Exception e)
        {
            	CommonSupport.sendNonAckMessage (1, "Error with server");

        }

        if (null != valeurLT)
        {
            DocumentTrace.println ("DocumentModel: applyLockTransition OK Value du lock.substatus="
                    + valeurLT.substatus + " et owner=" + valeurLT.owner);
        }
        else
        {
            DocumentTrace.println (
                    "DocumentModel: applyLockTransition OK sur Serveur, mais Value du lock est null!!!!!!!");
        }

        // The node receives the new status before listeners are told. Code 7 goes to
        // TPEventListener first, then a DocumentEditorEvent with code 3 goes to
        // DocumentEditorListener.
        if (okServer)
        {
            // notify
            rootNode.setLockStatus (valeurLT);
            TPTreeNode[] nodes = { rootNode };
            fireDocumentEvent (new TPEvent (this, nodes, 7));
            fireDocumentEditorEvent (
                    new com.lanvebex.vpm.event.DocumentEditorEvent (this, node, valeurLT, 3));

        }

        CommonSupport.hideWaitingCursor ( );
        return valeurLT;
    }

    /**
     * Returns null at once for a null node. Otherwise the key comes from the node's Type and the
     * UUID of its last Nodes entry. The finally block hides the waiting cursor on every path after
     * it was shown. A failed command or an exception also gives null.
     */
    public static XNode[] getTechPacks(XNode node)
    {
        System.out.println("Inside getTechPacks");
        
        if (node == null)
        {
           System.out.println("Returning NULL from getTechPacks()");
           return null;
        }
    
        XNode[] resultNode = null;

        BObjectKey uuid = new BObjectKey();

        uuid.object_type = node.Type;
        uuid.UUID = node.Nodes[node.Nodes.length - 1].UUID;

        try
        {
            CommonSupport.showWaitingCursor ( );

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPacks");//$NON-NLS-1$
            command.setBObjectKeyParameter("Param0", uuid); //$NON-NLS-1$

            boolean ret = command.execute();
            System.out.println("Result of getTechPacks() is " + ret);
            if (!ret)
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                resultNode = command.getXNodeSeqResult("Result");//$NON-NLS-1$
                for (int i = 0; i < resultNode.length; i++)
                {
                   // Each returned tech pack is placed one level below the queried node; for
                   // example, a node at Level 2 gives Level 3 to the last Nodes entry of every
                   // result.
                   resultNode[i].Nodes[resultNode[i].Nodes.length - 1].Level = (short) (node.Nodes[node.Nodes.length - 1].Level + 1);
                   if (DocumentTrace.getActive())
                   {
                       System.out.println("Tech Pack " + (i + 1) + " of " + resultNode.length);
                       VpmUtilities.dumpXNode(resultNode[i]);
                   }
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace ( );
        }
        finally
        {
            CommonSupport.hideWaitingCursor ( );
        }
        return resultNode;
    }
    
    /**
     * Queries logical paths only for a tech-pack version. Any other type, or a null node, returns
     * null before a command is created. Failure or an exception also returns null, and the finally
     * block always hides the waiting cursor.
     */
    public static XNode[] getTechPackLogicalPaths(XNode node)
    {
       System.out.println("Inside getTechPackLogicalPaths()");
       if (DocumentTrace.getActive())
          VpmUtilities.dumpXNode(node);
      
        if (node == null || !node.Type.equals("ENOVIA_V514TechPackVersion"))
            return null;
    
        XNode[] resultNode = null;

        BObjectKey uuid = new BObjectKey();

        uuid.object_type = node.Type;
        uuid.UUID = node.Nodes[node.Nodes.length - 1].UUID;

        try
        {
            CommonSupport.showWaitingCursor ( );

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPackLPs");//$NON-NLS-1$
            command.setBObjectKeyParameter("Param0", uuid); //$NON-NLS-1$

            boolean ret = command.execute();
            if (!ret)
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                resultNode = command.getXNodeSeqResult("Result");//$NON-NLS-1$
                System.out.println("Got " + resultNode.length + " LPs!!!");
                if (DocumentTrace.getActive())
                   for (int i = 0; i < resultNode.length; i++)
                       VpmUtilities.dumpXNode(resultNode[i]);
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace ( );
        }
        finally
        {
            CommonSupport.hideWaitingCursor ( );
        }
        return resultNode;
    }

    /**
     * context may be null; getChildren calls this first with a null context and only retries with
     * a real key when the first call returned nothing. Returns null on failure or exception.
     */
    public static XNode[] getTechPackImpactedObjects(BObjectKey rootNodeUUID, BObjectKey context)
    {
        System.out.println("Inside getTechPackImpactedObjects()");
        XNode[] resultNode = null;

        try
        {
            CommonSupport.showWaitingCursor ( );

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPackImpactedObjects");//$NON-NLS-1$
            command.setBObjectKeyParameter("Param0", rootNodeUUID); //$NON-NLS-1$
            command.setBObjectKeyParameter("Param1", context); //$NON-NLS-1$

            boolean ret = command.execute();
            if (!ret)
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                resultNode = command.getXNodeSeqResult("Result");//$NON-NLS-1$
                if (DocumentTrace.getActive())
                   for (int i = 0; i < resultNode.length; i++)
                       VpmUtilities.dumpXNode(resultNode[i]);
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace ( );
        }
        finally
        {
            CommonSupport.hideWaitingCursor ( );
        }
        return resultNode;
    }

    /**
     * Builds an XNode array in the same order as nodesToDelete and sends it to VDPRemoveXNodes. A
     * failed command shows an error dialog and returns without sending an event. On success the
     * command messages are still displayed, and code 5 is sent with the caller's original array.
     */
    public void deleteNodes(TPTreeNode[] nodesToDelete)
    {
        try
        {

            XNode[] nodes = new XNode[nodesToDelete.length];
            for (int i = 0; i < nodesToDelete.length; i++)
            {
                nodes[i] = nodesToDelete[i].getXNode ( );
            }
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand ("VDPRemoveXNodes");
            command.setXNodeSeqParameter ("Param0", nodes);

            boolean ret = command.execute ( );
            if (!ret)
            {
                // error
                VpmUtilities.displayVPMErrorDialog (command.getMessages ( ));
                return;
            }

            VpmUtilities.displayErrorMsg (command.getMessages ( ));
            fireDocumentEvent (new TPEvent (this, nodesToDelete, 5));

        }
        catch (Exception e)
        {
            e.printStackTrace ( );
        }
    }

    /**
     * Converts each XNode into a key from its Type and the UUID of its last Nodes entry, then
     * sends the keys with the owner's person, organization, project, the comment and the mail
     * flag. Returns true only when the command executes successfully. A null xnodes throws before
     * the try; a null owner is caught below and gives false.
     */
    public boolean transferGeneric(XNode[] xnodes, Owner owner, String comment, boolean sendMail)
    {
        // transform into BObjectKey
        BObjectKey[] uuidSeq = new BObjectKey[xnodes.length];
        for (int i = 0; i < xnodes.length; i++)
        {
            uuidSeq[i] = new BObjectKey (xnodes[i].Type, xnodes[i].Nodes[xnodes[i].Nodes.length - 1].UUID);
        }

        boolean bool = false;

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand ("VDO_GenericTransfer");
        try
        {
            command.setBObjectKeySeqParameter ("uuidList", uuidSeq);//NOCHECK
            command.setParameter ("person", owner.getPerson ( ));//NOCHECK
            command.setParameter ("organization", owner.getOrganization ( ));//NOCHECK
            command.setParameter ("project", owner.getProject ( ));//NOCHECK
            command.setParameter ("comment", comment);//NOCHECK
            command.setParameter ("sendMail", sendMail);//NOCHECK

            boolean cmdBool = command.execute ( );
            if (!cmdBool)
            {
                VpmUtilities.displayVPMErrorDialog (command.getMessages ( ));
                bool = false;
                CommonSupport.hideWaitingCursor ( );
            }
            else
            {
                bool = true;
                CommonSupport.hideWaitingCursor ( );
            }
        }
        catch (SystemException ex)
        {
            CommonSupport.hideWaitingCursor ( );
            ex.printStackTrace ( );
        }
        catch (Exception ex)
        {
            CommonSupport.hideWaitingCursor ( );
            ex.printStackTrace ( );
        }
        return bool;
    }

    /**
     * Gives every node the same single BOLockStatus instance. nodes must be at least as long as
     * xnodes. Code 7 is sent with the whole nodes array once per loop pass, so with three xnodes
     * each TPEventListener gets three code-7 events, each paired with one DocumentEditorEvent for
     * that XNode.
     */
    public void updateLockStatus(TPTreeNode[] nodes, XNode[] xnodes)
    {
        BOLockStatus status = new BOLockStatus ("unlocked", "00000", "", "");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        for (int i = 0; i < xnodes.length; i++)
        {
            nodes[i].setLockStatus (status);
            fireDocumentEvent (new TPEvent (this, nodes, 7));
            fireDocumentEditorEvent (
                    new DocumentEditorEvent (this, xnodes[i], status, 3));
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * class-key expressions can call this inline without a try block.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage ( ));
        }
    }
}
