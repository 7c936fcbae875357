/*
 * Turns incoming product component events into named property change notifications, and turns tree
 * selection changes into product component events for registered listeners. Product component and
 * product class listeners share one EventListenerList, keyed by listener class tokens that are
 * loaded by name and cached in static fields. Property change listeners live in a
 * PropertyChangeSupport created in the constructor. In valueChanged, deselections are always
 * dispatched before selections.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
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

public class TemplateComponentSubModel implements vpmApplicationSubModel, productComponentEventListener, TreeSelectionListener
{
	/**
	 * Created in the constructor, so it is never null when listeners are added or notifications
	 * are fired.
	 */
	private PropertyChangeSupport propSupport;
	/**
	 * Holds both kinds of listener as class/listener pairs, so the two fire methods filter on the
	 * class token.
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Written to only in valueChanged, once for each selection path that ends in a
	 * productComponent.
	 */
	private Trace trace=Trace.getInstance("ProductComponentModel");

	
	public TemplateComponentSubModel()
	{
		propSupport=new PropertyChangeSupport(this);
	}
//////////////////////////////////////////////////////////////////////////////////////////
// Listening to productComponent event : 
//_________________________________________________________________

	public void productComponentActionPerformed(VpmNodeEvent ev)
	{ 
		Hashtable datasModel = null;
		productComponent pc =null;
		productClass pClass=null;
					
		// Each handled event type maps to a property name; any other type returns without
		// notifying anyone.
		switch (ev.getType())
		{
			case VpmNodeEvent.PCO_INSERTED :
				firePropertyChange("node Inserted",null,ev.getVpmNode());
			break;
			// The node's getPath() array becomes a TreePath, which is sent as the new value of
			// "node reopen".
			case 6 :
				TreePath tp = new TreePath(ev.getVpmNode().getPath());
				firePropertyChange("node reopen",null,tp);
			break;
			case VpmNodeEvent.TEMPLATE_TREE_CREATED :
				pc = (productComponent)ev.getVpmNode();
				// A null node still fires "newPC", with null as the new value;
				// PropertyChangeSupport delivers it because neither value is non-null.
				if (pc==null)
					firePropertyChange("newPC", null, pc);
				else
				{
					// The table holds the component under "productComponent" and the root class's
					// toString() under "productClassName"; a null root class would throw
					// NullPointerException here.
					datasModel=new Hashtable();
					// The component is marked expanded before any listener receives it.
					pc.setExpanded(true);
					pClass = pc.getProductRootClass();
					datasModel.put("productComponent",pc);
					datasModel.put("productClassName",pClass.toString());
					firePropertyChange("newTemplate", null, datasModel);
				}								
				break;
			// Builds the same table as the template case, but fires it as "newPC" instead of
			// "newTemplate".
			case VpmNodeEvent.PCO_TREE_CREATED :
				pc = (productComponent)ev.getVpmNode();
				if (pc==null)
					firePropertyChange("newPC", null, pc);
				else
				{
					datasModel=new Hashtable();
					pc.setExpanded(true);
					pClass = pc.getProductRootClass();
					datasModel.put("productComponent",pc);
					datasModel.put("productClassName",pClass.toString());
					firePropertyChange("newPC", null, datasModel);
				}								
		
				break;
			
		}
		
	}
