package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// This class enables setting the action executed on PartVersion creation as well as DocVersion creation.
//
// The known actions are offered to the user for selection in a combo box.
// Further actions can be found by a search on "ENOVIA_AFLBaseAction" objects;
// a found action is added to the known actions and selected.
// On cancel the previous action name is restored.


public class PartVerCaptureObject implements ActionListener, ListSelectionListener, KeyListener
{
		
	//Name of the last confirmed action
    private String priorActionName;	
	
    //list of existing actions, if any..
	private JComboBox actionsList;
	
	//Dialog for selection, from list or search
	private OKCancelCommandDialog dialog              = null; 
	private OKCancelCommandDialog searchDialog        = null;
			
	//Search
	private JButton searchButton;
	private SearchController srchCtrl;
  
	// The host of the view
	private partEditorCATlet c             = null;
	private XNode firstxnode = null;
	private Vector actions = null;

	private Component compNonMandToReceiveFocus;
	private boolean bUseForDocCreation = false;//By default only for part creation

   //
    // Constructor
    //
	public PartVerCaptureObject(partEditorCATlet p_c)
	{  	
 		c = p_c;
 		// The vector is shared with the host, not copied, so actions added through the host appear
 		// here too.
 		actions= c.getAutoCaptureVector();
 		
	  	Enumeration enumer = actions.elements();
    	while (enumer.hasMoreElements()) {
	 		XNode xnode =  (XNode) enumer.nextElement() ;
	 		// No break, so with duplicate names the last matching node wins; firstxnode stays null
	 		// when no name matches.
	 		if (xnode.Name.equals(c.getPriorActionName()))
	 			{
	 				firstxnode = xnode;
	 			}
	 	}   	
    	
    	bUseForDocCreation = false;
	}
	  
	//Constructor with additional parameter telling whether the capture is used for document creation.
	public PartVerCaptureObject(partEditorCATlet p_c, boolean isDocCreationEnabled)
	{  	
 		c = p_c;
 		actions= c.getAutoCaptureVector();
 		
	  	Enumeration enumer = actions.elements();
    	while (enumer.hasMoreElements()) {
	 		XNode xnode =  (XNode) enumer.nextElement() ;
	 		// Same rule as the other constructor: the last node whose name equals the host's prior
	 		// action name is preselected, or none.
	 		if (xnode.Name.equals(c.getPriorActionName()))
	 			{
	 				firstxnode = xnode;
	 			}
	 	}   	
    	bUseForDocCreation = isDocCreationEnabled;	    	
	}
	  
	 
	   //Tells whether the object is used for document creation capture.
	   public boolean IsSetForDocCreationCapture()
	   {
		   return bUseForDocCreation;
	   }


	   //Title of the capture dialog
     public String getTitle()
	   {
	    return VpmLanguage.VPMPartEditorRB.getString("SetAction");
	   }

	   protected JPanel createDialogComponent()
	   {
	     JPanel component = new JPanel(new GridBagLayout());
	     java.awt.Insets inset = new java.awt.Insets(5, 5, 5, 5);
	     
	     java.awt.GridBagConstraints c2 = new java.awt.GridBagConstraints();
	   
	     c2.gridx   = 0;
	     c2.gridy   = 0;
	     c2.gridwidth = 1;
	     c2.gridheight = 1;
	     c2.weightx = 0;
	     c2.weighty = 0;
	     c2.anchor  = java.awt.GridBagConstraints.EAST;
	     c2.fill    = java.awt.GridBagConstraints.HORIZONTAL;
	     c2.ipadx = 2;
	     c2.ipady = 8;
	     c2.insets = inset;
	
	     JLabel label = new JLabel(VpmLanguage.VPMPartEditorRB.getString("ActionName")+": ");
	     component.add(label, c2);
				
		   // The combo box must exist before listeners are added below, so both branches create
		   // it.
		   if (!actions.isEmpty())
		      {
 				Enumeration enumer = actions.elements();
				while (enumer.hasMoreElements()) VpmUtilities.dumpXNode( (XNode) enumer.nextElement());

				createComboBox(actions);
		      }
		   else{ // No actions found
		   	  actionsList = new JComboBox();
		      }
  
		    //Listen to selection and keys
		    actionsList.addActionListener(this);
		    actionsList.addKeyListener(this);

			//List
		    c2.gridx     = 1;
		    c2.gridy     = 0;
		    c2.gridwidth = 1;
		    c2.weightx   = 1;
		    c2.weighty   = 0;
		    c2.anchor    = java.awt.GridBagConstraints.WEST;
		    c2.fill      = java.awt.GridBagConstraints.HORIZONTAL;
		    component.add(actionsList, c2);
	
			searchButton =  new JButton();
		    ImageIcon search = new javax.swing.ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/findActions.gif"));
			searchButton.setIcon(search);
		    searchButton.setToolTipText(VpmLanguage.VPMPartEditorRB.getString("SearchActions"));
	
		    c2.gridx     = 2;
		    c2.gridy     = 0;
		    c2.gridwidth = 1;
		    c2.weightx   = 0;
		    c2.weighty   = 0;
		    c2.anchor    = java.awt.GridBagConstraints.EAST;
		    c2.fill      = java.awt.GridBagConstraints.NONE;
		    c2.ipady     = 0;
		    component.add(searchButton, c2);
		
			searchButton.addActionListener(this);
			searchButton.setEnabled(true);
	
		     return component;
		     }

