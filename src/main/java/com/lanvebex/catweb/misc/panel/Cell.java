/*
 * Contract for table cells that also receive key events: a selection flag, an editable flag and a
 * text value.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.event.KeyListener;

public interface Cell extends KeyListener{

   boolean isSelected();
   void setSelected(boolean b);

   boolean isEditable();
   void setEditable(boolean b);

   String getString();
}
