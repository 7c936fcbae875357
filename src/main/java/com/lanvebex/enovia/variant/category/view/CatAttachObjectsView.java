/*
 * Builds, for the object it is shown, a tree under a hidden root whose single child is the
 * products node of the object's category. In the specification view, products whose attachment to
 * the specification is detach are removed from that node. Selecting a product records it in
 * selProd. In the specification view, selecting a product also loads its applicability for the
 * specification into the effectivity panel. The popup menu opens an EditApplicability on the
 * selected product. Property changes from that editor refresh the panel and are passed on to this
 * view's own listeners.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.EditApplicability;
import com.lanvebex.enovia.variant.base.view.VarEffectivityPanel;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows the products a category is attached to, or for a specification the products it is
 * attached to through its category, as a tree above an applicability panel. For a
 * specification the panel follows the selected product, and a popup menu edits the
 * applicability of the specification on it.
 */
public class CatAttachObjectsView implements TreeSelectionListener, PropertyChangeListener
{
   private CategoryModel model;
   private boolean isSpec;
   private EnovJTree tree;
   private JSplitPane sPane;
   private VarEffectivityPanel effPanel;
   private ConfigModel cfgModel;
   /**
    * The object last given to display; null until display is first called.
    */
   private CatEdObject source;
   /**
    * The product selected in the tree, or null. The popup action and propertyChange need it.
    */
   private Prod selProd;
   /**
    * Created on the first addPropertyChangeListener; firing does nothing while it is null.
    */
   private Vector lstListener;
   private Trace trace = Trace.getInstance("CatAttachObjectsView");

   /**
    * @param model the category model
    * @param isSpec true for the view of a specification, false for a category
    */
   public CatAttachObjectsView(CategoryModel model, boolean isSpec)
   {
      this.model = model;
      this.isSpec = isSpec;
      cfgModel = new ConfigModel();
      tree = new EnovJTree();
      tree.setShowsRootHandles(true);
      tree.setRootVisible(false);
      tree.setCellRenderer(new CatAttachTreeCellRenderer());
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      tree.addTreeSelectionListener(this);
      effPanel = new VarEffectivityPanel();
      sPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), effPanel);
      sPane.setDividerLocation(150);
      // Only the specification view gets the popup menu for editing applicability.
      if (isSpec)
         tree.addMouseListener(new EditAppliMouseListener());
   }

   public JComponent getGUI()
   {
      return sPane;
   }

   /**
    * Shows the attached products of the category or specification. A category gives the
    * products it is attached to; a specification those of its category it is not detached from.
    */
   public void display(CatEdObject obj)
   {
      trace.println("CatAttachObjectsView::display " + obj);
      source = obj;
      // The old selection and panel content are cleared before the tree is rebuilt, so neither
      // refers to the previous object.
      selProd = null;
      effPanel.clearView();
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
      // Without a Cat ancestor the root is left with no child, and getCount returns 0.
      Cat cat = (Cat) obj.getAncestor(Cat.class);
      if (cat != null)
      {
         CatEdObject products = model.getProducts(cat);
         if (isSpec)
         {
            // The loop runs backwards so that removing index i does not move children not yet
            // visited. With four products, removing index 2 leaves indices 0 and 1 in place.
            for (int i = products.getChildCount() - 1; i >= 0; i--)
            {
               Prod prod = (Prod) products.getChildAt(i);
               // This removes children from the node returned by getProducts itself.
               if (model.getCatAttachment(prod, obj).isDetach())
                  products.remove(i);
            }
         }
         // The products node becomes the only child of the hidden root, so it shows as the top
         // row.
         root.add(products);
      }
      ((DefaultTreeModel) tree.getModel()).setRoot(root);
      // That top node is expanded so its products are visible at once.
      if (root.getChildCount() > 0)
         tree.expandPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
   }

   /**
    * Number of products shown.
    */
   public int getCount()
   {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
      // Counts the children of the products node, or 0 when no category was found.
      return root.getChildCount() == 0 ? 0 : root.getChildAt(0).getChildCount();
   }

   public void cleanup()
   {
      // Only the selection listener is removed; the popup listener stays on the tree.
      tree.removeTreeSelectionListener(this);
   }

   //------------------------------------------------------------------------
   // listeners
   //------------------------------------------------------------------------

   /**
    * A specification shows its applicability on the selected product.
    */
   public void valueChanged(TreeSelectionEvent event)
   {
      TreePath lead = event.getNewLeadSelectionPath();
      // The lead path is null when the selection is cleared, and that case falls into the else
      // branch.
      Object obj = (lead == null) ? null : lead.getLastPathComponent();
      if (obj instanceof Prod)
      {
         selProd = (Prod) obj;
         // In the category view selProd is still recorded, but the panel is left empty.
         if (isSpec && source instanceof Spec)
            effPanel.getVarApplicability(selProd, source);
      }
      else
      {
         selProd = null;
         effPanel.clearView();
      }
   }

   /**
    * Shows the applicability again once it has been edited, and passes the event on.
    */
   public void propertyChange(PropertyChangeEvent event)
   {
      // The panel is refreshed only for "ShowEffectivityInfo" while a product is selected. Every
      // event is still passed on below, with this view as its source.
      if ("ShowEffectivityInfo".equals(event.getPropertyName()) && selProd != null && source != null)
         effPanel.getVarApplicability(selProd, source);
      firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
   }

   public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
   {
      if (lstListener == null)
         lstListener = new Vector(1);
      lstListener.addElement(listener);
   }

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
   {
      if (lstListener != null)
         lstListener.removeElement(listener);
   }

   public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      if (lstListener == null)
         return;
      // The loop runs over a clone, so a listener can add or remove listeners during the dispatch.
      Vector copy = (Vector) lstListener.clone();
      for (int i = 0; i < copy.size(); i++)
         ((PropertyChangeListener) copy.elementAt(i)).propertyChange(
               new PropertyChangeEvent(this, propertyName, oldValue, newValue));
   }

   /**
    * Popup menu of a product row: edits the applicability of the specification on it.
    */
   class EditAppliMouseListener extends MouseAdapter implements ActionListener
   {
      private JPopupMenu popup = new JPopupMenu();

      EditAppliMouseListener()
      {
         JMenuItem editA = new JMenuItem(CategoryCATlet.getString("EditApplicability"));
         editA.addActionListener(this);
         popup.add(editA);
      }

      public void mousePressed(MouseEvent me)
      {
         // Both tests are made because platforms differ on which mouse event is the popup trigger.
         if (!me.isPopupTrigger() && !SwingUtilities.isRightMouseButton(me))
            return;
         int row = tree.getRowForLocation(me.getX(), me.getY());
         if (row < 0)
            return;
         // The row is selected first, so valueChanged sets selProd before the menu action reads
         // it.
         tree.setSelectionRow(row);
         // The menu opens only on product rows, not on the products node itself.
         if (tree.getPathForRow(row).getLastPathComponent() instanceof Prod)
            popup.show(tree, me.getX(), me.getY());
      }

      public void actionPerformed(ActionEvent e)
      {
         if (source == null || selProd == null)
            return;
         EditApplicability editAppli = new EditApplicability(getGUI(), cfgModel, source, selProd);
         // This view listens to the editor, so its property changes reach propertyChange above.
         editAppli.addPropertyChangeListener(CatAttachObjectsView.this);
      }
   }
}
