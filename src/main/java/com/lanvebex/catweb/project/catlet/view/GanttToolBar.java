/*
 * Builds a chart tool bar of image buttons and turns their clicks into named action events for
 * outside listeners. The constructor loads an enabled and a disabled image for each button,
 * registers this object as each button's listener, and lays the buttons out: seven navigation
 * buttons on the left, and the Query button plus the supplied view's own GUI on the right. A
 * button click reaches actionPerformed, which maps the source button to a command string and
 * passes a new event to fireEvent. fireEvent then delivers it to every listener added through
 * addActionListener.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.awt.BitmapSeparator;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Tool bar shown at the top of the chart view.
 */
public class GanttToolBar implements ViewInterface, ActionListener, PropertyChangeListener {

	/* stored interface listeners */
	private Vector listeners;
	/**
	 * Root component that getGUI returns; the constructor adds the whole bar to it.
	 */
	private ToolsBarPanel topPanel;

	/**
	 * actionPerformed identifies clicks by comparing the event source with these fields by
	 * identity, so each field must keep the instance that was added to the layout.
	 */
	RoundImageButton ZoomInButton, ZoomOutButton, ZoomWindowButton, translateButton,
			FitInAllButton, previousButton, nextButton, QueryButton;

	/**
	 * View whose GUI is placed at the far right of the bar, after the Query button.
	 */
	private ViewInterface ComView = null;

	/*
	 * The ZoomIn toolbar button label.
	 */

	String ZoomInLabel = ViewerLanguage
			.getWidgetsString("ZoomIn_Command_Title");

	/*
	 * The ZoomOut toolbar button label.
	 */
	String ZoomOutLabel = ViewerLanguage
			.getWidgetsString("ZoomOut_Command_Title");

	/*
	 * The ZoomArea toolbar button label.
	 */
	String ZoomWindowLabel = ViewerLanguage
			.getWidgetsString("ZoomArea_Command_Title");

	/*
	 * The Translate toolbar button label.
	 */
	String translateLabel = ViewerLanguage
			.getWidgetsString("Translate_Command_Title");

	/*
	 * The Reframe toolbar button label.
	 */
	String FitInAllLabel = ViewerLanguage
			.getWidgetsString("Reframe_Command_Title");

	/*
	 * The Previous toolbar button label.
	 */
	String previousLabel = ViewerLanguage
			.getWidgetsString("Previous_Command_Title");

	/*
	 * The Next toolbar button label.
	 */
	String nextLabel = ViewerLanguage
			.getWidgetsString("Next_Command_Title");

	/*
	 * The Query button label.
	 */
	String QueryLabel = ProjectLanguage
			.getWidgetsString("Str_projectTitle");

