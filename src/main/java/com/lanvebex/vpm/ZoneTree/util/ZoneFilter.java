/*
 * Builds and drives the Swing panel for a zone filter. getFilterRep finds the product root either
 * in the current config context or in a saved GenericContainer, loads the zone list through
 * ZoneModel and builds the view once; later calls only refresh the tree and its selection. The
 * check box, the VTree selection and the inherited flags filter_activated and filter_reset
 * together hold the filter state, and setFilter, activateFilter and applyReset send it to the
 * filter model. getGenericContainer saves the root, the selection kind and the selected zone UUIDs
 * and types, which displayCurrentFilter and ZoneFilterExtended read back. buildZoneView must run
 * before any code that touches treeView, actifCheck or warningMessage.
 */
package com.lanvebex.vpm.ZoneTree.util;

import com.lanvebex.vpm.ZoneTree.model.ZoneModel;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.tree.TreePath;

/**
 *<br>
 *This class is the Zone filter view representation.
 */

public class ZoneFilter extends filterTreeNode {
	
	// Attributes
	private ZoneModel        zoneModel            = null;
	/**
	 * Created by buildZoneView and null until the view is first built; getGenericContainer checks
	 * this before saving a selection.
	 */
	private VTree            treeView             = null;
	/**
	 * Built once by getFilterRep; many methods test it for null to choose between updating widgets
	 * and only setting flags.
	 */
	private JPanel           view                 = null ;
	/**
	 * South label of the view, where errors from displayCurrentFilter and the no-zone message
	 * appear.
	 */
	private JLabel           warningMessage       = null;
	/**
	 * Cached panel for the missing-product case; the "Filter Not Defined" case replaces it with a
	 * new panel on each call.
	 */
	private JPanel           warningPanel         = null;
	
	private JCheckBox        actifCheck           ; // done in buildZoneView
		
	/**
	 * Product root used for zone lookups when no container is present; it is set from the context
	 * only while it is still null.
	 */
	private VpmXNodeInterface PRC                  = null;
	private VpmXNodeInterface selectedCO           = null;
	/**
	 * Configurable object name passed to ZoneModel.getZoneTree; it is computed only when the view
	 * is first built and stays empty when no configurable object node was selected.
	 */
	private String            currentCOName        = "";

	
	/**
	 * Looked up in the resource bundle at construction and used as the default name, which
	 * toString returns.
	 */
	protected final String   TITLE                = VpmLanguage.VPMProductEditorRB.getString("filterwindowname.WindTitle");
	
  // Constructors
	public ZoneFilter() {
		super();
        // isFilterDefined passes this type string to the filter model as a key.
        setFilterType("ZoneFilter");
        setDefaultName(TITLE);
	}
	
	/**
	 * To String
	 */
	 public String toString () {
		return defaultName ; 
		}
	
