/*
 * Shows paging controls for a result list and turns clicks on them into ActionEvents for listeners
 * registered through addActionListener. The controls are a display-all button, previous and next
 * arrows, a page Choice, a "/" label and the page count, plus a bookmark button. The owner calls
 * setOptions first, then setResult or updateResult with a record count. Listeners react to the
 * BROWSE command by calling getRange to learn which rows to fetch. Page count, current page and
 * the display-all flag are shared state kept consistent by setNbPages and setCurrentPage.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.Color;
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

/**
 * Acts as its own listener for its buttons and page Choice, and forwards what they mean through
 * one multicaster chain.
 */
public class VPM1PeopleAndOrgBrowseBar extends Panel implements ActionListener, ItemListener {

	private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	/**
	 * Head of the AWTEventMulticaster chain; null while no listener is registered, which
	 * processActionEvent checks.
	 */
	private ActionListener actionListeners = null;

	private Choice choicePage = null;
	private Label nbPagesLabel = null;
	private Label separator = null;



	private String b_next =
		VPM1PeopleAndOrgLanguage.getWidgetsString("b_next");
	private String b_previous =
		VPM1PeopleAndOrgLanguage.getWidgetsString("b_previous");
	private String b_display_all
		= VPM1PeopleAndOrgLanguage.getWidgetsString("b_display_all");
	private String b_bookmark =
		VPM1PeopleAndOrgLanguage.getWidgetsString("b_bookmark");



	private
		ImageButton nextArrow =  null;
	private
		ImageButton previousArrow =  null;
	private
		CATOvalButton bookmark =  null;
	private
		CATOvalButton displayAll = null;

	private Image nextArrow_Image = ImageLoader.loadImagefromClassRoot(
		"Resources/VPM1Query_next.gif");
	private Image nextArrow_Image_high = ImageLoader.loadImagefromClassRoot(
		"Resources/VPM1Query_next_high.gif");
	private Image previousArrow_Image = ImageLoader.loadImagefromClassRoot(
		"Resources/VPM1Query_previous.gif");
	private Image previousArrow_Image_high = ImageLoader.loadImagefromClassRoot(
		"Resources/VPM1Query_previous_high.gif");

	/**
	 * Command strings carried by the events this bar sends; listeners can compare them with
	 * getActionCommand.
	 */
	public String DISPLAY_ALL = "display-all";
	public String BOOKMARK = "bookmark";
	public String BROWSE = "browse-page";

	/**
	 * Page numbers are 1-based; 0 means there are no pages.
	 */
	private int nbPages = 0;
	private int currentPage = 0;
	private boolean displayAllRequired = false;
	private String object = null;
	private String environment = null;

	private boolean option_PagedResult = false;
	private int option_LinesPerPage = 1;
	/**
	 * -1 is the value kept for any negative request; see setOptions.
	 */
	private int option_NbMaxResults = -1;

