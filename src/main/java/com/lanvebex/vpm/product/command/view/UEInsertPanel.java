/*
 * A search-and-insert dialog panel for item instances. checkMandatories swaps in an attribute
 * manager, so focus-loss events on the part ID field reach checkAttribut. checkAttribut asks the
 * server for an instance ID under the parent node set by setParentXNode and writes it into the
 * instance ID field. checkAttributsValidity runs later: it confirms any manual edit of that ID,
 * then refuses the insert when the part ID is blank or already names an existing part version.
 * lastFocusLostVID, computedInstID and the remembered form components carry state between these
 * steps, and resetVID and the reset button clear part of it.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

public class UEInsertPanel extends UEDialogSearchPanel {
	protected SearchController _qryCtrl = null;

	protected AttributeIDL _attributeFilter = null;

	/**
	 * Form component holding the part ID; set by checkAttribut and checkAttributsValidity, cleared
	 * by resetVID.
	 */
	protected AttributComponent _vID = null;

	/**
	 * Component holding the instance ID, remembered once a computed value is written into it so
	 * checkAttributsValidity can tell whether the user changed it.
	 */
	protected AttributComponent _vInstanceID = null;
	
	public boolean instIDRequired = false;
	
	public boolean instIDComputed = false;
	
	/**
	 * Last ID returned by computeInstanceID; stays empty until a computation succeeds.
	 */
	public String computedInstID = "";
	
	 /**
	  * Guards against recomputing: tabbing out of the ID field twice with the same value computes
	  * the instance ID only once.
	  */
	 protected String lastFocusLostVID   = "";
	
	protected ENOVTrace UEInsertPanelTrace = ENOVTrace.getInstance("UEInsertPanel");
	
	private String controlledByDefaultValue = null;
	
	/**
	 * Default of V_instance_ID, read once; a non-empty value stops checkAttribut from computing
	 * instance IDs.
	 */
	protected String instanceIDInitialValue = null;

	/**
	 * Parent node sent to the server when computing an instance ID; while it is null,
	 * computeInstanceID returns an empty string.
	 */
	private XNode parentXNode = null;
	
	public UEInsertPanel(String insert,
						 String extent,
						 String insertee)
	{
		super(insert, extent, insertee);
	}

	public void cleanup() {
		if (_qryCtrl != null) _qryCtrl.cleanup();
		super.cleanup();
	}

	/**
	 * After the superclass check, routes every attribute event of the form to checkAttribut, then
	 * reads the two default values; the null tests keep later calls from fetching them again.
	 */
	protected void checkMandatories() {
		_trace.printlnIn("UEInsertPanel.checkMandatories()");

		super.checkMandatories();

		AttributsManager myManager = new AttributsManager(1)
		{
			public void attributPerformed(attributEvent e) {
				UEDialogPanel._trace
					.println("myUEDialogPanel::attributPerformed()");
				checkAttribut(e);		  
			}
		};

		_trace.println("About to set my own manager for myUEDialogPanel.");
		myViewAttribut.setManager(myManager);
		if(controlledByDefaultValue ==null){	
		controlledByDefaultValue = getDefaultValue("ENOVIA_VPMPartMaster", "V511_ControlledBy");
		    _trace.println("default value of V511_ControlledBy is " + controlledByDefaultValue);
		}
		if(instanceIDInitialValue ==null){
		    
		    instanceIDInitialValue = getDefaultValue("ENOVIA_VPMItemInstance", "V_instance_ID");
		    _trace.println("initial value of V_instance_ID = " + instanceIDInitialValue);
		}
		_trace.printlnOut();
	}


	/**
	 * Scans the attribute descriptions of the given class for the first one with the matching name
	 * and returns its value as text. It returns null when the class has no description list or no
	 * attribute matches.
	 */
	protected String getDefaultValue(String className, String attributeName) {
		UEInsertPanelTrace.printlnIn("UEInsertPanel.getDefaultValue()");
		DescribeTable mylistOfAttributs = getMyViewAttribut().getDescription().
					                           getListOfAttributs(className);
		String defaultValue = null;
		if (mylistOfAttributs != null) {
			int size = mylistOfAttributs.size();
			for (int i=0; i<size; i++) {
				UEInsertPanelTrace.println("attribute name : " + 
										mylistOfAttributs.elementAt(i).getAttribut().attributename);
				if (mylistOfAttributs.elementAt(i).getAttribut().attributename.equals(attributeName))
				{  
					AttributeIDL attr = mylistOfAttributs.elementAt(i).getAttribut();
					if(attr != null) 
					{
						UEInsertPanelTrace.printlnOut();
						return VpmUtilities.convertAnyToString(attr.value);
					}
				}
			}
		}
		UEInsertPanelTrace.printlnOut();
		return null;
	}
	
	/**
	 * Reacts only while the created object type is VPMBOPartInstance; other types leave every
	 * field untouched.
	 */
	public void checkAttribut(attributEvent e) {
		UEInsertPanelTrace.printlnIn("UEInsertPanel.checkAttribut()");
		
		if("VPMBOPartInstance".equals(getTypeOfCreatedObject()))
		{
			AttributComponent myComponent = (AttributComponent) e.getSource();
			switch (e.getType()) {
	  			// Only the event type traced as FOCUS_LOST is handled; all other event types do
	  			// nothing.
	  			case 40:
	  				{
					
						UEInsertPanelTrace.println("UEInsertPanel::checkAttribut().FOCUS_LOST");
						String value = "";
						// A non-string value is treated as an empty string.
						if ((myComponent.getValue() instanceof String))
							value = ((String)myComponent.getValue()).trim();
						UEInsertPanelTrace.println("value,attributename,family:"+value+","+
																											 myComponent.getDescribe().attributename+","+
																											 myComponent.getDescribe().family);
	      
						if (myComponent.getDescribe().attributename.equals("V_ID") ||
									myComponent.getDescribe().attributename.equals("V_Instance_ID"))
						{
			  			_vID = myComponent;
			  			// Example: the field loses focus holding "P1" after "P0", and the instance
			  			// ID default is empty, so the ID is computed for "P1"; losing focus again
			  			// with "P1" does nothing.
			  			if(!value.equals(lastFocusLostVID)							
									&& (instanceIDInitialValue == null || instanceIDInitialValue.equals(""))
								)
			  			{
					    XNode pXNode = parentXNode;
					    lastFocusLostVID = value;
					    if(UEInsertPanelTrace.getActive())
                    {
                          UEInsertPanelTrace.println("UEInsertPanel.checkAttribut()" +
                                                     " before calling computeInstanceID.");
                          VpmUtilities.dumpXNode(pXNode);
                    }
               		System.out.println("checkAttribut 4 "+ value);
               		computedInstID = computeInstanceID(value,pXNode);
               		
               		System.out.println("computed instance ID : " + computedInstID);

                    // The computed ID goes into the first V_instance_ID entry of
                    // ENOVIA_VPMItemInstance, and that component is remembered for the validity
                    // check.
                    DescribeTable mylistOfAttributs = getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMItemInstance");
                    
                    AttributComponent rep = null;
                    int size = mylistOfAttributs.size();
                    int i = 0;
                    for (i=0; i<size; i++)
                    {
                       UEInsertPanelTrace.println("    attr name : " + mylistOfAttributs.elementAt(i).getAttribut().attributename);
							  				if (mylistOfAttributs.elementAt(i).getAttribut().attributename.equals("V_instance_ID"))
                       {
                          if(mylistOfAttributs.elementAt(i).getAttribut() != null) {
                             rep = mylistOfAttributs.elementAt(i).getRep();
                             _vInstanceID = rep;
                             rep.setValue(computedInstID,false);
                             instIDComputed = true;
                             break;
								  					}
								  				}
				        	}
							}
						}
	        }
	    }
		}
		UEInsertPanelTrace.printlnOut();
	}

	public AttributCustoView getMyViewAttribut() {
	    return myViewAttribut;
	}

	protected String setWritableType() {
		return "ENOVIA_VPMItemInstance";
	}

	protected void executeOnExist(Vector objectList, String lateType) {
	}
	
	protected void searchResultSelected() {
		resetVID();
	}

	/**
	 * Returns true only when the part ID is non-blank and no part version with that ID is found. A
	 * blank ID, a declined manual edit or an existing part all return false.
	 */
	protected boolean checkAttributsValidity() {
		UEInsertPanelTrace.printlnIn("UEInsertPanel.checkAttributsValidity");

		String answerString = "";
		int myInt = 1;

	    if(_vInstanceID != null)
	    {
	        String tempID = ((String)_vInstanceID.getValue()).trim();
        	UEInsertPanelTrace.println("value/computedInstID: " + tempID + "/" + computedInstID);
	        // Example: the computed ID is "A" but the field now holds "B"; Yes keeps "B" and
	        // validation goes on, while No restores "A" and returns false.
	        if(!computedInstID.equals(tempID))
	        {
	        	UEInsertPanelTrace.println("Value has changed from the computed.");
	            if(com.lanvebex.catweb.base.swing.CATJOptionPane.showConfirmDialog(this,
	                                                                  VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"),"Warning",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
	            {
	            	instIDComputed = false;
	            }
	            else
	            {
	                _vInstanceID.setValue(computedInstID);
	                instIDComputed = true;
	                UEInsertPanelTrace.printlnOut();
					return false;
	            }
	        }
	    }
		
		objectDescription a_description = getMyViewAttribut().getDescription();
		DescribeTable mylistOfAttributs = a_description.getListOfAttributs("ENOVIA_VPMItemInstance");
		AttributComponent myAttributComponent = null;
	    
		int size = mylistOfAttributs.size();
		int i = 0;
		// The part ID is looked up among the ENOVIA_VPMPartMaster attributes; when several entries
		// match, the last one wins.
		mylistOfAttributs =
		a_description.getListOfAttributs("ENOVIA_VPMPartMaster");

		size = mylistOfAttributs.size();
		for (i=0; i<size; i++) 
		{
			if (mylistOfAttributs.elementAt(i).getAttribut().attributename.equals("V_ID")) 
			{
				if(mylistOfAttributs.elementAt(i).getAttribut() != null) {
					_vID = mylistOfAttributs.elementAt(i).getRep();
				}
			}
		}
		// The field value takes precedence; lastFocusLostVID is used only when no part ID
		// component is known, for example after resetVID.
		if (_vID != null)
		{
			UEInsertPanelTrace.println("_vID!=null");
			if(_vID.getValue() instanceof String)
	    answerString  = ((String)_vID.getValue()).trim();
		}
		else if(!lastFocusLostVID.equals(""))
		{
			UEInsertPanelTrace.println("lastFocusLostVID!=blank");
			answerString = lastFocusLostVID;
		}
		boolean result;
		// A blank part number fails validation without querying the server.
		if (answerString.equals(""))
			result = false;
		else {
		
		XNode answerNode = null;
		try {
			// Asks the server whether a part version with this ID exists; only when it reports 1
			// is the returned node kept.
			ENOVIAppCommand createCommand =
			ENOVAppCommandFactory.createCommand("VDO_CheckExistence");
			createCommand.setParameter("lateType", "ENOVIA_VPMPartVersion");
			createCommand.setParameter("id", answerString);
			createCommand.setParameter("version", "" );
	    	createCommand.setParameter("mode",1);
			// If the command fails, its messages are shown and answerNode stays null; that
			// outcome, like a caught exception, lets validation pass.
			if(createCommand.execute()) {	
	    	if(createCommand.getIntResult("exists") == 1) { 
		    	answerNode = createCommand.getXNodeResult("xnode");
		    } 
			}
			else {
	    	VpmUtilities.displayVPMErrorDialog(createCommand.getMessages());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (answerNode != null
		  ) {
    		  
			// Answer 0 is the first, yes, choice: the existing part goes to executeOnExist and the
			// part ID is cleared. With either answer, the new insert is refused.
			if(com.lanvebex.catweb.base.swing.CATJOptionPane.showConfirmDialog(this,
											 VpmLanguage.VPMInstanceEditorRB.getString("warning_PartMaster_V_ID"),
											 VpmLanguage.VPMInstanceEditorRB.getString ("InsertIIPanel_Title"), 0) == 0)
			{
	    	UEInsertPanelTrace.println("Yes, use the existing part number.");
	    	Vector def = new Vector();
	    	def.addElement(answerNode);
	    	executeOnExist(def,
			       "ENOVIA_VPMPartVersion");
	    	resetVID();
			}
			result = false;
		}
		else
			result = true;
		}
		UEInsertPanelTrace.println("returning a boolean : ");
	    if(result)
			 UEInsertPanelTrace.println("...true");
		else
			UEInsertPanelTrace.println("...false");
		UEInsertPanelTrace.printlnOut();
		return result;
	}

	/**
	 * Clears the field and forgets the component, so the next validity check finds the part ID
	 * component again.
	 */
	private void resetVID() {
		if(_vID != null) {
			_vID.resetValue();
			_vID = null;
		}
	}

	/**
	 * Result rows cannot all be selected at once.
	 */
	protected void initResultPanel() {
		super.initResultPanel();
		if(_resultList != null)
	    	_resultList.setOkToSelectAllRows(false);
	    
	    }
	
	/**
	 * Runs the server command that derives an instance ID from the part ID and the parent node. It
	 * returns an empty string when no parent is set, when the command fails (its messages are then
	 * shown) or when an exception is thrown.
	 */
	protected String computeInstanceID(String vIDVal, XNode pXNode) {
      
	  UEInsertPanelTrace.println("Calling VDPInstanceGetInstanceID");
	  UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAAA vid = " + vIDVal);
	  String vID = "";
	  if (pXNode == null)
	  {
	      UEInsertPanelTrace.println("computeInstanceID::parentXNode is null...");
	      return vID;
	  }
      try {
		   ENOVIAppCommand createCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstanceID");
			 createCommand.setParameter("VID",vIDVal);
			createCommand.setXNodeParameter("ParentXNode",pXNode);
			if (createCommand.execute()) 
			{
				vID = createCommand.getStringResult("InstID");
			}
			else
				VpmUtilities.displayVPMErrorDialog(createCommand.getMessages());
			}
		  catch (Exception e) {
					    e.printStackTrace();
					  }

      return vID;
   }
   /**
    * Must be set before the part ID field loses focus; otherwise no instance ID is computed.
    */
   public void setParentXNode(XNode pXNode) {
	   parentXNode = pXNode;
   }
   
   
	/**
	 * After the superclass handles the event, the reset button clears lastFocusLostVID, so
	 * retyping the same part ID computes the instance ID again.
	 */
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		UEInsertPanelTrace.printlnIn("UEInsertPanel.actionPerformed");
		if(event.getSource() == btnRESET)  
		{ 
			UEInsertPanelTrace.printlnIn("UEInsertPanel.actionPerformed -- btnRESET");
			lastFocusLostVID = "";
		}
	}
}
