/*
 * Shows a panel for managing the drivers held in the global driver directory: pick one in a
 * choice, see its state, start or stop it, and view or edit its environment names. The constructor
 * fetches the drivers, builds the widgets only if any remain, then selects the first. Choice
 * changes and button clicks all update currentDriverIndex-based state and call selectDriver.
 * selectDriver rewrites the status texts and flips a card panel between a "start the driver first"
 * card and the environment list. The add/change action also tags the driver's metadata types with
 * the driver instance. buildpanel must run before selectDriver or any handler, since they use the
 * widgets it creates.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

class driverConsoleDialog extends Panel
	implements ActionListener,PropertyChangeListener,ItemListener,DisplayIF
{
	/**
	 * Choice items are added in this array's order, so a choice index is also an index here; the
	 * constructor replaces it with getMonitoredDriver's result, which may be null.
	 */
	CDriver[]       monitoredDrivers = new CDriver[0]; 
	/**
	 * False when no drivers were found, in which case no widgets are built.
	 */
	boolean         usable 			 = true; 
	/**
	 * The driver every handler acts on; typeOfDriver reads this index rather than a parameter.
	 */
	int             currentDriverIndex = 0;
	/**
	 * Filled as a side effect of getMonitoredDriver and later handed to DataDriverStarter.
	 */
	DataDriverDirectory dDD 			 = null;

	/**
	 * Localized texts are looked up once per instance from the widgets bundle.
	 */
	String Str_DriverConsole 		= driverConsoleLanguage.getWidgetsString("Driver_Console");
    String Str_DriverSelected 		= driverConsoleLanguage.getWidgetsString("Driver_Selected");
    String Str_StatusDriver 		= driverConsoleLanguage.getWidgetsString("StatusDriver");
    String Str_Start 				= driverConsoleLanguage.getWidgetsString("Start");
    String Str_Stop 				= driverConsoleLanguage.getWidgetsString("Stop");
    String Str_Environment 			= driverConsoleLanguage.getWidgetsString("Environment");
    String Str_EnvironmentNonSupported = driverConsoleLanguage.getWidgetsString("EnvironmentNonSupported");
    String Str_StartDriverBefore 	= driverConsoleLanguage.getWidgetsString("StartDriverBefore");
    String Str_CurrentEnvironments 	= driverConsoleLanguage.getWidgetsString("CurrentEnvironments");
    String Str_AddChange 			= driverConsoleLanguage.getWidgetsString("AddChange");
    String Str_Running				= driverConsoleLanguage.getWidgetsString("Running");
    String Str_Stopped				= driverConsoleLanguage.getWidgetsString("Stopped");
    String Str_Starting				= driverConsoleLanguage.getWidgetsString("Starting");
    

	Label	labDriverSelected; 
	Choice	DriverSelected; 	
	Label	labStatusDriver;
    Button  stopVSstart;
	Label 	labEnvironments;
	Label 	labEnvironmentNonSupported;
	Label 	labStartDriverBefore;
	Label 	labCurrentEnvironments;
	Button 	AddChange;
	Sheet	Result;
	
	/**
	 * Holds three named cards, "first", "second" and "third"; selectDriver switches between the
	 * last two.
	 */
	Panel       panel992;         
	CardLayout  card992;

	 
	BorderPanel	panel111 = null;
	BorderPanel	panel112 = null;
	BorderPanel	panel113 = null;

	String actuel=null;
	DriverServicesImpl dcchosen = null;
	
	public void print (String msg)
	{
		System.out.println(msg);
	} 
	
	/**
	 * Initializes the directory server, looks up the driver directory and copies its drivers,
	 * skipping any whose label is exactly "Driver Console": drivers A, "Driver Console", B give
	 * {A, B}. Returns null when the directory reports null, and an empty array when every driver
	 * is filtered out.
	 */
	public CDriver[] getMonitoredDriver()
	{
    	
  		DataGlobalDirectoryServer.initialize();		
 	    dDD = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
 	    CDriver moniteredDriver[] = dDD.getMoniteredDriver();
 	    CDriver tabReturn[]		  = null; 
 	    if (moniteredDriver !=null)
 	    {
 	    	Vector stockD = new Vector();
			for (int i=0;i<moniteredDriver.length;i++)
			{
        		CDriver aDriver = moniteredDriver[i];
        	    if ( !aDriver.getLabel().equals("Driver Console") )
	            	stockD.addElement(moniteredDriver[i]);
			}
			tabReturn = new CDriver[stockD.size()];
	      	stockD.copyInto(tabReturn);
			return tabReturn;
		}
		else
 	    return tabReturn;
	}
    
    /**
     * The card choice comes from typeOfDriver, which reads monitoredDrivers[currentDriverIndex],
     * so callers keep that index pointing at chosenDriver.
     */
    public void selectDriver(CDriver chosenDriver)
    {
    	int state = chosenDriver.getState(); 
    	String LibState ;
    	String TypeDriver = null ;
    	// Only NON_RUNNING offers Start on the button; every other state offers Stop.
    	if (state == CDriver.NON_RUNNING)
    	{
     		LibState 		= Str_Stopped;
     		stopVSstart.setLabel(Str_Start);
     		
    	}
    	else if (state == CDriver.STARTING)
    	{
     		LibState 		= Str_Running;
     		stopVSstart.setLabel(Str_Stop);
    	}
    	else
    	{
    		LibState 		= Str_Starting;
     		stopVSstart.setLabel(Str_Stop);
    	}
    	labStatusDriver.setText(Str_StatusDriver+" "+LibState);
    	TypeDriver = typeOfDriver();
    	// Stopped drivers get the card asking to start the driver first; others get their
    	// environment list.
    	if (TypeDriver.equals("NON_RUNNING"))
    	{
  
   		 	card992.show(panel992,"second");
   		 	actuel = "second";
    	}
    	else
    	{
			CDriver chosenDr = chosenDriver;
			String[] envi = Environments(chosenDr);
			DisplayEnvironments(envi);
			card992.show(panel992,"third");
			actuel = "third";
    	}
    	
    	
		// Re-lays out after the label, button and card changes.
		this.validate();
		
    }
    /**
     * Returns "NON_RUNNING" only for a NON_RUNNING driver and "SUPPORT_ENVRIONMENT" for any other
     * state; selectDriver compares against the exact text.
     */
    public String typeOfDriver()
    {
    	
    	monitoredDrivers[currentDriverIndex].getDriver();
    	if(monitoredDrivers[currentDriverIndex].getState() == CDriver.NON_RUNNING)
    		return "NON_RUNNING";
    	else 
    		return "SUPPORT_ENVRIONMENT";
    }
    
    /**
     * When the driver has an environment interface with an empty list, its dialog is opened once
     * and the list read again. If still empty, or if there is no interface, the single name
     * "default" is returned, so the caller never gets an empty array.
     */
    private String[] Environments(CDriver selectedDriver) 
    	{
    	Driver selectedDr  							= selectedDriver.getDriver();    	
		String[] selectedEnvironments 				= null;

		EnvironmentIF enviI = selectedDr.getEnvironmentIF();
		if (enviI != null)
		{
			selectedEnvironments = enviI.getEnvironmentList();
			if (selectedEnvironments.length<1)
			{		
				enviI.showDialog();
				selectedEnvironments = enviI.getEnvironmentList();
				if (selectedEnvironments.length<1)
				{
					selectedEnvironments = new String[1];
					selectedEnvironments[0] = "default";				
				}
			}
		}
		else
		{
			selectedEnvironments = new String[1];
			selectedEnvironments[0] = "default";
		}
		
		return selectedEnvironments;
	}
	
	/**
	 * Both buttons report here; any source other than stopVSstart is handled as the add/change
	 * button.
	 */
	public void actionPerformed(ActionEvent event)
	{
	    CDriver chosenDr = monitoredDrivers[currentDriverIndex];
		if ( event.getSource()==(stopVSstart))
		{
			// run() is called directly, so the start happens on the calling thread before the
			// display is refreshed.
			if (chosenDr.getState() == CDriver.NON_RUNNING)
			{
				(new DataDriverStarter(monitoredDrivers[currentDriverIndex], dDD)).run();
				selectDriver(monitoredDrivers[currentDriverIndex]);
			}
			else
			{
				// Only Driver2 drivers get a stop call; any driver is then marked NON_RUNNING and
				// its driver reference set to null.
				Driver Dr = chosenDr.getDriver();
				if (Dr instanceof Driver2)
					((Driver2)Dr).stop();
				chosenDr.setState(CDriver.NON_RUNNING);
				chosenDr.setDriver(null);
			}
				
			// Brings label, button and card in line with the new state.
			selectDriver(chosenDr);
		}
		else
		{
			// The add/change button sits on the "third" card, which selectDriver shows only for
			// drivers not in NON_RUNNING state.
			Driver selectedDr = chosenDr.getDriver();
			selectedDr.getEnvironmentIF().showDialog();
			// Environments may open the dialog a second time if the list is still empty.
			String[] immedS = Environments(chosenDr);
			DisplayEnvironments(immedS);
			this.validate();
	 		 // Each metadata type is cast to PELeaf and stamped with the driver instance, the
	 		 // driver's label as instance id and its type as type id.
	 		 MetadataIF dM = chosenDr.getDriver().getMetadataIF();
			 PEType refDMTypes[]=null;
			 
			 if(dM != null )
				 refDMTypes = dM.getTypes();
			 if(refDMTypes != null )
	 	     {
		    	PEType vAllTypes[] = refDMTypes;
			    PELeaf referiTITdriver; 
				for (int j=0;j<vAllTypes.length;j++)
				{
			     referiTITdriver = (PELeaf)vAllTypes[j];
	             referiTITdriver.setFrom(chosenDr.getDriver());
                 vAllTypes[j].setDriverInstanceUuid(chosenDr.getLabel());
                 vAllTypes[j].setDriverTypeUuid(chosenDr.getType());
				}
	 	     }
			 
		}
    }
    
    /**
     * Rebuilds the sheet as one untitled column with one row per name, row i holding tt[i];
     * {"default"} gives a single row.
     */
    private void DisplayEnvironments(String[] tt)
	{
	    Result.removeAllColumns();
		Result.removeAllRows();
		int i = 1;
		Result.addColumn();
		((CellString)Result.getTitleColumn(0)).setText("");				
		for (i=0;i<tt.length;i++)
			{ 
				Result.addRow();
				CellString so = new CellString(tt[i]);
				Result.setCell(0, i, so);
			} 
	}
    
	/**
	 * Because items were added in monitoredDrivers order, the selected index maps straight onto
	 * the array.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		int chosenDriverIndex = DriverSelected.getSelectedIndex();
		currentDriverIndex = chosenDriverIndex;
		selectDriver(monitoredDrivers[currentDriverIndex]);
	}

	/**
	 * Insets are top, left, bottom, right, so the margins are 30, 15, 15, 30.
	 */
	public Insets getInsets() {return new Insets(30, 15, 15, 30);}

	/**
	 * Builds a bordered top block with the choice, status label, button and environment heading in
	 * a two-column grid, and below it the card panel taking the remaining space. Any exception is
	 * printed and swallowed, which can leave the panel partly built.
	 */
	private void buildpanel()
	{
		try
		{
			GridBagLayout gbl 			= new GridBagLayout();
			this.setLayout(gbl);

			Insets BORDER_INSETS 	= new Insets(5, 5, 5, 5);
			Insets BIG_INSETS		= new Insets(5, 5, 5, 5);

			BorderPanel panel1		= new BorderPanel();
			panel1.setInternalInsets(BORDER_INSETS);
			panel1.setDALBorder(Str_DriverConsole);

			GridBagLayout gbl1 = new GridBagLayout();
			panel1.setLayout(gbl1);

			labDriverSelected				= new Label(Str_DriverSelected);
			DriverSelected					= new Choice();
			DriverSelected.setForeground(new Color(255, 255, 255));
			DriverSelected.setBackground(new Color(53, 58, 144));
			DriverSelected.addItemListener(this);
			for (int i =0; i<monitoredDrivers.length; i++)
			{ 
				DriverSelected.add(monitoredDrivers[i].getLabel());
			}
			labStatusDriver		= new Label(Str_StatusDriver);

		    stopVSstart 		= new Button(Str_Start);
			stopVSstart.setForeground(Color.black);
			stopVSstart.setBackground(Color.lightGray);
			stopVSstart.addActionListener(this);
			
			labEnvironments	                      = new Label(Str_Environment);
			labEnvironmentNonSupported            = new Label(Str_EnvironmentNonSupported);
			labStartDriverBefore                  = new Label(Str_StartDriverBefore);
			labCurrentEnvironments                = new Label(Str_CurrentEnvironments);
			
			AddChange                             = new Button(Str_AddChange);
			AddChange.setForeground(Color.black);
			AddChange.setBackground(Color.lightGray);
			AddChange.addActionListener(this);
			
			// Starts with no rows or columns; DisplayEnvironments adds them.
			Result       =  new Sheet(0, 0);

			Result.setMultiSelect(true);
			Result.unsetModeLight();
			Result.setGridFormat(0);
			Result.setSelectionMode(1);
			Result.setLineTitleVisible(false);
			Result.setBackground(new Color(186, 188, 244));
			Result.setForeground(new Color(0, 0, 0));
			
 	    GridBagConstraints g = new GridBagConstraints();
 	    
 	    buildConstraints(g, 0, 0,1 ,1,100 ,100) ;
 		g.insets=BIG_INSETS; 
 		g.fill = GridBagConstraints.HORIZONTAL;
 		g.anchor = GridBagConstraints.WEST;
 	    gbl1.setConstraints(labDriverSelected,g);
 	    panel1.add(labDriverSelected);

 	    buildConstraints(g, 1, 0,1 ,1,100 ,100) ;
 		g.insets=BIG_INSETS; 
 		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.WEST;
 	    gbl1.setConstraints(DriverSelected,g);
 	    panel1.add(DriverSelected);
 	    
 	    buildConstraints(g, 0, 1,2 ,1,100 ,100) ;
 		g.insets=BIG_INSETS; 
 		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.WEST;
 	    gbl1.setConstraints(labStatusDriver,g);
 	    panel1.add(labStatusDriver);
 	    
	    // Zero weights with NONE fill keep the button at its natural size, pushed to the right
	    // edge across both columns.
	    buildConstraints(g, 0, 2,2 ,1,0 ,0) ;
		g.insets=BIG_INSETS; 
	    g.fill=GridBagConstraints.NONE;
	    g.anchor = GridBagConstraints.EAST;
	    gbl1.setConstraints(stopVSstart,g);
	    panel1.add(stopVSstart);

	    buildConstraints(g, 0, 3,2 ,1,100 ,100) ;
		g.insets=BIG_INSETS; 
		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.WEST;
	    gbl1.setConstraints(labEnvironments,g);
	    panel1.add(labEnvironments);

        // weighty 0 keeps the top block at its preferred height, so the card panel below gets the
        // extra vertical space.
        buildConstraints(g, 0, 0,2 ,1,100 ,0) ;
		g.insets=BIG_INSETS; 
 		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(panel1,g);
		this.add(panel1);





		panel111 = new BorderPanel();
		panel111.setInternalInsets(BORDER_INSETS);
		panel111.setDALBorder("");
		panel111.setLayout(new BorderLayout());
		panel111.add("North",labEnvironmentNonSupported);

		panel112 = new BorderPanel();
		panel112.setInternalInsets(BORDER_INSETS);
		panel112.setDALBorder("");
		panel112.setLayout(new BorderLayout());
		panel112.add("North",labStartDriverBefore);

		panel113 = new BorderPanel();
		panel113.setInternalInsets(BORDER_INSETS);
		panel113.setDALBorder("");
		panel113.setLayout(new BorderLayout());
			
        panel113.add("North",labCurrentEnvironments);
        	        
        panel113.add("Center",Result);
        Panel tamp = new Panel();
        FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
        tamp.setLayout(fl);
        tamp.add(AddChange);
        panel113.add("South",tamp);




		// "first" says environments are unsupported, "second" asks to start the driver, "third"
		// shows the list and the add/change button; CardLayout displays the first added card until
		// show is called.
		panel992             = new Panel();
		card992              = new CardLayout();
		panel992.setLayout(card992);
	
		panel992.add("first",panel111);
		
		panel992.add("second",panel112);
		panel992.add("third",panel113);

	  	actuel = "third";
	  	   
        buildConstraints(g, 0,1 ,2 ,1,100 ,100) ;
        g.insets=BIG_INSETS; 
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(panel992,g);
        this.add(panel992);


        this.validate();
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}  
	
	/**
	 * Only position, span, weights and internal padding are reset; fill, anchor and insets keep
	 * their previous values, so each caller sets them afterwards. GridBagLayout.setConstraints
	 * copies the object, so reusing one instance is fine.
	 */
	private void buildConstraints(GridBagConstraints gb, int gx, int gy, int gw, int gh, int wx, int wy) 
	{
		gb.gridx = gx; gb.gridy = gy;
		gb.gridwidth = gw; gb.gridheight = gh;
		gb.weightx = wx; gb.weighty = wy;
		gb.ipadx = 0; gb.ipady = 0;
	}	
 
    /**
     * Prints a fixed text; the event itself is not read.
     */
    public void propertyChange(PropertyChangeEvent progress)
    {
      print ("HSdhhfdhfdhghghhghgfdhhfhgfdhd");
    }
 
	public void setWaitingCursor(boolean enable)
	{
		if (enable)
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
		else
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * With no drivers left after filtering, usable stays false and no widgets exist, so
	 * selectDriver and the handlers must not be reached. Otherwise it starts on index 0, matching
	 * the choice's default selection.
	 */
	public driverConsoleDialog(){
		     		monitoredDrivers	  = getMonitoredDriver();    
			    	if ((monitoredDrivers==null) || (monitoredDrivers.length<1)) 
			    		usable 			   = false;
			    	else
			    		usable 			   = true;
			    	if (usable)
			    	{
						currentDriverIndex = 0;
			
						buildpanel();
						selectDriver(monitoredDrivers[0]);			    		
			    	}
}

}
