/*
 * Shows, for one graph link, the names of the actions at its two ends and a one-column sheet of
 * the path names of documents attached to that link or to any other link between the same two
 * actions. setProperties clears the sheet and refills it through setDocument, which keeps vecLign
 * in step with the sheet rows so a clicked row maps back to its path. A right click on a row
 * parses that path as a PortalURL and builds a popup of open commands and open instances for its
 * MIME type. contextualMenuCreated must run before contextualMenuSelected, which reads the menus,
 * descriptions, instances and selectedPortalURL left behind. The chosen entry is added to the URL
 * as a query parameter and fired through the owning ProjectCATlet.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.PortalColors;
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

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/** Classe pour gerer le document lie a un link.
*/

public class LinkDialog extends CATletDialog implements ActionListener, WindowListener {

	// Trace
	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	Frame parent;

	Sheet doc;
	/**
	 * Row last chosen in the sheet by double click or right click. It starts at -2 and
	 * windowClosing sets it to -1, so neither value equals a real row, since rows count from 0.
	 */
	int index=-2;

	//les boutons
	Button cancel;
	Button ok;
	//les champs
	TextField predName;
	TextField succName;
	TextField typeName;

	String str_Col1 = ProjectLanguage.getWidgetsString("Str_assoDocs");
	String str_ok = ProjectLanguage.getWidgetsString("Str_ok");
	String str_cancel = ProjectLanguage.getWidgetsString("Str_cancel");
	
	/**
	 * Row that the next setDocument call writes to; it stays equal to vecLign.size() because both
	 * grow together and removeAll resets both.
	 */
	int lign=0;
	/**
	 * Path names in sheet row order, so vecLign.elementAt(row) is the document shown in that row.
	 */
	Vector vecLign;


	String str_title = ProjectLanguage.getWidgetsString("Str_LinkTitle");
	String str_namePred = ProjectLanguage.getWidgetsString("Str_namePred");
	String str_nameSucc = ProjectLanguage.getWidgetsString("Str_nameSucc");
	String str_nameType = ProjectLanguage.getWidgetsString("Str_nameType");

	private CATlet catlet = null;

	/**
	 * URL parsed from the right-clicked row; contextualMenuSelected puts it, with a parameter
	 * added, into the fired event.
	 */
	PortalURL selectedPortalURL = null;
	private MenuBarMenu menus;
	private PopupMenu contextualMenu;
	/**
	 * Popup position inside the dialog, computed in actionPerformed on a right click and read by
	 * contextualMenuDisplayed.
	 */
	private int menuPosx = 0;
	private int menuPosy = 0;

	/**
	 * Command descriptions in the same order as the items of the first submenu, so the item at
	 * position i maps to descriptions[i].
	 */
	private String[] descriptions;
	/**
	 * Instance names in the same order as the items of the second submenu.
	 */
	private String[] instances;
	/**
	 * Commands whose description equals this value are left out of the commands submenu.
	 */
	private static final String DEFAULT_CATLET = "default";



