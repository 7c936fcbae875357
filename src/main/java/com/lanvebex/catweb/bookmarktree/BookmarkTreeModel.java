package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tree.model.TreeModel;

/**
 * Modelisation used by the bookmark tree model.
 */
public class BookmarkTreeModel extends TreeModel {
    // Tracer
    private static com.lanvebex.catweb.base.util.Trace trace = Trace.getInstance("Webtree");

    // Bookmark display prefix
    private static String BookmarkPrefix = BookmarktreeLanguage.getWidgetsString("BookmarkPrefix");

    /**
     * Default constructor.
     */
    public BookmarkTreeModel() {
        super();
    }

    /**
     * This constructor is used when you want to qualify the model by a name or an url or a icon...
     * 
     * @param inName
     *            See the parent description.
     * @param inTreeDescription
     *            See the parent description.
     */
    public BookmarkTreeModel(String inName, String inTreeDescription) {
        super(inName, inTreeDescription);

        String translationInfo[] = BookmarkData.buildTranslationInfo("Webtree", "LINKS", null);

        // create the root node (you are forced to dot a reference to a Leaf instance called rootNode).
        rootNode = new Node(null, BookmarkData.getTranslatedName(translationInfo), "Resources/idirectory01.gif", 0, null);
        // The root carries the same folder properties as folders created later, so it is handled
        // in the same way.
        setFolderProperties(rootNode, translationInfo);

    }

    /**
     * Close a given node.
     * 
     * @param aNode
     *            A non null Leaf object reference.
     */
    public void closeNode(Node aNode) {
        aNode.setOpen(false);
        // set the previous rootNode to reinitialize the tree content
        setRootNode(getRootNode());
    }

    /**
     * Close a node without any DataModel refresh.
     * 
     * @param aNode
     *            A non null Leaf object reference.
     */
    public void closeNodeWithoutGUIRefresh(Node aNode) {
        aNode.setOpen(false);
    }

    /**
     * Open a given node and refresh the tree.
     * 
     * @param aNode
     *            A non null Leaf object reference.
     */
    public void openNewRootNode(Node aNode) {
        openNode(aNode);
    }

    /**
     * Open a node and refresh this node.
     * 
     * @param aNode
     *            A non null Leaf object reference.
     */
    public void openNode(Node aNode) {
        aNode.setOpen(true);

        // set the previous rootNode to reinitialize the tree content
        setRootNode(rootNode);
    }

    /**
     * Open a node without any DataModel refresh.
     * 
     * @param aNode
     *            A non null Node object reference.
     */
    public void openNodeWithoutGUIRefresh(Node aNode) {
        aNode.setOpen(true);
    }

    /** Select the given Leaf object reference in the current model.
     * @param aLeaf
     *            A Leaf object reference.
     */
    private void selectBookmarkLeaf(Leaf aLeaf) {
        // setSelection takes an array, so the single leaf is wrapped in a one-element array.
        Leaf _leaf[] = new Leaf[1];
        _leaf[0] = aLeaf;
        this.setSelection(_leaf);
    }

    /** Add in the current model a node from a given BookmarkData object reference
     *	and do a refresh
     * @param aBookmarkData
     *            A BookmarkData object reference.
     * @param aParentNode
     *            parent Leaf of the BookmarkLeaf to create
     */
    public Leaf addBookmarkLeaf(BookmarkData aBookmarkData, Leaf aParentNode) {

        // The tree is refreshed only when a leaf was created; a non-Node parent yields null and
        // leaves the view unchanged.
        Leaf leaf = addBookmarkLeafWithoutRefresh(aBookmarkData, aParentNode);
        if (leaf != null) {
            // refresh 
            setRootNode(getRootNode());
        }
        return leaf;
    }

    /** Create Leaf from a given BookmarkData and add it to the parentLeaf
     * @param aBookmarkData
     *            A BookmarkData object reference.
     * @param aParentNode : parent Leaf of the BookmarkLeaf to create
     */
    public Leaf addBookmarkLeafWithoutRefresh(BookmarkData aBookmarkData, Leaf aParentNode) {
        trace.println("BookmarkTreeModel.addBookmarkLeafWithoutRefresh BookmarkData");
        Leaf newleaf = null;

        // check the parent node type
        if (aParentNode instanceof Node)
            newleaf = createBookmarkNode((Node) aParentNode, aBookmarkData);
        return newleaf;
    }

