/*
 * Wraps a single content pane in a bordered panel that tracks whether it is selected and tells
 * PanelContainerListeners when it is activated, deactivated or closing. It registers itself as
 * mouse and container listener on the content pane and every descendant, following additions and
 * removals, so a press anywhere inside selects it while the parent shows more than one panel. In
 * that mode paint draws a one-pixel frame, navy when selected and background-coloured otherwise;
 * in one-view mode the frame and its insets go away. Title changes made through setName are
 * published as property changes.
 */
package com.lanvebex.catweb.portalDesktop.awt;

import com.lanvebex.catweb.base.awt.LightBorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.portalDesktop.event.PanelContainerEvent;
import com.lanvebex.catweb.portalDesktop.event.PanelContainerListener;
import com.lanvebex.catweb.portalDesktop.util.ICEServices;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public class PanelContainer	extends LightBorderPanel 
													implements MouseListener, ContainerListener
{
	protected Container contentPane;
	protected boolean isSelected;
  String title;
  /**
   * Display text set by setTitleName; getName returns title, not this.
   */
  String titleDisplayed = new String ("");

  private PropertyChangeSupport support;
	
  public static final String IS_CLOSED_PROPERTY = "isClosed";
  public static final String IS_MAX_PROPERTY = "isMax";
  public static final String IS_ICON_PROPERTY = "isIcon";
  public static final String TITLE_PROPERTY = "title";

	// Liste des listeners
  protected Vector panelContainerListeners;

	// Border management
	private static Insets borderInsets = new Insets(1, 1, 1, 1);
	private static Insets noBorderInsets = new Insets(0, 0, 0, 0);

  private static Color selectedColor = new Color(0, 0, 128);
  private static Color unselectedColor = PortalColors.getBackground();

  /**
   * Starts true, so no frame is drawn and presses select nothing until setParentIsOneView(false)
   * is called.
   */
  private boolean parentIsOneView = true;

  public PanelContainer(String name) {
    super(2);
    setBorderWidth(0);
    setInternalInsets(noBorderInsets);
    setLayout(new GridLayout(1,1));

    support = new PropertyChangeSupport(this);
    title=name;
    panelContainerListeners = new Vector();
    isSelected=false;

    addMouseListener(this);
  }


	public void dispose()
	{
    if (contentPane != null)  unsubscribeToComponents(contentPane);
    removeMouseListener(this);

    // Listeners hear of closing after the subscriptions are dropped but while getContentPane still
    // returns the old pane.
    firePanelContainerEvent(2);

		contentPane = null;
	}

	public void setContentPane(Container cc)
	{
		contentPane = cc;
	    add(contentPane);
		subscribeToComponents(contentPane);
		validate();
	}

	public Container getContentPane() { return contentPane; }

	public void removeContentPane(Container cc) 
	{
		if (contentPane != cc)
			return;
		remove(contentPane);
		unsubscribeToComponents(contentPane);
		contentPane = null;
	}

	public void setSelected(boolean b) 
	{
		if (b != isSelected)
		{
			isSelected = b;

			// Selecting also makes the panel and its content pane visible before listeners are
			// told; deselecting only fires the event and leaves visibility alone.
			if (isSelected) 
	{
		        setVisible(isSelected);
		firePanelContainerEvent(0);
		        }
		else
		{
		        firePanelContainerEvent(1);
		}
	  validate();
			repaint();      
		}
	}

	public boolean isSelected()	{ return isSelected; }

  public void setVisible(boolean visible) 
  {
      super.setVisible(visible);
    if (contentPane != null) contentPane.setVisible(visible);
  }

	public void update(Graphics g) 
	{
    super.update(g);
    }

  public void paint(Graphics g) {
    super.paint(g);
    if (!parentIsOneView) {
	if (isSelected()) 
    {
      g.setColor(selectedColor);
    } else {
      g.setColor(unselectedColor);
    }
      // Width and height minus one keep the right and bottom edges of the rectangle inside the
      // component.
      g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
	}
    }

  public void setParentIsOneView(boolean b) {
    if (b != parentIsOneView) {
      parentIsOneView = b;
      // Zero insets go with no frame, one-pixel insets with the drawn frame.
      if (parentIsOneView) {
        setInternalInsets(noBorderInsets);
      } else {
        setInternalInsets(borderInsets);
      }
      if (isVisible()) {
	      repaint();
	    }
    }
  }

  public String getName()
  {
    return title;
  }

  public void setTitleName(String title)
  {
    titleDisplayed = title;
  }

  public void setName(String n)
  {
    String sav=title;
    title=n;

    // PropertyChangeSupport stays silent when old and new titles are equal and non-null;
    // setNameWithoutFire skips the event entirely.
    support.firePropertyChange(TITLE_PROPERTY,sav,n);
  }

  public void setNameWithoutFire(String n)
  {
    title=n;
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(50,50);
  }

  protected void subscribeToComponents(Component c) 
  {
    if (c == null) return;

    // Components embedding the ICE running object are not subscribed
    if ( ICEServices.getInstance().isAnICEEmbeddedObjectContainer(c) ) {
      return;
    }

    c.addMouseListener(this);

    // Registering as container listener lets componentAdded and componentRemoved extend or trim
    // the subscriptions as the tree changes.
    if (c instanceof Container) 
  {
      ((Container)c).addContainerListener(this);
      Component [] cc = ((Container)c).getComponents();
      
      if (cc != null)
  for (int i=0; i<cc.length; i++)
          subscribeToComponents(cc[i]);
  }
  }

  protected void unsubscribeToComponents(Component c) 
  {
	  if (c == null) return;

    // There is no embedded-object check here; removing a listener that was never added leaves
    // AWT's listener chain unchanged.
    c.removeMouseListener(this);

    if (c instanceof Container) 
  {
      ((Container)c).removeContainerListener(this);
      Component [] cc = ((Container)c).getComponents();
      
      if (cc != null)
  for (int i=0; i<cc.length; i++)
          unsubscribeToComponents(cc[i]);
  }
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl)
  {
    support.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl)
  {
    support.removePropertyChangeListener(pcl);	
  }

  /*****************************************************************/
  /* PanelContainer Listener Management */
  /*****************************************************************/
  /*
	 * Ajout d'un panelContainer listener
	 */
  public void addPanelContainerListener(PanelContainerListener pcl)
  {
  	panelContainerListeners.addElement(pcl);
  }
	
  /*
	 * Suppression d'un panelContainer listener
	 */
  public void removePanelContainerListener(PanelContainerListener pcl)
  {
  	panelContainerListeners.removeElement(pcl);
  }
	
  /*
	 * Envoi d'un evenement a tous les listeners
	 * @param	PanelcontainerEventType 0 = active, 1 = desactive, 2 = fermeture
	 */
  protected void firePanelContainerEvent(int PanelcontainerEventType)
  {
    Vector targets;

    // The list is copied under the lock, so a listener that adds or removes listeners during
    // dispatch does not change this loop.
    synchronized (this)
    {
      targets = (Vector) panelContainerListeners.clone ();
    }

    PanelContainerEvent pce = new PanelContainerEvent (this,PanelcontainerEventType);

    for (int i=0; i<targets.size (); i++)
    {
      // Types other than 0, 1 and 2 build the event but call no listener.
      switch (PanelcontainerEventType)
      {
        case 0:
          ((PanelContainerListener) targets.elementAt (i)).panelContainerActivated (pce);
          break;
        case 1:
          ((PanelContainerListener) targets.elementAt (i)).panelContainerDeactivated (pce);
          break;
        case 2:
          ((PanelContainerListener) targets.elementAt (i)).panelContainerClosing (pce);
          break;
      }
    }
  }


  /*************************************************/
  /*			LISTENERS : SELECTED/UNSELECTED		 */
  /*************************************************/

  public void mouseClicked(MouseEvent me) {}
  public void mouseEntered(MouseEvent me) {}
  public void mouseExited(MouseEvent me) {}
	
  public void mousePressed(MouseEvent me) {
    // A press only ever selects: it is ignored in one-view mode or when already selected, and
    // clicking never deselects.
    if (!isSelected && !parentIsOneView) {
	    setSelected(true);
      }
    }
    
  public void mouseReleased(MouseEvent me) 
  {
    System.out.println(" => PanelContainer : mouseReleased ");
  }

  /*************************************************/
  /*			LISTENERS : ADD/REMOVE COMPONENT 	 */
  /*************************************************/

  public void componentAdded(ContainerEvent e) {
    subscribeToComponents(e.getChild());
    }

  public void componentRemoved(ContainerEvent e) {
    unsubscribeToComponents(e.getChild());
    }

}
