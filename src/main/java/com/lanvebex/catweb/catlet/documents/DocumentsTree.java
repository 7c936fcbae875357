package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LeavesEvent;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileSessionV4;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Tree beans made to handle documents.
 */
public class DocumentsTree extends Scroller implements LeafListener,
    LeavesListener, DocumentManagerListener {
  /**
   * The canvas displaying the tree cells.
   */
  protected TreeCanvasBean treeCanvas;
  /**
   * The expanded nodes, in the order of the displayed cells.
   */
  private Vector expTree;
  /**
   * The master that contains this extended tree
   */
  protected DocumentManager manager;
  /**
   * Plain 12 point Dialog font used for the whole component.
   */
  private Font font;
  /**
   * saves the current cursor to retrieve it when it is not a waiting cursor
   */
  private Cursor saved_cursor;
  /**
   * Shared by all trees; created once by the first constructor.
   */
  private static Cursor wait_cursor;

  private boolean isValid = false;
  private boolean repaintNeeded = false;

  /**
   * Indicates that the tree is in waiting state.
   */
  private boolean waiting = false;

  /**
   * unused variable.
   */
  private int tmpIndex = 0;

  /**
   * <B>Summary: </B> name to be displayed for the root node of the tree
   * <P>This name is already set in rootnode but it's needed to be able to
   * rebuild the tree when we delete or add a document</P>
   * <P>The icon is not in rootnode so, we need a place to save it.
   */
  private String viewerName;
  /**
   * Kept because the root cell is rebuilt on every updateTree and needs both name and icon.
   */
  private String viewerIcon;

  /**
   * allow to change the icon for currently session in "Resources/I_Session.gif"
   */
  public String sessionIcon = "Resources/I_Session.gif";
  /**
   * allow to change the icon for documents in "Resources/imodel01.gif"
   */
  public String documentIcon = "Resources/imodel01.gif";
  /**
   * allow to change the icon for draft document in "Resources/imodel01.gif"
   */
  public String draftIcon = "Resources/imodel01.gif";
  /**
   * allow to change the icon for distant documents in "Resources/imodel01.gif"
   */
  public String remoteIcon = "Resources/imodel01.gif";

  /**
   * Constructor
   * @param viewerName - name displayed for the root node
   * @param viewerIcon - icon displayed for the root node
   * @param isTreeEditable - Is Tree Editable
   */
  public DocumentsTree(String viewerName, String viewerIcon,
      boolean isTreeEditable)
  {
    // set the name
    this.viewerName = viewerName;
    this.viewerIcon = viewerIcon;

    font = new Font("Dialog", Font.PLAIN, 12);

    // create treecanvas
    treeCanvas = new TreeCanvasBean(isTreeEditable);

    // name the tree when the OdtParam property is set
    if ( null != System.getProperty("OdtParam") )
    {
      // The fixed name lets the tree be found by name when the OdtParam system property exists.
      treeCanvas.setName("Tree[ODT Document]");
    }

    setFont(font);

    // DocumentManager set later
    manager = null;

    // add myself as leaf listener so that calls expand
    treeCanvas.addLeafListener(this);

    // add myself as leaves listener so that calls select/deselect
    treeCanvas.addLeavesListener(this);

    // add TreeCanvas as contextual listener
    treeCanvas.addContextualMenuListener(treeCanvas);

    // create the waitCursor
    if ( wait_cursor == null )
    {
      // Lazy, unsynchronized creation; two trees built at once may each create one, which is
      // harmless.
      wait_cursor = new Cursor( Cursor.WAIT_CURSOR );
    }
  }

  /**
   * Sets the document manager, builds the tree and shows it.
   */
  public void setDocumentManager(DocumentManager manager)
  {

    // Must be set before updateTree, which reads manager and throws if it is null.
    this.manager = manager;

    // update the tree
    updateTree();

    // insure that all uncomplete rendering activities complete now.
    Toolkit.getDefaultToolkit().sync();

    // add the tree and make it visible
    treeCanvas.setVisible(true);
    // The canvas is added only after it holds the first tree.
    add(treeCanvas);
  }

  /**
   * Called when a node is added; the tree is updated unless it is a session.
   */
  public void add(DocumentNode addedNode)
  {

    // get the associated document
    Document doc = addedNode.getDocument();

    // Adding a session does not rebuild the tree; any other document does.
    if ( doc instanceof FileSessionV4 || doc instanceof DeclarativeSessionV4 )
    {
    // dont take care of session.
    }
    else
    {
      // update the Tree.
      updateTree();
    }
  }

  /**
   * Called when a node is removed.
   */
  public void remove(DocumentNode removedNode)
  {

    // remove the backimage
    treeCanvas.clearBackImage();
    // then update the Tree.
    updateTree();
  }

  /**
   * Updates the cell of the selected node.
   */
  public void select(DocumentNode selectedNode, boolean selected)
  {
    // Only the one cell is refreshed; the full tree is not rebuilt.
    updateNode(selectedNode);
  }

  /**
   * Updates the cell of the hidden node.
   */
  public void hide(DocumentNode hideNode, boolean hidden)
  {

    updateNode(hideNode);
  }

  /**
   * Update the check box after actions.
   */
  protected void updateNode(DocumentNode myNode)
  {

    // find the cell according to the node
    int nodeIndex = findCellIndex(myNode);
    // A node inside a collapsed branch has no cell, so nothing to update.
    if ( nodeIndex == -1 )
    {
      return;
    }

    updateNode(myNode, nodeIndex);
  }

  /**
   * Sets the cell at the given index according to the node state.
   */
  protected void updateNode(DocumentNode myNode, int nodeIndex)
  {

    // And set it according to the node state
    // if it's not hidden
    if ( !myNode.isHidden() )
    {
      // Hidden and shown nodes differ only in cell color; icon and frame rules are the same.
      treeCanvas.setCellColorToNormal(nodeIndex);

      if ( myNode.isRemote() )
      {
        // The remote icon is set on every update, so it survives a later icon change.
        treeCanvas.setCellIcon(remoteIcon, nodeIndex);
      }

      if ( myNode.isSelected() )
      {
        treeCanvas.frameItem(nodeIndex);
      }
      else
      {
        treeCanvas.unframeItem(nodeIndex);
      }
    }
    // not displayed in default color
    else
    {
      treeCanvas.setCellColorToHidden(nodeIndex);

      if ( myNode.isRemote() )
      {
        treeCanvas.setCellIcon(remoteIcon, nodeIndex);
      }

      if ( myNode.isSelected() )
      {
        treeCanvas.frameItem(nodeIndex);
      }
      else
      {
        treeCanvas.unframeItem(nodeIndex);
      }
    }
  }

  /**
   * Updates the tree
   */
  public void refresh()
  {
    if ( manager != null && manager.getRootNode() != null )
    {
      // The root name is read again so a renamed root shows after refresh.
      viewerName = manager.getRootNode().getDisplayName();
    }

    updateTree();

    // update
    treeCanvas.invalidate();
    treeCanvas.doLayout();
    // paint
    treeCanvas.repaint();
  }

  /**
   * Returns the index of the cell of the node, or -1 if not found.
   */
  protected int findCellIndex(DocumentNode myNode)
  {
    if ( myNode != null )
    {
      for (int i = 0; i < expTree.size(); i++)
      {
        // Identity, not equals: the cell must hold this very node object.
        if ( myNode == (DocumentNode) expTree.elementAt(i) )
        {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Adds a leaf listener to the tree canvas.
   */
  public void addLeafListener(LeafListener leafListener)
  {
    treeCanvas.addLeafListener(leafListener);
  }

  /**
   * Adds a leaves listener to the tree canvas.
   */
  public void addLeavesListener(LeavesListener leavesListener)
  {
    treeCanvas.addLeavesListener(leavesListener);
  }

  /**
   * Adds a contextual menu listener to the tree canvas.
   */
  public void addContextualMenuListener(
      ContextualMenuListener contextualListener)
  {
    treeCanvas.addContextualMenuListener(contextualListener);
  }

  /**
   * The leaves are selected
   */
  protected void leavesSelected(DocumentNode[] items)
  {
  }

  /**
   * The leaves are deselected
   */
  protected void leavesDeselected(DocumentNode[] items)
  {
  }

  /**
   * Handle check box actions
   */
  public void leavesStateChanged(LeavesEvent leavesEvent)
  {
    // get the type of event.
    int selected = leavesEvent.getStateChange();

    // Array slots for skipped root cells, or cells not tied to a DocumentNode, stay null;
    // subclasses must accept null entries.
    Object[] itemsSelected = null;
    Object[] objectSelected = null;
    // if this is a selection
    if ( selected == 0 )
    {
      // get the selected items, this is an array of
      // TreeCells.
      if ( leavesEvent.getItems() instanceof TreeCell[] )
      {
        itemsSelected = (TreeCell[]) leavesEvent.getItems();
      }

      // check for nothing selected.
      if ( itemsSelected == null || itemsSelected.length == 0 )
      {
        return;
      }

      // create object selected array.
      objectSelected = new DocumentNode[itemsSelected.length];
      // get the DocumentNodes associated to the TreeCells.
      for (int i = 0; i < itemsSelected.length; i++)
      {
        // Level 0 is the root cell, which is never passed as selected.
        if ( ((TreeCell) itemsSelected[i]).getLevel() == 0 )
        {
          // Skip root node selection
          continue;
        }
        if ( ((TreeCell) itemsSelected[i]).getOriginObject() instanceof DocumentNode )
        {
          objectSelected[i] = (DocumentNode) ((TreeCell) itemsSelected[i]).getOriginObject();
        }
      }

      // finally call the abstract method to be
      // treated by children classes.
      leavesSelected((DocumentNode[]) objectSelected);
    }
    // if this is a deselection
    if ( selected == 1 )
    {
      // get the selected items, this is an array of
      // TreeCells.
      itemsSelected = (TreeCell[]) treeCanvas.getSelectedObjects();

      // check for nothing selected.
      if ( itemsSelected == null || itemsSelected.length == 0 )
      {
        // On deselection the items come from the current canvas selection, not from the event.
        return;
      }

      // create objects selected array
      objectSelected = new DocumentNode[itemsSelected.length];
      // get the DocumentNodes associated to the TreeCells.
      for (int i = 0; i < itemsSelected.length; i++)
      {
        if ( ((TreeCell) itemsSelected[i]).getOriginObject() instanceof DocumentNode )
        {
          objectSelected[i] = (DocumentNode) ((TreeCell) itemsSelected[i]).getOriginObject();
        }
      }

      // finally call the abstract method to be
      // treated by children classes.
      leavesDeselected((DocumentNode[]) objectSelected);
    }
  }

  /**
   * Handle the leaf expand/unexpand action
   */
  public void leafStateChanged(LeafEvent leafEvent)
  {
    // get the type of event.
    int itemState = leafEvent.getStateChange();
    // A null item skips the level checks, but objectSelected stays null and throws below if the
    // state is 2.
    TreeCell itemSelected = null;
    DocumentNode objectSelected = null;

    // get the selected item.
    if ( leafEvent.getItem() instanceof TreeCell )
    {
      itemSelected = (TreeCell) leafEvent.getItem();
    }

    // check for nothing selected.
    if ( itemSelected != null )
    {
      // The root cell cannot be expanded or collapsed.
      if ( itemSelected.getLevel() == 0 )
      {
        return;
      }

      // get the DocumentNode associated to the TreeCell.
      if ( itemSelected.getOriginObject() instanceof DocumentNode )
      {
        objectSelected = (DocumentNode) itemSelected.getOriginObject();
      }

      if ( objectSelected == null )
      {
        return;
      }
    }
    // if this is a full selection, this means than the
    // user clicked to expand/unexpand the tree.
    if ( itemState == 2 )
    {
      // if the node contains other nodes, expand/unxpand.
      if ( objectSelected.numChildren() > 0 )
      {
        // expand only if it's not already expanded
        if ( !objectSelected.isExpanded() )
        {

          // first expand the node
          objectSelected.expand();
          // then change the icon and create the cells.
          treeCanvas.openTreeCellWithoutAnim(itemSelected, objectSelected.numChildren());
        }
        // or unexpand if it's already expanded
        else
        {
          // first unexpand the node
          objectSelected.unexpand();
          // then change the icon and delete the cells.
          treeCanvas.closeTreeCellWithoutAnim(itemSelected);
        }

        // final update of the tree
        updateTree();

        // revalidate the container
        getParent().validate();
      }
    }
  }

  /**
   * This updates the complete tree.
   */
  public void updateTree()
  {
    // get the tree from the master
    expTree = manager.getExpandedTree();

    // create an array of new cells
    TreeCell[] newCell = new TreeCell[expTree.size()];

    // update the cells array from the expandedTree list.
    for (int i = 0; i < newCell.length; i++)
    {
      DocumentNode dn = (DocumentNode) expTree.elementAt(i);
      // Choose the icon according to the kind of node.
      if ( dn.isASession() )
      {
        // The session icon wins even when the session is the root.
        newCell[i] = dn.convertToTreeCell(sessionIcon, 0);
      }
      else if ( dn.getParent() == null )
      {
        newCell[i] = dn.convertToTreeCell(viewerIcon, 0);
        // The root cell shows the saved viewer name, not the node's own.
        newCell[i].setValue(viewerName);
      }
      else
      {
        if ( dn.isRemote() )
        {
          newCell[i] = dn.convertToTreeCell(remoteIcon, 0);
        }
        else
        {
          newCell[i] = dn.convertToTreeCell(documentIcon, 0);
        }
      }
    }

    // Cell states are set after setTree because setTree replaces all cells.
    treeCanvas.setTree(newCell, false);

    // each time the tree is updated, we need to update
    // all cells state.
    for (int i = 0; i < newCell.length; i++)
    {
      updateNode((DocumentNode) expTree.elementAt(i), i);
    }
  }

  /**
   * Waiting variable change.
   */
  public void setWaiting(boolean w)
  {
    // A repeated call with the same value changes nothing, so the saved cursor is not overwritten
    // by the wait cursor.
    if ( waiting == w )
    {
      return;
    }

    // set the waiting flag
    waiting = w;
    // set events to be sent or not according to the flag
    treeCanvas.setEnabled(!waiting);

    if ( waiting )
    {
      // save the cursor state
      saved_cursor = getCursor();
      // set the new cursor state
      setCursor(wait_cursor);
    }
    else
    {
      // set the saved cursor state
      setCursor(saved_cursor);
      // The tree is rebuilt when waiting ends, to show changes made meanwhile.
      updateTree();
    }
  }

  /**
   * Returns the waiting variable
   */
  public boolean isWaiting()
  {
    return waiting;
  }
}
