/*
 * Turns an XML list of collaborative workspaces into SharedWorkbookInfo entries, and keeps a
 * remote collaborative store in step with a folder and bookmark tree. SolveWorkbook parses the
 * constructor string into doc and walks it, collecting one entry per workspace element in
 * availableWorkbooks. compare walks the old tree docBeforeModif and the current tree doc side by
 * side and handles the first attribute change, deletion or addition it finds. It carries IDs from
 * old nodes to new ones and sends InvokeObject XML requests for the affected items through
 * HTTPConnection. After compare returns, both document fields refer to the same tree, so the next
 * call compares against it.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.portalDesktop.catlet.util.FormatToXmlCompliant;
import com.lanvebex.catweb.portalDesktop.catlet.util.GUIDGenerator;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WorkbookParser{
  /**
   * Parent workspace ID for top-level additions: recursiveAdd starts from it, and diffNode uses it
   * when an added node's parent is not a folder.
   */
  private String WSID= null; //id of the collab WS
  /**
   * Current tree; parse replaces it, and delete handling in addID can point it at docBeforeModif.
   */
  public  Document doc;
  /**
   * Snapshot that the current tree is compared with; compare needs it set, for example through the
   * four-argument constructor, and it is reassigned to doc after each pass.
   */
  public Document docBeforeModif;
  /**
   * Owner ID, escaped, is put into every folder-creation and document-creation request.
   */
  private String WOwnerId = null;
  private String StringToParse = null;
  /**
   * Filled by makeWorkbookObject with one SharedWorkbookInfo per workspace element; nothing here
   * clears it, so entries accumulate over repeated SolveWorkbook calls.
   */
  Vector availableWorkbooks = new Vector();
  private HTTPConnection httpConnect = new HTTPConnection();
  /**
   * Escapes values for embedding in XML requests; every attribute getter below passes its value
   * through it.
   */
  private FormatToXmlCompliant toXmlOk = new FormatToXmlCompliant();

  public WorkbookParser (){
    super();
    doc=null;
  }

  public WorkbookParser( Document doc){
    super();
    this.doc=doc;
  }

  /**
   * Only this constructor sets the string that SolveWorkbook parses.
   */
  public WorkbookParser(String StringToParse){
    super();
	this.StringToParse = StringToParse;
  }

  /**
   * Sets what addItinCollabWS and recursiveAdd need: the tree, the parent workspace ID and the
   * owner ID.
   */
  public WorkbookParser( Document doc,String WSID , String WOwnerId){
    super();
    this.doc=doc;
    this.WSID = WSID;
    this.WOwnerId = WOwnerId;
  }

  /**
   * Adds the earlier snapshot so compare can diff it against doc.
   */
  public WorkbookParser( Document doc,String WSID , String WOwnerId, Document docBeforeModif){
    super();
    this.doc=doc;
    this.WSID = WSID;
    this.WOwnerId = WOwnerId;
    this.docBeforeModif = docBeforeModif;
  }

  /**
   * Reads the XML text into a DOM tree and stores it in doc. A parse failure is printed and
   * swallowed, leaving doc at its previous value, which is null after the string constructor.
   */
  public void parse(String xml){
      InputSource ins;
      //create the doc which contains the xml tree
      try {
		  XMLReader xmlReader = new XMLReader();
		  ins = new InputSource(new StringReader(xml));
		  xmlReader.parse(ins);
		  doc = xmlReader.getDocument();
      } catch (Exception e) {
			e.printStackTrace();
      }
  }

  /**
   * Requires the string constructor; if parsing leaves doc null, getDocumentElement throws.
   * Results go to availableWorkbooks, not to a return value.
   */
  public void SolveWorkbook() {
	parse(this.StringToParse);
    Element root=doc.getDocumentElement();
		if ( root != null)
		  makeWorkbookObject(root,null);

  }

  /**
   * Visits node and then every descendant depth first. Each element named workspace, in any letter
   * case, yields one SharedWorkbookInfo built from its direct children, so nested workspace
   * elements give separate entries, parents before children.
   */
  private void makeWorkbookObject (Node node, Node ParentNode) {
  	String nodeName = node.getNodeName();
    // An info object is made for every visited node, but only the workspace branch adds it to the
    // list.
    SharedWorkbookInfo ws = new SharedWorkbookInfo();

    if (nodeName.toLowerCase().equals("workspace"))
    { //case of a collab WS
      NodeList nodeChildren = node.getChildNodes();
      String value="";
      int dd =0;  int mm = 0;  int yyyy=0;//Used in the case when there is a creation date for the Collab WS
      Vector ReadAccessV= new Vector();
      Vector WriteAccessV  = new Vector();


      // Child names are matched exactly, including case, unlike the workspace test above;
      // unrecognized children are ignored.
      for(int k=0 , len=nodeChildren.getLength();k<len;k++){

            if (nodeChildren.item(k).getNodeName().equals("Workspace_ID"))
            	value = getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k));

            if (nodeChildren.item(k).getNodeName().equals("Workspace_Name"))
							ws.setLabel(getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k)));

            if (nodeChildren.item(k).getNodeName().equals("Workspace_OwnerID"))
							ws.setAuthor(getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k)));

            // The date must be "yyyy-mm-dd" with three numeric tokens. For example, "2004-03-15"
            // gives yyyy=2004, mm=3 and dd=15, which are converted to the year offset and
            // zero-based month that Date expects. Fewer
            // tokens or non-numeric text throws here, and nothing in this method catches it.
            if (nodeChildren.item(k).getNodeName().equals("Workspace_CreateDate"))
            {
              value = getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k));
              StringTokenizer st = new StringTokenizer(value,"-");
              yyyy=Integer.parseInt(st.nextToken());
              mm=Integer.parseInt(st.nextToken());
              dd=Integer.parseInt(st.nextToken());
							ws.setCreationDate((new Date(yyyy-1900,mm-1,dd)).getTime());
            }

  						if (nodeChildren.item(k).getNodeName().equals("Workspace_URL"))
  						{
  							value = getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k));
  							// getChildValue gives null when the element is empty or its first
  							// child is not text, so a fixed default is used instead.
  							if (value==null)
  								value = "http://localhost:8080/CollaborativeWorkspace9ACW/html/WorkspaceHome";
  							System.out.println ("URL="+value);
  							ws.setURL(value);
  						}

  						if (nodeChildren.item(k).getNodeName().equals("Workspace_IconPath"))
  						{
  							value = getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k));
  							if (value==null)
  								value = "Resources/IF_W_Bookmark.gif";
  							System.out.println ("IconPath="+value);
  							ws.setIconPath(value);
  						}

                       	// Each ReadAccessUsers child adds one entry, which is null when that child
                       	// has no leading text.
                       	if (nodeChildren.item(k).getNodeName().equals("ReadAccessUsers")){
						   ReadAccessV.addElement(getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k)));
						   System.out.println("ds ReadAccessUsers");
	                    	}

                       	if (nodeChildren.item(k).getNodeName().equals("WriteAccessUsers")){
						   WriteAccessV.addElement( getChildValue(nodeChildren.item(k).getNodeName(),nodeChildren.item(k)));
						   System.out.println("WriteAccessUsers");
					}

            }//fin du for

						// The arrays are built only when at least one user was seen, so workspaces
						// without such children never have these setters called; two
						// ReadAccessUsers children, for example, give a two-element array in
						// document order.
						if ( ReadAccessV.size() >0){
							String[] ReadAccessUsersTab =new String[ReadAccessV.size()];
							System.out.println("avant copyInto(ReadAccessUsersTab)");
							ReadAccessV.copyInto( ReadAccessUsersTab) ;
							System.out.println( "ReadAccessUsersTab[]=" + ReadAccessUsersTab[0]);
							ws.setReadAccessUsers( ReadAccessUsersTab);
						}

						if ( WriteAccessV.size() >0){
							String[] WriteAccessUsersTab = new String[WriteAccessV.size()];
							System.out.println("avant copyInto(WriteAccessUsersTab)");
							WriteAccessV.copyInto(WriteAccessUsersTab);
							System.out.println("WriteAccessUsersTab[]="+ WriteAccessUsersTab[0]);
							ws.setEditAccessUsers( WriteAccessUsersTab);
						}
						availableWorkbooks.addElement(ws);
						ReadAccessV.removeAllElements();
						WriteAccessV.removeAllElements ();
          //on a vide les tables
          }//fin du "if" testant si c'est un collab WS

          // Recursion also enters workspace elements, so their children are revisited; they add
          // nothing unless a nested element is itself named workspace.
          if (node.hasChildNodes())
          {
              NodeList nodeChildren2 = node.getChildNodes();
            for(int i=0,len=nodeChildren2.getLength();i<len;i++)
            	makeWorkbookObject(nodeChildren2.item(i),node);
          }
  }

