/*
 * Runs picking selection in 2D as a permanent command. setModel and setView capture the document
 * manager, the single and multiple select interactors and the scene selection bag. initialize
 * builds the action and contextual menu managers and subscribes to selection and reframe events.
 * start turns both interactors on in shortcut mode with flag 0x1000 added to their modes, and stop
 * restores the saved modes. A document selection selects the document in the manager, and a
 * document reframe collects the selected 2D model groups and reframes on one when exactly one is
 * selected.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel2DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.view.View;

import java.util.Enumeration;
import java.util.Vector;

/**
  * This command manages picked selection.
  *
  */
public class Selection2DCommand extends DataCommand implements SelectionListener,ReframeListener
{
    /**
     * Taken from the view in setView, as is mselect; start and stop switch both on and off
     * together.
     */
    private Select select = null;
    private Select mselect = null;
    private CommonView catletView;
    private CommonModel catletModel;
    private DocumentManager manager;
    private Documents2DActionManager actionManager = null;
    private Documents2DContextualMenuManager menuManager = null;
    private String selectLabel = null;
    /**
     * Saved by start and restored by stop, so a start/stop pair leaves the interactors in their
     * earlier modes.
     */
    private int oldSelectionMode = 0;
    private int oldMultipleSelectionMode = 0;
    private SelectionBag selectionBag = null;
    /**
     * Holds the model groups found in the selection bag by the most recent getSelection call.
     */
    Vector selectedModelsVect = new Vector();

  /**
   * Constructor
   */
    public Selection2DCommand()
    {
        selectLabel = BaseLanguage.getWidgetsString("SelectionCmdStartingLabel");
    }

    /**
     * setModel and setView must come first, since this reads catletModel, catletView and manager.
     */
    public void initialize() {
        actionManager = new Documents2DActionManager(catletModel,
						(CommonCATlet)getMasterCATlet(),catletView);
        menuManager = new Documents2DContextualMenuManager(actionManager,
							manager,
							getMasterCATletName(),
							catletView.getViewCode());
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.ReframeListener");

    }

    public void start()
    {
        // Manages STATUS_BAR for this commands ....
        if (select.getSelectionMode() == 0)
            setStartingLabel(" ");
        else setStartingLabel(selectLabel);
        //Set the new selection mode for the select interactors (SHORTCUT), adding flag 0x1000
        oldSelectionMode = select.getSelectionMode();
        // The OR keeps the existing mode bits; for example, mode 0x1 becomes 0x1001 here, and stop
        // puts 0x1 back.
        select.setSelectionMode(oldSelectionMode | 0x1000);
        select.setShortcutMode();
        oldMultipleSelectionMode = mselect.getSelectionMode();
        mselect.setSelectionMode(oldMultipleSelectionMode | 0x1000);
        mselect.setShortcutMode();
        select.setRunAlso(false);
        mselect.setRunAlso(false);
        select.setActive(true);
        mselect.setActive(true);

	// view codes 4 and 2: modeller views
	if( catletView.getViewCode()==4 ||
             catletView.getViewCode()==2)
        ((ModellerView)catletView).addContextualMenuListener(menuManager);
    }

    /**
     * Restores the modes saved by start; if start never ran, both interactors are set back to 0.
     */
    public void stop() {
        select.setActive(false);
        select.setSelectionMode(oldSelectionMode);

        mselect.setActive(false);
        mselect.setSelectionMode(oldMultipleSelectionMode);

	if( catletView.getViewCode()==4 ||
             catletView.getViewCode()==2)
        ((ModellerView)catletView).removeContextualMenuListener(menuManager);
    }

    public void setModel(Model m) {
        catletModel = (CommonModel)m;
	manager = catletModel.getDocumentManager();
    }

    public void setView(ViewInterface v) {
        catletView = (CommonView)v;
        // The status label is set here as well, so it matches the select interactor's mode even
        // before start runs.
        select  = catletView.getSelectInteractor(true);
        mselect = catletView.getSelectInteractor(false);
	// Get the selection bag
	selectionBag = catletView.getView3D().getScene().getSelectionBag();

        // Manages STATUS_BAR for this commands ....
        if (select.getSelectionMode() == 0)
            setStartingLabel(" ");
        else setStartingLabel(selectLabel);

    }

    public void documentSelectionRequested(SelectionEvent selectionEvent) {
    }

    public void elementSelectionRequested(SelectionEvent selectionEvent) {
    }

    public void documentSelected(SelectionEvent selectionEvent) {
	// Ignores null events, and also calls made before setModel or after cleanup, when manager is
	// null.
	if( null == selectionEvent) return;
	if(null == manager) return;

	Document doc = selectionEvent.getDocument();

	// Only an exclusive selection empties the bag; otherwise the earlier contents stay in it.
	if( selectionEvent.isSelectionExclusive() ) {
	    selectionBag.clear();
	}

	manager.select(doc, true);
    }

    public void elementSelected(SelectionEvent selectionEvent) {
    }

    public void documentReframed(ReframeEvent reframeEvent)
    {
	// getSelection must run first, because reframe reads the vector that it fills.
	getSelection();
	reframe();
    }

    public void elementReframed(ReframeEvent reframeEvent)
    {

    }


    private void getSelection()
    {
	// Emptied on each call so that groups from an earlier reframe do not remain.
	selectedModelsVect.removeAllElements();

	// Get the selection bag
	selectionBag = catletView.getView3D().getScene().getSelectionBag();

        // Enumeration on selectables
	Enumeration iter = selectionBag.getSelectables();
        //Go through selected nodes
        while ( iter.hasMoreElements() )
        {
            Selectable mySelectable = (Selectable) iter.nextElement();
	    // Only 2D model groups are collected; other selectables are skipped.
	    if( mySelectable instanceof SelectableModel2DGroup )
	    {
		SelectableModel2DGroup selectableModel2DGroup = (SelectableModel2DGroup)mySelectable;
		Model2DGroup model2DGroup = selectableModel2DGroup.getModel2DGroup();
		selectedModelsVect.add(model2DGroup);
	    }
	}
    }

    private void reframe()
    {
	// Reframe
	if( selectedModelsVect.size() == 1 )
	{
	    // Reached only with exactly one selected group, so zero or several leave the view
	    // unchanged. The viewpoint is saved before reframing, and listeners are told of the new
	    // viewpoint afterwards.
	    View myView = catletView.getView3D();
	    myView.saveViewpoint();
	    myView.reframeOn((Model2DGroup)selectedModelsVect.elementAt(0),
		0);
	    myView.fireViewpointChangedEvent(new ViewpointChangedEvent( this,
                                myView.getViewpoint()));
	}
    }

    public void runCommand()
    {
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED,CommandEvent.PERMANENT));
    }

    public void cleanup()
    {
	// Unsubscribing first stops further selection callbacks from reaching a command whose fields
	// are about to be set to null.
	Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");

	if( null != selectionBag )
	{
	    selectionBag.clear();
	    selectionBag = null;
	}


	Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.ReframeListener");

	if( selectedModelsVect != null )
	{
	    selectedModelsVect.removeAllElements();
	    selectedModelsVect = null;
	}

        select = null;
        mselect = null;
        catletView = null;
        catletModel = null;
	manager = null;

        // initialize must have run, because the action and menu managers are only created there.
        actionManager.cleanup();
        actionManager = null;

        menuManager.cleanup();
        menuManager = null;

	selectLabel = null;

    }
}
