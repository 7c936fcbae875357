/*
 * Prints through the AWT PrintJob. The job is opened from the system print dialog, which gives the
 * page area. Each computed page then goes onto its own page of that job.
 */
package com.lanvebex.PPRNBGraphCmd.print;

import ilog.views.IlvManager;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

public class IlvManagerPrinter extends IlvManagerAbstractPrinter {
    private PrintJob _job;

    public IlvManagerPrinter(IlvManager imgr) {
        super(imgr);
    }

    protected boolean initPrintJob() {
        Frame frame = new Frame();
        frame.setFont(new Font("Dialog", Font.PLAIN, 12));
        _job = Toolkit.getDefaultToolkit().getPrintJob(frame,
                "print IlvManager contents", null);

        // Toolkit.getPrintJob returns null when the dialog is cancelled, which makes print()
        // return false.
        if (_job != null) {
            // Insets the page by 32 on each side, so a 612 by 792 page gives 548 by 728 starting
            // at (32, 32).
            setDstPageArea(32, 32, _job.getPageDimension().width-64, _job.getPageDimension().height-64);
            return true;
        }
        return false;
    }

    protected void printJob() {
        for (int i = 0; i < getNumberOfPages(); i++) {
            // Each getGraphics call starts a new page, and dispose ends it before the next page.
            Graphics g = _job.getGraphics();
            print(g, i);
            g.dispose();
        }

        _job.end();
        _job = null;
    }
}
