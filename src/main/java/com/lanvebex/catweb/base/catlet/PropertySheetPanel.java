package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.beans.PropertyEditorWithView;
import com.lanvebex.catweb.base.util.CATIntrospector;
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

/**
 * A set of properties editors displayed as rows.
 **/

public class PropertySheetPanel extends Panel implements Customizer, PropertyChangeListener {

    private static Trace trace = Trace.getInstance("PropertySheetPanel");

    private ConfigBuffer configBuffer;
    private Object target;
    private PropertyDescriptor[] properties;
    private PropertyEditor[] editors;
    private Object[] initialValues;
    private Component[] views;
    private Label[] labels;
    private boolean processEvents;

    //The layout of the panel
    private GridBagLayout gbl = new GridBagLayout();
    //Constraints used through the different GridBagLayouts
    private GridBagConstraints gbc = new GridBagConstraints();

    /**
     * Creates an empty PropertySheetPanel
     **/
    public PropertySheetPanel() {
        //The component is based on a GridBagLayout with labels on the left
        //and the editors on the right
        setLayout(gbl);
    }

    public void setConfigBuffer(ConfigBuffer configBuffer) {
        this.configBuffer = configBuffer;
    }

    /**
     * Sets the Bean to edit
     **/
    public synchronized void setObject(Object bean) {
        //Remove previous components of the PropertySheet
        removeAll();

        //Remove any previous "target" Bean.
        if (target != null) {
            // The panel stays hidden while rows are rebuilt and is shown only at the end, so any
            // early return below leaves it hidden.
            setVisible(false);
        }
        target = bean;

        if (target == null) {
            return;
        }

        //Construct array of displayable properties
        BeanInfo info = CATIntrospector.getBeanInfo(target.getClass());
        // Without BeanInfo the panel stays empty.
        if (info == null) {
            return;
        }

        //Gets all the displayable properties
        properties = info.getPropertyDescriptors();

        if (properties == null) {
            warning("No properties to Display");
            return;
        }

        //Prepare the editors, initial values, names and properties array
        editors = new PropertyEditor[properties.length];
        // These arrays run parallel to properties and share index j. Skipped properties leave null
        // slots, and propertyChange depends on the indexes matching.
        initialValues = new Object[properties.length];
        views = new Component[properties.length];
        labels = new Label[properties.length];

        //Init
        String envVar = System.getProperty("OdtParam");
        // Component names are set on selectors and text fields only when the system property
        // OdtParam equals "true", ignoring case.
        boolean addName = (envVar != null) && (envVar.equalsIgnoreCase("true"));

        for (int j = 0; j < properties.length; j++) {
            String displayName;
            Component comp;
            try {

                // Skip hidden properties
                if (properties[j] == null) {
                    trace.println("EXC properties[" + j + "] : " + properties[j]);
                    continue;
                }

                // Both hidden and expert properties are left out of the sheet.
                if (properties[j].isHidden() ||
                        properties[j].isExpert()) {
                    continue;
                }

                //Get displayName for property
                displayName = properties[j].getDisplayName();

                //Get property type & getter/setter methods
                Class<?> type = properties[j].getPropertyType();
                Method get = properties[j].getReadMethod();
                Method set = properties[j].getWriteMethod();

                // Skip write-only properties
                if (get == null) {
                    continue;
                }

                //Need to set in interface.
                Object value = null;

                // A value held in the ConfigBuffer takes precedence; the getter is called only
                // when the buffer returns null. With no ConfigBuffer set this throws, and the
                // outer catch skips the property.
                value = configBuffer.getValue(target, properties[j].getName());

                // Value was not obtained previously
                if (value == null) {

                    //Construct an array with non primitive types to reflect on the method
                    Object args[] = {};

                    //Can be get AND displayed
                    try {
                        //Get the value returned from the executed method
                        value = get.invoke(target, args);
                    }
                    catch (Throwable ex) {
                        // A failing getter skips only this property.
                        trace.println("Skipping property " + displayName + " : " + ex);
                        if (trace.getActive()) {
                            ex.printStackTrace();
                        }
                        continue;
                    }
                }

                initialValues[j] = value;

                //Instantiate the editor
                PropertyEditor editor = null;
                Class<?> pec = properties[j].getPropertyEditorClass();
                if (pec != null) {
                    try {
                        // The descriptor's editor class needs a public no-argument constructor. If
                        // instantiation fails, the default editor for the property type is used.
                        editor = (PropertyEditor) pec.newInstance();
                    }
                    catch (Exception ex) {
                        //Nothing to do, just take the default editor
                        warning("Specified editor doesn't exist, take the default one");
                    }
                }

                if (editor == null) {
                    editor = PropertyEditorManager.findEditor(type);
                }
                // This is stored even when null, so the index stays aligned with properties.
                editors[j] = editor;

                //If displayable add properties to the propertySheet
                if (editor == null) {
                    //Nothing to do, just skip the property
                    trace.println("No editor found: " + type);
                    continue;
                }

                // A null value gets no row. Its editor stays in editors[] but has no listener.
                if (value == null) {
                    trace.println("value is null: " + type);
                    continue;
                }

                editor.setValue(value);
                // The listener is added after setValue, so the initial value is not reported back
                // as a change.
                editor.addPropertyChangeListener(this);
                comp = null;
                //Select the default renderer (box or string)
                if (editor instanceof PropertyEditorWithView) {
                    PropertyEditorWithView peev = (PropertyEditorWithView) editor;
                    comp = peev.getView();
                    // This runs with the listener attached. Any event it fires is dropped only
                    // while processEvents is false.
                    editor.setAsText(value.toString());
                }
                else if (editor.isPaintable() && editor.supportsCustomEditor()) {
                    //if the property editor can be painted then call this one
                    comp = new PropertyCanvas(editor);

                    // Disable the component if there is no setter method
                    if (set == null) {
                        // A property without a setter is shown but disabled.
                        comp.setEnabled(false);
                    }
                }
                else if (editor.getTags() != null) {
                    //Else if the editor accept only a fixed set of values
                    //Invoke a combo box
                    comp = new PropertySelector(editor);
                    if (addName) {
                        comp.setName(getClass().toString() + properties[j].getName());
                    }

                    // Disable the component if there is no setter method
                    if (set == null) {
                        comp.setEnabled(false);
                    }
                }
                else {
                    //if nothing to display then skip this property ie continue
                    String valueStr = editor.getAsText();
                    // A value with no text form cannot be shown by a text component, so it is
                    // skipped.
                    if (valueStr == null) {
                        trace.println("Skipping non-displayable property : " + displayName);
                        continue;
                    }

                    valueStr = editor.getAsText();
                    // The threshold is 500 characters: 499 gives a single-line PropertyText, 500
                    // gives a PropertyLongText.
                    if (valueStr != null && valueStr.length() >= 500) {
                        comp = new PropertyLongText(editor);
                    }
                    else {
                        comp = new PropertyText(editor);
                    }
                    //If editor value supported as text
                    //Invoke text editor
                    if (addName) {
                        comp.setName(getClass().toString() + properties[j].getName());
                    }

                    // Disable the component if there is no setter method
                    if (set == null) {
                        comp.setEnabled(false);
                    }
                }
            }
            catch (Throwable ex) {
                // Any failure while building a row skips that property; its label and view slots
                // stay null.
                trace.println("Error [" + ex.getMessage() + "]. Skipping property.");
                if (trace.getActive()) {
                    ex.printStackTrace();
                }
                continue;
            }

            labels[j] = new Label(displayName, Label.LEFT);
            labels[j].setForeground(PortalColors.getColor("Dialog.Text"));
            // Rows use gridy = j, so skipped properties leave empty rows, which GridBagLayout
            // collapses. The label column has weightx 0, so extra width goes to the editor column.
            gbc.gridx = 0;
            gbc.gridy = j;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0f;
            gbc.weighty = 1.0f;
            gbc.insets = new Insets(1, 1, 1, 2);
            gbl.setConstraints(labels[j], gbc);
            add(labels[j]);

            views[j] = comp;
            gbc.gridx = 1;
            gbc.gridy = j;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 1.0f;
            gbc.weighty = 1.0f;
            gbc.insets = new Insets(1, 2, 1, 1);
            gbl.setConstraints(views[j], gbc);
            add(views[j]);
        }

        // We must validate the layout after having changed
        // all components
        validate();

        //True to process the propertyChange(PropertyChangeEvent) method
        processEvents = true;
        //Set visible the panel after completion of initialization
        setVisible(true);
    }

