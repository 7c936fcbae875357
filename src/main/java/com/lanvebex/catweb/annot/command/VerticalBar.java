/*
 * Builds a one-column toolbar of round image buttons and turns their clicks into AnnotationEvents
 * for registered AnnotationListeners. The static fillElementsOfBar builds a list of action
 * descriptors once, shared by every instance; it loads icons and a localized label for the single
 * "Delete" action. Each instance's fillButtonsOfBar then makes one button per descriptor.
 * fillElementsOfBar must run before it, because the list is null until then. cleanup walks the
 * button table, so it needs fillButtonsOfBar to have run.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationEvent;
import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.annot.event.IdentificatorOfAction;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VerticalBar implements ViewInterface, ActionListener {
	private Hashtable listOfLeftButtons=null;
	private ToolsBarPanel leftPanel=null;
	/**
	 * Used only as the initial capacity of each instance's button table.
	 */
	private static int numberOfButtons=0;
	/**
	 * Shared by all instances; staying null until fillElementsOfBar runs is what marks the list as
	 * not yet built.
	 */
	private static Vector listOfIDOA=null;
	private Vector listeners=null;
	
	
	public VerticalBar(){
		super();
		listeners=new Vector(0);
		leftPanel=new ToolsBarPanel(1, false);
	}

	public static void fillElementsOfBar()
	{
		// The null check makes later calls no-ops, so the descriptor list is built only once per
		// class load.
		if (listOfIDOA == null)
		{
			String actionSequence = "Delete";

			numberOfButtons = 2;
			listOfIDOA = new Vector(0);
			addPeristentButton(actionSequence);
		}
	}

	private static void addPeristentButton(String action)
	{
		Image buttonImage = null;
		Image buttonFocusImage = null;
		String label = action;

		String nature = action;
		IdentificatorOfAction idoa = null;

		// If any step here throws, the descriptor is never added, so the bar shows no button for
		// that action.
		try
		{
			// Property keys are formed from the action, e.g. "iconDelete" and "focusIconDelete"
			// for the "Delete" action.
			buttonImage = ImageLoader.loadImagefromClassRoot(StaticData.ANNOTATION_COMMANDS_FILE.getProperty("icon"+action));
			buttonFocusImage = ImageLoader.loadImagefromClassRoot(StaticData.ANNOTATION_COMMANDS_FILE.getProperty("focusIcon"+action));

			String localizedStringKey = "label"+action;
			label = AnnotationLanguage.getWidgetsString(localizedStringKey);

			idoa = new IdentificatorOfAction(label, action, nature, buttonImage, buttonFocusImage);
			listOfIDOA.addElement(idoa);
		}
		catch(Exception e)
		{
			AnnotationCommand.trace.println("problem in getting round button's labels on explore");
			e.printStackTrace();
			buttonImage = ImageLoader.loadImagefromClassRoot("Resources/I_Spinning.gif");
		}
	}

	public void fillButtonsOfBar()
	{
		listOfLeftButtons = new Hashtable(numberOfButtons);
		IdentificatorOfAction element = null;
		RoundImageButton button = null;
		// Loops over a shallow copy so a change to the shared list during the loop cannot shift
		// its bounds.
		Vector temp = (Vector) listOfIDOA.clone();
		for (int i=0; i<temp.size(); i++)
		{
			element = (IdentificatorOfAction) temp.elementAt(i);

			button = new RoundImageButton(element.getImage(), element.getFocusImage(), element.getLabel());
			// Keyed by the button object itself so actionPerformed can map the event source back
			// to its descriptor.
			listOfLeftButtons.put(button, element);

			leftPanel.add(button);
			button.addActionListener(this);
		}

		leftPanel.validate();
	}
	
	public Component getGUI() {
		return leftPanel;
	}

	public void actionPerformed(ActionEvent event) {
		// A source that is not one of this bar's buttons yields null, and the event then carries a
		// null descriptor.
		IdentificatorOfAction action = (IdentificatorOfAction) listOfLeftButtons.get(event.getSource());
		fireEvent(new AnnotationEvent(this, action));
	}
	private void fireEvent(AnnotationEvent event) {
		// Dispatches over a copy so a listener may add or remove listeners while the event is
		// being delivered.
		Vector list=(Vector) listeners.clone();
		for (int i=0; i<list.size(); i++) {
			AnnotationListener listener=(AnnotationListener) list.elementAt(i);
			listener.actionPerformed(event);
		}
	}
	
	synchronized public void addAnnotationListener(AnnotationListener listener) {
		listeners.addElement(listener);
	}
	synchronized public void removeAnnotationListener(AnnotationListener listener) {
		listeners.removeElement(listener);
	}
	public void propertyChange(PropertyChangeEvent evt) {
	}
	public void cleanup() {
		RoundImageButton button=null;
		// Only detaches this bar from its buttons; the buttons stay on the panel and annotation
		// listeners stay registered.
		Enumeration enu=listOfLeftButtons.keys();
		while (enu.hasMoreElements()) {
			button=(RoundImageButton) enu.nextElement();
			button.removeActionListener(this);
		}
	}
}