/**
 * Returns the text of child's first child when that first child is a text node, and null otherwise
 * or when child has no children. The name test uses ==, so a name equal in content but held in a
 * different String object fails it. Example: an element holding only the text abc returns abc; one
 * whose first child is an element returns null.
 */
public String getChildValue(String str,Node child){
if ((child.getNodeName()==str) && (child.hasChildNodes()))
{
						Node node = child.getFirstChild();
						if((node != null) && (node.getNodeType() == Node.TEXT_NODE))
									return node.getNodeValue();
}
return null;
}

/**
 * Starts one diff pass from both document roots; docBeforeModif must be set. When diffNode finds
 * nothing to handle, the snapshot simply becomes the current tree; otherwise diffNode has already
 * done that.
 */
public void compare(){
  Element root1=docBeforeModif.getDocumentElement();
  System.out.println("doc=");print(doc);
  System.out.println("docbeforemodif=");print(docBeforeModif);

  if (!diffNode(root1,doc.getDocumentElement())){
    System.out.println("Y a rien qu'a bouge");
  docBeforeModif = doc ;//remplace le precedent by performing : docbeforemodif = doc;
  }
}

/**
 * Recursively compares root1 from the old tree with root2 from the new one and handles only the
 * first difference found, returning true once it has. False means no handled change in this
 * subtree, or differing element names. Checks run in order: folder or bookmark attributes, then
 * fewer new children (deletion), then more (addition), then, with equal counts, each child pair by
 * index. Child counts include text nodes, so whitespace between elements counts too.
 */
