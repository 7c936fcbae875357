/*
 * Builds a dialog around a SearchController: the controller's GUI fills the center, an optional
 * caller panel sits on top, and OK and Cancel sit at the bottom. The constructor stores the
 * connection data and type list first, because DefineMidPanel uses them to create the controller
 * and limit its types. The controller must exist before its GUI is placed and before any default
 * object is applied. The dialog listens to the controller's selection and enables OK only while
 * something is selected, unless a caller has taken over that control. The buttons are public
 * fields.
 */
package com.lanvebex.enovia.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SearchDialog
	extends javax.swing.JDialog
    implements javax.swing.event.ListSelectionListener
{
	public 		SearchController 	srchCtrl 					= null;
	private 	String 				myClientID					= null;
	private 	String 				myServerHost				= null;
	private 	String 				listOfTypes[]				= null;
	private 	java.awt.Frame 		frame;
	private 	javax.swing.JPanel 	midPanel;
	private 	javax.swing.JPanel 	bottomPanel;
	private 	JPanel 				topPanel                    = null;
	private 	javax.swing.JPanel	backgroundPanel;	
	public 		CATJOvalButton		OKButton;
	public		CATJOvalButton		CancelButton;
	private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
	private String defaultObj=null;
	private String defaultEnv=null;
	private boolean OKControlledExternally=false;

	public SearchDialog(
						java.awt.Frame frame, 						// the appplications main frame
						String title,								// title for window
						String clientID,                     		// connection info
						String serverHostName,       				// connection info
						String[]   listOfTypes,                     // list of types to search on
						javax.swing.JPanel topPanel,                // Optional panel at top                     
						String defaultObj, 							//name of Object to search on
						String defaultEnv 							// Default environment													 
	)
	{
		// Chains to the six-argument constructor, so srchCtrl already exists when the defaults are
		// applied below.
		this(frame,title,clientID,serverHostName,listOfTypes,topPanel);
		this.defaultObj=defaultObj;
		this.defaultEnv=defaultEnv;
		InfraTrace.println("SearchDialog:  Default Obj/env = "+this.defaultObj+this.defaultEnv);
			// A null or empty default object skips preselection whatever the environment holds;
			// with an object but no environment only the object is passed.
			if ((this.defaultObj!=null)&&(!this.defaultObj.equals("")))
			{
				InfraTrace.println("SearchDialog:  Setting default object to "+this.defaultObj);				
				if ((this.defaultEnv!=null)&&(!this.defaultEnv.equals("")))
				{
					InfraTrace.println("SearchDialog:  Setting default environment to "+this.defaultEnv);
					srchCtrl.setCurrentObjectType(this.defaultObj,this.defaultEnv);
				}
				else
				{
					srchCtrl.setCurrentObjectType(this.defaultObj);
				}
			}
	}

	public SearchDialog(
						java.awt.Frame frame, 						// the appplications main frame
						String title,								// title for window
						String clientID,                     		// connection info
						String serverHostName,       				// connection info
						String[]   listOfTypes,                     // list of types to search on
						javax.swing.JPanel topPanel                 // Optional panel at top                     
	)
	{
		// Created modal; callers can switch that off before showing it.
		super(frame, title, true);
		InfraTrace.println("********** SearchDialog:constructor **********", 5);
		myClientID = clientID;
		myServerHost = serverHostName;
		this.frame = frame;
		this.listOfTypes = listOfTypes;
		// The type list goes to standard output only while tracing is active and there are fewer
		// than 20 types.
		if (InfraTrace.getActive())
		{
			if (this.listOfTypes.length < 20)
			{
				System.out.println("The list of Types for the Search Dialog is (only printed if less than 20)");
				for(int i=0; i<this.listOfTypes.length; i++)
					System.out.println("listOfTypes["+i+"]:   "+this.listOfTypes[i]);
			}
		}
		this.topPanel = topPanel;

		// A one-cell grid makes the background panel fill the whole content pane.
		getContentPane().setLayout(new java.awt.GridLayout(1, 1));
		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(backgroundPanel);
		// Must run before the controller's GUI is added below, since it is what creates srchCtrl.
		DefineMidPanel();
		DefineBottomPanel();
		if (topPanel != null)
		{
			InfraTrace.println("SearchDialog:  a top panel was provided by the implementing application");
			backgroundPanel.add(BorderLayout.NORTH, topPanel);
		}
		backgroundPanel.add(BorderLayout.SOUTH, bottomPanel);
		backgroundPanel.add(BorderLayout.CENTER, srchCtrl.getGUI());
		validate();


	}
	/**
	 * OK starts disabled and is the root pane's default button, so Enter presses it only once a
	 * selection has enabled it. Both buttons share one constraints object, and GridBagLayout keeps
	 * a copy on each setConstraints call, so changing gridx later does not move OK.
	 */
	public void DefineBottomPanel()
	{
		InfraTrace.println("********** SearchDialog.DefineBottomPanel()**********", 5);
		bottomPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
	    GridBagConstraints constraints = new GridBagConstraints();
	    bottomPanel.setLayout(layout);
	    // Empty border with 0 pixels on top and 10 on the left, bottom and right.
	    bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    // Zero weights keep the buttons at their preferred size and leave the pair grouped in the
	    // middle of the panel.
	    constraints.weightx = 0;
	    constraints.weighty = 0;
	    
	    OKButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
	    OKButton.setOpaque(false);
	    OKButton.setEnabled(false);
	    constraints.gridx = 0;
	    constraints.gridy = 0;
	    constraints.insets = new Insets(5, 5, 5, 5);
	    layout.setConstraints(OKButton, constraints);
	    bottomPanel.add(OKButton);
	    getRootPane().setDefaultButton(OKButton);
	    
	    CancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
	    constraints.gridx = 1;
	    constraints.gridy = 0;
	    layout.setConstraints(CancelButton, constraints);
	    bottomPanel.add(CancelButton);

	}
	public void DefineMidPanel()
	{
		InfraTrace.println("********** SearchDialog: CCMDefineMidPanel() **********", 5);
		

		// This registration is what drives valueChanged.
		srchCtrl = new SearchController(myClientID, myServerHost);
    	srchCtrl.addSelectionListener( this );
		//
		// Set the list of objects to search on if the list wasn't restricted
		// in the constructor
		//
		String[] objLst;	
		// A null or empty list means no restriction and the controller's own full list is used;
		// otherwise the caller's list replaces it.
		if((listOfTypes==null)||(listOfTypes.length==0))
		{
			InfraTrace.println("SearchDialog.DefineMidPanel():  List of objects to search on is not restricted");
			objLst = srchCtrl.getListOfTypes();
		}
		else
		{
			InfraTrace.println("SearchDialog.DefineMidPanel():  List of objects to search is limited");
			objLst=listOfTypes;
		}
		srchCtrl.setListOfTypes(objLst);
	}

	public void dispose()
	{
		InfraTrace.println("********** SearchDialog:dispose() **********", 5);
		// Clearing the content pane first detaches the controller's GUI and any top panel before
		// the window is released.
		getContentPane().removeAll();
		super.dispose();
	}

    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {
    	// With setOKControlledExternally(true), selection changes leave OK as it is.
    	if (!OKControlledExternally)
    	{
	        // An empty selection disables OK, and any selection enables it.
	        if (srchCtrl.getSelection().size() == 0 )
	        	{
	        		OKButton.setEnabled(false);
	        	}
	        else
	        {
	        	OKButton.setEnabled(true);
	        }
    	}
    }
    public void setOKControlledExternally(boolean ocd)
    {
    	OKControlledExternally=ocd;
    }
}
