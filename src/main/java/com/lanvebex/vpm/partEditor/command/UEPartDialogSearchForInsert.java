/*
 * Part search dialog that gives its chosen XNode to the insert command of its InsertPanel. execute
 * creates the insert through doCreate and returns true. endExecute lets the base class finish
 * first, then calls doViewUpdate for button 0 (OK) or resetView for button 2 (CANCEL); any other
 * button leaves the view unchanged.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.partEditor.view.UEPartDialogSearch;

class UEPartDialogSearchForInsert 
        extends UEPartDialogSearch {

    private InsertPanel _panel;                                

    public UEPartDialogSearchForInsert(InsertPanel parent) {
        super();
        _panel = parent;
    }
    
    /*** UEPartDialogSearch Methods ****/
      
    protected boolean execute() {
        this._trace.printlnIn("UEPartDialogSearchForInsert.execute");

        _panel.getInsertCommand().doCreate(getResultXNode());

        this._trace.printlnOut();
        return true;
	}

    public void endExecute() {
        this._trace.printlnIn("UEPartDialogSearchForInsert.endExecute");

        super.endExecute();
        if (this._currentButton == 0) { // OK
            _panel.getInsertCommand().doViewUpdate();
        }
        else if (this._currentButton == 2) { // CANCEL
            _panel.getInsertCommand().resetView();
        }
        
        this._trace.printlnOut();
    }
}
