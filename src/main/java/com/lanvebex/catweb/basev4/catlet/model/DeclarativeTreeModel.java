package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.TreeModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelIDL;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 * Tree model whose contents come from a CORBA tree model server; a node's children are fetched on
 * openNode and cached in the node until closeNode drops them.
 */
public class DeclarativeTreeModel extends TreeModel {

  private CATTreeModelIDL treeModelStub;
  private CATTreeModelFactoryIDL treeFactory;

  private String markerServerCATIA;
  private boolean isConnected;

  // For filtering
  private String filter;
  private String[] tokens;

  // Constructor
  public DeclarativeTreeModel(String serverName, String host) {
    super(serverName, host);

    // Display waiting cursor
    CommonSupport.showWaitingCursor();

    // Launch CATIA server
    markerServerCATIA =
      ServerConnectionServices.launchServer("runServerCATIA", host, serverName);
    // When no server marker comes back the constructor stops here, so isConnected stays false,
    // rootNode is not set and every openNode call returns at once.
    if (markerServerCATIA == null)
      return;

    // Connect server
    isConnected =
      ServerConnectionServices.connectServer(markerServerCATIA, host);
    if (isConnected) {
      // Retrieve CATIA stubs
      try {
        Object globalFactoryObject = ServerConnectionServices.resolveCorbaObject(markerServerCATIA, host, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

        if (globalFactoryObject == null) {
          System.out.println("Error while finding globalFactory object");
        } else {
          CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL) globalFactoryObject;
          // The factory object is created on the server side by implementation name; treeModelStub
          // stays null if the global factory cannot be resolved or a SystemException is thrown.
          org.omg.CORBA.Object object = globalFactory.createFactory("CATDeclarativeTreeModelFactoryIDLImplementation", "GW0LIBV4");
          treeFactory = CATTreeModelFactoryIDLHelper.narrow(object);
          treeModelStub = treeFactory.create();
        }
      } catch (SystemException se) {
        System.out.println("System exception while creating treeFactory:" + se.toString());
        se.printStackTrace();
      }

      // Stop waiting cursor
      CommonSupport.hideWaitingCursor();

      // Initialization
      filter = new String();
      // filter and tokens start empty so filterString keeps every leaf visible until setFilter is
      // called.
      tokens = new String[0];

      // Create empty root node
      rootNode = new Node(null, "");
    }
  } // End of DeclarativeTreeModel()

  // closeNode
  public void closeNode(Node node) {
    // Close it
    node.setLeafList(null);
    node.setOpen(false);
    node.setIconName(new String("Resources/idirectory01.gif"));
    // Reset root node so that listeners are told of the change
    setRootNode(getRootNode());
  } // End of closeNode

  // openNode
  public void openNode(Node node) {

    if (!isConnected) {
      return;
    }

    // Compute full path to be asked to CATIA server
    String path = new String();
    Node father;
    for (father = node; father != null; father = father.getFather()) {
      // Walks up to the root and prepends each value, so the root's empty value gives a leading
      // "/": for root "" and child "a", the path is "/a/".
      path = new String(father.getValue() + "/" + path);
    }
    System.out.println("Open node for path : " + path);

    // Remove first and last "/"
    String relativePath;
    // A path longer than "/" loses both slashes ("/a/b/" gives "a/b"); the root path "/" becomes
    // the empty string.
    if (path.length() > 1) {
      relativePath = path.substring(1, path.length() - 1);
    } else {
      relativePath = path.substring(1, path.length());
    }

    // Ask new contents
    String[] newChildBox;
    String[] newChildUnit;
    try {
      newChildBox  = getChildBox(relativePath);
      newChildUnit = getChildUnit(relativePath);
    } catch (Exception e) {
      // Tell the problem and return
      Object[] arguments = { relativePath };
      String message = MessageFormat.format(
        BaseV4Language.getMessagesString("Message_21"), arguments);
      CommonSupport.sendNonAckMessage(1, message);
      System.out.println("Can't access directory :" + relativePath);
      // Listeners are still notified so the view redraws even though the node's children are left
      // unchanged.
      setRootNode(getRootNode());
      return;
    }

    // Either list may come back null from the server, which counts as zero entries.
    int nbBoxes = 0;
    if (newChildBox != null)
      nbBoxes = newChildBox.length;
    int nbUnits = 0;
    if (newChildUnit != null)
      nbUnits = newChildUnit.length;

    // Boxes take the first nbBoxes slots as Nodes and units follow as Leafs, so unit i lives at
    // index i + nbBoxes.
    Leaf[] newChildren = new Leaf[nbBoxes + nbUnits];

    int index;
    for (index = 0; index < nbBoxes; index++) {
      String iconName = new String("Resources/idirectory01.gif");
      newChildren[index] = new Node(node, newChildBox[index], iconName, 0,
        null);
    }

    for (index = 0; index < nbUnits; index++) {
      String iconName;
      // The order of these tests matters: a name ending in ".model**" does not end in ".model", so
      // it falls through to the stripping branch.
      if (newChildUnit[index].endsWith(".model")) {
        iconName = new String("Resources/imodcgr01.gif");
      } else if (newChildUnit[index].endsWith(".reporter")) {
        iconName = new String("Resources/ireporter01.gif");
      } else if (newChildUnit[index].endsWith("SESSION.session")) {
        iconName = new String("Resources/I_Session.gif");
      } else if (newChildUnit[index].endsWith(".model**")) {
        // Strip the trailing "**" after ".model"
        iconName = new String("Resources/imodel01.gif");
        // Keeps the text up to and including ".model": with "x.model**" the last '.' is at 1, so
        // the result is substring(0, 7) = "x.model".
        newChildUnit[index] = newChildUnit[index].substring(0,
              newChildUnit[index].lastIndexOf(".") + 6);
      } else {
        iconName = new String("Resources/idocument01.gif");
      }
      newChildren[index + nbBoxes] =
        new Leaf(node, newChildUnit[index], iconName, 0);

      // Apply filter
      if (!filterString(newChildUnit[index])) {
        newChildren[index + nbBoxes].setVisible(false);
      }
    }

    node.setLeafList(newChildren);
    node.setOpen(true);
    node.setIconName(new String("Resources/I_DirectoryOpen.gif"));

    // Stay root if it is the one
    if (node.getFather() == null)
      setRootNode(node);
    else
      setRootNode(getRootNode());
  } // end of openNode()