private boolean diffNode(Node root1,Node root2){
  String root1Name = root1.getNodeName();
  System.out.println("Type : "+root1Name);
  // Folder and bookmark elements are expected to carry a NAME attribute here.
  if (root1Name.toLowerCase().equals("folder") || root1Name.toLowerCase().equals("bookmark"))
    System.out.println("  Appel de diffNode avec "+root1.getAttributes().getNamedItem("NAME").getNodeValue());

  if (root2.getNodeName().equals(root1Name)){
    int nbOfChildren1 =root1.getChildNodes().getLength();
    int nbOfChildren2=root2.getChildNodes().getLength();
    // testAttributes has already sent the attribute change; addID in modify mode then copies IDs
    // from the old tree onto the same positions of the new tree before it becomes the snapshot.
    if (testAttributes(root1,root2)){ //comparing the values of each attribute of the current nodes
    System.out.println("docBeforeModif avant addID=");print(docBeforeModif);
    System.out.println("Doc avant addID=");print(doc);
      Element root = doc.getDocumentElement();
      addID(root2,docBeforeModif.getDocumentElement(),root,0);
    System.out.println("docBeforeModif apres addID=");print(docBeforeModif);
    System.out.println("Doc apres addID=");print(doc);
    docBeforeModif = doc;
      return true;
    }

    else if (nbOfChildren1>nbOfChildren2){ //else if folder change
      // Example: old children A, B, C and new children A, C give B as the node to remove.
      Node nodeToDelete = getNodeToDelete(root1,root2);
      Node father = nodeToDelete.getParentNode();
      System.out.println("Suppression du noeud " +  nodeToDelete.getAttributes().getNamedItem("NAME").getNodeValue());
      Element root = doc.getDocumentElement();
      // Delete mode removes the node from the old tree itself and points doc at that old tree, so
      // after the next line both fields hold the old tree minus this node, not the edited tree.
      addID(nodeToDelete,docBeforeModif.getDocumentElement(),root,-1);
    System.out.println("docBeforeModif apres addID=");print(docBeforeModif);
    System.out.println("Doc apres addID=");print(doc);
    docBeforeModif = doc;
      if ( nodeToDelete.getNodeName().toLowerCase().equals("bookmark") ){

          // The detached node keeps its attributes, so its ID is still readable for the remote
          // delete request.
          String id = getID(nodeToDelete);
              System.out.println("delete *******DocumentID="+id);
         httpConnect.connectCollab(
           "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
        "<InvokeObject Method=\"deleteDOCWithDID\">"+
        "<Document_ID Type=\"STR\">"+id+"</Document_ID>"
       +"</InvokeObject>"
         );
      }
      else if (nodeToDelete.getNodeName().toLowerCase().equals("folder")){

          String id = getID(nodeToDelete);
          System.out.println("delete*******folderID=="+id);
             httpConnect.connectCollab(
             "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
          "<InvokeObject Method=\"deleteWS\">"+
          "<Workspace_ID Type=\"STR\">"+id+"</Workspace_ID>"
         +"</InvokeObject>"
           )
          ;
        }
      return true;
    } //end if folder change
    else if (nbOfChildren1<nbOfChildren2){ //else if folder change
      // Same helper with the trees swapped: it returns the child of the new tree that has no match
      // in the old one.
      Node nodeToAdd = getNodeToDelete(root2,root1);
      Node father = nodeToAdd.getParentNode();
      String id = new String();
      Element root = doc.getDocumentElement();
      Element root1_ = docBeforeModif.getDocumentElement();
      System.out.println("Doc avant addID=");print(doc);
      System.out.println("docBeforeModif avant addID=");print(docBeforeModif);
      // Add mode copies old IDs onto new nodes by position and generates fresh IDs for the added
      // node, so the requests below can carry its ID.
      addID(nodeToAdd,root1_,root,1);
    System.out.println("docBeforeModif apres addID=");print(docBeforeModif);
    System.out.println("Doc apres addID=");print(doc);
    docBeforeModif = doc;
      // The remote parent is the enclosing folder's ID, or WSID when the added node sits directly
      // under a non-folder element such as the root.
      if (father.getNodeName().toLowerCase().equals("folder"))
          id = getID(father);

      else
        id = this.WSID;
    System.out.println("*******WSIDFather="+id);
      if ( nodeToAdd.getNodeName().toLowerCase().equals("bookmark")){
      // A bookmark needs one create request; a folder goes through recursiveAdd, which creates it
      // and everything inside it.
      createIfDocNotExist(nodeToAdd,id );
      }
      else if ( nodeToAdd.getNodeName().toLowerCase().equals("folder")){
      recursiveAdd(nodeToAdd,father,id );
      }
      System.out.println("Ajout du noeud " +  nodeToAdd.getAttributes().getNamedItem("NAME").getNodeValue());
      return true;
    } //end if folder change
  else if (nbOfChildren1==nbOfChildren2){
    for (int i=0;i<nbOfChildren1;i++)
      if (diffNode(root1.getChildNodes().item(i),root2.getChildNodes().item(i)))
        return true;
  } //end if nbOfChildren1==nbOfChildren2

  }//end if root2.getNodeName().equals(root1Name)
  else System.out.println("Pas le meme type ; y a un truc ki va pas");

  return false;
}

