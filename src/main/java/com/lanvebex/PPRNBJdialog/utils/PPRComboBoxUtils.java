/*
 * Every fill path sets a translator and the item list on the combo. Plain texts clear the
 * translator; NLS entries are reduced to an array of internal names plus a table mapping them to
 * shown names, which goes to fill, and fill also handles the optional selection. selectInComboBox
 * looks up the combo's current item list by exact match.
 */
package com.lanvebex.PPRNBJdialog.utils;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITranslator;

import java.util.Hashtable;

/**
 * Fills the combo boxes of the navigator dialogs with lists of strings known by internal names:
 * the items of the combo are the internal names, shown under their national-language names.
 */
public class PPRComboBoxUtils
{
   /**
    * Shows the items of a combo under the names of a table (internal name -&gt; name shown).
    */
   static class NameTranslator implements CATITranslator
   {
      private Hashtable _names;

      NameTranslator(Hashtable iNames)
      {
         _names = iNames;
      }

      public String translate(CATDialog iDialog, String iValue)
      {
         // Names not in the table, such as items that have no NLS name, translate to null.
         return (iValue == null) ? null : (String) _names.get(iValue);
      }
   }

   /**
    * Fills the combo with texts, shown as they are.
    */
   public static int fillComboBox(CATComboBox iCombo, String[] iItems)
   {
      // Clears any translator left by an earlier fill so the texts show as they are; a null array
      // gives an empty combo, and the returned index is whatever selection the combo then reports.
      iCombo.setItemTranslator(null);
      iCombo.setItems((iItems == null) ? new String[0] : iItems);
      return iCombo.getSelectionIndex();
   }

   public static int fillComboBox(CATComboBox iCombo, PPRNLSStringIF[] iItems)
   {
      return fillComboBox(iCombo, iItems, null, false);
   }

   /**
    * Fills the combo with the entries and selects the one of the internal name iSelection; when
    * it is not there, the first entry is selected if iSelectFirst, else the selection is left.
    * @return the index of iSelection, -1 when it is not in the list
    */
   public static int fillComboBox(CATComboBox iCombo, PPRNLSStringIF[] iItems, String iSelection, boolean iSelectFirst)
   {
      int count = (iItems == null) ? 0 : iItems.length;
      String[] internals = new String[count];
      Hashtable names = new Hashtable();
      for (int i = 0; i < count; i++)
      {
         internals[i] = iItems[i].getInternalName();
         String nls = iItems[i].getNLSName(iCombo.getSession());
         // Entries with a null internal or NLS name stay in the list but get no table entry.
         if (internals[i] != null && nls != null)
            names.put(internals[i], nls);
      }
      return fill(iCombo, internals, names, iSelection, iSelectFirst);
   }

   public static int fillComboBox(CATComboBox iCombo, PPRNLSStringArrayIF iItems)
   {
      return fillComboBox(iCombo, iItems, null, false);
   }

   /**
    * As fillComboBox(CATComboBox, PPRNLSStringIF[], String, boolean) for a list.
    */
   public static int fillComboBox(CATComboBox iCombo, PPRNLSStringArrayIF iItems, String iSelection, boolean iSelectFirst)
   {
      int count = (iItems == null) ? 0 : iItems.getNameCount();
      String[] internals = new String[count];
      Hashtable names = new Hashtable();
      for (int i = 0; i < count; i++)
      {
         internals[i] = iItems.getInternalName(i);
         String nls = iItems.getNLSName(iCombo.getSession(), i);
         if (internals[i] != null && nls != null)
            names.put(internals[i], nls);
      }
      return fill(iCombo, internals, names, iSelection, iSelectFirst);
   }

   private static int fill(CATComboBox iCombo, String[] iInternals, Hashtable iNames, String iSelection, boolean iSelectFirst)
   {
      iCombo.setItemTranslator(new NameTranslator(iNames));
      iCombo.setItems(iInternals);
      int index = -1;
      // The first match wins among duplicates; a null iSelection skips the search, so the
      // overloads without a selection return -1 and leave the selection as it was.
      for (int i = 0; iSelection != null && i < iInternals.length && index < 0; i++)
         if (iSelection.equals(iInternals[i]))
            index = i;
      // For example, internals A,B,C with iSelection B select index 1 and return 1; with Z and
      // iSelectFirst, index 0 is selected but -1 is returned.
      if (index >= 0)
         iCombo.setSelection(index);
      else if (iSelectFirst && iInternals.length > 0)
         iCombo.setSelection(0);
      return index;
   }

   /**
    * Selects the item in the combo.
    * @return its index, -1 when the combo has no such item (the selection is then left)
    */
   public static int selectInComboBox(CATComboBox iCombo, String iItem)
   {
      String[] items = iCombo.getItemList();
      for (int i = 0; items != null && i < items.length; i++)
      {
         // Compares against the entries of getItemList exactly; a null iItem never matches.
         if (items[i] != null && items[i].equals(iItem))
         {
            iCombo.setSelection(i);
            return i;
         }
      }
      return -1;
   }
}
