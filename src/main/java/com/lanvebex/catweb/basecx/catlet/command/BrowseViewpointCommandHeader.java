/*
 * Drives a "next/previous viewpoint" toolbar header. The header starts disabled and is switched on
 * or off by "browsedViewpoint" property events from a ViewpointBrowser, which report whether
 * moving in this header's direction is possible. setUserArgument fixes the direction. startCommand
 * turns it into a BrowseViewpointCommand (0 for next, 1 for previous), wires the command to the
 * master CATlet, viewer and command selector, and fires SELECTED. Property-change events reach the
 * header through the CATlet2 hookup subscription made in setMasterCATlet and removed in cleanup.
 */
package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.CATlet2;
import com.lanvebex.catweb.basecx.catlet.view.ViewpointBrowser;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Browse viewpoint command header : allows to apply the next/previous viewpoint
 */
public class BrowseViewpointCommandHeader extends CmdHeader implements PropertyChangeListener {
    /**
     * Static, so every header instance writes to the same trace channel.
     */
    private static Trace trace = Trace.getInstance("BrowseViewpointCommandHeader");

    /**
     * headerType stays HT_UNDEFINED until setUserArgument matches one of the two exact argument
     * strings.
     */
    private final static int HT_UNDEFINED = 0;
    private final static int HT_NEXTVIEWPOINT = 1;
    private final static int HT_PREVIOUSVIEWPOINT = 2;

    private int headerType = HT_UNDEFINED;
    /**
     * Loaded on the first getCommandIcon call and then reused; setUserArgument does not clear it,
     * so the icon keeps the type that was current at that first call.
     */
    private Image commandIcon = null;

    /**
     * Initialization Method
     */
    public BrowseViewpointCommandHeader() {
        // Stays disabled until propertyChange receives a browsedViewpoint event saying the browser
        // can move in this direction.
        setEnabled(false);
    }

    /**
     * Set master CATlet
     */
    @Override
    public void setMasterCATlet(ICATlet CATlet) {
        // Only a CATlet2 has a hookup, so other CATlets get no PropertyChangeListener subscription
        // here.
        super.setMasterCATlet(CATlet);
        if (!(CATlet instanceof CATlet2)) return;
        ((CATlet2) CATlet).getHookup().subscribe(this, "java.beans.PropertyChangeListener");
    }

    /**
     * Release Method
     */
    @Override
    public void cleanup() {
        // Mirrors setMasterCATlet: the header unsubscribes only if the master is a CATlet2.
        if (!(getMasterCATlet() instanceof CATlet2)) return;
        ((CATlet2) getMasterCATlet()).getHookup().unsubscribe(this, "java.beans.PropertyChangeListener");
    }

    /**
     * Set User Argument
     *
     * @param userArgument Command header user argument (must be "NextViewpoint" or "PreviousViewpoint")
     */
    @Override
    public void setUserArgument(String userArgument) {
        trace.println("BrowseViewpointCommandHeader.setHeaderName (" + userArgument + ")");
        // The base class receives the argument, including null, before it is checked.
        super.setUserArgument(userArgument);
        if (userArgument == null) {
            trace.println("\t... ERROR: null user argument");
            // A null argument leaves headerType at its previous value.
            return;
        }

        // compareTo == 0 requires an exact, case-sensitive match; for example "nextViewpoint"
        // falls through to HT_UNDEFINED.
        if (userArgument.compareTo("NextViewpoint") == 0)
            headerType = HT_NEXTVIEWPOINT;
        else if (userArgument.compareTo("PreviousViewpoint") == 0)
            headerType = HT_PREVIOUSVIEWPOINT;
        else {
            headerType = HT_UNDEFINED;
            trace.println(
                    "\t... WARNING: header userArgument must be <NextViewpoint> or <PreviousViewpoint>");
        }
    }

    /**
     * Launch command
     */
    @Override
    public void startCommand() {
        trace.println("BrowseViewpointCommandHeader.startCommand ()");
        // A disabled header ignores the request, so no command is created.
        if (!isEnabled()) return;

        // get command-type according to header-type (0 : next, 1 : previous)
        int commandType;
        // Same 0/1 encoding that propertyChange passes to canGotoViewpoint and
        // BrowseViewpointCommand passes to gotoViewpoint.
        if (headerType == HT_NEXTVIEWPOINT)
            commandType = 0;
        else
            if (headerType == HT_PREVIOUSVIEWPOINT)
                commandType = 1;
            else {
                trace.println("\t... ERROR: undefined command type");
                return;
            }

        // create and fire a command
        command = new BrowseViewpointCommand(commandType);
        // All wiring happens before initialize and the SELECTED event, so the command already has
        // its CATlet, viewer and listeners when it is announced.
        command.setMasterCATlet(getMasterCATlet());
        command.setMasterViewer(getMasterViewer());
        command.addPropertyChangeListener(this);
        // The master CATlet's command selector is preferred; the header's own selector is used
        // only when no master CATlet is set.
        if( getMasterCATlet() != null )  command.addCommandListener(getMasterCATlet().getCommandSelector());
        else command.addCommandListener(getCommandSelector());
        command.initialize();
        command.fireCommandEvent(new CommandEvent(command, command, CommandEvent.SELECTED));
    }

    /**
     * Get Command Icon
     */
    @Override
    public Image getCommandIcon() {
        // Cached icon, see commandIcon.
        if (commandIcon != null) return commandIcon;

        // get icon filename
        String iconName;
        // An undefined header type gets the default tool icon.
        if (headerType == HT_NEXTVIEWPOINT)
            iconName = new String("Resources/I_Next.gif");
        else
            if (headerType == HT_PREVIOUSVIEWPOINT)
                iconName = new String("Resources/I_Previous.gif");
            else iconName = new String("Resources/I_DefaultTool.gif");

        // load image
        commandIcon = ImageLoader.loadImagefromClassRoot(iconName);
        return commandIcon;
    }

    /**
     * Get Command from command factory
     */
    @Override
    public String getCommandName() {
        // Fallback title, used when the header type is undefined.
        String name = new String("Command");

        if (headerType == HT_NEXTVIEWPOINT)
            name = BaseV5Language.getWidgetsString("Next_Command_Title");
        else
            if (headerType == HT_PREVIOUSVIEWPOINT)
                name = BaseV5Language.getWidgetsString("Previous_Command_Title");

        return name;
    }

    /**
     * Property change implementation : enables the header according to
     * "browsedViewpoint"
     * property value provided by the ViewpointBrowser
     */
    public void propertyChange(PropertyChangeEvent iEvent) {
        trace.println("BrowseViewpointCommandHeader.propertyChange ()");
        super.propertyChange(iEvent);
        // Events for any other property are ignored, after the base class has seen them.
        if (iEvent.getPropertyName().compareTo("browsedViewpoint") != 0) return;
        if (!(iEvent.getSource() instanceof ViewpointBrowser)) return;

        // 0 : next, 1 : previous
        int direction;
        // The direction is encoded as in startCommand, so enabling and executing test the same
        // move.
        if (headerType == HT_NEXTVIEWPOINT)
            direction = 0;
        else
            if (headerType == HT_PREVIOUSVIEWPOINT)
                direction = 1;
            else {
                trace.println("\t... ERROR: undefined command type");
                // With an undefined type, the enabled state is left unchanged.
                return;
            }

        // enables or not the header according to the ViewpointBrowser
        setEnabled(((ViewpointBrowser) iEvent.getSource()).canGotoViewpoint(direction));
    }

}
