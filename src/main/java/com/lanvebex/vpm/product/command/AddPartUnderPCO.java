/*
 * Runs an insert under a product component. start validates the component's node with a
 * CommandManager and, if it passes, opens a dialog holding an InsertInstancePanel that this
 * command listens to. A "getResult" event from the panel adds the returned node under the
 * component in myModel and refreshes the view, and "closeUEDialog" ends the command. The component
 * comes from the product component model's last selection, read lazily, so initialize must run
 * first. stop and suspend tear the dialog down through cleanup, and resume rebuilds it through
 * start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.SearchInsertPanel;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.InsertPanelCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Inserts a part instance under the selected product component.
 */
public class AddPartUnderPCO extends DefaultCommand implements PropertyChangeListener{
	 
	private ProductComponentModel myModelPCO;

    /**
     * Filled once, on first need, and never reset, so later calls keep the same component even if
     * the selection changes.
     */
    private VpmCorbaNode currentPCO;
    

	/**
	 * start asks it to validate the component's node, and shows its error text when it refuses.
	 */
	protected CommandManager myManager = null;
	protected VpmApplicationCATlet myAppliCATlet = null;
	protected CATletDialog myDialog;
	private InsertInstancePanel myInsertPanel;
	
	public AddPartUnderPCO() {
		 super();	    
		 myManager = new CommandManager("insert");
		 }
			
		public void initialize()
		{
		    // The cast fails if the master CATlet is not a VpmApplicationCATlet.
		    myModelPCO = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel();
		    super.initialize();		
		}
	
		/**
		 * Builds the XNode of the selected product component. If no component is
		 * set yet, the last selection of the product component model is used.
		 *		
		 * @return XNode The node of the product component, as a non-expanded root
		 */
		public XNode getXNode()
		{
			Object xnlast = null;
			if (currentPCO == null)
				currentPCO=myModelPCO.getLastSelection();
			
			// If the model had no last selection, currentPCO is still null here and this throws a
			// NullPointerException.
			XNode xn = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(currentPCO.getNode().UUID,currentPCO.getNode().Type);
			// The last entry of Nodes is taken as the component itself and made a level-0,
			// non-expanded root; an empty Nodes array would throw here.
			xn.Nodes[xn.Nodes.length-1].Level=0;
			xn.Nodes[xn.Nodes.length-1].ExpandedStatus = expandedType.NOTEXPANDED;
			
			return xn;
		}
	    
		public String getTitle()
		{		
		    if (currentPCO == null)
			 	currentPCO=myModelPCO.getLastSelection();
		    
			String titre = VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
			// For a resource text "Insert" and a component printing as "PC1", the title is "Insert
			// : PC1".
			titre = new StringBuffer().append(titre).append(" : ").append(currentPCO.toString()).toString();
	
			return titre;
		}

		public void start()
		{
		    
			if (! myManager.isValidCommand(getXNode()))
		    {
		    	CATJOptionPane.showMessageDialog((Component) this.getMasterCATlet(),
		    			        	            myManager.getError(),
		        		                        getTitle(),
		            	                        JOptionPane.ERROR_MESSAGE);
		    	// Ends the command before any panel or dialog is built.
		    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    	return;
		    }
		    
		    CommonSupport.showWaitingCursor();
		    		
			myAppliCATlet = (com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)getMasterCATlet();

			myInsertPanel = new InsertInstancePanel(this,
												    myAppliCATlet.getMarkerServer(),
												    myAppliCATlet.getClientID(),
												    myAppliCATlet.getServerHost());
				
			
				// Maps each of three object type names to the instance type to create for it; this
				// is the only non-null argument passed to setInsertMode.
				VpmHashTable tabs = new VpmHashTable(3);

			tabs.put("ENOVIA_VPMPartVersion", "VPMBOPartInstance");		
			tabs.put("ENOVIA_VPMProductRootClass", "VPMBOProductInstance");
				tabs.put("ENOVIA_VPMProductSpecification", "VPMBOProductInstance");
				
				myInsertPanel.setInsertMode(null, tabs, null, null);
				
			myInsertPanel.addPropertyChangeListener(this);

			myDialog = new CATletDialog(CommonSupport.getMainFrame(), getTitle());		

			myDialog.getContentPane().add(myInsertPanel);
			myDialog.linkToComponent((java.awt.Component) getMasterCATlet());
			myDialog.setSize(500, 700);

			myDialog.setVisible(true);
	    	CommonSupport.hideWaitingCursor();
		}   
		
		public void stop()
		{
			cleanup();
		}
		
		public void cleanup()
		{
			if(myInsertPanel!=null)
				myInsertPanel.removePropertyChangeListener(this);
			
			if(myDialog!=null){
				myDialog.unlinkToComponent((java.awt.Component) getMasterCATlet());
				myDialog.dispose();
			}
		}
		
		public void suspend()
		{
			stop();
		}
		public void resume()
		{		
			start();				
		}
		
			/**
			 * Listens to PropertyChange events fired by the insert panel 
			 */
			public void propertyChange(PropertyChangeEvent evt) 
			{
			    // A null property name would throw here; property names other than the two handled
			    // are ignored.
			    if (evt.getPropertyName().equals("getResult"))
			    {
			        XNode xn=(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)evt.getNewValue();
			        
			        XNode[] node = new XNode[1];
			        // The component's node is looked up again as the parent, and the added node is
			        // wrapped in a one-element array for updateViewSeq.
			        node[0] = myModel.addItemInstance(getXNode(),(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)evt.getNewValue(), false);
			        myModel.updateViewSeq(getXNode(),node);
			    }
			    else
			        if (evt.getPropertyName().equals("closeUEDialog"))
			        {
				        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			        }
			}
    
    
    /**
     * setSearchPanel creates a SearchInsertPanel from the inherited client ID and server host, and
     * getSearchPanelRep returns that panel's controller.
     */
    protected static class InsertInstancePanel extends InsertPanelCommand
    {
        private final AddPartUnderPCO owner;
        private SearchInsertPanel searchPanel;
        
		public InsertInstancePanel(AddPartUnderPCO owner,String markerserver, String clientId ,String serverId)
		{
		    super(markerserver, clientId, serverId);
		    
		    this.owner = owner;
			
		    searchPanel = null;
		}
		
		
		public Component setSearchPanel()
		{
		    searchPanel = new SearchInsertPanel(_clientID, _serverHost);
			return searchPanel;
		}
		
		
		public Component getSearchPanelRep() 
		{
			// setSearchPanel must run first, or searchPanel is null and this throws a
			// NullPointerException.
			return searchPanel.getSearchController();
		}
		
		
        
    }  


}
