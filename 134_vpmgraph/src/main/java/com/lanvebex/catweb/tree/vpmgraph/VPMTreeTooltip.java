/*
 * Shared popup that shows tooltip content next to the bottom-right corner of an object's bounds.
 * The position is offset, then scaled, and flipped left or up when it would overflow the visible
 * area. One overload shows it relative to a component and hides it when the mouse leaves that
 * component; the other places it at an absolute screen position.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class VPMTreeTooltip extends JPopupMenu implements MouseListener
{
  private static VPMTreeTooltip object = null;


  /**
   * Creates the popup on the first call and returns the same instance afterwards.
   */
  public static VPMTreeTooltip GetInstance()
  {
    if (object == null)
        object = new VPMTreeTooltip();

    return object;
  }

  private VPMTreeTooltip()
  {

  }


  private Rectangle objectBoundBox = new Rectangle();

  /**
   * Copies bb's values into the popup's own rectangle instead of keeping a reference to bb.
   */
  public void SetObjectBounds(Rectangle bb)
  {
    objectBoundBox.setBounds(bb);
  }


  /**
   * Does nothing when the popup has no content or the main frame lacks focus. The mouse listener
   * moves from the previous invoker to the new component, so mouseExited hides the popup for the
   * current component.
   */
  public void setVisible(Component component, int x, int y, double scale)
  {


    if(getComponentCount() == 0)
        return;

    if (!CommonSupport.getMainFrame().isFocused())
        return;

    Component oldInvoker = this.getInvoker();
    if (oldInvoker != null)
    {
      oldInvoker.removeMouseListener(this);
    }
    component.addMouseListener(this);

    int nTooltipX = objectBoundBox.x + objectBoundBox.width;
    int nTooltipY = objectBoundBox.y + objectBoundBox.height;

    // Example: bounds x=10 and width=40, offset x=5 and scale 2 give (50 + 5) * 2 = 110.
    nTooltipX = (int) ((nTooltipX + x) * scale);
    nTooltipY = (int) ((nTooltipY + y) * scale);

    Dimension dimWindow = component.getSize();
    Component parentNative = component.getParent();

    // Inside a scroll pane, the pane's visible size bounds the popup instead of the full component
    // size.
    if ( ( parentNative!= null) && ((parentNative instanceof ScrollPane)|| (parentNative instanceof JScrollPane)))
        dimWindow = parentNative.getSize();



    int nTooltipWidth = (int) this.getPreferredSize().getWidth();
    int nTooltipHeight = (int) this.getPreferredSize().getHeight();

    if ( (nTooltipX + nTooltipWidth) > dimWindow.width)
    {
      // Flips the popup to the left of the object. The object's scaled width is subtracted too, so
      // the popup sits beside the object rather than over it.
      nTooltipX = (int) (nTooltipX - nTooltipWidth - objectBoundBox.width * scale);
    }

    if ( (nTooltipY + nTooltipHeight) > dimWindow.height)
    {
      nTooltipY = (int) (nTooltipY - nTooltipHeight - objectBoundBox.height * scale);
    }

    // After flipping, the position is clamped to zero so the popup stays within the top-left of
    // the component.
    if (nTooltipX < 0)
    {
      nTooltipX = 0;
    }

    if (nTooltipY < 0)
    {
      nTooltipY = 0;
    }

    show(component,(int)(nTooltipX),((int)nTooltipY));


  }

  /**
   * Screen-based variant: pto is added after scaling, the current popup size and the screen size
   * are used, and the result is not clamped to zero.
   */
  public void setVisible(Point pto, int x, int y, double scale)
  {
    if(getComponentCount() == 0)
        return;

    int nTooltipX = objectBoundBox.x + objectBoundBox.width;
    int nTooltipY = objectBoundBox.y + objectBoundBox.height;

    nTooltipX = pto.x + (int) ((nTooltipX + x) * scale);
    nTooltipY = pto.y + (int) ((nTooltipY + y) * scale);

    int nTooltipWidth = getWidth();
    int nTooltipHeight = getHeight();
    Dimension dimWindow = Toolkit.getDefaultToolkit().getScreenSize();

    if ((nTooltipX  + nTooltipWidth) > dimWindow.width)
    {
      nTooltipX = (int) (nTooltipX - nTooltipWidth - objectBoundBox.width * scale);
    }

    if ((nTooltipY  + nTooltipHeight) > dimWindow.height)
    {
      nTooltipY = (int) (nTooltipY - nTooltipHeight - objectBoundBox.height * scale);
    }

    setLocation(nTooltipX, nTooltipY);
    setVisible();
  }

  public void mouseExited(MouseEvent e)
  {
    setVisible(false);
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }



  /**
   * Has no arguments, unlike setVisible(boolean), which mouseExited uses to hide the popup.
   */
  private void setVisible()
  {
    super.setVisible(true);
  }

}
