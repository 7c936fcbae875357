package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

/**
 * Defining Color backgroundSelection to mark empty cells in selection.<p>
 * Methods linked with location and size, used optimized<br>
 * getBounds, setBounds, repaint, getSize, getPreferredSize<br>
 * isVisible, isSelected, isEditable<br>
 * cellHasFocus<br>
 *
 */
public interface Cell extends KeyListener {

   /**
    * Shared background used to mark empty cells when they are selected.
    */
   final public static Color  backgroundSelection = new Color(0,128,128);

   /**
    * A Cell can decide to be optimized (It may have no graphical representation,
    * for example for a Header Group Cell) and the real cell is the column header or cell<br>
    * Methods linked with location and size must be delegated to the real represntation<br>
    * getBounds, setBounds, repaint, getSize<br>
    * In this case isVisible is true but getSize return a null width and a null height<br>
    * isVisible, isSelected, isEditable must be delegated to the real representation<br>
    * In this case isVisible return false ans isSelected and isEditable could be delegated to the real representation<br>
    * Method not delegated to real Column, just return null (Used at initilization time)<br>
    * getString<br>
    */

   public boolean isOptimized();

   /**
    * The component is responsible for drawing itself.
    */
   public void paint(Graphics g, Rectangle rect);

   /**
    * Paint only the cell.
    */
   public void repaint();

   public Rectangle getBounds();
   public void setBounds(Rectangle p1);
   public void setBounds(int p1, int p2, int p3, int p4);
   public Container getParent();

   /**
    * Size used even if the Cell is not visible.
    */
   public Dimension getSize();
   public Dimension getPreferredSize();
   
   public boolean isVisible();
   public void setVisible(boolean visible);
   public boolean isSelected();
   public void setSelected(boolean selection);

   public boolean isEditable();
   public void setEditable(boolean editable);
   public void removeEditor();
   
   public boolean cellHasFocus();

   public Object copyObject();
   public String getString();
   public void setLabel(String label);

   /**
    * The attribute is named together with the table it belongs to; getAttributName and getTable
    * return the two parts.
    */
   public void setAttributName(String attributName, String tableName);
   public String getAttributName();
   public String getTable();
   public void setAttributType(int attributType);
   public int getAttributType();

   public void setMandatory(boolean mandatory);
   public boolean isMandatory();

   public void addPropertyChangeListener(PropertyChangeListener listener);
   public void removePropertyChangeListener(PropertyChangeListener listener);

   public String getToolTip();
   public void setToolTipText(String toolTip);
}
