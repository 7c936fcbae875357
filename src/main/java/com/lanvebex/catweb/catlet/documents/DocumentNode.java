package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a node which contains information on a given
 * <class>Document</class>. Some information are : <br>
 *   - Accessibility.<br>
 *   - Selection and hidding flags.<br>
 *   - Corresponding Thumbnail data.<br>
 *   - Pointer to corresponding 3D scene node.<br>
 *   - Pointer to parent and children.<br>
 *
 * @see DocumentManager
 */
public class DocumentNode
{

  /**
   * Flag indicating that th document is currently selected.
   */
  public static final int SELECTED = 1;

  /**
   * Flag indicating that th document is currently unselected.
   */
  public static final int UNSELECTED = ~SELECTED;

  /**
   * Flag indicating that th document is currently hided.
   */
  public static final int HIDDEN = 2;

  /**
   * Flag indicating that th document is currently shown.
   */
  public static final int SHOWN = ~HIDDEN;

  /**
   * Flag indicating that th document is currently expanded.
   */
  public static final int EXPANDED = 4;

  /**
   * Flag indicating that th document is currently unexpanded.
   */
  public static final int UNEXPANDED = ~EXPANDED;

  /**
   * Flag indicating that th document is currently remote.
   */
  public static final int REMOTE = 8;

  /**
   * Flag indicating that th document is currently local.
   */
  public static final int LOCAL = ~REMOTE;

  /**
   * Flag indicating that the document access rights are currently unacessible.
   */
  public static final int UNACCESSIBLE = 16;

  /**
   * Flag indicating that the document access rights are currently accessible.
   */
  public static final int ACCESSIBLE = ~UNACCESSIBLE;

  /**
   * Flag indicating that the document measures mode is currently disabled.
   */
  public static final int MEASURES_DISABLED = 32;

  /**
   * Flag indicating that the document measures mode is currently enabled.
   */
  public static final int MEASURES_ENABLED = ~MEASURES_DISABLED;

  /**
   * Undefined flag for document status request.
   */
  public static final int DEFAULT = 0;

  /**
   * Constant which represents all possible tree conditions.
   */
  public static final int ANY_CONDITION = 0;

  /**
   * Constant which represents the condition <code>equal</code>.
   */
  public static final int EQUAL_CONDITION = 1;

  /**
   * Constant which represents the shown status.
   */
  public static final int SHOWN_CONDITION = 2;

  /**
   * Constant which represents the hidden status.
   */
  public static final int HIDDEN_CONDITION = 3;

  /**
   * Constant which represents the selected status.
   */
  public static final int SELECTED_CONDITION = 4;

  /**
   * Constant which represents if the document is a <code>Document</code>.
   */
  public static final int IS_DOCUMENT_CONDITION = 5;

  /**
   * Constant which represents if the document is a session.
   */
  public static final int IS_SESSION_CONDITION = 6;

  /**
   * Constant which represents if the document is accessible.
   */
  public static final int IS_ACCESSIBLE_CONDITION = 7;

  /**
   * Constant which represents the expanded status.
   */
  public static final int EXPANDED_CONDITION = 8;

  /**
   * Constant which represents if the document is a <code>DocumentV4</code>.
   */
  public static final int IS_DOCUMENTV4_CONDITION = 9;

  /**
   * Constant which represents if the document is printable.
   */
  public static final int IS_PRINTABLE_CONDITION = 10;

  /**
   * Constant which represents if the document is a leaf in the hierarchy.
   */
  public static final int IS_LEAF_CONDITION = 11;

  /**
   * Constant which represents if the document is remote.
   */
  public static final int IS_REMOTE_CONDITION = 12;

  /**
   * Provides us with a array of tree conditions.
   */
  public static final TreeCondition [] tree_conditions =
  {
    (TreeCondition) null,
    new TreeEqual((Object) null),
    new TreeShown(),
    new TreeHidden(),
    new TreeSelected(),
    new TreeIsDocument(),
    new TreeIsSession(),
    new TreeIsAccessible(),
    new TreeExpanded(),
    new TreeIsDocumentV4(),
    new TreeIsPrintable(),
    new TreeIsLeaf(),
    new TreeIsRemote()
  };

  /**
   * Action to perform on document : show.
   */
  public static final int SHOW_ACTION = 0;

  /**
   * Action to perform on document : hide.
   */
  public static final int HIDE_ACTION = 1;

  /**
   * Action to perform on document : swap visible space.
   */
  public static final int SWAP_VISIBLE_SPACE_ACTION = 2;

  /**
   * Action to perform on document : select.
   */
  public static final int SELECT_ACTION = 3;

  /**
   * Action to perform on document : deselect.
   */
  public static final int DESELECT_ACTION = 4;

  /**
   * Action to perform on document : expand.
   */
  public static final int EXPAND_ACTION = 5;

  /**
   * Action to perform on document : hide and compute parent.
   */
  public static final int HIDE_AND_COMPUTE_PARENT_ACTION = 6;

  /**
   * Action to perform on document : hide local only.
   */
  public static final int HIDE_LOCAL_ONLY_ACTION = 7;

  /**
   * Action to perform on document : show local only.
   */
  public static final int SHOW_LOCAL_ONLY_ACTION = 8;

