/*
 * Lets the user pick filter settings in a panel beside the instance tree, then refetches the
 * selected subtree from the server and marks which of its old entries survive. initialize must run
 * first: it builds the filter root in masterFilters[0] and records the product root's environment
 * and configuration filter values. start shows the filter panel and hooks the OK and Cancel
 * buttons to actionPerformed. On OK, actionPerformed validates the configuration filter, applies
 * the filter and calls expandOptionsFilterResult. That method compares old and refreshed entries
 * by UUID, makes each old entry's level positive or negative through updateLevel, and puts the old
 * sequence back under the selection's father. stop, suspend and cleanup undo the view and listener
 * changes made by start and initialize.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.searchApp.object.DmuFilterMaskButtonUtil;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

public class CollapseAuto extends Command implements ActionListener, InstanceSelectedEventListener {

    private VpmApplicationCATlet myCATlet;
    private boolean isPRC = false ;
    private instanceClassView myView;
    private boolean myShowAttributPanel;
    private DMUFilterPanel myMasterPanel;
	/**
	 * Holds exactly one element, the filter root shared by start, actionPerformed and
	 * expandOptionsFilterResult.
	 */
	protected filterTreeNode[] masterFilters;
	private Trace collapseTrace, timerTrace;
    /**
     * Captured in initialize and reapplied to the product root after OK; stays null when there is
     * no filter model or product root class.
     */
    private FilterValue[] origConfigFilterValues = null;
    private FilterModel filterModel = null;
    /**
     * Product root class read in initialize; may be null, in which case the root is neither
     * restored nor reselected after OK.
     */
    private productClass PRC = null;

	public void initialize() {
        collapseTrace = Trace.getInstance("instancesExpandTrace");
        timerTrace = Trace.getInstance("TimerTrace");
        collapseTrace.println("CollapseAuto - initialize()");
        
		// Assumes the master CATlet is a VpmApplicationCATlet; any other type throws
		// ClassCastException here.
		myCATlet = (VpmApplicationCATlet) getMasterCATlet();		
        // Registered here and removed in cleanup on both of its branches.
        myCATlet.getItemInstanceModel().addInstanceSelectedListener(this);
        myView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

        masterFilters = new filterTreeNode[1]; 

       // Without a compound filter a new DMUFilterRoot is built and configured; otherwise the
       // CATlet's own compound filter object is used directly, so changes made through the panel
       // act on that shared object.
       if(myCATlet.getCompoundFilter() == null) {
        collapseTrace.println("myCATlet.getCompoundFilter() = null");
        masterFilters[0] = new DMUFilterRoot(true);
		CellTree selection[] = myCATlet.getItemInstanceModel().getCurrentSelection();

		// With a selection, the filter gets its own DefaultCurrentConfigContext filled from the
		// CATlet's context ID, product, configurable object and action; without one, the CATlet
		// itself serves as the context.
		if( selection != null ) {
	        collapseTrace.println("selection != null");

			DefaultCurrentConfigContext clink = new DefaultCurrentConfigContext( myCATlet.getClientID(), myCATlet.getServerHost());
			clink.setCurrentContextID( myCATlet.getCurrentContextID() );
			clink.setCurrentProduct( myCATlet.getCurrentProduct() );
			clink.setConfigurableObject( myCATlet.getConfigurableObject() );
			clink.setAction( myCATlet.getAction() );
			masterFilters[0].setCurrentConfigContext( clink );
			// Merges the CATlet's stored DMU filter container into the new root so that its
			// settings appear in the panel.
			if( myCATlet.getDMUFilterContainer() != null) {
				((DMUFilterRoot)masterFilters[0]).mergeGenericContainerWithFilter( myCATlet.getDMUFilterContainer());
			}
		}
		else {
			masterFilters[0].setCurrentConfigContext( myCATlet );
			if( myCATlet.getDMUFilterContainer() != null) {
				((DMUFilterRoot)masterFilters[0]).mergeGenericContainerWithFilter( myCATlet.getDMUFilterContainer());
			}
		}
       }
      else {
          collapseTrace.println("myCATlet.getCompoundFilter() != null");
      
          masterFilters[0] = myCATlet.getCompoundFilter();
      } 
       filterModel = myCATlet.getFilterModel();
       PRC = myCATlet.getCurrentProductRootClass(); 
       if((filterModel != null) && (PRC != null)) {
    	   XNode rootNode = PRC.getXNode();
	       // The last element of Nodes is used as the root node itself; its name and its UUID,
	       // converted to a string, are saved under two environment keys.
	       byte[] rootNodeUUID = rootNode.Nodes[rootNode.Nodes.length-1].UUID;
	       EnvironmentModel env = new EnvironmentModel();
    	   String clients = new String (UUIDObject.seqToString(rootNodeUUID));
    	   env.setSavedEnvironment("PersistentDMUProduct",PRC.getXNode().Nodes[PRC.getXNode().Nodes.length-1].Name);
    	   env.setSavedEnvironment("PersistentDMUProductUUID",clients);

           // Saved so actionPerformed can put the root's configuration filter back after the
           // filter has been applied.
           origConfigFilterValues = filterModel.getFilter(PRC.getXNode());
       }
    }

    public void start() {
		// When every filter button is masked, a message box is shown and the command deselects
		// itself without building the panel, so myMasterPanel stays unset; cleanup tests the same
		// condition before it touches the panel.
		if(DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter()){
			collapseTrace.println("CollapseAuto :: start -- All filter buttons are masked ");
			new DmuFilterMaskButtonUtil().showAllFilterMaskMsgbox();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));			
		}
		else {
       
    	masterFilters[0].getFilterRep();
		myMasterPanel = (DMUFilterPanel) masterFilters[0].getFilterPanel();
        myMasterPanel.setVisibleCommands(true);
        // Listeners are added on each start; suspend removes them before resume calls start again,
        // otherwise each click would reach actionPerformed twice.
        myMasterPanel.getOKButton().addActionListener(this);
        myMasterPanel.getCancelButton().addActionListener(this);
		
       // A freshly built root shows the short help text in the banner; with an existing compound
       // filter the OK button is disabled, so only Cancel can end the command from this panel
       // unless OK is enabled again.
       if(myCATlet.getCompoundFilter() == null) {
    	   String text = VpmLanguage.VPMInstanceEditorRB.getString("AutomaticCollapse.ShortHelp");
    	   ((CATJBanner) myMasterPanel.getBanner()).setText(text);
        }
       else {
    	   myMasterPanel.getOKButton().setEnabled(false);
        }
    
        // Remembered so stop can bring the attribute view back.
        myShowAttributPanel = myView.isAttributViewVisible();
        if (myShowAttributPanel)
        	myView.showOnlyTree(false);
        
        myView.setRightComponent(masterFilters[0].getFilterRep());
        // Insert mode stays on until stop turns it off.
        myView.setInsertMode(true);
		  
		  
		// Give the configuration filter the current session
   	   if ((masterFilters[0] instanceof DMUFilterRoot)) {
           // The configuration child is found by its toString text, so renaming that child would
           // stop the session from being passed to it.
           filterTreeNode[] allChildren = ((DMUFilterRoot)masterFilters[0]).children;
           if(allChildren != null) {
              for (int i = 0; i < allChildren.length; i++) {          
                if (allChildren[i].toString().equals("Configuration Filter")) {
            	     ConfigFilter configuration = (ConfigFilter)(Object)allChildren[i];
         				// tell to the configuration filter who is the public editor session so it
            	       // can find the current product and configured entities
           		     if (configuration != null) {
        		         collapseTrace.println("Defining a Configuration Filter -set the PE SEssion");
           			     configuration.setCurrentPESession(myCATlet); 
        		     }
                }//End of if 
              }//End of for
           }   		    
   	    }
   	   
		}
    }

    /**
     * Undoes the view changes made in start: insert mode off and the attribute view restored to
     * its earlier visibility.
     */
    public void stop() {
    	
        myView.setInsertMode(false);
        myView.showOnlyTree(myShowAttributPanel);

    }

    /**
     * Uses the same masked test as start, because in the masked case no panel listeners were ever
     * added.
     */
    public void cleanup() {
    	if (DmuFilterMaskButtonUtil.isAllFilterMaskedInDefineFilter()){
    			collapseTrace.println("CollapseAuto :: cleanup -- All filter buttons are masked ");
    			myCATlet.getItemInstanceModel().removeInstanceSelectedListener(this);
    		}
    	else{
				myMasterPanel.getOKButton().removeActionListener(this);
				myMasterPanel.getCancelButton().removeActionListener(this);
				myCATlet.getItemInstanceModel().removeInstanceSelectedListener(this);
    	}
    }

    /**
     * Also called when the panel may not exist, hence the null check before listeners are removed.
     */
    public void suspend() {
        stop();
        if (myMasterPanel != null) {
            myMasterPanel.getOKButton().removeActionListener(this);
            myMasterPanel.getCancelButton().removeActionListener(this);
        }
    }

    public void resume() {
        start();
    }

    /**
     * InstanceSelectedEventListener
     */
    public void InstanceSelected(InstanceSelectedEvent event) {

        // Only a default case exists, so every selection event is ignored.
        switch (event.getType()) {
        default:
             break;
        }
    }

    /**
     * ActionListener
     */
    public void actionPerformed(ActionEvent e) {

        // Any source other than the OK button, in practice Cancel, goes to the else branch.
        if (e.getSource() == myMasterPanel.getOKButton()) {
	        timerTrace.println("=>=>=>=>=>=>=>=>=>=>Start Presentattion filter command");
        	 // Milliseconds are held as double; the difference is logged at the end as the total
        	 // time.
        	 double startTime = System.currentTimeMillis();
        	collapseTrace.println("################OK button in actionPerformed()");
            // check values of the configuration filter
            filterTreeNode[] allChildren = ((DMUFilterRoot)masterFilters[0]).children;
            if(allChildren != null) {
            	collapseTrace.println("################allChildren != null");
               for (int i = 0; i < allChildren.length; i++) {          
                 if (allChildren[i].toString().equals("Configuration Filter")) {
                     ConfigFilter configuration = (ConfigFilter)(Object)allChildren[i];
                     collapseTrace.println("################About to call checkValues() on the configfilter");
                     // If the values are rejected, the method returns without firing UNSELECTED,
                     // so the panel stays open for correction.
                     if(configuration.checkValues() == false) {
                       return;
                     }
           	     }  
               }
            } 
          // nothing has been set, just fire a command event to exit
          if (((DMUFilterRoot)masterFilters[0]).children == null) {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
          }
 
          
          // Only the first selected cell is processed; with no selection the filter is neither set
          // nor expanded.
          CellTree[] selection = myCATlet.getItemInstanceModel().getCurrentSelection();
          if( selection != null ){
        	  collapseTrace.println("################selection != null");
              // setFilter runs before the expand, which reads the chosen expand option from the
              // same root.
              masterFilters[0].setFilter();
              expandOptionsFilterResult(selection[0]);              
          }
          
          // After the refresh, the stored DMU filter container is applied again through the CATlet
          // with the flag false.
          if( myCATlet.getDMUFilterContainer() != null) {                                     
              collapseTrace.println(" ==> CollapseAuto : restore l'ancien filtre");
              collapseTrace.println( myCATlet.getDMUFilterContainer().toString() );
              myCATlet.applyDMUFilterContainer( myCATlet.getDMUFilterContainer(),false);
                             
          } 

          // Restores the configuration filter values captured in initialize onto the product root.
          if (null != origConfigFilterValues && origConfigFilterValues.length > 0) {
        	  filterModel.setFilterOnPRC(PRC.getXNode(), origConfigFilterValues);
          }          
          
           if ( PRC != null ) {
        	   myView.selectObjectInView(PRC.getXNode());
           }
           double endTime = System.currentTimeMillis();
	       timerTrace.println("=>=>=>=>=>=>=>=>=>=>Total time for presentation filter = "+(endTime-startTime));
            
        } else {
        	// On Cancel, the CATlet's current CH name is set again on the product context model.
        	String oldcurchname = myCATlet.getCurrentCHName();
        	myCATlet.getProductContextModel().setCurrentCH(oldcurchname);
        }
        
        // Both the OK path and the Cancel path end the command by deselecting it.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

	private void expandOptionsFilterResult(CellTree selection) {        
        // "ALL" and "DMU" leave level 0 and non-sequential; a number such as "3" gives level 3
        // with sequential true; any other text such as "x" sends a "Wrong expand option" message
        // and keeps level 0.
        String expandOpt = ((DMUFilterRoot)masterFilters[0]).getSelectedExpandOption();
        int expandLevel=0;
        boolean expandSequential = false;

        if (expandOpt != null) {
            if (expandOpt.equals("ALL")) {
                expandLevel=0;
            }
            else  {
                try {
                    if (!expandOpt.equals("DMU")) {
                        expandLevel=Integer.parseInt(expandOpt, 10);
                        expandSequential = true;
                    }
                }
                catch(NumberFormatException nfe) {
                    CommonSupport.sendNonAckMessage(0, new String("Wrong expand option : "+nfe.getMessage()));
                }

            }
        }
        // Default value of excludes is empty XNODE list
        XNode[] excludes = new XNode[0];

        instanceClassView view = (instanceClassView) myCATlet.getSubView(instanceClassView.class);

        // Get the truncated tree which have to be replace in a compatible format according to the way we are refreshing
        XNode[] oldXnodeSeq = view.getTreeXNode(selection);
      XNode[] newXnodeSeq = null;
      try{
          int maxLevel = 1; 
    	  
        if( (oldXnodeSeq != null) && (oldXnodeSeq.length > 0)) {
     	
                	// True when the first entry's type is the generic component type named in the
                	// string.
                	boolean isIsCompliantCall = (oldXnodeSeq[0].Type.equals("ENOVIA_V508GenericComp"));
  					
                	// test the light refresh flag
                	// expand is done with a light refresh command when
                	//         light refresh is activated and the element is not a GCO
                	//         OR GCO light expand is active (condition is independant of GCO type)
                	
                	if( ( ENOVServerFlags.isLightRefreshActivated() && !isIsCompliantCall )
                			|| ENOVServerFlags.isGCOLightExpandActivated() )
                	{
                	// this call is used when the light refresh optimization is activated
                	newXnodeSeq = myCATlet.getItemInstanceModel().
                    refreshInstances( oldXnodeSeq, false, myCATlet.getProductContextModel() );                		
                	}
                	else{
                	newXnodeSeq = myCATlet.getProductContextModel().
                    refreshInstances( oldXnodeSeq, false);  
                	}
        }
                    
                    // Get a clone for old ans new XNodeSeq to keep the original order

                    XNode[] oldXNodeSeq = new XNode[oldXnodeSeq.length];
                    for( int i =0; i < oldXnodeSeq.length ; i++ )
                    {
                        oldXNodeSeq[i] = ( XNode ) oldXnodeSeq[i].clone();
                    }
                    XNode[] newXNodeSeq = new XNode[newXnodeSeq.length];
                    for( int i =0; i < newXnodeSeq.length; i++ )
                    {
                        newXNodeSeq[i] = ( XNode ) newXnodeSeq[i].clone();
                    }
                    
                    int i = 0; int j = 0;
                    int oldSize = oldXNodeSeq.length;
                    int newSize = newXNodeSeq.length;
                    
                    // Dumps the name and level of each entry's last node for both sequences, only
                    // when tracing is active.
                    if(collapseTrace.getActive()) {
                        collapseTrace.println("\n\n oldXnodeSeq : size = "+oldXnodeSeq.length);
                        for( int k = 0; k < oldXnodeSeq.length; k++ )
                        {
                            Node xnode = oldXnodeSeq[k].Nodes[oldXnodeSeq[k].Nodes.length-1];
                            collapseTrace.println("    oldXNodeSeq["+k+"] : "+xnode.Name+"   level : "+xnode.Level);
                        }
                        collapseTrace.println("\n newXnodeSeq : size = "+newXnodeSeq.length);
                        for( int k = 0; k < newXnodeSeq.length; k++ )
                        {
                            Node xnode = newXnodeSeq[k].Nodes[newXnodeSeq[k].Nodes.length-1];
                            collapseTrace.println("    newXNodeSeq["+k+"] : "+xnode.Name+"   level : "+xnode.Level);
                        }
                    }                    

                    boolean flag = false;
                    
                    // Levels are marked only when the refresh returned no more entries than the
                    // old tree; otherwise oldXnodeSeq goes back to the view with its levels
                    // unchanged.
                    if (newSize <= oldSize ) {

                    	timerTrace.println("p55+ : Start loop ["+new java.util.Date()+"]");
                    	
                    	int cpt1;
                    	// Both branches do the same comparison; the optimized one reads the trace
                    	// flag once and skips the per-pair trace calls when tracing is off.
                    	if( ENOVServerFlags.isClientPCSOptActivated() ){ 

                        	boolean trace = collapseTrace.getActive();
                        	collapseTrace.println("p55+ : Optimization is Active");
                        	
                        	// Parcours la liste du tronc initial ( oldXNodeSeq ) 
			            	for( cpt1 = 0; cpt1 < oldSize; cpt1++ ){

				                flag = false;
				                
				                // Comparer l'iteration de la liste du tronc init
				                // A tous les elements de la nouvelle liste
				                for( int cpt2 = 0; cpt2 < newSize; cpt2++ )
				                {
				                    if( trace )
				                        collapseTrace.println(" Comparaison de l'arbre cpt1 : " +cpt1+"  cpt2 : "+cpt2);
				
				                    // An old entry is kept when the UUID of its last node equals
				                    // the UUID of any refreshed entry's last node. For example,
				                    // old [A level 1, B level 2, C level 2] and new [A, C] give A
				                    // 1, B -2, C 2.
				                    if(UUIDObject.compareOctetSeq( oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1].UUID , newXNodeSeq[cpt2].Nodes[newXNodeSeq[cpt2].Nodes.length-1].UUID))
				                    {
				                    if( trace ){
				                        collapseTrace.println("  Nodes are the sames " +
				                                            "-> oldX : "+ oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1].Name );
				                        collapseTrace.println("                      -> newX : "+ newXNodeSeq[cpt2].Nodes[newXNodeSeq[cpt2].Nodes.length-1].Name );
				                    }
				                        // update the level of oldXnodeSeq
				                    updateLevel( oldXnodeSeq, oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1], 1 );
				                    flag = true;
				                    break;
				                    }
				                }
				                if( flag == false )
				                {
				                    // No refreshed entry matched, so this old entry's level is
				                    // made negative.
				                    updateLevel( oldXnodeSeq, oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1], -1 );
				                }
				          }
			            	
		
                    	}else{
	                        for( cpt1 = 0; cpt1 < oldSize; cpt1++ )
	                        {
	                            flag = false;
	                            
	                            for( int cpt2 = 0; cpt2 < newSize; cpt2++ )
	                            {
	                                collapseTrace.println(" Comparaison de l'arbre cpt1 : " +cpt1+"  cpt2 : "+cpt2);
	        
	                                if(UUIDObject.compareOctetSeq( oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1].UUID , newXNodeSeq[cpt2].Nodes[newXNodeSeq[cpt2].Nodes.length-1].UUID))
	                                {
	                                    collapseTrace.println("  Nodes are the sames " +
	                                                        "-> oldX : "+ oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1].Name );
	                                    collapseTrace.println("                      -> newX : "+ newXNodeSeq[cpt2].Nodes[newXNodeSeq[cpt2].Nodes.length-1].Name );
	
	                                    // update the level of oldXnodeSeq
	                                    updateLevel( oldXnodeSeq, oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1], 1 );
	                                    flag = true;
	                                    break;
	                                }
	                            }
	                            if( flag == false )
	                            {
	                                updateLevel( oldXnodeSeq, oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1], -1 );
	                            }
	                        }                		
                    	}
                    	timerTrace.println("p55+ : End loop ["+new java.util.Date()+"]");

					  for (; cpt1 != oldXNodeSeq.length; cpt1++){
						  updateLevel( oldXnodeSeq, oldXNodeSeq[cpt1].Nodes[oldXNodeSeq[cpt1].Nodes.length-1], -1 );
					  }
                    }
    } catch (Exception ex) {
    	// Any exception from the refresh or the merge hides the waiting cursor and prints the
    	// stack trace; the method then still resets the filter and reinstalls oldXnodeSeq.
    	CommonSupport.hideWaitingCursor();
        ex.printStackTrace();
    }
        // The filter root is reset after every refresh, even one that failed.
        masterFilters[0].applyReset();       

        if( collapseTrace.getActive() ){
	        collapseTrace.println("\n\n Final XNodeSeq :");
	        for( int i3 = 0; i3 < oldXnodeSeq.length; i3++ ){
	          Node level = oldXnodeSeq[i3].Nodes[oldXnodeSeq[i3].Nodes.length-1];
				collapseTrace.println(" XNodeSeq["+i3+"] : "+ level.Name +"   level : "+level.Level);
	        }
        }
    	 // The father is read before cutChild removes the selection; the marked old sequence is
    	 // then installed under that father.
    	 CellTree father = selection.getFather();
         view.cutChild(selection);
         view.setTreeIS(father, oldXnodeSeq);
        
    }

    // Update the level with the sign +1 or -1 regarding merge result : find or not
	void updateLevel( XNode[] XNodeSeq, Node node, int sign){
		int index = 0;
		
		// If  : find the node in XNodeSeq -> sign = +1
		// Else : don't find the node in XNodeSeq -> sign = -1
		for( int i = 0; i < XNodeSeq.length; i++ ){
			if( UUIDObject.compareOctetSeq(XNodeSeq[i].Nodes[XNodeSeq[i].Nodes.length-1].UUID , node.UUID) )
				if( XNodeSeq[i].Nodes[XNodeSeq[i].Nodes.length-1].Level>=0 ){
					index =  i;
				break;
			}
		}
		
		short value = (short) ( Math.abs(XNodeSeq[index].Nodes[XNodeSeq[index].Nodes.length-1].Level)*sign);
		XNodeSeq[index].Nodes[XNodeSeq[index].Nodes.length-1].Level = value;

	}

    /**
     * Classe pour trier une liste de XNode
     */
    class sortXNode implements SortableObjectsInterface{
        public XNode[] baseSeq;

        /**
         * Lets a generic sort routine order an XNode array: items are the UUID strings of each
         * entry's last node, and swaps reorder the given array in place. The parent argument is
         * ignored.
         */
        public sortXNode( XNode[] base ){
            baseSeq = base;
        }

        public Object getObjectChildAt( Object parent, int index ){
            return( UUIDObject.seqToString(baseSeq[index].Nodes[baseSeq[index].Nodes.length-1].UUID) );
        }

        public void swapObjects( Object parent, int index1, int index2 ){
            XNode swapper = baseSeq[index1];
            baseSeq[index1] = baseSeq[index2];
            baseSeq[index2] = swapper;
        }

        public int getObjectSize( Object parent )
        {
            return( baseSeq.length );
        }
    }

}