	/**
	 * Components are added left to right; the outer two take the spare width (weightx 1) and stick
	 * to the edges, so the paging group stays in the middle.
	 */
	public VPM1PeopleAndOrgBrowseBar() {
		vpmTrace.println(
			"VPM1PeopleAndOrgBrowseBar::VPM1PeopleAndOrgBrowseBar");

		setBackground(PortalColors.getColor("Dialog.Background"));

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gb = new GridBagConstraints();

		setLayout(layout);

		displayAll = new CATOvalButton(b_display_all, false);

		previousArrow = new ImageButton(previousArrow_Image_high,previousArrow_Image,b_previous);

		choicePage = new Choice();
		choicePage.setForeground(Color.black);
		choicePage.setBackground(backGroundColor);

		separator = new Label("/", Label.CENTER);
		nbPagesLabel = new Label();
		nbPagesLabel.setAlignment(Label.LEFT);

		nextArrow = new ImageButton(nextArrow_Image_high,nextArrow_Image,b_next);

		bookmark = new CATOvalButton(b_bookmark, false);

		gb.insets = new Insets(2, 2, 2, 2);
		gb.fill = GridBagConstraints.NONE;
		gb.gridx = GridBagConstraints.RELATIVE;
		gb.gridy = GridBagConstraints.RELATIVE;
		gb.gridwidth = 1;
		gb.gridheight = 1;
		gb.weightx = 1;
		gb.weighty = 0;
		gb.anchor = GridBagConstraints.WEST;

		layout.setConstraints(displayAll, gb);
		add(displayAll);

		gb.weightx = 0;
		gb.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(previousArrow, gb);
		add(previousArrow);

		// Zero side insets keep the Choice, "/" and page count close together, as in "3 / 7".
		gb.insets = new Insets(2, 0, 2, 0);
		layout.setConstraints(choicePage, gb);
		add(choicePage);

		layout.setConstraints(separator, gb);
		add(separator);

		layout.setConstraints(nbPagesLabel, gb);
		add(nbPagesLabel);

		gb.insets = new Insets(2, 2, 2, 2);
		layout.setConstraints(nextArrow, gb);
		add(nextArrow);

		gb.anchor = GridBagConstraints.EAST;
		gb.weightx = 1.0;
		layout.setConstraints(bookmark, gb);
		add(bookmark);

		// Starts with no pages, which also hides the paging controls.
		setNbPages(0);
		setCurrentPage(0);


		displayAll.addActionListener(this);
		previousArrow.addActionListener(this);
		nextArrow.addActionListener(this);
		bookmark.addActionListener(this);
		choicePage.addItemListener(this);


	}
	 /**
	  * Normalises the limits: a maximum below -1 becomes -1, 0 to 9 becomes 10, and others are
	  * kept, so 5 gives 10. Without paging, lines per page equals that maximum. With paging, a
	  * value of 0 or less becomes 1, so the page maths in setNbRecordsInDb never divides by zero.
	  */
	 public void setOptions(boolean option_PagedResult,int option_LinesPerPage,int option_NbMaxResults)  {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setOptions");
		this.option_PagedResult = option_PagedResult;
		
		if (option_NbMaxResults < -1){
			this.option_NbMaxResults = -1;
		} else if ((option_NbMaxResults < 10) && (option_NbMaxResults > -1)){
			this.option_NbMaxResults = 10;
		} else {
			this.option_NbMaxResults = option_NbMaxResults;
		}
			
		if (!this.option_PagedResult){
			this.option_LinesPerPage = this.option_NbMaxResults;
		} else {
			if (option_LinesPerPage > 0){
				this.option_LinesPerPage = option_LinesPerPage;
			} else {
				this.option_LinesPerPage = 1;
			}
		}
	}

	public int getNbLinesPerPage() {
		return option_LinesPerPage;
	}

	public String getObject() {
		return object;
	}

	public String getEnv() {
		return environment;
	}




	/**
	 * Shows the controls first, but setNbRecordsInDb hides them again when there are fewer than
	 * two pages, so the order matters. Display-all is cleared, so getRange goes back to a single
	 * page.
	 */
	public void setResult(int nbRecords) {

		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setResult");

		if (option_PagedResult) {
			setBrowserVisible(true);
		}

		displayAllRequired = false;
		setNbRecordsInDb(nbRecords);
		setCurrentPage(1);
		
		invalidate();
		validate();
	}

	/**
	 * Keeps the user's page when it still exists. Example: on page 4, a new count of 25 at 10 per
	 * page gives 3 pages, so the bar returns to page 1 and sends BROWSE so listeners fetch again.
	 */
	public void updateResult(int nbRecords) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::updateResult");
		setNbRecordsInDb(nbRecords);

