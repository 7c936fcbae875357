/*
 * Builds an AWT form that lists a target object's bean properties as label and editor rows, and
 * passes each edit to a shared ConfigBuffer instead of calling the property's setter.
 * setConfigBuffer must be called before setObject, because setObject and resetValues read the
 * buffered value first and fall back to the getter. setObject introspects the target, picks a
 * property editor and a view widget for each visible, readable property, and subscribes this panel
 * to each editor. propertyChange then maps the firing editor back to its property by array index
 * and stores the new value in the buffer.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.PropertyCanvas;
import com.lanvebex.catweb.base.catlet.PropertySelector;
import com.lanvebex.catweb.base.catlet.PropertyText;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ConfigBuffer;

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
 * Properties customization panel.
 */

public class ShowPropertiesCustomizer extends Panel implements Customizer, PropertyChangeListener
{
  private ConfigBuffer configBuffer;
  private Object target;
  /**
   * Indexed by position in the array returned by getLocalPropertyDescriptors; editors,
   * initialValues, views and labels are allocated to the same length, and the slots of skipped
   * properties stay null.
   */
  private PropertyDescriptor properties[];
  private PropertyEditor editors[];
  private Object initialValues[];

  private Component views[];
  private Label labels[];

  /**
   * propertyChange ignores every event until the first setObject has finished laying out its rows;
   * nothing sets it back to false.
   */
  private boolean processEvents;

  /**
   * One constraints object is shared by every cell; it is overwritten for each cell, and
   * setConstraints copies it into the layout, so reusing it does not disturb cells already placed.
   */
  private GridBagLayout gbl = new GridBagLayout ();
  private GridBagConstraints gbc = new GridBagConstraints ();

  public ShowPropertiesCustomizer ()
  {
    setLayout (gbl);
  }

  /**
   * Releases every reference, the layout objects included, so the panel is not meant to be reused
   * afterwards.
   */
  public void cleanup ()
  {
    configBuffer = null;
    target = null;
    properties = null;
    editors = null;
    initialValues = null;
    views = null;
    labels = null;
    gbl = null;
    gbc = null;
  }

  public void setConfigBuffer (ConfigBuffer configBuffer)
  {
    this.configBuffer = configBuffer;
  }
  