/**
* Walks root1_ (old tree) and root2 (new tree) together for the given action
* (1 add, 0 modify, -1 delete) on the node root1, copying or generating IDs.
*/
private void addID(Node root1,Node root1_,Node root2,int action){
// root1 is the changed node: add mode uses it to recognize the inserted child, delete mode to find
// and remove it, and modify mode only passes it down. Old and new children are paired strictly by
// index.
switch(action){
  case 1:{ //ADD
    System.out.println("ACTION=add");
    int nbOfChildren2=root2.getChildNodes().getLength();
    Node childb=null;
    String root2Name = root2.getNodeName();
    System.out.println("root1="+root1_);
    System.out.println("root2="+root2);

    // The new node copies the old ID only when an old counterpart exists with the same NAME; with
    // no counterpart, the node and its direct children receive generated IDs.
    if (root2Name.toLowerCase().equals("folder") || root2Name.toLowerCase().equals("bookmark")){
      System.out.println("  Appel de addID avec "+root2.getAttributes().getNamedItem("NAME").getNodeValue());
      if ( root1_ != null ){

        if  (getName(root1_).equals(getName(root2)))
          ((Element)root2).setAttribute("ID",getID(root1_));

      }

      else this.addIdInAllSubNodes(root2);
    }

    for (int i=0;i<nbOfChildren2;i++){
      Node childa=null;
      if (root1_!= null)
        childa=root1_.getChildNodes().item(i);

      childb=root2.getChildNodes().item(i);

      if (root2Name.toLowerCase().equals("folder") || root2Name.toLowerCase().equals("bookmark")){
          System.out.println("childa="+childa);
          System.out.println("childb="+childb);

        // Example with folders or bookmarks only: old A, B and new A, X, B with X inserted. A
        // copies its old ID, and X is the inserted node, so it gets a new one. Index 2 has no old
        // child, so the new B is also given a new ID. When names at the same index differ, the
        // child keeps whatever ID it already has.
        if ( !childb.equals(root1) && childa != null){

            if  (getName(childa).equals(getName(childb)))
              ((Element)childb).setAttribute("ID",getID(childa));

        }
        else
          this.addIdInAllSubNodes(childb);
      } //end if


    // With no old counterpart, the subtree is walked with a null old node, so every folder or
    // bookmark below gets generated IDs.
    if (childa==null)
    addID(root1,null,root2.getChildNodes().item(i),1);
    else addID(root1,root1_.getChildNodes().item(i),root2.getChildNodes().item(i),1);
    } // end for
  } //end case 1
  break;
  // Modify mode: the new node takes the old ID only if it has none, but each child at the same
  // index is overwritten with the old child's ID whether or not the names match. The loop runs
  // over the old node's children, so the new node is expected to have at least as many.
  case 0:{//MODIF
    System.out.println("ACTION=modifcontent");

    String root1Name = root1_.getNodeName();
    if (root1Name.toLowerCase().equals("folder") || root1Name.toLowerCase().equals("bookmark")){
      System.out.println("  Appel de addID avec "+root1_.getAttributes().getNamedItem("NAME").getNodeValue());
      if (getID(root2)==null){
      System.out.println("root1="+root1_);
      ((Element)root2).setAttribute("ID",getID(root1_));
      }
    }
    int nbOfChildren2=root1_.getChildNodes().getLength();
    for (int i=0;i<nbOfChildren2;i++){
      Node childa=root1_.getChildNodes().item(i);
      Node childb=root2.getChildNodes().item(i);
      System.out.println("childa="+childa);
      System.out.println("childb="+childb);
      if (root1Name.toLowerCase().equals("folder") || root1Name.toLowerCase().equals("bookmark")){
      System.out.println("  Appel de addID avec "+root1_.getAttributes().getNamedItem("NAME").getNodeValue());
          ( (Element) childb).setAttribute("ID",getID(childa));
      }
      addID(root1,root1_.getChildNodes().item(i),root2.getChildNodes().item(i),0);
    }
  }
  break;
  // Delete mode searches the old tree depth first for the parent whose direct child equals root1,
  // removes it there and points doc at the old tree; the new-tree argument is not used and is
  // passed as null.
  case (-1):{ //delete
    System.out.println("ACTION=delete");
    int nbOfChildren1=root1_.getChildNodes().getLength();
    String root1Name = root1_.getNodeName();

    for (int i=0;i<nbOfChildren1;i++){

      Node childa=root1_.getChildNodes().item(i);

      if ( ( childa != null) &&  (childa.equals(root1)) ){
        System.out.println("***************noeud a virer trouvé");
        root1_.removeChild(root1);
        doc = docBeforeModif;
        return;
      }
      addID(root1,root1_.getChildNodes().item(i),null,-1);
    }
  }
  break;

  } //end switch
} // end addID()