  /**
   * List of document actions.
   */
  public static final DocumentAction [] document_actions =
  {
    new DocumentShow(),
    new DocumentHide(),
    new DocumentSwapVisibleSpace(),
    new DocumentSelect(),
    new DocumentDeselect(),
    new DocumentExpand(),
    new DocumentHideAndComputeParent(),
    new DocumentHideLocalOnly(),
    new DocumentShowLocalOnly()
  };

  /**
   * Pointer to parent.
   */
  protected DocumentNode parent = null;

  /**
   * List of children.
   */
  protected List children = new List();

  /**
   * Pointer to <code>Document</code> data for that <code>Node</code>.
   */
  protected Document document;

  /**
   * Pointer to a <code>Node</code> of the scene tree for that node.
   */
  protected Node sceneNode;

  /**
   * Local cache thumbnail file.
   */
  protected String cache;

  /**
   * Cache extension : jpg, gif, png, ...
   */
  protected String cache_ext;

  /**
   * Level of document in hierarchy
   */
  protected int level;

  /**
   * Document attributes mask.
   */
  protected int mask;

  /**
   * Name which is displayed in the arbo.
   */
  protected String displayName = null;


  /**
   * Constructor.
   *
   * @param document <code>Document</code> data associated.
   * @param sceneNode <code>Node</code> associated.
   * @param cache <code>String</code> Name of thumbnail cache file.
   * @param mask <code>int</code> Initial document attributes flags.
   */
  public DocumentNode(Document document, Node sceneNode, String cache,int mask)
  {
    this.document = document;
    this.sceneNode = sceneNode;
    this.cache = cache;
    this.mask = mask;

    cache_ext = null;
    if (this.cache == null)
      return;

    // The extension is kept only when a dot exists, is not the first character and is not the last
    // one. For example "thumb.jpg" gives "jpg", while ".jpg", "thumb." and "thumb" give null.
    int index_point = this.cache.lastIndexOf(".");
    if ((index_point < this.cache.length()-1) &&
        (index_point != -1) &&
        (index_point != 0))
      cache_ext = this.cache.substring(index_point+1);
  }

  /**
   * Constructor.
   * The selected flag is initialized to <code>false</code>.
   * The hidded flag is initialized to <code>false</code>.
   *
   * @param document <code>Document</code> data associated.
   * @param sceneNode <code>Node</code> associated.
   */
  public DocumentNode(Document document, Node sceneNode)
  {
      // DEFAULT is 0, so every flag starts cleared: unselected, shown, unexpanded, local,
      // accessible and with measures enabled.
      this(document, sceneNode, null, DocumentNode.DEFAULT);
  }

  /**
   * Constructor.
   * The selected flag is initialized to <code>false</code>.
   * The hidded flag is initialized to <code>false</code>.
   *
   * @param document <code>Document</code> data associated.
   */
  public DocumentNode(Document document)
  {
      this(document, null, null, DocumentNode.DEFAULT);
  }

  /**
   * Retrieves the enumeration of children.
   *
   * @return the enumeration.
   */
  public synchronized Enumeration getAllChildren()
  {
      return children.elements();
  }

  /**
   * Retrieves the number of children.
   *
   * @return the number.
   */
  public synchronized int numChildren()
  {
      return children.size();
  }

  /**
   * Retrieves a child given his index.
   *
   * @param which index of the children needed.
   * 
   * @return the <code>DocumentNode</code> at the indexed position.
   */
  public synchronized DocumentNode getChild(int which)
  {
      return (DocumentNode) children.elementAt(which);
  }

  /**
   * Adds <code>DocumentNode</code> child to this <code>DocumentNode</code>.
   * The corresponding scene Node child will be added to the corresponding
   * Group.
   * Remark: this may involve a reparenting if the given <code>DocumentNode</code>
   * already had a parent of his own.
   *
   * @param child <code>DocumentNode</code> which will be added to this <code>DocumentNode  </code>
   *   as child.
   */
  public final synchronized void addChild(DocumentNode child)
  {
      // The child is locked as well as this node, so its parent link and its level cannot change
      // while it is being moved.
      synchronized (child)
      {
          DocumentNode previousParent = child.getParent();
          // Adding a child that is already here again does nothing, which keeps the child list
          // free of duplicates.
          if (previousParent == this) return; // child is already here
          // Detaching from the old parent first means the child sits in only one child list at a
          // time.
          if (previousParent != null)
          {
              // The scene node is detached here and kept, so the old parent does not dispose it.
              Node movedScene = child.getSceneNode();
              Node oldParentScene = previousParent.getSceneNode();
              if (movedScene != null && oldParentScene instanceof Group)
              {
                  movedScene.invalidateParentsBounds();
                  ((Group) oldParentScene).removeChild(movedScene);
              }
              child.setSceneNode(null);
              previousParent.removeChild(child);
              child.setSceneNode(movedScene);
          }

          // setParent must run before the grandchildren are renumbered, because their level is
          // derived from the child's new level.
          child.setParent(this);
          children.addElement(child);
          // Only the direct children get a new level. Deeper descendants keep their old levels
          // until they are re-added.
          for (int i=0; i<child.numChildren(); i++)
          {
              child.getChild(i).level = child.level+1;
          }

          Node sceneChild = child.getSceneNode();
	       // The scene graph is linked only when both sides already have a scene node, so a
	       // document tree can be built before any 3D nodes exist.
	       if (sceneNode != null && sceneChild != null)
         {
             // We add only if node scene exists
             if (sceneNode instanceof Group)
                (( Group )sceneNode).addChild(sceneChild);
             // try to invalidate parents bounds only if the child is a bounded group
             if ((Object) sceneChild instanceof BoundedGroup3D)
                 ((BoundedGroup3D) (Object) sceneChild).invalidateParentsBounds();
         }
      }
  }


