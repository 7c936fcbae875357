package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.AssociateActionCommand;
import com.lanvebex.vpm.product.command.LocatePartCmd;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import java.awt.FlowLayout;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class VpmApplicationCATlet extends EnovJCATlet
		implements
			DocumentEditorListener,
			ProductEditorListener,
			InstanceEventListener,
			productComponentEventListener,
			PersistentState,
			ContextualMenuListener,
			PersistentCATlet,
			VPMCurrentConfigContext,
			BOListener,
			BeanAggregateInterface,
			ComponentListener,
			VpmApplicationCATletInterface,
			IConfig,
			PortalURLHandler,
                        ENOVIReplaceObject, ENOVIPECATlet , PropertyChangeListener
                        , ENOVIPESession, custoListener, custoSource {
	private static class ExpandComboEditor extends BasicComboBoxEditor
                                           {
		private final VpmApplicationCATlet outer ;
		
        public ExpandComboEditor(VpmApplicationCATlet _outer)
        {
			super();
			outer = _outer ;
            // Narrows the expand-depth editor to 3 columns.
            editor.setColumns(3);
        }
    }

	private JComboBox myExpandCombo ;
	private int myExpandDepth = 1 ;
	private productClass PRC ;
	private String actionName;
	private String CHName;
	private String myECName;
	private String displayActionName;
	private Node PSNode;
	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

	private boolean loadedFromPS = false; 
	private String shortPSName = null;
	private XNode PSXNode;
	private boolean isSendToOperation = true;
	private XNode myAssociatedAction = null;
	
	/**
	 * Builds a new filter root: the config filter child from the applet container comes first,
	 * then every child of the filter tag container; a null tag container or one with no children
	 * adds nothing.
	 */
	private GenericContainer getCombinedGenericContainer(GenericContainer vpmAppletGC , GenericContainer filterTagGC ) {
		PredicatServices predicatServices = new PredicatServices(null);
		
		GenericContainer outGC = new GenericContainer();

		outGC.setInTheList("ViewRep", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRoot" ));
		outGC.setInTheList("Extended", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended" ));
		
		// This value is never read afterwards.
		GenericContainer outChildren[] = (GenericContainer[]) vpmAppletGC.getInTheList("Children");
		
		
		GenericContainer configChild = predicatServices.getConfigFilterGCFromGC( vpmAppletGC );
		
		
		GenericContainer filterTagChildren[] = null;
		int numFilterTagChildren = 0;
		if ( ( filterTagGC != null ) && ( filterTagGC.getInTheList("Children") != null ))
	    {	
			filterTagChildren = (GenericContainer[]) filterTagGC.getInTheList("Children"); 
			numFilterTagChildren = filterTagChildren.length;
					
		}
		
		
		Vector newChildrenV = new Vector();
		
		
		if ( configChild != null )
			newChildrenV.addElement( configChild );
		
		
		for ( int index = 0; index < numFilterTagChildren; index ++)
			newChildrenV.addElement ( filterTagChildren[index] );
		
		GenericContainer newChildren[] = new GenericContainer[ newChildrenV.size()];
		newChildrenV.copyInto(newChildren);
		outGC.setInTheList("Children",newChildren);
		
		

		return outGC;
	}

    public void isSendToOperation(boolean flag)
    {
        isSendToOperation = flag;
    }

	/**
	 * With the send-to-PE optimisation off, or no active command, the flag is always true; it is
	 * false only while a LocatePartCmd is active.
	 */
	public void checkForActiveCommand(){		
		// if the active command is "LocatePartCmd" then set isSendToOperation to false  

		boolean isSendToPEOpt = ENOVServerFlags.isSendToPEOptimActivated();
		if (isSendToPEOpt) {
			Command ActiveCommand = ApplicationController.getInstance().getActiveCATlet().getCommandSelector().getActiveCommand();
			if( null != ActiveCommand ) {
				if( ActiveCommand instanceof LocatePartCmd)	{
					isSendToOperation(false);				
				} else {
					isSendToOperation(true);		
				}
			}else{
				isSendToOperation(true);
		    }		
		}else{
			isSendToOperation(true);
		}				
  }


	private void promptForAction2(boolean flag)
	{
		// Does nothing for an unconfigured product; otherwise it asks first and only starts the
		// command when the first button (0) is chosen.
		if( PRC.isConfigured() )
        {
            Object args[] = {
                PRC.toString()
            };
            String s2 = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("askAssociate.DialogItem"), args);
            String s3 = VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle");
            
            int returnVal = CATJOvalButtonPane.showConfirmDialog(this, s2, s3, 0, 3);
           if (returnVal != 0) {
        	   return;
           }
           
			AssociateActionCommand cmd = new AssociateActionCommand(flag);
			cmd.addCommandListener(new VpmApplicationCATletClosure4(this, cmd));

			cmd.setMasterCATlet(this);
			cmd.initialize();
			cmd.start();
       	 
        }
	}

	/**
	 * After a successful change of action, re-fires the first selected instance with type 11 so
	 * that views refresh against the new action.
	 */
	public void associateAction(XNode xnode) {
        if(setCurrentAction(xnode)) {
            CellTree cellTree[] = ((ItemInstanceModel)models[3]).getCurrentSelection();
			if (cellTree != null && cellTree.length > 0) {
				XNode xnode1 = cellTree[0].getXNode();
				InstanceSelectedEvent instanceselectedevent = new InstanceSelectedEvent(this, null, new XNode[] {xnode1}, 11, null, cellTree);
				((ItemInstanceModel)models[3]).fireInstanceSelectedEvent(instanceselectedevent);
			}
		}
	}

	public void setMyAssociatedAction(XNode xnode) {
		myAssociatedAction = xnode;
	}

	private static class IdentificationPanel extends CATJPanel
																implements  ItemListener {
		
		private CATJLabel ProductId_ = null ;
		private CATJPanel AFLId_ = null ;
		private CATJLabel actionLabel_ = null;
		private CATJComboBox ModCombo_ = null;
		private CATJLabel ECNameLabel_ = null ;
		private final String   NONE = "None";
		private boolean filterDefined_ = false;
		private final VpmApplicationCATlet outer ;
		
		private class ENOBaseObject {
			public BaseObject myBO_ ;
	     
	        ENOBaseObject(BaseObject inBasObj)
	        {
	        	myBO_ = inBasObj;
	        }
	 
	        public String toString()
	        {
	        	return myBO_.name ;
	        }
	        
	        /**
	         * Equality uses the name of the wrapped object only; a non-wrapper argument throws
	         * ClassCastException instead of returning false.
	         */
	        public boolean equals(Object obj)
	        {
	        	if ( obj == null ) return false ;
	        	if ( myBO_.name.equals( ((ENOBaseObject)obj).myBO_.name ) )
	        		return true ;
	        	else
	        		return false ;
	        }
	    }

		
		IdentificationPanel( VpmApplicationCATlet _outer) {
			super();
			outer = _outer ;
			
			CATJPanel idPanel = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
			ProductId_ = new CATJLabel();
			idPanel.add(ProductId_);
			
			AFLId_ = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
			actionLabel_ = new CATJLabel();
			AFLId_.add(actionLabel_);
			
			ModCombo_ = new CATJComboBox();
			ModCombo_.setOpaque(true);
			ModCombo_.setEditable(false);
			ModCombo_.setSelectedItem(outer.getProductContextModel().getCurrentCfgModif());
			ModCombo_.addItemListener(this);
			AFLId_.add(ModCombo_);
			
			ECNameLabel_ = new CATJLabel();
			AFLId_.add(ECNameLabel_);
			
			AFLId_.setVisible(false);
			ProductId_.setVisible(false);
		}
	
		public String getCurrentModName() {
			BaseObject bobj = null ;
			// Throws when nothing is selected; the combo is filled with these wrappers only.
			return ((ENOBaseObject)ModCombo_.getSelectedItem()).toString();
		}
		
		public CATJPanel getAFLId() {
			return AFLId_;
		}
		
		public CATJLabel getProductId() {
			return ProductId_;
		}
	
		public void CleanUp() {
			ModCombo_.removeItemListener(this);
			AFLId_.removeAll();
			removeAll();
		}
		
		public void setFilter(boolean filtered) {
			// Only changes the icon when the flag actually changes, but always rebuilds the
			// tooltip.
			if(filterDefined_ != filtered){
				filterDefined_ = filtered;
				if(filterDefined_){
					ProductId_.setIcon(outer.getFilterIcon());
				}else{
					ProductId_.setIcon(null);
				}
			}
			setToolTipText();
		}
		
		public boolean getFilter() {
			return filterDefined_;
		}
		
		private void setToolTipText(){
			//construction du tooltip de l'ecran d'identité
			StringBuffer tip = new StringBuffer();
			if(filterDefined_){
				tip.append("(FILTER DEFINED) - ");
			}
			tip.append(ProductId_.getText());
			ProductId_.setToolTipText(tip.toString());

			//construction du tooltip du docker d'action et modification
			if(actionLabel_ != null){
				StringBuffer tip2 = new StringBuffer();
				tip2.append(actionLabel_.getText());
				if(outer.getProductContextModel().getCurrentCfgModif() != null) {
					tip2.append(".");
					tip2.append(outer.getProductContextModel().getCurrentCfgModif().name);
				}
				if (outer.myECName != null && outer.myECName.length() > 0) {
					tip2.append("  < EC : "+outer.myECName+" >");
				}
				AFLId_.setToolTipText(tip2.toString());
			}
		}
		
		public void updateProductId() {
			String PRCName = NONE;
			if(outer.PRC !=  null){
				PRCName = outer.PRC.toString();
			}
			StringBuffer IdLabel = new StringBuffer(PRCName);
			if(outer.PRC !=  null){
			   // The banner reads Configured whenever PRC has a CO, whatever isConfigured reports.
			   String isMustBeConfigured = outer.PRC.getCO() !=  null ? VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Configured"): VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Unconfigured");
			   String ChName = (outer.CHName != null) && (outer.CHName.length() > 0) ? outer.CHName : NONE ;
			   String decodedWorkAreaPathName = NONE;
			   if(outer.PSNode != null){
				   decodedWorkAreaPathName = (outer.shortPSName != null) ? outer.shortPSName : outer.PSNode.Name;
				   
					VPMAppCATletTrace.println("The PS_Name is ["+decodedWorkAreaPathName+"]");
				
			   }
			   
			   
			   
				
				IdLabel.append(" - "+isMustBeConfigured);
				// The PS name is shown when there is no change name or the product was loaded from
				// a PS; otherwise the change name is shown and the COPS flag is cleared.
				if( ChName.equals(NONE) || outer.loadedFromPS )
				{
					if( decodedWorkAreaPathName.equals(NONE) || !outer.loadedFromPS)
					{
						if(!decodedWorkAreaPathName.equals(NONE))
						{
							IdLabel.append(" | "+decodedWorkAreaPathName);
							if(!outer.getIsCopsLoaded())
							{
								if(null != outer.PSXNode)
								{
									// The COPS flag is only set here, for a PS node that the
									// config model reports as carry-over, and only while it is
									// still unset.
									if (outer.getConfigModel().isCarryOver(outer.PSXNode)){									
									   outer.setIsCopsLoaded(true);
									}
								}						
							}
						}
					}
					else
					{
						IdLabel.append(" | "+decodedWorkAreaPathName);
						outer.loadedFromPS = false;
					}					
				}
				else
				{
					IdLabel.append(" | "+ChName);
					if(outer.getIsCopsLoaded())
						outer.setIsCopsLoaded(false);
				}
			}
			ProductId_.setText(IdLabel.toString());
			if(filterDefined_){
				ProductId_.setIcon(outer.getFilterIcon());
			}else{
				ProductId_.setIcon(null);
			}
		}
		
		/**
		 * The product id and action panel are updated before the tooltip, which is built from
		 * their label texts.
		 */
		public void updateIdentification() {
			updateProductId();
			updateAFLId();
			setToolTipText();
			validate();
		}
		
		public void updateEC() {
			outer.myECName = outer.getItemInstanceModel().getCurrentEC() ;
			if (outer.myECName != null) {
				ECNameLabel_.setVisible(true);
				ECNameLabel_.setText(outer.myECName) ;
			} else {
				ECNameLabel_.setVisible(false);
			}
			
		}
		
		public void updateCfgMod() {
			ModCombo_.removeAllItems();
			Vector dock;

			boolean find = false;

			BaseObject currentMod = outer.getProductContextModel().getCurrentCfgModif();

			dock = outer.getModifsForAction(outer.actionName);
			// The modification array is taken from element 1 of the docked vector, so a vector
			// with fewer than two elements is treated as having no modifications.
			if (dock != null && dock.size() > 1) {
				ModCombo_.setVisible(true);
				BaseObject mods[] = (BaseObject[]) dock.elementAt(1);
				if (mods.length > 0) {
					for (int i = 0; i < mods.length; i++) {														
						ModCombo_.addItem((new ENOBaseObject(mods[i])));
						if( VPMAppCATletTrace.getActive( ) )
						{									
										if(mods[i]!=null){											
											VPMAppCATletTrace.println("%%%%%mods[i].name " + mods[i].name);
											VPMAppCATletTrace.println("%%%%%mods[i].type " + mods[i].type);
											VPMAppCATletTrace.println("%%%%%mods[i].info " + mods[i].info);	
											VPMAppCATletTrace.println("%%%%%mods[i].uuid " + mods[i].uid);
											}
							
						}

						if (currentMod != null) {
							if (currentMod.name.equals(mods[i].name)) {
								find = true; 
							}
						}
					}

					if( mods.length > 0 )
						{
						// When the current modification is missing from the list, or there is
						// none, the first one becomes current, so the combo always shows a
						// selection.
						if ( (currentMod == null) || (find == false)  ) 	
						{	
							VPMAppCATletTrace.println("##MJJ - Setting CfgMode to default [0].");


							currentMod = mods[0];
						}
					}

					// The combo matches items by modification name only, so a new wrapper with the
					// same name selects the item that is already in the list.
					ENOBaseObject bo = new  ENOBaseObject( (BaseObject) currentMod) ;
						
					
					ModCombo_.setSelectedItem(bo);
				}
			} else {
				ModCombo_.setVisible(false);
				// With no modifications the action names are cleared and the context falls back to
				// the product CO; this only happens when a modification was current.
				AFLId_.setVisible(false);
				if (currentMod != null) {
					VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
					currentMod = null;
					outer.actionName = null;
					outer.displayActionName = null;
					// Relies on PRC and its CO being non-null whenever a modification was current.
					outer.getProductContextModel().setCurrentCO( outer.PRC.getCO().getNode().Name );
				}
			}
			if (currentMod != null) {
				outer.getProductContextModel().setCurrentCfgModif(currentMod);
			}

			// Re-fires the current selection with type 1 so that instance views pick up the new
			// modification; nothing is fired when there is no selection.
			XNode xnode = outer.PRC.getXNode();
			ItemInstanceModel iim = outer.getItemInstanceModel();
			if (iim != null) {
				CellTree selection[] = iim.getCurrentSelection();
				if (selection != null) {
					iim.fireInstanceSelectedEvent(new InstanceSelectedEvent(this, null, new XNode[] {xnode}, 1, null, selection));
				}
			}
		}

		public void updateCfgModToNULL() {
			ModCombo_.removeAllItems();
			BaseObject currentMod = outer.getProductContextModel().getCurrentCfgModif();

			ModCombo_.setVisible(false);
			AFLId_.setVisible(false);
			
			if (currentMod != null) {
				VPMAppCATletTrace.println("VpmApplicationCATlet::resetting the action and mod to null.");
				currentMod = null;
				outer.actionName = null;
				outer.displayActionName = null;
			}
			// Always clears the current modification in the context, even when it was already
			// null.
			outer.getProductContextModel().setCurrentCfgModif(currentMod);
		}
		
		public void updateAFLId() {
			
			if ((outer.actionName != null) && (outer.actionName.length() > 0)) {
				AFLId_.setVisible(true);
				// displayActionName must be non-null whenever actionName is non-empty, or this
				// line throws.
				actionLabel_.setText(" "+VpmLanguage.VPMActionRB.getString("str_action")+" : " + outer.displayActionName.toString());
				updateCfgMod();
				updateEC();
				
			} else {
				AFLId_.setVisible(false);
				updateCfgModToNULL();
				
			}
			// Refreshes the action names in the outer CATlet on both branches, after the
			// identification has been updated.
			outer.refreshActionsName();
		}
		
		public void setAFLId(String label) {
			AFLId_.setVisible(true);
			ModCombo_.setVisible(false);
			actionLabel_.setText(label);
		}
		
		public void itemStateChanged(ItemEvent e) {
			if(e.getStateChange() == ItemEvent.SELECTED){
				ENOBaseObject bo = (ENOBaseObject) e.getItem();
				// Only SELECTED events update the context, so the deselection of the previous item
				// does not overwrite it.
				outer.getProductContextModel().setCurrentCfgModif(bo.myBO_);
			}
		}
	    
	}

	

	private class LayoutStorage implements Serializable {
		private String name;
		private Vector VectorOfDimensions;
		public LayoutStorage(String name , Vector VectorOfDimensions) {

		this.name = name;
		this.VectorOfDimensions = VectorOfDimensions;


		}
		public String getName() {
		return name;
		}
		public void setName(String name) {
		this.name = name;
		}
		public Vector getVectorOfDimensions() {
		return VectorOfDimensions;
		}
		public void setVectorOfDimensions(Vector vectorOfDimensions) {
		VectorOfDimensions = vectorOfDimensions;
		}

		/**
		 * Writes the dimensions before the name; readObject must read them back in the same order
		 * or the casts will fail.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException
		{
			out.writeObject((Vector) VectorOfDimensions);
			out.writeObject(name);
			
		}

		/**
		 * A ClassNotFoundException is only printed, so the object can be left with a null name or
		 * null dimensions after reading.
		 */
		private void readObject(ObjectInputStream in) throws IOException {
			try {							

				VectorOfDimensions = (Vector) in.readObject();
				name = (String) in.readObject();
				

			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			}
		}


	}


    protected class ExpandListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent itemevent)
        {
            // A state change of 1 is ItemEvent.SELECTED, so the matching DESELECTED event from the
            // previous item is ignored.
            if(itemevent.getStateChange() == 1)
            {
                // Resets the depth to 1 first, so a null entry leaves the default depth rather
                // than the previous one.
                myExpandDepth = 1;
                String s = myExpandCombo.getSelectedItem().toString();
                if(s != null)
                    if(s.equals(VpmLanguage.VPMInstanceEditorRB.getString("All")))
                    {
                        myExpandDepth = -1;
                    } else
                    {
                        try
                        {
                            // Parses the entry as a base-10 depth, for example "3" gives 3; any
                            // entry that is not a number falls back to a depth of 1.
                            myExpandDepth = Integer.parseInt(s, 10);
                        }
                        catch(NumberFormatException numberformatexception)
                        {
                            myExpandDepth = 1;
                        }
                    }
                // Fires "Expand Depth" with an old value of 0, so listeners are always notified
                // even when the depth has not changed; a depth of -1 means the "All" entry was
                // chosen.
                firePropertyChange("Expand Depth", 0, new Integer(myExpandDepth));
            }
        }

        protected ExpandListener()
        {
        }

    }

}