    /** Add in the current model a node from a given PELeaf object reference
     *	and do a refresh.
     * @param aPELeaf
     *            A PELeaf object reference.
     * @param aName
     *            The bookmark name, or null.
     * @param aParentLeaf
     *            A Leaf object reference.  
     */
    public Leaf addBookmarkLeaf(PELeaf aPELeaf, String aName, Leaf aParentLeaf) {
        trace.println("BookmarkTreeModel.addBookmarkLeaf PELeaf");

        // build the bookmark shortcut
        // the data contain the PELeaf, and the BK name with its prefix and the icon associated
        BookmarkData Data = new BookmarkData(aPELeaf, aName);

        // first create the bookmark node (empty folder)
        trace.println("... create the Leaf representation of the shortcut BookmarkData");
        // The cast assumes the parent is a Node and that BookmarkData built from a PELeaf is not
        // of type 0, so createBookmarkNode returns a Node; a plain Leaf parent fails with a
        // ClassCastException.
        Node newleaf = (Node) createBookmarkNode((Node) aParentLeaf, Data);

        // finally add stored leaf, the PELeaf contained in the Bookmark Data
        trace.println("... create the Leaf representation of the PELeaf under the BookmarkData");
        // The PELeaf children replace the leaf list of the new node, so they must be set after
        // createBookmarkNode has attached that node to its parent.
        newleaf.setLeafList(Data.getLeafListFromPELeaf(newleaf, new PELeaf[] { aPELeaf }));

        // just refresh the node
        setRootNode(getRootNode());

        return newleaf;
    }

    /** 
     * Add in the current model a node from a given PELeaf object reference and do a refresh.
     * @param aPELeaf
     *            A PELeaf object reference.
     * @param aParentLeaf
     *            A Leaf object reference.
     */
    public Leaf addBookmarkLeaf(PELeaf aPELeaf, Leaf aParentLeaf) {

        // A null name lets BookmarkData choose the bookmark name from the PELeaf.
        return this.addBookmarkLeaf(aPELeaf, null, aParentLeaf);
    }

    /** Add in the current model a node from a bookmark provided from portal folder.
     * @param deliveryList
     *            Provide an array of bookmark real names.
     * @param urlList
     *            Provide an array of Portal URLs.
     * @param aParentLeaf
     *            Parent node of the leaf to create.
     */
    public Leaf addBookmarkLeaf(String deliveryList[], PortalURL[] urlList, Leaf aParentLeaf) {

        // if deliveryList is null create an array with nulls in it
        if (deliveryList == null)
            deliveryList = new String[urlList.length];

        String name = "CATlet";
        // When the delivery list has no usable first name, the name falls back to the first URL's
        // command instance name, then its command name, and stays "CATlet" if both are null or the
        // URL list is empty.
        if (deliveryList.length > 0 && deliveryList[0] != null) {
            name = deliveryList[0];
        }
        else // the name takes the delivery list name or the command name
            if (urlList.length > 0) {
                if (urlList[0].getCommandInstanceName() != null) {
                    name = urlList[0].getCommandInstanceName();
                }
                else
                    if (urlList[0].getCommandName() != null) {
                        name = urlList[0].getCommandName();
                    }
            }
        // the test below only warns if a child already exists with the same name
        BookmarkData Data = new BookmarkData(1, BookmarkPrefix + name);

        if (aParentLeaf instanceof Node) {
            trace.println("BKTreeModel. parentNode=" + aParentLeaf.getValue());
            // get the parent leafs list
            Leaf _leafs[] = ((Node) aParentLeaf).getLeafList();
            if (_leafs != null) {
                int _childNb = _leafs.length;
                // get the new child name (the child to insert)
                String _childName = BookmarkPrefix + name;
                trace.println("BKTreeModel. childName=" + _childName);
                // scan the children until one with the same name is found
                boolean co_continue = false;
                // The scan stops at the first child whose value equals the prefixed name; a
                // duplicate only produces a message and the bookmark is still added below.
                for (int l = 0; l < _childNb && !co_continue; l++) {
                    String _value = _leafs[l].getValue();
                    trace.println("BKTreeModel. _leafs[l]. getValue()=" + _leafs[l].getValue());
                    if (_value != null && _childName.equals(_value)) {
                        // Send a message 
                        CommonSupport.sendNonAckMessage(0,
                                java.text.MessageFormat.format(BookmarktreeLanguage.getWidgetsString("BK_EXISTS"), new Object[] { _value }));
                        co_continue = true;
                    } // end if contains leaf
                } // end loop on parent leafs list
            } // end if parent leaf not null
        }

        // The folder node is created through the refreshing variant; if the parent is not a Node
        // this returns null and the URL children below are handed a null parent, so
        // addBookmarkLeafWithoutRefresh creates nothing for them.
        Leaf newLogicalNode = addBookmarkLeaf(Data, aParentLeaf);

        // An empty URL list still creates the folder node; only a message tells the user that it
        // is empty.
        if (urlList.length == 0) {
            CommonSupport.sendNonAckMessage(0,
                    java.text.MessageFormat.format(BookmarktreeLanguage.getMessagesString("BK_EMPTY"), BookmarkPrefix + name));
        }

        // add leafs under the node only if necessary
        // for each url
        for (int i = 0; i < urlList.length; i++) {
            // The displayed name is the "Nickname" argument, or the data origin when that argument
            // is absent or empty.
            String s = urlList[i].getValueOfArgument("Nickname");
            if (s == null || s.equals(""))
                s = urlList[i].getDataOrigin();

            // create "leaf" bookmark
            BookmarkData myBookmarkData = new BookmarkData(s, urlList[i]); // name and 1 URL
            // restore() must run before the leaf is created, since the leaf is built from the
            // data's name and icon.
            myBookmarkData.restore(); // first pass in order to have a correct toString()

            // add a child to the given node
            addBookmarkLeafWithoutRefresh(myBookmarkData, newLogicalNode);
        }
        // always refresh
        setRootNode(getRootNode());

        return newLogicalNode;
    }

