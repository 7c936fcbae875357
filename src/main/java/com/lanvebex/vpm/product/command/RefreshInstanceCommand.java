/*
 * Refreshes the instance tree and the PCO view from memory or from the database. start shows a
 * GenericRefreshDialog. On OK, actionPerformed saves the selection, hides the dialog and refreshes
 * through refreshDatas and refreshFromMemory; the database path commits pending changes first. It
 * then updates the title and status bar, restores the selection and fires UNSELECTED. initialize
 * must fill models before an OK event arrives. The public static refreshFromMemory overloads run
 * the same cache refresh without any dialog.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Command which performs the object refresh in the instance tree depending
 * on the user's selection
 */

public class RefreshInstanceCommand extends Command implements ActionListener {

	static final String refreshTitle         = VpmLanguage.VPMInstanceEditorRB.getString("refreshTitle");
	static final String refreshTitleNew      = VpmLanguage.VPMInstanceEditorRB.getString("refreshTitleNew");
	static final String fromMemoryTitle      = VpmLanguage.VPMInstanceEditorRB.getString("fromMemoryTitle");
	static final String fromDatabaseTitle    = VpmLanguage.VPMInstanceEditorRB.getString("fromDatabaseTitle");
	static final String pcotreeRefreshTitle  = VpmLanguage.VPMInstanceEditorRB.getString("refreshPCOStructure");	
	static final String refreshHeapError  	 = VpmLanguage.VPMInstanceEditorRB.getString("refreshHeapError");
	static final String RefreshSuccess       = VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
    static final String RefreshFailed        = VpmLanguage.GenericRefreshRB.getString("RefreshFailed");
        
	JRadioButton    fromMemory;
	JRadioButton    fromDatabase;	
	JCheckBox       pcotreeRefresh;
	GenericRefreshDialog myPanel = null; 
	private VpmApplicationCATlet theCATlet = null;
	/** 
	 * Creates the refresh command for the product editor.
	 */	
	
	public RefreshInstanceCommand()
	{
	   super();
	   // The slot order is fixed: index 0 holds the item instance model and index 1 the product
	   // context model, and the casts in actionPerformed and refreshDatas depend on it.
	   models = new Model[2];
	}


	public void initialize() 
	{       		
		models[0] = ((VpmApplicationCATlet)this.getMasterCATlet()).getItemInstanceModel();
		models[1] = ((VpmApplicationCATlet)this.getMasterCATlet()).getProductContextModel();
	}

	public void start()
	{	    
		System.gc();	

		myPanel = new GenericRefreshDialog((Component) this.getMasterCATlet(),refreshTitleNew);
		// When the system property "Script" is set, the dialog is made non-modal.
		if (System.getProperty("Script")!=null)
		  {
			 System.out.println("we are in a script, set the refresh dialog to non modal");
			 myPanel.setModal(false);
		  }		
		myPanel.setWarningMessage();
 		myPanel.OKButton.addActionListener(this);
		myPanel.cancelButton.addActionListener(this);		
		myPanel.show();
	}

	public GenericRefreshDialog getRefreshDiaPanel() 
	{
		return myPanel;
	}


