/*
 * Builds a tree model whose content is served by a remote process through CORBA. The constructor
 * launches the server through a shell command, connects to it and obtains a tree-model stub from a
 * factory bound on that server. It then fetches the root name and opens the root node. openNode
 * asks the stub for a node's child nodes and leaves and installs them as that node's children, and
 * closeNode drops them. Every remote call catches CORBA SystemException, shows a formatted error
 * message and returns what it holds at that point, either null or an empty string.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDL;
import com.lanvebex.catweb.tree.model.CATTreeModelFactoryIDLHelper;
import com.lanvebex.catweb.tree.model.CATTreeModelIDL;
import com.lanvebex.catweb.tree.model.TreeModel;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class FileTreeModel extends TreeModel
{

    private CATTreeModelIDL treeModelStub;
    private CATTreeModelFactoryIDL treeFactory;
    private String markerServerCATIA;
    private static final String   shellServerCATIA = 
	new String("runServerCATIA");

    private String MESSAGE_CORBA_EXCEPTION = BaseLanguageRep.getMessagesString("Message_4");

public FileTreeModel(String user,String pass)
{
super(user,pass);
this.markerServerCATIA = this.launchServer(this.shellServerCATIA);

// A null marker means the launch failed; the model is then left with no stub and no root node.
if(this.markerServerCATIA == null) return;  
this.connectServer(this.markerServerCATIA,500);
CommonSupport.showWaitingMessage
		(BaseLanguageRep.getMessagesString("Message_110"));
// 	establishes a network link with the server 	

	try
	{
	// Binds to the global factory on the launched server's host, asks it for the named tree-model
	// factory implementation, and narrows the result to the tree-model factory type.
	this.treeFactory =  
	    CATTreeModelFactoryIDLHelper.narrow
	    (CATGlobalFactoryIDLHelper.bind(this.markerServerCATIA,
						this.getServerHost()).createFactory
	    ("CATV4AECClassTreeModelFactoryIDLImplementation","CW0REP"));
	
	// Every later remote query goes through this stub, so it must be set before getRoot, openNode
	// or setFilter run.
	this.treeModelStub = this.treeFactory.create();
	
	CommonSupport.hideWaitingMessage();

	}//try

	catch (SystemException se)
{
// The exception text is passed as the first format argument; returning here skips building the
// root node.
Object[] args = {se.toString()};
CommonSupport.sendNonAckMessage(0,
	     java.text.MessageFormat.format(MESSAGE_CORBA_EXCEPTION,args));
se.printStackTrace();
return;
}//Fin catch (SystemException se)
   
String rootName = this.getRoot();
// The root node has no father, and openNode uses that to install it as the model's root.
this.rootNode  = new Node(null,rootName);
this.openNode(rootNode);

}//Fin FileTreeModel(String user,String pass)


/**
 * Clears the node's children and marks it closed, then hands the current root back to setRootNode,
 * the same step openNode takes after changing a non-root node.
 */
public void closeNode(Node node) 
{
    node.setLeafList(null);
    node.setOpen(false);
  this.setRootNode(this.getRootNode());
}//Fin closeNode

/**
 * Lists child nodes first and leaves after them: e.g. 2 boxes and 3 units give a 5-entry list with
 * Nodes at 0 and 1 and Leafs at 2 to 4. A null answer from either remote call counts as zero
 * children.
 */
public  void openNode(Node node) 
{
  int tBox,tUnit;

  String value = new String();
  value = node.getValue();
  // The value is trimmed before it is sent as the lookup name, so surrounding spaces in a node
  // label do not reach the server.
  value = value.trim();
  
  String[] tmpNode = this.getChildBox(value);
  String[] tmpLeaf = this.getChildUnit(value);
  
  tBox = (tmpNode == null) ? 0 : tmpNode.length;
  tUnit = (tmpLeaf == null) ? 0 : tmpLeaf.length;

  Leaf[] list = new Leaf[tBox + tUnit];
  
  for(int i=0; i< tBox; i++)
  {
    list[i] = new Node(node,tmpNode[i],null);
  }//Fin for tmpBox
  
  for(int i=0; i< tUnit; i++)
  {
    list[i+tBox] = new Leaf(node,tmpLeaf[i]);
  }//Fin for tmpUnit
  
  node.setLeafList(list);
  node.setOpen(true);
  // A node with no father is the root and becomes the model's root node; for any other node the
  // existing root is set again.
  if(node.getFather() == null){
    this.setRootNode(node);
  }
  else{
    this.setRootNode(this.getRootNode());
  }//Fin else

} //Fin openNode

/**
 * Returns an empty string when the remote call fails.
 */
public String getRoot(){
  String rootName = new String();
  try{
    rootName = this.treeModelStub.getRoot();
  }//Fin try
  catch (SystemException se){
    Object[] args = {se.toString()};
    CommonSupport.sendNonAckMessage(0,
                 java.text.MessageFormat.format(MESSAGE_CORBA_EXCEPTION,args));
    se.printStackTrace();
    return rootName;
  }//Fin catch (SystemException se)
  return rootName;
}//Fin public String getRoot()


/**
 * Only forwards the filter to the server; no node is reopened, so children that are already loaded
 * stay as they were until their node is opened again.
 */
public synchronized void setFilter(String type)
{
try{
   this.treeModelStub.setFilter(type);
   }//Fin try{
catch (SystemException se)
{
	Object[] args = {se.toString()};
        CommonSupport.sendNonAckMessage(0,
		     java.text.MessageFormat.format(MESSAGE_CORBA_EXCEPTION,args));
	se.printStackTrace();
	return;
}//Fin catch (SystemException se)
}//Fin setFilter(Sting)   

private String[] getChildBox(String name)
{  
  String[] tmpBox   = null;
  try{
    // The ShortHolder is an out-parameter filled by the remote call; its value is not read here.
    ShortHolder sh = new ShortHolder();
    tmpBox = this.treeModelStub.getNodeList(name,sh);
  }//Fin try
  catch (SystemException se){
    Object[] args = {se.toString()};
    CommonSupport.sendNonAckMessage(0,
                 java.text.MessageFormat.format(MESSAGE_CORBA_EXCEPTION,args));
    se.printStackTrace();
    return tmpBox;
  }//Fin catch (SystemException se)
  return tmpBox;
}//Fin getChildBox


/**
 * Returns null when the remote call fails, which openNode treats as no leaves.
 */
private String[] getChildUnit(String name)
{
  String[] tmpLeaf  = null;
  try{
    ShortHolder sh = new ShortHolder();
    tmpLeaf =  this.treeModelStub.getLeafList(name,sh);
  }//Fin try
  catch (SystemException se){
    Object[] args = {se.toString()};
    CommonSupport.sendNonAckMessage(0,
                 java.text.MessageFormat.format(MESSAGE_CORBA_EXCEPTION,args));
    se.printStackTrace();
    return tmpLeaf;
  }//Fin catch (SystemException se)
return tmpLeaf;
}//Fin getChildUnit     
}//Fin FileTreeModel
