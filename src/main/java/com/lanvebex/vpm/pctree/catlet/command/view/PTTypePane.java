/*
 * Fetches specification XNodes from ConfigModel.getPTTypeSpecs for either a product type node or a
 * product root class node, optionally passing a search/sort XNode along. It wraps the result in a
 * PTTableModel tagged "PRODUCTTYPE" or "PRODUCTROOTCLASS" and shows it in a JTable. Every
 * constructor stores its nodes, then calls initModels before initLayout, because initLayout builds
 * the table over the tableModel that initModels creates. specList is shared state: each
 * loadPTTable call overwrites it and also returns it. getTypeSpecList hands the table model's
 * selections back after setting TypeDefined to "true" on their nested specification nodes.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public
class PTTypePane
	extends JPanel
	{

   /**
    * Tracing channel for this class; when getActive() is true, loadPTTable also dumps the request
    * node and every returned spec.
    */
   private Trace trace = Trace.getInstance("PTTypePane");

   /**
    * Created by initModels from specList and null until then, so initLayout and getTableModel rely
    * on initModels having run first.
    */
   private PTTableModel tableModel;
   /**
    * Set only by the product-type constructors; it stays null when the pane is built for a root
    * class.
    */
   private Node ptNode;
   private ConfigModel configModel;

   private JTable typeTable;
   private Node prcNode;
   /**
    * Holds the last result of loadPTTable, which replaces it on every call.
    */
   private XNode [] specList = null;

   /**
    * Product-type form: specs are fetched for node, not prc, and the model is tagged
    * "PRODUCTTYPE"; prc is only stored.
    */
   public
	  PTTypePane(ConfigModel dataModel, Node prc, Node node)
	 {
	  //layout manager for the whole thing is BorderLayout
	  super(new BorderLayout());

	  trace.println("PTTypePane::PTTypePane",10);

	  configModel=dataModel;
	  prcNode=prc;
	  ptNode = node;

	  // Must come before initLayout, which builds the JTable over tableModel.
	  initModels(ptNode,"PRODUCTTYPE");
	  initLayout();
	 }

	 /**
	  * Same as the three-argument constructor, except that the search/sort criteria in ssXNode are
	  * forwarded to getPTTypeSpecs.
	  */
	 public
		PTTypePane(ConfigModel dataModel, Node prc, Node node, XNode ssXNode)
	 {
		 super(new BorderLayout());

		 trace.println("PTTypePane::PTTypePane",10);

		 configModel=dataModel;
		 prcNode=prc;
		 ptNode = node;

		 initModels(ptNode, "PRODUCTTYPE", ssXNode);
		 initLayout();

	 }



   /**
    * Root-class form: specs are fetched for prc and the model is tagged "PRODUCTROOTCLASS"; ptNode
    * stays null.
    */
   public
	  PTTypePane(ConfigModel dataModel, Node prc)
	 {
	  //layout manager for the whole thing is BorderLayout
	  super(new BorderLayout());

	  trace.println("PTTypePane::PTTypePane",10);

	  configModel=dataModel;
	  prcNode=prc;

	  initModels(prcNode,"PRODUCTROOTCLASS");
	  initLayout();
	 }

	 /**
	  * Root-class form that also forwards the search/sort criteria in ssXNode.
	  */
	 public
		PTTypePane(ConfigModel dataModel, Node prc, XNode ssXNode)
	 {
		 super(new BorderLayout());

		 trace.println("PTTypePane::PTTypePane",10);

		 configModel=dataModel;
		 prcNode=prc;

		 initModels(prcNode, "PRODUCTROOTCLASS", ssXNode);
		 initLayout();
	 }

	 /** Creates TableModel Object
	  * Loads the table (using loadPTTable function) with spec information
	  */
   public void initModels(Node node,String nodeType)
	 {
	  trace.println("PTTypePane::initModels");
	  //call to config service to get PTSpecs
	  specList=loadPTTable(node);
	  // nodeType is handed to PTTableModel unchanged; this class does not inspect it.
	  tableModel = new PTTableModel(specList,nodeType);
    }

	public void initModels(Node node, String nodeType, XNode ssXNode) {
		trace.println("PTTypePane::initModels");
		//call to config service to get PTSpecs
		specList = loadPTTable(node, ssXNode);
		System.out.println("ZED - PTTypePane.java:initModels - after loadPTTable");
		tableModel = new PTTableModel(specList, nodeType);

	}




   /** Creates the TypeTable
	*/
   public void initLayout()
	 {
	  trace.println("PTTypePane::initLayout");

	  typeTable = new JTable(tableModel);
	  // The table is not added by itself: it is wrapped in a FrozenColumnHeader (given 2 as its
	  // second argument), and that wrapper fills the centre of the BorderLayout.
	  add(new FrozenColumnHeader(typeTable, 2), BorderLayout.CENTER);
	 }

   /** returns this panel
	*/
   public JComponent getGUI()
	 {
	  trace.println("PTTypePane::getGUI");
	  return(this);
	 }

   public TableModel getTableModel()
	 {
	  trace.println("PTTypePane::GetTableModel");
	  return(tableModel);
	 }

   /** This function calls getPTTypeSpecs config service
	*/
   public XNode [] loadPTTable(Node Pt)
	 {
	  trace.println("PTTypePane::loadPTTable");
	  // The node is dumped only while tracing is active, so normal runs go straight to the config
	  // service call.
	  if (trace.getActive())
		{
		 trace.println("");
		 trace.println("------The input to getPTTypeSpecs call-----");
		 VpmUtilities.dumpNode(Pt);
		}
	  // The result is stored in specList and returned; the same array is dumped below when tracing
	  // is active.
	  specList = configModel.getPTTypeSpecs(Pt);
	  if (trace.getActive())
		{
		 trace.println("");
		 trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
		 for (int i = 0; i < specList.length; i++)
		   {
			VpmUtilities.dumpXNode(specList[i]);
		   }
                 trace.println("------------------------------------------");
		 trace.println("");
		}
	  return specList;
	 }

	//This version of loadPTTable passes the search/sort criteria on to getPTTypeSpecs
	public XNode[] loadPTTable(Node Pt, XNode ssXNode) {
		trace.println("PTTypePane::loadPTTable with XNode[] from search/sort panel");
		System.out.println("ZED - PTTypePane.java:loadPTTable with ssXNode - start");

		if (trace.getActive()) {
			trace.println("");
			trace.println("------The input to getPTTypeSpecs call-----");
			VpmUtilities.dumpNode(Pt);
		}

		// Differs from the one-argument version only in passing ssXNode as the second argument to
		// getPTTypeSpecs.
		specList = configModel.getPTTypeSpecs(Pt, ssXNode);

		System.out.println("ZED - PTTypePane.java:loadPTTable - after configModel.getPTTypeSpecs");

		if (trace.getActive()) {
			trace.println("");
			trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
			for (int i = 0; i < specList.length; i++) {
				VpmUtilities.dumpXNode(specList[i]);
			}
		trace.println("------------------------------------------");
		trace.println("");
		}
		return specList;
	}

   /**
	* getTypeSpecList takes the selections from the table model and marks every
	* nested spec as type-defined.
	*/
   public XNode [] getTypeSpecList()
	 {
	  trace.println("PTTypePane::getTypeSpecList");
	  boolean flag=false;

	  // The nested nodes of these XNodes are changed in place, and this same array is returned.
	  XNode [] specSelList = tableModel.getSpecSelList();
	  //examine the nested nodes of every selection
	  for (int i=0; i< specSelList.length; i++)
                 {
                  if (specSelList[i].Nodes.length>0)
                         {
                          //iterate through the nested nodes and set the 'true'
                          //flag on every child spec
                          for (int j=0; j<specSelList[i].Nodes.length; j++)
                                 {
                                  // Only nested nodes of Type "ENOVIA_SPECIFICATION" get the flag,
                                  // and other types are left alone; a selection whose Nodes are
                                  // [category, spec, spec] ends with TypeDefined="true" on its two
                                  // specs. This is the attribute PTTypeTreePane.buildTree checks.
                                  if (specSelList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION"))
                                         {
                                          flag=true;
                                
                                         AppliUtilities.setStringValue(specSelList[i].Nodes[j], "TypeDefined", "true");
}
                                 }
                         }
                 }

	  return specSelList;
	 }

	/**
	 * Delegates wholly to tableModel.validateSelections and returns whatever String that model
	 * produces.
	 */
	public String validateSelections() {
		XNode xNode = null;

		return tableModel.validateSelections();

	}

   /**
    * Never throws a veto: when the source is a JTree it reads the selected paths and returns, and
    * otherwise it just returns.
    */
   public void vetoableChange(PropertyChangeEvent evt)
		throws
		PropertyVetoException
	 {
	  trace.println("PTTypePane::vetoableChange");
	  String propertyName = evt.getPropertyName();
	  JTree focusTree;
	  if (evt.getSource() instanceof JTree)
		{
		 focusTree = (JTree) evt.getSource();
		 TreePath[] paths = focusTree.getSelectionPaths();
		 return;
		}
	 }

  }