   //Creation of the Objects Capture Dialog
   protected void createOkCancelDialog()
	{
		Component parent = c;
		// Null when the host has no Frame ancestor; the dialog is then built without an owner
		// frame.
		Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
	    
		this.dialog = new OKCancelCommandDialog(frame, this.getTitle());
		this.priorActionName = c.getPriorActionName();

		// buttons listener for dialog
		this.dialog.OKButton.addActionListener(this);
		this.dialog.OKButton.setDefaultCapable(true);
		this.dialog.cancelButton.addActionListener(this);

		// fill panel with this dialog
		this.dialog.getContentPane().add("Center", createDialogComponent());
     
	     // With no known actions OK stays disabled until a search result enables it.
	     if (actions.isEmpty()==true) dialog.OKButton.setEnabled(false);
	     
	     else{
	     	if (this.actionsList==null) System.out.println("actionsList is null");
	     	Enumeration enumer = actions.elements();
			while (enumer.hasMoreElements()) 
			{
		 		XNode xnode =  (XNode) enumer.nextElement() ;
				// Matches the combo box's initial selection, which createComboBox set to the
				// host's prior action name.
				if (xnode.Name.equals(this.actionsList.getSelectedItem()) )  firstxnode = xnode;
			}
	     	dialog.OKButton.setEnabled(true);	     	
	     }
	     dialog.centerDialog();
	     dialog.setSize(new java.awt.Dimension(400,200));
	}
	  
	  public void actionPerformed(ActionEvent evt)
	   {
	   	Object source = evt.getSource();
	   	
	   	if (dialog!=null) 
		{
			if (source == dialog.OKButton) pressOk() ;
	   		// Cancel restores the name confirmed by the last pressOk; before any OK this field holds
	   		// the host's name from when the dialog was built.
	   		if (source == dialog.cancelButton) this.c.setPriorActionName(this.priorActionName);

	   	 if (source == this.actionsList)
			{
			     String name = (String)((javax.swing.JComboBox) evt.getSource()).getSelectedItem();
			     if (name!=null)
			     {
	 				Enumeration enumer = actions.elements();
					while (enumer.hasMoreElements()) 
					{
						 	XNode xnode =  (XNode) enumer.nextElement() ;
							if (xnode.Name.equals(name) )firstxnode = xnode;
					}
	     			// OK is enabled only once some node has been matched; a stale match from an
	     			// earlier pick also counts.
	     			if (firstxnode!=null) this.dialog.OKButton.setEnabled(true);
	     			}
			}
	     
	       // Listeners are removed before disposal so a late event cannot reach this object
	       // through a disposed dialog.
	       if ((source == this.dialog.OKButton) ||((source ==  this.dialog.cancelButton))) 
		   { 
				this.dialog.OKButton.removeActionListener(this);
				this.dialog.cancelButton.removeActionListener(this);
				this.actionsList.removeActionListener(this);
	    
				this.dialog.closeDialog();
				this.dialog.setVisible(false);
				this.dialog.dispose();
   			}
	   		if (source == this.searchButton)
	   		{ 
	   			createSearchDialog();
	   			// compNonMandToReceiveFocus is set only in start(), so the search button is usable
	   			// only after start() ran.
	   			FocusEvent aFEvent = new FocusEvent(compNonMandToReceiveFocus, FocusEvent.FOCUS_LOST);
				compNonMandToReceiveFocus.dispatchEvent(aFEvent);
	   		}//End if search button
	   	}//end if dialog !=null
	   	
	   	// Runs even when the main dialog is null, because search events arrive through this same
	   	// listener.
	   	if (this.searchDialog!=null) 
		{
	   		if (source == this.searchDialog.OKButton) 
	   		{  		   			
	   			java.util.Vector selection = this.srchCtrl.getSelection();				
	  			if (selection.size()>0)
	  			{
		  			firstxnode = (XNode) selection.firstElement();	  			
		  			// The displayed name is taken from the first child node, so a search result
		  			// without children fails here.
		  			firstxnode.Name = firstxnode.Nodes[0].Name;	  			
		            if(firstxnode.Name != null)
		            {
		            	System.out.println("!!!!!!!!!!!!!!PartVerCaptureObject actionPerformed");
			            // Contains relies on XNode equality; if that is identity, a node found
			            // again by search is added again.
			            if(!actions.contains(firstxnode))
			            {
			            	c.setAutoCaptureVector(firstxnode);
			            	actionsList.addItem(firstxnode.Name);	
			            	// The new item is last, so selecting the last entry selects the
			            	// just-added action.
			            	actionsList.setSelectedItem(actionsList.getItemAt(actionsList.getItemCount()-1));
			            }
			            else{
			            	actionsList.setSelectedItem(firstxnode.Name);
			            }
		            	c.setPriorActionName(firstxnode.Name);
		            	dialog.OKButton.setEnabled(true);
		            }	            	   
		            // The search dialog is closed but the field is not cleared here, unlike the
		            // empty-selection and cancel paths.
		            searchDialog.unlinkToComponent(c);
		   			searchDialog.closeDialog();
		   			searchDialog.setVisible(false);
		   			searchDialog.dispose();
	  			}
	  			else {
	  				searchDialog.unlinkToComponent(c);
	   				searchDialog.dispose();
	   				searchDialog = null;
	  			}
	   		}//end if OK
	 			// After the empty-selection branch above, searchDialog may be null here, so it is
	 			// checked before use.
	 			if (searchDialog != null && source == searchDialog.cancelButton) 
	 			{
	 				searchDialog.unlinkToComponent(c);
	 				searchDialog.dispose();
	 				searchDialog = null;
	 			}
	   		}			   		
	    
	   }
	   
