/*
 * Shows a dialog with a date field, initialised to the current time. When OK is pressed with a
 * valid date, it asks the item instance model to identify changes among the instance tree's nodes
 * for that date, in seconds. The UUIDs of the changed nodes are then sent to registered CAD editor
 * listeners. initialize builds the dialog and date field, start packs and shows the dialog, and
 * actionPerformed handles the OK and CANCEL buttons, so initialize must run before either of the
 * others. The CAD editor listener list belongs to this command and is managed only through the add
 * and remove methods below.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.event.EventListenerList;

public class IdentChangesCmd extends Command implements ActionListener {
    protected CommandDialog _dialog;
    protected CATJCalendarTextField _dateField;


///////////////////////////////////////////////////////////////////////////
///////////// EDITOR Listener List
/////////////
    EventListenerList
            CADEditorlistenerList = new EventListenerList();



    public IdentChangesCmd() {
        super();

        // The global hookup is fetched first and its return value is discarded, then this command
        // is added as a publisher at construction time, before initialize has run.
        Hookup.getGlobalHookup();
        Hookup.addPublisher(this);

    }

    public void initialize() {
        _dialog = new CommandDialog(CommonSupport.getMainFrame(), getName());
        _dialog.setName(" ");
        _dialog.setButtonsCombination(0);


        // Create the date field and
        // set its configuration option ie, the way it looks
        _dateField = new CATJCalendarTextField();
        _dateField.setDateContent(2);
        _dateField.setDateStyle(3);
        // The default date is taken once, in initialize; start does not reset it, so resume
        // re-shows whatever date the field last held.
        Date d = Calendar.getInstance().getTime();
        _dateField.setDate(d);

        _dialog.add(BorderLayout.CENTER, _dateField);

        _dialog.validate();

        // Closing the dialog stops the command, and both buttons report to actionPerformed, which
        // tells them apart by the action commands OK and CANCEL.
        _dialog.stopCommandOnClose(this);
        _dialog.addButtonActionListener(this);
    }


    public void start() {
        try {
            // Setup the dialog and make it visible
            _dialog.pack();
            _dialog.setVisible(true);


        } catch (Exception e) {
            // A failure to show the dialog is reported on the status bar and printed, not
            // rethrown, so the command stays started with no dialog visible.
            getMasterCATlet().displayStatusBarMessage("Error :" + e.toString());
            e.printStackTrace();
        }

    }

    public void stop() {

    }

    public void cleanup() {
    }

    /**
     * stop is empty, so suspend does nothing, while resume re-packs and shows the dialog again.
     */
    public void suspend() {
        stop();
    }

    public void resume() {
        start();
    }


    public void actionPerformed(ActionEvent ev) {
        if ("OK".equals(ev.getActionCommand())) {
            // An invalid date only sends a message and skips the search; the UNSELECTED event and
            // dialog close below still happen.
            if (false == _dateField.isDisplayedDateValid()) {
                CommonSupport.sendNonAckMessage(2, "Your Date does not have a valid format");
            } else {
                CommonSupport.showWaitingCursor();

                // get a string from the date, in seconds
                Date tmpDate = _dateField.getDate();
                long time = tmpDate.getTime();
                // Integer division drops the milliseconds; for example, a date of 12345 ms becomes
                // the string "12".
                String localdate = new String(String.valueOf(time / 1000));

                ItemInstanceModel model =
                        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();

                XNode[] changes = null;

                // Both casts require the master catlet to be a VpmApplicationCATlet and the
                // returned sub view to be an instanceClassView, otherwise a ClassCastException is
                // thrown.
                instanceClassView view = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);

                XNode[] treeNodes = view.getTreeXNode();

                // With no model, changes stays null, ChangedNumber becomes 0 and no event is
                // fired, but the selection is still cleared below.
                if (model != null) {
                    changes = model.IdentifyChanges(treeNodes, localdate);
                }
                // The current selection is cleared whether or not any changes were found.
                view.unselectSelection();
                int ChangedNumber = changes == null ? 0 : changes.length;

                if (ChangedNumber > 0) {
                    byte[][] ChangedNode = new byte[ChangedNumber][];
                    for (int i = 0; i < ChangedNumber; i++) {
                        XNode cXNode = changes[i];

                        // Only the last node of each changed path is kept; for an XNode with three
                        // nodes, Nodes[2].UUID is sent, in the same order as changes.
                        int nbNodes = cXNode.Nodes.length;
                        // keep the UUID of the last element of the XNode
                        ChangedNode[i] = cXNode.Nodes[nbNodes - 1].UUID;
                    }

                    //send all rows to select to the view
                    CADEditorEvent et = new CADEditorEvent(this, 1, ChangedNode);
                    fireCADEditorEvent(et);

                }
                // The waiting cursor is shown and hidden only on the valid-date path, so it is
                // never left on when the date is rejected.
                CommonSupport.hideWaitingCursor();
            }
            // OK always ends by firing UNSELECTED and closing the dialog; CANCEL only closes the
            // dialog.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            _dialog.closeDialog();
        } else if ("CANCEL".equals(ev.getActionCommand())) {
            _dialog.closeDialog();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
///////////// EDITOR Listener List
/////////////
    public void addCADEditorListener(CADEditorListener listener) {
        CADEditorlistenerList.add(CADEditorListener.class, listener);
    }

    public void removeCADEditorListener(CADEditorListener listener) {
        CADEditorlistenerList.remove(CADEditorListener.class, listener);
    }

    protected void fireCADEditorEvent(CADEditorEvent ev) {
        Object[] listeners = CADEditorlistenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CADEditorListener.class) {
                ((CADEditorListener) listeners[i + 1]).CADEditorPerformed(ev);
            }
        }
    }
}
