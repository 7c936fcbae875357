package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.objects.SpecRetrievalStrategy;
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

/**
 * This class displays the spec list modifiable table.
 *
 */
public class PTSpecsPane extends JPanel {

    private Trace trace = Trace.getInstance("PTSpecsPane");
    private PTTableModel tableModel;
    private ConfigModel configModel;
    private Node ptNode;
    private JTable authTable;
    private Node prcNode;
    private XNode[] specList = null;

    private SpecRetrievalStrategy _retrievalStrategy = null;

    public PTSpecsPane(ConfigModel cpgm, Node prcNode, Node productNode, SpecRetrievalStrategy retrievalStrategy) {
        // The retrieval strategy must be set before initModels, because loading the table calls
        // it; with a null strategy the load throws a NullPointerException.
        super(new BorderLayout());
        setSpecRetrievalStrategy(retrievalStrategy);
        trace.println("PTSpecsPane::PTSpecsPane", 10);

        // Initialize the models

        configModel = cpgm;
        this.prcNode = prcNode;
        ptNode = productNode;
        // Product-type panes build their model with the "PRODUCTTYPE" node type. The product root
        // class constructors use "PRODUCTROOTCLASS" instead.
        initModels(ptNode, "PRODUCTTYPE");

        // Initialize the layout
        
        initLayout();
    }

    public PTSpecsPane(ConfigModel cpgm, Node prcNode, SpecRetrievalStrategy retrievalStrategy ) {
        super(new BorderLayout());
        setSpecRetrievalStrategy(retrievalStrategy);
        trace.println("PTSpecsPane::PTSpecsPane", 10);

        // Initialize the models

        configModel = cpgm;
        this.prcNode = prcNode;
        initModels(this.prcNode, "PRODUCTROOTCLASS");

        // Initialize the layout
        
        initLayout();
    }

    public PTSpecsPane(ConfigModel cpgm, Node prcNode, Node productNode, XNode ssXNode, SpecRetrievalStrategy retrievalStrategy ) {
        super(new BorderLayout());
        setSpecRetrievalStrategy(retrievalStrategy);
        trace.println("PTSpecsPane::PTSpecsPane", 10);

        // Initialize the models

        configModel = cpgm;
        this.prcNode = prcNode;
        ptNode = productNode;
        initModels(ptNode, "PRODUCTTYPE", ssXNode);

        // Initialize the layout
        
        initLayout();
    }

    /**
     * Constructs a new PTSpecsPane for the product root class node.
     * @param cpgm -- the config page model obj.
     * @param prcNode -- the product root class node whose specs are shown.
     * @param ssXNode -- the node from the search/sort panel.
     * @param retrievalStrategy -- the strategy used to retrieve the specs.
     */
    public PTSpecsPane(ConfigModel cpgm, Node prcNode, XNode ssXNode, SpecRetrievalStrategy retrievalStrategy ) {
        super(new BorderLayout());
        trace.println("PTSpecsPane::PTSpecsPane", 10);
        // Here the trace line comes before the strategy is set, unlike the other constructors. The
        // order doesn't matter, since both steps happen before initModels.
        setSpecRetrievalStrategy(retrievalStrategy);

        // Initialize the models

        configModel = cpgm;
        this.prcNode = prcNode;
        initModels(this.prcNode, "PRODUCTROOTCLASS", ssXNode);

        // Initialize the layout
    
        initLayout();
    }

    public void setSpecRetrievalStrategy( SpecRetrievalStrategy retrievalStrategy ){
      _retrievalStrategy = retrievalStrategy;
    }

    /**
     * This initializes a Spec TableModel, given the VpmNode, nodeType.
     */
    private void initModels(Node product, String nodeType) {

        trace.println("PTSpecsPane::initModels");

        // Set up the table models
        specList = loadPTTable(product);
        tableModel = new PTTableModel(specList, nodeType);
    }

    /**
     * This initializes a Spec TableModel, given the VpmNode, nodeType and the search/sort node.
     */
    private void initModels(Node product, String nodeType, XNode ssXNode) {

        trace.println("PTSpecsPane::initModels");

        // Set up the table models
        specList = loadPTTable(product, ssXNode);
        System.out.println("DEV - PTSpecsPane.java:initModels - after loadPTTable");
        tableModel = new PTTableModel(specList, nodeType);
    }

    /**
     * This handles all of the setup of all of the component visuals.
     */
    private void initLayout() {
        trace.println("PTSpecsPane::initLayout");

        // The table is built on tableModel, so initModels must run first in every constructor;
        // otherwise the table gets a null model.
        authTable = new JTable(tableModel);
        // The frozen column header keeps the first 2 columns fixed while the remaining columns
        // scroll.
        FrozenColumnHeader fch = new FrozenColumnHeader(authTable, 2);
        add(fch, BorderLayout.CENTER);
    }

