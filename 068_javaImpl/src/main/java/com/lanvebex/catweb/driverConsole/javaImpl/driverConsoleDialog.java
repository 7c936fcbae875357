/*
 * Builds the driver console panel, which lets a user pick one of the monitored data drivers, start
 * or stop it, and view or edit its environments. The constructor fetches the driver list from the
 * global directory, and only when at least one driver remains does it build the widgets and show
 * the first driver; otherwise no widgets exist. The Choice, the start/stop button and the
 * add/change button all call back into this panel, and the selection and start/stop paths end in
 * selectDriver, which refreshes the status label, the button text and the visible card.
 * currentDriverIndex ties the Choice selection to the monitoredDrivers array.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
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
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

class driverConsoleDialog extends Panel implements ActionListener,PropertyChangeListener,ItemListener,DisplayIF{
	
	CDriver[]         monitoredDrivers=new CDriver[0];// array of Drivers monitored
	boolean usable	= true;	                // If the Configuration is usable
	/**
	 * Index into monitoredDrivers of the driver being shown; itemStateChanged keeps it equal to
	 * the Choice selection, whose items are added in array order.
	 */
	int     currentDriverIndex		= 0;    
	/**
	 * Set by getMonitoredDriver and handed to DataDriverStarter when a driver is started.
	 */
	DataDriverDirectory dDD = null;
	
	String Str_DriverConsole = driverConsoleLanguage.getWidgetsString("Driver_Console");
	String Str_DriverSelected = driverConsoleLanguage.getWidgetsString("Driver_Selected");
	String Str_StatusDriver = driverConsoleLanguage.getWidgetsString("StatusDriver");
	String Str_Start = driverConsoleLanguage.getWidgetsString("Start");
	String Str_Stop = driverConsoleLanguage.getWidgetsString("Stop");
	String Str_Environment = driverConsoleLanguage.getWidgetsString("Environment");
	String Str_EnvironmentNonSupported = driverConsoleLanguage.getWidgetsString("EnvironmentNonSupported");
	String Str_StartDriverBefore = driverConsoleLanguage.getWidgetsString("StartDriverBefore");
	String Str_CurrentEnvironments = driverConsoleLanguage.getWidgetsString("CurrentEnvironments");
	String Str_AddChange = driverConsoleLanguage.getWidgetsString("AddChange");
	String Str_Running= driverConsoleLanguage.getWidgetsString("Running");
	String Str_Stopped = driverConsoleLanguage.getWidgetsString("Stopped");
	String Str_Starting = driverConsoleLanguage.getWidgetsString("Starting");
		
	
	Label labDriverSelected;
	Choice DriverSelected;
	Label labStatusDriver;
	Button stopVSstart;
	Label labEnvironments;
	Label labEnvironmentNonSupported;
	Label labStartDriverBefore;
	Label labCurrentEnvironments;
	Button AddChange;
	Sheet Result;
	Panel cardPanel;
	CardLayout cardLayout;
	BorderPanel panelNonSupported = null;
	BorderPanel panelStartBefore = null;
	BorderPanel panelCurrent = null;
	/**
	 * Name of the card last shown: "third" after buildpanel, then "second" or "third" as
	 * selectDriver decides.
	 */
	String actuel = null;
	DriverServicesImpl dcchosen = null;
	
	public driverConsoleDialog(){
		// List of CDrivers are obtained to display the current monitored Drivers 
		monitoredDrivers = getMonitoredDriver();
		// A null or empty list leaves usable false and skips buildpanel, so the widget fields stay
		// null.
		if (monitoredDrivers == null || monitoredDrivers.length < 1)
			usable = false;
		else
			usable = true;
		
		if( usable ){
			currentDriverIndex=0;
			// Building of the Array driver label panel
			buildpanel();	
			selectDriver(monitoredDrivers[0]);
		}
	}
	public void print(String msg) { 
		System.out.println(msg);
	}    
	/**
	 * Initializes the global directory server, looks up the DataDriverDirectory and copies its
	 * monitored drivers, minus any whose label is exactly "Driver Console". Returns null when the
	 * directory gives null, and an empty array when every entry is filtered out, e.g. a list
	 * holding only a Driver Console entry.
	 */
	public CDriver[] getMonitoredDriver(){
		DataGlobalDirectoryServer.initialize();
		dDD = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
		CDriver[] monitoredDriversRet = dDD.getMoniteredDriver();
		CDriver[] output=null;
		if(monitoredDriversRet !=null){
				// if the Driver Console itself is listed then remove it from
				// the list !
				Vector tmpv = new Vector();
				for (int i=0; i<monitoredDriversRet.length; i++) {
					if (!(monitoredDriversRet[i].getLabel().equals("Driver Console"))) {
						tmpv.addElement(monitoredDriversRet[i]);
					}
				}
				// one copy in the output array.
				output = new CDriver[tmpv.size()];
				tmpv.copyInto(output);
		}
		return output;
	}
	/**
	 * Sets the button to Start for a NON_RUNNING driver and to Stop for any other state, and
	 * writes the state into the status label. It then picks the card: the start-first message when
	 * the driver is stopped, otherwise the environment sheet, refilled from Environments. The card
	 * test goes through typeOfDriver, which reads monitoredDrivers[currentDriverIndex] rather than
	 * cDri; every caller passes that same entry.
	 */
	public void selectDriver(CDriver cDri){
		// 1. contruire une chaine dens le labStatusDriver suivant le StatuDriver du CDriver
		int iGetState=cDri.getState();
		String whatState=null;
		if(iGetState==CDriver.NON_RUNNING){
			whatState=Str_Stopped;
			stopVSstart.setLabel(Str_Start);
		}
		else if ( iGetState==CDriver.STARTING){
			whatState=Str_Running;
			stopVSstart.setLabel(Str_Stop);
		}
		else{
			whatState=Str_Starting;
			stopVSstart.setLabel(Str_Stop);
		}
		labStatusDriver.setText(Str_StatusDriver + " " + whatState);
		if(typeOfDriver().equals("NON_RUNNING")){
			cardLayout.show(cardPanel, "second");
			actuel="second";
		}else{
			// Appeller EnvironmentIF.getENvironmentList.
			DisplayEnvironments(Environments(cDri));
			cardLayout.show(cardPanel, "third");
			actuel="third";
		}
		this.validate();
	}
	/**
	 * Maps the current driver's state to one of two tags; selectDriver tests only the NON_RUNNING
	 * tag.
	 */
	public String typeOfDriver(){
		Driver curr_drv=monitoredDrivers[currentDriverIndex].getDriver();// get the Current Driver 
		int state=monitoredDrivers[currentDriverIndex].getState();
		if(state==CDriver.NON_RUNNING)
			return "NON_RUNNING";
		else
			return "SUPPORT_ENVRIONMENT";
	}
	/**
	 * Returns the driver's environment names. It falls back to a one-element {"default"} array
	 * when the driver has no EnvironmentIF, or when the list is still empty after the user has
	 * been shown its dialog once.
	 */
	private String[] Environments(CDriver cDri ){
		Driver  validator = cDri.getDriver();
		String[] Environment = null ;
		// we get the Environment monitor
		EnvironmentIF MEnvironment =validator.getEnvironmentIF();
		if( MEnvironment!=null)
		{
			Environment=MEnvironment.getEnvironmentList();
			if((Environment.length)<1){
				// no environment yet: let the user define one
				MEnvironment.showDialog();
				Environment=MEnvironment.getEnvironmentList();
				if((Environment.length)<1){
					Environment=new String[1];
					Environment[0]="default";
				}
			}

		}else{
			Environment=new String[1];
			Environment[0]="default";
		}
		return Environment;
	}
	
