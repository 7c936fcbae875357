package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.project.catlet.ProjectCATlet;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectLink;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This class defines the documents reference sub-panel in the Project window,i.e. a view of all input and output documents of an activity in two sheets.
 * <br><b>Role</b>: This panel holds the visual elements to present information about an activity (documents In and Out).
 * <br><b>Private members</b> documents lists
 * <br><b>Public Methods<BR></b>
 * 		public AssociatedDocPanel(CATlet cat)
 * <br>
 * 		public void actionPerformed(ActionEvent e);
 * <br>
 * 		public void setProperties(GraphAction action);
 * <br>
 * 		public void setDocumentIn(String doc);
 * <br>
 * 		public void setDocumentOut(String doc);
 * <br>
 * 		public void removeAllInSheets();
 * <br>
 */
public class AssociatedDocPanel extends Panel implements ActionListener {
//	CONSTANTS
	  private static Trace 		projectTrace = Trace.getInstance("Project-Manager");

	  
//	create documents Panel
	  Sheet				docIn;
	  Sheet				docOut;
	  /**
	   * vecLignIn and vecLignOut hold the pathname of each sheet row by row index; they must stay
	   * in step with the rows of the sheets.
	   */
	  Vector					vecLignIn,vecLignOut;
	  
	  String					str_Col1 = ProjectLanguage.getWidgetsString("Str_docsIn");
	  String					str_Col2 = ProjectLanguage.getWidgetsString("Str_docsOut");
	  /**
	   * Row of the last double-click or right-click in either sheet, or -2 before any click.
	   */
	  int						index = -2 ;
	  int						lignIn = 0;
	  int						lignOut = 0;
	  private CATlet			catlet	= null;


	// CONTEXTUAL MENU HANDLING
	PortalURL 					selectedPortalURL = null;
	private MenuBarMenu 		menus;
	private PopupMenu 			contextualMenu;
	private int					menuPosx = 0;
	private int					menuPosy = 0;
	private String[]			descriptions;
	private String[]			instances;
		/**
		 * The default command is left out of the "open new" menu.
		 */
		private static final String DEFAULT_CATLET = "default";
	StatusBar			statusBar;