	public LinkDialog(Frame f, CATlet c){
		super (f, "");
		// The cast throws ClassCastException unless c is a ProjectCATlet, which firePortalURLEvent
		// relies on later.
		catlet = (ProjectCATlet) c;
		setTitle(str_title);
		parent = f;
		vecLign = new Vector();
		// One GridBagLayout serves all three panels below; it stores constraints per component, so
		// sharing it works as long as each component gets its own setConstraints call.
		GridBagLayout gbl = new GridBagLayout();

		//MAIN PANEL *********************************************************
		//*********************************************************************
		//*********************************************************************

		//********************************************************************
		//displayPanelLeft
		//********************************************************************
		Panel displayPanelLeft = new Panel();
		displayPanelLeft.setLayout (gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		predName = new TextField(20);
		predName.setEditable(false);
		//
		Label label1 = new Label(str_namePred);

		// gbc is reused for every component, so each field set here carries over to later
		// components until it is overwritten.
		gbc.weightx = 10.0;
		gbc.weighty = 1.0;
		// RELATIVE puts the label next to last in its row and REMAINDER then ends the row with the
		// field, giving three label/field rows.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(2,2,2,7);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints (label1, gbc);
		displayPanelLeft.add (label1);
		//
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (predName, gbc);
		displayPanelLeft.add (predName);


		succName = new TextField(20);
		succName.setEditable(false);
		//
		Label label2 = new Label(str_nameSucc);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(2,2,2,7);
		gbl.setConstraints (label2, gbc);
		displayPanelLeft.add (label2);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (succName, gbc);
		displayPanelLeft.add (succName);

		typeName = new TextField(20);
		typeName.setEditable(false);

		Label label3 = new Label(str_nameType);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(2,2,2,7);
		gbl.setConstraints (label3, gbc);
		displayPanelLeft.add (label3);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (typeName, gbc);
		displayPanelLeft.add (typeName);

		//********************************************************************
		//sheet => doc
		//********************************************************************
		doc = new Sheet(0,0);
		doc.setMultiSelect(false);
		doc.unsetModeLight();
		doc.setGridFormat(0);
		doc.setSelectionMode(1);
		doc.setLineTitleVisible(false);
		// Sheet clicks reach actionPerformed with doc as the source and "DoubleClick" or
		// "SelectionBUTTON3" as the command.
		doc.addActionListener(this);

		//********************************************************************
		// Actions
		//********************************************************************

		//actions
		ok = new Button(str_ok);
		ok.addActionListener(this);

		cancel = new Button(str_cancel);
		cancel.addActionListener(this);

		ok.setBackground( PortalColors.getColor ("Dialog.Button.Background") );
		cancel.setBackground( PortalColors.getColor ("Dialog.Button.Background") );

		Panel displayPanelRight = new Panel();
		displayPanelRight.setLayout (gbl);

		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints (doc, gbc);
		displayPanelRight.add (doc);

		// **********************************************************************************
		// Panel1 is the main Panel, holding Panels
		Panel panel1 = new Panel();
		panel1.setLayout(gbl);

		//put displayPanelLeft
		gbc.weightx = 0.0;
		// The left panel gets weight 0 and the right panel weight 1, so on resize the extra width
		// and height go to the document sheet.
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets ( 2, 2, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints (displayPanelLeft, gbc);
		panel1.add (displayPanelLeft);

		//put displayPanelRight
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (displayPanelRight, gbc);
		panel1.add (displayPanelRight);

		//**********************************************************************************
		// actionPanel holds the ok and cancel buttons
		Panel actionPanel = new Panel();
		actionPanel.setLayout (new FlowLayout (FlowLayout.RIGHT,10,5));
		ok.setSize(cancel.getSize());
		actionPanel.add (ok);
		actionPanel.add (cancel);


		setLayout (new BorderLayout ());
		add ("Center", panel1);
		add ("South", actionPanel);
		//**********************************************************************************
		doc.addColumn();

		//TitleCell
		((CellString)doc.getTitleColumn(0)).setText(str_Col1);
		doc.preferredLayout ();
		doc.refresh();

		pack ();
		// setSize after pack replaces the packed size with a fixed 480 by 160.
		setSize (480, 160);
		addWindowListener(this);

		projectTrace.println(" @ Link Dialog cree");
	}

	/**
	 * A Menu source covers both popup items and submenu items, since PopupMenu is a Menu subclass,
	 * and goes to contextualMenuSelected. Ok and Cancel do the same thing: hide the dialog and
	 * call unlinkToComponent with the catlet. Sheet clicks update index.
	 */
	public void actionPerformed(ActionEvent e){
		if ( e.getSource() instanceof Menu ) {
			//C'est un menu type contextuel qui a ete demande
			//On envoie a la catlet qui l'a demande le libelle du menu insere dans la sheet
			contextualMenuSelected( new ContextualMenuEvent(this,e.getActionCommand()) );
			return;
		}
		if (e.getSource() == cancel){
			setVisible(false);
			unlinkToComponent(catlet);
		}
		else if (e.getSource() == ok){
			setVisible(false);
			unlinkToComponent(catlet);
		}
		else if (e.getSource() == doc){
			if ( e.getActionCommand().equals("DoubleClick") ) {
				index=(doc.getClick()).y;
			}
			if ( e.getActionCommand().equals("SelectionBUTTON3") ) {
				index=doc.getClick().y;
				// A negative row stops the right-click handling here, before vecLign.elementAt
				// could be called with it.
				if (index < 0){
					return;
				}

				Point pos1 = ((Component) doc).getParent().getLocation();
				Point pos2 = ((Component) doc).getParent().getParent().getLocation();
				Point pos3 = ((Component) doc).getParent().getParent().getParent().getLocation();
				Point pos4 = ((Component) doc).getLocation();
				Point pos5 = doc.getRealClick();

				// The popup point sums the offsets of the sheet and of its parent panels with the
				// click point inside the sheet, plus fixed margins; y also grows by 16 per row, so
				// for row 2 it gains 27 + 2*16 = 59.
				this.menuPosx = (pos1.x + pos2.x + pos4.x + pos5.x  + 7);
				this.menuPosy = (pos1.y + pos2.y + pos3.y + pos4.y + pos5.y + 27 + index*16);

				doc.setLineSelection(index, false);
				doc.refresh();

				// The path name of the row is passed on, not the row number; contextualMenuCreated
				// then checks that it parses as a PortalURL.
				contextualMenuCreated( (String) vecLign.elementAt(index) );
			}
		}
	}
	
	/**
	 * Clears the sheet, fills the two name fields from link.from() and link.to(), then lists the
	 * document of link and of every output link of the predecessor that ends at the same
	 * successor. Every collected link is cast to ProjectLink, and links without a document add no
	 * row.
	 */
	public void setProperties(GraphLink link){
		
		this.removeAll();
		
		Vector vecDocument = new Vector();
		Vector vecLink = new Vector();
		vecLink.addElement(link);

		//recuperer le succ
		GraphAction succ = link.to();
		this.succName.setText(succ.getName());
		//recuperer le pred		
		GraphAction pred = link.from();
		this.predName.setText(pred.getName());
			
		//Recuperer les arcs qui vont de pred vers succ	
		GraphLink[] links = pred.getOutputs();
		for( int k = 0 ; k < links.length ; k++){
			if(succ.equals(links[k].to()))
		         vecLink.addElement(links[k]);
		}
		
		//Afficher les documents lies au(x) link(s).
		
		for (int i = 0 ; i < (vecLink.size()); i++){
			//Recuperer les documents lies aux links
			Document doc = ((ProjectLink)vecLink.elementAt(i)).associatedDoc();
			if ( doc != null ) {
				String docString = doc.getPathName();
				// Duplicates are found by path name, so two links sharing one document show it in
				// one row.
				if (!vecDocument.contains(docString)){
					setDocument(docString);
					vecDocument.addElement(docString);
				}
			}	
		}		
	}
	
	/**
	 * Appends one row; vecLign and lign advance together so row numbers and the path list stay
	 * aligned.
	 */
	public void setDocument(String doc){
		this.doc.addRow();
		vecLign.addElement(doc);
		
		CellString cs= new CellString(doc);
		this.doc.setCell(0,lign,cs);
		lign++;
		this.doc.refresh();
	}
	
	/**
	 * Overrides Container.removeAll, so on this dialog it empties the document list and resets
	 * lign instead of removing child components.
	 */
	public void removeAll(){
		vecLign.removeAllElements();
		doc.removeAllRows();
        lign=0;
        doc.refresh();
	}
	
	
	/**
	 * Builds the popup for one row. A path that does not parse is logged and the method returns,
	 * leaving the previous menus and selectedPortalURL in place. Otherwise the first submenu holds
	 * the MIME type's commands except the default one, the second holds the type's instance names,
	 * and both are wrapped in menus and shown.
	 */
	public void contextualMenuCreated( String doc) {
		try {
			// Verifier que le docString constitue une portalURL
			selectedPortalURL = new PortalURL ( doc );
		}
		catch (Exception e){
			projectTrace.println("--- Invalid PortalURL ---");
			if ( projectTrace.getActive() )
				e.printStackTrace();
			return;
		}
		//Creer le menubarmenu
		MenuBarMenu menu = new MenuBarMenu ( BaseLanguage.getWidgetsString("Menu_Open_New") );
		MenuBarMenu menu2 = new MenuBarMenu ( BaseLanguage.getWidgetsString("Menu_Open") );


		String mimetype = selectedPortalURL.getMIMEType();

		PortalMIMECommand[] portalMIMECommandsList = PortalRegistry.getMIMETypesForType(mimetype).getCommandsList();

		//mettre dans "menu" les commandes avec NLS sauf "default"
		Vector vecDescription = new Vector();
		Vector vecMenu = new Vector();

		for (int i=0; i< portalMIMECommandsList.length; i++){
			//si la commande n'est pas "default" on la rajoute au menu
			if ( !portalMIMECommandsList[i].getCommandDescription().equals(DEFAULT_CATLET)){

				MenuBarItem mbi= new MenuBarItem(MenuBarItem.ITEM_ID, portalMIMECommandsList[i].getNLSName());

				vecMenu.addElement(mbi);
				// Label and description are added in the same step, so descriptions[i] matches the
				// i-th item of the first submenu.
				vecDescription.addElement(portalMIMECommandsList[i].getCommandDescription());
			}
		}

		descriptions = new String[vecDescription.size()];
		vecDescription.copyInto(descriptions);
		//mettre dans "descriptions" les Descriptions des commandes a la meme place dans "menu"
		//qui sont renvoyees vers la catlet concernee comme parametre de commande

		MenuBarItem[] table = new MenuBarItem[vecMenu.size()];
		vecMenu.copyInto(table);

		menu.setItems(table);

		//checking for instances
		instances = PortalRegistry.getInstancesNameForType(mimetype);
		table = new MenuBarItem[instances.length];

		if (instances.length != 0){
			for (int i=0; i< instances.length; i++){
				MenuBarItem mbi = new MenuBarItem(MenuBarItem.ITEM_ID,instances[i]);

				table[i] = mbi ;
			}

			menu2.setItems(table);
		}

		// Order matters: contextualMenuSelected treats position 0 as the commands and position 1
		// as the instances.
		MenuBarItem[] table2 = { menu, menu2 } ;
		menus = new MenuBarMenu ("", table2);

		//Afficher le menu contextuel
		contextualMenuDisplayed(menus);
	}

	//Affichage du menu contextuel
	public void contextualMenuDisplayed(MenuBarMenu menuBar) {
		// Turns the MenuBarMenu tree into an AWT PopupMenu: each MenuBarMenu becomes a submenu,
		// disabled when it has no items, and ITEM_ID or SEPARATOR_ID entries become labels or
		// separators, while other IDs add nothing. A null menu shows nothing.
		if ( menuBar == null ) return;

		// Enleve l'ancien menu contextuel et son actionListener
		if(contextualMenu != null){
			// Detaching the old popup first keeps a single popup with a single listener, so one
			// selection is not handled twice.
			contextualMenu.removeAll();
			contextualMenu.removeActionListener(this);
			remove(contextualMenu);
		}

		contextualMenu = new PopupMenu(null);
		MenuBarItem[] menuItems = menuBar.getItems();
		for(int i=0; i<menuItems.length; i++){
			if(menuItems[i] instanceof MenuBarMenu) {
				MenuBarMenu menu = (MenuBarMenu)menuItems[i];
				MenuBarItem[] items = menu.getItems();
				Menu sousMenu = new Menu(menu.getLabel());
				if(items.length>=1){
					for(int j=0; j<items.length; j++){
						if(items[j].getID() == MenuBarItem.ITEM_ID) {
							sousMenu.add(items[j].getLabel());
						}
						if(items[j].getID() == MenuBarItem.SEPARATOR_ID) {
							sousMenu.addSeparator();
						}
					}
				}
				else
					sousMenu.setEnabled(false);

				contextualMenu.add(sousMenu);
				// Each submenu also gets this dialog as listener, so its item choices reach
				// actionPerformed.
				sousMenu.addActionListener(this);
			}
			else if(menuItems[i] instanceof MenuBarItem){
				MenuBarItem item = menuItems[i];
				if(item.getID() == MenuBarItem.ITEM_ID)
					contextualMenu.add(item.getLabel());
				if(item.getID() == MenuBarItem.SEPARATOR_ID)
					contextualMenu.addSeparator();
			}
		}
		add(contextualMenu);
		contextualMenu.addActionListener(this);
		// Shown relative to the dialog at the position computed from the last right click.
		contextualMenu.show(this,menuPosx,menuPosy);
	}

	public void contextualMenuSelected ( com.lanvebex.catweb.base.event.ContextualMenuEvent event ) {

		// The label is matched against the items of menus in order, stopping at the first equal
		// label, so among equal labels the first one wins. Its submenu position and item position
		// then pick the command description or the instance name to add to the URL.
		String command = event.getSelectedLabel();
		projectTrace.println("contextualMenuSelected  "+command);

		// recherche du menu et de l'item correspondant au libelle
		int menuIndex = 0, index = 0;
		boolean found = false;
		MenuBarItem[] mbi = menus.getItems();

		while (menuIndex<mbi.length && !found) {
			index = 0;
			if(mbi[menuIndex] instanceof MenuBarMenu) {
				MenuBarItem[] mbiMenu = ((MenuBarMenu)mbi[menuIndex]).getItems();
				while (index<mbiMenu.length && !found) {
					if (command.compareTo(mbiMenu[index].getLabel()) == 0) {
						found = true;
					} else {
						index++;
					}
				}
			} else
				if(mbi[menuIndex] instanceof MenuBarItem)
					if (command.compareTo(mbi[menuIndex].getLabel()) == 0) {
						found = true;
					}

			if (found == false) menuIndex++;
		}

		// With no match menuIndex ends at mbi.length, so returning here keeps the lookups below
		// inside the arrays.
		if ( found == false ) return;

		// One-element array around the URL from the last contextualMenuCreated call.
		PortalURL[] url = { this.selectedPortalURL };


		// cas ou on a clique sur un item du menu des commandes
		if(menuIndex == 0)
			url = createPortalURLWithType(url, descriptions[index]);
		// cas ou on a clique sur un item du menu des instances
		else if(menuIndex == 1)
			url = createPortalURLWithInstance(url, instances[index]);


		// On declenche l'evenement de PortalURL
		PortalURLEvent e = new PortalURLEvent ( this, url, 0 );
		this.firePortalURLEvent ( e );

		return;
	}

	/**
	 * Adds Command=description as a query parameter, using ? when the URL has none and &
	 * otherwise: "doc/a.txt" with "edit" becomes "doc/a.txt?Command=edit", and "doc/a.txt?x=1"
	 * becomes "doc/a.txt?x=1&Command=edit". An element that cannot be rebuilt is logged and left
	 * as it was. The array passed in is changed in place and returned.
	 */
	private PortalURL[] createPortalURLWithType(PortalURL[] url, String description) {
		// Modifier les parametres de la PortalURL
		for(int i=0; i < url.length ; i++) {
			String url_string = url[i].toString();
			try {
				if (url_string.indexOf("?") == -1)
					url[i] = new PortalURL ( url_string + "?" + "Command"  + "=" + description );
				else
					url[i] = new PortalURL ( url_string + "&" + "Command"  + "=" + description );
			}catch ( Exception e ) {
				projectTrace.println("** PortalURL cannot be created from "+url_string);
				if ( projectTrace.getActive() )
					e.printStackTrace();
			}
		}
		return url;
	}
	/**
	 * Works like createPortalURLWithType but adds an InstanceName parameter.
	 */
	private PortalURL[] createPortalURLWithInstance(PortalURL[] url, String instance) {

		// Modifier les parametres de la PortalURL
		for(int i=0; i < url.length ; i++) {
			String url_string = url[i].toString();
			try {
				if (url_string.indexOf("?") == -1)
					url[i] = new PortalURL ( url_string + "?" + "InstanceName" + "=" + instance );
				else
					url[i] = new PortalURL ( url_string + "&" + "InstanceName" + "=" + instance );
			}catch ( Exception e ) {
				projectTrace.println("** PortalURL cannot be created from "+url_string);
				if ( projectTrace.getActive() )
					e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * Passes the event to the owning catlet, which the constructor cast ensures is a
	 * ProjectCATlet.
	 */
	public void firePortalURLEvent(PortalURLEvent event) {
		((ProjectCATlet)this.catlet).firePortalURLEvent(event);
	}

	public void windowOpened( WindowEvent evt ) {
	}

	public void windowClosing( WindowEvent evt ) {
		// Closing through the window frame hides the dialog without calling unlinkToComponent,
		// unlike Ok and Cancel, and sets index to -1.
		index=-1;
		setVisible(false);
	}

	public void windowClosed( WindowEvent evt ) {
	}

	public void windowIconified( WindowEvent evt ) {
	}

	public void windowDeiconified( WindowEvent evt ) {
	}

	public void windowActivated( WindowEvent evt ) {
	}

	public void windowDeactivated( WindowEvent evt ) {
	}

}