    /** Add in the current model a node from two strings object reference
     *	and do a refresh.
     * @param aName
     *            A string name.            
     * @param aDisplayName
     *            A string display name.
     * @param aParentLeaf
     *            A Leaf object reference.
     */
    public Leaf addBookmarkLeaf(String aName, String aDisplayName, Leaf aParentLeaf) throws Exception {
        String _displayName = aDisplayName;
        // When no display name is given, the name is used both for display and for the duplicate
        // check.
        if (_displayName == null)
            _displayName = aName;

        BookmarkData Data = new BookmarkData(aName, _displayName);

        // check the parent node type
        if (aParentLeaf instanceof Node) {
            trace.println("BKTreeModel. parentNode=" + aParentLeaf.getValue());
            //	get the parent leafs list
            Leaf _leafs[] = ((Node) aParentLeaf).getLeafList();
            if (_leafs != null) {
                int _childNb = _leafs.length;
                String _childName = _displayName;
                trace.println("BKTreeModel. childName=" + _childName);
                boolean co_continue = false;
                for (int l = 0; l < _childNb && !co_continue; l++) {
                    String _value = _leafs[l].getValue();
                    trace.println("BKTreeModel. _leafs[l]. getValue()=" + _leafs[l].getValue());
                    if (_value != null && _childName.equals(_value)) {
                        CommonSupport.sendNonAckMessage(0,
                                java.text.MessageFormat.format(BookmarktreeLanguage.getWidgetsString("BK_EXISTS"), new Object[] { _value }));
                        co_continue = true;
                        // Unlike the portal variant, a duplicate display name aborts here with an
                        // exception, after the message is sent and before any node is created.
                        throw new Exception();

                    } 
                } // end loop on parent leafs list

            } // end if parent leaf not null
        }

        Data.restore();
        return addBookmarkLeaf(Data, aParentLeaf);
    }

