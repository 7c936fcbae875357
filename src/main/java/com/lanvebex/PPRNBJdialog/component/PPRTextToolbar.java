/*
 * Each time activate runs, builds one button per top-level non-submenu item of the toolbar model,
 * and keeps the buttons and their item identifiers in two parallel lists. Each button's callback
 * carries its item, and onButton puts that item into the toolbar's command notification and sends
 * it.
 */
package com.lanvebex.PPRNBJdialog.component;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A toolbar showing the labels of its items, without icons. Once its model is set, activate
 * makes a button per top item (the first one may become the default button of a frame); a button
 * pressed sends the command notification of the toolbar with its item, as a click on the item
 * does.
 */
public class PPRTextToolbar extends com.lanvebex.catjdialog.CATToolbar
{
   private Vector _buttons = new Vector();
   private Vector _items = new Vector();

   public PPRTextToolbar(CATDialog iParent, String iName)
   {
      super(iParent, iName);
   }

   /**
    * Makes the buttons of the top items of the model, in place of the former ones.
    */
   public void activate()
   {
      // The former buttons are destroyed first, so repeated activation does not pile them up; with
      // no model the toolbar ends up empty.
      for (int i = 0; i < _buttons.size(); i++)
         ((CATButton) _buttons.elementAt(i)).requestDestruction();
      _buttons.removeAllElements();
      _items.removeAllElements();
      CATMenuModel model = getModel();
      Enumeration items = (model == null) ? null : model.getItems(null, this);
      while (items != null && items.hasMoreElements())
      {
         String item = (String) items.nextElement();
         if (model.isSubMenu(item, this))
            continue;
         // Names count only the buttons actually made, so a skipped submenu leaves no gap:
         // Button0, Button1 and so on.
         CATButton button = new CATButton(this, "Button" + _buttons.size());
         String label = model.getItemLabel(item, this);
         // Falls back to the item identifier when the model has no label for it.
         button.setTitle((label != null) ? label : item);
         button.addCallback(button.getButtonActivatedNotification(), this, "onButton", item);
         _buttons.addElement(button);
         _items.addElement(item);
      }
   }

   /**
    * @return the button of the first item, or null when there is none
    */
   public CATButton getFirstButton()
   {
      return _buttons.isEmpty() ? null : (CATButton) _buttons.firstElement();
   }

   void onButton(CATDialog iButton, CATNotification iNotification, Object iItem)
   {
      getCommandNotification().setCommand((String) iItem);
      sendNotification(getCommandNotification());
   }
}
