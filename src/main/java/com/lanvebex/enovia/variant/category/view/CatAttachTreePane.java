package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatAttachmentListener;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.SpecAttachNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows products and specification for a given category or set of categories.
 * 
 * <P>Each category is presented as a tree of its products, each product
 * followed by a specification attachment node.
 *
 * <P>Product nodes and specification attachment nodes may be edited.
 *
 */
public class CatAttachTreePane extends JPanel
    implements CatAttachView,
               CatAttachmentListener
{
    private Trace trace = Trace.getInstance ("CatAttachTreePane");

    private CategoryModel catModel;
    private Vector catV;  // List of Cats
    private JTree tree;
    private DefaultTreeModel treeModel;


   /**
     * Constructs a CatAttachTreePane with the given category attachment
     * model
     * @param catModel the category attachment model
     */
    public
    CatAttachTreePane(CategoryModel catModel)
    {
        super(new BorderLayout ());
        catV = new Vector (10);

        this.catModel = catModel;
        this.catModel.addCatAttachmentListener(this);

        init ();
    } // End CatAttachTreePane() constructor


    /**
     * Initialize this component by constructing and laying out
     * the respective components.
     *
     * <p> Has a builtin customized AttachRenderer.
     *
     */
    protected void
    init ()
    {
        treeModel = new DefaultTreeModel (new DefaultMutableTreeNode (""));
        // Editing is gated per path by isPathEditable, so only product and spec attach nodes open
        // an editor even though the tree is editable.
        tree = new EnovJTree (treeModel)
            {
                public boolean isPathEditable (TreePath p)
                {
                    return CatAttachTreePane.this.isPathEditable (p);
                }
            };
        tree.setRootVisible (false);
        tree.setShowsRootHandles (true);
        tree.setBackground (getBackground ());

        // Renderer and editor are separate AttachRenderer instances so editing one cell does not
        // disturb rendering of others.
        tree.setCellRenderer (new AttachRenderer (this));
        tree.setCellEditor (new AttachRenderer (this));

        tree.setEditable (true); 
        ToolTipManager.sharedInstance().registerComponent (tree);
        add (new JScrollPane (tree));

    } // End init() method


    /**
     * Checks to see if the tree is in edit mode; if so tell tree to stop editing.
     *
     */
    public boolean
    stopEditing ()
    {
        if (tree.isEditing()) {
            return tree.stopEditing ();
        }
        return true;
    } /*   End stopEditing ()    */


    /**
     * Decides whether a cell is editable or not.
     *
     * @param path Path to object in question
     *
     * <P> Product nodes and spec attach nodes are editable.
     *
     * @return boolean of whether path is editable
     *
     */
    protected boolean
    isPathEditable (TreePath path)
    {
        if (path == null) return false;

        Object o = path.getLastPathComponent ();
        if (o instanceof Prod)
          return true;   /* product node, editable */
        if (o instanceof SpecAttachNode) {
            /* spec attach node, editable */
            return true;
        }
        return false;

    } // End method isPathEditable(TreePath path)
   
    
	/**
	 * Envoked by views if they allow a category to be set, like a view that
	 * want to show related products for one category. The view can pass the
	 * desired category as a parameter.
	 * 
	 * @param cat the Category
	 */
    public void
    setCategory(Cat cat)
    {
        trace.println ("CatAttachTreePane:setCategory");

        clear ();
        if (cat != null) addCat(cat);

    } // End method setCategory(Cat cat)


    /**
     * Invoked by views if they allow categories to be set, like a view with
     * a set of leaf catgories.  The desired category is passed to this method
     * as a parameter.
     *
     * @param cats List of Categories
     *
     */
    public void
    setCategories(Cat[] cats)
    {
        trace.println ("CatAttachTreePane::setCategories");

        clear ();
        for (int i = 0; i < cats.length; i++)
          addCat(cats[i]);

    } /*  End method setCategories(Cat[] cats)  */


    /**
     * Gets the categories to which the products in this view belong (the
     * categories for which this view is presenting attachments).
     *
     * if no categories are presented in this view, the length of the returned
     * array will be zero.
     *
     * @return Array of categories
     *
     */
    public Cat[]
    getCategories()
    {
        Cat[] ca = new Cat[catV.size()];

        catV.copyInto(ca);
        return ca;

    } /*  End method getCategories()   */


    /**
     * Gets the swing GUI component associated with this view
     */

    public JComponent
    getGUI()
    {
        return this;
    } /*  End method getGUI()  */

    /**
     * Clears any information putting the GUI into the initial
     * state. That is: removing categories, attrs, etc...
     */
    public void
    clear()
    {
        catV.removeAllElements();
        ((DefaultMutableTreeNode)treeModel.getRoot()).removeAllChildren();
        // reload is needed because children were removed straight from the root without model
        // events.
        treeModel.reload();
    } // End method clear


    /**
     * remove listeners, etc...
     */
    public void
    cleanup()
    {
        // Clears first, then unregisters, so no attachment events arrive after the view is
        // emptied.
        clear();
        /*
         * remove from catModel
         */
        catModel.removeCatAttachmentListener(this);
    }


    /**
     * Adds the products for a single category to the tree.
     *
     * @param cat the category
     *
     */
    private void
    addCat(Cat cat)
    {
        trace.println ("CatAttachTreePane::addCat: " + cat);

        if (cat == null) return;

        // start the add process for the category

        if (catV.indexOf (cat) != -1) return;  // already have it

        // The products node is fetched before expanding; if expansion fails the user gets a
        // message and nothing is added to catV or the tree.
        Cat catProduct = (Cat)catModel.getProducts (cat);
        try
        {
            // expand the new category
            catModel.expandChildren(cat);
        }
        catch (ENOVGeneralException e)
        {
            String errMsg = e.getMessage();
            if (errMsg == null) {
                errMsg = e.toString();
            }
            CommonSupport.sendNonAckMessage (0, errMsg);
            return;
        }

        // Spec attach nodes must be inserted before the node goes into the model, otherwise the
        // tree would not see them without a reload.
        setDefaultChildCount (catProduct, cat);
        catV.addElement (cat);

        // add the new category to the tree model
        MutableTreeNode rt = (MutableTreeNode)treeModel.getRoot();
        int ic = rt.getChildCount();
        treeModel.insertNodeInto (catProduct, rt, ic);

        tree.expandPath(catProduct.getTreePath());

    } /*  End method addCat(Cat cat)    */


    /**
     * Inserts a spec attach node as first child of every product below the given node.
     *
     * @param parent Root Node
     *
     */
    private void
    setDefaultChildCount(MutableTreeNode parent, TreeNode category)
    {
        int count = parent.getChildCount();

        if (count > 0) {
            MutableTreeNode node;

            for (int i = 0; i < count; i++) {
                node = (MutableTreeNode)parent.getChildAt(i);
                setDefaultChildCount(node, category);
                if (node instanceof Prod) {
                    if (node.getChildCount() > 0
                        && node.getChildAt(0) instanceof SpecAttachNode)
                    {
                        // This returns from the whole level, not just this product, so siblings
                        // after an already-prepared product are skipped on the assumption they
                        // were prepared together.
                        return;  /* These are already inserted */
                    }
                    // The spec attach node is always child 0, which is what the check above relies
                    // on to detect an earlier pass.
                    node.insert (new SpecAttachNode((Prod)node, category, catModel), 0);
                }
            }
        }

    } /*  End method setDefaultChildCount(MutableTreeNode parent, TreeNode category)   */


    /**
     * Used when the category tree window should be reloaded,
     * particularly when spec attachments are edited.
     */
    public void
    reloadCatAttachments()
    {
        treeModel.reload();

    } /*   End reloadsCatAttachments()    */
    


    /**
     * Responds to changes in the category list's selection by adding selected rows
     * to the set of presented categories.
     */
    public void
    vetoableChange (PropertyChangeEvent pce)
            throws PropertyVetoException
    {
        if (! "selectevent".equals (pce.getPropertyName ())) return;

        if (pce.getSource() instanceof JTree)
        {
            reconcilePaths (((JTree)pce.getSource ()).getSelectionPaths());
        }

    } // End method vetoableChange (PropertyChangeEvent pce)


    private synchronized void
    reconcilePaths(TreePath[] paths)
    {
        MutableTreeNode rt = (MutableTreeNode)treeModel.getRoot();
        // One flag per top-level category currently shown; a flag stays false unless that category
        // is still selected, and unflagged ones are removed below.
        boolean[] v = new boolean[rt.getChildCount()];
        Cat catProduct;
        int len = (paths == null)? 0 : paths.length;
        int ix;

        for (int i = 0; i < len; i++) {
            // Selection paths whose last component is not a Cat stop the whole reconcile early, so
            // no categories are removed for that event.
            catProduct = (Cat)CategoryCATlet.getLastComponent (paths[i], (catClass == null) ? ( catClass = loadClass ("com.lanvebex.enovia.variant.category.object.Cat")) : catClass);
            if (catProduct == null) return;
            ix = getIndex (catProduct);
            // A newly selected category is appended past the end of the flag array, so it is never
            // a removal candidate in this pass.
            if (ix == -1) {
                addCat(catProduct);
            } else {
                v[ix] = true;
            }
        }
        MutableTreeNode n;
        // Removal runs from the highest index down so that removing a child does not shift the
        // indexes still to be visited.
        for (int i = v.length-1; i >= 0; i--) {
            if (v[i]) {
                continue;
            }
            n = (MutableTreeNode)rt.getChildAt(i);
            catV.removeElement (n);
            rt.remove (i);
            // The model is notified by hand because the node was removed directly from the root
            // rather than through the tree model.
            treeModel.nodesWereRemoved (rt, new int[] {i}, new Object[] {n});
        }

    } /*  End method reconcilePaths(TreePath[] paths)  */


    private int
    getIndex(Cat catProduct)
    {
        return getIndex ((TreeNode)treeModel.getRoot(), catProduct);
    } /*  End getIndex(Cat catProduct)  */


    private int
    getIndex(TreeNode rt, Cat catProduct)
    {
        // Matching uses equals against each top-level node, so -1 means the category is not
        // currently shown.
        if (rt == null || catProduct == null) return -1;

        for (int i = 0, n = rt.getChildCount(); i < n; i++)
        {
	        if (catProduct.equals(rt.getChildAt(i)))
          return i;
        }
        return -1;
    } /*  End getIndex(TreeNode rt, Cat catProduct)   */


    /**
     * Obtains the cat attachment for the product.
     *
     * @param catProduct Product node
     *
     * @return Product attachment for the product
     *
     */
    protected CatAttachment
    getCatAttachment (Prod catProduct)
    {
        CatAttachment ca = null;
        Cat cat = (Cat)catProduct.getAncestor ((catClass == null) ? (catClass = loadClass ("com.lanvebex.enovia.variant.category.object.Cat")) : catClass);
        if (cat != null) {
            ca = catModel.getCatAttachment (catProduct, cat);
        } else {
            System.out.println ("ERROR! Failed to get category for product: " + catProduct);
        }
        return ca;
        
    } /*  End method getCatAttachment(Prod catProduct)  */


    /**
     * Sets the attachment of the edited product or spec node by the
     * name of the given value.
     *
     */
    protected void
    setCatAttachment(Object ro, Object no)
    {
        trace.println("CatAttachTreePane : setCatAttachment");
        
        Prod catProduct = null;
        CatEdObject eo = null;
        if (ro instanceof Prod) {  /* product has changed */
          catProduct = (Prod)ro;
          eo = (Cat)catProduct.getAncestor ((catClass == null) ? (catClass = loadClass ("com.lanvebex.enovia.variant.category.object.Cat")) : catClass);
        }
        else if (ro instanceof Spec) {  /* attribute/spec has changed */
          eo = (Spec)ro;
          catProduct = (Prod)eo.getAncestor ((prodClass == null) ? (prodClass = loadClass ("com.lanvebex.enovia.variant.category.object.Prod")) : prodClass);
        }
        // Nothing is set unless both the product and its owning category or spec are found; a null
        // new value is passed on as a null name.
        if (catProduct != null && eo != null)
        {
            String name = (no != null) ? no.toString(): null;
            catModel.setCatAttachmentByName (catProduct, eo, name);
        }

    } /*  End method setCatAttachment(Object ro, Object no)  */


    /**
     * Cached lazily on first use by loadClass; a missing class is rethrown as
     * NoClassDefFoundError.
     */
    static Class catClass;
    static Class prodClass;

    static Class
    loadClass (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new java.lang.NoClassDefFoundError(x.getMessage());
        } /* end try/catch */

    } /*  End method loadClass (String className)    */

} /*  End class CatAttachTreePane  */
