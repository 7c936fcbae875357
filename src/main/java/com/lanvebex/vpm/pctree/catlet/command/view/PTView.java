/*
 * Panel for a product type, with an ID label and text field on top and, below them, a
 * ProductSpecTree over a PTConfigModelWrapper built from the config model, prcNode and ptNode.
 * When ptNode is given, the field shows its Name and is locked. The two-argument constructor
 * passes null, which leaves the ID for the user to type; getPTID returns that ID trimmed, and
 * callers can watch edits through DocumentListeners. initModels runs before initLayout because the
 * tree is built from specTreeModel.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public
class PTView
	extends JPanel
	{
   private Trace trace = Trace.getInstance("PTView");

   private Node ptNode;
   private Node prcNode;
   // Model
   private ProductSpecTreeModel specTreeModel;

   // Main elements
   private JTextField ID_field;
   private ProductSpecTree specTree;

   public
	  PTView(ConfigModel configModel, Node prcNode)
	 {
	  // A null ptNode gives an empty, editable ID field.
	  this(configModel, prcNode, null);
	 }

   public
	  PTView(ConfigModel configModel,
		 Node prcNode,
		 Node ptNode)
	 {
	  this.ptNode = ptNode;
	  this.prcNode = prcNode;
	  // Both input nodes are dumped to standard output only while tracing is active, and null
	  // nodes are skipped.
	  if (trace.getActive())
		{
		 System.out.println("PTView() ---- Product Type input");
		 if (ptNode != null)
		   {
			VpmUtilities.dumpNode(ptNode);
		   }
		 System.out.println("PTView() --- Product input");
		 if (prcNode != null)
		   {
			VpmUtilities.dumpNode(prcNode);
		   }
		}

	  initModels(configModel);
	  initLayout();
	 }

	/**
	* This function creates the model for the config service.
	*/
   private void initModels(ConfigModel configModel)
	 {
	  specTreeModel = new PTConfigModelWrapper(configModel, prcNode,ptNode);
	 }

   /**
	* This function creates the main Panel
	*/
   private void initLayout()
	 {
	  setLayout(new BorderLayout());
	  add(createTopPanel(ptNode), BorderLayout.NORTH);
	  // prcNode.Name is read here, so prcNode must be non-null.
	  specTree = new ProductSpecTree(specTreeModel,prcNode.Name);
	  specTree.setRBCEnabled(false);
	  add(specTree, BorderLayout.CENTER);
	 }

   /**
	* This function creates the PT ID panel. The Panel consists of a Label and a field
	* to display ID. If ptNode is passed in, the ID is uneditable, otherwise the ID
	* can be edited by the user.
	*/
   private JPanel createTopPanel(Node node)
	 {
	  JPanel mainPanel;
	  JPanel topPanel = new JPanel(new FlowLayout());
	  JLabel ID_label = new JLabel(ProductClassLanguage.getWidgetsString("PTView.ID"));
	  ID_label.setIcon(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif")));
	  topPanel.add(ID_label);
	  ID_field = new JTextField(20);
	  topPanel.add(ID_field);

	  mainPanel = new JPanel();
	  mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	  mainPanel.add(topPanel);
	  mainPanel.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL));
	  // For a ptNode named "PT1" the field shows PT1 and is neither editable nor enabled; with
	  // null it stays empty and editable.
	  if (node != null)
		{
		 ID_field.setText(node.Name);
		 ID_field.setEditable(false);
		 ID_field.setEnabled(false);
		}
	  return mainPanel;
	 }

   /**
    * Listeners attach to the field's document, so they see each edit the user makes.
    */
   public void addDocumentListener(DocumentListener dl)
	 {
	  ID_field.getDocument().addDocumentListener(dl);
	 }

   public void removeDocumentListener(DocumentListener dl)
	 {
	  ID_field.getDocument().removeDocumentListener(dl);
	 }

   public String getPTID()
	 {
	  // Surrounding blanks are dropped, so "  PT1 " becomes "PT1".
	  return ID_field.getText().trim();
	 }

   public VpmCorbaNode getTreeRoot()
	 {
	  return specTree.getTreeRoot();
	 }
  }
