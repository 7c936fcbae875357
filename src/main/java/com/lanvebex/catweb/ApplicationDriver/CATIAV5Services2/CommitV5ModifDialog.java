/*
 * Shows a window where the operations parsed from a separator-delimited description string are
 * split among one or more configurations before a commit. The left table holds the operations not
 * yet assigned. Each tab on the right is a ConfigPanel that moves rows to and from that shared
 * table and holds one chosen configuration. Tabs talk to the tab manager, and the manager to the
 * window, through property-change events: CheckAllCfg starts a validity check that fires EnableOK
 * to arm the OK button, while ClearCfg and RemoveTab carry a tab removal. OK and Cancel both set a
 * completion flag and hide the window, but only OK stores one encoded configuration string per tab
 * for getAllCfg.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class CommitV5ModifDialog extends JFrame implements ActionListener,PropertyChangeListener {

// Heading
	static String strTitle = CATIAV5Language.getWidgetsString("CommitDlgTitle");
// Buttons labels
	static String strOK = CATIAV5Language.getWidgetsString("CommitDlgOK");
	static String strCancel = CATIAV5Language.getWidgetsString("CommitDlgCancel");

	static String strAddCfg = CATIAV5Language.getWidgetsString("CommitDlgAddCfg");
	static String strRemoveCfg = CATIAV5Language.getWidgetsString("CommitDlgRemoveCfg");

	static String strOperationTitle = CATIAV5Language.getWidgetsString("CommitDlgOperationTitle");

	static String strTipInvalidConfiguration = CATIAV5Language.getWidgetsString("CommitDlgTipInvalidConfiguration");
	static String strTipValidConfiguration = CATIAV5Language.getWidgetsString("CommitDlgTipValidConfiguration");
	static String strTipAddAll = CATIAV5Language.getWidgetsString("CommitDlgTipAddAll");
	static String strTipAddOne = CATIAV5Language.getWidgetsString("CommitDlgTipAddOne");
	static String strTipRemoveOne = CATIAV5Language.getWidgetsString("CommitDlgTipRemoveOne");
	static String strTipRemoveAll = CATIAV5Language.getWidgetsString("CommitDlgTipRemoveAll");
	static String strTipSelectCfg = CATIAV5Language.getWidgetsString("CommitDlgTipSelectCfg");

	/**
	 * Column headings in table order: operation, father, new child, old child, index.
	 * analyseDescString fills each row in this order, and getIndexListConfig relies on the index
	 * being the last column.
	 */
	static String strHdrOperation = CATIAV5Language.getWidgetsString("CommitDlgHdrOperation");
	static String strHdrFather = CATIAV5Language.getWidgetsString("CommitDlgHdrFather");
	static String strHdrNewChild = CATIAV5Language.getWidgetsString("CommitDlgHdrNewChild");
	static String strHdrOldChild = CATIAV5Language.getWidgetsString("CommitDlgHdrOldChild");
	static String strHdrIndex = CATIAV5Language.getWidgetsString("CommitDlgHdrIndex");

	static String strTabTitle = CATIAV5Language.getWidgetsString("CommitDlgTabTitle");

	// Headings
	static String[] titles = {strHdrOperation, strHdrFather,strHdrNewChild,strHdrOldChild,strHdrIndex};

	/**
	 * Defaults only: analyseDescString replaces both with the first two characters of the
	 * description string. getConfig then reuses them, so the configuration strings use the same
	 * separators as the input.
	 */
	String sepArg = new String("|");
	String sepLine = new String("@");


// Gestion des configurations
	ConfigMgtPanel ConfigMgtPanel = null;

