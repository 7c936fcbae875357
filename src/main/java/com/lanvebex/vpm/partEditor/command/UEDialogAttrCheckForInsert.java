/*
 * Attribute-check dialog that returns its result to the insert command of the InsertPanel it was
 * built with. execute passes the result XNode to doCreate. After the base handling, endExecute
 * updates the view for button 0 (OK), resets it for button 2 (CANCEL), and does nothing for other
 * buttons.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.UEView.UEDialogAttrCheck;

class UEDialogAttrCheckForInsert 
        extends UEDialogAttrCheck {

    private InsertPanel _panel;                                

    public UEDialogAttrCheckForInsert(InsertPanel parent) {
        _panel = parent;
    }
    
    /***** UEDialogAttrCheck *****/

    protected boolean execute() {
        this._trace.printlnIn("UEDialogAttrCheckForInsert.execute");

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
