/*
 * Keeps the allowed values, one check box per allowed value in a single column, and the last
 * values set. setAllowedValues rebuilds the boxes and reapplies the earlier checked values through
 * setValues. getValues reads the boxes back, or returns the stored values while there are no
 * boxes.
 */
package com.lanvebex.PPRNBJdialog.component;

import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;

import java.util.Vector;

/**
 * The field of a multi-valued attribute whose values are chosen among allowed ones: a frame with
 * a check box per allowed value, one under the other; the values are the checked ones.
 */
public class LCAMultiValueCombo extends CATFrame
{
   private Vector _boxes = new Vector();
   private String[] _allowedValues = new String[0];
   /**
    * Read only while there are no boxes; once boxes exist, they hold the state.
    */
   private String[] _values = new String[0];

   public LCAMultiValueCombo(CATDialog iParent, String iName)
   {
      super(iParent, iName);
   }

   /**
    * Sets the values that may be chosen, each as a check box; the values set before stay checked.
    */
   public void setAllowedValues(String[] iAllowedValues)
   {
      // Read before the old boxes are destroyed, so the choices survive. For example, allowed
      // A,B,C with B,C checked, then new allowed values C,D, leaves only C checked.
      String[] checked = getValues();
      for (int i = 0; i < _boxes.size(); i++)
         ((CATCheckBox) _boxes.elementAt(i)).requestDestruction();
      _boxes.removeAllElements();
      _allowedValues = (iAllowedValues == null) ? new String[0] : iAllowedValues.clone();
      for (int i = 0; i < _allowedValues.length; i++)
      {
         CATCheckBox box = new CATCheckBox(this, "Value" + i);
         box.setTitle(_allowedValues[i]);
         // Column 0, row i: each box sits below the one before it.
         setConstraints(box, new GC(0, i, 1, 1, 1, 1));
         _boxes.addElement(box);
      }
      setValues(checked);
   }

   /**
    * Checks the allowed values given and unchecks the others.
    */
   public void setValues(String[] iValues)
   {
      // Values missing from the allowed list are kept here but check no box.
      _values = (iValues == null) ? new String[0] : iValues.clone();
      for (int i = 0; i < _boxes.size(); i++)
      {
         boolean checked = false;
         for (int j = 0; j < _values.length && !checked; j++)
            checked = _allowedValues[i].equals(_values[j]);
         ((CATCheckBox) _boxes.elementAt(i)).setState(checked);
      }
   }

   /**
    * @return the checked values, in the order of the allowed values (the values set, while no
    *         allowed values are)
    */
   public String[] getValues()
   {
      if (_boxes.isEmpty())
         return _values.clone();
      Vector checked = new Vector();
      for (int i = 0; i < _boxes.size(); i++)
         if (((CATCheckBox) _boxes.elementAt(i)).getState())
            checked.addElement(_allowedValues[i]);
      String[] values = new String[checked.size()];
      checked.copyInto(values);
      return values;
   }
}