  /**
   * Removes the given <code>DocumentNode</code> as a child of this one.
   * The corresponding <code>Node</code> child will be removed from the
   * corresponding Group and disposed.
   *
   * @param child <code>Node</code> to remove
   */
  public final synchronized void removeChild(DocumentNode child)
  {
    synchronized (child)
    {
        // The parent link and list entry are cleared even when the child was not in this list.
        child.setParent(null);
        children.removeElement(child);

        // Remove scene node
        Node sceneChild = child.getSceneNode();
        if(sceneNode != null && sceneChild != null)
        {
            // Parent bounds are invalidated while the scene child is still attached, so the change
            // reaches the old ancestors.
            sceneChild.invalidateParentsBounds();
            if (sceneNode instanceof Group)
            {
                (( Group )sceneNode).removeChild(sceneChild);
                // The scene child is disposed and the reference is then cleared, so a later re-add
                // does not reattach a disposed node.
                sceneChild.dispose();
               child.setSceneNode(null);
            }
        }
    }
  }


/**
  * Replaces the scene Group corresponding to the given child DocumentNode with a new node.
  *
  * The new node inherits the visibility of the previous one.
  * The whole method is synchronized to ensure that the Document is always linked to a valid node.
  *
  */
  public final synchronized boolean replaceChildSceneNode(DocumentNode child, Node newNode)
  {
     // The method returns false without changing anything when any of the three nodes is missing.
     if (child == null || sceneNode == null || newNode == null) return false;
     Node sceneChild = child.getSceneNode();
     synchronized(sceneNode)
     {
         // The check is repeated inside the lock on the scene node.
         if (sceneNode == null || sceneChild == null) return false;
         if ((Object) sceneChild instanceof BoundedGroup3D) ((BoundedGroup3D) (Object) sceneChild).invalidateParentsBounds();
         if (sceneNode instanceof Group)
         {
             (( Group )sceneNode).removeChild(sceneChild);
             (( Group )sceneNode).addChild(newNode);
             // The new node takes over the old node's visibility before it replaces it on the
             // child.
             newNode.setVisible(sceneChild.isVisible());
             newNode.invalidateParentsBounds();
             child.setSceneNode(newNode);
             return true;
         }
     }
     // When this node's scene node is not a Group, nothing is swapped and false is returned.
     return false;
  }

  /**
   * Return the document mask attribute.
   *
   * @return the mask.
   */
  public int getMask()
  {
      return mask;
  }

  /* Selected attribute */

  /**
   * Returns the selected status of this document.
   *
   * @return <code>true</code> if the document is selected and
   *  <code>false</code> otherwise.
   */
  public boolean isSelected()
  {
      // Only the positive bits are ever stored in the mask. The complemented constants are only
      // meant for comparison or for clearing bits.
      return (mask & SELECTED) == SELECTED;
  }

  /**
   * Returns the remote status of this document.
   *
   * @return <code>true</code> if the document is remote and
   *  <code>false</code> otherwise.
   */
  public boolean isRemote()
  {
      return (mask & REMOTE) == REMOTE;
  }

  /* Hidden attribute */

  /**
   * Returns the hidden status of this document.
   *
   * @return <code>true</code> if the document is hidden and
   *  <code>false</code> otherwise.
   */
  public boolean isHidden()
  {
      return (mask & HIDDEN) == HIDDEN;
  }

  /* Expanded attribute */

  /**
   * Returns the expanded status of this document.
   *
   * @return <code>true</code> if the document is expanded and
   *  <code>false</code> otherwise.
   */
  public boolean isExpanded()
  {
      return (mask & EXPANDED) == EXPANDED;
  }

  /* Accessible attribute */

  /**
   * Returns the accessible status of this document.
   *
   * @return <code>true</code> if the document is accessible and
   *  <code>false</code> otherwise.
   */
  public boolean isAccessible()
  {
      // OR-ing with ~UNACCESSIBLE sets every bit except 16. The result equals ACCESSIBLE only when
      // bit 16 of mask is clear.
      return (mask | ~UNACCESSIBLE) == ACCESSIBLE;
  }


  /* Measures attribute */

  /**
   * Returns the measures enabled status of this document.
   *
   * @return <code>true</code> if the document measures enabled and
   *  <code>false</code> otherwise.
   */
  public boolean isMeasurable()
  {
      // This uses the same trick on bit 32: the node is measurable only while MEASURES_DISABLED is
      // unset.
      return (mask | ~MEASURES_DISABLED) == MEASURES_ENABLED;
  }


  /**
   * Sets as selected this document.
   */
  public void select()
  {
      mask |= SELECTED;
  }

  /**
   * Unselects this document.
   */
  public void deselect()
  {
      mask &= ~SELECTED;
  }

