/*
 * Hosts a ShowPropertiesCustomizer in a CATletDialog and gives it a fresh ConfigBuffer, so edits
 * collect in the buffer rather than being applied at once. applySettings walks every buffered
 * target and value, calls each property's setter only when the getter's current value differs, and
 * repaints targets that are AWT components. cleanup detaches and clears the customizer, then
 * disposes the dialog.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ConfigBuffer;
import com.lanvebex.catweb.base.util.ConfigTarget;
import com.lanvebex.catweb.base.util.ConfigValue;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Beans;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/** 
 * Displays a modeless Dialog Box that allows to set Property values. 
 */

public class ShowPropertiesDialog extends CATletDialog
{
  private ShowPropertiesCustomizer customizer = null;
  private ConfigBuffer configBuffer = null;

  public ShowPropertiesDialog (Object target)
  {
    super (CommonSupport.getMainFrame(), ViewerLanguage.getWidgetsString ("Viewer_Properties"));
    setName ("LocalPropertiesCustomization");

    // The buffer must reach the customizer before setObject, which reads it for every property.
    configBuffer = new ConfigBuffer ();

    customizer = new ShowPropertiesCustomizer ();

    customizer.setConfigBuffer (configBuffer);
    customizer.setObject (target);

    setLayout (new BorderLayout ());
    add ("Center", customizer);

    setButtonsCombination (2);
    setBackground (PortalColors.getColor ("Dialog.Background"));

    pack ();
    validate ();
  }

  public void cleanup ()
  {
    remove (customizer);
    customizer.cleanup ();
    customizer = null;
    configBuffer = null;

    super.dispose ();
  }

  /**
   * The cast below requires the info of each buffered value to be a PropertyDescriptor; values
   * whose property has no write method are skipped.
   */
  public void applySettings ()
  {
    Object target;
    
    ConfigTarget [] configTargetsList = configBuffer.getTargetsList ();

    for (int i = 0; i < configTargetsList.length; i ++)
      {
        target = configTargetsList [i].getID ();
        
        ConfigValue [] configValuesList = configTargetsList [i].getValuesList ();
        for (int j = 0; j < configValuesList.length; j ++)
          {
            PropertyDescriptor targetProperty = (PropertyDescriptor) configValuesList [j].getInfo ();
            Object value = configValuesList [j].getValue ();
          
            // setterOrAdder is the actual setter method (in the given case) 
            // value contains the new value to set for the property

            Method setterOrAdder = targetProperty.getWriteMethod ();

            if (setterOrAdder != null)
              {
                // Get the value of the property
                Method getter = targetProperty.getReadMethod ();
                boolean setValue = false;
                try
                  {
                    Object targetValue = getter.invoke (target);

                    // The setter runs when the current value is null or not equal to the buffered
                    // one; for example, a buffered 5 against a current 5 skips the call. If the
                    // getter throws, setValue stays false and the property is left unchanged.
                    setValue = ((targetValue == null) || !(targetValue.equals (value)));
                  }
                catch (Exception exception) { exception.printStackTrace (); }

                if (setValue)
                  {
                    try { setterOrAdder.invoke (target, value); }
                    catch (Exception exception) { exception.printStackTrace (); }
                  }
              }
          }

        // The repaint happens once per target, after all of its values are set, and only when the
        // target is an AWT Component.
        if (Beans.isInstanceOf (target, classForName ("java.awt.Component")))
          {
            Component comp = (Component) Beans.getInstanceOf (target, classForName ("java.awt.Component"));
            comp.repaint ();
          }
      }
  }

  /**
   * Turns a missing class into an Error, so callers need no checked-exception handling.
   */
  static Class classForName (String name)
  {
    try { return Class.forName (name); }
    catch (ClassNotFoundException exception) 
      { throw new NoClassDefFoundError (exception.getMessage ()); }
  }

}
