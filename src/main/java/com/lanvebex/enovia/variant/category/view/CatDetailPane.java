package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that displays the detailed attributes of an object.
 * Functions more a switch pane
 * that will switch betweem category inspector mode or sheet mode.
 * For sheet mode it sets the CatSheetView using its display method.
 * Otherwise it sets the CatDetailView with a display.
 * 
 *
 */
public class CatDetailPane extends JPanel
    implements VetoableChangeListener,
               PropertyChangeListener,
               VariantCommandListener
{
    private Trace trace = Trace.getInstance("CatDetailPane");
    private CatDetailView detailView;   // Inspector view
    private CatSheetView  sheetView;    // Sheet view
    private Component     currObjView;
    private Object objFromVetoChg = null;
    private VariantCommand runningCommand;  // associate command

    // The sheet mode is for Cat Component only.
    private static boolean isSheetModeEnabled = true;

    /**
     * Constructs a CatDetailPane with its detail and sheet views.
     */
    public
    CatDetailPane(CategoryModel model)
    {
        super();
        setLayout(new BorderLayout());

        // Construct views, view is a tool for displaying data;
        // its GUI is viewed on the display pane.
        detailView = new CatDetailView(model);
        sheetView = new CatSheetView(model);
        sheetView.addPropertyChangeListener(this);

    } /*  End CatDetailPane(CategoryModel model)  */


    /**
     * Displays the attributes that are presented by the argument
     * category in the view. A null argument means clear the view.
     *
     * @param obj
     *
     */
    protected void
    display(CatEdObject obj)
    {
        // attached spec will be shown.
        display (obj, true);

    } /*  End method display(CatEdObject obj)  */


    /**
     * Displays the attributes that are presented by the argument
     * category in the view. A null argument means clear the view.
     *
     * @param show boolean whether attached spec should be shown
     *
     */
    public void
    display (CatEdObject obj, boolean show)
    {
        trace.println ("CatDetailPane::display():isSheetModeEnabled=" + isSheetModeEnabled);
        CommonSupport.showWaitingCursor();
        currObjView = null;
        if (obj != null) {
            if (isSheetModeEnabled && obj instanceof Cat) {
                sheetView.specDisplay(obj);
                currObjView = sheetView.getGUI();
            } else {
                detailView.display (obj, show);
                currObjView = detailView.getGUI();
            }
        }
        CommonSupport.hideWaitingCursor();
        // While a command runs its GUI keeps the pane; the object view is only recorded in
        // currObjView and shown when the command stops.
        if (runningCommand == null) {
            show (currObjView);
        }

    } /*  End display (CatEdObject obj, boolean show)  */


    /**
     * Diplays Category Root Node in the sheet view.
     *
     * @param cro  root node for catprod tree
     *
     */
    public void
    display(CategoryRootNode cro)
    {
        CommonSupport.showWaitingCursor();
        currObjView = null;

        if (cro != null) {
            trace.println("Calling CatSheetView.display");
            sheetView.display(cro);
            currObjView = sheetView.getGUI();
        }
        CommonSupport.hideWaitingCursor();
        if (runningCommand == null) {
            show (currObjView);
        }

    } /*  End display(CategoryRootNode cro)  */


    /**
     * Displays Sheet view using the spec view.
     * 
     * @param cata   spec category
     *
     */
    public void
    specDisplay(CatEdObject cata)
    {
        currObjView = null;
        if (cata != null) {
            trace.println("Calling CatSheetView.Specification.display");
            sheetView.specDisplay(cata);
            currObjView = sheetView.getGUI();
        }

        if (runningCommand == null) {
            show (currObjView);
        }

    } /*  End method specDisplay(CatEdObject cata)  */


    /**
     * Show the gui of a command in this view.
     * 
     * @param cmd The running command.  The GUI for the command will be displayed.
     */
    protected void
    show (VariantCommand cmd)
    {  
        if (cmd == null) {
            return;
        }

        JComponent gui = cmd.getGUI ();
        if (gui == null) {
            return;
        }

        show (gui);

    } /*  End method show (VariantCommand cmd)  */


    /**
     *  
     * @param comp gui to show
     * 
     */
    protected void 
    show (Component comp) 
    {
        // Hiding during removeAll and add avoids painting an empty intermediate state; revalidate
        // then lays out the new content.
        setVisible (false);
        removeAll ();
        if (comp != null) { 
            add (comp);
        }
        setVisible (true);
        revalidate ();

    } /*  End method show (Component comp)  */


    /**
     * Display the object view that is associated with this DetailPane.  
     */
    private void 
    showObjView () 
    {
        show (currObjView);
        // After a command stops, a root node selection is redisplayed so the sheet view reflects
        // any changes made meanwhile.
        if (objFromVetoChg != null) {
            if (objFromVetoChg instanceof CategoryRootNode) {
                display ((CategoryRootNode) objFromVetoChg);
            }
        }

    } /*  End method showObjView()  */


    /**
     * Releases resources associated with this view.
     * 
     */
    public void
    cleanup()
    {
        runningCommand = null;
        detailView.cleanup();

    } /*  End method cleanup()  */


    /**
     * Signals the categories of this object have been modified.
     *
     * @param ed obj
     *
     */
    public void
    catAttachmentsModified(CatEdObject ed)
    {
        detailView.catAttachmentsModified(ed);

    } /*  End catAttachmentsModified (CatEdObject ed)  */


    /**
     * Sets whether the sheet view is used for categories.
     * @param bool whether to set sheet view enabled
     *
     */
    public void
    setSheetViewEnabled(boolean bool)
    {
        trace.println("Setting sheet view enabled and value is " + bool);
        isSheetModeEnabled = bool;
    } /*  End method setSheetViewEnabled(boolean bool)  */


    /**
     * Invoked when the selection is changed. The display method is
     * invoked for the newly selected object.
     *
     * @param evt PropertyChangeEvent
     *
     */

    public void
    vetoableChange (PropertyChangeEvent evt)
        throws PropertyVetoException
    {
        java.lang.String propName = evt.getPropertyName();

        // Any edit-mode listener on the detail view is dropped on each new event so results of an
        // abandoned edit are not applied.
        detailView.removePropertyChangeListener(this);
        if ("selectevent".equals(propName)) {
            Object targetObj = evt.getNewValue();
            objFromVetoChg = targetObj;
            if (targetObj instanceof CatEdObject) {
                display((CatEdObject)targetObj, false);
            } else if (targetObj instanceof CategoryRootNode) {
                display((CategoryRootNode)targetObj);
                trace.println ("CatDetailPane:: in the CategoryRootNode loop");
            } else {  /* Catches NULL */
                trace.println ("CatDetailPane:: in the null detection loop");
                // Null and unknown selections clear the pane.
                display((CatEdObject)null, false);
            }
        }
    } /*  End vetoableChange (PropertyChangeEvent evt)  */


    /**
     * On "edit" switches to the detail view to edit the given object;
     * on "getResult" or "cancelOperation" switches back to the sheet view.
     *
     * @param evt PropertyChangeEvent
     *
     */
    public void
    propertyChange(PropertyChangeEvent evt)
    {
        java.lang.String propName = evt.getPropertyName();
        trace.println("CatDetailPane::propertyChange:"+propName);
        if (propName.equals("edit")) {
            Object targetObj = evt.getNewValue();
            detailView.addPropertyChangeListener(this);
            detailView.display((CatEdObject)targetObj, false, true);
            currObjView = detailView.getGUI();
            show (currObjView);
        } else if (propName.equals("getResult") || propName.equals("cancelOperation")) {
            // On finishing or cancelling an edit the pane returns to whatever the last selection
            // was, root node or spec view.
            detailView.removePropertyChangeListener(this);
            if (objFromVetoChg instanceof CategoryRootNode) {
                display ((CategoryRootNode)objFromVetoChg);
            } else {
                specDisplay ((CatEdObject)objFromVetoChg);
            }
        }
    } /* End propertyChange (PropertyChangeEvent evt)  */


    /**
     * From VariantCommandListener, command has been started
     * 
     * @param command 
     */
    public void 
    commandStarted (VariantCommand command) 
    {
       trace.println ("CatDetailPane::commandStarted", 4);
       runningCommand = command;
       show (runningCommand);

    } /*   End method commandStarted (VariantCommand command)  */


    /**
     * From VariantCommandListener, command has been stopped. 
     * 
     */
    public void 
    commandStopped (VariantCommand command)
    {
        runningCommand = null;
        showObjView ();

    } /*  End commandStopped (VariantCommand command)  */


    /**
     * From VariantCommandListener, command has been suspended. 
     * 
     */
    public void 
    commandSuspended (VariantCommand command)
    {
        // Suspending only forgets the command; the pane keeps showing the command GUI until
        // another display or resume.
        runningCommand = null;
    } /*  End commandSuspended (VariantCommand command)  */


    /**
     * From VariantCommandListener, command resumed. 
     * 
     */
    public void 
    commandResumed (VariantCommand command)
    {
        runningCommand = command;
        show (runningCommand);

    } /*  End commandResumed (VariantCommand command)  */

} /*  End class CatDetailPane  */
