/*
 * Runs a refresh of the product class tree from an OK/Cancel dialog, either for the whole tree or
 * for the branch holding the selected node. On OK it flushes the server cache, then builds a fresh
 * detached tree by asking the server for children level by level, and merges that tree into the
 * displayed JTree model by UUID. Matching nodes get the fresh XNode, new ones are appended and
 * displayed children without a match are removed. failedNodes marks fresh nodes whose query failed
 * so the merge leaves their displayed children alone, and bRefreshStatus picks the status bar
 * message. initialize must run before start, since it sets monTree and monModel.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.omg.CORBA.SystemException;

public class RefreshPCTree extends Command implements ActionListener
{
    static final String refreshTitle = ProductClassLanguage.getWidgetsString("refreshTitle");
    static final String selectedNodeTitle = ProductClassLanguage.getWidgetsString("selectedTitle");
    static final String allSelectedNodeTitle = ProductClassLanguage.getWidgetsString("allSelectedTitle");
    /**
     * Both myView and dialog are set by start; stop takes a non-null myView as the sign that the
     * dialog exists.
     */
    private OKCancelCommandDialog dialog = null;
    private JPanel myView = null;
    private JRadioButton allNodesRadioBtn = null;
    private JRadioButton selectedNodeRadioBtn = null;
    private JLabel wLbl = null;
    static String wMsg = ProductClassLanguage.getWidgetsString("refreshWrngMsg");
    private JTree monTree = null;
    private DefaultTreeModel monModel = null;
    /**
     * Taken from the selection in start; updateSelectedNode moves it up to the nearest
     * productClass, or replaces it with the model root in whole-tree mode.
     */
    private VpmCorbaNode selectedNode = null;
    /**
     * Selection seen by start, restored by stop if it is still shown.
     */
    private TreePath selectedTreePath = null;
    // false once a server call failed during the refresh
    private boolean bRefreshStatus = true;
    // fresh nodes whose child query failed; their displayed children are kept as they are
    private Vector failedNodes = new Vector();

    public RefreshPCTree()
    {
        // Slots filled by initialize: the product class model at 0, the config model at 1, and the
        // editor view.
        models = new Model[2];
        views = new ViewInterface[1];
    }

    public void initialize()
    {
        models[0] = ((PCEditorCATlet)getMasterCATlet()).getProductClassModel();
        models[1] = ((PCEditorCATlet)getMasterCATlet()).getConfigModel();

        views[0] = (productClassView)((PCEditorCATlet)getMasterCATlet()).getView();
        monTree = ((productClassView)views[0]).getTopComponent();
        // The cast to DefaultTreeModel is needed for insertNodeInto and removeNodeFromParent,
        // which change the model and notify the tree.
        monModel = (DefaultTreeModel)monTree.getModel();
    }

    /**
     * Queries VDPContextgetChild with a one-element parent sequence, or an empty one for the root
     * level. Returns null when the command reports failure (after showing its messages) or throws
     * (after clearing bRefreshStatus and the waiting cursor). Callers read null as a failed query,
     * unlike an empty array.
     */
    private XNode[] myGetChildren(XNode node)
    {
        XNode[] fathers; // correspond to the parent node

        XNode[] result = null;

        try
        {
            if (node == null)
                // Fathers are not available, access next level :
                fathers = new XNode[0];
            else
            {
                fathers = new XNode[1];
                fathers[0] = node;
            }

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPContextgetChild");
            command.setXNodeSeqParameter("Param0", fathers) ;
            if(!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
               	return result ;
            }
            
            result = command.getXNodeSeqResult("result");
        }
        catch (SystemException se)
        {
        	bRefreshStatus = false;
        	CommonSupport.hideWaitingCursor();
            se.printStackTrace();
        }
        catch (Exception e)
        {
        	bRefreshStatus = false;
        	CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Root level is the null-parent query, so it fails the same way, with null.
     */
    private XNode[] myGetRoots()
    {
        XNode[] resultN;
        resultN = myGetChildren(null);
        return resultN;
    }

    /**
     * Asks the config model for the children of pc, then asks again for each direct child that is
     * a ProductType; other children get no further level here.
     */
    private void myAddConfigTree(productClass pc)
    {
        ConfigModel confModel = (ConfigModel)models[1];
        confModel.getPRCChildren(pc);
        int nbChildren = pc.getChildCount();
        VpmCorbaNode node;
        for (int ii = 0; ii < nbChildren; ii++)
        {
            node = (VpmCorbaNode)pc.getChildAt(ii);
            if (node instanceof ProductType)
                confModel.getPTChildren((ProductType)node);
        }
    }

    /**
     * Wraps the fresh top-level nodes in a productClass with no node, giving updateChildren one
     * father to compare with the displayed root.
     */
    private VpmCorbaNode myAddPCchildren(XNode[] fromModel)
    {
        // The cast selects the constructor that takes a Node.
        VpmCorbaNode resu = new productClass((com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node) null);
        return myAddPCchildren(fromModel, (productClass)resu);
    }

    // Adds one productClass per given node to resu, each with its complete
    // child tree below
    private VpmCorbaNode myAddPCchildren(XNode[] fromModel, productClass resu)
    {
        productClass nouveau;

        resu.isChildrenTreePresent = true;
        for (int ii = 0; ii < fromModel.length; ii++)
        {
            // Only the first entry of each XNode's Nodes is wrapped, and each new node is filled
            // before it is attached. The subtree below resu is thus fetched depth first, with one
            // server query per product class.
            nouveau = new productClass(fromModel[ii].Nodes[0]);
            buildChildTree(nouveau);
            resu.add(nouveau);
        }
        return resu;
    }

    // Build the child tree of a given productClass without replacing a possibly
    // already existing tree
    private void buildChildTree(productClass parent)
    {
        XNode[] resultModel;
        // Only do something when we have a real productClass with potential children
        // (not a productRoot node)
        // Regardless if we are refreshing the whole tree or just a selected branch,
        // the PRC is capable of providing children after updating. So search for them.
        if (parent.getNode().Type.equals("ENOVIA_VPMProductClass"))
        {
        	// A null answer puts parent in failedNodes, so the merge keeps the displayed children
        	// of the matching node; an empty array would instead remove them all.
        	resultModel = myGetChildren(parent.getXNode());
            if (resultModel != null)myAddPCchildren(resultModel, parent);
            else failedNodes.addElement(parent);
        }
        // Build also the configuration tree
        else if (parent.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
            myAddConfigTree(parent);
    }

    /**
     * Merges the children of father into the displayed node nodeInView:
     * matching children are updated, new ones inserted and displayed
     * children without a match removed.
     */
    private void updateChildren( VpmCorbaNode father, VpmCorbaNode nodeInView )
    {
        // A failed fresh node carries no children, so merging it would empty the view below
        // nodeInView.
        if (failedNodes.contains(father))
            return;
        // The count is taken before any insertion. mergeChild appends new nodes past nbChildren,
        // so they are neither matched again nor removed below.
        int nbChildren = monModel.getChildCount(nodeInView);
        boolean[] treated = new boolean[nbChildren];
        for(int ii = 0; ii < nbChildren; ii++)
            treated[ii] = false;

        // Goes from the last fresh child to the first, so unmatched children are appended in
        // reverse: new D and E end up in the view as E, D.
        for(int ii = father.getChildCount()-1; ii >= 0; ii--)
        {
            VpmCorbaNode newChild = (VpmCorbaNode) father.getChildAt(ii);
            mergeChild( newChild, nodeInView, nbChildren, treated );
        }
        Vector moved = new Vector();
        MutableTreeNode oldChild;
        // Removals are collected first, because removing inside this index loop would shift the
        // positions that treated refers to. For displayed A, B, C and fresh C, D: D is appended, C
        // matches index 2 and is merged, then A and B go, leaving C, D.
        for(int ii = 0; ii < nbChildren; ii++)
        {
            if(treated[ii] == false)
            {
                oldChild = (MutableTreeNode) monModel.getChild(nodeInView, ii);
                moved.addElement(oldChild);
            }
        }
        MutableTreeNode[] elementsToMove = new MutableTreeNode[moved.size()];
        moved.toArray(elementsToMove);
        for(int ii = 0; ii < elementsToMove.length; ii++)
           monModel.removeNodeFromParent(elementsToMove[ii]);
    }

    /**
     * Compares UUID bytes with the first nbChild displayed children. On the first match it keeps
     * the displayed node, swaps in the fresh XNode, marks it treated and merges the next level.
     * With no match, the fresh node itself is appended through the model.
     */
    private void mergeChild ( VpmCorbaNode newChild, VpmCorbaNode nodeInView, int nbChild, boolean[] treated)
    {
        byte[] newUid = newChild.getNode().UUID;
        VpmCorbaNode corbaInView;
        byte[] uidInView;

        for(int ii = 0 ; ii < nbChild; ii++)
        {
            corbaInView = (VpmCorbaNode)nodeInView.getChildAt( ii );
            uidInView = corbaInView.getNode().UUID;
            if(UUIDServices.compareOctetSeq(newUid, uidInView) == true)
            {
                corbaInView.setUserObject(newChild.getXNode());
                treated[ii] = true;
                updateChildren(newChild,corbaInView);
                return;
            }
        }
        monModel.insertNodeInto(newChild, nodeInView, monModel.getChildCount(nodeInView));
    }

    /**
     * Remembers the selection and opens the choice dialog; the refresh runs in actionPerformed
     * when OK is pressed.
     */
    public void start()
    {
        TreePath path = monTree.getSelectionPath();
        selectedTreePath = path;
        if(path != null)
          selectedNode = (VpmCorbaNode)path.getLastPathComponent();
        myView = new JPanel();
        myView.setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.fill = GridBagConstraints.NONE;

        allNodesRadioBtn = new JRadioButton(allSelectedNodeTitle);
        selectedNodeRadioBtn = new JRadioButton(selectedNodeTitle);

        wLbl = new JLabel(wMsg);

        // With no selection only the whole-tree option can be chosen, so branch mode always has a
        // selectedNode.
        if(selectedNode == null)
        {
          selectedNodeRadioBtn.setEnabled(false);
          allNodesRadioBtn.setSelected(true);
        }
        else
          selectedNodeRadioBtn.setSelected(true);

        // Setting constraints for all nodes radio button

        cons.weightx = 0.5;
        cons.gridx = 0;
        cons.gridy = 0;
        cons.ipadx = 20;
        cons.ipady = 20;
        myView.add(allNodesRadioBtn, cons);

        // Setting constraints for selected node radio button

        cons.gridx = 1;
        cons.gridy = 0;
        myView.add(selectedNodeRadioBtn, cons);

        // Setting constraints for warning message

        cons.gridx = 0;
        cons.gridy = 1;
        // The warning spans both button columns.
        cons.gridwidth = 2;
        cons.ipadx = 20;
        cons.ipady = 20;
        myView.add(wLbl, cons);

        ButtonGroup grpButton = new ButtonGroup();
        grpButton.add(allNodesRadioBtn);
        grpButton.add(selectedNodeRadioBtn);

            dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),
                                          refreshTitle);
        dialog.OKButton.setEnabled(true);
            dialog.add("Center", myView);
        dialog.stopCommandOnClose(this);
        // The command listens to its own OK button.
        dialog.OKButton.addActionListener(this);
        dialog.linkToComponent((java.awt.Component)getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
        dialog.OKButton.requestFocus();
    }

    public void actionPerformed(ActionEvent ae)
    {
        // Only OK triggers a refresh, and the finally block clears the waiting cursor even if the
        // refresh throws.
        if(ae.getSource() == dialog.OKButton)
        {
        	try
        	{
              CommonSupport.showWaitingCursor();
              updateSelectedNode();
        	}
        	finally
        	{
        	  CommonSupport.hideWaitingCursor();
        	}
          
        }
    }

    /**
     * Flushes the cache, builds a fresh tree for the chosen scope, merges it into the display and
     * reports the outcome on the status bar.
     */
    private void updateSelectedNode()
    {
      // Look for the parent node of the selected node which is a productClass or
      // simply use the root node
      
        try
        {
            // If the flush reports failure the refresh stops; if it throws, the status is only
            // marked failed and the refresh goes on.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDSFlushCache");
            if(!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                return ;
            }
        }
        catch (SystemException se)
        {
        	bRefreshStatus = false;
        	CommonSupport.hideWaitingCursor();
            se.printStackTrace();
        }
        catch (Exception e)
        {
        	bRefreshStatus = false;
        	CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        // Cleared on each run, because the merge checks it against this run's fresh nodes.
        failedNodes.removeAllElements();
        XNode[] resultXNode = null;
        productClass tempNode = null;


        if(allNodesRadioBtn.isSelected()) // get the whole tree from root
        {
          selectedNode = (VpmCorbaNode)monModel.getRoot();
          resultXNode = myGetRoots();
          // A failed root query still yields an empty placeholder, and listing it in failedNodes
          // keeps the displayed tree instead of emptying it.
          tempNode = (productClass)myAddPCchildren(resultXNode != null ? resultXNode : new XNode[0]);
          if (resultXNode == null)
            failedNodes.addElement(tempNode);
        }
        else
        {
          // Climbs, possibly zero steps, to the nearest productClass, the only kind buildChildTree
          // queries children for.
          while(!(selectedNode instanceof productClass))
          {
            // Traverse hierarchy up to the node where the search starts
            selectedNode = (VpmCorbaNode)selectedNode.getParent();
          }
          // A new node for the same server node holds the rebuilt branch, so the displayed node
          // stays unchanged until the merge.
          tempNode = new productClass(selectedNode.getNode());
          // Fetch the child tree of the node to be refreshed which is capable
          // of building a child tree:
          buildChildTree(tempNode);
          monTree.updateUI();
        }
        updateChildren( tempNode, selectedNode );
        // Emptying the fresh root drops its references to the fresh nodes once the merge is done.
        tempNode.removeAllChildren();
        PCEditorCATlet lc = (PCEditorCATlet)getMasterCATlet();

        // The message depends on scope and on bRefreshStatus.
        if(allNodesRadioBtn.isSelected()) // get the whole tree from root
        {
        	if( bRefreshStatus )
          	  ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeS"));
        	else
          	  ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeF"));
        }
        else
        {
        	if( bRefreshStatus )
          	  ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeNodeS"));
        	else
          	  ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBRefreshTreeNodeF"));
        }
    }

    public void stop()
    {
      // The path is restored only while it is viewable (row 0 or more). Removing it first makes
      // the set a real selection change, so the tree reports it again.
      if(    selectedTreePath != null
          && monTree.getRowForPath(selectedTreePath) >= 0)
      {
        monTree.removeSelectionPath(selectedTreePath);
        monTree.setSelectionPath(selectedTreePath);
      }

      if (myView != null)
      {
        // Reached only after start, so the dialog exists.
        dialog.OKButton.removeActionListener(this);
        dialog.unlinkToComponent((java.awt.Component)getMasterCATlet());
        dialog.dispose();
      }
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}
