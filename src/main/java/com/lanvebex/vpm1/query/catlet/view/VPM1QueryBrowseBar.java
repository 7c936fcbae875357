/*
 * Drives a page-navigation bar for query results. It turns a record count and the paging options
 * into a page count, shows page arrows and a page selector, and reports user actions to registered
 * listeners as ActionEvents whose command is one of the public action strings. The calls run in
 * this order: setOptions first, then setResult after each new query, or updateResult when the
 * count changes. On a BROWSE event the listener reads getRange for the record interval to fetch.
 * The fields nbPages, currentPage and displayAllRequired are the state that setNbPages,
 * setCurrentPage, nextPage, previousPage and getRange share.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//---------------------------------------------------------------------------------
// Class VPM1QueryBrowseBar : gestion de la barre de navigation par pages
//---------------------------------------------------------------------------------

public class VPM1QueryBrowseBar extends Panel
implements ActionListener, ItemListener {

	// constants
	private Trace vpmTrace;

	// gui
	private Color backGroundColor;
	/**
	 * Chain of listeners built by AWTEventMulticaster; it is null while no listener is registered,
	 * which processActionEvent checks before dispatching.
	 */
	private ActionListener actionListeners = null;
	private Choice choicePage;
	private Label separator;
	private Label nbPagesLabel;
	private String b_next;
	private String b_previous;
	private String b_display_all;
	private String b_bookmark;
	private String b_add_object;
	private String b_clear;
	private ImageButton nextArrow;
	private ImageButton previousArrow;
	private CATOvalButton bookmark;
	private CATOvalButton displayAll;
	private CATOvalButton addObject;
	private CATOvalButton clear;
	private Image nextArrow_Image;
	private Image nextArrow_Image_high;
	private Image previousArrow_Image;
	private Image previousArrow_Image_high;

	// gestion des pages
	private int nbPages;
	/**
	 * 1-based page shown; setNbPages forces it to 0 when there are no pages.
	 */
	private int currentPage;
	/**
	 * Set by the display-all button and cleared by setResult; while true, getRange ignores paging
	 * and returns the whole result range.
	 */
	private boolean displayAllRequired;

	// data
	private int option_NbMaxResults = -1;
	private int option_LinesPerPage = 1;
	private boolean option_PagedResult;
	private String object;
	private String environment;
	private VPM1QueryStream queryStream;

	// actions descriptions
	public String DISPLAY_ALL = "display-all";
	public String BOOKMARK    = "bookmark";
	public String CLEAR = "clear";
	public String ADDOBJECT = "add-object";
	public String BROWSE      = "browse-page";

	// ----------------
	// * Constructeur *
	// ----------------

	public VPM1QueryBrowseBar(boolean hideAddObject) {
		vpmTrace = Trace.getInstance("VPM1QueryCATlet");
		vpmTrace.println("VPM1QueryBrowseBar::VPM1QueryBrowseBar");

		// gestion des couleurs
		backGroundColor = PortalColors.getColor("Dialog.Background") ;

		b_next = VPM1QueryLanguage.getWidgetsString("b_next");
		b_previous=VPM1QueryLanguage.getWidgetsString("b_previous");		
		b_display_all      = VPM1QueryLanguage.getWidgetsString("b_display_all");
		b_bookmark         = VPM1QueryLanguage.getWidgetsString("b_bookmark");
		b_clear = VPM1QueryLanguage.getWidgetsString("b_clear");
		b_add_object       = VPM1QueryLanguage.getWidgetsString("b_add_object");
		
		// chargement des images (normale et surlignee)
		nextArrow_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_next.gif");
		nextArrow_Image_high = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_next_high.gif");

		previousArrow_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_previous.gif");
		previousArrow_Image_high = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_previous_high.gif");

		// creation des widgets
		bookmark = null;
		displayAll = null;
		clear      = null;
		addObject = null;


		// creation du layout manager
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc= new GridBagConstraints();
		setLayout(gbl);

		// ajout des widgets
		displayAll = new CATOvalButton(b_display_all, false);
		// ImageButton takes the highlighted image first and the normal image second, then the
		// localized label.
		previousArrow = new ImageButton(previousArrow_Image_high,previousArrow_Image, b_previous);

		choicePage = new Choice();
		choicePage.setForeground(Color.black);
		choicePage.setBackground(backGroundColor);
		separator = new Label("/", Label.CENTER);;
		nbPagesLabel = new Label();
		nbPagesLabel.setAlignment(Label.LEFT);

		nextArrow = new ImageButton(nextArrow_Image_high,nextArrow_Image, b_next);

		bookmark = new CATOvalButton(b_bookmark, false);
		clear = new CATOvalButton(b_clear, false);
		// With hideAddObject the add-object button stays null and is never added or listened to,
		// so actionPerformed's comparison with it can't match.
		if (!hideAddObject)
			addObject = new CATOvalButton(b_add_object, false);

		Panel P = new Panel(new FlowLayout());
		P.add(clear);
		if (!hideAddObject)
			P.add(addObject);
		P.add(bookmark);

		// placement des widget
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.NONE;;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// Both displayAll and the right-hand panel get weightx 1.0 while the page controls get 0,
		// so extra width goes to the two ends and the arrows, selector and total stay grouped in
		// the middle.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(displayAll,gbc);
		add(displayAll);

		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(previousArrow,gbc);
		add(previousArrow);

		// Gestion de la taille inter-widget de Page
		gbc.insets = new Insets(2,0,2,0);
		gbl.setConstraints(choicePage,gbc);
		add(choicePage);

		gbl.setConstraints(separator,gbc);
		add(separator);

		gbl.setConstraints(nbPagesLabel,gbc);
		add(nbPagesLabel);

		// Gestion de la taille inter-widget
		gbc.insets = new Insets(2,2,2,2);
		gbl.setConstraints(nextArrow,gbc);
		add(nextArrow);

		// Gestion de la taille inter-widget
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 1.0;
		gbl.setConstraints(P,gbc);
		add(P);

		// initialisation de la page d'affichage
		setNbPages(0);
		setCurrentPage(0);

		// gestion de l'ecoute
		displayAll.addActionListener(this);
		previousArrow.addActionListener(this);
		nextArrow.addActionListener(this);
		bookmark.addActionListener(this);
		clear.addActionListener(this);
		if (!hideAddObject)
			addObject.addActionListener(this);
		choicePage.addItemListener(this);

	}

	// -------
	// * API *
	// -------

	public void setOptions(boolean isPaged, int pageSize, int maxResults) {
		// Clamps the maximum: below -1 becomes -1, 0 to 9 becomes 10, and anything else is kept,
		// so maxResults 5 gives 10. Without paging one page holds the whole maximum; with paging,
		// a non-positive pageSize falls back to 1 line per page.
		vpmTrace.println("VPM1QueryBrowseBar::setOptions");
		option_PagedResult = isPaged;
		if (maxResults < -1)  option_NbMaxResults=-1;
		else
			if ((maxResults < 10) && (maxResults >-1)) option_NbMaxResults=10;
		else option_NbMaxResults = maxResults;

		if (!option_PagedResult) option_LinesPerPage = option_NbMaxResults;
		else {
			if (pageSize > 0) option_LinesPerPage = pageSize;
			else option_LinesPerPage = 1;
		}

		return;
	}

	/**
	 * Returns the same value as getLinesPerPage, without the trace line.
	 */
	public int getNbLinesPerPage() {
		return option_LinesPerPage;
	}

	public void setQueryData(String obj, String env, VPM1QueryStream quer) {
		vpmTrace.println("VPM1QueryBrowseBar::setQueryData");
		object = obj;
		environment = env;
		queryStream = quer; // on ne duplique pas
	}

	public String getObject() {
		return object;
	}
	public String getEnv() {
		return environment;
	}
	public VPM1QueryStream getQueryData() {
		return queryStream;
	}

	public void setResult(int nbLinesInDatabase) {
		// Resets for a fresh query: it clears display-all, recomputes pages and goes back to page
		// 1. For paged results the controls are shown first, then setNbPages hides them again if
		// the count gives fewer than two pages.
		vpmTrace.println("VPM1QueryBrowseBar::setResult");

		if (option_PagedResult) setBrowserVisible(true);

		displayAllRequired = false; // RAZ
		setNbRecordsInDb(nbLinesInDatabase);
		setCurrentPage(1);
		invalidate();
		validate();
	}

	public void updateResult(int nbLinesInDatabase) {
		vpmTrace.println("VPM1QueryBrowseBar::updateResult");
		setNbRecordsInDb(nbLinesInDatabase);
		// If the new count leaves the current page past the end, such as page 5 when only 3 pages
		// remain, the bar jumps to page 1 and fires BROWSE so the listener reloads. Otherwise it
		// only refreshes the selection and arrow states.
		if (currentPage > nbPages) {
			setCurrentPage(1);
			ActionEvent browseEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.BROWSE);
			processActionEvent(browseEvent);
		}
		else {
			setCurrentPage(currentPage);
			invalidate();
			validate();
		}
	}

	private void setNbPages(int nb){
		vpmTrace.println("VPM1QueryBrowseBar::setNbPages");
		// Rebuilds the selector entries "1" to "nb" from scratch; zero pages also resets
		// currentPage to 0.
		choicePage.removeAll();

		if (nb == 0) {
			nbPages = 0;
			currentPage = 0;
		}
		else {
			nbPages = nb;
			for(int i=1;i<=nbPages;i++)
				choicePage.addItem(Integer.toString(i));
		}
		nbPagesLabel.setText(Integer.toString(nbPages));
		// A single page needs no navigation, so the controls hide at 0 or 1 page.
		if (nbPages < 2) setBrowserVisible(false);
	}

    public int[] getRange () {
		vpmTrace.println("VPM1QueryBrowseBar::getRange") ;
		int[] r = new int[2];
		// Returns inclusive, 1-based record bounds. Paged example: page 3 with 20 lines per page
		// gives 41 to 60. In display-all or unpaged mode the upper bound is option_NbMaxResults as
		// stored, which may be -1.
		if (displayAllRequired || !option_PagedResult) {
			r[0]=1;
			r[1] = option_NbMaxResults;
		}
		else {
			r[0] = (currentPage-1)*option_LinesPerPage+1;
			r[1] = currentPage*option_LinesPerPage;
		}
		return r;
    }

	private boolean nextPage(){
		vpmTrace.println("VPM1QueryBrowseBar::setNextPage");
		// Refuses to move past the last page; with 0 pages it also refuses, because currentPage is
		// then 0 and 0 > -1.
		if (currentPage > nbPages-1) return false;
		else {
			currentPage++;
			return true;
		}
	}

	private boolean previousPage(){
		vpmTrace.println("VPM1QueryBrowseBar::previousPage");
		// Page 1, or 0 when there are no pages, has no predecessor.
		if (currentPage < 2) return false;
		else {
			currentPage--;
			return true;
		}
	}

	public int getLinesPerPage(){
		vpmTrace.println("VPM1QueryBrowseBar::getLinesPerPage");
		return option_LinesPerPage;
	}

	public void setDisplayAll() {
		vpmTrace.println("VPM1QueryBrowseBar::setDisplayAll");
		// Hides the navigation controls; the wider range only shows up in the next getRange call.
		displayAllRequired = true;
		setBrowserVisible(false);
	}

	private void setBrowserVisible(boolean visible){
		vpmTrace.println ("VPM1QueryBrowseBar::setBrowserVisible " + visible);

		displayAll.setVisible(visible);
		choicePage.setVisible(visible);
		nbPagesLabel.setVisible(visible);
		separator.setVisible(visible);
		nextArrow.setVisible(visible);
		previousArrow.setVisible(visible);

		// Validating the parent makes the enclosing layout reclaim or restore the space of the
		// hidden controls. The bookmark, clear and add buttons are not touched and stay visible.
		if (getParent() != null)
			getParent().validate();
		else validate();
	}

	private void setCurrentPage(int p){
		vpmTrace.println("VPM1QueryBrowseBar::setCurrentPage");
		currentPage = p ;
		// Selection is by item text, which equals the page number because setNbPages labels the
		// items 1 to n.
		choicePage.select(Integer.toString(currentPage));

		// Arrow enablement follows the page: previous only from page 2, next only before the last
		// page. With 3 pages, page 3 disables next.
		if (currentPage < 2) previousArrow.setEnabled(false);
		else previousArrow.setEnabled(true);

		if (currentPage < nbPages) nextArrow.setEnabled(true);
		else nextArrow.setEnabled(false);
	}

	public void setNbRecordsInDb(int nbLinesInDatabase){
		vpmTrace.println ("VPM1QueryBrowseBar::setNbRecordsInDb");

		// Unpaged results always count as one page, sized to the maximum result count whatever the
		// record count.
		if (!option_PagedResult) {
			setBrowserVisible(false);
			nbPages = 1;
			option_LinesPerPage = option_NbMaxResults;
		}
		else {
			// Ceiling division: 45 records at 20 per page gives 2 full pages plus 1 partial, so 3
			// pages.
			int nb = nbLinesInDatabase / option_LinesPerPage;
			if (nbLinesInDatabase % option_LinesPerPage > 0) nb++;
			setNbPages(nb);
		}
	}

	// ---------
	// * Ecout *
	// ---------

	public void actionPerformed(ActionEvent e){
		vpmTrace.println("VPM1QueryBrowseBar::actionPerformed");

		ActionEvent browseEvent = new ActionEvent(this,  ActionEvent.ACTION_PERFORMED, this.BROWSE);

		// Display-all switches getRange to the full range and is reported to listeners as a BROWSE
		// event.
		if (e.getSource() == displayAll) {
			setDisplayAll();
			ActionEvent displayAllEvent = new ActionEvent(this,  ActionEvent.ACTION_PERFORMED, this.DISPLAY_ALL);
			processActionEvent(browseEvent);
		}
		else if (e.getSource() == nextArrow) {
			// changement de page ?
			boolean newPage = nextPage();
			// nextPage or previousPage moves currentPage first; setCurrentPage then only syncs the
			// selector and arrows before listeners are told to fetch. Nothing is sent at a
			// boundary.
			if (newPage) {
				setCurrentPage(currentPage);
				processActionEvent(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.BROWSE));
			}
		}
		else if (e.getSource() == previousArrow) {
			// changement de page ?
			boolean newPage = previousPage();
			if (newPage) {
				setCurrentPage(currentPage);
				processActionEvent(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.BROWSE));
			}
		}
		else if (e.getSource() == bookmark) {
			// The remaining buttons change no paging state and only forward their own command.
			processActionEvent(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.BOOKMARK));
		}
		else if (e.getSource() == clear) {
			processActionEvent(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.CLEAR));
		}
		else if (e.getSource() == addObject) {
			processActionEvent(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.ADDOBJECT));
		}
		return;
	}

	public void itemStateChanged(ItemEvent e){
		vpmTrace.println ("VPM1QueryBrowserBar::itemStateChanged");

		if (e.getSource() == choicePage) {
			// Reads the chosen entry's text back as a page number; a parse failure is traced and
			// ignored.
			String textPage = choicePage.getSelectedItem();
			Integer p = null;
			try {
				p = Integer.valueOf(textPage);
			}
			catch (NumberFormatException ex) {
				vpmTrace.println ("invalid page number text");
				return;
			}
			if (p != null) {

				// BROWSE is sent only when the selection differs from the current page, so
				// reselecting the same page triggers no reload.
				if (p.intValue() != currentPage) {
					setCurrentPage(p);

					processActionEvent(
						new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.BROWSE));
				}
			}
		}
	}

	public synchronized void addActionListener(ActionListener listener){
		vpmTrace.println ("VPM1QueryBrowseBar::addActionListener");
		// Synchronized so that concurrent add and remove calls rebuild the multicaster chain one
		// at a time.
		actionListeners = AWTEventMulticaster.add(actionListeners, listener);
	}

	public synchronized void removeActionListener(ActionListener listener){
		vpmTrace.println ("VPM1QueryBrowseBar::removeActionListener");
		actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
	}

	private void processActionEvent(ActionEvent e){
		vpmTrace.println ("VPM1QueryBrowseBar::processActionEvent");
		// Delivers the event synchronously, on the caller's thread, to each registered listener in
		// turn.
		if (actionListeners != null)
			actionListeners.actionPerformed(e);
	}

}
