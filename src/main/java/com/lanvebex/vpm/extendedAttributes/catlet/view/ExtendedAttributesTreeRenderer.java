/*
 * Draws each row of the extension tree. A leaf row below the root that holds an ExtensionTreeNode
 * becomes a read-only attribute form built from the node's XNode. Every other row goes to a
 * standard DefaultTreeCellRenderer. When the XNode has exactly two Nodes, it is split into two
 * single-node XNodes, and each gets its own form, stacked in one panel. A new model and new form
 * views are built on every call, so nothing is reused between rows or repaints.
 */
package com.lanvebex.vpm.extendedAttributes.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class is responsible for rendering the ExtendedAttributes
 */
public class ExtendedAttributesTreeRenderer extends  JPanel implements TreeCellRenderer
{


	private Trace ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes");
	
	TreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
	
	/**
	 * Only the single-form branch assigns this field. The two-node branch uses a local of the same
	 * name that shadows it.
	 */
	protected AttributCustoView attrcustview = null;

	/**
	 * Constructor
	 */
	public ExtendedAttributesTreeRenderer(){
		super();
		ExtendedAttributesTrace.println("In ExtendedAttributesTreeRenderer()");
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value,
												  boolean sel,
												  boolean expanded,
												  boolean leaf, int row,
												  boolean hasFocus) {
		ExtendedAttributesTrace.println("row is "+row);
	    // Row 0 is the root, so the root never gets a form. A node whose parent XNode is the node
	    // itself reports isLeaf true, so it is drawn as a form.
	    if (leaf && row>0 && value instanceof ExtensionTreeNode){
	    	// this is an extended attributes
	    	ExtendedAttributesTrace.println("value is "+value);
	    	ExtensionTreeNode extattr = (ExtensionTreeNode)value;
			
	    	XNode extnode = extattr.getXNode();
	    	
			VpmUtilities.dumpXNode(extnode);
			AttributsCustoModel myModel = new AttributsCustoModel();
			if (extnode.Nodes.length == 2){
				ExtendedAttributesTrace.println("The XNode has two nodes....");
				// as for now we show the first and the second nodes
				Node[] firstnode = new Node[1];
				Node[] secondnode = new Node[1];
				firstnode[0] = extnode.Nodes[0];
				secondnode[0] =extnode.Nodes[1];
				
				// Each split XNode takes its name and type from its single Node and shares the
				// original Environment, so a two-node XNode gives two forms with one entry each.
				XNode first  =new XNode(extnode.Nodes[0].Name,	extnode.Nodes[0].Type, extnode.Environment, firstnode);
				VpmUtilities.dumpXNode(first);
				XNode second = new XNode(extnode.Nodes[1].Name,extnode.Nodes[1].Type, extnode.Environment, secondnode);
				VpmUtilities.dumpXNode(second);
				AttributCustoView attrcustview = new AttributCustoView (  "read", first , myModel, first.Type, "CATVpmVDABrowse" , null );
				attrcustview.InitializeView();
				attrcustview.setVisibleToolBar (false);
				attrcustview.repaint();
				// GridLayout(2,1) stacks the two forms vertically in equal-height rows, first node
				// on top.
				JPanel mainAttrPan = new JPanel(new GridLayout(2,1));
				mainAttrPan.add(attrcustview); 
				AttributCustoView secattrcustview = new AttributCustoView (  "read", second , myModel, second.Type, "CATVpmVDABrowse" , null );
				secattrcustview.InitializeView();
				secattrcustview.setVisibleToolBar (false);
				secattrcustview.repaint();
				 
				mainAttrPan.add(secattrcustview); 
				return mainAttrPan;
			}else{
				
				attrcustview = new AttributCustoView (  "read", extnode , myModel, extnode.Type, "CATVpmVDABrowse" , null );
				attrcustview.InitializeView();
				attrcustview.setVisibleToolBar (false);
				attrcustview.repaint();
				attrcustview.setBorder(new EtchedBorder());
			}
			return attrcustview;
	    }
	    else {
			// we use the default renderer
			ExtendedAttributesTrace.println("In getTreeCellRendererComponent()");
			// Non-leaf rows, the root row and non-ExtensionTreeNode values get the standard label
			// and icon.
			return defaultRenderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		}

	}
	
}