  // getRoot
  public String getRoot() {
    return new String("");
  } // End of getRoot()

  // getChildBox
  private String[] getChildBox(String path) throws Exception {
    String[] list = new String[0];
    short nbBoxes = 0;
    // The holder carries the server's error code back; any non-zero value is turned into an
    // Exception.
    ShortHolder errorValueUpw = new ShortHolder(nbBoxes);
    // Call TreeModel
    try {
      System.out.println("Ask node list for path: " + path);
      list = treeModelStub.getNodeList(path, errorValueUpw);
    } catch (SystemException se) {
      System.out.println("Error while getting NodeList");
      se.printStackTrace();
      throw se;
    }
    // Check error
    if (errorValueUpw.value != 0) {
      throw new Exception("Can't access directory");
    }
    return list;
  } // end of getChildBox()

  // getChildUnit
  private String[] getChildUnit(String path) throws Exception {
    String[] list = new String[0];
    short nbUnits = 0;
    ShortHolder errorValueUpw = new ShortHolder(nbUnits);
    // Call TreeModel
    try {
      list = treeModelStub.getLeafList(path, errorValueUpw);
    } catch (SystemException se) {
      System.out.println("Error while getting LeafList");
      se.printStackTrace();
      throw se;
    }
    // Check error
    if (errorValueUpw.value != 0) {
      throw new Exception("Can't access directory");
    }
    return list;
  } // end of getChildUnit()

  /**
   * Passes the value to the server's setFilter and then rebuilds the tree from a fresh empty root,
   * so all previously opened nodes are closed.
   */
  public void setEnqueue(String enqueue) throws Exception {
    // Tell TreeModel
    try {
      treeModelStub.setFilter(enqueue);
    } catch (SystemException se) {
      System.out.println("couldn't set new enqueue");
      se.printStackTrace();
      throw se;
    }
    // Refresh catlet
    rootNode = new Node(null, "");
    openNode(rootNode);
  } // end of setEnqueue()

  public void setFilter(String f) {
    // Remember filter
    filter = f;
    // Compute tokens from filter using '*' separator
    StringTokenizer tokenizer = new StringTokenizer(f, "*");
    // Empty tokens are skipped by StringTokenizer, so "a**b" gives the two tokens "a" and "b".
    tokens = new String[tokenizer.countTokens()];
    for (int i = 0; i < tokens.length; i++) {
      tokens[i] = tokenizer.nextToken();
      System.out.println("Token[" + i + "]: " + tokens[i]);
    }
    // Update visibility for all elements from root
    filterFromNode(getRootNode());
    // Update rootnode
    setRootNode(getRootNode());
  } // end of setFilter()

  /**
   * Recurses into sub-nodes and sets visibility only on plain leaves, the same rule openNode uses.
   */
  private void filterFromNode(Node n) {
    // Checks
    if (n == null)
      return;
    Leaf[] list = n.getLeafList();
    if (list == null)
      return;
    // Filter elements of this node
    for (int i = 0; i < list.length; i++) {
      if (list[i] instanceof Node) {
        filterFromNode((Node) list[i]);
      } else {
        list[i].setVisible(filterString(list[i].getValue()));
      }
    }
  } // end of filterFromNode()

  /**
   * Matches s against a '*' wildcard pattern: each token must appear in order, and the first and
   * last must sit at the ends unless the filter starts or ends with '*'. For "a*c" and "abc", "a"
   * matches at 0, so minIndex becomes 0 and "c" ends the string after that. When tokens is empty,
   * every string matches.
   */
  private boolean filterString(String s) {
    int minIndex = -1; // index of the minimum possible position for a match
    int tokenIndex = 0; // position of the current token in s
    for (int i = 0; i < tokens.length; i++) {
      // charAt(0) is reached only when tokens is non-empty, which means filter is not empty.
      if (i == 0 && filter.charAt(0) != '*') {
        // Test first token is equal
        if (s.indexOf(tokens[0]) != 0) {
          return false;
        } else {
          // minIndex ends up as the index of the first token's last character: for "ab" it goes
          // from -1 to 1.
          minIndex += tokens[0].length();
        }
      } else if (i == (tokens.length - 1) &&
                 filter.charAt(filter.length() - 1) != '*') {
        // Test last token is equal
        if (!s.endsWith(tokens[i])) {
          return false;
        } else if (s.lastIndexOf(tokens[i]) <= minIndex) {
          return false;
        }
      } else {
        // Search token after the previous match
        tokenIndex = s.indexOf(tokens[i], minIndex + 1);
        if (tokenIndex == -1) {
          return false;
        } else if (tokenIndex > minIndex) {
          // Remember end index of token found
          minIndex = tokenIndex + tokens[i].length() - 1;
        } else {
          return false;
        }
      }
    }
    return true;
  } // end of filterString()

} // End of Class DeclarativeTreeModel
