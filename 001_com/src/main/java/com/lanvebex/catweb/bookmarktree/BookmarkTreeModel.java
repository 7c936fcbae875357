/*
 * Keeps the bookmark tree's node structure: it turns BookmarkData, PELeaf and PortalURL arrays
 * into Leaf and Node children of a parent Node, and refreshes the view by handing the current root
 * back to setRootNode. Most mutators come in pairs, where the WithoutRefresh or WithoutGUIRefresh
 * variant only changes the tree and the plain one also re-sets the root. Callers can batch several
 * silent changes and then call refresh or update once. Before adding, the duplicate checks compare
 * the new name with the values of the parent's direct children. Folders carry a string property
 * array ending in "folder", while bookmark entries carry their BookmarkData.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.text.MessageFormat;

public class BookmarkTreeModel extends TreeModel {
  private static Trace trace = Trace.getInstance("Webtree");

  /**
   * Read once when the class loads and put in front of every folder label built from PortalURLs,
   * so the duplicate check must compare against the prefixed name too.
   */
  private static String BookmarkPrefix = (String) BookmarktreeLanguage
      .getWidgetsString("BookmarkPrefix");

  public BookmarkTreeModel() {
    super();
  }

  /**
   * The root is a directory-icon Node labelled with the translation of the Webtree/LINKS entry,
   * and it is marked as a folder through the same property layout that createFolder uses.
   */
  public BookmarkTreeModel(String strTabRoot, String _category) {
    super(strTabRoot, _category);

    String[] info = BookmarkData.buildTranslationInfo("Webtree", "LINKS", null);
    String rootLabel = BookmarkData.getTranslatedName(info);
    String strIcon = "Resources/idirectory01.gif";

    this.rootNode = new Node(null, rootLabel, strIcon, 0, null);
    setFolderProperties(this.rootNode, info);
  }

  public void closeNode(Node pNode) {
    pNode.setOpen(false);
    // Re-setting the unchanged root is the only thing that separates this from
    // closeNodeWithoutGUIRefresh.
    setRootNode(this.getRootNode());
  }

  public void closeNodeWithoutGUIRefresh(Node pNode) {
    pNode.setOpen(false);
  }

  public void openNewRootNode(Node pNode) {
    openNode(pNode);
  }

  public void openNode(Node pNode) {
    pNode.setOpen(true);
    setRootNode(this.rootNode);
  }

  public void openNodeWithoutGUIRefresh(Node pNode) {
    pNode.setOpen(true);
  }

  private void selectBookmarkLeaf(Leaf pLeaf) {
    Leaf[] pLeafs = new Leaf[1];
    pLeafs[0] = pLeaf;
    this.setSelection(pLeafs);
  }

  /**
   * Returns null and skips the refresh when pLeaf is not a Node.
   */
  public Leaf addBookmarkLeaf(BookmarkData pBookmarkData, Leaf pLeaf) {
    Leaf ret = addBookmarkLeafWithoutRefresh(pBookmarkData, pLeaf);
    if (ret != null)
      setRootNode(this.getRootNode());
    return ret;
  }

  public Leaf addBookmarkLeafWithoutRefresh(BookmarkData pBookmarkData,
    Leaf pLeaf)
  {
    trace.println("BookmarkTreeModel.addBookmarkLeafWithoutRefresh BookmarkData");
    Leaf ret = null;
    // Only a Node can take children, so a plain Leaf or a null parent yields null.
    if (pLeaf instanceof Node)
      ret = createBookmarkNode((Node) pLeaf, pBookmarkData);
    return ret;
  }

  public Leaf addBookmarkLeaf(PELeaf pPELeaf, String pFolder, Leaf pLeaf) {
    trace.println("BookmarkTreeModel.addBookmarkLeaf PELeaf");
    BookmarkData tBookmarkData = new BookmarkData(pPELeaf, pFolder);
    trace.println("... create the Leaf representation of the shortcut BookmarkData");
    // pLeaf must be a Node, and the BookmarkData built from the PELeaf must have a non-zero
    // bookmark type, because both are cast to Node here.
    Node bookmarkNode = (Node) createBookmarkNode((Node) pLeaf,
        tBookmarkData);
    trace.println("... create the Leaf representation of the PELeaf under the BookmarkData");
    // The new node's children are replaced by the leaf list derived from this single PELeaf.
    bookmarkNode.setLeafList(tBookmarkData
        .getLeafListFromPELeaf(bookmarkNode, new PELeaf[] { pPELeaf }));
    setRootNode(this.getRootNode());
    return bookmarkNode;
  }

  public Leaf addBookmarkLeaf(PELeaf pPELeaf, Leaf pLeaf) {
    return addBookmarkLeaf(pPELeaf, null, pLeaf);
  }

  public Leaf addBookmarkLeaf(String[] labels, PortalURL[] pPortalURLs,
    Leaf pLeaf)
  {
    Leaf folder;
    // Null labels become an array of nulls as long as the URL array, so the label falls back to
    // the first URL's names below.
    if (labels == null)
      labels = new String[pPortalURLs.length];
    String labelName = "CATlet";
    // Label order is labels[0], then the first URL's command instance name, then its command name,
    // then "CATlet". With null labels and a first URL that has no instance name and command name
    // "Edit", the folder is named BookmarkPrefix + "Edit".
    if (labels.length == 0 || labels[0] == null) {
      if (pPortalURLs.length > 0) {
        if (pPortalURLs[0].getCommandInstanceName() != null)
          labelName = pPortalURLs[0].getCommandInstanceName();
        else if (pPortalURLs[0].getCommandName() != null)
          labelName = pPortalURLs[0].getCommandName();
      }
    }
    else
      labelName = labels[0];

    // Type 1 makes createBookmarkNode build a Node, so the folder can hold the URL entries.
    BookmarkData tBookmarkData = new BookmarkData(1,
        BookmarkPrefix + labelName);

    // Verify that this Folder name doesn't already exist
    boolean contains = false;

    if (pLeaf instanceof Node) {
      trace.println("BKTreeModel. parentNode=" + pLeaf.getValue());
      Leaf[] leafs = ((Node) pLeaf).getLeafList();
      if (leafs != null) {
        int max = leafs.length;
        String childName = BookmarkPrefix + labelName;
        trace.println("BKTreeModel. childName=" + childName);
        // The loop stops at the first child whose value matches.
        for (int i = 0; i < max && contains == false; i++) {
          String name = leafs[i].getValue();
          trace.println("BKTreeModel. _leafs[l]. getValue()="
              + leafs[i].getValue());
          if (name != null && childName.equals(name)) {
            Object[] objMessage = new Object[] { name };
            String strMessage = BookmarktreeLanguage
                .getWidgetsString("BK_EXISTS");
            String message = MessageFormat.format(strMessage, objMessage);
            CommonSupport.sendNonAckMessage(0, message);
            contains = true;
          }
        }
      }
    }

    // A duplicate is reported to the user and nothing is added.
    if (contains)
      return null;

    folder = addBookmarkLeaf(tBookmarkData, pLeaf);

    BookmarkData urlData;
    String name;

    // Display a message indicating that the folder is empty
    if (pPortalURLs.length == 0) {
      Object[] objMessage = new Object[] { BookmarkPrefix + labelName };
      String strMessage = BookmarktreeLanguage.getMessagesString("BK_EMPTY");
      String message = MessageFormat.format(strMessage, objMessage);
      CommonSupport.sendNonAckMessage(0, message);
    }

    for (int i = 0; i < pPortalURLs.length; i++) {
      // The entry name is the URL's Nickname argument, or its data origin when that is missing or
      // empty.
      name = pPortalURLs[i].getValueOfArgument("Nickname");
      if (name == null || name.equals(""))
        name = pPortalURLs[i].getDataOrigin();
      urlData = new BookmarkData(name, pPortalURLs[i]);
      urlData.restore();
      // Children are added without a refresh, and the single refresh follows the loop. If pLeaf
      // was not a Node, folder is null and each of these calls returns null.
      addBookmarkLeafWithoutRefresh(urlData, folder);
    }
    setRootNode(this.getRootNode());
    return folder;
  }

  public Leaf addBookmarkLeaf(String urlName, String bookmarkName, Leaf pLeaf)
      throws Exception {
    // A null bookmarkName falls back to urlName, and the duplicate check compares that unprefixed
    // name.
    if (bookmarkName == null)
      bookmarkName = urlName;
    BookmarkData tBookmarkData = new BookmarkData(urlName, bookmarkName);

    // Verify that this bookmark name doesn't already exist
    boolean contains = false;

    if (pLeaf instanceof Node) {
      trace.println("BKTreeModel. parentNode=" + pLeaf.getValue());
      Leaf[] leafs = ((Node) pLeaf).getLeafList();
      if (leafs != null) {
        int max = leafs.length;
        String childName = bookmarkName;
        trace.println("BKTreeModel. childName=" + childName);
        for (int i = 0; i < max && contains == false; i++) {
          String name = leafs[i].getValue();
          trace.println("BKTreeModel. _leafs[l]. getValue()="
              + leafs[i].getValue());
          if (name != null && childName.equals(name)) {
            Object[] objMessage = new Object[] { name };
            String strMessage = BookmarktreeLanguage
                .getWidgetsString("BK_EXISTS");
            String message = MessageFormat.format(strMessage, objMessage);
            CommonSupport.sendNonAckMessage(0, message);
            contains = true;
            // Unlike the PortalURL variant, a duplicate here ends the call with an exception after
            // the user has been notified.
            throw new Exception();
          }
        }
      }
    }

    tBookmarkData.restore();

    return addBookmarkLeaf(tBookmarkData, pLeaf);

  }

  public Node createFolder(Leaf pLeaf, String[] info) {
    String iconName = new String("Resources/idirectory01.gif");
    Node tNode = null;
    // The parent is pLeaf itself when it is a Node, otherwise its father.
    if (pLeaf instanceof Node)
      tNode = (Node) pLeaf;
    else
      tNode = (Node) pLeaf.getFather();
    if (tNode == null)
      tNode = (Node) pLeaf;
    Node newNode = new Node(tNode, BookmarkData.getTranslatedName(info),
        iconName, 0, null);
    this.setFolderProperties(newNode, info);
    // append a child
    tNode.addChild(newNode);
    newNode.setFatherNode(tNode);
    setRootNode(this.getRootNode());
    return newNode;
  }

  /**
   * The property array is info followed by "folder", so three info entries give four properties. A
   * null info is replaced by translation info built from nulls.
   */
  public void setFolderProperties(Node pNode, String[] info) {
    String[] props = null;
    if (info == null)
      info = BookmarkData.buildTranslationInfo(null, null, null);
    props = new String[info.length + 1];
    System.arraycopy(info, 0, props, 0, info.length);
    props[info.length] = "folder";
    pNode.setProperty(props);
  }

  // ////////////////////////////////////////////////////////////////
  //
  // UTILITY SERVICES
  //
  // ////////////////////////////////////////////////////////////////

  private Leaf createBookmarkNode(Node pNode, BookmarkData pBookmarkData) {
    Leaf newBookmarkNode = null;
    String iconName = null;
    String[] info = null;

    iconName = pBookmarkData.getIconName();
    trace.println("iconName=" + iconName);

    // Bookmark type 0 gives a plain Leaf, and any other type gives a Node that can hold children.
    if (pBookmarkData.getBookmarkType() == 0)
      newBookmarkNode = new Leaf(pNode, pBookmarkData.getName(), iconName,
          0, true);
    else
      newBookmarkNode = new Node(pNode, pBookmarkData.getName(), iconName,
          0, null);

    // The BookmarkData object itself is stored as the property, unlike the string array that
    // folders get.
    newBookmarkNode.setProperty(pBookmarkData);

    pNode.addChild(newBookmarkNode);
    return newBookmarkNode;

  }

  public void update() {    	
    setRootNode(this.getRootNode());
  }
  
  /**
   * Detaches the node from its father without refreshing; a node with no father is left as it is.
   */
  public void removeNode(Leaf node) {
    Node parent = node.getFather();
    if (parent != null)
      parent.removeChild(node);
  }

  public void insertNodes(Leaf pLeaf, Leaf[] pLeafs) {
    // Does nothing unless pLeaf is a Node and pLeafs is non-null. Each child also gets its father
    // link set to pLeaf, and no refresh follows.
    if (pLeaf instanceof Node) {
      if (pLeafs != null) {
        for (int i = 0; i < pLeafs.length; i++) {
          ((Node) pLeaf).addChild(pLeafs[i]);
          pLeafs[i].setFatherNode((Node) pLeaf);
        }
      }
    }
  }

  public void refresh() {
    setRootNode(this.getRootNode());
  }
}
