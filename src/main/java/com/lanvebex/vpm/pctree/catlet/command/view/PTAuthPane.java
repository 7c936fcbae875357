/*
 * Shows authorization specifications in a Swing table, either for a product type node or for a
 * product root class node. Each constructor stores the config model and nodes, then calls
 * initModels and then initLayout. initModels gets the XNode array through loadPTTable, which calls
 * ConfigModel.getPTAuthSpecs, and wraps it in a PTTableModel. initLayout builds the JTable from
 * that model, so the order matters. getAuthSpecList and validateSelections later read the user's
 * choices back from the same table model.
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

public class PTAuthPane extends JPanel {
    
     private Trace               trace            = Trace.getInstance("PTAuthPane");
    private PTTableModel        tableModel;
    private ConfigModel         configModel;
    /**
     * Stays null when one of the product root class constructors is used, because those load from
     * prcNode instead.
     */
    private Node                ptNode;
    private JTable              authTable;
    private Node prcNode;
    /**
     * Holds the last array returned by getPTAuthSpecs; loadPTTable assigns it and initModels
     * assigns the same result again.
     */
    private XNode[]  specList         = null;
    
    
    /**
     * Product type view: rows are loaded for node and the table model is built with "PRODUCTTYPE";
     * prc is stored but not used for loading.
     */
    public PTAuthPane  (ConfigModel config,Node prc ,Node node) {
        
        
            super(new BorderLayout());  

            trace.println("PTAuthPane::PTAuthPane" ,10);

            this.configModel = config;
            this.prcNode = prc;
            this.ptNode = node;

  
            initModels(ptNode,"PRODUCTTYPE");
            initLayout();

    }
    
    /**
     * Same as the product type constructor, but passes ssXNode, the search/sort criteria, to
     * narrow the specifications fetched.
     */
    public PTAuthPane  (ConfigModel config,Node prc,Node node,XNode ssXNode) {
        
        
        super(new BorderLayout());
        
        trace.println("PTAuthPane::PTAuthPane" ,10);
        
        this.configModel = config;
        this.prcNode = prc;
        this.ptNode = node;
        
        
        initModels(ptNode,"PRODUCTTYPE",ssXNode);
        initLayout();
    }
    
    /**
     * Product root class view: rows come from prc and the table model is built with
     * "PRODUCTROOTCLASS".
     */
    public PTAuthPane(ConfigModel config, Node prc) {
        super(new BorderLayout());
      
        trace.println("PTAuthPane::PTAuthPane" ,10);
        
        this.configModel = config;
        this.prcNode  = prc;

        initModels(prcNode,"PRODUCTROOTCLASS");
        initLayout();
    }
    
    public PTAuthPane(ConfigModel config, Node prc, XNode ssXNode ) {
        super(new BorderLayout());
      
        trace.println("PTAuthPane::PTAuthPane" ,10);
        
        this.configModel = config;
        this.prcNode  = prc;

        initModels(prcNode,"PRODUCTROOTCLASS",ssXNode);
        initLayout();
    }


    /**
     * Replaces tableModel each time it is called; a JTable already built by initLayout keeps the
     * old model.
     */
    public void initModels(Node node, String whichTableModel) {
        
        trace.println("PTAuthPane::initModels");
        
        specList = loadPTTable(node);
        tableModel = new PTTableModel(specList, whichTableModel);
    
    
    }
    
    /**
     * Same as the two-argument form, but the fetch is filtered by ssXNode.
     */
    public void initModels(Node node, String whichTableModel, XNode ssXNode) {
        
        trace.println("PTAuthPane::initModels");
        
        specList = loadPTTable(node,ssXNode);
        System.out.println("ZED - PTAuthPane.java:initModels - after loadPTTable");
        tableModel = new PTTableModel(specList, whichTableModel);
    
    
    }
    public void initLayout() {
        trace.println("PTAuthPane::initLayout");
        
        // Relies on initModels having run first; otherwise tableModel is still null here.
        authTable = new JTable(tableModel);
        // The first two columns stay fixed while the rest scroll
        add(new FrozenColumnHeader(authTable,2), BorderLayout.CENTER);

    }
    
    
    public JComponent getGUI() {
        
        trace.println("PTAuthPane::getGUI");
        
        return this;
        
    }
    
    public TableModel getTableModel() {
        
        trace.println("PTAuthPane::getTableModel");
        
        return tableModel;
        
    }
    
    public XNode[] loadPTTable(Node node) {
        
        trace.println("PTAuthPane::loadPTTable");
        // The input node is dumped only when tracing is active, so normal runs skip the dump cost.
        if (trace.getActive()) {
            trace.println("");
            trace.println("------The input to getPTAuthSpecs call-----");
            VpmUtilities.dumpNode(node);
            
        }
        
        specList = configModel.getPTAuthSpecs(node);
        
        if (trace.getActive()) {
            
            trace.println("");
            trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
            
            // When tracing is active, every returned XNode is dumped in order.
            for (int i=0; i<specList.length; i++) {
                
                VpmUtilities.dumpXNode(specList[i]);
            }
            trace.println("------------------------------------------");
            trace.println("");
        }
        return specList;
    }
    
    /**
     * Same flow as loadPTTable(Node), but calls the two-argument getPTAuthSpecs so the search/sort
     * node shapes the result.
     */
    public XNode[] loadPTTable(Node node, XNode ssXNode) {
        
        trace.println("PTAuthPane::loadPTTable with XNode[] from search/sort panel");
System.out.println("ZED - PTAuthPane.java:loadPTTable with ssXNode - start");        
        if (trace.getActive()) {
            trace.println("");
            trace.println("------The input to getPTAuthSpecs call-----");
            VpmUtilities.dumpNode(node);
            
        }
         
        specList = configModel.getPTAuthSpecs(node, ssXNode);
System.out.println("ZED - PTAuthPane.java:loadPTTable - after configModel.getPTAuthSpecs");         
        if (trace.getActive()) {
            
            trace.println("");
            trace.println("----------- loadPTTable output after getPTAuthSpecs call ------------");
            
            for (int i=0; i<specList.length; i++) {
                
                VpmUtilities.dumpXNode(specList[i]);
            }
            trace.println("------------------------------------------");
            trace.println("");
        }
        return specList;
    }
    
    
         /**
          * Takes the selected rows from the table model and sets PTAuthorized on every child node
          * of type ENOVIA_SPECIFICATION. Rows with no child nodes are passed over. The same array
          * that came from the table model is returned.
          */
         public XNode[] getAuthSpecList() {
       
         trace.println("PTAuthPane::getAuthSpecList");
         XNode[] specSelList = tableModel.getSpecSelList();
            
            for (int i=0;i < specSelList.length;i++) {
                
                if (specSelList[i].Nodes.length > 0) {
                    
                    for (int inode=0;inode < specSelList[i].Nodes.length;inode++) {
                        
                        if (specSelList[i].Nodes[inode].Type.equals("ENOVIA_SPECIFICATION")) {
                            
                            boolean authorized = true;
                            // Concatenating the boolean gives the string "true", so each matching
                            // node always gets PTAuthorized = "true".
                            AppliUtilities.setStringValue(specSelList[i].Nodes[inode],"PTAuthorized",""+authorized+"");
                        
                        }
                    }
                } 
            } 
           return specSelList;
        }
         
    /**
     * Delegates to the table model and returns whatever string it produces.
     */
    public  String validateSelections() {
        
        
        trace.println("PTAuthPane::validate Selections");
        
        Object[] selSpecList = null;
         
        return tableModel.validateSelections();
            

        }
    
    /**
     * Only traces and reads the event's property name and, for a JTree source, its selection
     * paths; the results are discarded and no PropertyVetoException is thrown, so no change is
     * ever vetoed.
     */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        
        trace.println("PTAuthPane::vetoableChange");    
        evt.getPropertyName();
        if (evt.getSource() instanceof JTree ) {
            ((JTree) evt.getSource()).getSelectionPaths();
        }
    }
}