/**
 * Gives node_ a new generated ID, replacing any it had, and gives one to each direct child that
 * lacks an ID; grandchildren are not touched. Every child must be an element, since a text child
 * has no attribute map for the lookup.
 */
public void addIdInAllSubNodes(Node node_){
  System.out.println("addIdInAllSubNodes");
    NodeList nodeChildren2 = node_.getChildNodes();
    GUIDGenerator gene = new GUIDGenerator();
    String idd=gene.generate();
    ((Element)node_).setAttribute("ID",idd);
    if (nodeChildren2!=null)
      for ( int i=0;i<nodeChildren2.getLength();i++){
       if ( nodeChildren2.item(i).getAttributes().getNamedItem("ID") == null ){
         String idd1=gene.generate();
         ((Element)nodeChildren2.item(i)).setAttribute("ID",idd1);
      }
  }
}//end addIdInAllSubNodes

/**return
 * the differencial child if root1 has i children < nbOfChildren2 of root2
 * or the supplementar child if root1 has i children > nbOfChildren2 of root2
**/

private Node getNodeToDelete(Node root1,Node root2){
// root1 must be the tree with more children. Only the first nbOfChildren2 positions are scanned,
// and the first child there with no match anywhere among root2's children is returned; if all
// match, the extra child is taken to be the last one. Example: larger A, B, C and smaller A, B
// return C. Since findNode matches only folders and bookmarks, any other child in the scanned
// range counts as unmatched.
int nbOfChildren2=root2.getChildNodes().getLength(); //plus petit
int nbOfChildren1 = root1.getChildNodes().getLength();  //plus grand
NodeList nodeChildren2=root2.getChildNodes();
NodeList nodeChildren1 = root1.getChildNodes();

  for ( int i=0 ; i<nbOfChildren2 ; i++){
    if ((findNode(nodeChildren1.item(i),root2,nodeChildren1.item(i).getNodeName())) == null)  //On élimine ceux qui n'ont pas d'identiques
      return nodeChildren1.item(i);
    }
  return nodeChildren1.item(nbOfChildren1-1);
}//end getNodeToDelete()


