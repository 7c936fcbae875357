/*
 * A Swing bar for paging through query results: a page combo box between previous/next arrows and
 * a page-count label, plus display-all, clear, add-object and bookmark buttons. Callers set paging
 * options with setOptions, then report record counts through setResult or updateResult. These
 * derive the page count, rebuild the combo box and pick the current page, and getRange turns that
 * page into first and last result indexes. Clicks and combo selections become ActionEvents whose
 * source is the bar and whose command is one of the public command strings, sent to listeners
 * added with addActionListener. The ifProcessItemEvent flag keeps combo changes made by the code
 * from being reported as user page choices.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

//===================================================================================
/**
 * @memo Panel allowing to MacroManager the page bowser
 * @doc
 */

//===================================================================================

public class VPM1QueryJBrowseBar extends JPanel
implements ActionListener, ItemListener
{
	private Trace vpmTrace = Trace
			.getInstance("VPM1QueryCATlet");


	/** backGround color */
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	/** List of action listener */
	private ActionListener actionListeners = null;

	/** JchoiCe page */
	private JComboBox choicePage = null;

	/** nb pages */
	private JLabel nbPagesLabel = null;
	
	/** Sepatator page */
	private JLabel separator = null;

	/** browser labels for button*/
	private String b_next = VPM1QueryLanguage.getWidgetsString("b_next");
	private String b_previous = VPM1QueryLanguage.getWidgetsString("b_previous");
	private String b_display_all = VPM1QueryLanguage.getWidgetsString("b_display_all");
	private String b_bookmark = VPM1QueryLanguage.getWidgetsString("b_bookmark");
	private String b_clear = VPM1QueryLanguage.getWidgetsString("b_clear");
	private String b_add_object = VPM1QueryLanguage.getWidgetsString("b_add_object");

	/** Next arrow */
	private ImageButton nextArrow = null;
	/** Previous arrow button*/
	private ImageButton previousArrow = null;
	/** Display bookmark button */
	private CATOvalButton bookmark = null;
	/** Display all button */
	private CATOvalButton displayAll = null;
	
	/** Clear request button */
	private CATOvalButton clear = null;
	
	/** addObject button */
	private CATOvalButton addObject = null;
	/** NExt image */
	private Image nextArrow_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_next.gif");

	/** Next image high */
	private Image nextArrow_Image_high = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_next_high.gif");

	/** previous arrow image  */
	private Image previousArrow_Image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_previous.gif");

	/** previous arrow high image */
	private Image previousArrow_Image_high = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_previous_high.gif");

	/** Command for browse bar */
	public String DISPLAY_ALL           = "display-all";
	/**
	 * These and DISPLAY_ALL are the commands carried by the ActionEvents this bar sends; listeners
	 * tell the events apart by comparing getActionCommand with these fields.
	 */
	public String BOOKMARK              = "bookmark";
	public String CLEAR                 = "clear";
	public String ADDOBJECT             = "add-object";
	public String BROWSE			    = "browse-page";

	/** current nb pages */
	private int nbPages = 0;
	/** current page */
	private int currentPage  = 0;

	/** Flag for displayAll option */
	private boolean displayAllRequired = false; 
	/** Used object */
	private String object = null;
	/** Used environment */
	private String environment = null; 
	/** Associated data*/
	private VPM1QueryStream queryStream = null;
    
	/** Option paged result */
	private boolean option_PagedResult = false;
	/** Option nb lines per web page */
	private int option_LinesPerPage = 1;
	/** Option nb max results */
	private int   option_NbMaxResults = -1;

	/** force process the event */
	private boolean ifProcessItemEvent = true;
    
	/* True if used inside a frame */
	private boolean _isFrame = false;


	/**
	 * Constructor
	 * noAddObject: if true, the addObject button won't appear
	 * isFrame: if true, the bookmark button won't appear
	 */
	public VPM1QueryJBrowseBar( boolean noAddObject, boolean isFrame ) {
		vpmTrace.println( "VPM1QueryJBrowseBar::VPM1QueryJBrowseBar" );

		// _isFrame decides below whether the bookmark button is placed in the panel and whether
		// the bar listens to it; the button object itself is created either way.
		_isFrame = isFrame;
		// background
		setBackground( PortalColors.getColor("Dialog.Background") );


		// Layout
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gridcons = new GridBagConstraints();
		setLayout( gridBag );


		// Display All button
		displayAll = new CATOvalButton(b_display_all, false);

		// previous button
		previousArrow = new ImageButton(previousArrow_Image_high, previousArrow_Image,b_previous);

		// Page number choice box
		choicePage = new JComboBox ();
		choicePage.setBackground(backGroundColor);
		separator = new JLabel("/", JLabel.CENTER);
		// nb pages
		nbPagesLabel = new JLabel();
		nbPagesLabel.setAlignmentX(2.0F);

		// next button
		nextArrow = new ImageButton(nextArrow_Image_high, nextArrow_Image, b_next);

		// bookmark button
		bookmark = new CATOvalButton(b_bookmark, false);

		// clear button
		clear = new CATOvalButton(b_clear, false);

		// add Object button
		if ( !noAddObject )
        {
			// addObject stays null when noAddObject is true, so the later calls made on it sit
			// behind the same test.
			addObject = new CATOvalButton(b_add_object, false);
        }

		// Clear, add-object and bookmark share one flow panel at the right end of the bar;
		// setBrowserVisible never touches this panel, so these buttons stay visible while the
		// paging controls are hidden.
		JPanel panIsFrame = new JPanel(new FlowLayout());
        panIsFrame.add(clear);
        if ( !noAddObject )
        {
            panIsFrame.add(addObject);
        }
        if ( !_isFrame )
        {
            panIsFrame.add(bookmark);
        }

		// Cells are filled left to right in add order; displayAll and the right-hand panel get
		// weightx 1 so spare width goes to them, keeping the paging controls grouped in the
		// middle.
		gridcons.insets = new Insets(2, 2, 2, 2);
		gridcons.fill = GridBagConstraints.NONE;
		gridcons.gridx = GridBagConstraints.RELATIVE;
		gridcons.gridy = GridBagConstraints.RELATIVE;
		gridcons.gridwidth = 1;
		gridcons.gridheight = 1;
		gridcons.weightx = 1.0;
		gridcons.weighty = 0.0;
		gridcons.anchor = GridBagConstraints.WEST;
		gridBag.setConstraints( displayAll, gridcons );
		this.add( displayAll );

		gridcons.weightx = 0.0;
		gridcons.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints( previousArrow, gridcons );
		this.add( previousArrow );

		// No horizontal insets between combo box, slash and page count, so they read as one "page
		// / total" group.
		gridcons.insets = new Insets(2, 0, 2, 0);
		gridBag.setConstraints( choicePage, gridcons );
		this.add( choicePage );
		gridBag.setConstraints( separator, gridcons );
		this.add( separator );
		gridBag.setConstraints( nbPagesLabel, gridcons );
		this.add( nbPagesLabel );
		
		gridcons.insets = new Insets(2, 2, 2, 2);
		gridBag.setConstraints( nextArrow, gridcons );
		this.add( nextArrow );

		gridcons.anchor = GridBagConstraints.EAST;
		gridcons.weightx = 1.0;
		gridBag.setConstraints( panIsFrame, gridcons );
		this.add( panIsFrame );

		// 	Initialisation
		setNbPages(0);
		// setNbPages(0) just before this empties the combo box and, with fewer than 2 pages, hides
		// the paging controls; page 0 then disables both arrows.
		setCurrentPage(0);

		// Installation des listeners locaux
		displayAll.addActionListener(this);
		previousArrow.addActionListener(this);
		nextArrow.addActionListener(this);
		if ( !_isFrame )
        {
		    bookmark.addActionListener(this);
        }
		clear.addActionListener(this);

		if ( !noAddObject )
        {
		    addObject.addActionListener(this);
        }
		// Combo selections go to itemStateChanged, which reports them as BROWSE only while
		// ifProcessItemEvent is set.
		choicePage.addItemListener(this);

		return ;
	}


	/**
	 * Set the options of the VPMQuery
	 */
	public void setOptions( boolean option_PagedResult, int option_LinesPerPage,  int option_NbMaxResults )
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setOptions" );

		this.option_PagedResult = option_PagedResult;

		// Clamp the maximum: values below -1 become -1, 0 to 9 become 10, and -1 or 10 and above
		// are kept; for example 5 becomes 10 and -7 becomes -1.
		if ( option_NbMaxResults < -1 )
        {
			this.option_NbMaxResults = -1; // illegal option value
        }
		else if ( (option_NbMaxResults < 10) &&  (option_NbMaxResults > -1 ) )
        {
			this.option_NbMaxResults = 10; // at least 10 results
        }
		else
        {
			this.option_NbMaxResults = option_NbMaxResults;
        }


		if ( ! this.option_PagedResult ) //-- no paging wanted --//
		{
			// Without paging one page holds the whole result, so the page size equals the clamped
			// maximum, which may be -1.
			this.option_LinesPerPage = this.option_NbMaxResults;
		}
		else
		{
			// With paging the page size is at least 1, which keeps the divisor in setNbRecordsInDb
			// nonzero.
			if ( option_LinesPerPage > 0 )
            {
				this.option_LinesPerPage = option_LinesPerPage;
            }
			else
            {
				this.option_LinesPerPage = 1;
            }
		}


		return;
	}


	/**
	 * Get the number of lines per page
	 */
	public int getNbLinesPerPage()
	{
		// Same value as getLinesPerPage, without the trace output.
		return (option_LinesPerPage) ;
	}


	/**
	 * Set the query associated data
	 */
	public void setQueryData(String object, String environment, VPM1QueryStream queryStream)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setQueryData" );

		// These three values are only stored for the getters below; no other method of this class
		// reads them.
		this.object = object;
		this.environment = environment; 
		this.queryStream = queryStream;

		return ;
	}

	/**
	 * Get used object
	 */
	public String getObject() 
	{
		return object;
	}
	/**
	 * Get used environment
	 */
	public String getEnv() 
	{
		return environment;
	}


	/**
	 * Get that search data
	 */
	public VPM1QueryStream getQueryData() 
	{
		return queryStream;
	}


	/**
	 * Set query results
	 */
	public void setResult(int nbRecords)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setResult" );

		// The controls are shown first; setNbRecordsInDb then hides them again when the count
		// gives fewer than 2 pages, so a one-page result shows no paging.
		if (  option_PagedResult )
        {
			setBrowserVisible(true);
        }

		// A new result leaves display-all mode, so getRange goes back to page-based bounds.
		displayAllRequired = false;
		setNbRecordsInDb(nbRecords);
		// select first page
		setCurrentPage(1);
		invalidate();
		validate();

		return ;
	}

	/**
	 * Used when an operation msut be done on the query result
	 */
	public void updateResult(int nbRecords)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::updateResult" );

		setNbRecordsInDb(nbRecords);
		// If the new count removed the page being shown, e.g. page 5 when only 4 pages remain,
		// fall back to page 1 and send BROWSE so listeners reload it; otherwise the page number is
		// kept and no BROWSE is sent directly from here.
		if ( currentPage > nbPages )
		{
			// select first page
		    setCurrentPage(1);
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BROWSE));
		}
		else
		{
			// keep current page
		    setCurrentPage(currentPage);
		    invalidate();
			validate();
		}

		return ;
	}



	/**
	 * Set the number of pages
	 */
	private void setNbPages(int nbPages)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setNbPages" );

		// Rebuilding the combo box can raise item events; clearing ifProcessItemEvent while it
		// runs makes itemStateChanged ignore them. If the flag is already clear, the whole update
		// is skipped and nbPages keeps its old value.
		if ( ifProcessItemEvent == false  ) return ;
		ifProcessItemEvent = false;

		choicePage.removeAllItems();
		// Zero pages also resets the current page to 0; any other count fills the combo with the
		// strings 1 to nbPages, which itemStateChanged later parses back to numbers.
		if ( nbPages == 0 )
		{
			this.nbPages = 0;
			currentPage  = 0;
		}
		else
		{
			this.nbPages = nbPages;  
			for ( int i = 1; i <= this.nbPages; i++ )
            {
				choicePage.addItem( Integer.toString(i) );
            }
		}
		nbPagesLabel.setText(Integer.toString(this.nbPages) );	

		// Paging controls are hidden for 0 or 1 page; this method never shows them, only setResult
		// does.
		if ( this.nbPages < 2 )
        {
			setBrowserVisible(false);
        }
		ifProcessItemEvent = true;

		return ;
	}


	/**
	 * get the range of dislayed associated result
	 * range[0] = start
	 * Range[1] = end
	 */
	public int[] getRange() {
		vpmTrace.println( "VPM1QueryJBrowseBar::getRange" );

		int[] range = new int[2];


		// Display-all or unpaged mode asks for everything from 1 up to the clamped maximum.
		if ( (displayAllRequired == true ) || ( !  option_PagedResult ) )
		{
			range[0] = 1;
			range[1] = option_NbMaxResults;
		}
		else
        {
			// 1-based inclusive bounds of the current page: page 3 with 20 lines gives 41 to 60.
			// The end of the last page can pass the record count.
			range[0] =  ( currentPage - 1 ) * option_LinesPerPage + 1;
			range[1] =  currentPage * option_LinesPerPage;
        }

		return range;
	}


	/**
	 * Sets the next page
	 * @return true if sucessfull
	 */
	private boolean nextPage()
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setNextPage" );

		// Refuses to move past the last page, e.g. from page 4 of 4; only the counter changes
		// here, and the caller refreshes the combo and arrows.
		if ( currentPage > (nbPages - 1) )
        {
			return( false );
        }

		currentPage++;

		return( true );
	}

	/**
	 * Sets the previous page
	 * @return true if sucessfull
	 */
	private boolean previousPage()
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::previousPage" );
		
		// Page 1, or 0 when there are no pages, has no previous page.
		if ( currentPage < 2 )
        {
			return( false );
        }

		currentPage--;

		return( true );
	}


	/**
	 * Get the number of lines per page
	 */
	public int getLinesPerPage() {
		vpmTrace.println( "VPM1QueryJBrowseBar::getLinesPerPage" );
		return(option_LinesPerPage) ;
	}


	/**
	 * Set the display all mode
	 */
	public void setDisplayAll()
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setDisplayAll" );

		// The flag switches getRange to the full range until the next setResult clears it.
		displayAllRequired = true;
		setBrowserVisible(false);

		return;
	}


	/**
	 * Show or hide the browser
	 */
	private void setBrowserVisible(boolean visible)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setBrowserVisible " + visible );

		displayAll.setVisible(visible);

		choicePage.setVisible(visible);
		nbPagesLabel.setVisible(visible);
		separator.setVisible(visible);
		nextArrow.setVisible(visible);
		previousArrow.setVisible(visible);

		// Validating the parent lets the container lay out again around the widgets just shown or
		// hidden; without a parent only the bar itself is laid out.
		if ( this.getParent() != null )
        {
			this.getParent().validate();
        }
		else
        {
			this.validate();
        }

		return;
	}


	/**
	 * Set the current page
	 */
	private void setCurrentPage(int currentPage)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setCurrentPage" );

		this.currentPage = currentPage;
		// Selecting the item can raise an item event, so callers that must not trigger a second
		// BROWSE clear ifProcessItemEvent around this call, as the arrow handlers do.
		choicePage.setSelectedItem(Integer.toString(this.currentPage));
		// Arrows follow the page: previous only from page 2 on, next only below the last page;
		// with a single page both are disabled.
		if ( this.currentPage < 2 )
        {
			previousArrow.setEnabled(false);
        }
		else
        {
			previousArrow.setEnabled(true);
        }
		if ( this.currentPage < nbPages )
        {
			nextArrow.setEnabled(true);
        }
		else
        {
			nextArrow.setEnabled(false);
        }

		return;
	}


	/**
	 * Set the number of records in DB
	 */
	public void setNbRecordsInDb(int nbRecords)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::setNbRecordsInDb" );

		// An unpaged result counts as one page holding up to the maximum; the combo box is left
		// unchanged.
		if ( !option_PagedResult )
		{
			setBrowserVisible(false);
			nbPages           = 1;
			option_LinesPerPage = option_NbMaxResults;

			return ;
		}

		// Ceiling division: 45 records at 20 per page gives 2 full pages plus 1 for the remaining
		// 5, so 3; 40 records give exactly 2, and 0 records give 0 pages.
		int nb_pages = nbRecords / option_LinesPerPage;
		if( nbRecords % option_LinesPerPage > 0)
        {
			nb_pages +=1;
        }

		setNbPages(nb_pages);
		return ;
	}

	// ActionListener ========================================================
    

	/**
	 * Called when user clicks on a button
	 */
	public void actionPerformed(ActionEvent e)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::actionPerformed" );

		// Events are matched by source component. The arrows change the page first and send BROWSE
		// only when the move succeeded, so clicks at either end send nothing.
		if ( e.getSource() == displayAll )
		{
			setDisplayAll();
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DISPLAY_ALL));
		}
		else
			if ( e.getSource() == nextArrow )
			{
				if ( nextPage() == true )
                {
			        // Clearing the flag drops the combo's own item event, so one click yields
			        // exactly one BROWSE.
			        ifProcessItemEvent = false;
			        setCurrentPage(currentPage);
			        ifProcessItemEvent = true;
				    processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,BROWSE));
                }
			}
			else
				if ( e.getSource() == previousArrow )
				{
					if ( previousPage() == true )
                    {
			            ifProcessItemEvent = false;
			            setCurrentPage(currentPage);
			            ifProcessItemEvent = true;
					    processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BROWSE));
                    }
				}
				else
					if ( e.getSource() == bookmark )
					{
						processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BOOKMARK));
					}
					else
						if ( e.getSource() == clear )
						{
							processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CLEAR));
						}
						else
							if ( e.getSource() == addObject )
							{
								processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ADDOBJECT));
							}

		return ;
	}


	/**
	 * Called when a selection is made on the page choice
	 */
	public void itemStateChanged(ItemEvent e)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::itemStateChanged" );

		// Only selections count; the DESELECTED event for the old item is dropped.
		if ( e.getStateChange() != ItemEvent.SELECTED ) return ;

		if ( ifProcessItemEvent == false  ) return ;
		// Cleared while handling so the selection change made by setCurrentPage cannot re-enter
		// this method and send a second BROWSE.
		ifProcessItemEvent = false;

		if ( e.getSource() == choicePage ) 
		{
			// Use temporary variable
			String stringNbPage = (String)choicePage.getSelectedItem();
			Integer intValue = null;
			try
			{
				intValue = Integer.valueOf(stringNbPage);
			} catch ( NumberFormatException ex ) {
                // A non-numeric item is logged and ignored, with the flag restored so later
                // selections are still handled.
                vpmTrace.println("invalid page number text");
				ifProcessItemEvent = true;
				return;
            }

			setCurrentPage(intValue.intValue());
			processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,BROWSE));
		}

		ifProcessItemEvent = true;

		return ;
	}

    
	// ActionListener Tool Box
	//------------------------

	public synchronized void addActionListener(ActionListener l)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::addActionListener" );

		// AWTEventMulticaster builds a new chain on each add or remove; synchronized keeps
		// concurrent add and remove calls from losing each other's updates.
		actionListeners = 			AWTEventMulticaster.add(actionListeners, l);

		return;
	}


	public synchronized void removeActionListener(ActionListener l)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::removeActionListener" );

		actionListeners = 			AWTEventMulticaster.remove(actionListeners, l);

		return;
	}


	private void processActionEvent(ActionEvent e)
	{
		vpmTrace.println( "VPM1QueryJBrowseBar::processActionEvent" );

		// Listeners run synchronously on the calling thread; with none registered the event is
		// dropped.
		if ( actionListeners != null ) actionListeners.actionPerformed(e);

		return;
	}
}