  /**
   * Sets this document as hidden.
   */
  public void hide()
  {
      mask |= HIDDEN;
  }

  /**
   * Shows this document.
   */
  public void show()
  {
      mask &= ~HIDDEN;
  }

  /**
   * Expands this document.
   */
  public void expand()
  {
      mask |= EXPANDED;
  }

  /**
   * Unexpands this document.
   */
  public void unexpand()
  {
      mask &= ~EXPANDED;
  }


  /**
   * Sets as remote this document.
   */
  public void setRemote()
  {
      mask |= REMOTE;
  }

  /**
   * Sets as local this document.
   */
  public void setLocal()
  {
      mask &= ~REMOTE;
  }


  /**
   * Sets as unaccessible this document.
   */
  public void setUnAccessible()
  {
      mask |= UNACCESSIBLE;
  }

  /**
   * Sets as accessible this document.
   */
  public void setAccessible()
  {
      mask &= ~UNACCESSIBLE;
  }

  /**
   * Sets as unmeasurable this document.
   */
  public void disableMeasures()
  {
      mask |= MEASURES_DISABLED;
  }

  /**
   * Sets as measurable this document.
   */
  public void enableMeasures()
  {
      mask &= ~MEASURES_DISABLED;
  }

  /**
   * Returns whether or not the current document is a <code>Draft
   *  Document</code> or an external document or not..
   * @return <code>true</code> if it is a draft or an external document
   *   and <code>false</code> otherwise.
   */
  public boolean isADraft()
  {
    return (((Object) document instanceof DraftDocument) ||
      ((Object) document instanceof ExternalDocument));
  }

  /**
   * Returns whether or not the current document is a <code>Session
   *  Document</code> or not.
   * @return <code>true</code> if it is a session and <code>false</code> otherwise.
   */
  public boolean isASession()
  {
    return ((document instanceof FileSessionV4) ||
    (document instanceof DeclarativeSessionV4));
  }

  /**
   * Returns whether or not the current document is a <code>DocumentV4</code> or not.
   * @return <code>true</code> if it is a DocumentV4 and <code>false</code> otherwise.
   */
  public boolean isDocumentV4()
  {
    return (document instanceof DocumentV4);
  }

  /**
   * Returns whether or not the document can be printed.
   * @return <code>true</code> if it can be printed and <code>false</code> otherwise.
   */
  public boolean isPrintable()
  {
      // Drafts, V4 file documents and sheets are always printable, whatever their position in the
      // tree.
      if (((Object) document instanceof DraftDocument) ||      // Draft is printable
          (document instanceof FileDocumentV4) ||     // Document is printable
          (document instanceof SheetDocument))        // Document is printable
          return true;                                // Can be printed

      // Should be an Overlay if it is printable ...
      if (parent != null && level > 1)                // But not level 1
      {
         Document pdoc = parent.getDocument();        // Document of the father
         if (pdoc == null) return false;              // Should not occur : not printable
         if (pdoc instanceof OverlayDocument)         // The parent is an Overlay
            return true;                              // Overlay => printable
      }

      // Only Overlays could be printables objects ...
      return false;                                   // Default not printable
  }


  /**
   * Return the Document children related to a Document Session.
   */
  public Document[] getEmbededDocuments()
  {
    if (document instanceof FileSessionV4)
       return (( FileSessionV4 )document).getListOfModels();
    else if (document instanceof DeclarativeSessionV4)
       return (( DeclarativeSessionV4 )document).getListOfModels();
    // Returns null, not an empty array, for anything that is not one of the two session types.
    return null;
  }

  /**
   * Return the Draft children related to a Document
   */
  public DraftDocument[] getEmbededDrafts()
  {
    // All three types are read through DocumentV4. A type that matches none of them gives null.
    if (document instanceof FileDocumentV4)
        return (( DocumentV4 )document).getListOfDrafts();
    if (document instanceof DeclarativeDocumentV4)
        return (( DocumentV4 )document).getListOfDrafts();
    if (document instanceof CDMDocument)
        return (( DocumentV4 )document).getListOfDrafts();
    return null;
  }

  /**
   * Retrieves this <code>DocumentNode</code>'s related <code>Document</code>.
   *
   * @return the <code>Document</code>.
   */
  public Document getDocument()
  {
      return document;
  }

  /**
   * Retrieves this <code>DocumentNode</code>'s level.
   *
   * @return the level of this node.
   */
  public int getLevel()
  {
      return level;
  }

  /**
   * Retrieves this <code>Node</code>'s related <code>Node</code>.
   *
   * @return the <code>Node</code>.
   */
  public Node getSceneNode()
  {
      return sceneNode;
  }

  /**
   * Sets a new <code>Node</code> related to this <code>DocumentNode</code>
   *
   * @param newSceneNode the new scene Node.
   */
  public void setSceneNode(Node newSceneNode)
  {
      sceneNode = newSceneNode;
  }


  /**
   * Retrieves this <code>DocumentNode</code>'s related cache file.
   *
   * @return the cache file name.
   */
  public String getCache()
  {
      return cache;
  }

  /**
   * Retrieves this <code>DocumentNode</code>'s related cache extension.
   *
   * @return the cache extension without the "."
   */
  public String getCacheExt()
  {
      return cache_ext;
  }

