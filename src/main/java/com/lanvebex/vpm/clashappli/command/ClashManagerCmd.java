/*
 * Gives the clash manager command its own localized texts, its query toolbar buttons and its
 * filter building on top of the inherited object manager command. The constructor loads the window
 * title and button help texts from the clash resource bundle, with an English fallback for each
 * missing key. initialize() then builds four query buttons, runs the inherited common and toolbar
 * setup, and adds the penetration query button to the custom toolbar. Each filter-building method
 * replaces the inherited filterRows vector, which actionPerformed() or a subclass then passes to
 * searchCtrl. initialize() must run before actionPerformed(), because the penetration button is
 * created there.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.swing.CATJRoundImageButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmd;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.MissingResourceException;
import java.util.Vector;

public class ClashManagerCmd extends ObjectManagerCmd
{
   /**
    * Static and protected, so subclasses such as ListRelatedClashesCommand write to the same trace
    * channel.
    */
   protected static Trace ClashTrace = Trace.getInstance("ClashCmd");
   /**
    * Static and null until a constructor runs; it is then used both as the penetration button's
    * help text and as the window title after that query.
    */
   protected static String HELP_QRYPNTN = null;
   /**
    * Stays null until initialize() creates it; actionPerformed() identifies the penetration query
    * by comparing the event source with this reference.
    */
   private CATJRoundImageButton qryClashAssPntnButton;

  /**
   * Constructor
   */
  public ClashManagerCmd()
  {
     ClashTrace.println("*-- ClashManagerCmd.ClashManagerCmd() :IN");
    
     // Each key is looked up in its own try block, so a missing key only replaces that one text
     // with its default and the other lookups still proceed.
     try
     {
        WIN_TITLE = 
        VpmLanguage.VPMClashRB.getString( "ClashManager.Title");
     }
     catch( MissingResourceException e )
     {
        System.out.println ("Exception occured because: "+ e.toString());
        System.out.println ("  >>> Use default window title!");
        WIN_TITLE = "Clash Manager";
     }
     try
     {
        HELP_QRYPROD = 
        VpmLanguage.VPMClashRB.getString( "ClashManager.QryProdHelp");
     }
     catch( MissingResourceException e )
     {
        System.out.println ("Exception occured because: "+ e.toString());
        System.out.println ("  >>> Use default help for query on product!");
        HELP_QRYPROD = "Query on product";
     }
     try
     {
        HELP_QRYITEM = 
        VpmLanguage.VPMClashRB.getString( "ClashManager.QryItemHelp");
     }
     catch( MissingResourceException e )
     {
        System.out.println ("Exception occured because: "+ e.toString());
        System.out.println ("  >>> Use default help for query on selected item!");
        HELP_QRYITEM = "Query on selection";
     }
     try
     {
        HELP_QRYPNTN = 
        VpmLanguage.VPMClashRB.getString( "ClashManager.QryPntnHelp");
     }
     catch( MissingResourceException e )
     {
        System.out.println ("Exception occured because: "+ e.toString());
        System.out.println ("  >>> Use default help for query on clashes associated with penetrations!");
        HELP_QRYPNTN = "Query clashes associated with penetrations";
     }
     try
     {
        HELP_QRYZONE = 
        VpmLanguage.VPMClashRB.getString( "ClashManager.QryZoneHelp");
     }
     catch( MissingResourceException e )
     {
        System.out.println ("Exception occured because: "+ e.toString());
        System.out.println ("  >>> Use default help for query clashes for selected Bounded Zones!");
        HELP_QRYZONE = "Query clashes for selected Bounded Zones";
     }
  }

  /**
   * Builds the query buttons and appends the penetration query button
   * to the custom toolbar.
   * @see ObjectManagerCmd#initialize()
   */
  public void initialize()
  {
     ClashTrace.println("*-- ClashManagerCmd.initialize() :IN");
    // Runs the inherited setup before any button is built; the string argument is passed through
    // as given.
    commonInitialize("ENOVIA_V509VPMClash");

    // Building 'Query on product' button
    ClashTrace.println("*****Creating icons for toolbar."); 
    // These two variables are reused for all four buttons; each button receives the images at
    // construction, so reassigning the variables afterwards leaves earlier buttons unchanged.
    Image icon101, rolloverIcon101;
    
    // finds the image from the class root and load it,
    icon101 = ImageLoader.loadImagefromClassRoot("Resources/qryprod.gif");
    rolloverIcon101 = ImageLoader.loadImagefromClassRoot("Resources/f_qryprod.gif");
    ImageLoader.waitForImage(icon101);
    ImageLoader.waitForImage(rolloverIcon101);

    qryProductButton = new CATJRoundImageButton(icon101, HELP_QRYPROD);
    qryProductButton.setRolloverIcon(rolloverIcon101);
    
    // Building 'Query related Clashes on selection' button
    icon101 = ImageLoader.loadImagefromClassRoot("Resources/qryitem.gif");
    rolloverIcon101 = ImageLoader.loadImagefromClassRoot("Resources/f_qryitem.gif");
    ImageLoader.waitForImage(icon101);
    ImageLoader.waitForImage(rolloverIcon101);

    qrySelectionButton = new CATJRoundImageButton(icon101, HELP_QRYITEM);
    qrySelectionButton.setRolloverIcon(rolloverIcon101);

    // Building 'List Penetrated Clashes on selection' button
    icon101 = ImageLoader.loadImagefromClassRoot("Resources/qrypntn.gif");
    rolloverIcon101 = ImageLoader.loadImagefromClassRoot("Resources/f_qrypntn.gif");
    ImageLoader.waitForImage(icon101);
    ImageLoader.waitForImage(rolloverIcon101);

    qryClashAssPntnButton = new CATJRoundImageButton(icon101, HELP_QRYPNTN);
    qryClashAssPntnButton.setRolloverIcon(rolloverIcon101);

    // Building 'Related Clashes for selected Bounded Zone(s)' button
    icon101 = ImageLoader.loadImagefromClassRoot("Resources/clashzone.gif");
    rolloverIcon101 = ImageLoader.loadImagefromClassRoot("Resources/f_clashzone.gif");
    ImageLoader.waitForImage(icon101);
    ImageLoader.waitForImage(rolloverIcon101);

    qryBoundedZoneButton = new CATJRoundImageButton(icon101, HELP_QRYZONE);
    qryBoundedZoneButton.setRolloverIcon(rolloverIcon101);
 
    // Runs only after the three inherited button fields hold their new instances; only the
    // penetration button is added to customToolbar in this method.
    commonToolbarInitialize();
    
    ClashTrace.println("*****Adding icons to toolbar.");   
    // Add buttons to the toolbar
    customToolbar.add(qryClashAssPntnButton);
    // Without this registration, clicks on the penetration button would never reach
    // actionPerformed().
    qryClashAssPntnButton.addActionListener(this);
    
    // Disables queries if no current product.
    if (getCurrentPRC() == null)
    {
       ClashTrace.println("*-- Current PRC is null, disable queries...");
       // With no current product, only the product and selection queries are hidden; the
       // penetration and bounded-zone buttons keep their state.
       setButtonVisible(qryProductButton, false);
       setButtonVisible(qrySelectionButton, false);
 
    }    
    // Swing needs revalidate() to lay out the newly added button and repaint() to redraw the
    // toolbar.
    customToolbar.revalidate();
    customToolbar.repaint();
    ClashTrace.println("*-- ClashManagerCmd.initialize() :OUT");
  } 

   /**
    * The PE CATlet takes precedence over the Query CATlet; if neither is set, or the active
    * selection is null or empty, filterRows is left as an empty vector, which callers treat as
    * nothing selected.
    */
   protected void createFiltersForCurrentSelection()
   {
      ClashTrace.println("*-- ClashManagerCmd.createFiltersForCurrentSelection() :IN");
      ClashTrace.println(" > Creating filters for current selection...");
	  
		
		// A new vector is created on each call, so rows from an earlier query are never carried
		// into this one.
		filterRows = new Vector();
        String filterKey;

		if( PECATlet != null) // We are in the PE CATlet
	    {
	        // if selection is empty, nothing to do
			ClashTrace.println("-- We are in the PE CATlet!!!");

	        if (PESelection == null || PESelection.length == 0)
			{
			   if (PESelection != null)
			   {
			      ClashTrace.println("-- PESelection.length = " + PESelection.length);		
			   }		
			   else
			   {
			      ClashTrace.println("-- PESelection is null!!!");		
			   }		
               ClashTrace.println("-- ERROR: No items selected!!!");
               ClashTrace.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :OUT");
               return;
			}
			
	        // Row numbers start at 1 and grow by one for each row added while the selection is
	        // walked from its last element to its first. For two non-instance items, the last item
	        // gets rows 1 and 2 and the first item gets rows 3 and 4.
	        short endRow = 1;
	        for (int i = PESelection.length-1; i >= 0 ; i--)
	        {   
			
				// type 5: product instance, filtered by its name
				if( PESelection[i].getType() == 5)
				{
					ClashTrace.println("Getting the name of the selected instance");
					String instanceName=PESelection[i].getXNode().Nodes[0].Name;
					ClashTrace.println("****The name of the Xnode is : "+instanceName);
					filterKey  = new String("V509PrcName");
					filterRows.addElement(createFilterRow(filterKey, instanceName,endRow ) ) ;
					
					ClashTrace.println("*-- ObjectManagerCmd.createFiltersPRC() :OUT");
	          		endRow++;
				}
				else
				{
       		       filterRows.addElement(createFilterRow(PESelection[i].getNode()
     	    	          , "V509ObjectName1", endRow, "UID"));
					endRow++;
 
		           filterRows.addElement(createFilterRow(PESelection[i].getNode()
     	    	          , "V509ObjectName2", endRow, "UID"));
					endRow++;
				}

	        }
	    }
		else if( QUERYCATlet != null) // We are in the Query CATlet
	    {
	        // if selection is empty, nothing to do
			ClashTrace.println("-- We are in the Query CATlet!!!");

	        if (QUERYSelection == null || QUERYSelection.size() == 0)
			{
			   if (QUERYSelection != null)
			   {
			      ClashTrace.println("-- QUERYSelection.size() = " + QUERYSelection.size());		
			   }		
			   else
			   {
			      ClashTrace.println("-- QUERYSelection is null!!!");		
			   }		
               ClashTrace.println("-- ERROR: No items selected!!!");
               ClashTrace.println("*-- ObjectManagerCmd.createFiltersForCurrentSelection() :OUT");
               return;
			}
			
	        // Numbering follows the same scheme as the PE branch: two rows per selected element,
	        // starting at 1.
	        short endRow = 1;
	        for (int i = QUERYSelection.size() -1; i >=0 ; i--)
	        {   
				// Every element of QUERYSelection must be an XNode, or the cast throws
				// ClassCastException.
				XNode node=(XNode) QUERYSelection.elementAt(i);
				
				// get the most leaf node
				int last = node.Nodes.length -1;
				
				// Uses the last entry of Nodes; an XNode whose Nodes array is empty makes the
				// index -1 and throws ArrayIndexOutOfBoundsException.
				filterRows.addElement(createFilterRow(node.Nodes[last]
  	    	          , "V509ObjectName1", endRow, "UID"));
				endRow++;
 
		           filterRows.addElement(createFilterRow(node.Nodes[last]
 	    	          , "V509ObjectName2", endRow, "UID"));
				endRow++;
			}
		}
 
	    ClashTrace.println(" > Nb. of filter rows created: " + filterRows.size());
	    ClashTrace.println("*-- ClashManagerCmd.createFiltersForCurrentSelection() :OUT");
	}
   
   /**
    * Creates a filter row for the current PRC.
   */
  protected void createFiltersForPRC()
  {
      ClashTrace.println("*-- ObjectManagerCmd.createFiltersPRC() :IN");     

    // Builds exactly one row that filters on the current product name; endRow is cast to short to
    // fit the createFilterRow overload used throughout this class.
    filterRows = new Vector();
    int endRow = 1;
    String filterKey  = new String("V509PrcName");
    filterRows.addElement(createFilterRow(filterKey , _currentPRCName,(short) endRow ) ) ;
    ClashTrace.println("*-- ObjectManagerCmd.createFiltersPRC() :OUT");
  }

  /** Creates a single filter row selecting clashes
   * associated with penetrations, filtering on the '<PNTN></PNTN>' tags.
   */
   private void createFiltersForClashesAssocToPntn()
   {
      ClashTrace.println("*-- ObjectManagerCmd.queryClashesAssocToPntn() :IN");

      filterRows = new Vector();
      int endRow = 1;
      // The single row pairs the V_Dummy key with a Java literal that reads as a backslash
      // followed by the PNTN tag pair.
      String UIDname = new String("V_Dummy");
      String tags = new String("\\<PNTN></PNTN>");

      ClashTrace.println("    CREATING a new query for clashes associated with penetrations.");
      ClashTrace.println("    NEW Query using tags =>\'" + tags +"\'");

      // Always exactly one row, built without reading any selection or product state.
      filterRows.addElement(createFilterRow(UIDname, tags, (short) endRow));

      ClashTrace.println("*-- ObjectManagerCmd.queryClashesAssocToPntn() :OUT");
   }
   
   /** Handles the penetration clash query button
    * in addition to the inherited actions.
    * @param event ActionEvent
    */
   public void actionPerformed(ActionEvent event)
   {
      ClashTrace.println("ClashManagerCmd.actionPerformed() :IN");

      // The inherited handling runs first for every event, so the inherited buttons keep working;
      // the check below only adds the penetration case.
      super.actionPerformed( event );

      if (event.getSource() == qryClashAssPntnButton)
      {
         // List all clashes related to penetrations.
         createFiltersForClashesAssocToPntn();

         // builds up new window title according to thepressed button.
         refreshTitle(HELP_QRYPNTN);
                  
         // if no search has ben requested, exit
         if (filterRows != null && filterRows.size() == 0)
         {
            // display error message.
            CommonSupport.sendNonAckMessage(
               0, NOIIDEFINED_MESS);
            ClashTrace.println("*-- ClashManagerCmd.actionPerformed() :OUT");
            return;
         }
         
         // Earlier results are cleared before refineQuery() receives the new rows.
         // ListRelatedClashesCommand, by contrast, calls executeQuery() from its initialize().
         searchCtrl.clearAllResults();
		 ClashTrace.println("*-- clearAllResults()");         
         searchCtrl.refineQuery(filterRows);
      }
   }
}
