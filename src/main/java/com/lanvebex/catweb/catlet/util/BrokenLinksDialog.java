package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * This class manages to create a dialog of 2 panels:
 * <li> Information panel on the part.
 * <li> Actual broken links.
 */
public class BrokenLinksDialog extends CATletDialog implements
	ActionListener, ComponentListener, CATletLifeCycleListener{
	boolean wasVisible = false;
	CATlet ownerCATlet = null;
	private CATOvalButton bclose = null;
	// current CATlet.
	private String currentCATlet = null;
	// data to display on the sheet.
	private Vector sheetData = null;

	/**
	 * Public Constructor, creates the dialog and its components:
	 *<li> LabelPanel showing product name and specs.
	 *<li> SheetPanel showing BrokenLinks features.
	 *<li> ButtonPanel for the "Close" button.
	 * @param titleGiven the title of the dialog.
	 * @param ownerCATlet the current CATlet.
	 * @param dataFromSc data to be displayed.
	 */
	public BrokenLinksDialog(String titleGiven, CATlet ownerCATlet,
		Vector dataFromSc) {
		// The dialog is parented to the main frame and shown straight away from the constructor.
		super(CommonSupport.getMainFrame(), titleGiven);
		this.ownerCATlet = ownerCATlet;
		// Records the CATlet that is current at construction time; catletClosing compares closing
		// names with this value.
		currentCATlet = CommonSupport.getCurrentCATletName();
		sheetData = dataFromSc;
		// Add a listener on "close"
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				// Detaches from the owner so that hiding or showing the owner no longer affects
				// this closed dialog.
				BrokenLinksDialog.this.ownerCATlet.removeComponentListener(BrokenLinksDialog.this);
				wasVisible = false;
			}
		});
		setResizable(false);

		this.showDlg();
	}

	/**
	 * Creates and displays the dialog.
	 */
	public void showDlg() {
		// Layout is built only while the dialog is hidden; calling this again while it is visible
		// does nothing.
		if(!isVisible()){
			if(null != ownerCATlet){
				ownerCATlet.addComponentListener(this);
			}
			// First Layout Information
			SheetPanel sheetPanel = null;
			removeAll();
			setLayout(new BorderLayout());
			add(new LabelPanel(), BorderLayout.NORTH);
			sheetPanel = new SheetPanel(this, sheetData);
			add(sheetPanel, BorderLayout.CENTER);
			add(new ButtonPanel(this, bclose), BorderLayout.SOUTH);

			// Initial size before packing the components
			setSize(80,50);

			// A synthetic scroll event is sent after pack so the sheet lays out its rows for the
			// packed size before it is shown.
			pack();
			AdjustmentEvent adjEvent = new AdjustmentEvent(
			sheetPanel.brokenLinksData.getVScroll(), AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK,0);
			sheetPanel.brokenLinksData.adjustmentValueChanged(adjEvent);
			this.setVisible(true);
		}
	}

	/**
	 * Used to perform the action on the button ("close").
	 */
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		ownerCATlet.removeComponentListener(this);
		wasVisible = false;
	}

	/**
	 * moving, resizing etc methods associated with the componentlistener.
	 */

	public void componentHidden(ComponentEvent e) {
		// Hides together with the owner and remembers to reappear when the owner is shown again.
		this.setVisible(false);
		wasVisible = true;
	}
	
	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	
	}

	public void componentShown(ComponentEvent e) {
		// The dialog reappears only if it was hidden by the owner, not if the user closed it.
		if(wasVisible){
			this.setVisible(wasVisible);
			wasVisible = false;
		}
	}
	public void catletCreated(CATletLifeCycleEvent e) {
	}
	/**
	 * Hides the dialog when its own CATlet is closing.
	 */
	public void catletClosing(CATletLifeCycleEvent e) {
		//Must not close the dialog on Closing of Other Catlet! 
		if (e.getCATletName().equals(currentCATlet)){
			this.setVisible(false);
		}
	}

	/**
	 * Clean the data created during the use of the dialog.
	 */
	public void clean() {
		this.setVisible(false);
		// ownerCATlet must be non-null here, unlike in showDlg, which checks for null.
		ownerCATlet.removeComponentListener(this);
		bclose = null;
		if(sheetData != null){
			sheetData.removeAllElements();
		}
	}
	
}
