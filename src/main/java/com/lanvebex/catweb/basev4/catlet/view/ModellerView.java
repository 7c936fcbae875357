package com.lanvebex.catweb.basev4.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt1Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.swing.CATMenu;
import com.lanvebex.catweb.base.swing.CATPopupMenu;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.basev4.awt.ModellerPanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Catlet modeller base view implementation.
 * This class is a base abstract class for modeller views having the following characteristics:
 *    (a) its UI is a modeller panel (cf. <code>ModellerPanel</code>)
 *    (b) it contains a contextual menu.
 */
public abstract class ModellerView implements ViewInterface, //implements View.
                                              MouseListener, //Catch mouse events.
                                              MouseMotionListener, //Catch mouse move events.
                                              ContextualMenuListener, //Catch contexutal menu events.
                                              ActionListener{ //Catch menu item click events.
    /**
     * Listener lists are changed only in synchronized methods and cloned under the same lock
     * before firing, so a listener may add or remove listeners during dispatch.
     */
    protected Vector mouseBt1Listeners = new Vector(3,2); //Vector of current MouseBt1Listeners.
    protected Vector mouseBt2Listeners = new Vector(3,2); //Vector of current MouseBt2Listeners.
    protected Vector mouseMotionBt1Listeners = new Vector(3,2); //Vector of current MouseMotionBt1Listeners.
    protected Vector mouseMotionBt2Listeners = new Vector(3,2); //Vector of current MouseMotionBt2Listeners.
    protected Vector contextualMenuListeners = new Vector(3,2);//Vector of current ContextualMenuListeners.

    protected ModellerPanel modellerGui = new ModellerPanel(); //The modeller gui.
    private CATPopupMenu contextualMenu;
    private int menuPosx; private int menuPosy; //Contextual menu position

    /**
     * Default constructor.
     * Ensures the Modeller as Bt1 and Bt2 mouse listeners and a contextual menu display.
     */
    public ModellerView() {
        super();

        // Events are taken from the viewport component only, so coordinates are relative to it.
        this.modellerGui.getViewportComponent().addMouseListener(this);
        this.modellerGui.getViewportComponent().addMouseMotionListener(this);

        this.contextualMenu = new CATPopupMenu();
        this.modellerGui.add(this.contextualMenu);

        this.menuPosx = 0; this.menuPosy = 0;
    }//ModellerView.
    /**
     * Implementation of the View interface.
     * Returns the modeler gui.
     */
    public Component getGUI() {
        return(this.modellerGui);
    }//getGui.
    /**
     * Dispatches a mouse event (given if Bt1 or Bt2 was pushed) to a
     * mouseBt1Event or a mouseBt2Event.
     * @param the event that triggered the call of this method.
     */
    private void dispatchMouseEvent(MouseEvent event) {
        // A button 2 event returns at once, so it never reaches the Bt1 listeners.
        if((event.getModifiers() & MouseEvent.BUTTON2_MASK) != 0) {
            this.fireMouseBt2Event(event); return;
        }                   
        if((event.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {
            this.fireMouseBt1Event(event);
        }
        // This check is reached only when button 2 is not set.
        if((event.getModifiers() & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK) {
            this.fireMouseBt2Event(event);            
        }       
    }//dispatchMouseEvent.
    /**
     * Listener mouse events implementation. This listener catch events on
     * the viewport panel + dispatch them to the listeners following Bt1/Bt2.
     */
    public void mouseClicked(MouseEvent event) {
        // The popup is tried on click, press and release because platforms raise the popup trigger
        // at different moments; showContextualMenu checks isPopupTrigger.
        if((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
            if((event.getModifiers() & MouseEvent.BUTTON2_MASK) != MouseEvent.BUTTON2_MASK) {
                //L'application demande l'affichage d'un menu contextuel.
                this.showContextualMenu(event);
            }
        }
        this.dispatchMouseEvent(event);
    }//mouseClicked.
    public void mouseEntered(MouseEvent event) {
        this.dispatchMouseEvent(event);
    }//mouseEntered.
    public void mouseExited(MouseEvent event) {
        this.dispatchMouseEvent(event);
    }//mouseExited.
    public void mousePressed(MouseEvent event) {
        if((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
            if((event.getModifiers() & MouseEvent.BUTTON2_MASK) != MouseEvent.BUTTON2_MASK) {
                //L'application demande l'affichage d'un menu contextuel.
                this.showContextualMenu(event);
            }
        }
        this.dispatchMouseEvent(event);
    }//mousePressed.
    public void mouseReleased(MouseEvent event) {
        if((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
            if((event.getModifiers() & MouseEvent.BUTTON2_MASK) != MouseEvent.BUTTON2_MASK) {
                //L'application demande l'affichage d'un menu contextuel.
                this.showContextualMenu(event);
            }
        }
        this.dispatchMouseEvent(event);
    }//mouseReleased.
    /**
     * Listener mouse motion events implementation. This listener catch events on
     * the viewport panel + dispatch them to the listeners following Bt1/Bt2.
     */
    public void mouseDragged(MouseEvent event) {
        this.dispatchMouseEvent(event);
    }//mouseDragged.
    /**
     * A move has no button, so it goes to both listener sets.
     */
    public void mouseMoved(MouseEvent event) {
        this.fireMouseBt1Event(event);
        this.fireMouseBt2Event(event);
    }//mouseMoved.
    /**
     * Fires the mouse Bt1 event to the mouse Bt1 listeners.
     * This methods passes eventually the event on to every component listener.
     * This method is the dispatcher that calls the implemented abstract methods of MouseBt1Listener.
     * @param the event that triggered the call of this method.
     */
    public void fireMouseBt1Event(MouseEvent event) {
        Vector l1 = new Vector();
        Vector l2 = new Vector();
        // Both lists are copied under one lock so they match the same moment.
        synchronized(this) {
           l1 = (Vector)mouseBt1Listeners.clone();
           l2 = (Vector)mouseMotionBt1Listeners.clone();
        }
        // Motion events go to the motion listeners, all others to the plain listeners; unknown IDs
        // are dropped.
        switch(event.getID()) {
           case MouseEvent.MOUSE_CLICKED :for(int i = 0; i < l1.size(); i++) {
                                              ((MouseBt1Listener)l1.elementAt(i)).mouseBt1Clicked(event);
                                          }
                                          break;
           case MouseEvent.MOUSE_PRESSED  :for(int i = 0; i < l1.size(); i++) {
                                               ((MouseBt1Listener)l1.elementAt(i)).mouseBt1Pressed(event);
                                           }
                                           break;
           case MouseEvent.MOUSE_RELEASED :for(int i = 0; i < l1.size(); i++) {
                                               ((MouseBt1Listener)l1.elementAt(i)).mouseBt1Released(event);
                                           }
                                           break;
           case MouseEvent.MOUSE_ENTERED  :for(int i = 0; i < l1.size(); i++) {
                                               ((MouseBt1Listener)l1.elementAt(i)).mouseBt1Entered(event);
                                           }
                                           break;
           case MouseEvent.MOUSE_EXITED   :for(int i = 0; i < l1.size(); i++) {
                                               ((MouseBt1Listener)l1.elementAt(i)).mouseBt1Exited(event);
                                           }
                                           break;
           case MouseEvent.MOUSE_DRAGGED  :for(int i = 0; i < l2.size(); i++) {
                                               ((MouseMotionBt1Listener)l2.elementAt(i)).mouseBt1Dragged(event);
                                           }
                                           break;
           case MouseEvent.MOUSE_MOVED    :for(int i = 0; i < l2.size(); i++) {
                                               ((MouseMotionBt1Listener)l2.elementAt(i)).mouseBt1Moved(event);
                                           }
                                           break;
        }//switch.
    }//fireMouseBt1Event.
    /**
     * Fires the mouse Bt2 event to the mouse Bt2 listeners.
     * This methods passes eventually the event on to every component listener.
     * This method is the dispatcher that calls the implemented abstract methods of MouseBt2Listener.
     * @param the event that triggered the call of this method.
     */
    public void fireMouseBt2Event(MouseEvent event) {
        Vector l1 = new Vector();
        Vector l2 = new Vector();
        synchronized(this) {
            l1 = (Vector)mouseBt2Listeners.clone();
            l2 = (Vector)mouseMotionBt2Listeners.clone();
        }
        switch(event.getID()) {
            case MouseEvent.MOUSE_CLICKED :for(int i = 0; i < l1.size(); i++) {
                                               ((MouseBt2Listener)l1.elementAt(i)).mouseBt2Clicked(event);
                                           }
                                           break;
            case MouseEvent.MOUSE_PRESSED  :for(int i = 0; i < l1.size(); i++) {
                                                ((MouseBt2Listener)l1.elementAt(i)).mouseBt2Pressed(event);
                                            }
                                            break;
            case MouseEvent.MOUSE_RELEASED :for(int i = 0; i < l1.size(); i++) {
                                                ((MouseBt2Listener)l1.elementAt(i)).mouseBt2Released(event);
                                            }
                                            break;
            case MouseEvent.MOUSE_ENTERED  :for(int i = 0; i < l1.size(); i++) {
                                                ((MouseBt2Listener)l1.elementAt(i)).mouseBt2Entered(event);
                                            }
                                            break;
            case MouseEvent.MOUSE_EXITED   :for(int i = 0; i < l1.size(); i++) {
                                                ((MouseBt2Listener)l1.elementAt(i)).mouseBt2Exited(event);
                                            }
                                            break;
            case MouseEvent.MOUSE_DRAGGED  :for(int i = 0; i < l2.size(); i++) {
                                                ((MouseMotionBt2Listener)l2.elementAt(i)).mouseBt2Dragged(event);
                                            }
                                            break;
            case MouseEvent.MOUSE_MOVED    :for(int i = 0; i < l2.size(); i++) {
                                                ((MouseMotionBt2Listener)l2.elementAt(i)).mouseBt2Moved(event);
                                            }
                                            break;
        }//switch.
    }//fireMouseBt2Event.
    /**
     * Registers a <code>MouseBt1Listener</code> to the listener list of this modeller view.
     * @param <code>MouseBt1Listener</code> the listener to add.
     */
    public synchronized void addMouseBt1Listener(MouseBt1Listener list) {
        mouseBt1Listeners.addElement(list);
    }//addMouseBt1Listener.
    /**
     * Registers a <code>MouseBt2Listener</code> to the listener list of this modeller view.
     * @param <code>MouseBt2Listener</code> the listener to add.
     */
    public synchronized void addMouseBt2Listener(MouseBt2Listener list) {
        mouseBt2Listeners.addElement(list);
    }//addMouseBt2Listener.
    /**
     * Removes a <code>MouseBt1Listener</code> from the listener list of this modeller view.
     * @param <code>MouseBt1Listener</code> the listener to remove.
     */
    public synchronized void removeMouseBt1Listener(MouseBt1Listener list) {
        mouseBt1Listeners.removeElement(list);
    }//removeMouseBt1Listener.
    /**
     * Removes a <code>MouseBt2Listener</code> from the listener list of this modeller view.
     * @param <code>MouseBt2Listener</code> the listener to remove.
     */
    public synchronized void removeMouseBt2Listener(MouseBt2Listener list) {
        mouseBt2Listeners.removeElement(list);
    }//removeMouseBt2Listener.
    /**
     * Registers a <code>MouseMotionBt1Listener</code> to the listener list of this modeller view.
     * @param <code>MouseMotionBt1Listener</code> the listener to add.
     */
    public synchronized void addMouseMotionBt1Listener(MouseMotionBt1Listener list) {
        mouseMotionBt1Listeners.addElement(list);
    }//addMouseMotionBt1Listener.
    /**
     * Registers a <code>MouseMotionBt2Listener</code> to the listener list of this modeller view.
     * @param <code>MouseMotionBt2Listener</code> the listener to add.
     */
    public synchronized void addMouseMotionBt2Listener(MouseMotionBt2Listener list) {
        mouseMotionBt2Listeners.addElement(list);
    }//addMouseMotionBt2Listener.
    /**
     * Removes a <code>MouseMotionBt1Listener</code> from the listener list of this modeller view.
     * @param <code>MouseMotionBt1Listener</code> the listener to remove.
     */
    public synchronized void removeMouseMotionBt1Listener(MouseMotionBt1Listener list) {
        mouseMotionBt1Listeners.removeElement(list);
    }//removeMouseMotionBt1Listener.
    /**
     * Removes a <code>MouseMotionBt2Listener</code> from the listener list of this modeller view.
     * @param <code>MouseMotionBt2Listener</code> the listener to remove.
     */
    public synchronized void removeMouseMotionBt2Listener(MouseMotionBt2Listener list) {
        mouseMotionBt2Listeners.removeElement(list);
    }
    /**
     * Fires a <code>ContextualMenuEvent</code> to the listener list of this modeller view.
     * @param <code>ContextualMenuEvent</code> the event to fire.
     */
    public void fireContextualMenuEvent(ContextualMenuEvent event) {
      Vector l = new Vector();
      synchronized (this) {
        l = (Vector) contextualMenuListeners.clone();
      }
      //Fire the event to each listener.
      for (int i = 0; i < l.size(); i++) {
          // 0: creation asked, 1: display asked, 2: selected.
          if(event.getType() == ContextualMenuEvent.ASK_CREATION) ((ContextualMenuListener) l.elementAt(i)).contextualMenuCreationAsked(event);
          else if(event.getType() == ContextualMenuEvent.ASK_DISPLAY) ((ContextualMenuListener) l.elementAt(i)).contextualMenuDisplayAsked(event);
          else if(event.getType() == ContextualMenuEvent.SELECTED) ((ContextualMenuListener) l.elementAt(i)).contextualMenuSelected(event);
      }
    }//fireContextualMenuEvent
    /**
     * Registers a <code>ContextualMenuListener</code> to the listener list of this modeller view.
     * @param <code>ContextualMenuListener</code> the listener to add.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener list) {
      this.contextualMenuListeners.addElement(list);
    }//addContextualMenuListener
    /**
     * Removes a <code>ContextualMenuListener</code> from the listener list of this modeller view.
     * @param <code>ContextualMenuListener</code> the listener to remove.
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener list) {
      this.contextualMenuListeners.removeElement(list);
    }//removeContextualMenuListener
    private void showContextualMenu(MouseEvent event) {
        if(event.isPopupTrigger()) {
            this.menuPosx = event.getX();
            this.menuPosy = event.getY();

            Point location = new Point(event.getX(), event.getY());

            //Initialisation du menu contextuel.
            this.contextualMenu.removeAll();

            ((ModellerPanel)this.getGUI()).remove(this.contextualMenu);

            this.contextualMenu = new CATPopupMenu();

            //Lancement de la d'une requête d'initialisation du menu contextuel.
            this.fireContextualMenuEvent(new ContextualMenuEvent(this,this.contextualMenu,null));

            //Lancement de la d'une requête d'affichage du menu contextuel.
            this.fireContextualMenuEvent(new ContextualMenuEvent(this, location));

            //Affichage du menu contextuel s'il donne quelque chose.
            ((ModellerPanel)this.getGUI()).add(this.contextualMenu);

            // An empty menu is not shown.
            if(this.contextualMenu.getComponentCount()>0) {
               this.contextualMenu.show(this.getGUI(), event.getX(), event.getY());
            }
        }
    }//showContextualMenu.
    /**
     * Implementation of the <code>ContextualMenuListener</code> interface.
     * Does nothing here.
     * @param <code>ContextualMenuEvent</code> the event that called the method.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event){}
    /**
     * Implementation of the <code>ContextualMenuListener</code> interface.
     * Fills the current contextual menu with the items of the event's menu.
     * @param <code>ContextualMenuEvent</code> the event that called the method.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
       MenuBarMenu menu = event.getMenu();

       // A separator keeps each listener's items apart from earlier ones.
       if(this.contextualMenu.getComponentCount()>0) {
            this.contextualMenu.addSeparator();
       }

       if(menu!=null) {
         MenuBarItem[] items = menu.getItems();
         for(int i = 0; i < items.length; i++) {
             if(items[i] instanceof MenuBarMenu) {
                 MenuBarMenu smenu = (MenuBarMenu)items[i];
                 MenuBarItem[] sitems = smenu.getItems();
                 CATMenu jsmenu = new CATMenu(smenu.getLabel());
                 // A submenu with no items is kept but disabled.
                 if(sitems.length>=1) {
                     for(int j = 0; j < sitems.length; j++) {
                         // ID 1: item.
                         if(sitems[j].getID()==MenuBarItem.ITEM_ID) {
                             JMenuItem smenuitem = new JMenuItem(sitems[j].getLabel());
                             jsmenu.add(smenuitem);
                             smenuitem.addActionListener(this);
                         }//if sitems.

                         // ID 4: separator.
                         if(sitems[j].getID()==MenuBarItem.SEPARATOR_ID) {
                             jsmenu.addSeparator();
                         }//if sitems.
                     }//for j.
                 }//if sitems.
                 else {
                     jsmenu.setEnabled(false);
                 }
                 this.contextualMenu.add(jsmenu);
                 jsmenu.addActionListener(this);
             }//if items.

             else if(items[i] instanceof MenuBarItem) {
                 MenuBarItem item = items[i];
                 if(item.getID()==MenuBarItem.ITEM_ID) {
                     JMenuItem menuitem = new JMenuItem(item.getLabel());
                     this.contextualMenu.add(menuitem);
                     menuitem.addActionListener(this);
                 }//if item.
                 if(item.getID()==MenuBarItem.SEPARATOR_ID) {
                     this.contextualMenu.addSeparator();
                 }//if item.
            }//else if items.
         }//for i.
       }//if menu
    }//contextualMenuDisplayAsked.
    /**
     * Implementation of the <code>ContextualMenuListener</code> interface.
     * Does nothing here.
     * @param <code>ContextualMenuEvent</code> the event that called the method.
     */
    public void contextualMenuSelected(ContextualMenuEvent event){}
    /**
     * Action listener event implementation. This listener catch events on
     * the contextual menu + dispatch them to the listeners of the modeller view.
     */
    public void actionPerformed(ActionEvent event) {
        // Menu item clicks are passed on as selection events built from the action command, which
        // defaults to the item label.
        if(event.getSource() instanceof JMenuItem) {
            this.fireContextualMenuEvent(new ContextualMenuEvent(this,event.getActionCommand()));
        }
    }//actionPerformed.
    /**
     * PropertyChangeEvent implementation. Here no implementation for ModellerView abstract class.
     * @param <code>PropertyChangeEvent</code> the event that called the property change methods.
     */
    public abstract void propertyChange(PropertyChangeEvent event);
}//ModellerView.