  /**
   * Sets a new file name related to this <code>DocumentNode</code>
   *
   * @param newCache the new cache file name.
   */
  public void setCache(String newCache)
  {
      cache = newCache;
      cache_ext = null;
      if (cache == null)
          return;

      int index_point = cache.lastIndexOf(".");
      if ((index_point < cache.length()-1) &&
        (index_point != -1) &&
        (index_point != 0))
        cache_ext = cache.substring(index_point+1);
  }

  /**
   * Retrieves this <code>DocumentNode</code>'s parent <code>DocumentNode</code>.
   *
   * @return the parent <code>DocumentNode</code>.
   */
  public DocumentNode getParent()
  {
      return parent;
  }

  /**
   * Sets a new <code>DocumentNode</code> as related parent <code>DocumentNode</code>.
   *
   * @param newParent the new parent <code>DocumentNode</code>.
   */
  protected final void setParent(DocumentNode newParent)
  {
      parent = newParent;
      // The level is 0 for a root, otherwise one more than the parent's level at the time of the
      // call.
      level = 0;
      if (parent != null)
        level = parent.getLevel()+1;
  }

  /**
   * Retrieves the tree which contains all nodes fullfilling the given condition.
   *
   * @param which <code>int</code> which indicates which condition must be satisfied
   * 
   * @return the Vector.
   */
  public Vector getTree(int which)
  {
      Vector v = new Vector();
      // Index 0 in tree_conditions (ANY_CONDITION) is null, and a null condition makes every node
      // in the subtree match. An index outside 0..12 throws.
      createListFromTree(v, tree_conditions[which]);
      return v;
  }

  /**
   * Retrieves the tree which contains all nodes fullfilling the given conditions.
   *
   * @param which <code>int[]</code> which indicates which AND conditions must be satisfied
   * 
   * @return the Vector.
   */
  public Vector getANDTree(int [] which)
  {
      Vector v = new Vector();
      createANDListFromTree(v, which);
      return v;
  }

  /**
   * Retrieves the tree which contains all nodes fullfilling the given conditions.
   *
   * @param which <code>int[]</code> which indicates which OR conditions must be satisfied
   * 
   * @return the Vector.
   */
  public Vector getORTree(int [] which)
  {
      Vector v = new Vector();
      createORListFromTree(v, which);
      return v;
  }

  /**
   * Retrieves the tree elements matching the given Object.
   * Remark: null if the given Object is null.
   *
   * @param data the Object to match.
   * 
   * @return the Vector.
   */
  public Vector getEqualTree(Object data)
  {
      // The EQUAL_CONDITION entry is a single shared static object that gets mutated here, so
      // concurrent callers can overwrite each other's match object.
      if (data == null) return null;
      Vector v = new Vector();

      // Initialize the matching object
      ((TreeEqual) (tree_conditions[EQUAL_CONDITION])).setObject(data);
      // Apply the tree crawler
      createListFromTree(v, tree_conditions[EQUAL_CONDITION]);
      return v;
  }

  /**
   * Retrieves the tree which contains all nodes fullfilling the given condition.
   *
   * @param which <code>int</code> which indicates which condition must be satisfied.
   * 
   * @return the array of Document.
   */
  public Document[] getArrayTree(int which)
  {
      Vector v = new Vector();
      createListFromTree(v, tree_conditions[which]);
      return createArrayFromList(v);
  }

  /**
   * Retrieves the tree array which contains all nodes fullfilling the given conditions.
   *
   * @param which <code>int[]</code> which indicates which AND conditions must be satisfied
   * 
   * @return the array of Document.
   */
  public Document[] getANDArrayTree(int [] which)
  {
      Vector v = new Vector();
      createANDListFromTree(v, which);
      return createArrayFromList(v);
  }

  /**
   * Retrieves the tree which contains all nodes fullfilling the given conditions.
   *
   * @param which <code>int[]</code> which indicates which OR conditions must be satisfied
   * 
   * @return the array of Document.
   */
  public Document[] getORArrayTree(int [] which)
  {
      Vector v = new Vector();
      createORListFromTree(v, which);
      return createArrayFromList(v);
  }

  /**
   * Retrieves the tree elements matching the given Object.
   * Remark: null if the given Object is null.
   *
   * @param data the Object to match.
   * 
   * @return the array of Document.
   */
  public Document[] getEqualArrayTree(Object data)
  {
      if (data == null) return null;
      Vector v = new Vector();

      // Initialize the matching object
      ((TreeEqual) (tree_conditions[EQUAL_CONDITION])).setObject(data);
      // Apply the tree crawler
      createListFromTree(v, tree_conditions[EQUAL_CONDITION]);
      return createArrayFromList(v);
  }


  /**
   * Retrieves the expanded tree which contains all nodes whose parent is expanded.
   *
   * @return the Vector.
   */
  public Vector getExpandedTree()
  {
      Vector v = new Vector();
      createExpandedTree(v);
      return v;
  }

  // Create array from vector
  private Document[] createArrayFromList(Vector v)
  {
      // The array keeps the order of the pre-order walk, and its entries are null for nodes that
      // have no document.
      Document[] docs = new Document[v.size()];
      for (int i=0; i < v.size(); i++)
      {
        DocumentNode dnode = (DocumentNode) v.elementAt(i);
        docs[i] = dnode.getDocument();
      }
      return docs;
  }


