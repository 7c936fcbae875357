package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * Click on this command and then drag in the viewer to select an area
 */
public class SelectArea
	extends BasicInteractorCommand
{
	
    /**
     * Constructor
     */
    public SelectArea()
    {
	super();
	setStartingLabel("tagada pouet pouet");
    }

    /** Starts the select area interactor.
     */
    public void start()
    {
	// The interactor is created inactive in setView and is switched on only here, so setView must
	// come before start.
	interactor.setImmediateMode();
	interactor.setRunAlso(false);
	interactor.setActive(true);
    }

    /**
     * Set the view
     */
    public void setView(ViewInterface view)
    {
	catletView = (CommonView)view;
	View myview = catletView.getView3D();
	// A new SelectArea interactor is built on the CommonView's 3D view every time the view
	// changes.
	InputChar ic = new InputChar(501, 0, 1, 1, false);	
	interactor = new com.lanvebex.catweb.visu.interactor.SelectArea(ic,myview);
	interactor.setActive(false);
    }
	
}
