package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.swing.CATJTreeBean;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <code>TreeView</code> backed by a tree bean.<br>
 * The tree bean can be multi-selectable or not.<br>
 */
public class TreeBeanView extends TreeView implements LeafListener 
{	
	/**
	 * tree bean.
	 */
	protected CATJTreeBean treeBean = new CATJTreeBean();
	
	/**
	 * vector containing selected objects.
	 */
	protected Vector selection;
	
	/**
	 * tree cell array.
	 */
	protected TreeCellArray tree;

	/**
	 * top panel.
	 */
	protected TopPanel topPanel = new TopPanel();

   /**
     * Constructor.
	 */
	public TreeBeanView()
	{
        super();
		topPanel.setLayout(new BorderLayout());
		topPanel.add("Center", treeBean);
		topPanel.validate();
		treeBean.addLeafListener(this);
		treeBean.addContextualMenuListener(this);
	    // Two-way wiring: the bean's menu events reach this view and this view's menu events reach
	    // the bean; cleanup undoes both.
	    addContextualMenuListener(treeBean);
		selection = new Vector(0);
	}
	
	public void cleanup()
	{
		removeContextualMenuListener(treeBean);
		treeBean.removeLeafListener(this);
		treeBean.removeContextualMenuListener(this);
		// After cleanup the view cannot be used again, since treeBean, topPanel and tree are null.
		topPanel.remove(treeBean);
		treeBean = null;
		topPanel = null;
		selection.removeAllElements();
		tree = null;
	}
	
	/**
	 * the selected object array (even if the tree multi-selectable property is false).
	 * @return a Object[] containing the selected objects.
	 */
	public Object[] getSelectedObjects()
	{
        // Returns an empty array when nothing is selected, never null.
        Leaf[] objects = new Leaf[selection.size()];
        selection.copyInto(objects);
        return objects;
	}
	
	/**
	 * sets the tree cell array of the tree bean.
	 * @param s TreeCellArray the tree cell array to put in the tree bean.
	 */
	public void setTree(TreeCellArray s)
	{
		tree = s;
		treeBean.setTree(tree);
	}
	
	/**
	 * gets the tree cell array of the tree bean.
	 * @return TreeCellArray the tree cell array that is in the tree bean.
	 */
	public TreeCellArray getTree()
	{
		return tree;
	}
					
	/**
	 * sets the multi_selectable property.
	 * @param b boolean to set the selection of multiple items permitted.
	 */
	public void setMultiSel(boolean b)
	{
		treeBean.setMultiSel(b);
	}
	
	/**
	 * gets the multi_selectable property.
	 * @return boolean indicates if the selection of multiple items is permitted.
	 */
	public boolean isMultiSel()
	{
		return treeBean.isMultiSel();
	}

	public Component getGUI()
	{
		return(topPanel);
	}

    public void propertyChange(PropertyChangeEvent event)
    {
    }
	
	/**
	 * When the model's selection changes, frames the associated object on selection,
	 * unframes it otherwise.
	 * @param event ItemEvent the item event.
	 */
	public void itemStateChanged(ItemEvent event)
	{	
		// Only model events are handled; item events from other sources are ignored.
		if(event.getSource() instanceof Model)
		{
			Leaf modelObject = (Leaf) event.getItem();
			// Matches by identity on the origin object and stops at the first hit; an object
			// absent from the tree is ignored. Fails if no tree has been set.
			for(int i=0; i<getTree().getArray().length; i++)
			{
				if( getTree().getArray()[i].getOriginObject()==modelObject )
				{
					if(event.getStateChange() == ItemEvent.SELECTED)
						frameItem(i);
					else
					 		unframeItem(i);
					break;
				}
			}
		}
	}

	/**
	 * broadcasts the leaf event.
	 * Any selection of an item in this treeView broadcasts a leaf event.
	 * This method is useful if you want to inform the associated views of the new selection.
	 * @param event LeafEvent the event to broadcast to all leaf listeners.
	 */	
	public void leafStateChanged(LeafEvent event)
	{
		Object[] selectedObjects = event.getItemSelectable().getSelectedObjects();
        Leaf b = null;
        if(event.getItem()!=null)
           b = (Leaf)((TreeCell) event.getItem()).getOriginObject();
		// The forwarded event names this view as source and carries the origin object, or null
		// when the bean event had no item.
		LeafEvent e = new LeafEvent(this,	b,event.getStateChange());
		// Rebuilds the selection from the bean's full selected set, not from the single changed
		// item, so getSelectedObjects stays right for multi-selection and deselection alike.
		selection.removeAllElements();
		for (int i=0; i<selectedObjects.length; i++)
			selection.addElement(((TreeCell)selectedObjects[i]).getOriginObject());
		fireLeafEvent(e);
	}
	
	/**
	 * broadcast the event.
	 * Any selection of an item in this treeView broadcasts a leaf event.
	 * This method is useful if you want to inform the associated views of the new selection.
	 * @param itemEvent LeafEvent the event to broadcast to all leaf listeners.
	 */	
	public void fireLeafEvent(LeafEvent itemEvent)
	{
		Vector toBeRun = new Vector();		
		synchronized(this)
		{
			// Copies the listener list under the lock and notifies outside it, so a listener may
			// add or remove listeners during the loop without a ConcurrentModificationException or
			// holding this monitor.
			toBeRun = (Vector) leafListeners.clone();
		}
		for (int i=0; i<toBeRun.size(); i++)
			((LeafListener)toBeRun.elementAt(i)).leafStateChanged(itemEvent);
	}
	
   /**
	 * frames (write in a frame). index place in the tree of the element to frame.
	 * @param index int place in the tree of the element to frame.
	 */
	public void frameItem(int index)
    {
			treeBean.frameItem(index);
    }

	/**
	 * unframes. index place in the tree of the element to unframe.
	 * @param index int place in the tree of the element to unframe.
	 */
	public void unframeItem(int index)
    {
			treeBean.unframeItem(index);
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event)
    {
        // Only menu requests from the own tree bean are forwarded, which avoids re-forwarding the
        // events this view itself fires to the bean.
        if(event.getSource()==treeBean)
        {
            Leaf b = null;
            if(event.getContextualObject()!=null)
                b = (Leaf)((TreeCell) event.getContextualObject()).getOriginObject();
		    fireContextualMenuEvent(new ContextualMenuEvent(this,	b));
        }    
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event)
    {
		fireContextualMenuEvent(new ContextualMenuEvent(this,	event.getMenu()));
    }

    public void contextualMenuSelected(ContextualMenuEvent event)
    {
        if(event.getSource()==treeBean)
		    fireContextualMenuEvent(new ContextualMenuEvent(this,	event.getSelectedLabel()));    
    }

	class TopPanel extends JPanel
	{
		public void setBackground(Color tr)
		{
			super.setBackground(tr);
			try
			{
				// treeBean is null after cleanup, and setBackground may also be called by the
				// JPanel constructor before the outer field is set.
				if(treeBean!=null)
					treeBean.setBackground(tr);
			}
			catch(Exception e)
			{
			}
			// getGraphics returns null when the panel is not displayable.
			java.awt.Graphics g = getGraphics();
			if(g!=null)
				paint(g);
		}
		
		public void setVisible(boolean b)
		{
			super.setVisible(b);
			if(treeBean!=null)
				treeBean.setVisible(b);
		}
	}
}