    /**
     * Hook to return this component to the caller.
     * @return -- the visual component
     */
    public JComponent getGUI() {
        trace.println("PTSpecsPane::getGUI");
        // The pane is its own GUI component, so callers add the returned object directly.
        return this;
    }
    
    public TableModel getTableModel() {
    	trace.println("PTSpecsPane::getTableModel");
    	return tableModel;
    }

    /**
     * This loads the auth spec table.
     */
    private XNode[] loadPTTable(Node pt) {
        trace.println("PTSpecsPane::loadPTTable");

        if (trace.getActive()) {
            trace.println("");
            trace.println("------The input to getPTAuthSpecs call-----");
            VpmUtilities.dumpNode(pt);
        }

        // The strategy's array is stored in specList and also returned, so specList always holds
        // the most recently loaded list.
        specList = _retrievalStrategy.retrieveSpecs( pt );

        if (trace.getActive()) {
            trace.println("");
            trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
            // The dump loop reads specList.length, so a null result from the strategy fails here
            // only when tracing is active. It fails later in PTTableModel otherwise.
            for (int i = 0; i < specList.length; i++) {
                VpmUtilities.dumpXNode(specList[i]);
            }
            trace.println("------------------------------------------");
            trace.println("");
        }

        return specList;
    }

    private XNode[] loadPTTable(Node pt, XNode ssXNode) {
        trace.println("PTSpecsPane::loadPTTable with XNode[] from search/sort panel");
        System.out.println("DEV - PTSpecsPane.java:loadPTTable with ssXNode - start");

        if (trace.getActive()) {
            trace.println("");
            trace.println("------The input to getPTAuthSpecs call-----");
            VpmUtilities.dumpNode(pt);
        }

        // This overload passes the search/sort node through to the strategy. Apart from the extra
        // console output, it is the same as the single-argument load.
        specList = _retrievalStrategy.retrieveSpecs( pt, ssXNode );
        System.out.println("DEV - PTSpecsPane.java:loadPTTable - after configModel.getPTAuthSpecs");

        if (trace.getActive()) {
            trace.println("");
            trace.println("----------- loadPTTable output after getPTAuthSpecs call ------------");
            for (int i = 0; i < specList.length; i++) {
                VpmUtilities.dumpXNode(specList[i]);
            }
            trace.println("------------------------------------------");
            trace.println("");
        }

        return specList;
    }

    /**
     * This returns the chosen auth spec list to the caller.
     */
     public XNode[] getChosenSpecList() {
    	trace.println("PTSpecsPane::getAuthSpecList");

    	// The chosen list comes from the table model's selection state, not from specList, so it
    	// reflects the user's edits in the table.
    	return tableModel.getSpecSelList();
    } 
     
     /**
      * Sets the given attribute value on all specification nodes directly
      * beneath the passed in XNode[].
      * @param xn
      * @param attrName
      * @param attrVal
      */
      public void setAttrOnAllSpecs(XNode[] xn, String attrName, String attrVal) {
    	// Only direct children whose Type equals "ENOVIA_SPECIFICATION" are changed; the nodes in
    	// xn and deeper descendants are left alone. A null xn, or a null Nodes array on any
    	// element, throws a NullPointerException.
    	for (int i=0; i<xn.length; i++) {
    		if (xn[i].Nodes.length > 0) {
    			for (int j=0; j<xn[i].Nodes.length; j++) {
    				if (xn[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION")) {
    					boolean isSpec = true;
    					AppliUtilities.setStringValue(xn[i].Nodes[j], attrName, attrVal);
    				}
    			}
    		}
    	}
    } 

          /**
           * This validates the table entries before processing begins.
           * @return -- error string if invalid attribute encountered
           */
     public String validateSelections() {

    	trace.println("PTSpecsPane::validate Selections");
    	String result = null;
    	// Returns null when the table model reports no invalid entry; otherwise it returns that
    	// model's error text.
    	result = tableModel.validateSelections();
		return result;
    } 

    public void vetoableChange(PropertyChangeEvent pce)
        throws PropertyVetoException {

        trace.println("PTSpecsPane::vetoableChange");
        String property = pce.getPropertyName();
        JTree sourceTree = null;
        TreePath[] paths = null;
        
        // Selection paths are read only when the event comes from a JTree. This method never
        // throws PropertyVetoException, so no change is vetoed.
        if(pce.getSource() instanceof JTree ){
        	sourceTree = (JTree)pce.getSource();
        	paths = sourceTree.getSelectionPaths();
        }
    }

}