    /**
     * Resets the displayed values with the current values in the Object.
     **/
    public void resetValues() {
        // Object was not set
        if (target == null) {
            // Reuses the arrays built by setObject; no rows are added or removed. With no
            // ConfigBuffer set, the lookup below throws.
            return;
        }

        // Reset properties
        for (int i = 0; i < properties.length; i++) {

            // Skip hidden properties
            if (properties[i] == null) {
                trace.println("EXC properties[" + i + "] : " + properties[i]);
                continue;
            }

            if (properties[i].isHidden() ||
                    properties[i].isExpert()) {
                continue;
            }

            //Get displayName for property
            String displayName = properties[i].getDisplayName();

            // Get property type & getter/setter methods
            Class<?> type = properties[i].getPropertyType();
            Method get = properties[i].getReadMethod();
            Method set = properties[i].getWriteMethod();

            // Skip write-only properties
            if (get == null) {
                continue;
            }

            //Need to set in interface.
            Object value = null;

            value = configBuffer.getValue(target, properties[i].getName());

            // Value was not obtained previously
            if (value == null) {

                //Construct an array with non primitive types to reflect on the method
                Object args[] = {};

                //Can be get AND displayed
                try {
                    //Get the value returned from the executed method
                    value = get.invoke(target, args);
                }
                catch (Exception ex) {
                    trace.println("Skipping property " + displayName + " : " + ex);
                    if (trace.getActive()) {
                        ex.printStackTrace();
                    }
                    continue;
                }
            }

            // Reset the initial value and display it
            initialValues[i] = value;
            // Only properties with both an editor and a non-null value are updated; the rest keep
            // their displayed value. setValue may fire propertyChange, which writes the value back
            // to the ConfigBuffer.
            if (editors[i] != null) {
                // May be not editor is defined
                if (value != null) {
                    // Can be possibly null values...
                    editors[i].setValue(value);
                }
            }
        }
    }