// buttons 
	CATJOvalButton btnOK = null;
	CATJOvalButton btnCancel = null;

	/**
	 * Table of operations not yet given to any configuration. It is shared by reference with every
	 * ConfigPanel, which moves rows into and out of it.
	 */
	CATJTable myOpToCommit = null;

	/**
	 * Set to true by both OK and Cancel, so it tells only that the window was closed with a
	 * button, not which one.
	 */
	boolean _configCompleted = false;

	/**
	 * Assigned only when OK is pressed, so getAllCfg returns null after Cancel unless OK was
	 * pressed earlier.
	 */
	String allCfgSelected[];

	/**
	 * PasStrDescrip must hold at least the two separator characters and a header line, or
	 * analyseDescString throws while parsing it.
	 */
	public CommitV5ModifDialog (Frame iParent,String PasStrDescrip) {
		super("");
			
		// Set the title
		setTitle (strTitle);
			
		// Close on X
		addWindowListener(new CommitV5ModifDialogClosure(this));
		
		// set the layout
		JPanel jPanel1=new JPanel(new BorderLayout(10,10));

		// create the bottom panel
		JPanel actionPanel = new JPanel();
	
		// put the etched border on it
		actionPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		// Create the 2 buttons
		btnOK = new CATJOvalButton(strOK);
		// Stays disabled until the configuration manager reports, through an EnableOK event, that
		// every operation is assigned and every tab is complete.
		btnOK.setEnabled(false);
		btnOK.addActionListener(this);
		btnCancel = new CATJOvalButton(strCancel);
		btnCancel.addActionListener(this);

		//put the buttons on the bottom panel
		actionPanel.add(btnOK);
		actionPanel.add(btnCancel);
		
		// Create the center panel: operation list panel on the left / dispatching panel on the right
		JSplitPane jPanel2 = new CATJSplitPane (JSplitPane.HORIZONTAL_SPLIT);
		
		// Must run before the manager is built, because it creates myOpToCommit, which the next
		// line passes on.
		jPanel2.setLeftComponent(getOperationPanel(PasStrDescrip));

		ConfigMgtPanel = new ConfigMgtPanel(this,myOpToCommit);
		// Registered after the manager's constructor has already created the first tab and run its
		// check, so that first EnableOK event is not received. The button simply keeps its
		// disabled state from above.
		ConfigMgtPanel.addPropertyChangeListener(this);

		jPanel2.setRightComponent(ConfigMgtPanel);

		jPanel1.add(jPanel2,"Center");
		jPanel1.add(actionPanel,"South");
		jPanel1.validate();
		getContentPane().add(jPanel1);

		// pack has to come first so that center measures the final size of the window.
		pack();
		center(); // Centre cette fenetre sur l'ecran
	}

	/**
	 * Centre cette fenetre sur l'ecran.
	 */
	public void center() {
		// Example: with a 1920x1080 screen and an 800x600 window, the location becomes (560, 240).
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dimDialog = getSize();
		setLocation((dimScreen.width-dimDialog.width)/2, (dimScreen.height-dimDialog.height)/2);
	}
	public boolean configCompleted(){ 
		return _configCompleted;
	}

	/**
	 * Builds the left panel. It parses the description into rows, puts them in a new sortable
	 * table stored in myOpToCommit, and returns the titled scroll pane that wraps that table.
	 */
	protected JPanel getOperationPanel(String PasStrDescrip){ 

		JPanel operationPanel = new JPanel(new BorderLayout(10,10));
		operationPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		JLabel operationTitle = new JLabel(strOperationTitle); // Titre de la liste

		String dataTable[][] = analyseDescString(PasStrDescrip);
		
		// set up the table
		myOpToCommit = new CATJTable();
		
		DefaultTableModel dm = new CommitV5ModifDialogClosure2(this,dataTable.length,titles.length);
		dm.setDataVector(dataTable ,titles);
		myOpToCommit.setModel(dm);

		myOpToCommit.setShowHorizontalLines(false);
		myOpToCommit.setShowVerticalLines(false);
		myOpToCommit.setRowSelectionAllowed(true);

		myOpToCommit.setAllColumnsSortable(true);

		CATJScrollPane scrollTable = new CATJScrollPane(myOpToCommit);
		operationPanel.add(operationTitle,"North");
		operationPanel.add(scrollTable,"Center");

		return operationPanel;
	}
	/**
	 * Receives every event the manager fires, including ClearCfg, but acts only on EnableOK, whose
	 * new value is a Boolean.
	 */
	public void propertyChange(PropertyChangeEvent anEvent) {
		String aProperty = anEvent.getPropertyName();
		CATIAV5Driver.trace.println (" ConfigPanel / aProperty = "+aProperty);

		if (aProperty.equals("EnableOK")) {
			boolean bOK = ((Boolean) anEvent.getNewValue()).booleanValue();

			btnOK.setEnabled(bOK);

		}
	}

	public String[] getAllCfg(){
		return allCfgSelected;
	}

	/**
	 * The selection is copied only on OK. Cancel leaves allCfgSelected as it was.
	 */
	public void actionPerformed (ActionEvent e) {

		//		 handle the events occuring on each of the button
		if (e.getSource() == this.btnCancel)
		{
			_configCompleted = true;
			this.hide();
		}
		else if (e.getSource() == this.btnOK)
		{
			_configCompleted = true;
			allCfgSelected = this.ConfigMgtPanel.getAllCfg();
			this.hide();
		}
		
	}

	/**
	 * Sets grid cell, span and weights and zeroes the internal padding. Fill, anchor and insets
	 * are left for the caller to set. A span of -1 is GridBagConstraints.RELATIVE and 0 is
	 * REMAINDER. One constraints object can be reused because setConstraints stores a copy.
	 */
	private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy) 
	{ 
		gbc.gridx = gx; 
		gbc.gridy = gy; 
		gbc.gridwidth = gw; 
		gbc.gridheight = gh; 
		gbc.weightx = wx; 
		gbc.weighty = wy; 		
		gbc.ipadx = 0;
	    gbc.ipady = 0;
	} 

	/**
	 * Loads the named image, blocks in waitForImage until it is ready, and wraps it. Each call
	 * loads the image again, with no caching.
	 */
	public static synchronized ImageIcon getImageIcon(String aName) {
		Image myImage = ImageLoader.loadImagefromClassRoot(aName);
		ImageLoader.waitForImage(myImage);
		ImageIcon compileIcon = new ImageIcon(myImage);

		return compileIcon;
	}

	/**************************************************************************************************
	 *                     PanneauGestionDesConfigurations
	 ***************************************************************************************************/

	private static class ConfigMgtPanel extends JPanel implements ActionListener,PropertyChangeListener,ChangeListener
    {
		/**
		 * The same unassigned-operations table the dialog owns. It is handed to each new
		 * ConfigPanel.
		 */
		private CATJTable myOperation = null;
		private CATJTabbedPane tabbedPane = null;

		private CATJButton btnAddCfg = null;
		private CATJButton btnRemoveCfg = null;

		/**
		 * Panel of the currently selected tab. It is the only ConfigPanel wired to this manager by
		 * listeners, so only it receives ClearCfg and only its events are heard.
		 */
		private ConfigPanel editedCfgPanel = null;

		private final CommitV5ModifDialog dialog;

		public ConfigMgtPanel (final CommitV5ModifDialog dialog, CATJTable opToCommit) {
			this.dialog = dialog;

			setLayout(new BorderLayout(10,10));

			this.myOperation = opToCommit;

			// Put an etched border on the panel
			setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

			// -----------------------------------------------------------------------------------------------
			// Top of the panel

			// Button pannel
			JPanel panelButtons = new JPanel();
			btnAddCfg = new CATJButton(strAddCfg,getImageIcon("Resources/manageCH.gif"));
			btnAddCfg.addActionListener(this);

			btnRemoveCfg = new CATJButton(strRemoveCfg,getImageIcon("Resources/detachDocument.gif"));
			btnRemoveCfg.setEnabled(false);
			btnRemoveCfg.addActionListener(this);

			panelButtons.add(btnAddCfg);
			panelButtons.add(btnRemoveCfg);
			// ----------------------------------------------------------
			// Center of the panel 

			tabbedPane = new CATJTabbedPane(JTabbedPane.TOP);
			// Added before the first tab exists, so adding that tab, which makes the pane select
			// index 0, runs stateChanged and wires the first panel.
			tabbedPane.addChangeListener(this);

			// A synthetic Add click creates the first tab, so the pane never starts empty.
			actionPerformed(new ActionEvent(btnAddCfg,ActionEvent.ACTION_PERFORMED,"AddCfg"));

			this.add(tabbedPane,"Center");
			this.add(panelButtons,"South"); // put the panel buttons
		}
		/**
		 * Maps each tab's encoded configuration string to that tab's live row vector. Two tabs
		 * that produce the same string keep only the later one.
		 */
		public Hashtable getDispatching() {

			CATIAV5Driver.trace.println (" getDispatching = "+tabbedPane.getTabCount());
			Hashtable dispatching = new Hashtable();

			for (int i=0; i < tabbedPane.getTabCount(); i++) {
				ConfigPanel cfgPanel = (ConfigPanel) tabbedPane.getComponentAt(i);

				String theConfig = cfgPanel.getConfig(); // Config + sep index operation + UUID

				CATIAV5Driver.trace.println (" theConfig("+i+") = "+theConfig);

				if (theConfig != null && theConfig.length() > 0)
				{
					Vector theOperations = cfgPanel.getOperations();

					CATIAV5Driver.trace.println (" theConfig("+i+") = "+theConfig);

					dispatching.put(theConfig,theOperations);
				}

			}
			return dispatching;
		
		}
		/**
		 * Moves the two-way listener link from the previously selected panel to the newly selected
		 * one. The old link is removed first, so no earlier panel keeps receiving ClearCfg.
		 */
		public void stateChanged(ChangeEvent e) {

			CATIAV5Driver.trace.println (" ConfigMgtPanel / stateChanged = "+tabbedPane.getSelectedIndex());

			if (this.editedCfgPanel != null) {
				this.editedCfgPanel.removePropertyChangeListener(this);
				this.removePropertyChangeListener(this.editedCfgPanel);
			}
			int selectedCfg = tabbedPane.getSelectedIndex();
			// Get the selected panel and listens to it
			editedCfgPanel = (ConfigPanel) tabbedPane.getComponentAt(selectedCfg);

			// Register myself as being a listener of the new ConfigPanel
			editedCfgPanel.addPropertyChangeListener(this);

			// Register that the ConfigPanel is listening to me
			this.addPropertyChangeListener(editedCfgPanel);

		}
		public void propertyChange(PropertyChangeEvent anEvent) {
			String aProperty = anEvent.getPropertyName();
			CATIAV5Driver.trace.println (" ConfigMgtPanel / aProperty = "+aProperty);
			// The event's new value is the index sent in ClearCfg. The tab is removed only after
			// the panel has returned its rows.
			if (aProperty.equals("RemoveTab")) {
				int removedCfg = ((Integer) anEvent.getNewValue()).intValue();

				// First step : remove the tab from the panel
				tabbedPane.removeTabAt(removedCfg);

				// Second step : re-compute the tab titles
				for (int i=0; i < tabbedPane.getTabCount(); i++) {
					// Titles are renumbered from their new positions. Removing tab 2 of 3 leaves
					// titles ending in 1 and 2.
					tabbedPane.setTitleAt(i,strTabTitle +  String.valueOf(i+1));
				}
				// Keeps at least one tab, since removal is offered only while more than one
				// exists.
				btnRemoveCfg.setEnabled(tabbedPane.getTabCount() > 1); 
			}
			else if (aProperty.equals("CheckAllCfg")) {
				checkAllCfg();
			}
		}
		/**
		 * Marks each tab with an OK or KO icon and tooltip, then fires EnableOK with the combined
		 * result. The old value is null, so the event always fires.
		 */
		private void checkAllCfg() {
			/*
        ** Master Check
			 */
			boolean aResult = (myOperation.getRowCount() <= 0 ? true : false); 
			ImageIcon resultOK =  getImageIcon("Resources/ResultOK.gif");
			ImageIcon resultKO =  getImageIcon("Resources/ResultKO.gif");
			for (int i=0; i < tabbedPane.getTabCount(); i++) {
				ConfigPanel cfgPanel = (ConfigPanel) tabbedPane.getComponentAt(i);
				boolean isValid = cfgPanel.isConfigValid();
				if (isValid) {
					tabbedPane.setIconAt(i,resultOK);
					tabbedPane.setToolTipTextAt(i,strTipValidConfiguration);
				}
				else {
					tabbedPane.setIconAt(i,resultKO);
					tabbedPane.setToolTipTextAt(i,strTipInvalidConfiguration);
				}

				// Follow the results
				aResult = aResult && isValid;
				CATIAV5Driver.trace.println (" Config = "+tabbedPane.getTitleAt(i)+", isValid = "+isValid+" / "+aResult);	
			}

			this.firePropertyChange("EnableOK",null,new Boolean(aResult));
		
		}
		/**
		 * Returns one encoded string per tab, in tab order, as built by ConfigPanel.getConfig.
		 */
		public String[] getAllCfg(){
			String[] uuidCfg = new String[tabbedPane.getTabCount()];
			for (int i=0; i < tabbedPane.getTabCount(); i++) {
				ConfigPanel cfgPanel = (ConfigPanel) tabbedPane.getComponentAt(i);
				uuidCfg[i] = cfgPanel.getConfig();
			}
			return uuidCfg;
		}
		public void actionPerformed (ActionEvent e) {

			// handle the events occuring on each of the button
			if (e.getSource() == this.btnAddCfg)
			{
				ConfigPanel newConfig = new ConfigPanel(dialog,myOperation); 

				// The new tab is titled with the count plus one. With two tabs present it gets the
				// number 3.
				int nbTabs = tabbedPane.getTabCount();
				String strTabTitle = CommitV5ModifDialog.strTabTitle +  String.valueOf(nbTabs+1);

				// Starts with the KO icon because a new panel has no operations and no
				// configuration.
				tabbedPane.addTab(strTabTitle,getImageIcon("Resources/ResultKO.gif"),newConfig,strTipInvalidConfiguration);
			
				// Selecting the new tab fires stateChanged, which wires it as the edited panel.
				tabbedPane.setSelectedIndex(tabbedPane.getTabCount()-1);

				btnRemoveCfg.setEnabled(tabbedPane.getTabCount() > 1); 

				// check if all is OK
				checkAllCfg();

			}
			else if (e.getSource() == this.btnRemoveCfg)
			{
				int theConfig = tabbedPane.getSelectedIndex();

				// The old value of -1 differs from any valid index, so the event is never dropped
				// as unchanged. Only the selected panel listens, which is why the selected index
				// is the one removed.
				firePropertyChange("ClearCfg",new Integer(-1),new Integer(theConfig));

				checkAllCfg();
			}

		}

    } // End of PanneauGestionDesConfigurations

	/**************************************************************************************************
	 *                     ConfigPanel : panneau permettant de gerer 1 ensemble de config/op
	 ***************************************************************************************************/



	static class ConfigPanel extends JPanel implements ActionListener,PropertyChangeListener{

		private final CommitV5ModifDialog dialog;

		private CATJTable myOperation = null;
		private CATJTable myOpByCfg = null;
		/**
		 * Full configuration text stored by the select dialog or by NewConfigApply. getConfig
		 * appends it to the encoded string.
		 */
		private String myCfgUUID = null;

		// left list panel
		private CATJButton   btnSelectCfg = null;
		private CATJButton addAll = null;
		private CATJButton addOne = null;
		private CATJButton removeOne = null;
		private CATJButton removeAll = null;
		private CATJTextField paramCfg = null;
		private String mySelectedConfig = null;

		/**
		 * Builds a top row with the select button and the read-only configuration field, a column
		 * of four move buttons, and a table of this tab's operations that uses the same headings
		 * as the shared table.
		 */
		public ConfigPanel(final CommitV5ModifDialog dialog, CATJTable a2Commit) {
			this.dialog = dialog;

			this.myOperation = a2Commit;

			// Make the BorderLayout
			setLayout(new BorderLayout(10,10));

			// Put an etched border on the panel - ? si deja envoy.par ConfigMgtPanel
			setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

			// result panel
			GridBagConstraints gbc = new GridBagConstraints(); 
			gbc.insets = new Insets(3, 5, 3, 5); 

			GridBagLayout gridBagLayout = new GridBagLayout();
			JPanel jPanelTop = new JPanel(gridBagLayout);

			// Bouton affichage configuration
			ImageIcon iSelectCfg = getImageIcon("Resources/I_Conf24.gif");

			btnSelectCfg = new CATJButton(iSelectCfg); 

			// Enabled only once the tab holds at least one operation.
			btnSelectCfg.setEnabled(false);
			btnSelectCfg.setPreferredSize(new Dimension(iSelectCfg.getIconWidth(),iSelectCfg.getIconHeight()));
			btnSelectCfg.setToolTipText(strTipSelectCfg);

			// RELATIVE width makes the button next-to-last in its row, leaving the rest of the row
			// to the text field.
			dialog.buildConstraints(gbc,0,0 , -1, 1, 0, 0); 
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gridBagLayout.setConstraints(btnSelectCfg, gbc);

			btnSelectCfg.addActionListener(this);

			// Widget qui affiche les parametres
			paramCfg = new CATJTextField("");
			// REMAINDER ends the row, and a weight of 100 gives the field all extra width.
			dialog.buildConstraints(gbc,1,0 , 0, 1, 100, 0); 
			gbc.fill = GridBagConstraints.HORIZONTAL;

			// The field is not editable by the user. Its text comes only from the select command
			// or from NewConfigApply.
			paramCfg.setEnabled(false);

			gridBagLayout.setConstraints(paramCfg, gbc);

			jPanelTop.add(btnSelectCfg);
			jPanelTop.add(paramCfg);


			// adds/removes list panel
			GridBagLayout gridBagLayoutm = new GridBagLayout();
			GridBagConstraints gbcm = new GridBagConstraints(); 
			gbcm.insets = new Insets(3, 5, 3, 5); 
			gbcm.anchor = GridBagConstraints.NORTHWEST;
			gbcm.fill = GridBagConstraints.HORIZONTAL; 
			JPanel jPanelAddRemove = new JPanel(gridBagLayoutm);

			ImageIcon iAddAll = getImageIcon("Resources/alltoright.gif");
			addAll = new CATJButton(iAddAll);
			addAll.setPreferredSize(new Dimension(iAddAll.getIconWidth(),iAddAll.getIconHeight()));
			addAll.setToolTipText(strTipAddAll);
			// With a REMAINDER width, each move button sits on its own row, in the order add all,
			// add one, remove one, remove all.
			dialog.buildConstraints(gbcm,0,1, 0, 1, 0, 0); 
			gridBagLayoutm.setConstraints(addAll, gbcm);
			addAll.addActionListener(this);

			ImageIcon iAddOne = getImageIcon("Resources/selecttoright.gif");
			addOne = new CATJButton(iAddOne);
			addOne.setPreferredSize(new Dimension(iAddOne.getIconWidth(),iAddOne.getIconHeight()));
			addOne.setToolTipText(strTipAddOne);
			dialog.buildConstraints(gbcm,0,2, 1, 1, 0, 0); 
			gridBagLayoutm.setConstraints(addOne, gbcm);
			addOne.addActionListener(this);

			ImageIcon iRemoveOne = getImageIcon("Resources/selecttoleft.gif");
			removeOne = new CATJButton(iRemoveOne);
			removeOne.setPreferredSize(new Dimension(iRemoveOne.getIconWidth(),iRemoveOne.getIconHeight()));
			removeOne.setToolTipText(strTipRemoveOne);
			dialog.buildConstraints(gbcm,0,3, 1, 1, 0, 0); 
			gridBagLayoutm.setConstraints(removeOne, gbcm);
			removeOne.addActionListener(this);

			ImageIcon iRemoveAll = getImageIcon("Resources/alltoleft.gif");
			removeAll = new CATJButton(iRemoveAll);
			removeAll.setPreferredSize(new Dimension(iRemoveAll.getIconWidth(),iRemoveAll.getIconHeight()));
			removeAll.setToolTipText(strTipRemoveAll);
			// Giving the last button all the vertical weight keeps the column packed at the top,
			// together with the NORTHWEST anchor.
			dialog.buildConstraints(gbcm,0,4, 0, 1, 0, 100); 
			gridBagLayoutm.setConstraints(removeAll, gbcm);
			removeAll.addActionListener(this);

			jPanelAddRemove.add(addAll);
			jPanelAddRemove.add(addOne);
			jPanelAddRemove.add(removeOne);
			jPanelAddRemove.add(removeAll);

			myOperation.getColumnCount();

			// selected operations
			String[][] dataTable = new String[0][0];
			// set up the table
			myOpByCfg = new CATJTable();

			// Starts empty, with the same column count as the shared table, so moveRows can copy
			// rows column by column.
			DefaultTableModel dm = new CommitV5ModifDialogClosure3(this,dataTable.length,titles.length);
			dm.setDataVector(dataTable,titles);
			myOpByCfg.setModel(dm);

			// Mirrors the display settings of the shared table so that both tables behave alike.
			myOpByCfg.setShowHorizontalLines(myOperation.getShowHorizontalLines());
			myOpByCfg.setShowVerticalLines(myOperation.getShowVerticalLines());
			myOpByCfg.setRowSelectionAllowed(myOperation.getRowSelectionAllowed());

			myOpByCfg.setAllColumnsSortable(myOperation.isAllColumnsSortable());

			CATJScrollPane scrollTabCfg = new CATJScrollPane(myOpByCfg);

			GridBagLayout gridBagLayout2 = new GridBagLayout();
			GridBagConstraints gbc2 = new GridBagConstraints(); 
			gbc2.insets = new Insets(3, 5, 3, 5); 
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			
			gbc2.fill = GridBagConstraints.BOTH;

			dialog.buildConstraints(gbc2,0,0 , 1, 1, 100, 100); 

			gridBagLayout2.setConstraints(scrollTabCfg, gbc2);

			JPanel jPanelBottom = new JPanel(gridBagLayout2);
			jPanelBottom.add(scrollTabCfg);

			this.add(jPanelTop,"North");
			this.add(jPanelAddRemove,"West");
			this.add(jPanelBottom,"Center");

		}

		/**
		 * Valid means at least one operation and a non-empty configuration text.
		 */
		public boolean isConfigValid() {
			// Liste des operations non vide / Config non vide
			return (myOpByCfg.getRowCount() > 0 && paramCfg.getText().length() > 0);
		}		

		public String getConfig() {

        // Format : sepArg + sepLine + IndexOps (each followed by sepArg) + sepLine + UUIDCfg + sepLine
			String theConfig = new String();

			theConfig += dialog.sepArg;
			theConfig += dialog.sepLine;
			// List of Index only - Begin
			String[] indexCfg = getIndexListConfig();

			for (int i=0; i<indexCfg.length;i++){
				theConfig += indexCfg[i];
				theConfig += dialog.sepArg;			
			}
			// List of Index only - End
			theConfig += dialog.sepLine;
			theConfig += myCfgUUID; 
			theConfig += dialog.sepLine;
		
			return theConfig;
		}
		
		/**
		 * Collects the last column, the index, from each row of this tab, in row order.
		 */
		public String[] getIndexListConfig() {

			Vector allRows = this.getOperations();
			Vector oneRow;
			String[] indexCfg = new String[allRows.size()];			

			for (int i=0;i<allRows.size();i++)
			{
				oneRow = (Vector) allRows.elementAt(i);
				indexCfg[i] = (String) oneRow.elementAt(oneRow.size() - 1);
			}
			return indexCfg;
		}

		/**
		 * Returns the model's own data vector, not a copy, so later row moves change what callers
		 * hold.
		 */
		public Vector getOperations() {

			Vector allRows = ((DefaultTableModel)myOpByCfg.getModel()).getDataVector();

			return allRows;
		}

		/**
		 * Every button ends by updating the select button and firing CheckAllCfg. Its old value is
		 * null, so the check always runs.
		 */
		public void actionPerformed (ActionEvent e) {

			if (e.getSource() == btnSelectCfg)
			{
				
				CommitV5ModifCmd CmdModifParam = new CommitV5ModifCmd(this);

				// When the command returns an array, element 0 is shown in the field and element 1
				// is stored as the configuration string.
				String[] AllCfg = CmdModifParam.getConfigParam(getIndexListConfig());  

				if (AllCfg != null){
					paramCfg.setText(AllCfg[0]);
					myCfgUUID = AllCfg[1];
				}

			} else if (e.getSource() == addAll) {
				this.moveRows(myOperation,myOpByCfg, true);

			} else if (e.getSource() == addOne) {
				this.moveRows(myOperation,myOpByCfg, false);

			} else if (e.getSource() == removeAll) {
				this.moveRows(myOpByCfg,myOperation, true);

			} else if (e.getSource() == removeOne) {
				this.moveRows(myOpByCfg,myOperation, false);

			}

			btnSelectCfg.setEnabled(myOpByCfg.getRowCount() > 0); 
			// recheck all cfg
			firePropertyChange("CheckAllCfg",null,e);
			
		}

		public void propertyChange(PropertyChangeEvent anEvent) {
			String aProperty = anEvent.getPropertyName();
			CATIAV5Driver.trace.println (" ConfigPanel / aProperty = "+aProperty);

			if (aProperty.equals("ClearCfg")) {

				// reset the tables - get all the ops from the MyOp to the other one
				moveRows(myOpByCfg,myOperation, true);

				// Passes the same old and new indices on to the manager, which removes that tab.
				firePropertyChange("RemoveTab",(Integer) anEvent.getOldValue(),(Integer) anEvent.getNewValue());
				return;

			}
			else if (aProperty.equals("NewConfigApply")) {

				// The first character of params acts as its own separator, and the first field
				// becomes the displayed text. Example: #cfgA#x shows cfgA. A null or one-character
				// value shows an empty text, while the full params string is still stored.
				String params = ((String) anEvent.getNewValue());			
				String theCfg = new String("");

				if (params != null && params.length() > 1){
					String sepArg = params.substring(0,1);
					theCfg = new StringTokenizer(params,sepArg).nextToken();			
				}
				paramCfg.setText(theCfg);

				myCfgUUID = params;			
		
				firePropertyChange("CheckAllCfg",null,anEvent);

				// Ramene la fenetre au premier plan
				dialog.toFront();
			}
		}

		/**
		 * With aMoveAll it walks from the last row down to row 0, so each removal leaves the rows
		 * not yet copied in place. Otherwise it repeats on whatever row is still selected until no
		 * selection remains, which moves every selected row.
		 */
		private void moveRows(CATJTable source,CATJTable dest,boolean aMoveAll){

			int anIndex = (aMoveAll ? source.getRowCount() -1 : source.getSelectedRow());				

			while (anIndex != -1) {
				// addRow pads the shorter array to the model's column count, and the loop below
				// then fills each column.
				String aRow[]  = new String[dest.getColumnCount()-1];
				((DefaultTableModel)dest.getModel()).addRow(aRow);

				int aRow2 = dest.getRowCount()-1;

				for (int col=0; col < source.getColumnCount();col++){						
					dest.setValueAt(source.getValueAt(anIndex,col),aRow2,col);						
				}

				// delete in the source table
				((DefaultTableModel)source.getModel()).removeRow(anIndex);
				anIndex = (aMoveAll ? anIndex-1 : source.getSelectedRow());				
			}
		}


		/**
		 * Draws a list entry as an opaque label with the value's text, shown in red when selected
		 * and black otherwise.
		 */
		private static class MyCellRenderer extends JLabel implements ListCellRenderer {
			private final ConfigPanel configPanel;
			public MyCellRenderer(ConfigPanel configPanel) {
				this.configPanel = configPanel;
				setOpaque(true);
			}
			public Component getListCellRendererComponent(JList list,Object value, int index,boolean isSelected, boolean cellHasFocus) {
				// Set the text
				setText(value.toString()); 

				if (isSelected) {
					setForeground(Color.red);
				}
				else {
					setForeground(Color.black);
				}

				return this;
			}
		}


	}

	/**
	 * The first character is the field separator and the second the line separator. The text up to
	 * the first line separator is a header and is skipped. StringTokenizer merges adjacent
	 * separators, so an empty field shifts the later fields left.
	 */
	private String[][] analyseDescString(String descripString) {

		sepArg = descripString.substring(0,1);
		sepLine = descripString.substring(1,2);

		StringTokenizer lineMgr = new StringTokenizer(descripString,sepLine);
		// skip the header
		lineMgr.nextToken();

		ArrayList lineList = new ArrayList(1);

		while (lineMgr.hasMoreTokens()) {
			lineList.add(lineMgr.nextToken());
		}
		String[][] dispatchingTab;
		dispatchingTab = new String[lineList.size()][0];

		CATIAV5Driver.trace.println ("Nb line"+lineList.size());

		StringTokenizer columns;
		
		String[] param;

		for (int indexLine = 0;indexLine<lineList.size();indexLine++) {

			columns = new StringTokenizer(((String) lineList.get(indexLine)),sepArg);

			// A line may hold up to eight fields. A ninth field overflows this array.
			param = new String[8];

			int indexCol = 0;

			while (columns.hasMoreTokens()) {
				param[indexCol] = columns.nextToken(); 
				indexCol++;
			}

			String theIndex =  param[0];
			String theOperation = param[1];
			String theFather = param[2];
			String theOldChild =param[4];
			String theNewChild = param[6];
			
			String aRowData[] = new String[titles.length];// hard mode cols to edit
			
			for (int col=4; col < aRowData.length;col++){
				aRowData[col] = "Title "+theIndex;
			}

			aRowData[0] = theOperation;
			aRowData[1] = theFather;
			aRowData[2] = theNewChild;
			aRowData[3] = theOldChild;
			aRowData[4] = theIndex;
			
			CATIAV5Driver.trace.println ("Adding Row"+aRowData[4]);
			

			dispatchingTab[indexLine] = aRowData;
		}
	            
		return dispatchingTab;
		
	} // fin de analyse de String

}