/**
 * Handles both buttons: the start/stop button toggles the current driver, and any other source,
 * AddChange being the only other button buildpanel registers this on, opens the environment
 * dialog.
 */
public void actionPerformed(java.awt.event.ActionEvent ev) {
	CDriver cdri=monitoredDrivers[currentDriverIndex];
	if(ev.getSource()==stopVSstart){
		if(cdri.getState()==CDriver.NON_RUNNING){	
			// Starting goes through DataDriverStarter with the shared directory; on this path
			// selectDriver runs twice, here and again after the branch.
			new DataDriverStarter(monitoredDrivers[currentDriverIndex],dDD).run();
			selectDriver(monitoredDrivers[currentDriverIndex]);
		}
		else {
			Driver drv0=cdri.getDriver();
			// Only Driver2 drivers get an explicit stop; every driver on this branch is then
			// marked NON_RUNNING and detached from its CDriver.
			if(drv0 instanceof Driver2){
				((Driver2) drv0).stop();
			}
			cdri.setState(CDriver.NON_RUNNING);
			cdri.setDriver(null);
		}
		selectDriver(cdri);
	}
	else{
		
		// After the dialog closes, the sheet is refilled so that added or changed environments
		// show at once.
		cdri.getDriver().getEnvironmentIF().showDialog();
		// show the new status of the Environment List
		DisplayEnvironments(Environments(cdri));
		validate();
		// Tag the driver's types with their origin
		MetadataIF drvMetaIf=cdri.getDriver().getMetadataIF();
		if(drvMetaIf!=null){
			PEType[] pet=drvMetaIf.getTypes();
			if(pet!=null){
				for(int i=0;i<pet.length;i++){
					pet[i].setFrom(cdri.getDriver());
					pet[i].setDriverInstanceUuid(cdri.getLabel());
					pet[i].setDriverTypeUuid(cdri.getType());
				}
			}
		}
	}
}
// Resultats :
private void DisplayEnvironments(String[] Environments ){
	// Rebuilds the sheet from scratch: one untitled column and one row per name, with name j in
	// cell (0, j); an empty array leaves a single column and no rows.
	Result.removeAllColumns();
	Result.removeAllRows();
	int i=1;
	Result.addColumn();
	Result.getTitleColumn(0).setText("");
	for(int j=0;j<Environments.length;j++){
		Result.addRow();
		CellString kk=new CellString(Environments[j]);
		Result.setCell(0,j,kk);
	}
}
public void itemStateChanged(java.awt.event.ItemEvent ev)
	{
		// The index is stored before selectDriver so that typeOfDriver reads the newly chosen
		// driver.
		int currentIndex = DriverSelected.getSelectedIndex();
		currentDriverIndex = currentIndex;
		selectDriver(monitoredDrivers[currentIndex]);
		
		
	}