   // Recursively creates list of elements whose parent is expanded, starting from cur_node.
   protected void createExpandedTree(Vector list)
   {
       // Add all acessible and expanded elements
       if (parent != null && parent.isExpanded() == false)
            return;

       // The node is added when its direct parent is expanded. The subtree below a collapsed node
       // is skipped entirely.
       list.addElement(this);
       if (children.size()!=0)
       { // Recursive crawling
           for (int i=0; i < children.size(); i++)
           {
              DocumentNode dnode = (DocumentNode) children.elementAt(i);
              dnode.createExpandedTree(list);
           }
       }
   }

   // Recursively creates list of element with tree_cond that are accessible from cur_node.
   protected void createListFromTree(Vector list, TreeCondition tree_cond)
   {
       // Add all accessible elements
       if (tree_cond == null)
           list.addElement(this);
       else
       if (tree_cond.callTreeCondition(this))
           list.addElement(this);

       if (children.size()!=0)
       { // Recursive crawling
           for (int i=0; i < children.size(); i++)
           {
              DocumentNode dnode = (DocumentNode) children.elementAt(i);
              dnode.createListFromTree(list, tree_cond);
           }
       }
   }

   // Recursively creates list of element with AND tree conditions that are accessible from cur_node.
   protected void createANDListFromTree(Vector list, int [] which)
   {
       // Add all accessible elements with AND conditions
       boolean result = true;

       // A null or empty array, or one that holds only ANY_CONDITION, selects every node.
       // Evaluation stops at the first failing condition.
       if (which != null)
          for (int i=0; i < which.length; i++)
          {
            TreeCondition tree_cond = tree_conditions[which[i]];
            if (tree_cond == null) continue;
            result = result && tree_cond.callTreeCondition(this);
            if (result == false) break;
          }

       if (result)
          list.addElement(this);

       if (children.size()!=0)
       { // Recursive crawling
           for (int i=0; i < children.size(); i++)
           {
              DocumentNode dnode = (DocumentNode) children.elementAt(i);
              dnode.createANDListFromTree(list, which);
           }
       }
   }

   // Recursively creates list of element with OR tree conditions that are accessible from cur_node.
   protected void createORListFromTree(Vector list, int [] which)
   {
       // Add all accessible elements with OR conditions
       boolean result = false;

       // ANY_CONDITION counts as true here. A null or empty array selects no node at all.
       if (which != null)
          for (int i=0; i < which.length; i++)
          {
            TreeCondition tree_cond = tree_conditions[which[i]];
            if (tree_cond != null)
                result = result || tree_cond.callTreeCondition(this);
            else
                result = true;
            if (result == true) break;
          }

       if (result)
          list.addElement(this);

       if (children.size()!=0)
       { // Recursive crawling
           for (int i=0; i < children.size(); i++)
           {
              DocumentNode dnode = (DocumentNode) children.elementAt(i);
              dnode.createORListFromTree(list, which);
           }
       }
   }

  // End of creation of tree condition methods
  // ***************************************///////////////////////////////////////

  // ***************************************///////////////////////////////////////
  // Set of methods for tree actions
  /**
   * For all children nodes of this node, processes <BR>
   * the associated document actions.
   * 
   * @param which the <code>int</code> representing the action
   * @param listeners the Vector of listeners to tag
   */
  public void setTree(int which, Vector listeners)
  {
      // A single action is wrapped in an array so it can share the array-based traversal.
      DocumentAction [] action_tab =  new DocumentAction[1];
      action_tab[0] = document_actions[which];
      processDocumentActions(action_tab, listeners);
  }

  /**
   * For all children nodes of this node, processes <BR>
   * the associated document actions.
   * 
   * @param which the <code>int[]</code> representing the action list
   * @param listeners the Vector of listeners to tag
   */
  public void setTree(int [] which, Vector listeners)
  {
      DocumentAction [] action_tab =  new DocumentAction[which.length];
      for (int i=0; i < which.length; i++)
      {
          action_tab[i] = document_actions[which[i]];
      }
      processDocumentActions(action_tab, listeners);
  }

  // Process the associated actions for this node and all its children.
  protected void processDocumentActions(DocumentAction [] cur_actions, Vector listeners)
  {
      // Children are processed before their parent (post-order), so each parent sees its
      // children's new state. Within a node, actions run in array order.
      if (children.size()!=0)
      { // Recursive crawling
          for (int i=0; i < children.size(); i++)
          {
              DocumentNode dnode = (DocumentNode) children.elementAt(i);
              dnode.processDocumentActions(cur_actions, listeners);
          }
      }
      // Apply all the collected actions
      for (int i=0; i < cur_actions.length; i++)
          cur_actions[i].callDocumentAction(this, listeners);
   }

  /**
   * Applies the associated document action on this node and
   *  all of its ancestors.
   * 
   * @param which the <code>int</code> representing th action to apply
   * @param listeners the Vector of listeners to tag
   */
  public void setParents(int which, Vector listeners)
  {
      DocumentAction [] action_tab =  new DocumentAction[1];
      action_tab[0] = document_actions[which];
      processParentDocumentActions(action_tab, listeners);
  }


