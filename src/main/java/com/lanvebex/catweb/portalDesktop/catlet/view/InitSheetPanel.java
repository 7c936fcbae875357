/*
 * Builds an AWT property sheet for the last BeanInfo of a path. Each visible, read-write property
 * that has both a value and an editor gets a label in column 0 and an editor component in column
 * 1. Values come from the ConfigBuffer first, then from BeanInitServices init values, then from a
 * default for the type, so setConfigBuffer must be called before setTarget is given a non-null
 * path. Edits come back through propertyChange and wasModified, which find the editor's index and
 * write the new value into the ConfigBuffer. The properties, editors and views arrays run in
 * parallel, indexed by descriptor position.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.PropertyCanvas;
import com.lanvebex.catweb.base.catlet.PropertySelector;
import com.lanvebex.catweb.base.catlet.PropertyText;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ConfigBuffer;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;

public class InitSheetPanel extends Panel
implements PropertyChangeListener {

    // Standard debugging trace: 
    private static Trace trace = Trace.getInstance ("InitSheetPanel");

    /**
     * Path of BeanInfos. Only the last entry is edited, but the whole path is passed to the
     * init-value lookup and to the ConfigBuffer.
     */
    private BeanInfo			beanInfoPath[];
    /**
     * These arrays share the descriptor index; the editors and views slots stay null for skipped
     * properties.
     */
    private PropertyDescriptor	properties[];
    private PropertyEditor		editors[];
    private Component			views[];

    /**
     * Stays false until the first sheet is built, so wasModified ignores any event that arrives
     * before then.
     */
    private boolean processEvents;

    private GridBagLayout		gbl;
    private GridBagConstraints	gbc;

    private ConfigBuffer		configBuffer;

    private boolean isODTModeSet = false;

    // Constructor:
    public InitSheetPanel () {

	super ();

	// Default layout:
	gbl = new GridBagLayout ();
	gbc = new GridBagConstraints ();
	setLayout (gbl);
	             
	// ODT mode is on only when the OdtParam system property equals "true", ignoring case; in that
	// mode selector and text components are given names.
	String strOdtParam = System.getProperty("OdtParam");
	isODTModeSet = strOdtParam != null && strOdtParam.equalsIgnoreCase("true");
    }
 
    public void setConfigBuffer (ConfigBuffer cfb) {
	configBuffer = cfb;
    }

    public synchronized void setTarget (BeanInfo[] bi) {

	BeanInfo b = null;
	if (bi != null) {
	    b = bi[bi.length-1];
	}

	if (b == null) {
	    trace.println ("setTarget(NULL)");
	} else {
	    trace.println ("setTarget("+b.getBeanDescriptor().getName()+")");
	}

	// If this is the same array object, or one of the same length holding identical BeanInfo
	// references at every position, the sheet is already current and is not rebuilt.
	if (beanInfoPath == bi) {
	    return;
	} else if (beanInfoPath != null &&
		   bi != null &&
		   beanInfoPath.length == bi.length) {
	    boolean skip = true;
	    for (int i=0; i<beanInfoPath.length; i++) {
		if (beanInfoPath[i] != bi[i]) {
		    skip = false;
		    break;
		} 
	    } 
	    if (skip) {
		return;
	    }
	} 
	
	// Remove all:
	removeAll ();
	// The panel is hidden during the rebuild only when a new target follows; a null target just
	// leaves the panel empty.
	if (b != null) {
	    setVisible (false);
	}

	// Get info:
	beanInfoPath = bi;
	if (b == null)  {
	    return;
	}

	// Get descriptors:
	properties = null;
	try {
	    properties = b.getPropertyDescriptors();
	} catch (Throwable t) {
	    trace.println (" --> error retrieving property descriptors");
	}
	// If there are no descriptors, or fetching them fails, the panel is left empty and stays
	// hidden.
	if (properties == null) {
	    trace.println (" --> no properties to Display");
	    return;
	} 

	// (we now know the number of properties)
	editors = new PropertyEditor [properties.length];
	views = new Component [properties.length];

	// Add panel for each property: 
	for (int i=0; i<properties.length; i++) {

	    String sn;
	    Component c;

	    try {

		// Is it usable?
		if (properties[i].isHidden()) {
		    continue;
		}
		if (properties[i].isExpert()) {
		    continue;
		}

		// See what it is: 
		sn = properties[i].getDisplayName();
		Class type = properties[i].getPropertyType();
		trace.println ("new property: "+sn+" ("+type+")");

		// Get its methods: 
		Method r_i = properties[i].getReadMethod();
		Method w_i = properties[i].getWriteMethod();
		// Properties without both a getter and a setter are skipped, so every row shown is
		// writable.
		if (r_i == null || w_i == null) {
		    continue;
		}

		// Get value: 
		Object v_i = null;
		// For example, if the buffer holds nothing and no init value exists, getAValue(type)
		// supplies one; if the result is still null, the row is skipped.
		v_i = configBuffer.getValue (b, properties[i].getName());
		if (v_i == null) {
		    v_i = BeanInitServices.getInitValue (beanInfoPath, properties[i]);
		    if (v_i == null) {
			v_i = BeanInitServices.getAValue (type); // type might have no init value: (yuch!)
		    }
		}
		if (v_i == null) {
		    trace.println (" --> value is null");
		    continue;
		}
		trace.println (" --> value: "+v_i+" ("+v_i.getClass().getName()+")");

		// Create editor for this property: 
		PropertyEditor ed_i = null;
		// An editor class named by the descriptor wins; if it cannot be instantiated, the
		// PropertyEditorManager editor for the type is used instead.
		Class ep = properties[i].getPropertyEditorClass();
		if (ep != null) {
		    try {
			ed_i = (PropertyEditor) ep.newInstance();
		    } catch (Exception ex){
			trace.println("Specified editor doesn't exist, take the default one");
		    }
		}
		if (ed_i == null) {
		    ed_i = PropertyEditorManager.findEditor (type);
		}
		// The editor is stored before the null check so the slot matches the property index even
		// when the row is skipped.
		editors[i] = ed_i; 
		if (ed_i == null) {
		    trace.println (" --> no editor found");
		    continue;
		}

		// Add listener so that we can update the config buffer when
		// the value of the property editor changes: 
		ed_i.setValue (v_i);
		ed_i.addPropertyChangeListener (this);
			
		// Get its component ...
		if (ed_i instanceof com.lanvebex.catweb.base.beans.PropertyEditorWithView) {
		    c = ((com.lanvebex.catweb.base.beans.PropertyEditorWithView) ed_i).getView();
		    ed_i.setAsText (v_i.toString());
		}
		else if (ed_i.isPaintable() && ed_i.supportsCustomEditor()) {
		    c = new PropertyCanvas (ed_i);
		} else if (ed_i.getTags() != null) {
		    c = new PropertySelector (ed_i);
		    if( isODTModeSet )
			c.setName(this.getClass().toString() + properties[i].getName());
		} else if (ed_i.getAsText() != null) {
		    c = new PropertyText (ed_i);
		    if( isODTModeSet )
			c.setName(this.getClass().toString() + properties[i].getName());
		} else {
		    trace.println (" --> non-displayable property");
		    continue;
		}
		if (w_i == null) {
		    c.setEnabled (false);
		}

	    } catch (Throwable t) {
		trace.println (" --> ERROR ["+t.getMessage()+"]: skipping property");
		if (trace.getActive()) {
		    t.printStackTrace();
		}
		continue;
	    }

	    // Label (left panel):
	    Label lb = new Label (sn, Label.LEFT);
	    lb.setForeground (PortalColors.getColor("Dialog.Text"));
	    gbc.gridx = 0;
	    // The row number is the descriptor index, so rows keep descriptor order even when some
	    // properties are skipped.
	    gbc.gridy = i;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    // Weight 0 here and 1 for the editor gives all extra width to the editor column.
	    gbc.weightx = 0.0;
	    gbc.weighty = 1.0;
	    gbc.insets = new Insets (1, 1, 1, 2);
	    gbl.setConstraints (lb, gbc);
	    add (lb);

	    // Keyword panel: 
	    views[i] = c;
	    gbc.gridx = 1;
	    gbc.gridy = i;
	    gbc.gridwidth = 1;
	    gbc.gridheight = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.insets = new Insets (1, 2, 1, 1);
	    gbl.setConstraints (views[i], gbc);
	    add (views[i]);

	    trace.println (" ... editor added.");
	}

	// Layout: 
	validate ();
	// Events are accepted only once the layout is done.
	processEvents = true;
	setVisible (true);
	trace.println ("setTarget() DONE.");

    }

    // Listens to the property changes of the given customizer.
    public synchronized void setCustomizer (Customizer c) {
	if (c != null) {
	    c.addPropertyChangeListener (this);
	}
    }

    
    // Property change event ...
    public synchronized void wasModified (PropertyChangeEvent p) {

	// Ignore events until the sheet has been built: 
	if (!processEvents) {
	    return;
	}

	// Check if it looks legit: 
	Object src = p.getSource ();
	if (src instanceof PropertyEditor) {

        PropertyEditor ed = (PropertyEditor) src;
	    // An identity search maps the editor back to its property index, and the value is written
	    // for the last BeanInfo of the path.
	    for (int i=0; i<editors.length; i++) {

		if (editors[i] == ed) {

		    // Change bean: 
		    BeanInfo b = beanInfoPath[beanInfoPath.length-1];
		    Object vi = ed.getValue ();
		    configBuffer.setValue (b, beanInfoPath, properties[i].getName(), properties[i], vi);
		    // Canvases draw the value themselves, so they are repainted to show the new one.
		    if (views[i] != null && views[i] instanceof PropertyCanvas) {
			views[i].repaint();
		    }

		    // Done
		    break;
		}
	    }
	}
    }

    public void propertyChange (PropertyChangeEvent p) {
	wasModified (p);
    }
    

    // This is not implemented yet!
    // Warning: property change listener and event source are 
    // not considered.
    public void addPropertyChangeListener (PropertyChangeListener pcl) {
    }
    public void removePropertyChangeListener (PropertyChangeListener pcl) {
    }


    // Convenience:
    private void warning (String msg) {
	// Reports through CommonSupport with code 0; error uses code 1 and appends the throwable's
	// text.
	CommonSupport.sendNonAckMessage (0, msg);
    }
    private void error (String msg, Throwable t) {
	String msg2 = msg + ":\n" + t;
	trace.println (msg);
	if (trace.getActive()) {
	    t.printStackTrace();
	}
	CommonSupport.sendNonAckMessage (1, msg2);
    }
}
