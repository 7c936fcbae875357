/*
 * Builds a properties dialog with two tabs, custom properties and general properties, and applies
 * them to a vector of selected workspaces and annotations. OK copies the custom table to every
 * selected element. With a single selection it also renames the element from the general tab and
 * asks the model to open the node for the identifier. Cancel and closing the window only hide the
 * dialog. initValues reloads the same instance for a new selection. A reference component's hide
 * and show events hide and reopen the dialog, and cleanup removes that listener.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.tools.Annotation;
import com.lanvebex.catweb.annot.tools.Workspace;
import com.lanvebex.catweb.annot.util.GeneralProperties;
import com.lanvebex.catweb.annot.util.PropertiesDialog;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.misc.panel.TabPanel;
import com.lanvebex.catweb.tools.SortedHashtable;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Dialog box to modify the custom and general properties
 * of the selected annotations and workspaces.
 */
public class DialogBox extends CATletDialog
	implements ComponentListener, ActionListener, WindowListener {

	/**
	 * prop's pending sheet edits must be saved before getCustomModifications is read, as ok does.
	 */
	PropertiesDialog prop = null; 
	private GeneralProperties gene = null; 
	private TabPanel onglet = null; // main panel
	private java.util.Vector selectedElements; 
	private AnnotModel model = null; 
	/**
	 * Records that componentHidden hid a visible dialog, so componentShown reopens it only in that
	 * case.
	 */
	private boolean wasShowing; 
	IdentifierOfAnnotation  ioa = null; 
	/**
	 * When true, the general tab is disabled, no element is renamed and OK opens no node.
	 */
	private boolean multipleSelection = false; 


	public DialogBox(SortedHashtable values, 
	String name, 
	String description, 
	SortedHashtable custoProps, 
	java.util.Vector selectedElements, 
	AnnotModel model, 
	IdentifierOfAnnotation ioa, 
	boolean multipleSelection, 
	Frame parentFrame, 
	Component ref) {
	
		super(parentFrame,AnnotationLanguage.getWidgetsString("Panel_properties"));
		setName("AnnotationProperties");
		System.out.println("DIALOG BOX CONSTRUCTOR");
		setButtonsCombination(0);
		setListenDefaultCommand(false);
		// Button clicks reach actionPerformed with the commands "OK" or "CANCEL".
		addButtonActionListener(this);
		this.ioa = ioa; 
		this.selectedElements = selectedElements; 
		this.model = model; 
		this.multipleSelection = multipleSelection; 
		prop = new PropertiesDialog(custoProps) {
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize(); 
				// Pads the custom tab's preferred height by 60 pixels, so 300x200 becomes 300x260.
				return new Dimension(size.width, size.height+60);
			}
		}; 
		  
		gene = new GeneralProperties(values,name,description);		

		gene.setBackground(PortalColors.getColor("DialogBackground"));
		prop.setBackground(PortalColors.getColor("DialogBackground"));
		Panel py = null; 
		// If creating or bordering the BorderPanel throws, a plain Panel serves as the bottom
		// strip.
		try {
			py = (Panel) new BorderPanel(); 
			((BorderPanel)py).setDALBorder();
		}
		catch (Exception e) {
			py = new Panel();
		}
		py.setLayout(new BorderLayout());

		addWindowListener(this);
		prop.validate();
		gene.validate(); 
		

		TabPanel onglet = new TabPanel() {
			public Dimension getPreferredSize()
			{
				// The tab panel reports the custom tab's padded size as its own preferred size.
				Dimension size = prop.getPreferredSize(); 
				AnnotationCommand.trace.println(" inner pane preferred size is "+size); 
				return size; 
			}

		}; 
		onglet.setBackground(PortalColors.getColor("DialogBackground"));
		onglet.addCard(prop,AnnotationLanguage.getWidgetsString("Custom_properties"),null);
		onglet.addCard(gene,AnnotationLanguage.getWidgetsString("General_properties"),null);
		onglet.showCard(prop); 
		onglet.validate();

		
		Dimension d2=gene.getPreferredSize();
		Dimension d1=prop.getPreferredSize();
		// Keeps the wider of the two preferred sizes; a tie keeps the general tab's size. Then it
		// adds 275 to the width and 175 to the height. For example, general 200x150 and custom
		// 300x260 give 575x435.
		final Dimension size = (d2.width < d1.width) ? d1 : d2; 
		size.width=size.width+275;
		size.height=size.height+175;
		setLayout(new BorderLayout()); 
		add("North", onglet );
		add("South", py); 
		validate(); 
		setSize(size);

		// A new name can only be taken for one element, so the general tab is disabled for
		// multiple selections.
		gene.setEnabled(!this.multipleSelection); 
		// With a null ref, the dialog does not follow any component's hide and show events.
		if(ref != null) ref.addComponentListener(this); 
	}

	

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("CANCEL")) {cancel(); } 
		else if (e.getActionCommand().equals("OK")) {
			ok(); 
			// The changes are applied first, then the model opens the node of the single edited
			// annotation.
			if(!multipleSelection) model.openKnownNode(ioa); 
		}
	}
	
	public void windowActivated(WindowEvent e) {	}
	public void windowClosed(WindowEvent e) {  }
	/**
	 * Closing the window acts like Cancel: it hides the dialog without applying anything.
	 */
	public void windowClosing(WindowEvent e) { cancel(); }
	public void windowDeactivated(WindowEvent e) {  }
	public void windowDeiconified(WindowEvent e) {  }
	public void windowIconified(WindowEvent e) {  }
	public void windowOpened(WindowEvent e) {  }



	public void cancel() {
	AnnotationCommand.trace.println("CANCELCANCELCANCELCANCELCANCELCANCELCANCELCANCELCANCEL");
		setVisible(false); 
	}


	public void ok() {
		String name = null; 
		setVisible(false); 
		// Commits any edit still in progress, so the modifications read next include it.
		prop.saveTemporarilySheetData(); 
		SortedHashtable h = prop.getCustomModifications(); 
		Object elt = null; 

		// Every selected element receives the same custom table h. Any element that is not a
		// Workspace must be an Annotation, or the cast fails.
		for(int i=0; i<selectedElements.size(); i++) {
			elt = selectedElements.elementAt(i); 
			if(elt instanceof Workspace) {
				Workspace w = (Workspace)elt; 
				
			
				w.setCustomProperties(h);
				if(!multipleSelection) {
					// With a single selection, the name typed in the general tab becomes the
					// element's new name.
					name = gene.getNewWorkName(); 
					w.setName(name); 
				}
			}
			else {
				Annotation a = (Annotation)elt; 
				a.setCustomTable(h);
				if(!multipleSelection) {
					name = gene.getNewAnnotName(); 
					a.setName(name); 
				}
			} 
		}			
	}


	/**
	 * Reuses the dialog for another selection without rebuilding its tabs. The reference-component
	 * listener from the constructor is left in place.
	 */
	public void initValues(SortedHashtable values, 
	String name, 
	String description, 
	SortedHashtable custoProps, 
	java.util.Vector selectedElements, 
	AnnotModel model, 
	IdentifierOfAnnotation ioa, 
	boolean multipleSelection) {

		this.selectedElements = selectedElements; 
		this.ioa = ioa; 
		this.model = model; 
		this.multipleSelection = multipleSelection; 
		prop.setValue(custoProps); 
		gene.setEnabled(!this.multipleSelection); 
		gene.setFieldsName(name,description,values);
	}
	

	/**
	 * Hides only if visible and sets wasShowing, so a hidden dialog is not reopened later.
	 */
	public void componentHidden(ComponentEvent e) {
		if(isVisible()) {
			setVisible(false); 
			wasShowing=true; 
		}
	}
	public void componentMoved(ComponentEvent e) {	}
	
	public void componentShown(ComponentEvent e) {  
		if (wasShowing) {
			setVisible(true); 
			show();
			wasShowing=false; 
		}

	}
	public void componentResized(ComponentEvent e) {  }


	/**
	 * ref must be the non-null component passed to the constructor, so that its listener is the
	 * one removed.
	 */
	public void cleanup(Component ref) {
		ref.removeComponentListener(this); 
		prop.cleanup();
	}
	
	
}