  // Process the associated actions for this node and all its ancestors.
  protected void processParentDocumentActions(DocumentAction [] cur_actions, Vector listeners)
  {
      // Apply all the collected actions
      for (int i=0; i < cur_actions.length; i++)
          cur_actions[i].callDocumentAction(this, listeners);

      // This walks upward from this node to the root, applying the actions at each step.
      if (parent != null)
          parent.processParentDocumentActions(cur_actions, listeners);
   }

  /**
   * Return TRUE if this node is a child of given node 
   * 
   * @param node the <code>DocumentNode</code> to tag
   */
  public boolean isChildOf(DocumentNode node)
  {
      if (parent == null || node == null)
         return false;
      // Ancestors are compared with isEqual rather than by identity, so a node with an equal
      // document counts too.
      if (parent.isEqual(node))
         return true;
      else
         return parent.isChildOf(node);
  }


  /**
   * Looks for the <code>DocumentNode</code> in the tree matched by the associated document condition.
   * 
   * @param which the <code>int</code> representing the condition to apply 
   * 
   * @return The <code>DocumentNode</code> matched by the condition.
   */
  public DocumentNode findDocument(int which)
  {
    // ANY_CONDITION maps to null and would throw here. The search is depth-first and returns the
    // first match in pre-order.
    TreeCondition tree_cond = tree_conditions[which];

    /* The top of the stack matches the condition */
    if (tree_cond.callTreeCondition(this))
      return this;

    DocumentNode doc_temp;
    // Now we descend one level in the tree     
    if (children.size() != 0)
    {
        for (int i = 0; i < children.size(); i++)
        {
            doc_temp = ((DocumentNode) children.elementAt(i)).findDocument(which);
            if (doc_temp != null)
                return doc_temp;
        }
    }
    return null;
  }


  /**
   * looks for the <code>DocumentNode</code> in the tree which the associated document 
   * is equal to the given parameter
   * 
   * @param obj the <code>Object</code> to match.
   * 
   * @return The <code>DocumentNode</code> matched.
   */
  public DocumentNode findDocument(Object obj)
  {
    // If the object is a Node, we just call the other method
    if (obj instanceof Node)
        return findDocument((Node) obj);

    /* The top of the stack is equal to obj */
    if (isEqual(obj))
      return this;

    DocumentNode doc_temp;
    // Now we descend one level in the tree
    if (children.size() != 0)
    {
        for (int i = 0; i < children.size(); i++)
        {
            // A Node argument is routed to the scene-node search above, so everything else is
            // matched here through isEqual.
            doc_temp = ((DocumentNode) children.elementAt(i)).findDocument(obj);
            if (doc_temp != null)
                return doc_temp;
        }
    }
    return null;
  }


  /**
   * Looks for the <code>DocumentNode</code> in the tree where the 
   * document is the same as the given parameter. Same method as
   *  <code>findDocument</code> but with the identity operator and not 
   *  the equal one.
   * 
   * @param document the <code>Document</code> to match.
   * 
   * @return The <code>DocumentNode</code> matched by the condition.
   */
  public DocumentNode findDocumentEx(Document document)
  {
    /* The top of the stack is the given document */
    if (this.document == document)
      return this;

    // This compares references only. A null argument matches the first node that has no document.
    DocumentNode doc_temp;
    // Now we descend one level in the tree
    if (children.size() != 0)
    {
        for (int i = 0; i < children.size(); i++)
        {
            doc_temp = ((DocumentNode) children.elementAt(i)).findDocumentEx(document);
            if (doc_temp != null)
                return doc_temp;
        }
    }
    return null;

  }


  /**
   * Retrieves the first DocumentNode whose scene Node is the pointed one.<br>
   * The node does not need to be visible.
   *
   * @param node Node that should be in the corresponding subtree.
   * 
   * @return The first matched <code>DocumentNode</code>.
   */
  public DocumentNode findDocument(Node node)
  {
    // The returned node is the deepest document node whose scene subtree contains the given node.
    Node mySceneNode = getSceneNode();

    // Trying to find null is impossible
    if (node == null)
        return null; // Not found

    // Is it pointing to this one
    if (node == mySceneNode)
        return this; // The Document we found it on ...

    // Only a Group can contain the given node
    if ((mySceneNode != node) && !(mySceneNode instanceof Group))
        return null;

    // The given node must be below this scene node
    if (node.isOneOfMyAncester((Group) mySceneNode) == false)
        return null;


    // Need to find who is my real parents ...
    DocumentNode doc_temp;
    // Now we descend one level in the tree
    int numchild = numChildren();
    // When no child claims the node, this node owns it, because the ancestor check above already
    // passed.
    if (numchild!=0)
    {
        for (int i=0; i < numchild ; i++)
        {
            doc_temp = ((DocumentNode)children.elementAt(i)).findDocument(node);
            if (doc_temp!=null)
                return doc_temp;
        }
    }
    // Nothing found ...
    return this; // The Document we found it on ...
  }



  /* Describes the DocumentNode */