	public void actionPerformed(ActionEvent e)
	{

		// Before start, myPanel is null and every event is ignored.
		if (myPanel!=null){
		theCATlet = (VpmApplicationCATlet)this.getMasterCATlet();  
		XNode data[] =null;

		boolean  refreshed = false;
		
		// Any other source, such as cancel, skips the refresh; data stays null, so
		// restoreSelection does nothing, but UNSELECTED is still fired.
		if (e.getSource() == myPanel.OKButton) {
			
			//keep the actual selection
			CellTree[]  inst = theCATlet.getItemInstanceModel().getCurrentSelection();
			// The XNodes are copied before the refresh so the selection can be applied again to
			// the rebuilt tree.
			if ((inst != null)&&(inst.length>0))
			  {
				data = new XNode[inst.length];
				for (int i=0; i<inst.length;i++)
                    data[i] = inst[i].getXNode();
			  }
			//close panel 
			myPanel.setVisible(false);

			//refresh case
			if(myPanel.cacheOpt.isSelected())
			  refreshed = refreshDatas(false);   //from cache
			else
				if(myPanel.saveOpt.isSelected())
			  		{
						CommonSupport.showWaitingCursor();						
						// Pending changes are committed before a database refresh. If the commit
						// fails, an error message is sent and refreshed stays false. If neither
						// option is selected, no refresh runs and the failure status is shown.
						if ( ((ProductContextModel)models[1]).isDatasChanged())
						{
							if(((ProductContextModel)models[1]).commitDB())
				  				refreshed = refreshDatas(true);   //from commit					    			
							else
			    				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("ProductEditor.CannotCommit.DialogItem"));
						}
					    else
							refreshed = refreshDatas(true);   //from commit
						// Hidden whatever the commit outcome.
						CommonSupport.hideWaitingCursor();						
					}


			//refresh the title with the new context model
			theCATlet.changeIdentification();
			//display one status message
			if(refreshed)
 				theCATlet.displayStatusBarMessage(RefreshSuccess);
			else
 				theCATlet.displayStatusBarMessage(RefreshFailed);
 		}

		//restore the selection
		restoreSelection(data);
		//refresh done
 		System.gc();


		// refreshDatas fires this same event on its own, so a refresh path reaches this point
		// after one has already been fired.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
    }


	private void restoreSelection(XNode[] data)
	{
		if ((data!=null)&&(data.length>0))
		{
			// Assumes the instanceClassView subview exists.
			instanceClassView iview= (instanceClassView) theCATlet.getSubView(instanceClassView.class);
			iview.selectObjectInView(data);
		}
 	}




	/**refreshDatas
	*  manage memory/database refresh case
	*  manage standard parts options
	*  manage gco refresh
	*/
	private boolean refreshDatas(boolean fromDB)
	{
		ItemInstanceModel   iModel     =(ItemInstanceModel)models[0];	
		ProductContextModel pcModel    =(ProductContextModel)models[1];

		VpmApplicationCATlet theCatlet =(VpmApplicationCATlet)this.getMasterCATlet();
		productComponentView pco=(productComponentView)theCatlet.getSubView(productComponentView.class);
		instanceClassView    iview=(instanceClassView)theCatlet.getSubView(instanceClassView.class);
        //first refresh from instancetree
		boolean result = refreshFromMemory(fromDB,iModel,pcModel,theCatlet,pco,iview);
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	   return result;
	}


	/**refreshFromMemory
	 * refreshes the instance tree and the pco view
	 */