	/**
	 * return the zone filter view representation
	 */
	 public Component getFilterRep() {
		// With no container the product comes from the live context, and a missing product ends
		// the call here with a warning panel instead of the view.
		if( myGenericContainer == null ) {
		  if (PRC == null) PRC = myCurrentConfigContext.getCurrentProduct();
		  if (PRC!= null) selectedCO = myCurrentConfigContext.getConfigurableObject();
		  if (PRC== null) {
			  if (warningPanel == null) {
				  warningPanel = new JPanel();
				  warningPanel.add (new JLabel("Select on DMU Node a Product Root Class and a Configurable object"));
			  }
			  return warningPanel;
		  }
		}
		else if (myCurrentConfigContext != null) {
			// getGenericContainer writes kindSelection only when treeView exists, so a container
			// without it holds no selection that could be shown.
			if ( (Integer)myGenericContainer.getInTheList("kindSelection") == null) {
				warningPanel = new JPanel();
				warningPanel.add(new JLabel("Filter Not Defined"));
				return warningPanel;
			} 
			byte[]  rootId1   = (byte[]) myGenericContainer.getInTheList("rootID");
			String  rootType1 = (String)myGenericContainer.getInTheList("rootType");
			// Rebuilds the saved root from the UUID and type that getGenericContainer stored and
			// makes it the context's current product, which the container branch of
			// displayCurrentFilter then reads.
			myCurrentConfigContext.setCurrentProduct(new DefaultVpmXNode(getFilterModel().getXNode(rootId1, rootType1)));
		}
		 
		getFilterModel();
			
		 
	    /* Create Data Model  if needed*/
	    if (zoneModel == null) {
	    	// Created once and kept for later calls, bound to the client ID and server host read
	    	// at that moment.
	    	zoneModel = new ZoneModel( myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost());
	    }

      
      /* Build View if needed*/
      if (view == null) {
    	 currentCOName = "";
    	 if ((selectedCO != null) && (selectedCO.getNode() != null))
    	    currentCOName = selectedCO.getNode().Name;
    	  
      	 // The view has to exist before display or reset, because both write into treeView,
      	 // actifCheck and warningMessage.
      	 view = buildZoneView();
   		 
   	 try {
         // A reset requested while no view existed (filter_reset true) is carried out now instead
         // of showing the stored filter; resetFilterView then clears the flag.
         if (filter_reset== false)
         	displayCurrentFilter(); 
         else resetFilterView();
   		 // The box ends up ticked only if a zone is selected and the filter was already active, so
   		 // an active flag with no selection is turned off.
   		 filterActived( isFilterDefined()&& filter_activated);
         }
         catch (Exception exc) {
         	// Errors from the zone lookup are shown inside the view rather than thrown, and the
         	// view is still returned.
         	warningMessage.setText(exc.getMessage());
         }
   	 // Registered only on the first build, so repeated calls add no extra listeners.
   	 treeView.resetSelectionButton.addActionListener(new resetFilterAction(this));
      }	else {
      	if (myGenericContainer == null){
      	    	// Unlike displayCurrentFilter, a null or one-node list here leaves the previous
      	    	// tree and message as they were.
      	    	Node[] zoneList = zoneModel.getZoneTree(PRC.getNode(), currentCOName);
      		 // A single node means no zone
       		if ((zoneList != null) && (zoneList.length != 1)) {
       		   treeView.setZoneTree((Zone.createZoneTree (zoneList, PRC.getNode().Name)));
       		   treeView.setSelectedItems( filterModel.getCurrentZoneFilter(PRC.getXNode()) );
       		}
      	}
      	else {
       try {
      		displayCurrentFilter();
      	  }
      	 catch (Exception exc) {
           	warningMessage.setText(exc.getMessage());
      	 }
      	}
      }
      return view;
		  
	}
	  	  
  /**
   * Method: buildZoneView
   * Params: None
   * Builds the zone tree part of the window.
	 */
	protected JPanel buildZoneView() {
 
		// A vertical box holding the activation check box row, a separator and the tree fills the
		// center, and the warning label sits at the bottom.
		JPanel zoneView = new JPanel();
		// Init the main container
		zoneView.setLayout(new BorderLayout());
		// Build tree Part
		Box treeBox;
		Box selectionBox = new Box(BoxLayout.X_AXIS);
		JSeparator separator;
		
		treeBox = new Box(BoxLayout.Y_AXIS);
		actifCheck = new JCheckBox("Filter activated");
		// The listener may untick the box again when no zone is selected; see
		// activateFilterAction.
		actifCheck.addActionListener(new activateFilterAction(this));
		selectionBox.add(actifCheck);
		selectionBox.add(Box.createHorizontalGlue());
		treeView = new VTree();
		treeBox.add(selectionBox);
		separator = new JSeparator();
		treeBox.add(separator);
		treeBox.add(treeView);
		
		// Add the check mode box to the main view
		zoneView.add(treeBox, BorderLayout.CENTER);
		// Add Warning Message
		warningMessage = new JLabel("");
		zoneView.add(warningMessage, BorderLayout.SOUTH);
		// Return the view
		return zoneView;
	}