/**
 * Fixed padding around the panel: 30 pixels at the top, 15 on the left, 15 at the bottom and 30 on
 * the right.
 */
public Insets getInsets() { 
    return new Insets(30,15, 15, 30); 
}
/** 
 * Build the CATlet's panel.
 */
private void buildpanel() {
	// Lays out an outer grid. Row 0 holds the bordered selection panel: label and Choice, then the
	// status label, the right-aligned start/stop button and the environments label. Row 1 holds
	// the card panel, which stretches both ways. The three cards are a not-supported message, a
	// start-the-driver-first message, and the environment sheet with the add/change button at its
	// lower right. Exceptions are printed and swallowed.
	try {
		// The main Panel : Layout = GridbagLayout. All GUI components placed inside it.
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		Insets Dalinsets = new Insets(5, 5, 5, 5);
		// Panel n°1 :
		BorderPanel ptselection = new BorderPanel();
		ptselection.setInternalInsets(Dalinsets);
		ptselection.setDALBorder(Str_DriverConsole);
		GridBagLayout gblpt1 = new GridBagLayout(); // layout manager
		ptselection.setLayout(gblpt1);
		labDriverSelected = new Label(Str_DriverSelected);
		// Choice Menu
		DriverSelected = new Choice();
		DriverSelected.setForeground(new Color(255, 255, 255));
		DriverSelected.setBackground(new Color(53, 58, 144));
		DriverSelected.addItemListener(this);
		int monitoredDriversLength = monitoredDrivers.length;
		for (int i = 0; i < monitoredDriversLength; i++) {
			DriverSelected.add(monitoredDrivers[i].getLabel());
		}
		labStatusDriver = new Label(Str_StatusDriver);
		stopVSstart= new Button(Str_Start);
		stopVSstart.setForeground(Color.black);
		stopVSstart.setBackground(Color.lightGray);
		stopVSstart.addActionListener(this);
		labEnvironments = new Label(Str_Environment);
		labEnvironmentNonSupported= new Label(Str_EnvironmentNonSupported);
		labStartDriverBefore= new Label(Str_StartDriverBefore);
		labCurrentEnvironments= new Label(Str_CurrentEnvironments);
		//Panel contain the select / ADD
		AddChange= new Button(Str_AddChange);
		AddChange.setForeground(Color.black);
		AddChange.setBackground(Color.lightGray);
		AddChange.addActionListener(this);
		Result = new Sheet(0, 0);
		Result.setMultiSelect(true);
		Result.unsetModeLight();
		Result.setGridFormat(0);
		Result.setSelectionMode(1);
		Result.setLineTitleVisible(false);
		Result.setBackground(new Color(186,188,244));
		Result.setForeground(new Color(0, 0, 0));
		// One GridBagConstraints object is reused; setConstraints stores a copy, and insets, fill
		// and anchor are set again each time because buildConstraints leaves them untouched.
		GridBagConstraints gbc = new GridBagConstraints();
		buildConstraints(gbc, 0, 0, 1, 1, 100, 100);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gblpt1.setConstraints(labDriverSelected, gbc);
		ptselection.add(labDriverSelected);
		buildConstraints(gbc, 1, 0, 1, 1, 100, 100);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gblpt1.setConstraints(DriverSelected, gbc);
		ptselection.add(DriverSelected);
		buildConstraints(gbc, 0, 1, 2, 1, 100, 100);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gblpt1.setConstraints(labStatusDriver, gbc);
		ptselection.add(labStatusDriver);
		buildConstraints(gbc, 0, 2, 2, 1, 0, 0);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gblpt1.setConstraints(stopVSstart, gbc);
		ptselection.add(stopVSstart);
		buildConstraints(gbc, 0, 3, 2, 1, 100, 100);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gblpt1.setConstraints(labEnvironments, gbc);
		ptselection.add(labEnvironments);
		buildConstraints(gbc, 0, 0, 2, 1, 100, 0);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(ptselection, gbc);
		add(ptselection);
		// Second panel :1 card
		//A card for the first case :
		panelNonSupported = new BorderPanel();
		panelNonSupported.setInternalInsets(Dalinsets);
		panelNonSupported.setDALBorder("");
		BorderLayout blkyung = new BorderLayout();
		panelNonSupported.setLayout(blkyung);
		panelNonSupported.add("North",labEnvironmentNonSupported);
		
		//A card for the seconde case :
		//Panel select the environment before to start ?
		panelStartBefore = new BorderPanel();
		panelStartBefore.setInternalInsets(Dalinsets);
		panelStartBefore.setDALBorder("");
		BorderLayout blkyung2 = new BorderLayout();
		panelStartBefore.setLayout(blkyung2);
		panelStartBefore.add("North",labStartDriverBefore);
		//A card for the third case :
		panelCurrent=new BorderPanel();
		panelCurrent.setInternalInsets(Dalinsets);
		panelCurrent.setDALBorder("");
		BorderLayout blkyung3 = new BorderLayout();
		panelCurrent.setLayout(blkyung3);
		panelCurrent.add("North",labCurrentEnvironments);
		panelCurrent.add("Center",Result);
		Panel ptpanel3aCDL = new Panel();
		ptpanel3aCDL.setLayout(new FlowLayout(FlowLayout.RIGHT));
		ptpanel3aCDL.add(AddChange);
		panelCurrent.add("South",ptpanel3aCDL);
		// Panel conteneur des 3 panels <=> Cards
		cardPanel = new Panel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);
		cardPanel.add("first", panelNonSupported);
		cardPanel.add("second",panelStartBefore);
		cardPanel.add("third",panelCurrent);
		//SetLabel at the current card :
		actuel="third";
		buildConstraints(gbc, 0, 1, 2, 1, 100, 100);
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(cardPanel, gbc);
		add(cardPanel);
		validate();
	} catch (Exception e) {
		e.printStackTrace();
	};
}
/**
 * Sets position, span and weights and zeroes internal padding; every other field keeps its earlier
 * value.
 */
private void buildConstraints(GridBagConstraints gbc, int x, int y, int w,
		int h, int wx, int wy) {
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = w;
	gbc.gridheight = h;
	gbc.weightx = wx;
	gbc.weighty = wy;
	gbc.ipadx = 0;
	gbc.ipady = 0;
}
/**
 * The event is not read; only a fixed line is printed.
 */
public void propertyChange(PropertyChangeEvent ev) {
	System.out.println("HSdhhfdhfdhghghhghgfdhhfhgfdhd");
}
/**
 * Shows the wait cursor over this whole panel when b is true, and the default cursor otherwise.
 */
public void setWaitingCursor(boolean b)
{
	if(b)
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	else
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
}

}