	/**************************************************************************
	 * Builds the tool bar buttons and lays them out.
	 */
	public GanttToolBar(ViewInterface ComView) {
		// The list starts empty, so clicks made before any addActionListener call reach no one.
		listeners = new Vector(0);
		this.ComView = ComView;

		// Images for the enabled state; the matching disabled images below share the file name
		// with an "IF_" prefix instead of "I_".
		Image ZoomInImage = ImageLoader.loadImagefromClassRoot("Resources/I_ZoomIn.gif");
		Image ZoomOutImage = ImageLoader.loadImagefromClassRoot("Resources/I_ZoomOut.gif");
		Image ZoomWindowImage = ImageLoader.loadImagefromClassRoot("Resources/I_ReframeonArea.gif");
		Image translateImage = ImageLoader.loadImagefromClassRoot("Resources/I_Translate.gif");
		Image FitInAllImage = ImageLoader.loadImagefromClassRoot("Resources/I_Reframe.gif");
		Image PrevImage = ImageLoader.loadImagefromClassRoot("Resources/I_Previous.gif");
		Image NextImage = ImageLoader.loadImagefromClassRoot("Resources/I_Next.gif");
		Image QueryImage = ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif");

		Image ZoomInDisabledImage = ImageLoader.loadImagefromClassRoot("Resources/IF_ZoomIn.gif");
		Image ZoomOutDisabledImage = ImageLoader
				.loadImagefromClassRoot("Resources/IF_ZoomOut.gif");
		Image ZoomWindowDisabledImage = ImageLoader
				.loadImagefromClassRoot("Resources/IF_ReframeonArea.gif");
		Image translateDisabledImage = ImageLoader
				.loadImagefromClassRoot("Resources/IF_Translate.gif");
		Image FitInAllDisabledImage = ImageLoader
				.loadImagefromClassRoot("Resources/IF_Reframe.gif");
		Image PrevDisabledImage = ImageLoader.loadImagefromClassRoot("Resources/IF_Previous.gif");
		Image NextDisabledImage = ImageLoader.loadImagefromClassRoot("Resources/IF_Next.gif");
		Image QueryDisabledImage = ImageLoader
				.loadImagefromClassRoot("Resources/IF_DefaultTool.gif");

		// Each button takes its enabled image, its disabled image and its localized label, and
		// gets this object as its listener so its clicks are re-fired as command events.
		ZoomInButton = new RoundImageButton(ZoomInImage, ZoomInDisabledImage, ZoomInLabel);

		((ImageButton) ZoomInButton).addActionListener(this);
		ZoomOutButton = new RoundImageButton(ZoomOutImage, ZoomOutDisabledImage, ZoomOutLabel);
		((ImageButton) ZoomOutButton).addActionListener(this);
		ZoomWindowButton = new RoundImageButton(ZoomWindowImage, ZoomWindowDisabledImage,
				ZoomWindowLabel);
		((ImageButton) ZoomWindowButton).addActionListener(this);
		translateButton = new RoundImageButton(translateImage, translateDisabledImage, translateLabel);
		((ImageButton) translateButton).addActionListener(this);
		FitInAllButton = new RoundImageButton(FitInAllImage, FitInAllDisabledImage, FitInAllLabel);
		((ImageButton) FitInAllButton).addActionListener(this);
		previousButton = new RoundImageButton(PrevImage, PrevDisabledImage, previousLabel);
		((ImageButton) previousButton).addActionListener(this);
		nextButton = new RoundImageButton(NextImage, NextDisabledImage, nextLabel);
		((ImageButton) nextButton).addActionListener(this);
		// After the Query button, previous and next are disabled. They stay disabled until
		// setPreviousButtonEnabled or setNextButtonEnabled turns them on.
		QueryButton = new RoundImageButton(QueryImage, QueryDisabledImage, QueryLabel);
		((ImageButton) QueryButton).addActionListener(this);

		((ImageButton) previousButton).setEnabled(false);
		((ImageButton) nextButton).setEnabled(false);

		topPanel = new ToolsBarPanel();

		// CreateButton panel
		final Container ButtonPanel = new BitmapPanel();
		GridBagLayout gbl = new GridBagLayout();
		ButtonPanel.setLayout(gbl);
		// GridBagLayout.setConstraints stores a copy of the constraints. Reusing this one object
		// and changing only gridx each pass therefore gives each button its own cell.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		// The Query button is left out here because it goes in the right-hand panel.
		Component comps[] = { ZoomInButton, ZoomOutButton, ZoomWindowButton, translateButton,
				FitInAllButton, previousButton, nextButton };

		for (int i = 0; i < comps.length; i++) {
			// The buttons fill row 0 left to right: ZoomIn at gridx 0 through next at gridx 6,
			// anchored west with no fill.
			gbc.gridx = i;
			if (i == comps.length)
				gbc.weightx = 1.0;
			gbl.setConstraints(comps[i], gbc);
			ButtonPanel.add(comps[i]);
		}

		ButtonPanel.validate();

		// Add Query button on the right side.
		final Container QPtemp = new BitmapPanel();
		// Right-aligned with no gaps, this panel holds, in order, a separator, the Query button,
		// another separator and the view's GUI.
		QPtemp.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		QPtemp.add(new BitmapSeparator(0));
		QPtemp.add(QueryButton);
		QPtemp.add(new BitmapSeparator(0));
		// ComView must be non-null here, because its getGUI result is embedded in the bar.
		QPtemp.add(ComView.getGUI());

		// Create the global gantt tool bar
		final Container mytop = new BitmapPanel();
		mytop.setLayout(new BorderLayout());
		// BorderLayout gives the east panel its preferred width and the button panel the rest of
		// the bar.
		mytop.add("Center", ButtonPanel);
		mytop.add("East", QPtemp);

		topPanel.add(mytop);
	}

