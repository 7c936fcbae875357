/*
 * Tracks GroupableButtons and records at most one as the selection: add adopts the first selected
 * button it sees, and setSelected(b, true) records b and deselects the previous selection.
 */
package com.lanvebex.catweb.base.awt;

import java.util.Vector;

public class AWTButtonGroup
{
  protected Vector buttons = new Vector();
  GroupableButton selection = null;

  public AWTButtonGroup()
  {
  }

  public void add ( GroupableButton b )
  {
     if ( b == null) return;
     
     buttons.addElement( b );

     if (selection == null && b.isSelected() ) selection = b;  // premier element selectionne
    
     b.setGroup( this);
   }

  public void remove ( GroupableButton b )
  {
     if (b == null) return;

     buttons.removeElement(b);
     if ( b == selection )  selection = null;
        
     b.setGroup(null);
   }

  public Vector getElements()
  {
     return buttons;
   }


  public GroupableButton getSelection()
  {
    return selection;
  }

  public void setSelected( GroupableButton b, boolean s )
  {
     // A false request is ignored, so deselecting the current selection leaves it recorded; b is
     // not checked against the group's list.
     if ( ! s || b == selection) return;

     GroupableButton old = selection;
     selection = b;
     
     if (old != null) old.setSelected( false);
  }

  public boolean isSelected( GroupableButton b)
  {
   return (b == selection);
  }
}