    //  CONSTRUCTOR
	/**
	 * constructor
	 * Create the panel
	 */
	public AssociatedDocPanel(CATlet cat) {
		super();

//		Providing a reference of the current CATlet;
		catlet  = (ProjectCATlet)cat;		
		
		vecLignIn	= new Vector();
		vecLignOut	= new Vector();

		GridBagLayout 		superGridBag = new GridBagLayout();  
		setLayout(superGridBag); 
		GridBagConstraints  gbc = new GridBagConstraints();

		Container pubProjectDoc = new Panel();
		GridBagLayout gridBag = new GridBagLayout(); 
		pubProjectDoc.setLayout(gridBag);

		docIn = new Sheet(0, 0);
		docIn.setMultiSelect(false);
		docIn.unsetModeLight();
		docIn.setGridFormat(0);
		docIn.setSelectionMode(1);
		docIn.setLineTitleVisible(false);
		docIn.addActionListener(this);
		
		docOut = new Sheet(0, 0);
		docOut.setMultiSelect(false);
		docOut.unsetModeLight();
		docOut.setGridFormat(0);
		docOut.setSelectionMode(1);
		docOut.setLineTitleVisible(false);
		docOut.addActionListener(this);
		
		
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(10,10,10,10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;

		gridBag.setConstraints(docIn, gbc);
		pubProjectDoc.add(docIn);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(docOut, gbc);	
		pubProjectDoc.add(docOut);

		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		superGridBag.setConstraints(pubProjectDoc, gbc);	
		add(pubProjectDoc);
		
		
		docIn.addColumn();
	 	((CellString)docIn.getTitleColumn(0)).setText(str_Col1);
		docOut.addColumn();
	 	((CellString)docOut.getTitleColumn(0)).setText(str_Col2);
		
		 
	 	docIn.preferredLayout();
		docIn.refresh();
		docOut.preferredLayout();
		docOut.refresh();
		projectTrace.println(" @ AssociatedDoc Dialog cree");
	}

    //  Listen to actions done on the document sheets and the contextual menu
	/**
	 * The panel ActionListener
	 * Receives events generated by the document sheets and the contextual menu
	 *
	 * @param		e,  The event generated 
	 */
    public void actionPerformed(ActionEvent e) {
		// Choices from the popup menu come through this same listener, because the panel registers
		// itself on each submenu.
		if (e.getSource() instanceof Menu) {
			contextualMenuSelected(new ContextualMenuEvent(this,e.getActionCommand()));
		}
		else if (e.getSource() == docIn) {		
			/* Recuperation du label de l'action appelee */
			if (e.getActionCommand().equals("DoubleClick")) {
				index	= docIn.getClick().y;
			    
			}
			if (e.getActionCommand().equals("SelectionBUTTON3")) {
				index	= docIn.getClick().y;
				// A negative row means the click hit no line, so no menu is shown.
				if (index<0) return;
						Point m_ptContainer = ((Component) docIn).getParent().getLocation(); // position du container dans la frame du document
				Point m_ptSheet = ((Component) docIn).getLocation();			// position de la sheet dans son container
				Point m_ptClick = docIn.getRealClick();						// position du MousePressed

				menuPosx = m_ptContainer.x + m_ptSheet.x+ m_ptClick.x+5;
				// The menu goes under the clicked row: 5 pixels of margin, 20 for the title row
				// and 16 per row, so row 2 adds 57 pixels.
				menuPosy = m_ptContainer.y+ m_ptSheet.y + m_ptClick.y+5+20+(index*16);
				docIn.setLineSelection(index,false);
				docIn.refresh();
				// Uses the row index to look up the pathname; this depends on the vector order
				// matching the sheet rows.
				contextualMenuCreated((String)vecLignIn.elementAt(index));
			}
		}
		else if (e.getSource() == docOut) {		
			/* Recuperation du label de l'action appelee */
			if (e.getActionCommand().equals("DoubleClick")) {
				index	= docOut.getClick().y;
			}
			if (e.getActionCommand().equals("SelectionBUTTON3")) {
				index	= docOut.getClick().y;
				if (index < 0) return;
				Point m_ptContainer = ((Component) docOut).getParent().getLocation(); // position du container dans la frame du document
				Point m_ptSheet = ((Component) docOut).getLocation();			// position de la sheet dans son container
				Point m_ptClick = docOut.getRealClick();						// position du MousePressed

				menuPosx = m_ptContainer.x + m_ptSheet.x+ m_ptClick.x+5;
				menuPosy = m_ptContainer.y+ m_ptSheet.y + m_ptClick.y+5+20+(index*16);
				docOut.setLineSelection(index,false);
				docOut.refresh();
				contextualMenuCreated((String)vecLignOut.elementAt(index));
			}
		}

	}

    //  fills the documents lists for an activity
	/**
	 * The panel setProperties
	 * builds a temporary list of input and output documents, which are actually stored in the inputs and outputs of the activity
	 *
	 * @param		action,  The current activity as a GraphAction 
	 */
	public void setProperties(GraphAction action) {
		// Clears the old lists first, because the setDocument methods append rows after lignIn and
		// lignOut.
		removeAllInSheets();
			Vector tmpDocRef = new Vector();
			Vector tmpDocIn = new Vector();
			GraphLink links[] = action.getOutputs();
			for (int i=0; i<links.length; i++) {
				Document doc = ((ProjectLink) links[i]).associatedDoc();
				if (doc != null) {
					String pathname = doc.getPathName();
					// An output reached through several links is listed only once; inputs are
					// deduplicated separately, so a document can show in both sheets.
					if (!tmpDocRef.contains(pathname)) {
						setDocumentOut(pathname);
						tmpDocRef.addElement(pathname);
					}
				}
			}
			links = action.getInputs();
			for (int i=0; i<links.length; i++) {
				Document doc = ((ProjectLink) links[i]).associatedDoc();
				if (doc != null) {
					String pathname = doc.getPathName();
					if (!tmpDocIn.contains(pathname))
						{setDocumentIn(pathname);
						tmpDocIn.addElement(pathname);}
				}
			}
	}

    //  fill the In list
	/**
	 * sets a document to the In list
	 *
	 * @param		doc,  The new document, a String
	 */
	public void setDocumentIn(String doc) {
		
	// The row count, vecLignIn and lignIn grow together, so lignIn always points at the new row.
	docIn.addRow();
	vecLignIn.addElement(doc);

	CellString String = new CellString(doc);
	docIn.setCell(0,lignIn,String);
	lignIn++;
	docIn.refresh();

	}

    //  fill the Out list
	/**
	 * sets a document to the Out list
	 *
	 * @param		doc,  The new document, a String
	 */
	public void setDocumentOut(String doc) {
		// The row count, vecLignOut and lignOut grow together, so lignOut always points at the new
		// row.
		docOut.addRow();
		vecLignOut.addElement(doc);
		CellString String = new CellString(doc);
		docOut.setCell(0,lignOut,String);
		
		lignOut++;
		docOut.refresh();
	}

    //  empty the list
	/**
	 * empties both document lists
	 */
	public void removeAllInSheets() {
		
	// The vectors, rows and counters are cleared together so that indexes stay aligned.
	vecLignIn.removeAllElements();
	vecLignOut.removeAllElements();	
	docOut.removeAllRows();
	docIn.removeAllRows();
	lignOut=0;
	lignIn = 0;
	docOut.refresh();
	docIn.refresh();
	}


	// CONTEXTUAL MENU HANDLING

    //  build a MenuBar  for the selected doc with regard to the launcher
	/**
	 * builds a contextual menu for the selected document
	 *
	 * @param		description,  a String that contains the URL 
	 */
	public void contextualMenuCreated(String description) {
		// 1 - Create PortalURL
		try {
			// An invalid pathname aborts the menu without any message to the user; the exception
			// shows only when tracing is active.
			selectedPortalURL = new PortalURL(description);
		} catch (Exception exc) {
			projectTrace.println("--- Invalid PortalURL ---");
			if (projectTrace.getActive())
				exc.printStackTrace();
			return;
		}

		// 2 - Get all MIME information for the PortalURL

		MenuBarMenu menusMain = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));
		MenuBarMenu menusInstances = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
		String catletMIME = selectedPortalURL.getMIMEType();
		PortalMIMECommand[] commands = (PortalRegistry.getMIMETypesForType(catletMIME)).getCommandsList();
		Vector newDescriptions = new Vector();
		Vector tempNewMenus = new Vector();
		MenuBarItem item;
		