	/**
	 * Return the interface GUI.
	 */
	public Component getGUI() {
		// Callers place this panel in their own container to show the tool bar.
		return topPanel;
	}

	/**************************************************************************
	 * ActionListener interface. Listens to all the button moves to pass
	 * customized event
	 */
	public void actionPerformed(ActionEvent e) {
		// If the source matches none of the buttons, we stays null and fireEvent passes null to
		// each listener.
		ActionEvent we = null;

		// Zoom in button
		if (e.getSource() == ZoomInButton) {
			// Every forwarded event uses this tool bar as source and id 0. Listeners tell the
			// buttons apart only by the command string, for example "ZoomInButton" for a zoom-in
			// click.
			we = new ActionEvent(this, 0, "ZoomInButton");
		}

		// ZoomOut button
		else if (e.getSource() == ZoomOutButton) {
			we = new ActionEvent(this, 0, "ZoomOutButton");
		}

		// Zoom Window button
		else if (e.getSource() == ZoomWindowButton) {
			we = new ActionEvent(this, 0, "ZoomWindowButton");
		}

		// Translate button
		else if (e.getSource() == translateButton) {
			we = new ActionEvent(this, 0, "translateButton");
		}

		// FitInAll button
		else if (e.getSource() == FitInAllButton) {
			we = new ActionEvent(this, 0, "FitInAllButton");
		}

		// Previous button
		else if (e.getSource() == previousButton) {
			we = new ActionEvent(this, 0, "previousButton");
		}

		// Next button
		else if (e.getSource() == nextButton) {
			we = new ActionEvent(this, 0, "nextButton");
		}

		// Query button
		else if (e.getSource() == QueryButton) {
			we = new ActionEvent(this, 0, "QueryButton");
		}

		fireEvent(we);
	}

	/**************************************************************************
	 * Send an event to all the registered listeners
	 * 
	 * @param event
	 *            the ActionEvent to send out
	 */
	public void fireEvent(ActionEvent event) {
		// Dispatch walks a copy of the listener list, so a listener that adds or removes listeners
		// while handling the event does not change this loop. Listeners are called in the order
		// they were added.
		Vector copyVector = (Vector) listeners.clone();
		for (int i = 0; i < copyVector.size(); i++)
			((ActionListener) copyVector.elementAt(i)).actionPerformed(event);
	}

	/**************************************************************************
	 * Add an ActionListener to the GUI
	 * 
	 * @param listener
	 *            A new Action Listener
	 */
	public synchronized void addActionListener(ActionListener listener) {
		// Duplicates are not checked, so a listener added twice receives each event twice.
		listeners.addElement(listener);
	}

	/**************************************************************************
	 * Remove an ActionListener from the GUI
	 * 
	 * @param listener
	 *            An existing Action Listener
	 */
	public synchronized void removeActionListener(ActionListener listener) {
		// Vector.removeElement removes only the first match, so a listener added twice must be
		// removed twice.
		listeners.removeElement(listener);
	}

	public void propertyChange(PropertyChangeEvent e) {
	}

	/**
	 * A disabled button shows its disabled image. The previous button starts disabled, so the
	 * owner calls this to turn it on.
	 */
	public void setPreviousButtonEnabled(boolean state) {
		((ImageButton) previousButton).setEnabled(state);
	}

	/**
	 * Same as setPreviousButtonEnabled, but for the next button, which also starts disabled.
	 */
	public void setNextButtonEnabled(boolean state) {
		((ImageButton) nextButton).setEnabled(state);
	}
}