  /**
   * Returns the contents of the <code>DocumentNode</code> as a String.
   * 
   * @return the contents of the <code>DocumentNode</code> as a String.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("Document node= [");

    if (document == null)
        sb.append(getDisplayName());
    else
        sb.append(document.getPathName());
    sb.append("\n");

    sb.append("  - cache=");
    sb.append(cache);
    sb.append("\n");

    sb.append("  - cache ext=");
    sb.append(cache_ext);
    sb.append("\n");

    sb.append("  - Document Class=");
    if (document == null)
        sb.append("[No document associated]");
    else
        sb.append(((Object) document).getClass());
    sb.append("\n");

    // Display UUID only when a document is associated
    if (document != null)
    {
        sb.append("  - ");
        // The UUID is printed only when a document is present, since it is read from the document.
        sb.append(new UUID(document.getUUID()));
        sb.append("\n");
    }

    sb.append("  - level=");
    sb.append(level);
    sb.append("\n");

    sb.append("  - num children=");
    sb.append(children.size());
    sb.append("\n");

    sb.append("  - flags=");
    if (isSelected())
        sb.append("SELECTED");
    else
        sb.append("UNSELECTED");
    sb.append(", ");

    if (isHidden())
        sb.append("HIDDEN");
    else
        sb.append("SHOWN");

    sb.append(", ");
    if (isExpanded())
        sb.append("EXPANDED");
    else
        sb.append("UNEXPANDED");

    sb.append(", ");
    if (isPrintable())
        sb.append("PRINTABLE");
    else
        sb.append("NOT PRINTABLE");

    sb.append(", ");
    if (isMeasurable())
        sb.append("MEASURES ENABLED");
    else
        sb.append("MEASURES DISABLED");

    sb.append(", ");
    if (isAccessible())
        sb.append("ACCESSIBLE");
    else
        sb.append("NOT ACCESSIBLE");

    sb.append("]");

    return sb.toString();
  }


  /**
   * Returns if the given object is equal to <code>DocumentNode</code> 
   * content or a child of the document.
   * 
   * @param object the <code>object</code> to match.
   * 
   * @return TRUE if the given object is equal of the current 
   *   <code>DocumentNode</code>'s related Document or a child
   *    of the document.
   */
  public boolean isEqual(Object object)
  {
    if (object == null) return false;
    if (object instanceof DocumentNode)
    {
        DocumentNode doc_temp = (DocumentNode) object;
        if (document == doc_temp.getDocument())
            return true;
        if(document == null)
            return false;
        else
            return document.isEqual(doc_temp.getDocument());
    }
    else
    if (object instanceof Document)
    {
        Document doc_temp = (Document) object;
        if (document == null)
            return false;
        if (document == doc_temp)
            return true;
        // A node also matches any document whose portal URL is a prefix of its own, such as a
        // session containing this document.
        if (document.isEqual(doc_temp))
            return true;

        // Check if the document is like a child of the sesssion ...
        String uri = document.getPortalURLString();
        String uri_temp = doc_temp.getPortalURLString();

        if ((uri !=null) && (uri_temp !=null) && uri.startsWith(uri_temp))
            return true;
        else
            return false;
    }
    else
    if (object instanceof UUID)
    {
        UUID uuid_temp = (UUID) object;
        if (document == null)
            return false;
        // This builds a UUID from the document's value and compares the two with equals.
        return uuid_temp.equals(new UUID(document.getUUID()));
    }
    else
    if (object instanceof String)
    {
        String path_temp = (String) object;
        if (document == null)
            return false;
        // String matching means an exact path-name match. compareTo throws if the document's path
        // name is null.
        return (path_temp.compareTo(document.getPathName()) == 0);
    }
    else
    if (object instanceof Node)
    {
        Node node = (Node) object;
        // Scene nodes are matched by identity only.
        return (node == sceneNode);
    }
    else
        return false;
  }


  /**
   * Disposes this <code>DocumentNode</code>.
   */

  public void dispose()
  {
  }

  /**
   * Sets the new displayed name of this <code>DocumentNode</code> instead of
   *  using a linked <code>Document</code>.
   * 
   * @param newDisplay the <code>String</code> to display.
   */
  public void setDisplayName(String newDisplay)
  {
    displayName = newDisplay;
  }


  /**
   * Returns the name of this <code>DocumentNode</code> : either the given display
   *  name or the corresponding <code>Document</code>'s path name.
   * 
   * @return the name of the <code>DocumentNode</code>.
   */
  public String getDisplayName()
  {
    // An explicit display name wins over the document path. Null means there is neither.
    if (displayName != null)
        return displayName;
    else
    if (document != null)
        return document.getPathName();
    else
        return null;
  }

  /**
   * Creates and returns a new <code>TreeCell</code> which contains all informations
   * from the <code>DocumentNode</code>
   * 
   * @param alias <code>String</code> by default it
   *  is the document pathname but it may be something else
   * 
   * @param size <code>int</code> represents the size in megas
   *
   * @return The created TreeCell.
   */
  public TreeCell convertToTreeCell(String alias,int size)
  {
      int type;
      // Type 0 marks a node with children and type 1 marks a leaf.
      if (children.size() > 0)
      {
         type = 0;
      }
      else
      {
         type = 1;
      }
      TreeCell testJ = new TreeCell(level,getDisplayName(),alias,size,type,this);
      if (isExpanded())
         testJ.setOpen(true);
      return testJ;
  }


}
