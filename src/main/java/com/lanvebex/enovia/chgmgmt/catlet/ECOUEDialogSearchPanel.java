package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Search panel for ECO objects: it records which dialog button fired last and returns the selected
 * results as an XNode array when OK is pressed.
 */
public class ECOUEDialogSearchPanel extends UEDialogSearchPanel 
{

  private boolean okButtonPressed = false;
  private boolean addButtonPressed = false;
  private boolean cancelButtonPressed = false;
  private boolean editButtonPressed = false;
  private boolean resetButtonPressed = false;
  Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
  private String ecoType;
  public String[] attType;
  public String attMask;
  public boolean newTypeSelected;
  private Vector wiQueryTypesVec;
  XNode[] searchResults;
  
  
  public ECOUEDialogSearchPanel (String inCompName, String inPanelTitle, String inActionType)
  {
    super (inCompName, inPanelTitle, inActionType);
    ecoType = "ENOVIA_ECO";
    attType = new String[1];
    attType[0] = ecoType;
    attMask = "create";
    newTypeSelected = false;
    wiQueryTypesVec = new Vector();
    searchResults = null;
    
    // Non-automatic mode; initView keeps the centre panel disabled so key accelerators still reach
    // the result list in this mode.
    super.setAutomaticMode(false);
  }

	protected void initSearchPanel (String inCompName, String inPanelTitle)
	{
		super.initSearchPanel (inCompName, inPanelTitle);
		
		//Make the panel which contains Schematic invisible (this panel
		//contains the environment panel & attributes panel)
	    setEnvPanelOnSearchDialogVisible(false);
		
		// A re-initialised panel starts with no pending results.
		searchResults = null;
	}
	
	public void actionPerformed (ActionEvent e)
	{
		// The flags are cleared first so that exactly one was*ButtonPressed reports true after
		// each event, or none for other sources.
		resetButtons();
		
		if (e.getSource() == super.btnOK)
		{
			okButtonPressed = true;
		}
		else if (e.getSource() == super.btnADD)
		{
			addButtonPressed = true;	
		}
		else if (e.getSource() == super.btnCANCEL)
		{
			cancelButtonPressed = true;
		}
		else if (e.getSource() == super.btnEDIT)
		{
			editButtonPressed = true;	
		}
		else if (e.getSource() == super.btnRESET)
		{
			resetButtonPressed = true;
		}
			
		// OK is consumed here and never reaches the superclass; the listener receives the
		// selection held in searchResults. Nothing is fired when nothing is selected.
		if (e.getSource() == super.btnOK)
		{		
			if (searchResults != null)
			{
				firePropertyChange ("SearchAndOK", null, searchResults);
			}	
		}
		else if (e.getSource() == _btnCLEAR)
		{
			// The selection is cleared before the superclass handles CLEAR, and searchResults is
			// dropped, so a later OK has nothing to send.
			_resultList.clearSelection();
			super.actionPerformed (e);
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);	
			searchResults = null;
		}
		else
			super.actionPerformed (e);	
		
		// These checks run after the superclass has handled the event, so the button states set
		// here override its own.
		if (e.getSource() == btnRESET)
		{
			//Reset the action buttons when the on switches from the search panel to the envrionment panel 
			//just by clicking on the RESET button (OK, ADD & REMOVE buttons are greyed out);
		    btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			_btnREMOVE.setEnabled(false);		
		}
		
		if (e.getSource() == _btnREMOVE)
		{
		    //Grey out OK, ADD & RESET buttons after REMOVE button is pressed (no more selected result)
			btnOK.setEnabled(false);
			btnADD.setEnabled(false);
			btnRESET.setEnabled(false);
			searchResults = null;
		}
		
		// The search dialog may not exist yet, so it is null-checked before its OK button is
		// compared.
		if (super.searchDialog != null)
		{
		    if (e.getSource() == super.searchDialog.OKButton)
		    {
		        //After a search request, if clicking on the OK button there are search results, enable
		        //the buttons; else grey them out
				if (_resultList.getSelection().size() > 0)
				{
					_btnREMOVE.setEnabled(true);
					btnOK.setEnabled(true);				
				}
				else
				{	
					_btnREMOVE.setEnabled(false);
					btnOK.setEnabled(false);
				}	        
		    }
		}	
		