/**
* look among the children of root_param for a node matching root
* (same name, and same url for a bookmark)
* @return
* the matching bookmark, the matching folder whose children all have
* a match, or null
**/
private Node  findNode ( Node root ,Node root_param ,String nodeWSname ){
  // Matching ignores position and child counts. A folder matches when the names agree and each of
  // root's children finds a match under the candidate, even if the candidate has extra children.
  // Example: folder F holding bookmark b matches a folder F holding b and c, but not one holding
  // only c. Other element names are never matched, so they give null.
  int nbOfChildren = root_param.getChildNodes().getLength();
  NodeList nodeChildren2 = root_param.getChildNodes();
  for ( int i=0 ; i< nbOfChildren ; i++){
    if (nodeWSname.equals(nodeChildren2.item(i).getNodeName())){ //test Workspace name value
      if (nodeWSname.toLowerCase().equals("folder")) {
         if (getName(root).equals ( getName(nodeChildren2.item(i)))){
           NodeList nodeChildren = root.getChildNodes(); // May be it's different : to be tested
           int j=0;
           for ( ; j<nodeChildren.getLength() ; j++){
             if ( findNode(nodeChildren.item(j),nodeChildren2.item(i),nodeChildren.item(j).getNodeName()) == null ){  // May be it's different : to be tested
             break;
         }
        }
           if (j==nodeChildren.getLength())
             return nodeChildren2.item(i);
      }
      }
      else if (nodeWSname.toLowerCase().equals("bookmark")){
        String nameNode1 = getName(root);
        System.out.println("nameNode1="+nameNode1);
        String nameChildren = getName(nodeChildren2.item(i));
        System.out.println("nameChildren="+nameChildren);
        String urlNode = getUrl(root);
        System.out.println("urlNode="+urlNode);
        String urlChildren = getUrl(nodeChildren2.item(i));
        System.out.println("urlChildren="+urlChildren);
        // A bookmark matches only when both NAME and url agree after escaping.
        if ((nameNode1.equals(nameChildren)) && (urlNode.equals(urlChildren))){
          return nodeChildren2.item(i);
        }
      }
    }
  }
  return null;
} // end findNode()

/**
 * Only for folders and bookmarks: checks each attribute of the old node except ID against the new
 * node. On the first one that is missing or different, it sends a ModifyAttributes request and
 * returns true. Attributes present only on the new node are not noticed here. The name, the new
 * value and the object ID are sent lowercased, and a removed attribute is sent with an empty
 * value.
 */
private boolean testAttributes(Node root1, Node root2){
  String  root1Name = root1.getNodeName();
  NamedNodeMap nodeAtts1 = root1.getAttributes();
  NamedNodeMap nodeAtts2 = root2.getAttributes();

  if (root1Name.toLowerCase().equals("folder") || root1Name.toLowerCase().equals("bookmark")){

    for (int i=0;i<nodeAtts1.getLength();i++){
      Node attNode1=nodeAtts1.item(i);

      Node attNode2=nodeAtts2.getNamedItem(attNode1.getNodeName());

      System.out.println("****************test de = "+attNode1.getNodeValue());
     if  (attNode1.getNodeName().equals("ID"))
       continue;
      else {
        System.out.println("************************1er test ok ********************");
        if (attNode2==null ||(!attNode2.getNodeValue().equals(attNode1.getNodeValue())))
        {
          System.out.println("************Modif de l'attribut =");
          System.out.println(attNode1.getNodeName()+" : ");
          System.out.println(attNode1.getNodeValue());
          System.out.println(" change en "+(attNode2==null ? null : attNode2.getNodeName()));
          System.out.println(" change en "+(attNode2==null ? null : attNode2.getNodeValue()));
          String idToModif = getID(root1).toLowerCase();
          String typeToModif = root1.getNodeName().toLowerCase();
          String attNewName = attNode1.getNodeName().toLowerCase();
          String attNewValue = attNode2==null ? "" : this.toXmlOk.modifyNonXMLChar(attNode2.getNodeValue()).toLowerCase();
          httpConnect.connectCollab(
          "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
        "<InvokeObject Method=\"ModifyAttributes\">"+
        "<Attribute_name Type=\"STR\">"+attNewName+"</Attribute_name>"+
        "<Attribute_new Type=\"STR\">"+attNewValue+"</Attribute_new>"+
        "<Object_type>"+typeToModif+"</Object_type>"+
        "<Object_ID Type=\"STR\">"+idToModif+"</Object_ID>" +
        "</InvokeObject>"
        );
        return true;
        }
      } //fin du group if
    } //fin du for
} //fin du group if folder ou bookmark
return false;
} // end testAttributes( )