    private static boolean refreshFromMemory(boolean fromDB,ItemInstanceModel iModel,ProductContextModel pcModel,VpmApplicationCATlet theCatlet,productComponentView pco,instanceClassView iview)
    {
		// Never changed. Both the early return and the final return report true, and only the
		// catch blocks return false.
		boolean result = true;
		XNode[]  newdata = null;
		
		try
		{
			// When data is null, the refresh block is skipped, but modifications, the config
			// matrix and the current PRC below are still refreshed.
			XNode data[] = iview.getTreeXNode();

			if ((data != null))
			{
				CommonSupport.showWaitingCursor();
				boolean readonly = true;;
				// Only the value 1 makes the refresh writable; every other value keeps it
				// read-only.
				if ( iview.getPropertiesDatasView().intValue() == 1)
					readonly = false;
				pcModel.setShowStandardParts(iModel.getShowStandardPart());
				int pcoSize =1;
				
				if (data.length>0)
				{
					boolean isGCO = false;
					// The item instance model refreshes when light refresh is on and the first
					// node is not of this type, or whenever GCO light expand is on; otherwise the
					// product context model refreshes. Example: light refresh on, first node
					// "ENOVIA_V508GenericComp", GCO light expand off, so pcModel.refreshInstances
					// is used.
					if(data[0].Type.equals("ENOVIA_V508GenericComp"))
						isGCO = true;
					    if((ENOVServerFlags.isLightRefreshActivated() && !isGCO) || ENOVServerFlags.isGCOLightExpandActivated())
						    newdata = iModel.refreshInstances(data,fromDB,readonly,pcModel);
						else
						    newdata = pcModel.refreshInstances(data,fromDB,readonly);
				}

				// refresh pcocomponents
				if (newdata == null)
				{
					// A null result, which also covers an empty data array, clears the instance
					// view, refreshes the PCO tree if it is shown, and returns true.
					if (iview!=null)
						iview.cleanInstanceClassView();
                    if(pco.getShowView())
					{
    					pco.refreshPCOTree();
						// hideGCOView hides the PCO view; otherwise it stays visible only if the
						// catlet reports PCOs defined.
						if(pco.hideGCOView)
							pco.setShowView(new Boolean(false));
						else
							pco.setShowView(new Boolean(theCatlet.arePCOsDefined()));							
					}

					CommonSupport.hideWaitingCursor();
					pcoSize  =0;

					return result;
				}

				// Substitute instances are added after the refresh when expansion is on, and the
				// result is checked again before the view is refreshed.
				if(iModel.getExpandSubstituteStatus())
					newdata = iModel.showSubstituteInstances(newdata);

				CommonSupport.hideWaitingCursor();

				if (newdata!=null)
				{

					iview.refreshView(newdata);

					//refresh pcocomponents
					// if the pco is visible refresh the pco view
					if(pco.getShowView())
					{
						pco.refreshPCOTree();
						if(pco.hideGCOView)
							pco.setShowView(new Boolean(false));
						else
							pco.setShowView(new Boolean(theCatlet.arePCOsDefined()));							
					}
					//if we wanted to show the pco tree but we were  not able to display it,
					//We reset the setting thereby enabling the pcoview to be re-opened .
					else if(theCatlet.isPCoViewSettingOn()){
						// The PCO view is not shown but the catlet's setting asks for it, so the
						// tree is refreshed and visibility is set by the same rule.
						pco.refreshPCOTree();
						if(pco.hideGCOView)
							pco.setShowView(new Boolean(false));
						else
							pco.setShowView(new Boolean(theCatlet.arePCOsDefined()));	
					}
				}
          }
					
			//refresh the title with the new context model
			theCatlet.refreshModifications();
			// Properties view mode 7 also rebuilds the config matrix and the banner height.
			if (iview!=null && 7==iview.getPropertiesDatasView().intValue())
			{
				iview.showConfigMatrix();
				iview.updateBannerHeight();
			}					
					
		    theCatlet.refreshCurrentPRC();
		}
		catch(Exception e)
		{
			 CommonSupport.hideWaitingCursor();	
			 e.printStackTrace();
			 return false;
		}
		catch(Throwable e1)
		{
			 // Exceptions are caught above, so this catch only takes other throwables, such as
			 // errors; it sends the refreshHeapError message.
			 CommonSupport.sendNonAckMessage(1,refreshHeapError);
			 CommonSupport.hideWaitingCursor();	
			 e1.printStackTrace();
			 return false;
		}
		return true;
	}

    /**
     * Refreshes from cache and discards the result.
     */
    public static void refreshFromMemory(ItemInstanceModel iModel,ProductContextModel pcModel,VpmApplicationCATlet theCatlet,productComponentView pco,instanceClassView iview)
	{  	   
	  refreshFromMemory( false,iModel, pcModel, theCatlet, pco, iview);
	}


    public static void refreshFromMemory(VpmApplicationCATlet theCatlet)
	{
	 	// With a null catlet it only logs to standard output.
	 	if(theCatlet!=null)
			refreshFromMemory(theCatlet.getItemInstanceModel(),theCatlet.getProductContextModel(),theCatlet,
								   (productComponentView) theCatlet.getSubView(productComponentView.class),
								   (instanceClassView) theCatlet.getSubView(instanceClassView.class));
		else
			System.out.println("Error in RefreshInstanceCommand::refreshFromMemory.  'theCatlet' = null");

	}



	public void cleanup(){}
	public void suspend(){}
	public void resume(){}
 	public void stop()
	{
		// Needs start to have run, since myPanel is dereferenced. Only the OK listener is removed
		// before the dialog is unlinked and disposed.
		myPanel.OKButton.removeActionListener(this);
		myPanel.unlinkToComponent((Component)this.getMasterCATlet());
		myPanel.dispose();
	}
}
