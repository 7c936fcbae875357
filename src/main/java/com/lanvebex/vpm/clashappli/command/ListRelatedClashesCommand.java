package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * Command that, on start, searches the clashes related to the current selection with no button
 * press needed.
 */
public class ListRelatedClashesCommand extends ClashManagerCmd 
{

    /**
     * Creates filters for the current selection
     * and executes a search.
     * @see ObjectManagerCmd#initialize()
     */
    public void initialize()
    {
        ClashTrace.println("*-- ListRelatedClashesCommand.initialize() :IN");
        super.initialize();

        // Filters must be built after super.initialize(), which sets up the toolbar and search
        // control used below.
        createFiltersForCurrentSelection();

        ClashTrace.println("ListRelatedClashesCommand: isBZone=FALSE,"+
          " Calling createFiltersForCurrentSelection");
      
        // builds up new window title according to the pressed button.
        refreshTitle(HELP_QRYITEM);

        // if no object selected, warns and exit
        if (filterRows == null || filterRows.size() == 0)
        {
          // With nothing selected, a message is shown and earlier results are cleared so stale
          // clashes are not displayed.
          CommonSupport.sendNonAckMessage(
              0, NOIISELECTED_MESS);
          searchCtrl.clearAllResults();     
          ClashTrace.println("*-- ListRelatedClashesCommand.initialize() :OUT");
          return;
        }

        searchCtrl.executeQuery(filterRows);
        ClashTrace.println("*-- ListRelatedClashesCommand.initialize() :OUT");
    }
   
}