		// Runs for every event, including those the superclass handled, so the wait cursor never
		// stays on.
		CommonSupport.hideWaitingCursor();
	}	
	
	
	
	
	/**
	 * From the list selection listener interface.
	 * Catches the list selection changed event
	 */	
	public void valueChanged (ListSelectionEvent inEvt)
	{		
		ECONtbkTrace.println("ECRUEDialogSearchPanel::valueChanged");
		Vector selectedElements = _resultList.getSelection();
		int indexSelected = selectedElements.size();
		
		//When a result(s) is/are selected from the search results, enable the REMOVE and OK buttons
		if (indexSelected > 0)
		{
			_btnREMOVE.setEnabled(true);
			btnOK.setEnabled(true);	

			//Put the selected results in the array to return when the OK is clicked
			searchResults = new XNode[indexSelected];
			for( int i=0; i<indexSelected; i++ ) 
			{
				XNode selectedXNode = (XNode)selectedElements.elementAt(i);				
				searchResults[i] = selectedXNode;
			}			
		}
		else 
		{			
			_btnREMOVE.setEnabled(false);
			btnOK.setEnabled(false);
			searchResults = null;
			ECONtbkTrace.println("ECRUEDialogSearchPanel::valueChanged-Nothing Selected");
		}						
	}
	
	public boolean wasOkButtonPressed()
	{
		return okButtonPressed;
	}
	
	public boolean wasAddButtonPressed()
	{
		return addButtonPressed;
	}
	
	public boolean wasCancelButtonPressed()
	{
		return cancelButtonPressed;
	}
	
	public boolean wasEditButtonPressed()
	{
		return editButtonPressed;
	}
	
	public boolean wasResetButtonPressed()
	{
		return resetButtonPressed;
	}
	
	public void resetButtons()
	{
		okButtonPressed = false;
		addButtonPressed = false;
		cancelButtonPressed = false;
		editButtonPressed = false;
		resetButtonPressed = false;		
	}
	
	/**
	 * This public function can be called by the parent panel (the same which is
	 * adding this panel to its list manager, after instantiating it) inorder to
	 * check the mandatory attributes.
	 */	
	public void checkAndEnable()
	{
		// Does nothing until the attribute view has been created.
		if (myViewAttribut  != null)
			myViewAttribut.checkMandatoryAttributes();
	} 
	
	/**
	 * Has no effect until the environment panel exists. The ecoType field itself is never changed.
	 */
	public void setEcoType( String ecoType1 )
	{
	  if( myEnvPanel != null )
	    myEnvPanel.setCurrentType( ecoType1 );
		
		return;
	}
	
  /**
   * Builds an attribute manager that checks the dates and duration as they are edited. Conflicts
   * only raise a non-blocking message, and the edit is not rejected.
   */
  private AttributsManager getOurAttributsManager(final String [] componf,
                                                  final String envFlag,
                                                  final AttributCustoView myView ,
                                                  final AttributsCustoModel myModel )
  {
    ECONtbkTrace.println( "+++++ ECOUEDialogSearchPanel.getOurAttributsManager +++++" );
              
    AttributsManager myMgr = new AttributsManager( 1 )
    {
      public void attributPerformed (attributEvent e)
      {     
        ECONtbkTrace.println( "+++++ getOurAttributsManager.attributPerformed +++++" );
        AttributInterface currentAttr = (AttributInterface) e.getSource ();
        String evSource = e.getSource().toString();
        String V_end_date = null;
		String V_start_date = null;
        String V_actual_start_date = null;
        String V_actual_end_date = null;
        String V_duration = null;


        // 40: text modification of an attribute
        if (e.getType () == 40) 
        {
           // An alias stays null when the model has no such attribute, and equals(null) is false,
           // so that branch can never match.
           if(myModel.getAttributeIDL ( "V_end_date",componf[0],envFlag) != null)
              V_end_date = myModel.getAttributeIDL ( "V_end_date",componf[0],envFlag).alias;
            
          if(myModel.getAttributeIDL ( "V_start_date",componf[0],envFlag) != null)
             V_start_date= myModel.getAttributeIDL ( "V_start_date",componf[0],envFlag).alias;
            
          if( myModel.getAttributeIDL ( "V_actual_start_date",componf[0],envFlag ) != null )
               V_actual_start_date= myModel.getAttributeIDL ( "V_actual_start_date",componf[0],envFlag).alias;

          if( myModel.getAttributeIDL ( "V_actual_end_date" ,componf[0],envFlag) != null )
              V_actual_end_date = myModel.getAttributeIDL ( "V_actual_end_date" ,componf[0],envFlag).alias;

          if( myModel.getAttributeIDL ( "V_duration" ,componf[0],envFlag) != null )
              V_duration= myModel.getAttributeIDL ( "V_duration" ,componf[0],envFlag).alias;

		  if (evSource.equals(V_end_date))
		  {
		  
            XNode attrXNode = myView.getModifyXNode(componf, false);
            // Only the first node of the modified XNode is checked.
            Node eNode = attrXNode.Nodes[0];
            ECOTreeNode aNode = new ECOTreeNode (eNode);
            
            //retrieving start date & time
	        Date startDate = getDate(aNode.getValue("V_start_date"));
	        if (startDate == null)
	           return;
			// Both dates are cut to midnight so only calendar days are compared. Milliseconds are
			// not reset, so two times on the same day can still differ by under a second. An
			// empty start date ends the check; an empty end date makes setTime throw.
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime (startDate);
			cal1.set (Calendar.HOUR_OF_DAY, 0);
			cal1.set (Calendar.MINUTE, 0);
			cal1.set (Calendar.SECOND, 0);
			Date startDateDay = cal1.getTime ();
			
			//retrieving end date & time
	        Date endDate = getDate(aNode.getValue("V_end_date"));
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime (endDate);
			cal2.set (Calendar.HOUR_OF_DAY, 0);
			cal2.set (Calendar.MINUTE, 0);
			cal2.set (Calendar.SECOND, 0);
			Date endDateDay = cal2.getTime ();
			
			//Comparison of the dates
	        if (!aNode.getValue("V_start_date").equals("-1") && startDateDay.after(endDateDay))
		    {   
		       CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
		       aNode.setStringValue("V_end_date", "");
		    }	

		  
		  }

		  else if (evSource.equals(V_start_date))
		  {
		  
            XNode attrXNode = myView.getModifyXNode(componf, false);
            Node eNode = attrXNode.Nodes[0];
            ECOTreeNode aNode = new ECOTreeNode (eNode);
            
            //retrieving start date & time
	        Date startDate = getDate(aNode.getValue("V_start_date"));
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime (startDate);
			cal1.set (Calendar.HOUR_OF_DAY, 0);
			cal1.set (Calendar.MINUTE, 0);
			cal1.set (Calendar.SECOND, 0);
			Date startDateDay = cal1.getTime ();
			
			//retrieving end date & time
	        Date endDate = getDate(aNode.getValue("V_end_date"));
	        if (endDate == null)
	           return;
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime (endDate);
			cal2.set (Calendar.HOUR_OF_DAY, 0);
			cal2.set (Calendar.MINUTE, 0);
			cal2.set (Calendar.SECOND, 0);
			Date endDateDay = cal2.getTime ();
			
			//Comparison of the dates
	        if (!aNode.getValue("V_end_date").equals("-1") && startDateDay.after(endDateDay))
		       CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
		  
		  }

		  else if (evSource.equals(V_actual_start_date))
		  {
		  
            XNode attrXNode = myView.getModifyXNode(componf, false);
            Node eNode = attrXNode.Nodes[0];
            ECOTreeNode aNode = new ECOTreeNode (eNode);
            
            //retrieving start date & time
	        Date startDate = getDate(aNode.getValue("V_actual_start_date"));
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime (startDate);
			cal1.set (Calendar.HOUR_OF_DAY, 0);
			cal1.set (Calendar.MINUTE, 0);
			cal1.set (Calendar.SECOND, 0);
			Date startDateDay = cal1.getTime ();
			
			//retrieving end date & time
	        Date endDate = getDate(aNode.getValue("V_actual_end_date"));
	        if (endDate == null)
	           return;
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime (endDate);
			cal2.set (Calendar.HOUR_OF_DAY, 0);
			cal2.set (Calendar.MINUTE, 0);
			cal2.set (Calendar.SECOND, 0);
			Date endDateDay = cal2.getTime ();
			
			//Comparison of the dates
	        if (!aNode.getValue("V_actual_end_date").equals("-1") && startDateDay.after(endDateDay))
		       CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
		  
		  }

		  else if (evSource.equals(V_actual_end_date))
		  {
		  
            XNode attrXNode = myView.getModifyXNode(componf, false);
            Node eNode = attrXNode.Nodes[0];
            ECOTreeNode aNode = new ECOTreeNode (eNode);
            
            //retrieving start date & time
	        Date startDate = getDate(aNode.getValue("V_actual_start_date"));
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime (startDate);
			cal1.set (Calendar.HOUR_OF_DAY, 0);
			cal1.set (Calendar.MINUTE, 0);
			cal1.set (Calendar.SECOND, 0);
			Date startDateDay = cal1.getTime ();
			
			//retrieving end date & time
	        Date endDate = getDate(aNode.getValue("V_actual_end_date"));
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime (endDate);
			cal2.set (Calendar.HOUR_OF_DAY, 0);
			cal2.set (Calendar.MINUTE, 0);
			cal2.set (Calendar.SECOND, 0);
			Date endDateDay = cal2.getTime ();
			
			//Comparison of the dates
	        if (!aNode.getValue("V_actual_start_date").equals("-1") && startDateDay.after(endDateDay))
		       CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
		  
		  }

		  else if (evSource.equals(V_duration))
		  {
		  
            XNode attrXNode = myView.getModifyXNode(componf, false);
            Node eNode = attrXNode.Nodes[0];
            ECOTreeNode aNode = new ECOTreeNode (eNode);
            
            try
		    {
    		   int duration = Integer.parseInt(aNode.getValue("V_duration"));
			   if (duration <= 0)
			   {
			      CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
			   }	
			}	
			catch (NumberFormatException exp)
		    {
		      CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
		      return;
		    }  
			
		    //retrieving dates & durations
            Date startDate = getDate(aNode.getValue("V_start_date"));
            Date endDate = getDate(aNode.getValue("V_end_date"));
            if (startDate == null || endDate == null)
               return;
            // This parse runs outside the try above, which has already returned on a non-numeric
            // duration after showing the message. Start or end dates that are null or
            // empty end the check before setTime.
            int duration = Integer.parseInt(aNode.getValue("V_duration"));

            GregorianCalendar startDateDuration = new GregorianCalendar();
            startDateDuration.setTime(startDate);
            GregorianCalendar endDateDuration = new GregorianCalendar();
            endDateDuration.setTime(endDate);
            // Adding duration-1 days counts the start day as day one: a start of the 10th with a
            // duration of 3 gives the 12th, which must not be after the end date.
            startDateDuration.add(Calendar.DATE, duration-1);

            //Comparison between the start date + duration & the end date
            if (startDateDuration.after(endDateDuration))
               CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
				
		  }
       }
      }
    };
    return myMgr;
  }
  
  public Date getDate(String dateStr){
		Date date = null;
		if(dateStr==null)
			return null;
		if(dateStr.length()==0)
			return null;
				
	  	// The stored value is read as seconds since the epoch and multiplied by 1000 to get the
	  	// milliseconds Date expects, so "86400" gives one day after the epoch. A non-numeric
	  	// string throws NumberFormatException; null or empty gives null.
	  	Long l= new Long(dateStr);
	  	
	  	return (new Date(l.longValue()*1000));
  }
  
    public AttributCustoView getAttCustoView()
    {
      return myViewAttribut;
    }
    
    public AttributsCustoModel getAttCustoModel()
    {
      return myModelAttribut;
    }

    public void setOurAttrManager( AttributsManager topAttrMgr )
    {
      ECONtbkTrace.println( "+++++ ECOUEDialogSearchPanel.setOurAttrManager() +++++" );
      // Throws NullPointerException if called before the attribute view exists.
      myViewAttribut.setManager( topAttrMgr );
    }
    
  /**
   * Initialize the View: clear the selection and set the SELECTION MODE to MULTIPLE strategy
   */
  public void initView ()
  {
    _resultList.clearSelection();
    // Clear selection
    _resultList.clearAllResults();
    // Clear result list
    _btnCLEAR.setEnabled(false);
    // Set initially CLEAR button disabled
    _btnREMOVE.setEnabled(false);	
	searchResults = null;
    
    btnOK.setEnabled(false);
    btnADD.setEnabled(false);
    btnRESET.setEnabled(false);
    
    //Make RESET & ADD buttons invisible for STARTUP view & buttons
    btnRESET.setVisible(false);
    btnADD.setVisible(false);
    
    //At Startup make the environment panel invisible
    //need panel disabled in order to pass KeyListener questions on to search results list, 
    //otherwise key accelerators will not work in non-automatic mode
    myCenterJPanel.setEnabled (false);
    myCenterJPanel.setVisible (false);
    // Multiple-interval mode lets OK return several XNodes at once.
    _resultList.setSelectionMode (DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }
		

	/**
	 * Method to customize the title of Environment Panel
	 * Override the super class method.
	 */
	public String setEnvironmentPanelTitle ()
	{
		return EnoviaLanguage.ChangeManagementRB.getString("EnvPanelTitle");
	}		

	/**
	 * Method to customize the title of Result Panel
	 * Override the super class method.
	 */
	public String setResultPanelTitle ()
	{
		return EnoviaLanguage.ChangeManagementRB.getString("SearchPanelTitle");
	}	
	
	/**
	 * Method to customize the title of Attribute Panel
	 * Override the super class method.
	 */
	public String setAttributePanelTitle ()
	{
		return EnoviaLanguage.ChangeManagementRB.getString("Exist_AttrPanelTitle");
	}	
}