  /**
   * Rebuilds the form for a new target: old widgets are removed first, and a null target or
   * missing bean info leaves the panel with no rows.
   */
  public synchronized void setObject (Object target)
  {
    removeAll ();

    // The panel is hidden only when a previous target was shown; setVisible(true) at the end shows
    // it again, but the early returns below leave it hidden.
    if (this.target != null)
      setVisible (false);

    this.target = target;

    if (this.target == null)
      {
        return;
      }

    BeanInfo beanInfo = CATIntrospector.getBeanInfo (this.target.getClass ());

    if (beanInfo == null)
      {
        return;
      }
    
    Class [] parameterTypes = new Class [0];
    Object [] parameters = new Object [0];

    try
      {
        // getLocalPropertyDescriptors is not part of the BeanInfo interface, so it is looked up by
        // reflection; if the BeanInfo class lacks it, getMethod throws and properties becomes
        // null.
        Method getPropertyDescriptorsMethod = beanInfo.getClass ().
          getMethod ("getLocalPropertyDescriptors", parameterTypes);
        if (getPropertyDescriptorsMethod != null)
          properties = (PropertyDescriptor []) getPropertyDescriptorsMethod.invoke (beanInfo, parameters);
        else
          properties = null;
      }
    catch (Exception exception) 
      { 
        exception.printStackTrace (); properties = null; 
      }
    
    // A failed lookup sends a warning through CommonSupport and adds no rows.
    if (properties == null) 
      {
        warning ("No properties to Display");
        return;
      }

    editors = new PropertyEditor[properties.length];
    initialValues = new Object [properties.length];
    views = new Component[properties.length];
    labels = new Label[properties.length];

    // Each iteration has its own try, so a Throwable from one property skips only that row. Rows
    // are placed at gridy = i, so skipped indices leave unused grid rows, which GridBagLayout
    // gives no height.
    for (int i = 0; i < properties.length; i++)
    try
    {
      // Hidden and expert properties never get an editor, so their editors slot stays null and
      // propertyChange cannot match them.
      if (properties[i].isHidden () || properties[i].isExpert ())
        continue;

      String displayName = properties[i].getDisplayName();
      Class type = properties[i].getPropertyType();
      Method getter = properties[i].getReadMethod();
      Method setter = properties[i].getWriteMethod();

      if (getter == null)
        continue;

      Object value = null;

      // Prefer the value already buffered, otherwise read it from the target.
      Object args[] = {};
      
      // A value already pending in the buffer wins over the target's live value, so the form shows
      // edits not yet applied; a buffered null cannot be told apart from no entry and falls back
      // to the getter.
      value = configBuffer.getValue (this.target, properties[i].getName ());

      if (value == null)
        try
        {
          value = getter.invoke (this.target, args);
        }
        catch (Throwable exception)
        {
          System.err.println ("Skipping property " + 
                              displayName + " : " + exception);
          exception.printStackTrace ();
          continue;
        }

      initialValues[i] = value;

      PropertyEditor editor = null;
      Class editorClass = properties[i].getPropertyEditorClass();

      // An editor class declared on the descriptor is tried first; if it cannot be instantiated, a
      // warning is sent and the editor registered for the property type is used instead.
      if (editorClass != null) 
        {
          try { editor = (PropertyEditor) editorClass.newInstance (); }
          catch (Exception exception) 
            { warning ("Specified editor doesn't exist, take the default one"); }
        }

      if (editor == null) editor = PropertyEditorManager.findEditor (type);

      // The editor is stored before the null checks below, so a slot can hold an editor even when
      // its row is skipped; such an editor has no listener and never fires into propertyChange.
      editors[i] = editor;
      if (editor == null)
      {
        System.err.println ("No editor found: " + type);
        continue;
      }
      if (value == null)
        {
          System.err.println ("value is null: " + type);
          continue;
        }

      // setValue runs before this panel subscribes, so loading the initial value records nothing
      // in the buffer.
      editor.setValue (value);
      editor.addPropertyChangeListener (this);
      Component view = null;

      // If the property is paintable and supports custom editing then
      // display a canvas, else if it supports tags then display a
      // drop-down list of valid tags, else if it's textually editable
      // then display a text field for editing.

      if (editor.isPaintable() && editor.supportsCustomEditor()) 
        {
          // In every branch a property without a setter still gets its widget, but disabled; an
          // editor that matches no branch gets no row at all.
          view = new PropertyCanvas (editor);
          if (setter == null) view.setEnabled(false);
        }
      else if (editor.getTags() != null) 
        {
          view = new PropertySelector (editor);
          // The name is this class's Class.toString() followed directly by the property name, e.g.
          // property color gives "class
          // com.lanvebex.catweb.catlet.command.ShowPropertiesCustomizercolor".
          view.setName(this.getClass ().toString () + properties[i].getName ());
          if (setter == null) view.setEnabled(false);
        }
      else if (editor.getAsText() != null) 
        {
          editor.getAsText ();
          view = new PropertyText (editor);
          view.setName(this.getClass ().toString () + properties[i].getName ());
          if (setter == null) view.setEnabled(false);
        }
      else continue;

      // Add a label for the property name.
      
      labels[i] = new Label (displayName, Label.LEFT);
      labels[i].setForeground (PortalColors.getColor ("Dialog.Text"));
      // The label goes in column 0 with weightx 0, so it keeps its preferred width while column 1
      // (weightx 1) takes any extra horizontal space.
      gbc.gridx = 0;
      gbc.gridy = i;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.weightx = 0.0;
      gbc.weighty = 1.0;
      // The label's right inset of 2 plus the view's left inset of 2 puts the two columns 4 pixels
      // apart.
      gbc.insets = new Insets (1, 1, 1, 2);      
      gbl.setConstraints (labels[i], gbc);
      add (labels[i]);
      
      // Add the editor's view widget.
      
      views[i] = view;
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
    }
    catch (Throwable exception)
      {
        System.err.println ("Error [" + exception.getMessage () +  "]. Skipping property.");
        exception.printStackTrace ();
        continue;
      }

    // validate lays out the rows just added, and events are accepted only from here on, after
    // every editor has been subscribed.
    validate ();
    processEvents = true;
    setVisible (true);
  }

