/*
 * Offers the lock action of the instance view as a choice list. -1 comes first, followed by the
 * consecutive lockString_N entries of the conversion file. The two parallel Vectors map a label
 * shown in the combo box to its action number and back. setAsText is the path that notifies
 * listeners, while setValue only stores the value.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyEditorSupport;
import java.util.Vector;

/**
 * Custom Editor of the lock mode of the instance view: the lock or unlock action that the lock
 * command applies at once, an int. -1 is no action (the command shows its dialog); N is the action
 * lockString_N of LockStringConversion.properties, as the lock command reads it.
 */
public class propertiesInstanceEditor extends PropertyEditorSupport
{
  private String NO_ACTION = VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action");

  /** The action numbers, -1 first, and their labels, at the same index. */
  private Vector numbers = new Vector();
  private Vector labels  = new Vector();

  private int myMode = -1;

  public propertiesInstanceEditor()
  {
    numbers.addElement(new Integer(-1));
    labels.addElement(NO_ACTION);
    try
    {
      ExtendedProperties fileProperties = new ExtendedProperties("LockStringConversion.properties");
      // Reading stops at the first missing index. With lockString_0, _1 and _3 defined, only 0 and
      // 1 are offered.
      for (int i = 0; fileProperties.getProperty("lockString_" + i) != null; i++)
      {
        numbers.addElement(new Integer(i));
        labels.addElement(fileProperties.getProperty("lockString_" + i));
      }
    }
    catch (Exception e)
    {
      // No conversion file: no action is the only choice
    }
  }

  /**
   * Override the PropertyEditorSupport.getTags() method to allow combo box
   * to display the actions
   */
  public String[] getTags()
  {
    String[] tags = new String[labels.size()];
    labels.copyInto(tags);
    return tags;
  }

  public void setValue(Object value)
  {
    // Unlike PropertyEditorSupport.setValue, this stores silently and fires no change. Values that
    // are not Integers are ignored.
    if (!(value instanceof Integer)) return;
    myMode = ((Integer) value).intValue();
  }

  public Object getValue()
  {
    return new Integer(myMode);
  }

  /**
   * The value of the selected label, and its change propagated
   */
  public void setAsText(String val)
  {
    // An unknown label is ignored. With duplicate labels, the first one's number is used.
    int index = labels.indexOf(val);
    if (index < 0) return;
    setValue(numbers.elementAt(index));
    firePropertyChange();
  }

  public String getAsText()
  {
    int index = numbers.indexOf(new Integer(myMode));
    // A mode that has no label, such as 5 when only 0 to 2 are listed, shows as its plain number.
    return (index < 0) ? String.valueOf(myMode) : (String) labels.elementAt(index);
  }
}