		for (int i=0; i<commands.length; i++) {
			
			if (!commands[i].getCommandDescription().equals(DEFAULT_CATLET)) {
				item = new MenuBarItem(MenuBarItem.ITEM_ID, commands[i].getNLSName());
				tempNewMenus.addElement(item);
				// descriptions is built in step with the menu items, so an item's position gives
				// its command in contextualMenuSelected.
				newDescriptions.addElement(commands[i].getCommandDescription());
			}	
		}

		descriptions = new String[newDescriptions.size()];
		newDescriptions.copyInto(descriptions);

		MenuBarItem items[] = new MenuBarItem[tempNewMenus.size()];
		tempNewMenus.copyInto(items);
		menusMain.setItems(items);
		instances = PortalRegistry.getInstancesNameForType(catletMIME);
		MenuBarItem allInstances[] = new MenuBarItem[instances.length];
		
		// With no instances the submenu stays empty and is shown disabled.
		if (instances.length != 0) {
			for (int i=0; i<instances.length; i++) {
				allInstances[i] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]);
			}
			menusInstances.setItems(allInstances);
		}

		// This order matters: contextualMenuSelected reads level1 0 as a command and 1 as an
		// instance.
		MenuBarItem allMenus[] = {menusMain, menusInstances};
		// 3 - Send the build MenuBarMenu tree
		menus = new MenuBarMenu("", allMenus);
		contextualMenuDisplayed(menus);
	}

    //  displays the builded menu  for the selected doc
	/**
	 * displays menu 
	 *
	 * @param		menu,  a MenuBarMenu 
	 */
	public void contextualMenuDisplayed(MenuBarMenu menu) {
		if (menu == null) return;

		// The previous popup is detached before a new one is built, so listeners and children do
		// not pile up.
		if (contextualMenu != null)
		{
			contextualMenu.removeAll();
			contextualMenu.removeActionListener(this);
			this.remove(contextualMenu);
		}

		contextualMenu = new PopupMenu(null);
		MenuBarItem items[] = menu.getItems();
		for (int i=0; i<items.length; i++) {
			if (items[i] instanceof MenuBarMenu) {
				MenuBarMenu subMenu = (MenuBarMenu) items[i];
				MenuBarItem itemsSUB[] = subMenu.getItems();
				Menu javaSubMenu = new Menu(((MenuBarItem) subMenu).getLabel());
				
				if (itemsSUB.length>=1)	{
					for (int j=0; j<itemsSUB.length; j++) {
						// Item ID 1 is a selectable label and 4 a separator; other IDs are
						// skipped.
						if (itemsSUB[j].getID() == MenuBarItem.ITEM_ID) {
							javaSubMenu.add(itemsSUB[j].getLabel());
						}
						if (itemsSUB[j].getID() == MenuBarItem.SEPARATOR_ID) {
							javaSubMenu.addSeparator();
						}						
					}
				}
				else {
					javaSubMenu.setEnabled(false);
				}
				contextualMenu.add(javaSubMenu);
				javaSubMenu.addActionListener(this);
			} 
			else if (items[i] instanceof MenuBarItem){
				MenuBarItem item = items[i];
				if (item.getID() == MenuBarItem.ITEM_ID)
					contextualMenu.add(item.getLabel());
				if (item.getID() == MenuBarItem.SEPARATOR_ID)
					contextualMenu.addSeparator();
			}
		}

		this.add(contextualMenu);
		contextualMenu.addActionListener(this);
		contextualMenu.show(this, menuPosx, menuPosy);

	}

    //  On responds on selected menu
	/**
	 * trigger the  related action
	 *
	 * @param		e,  The event  to be processed
	 */
	public void contextualMenuSelected(ContextualMenuEvent e) {

		String menu = e.getSelectedLabel();
		projectTrace.println("contextualMenuSelected  "+menu);
		
		int level1 = 0;
		int level2 = 0;
		boolean found = false;
		
		// Retrieve the way to access to the selected item
		MenuBarItem rootItems[] = menus.getItems();

		// Finds the item by its label alone, so duplicate labels resolve to the first match.
		while ( (level1 < rootItems.length) && (!found)) {
			level2=0;
			if (rootItems[level1] instanceof MenuBarMenu) {
				MenuBarItem items[] = ((MenuBarMenu) rootItems[level1]).getItems();	
				while ((level2 < items.length) && (!found)) {
					if (menu.compareTo(items[level2].getLabel()) == 0)
						found = true;
					else level2++;
				}
			}
			else if (rootItems[level1] instanceof MenuBarItem){
				if (menu.compareTo(rootItems[level1].getLabel()) == 0)
					found = true;
			}
			if (!found) level1++;
		}

		if (!found) return;

		// Changing the PortalURL's command with the selected item
		PortalURL portalURLTable[] = {selectedPortalURL};
		
		// first menu holds the commands, second menu the instances
		if (level1 == 0) {
			// level2 indexes descriptions, which matches the item order of menusMain.
			portalURLTable = createPortalURLWithType(portalURLTable, descriptions[level2]);
		}
		else if (level1 == 1) {
			portalURLTable = createPortalURLWithInstance(portalURLTable, instances[level2]);
		}
		
		// This means that portalURLTable is now created (just display to check it)
		for (int i = 0; i < portalURLTable.length; i++)
			projectTrace.println(" document in assodocPanel "+portalURLTable[i].toString());

		// fire an event to open the URL
		firePortalURLEvent(new PortalURLEvent(this, portalURLTable, 0));
		
	}

    //  change URL for the selected doc in order to launch it
	/**
	 * Communicates a command selection through a PortalURL.
	 * The resulting PortalURL will contain the command argument
	 *
	 * @param		portalURLTable  PortalURL table
	 * @param		newType         command description
	 */
	private PortalURL[] createPortalURLWithType(PortalURL[] portalURLTable, String newType) {
		
		String stringPortalURL;
		
		for (int i=0; i<portalURLTable.length; i++) {

			stringPortalURL = portalURLTable[i].toString();
		
			try {
				// Adds the parameter with "?" when there is no query string yet and with "&" when
				// there is one.
				if (stringPortalURL.indexOf("?") == -1) {
					portalURLTable[i] = new PortalURL(stringPortalURL+"?"+"Command"+"="+newType);
				}
				else {
					portalURLTable[i] = new PortalURL(stringPortalURL+"&"+"Command"+"="+newType);
				}
			}
			catch(Exception exc) {
				projectTrace.println( "** PortalURL cannot be created from "+stringPortalURL);
				exc.printStackTrace();
			}
		}
		
		return portalURLTable;
	}
	

	/**
	 * Communicates an instance selection through a PortalURL. 
	 * The resulting PortalURL will contain the instance command argument
	 *
	 * @param		portalURLTable  PortalURL table
	 * @param		newInstance     instance name
	 */
	private PortalURL[] createPortalURLWithInstance(PortalURL[] portalURLTable, String newInstance) {
		
		String stringPortalURL;
		
		for (int i=0; i<portalURLTable.length; i++) {
			stringPortalURL = portalURLTable[i].toString();
			try {
				if (stringPortalURL.indexOf("?") == -1) {
					portalURLTable[i] = new PortalURL(stringPortalURL+"?"+"InstanceName"+"="+newInstance);
				}
				else {
					portalURLTable[i] = new PortalURL(stringPortalURL+"&"+"InstanceName"+"="+newInstance);
				}
			}
			catch(Exception exc) {
				projectTrace.println("** PortalURL cannot be created from "+stringPortalURL);
				exc.printStackTrace();
			}
		}
		
		return portalURLTable;
	}

	/** Fires the <code>PortalURLEvent</code> on this class. */
	public void firePortalURLEvent(PortalURLEvent event) {
		((ProjectCATlet)catlet).firePortalURLEvent(event);
	} 

}
