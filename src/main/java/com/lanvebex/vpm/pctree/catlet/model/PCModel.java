/*
 * Client-side model of a product class tree that mirrors server state through named application
 * commands and tells registered listeners about every change. Each server-backed method shows the
 * waiting cursor, packs XNode parameters into a command from ENOVAppCommandFactory, executes it,
 * shows an error dialog when execution reports failure, reads the result and then updates the
 * local productClass nodes before calling fireProductClassEvent with an integer type code. The
 * root node, the current product class and the current configurable object are shared state: the
 * selection setters write them, and the add and update overloads that take no parent use the
 * current product class as their target. Children are fetched lazily, only when a node has not
 * loaded them yet, through getChildren or a "getPCChildren" property change. Whether product
 * specifications use locking is read once from the server flags when the class loads.
 */
package com.lanvebex.vpm.pctree.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.omg.CORBA.Any;

	/**
	 * Extends ContextModel, which receives the first two constructor arguments, and registers
	 * nothing itself; it reacts to property changes only through propertyChange.
	 */
	public class PCModel
	    extends ContextModel
	    implements PropertyChangeListener, PCModelInterface
	{
	    /**
	     * Trace channel named after this class; print output and the lock-transition diagnostics
	     * go here, and print is only called when it is active.
	     */
	    private Trace trace = Trace.getInstance("PCModel");

	    /**
	     * Value of the third constructor argument, returned unchanged by getMarker.
	     */
	    protected String markerServer;
	    /**
	     * Holds listener entries as class/listener pairs in one flat array; add, remove and fire
	     * all key entries by the same cached Class object.
	     */
	    private EventListenerList listenerList = new EventListenerList();
	    /**
	     * Top of the local tree: setTree replaces it and addProductClassRoot appends new root
	     * classes under it, so it must be set before that method is used.
	     */
	    private productClass productClassRootNode;
	    /**
	     * Default parent for addPC(XNode) and addPRC(XNode) and default target for
	     * updatePC(XNode); while it is null those calls end in their catch block and return null.
	     */
	    private productClass currentProductClass;
	    /**
	     * Configurable object belonging to the current selection; each selection setter keeps it
	     * consistent with currentProductClass.
	     */
	    private ConfigurableObject currentCO;
	    /**
	     * Read once in the constructor from getProductContext and later sent as the "contextID"
	     * parameter by loadEntirePCTree.
	     */
	    protected int localContext;

	    /**
	     * Filled by the static initializer when the class loads, so every instance sees the same
	     * value.
	     */
	    private static boolean isLockProdSpecSupported;

	    // Constructor;
	    public PCModel(String s, String s1, String s2)
	    {
	        // The superclass must be built first, so localContext is taken from the inherited
	        // getProductContext only after super(s, s1) returns.
	        super(s, s1);
	        markerServer = s2;
	        localContext = getProductContext();
	    }

	    public String getMarker()
	    {
	        return markerServer;
	    }

	    public void setTree(productClass pcRootnode)
	    {
	        // A null tree is ignored: the current root stays in place and no event is fired.
	        if(pcRootnode == null)
	        {
	            return;
	        } else
	        {
	            productClassRootNode = pcRootnode;
	            // Listeners receive event type 100 carrying the new root, after the field has been
	            // assigned so they can read it back through getTree.
	            fireProductClassEvent(100, productClassRootNode);
	            return;
	        }
	    }

	    public productClass getTree()
	    {
	        return productClassRootNode;
	    }

	    public void getRoots()
	    {
	        // Fetches the top-level classes from the server and installs them through setTree,
	        // which fires type 100 unless the result is null.
	        setTree(getPCRoots());
	    }

	    public void getChildren(VpmCorbaNode vpmcorbanode)
	    {
	        // Only productClass nodes can be expanded; any other VpmCorbaNode is silently ignored.
	        if(vpmcorbanode instanceof productClass)
	            getPCChildren((productClass)vpmcorbanode);
	    }

	    public void propertyChange(PropertyChangeEvent propertychangeevent)
	    {
	        // Lazy loading entry point for property-change sources: the event's new value must be
	        // the parent productClass whose children are wanted.
	        if(propertychangeevent.getPropertyName().equals("getPCChildren"))
	            getPCChildren((productClass)propertychangeevent.getNewValue());
	    }

	    /**
	     * Uses the same get-child command as getPCChildren, but sends an empty sequence instead of
	     * a parent. The reply is turned into a tree by createPCTreeFromXNodeSeq. If an exception
	     * occurs, the placeholder built below, a productClass with a null Node, is returned
	     * instead.
	     */
	    private productClass getPCRoots()
	    {
	        productClass pcRootNode = new productClass((Node)null);
	        try
	        {
	            // The cursor is hidden in the finally block, so every exit path, including an
	            // exception, restores it.
	            CommonSupport.showWaitingCursor();

	            XNode xnodeInput[] = new XNode[0];

	            if(trace.getActive())
	                print(xnodeInput, "getChild input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetChild");

	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	    			// A failed execution only shows the dialog; the method still reads the result
	    			// and builds a tree from it.
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "getChild output");

	            // Replaces the placeholder; this value is what getRoots passes on to setTree.
	            pcRootNode = productClass.createPCTreeFromXNodeSeq(xnodeOutput);
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	        return pcRootNode;
	    }

	    // Children
	    private void getPCChildren(productClass parentProductClass)
	    {
	        try
	        {
	            CommonSupport.showWaitingCursor();
	            // A one-element sequence holding the parent's XNode asks the server for that
	            // parent's direct children.
	            XNode xnodeInput[] = new XNode[1];
	            xnodeInput[0] = parentProductClass.getXNode();

	            if(trace.getActive())
	                print(xnodeInput, "getChild input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetChild");

	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "getChild output");

	            // The flag is set only after the children were appended without an exception, so a
	            // failed load leaves it false and a later expansion fetches again.
	            parentProductClass.addChildrenTree(xnodeOutput);
	            parentProductClass.isChildrenTreePresent = true;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }
	    }

	    /**
	     * Wraps the bare Node in an XNode whose path is just that node, named after it and tagged
	     * with the product class type, then delegates.
	     */
	    public productClass addProductClassRoot(Node n)
	    {

	        Node nodes[] = new Node[1];
	        nodes[0] = n;
	        XNode xnode = new XNode(n.Name, "ENOVIA_VPMProductClass", nodes);
	        return addProductClassRoot(xnode);

	    }


	    /**
	     * Creates the product class
	     *
	     * @param xnode <code>XNode</code> the product class to create
	     * @return the created product class
	     */
	    public productClass addProductClassRoot(XNode xnode)
	    {
	        // Sends the XNode alone to the add-root command. On success, the first returned node's
	        // UUID is re-read with "read" access so the new local node carries the server's full
	        // data. It is marked as having its children loaded, appended under
	        // productClassRootNode and announced with event type 1. Every failure returns null.
	        try
	        {
	            CommonSupport.showWaitingCursor();
	            XNode xnodeInput[] = new XNode[1];
	            xnodeInput[0] = xnode;

	            if(trace.getActive())
	                print(xnodeInput, "addRootPC input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextaddRootPC");

	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	                ENOVIMessage[] error = cmd.getMessages();

	                /** ODT Trace**/
	                if (System.getProperty("Script") != null) {
	                    System.out.println("***************************** ODT TRACE ****************************");
	                    System.out.println("Failed Message while creating PC: " + error[0].getMessage());
	                    System.out.println("***************************** ODT TRACE ****************************");
	                }
	                /** ODT Trace**/
	                VpmUtilities.displayVPMErrorDialog(error);
	                return null;
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "addRootPC output");

	            // A missing result, an empty sequence, or a first XNode without nodes is treated
	            // as a failure even though execute succeeded.
	            if(xnodeOutput == null || xnodeOutput.length <= 0 || xnodeOutput[0].Nodes == null || xnodeOutput[0].Nodes.length <= 0)
	            {
	                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	                return null;
	            }

	            // getXNode returns null when its own command fails; the dereference then throws
	            // inside this try, and the catch block returns null.
	            XNode xNodeOutPut = getXNode(xnodeOutput[0].Nodes[0].UUID, "read");
	            productClass pcroot = new productClass(xNodeOutPut.Nodes[0]);
	            // Marking the new root as loaded stops a later expansion from sending a get-child
	            // request for it.
	            pcroot.isChildrenTreePresent = true;
	            productClassRootNode.add(pcroot);
	            fireProductClassEvent(1, pcroot);
	            return pcroot;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return null;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }
	    }



	    /**
	     * Creates the product class
	     *
	     * @param n <code>Node</code> the product class to add
	     * @return the added product class
	     */
	    public productClass addPC(Node n)
	    {
	        // Same wrapping as the Node overload of addProductClassRoot, but the XNode goes to
	        // addPC, so the server call uses the add-child command instead of the add-root one.
	        Node nodes[] = new Node[1];
	        nodes[0] = n;
	        XNode xnode = new XNode(n.Name, "ENOVIA_VPMProductClass", nodes);
	        return addPC(xnode);

	    }


	    /**
	     * Creates the product class
	     *
	     * @param xnode <code>XNode</code> the product class to add
	     * @return the added product class
	     */
	    public productClass addPC(XNode xnode) {
            // The parent is whatever setCurrentProductClass or another selection setter last
            // stored.
            return addPC(xnode,currentProductClass);
	    }


	    /**
	     * Sends the pair [parent, new class] to the add-child command. If the parent's children
	     * are already loaded, the first returned node is wrapped and appended directly. Otherwise
	     * getPCChildren loads all children, including the new one, and the new node is located by
	     * UUID instead of being added a second time. Returns null on any failure.
	     */
	    public productClass addPC(XNode xnode , productClass pc)
	    {
	        productClass pcNode = null;
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            XNode xnodeInput[] = new XNode[2];
	            xnodeInput[0] = pc.getXNode();
	            xnodeInput[1] = xnode;

	            if(trace.getActive())
	                print(xnodeInput, "addPC input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextaddPC");
	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	                // Fixed console line printed on every failed execution, before the error
	                // dialog.
	                System.out.println("QRS - false");
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	                return null;
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "addPC output");

	            if (pc.isChildrenTreePresent()){

	                pcNode = new productClass(xnodeOutput[0].Nodes[0]);
	                pc.add(pcNode);
	                }else{

	                    getPCChildren(pc);
	                    // If the reloaded children contain no node with the returned UUID, pcNode
	                    // stays null, no event is fired and null is returned.
	                    pcNode = (productClass)findChild(pc,xnodeOutput[0].Nodes[0].UUID);
	                }

	            if (pcNode != null) {

	                // The class was just created on the server, so it is marked as loaded and no
	                // get-child request is made when it is expanded.
	                pcNode.isChildrenTreePresent = true;
	                fireProductClassEvent(1, pcNode);
	            }
	            return pcNode;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return null;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	    }



	    /**
	     * Same as addPC(Node), except that the XNode is tagged with the product root class type
	     * and sent through addPRC.
	     */
	    public productClass addPRC(Node n)
	    {
	        Node nodes[] = new Node[1];
	        nodes[0] = n;
	        XNode xnode = new XNode(n.Name, "ENOVIA_VPMProductRootClass", nodes);
	        return addPRC(xnode);

	    }


	    /**
	     * Creates the product class
	     *
	     * @param xnode <code>XNode</code> the product class to add
	     * @return the added product class
	     */
	    public productClass addPRC(XNode xnode)
	    {
	    	// Like addPC(XNode), this needs a current product class; without one the call returns
	    	// null from its catch block.
	    	return addPRC(xnode , currentProductClass);

	    }


	    /**
	     * Mirrors addPC(XNode, productClass) with the add-root-class command. On failure the
	     * dialog is shown first, and the script-only console trace runs after it.
	     */
	    public productClass addPRC(XNode xnode , productClass pc)
	    {
	        productClass pcNode = null;
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            XNode xnodeInput[] = new XNode[2];
	            xnodeInput[0] = pc.getXNode();
	            xnodeInput[1] = xnode;

	            if(trace.getActive())
	                print(xnodeInput, "addPRC input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextaddPRC");
	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	                ENOVIMessage[] error = cmd.getMessages();
	                VpmUtilities.displayVPMErrorDialog(error);
	                /**
	                 * This part of the code is only for script and will print the error messge in console.
	                 */
	                if (System.getProperty("Script") != null) {
	                    System.out.println("***************************** ODT TRACE ****************************");
	                    // This trace reads error[0] too, so a failed command must report at least
	                    // one message when "Script" is set.
	                    System.out.println("Failed Message while creating PRC: " + error[0].getMessage());
	                    System.out.println("***************************** ODT TRACE ****************************");
	                }
	                return null;
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "addPRC output");

	            if (pc.isChildrenTreePresent()){

	                // Direct append is safe only when the parent's children are already loaded;
	                // otherwise the reload below would bring the same node in a second time.
	                pcNode = new productClass(xnodeOutput[0].Nodes[0]);
	                pc.add(pcNode);


	                }else{

	                    getPCChildren(pc);
	                    pcNode = (productClass)findChild(pc,xnodeOutput[0].Nodes[0].UUID);


	                }

	            if (pcNode != null) {

	                pcNode.isChildrenTreePresent = true;

	                fireProductClassEvent(1, pcNode);
	            }
	            return pcNode;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return null;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	    }

        /** moveAndPastePRC
         * @param mybPC the productClass under which the moved product root class is pasted
         * @param myVec tree paths of the from node and the to node
         *
         */

	    public productClass moveAndPastePRC(productClass mybPC, Vector myVec)
	    {
	        productClass pcNode = null, fromNode = null, toNode = null;

	        try
	        {
	            CommonSupport.showWaitingCursor();

	            // Both elements of myVec must be TreePaths ending in productClass nodes, or the
	            // casts throw and the method returns null.
	            fromNode = (productClass)((TreePath)myVec.elementAt(0)).getLastPathComponent();
	            toNode = (productClass)((TreePath)myVec.elementAt(1)).getLastPathComponent();

	            XNode xnodeInput[] = new XNode[2];
	            xnodeInput[0] = mybPC.getXNode();
	            xnodeInput[1] = fromNode.getXNode();

	            if(trace.getActive())
	                print(xnodeInput, "moveAndPastePRC input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDP_MoveAndPaste");
	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	                return null;
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "moveAndPastePRC output");

	            if (mybPC.isChildrenTreePresent()){

	                pcNode = new productClass(xnodeOutput[0].Nodes[0]);
	                mybPC.add(pcNode);

	                }else{

	                    getPCChildren(mybPC);
	                    pcNode = (productClass)findChild(mybPC,xnodeOutput[0].Nodes[0].UUID);
	                }


	            if (pcNode != null) {

	                // The configured flag of the source node is copied onto the pasted node.
	                if(fromNode.isConfigured())
	                    pcNode.setConfigured(true);

	                  // Listeners see this sequence in order: type 1 on the pasted node, 7 on it,
	                  // 7 on the source, 6 on the source, then 7 on the pasted node again.
	                  // deletePC also fires type 6 after a successful cut.
	                  fireProductClassEvent(1, pcNode) ;
	                  fireProductClassEvent(7, pcNode) ;
	                  fireProductClassEvent(7, fromNode) ;
	                  fireProductClassEvent(6, fromNode) ;
	                  fireProductClassEvent(7, pcNode) ;

	            }
	            return pcNode;
	        }
	        catch(Exception e)
	        {
	            // Unlike the other catch blocks, this one prints only the stack trace, without the
	            // "Exception :" line.
	            e.printStackTrace();
	            return null;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }
	    }


	    public XNode updatePC(Node n)
	    {
	        Node nodes[] = new Node[1];
	        nodes[0] = n;
	        // Unlike the add methods, the XNode keeps the node's own Type, which matters to
	        // updateObject because its alias check keys on the type.
	        XNode xnode = new XNode(n.Name, n.Type, nodes);

	      return updatePC(xnode);

	    }



	    /**
	     * Updates the product class
	     *
	     * @param xnode the product class to update
	     */
	     public XNode updatePC(XNode xnode) {

	        // Target is the current product class; a null selection makes updateObject end in its
	        // catch block and return null.
	        return ( updateObject(xnode,currentProductClass) );

	    }

	    /**
	     * Updates the product class
	     *
	     * @param xnode the product class to update
	     * @param obj the tree node in which the object needs to be updated.
	     */
	    public XNode updateObject(XNode xnode, VpmCorbaNode obj)
	    {
	        // Sends the edited XNode to the update command. It then re-reads the last returned
	        // node with "read" access, stores that copy as obj's user object and fires events 7
	        // and 10. Returns the XNode that was passed in, not the refreshed one; the refreshed
	        // copy is only stored in obj. Returns null on any failure.
	        try
	        {
	            CommonSupport.showWaitingCursor();



	            // The configured flag is captured before setUserObject replaces obj's data and
	            // reapplied afterwards, so it survives the refresh.
	            boolean isConfigured=false;
	            if (obj instanceof productClass){
	            	isConfigured = ((productClass)obj).isConfigured();
	            }

	            int aliasChanged = 0;
	            // Only product type objects are checked. For example, with the old C509_PTALIAS
	            // value "A1" and the new value "A2", aliasChanged becomes 1 and an informational
	            // message is sent after a successful update; if either value is null, no message
	            // is sent.
	            if(xnode.Type.equals("ENOVIA_PRODUCTTYPE"))
	            {
	                XNode xnodeIntial = obj.getXNode();
	                String newAlias = VpmUtilities.getAttributeValue("C509_PTALIAS", xnode.Type, xnode);
	                String oldAlias = VpmUtilities.getAttributeValue("C509_PTALIAS", xnodeIntial.Type, xnodeIntial);
	                if(newAlias != null && oldAlias != null && !oldAlias.equals(newAlias))
	                {
	                    aliasChanged = 1;
	                }
	            }

	            XNode xnodeInput[] = new XNode[1];
	            xnodeInput[0] = xnode;

	            if(trace.getActive())
	                print(xnodeInput, "updateXNode input");

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextupdateXNode");
	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            if (!cmd.execute())
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	                return null;
	            }

	            XNode[] xnodeOutput = cmd.getXNodeSeqResult("result");

	            if(trace.getActive())
	                print(xnodeOutput, "updateXNode output");

	            String sValue = null;
	            int len = 0;
	            // len keeps the node count of the first output XNode, because the same index, len
	            // - 1, is reused when the carry-over flag is written back.
	            if(xnodeOutput != null && xnodeOutput.length > 0)
	            {
	                len = xnodeOutput[0].Nodes.length;
	                if(len > 0)
	                {
	                	sValue = AppliUtilities.getStringValue(xnodeOutput[0].Nodes[len - 1], "V514_CarryOver");
	                }
	            }

	            // Uses the last node of the reply, the same node whose carry-over value was read
	            // above.
	            Node lastNode = xnodeOutput[0].Nodes[xnodeOutput[0].Nodes.length - 1];
	            XNode ret = getXNode(lastNode.UUID, "read");         //calls for the refreshed ProdType and lock Status

	            if(aliasChanged == 1)
	            {
	                String sMessage = VpmUtilsLanguage.getWidgetsString("ProductType.Update.AliasChangedInfo");
	                CommonSupport.sendNonAckMessage(2,sMessage);
	            }
	            // Restore the carry over flag on the refreshed node
	            if(sValue!=null && sValue.equals("TRUE"))
	            {
	            			ORB.init().create_any();
	            			Any booleanValue = VpmUtilities.convertStringToAny(sValue);
	            			// Writes at index len - 1 of the re-read XNode, so that XNode must
	            			// have at least as many nodes as the update reply.
	            			AppliUtilities.addAttribute( ret.Nodes[len-1], "V514_CarryOver", booleanValue);
	            }

	            obj.setUserObject(ret);

	            if (isConfigured){
	            	((productClass)obj).setConfigured(true);
	            }

	            // Type 7 and then type 10 are fired on the same node, after its data and
	            // configured flag are final.
	            fireProductClassEvent(7, obj);
	            fireProductClassEvent(10, obj);

	             return xnodeInput[0];
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return null;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }
	    }


	    /**
	     * Verifies if a product class is valid
	     *
	     * @param  xnode <code>XNode</code> the product class to verify
	     * @return true if valid, false otherwise
	     */
	    public boolean rulesValidate(XNode xnode)
	    {
	        // Returns the command's success flag directly: true when the rules check executed
	        // successfully, false when it did not (with a dialog) or when an exception was thrown.
	        boolean bHasError = true;
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextrulesValidate");

	            cmd.setXNodeParameter("Param0", xnode);

	            bHasError = cmd.execute();

	            if (!bHasError)
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }

	            return bHasError;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return false;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }
	    }

	    public boolean effSpecsValidate(XNode xnode)
	    {
	        // Same pattern as rulesValidate, with the effectivity-specification check command;
	        // true means no reported error.
	        boolean bNoError = true;
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContexteffSpecsValidate");

	            cmd.setXNodeParameter("Param0", xnode);

	            bNoError = cmd.execute();

	            if (!bNoError)
	            {
	            	VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }

	            return bNoError;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return false;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	    }

	    public boolean mutExSpecsValidate(XNode xnode)
	    {
	        // Same pattern as effSpecsValidate, with the mutual-exclusion check command.
	        boolean bNoError = true;
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextmutExSpecsValidate");


	            cmd.setXNodeParameter("Param0", xnode);

	            bNoError = cmd.execute();

	            if (!bNoError)
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }

	            return bNoError;
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return false;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	    }

	    // Looks up the direct child of parent whose node has the given UUID
	    private VpmCorbaNode findChild(TreeNode parent, byte uuid[])
	    {
	        // Scans from the last child down to the first, so with duplicate UUIDs the later child
	        // wins. For three children it checks indexes 2, 1 and 0. A null parent gives a count
	        // of 0, the loop never runs, and null is returned.
	        for(int i = (parent == null ? 0 : parent.getChildCount()) - 1; i >= 0; i--)
	        {
	            TreeNode child = parent.getChildAt(i);
	            // Children that are not VpmCorbaNodes, or whose Node is null, can never match.
	            if(!(child instanceof VpmCorbaNode))
	                continue;
	            Node node = ((VpmCorbaNode)child).getNode();
	            if(node != null && UUIDServices.compareOctetSeq(uuid, node.UUID))
	                return (VpmCorbaNode)child;
	        }

	        return null;
	    }

	    // Dumps the given XNodes to the trace
	    private void print(XNode xnode[], String title)
	    {
	        if(title == null)
	            title = "";
	        // The header is 16 dashes and a space, the title, then a space and 16 dashes, which is
	        // the title length plus 32.
	        trace.println(new StringBuffer().append("--------------- ").append(title).append(" ---------------").toString());

	        // A null array counts as length 0, so only the header and the closing rule are
	        // printed.
	        int length = xnode != null ? xnode.length : 0;
	        trace.println(new StringBuffer().append("- length = ").append(length).toString());

	        for(int i = 0; i < length; i++)
	            VpmUtilities.dumpXNode(xnode[i]);

	        // The closing rule matches the header width: for the title "addPC input" (11
	        // characters) it is 43 dashes long.
	        length = title.length() + 32;
	        StringBuffer buf = new StringBuffer(length);
	        for(int i = 0; i < length; i++)
	            buf.append("-");

	        trace.println(buf.toString());
	    }

	    // Events
	    public void addProductClassEventListener(productClassEventListener l)
	    {
	        // The listener Class is loaded once through loadClass and cached in a static field, so
	        // add, remove and fire compare against the same object.
	        listenerList.add(productClassEventListenerClass == null ? (productClassEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productClassEventListener")) : productClassEventListenerClass, l);
	    }

	    public void removeProductClassEventListener(productClassEventListener l)
	    {
	        listenerList.remove(productClassEventListenerClass == null ? (productClassEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productClassEventListener")) : productClassEventListenerClass, l);
	    }

	    public void fireProductClassEvent(int type, VpmNode data)
	    {
	        // Wraps the type and node in a VpmNodeEvent whose source is this model, then uses the
	        // protected dispatcher.
	        VpmNodeEvent e = new VpmNodeEvent(this, type, data);
	        fireProductClassEvent(e);
	    }

	    protected void fireProductClassEvent(VpmNodeEvent e)
	    {
	        Object target[] = listenerList.getListenerList();
	        // Pairs are stored as [class, listener, class, listener, …], so the loop walks from
	        // the last pair in steps of 2. With [C, l1, C, l2], i = 2 calls l2 and then i = 0
	        // calls l1, so listeners run in reverse order of registration.
	        for(int i = target.length - 2; i >= 0; i -= 2)
	            if(target[i] == (productClassEventListenerClass == null ? (productClassEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productClassEventListener")) : productClassEventListenerClass))
	                ((productClassEventListener)target[i + 1]).productClassActionPerformed(e);

	    }

	    // Current product class
	    public void setCurrentProductClass(productClass _currentProductClass)
	    {
	        // Clearing only acts when something is selected: both current fields are reset, and
	        // event 20 is fired after they are cleared. Clearing an empty selection fires nothing.
	        if(_currentProductClass == null)
	        {
	            if(currentProductClass != null)
	            {
	                productClass oldValue = currentProductClass;
	                currentProductClass = null;
	                currentCO = null;
	                fireProductClassEvent(20, currentProductClass);
	            }
	            return;
	        }
	        currentProductClass = _currentProductClass;
	        // A new class selection takes the class's own configurable object and resets its PT to
	        // null.
	        currentCO = currentProductClass.getCO();
	        currentProductClass.setPT(null);

	        VpmNodeEvent event;
	        // Root classes produce event 102 and every other class produces 103, the same mapping
	        // refreshPCTEMP uses.
	        if(_currentProductClass.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
	            event = new VpmNodeEvent(this, 102, currentProductClass);
	        else
	            event = new VpmNodeEvent(this, 103, currentProductClass);

	        fireProductClassEvent(event);
	    }

	    public productClass getCurrentProductClass()
	    {
	        return currentProductClass;
	    }

	    public productClass getCurrentProductRootClass()
	    {
	        if(currentProductClass != null && currentProductClass.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
	            return currentProductClass;
	        else
	            return null;
	    }

	    // Current configurable object
	    public void setCurrentConfigurableObject(ConfigurableObject _currentCO)
	    {
	        // The CO's parent is either the product class itself or an intermediate VpmCorbaNode
	        // whose parent is the product class; in that case the intermediate node becomes the
	        // class's PT. With any other parent, pc stays null and currentProductClass.setCO
	        // throws a NullPointerException to the caller.
	        if(_currentCO == null)
	            return;
	        productClass pc = null;
	        VpmCorbaNode pt = null;
	        TreeNode parent = _currentCO.getParent();
	        if(parent instanceof productClass)
	        {
	            pc = (productClass)parent;
	            pt = null;
	        } else
	        if(parent instanceof VpmCorbaNode)
	        {
	            pt = (VpmCorbaNode)parent;
	            pc = (productClass)pt.getParent();
	        }
	        currentProductClass = pc;
	        currentCO = _currentCO;
	        // The three setters keep at most one of CH and PS set: this one clears both,
	        // setCurrentConfigurationHandler sets CH and clears PS, and setProductSpecification
	        // sets PS and clears CH.
	        currentCO.CH = null;
	        currentCO.PS = null;
	        currentProductClass.setCO(currentCO);
	        currentProductClass.setPT(pt);
	        fireProductClassEvent(104, currentProductClass);
	    }

	    // Configuration handler
	    public void setCurrentConfigurationHandler(VpmCorbaNode ch)
	    {
	        if(ch == null)
	            return;
	        productClass pc = null;
	        VpmCorbaNode pt = null;
	        ConfigurableObject co = null;
	        TreeNode parent = ch.getParent();
	        if(parent instanceof productClass)
	        {
	            pc = (productClass)parent;
	            pt = null;
	        } else
	        if(parent instanceof VpmCorbaNode)
	        {
	            pt = (VpmCorbaNode)parent;
	            pc = (productClass)pt.getParent();
	        }
	        // Unlike setCurrentConfigurableObject, an unrecognised parent here ends the call
	        // quietly, with the selection unchanged.
	        if(pc == null)
	            return;
	        co = pc.getCO();
	        currentProductClass = pc;
	        currentCO = co;
	        currentProductClass.setPT(pt);
	        // currentCO comes from pc.getCO(), so the class must already have a configurable
	        // object, or this assignment throws.
	        currentCO.CH = ch;
	        currentCO.PS = null;
	        fireProductClassEvent(105, currentProductClass);
	    }

	    // Product Specification
	    public void setProductSpecification(VpmCorbaNode PS)
	    {
	        if(PS == null)
	            return;
	        productClass pc = null;
	        VpmCorbaNode pt = null;
	        ConfigurableObject co = null;
	        TreeNode parent = PS.getParent();
	        // A detached specification is ignored; otherwise it follows the same two parent shapes
	        // as the other setters and fires event 106.
	        if(parent == null)
	        {
	            return;
	        } else
	        {
	            if(parent instanceof productClass)
	            {
	                pc = (productClass)parent;
	                pt = null;
	            } else
	            if(parent instanceof VpmCorbaNode)
	            {
	                pt = (VpmCorbaNode)parent;
	                pc = (productClass)pt.getParent();
	            }
	            co = pc.getCO();
	            currentProductClass = pc;
	            currentCO = co;
	            currentProductClass.setPT(pt);
	            currentCO.CH = null;
	            currentCO.PS = PS;
	            fireProductClassEvent(106, currentProductClass);
	            return;
	        }
	    }

	    // Product Type
	    public void setProductType(VpmCorbaNode PT)
	    {
	        if(PT == null)
	            return;
	        // The PT's parent must be a productClass, or the cast throws. Event 107 carries the PT
	        // itself, not the class.
	        productClass pc = (productClass)PT.getParent();
	        currentProductClass = pc;
	        currentCO = pc.getCO();
	        currentProductClass.setPT(PT);
	        fireProductClassEvent(107, PT);
	    }

	    // PCTree
	    public productClass loadEntirePCTree()
	    {
	        // Loads the whole tree in one call for localContext. The node sequence is built into a
	        // tree by createTreeFromNodeSeq, installed through setTree (which fires 100 when the
	        // tree is not null) and also returned. Returns null on failure.
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextgetPCTree");


	            cmd.setParameter("contextID", localContext);

	            if (!cmd.execute())
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	                return null;
	            }

	            Node nodes[] = cmd.getNodeSeqResult("result");
	            productClass productClassTree = productClass.createTreeFromNodeSeq(nodes);
	            setTree(productClassTree);
	            return productClassTree;
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	            return null;
	        }
	        finally{
	            CommonSupport.hideWaitingCursor();
	        }

	    }

	    /**
	     * Fetches one XNode by UUID with the given access mode; callers here pass "read". Each
	     * step has its own catch, so a failure while setting a parameter is printed and execution
	     * is still attempted. bExecute starts true, so if execute throws SingleIDLRuntimeException
	     * the result is still requested. Returns null after showing the dialog when execution
	     * reports failure.
	     */
	    public XNode getXNode(byte tnrInput[], String access)
	    {
	    	XNode retXnode = null;
	        CommonSupport.showWaitingCursor();

	        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");

	        boolean bExecute = true;

	        // The raw UUID bytes are passed as a CATOctetList, the parameter form this command is
	        // given.
	        CATOctetList octetList_Param0 = new CATOctetList(tnrInput);
	        try {
	            cmd.setParameter("Param0", octetList_Param0);
	        }catch (ENOVDefinitionAlreadyExistsException e){
	            System.out.println("--------EXCEPTION 1--------");
	            e.printStackTrace();
	        }

	        try {
	            cmd.setParameter("Param1", access);
	        }catch (ENOVDefinitionAlreadyExistsException e){
	            System.out.println("--------EXCEPTION 2--------");
	            e.printStackTrace();
	        }

	        try {
	            bExecute = cmd.execute();
	        }catch (SingleIDLRuntimeException e){
	            System.out.println("--------EXCEPTION 3--------");
	            e.printStackTrace();
	        }

	        if(bExecute)
	        {
	        	retXnode = cmd.getXNodeResult("Result");
	        }
	        else
	        {
	           VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	        }

	        CommonSupport.hideWaitingCursor();

	    	return retXnode;

	    }

	    // Common commands
	    public void refreshPC(productClass pc)
	    {
	        // Only notifies listeners with type 108; no server call is made.
	        fireProductClassEvent(108, pc);
	    }

	    /**
	     * Builds the request from a clone of parentRef's first node whose V_ID attribute is set to
	     * the new name, tagged with the product root class type and named after it. Sends the
	     * original and the modified XNode. On success the new object is re-read by UUID, added
	     * under the parent of currentProductClass, and event 1 is fired. Returns the command
	     * result, or the empty XNode created below when execution fails before a result is read.
	     */
	    public XNode newPRCRef(String theProdClassName, XNode parentRef)
	    {
	        XNode retValue = new XNode();
	        try
	        {
	            CommonSupport.showWaitingCursor();

	            Node nodes[] = new Node[1];
	            nodes[0] = (Node)parentRef.Nodes[0].clone();
	            final ProductAttribute attributes[] = nodes[0].AttributeList;
	            for(int i = 0; i < attributes.length; i++)
	                if(attributes[i].Name.equals("V_ID"))
	                {
	                	ORB.init().create_any();
	                	Any v_id = VpmUtilities.convertStringToAny(theProdClassName);
	                    attributes[i].Value = v_id;
	                }

	            XNode paramXNodeResetRef = new XNode(theProdClassName, "ENOVIA_VPMProductRootClass", nodes);

	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextNewPRCFrom");


	            cmd.setXNodeParameter("Param0", parentRef);

	            cmd.setXNodeParameter("Param1", paramXNodeResetRef);

	            if (!cmd.execute())
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }
	            else
	            {
	            	retValue = cmd.getXNodeResult("result");

	                                /** callback - add  */
	                                    XNode xNodeOutPut = getXNode(retValue.getUUID(), "read");
	                                    productClass newProductClass = new productClass(xNodeOutPut.Nodes[0]);
	                                    // The new root class becomes a sibling of the current
	                                    // class, so currentProductClass must be set and its parent
	                                    // must be a productClass.
	                                    productClass rootPRC = (productClass)currentProductClass.getParent();
	                                    rootPRC.add(newProductClass);
	                                    fireProductClassEvent(new VpmNodeEvent(this,  1, newProductClass));
	                    }
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            return retValue;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }
	        return retValue;

	    }

	    public void deleteProductClass(VpmNode node)
	    {
	        // Only fires type 11 for listeners; no server call is made, unlike deletePC.
	        fireProductClassEvent(new VpmNodeEvent(this, 11, node));
	    }

	    /**
	     * Sends the class to the cut command tagged with the product class type. Success fires
	     * event 6 and returns true; a failed execution shows the dialog and returns false. An
	     * exception is printed and rethrown as a plain Exception carrying only the message.
	     */
	    public boolean deletePC(productClass pc)
	        throws Exception
	    {
	        Node nodes[] = new Node[1];
	        nodes[0] = pc.getNode();
	        XNode xnode = new XNode(pc.getNode().Name, "ENOVIA_VPMProductClass", nodes);

	        boolean result = true;
	        try
	        {
	            CommonSupport.showWaitingCursor();
	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPContextcut");

	            cmd.setXNodeParameter("Param0", xnode);

	            if( cmd.execute() )
	            {
	                fireProductClassEvent(new VpmNodeEvent(this, 6, pc));
	            }
	            else
	            {
	    			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            	result = false;
	            }
	        }
	        catch(Exception e)
	        {
	            System.err.println(new StringBuffer().append("Exception : ").append(e.getMessage()).toString());
	            e.printStackTrace();
	            throw new Exception(e.getMessage());
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	        return result;
	    }

	    public boolean isObjectExistsOnServer(XNode xnode){

	        Object o = null;
	         // The key uses the XNode's type and the UUID of its last node, so the XNode must have
	         // at least one node.
	         BObjectKey boKey= new BObjectKey(xnode.Type,xnode.Nodes[xnode.Nodes.length-1].UUID);

	        try{
	        // A long-name lookup serves as the existence check: success returns true, a failed
	        // execution shows the dialog and returns false, and an exception is printed and
	        // returns true.
	        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLongName");
	        cmd.setBObjectKeyParameter("Param0", boKey);

	        if (cmd.execute()){
	            return true;
	        }
	        else {
	            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            return false;
	        }
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	            return true;
	        }


	         }

	    /**
	     * Returns the database length of either "V_ID" or "V_spec_ID"; any other name returns 0
	     * without a server call. For "V_ID" the query covers the object's own type with its first
	     * node's derived type. For "V_spec_ID" it covers the product specification type with both
	     * that derived type and the specification type. The short value is widened to int on
	     * return.
	     */
	    public int getDBLengthForPRC(productClass pc, String attributeName)
	    {
	        short groupLength = 0;
	        boolean isFound=false;

	    	XNode xnode=pc.getXNode();
	        CompoundQueryObject query = null;

	        if(attributeName.equals("V_ID")) {

	            String queryTypeArray[] = new String[1];
	            queryTypeArray[0] = xnode.Nodes[0].DerivedType ;
	            query = new CompoundQueryObject(
	                xnode.Environment,
	                xnode.Type,
	                xnode.Type,
	                queryTypeArray);
	        } else if (attributeName.equals("V_spec_ID")) {
	            String queryTypeArray[] = new String[2];
	            queryTypeArray[0] = xnode.Nodes[0].DerivedType ;
	            queryTypeArray[1] = "ENOVIA_VPMProductSpecification";

	             query = new CompoundQueryObject(
	                xnode.Environment,
	                "ENOVIA_VPMProductSpecification",
	                "ENOVIA_VPMProductSpecification",
	                queryTypeArray);

	        } else {
	            return 0;
	        }

	        // The attribute filter model returns groups of attribute descriptions for the query in
	        // "read" mode, and the loops below search them by name.
	        DescriptionIDL descriptionArray[] =
	            VPMNLSAFMFactory.getAttributeFilterModel()
	            .getAttributeList(
	                query,
	                "read");


	        // The inner break leaves only the attribute loop; the isFound check then stops the
	        // outer loop, so the first match in array order wins. If nothing matches, 0 is
	        // returned.
	        forPrcDBLenght:
	        for (int descriptionIndex = 0;
	            descriptionIndex <descriptionArray.length ;
	            descriptionIndex++)
	        {
	            for (int attributeIndex=0;
	                attributeIndex <descriptionArray[descriptionIndex].description.length;
	                attributeIndex++)
	            {

	                if (descriptionArray[descriptionIndex].description[attributeIndex].attributename.equals(attributeName)==true)
	                {
	                    groupLength =  descriptionArray[descriptionIndex].description[attributeIndex].DBLength;
	                    isFound=true;
	                    break;
	                }
	            }
	            if (isFound == true )
	            {
	                break;
	            }
	        }

	        return groupLength;

	    }

	    /**
	     * Fires the refresh event matching the given node type.
	     *
	     */
	    public void refreshPCTEMP(productClass pc, String nodeType)
	    {
	        // The two checks are independent; a type that is neither a root class nor a product
	        // class fires nothing.
	        if(nodeType.equals("ENOVIA_VPMProductRootClass"))
	            fireProductClassEvent(102, pc);
	        if(nodeType.equals("ENOVIA_VPMProductClass"))
	            fireProductClassEvent(103, pc);
	    }

	    /* **********************************************************************************
	     * applyLockTransition()
	     * This method applies the lock status transition requested by the client against
	     * the received product specification and returns the resulting lock status,
	     * or null if the server call failed.
	     */
	    public BOLockStatus ApplyLockTransition(VpmCorbaNode productSpectNode,
	            String lockTransition)
	    {
	        // Sends the specification's XNode and the transition name, traces the returned lock
	        // fields, then updates the client copy, fires a "lockTransition" property change and
	        // fires event 106 on the parent node. Only an exception returns early; a failed
	        // execution still reaches the client update and the events, with result null.
	        trace.println("PartEditorModel::applyLockTransition");
	        BOLockStatus result = null;

	        try
	        {

	            // Call server
	            trace.println("\n #####  SERVER CALL ");
	            trace.println("PCModel.ApplyLockTransition():  server call (VDP0OrbBObject) refBOManager.applyLockTransition");
	        	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");

	            XNode paramXNode0 = productSpectNode.getXNode();
	            cmd.setXNodeParameter("Param0", paramXNode0);
	            cmd.setParameter("Param1",lockTransition);

	            if(cmd.execute() )
	            {
	                // The result is a streamable wrapper; the BOLockStatus inside it is taken out
	                // through getObject.
	                BOLockStatusStreamerLT streamable = (BOLockStatusStreamerLT) cmd.getStreamableResult("Result");
	                result = (com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus)streamable.getObject();
	                trace.println("Lock owner     : " + result.owner);
	                trace.println("Lock ownerRef  : " + result.ownerRef);
	                trace.println("Lock status    : " + result.status);
	                trace.println("Lock substatus : " + result.substatus);
	            }
	            else
	            {
	           	VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	            }

	            trace.println("SERVER CALL COMPLETE\n");

	            CommonSupport.hideWaitingCursor();
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	            CommonSupport.hideWaitingCursor();
	            return null;
	        }

	        // Update client object
	        BOLockStatusUtility.updateLockStatus( productSpectNode.getXNode(), result);

	        // Fire a lockTransition property change
	        support.firePropertyChange("lockTransition", null, productSpectNode);

	        // Fire a ProductClassEvent on the parent node
	        fireProductClassEvent(106, (VpmCorbaNode)productSpectNode.getParent());

	        return result;

	    }

	    /* **********************************************************************************
	     * getLockTransitions()
	     * This method returns the lock transitions returned by the server for the
	     * received product specification, or null if the server call failed.
	     *
	     */
	    public String[] GetLockTransitions(XNode productSpecXNode)
	    {
	        // Asks the server which lock transitions are valid for the specification. A successful
	        // call with a null list still returns null, as does a failed call or an exception.
	        trace.println("PartEditorModel::getLockTransitions");
	        
	        CommonSupport.showWaitingCursor();
	        
	        String[] result = null;

	        try
	        {
	            // Call server
	            trace.println("\n #####  SERVER CALL ");
	            trace.println("PCModel.GetLockTransitions():  server call (VDP0OrbBObject) refBOManager.getValidLockTransitions");
	        	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");


	            cmd.setXNodeParameter("Param0", productSpecXNode);

	            if(cmd.execute() )
	            {
	            	CATStringList strList = cmd.getStringListResult("Result");

	                if( strList!= null)
	                {
	                    result = new String[strList.size()];
	                    // The list is read with indexes starting at 1: for size 3, get(1) to
	                    // get(3) fill result[0] to result[2].
	                    for (int i = 1; i <= strList.size(); i++)
	                    {
	                        result[i-1] = (String)strList.get(i);
	                    }
	                }
	            }
	            else
	            {
	              VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	              CommonSupport.hideWaitingCursor();
	              result = null;
	            }

	            trace.println("SERVER CALL COMPLETE\n");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	            CommonSupport.hideWaitingCursor();
	            return null;
	        }
	        
	        CommonSupport.hideWaitingCursor();
	        
	        return result;

	    }

	    /**
	     * A specification is editable only by its lock owner when lock support is on: the current
	     * user is upper-cased, the owner is trimmed, and the two are compared ignoring case, so
	     * "abc " matches "ABC". A null owner means not editable. Other types, or lock support off,
	     * are always editable.
	     */
	    public static boolean IsProdSpecEditable(XNode theProdSpec)
	    {
	        // if LockOnObjectActivated is not activated or object is not Prod Spec, always editable
	        if( IsLockProdSpecSupported() && theProdSpec.Type.equals("ENOVIA_VPMProductSpecification") )
	        {
	            BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(theProdSpec);
	            String nlsOwner = ENOVTypesManager.getCurrentUser().toUpperCase();
	            String sOwner = lockStatus.owner;
	            if( (sOwner != null) && (sOwner.trim().equalsIgnoreCase(nlsOwner)) )
	                return true;
	            else
	                return false;
	        }
	        else
	            return true;

	    }

	    /**
	     * Returns the value cached at class load; it does not query the server again.
	     */
	    public static boolean IsLockProdSpecSupported()
	    {
	        return isLockProdSpecSupported;
	    }

	    // Asks the server for the product specification ancestors of the given
	    // non-null product specifications.
	    public XNode[] getXNodesAfterSendTo(XNode[] productSpecXNodeArray)
	    {

	        // Null entries are dropped before the call: [a, null, b] becomes [a, b]. An empty or
	        // all-null input returns null without a server call, and the finally block still hides
	        // the cursor, because the return happens inside the try.
	        CommonSupport.showWaitingCursor();
	        Object o = null;

	        Vector<XNode> tmpXNodeArray = new Vector<XNode>();

	        for(int i=0; i<productSpecXNodeArray.length; i++) {

	            if(productSpecXNodeArray[i] != null) {

	                tmpXNodeArray.add( productSpecXNodeArray[i] );

	            }

	        }

	        XNode[] xnodeInput = null;

	        if( !tmpXNodeArray.isEmpty() ) {

	            xnodeInput = new XNode[tmpXNodeArray.size()];

	            for(int i=0; i<tmpXNodeArray.size(); i++) {

	                xnodeInput[i] = tmpXNodeArray.elementAt(i);

	            }

	        }

	        XNode[] result = null;

	        try
	        {

	            if(xnodeInput == null)
	                return  null;

	            // Call server
	            trace.println("\n #####  SERVER CALL ");
	            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_getProdSpecAncestors");

	            cmd.setXNodeSeqParameter("Param0", xnodeInput);

	            // The result is read under the key "result0". A failed execution shows the dialog
	            // and returns null.
	            if(cmd.execute() )
	                result = cmd.getXNodeSeqResult("result0");
	                else
	                {
	                   VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	                   result = null;
	                }

	            trace.println("SERVER CALL COMPLETE\n");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	            return null;
	        }
	        finally
	        {
	            CommonSupport.hideWaitingCursor();
	        }

	        return result;

	    }

	    /**
	     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the listener
	     * methods that call this need no checked-exception handling.
	     */
	    static Class loadClass(String s)
	    {
	        Class class1;
	        try
	        {
	            class1 = Class.forName(s);
	        }
	        catch(ClassNotFoundException classnotfoundexception)
	        {
	            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	        }
	        return class1;
	    }

	    /**
	     * Null until the first listener operation loads it; after that, the same Class object is
	     * reused.
	     */
	    static Class productClassEventListenerClass;

	    static
	    {
	        // Runs once when the class loads, so a change to the server flag is not seen until the
	        // class is loaded again.
	        isLockProdSpecSupported = ENOVServerFlags.isLockOnProductSpecActivated();
	    }
	}