//////////////////////////////////////////////////////////////////////////////////////////
// Firing productComponent event : 
//_________________________________________________________________
	public void addProductComponentEventListener(productComponentEventListener plistener) 
	{
		// The token is resolved once and then reused, so add, remove and the == match in the fire
		// method all use the same Class object.
		listenerList.add(productComponentEventListenerClass == null ? productComponentEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productComponentEventListener") : productComponentEventListenerClass, plistener);
	}
	public void removeProductComponentEventListener(productComponentEventListener plistener) 
	{
		listenerList.remove(productComponentEventListenerClass == null ? productComponentEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productComponentEventListener") : productComponentEventListenerClass, plistener);
	}

	/**
	 * EventListenerList stores pairs as [class, listener], so the loop steps back by two; for
	 * example, with two pairs the length is 4, i takes 2 then 0, and the listener added last is
	 * notified first.
	 */
	protected void fireProductComponentEventPerformed(VpmNodeEvent ev) 
	{
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			if (listeners[i]==(productComponentEventListenerClass == null ? productComponentEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productComponentEventListener") : productComponentEventListenerClass)) 
			{
				((productComponentEventListener)listeners[i+1]).productComponentActionPerformed(ev);
			}
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////
// Firing productClass event : 
//_________________________________________________________________
	public void addProductClassEventListener(productClassEventListener plistener) 
	{
		listenerList.add(productClassEventListenerClass == null ? productClassEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productClassEventListener") : productClassEventListenerClass, plistener);
	}
	public void removeProductClassEventListener(productClassEventListener plistener) 
	{
		listenerList.remove(productClassEventListenerClass == null ? productClassEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productClassEventListener") : productClassEventListenerClass, plistener);
	}

	/**
	 * Works like fireProductComponentEventPerformed, but only productClassEventListener entries
	 * are called.
	 */
	protected void fireProductClassEventPerformed(VpmNodeEvent ev) 
	{
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			if (listeners[i]==(productClassEventListenerClass == null ? productClassEventListenerClass = loadClass("com.lanvebex.vpm.product.catlet.event.productClassEventListener") : productClassEventListenerClass)) 
			{
				((productClassEventListener)listeners[i+1]).productClassActionPerformed(ev);
			}
		}
	}	
//////////////////////////////////////////////////////////////////////////////////////////
// Tree Selection Listener : 
//_________________________________________________________________
	public void valueChanged(TreeSelectionEvent arg0)
	{
		// These are parallel vectors: index i of a component vector matches index i of the path
		// vector beside it.
		Vector selectedVector=new Vector();
		Vector unselectedVector=new Vector();
		Vector selectedPath=new Vector();
		Vector unselectedPath=new Vector();

		for (int i=0;i<arg0.getPaths().length;i++)
		{
			TreePath path=arg0.getPaths()[i];
			// Paths whose last element is not a productComponent are skipped, so they produce no
			// event.
			if (path.getLastPathComponent() instanceof productComponent)
			{
				productComponent p=(productComponent)path.getLastPathComponent();
				trace.println("TemplateComponentSubModel::valueChange() --> selected "+ p.getXNode().Name);
				// isAddedPath tells a newly selected path from one that has just been deselected.
				if (arg0.isAddedPath(path))
				{
					selectedVector.addElement(p);
					selectedPath.addElement(path);
				}
				else
				{
					unselectedVector.addElement(p);
					unselectedPath.addElement(path);
				}
			}
		}
		
		
		// Each deselected component is fired first, as an event of type 25 with its path; selected
		// ones follow as type 15.
		for (int i=0;i<unselectedVector.size();i++)
		{
			productComponent p= (productComponent)unselectedVector.elementAt(i);
			TreePath t=null;
			if (!unselectedPath.isEmpty())
				t= ((TreePath)unselectedPath.elementAt(i));
			fireProductComponentEventPerformed(new VpmNodeEvent(this,25,p, t));
		}
	
		for (int i=0;i<selectedVector.size();i++)
		{
			productComponent p= (productComponent)selectedVector.elementAt(i);
			TreePath t=null;
			if (!selectedPath.isEmpty())
				t= (TreePath)selectedPath.elementAt(i);
			fireProductComponentEventPerformed(new VpmNodeEvent(this,15,p, t));
		}
	}
		
//////////////////////////////////////////////////////////////////////////////////////////
//Property Change : 
//_________________________________________________________________

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) 
	{
		propSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
	{
		propSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) 
	{
		// Every caller in this class passes null as the old value, so each call reaches the
		// listeners even if the new value is unchanged.
		propSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
//////////////////////////////////////////////////////////////////////////////////////////


	static Class loadClass(String s)
	{
		try 
		{
			// A ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so the
			// listener methods declare no checked exception.
			return Class.forName(s);
		} 
		catch(ClassNotFoundException classnotfoundexception) 
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Null until the first add, remove or fire call fills it through loadClass.
	 */
	static Class productComponentEventListenerClass = null;
	static Class productClassEventListenerClass = null;

}
