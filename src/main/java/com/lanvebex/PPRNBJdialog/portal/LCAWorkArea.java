/*
 * Replaces the persistent command area of the base work area with an LCAPersistentCmdContainer
 * named Persistent, which tells whether a command is open and activates commands by name.
 */
package com.lanvebex.PPRNBJdialog.portal;

import com.lanvebex.catjdialog.CATCommandContainer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATWorkArea;

/**
 * The work area of an LCAPortal: its persistent commands may be made active by name.
 */
public class LCAWorkArea extends CATWorkArea {

    /** The container of the persistent commands of an LCA work area. */
    public static class LCAPersistentCmdContainer extends CATWorkArea.CATPersistentCmdContainer
        implements LCACommandContainer {

        public LCAPersistentCmdContainer(CATDialog iParent, String iName) {
            super(iParent, iName);
        }

        /** Whether iCommand is open in this container. */
        public boolean isCommandAccessible(String iCommand) {
            CATDialog child= iCommand== null ? null : getChild(iCommand);
            // A null name, a missing child, or a child that is not a CATDocumentManager holding a
            // command all give false.
            return child instanceof CATDocumentManager && ((CATDocumentManager)child).getCommand()!= null;
        }

        /** Shows iCommand, when it is open, in place of the active command. */
        public void setActiveCommand(String iCommand) {
            // Notifications raised by the switch are gathered in the list and sent only after it
            // completes.
            CATNotificationList events= new CATNotificationList();
            _internalSetActiveCommand(events, iCommand);
            events.sendNotifications();
        }
    }

    public LCAWorkArea(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    protected CATCommandContainer createPersistentArea() {
        return new LCAPersistentCmdContainer(this, "Persistent");
    }

}
