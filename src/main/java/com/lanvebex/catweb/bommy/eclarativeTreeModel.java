/*
 * Builds a tree model backed by a remote CORBA tree service. The constructor launches and connects
 * to a server, then gets a tree-model stub through a factory. openNode rebuilds a node's path from
 * its ancestors, asks the stub for child containers and child units, and stores them as Node and
 * Leaf children. closeNode drops those children. Both then call setRootNode again. Remote failures
 * are printed and leave the stub or child lists null, which count as empty.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelIDL;
import com.lanvebex.catweb.tree.model.TreeModel;

import org.omg.CORBA.SystemException;

public class eclarativeTreeModel extends TreeModel {
    private CATTreeModelIDL treeModelStub;
    private CATTreeModelFactoryIDL treeFactory;
    private String markerServerCATIA;

    public eclarativeTreeModel (String host, String address) {
        super(host, address);
        // If launchServer returns null, the constructor returns before connecting, so
        // treeModelStub, treeFactory and rootNode all stay null.
        markerServerCATIA = launchServer("runServerCATIA");
        if (markerServerCATIA == null)
	     return;

	connectServer(markerServerCATIA, 500);
        try {
	     CommonSupport.showWaitingMessage(BaseLanguageRep.getMessagesString("Message_111"));

	     treeFactory = com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDLHelper.
	     narrow(CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost()).createFactory
		("CATV4ReporterTreeModelFactoryIDLImplementation", "CW0REP"));

	     treeModelStub = treeFactory.create();
        } catch (SystemException e) {
             e.printStackTrace();
        } finally {
             // Hiding the message in finally also clears it when bind, createFactory or create
             // throws.
             CommonSupport.hideWaitingMessage();
        }

        rootNode = new Node(null, "");
    }

    public void closeNode (Node node) {
        node.setLeafList(null);
        // Passes the unchanged root back to setRootNode after the children are cleared.
        setRootNode(getRootNode());
    }

    public void openNode (Node node) {
        String[] childBox;
	int sizeBox = 0;
	String[] childUnit;
	int sizeUnit = 0;
        String relativePath = new String();
	String absolutePath;

	// Walking up to the root prepends each value. With root "" and nodes "a" then "b", this gives
	// "/a/b/", and the substring drops both slashes to give "a/b". For the root alone,
	// relativePath is "/" and absolutePath becomes "".
	Node tempNode = node;
        while (tempNode != null) {
	     relativePath = new String (tempNode.getValue() + "/" + relativePath);
             tempNode = tempNode.getFather();
	}
	if (relativePath.length() > 1)
	     absolutePath = relativePath.substring(1, relativePath.length() -1);
	else
	     absolutePath = relativePath.substring(1, relativePath.length());

	childBox = getChildBox (absolutePath);
	if (childBox != null)
	     sizeBox = childBox.length;
	childUnit = getChildUnit (absolutePath);
	if (childUnit != null)
	     sizeUnit = childUnit.length;

	// Container entries fill the array first, and unit entries follow from index sizeBox.
	Leaf[] tmpLeafList = new Leaf[sizeBox + sizeUnit];
	String iconImageName;
	for (int i=0; i<sizeBox; i++) {
	     iconImageName = new String("icons/idirectory01.gif");
             tmpLeafList[i] = new Node(node, childBox[i], iconImageName,
                                       0, null);
	}

	for (int i=0; i<sizeUnit; i++) {
	     // Both reporter suffixes get the same icon.
	     if (childUnit[i].endsWith(".reporter"))
		  iconImageName = new String("icons/ireporter01.gif");
	     else if (childUnit[i].endsWith(".reporter**")) {
	          iconImageName = new String("icons/ireporter01.gif");
		  // Cuts the marker off: drops the trailing "**", so "x.reporter**" becomes
		  // "x.reporter".
		  childUnit[i] = childUnit[i].substring(0,childUnit[i].length()-2);
	     } else
		  iconImageName = new String("icons/idocument01.gif");

             tmpLeafList[i+sizeBox] = new Leaf(node, childUnit[i], iconImageName, 0);
	}

	node.setLeafList(tmpLeafList);
	node.setOpen(true);
	// A node with no father is passed itself as the new root. Otherwise the existing root is
	// passed again.
	if (node.getFather()==null)
	     setRootNode(node);
	else
	     setRootNode(getRootNode());
    }

    public String getRoot () {
	return new String("");
    }

    private String[] getChildBox (String path) {
	String[] list = null;

        try {
	     org.omg.CORBA.ShortHolder result = new org.omg.CORBA.ShortHolder();
	     // A remote failure (printed) or a stub never created yields null, which openNode treats
	     // as no children.
	     if (treeModelStub != null) list = treeModelStub.getNodeList (path, result);
        } catch (SystemException e) {
             e.printStackTrace();
	}

        return list;
    }

    private String[] getChildUnit (String path) {
	String[] list = null;

        try {
	     org.omg.CORBA.ShortHolder result = new org.omg.CORBA.ShortHolder();
	     if (treeModelStub != null) list = treeModelStub.getLeafList (path, result);
        } catch (SystemException e) {
             e.printStackTrace();
	}

        return list;
    }
}
