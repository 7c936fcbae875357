package com.lanvebex.catweb.local2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.visu.interactor.TranslateModel2D;
import com.lanvebex.catweb.visu.interactor.TranslateObject2D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * <B>TranslateNode</B> is the class used to translate the nodes of a model.<BR>
 *
 * @see com.lanvebex.catweb.visu.interactor.TranslateObject2D
 * @see com.lanvebex.catweb.visu.interactor.TranslateModel2D
 * @see ContextualMenuEvent
 */
public class TranslateNode
extends DataCommand implements ContextualMenuListener
{

    /**
     * The view.
     */
    protected CommonView catletView;

    /**
     * The model.
     */
    protected CommonModel catletModel;

    /**
     * The class used to translate the selected objects.
     */
    private TranslateObject2D translateObject;

    /**
     * The class used to translate a Model.
     */
    private TranslateModel2D translateModel;

    /**
     * Flags of initialization.
     * It is set false once the static strings are initialized.
     */
    protected static boolean _init_static_strings = true;

    /**
     * Label of the grid alignment menu item.
     */
    protected static String gridAlignStr;

    /**
     * Label of the no grid alignment menu item.
     */
    protected static String noGridAlignStr;

    /**
     * Label of the translate to point menu item.
     */
    protected static String translateToPointStr;

    /**
     * Label of the interactive translation menu item.
     */
    protected static String translateInteractiveStr;

    /**
     * Status label for the translation to a point.
     */
    protected static String translateToPointLabel;

    /**
     * Status label for the interactive translation.
     */
    protected static String translateInteractiveLabel;

    /**
     * The contextual menu.
     */
    protected MenuBarItem[] items;

    /**
     * Grid align.
     */
    protected MenuBarItem gridAlign;

    /**
     * No grid align.
     */
    protected MenuBarItem noGridAlign;

    /**
     * Translate to point.
     */
    protected MenuBarItem translateToPoint;

    /**
     * Interactive translation.
     */
    protected MenuBarItem translateInteractive;

//------------------------------------------------------------------------------
//	C O N S T R U C T O R S
//------------------------------------------------------------------------------

    /**
     * Constructor for TranslateNode.
     * This constructor is used by the Bean.
     */
    public TranslateNode () {
        // One view slot and one model slot: the Composer fills them through setView and setModel.
        views = new ViewInterface[1];
        models = new Model[1];
        setStartingLabel(ViewerLanguage.getMessagesString("TranslateNodeLabel"));

        // Static initialization
        if (_init_static_strings) {
            _init_static_strings = false;
            gridAlignStr = ViewerLanguage.getWidgetsString("XFORM_GrigAlign");
            noGridAlignStr = ViewerLanguage.getWidgetsString("XFORM_NoGrigAlign");
            translateToPointStr = ViewerLanguage.getWidgetsString("XFORM_TranslateToPoint");
            translateInteractiveStr = ViewerLanguage.getWidgetsString("XFORM_TranslateInteractive");
            translateToPointLabel = ViewerLanguage.getWidgetsString("XFORM_TranslateToPointLabel");
            translateInteractiveLabel = ViewerLanguage.getWidgetsString("XFORM_TranslateInteractiveLabel");
        }

        // MenuItems creation
        items = new MenuBarItem[2];
        // All four items are built up front so the menu can swap them in and out. Only two are
        // shown at a time.
        gridAlign = new MenuBarItem(MenuBarItem.ITEM_ID, gridAlignStr);
        noGridAlign = new MenuBarItem(MenuBarItem.ITEM_ID, noGridAlignStr);
        translateToPoint = new MenuBarItem(MenuBarItem.ITEM_ID, translateToPointStr);
        translateInteractive = new MenuBarItem(MenuBarItem.ITEM_ID, translateInteractiveStr);
        // Slot 0 toggles grid alignment and slot 1 switches the translation mode.
        items[0] = gridAlign;
        items[1] = translateToPoint;
    }

//------------------------------------------------------------------------------
//	P U B L I C   M E T H O D S
//------------------------------------------------------------------------------

    /**
     * Initializes the command.
     * This method is invoked by the Composer when created.
     */
    public void initialize() {
    }

    /**
     * Starts the command  (it runs).
     */
    public void start() {
        // This requires setView to have run first. Otherwise both interactors are null and this
        // throws NullPointerException.
        translateObject.setRunAlso(false);
        translateModel.setRunAlso(false);
        translateObject.setActive(true);
        translateModel.setActive(true);
        // Only a view with code 4 is cast to ModellerView and given the menu listener. Stop
        // removes it under the same test.
        if (catletView.getViewCode() == 4)
            ((ModellerView)catletView).addContextualMenuListener(this);
        ((ModellerPanel)catletView.getGUI()).setStatusFlashLabel(translateInteractiveLabel);
    }

    /**
     * This method is invoked by the Composer.
     * The Bean provides information about which model it is associated.
     */
    public void setModel(Model model) {
        catletModel = (CommonModel)model;
    }

    /**
     * This method is invoked by the Composer.
     * The Bean provides information about which view it is associated.
     */
    public void setView(ViewInterface view) {
        catletView = (CommonView) view;
        View view3D = catletView.getView3D();

        // Both interactors share every input argument except the third: 1 for objects and 65 for
        // whole models.
        InputChar objectSeq = new InputChar(501, 0,
                1, 1, false);
        translateObject = new TranslateObject2D(objectSeq, view3D);

        InputChar modelSeq = new InputChar(501, 0,
                65, 1, false);
        translateModel = new TranslateModel2D(modelSeq, view3D);

        // The interactors start out inactive, so input has no effect until start is called.
        translateObject.setActive(false);
        translateModel.setActive(false);
    }

    /**
     * Stops the command.
     */
    public void stop() {
        // Turning the interactors off, and removing the listener under the same view-code test as
        // start, leaves nothing running between uses.
        translateObject.setActive(false);
        translateModel.setActive(false);
        if (catletView.getViewCode() == 4)
            ((ModellerView)catletView).removeContextualMenuListener(this);
	}

    /**
     * Cleans the command.
     */
    public void cleanup() {
        // After cleanup, start, stop and the menu handlers all throw NullPointerException, because
        // the interactors and the view are gone.
        views = null;
        models = null;
        items = null;
        gridAlign = null;
        noGridAlign = null;
        translateToPoint = null;
        translateInteractive = null;
        catletView = null;
        catletModel = null;
        translateObject = null;
        translateModel = null;
    }

    /**
     * Runs the Creator Translate command.
     */
    public void runCommand() {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
    }

//------------------------------------------------------------------------------
//		I N T E R F A C E   P R O V I D E D    /////////
//------------------------------------------------------------------------------
    /**
     * Definition of the contextual menu when right button is pushed.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent e) {
        // The menu is built from the current items, so choices made earlier decide which two
        // labels are shown.
        MenuBarMenu contextMenu = new MenuBarMenu(" ", items);
        ContextualMenuEvent event = new ContextualMenuEvent(this, contextMenu);
        ((ModellerView)catletView).contextualMenuDisplayAsked(event);
    }

    /**
     * Definition of the contextual menu when right button is pushed.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
    }

    /**
     * Definition of what has to be done when a choice in the contextual menu has been selected.
     */
    public void contextualMenuSelected(ContextualMenuEvent e) {
        // Labels are matched against the static strings. If two of those strings are equal, only
        // the first branch can ever match.
        String label = e.getSelectedLabel();
        // Turning grid alignment on puts the opposite choice in slot 0, so the menu always offers
        // the toggle back.
        if (label.compareTo(gridAlignStr) == 0) {
            translateModel.setGridAlignment(true);
            translateObject.setGridAlignment(true);
            items[0] = noGridAlign;
        }
        else
        if (label.compareTo(noGridAlignStr) == 0) {
            translateModel.setGridAlignment(false);
            translateObject.setGridAlignment(false);
            items[0] = gridAlign;
        }
        else
        if (label.compareTo(translateToPointStr) == 0) {
            // Choosing translate-to-point a second time, while already in mode 512, resets the
            // interactors instead of switching the mode again.
            if (translateModel.getSelectionMode() ==
                512) {
                translateModel.reset();
                translateObject.reset();
            }
            else {
                translateModel.setSelectionMode(512);
                translateObject.setSelectionMode(512);
                // Slot 0 is set to translate-to-point, so that choice can be picked again to
                // trigger the reset in the branch above.
                items[0] = translateToPoint; // pour l'aller/retour
                items[1] = translateInteractive;
            }
            ((ModellerPanel)catletView.getGUI()).setStatusFlashLabel(translateToPointLabel);
        }
        else
        if (label.compareTo(translateInteractiveStr) == 0) {
            // Leaving point mode rebuilds slot 0 from the model interactor's current grid setting,
            // so the toggle shows the opposite state.
            translateModel.setSelectionMode(64);
            translateObject.setSelectionMode(64);
            if (translateModel.getGridAlignment()) items[0] = noGridAlign;
            else items[0] = gridAlign;
            items[1] = translateToPoint;
            ((ModellerPanel)catletView.getGUI()).setStatusFlashLabel(translateInteractiveLabel);
        }
    }

}