		if (currentPage > nbPages) {
			setCurrentPage(1);
			ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BROWSE);
			processActionEvent(ev);
		}
		else {
			setCurrentPage(currentPage);
			invalidate();
			validate();
		}
	}

	/**
	 * Rebuilds the Choice with items "1" to "nb", so setCurrentPage can select a page by its text.
	 */
	private void setNbPages(int nb) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setNbPages");

		choicePage.removeAll();

		if (nb == 0) {
			nbPages = 0;
			currentPage = 0;
		} else {
			nbPages = nb;
			for (int i = 1; i <= nbPages; ++i) {
				choicePage.addItem(Integer.toString(i));
			}
		}
		nbPagesLabel.setText(Integer.toString(nbPages));


		if (nbPages < 2) {
			setBrowserVisible(false);
		}
	}



	/**
	 * Returns the first and last row numbers, both 1-based and inclusive. Paged example: page 3 at
	 * 10 lines gives 21 and 30. In display-all or unpaged mode it returns 1 to the maximum result
	 * count, which can be -1.
	 */
	public int[] getRange() {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::getRange");

		int[] range = new int[2];

		if (displayAllRequired || !(option_PagedResult)) {
			range[0] = 1;
			range[1] = option_NbMaxResults;
		} else {
			range[0] = ((currentPage - 1) * option_LinesPerPage) + 1;
			range[1] = currentPage * option_LinesPerPage;
		}
		return range;
	}


	/**
	 * Returns false on the last page, so the caller sends no event. Valid pages run from 1 to
	 * nbPages.
	 */
	private boolean nextPage() {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setNextPage");
		if (currentPage > nbPages - 1) {
			return false;
		} else {

			currentPage++;
			return true;
		}
	}

	/**
	 * Returns false on page 1 or 0, so no event is sent.
	 */
	private boolean previousPage() {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::previousPage");
		if (currentPage < 2) {
			return false;
		} else {
			currentPage--;
			return true;
		}

	}


	public int getLinesPerPage() {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::getLinesPerPage");
		return option_LinesPerPage;
	}

	/**
	 * getRange then covers all results until setResult clears the flag.
	 */
	public void setDisplayAll() {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setDisplayAll");

		displayAllRequired = true;

		setBrowserVisible(false);
	}

	/**
	 * The bookmark button is left out, so it stays visible while the paging controls are hidden.
	 * The parent is validated so the layout gives up or reclaims the hidden space.
	 */
	private void setBrowserVisible(boolean visible)
	{
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setBrowserVisible "+visible);

		displayAll.setVisible(visible);
		choicePage.setVisible(visible);
		nbPagesLabel.setVisible(visible);
		separator.setVisible(visible);
		nextArrow.setVisible(visible);
		previousArrow.setVisible(visible);

		if (getParent() != null)
		{
			getParent().validate();
		}
		else
		{
			validate();
		}
	}

	/**
	 * Enables previous only from page 2 on, and next only below the last page. Page 0 matches no
	 * Choice item.
	 */
	private void setCurrentPage(int p) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setCurrentPage");
		currentPage = p;

		choicePage.select(Integer.toString(currentPage));

		if (currentPage < 2) {
			previousArrow.setEnabled(false);
		} else {
			previousArrow.setEnabled(true);
		}
		if (currentPage < nbPages) {
			nextArrow.setEnabled(true);
		} else {
			nextArrow.setEnabled(false);
		}

	}

	/**
	 * Without paging there is one page holding up to the maximum results. With paging it rounds
	 * up: 25 records at 10 per page gives 2 whole pages, and the remainder 5 adds a third.
	 */
	public void setNbRecordsInDb(int nb) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::setNbRecordsInDb");
		if (!option_PagedResult) {
			setBrowserVisible(false);
			nbPages=1;
			option_LinesPerPage = option_NbMaxResults;
		} else {
			int nbP = nb / option_LinesPerPage;
			
			if ((nb % option_LinesPerPage) > 0) {
				nbP++;
			}
			setNbPages(nbP);
		}
	}


	/**
	 * Every path that changes the page updates the Choice and arrows before notifying, so
	 * listeners that call getRange see the new page.
	 */
	public void actionPerformed(ActionEvent e) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::actionPerformed");

		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BROWSE);

		// Listeners receive BROWSE here, and getRange now returns the full range because
		// setDisplayAll set the flag.
		if (e.getSource() == displayAll) {
			setDisplayAll();
			ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DISPLAY_ALL);

			processActionEvent(event);


		} else if (e.getSource() == nextArrow) {
			if (nextPage()) {
				setCurrentPage(currentPage);
				processActionEvent(event);
			}

		} else if (e.getSource() == previousArrow) {
			if (previousPage()) {
				setCurrentPage(currentPage);
				processActionEvent(event);
			}

		} else if (e.getSource() == bookmark) {
			ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BOOKMARK);
			processActionEvent(ev);
		}
	}

	/**
	 * Reads the chosen page from the item text. Choosing the page already shown sends nothing, so
	 * rows are not fetched twice.
	 */
	public void itemStateChanged(ItemEvent e) {
		vpmTrace.println("VPM1PeopleAndOrgBrowserBar::itemStateChanged");
		if (e.getSource() == choicePage) {
			String cp = choicePage.getSelectedItem();

			Integer pageNb = null;

			try {
				pageNb = Integer.valueOf(cp);
			} catch (NumberFormatException ex) {
				vpmTrace.println("invalid page number text");
				return;
			}

			if ((pageNb == null) || (pageNb.intValue() == currentPage)) {
				return;
			} else {
				setCurrentPage(pageNb.intValue());


				processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BROWSE));
			}
		}
	}



	/**
	 * Synchronized so that concurrent add and remove calls each rebuild the immutable multicaster
	 * chain without losing a listener.
	 */
	public synchronized void addActionListener(ActionListener l) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::addActionListener");

		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::removeActionListener");

		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}

	/**
	 * Notifies listeners on the calling thread, synchronously, with this bar as the event source.
	 */
	private void processActionEvent(ActionEvent e) {
		vpmTrace.println("VPM1PeopleAndOrgBrowseBar::processActionEvent");
		if (actionListeners != null) {
			actionListeners.actionPerformed(e);
		}
	}

}
