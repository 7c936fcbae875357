/*
 * Tracks open commands by name. Each command lives in a child document manager of that name,
 * _order keeps the names in opening order, and _active names the one shown. addCommand opens or
 * re-shows a command and activates it, and the _internal methods apply user choices and queue a
 * selection refresh.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A dialog showing one of several commands at a time, as a portlet: a title bar to choose the
 * command shown and to close it, then the command. Each command runs in its own document
 * manager, a child of the container named as the command.
 */
public class CATCommandContainer extends CATDialog {

    private Vector _order= new Vector();
    private String _active;

    public CATCommandContainer(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    /**
     * A command counts as open exactly when a child of that name exists and is a document manager.
     */
    private CATDocumentManager manager(String iCommand) {
        CATDialog child= iCommand== null ? null : getChild(iCommand);
        return child instanceof CATDocumentManager ? (CATDocumentManager)child : null;
    }

    /** Opens iCommand on iDocument (or shows it, when it is open) and makes it the active one. */
    public CATDialog addCommand(String iCommand, String iDocument) {
        CATDocumentManager manager= manager(iCommand);
        // A second addCommand with the same name reuses the manager and keeps its place in _order;
        // either way the command becomes active.
        if (manager== null) {
            manager= new CATDocumentManager(this, iCommand);
            _order.addElement(iCommand);
        }
        CATDialog command= manager.activate(iCommand, iDocument);
        _active= iCommand;
        sendNotification(CATPrivate._refreshSelection);
        return command;
    }

    /** The command shown, or null. */
    public CATDialog getActiveCommand() {
        CATDocumentManager manager= manager(_active);
        return manager== null ? null : manager.getCommand();
    }

    /** The commands open, in the order they were opened. */
    public Enumeration getAccessibleCommands() {
        Vector commands= new Vector();
        for (int i= 0; i< _order.size(); i++) {
            CATDocumentManager manager= manager((String)_order.elementAt(i));
            if (manager!= null && manager.getCommand()!= null)
                commands.addElement(manager.getCommand());
        }
        return commands.elements();
    }

    /** The title of a command: its own title, else its "Title" message, else its name. */
    public String getCommandTitle(String iCommand) {
        CATDocumentManager manager= manager(iCommand);
        CATDialog command= manager== null ? null : manager.getCommand();
        // With no title and no "Title" message the name itself is returned, which is also the
        // answer when no manager has that name.
        if (command instanceof CATITitleDialog && ((CATITitleDialog)command).getTitle()!= null)
            return ((CATITitleDialog)command).getTitle();
        return command== null ? iCommand : command.getNLS("Title", iCommand);
    }

    public boolean isClosable(String iCommand) {
        return true;
    }

    /** Whether all the commands may be closed at once: several are open and they may be closed. */
    public boolean isMultiClosable() {
        // Asks only about the active command; with zero or one command open it returns false.
        return _order.size()> 1 && isClosable(_active);
    }

    public void _internalSetActiveCommand(CATNotificationList iEvents, String iCommand) {
        // Unknown names and the command already active are ignored, so nothing is queued.
        if (manager(iCommand)== null || iCommand.equals(_active))
            return;
        _active= iCommand;
        iEvents.add(this, CATPrivate._refreshSelection);
    }

    public void _internalCloseCommand(CATNotificationList iEvents, String iCommand) {
        CATDocumentManager manager= manager(iCommand);
        if (manager== null || !isClosable(iCommand))
            return;
        // The name leaves _order before the fallback below, so the closed command can never be
        // chosen again.
        _order.removeElement(iCommand);
        manager.requestDestruction();
        // Closing the active command activates the most recently opened one left. With A, B, C
        // opened and C active, closing C makes B active, while closing A leaves C active.
        if (iCommand.equals(_active))
            _active= _order.isEmpty() ? null : (String)_order.lastElement();
        iEvents.add(this, CATPrivate._refreshSelection);
    }

    public void _internalCloseAll(CATNotificationList iEvents) {
        // Walks a copy because each close removes its name from _order.
        Vector all= (Vector)_order.clone();
        for (int i= 0; i< all.size(); i++)
            _internalCloseCommand(iEvents, (String)all.elementAt(i));
    }

}
