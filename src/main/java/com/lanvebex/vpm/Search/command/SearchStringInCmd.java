package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.Search.view.SearchStringIn;

/**
 * Command that opens the find-in-results tool on the result table of its master view.
 */
public class SearchStringInCmd extends Command { 	
	/**
	 * Construct me.
	 */
    public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
	}

    public void initialize () {
    	// nothing to do
    }
    
	/**
	 * Opens the search-in-results tool on the result table.
	 */
	public void start( ) {
		SearchResultView ui =  (SearchResultView)getMasterCATlet().getView();
		// The tool is built on the view's GUI and table; start only creates it and fires
		// completion.
		new SearchStringIn(ui.getGUI(), ui.getTable());
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public void stop( ) {
    	// silent method
    }

    public void cleanup( ) {
    	// silent method
    }

    public void suspend( ) {
    	// silent method
    }

    public void resume( ) {
    	// silent method
    }
}
