/*
 * A panel with a single oval bookmark button that re-sends its clicks as an ActionEvent from the
 * bar itself. A click reaches actionPerformed, which checks that the source is the bookmark
 * button. It then creates a new event with the BOOKMARK command and hands it to
 * processActionEvent. processActionEvent calls the listeners chained by addActionListener through
 * AWTEventMulticaster, so they see the bar, not the button, as the source.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Bar holding the bookmark button of the more results
 */
public class VPM1MoreBrowseBar extends Panel implements ActionListener {

    private Trace            vpmTrace              = Trace.getInstance("VPM1MoreCATlet");
    private Color            backGroundColor       = PortalColors.getColor("Dialog.Background");
    /**
     * Head of the AWTEventMulticaster chain; it stays null while no listener is registered.
     */
    private ActionListener   actionListeners       = null;
    private String           b_bookmark            = VPM1QueryLanguage.getWidgetsString("b_bookmark");

    /** The bookmark button */
    private CATOvalButton     bookmark              = null;


//    Public events generated
    public String BOOKMARK = "bookmark";

    public VPM1MoreBrowseBar()
    {
        vpmTrace.println ("VPM1MoreBrowseBar::VPM1MoreBrowseBar");

        setBackground(PortalColors.getColor("Dialog.Background"));

        GridBagLayout       grid       = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        this.setLayout(grid);

        bookmark = new CATOvalButton(b_bookmark, false);

        // The button sits in its own FlowLayout panel, and that panel is the only cell in the grid
        // bag.
        Panel pan = new Panel(new FlowLayout());
		pan.add(bookmark);

        constraints.insets     = new Insets(2,2,2,2);
		constraints.fill       = GridBagConstraints.NONE;
		constraints.gridx      = GridBagConstraints.RELATIVE;
		constraints.gridy      = GridBagConstraints.RELATIVE;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		constraints.weightx    = 1.0;
		constraints.weighty    = 0.0;
        // With weightx 1.0 and fill NONE, the cell takes the spare width while the button panel
        // keeps its preferred size. The EAST anchor pushes the button panel to the right edge.
        constraints.anchor     = GridBagConstraints.EAST;

		grid.setConstraints(pan, constraints);
        add(pan);

        // all buttons are listeners
        bookmark.addActionListener(this);

    }

    /**
     * Button was selected
     */
    public void actionPerformed(ActionEvent ae)
    {
        vpmTrace.println("VPM1MoreBrowseBar::actionPerformed");

        ActionEvent event = null;
        Object     source = ae.getSource();

        // Only clicks from the bookmark button are forwarded; events from any other source are
        // dropped.
        if (source == bookmark)
        {
            event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, BOOKMARK);
            processActionEvent(event);
        }
    }

	/**
	 * addActionListener
	 */
    public synchronized void addActionListener(ActionListener l)
    {
        vpmTrace.println ("VPM1MoreBrowseBar::addActionListener");
		// Synchronized, so adds and removes cannot interleave on the shared chain. Adding null
		// leaves the chain unchanged.
		actionListeners = AWTEventMulticaster.add(actionListeners,l);
    }

	/**
	 * removeActionListener
	 */
    public synchronized void removeActionListener(ActionListener l)
    {
        vpmTrace.println ("VPM1MoreBrowseBar::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners,l);
    }

	/**
	 * ProcessActionEvent
	 */
    private void processActionEvent(ActionEvent e)
    {
        vpmTrace.println ("VPM1MoreBrowseBar::processActionEvent");
        // No event is sent while the chain is empty.
        if (actionListeners != null)
        {
            actionListeners.actionPerformed(e);
        }
    }

}
