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
 * Impl&eacute;mentation d'un panel affichant un arbre impl&eacute;ment&eacute; par com.lanvebex.catweb.base.swing.CATJTreeBean. L'interface est en plus capable de r&eacute;f&eacute;rencer plusieurs arbres.
 */
public class TreeBeanView extends TreeView implements LeafListener {

	protected CATJTreeBean treeBean;
	protected TopPanel topPanel;

	protected Vector selection;
	protected TreeCellArray tree;

	public TreeBeanView() {
		super();
		treeBean = new CATJTreeBean();
		topPanel = new TopPanel(this);
		topPanel.setLayout(new BorderLayout());
		topPanel.add(BorderLayout.CENTER, treeBean);
		topPanel.validate();
		treeBean.addLeafListener(this);
		treeBean.addContextualMenuListener(this);
		// The tree bean and this view listen to each other for contextual menu events; cleanup
		// removes both links.
		addContextualMenuListener(treeBean);
		selection=new Vector(0);
	}

	/**
	 * Cleanup function.
	 */
	public void cleanup() {
		removeContextualMenuListener(treeBean);
		treeBean.removeLeafListener(this);
		treeBean.removeContextualMenuListener(this);
		// Subclass cleanup must run its own steps before calling this, because treeBean and
		// topPanel become null here.
		topPanel.remove(treeBean);
		treeBean=null;
		topPanel=null;
		selection.removeAllElements();
		tree=null;
	}

	/**
	 * Gets the selected items from the tree view.
	 *
	 * @return the slected items
	 */
	public Object[] getSelectedObjects(){
		// Throws ArrayStoreException if the selection holds an element that is not a Leaf.
		Leaf[] o = new Leaf[selection.size()];
		selection.copyInto(o);
		return o;
	}

	public void setTree(TreeCellArray _tree) {
		tree=_tree;
		treeBean.setTree(tree);
	}

	public TreeCellArray getTree() {
		return tree;
	}

	public void setMultiSel(boolean bMulti){
		treeBean.setMultiSel(bMulti);
	}

	public boolean isMultiSel(){
		return treeBean.isMultiSel();
	}

	public void propertyChange(PropertyChangeEvent theEvent) {}

	/**
	 * Gets the graphic user interface of this view. The GUI is (a JPanel) added in a frame for instance.
	 *
	 * @return the GUI
	 */
	public Component getGUI() {
		return topPanel;
	}
	
	/**
	 * Frames or unframes the row of the leaf selected or deselected in the model.
	 *
	 * @param e the item event
	 */
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() instanceof Model){
			Leaf leaf = (Leaf)e.getItem();

			// Matches by identity against the origin object of each cell; only the first match is
			// framed or unframed.
			for (int i=0;i<getTree().getArray().length;i++) {
				if (getTree().getArray()[i].getOriginObject()==leaf) {
					if (e.getStateChange()==ItemEvent.SELECTED)
						frameItem(i);
					else
						unframeItem(i);
					break;
				}
			}
		}
	}

	/**
	 * Updates the selection from the tree bean and forwards the event to the listeners.
	 *
	 * @param e the leaf event
	 */
	public void leafStateChanged(LeafEvent e) {
		// Update of items selection
		Object[] selectedItems = e.getItemSelectable().getSelectedObjects();
		Leaf theLeaf;
		if (e.getItem()!=null)
			theLeaf = (Leaf)((TreeCell)e.getItem()).getOriginObject();
		else
			theLeaf=null;
		LeafEvent ev = new LeafEvent(this,theLeaf,e.getStateChange());
		selection.removeAllElements();
		for (int i=0;i<selectedItems.length;i++)
			selection.addElement( ((TreeCell)selectedItems[i]).getOriginObject() );
		// Propagation to listeners
		fireLeafEvent(ev);
	}

	/**
	 * Notifies <code>LeafListeners</code> of an event.
	 *
	 * @see com.lanvebex.catweb.base.event.LeafListener
	 * @see com.lanvebex.catweb.base.event.LeafEvent
	 */
	public void fireLeafEvent(LeafEvent leafEvent) {
		Vector lstnrs;

		// Listeners are copied under the lock so they can add or remove listeners while being
		// notified without disturbing the loop.
		synchronized( this ){
			lstnrs = (Vector)this.leafListeners.clone();
		}
		for( int i = 0; i < lstnrs.size(); i++ ) {
			(( LeafListener )lstnrs.elementAt( i )).leafStateChanged( leafEvent );
		}
	}

	public void frameItem(int _row){
		treeBean.frameItem(_row);
	}

	public void unframeItem(int _row){
		treeBean.unframeItem(_row);
	}
	
	/**
	 * Asks to create a contextual menu. Notifies <code>ContextualMenuListeners</code> of an event. The purpose is to ask the listeners to fill the contextual menu.
	 *
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener
	 * @see com.lanvebex.catweb.base.event.ContextualMenuEvent
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {		
		if(e.getSource()==treeBean){
			Leaf selected;
			if (e.getContextualObject()==null)
				selected=null;
			else
				selected = (Leaf)((TreeCell)e.getContextualObject()).getOriginObject();
			fireContextualMenuEvent(new ContextualMenuEvent(this,selected));
		}
	}

	/**
	 * Asks to display a contextual menu. Notifies <code>ContextualMenuListeners</code> of an event. The purpose is to display the contextual menu.
	 *
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent e) {		
		fireContextualMenuEvent(new ContextualMenuEvent(this,e.getMenu()));
	}

	/**
	 * Notifies <code>ContextualMenuListeners</code> of an event. The purpose is to forward the result of the user's choice.
	 *
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener
	 */
	public void contextualMenuSelected(ContextualMenuEvent e) {
		// Only selections coming from the tree bean are forwarded, so events this view fires and
		// receives back from the tree bean do not repeat.
		if(e.getSource()==treeBean){
			fireContextualMenuEvent(new ContextualMenuEvent(this, e.getSelectedLabel()));
		}
	}
	
	/**
	 * Panel that passes background and visibility changes on to its owner's tree bean, which is
	 * null after cleanup.
	 */
	static class TopPanel extends JPanel{
		private final TreeBeanView _owner;

		TopPanel(TreeBeanView owner){
			_owner = owner;
		}

		public void setBackground(Color aColor){
			super.setBackground(aColor);
			try{
				if (_owner.treeBean!=null){
					_owner.treeBean.setBackground(aColor);
				}

			}catch (Exception e){}

			// getGraphics returns null while the panel is not displayable.
			java.awt.Graphics g = this.getGraphics();
			if (g!=null){
				paint(g);
			}
		}
		
		public void setVisible(boolean aBoolean){
			super.setVisible(aBoolean);
			if (_owner.treeBean!=null){
				_owner.treeBean.setVisible(aBoolean);
			}
		}
	}
}