/**
 * Pushes the whole current tree to the remote store beneath WSID, starting from the root with no
 * parent; nothing is sent when doc has no root element.
 */
public void addItinCollabWS(){
    Element root=doc.getDocumentElement();
    System.out.println("doc to addItInCollab=");
    this.print(doc);
    if ( root != null) recursiveAdd(root,null,this.WSID);
}

/** father is viewed like null if it is a Collaborative WS
*/
private void recursiveAdd (Node root ,Node father ,String WSID){
    // Each folder sends a create request with its name, owner, parent workspace ID and own ID, and
    // the string that request returns becomes the parent ID for everything inside it. Bookmarks
    // are created under the current parent ID; other nodes are only descended through. Example:
    // root R holding folder F holding bookmark b sends a folder request for F with WSID as parent,
    // then a document request for b with the value returned for F.
    String rootName = root.getNodeName();
    String name = getName(root);
    String nodeID = getID(root);
    System.out.println("************ID************="+nodeID);

    String rootWSID=null;
    rootWSID=  WSID;
    System.out.println("WSID ds recursiveAdd="+rootWSID);

    if (rootName.toLowerCase().equals("folder")){

      System.out.println("CREATING FOLDER "+name);
      rootWSID=httpConnect.connectCollab(
             "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+
          "<InvokeObject Method=\"createIfWSIDChildNotExist\">"+
          "<Workspace_Name Type=\"STR\">"+name+"</Workspace_Name>"+
          "<Workspace_OwnerID Type=\"STR\">"+this.toXmlOk.modifyNonXMLChar(this.WOwnerId)+"</Workspace_OwnerID>"+
          "<Workspace_FatherId Type=\"STR\">"+rootWSID+"</Workspace_FatherId>"+
          "<Workspace_ID Type=\"STR\">"+nodeID+"</Workspace_ID>"+
         "</InvokeObject>"
           );
      }
  if(rootName.toLowerCase().equals("bookmark"))
    createIfDocNotExist(root, rootWSID );


    if  (root.hasChildNodes()) {
      NodeList nodeChildren = root.getChildNodes();
      for (int i=0;i<nodeChildren.getLength();i++){
    recursiveAdd(nodeChildren.item(i),root,rootWSID);
      }
    }
} //end recursiveAdd()

/**
 * Sends one createIfDocNotExist request built from the bookmark's attributes, with WSID as the
 * containing workspace. Attribute values come escaped from the getters, the owner ID is escaped
 * here, and WSID is inserted as given. A missing attribute is concatenated as the text null.
 */
public void createIfDocNotExist(Node root,String WSID ){
      String CSSLEVEL=this.getCSSLEVEL(root);
      String DRIVER=this.getDriver(root);
      String url=this.getUrl(root);
      String URL_ENCODED=this.getUrlEncoded(root);
      String ICON=this.getIcon(root);
      String V4DEST=this.getV4DEST(root);
      String fatherName=this.getName(root);
      String ID = this.getID(root);
	  System.out.println("CREATING DOCUMENT "+fatherName);
      String xml=
      "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
      String method=
      "<InvokeObject Method=\"createIfDocNotExist\">";
      String Document_Name=
      "<Document_Name Type=\"STR\">"+fatherName+"</Document_Name>";
      String Document_url=
      "<Document_url Type=\"STR\">"+url+"</Document_url>";
      String Document_WSID=
      "<Document_WSID Type=\"STR\">"+WSID+"</Document_WSID>";
      String Document_OwnerID=
      "<Document_OwnerID Type=\"STR\">"+this.toXmlOk.modifyNonXMLChar(this.WOwnerId)+"</Document_OwnerID>";
      String Document_ID=
      "<Document_ID Type=\"STR\">"+ID+"</Document_ID>";
      String Document_CSSLEVEL=
      "<Document_CSSLEVEL Type=\"STR\">"+CSSLEVEL+"</Document_CSSLEVEL>";
      String Document_DRIVER=
      "<Document_DRIVER Type=\"STR\">"+DRIVER+"</Document_DRIVER>";
      String Document_urlEncoded=
      "<Document_urlEncoded Type=\"STR\">"+URL_ENCODED+"</Document_urlEncoded>";
      String Document_V4DEST=
      "<Document_V4DEST Type=\"STR\">"+V4DEST+"</Document_V4DEST>";
      String Document_Icon=
      "<Document_Icon Type=\"STR\">"+ICON+"</Document_Icon>";
      String End_method=
      "</InvokeObject>";
  // Element order in the request differs from the declaration order above: Icon comes before
  // V4DEST.
  String buffer=xml+method+Document_Name+Document_url+Document_WSID+Document_OwnerID+Document_ID+Document_CSSLEVEL
  +Document_DRIVER + Document_urlEncoded + Document_Icon +Document_V4DEST +End_method;
  httpConnect.connectCollab(buffer);
}


