/*
 * Prints the master CATlet through an AWT print job: it walks up from the CATlet to its enclosing
 * Frame, asks the toolkit for a PrintJob, clips the page to the CATlet's current clip bounds and
 * repaints the CATlet onto the page graphics. The waiting cursor is shown for the whole operation
 * and an UNSELECTED event is fired at the end.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;

/**
 *
 * CATweb Base Command that prints the master CATlet locally.
 */
public class LocalPrintCATletCommand extends Command {

    public LocalPrintCATletCommand() {
        super();
    }

    public void initialize() {
        // Nothing.
    }

    public void cleanup() {
        // Nothing.
    }

    public void start() {
        CommonSupport.showWaitingCursor() ;
        // The cast through Object means the master CATlet must be an AWT Component at runtime, or
        // a ClassCastException follows.
        Component cat = (Component) (Object) this.getMasterCATlet() ;
        Container c = cat.getParent() ;
        // Look for the enclosing frame
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent() ;
        }
        // The loop leaves c either null or a Frame, so this cast cannot fail.
        Frame f = (Frame)c ;
        if (cat != null && f != null) {
            // getPrintJob needs a parent Frame and uses the CATlet name as the job title; it
            // returns null when the user cancels the print dialog, and then nothing is printed.
            PrintJob pjob = cat.getToolkit().getPrintJob(f, cat.getName(), null) ;
            if (pjob != null) {
                Graphics pg = pjob.getGraphics() ;
                Graphics g = cat.getGraphics() ;
                Rectangle r = g.getClipBounds() ;
                // The page clip copies the on-screen clip rectangle, so only the region the CATlet
                // currently shows is printed, at the same coordinates.
                pg.setClip(r.x, r.y, r.width, r.height) ;
                cat.paint(pg) ;
                // Disposing the page graphics completes the page; end() then finishes the job.
                pg.dispose() ;
                pjob.end() ;
            }
        }
        // Reached whether or not a job was started, so the cursor is restored after a cancel too.
        CommonSupport.hideWaitingCursor() ;
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }
}