    /**
	 *  create folder under the specified node (Leaf or Node component)
     * . We only have previous parent Node of the specified Leaf object
      * reference; try to create a Node from the father.  
  	 * @return the Node created.
     * @param aNode
     *            A non null Leaf or Node object reference.
	 * @param aTranslationInfo
	 *            string containing NLS information or null (cf. BookmarkData.buildTranslationInfo(...).
     */
    public Node createFolder(Leaf aNode, String[] aTranslationInfo) {
        String icon = new String("Resources/idirectory01.gif");
        Node father = null;
        if (aNode instanceof Node) {
            father = (Node) aNode; // e.g. dropnode
        } else {
            // A leaf that is not a Node gets its new folder created beside it, under its father.
            father = aNode.getFather(); // e.g. a leaf
        }
        // A father can only be null for a Node without a father, so the folder goes into aNode
        // itself; a plain Leaf without a father fails with a ClassCastException here.
        if (father == null) {
            // root installed
            father = (Node) aNode;
        }

        // create the node
        Node newNode = new Node(father, BookmarkData.getTranslatedName(aTranslationInfo), icon, 0, null);
        setFolderProperties(newNode, aTranslationInfo);
        // must be done too.
        father.addChild(newNode);
        newNode.setFatherNode(father);
        // set the previous rootNode to reinitialize the tree content
        setRootNode(getRootNode());

        return newNode;
    }

    /**
     * Set Folder Properties
     * @param newNode        
     *            node which receives folder properties.
     * @param aTranslationInfo
     *            string containing NLS information or null (cf. BookmarkData.buildTranslationInfo(...).
  	 */
    public void setFolderProperties(Node newNode, String[] aTranslationInfo) {
        String[] properties = null;

        // A null translation info is replaced by default information so that the properties array
        // always holds translation entries.
        if (aTranslationInfo == null) {
            aTranslationInfo = BookmarkData.buildTranslationInfo(null, null, null);
        }

        // The properties are the translation info followed by a last "folder" marker; for example,
        // three entries give a four-slot array with "folder" at index 3.
        properties = new String[aTranslationInfo.length + 1];
        System.arraycopy(aTranslationInfo, 0, properties, 0, aTranslationInfo.length);
        properties[aTranslationInfo.length] = "folder";

        newNode.setProperty(properties); // property

    }

    /**
     * Create the leaf (named Bookmark but can be gives CATLet ou Offering) hanging under the parent node indicated. 
     * @return the Leaf created.
     * @param aNode
     *            A non null parent node.
     * @param newObject
     *            the object describing Bookmark is add to the list.          
     */
    private Leaf createBookmarkNode(Node aNode, BookmarkData newObject) {
        Leaf nodeCreated = null;
        Object test = null;

        // icon associated to the object
        String _iconName = newObject.getIconName();

        trace.println("iconName=" + _iconName);
        // Bookmark type 0 gives a plain Leaf; any other type gives a Node that can hold children,
        // such as the portal folder built with type 1.
        if (newObject.getBookmarkType() == 0) {
            // simple bookmark leaf
            nodeCreated = new Leaf(aNode, newObject.getName(), _iconName, 0, true);
        } else {
            // specific and complex bookmark
            nodeCreated = new Node(aNode, newObject.getName(), _iconName, 0, null);
        }

        // The BookmarkData is stored as the leaf's property so that it can be read back from the
        // tree later.
        nodeCreated.setProperty(newObject);

        // must be done too.
        aNode.addChild(nodeCreated);

        return nodeCreated;
    }

    /**
     * Refresh GUI Only.
     */
    public void update() {
        // just refresh the node
        setRootNode(getRootNode());
    }

    /**
     * remove the specified node
     * @param aNode
     *            A node to remove.
     */
    public void removeNode(Leaf aNode) {
        Node _father = aNode.getFather();
        // A node without a father, such as the root, is left in place without an error.
        if (_father != null)
            _father.removeChild(aNode);
    }

    /**
     * put the specified nodes under the dropNode
     * @param aDropNode
     *            A dropNode.
     * @param aNodes
     *            The nodes to move.
     */
    public void insertNodes(Leaf aDropNode, Leaf aNodes[]) {
        // get the dropnode and verify it is a Node object
        if (aDropNode instanceof Node) {
            // Moved nodes are added to the drop node without being removed from their former
            // father, and no refresh is triggered; a drop target that is not a Node is ignored.
            if (aNodes != null) { // build the new children list
                for (int i = 0; i < aNodes.length; i++) {
                    ((Node) aDropNode).addChild(aNodes[i]);
                    aNodes[i].setFatherNode(((Node) aDropNode));
                } // end for each new child 
            } // end if nodes is not null

        } // end if dropNode is a Node
    }

    /**
     * Refresh the tree explorer view
     */
    public void refresh() {
        // set the previous rootNode to reinitialize the tree content
        setRootNode(getRootNode());
    }
}