/**
 * Each getter below reads one attribute of an element and returns it escaped for XML, or null when
 * it is absent; root must be an element, as other node types have no attribute map.
 */
public String getDriver(Node root){
  String driver = null;
  Node item = root.getAttributes().getNamedItem("DRIVER");
  if (item!= null)
  driver=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return driver;
}

public String getCSSLEVEL(Node root){
  String CSSLEVEL = null;
  Node item = root.getAttributes().getNamedItem("CAN_SELECT_SRV_LEVEL");
  if (item!= null)
  CSSLEVEL=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return CSSLEVEL;
}

public String getName(Node root){
  String Name = null;
  Node item = root.getAttributes().getNamedItem("NAME");
  if (item!= null)
  Name=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return Name;
}

public String getUrl(Node root){
  String Url = null;
  // Looks the attribute up in lowercase; attribute names are case-sensitive, so one written URL is
  // not found.
  Node item = root.getAttributes().getNamedItem("url");
  if (item!= null)
  Url=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return Url;
}

public String getUrlEncoded(Node root){
  String UrlEncoded = null;
  Node item = root.getAttributes().getNamedItem("URL_ENCODED");
  if (item!= null)
  UrlEncoded=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return UrlEncoded;
}

public String getIcon(Node root){
  String Icon = null;
  Node item = root.getAttributes().getNamedItem("ICON");
  if (item!= null)
  Icon=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return Icon;
}

public String getV4DEST(Node root){
  String V4DEST = null;
  Node item = root.getAttributes().getNamedItem("V4DEST");
  if (item!= null)
  V4DEST=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return V4DEST;
}

/**
 * The ID goes through the same escaping as the other attributes before it is copied or sent.
 */
public String getID(Node root){
  String ID = null;
  Node item = root.getAttributes().getNamedItem("ID");
  if (item!= null)
  ID=this.toXmlOk.modifyNonXMLChar(item.getNodeValue());
  return ID;
}

/**
 * Reads the file line by line and joins the lines with no separator before parsing, so line breaks
 * between elements disappear. A missing file does nothing, and read or parse errors are printed.
 */
public void parse(File file){
try{
      if (file.exists()){
      String strLine=null;
      StringBuffer buffer = new StringBuffer();
          BufferedReader rib=new BufferedReader(new FileReader(file));
      for (strLine = rib.readLine(); strLine != null; strLine = rib.readLine())
        buffer.append(strLine);
      this.parse(buffer.toString());
      }
  } catch (Exception e) {
   e.printStackTrace();
 }
}

/**
 * Null when no document has been parsed or it has no root element.
 */
public String getRootName(){
if (doc !=null && doc.getDocumentElement()!=null)
            return doc.getDocumentElement().getNodeName();
            else return null;
}

/**
 * Writes the given document's root element to standard output; the diff methods use it for
 * tracing, and failures are printed, not thrown.
 */
public void print(Document doc){
XMLWriter xmlWriter = new XMLWriter(System.out);
      try {
    xmlWriter.print(doc.getDocumentElement());
      } catch (Exception e) {
   e.printStackTrace();
 }
}

/**
 * doc must already exist; this only tests whether it has a root element.
 */
public boolean isEmpty(){
    if (doc.getDocumentElement()==null)
      return true;
    else return false;
}


} // fin de la classe WorkbookParser
