package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Lets the user pick a not yet completed action linked to the current product root and make it the
 * current action.
 */
public class SelectCurrentAction extends Command implements ActionListener {
    OKCancelCommandDialog dialog;
    private SearchController qryCtrl;
    private productClass PRC;    
    private ItemInstanceModel myModel = null ;
    VpmApplicationCATlet  myCatlet = null ;
	
	/**
	 * Creates a Qry2 filter on the given structure.
	 * @param node structure node.
	 */
	public static QueryAttribFilter getFilter(Node node){
		QueryAttribFilter returnValue = new QueryAttribFilter();
		returnValue.filterName = "C_products.C_prodview.C_identifier" ;
		returnValue.vpmType = 6;
		returnValue.UUID = node.UUID ;
		returnValue.owner ="ENOVIA_AFLBaseAction" ;
		return returnValue;
	}
  
	/**
	 * Creates a Qry2 filter to find Actions not yet completed.
	 */
	public static QueryAttribFilter getFilterNotCompAction(){
		AttributeIDL  tmpAttribute = new AttributeIDL();
		String value = "C508_isCompleted" ;
		boolean bool = false ;	
		Any any = (ORB.init()).create_any() ;
		any.insert_boolean(bool) ;
		tmpAttribute.attributename = value ;
		tmpAttribute.value = any ;
		tmpAttribute.vpmtype = 3 ;
		return new QueryAttribFilter(tmpAttribute,"ENOVIA_AFLBaseAction","FALSE") ;
	}
	
    public void initialize()
    {
		// Both filters share row 1, so they are combined on the same query row.
		int rowIndex = 1;
		
		// Requires a current product root class; with none, getCO() below throws.
		PRC = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass() ;
		myCatlet = (VpmApplicationCATlet)getMasterCATlet() ;
		myModel  = myCatlet.getItemInstanceModel() ;
			
		// Creates the first filter
		QueryAttribFilter filter1 = getFilterNotCompAction() ;
		filter1.rowIndex = (short) rowIndex ;
		
		Vector filters = new Vector(2);
		filters.addElement(filter1) ;
		
		//Creates the second filter
		QueryAttribFilter filter2 = getFilter(((VpmCorbaNode)PRC.getCO()).getNode()) ;  
		filter2.rowIndex = (short) rowIndex ;
		filters.addElement(filter2) ;
			
		qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
		
		//The object type is fixed
		qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction") ;
	
		//The object Type is fixed and not visible
		qryCtrl.setQueryTypesVisible(false) ; 
		     
		//Simple Search mode is disabled   
		qryCtrl.setEnabledSearchMode(SearchController.SIMPLE,false) ;
    
		//Advanced Search mode is disabled
		qryCtrl.setEnabledSearchMode(SearchController.ADVANCED,false) ;
   
		//Query storage holding both filters
		QueryStorage storage = new QueryStorage("ENOVIA_AFLBaseAction",null,null,filters) ;
		qryCtrl.setFilter(storage) ;
 
		//Add the listener on the tree to activate the OK button
		qryCtrl.addSelectionListener(new ResultSelectionListener()) ; 
			
		//Creating the dialog
		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"));
		// Closing the dialog stops this command, so stop and cleanup run as for Cancel.
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		// OK stays disabled until ResultSelectionListener sees at least one selected result.
		dialog.OKButton.setEnabled(false);   
		dialog.cancelButton.addActionListener(this);
		 
		//Setting the Selection mode 
		qryCtrl.setSelectionMode(0) ;
	 
		//Last forces to get the filter fill automatically
		SearchFilterCATlet theFilterRep2 = 
			(SearchFilterCATlet)qryCtrl.getFilterRep() ; 
		// Hands the prepared storage and controller straight to the filter view so the search runs
		// without user input.
		theFilterRep2.actionSearch = true ; 
		theFilterRep2._curQueryStorage = storage ;
		theFilterRep2._curSearchCntrler = qryCtrl ;

		// Attach query control to the dialog
		dialog.getContentPane().add("Center",qryCtrl.getGUI());

		// Re-show a disabled dialog when the desktop window is activated
		ApplicationController.getInstance().addWindowListener(new WindowAdapter(){
			public void windowActivated(WindowEvent w)
			{
				if(dialog != null && myCatlet != null)
				{
					if(dialog.isShowing() && !dialog.isEnabled())
					{
						dialog.setSize(myCatlet.getSize());
						dialog.setLocation(myCatlet.getLocationOnScreen());
						dialog.show();
					}
				}
			}
		});
    }
    
