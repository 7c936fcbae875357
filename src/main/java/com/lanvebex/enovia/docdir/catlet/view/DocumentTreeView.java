/*
 * Wraps a JTree over the sub model's tree model and shares its selection model, so tree selections
 * reach the sub model directly. Mouse and key input become events for three listener kinds kept in
 * one EventListenerList. ActionListeners get a DblClick action, ContextualMenuListeners get a menu
 * request carrying the selected node, and GenericEventListeners get a KEY_PRESSED event with the
 * KeyEvent stored under "KeyEvent". cleanup detaches the adapters and drops all listeners.
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;

/**
 * Tree of the document directory, on the tree sub model. A double click is sent to the double
 * click listeners (the editor launch commands) as an ActionEvent, a right click asks the contextual
 * menu listeners for a menu on the selected node, a key press to the generic listeners.
 */
public class DocumentTreeView extends vpmApplicationSubView implements ViewInterface
{
  private DocumentTreeSubModel model_;
  private JTree tree_;
  private EventListenerList listenerList = new EventListenerList();
  private MouseAdapter mouseAdapter_;
  private KeyAdapter keyAdapter_;

  public DocumentTreeView(DocumentTreeSubModel model)
  {
    model_ = model;
    setSubModel(model);
    tree_ = new JTree(model.getTreeModel());
    // Using the sub model's selection model in place of the JTree's own is what makes clicks in
    // the tree fire the sub model's DOCUMENT_SELECTED events.
    tree_.setSelectionModel(model.getSelectionModel());
    // The plain root is hidden; root handles still let the top-level documents be expanded.
    tree_.setRootVisible(false);
    tree_.setShowsRootHandles(true);
    mouseAdapter_ = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 fires, so a third quick click, with count 3, fires
        // nothing.
        if (e.getClickCount() == 2 && !e.isPopupTrigger())
          fireDblClick();
      }
      // Checked on both press and release because the popup trigger comes on press on some
      // platforms and on release on others.
      public void mousePressed(MouseEvent e) { popup(e); }
      public void mouseReleased(MouseEvent e) { popup(e); }
    };
    tree_.addMouseListener(mouseAdapter_);
    keyAdapter_ = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        Hashtable data = new Hashtable();
        data.put("KeyEvent", e);
        fireGenericEvent(new GenericEvent(DocumentTreeView.this, GenericEvent.KEY_PRESSED, data));
      }
    };
    tree_.addKeyListener(keyAdapter_);
    setLayout(new BorderLayout());
    add(new JScrollPane(tree_), BorderLayout.CENTER);
  }

  public JTree getTree()
  {
    return tree_;
  }

  private void popup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    // The event carries the selected node, not the node under the mouse, and it may be null.
    ContextualMenuEvent event = new ContextualMenuEvent(this, (Object) model_.getSelectedNode());
    Object[] listeners = listenerList.getListenerList();
    // Walks the class/listener pairs from the end, so the last listener added is asked first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == ContextualMenuListener.class)
        ((ContextualMenuListener) listeners[i + 1]).contextualMenuCreationAsked(event);
  }

  private void fireDblClick()
  {
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "DblClick");
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == ActionListener.class)
        ((ActionListener) listeners[i + 1]).actionPerformed(event);
  }

  private void fireGenericEvent(GenericEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == GenericEventListener.class)
        ((GenericEventListener) listeners[i + 1]).genericDataChanged(event);
  }

  public void addContextualMenuListener(ContextualMenuListener l) { listenerList.add(ContextualMenuListener.class, l); }
  public void removeContextualMenuListener(ContextualMenuListener l) { listenerList.remove(ContextualMenuListener.class, l); }
  public void addDblClickListener(ActionListener l) { listenerList.add(ActionListener.class, l); }
  public void removeDblClickListener(ActionListener l) { listenerList.remove(ActionListener.class, l); }
  public void addGenericEventListener(GenericEventListener l) { listenerList.add(GenericEventListener.class, l); }
  public void removeGenericEventListener(GenericEventListener l) { listenerList.remove(GenericEventListener.class, l); }

  public void cleanup()
  {
    tree_.removeMouseListener(mouseAdapter_);
    tree_.removeKeyListener(keyAdapter_);
    // A fresh list drops every registered listener at once.
    listenerList = new EventListenerList();
    model_ = null;
  }

  public java.awt.Component getGUI()
  {
    return this;
  }
}
