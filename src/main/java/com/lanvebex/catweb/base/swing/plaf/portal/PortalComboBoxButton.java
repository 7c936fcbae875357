/*
 * An arrow button for a combo box that paints a flat background with a triangle outline drawn by
 * hand instead of using an icon. Its model keeps it armed for as long as it is pressed. It can
 * take focus only when a combo box is attached and that combo box is enabled and not editable.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

public class PortalComboBoxButton extends JButton
{
  protected JComboBox comboBox;
  protected CellRendererPane rendererPane;
  protected Icon comboIcon;
  protected boolean iconOnly = false;

  public PortalComboBoxButton()
  {
    super( "" );
    setBackground(UIManager.getColor("ComboBox.iconBackground" ));
    setModel(new DefaultButtonModel()
    {
	/*
	** Keeps the button armed for as long as it is pressed.
	*/
	public void setArmed(boolean a)
       {
          // Passing false has no effect while the button is pressed, so the button cannot be
          // disarmed in the middle of a press.
          super.setArmed(isPressed() || a);
       }
    });

    setBorder(null);
  }

  public boolean isFocusTraversable()
  {
    if (comboBox!=null)
      {
        return (!comboBox.isEditable()) && comboBox.isEnabled();
      } else return false;
  }

  public void paintComponent(Graphics g)
  {
       Insets i = getInsets();
       int w = getWidth() - (i.left + i.right);
       int h = getHeight() - (i.top + i.bottom);
       
       // When the insets leave no room, nothing is painted, not even the background.
       if (h <= 0 || w <= 0) {return;}

 	g.setColor(getBackground());
	g.fillRect(0, 0, getWidth(), getHeight());
       g.setColor(UIManager.getColor("ComboBox.iconForeground"));
       // For example, with a 20 by 16 content area, left is 5 and top is 4, so the triangle runs
       // from (5,4) to (15,4) with its point at (10,12). These coordinates are measured from the
       // component's origin, not from the insets.
       int left = w / 4;
       int top = h / 4;
       g.drawLine(left, top, left * 3, top);     //top horizontal line
       g.drawLine(left, top, left * 2, top * 3); // left diagonal line
       g.drawLine(left * 3, top, left * 2, top * 3); // right diagonal line
  }
}