	   	/**
		 * keyTyped handler, not used
		 */
		public void keyTyped(java.awt.event.KeyEvent evt)
		{
		}

		/**
		 * keyReleased handler, not used
		 */
		public void keyReleased(java.awt.event.KeyEvent evt)
		{
		}
		/**
		 * Manage the keyPressed event for the 'Enter' and 'Esc' key of the dialog box
		 */
		public void keyPressed(java.awt.event.KeyEvent evt)
		{
			if (dialog != null)
			{
				// Escape removes listeners and disposes without restoring the prior action name,
				// unlike the cancel button.
				if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) // escape button pressed
				{
		     		this.dialog.OKButton.removeActionListener(this);
					this.dialog.cancelButton.removeActionListener(this);
					this.dialog.dispose();
	    	        }
	      		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
				{
					// Enter confirms through the same path as the OK button, then disposes without
					// removing listeners.
					pressOk();
					this.dialog.dispose();
					System.out.println("In the keypressed function and ENTER DETECTED.  ");	
	         		}
				}
		}

		//Search processing
	   protected void createSearchDialog()
	   {
			srchCtrl = new SearchController(com.lanvebex.catweb.base.util.CommonSupport.getClientId(),
			com.lanvebex.catweb.base.util.CommonSupport.getServerHost());

			String[] listoftypes = new String [1];
			// Restricts the search to action objects of this type only.
			listoftypes[0] = "ENOVIA_AFLBaseAction";
			
			srchCtrl.setListOfTypes(listoftypes);
			
			// Selection changes drive valueChanged, which toggles the search dialog's OK button.
			srchCtrl.addSelectionListener(this);
			
			searchDialog = new OKCancelCommandDialog(c, VpmLanguage.VPMPartEditorRB.getString("SearchCatlet"));
			
			// buttons listener for dialog
			searchDialog.OKButton.addActionListener(this);
			// OK starts disabled until the user selects a search result.
			searchDialog.OKButton.setEnabled(false);
			
			searchDialog.cancelButton.addActionListener(this);
			 
			searchDialog.add("Center", this.srchCtrl.getGUI());
			searchDialog.linkToComponent(c);
						
			srchCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			searchDialog.centerDialog();
			searchDialog.setSize(new java.awt.Dimension(800,500));
			// Non-modal so the capture dialog stays reachable while searching.
			searchDialog.setModal(false);
			searchDialog.show();
		  }

		  //Control of the Valide Selection
		  public void valueChanged(ListSelectionEvent evt)
		  {
		  	 // Keeps OK enabled exactly while at least one search result is selected.
		  	 if (!(srchCtrl.getSelection().size()==0))
			{
		 		this.searchDialog.OKButton.setEnabled(true);				
			}
			else {this.searchDialog.OKButton.setEnabled(false);}   
		  }
		//Control of the Dialogue Initialisation
		  public void initialize()
	  	  {
	  	  }
	  	  //Press OK Button on Capture Dialog to save the action
	  	  public void pressOk()
	  	  {					 
	  	  	  // A null or blank selection captures nothing and leaves the prior action name
	  	  	  // unchanged.
	  	  	  if (actionsList.getSelectedItem()==null) return ;
	  	  	  else if (((String)actionsList.getSelectedItem()).trim().length()>0) 
	    	{
		    	// The flag given at construction decides whether the document or the part creation
		    	// capture receives the node.
		    	if (bUseForDocCreation) {
		    		this.c.captureDocCreation(this.firstxnode);
		    	}
		    	else
		    	{
		    		this.c.capturePartCreation(this.firstxnode);		    		
		    	}
		    	
		    	// Assumes firstxnode was matched to a selection; if none matched this throws.
		    	priorActionName= firstxnode.Name;	    
		    	c.setPriorActionName(priorActionName);
	    	}
	    	else
	    	{
	    		  System.out.println("Should not happen");
	    	}
	  	  }
	   //
	   //Combobox creation
	   //
	   public void createComboBox(Vector vect)
	   {	 
	 	 // Array size equals the vector size, so every element must be an XNode with a String
	 	 // name.
	 	 String[] actionsListArray = new String [vect.size()];
		 
		 //
		 //Create the list of actions
		 //
		 int i = 0;
	 	 Enumeration enumer = vect.elements();
		while (enumer.hasMoreElements()) { 
			actionsListArray[i] = ((XNode) enumer.nextElement()).Name ;
			i++;
			}	
		 actionsList = new javax.swing.JComboBox(actionsListArray);
	     // A prior name not among the items leaves the combo box's default selection.
	     actionsList.setSelectedItem(c.getPriorActionName());	
	   }

   //
   //Dialog creation
   //
   public void getDialog()
   {  
      // The dialog is built once and reused until cleanup clears it.
      if (dialog==null) createOkCancelDialog();
   }

  

     
  //
  //Methods to manage the dialog visibility.
  //
   
   public void start()
   { 	  
	  getDialog();
	  // Focus is requested before showing; start() fails with a null dialog or search button.
	  searchButton.requestFocus();
      this.dialog.setVisible(true);
      
	  // With no actions the search button is the only useful target for focus.
	  if (actions.isEmpty()==true) 
		{
	      compNonMandToReceiveFocus = this.searchButton;
	    }
		else   compNonMandToReceiveFocus = this.actionsList;	
	  forceFocus();			
   }

   public void stop()
   {
      if (dialog!=null) dialog.setVisible(false);
      if (searchDialog!=null) searchDialog.setVisible(false);
   }
  //
  //To clean up the class from the memory
  //
  public void cleanup()
  {
	 if (this.dialog!=null)
	 {
	  	this.dialog.unlinkToComponent(c);
		dialog.setVisible(false);
		dialog.dispose();
 	 }
 	 
	 if (this.searchDialog!=null)
	 {
		 searchDialog.unlinkToComponent(c);
		 searchDialog.setVisible(false);
		 searchDialog.dispose();
	 }  
	 // Fields are cleared so a later getDialog builds fresh dialogs instead of reusing disposed
	 // ones.
	 this.dialog=null;
	 this.searchDialog = null;
	 this.actionsList = null;
  }
  
  public void suspend()
  {
      if (dialog!=null) dialog.setVisible(false);
      if (searchDialog!=null) searchDialog.setVisible(false);
  }

  public void resume()
  {
      // Shows both dialogs again, including a search dialog that had only been hidden.
      if (dialog!=null) dialog.setVisible(true);
      if (searchDialog!=null) searchDialog.setVisible(true);
  }

  public boolean isValid()
  {
 
  	 return true;
  }
  
	//Gives the focus to the chosen component after a short delay
	public void forceFocus(){

		// Runs off the event thread after 250 ms so the dialog is visible before the focus event
		// is sent; exceptions are swallowed.
		Runnable r = new Runnable() {
			public void run() {
					try {
						Thread.sleep(250); 
						if (compNonMandToReceiveFocus!=null&&(compNonMandToReceiveFocus.isVisible()==true)) {
								FocusEvent aFEvent = new FocusEvent(compNonMandToReceiveFocus, FocusEvent.FOCUS_GAINED);
								compNonMandToReceiveFocus.dispatchEvent(aFEvent);
						}else System.out.println("compMandToReceiveFocus and compNonMandToReceiveFocus are null");
						
						} catch( Exception e ) { }	
				
			
			}
		};
		
		Thread id = new Thread( r );
		id.start();
	}

}
