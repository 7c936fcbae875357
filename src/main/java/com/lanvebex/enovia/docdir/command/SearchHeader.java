/*
 * Header that starts the search command when the DocumentCATlet broadcasts a DOCDIR_WIZARD_SEARCH
 * generic event. It registers for generic events when the master CATlet is set and unregisters in
 * cleanup, so setMasterCATlet must come before cleanup.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;

public class SearchHeader extends CmdHeader implements GenericEventListener{

  public void setMasterCATlet(ICATlet catlet){
		super.setMasterCATlet(catlet);
	((DocumentCATlet)getMasterCATlet()).addGenericEventListener(this);
	}

  public void cleanup() {
  	//Removes event listener.
  	((DocumentCATlet)getMasterCATlet()).removeGenericEventListener(this);
	}
	private void setValidation() {
		setEnabled(true);
	}

	//implements GenericEventListener method
  public void genericDataChanged(GenericEvent evt) {
  	// Generic events of any other type are ignored.
  	if (evt.getType() == GenericEvent.DOCDIR_WIZARD_SEARCH)
			startMe();
  }

  public void startMe() {
  		startCommand();
  }
}