    /**
     * Sets only the local flag and the check box; the model is updated separately through
     * activateFilter.
     */
    public void filterActived(boolean B) {
    	// actifCheck exists only once the view is built, which is why this is guarded.
    	if (view != null) actifCheck.setSelected(B);
    	filter_activated= B;
    } // end of filterActived

/**
 * With a view, the live tree selection decides. Without one, the filter model answers unless a
 * reset is pending; for example, filter_reset true gives false without asking the model.
 */
public boolean isFilterDefined() {
	boolean res =false;
 	if (view != null) {
  	       int nbselect= treeView.getdataTree().getSelectionCount();
  	       res = nbselect != 0;
   }
     else {
    	 res = (filter_reset== false) && getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(), getFilterType());
     }
	return res;
} 

   /**
    * Method: resetFilterView
    * Params: None
    * this method resets the filter selection, or marks the filter as reset when no view exists
    */
    public void resetFilterView() {
    	 if (view != null) {
    	   filter_reset= false;
      treeView.resetSelection();
      	   filter_activated = false;
      	   actifCheck.setSelected(false);
         }
    	 else {
    		 // Deferred: getFilterRep sees this flag when it builds the view and calls back here
    		 // to do the reset.
    		 filter_reset= true;
    	 }
   } // end of resetFilterView

	 
	    /**
	     * Method: activateFilter
	     * Params: value (boolean)
	     * this method activate/deactivate the filter       
	     */
	      public void activateFilter(boolean value) {
	    	  	// Does nothing when the context has no current product; applyReset follows the
	    	  	// same rule.
	    	  	if (myCurrentConfigContext.getCurrentProduct() != null)
	            	 getFilterModel().activateZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode(),
	            	                                     value);
	      } // end of activateFilter

	     /**
	      * Method: applyReset
	      * Params: none
	      * Applies the reset of current filter
	      */
	       public void applyReset() { 	   
	             if (myCurrentConfigContext.getCurrentProduct() != null)
            	      getFilterModel().resetZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
	       } // end of applyReset
	       
	      /**
	          * Method: setFilter
	          * Params: none
	          * set this filter
	          */
		  public void setFilter( ) {
		   // Without a view there is no selection to save, so nothing is sent.
		   if (view != null) {
		   	// The old zone filter is cleared first so the model holds only the current selection;
		   	// an empty selection sends an empty array.
		   	applyReset();  // clean old filter
		    // getSelectionPaths returns null when nothing is selected, which is taken as an
		    // empty selection.
		    TreePath[] selectionPaths = this.treeView.getdataTree().getSelectionPaths();
		    if (selectionPaths == null) selectionPaths = new TreePath[0];
		    Node[] listNode= new Node[selectionPaths.length]; 
		    for (int i = 0; i < selectionPaths.length; i++) {
		    	    // Each selected tree node is cast to VpmCorbaNode, and its Node is what the
		    	    // model receives.
		    	    VpmCorbaNode aSelect = (VpmCorbaNode) selectionPaths[i].getLastPathComponent();
		    	    listNode[i]= aSelect.getNode();
		    	  }
		    
		    // set filter
		    filterModel.setZoneFilter((PRC != null ? PRC : myCurrentConfigContext.getCurrentProduct()).getXNode(), 
		    		                            listNode,
		    		                            treeView.getkindOfSelection() ); 
		   } // end test on view
		  } 
		  
		    /**
		     * Method: displayCurrentFilter
		     * Params: None
		     * Shows the zone tree and the current selection, taken from the container when there is one
		     */
		  public void displayCurrentFilter() throws Exception {
			  if (myGenericContainer == null) {
				  Node[] zoneList = zoneModel.getZoneTree(PRC.getNode(), currentCOName);
	       		// Case: no zone
	       		if ((zoneList == null) || (zoneList.length == 1)) {
	       			// Clearing the tree in the no-zone case keeps a tree from an earlier product
	       			// from staying on screen.
	       			treeView.setZoneTree(null);	
	                warningMessage.setText(VpmLanguage.VPMProductEditorRB.getString("infonozone.WarnMessage"));				                
	       		}
	       		else {
	       		   treeView.setZoneTree((Zone.createZoneTree(zoneList, PRC.getNode().Name)));
	       		   treeView.setSelectedItems( filterModel.getCurrentZoneFilter(PRC.getXNode()) );
	       		}
			  }
			  // Filter definition comes from container
			  else {
				// This local PRC hides the field and is the container root that getFilterRep made
				// current; zones are looked up with an empty configurable object name.
				VpmXNodeInterface PRC = myCurrentConfigContext.getCurrentProduct();
			    Node[] zoneList = zoneModel.getZoneTree(PRC.getNode(), "");
			    
			    Integer myKindSelection = (Integer) myGenericContainer.getInTheList("kindSelection");				            
			    treeView.setkindOfSelection(myKindSelection.intValue());
			    
			    // ZonesUUID holds byte[] UUIDs in selection order, as getGenericContainer writes
			    // them.
			    Vector vectorID = (Vector) myGenericContainer.getInTheList("ZonesUUID");
			    int    nbZones  = vectorID.size();
			    
			    VpmCorbaNode corbaNode = Zone.createZoneTree( zoneList, PRC.getNode().Name);
			    treeView.setZoneTree(corbaNode);
			    
			    VpmJTree  tree = treeView.getdataTree();
			    // Only direct children of the root are compared, so a saved UUID can match only a
			    // first-level zone. With 3 saved UUIDs and 5 children, each UUID is checked
			    // against up to 5 children, and its scan stops at the first match.
			    int nbOfZones= tree.getObjectSize(corbaNode);
			    TreePath[] paths = new TreePath[nbZones];
 
			    int jj= 0; 
			    for (int i=0 ; i < nbZones ; i++) {
			    	for (int j=0; j < nbOfZones; j++) {
			    		Zone zone = (Zone) tree.getObjectChildAt(corbaNode, j);
			    		// Arrays.equals compares the UUID bytes by content, while == would compare
			    		// only the array references.
			    		byte[] zoneUUID = (byte[]) vectorID.elementAt(i);
			    		if (Arrays.equals(zone.getNode().UUID, zoneUUID) ) {
			    			  // The zone's path is the root followed by child j, whatever rows
			    			  // are expanded.
			    			  paths[jj++]=new TreePath(corbaNode).pathByAddingChild(zone);
			    			  break;
			    		  }
			    		  
			    	}
			    }
			    // Skipped when nothing was saved, which leaves the tree with no selection.
			    if (paths.length > 0)
			        tree.setSelectionPaths(paths);
			  }
		  }
		  
		    /**
		     * Method: getGenericContainer
		     * Params: None
		     * returns the container describing this filter
		     */
		  public GenericContainer getGenericContainer() {
			  // A new container is built on every call from the current state of the view and
			  // context.
			  GenericContainer  genericContainer = new GenericContainer();

			  // ViewRep and Extended name the classes built from this container: this view, and
			  // ZoneFilterExtended, which reads ZonesUUID, ZonesTYPE and kindSelection.
			  genericContainer.setInTheList("ViewRep", new String("com.lanvebex.vpm.ZoneTree.util.ZoneFilter"));
			  genericContainer.setInTheList("Extended", new String("com.lanvebex.vpm.ZoneTree.util.ZoneFilterExtended"));
			  
			  if (myCurrentConfigContext.getCurrentProduct() != null) {
			      XNode rootXNode = myCurrentConfigContext.getCurrentProduct().getXNode();
			      // The root is saved as the UUID of the last node in the XNode's Nodes path plus
			      // the XNode type, and getFilterRep turns this pair back into an XNode.
			      genericContainer.setInTheList("rootID", rootXNode.Nodes[rootXNode.Nodes.length-1].UUID  );
			      genericContainer.setInTheList("rootType", rootXNode.Type);
			   }
			  
			  // Without a view no kindSelection is written, so getFilterRep later reports the
			  // filter as not defined.
			  if (treeView != null) {
			   genericContainer.setInTheList("kindSelection", new Integer(treeView.getkindOfSelection()));
			   TreePath[] selectionPaths = this.treeView.getdataTree().getSelectionPaths();
			   if (selectionPaths == null) selectionPaths = new TreePath[0];
			  
			    // The two vectors are parallel: element i of each comes from the same selected
			    // node.
			    Vector zonesUUID=new Vector(selectionPaths.length);
			    Vector zonesTYPE=new Vector(selectionPaths.length);
			    for (int i = 0; i < selectionPaths.length; i++) {
			    	    VpmCorbaNode aSelect = (VpmCorbaNode) selectionPaths[i].getLastPathComponent();
			    	    Node aNode = aSelect.getNode();
			    	    zonesUUID.addElement(aNode.UUID);
			    	    zonesTYPE.addElement(aNode.Type);
			    	  }
			   genericContainer.setInTheList("ZonesUUID", zonesUUID); 
			   genericContainer.setInTheList("ZonesTYPE", zonesTYPE); 
			  }
			  return genericContainer;
		  }
		// End of getGenericContainer() method	  
		  
	  /**
	   * Listener. To check when activate Filter Check Box change    
	   */
		    static class activateFilterAction extends AbstractAction {
		        private final ZoneFilter zoneFilter;

		        activateFilterAction(ZoneFilter datasourceFilter) {
		            this.zoneFilter = datasourceFilter;
		        }

		        public void actionPerformed(ActionEvent e) {
		            // Ticking the box while no zone is selected sets it back at once; an empty
		            // tree selection gives filterActived(false).
		            zoneFilter.filterActived( zoneFilter.actifCheck.isSelected() && zoneFilter.isFilterDefined() );
		       	 }
		        
		       
		    }	

	  /**
	   * Listener. To Reset Filter    
	   */
		    static class resetFilterAction extends AbstractAction {
		        private final ZoneFilter zoneFilter;

		        resetFilterAction(ZoneFilter datasourceFilter) {
		            this.zoneFilter = datasourceFilter;
		        }

		        /**
		         * Bound to the VTree reset button. The view exists by then, so the reset clears
		         * the selection immediately.
		         */
		        public void actionPerformed(ActionEvent e) {
		            zoneFilter.resetFilterView();
		        }
		        
		       
		    }

}