  /**
   * Reloads each editor from the buffer or the getter without rebuilding widgets; it relies on
   * properties and editors from the last setObject call for the same target.
   */
  public void resetValues ()
  {
    if (target == null)
      return;

    for (int i = 0; i < properties.length; i ++)
      {
        if (properties[i].isHidden () || properties[i].isExpert ())
          continue;

        String displayName = properties[i].getDisplayName();
        Class type = properties[i].getPropertyType();
        Method getter = properties[i].getReadMethod();
        Method setter = properties[i].getWriteMethod();

        if (getter == null) 
          continue;

        // Prefer the value already buffered, otherwise read it from the target.

        Object value = null;

        Object args[] = {};

        value = configBuffer.getValue (target, properties[i].getName ());

        if (value == null)
          try
            {
              value = getter.invoke (target, args);
            }
          catch (Exception exception)
            {
              System.err.println ("Skipping property " + 
                                  displayName + " : " + exception);
              exception.printStackTrace ();
              continue;
            }

        initialValues[i] = value;
        // If the editor fires on setValue, as PropertyEditorSupport does, propertyChange writes
        // the reloaded value back into the buffer once processEvents is true.
        if (editors[i] != null && value != null) 
          editors[i].setValue(value);
      }
  }

  /**
   * Events from the other customizer reach propertyChange but are dropped unless their source is
   * one of this panel's own editors.
   */
  public synchronized void setCustomizer (Customizer customizer)
  {
    if (customizer != null)
      customizer.addPropertyChangeListener (this);
  }

  // This method is called for each property change event from any of
  // the individual property editors.
  public void propertyChange (PropertyChangeEvent event)
  {
    if (!processEvents)
      return;
                
    // If event came from a property editor then record the
    // new value in the config buffer.
    if (event.getSource() instanceof PropertyEditor) 
    {
      PropertyEditor editor = (PropertyEditor) event.getSource ();

      // A linear identity search maps the editor back to its property index; an unknown editor
      // leaves i equal to editors.length, and the event is ignored.
      int i = 0;
      for (; i < editors.length; i ++)
        if (editors[i] == editor)
          break;

      if (i == editors.length)
        return;

      PropertyDescriptor targetProperty = properties[i];

      // Get the new value from the editor.
      Object value = editor.getValue();

      // A null from the editor is reported and not buffered, so a property cannot be set to null
      // through this form.
      if (value == null)
        {
          System.err.println ("Editor " + editor + " returned NULL value!");
        }
      else
        configBuffer.setValue (target, null, properties[i].getName (), properties[i], value);


      // Refresh the command view if this is a Canvas.
      if ((views[i] != null) && (views[i] instanceof PropertyCanvas))
        views[i].repaint ();
    }
  }

  // Listeners on this Customizer are ignored.
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
  }

  // Listeners on this Customizer are ignored.
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
  }

  /**
   * Both helpers go through CommonSupport.sendNonAckMessage, warning with a first argument of 0
   * and error with 1.
   */
  private void warning (String message)
  {
    CommonSupport.sendNonAckMessage (0, message);
  }

  private void error (String message, Throwable exception)
  {
    // The text sent is the caller's message, a colon and a newline, then the exception's toString.
    String detailedmsg = message +
                         ":\n" +
                         exception;
    
    System.out.println (message);
    exception.printStackTrace ();    
    CommonSupport.sendNonAckMessage (1, detailedmsg);
  }
}
