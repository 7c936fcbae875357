package com.lanvebex.vpm.base.jnavigator;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.EnvironmentRoot;
import com.lanvebex.vpm.base.Filters.filterRenderer;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.event.NavigatorViewListener;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The JNavigatorView is the navigator CATlet's view.
 * This view contains a scrollable tree of filters.
 *
 */
public class JNavigatorView 
       extends JPanel  
       implements TreeWillExpandListener, ViewInterface
{
    /** Debug tool */
    public Trace trace = Trace.getInstance("JNavigatorCATlet");

    /** Catlet owner of this view */
    NavigatorViewListener	ownerCatlet;
  
    /** Set of filters present in the view */
    filterTreeNode[] lstFilters;

    /** Root node containing all the filters*/
    filterTreeNode root;
  
    /** Last selected filter */
    filterTreeNode lastFilter = null;

    /** Filter tree */
    VpmJTree myTree;
  
    QSortGeneric mySort;
  
    JTreeKeyboardNavigator myNavigator;

    /** Default panel */
    JPanel defaultRep;
  
  /**
   * Constructor
   * @param iOwnerCatlet CATlet Owner
   * @param iLstFilters Filter list
   */
  public JNavigatorView(NavigatorViewListener iOwnerCatlet, filterTreeNode[] iLstFilters)
  {
    ownerCatlet=iOwnerCatlet;
    
    lstFilters=iLstFilters;
    // lstFilters must be set before this call, because building the panel adds every filter under
    // the root.
    buildGenericFiltersPanel();
  }

  /**
   * Access to the root filter
   * @return Root
   */
  public filterTreeNode getRoot()
  {
    return root;
  }

  /**
   * Accesses to the graphical component
   * @return Graphical Component
   */
  public Component getGUI() 
  {
    return this;
  }

  /**
   * PropertyChange Callback
   * @param evt Property Change Event
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
  }

    /**
     * Gets the current selected node and reload it
     */
    public void reloadSelectedNode() 
    {
    // Re-sends the current selection to the owner; with nothing selected the path is null and
    // nothing happens.
    loadViewCatlet(myTree.getSelectionPath());
    }

  /**
   * Build the filter tree.
   */
  protected void buildGenericFiltersPanel() 
  {   
    // Root creation.
    root = new EnvironmentRoot();

    // Tree creation.
    myTree=new VpmJTree();
    // Clicks are forwarded to jnavigatorView_myTree_mouseClicked by the adapter.
    myTree.addMouseListener(new JNavigatorView_myTree_mouseAdapter(this));
    myNavigator=new JTreeKeyboardNavigator(myTree);
    myTree.setCellRenderer(new filterRenderer());
    ((DefaultTreeModel)myTree.getModel()).setRoot(root);
    // The root keeps the tree model as its user object, presumably so filter nodes can report
    // their own changes to it.
    root.setUserObject(myTree.getModel());

    // Tree content pane creation.
    JScrollPane treeScroll=new JScrollPane(myTree)
      {
        public Dimension getPreferredSize()
        {
          return new Dimension(200,240);
        }
      };

    // Listeners creation.
    myTree.addTreeWillExpandListener(this);

    // Adding of all the filters into the tree.
    int length=lstFilters.length;
    // Every entry is added, including null slots from roots that failed to load.
    for (int i=0;i<length;i++)
    {
        root.add(lstFilters[i]);
    }
    // Creation of the panel which displays the default picture.
    defaultRep=new JPanel()
    {
        public Dimension getPreferredSize()
        {
            return new Dimension(200,240);
        }
    };

    this.setLayout(new BorderLayout());
    TreePath path=new TreePath(root);
    // The root is expanded at once so the top-level filters show without a click.
    myTree.expandPath(path);
    this.add(treeScroll);
  }
  
  
  /**
   * When user clicks in the tree panel
   * @param e Event
   */
  public void jnavigatorView_myTree_mouseClicked(MouseEvent e) 
  {
	  // The goal is to get the click position.
	  TreePath path = myTree.getPathForLocation (e.getX(), e.getY());
	
	  // The modifier mask must equal the left button exactly, so a left click held with Shift or
	  // Ctrl is ignored.
	  if((path != null)&&(e.getModifiers()==InputEvent.BUTTON1_MASK))
	  {
	    // Single click case.
	    if(e.getClickCount()==1)
	    {
	      loadViewCatlet(path);
	    }
	
	   // We check that the selected node is not a leaf. 
	   TreeNode node = (TreeNode) path.getLastPathComponent();
	   // Leaves cannot become the keyboard navigator's root; only nodes with children can.
	   if(!node.isLeaf())
	   {   
	    // If it is not a leaf, we store it as rootnode of the treenavigator.
	    myNavigator.setRootNode(node);
	   }
	  }      
  }

  /**
   * This method checks if the selected node has changed and if so, update the view accordingly
   */
  private final void loadViewCatlet(TreePath path)
  {   
    // A click outside any row yields a null path and leaves the selection unchanged.
    if (path != null)
    {
        // Refreshes the display of the previously selected node.
        if (lastFilter != null)
        {
            ((DefaultTreeModel)myTree.getModel()).nodeChanged(lastFilter);
        }
        // Each node in this tree is taken to be a filterTreeNode; any other node type would fail
        // this cast.
        lastFilter = (filterTreeNode) path.getLastPathComponent();
        trace.println("JNV: Node selected "+lastFilter);
        if (lastFilter != null)
        {
            // The waiting cursor is always hidden in finally, even if the retry below throws
            // again.
            CommonSupport.showWaitingCursor();

            try 
            {
                ownerCatlet.handleNavigatorSelectedNodeChange(lastFilter);
            }
            catch(Exception ex)
            {
                // Traces the path of the selected node.
                TreeNode[] nodeArray = lastFilter.getPath();
                if(nodeArray != null)
                {
                    // The same leaf flag, that of the selected node, is printed on each line.
                    for(int i = 0; i < nodeArray.length; i++)
                    {
                        trace.println("  -> Path node " + i + ": " + nodeArray[i] + ", leaf: " + lastFilter.isLeaf());
                    }
                }   

                // Bookmark leaves are retried once.
                if(nodeArray != null
                    && nodeArray.length > 2
                    && nodeArray[1].toString().equals("Bookmark") 
                    && lastFilter.isLeaf() == true)
                {
                    System.out.println("WARNING: Problem occured while processing. Retry...");

                    // Retried only once; if this call fails too, the exception goes to the caller
                    // after the cursor is restored.
                    ownerCatlet.handleNavigatorSelectedNodeChange(lastFilter);
                }

            }
            finally
            {
                CommonSupport.hideWaitingCursor();
            }
        }
    }
  }

  /**
   * Called before collapse
   * @param event Event
   */
  public void treeWillCollapse(TreeExpansionEvent event)
  {
  }

  /**
   * Called before expansion
   * @param event Event
   */
  public void treeWillExpand(TreeExpansionEvent event)
  {
      TreePath path=event.getPath();
      if(path!=null)
      {
          // Each expanded node is taken to be a filterTreeNode.
          filterTreeNode parent=(filterTreeNode)path.getLastPathComponent();
          if(parent!=null)
          {
              // Loads the children filters before expansion.
              parent.getChildrenFilters();
          }
      }
  }

    /**
     * Close the view
     */
    public void closeView()    
    {
      // Detaches the listeners added in buildGenericFiltersPanel so the closed view stops getting
      // tree events.
      myTree.removeTreeWillExpandListener(this);
      myNavigator.dispose();    
    }
}
