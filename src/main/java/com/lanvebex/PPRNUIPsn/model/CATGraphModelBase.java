/*
 * Keeps the listener list that every graph model shares and tells listeners when roots are added;
 * subclasses supply the roots and the children. A viewer registers through addModelListener, and a
 * subclass calls sendAddRootNotification after adding roots. Each listener then calls
 * getAddedRoots, whose contract is to return the new roots only once.
 */
package com.lanvebex.PPRNUIPsn.model;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;

import java.util.Vector;

/**
 * The model of a graph viewer: its root nodes and the children of a node. The viewers showing
 * the model listen to it: sendAddRootNotification tells them roots were added (getAddedRoots).
 */
public abstract class CATGraphModelBase
{
   /**
    * Registered listeners; addModelListener keeps out nulls and duplicates.
    */
   private Vector _listeners = new Vector();

   /** @return the single root, or null for a model of several roots */
   public abstract PPRGraphNodeIF getRoot();

   public abstract boolean isMultiRootSupported();

   public abstract PPRGraphNodeIF[] getRoots();

   /** @return the roots added since the last call, which forgets them */
   public abstract PPRGraphNodeIF[] getAddedRoots();

   /** @return the children of the node (reached by the link currentLink, may be null) */
   public abstract PPRGraphNodeIF[] getChildren(PortalUID father, PortalUID currentLink);

   /**
    * A viewer showing the model: told when roots are added.
    */
   public interface Listener
   {
      public void rootsAdded(CATGraphModelBase model);
   }

   public void addModelListener(Listener listener)
   {
      if (listener != null && !_listeners.contains(listener))
         _listeners.addElement(listener);
   }

   public void removeModelListener(Listener listener)
   {
      _listeners.removeElement(listener);
   }

   /**
    * Tells the viewers of the model that roots were added.
    */
   protected void sendAddRootNotification()
   {
      // The loop runs over a copy, so a listener may add or remove listeners while it is being
      // notified without disturbing the loop.
      Object[] listeners = _listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
         ((Listener) listeners[i]).rootsAdded(this);
   }
}