    public void suspend()
    {
    }

    public void resume()
    {
    }

    public void start()
    {
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();

        Component parent = (Component) getMasterCATlet();
        // Covers the CATlet only if it is on screen; getLocationOnScreen would fail otherwise, so
        // an 800x400 default is used instead.
        if(parent.isShowing() && parent.isVisible())
        {
            dialog.setSize(parent.getSize());
            dialog.setLocation(parent.getLocationOnScreen());
        }
        else
        {
        	dialog.setSize(new Dimension(800,400));
        }

        dialog.show();
	}
	
	public void stop()
	{
		// Undoes the linkToComponent made in start.
		dialog.unlinkToComponent(getMasterCATlet());
	}

	public void cleanup()
	{
		dialog.OKButton.removeActionListener(this);     
		dialog.cancelButton.removeActionListener(this);
		dialog.dispose();
	}

	/**
	 * Keeps OK enabled exactly while the result selection is not empty.
	 */
	protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			if ( qryCtrl.getSelection().size() == 0 ){ 
				dialog.OKButton.setEnabled(false) ;      
			}else{
				dialog.OKButton.setEnabled(true) ;      
			}
		}
	}

	public void actionPerformed(ActionEvent evt) {
		
		VpmApplicationCATlet theCATlet = (VpmApplicationCATlet)getMasterCATlet();  
		
		//OK BUTTON CASE
		if (evt.getSource() == dialog.OKButton) {
			int returnValue = 0 ;
			Vector selectedItem = qryCtrl.getSelection() ;
			
			// With zero or several results selected nothing is associated, but the command still
			// ends below.
			if ( selectedItem.size() == 1 ){
				XNode selectedNode = (XNode)selectedItem.elementAt(0);
				// Copies the name of the first inner node onto the XNode; this assumes Nodes holds
				// at least one entry.
				selectedNode.Name = selectedNode.Nodes[0].Name;
				if(theCATlet.setCurrentAction(selectedNode))
				{ 
					CellTree lastSelection[] = myModel.getCurrentSelection() ;

					// Re-fires the current tree selection so views refresh against the new action;
					// skipped when nothing is selected.
					if ((lastSelection != null) && (lastSelection.length > 0)) {
					    XNode currentNode = lastSelection[0].getXNode();
					    XNode[] nodes = new XNode[] {currentNode};
						InstanceSelectedEvent instevt = new InstanceSelectedEvent(this,
																				  null, // source: a position array on the open path (we use the path array)
																				  nodes, // selected nodes 
																				  11, // type of selection
																				  null, // older selected nodes are not relevant
																				  lastSelection);  // open path (at least a selected item to perform action)
					    
						// Firing the Event
						myModel.fireInstanceSelectedEvent(instevt);
					}
				}
			}
		//CANCEL BUTTON CASE
		}else if(evt.getSource() == dialog.cancelButton){
			//Nothing to do
		}

		//Lets recompute the ConfigMatrix when having a Structure+Action switching from Structure to Action
		instanceClassView myInstView = (instanceClassView)theCATlet.getSubView(instanceClassView.class) ;
			
		// When the properties view is in mode 7 and its config matrix has not been built, it is
		// built now, after either button.
		if ( (myInstView != null) && 
			 (7 == myInstView.getPropertiesDatasView().intValue()) && 
			 (myInstView.isConfigMatrixCreated() == false) ){
				 System.out.println("Showing Config Matrix from SelectCurrentAction:actionPerformed()");
				 myInstView.showConfigMatrix() ;
				 myInstView.updateBannerHeight() ;
		}
		
		// Type 1 event ends the command on OK and Cancel alike.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}
}
