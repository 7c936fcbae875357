package com.lanvebex.vpm.xswing;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

/** Display a rectangle on  the screen when the mouse cursor enters the
** region of the attached component. The text is setted by performing the
** appropriate method over the passed component.
*/

public class JTipCursor implements MouseListener, MouseMotionListener {
  
  private JComponent _toolTipedComponent =  null;
  private JComponent _toolTipComponent = null;
  private Graphics _graphics = null;
  private Container _parent = null;
  private Rectangle _dirtyRegion = null;
  private JComponent _dirtyParent = null;
  private JFrame _frame = null;
  
  /** Create a new tool-tip to be displayed during the when the mouse enter the region
  ** of the given component.
  ** @param component, the component that will ask for a tip componant to the toolTip.
  ** @param toolTipComponent the component to display in association with the  component
  **        when the mouse enter the hit region.
  */
  public JTipCursor( JComponent component, JComponent toolTipComponent ) {
    // The hidden frame is only used to lay out the tool-tip component.
    _frame = new JFrame();
    _frame.getContentPane().add( toolTipComponent );
    _frame.pack();    
    _frame.setVisible( false );      
    component.addMouseListener( this );
    component.addMouseMotionListener( this );
    _toolTipedComponent = component;
    _toolTipComponent = toolTipComponent;
  } // JTipCursor
  
  public void mouseDragged( MouseEvent e ) {
  } // mouseDragged
  
  public void mouseMoved( MouseEvent e ) {
    // This listener is removed while painting and restored at the end, so nested motion events are
    // not handled mid-paint.
    _toolTipedComponent.removeMouseMotionListener( this );
    
    _frame.pack();
    // The tip painted at the previous position is erased before the new one is drawn.
    if ( _dirtyRegion != null && _dirtyParent != null )
      _dirtyParent.paintImmediately( _dirtyRegion );
    
    int x = e.getX();
    int y = e.getY();
    _parent = _toolTipedComponent;
    // Walks up the JComponent ancestors, adding each offset. The last ancestor reached is the one
    // painted on, and its region becomes the next dirty region.
    while ( _parent != null && _parent instanceof JComponent) {
      
      x += ((JComponent)_parent).getX();
      y += ((JComponent)_parent).getY();
      // The tips of these named components are drawn offset
      // from the cursor position.
      if (_toolTipedComponent.getName()!= null 
          && (_toolTipedComponent.getName().
              equalsIgnoreCase( "Text_150" )
              || _toolTipedComponent.getName().equalsIgnoreCase(
                  "Save_Srh_Crit")) )
         _dirtyRegion = new Rectangle( x 
                        - _toolTipComponent.getWidth() 
                        + 100,
                        y + 20,
                        _toolTipComponent.getWidth(),
                        _toolTipComponent.getHeight() );
      else
         _dirtyRegion = new Rectangle( x , y,
                        _toolTipComponent.getWidth(),
                        _toolTipComponent.getHeight() );
      _dirtyParent = (JComponent) _parent;
      _parent = _parent.getParent();
    }            
    
    _parent = (Container)_dirtyParent;
    _graphics = _parent.getGraphics();
    if (_toolTipedComponent.getName()!= null 
        && (_toolTipedComponent.getName().
            equalsIgnoreCase( "Text_150" )
            || _toolTipedComponent.getName().equalsIgnoreCase(
                "Save_Srh_Crit"))) 
       _graphics =  _graphics.create( x - _toolTipComponent.getWidth() + 100,
                                   y + 20,
                                   _toolTipComponent.getWidth(),
                                   _toolTipComponent.getHeight() );
    else
       _graphics = _graphics.create( x , y,
                                   _toolTipComponent.getWidth(),
                                   _toolTipComponent.getHeight() );
    _toolTipComponent.paint( _graphics );
    
    _toolTipedComponent.addMouseMotionListener( this );
  } // mouseMoved
  
  public void mousePressed( MouseEvent e ) {}
  
  public void mouseReleased( MouseEvent e ) {}
  
  public void mouseClicked( MouseEvent e ) {}
  
  public void mouseEntered( MouseEvent e ) {}
  
  public void mouseExited( MouseEvent e ) {
    // Erases the last tip drawn. If no tip was ever drawn, the parent and region are still null
    // and nothing happens.
    if ( _dirtyParent != null )
      _dirtyParent.paintImmediately( _dirtyRegion );
  } // mouseExited
  
  
} // JTipCursor
