/*
 * Relays events in two directions. Product component events from the tree become property changes
 * for property listeners. Tree selection changes become component events for registered component
 * listeners, with unselections sent first. Component and class listeners share one
 * EventListenerList, keyed by Class objects that are loaded by name on first use and cached in
 * static fields.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ProductComponentSubModel implements  vpmApplicationSubModel, productComponentEventListener, TreeSelectionListener
 {
  /** The support this model uses to broadcast property changes. */
  private PropertyChangeSupport propSupport;

  /**
   * Holds key class and listener as pairs in one flat array, which the fire methods walk two slots
   * at a time.
   */
  private EventListenerList listenerList = new EventListenerList();

  public ProductComponentSubModel () {

        super();
        propSupport = new PropertyChangeSupport(this);

  }

  public void productComponentActionPerformed (VpmNodeEvent iEvent) {

        productComponent vpmc;
        productClass vpmrc;
        Hashtable aHashTable = null;
        // Event types with no matching case are ignored.
        switch (iEvent.getType ()) {
                // First productComponent selection.
                case VpmNodeEvent.PCO_TREE_CREATED:
                        vpmc = (productComponent)iEvent.getVpmNode ();
                        // A null node is sent as a "newPC" change with a null value. Otherwise the
                        // component is marked expanded, and a table holding it under
                        // "productComponent" and its root class's toString under
                        // "productClassName" is sent.
                        if (vpmc==null) {  //when delete
                          firePropertyChange ("newPC", null, null);
                        } else {
                          aHashTable = new Hashtable();
                          vpmc.setExpanded(true);
                          vpmrc = vpmc.getProductRootClass();
                          aHashTable.put("productComponent", vpmc);
                          aHashTable.put("productClassName", vpmrc.toString());
                          firePropertyChange ("newPC",  null, aHashTable);
                        }
                        break;
          case VpmNodeEvent.PCO_INSERTED:
            // The old value is null, so PropertyChangeSupport fires even when the same node is
            // sent again.
            firePropertyChange ("node Inserted",  null, iEvent.getVpmNode ());
            break;
          // Reopening of a node: notify with its tree path.
          case 6:
            firePropertyChange ("node reopen", null, new TreePath(iEvent.getVpmNode ().getPath()));
            break;
        }
  }


// Listener management methods for productComponentEvent.

  public void addProductComponentEventListener (productComponentEventListener l) {
    // The key class is loaded by name on first use and stored in the static field, so every later
    // add, remove and fire compares against the same Class object.
    listenerList.add(productComponentEventListenerClass == null ?
                     (productComponentEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productComponentEventListener")) :
                     productComponentEventListenerClass, l);
  }


  public void removeProductComponentEventListener (productComponentEventListener l) {
    listenerList.remove(productComponentEventListenerClass == null ?
                        (productComponentEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productComponentEventListener")) :
                        productComponentEventListenerClass, l);
  }

  protected void fireProductComponentEventPerformed(VpmNodeEvent evt) {
      Object[] listeners = listenerList.getListenerList();
      // Walks the pairs from last to first, so listeners run in reverse order of registration.
      // Example: adding A then B gives [cls, A, cls, B]; i starts at 2 and calls B, then A at i =
      // 0.
      for (int i = listeners.length-2; i>=0; i-=2) {
          // Keys are compared by identity, which matches because add used the same cached Class
          // object.
          if (listeners[i]==(productComponentEventListenerClass == null ?
                             (productComponentEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productComponentEventListener")) :
                             productComponentEventListenerClass)) {
              ((productComponentEventListener)listeners[i+1]).productComponentActionPerformed(evt);
          }
      }
  }

// Listener management methods for productClassEvent.

  public void addProductClassEventListener (productClassEventListener l) {
    listenerList.add(productClassEventListenerClass == null ?
                     (productClassEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productClassEventListener")) :
                     productClassEventListenerClass, l);
  }


  public void removeProductClassEventListener (productClassEventListener l) {
    listenerList.remove(productClassEventListenerClass == null ?
                        (productClassEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productClassEventListener")) :
                        productClassEventListenerClass, l);
  }

  protected void fireProductClassEventPerformed(VpmNodeEvent evt) {
      Object[] listeners = listenerList.getListenerList();
      // Same reverse pair walk as the component fire method, keyed on the class listener type.
      for (int i = listeners.length-2; i>=0; i-=2) {
          if (listeners[i]==(productClassEventListenerClass == null ?
                             (productClassEventListenerClass = classForName("com.lanvebex.vpm.product.catlet.event.productClassEventListener")) :
                             productClassEventListenerClass)) {
              ((productClassEventListener)listeners[i+1]).productClassActionPerformed(evt);
          }
      }
  }

  /*
   * Fires unselection, then selection events for the changed product component paths.
   ******************/
  public void valueChanged (TreeSelectionEvent e)
  {
    productComponent vpmc;

    Vector aNewSelec      = new Vector();
    Vector aPreviousSelec = new Vector();

    // Only paths ending in a productComponent are kept, split by isAddedPath into newly selected
    // and newly unselected nodes.
    for (int i=0;i<e.getPaths().length;i++) {
        TreePath tp = e.getPaths()[i];
        if (tp.getLastPathComponent() instanceof productComponent) {
            vpmc = (productComponent)tp.getLastPathComponent();
            if (e.isAddedPath(tp))    {
                aNewSelec.addElement(vpmc);
            }
            else {
                aPreviousSelec.addElement(vpmc);
            }
        }
    }
    // Every unselection (type 20) is sent before any selection (type 10), so listeners see a node
    // leave before a new one arrives.
    for (int j=0;j<aPreviousSelec.size();j++) {
        vpmc = (productComponent)aPreviousSelec.elementAt(j);
        fireProductComponentEventPerformed(new VpmNodeEvent (this,20,vpmc));
    }
    for (int j=0;j<aNewSelec.size();j++) {
        vpmc = (productComponent)aNewSelec.elementAt(j);
        fireProductComponentEventPerformed(new VpmNodeEvent (this,10,vpmc));
    }
  }
  /**
   * Filled on first listener add, remove or fire and shared by every instance of this class.
   */
  static Class productComponentEventListenerClass;
  static Class productClassEventListenerClass;
  // Observers management.
  // *********************
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
      propSupport.addPropertyChangeListener(listener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
      propSupport.removePropertyChangeListener(listener);
  }

  protected void firePropertyChange(String name, Object oldValue, Object newValue) {
      // PropertyChangeSupport skips the event only when old and new values are equal and non-null.
      propSupport.firePropertyChange(name, oldValue, newValue);
  }

  /** Loads the class with the given name. */
  static Class classForName(String className) {
    try {
      // A missing class is rethrown as NoClassDefFoundError, which is unchecked, so the listener
      // methods need no throws clause.
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError (ex.getMessage());
    }
  }

}