    /**
     * Registers the CustomEditor to receive Events
     **/
    public synchronized void setCustomizer(Customizer comp) {
        // A null customizer is ignored.
        if (comp != null) {
            comp.addPropertyChangeListener(this);
        }
    }

    //Overrides Component.addPropertyChangeListener() and ignores the listener
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Ignore
    }

    //Overrides Component.removePropertyChangeListener() and ignores the listener
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Ignore
    }

    /**
     * Listens the different customizers fired property change events
     **/
    public void propertyChange(PropertyChangeEvent event) {
        //Don't forward events if the initialization of the panel
        //is not finished.
        if (!processEvents) {
            // processEvents is first set at the end of setObject and is never reset, so rebuilding
            // for a new bean does not silence events again.
            return;
        }

        // Only events from PropertyEditors are handled. The source is matched by identity against
        // editors[].
        if (event.getSource() instanceof PropertyEditor) {
            //Find which property fired the event
            PropertyEditor changed = (PropertyEditor) event.getSource();
            for (int i = 0; i < editors.length; i++) {
                if (editors[i] == changed) {
                    PropertyDescriptor p = properties[i];

                    Object value = changed.getValue();

                    if (value == null) {
                        trace.println("Editor " + changed + " returned NULL value!");
                    }
                    else {
                        // The new value goes to the ConfigBuffer; the bean's setter is not called
                        // here. Null values are not stored.
                        configBuffer.setValue(target, null, properties[i].getName(), properties[i], value);
                    }

                    // Only canvases are repainted, because they draw the value through the editor.
                    if (views[i] instanceof PropertyCanvas && views[i] != null) {
                        views[i].repaint();
                    }
                    break;
                }
            }
        }
    }

    private void warning(String message) {
        // Warnings are sent with level 0.
        CommonSupport.sendNonAckMessage(0, message);
    }

    private void error(String message, Throwable t) {
        // Errors are sent with level 1, with the throwable appended after a newline.
        String txt = message + ":\n" + t;
        trace.println(message);
        if (trace.getActive()) {
            t.printStackTrace();
        }
        CommonSupport.sendNonAckMessage(1, txt);
    }
}
