package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB;
import com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORB;
import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;
import com.lanvebex.catweb.basecx.swing.DoubleStringTreeNode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.omg.CORBA.SystemException;

/**
 * The treeModel converter allow the user to get
 * the treeModel of the multicad.
 */
public class TreeModelConverter extends Converter implements TreeConverterInterface {

  // the constants used to analyze the String send
  // by the getTree of the modeler
  private final String NODE = new String("NODE");
  /**
   * Markers in the flat token array returned by getTree; each one opens, separates or closes a
   * level of children.
   */
  private final String CHILDREN = new String("CHILDREN");
  private final String END_CHILDREN = new String("END_CHILDREN");

  private DefaultTreeModel treeModel;
  private CATIANavigableDocumentORB navDocStub = null;
  private ExtendedProperties properties;

  /**
   * the trace.
   */
  private static Trace trace=Trace.getInstance("Converter");

  public TreeModelConverter(ModelCx modelcx) {
    super(modelcx);
    trace.println("TreeModelConverter(modelcx)");
    supportedDataFlavors=new DataFlavor[1];
    supportedDataFlavors[0]=BaseV5DataFlavor.swingTreeModelFlavor;
    trace.println("      avant getNavigableDocumentStub");
    navDocStub = modelcx.getNavigableDocumentStub();
    trace.println("      apres getNavigableDocumentStub");

    try {
      properties = new ExtendedProperties("iconsV5.properties");
    }
    catch (IOException ioe) {
      trace.println("an error occured with the iconV5.properties");
    }
  } // end TreeModelConverter


  /**
   * Method decode : given a treepath it gives the
   * corresponding pathElement.
   * @param value : Object supposed to be a TreePath.
   * @return the pathElement or null if a problem occured.
   */
  public PathElement decode(Object value) {
    trace.println("TreeModelConverter.decode ()");
    if (!(value instanceof TreePath)) {
      return(null);
    }
    // Casts before the instanceof check below, so a last component of another type throws
    // ClassCastException here.
    String name=((DoubleStringTreeNode) ((TreePath)value).getLastPathComponent()).getSecondString();
    CATIAPathElementORB catPath = null;
    if (((TreePath) value).getLastPathComponent() instanceof DoubleStringTreeNode) {
      trace.println("   on cherche le CATPath de : "+name);
      if (navDocStub!=null) {
        try {
          catPath =navDocStub.getCATPathElementByUniqueName(name);
        }
        catch (SystemException e) {
          System.out.println("Error while getting CATPathElement of "+name);
          e.printStackTrace();
        }
      }
    }
    if (catPath != null) {
      return (new PathElement(catPath,name));
    }
    else {
      return (null);
    }
  } // end decode

  /**
   * Returns the transferable data for the speciefied <TT>flavor</TT>.
   * @param flavor the flavor to be used for transferring data.
   * @return an object representing this type of data.
   * @throws UnsupportedFlavorException if the data is not available in
   *         <TT>flavor</TT>.
   */
  public synchronized Object getTransferData (DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException {
    trace.println("TreeModelConverter.getTransferData ()");
    if ((flavor==null) || (isDataFlavorSupported(flavor)==false)) {
      trace.println("\t... WARNING: query on a null or unsupported flavor");
      // Returns null rather than throwing UnsupportedFlavorException as the pixel converters do.
      return(null);
    }

    Object data=null;
    if (flavor.equals(BaseV5DataFlavor.swingTreeModelFlavor)==true) {
      data=treeModel;
    }
    return (data);
  } // end getTransferData

  /**
   * This method gets called when the <TT>ModelCx</TT> changes.
   * @param event the event that characterizes the property change.
   * @see PropertyChangeEvent
   */
  public void propertyChange (PropertyChangeEvent event) {
    trace.println("TreeModelConverter.propertyChange ()");
    if (event.getPropertyName().compareTo("modelChanged")!=0) {
      return;
    }
    // Only a change whose new value is a CATBaseUnknownORB rebuilds the tree; a String or null old
    // value names the node to attach under.
    if (((event.getOldValue() instanceof String) || (event.getOldValue() == null))
      && ((event.getNewValue() instanceof CATBaseUnknownORB)))  {
      trace.println(".... we create the treeModel");
      DoubleStringTreeNode existingTree=null;
      // A null old value means a whole new tree; otherwise the subtree is grafted under the node
      // whose unique name equals the old value.
      if (event.getOldValue()!=null) {

        // On cherche le noeud existant dans le treeModel
        if (((DoubleStringTreeNode)treeModel.getRoot()).getSecondString()
            .compareTo((String)event.getOldValue()) == 0) {
          existingTree=(DoubleStringTreeNode) treeModel.getRoot();
        }
        else {
          existingTree=getTreeNode(
            (String)event.getOldValue(),
            (DoubleStringTreeNode) treeModel.getRoot());
        }
      }
      createTree (existingTree,(CATBaseUnknownORB) event.getNewValue());
      firePropertyChange (event.getPropertyName(),event.getOldValue(),event.getNewValue());
    }
  } // end propertyChange


  /**
   * Builds the treeModel.
   * @param brotherTree : The branch of the model that will be sent to the
   * createTree method if the modelChange is a ModelChange due to a selection.
   * @param modelChange : reason why the treeModel has to be built.
   */
  protected void createTree (DoubleStringTreeNode brotherTree, CATBaseUnknownORB modelChange) {
    trace.println("TreeModelConverter.createTree()");
    if (modelChange == null) {
      return;
    }

    // il arrive que navDocStub soit null ...
    if (navDocStub == null)  {
      return;
    }

    DoubleStringTreeNode root=null;
    // An empty array keeps the fallback "root" node when getTree fails.
    String[] tokens=new String[0];
    try {
      //Appel du getTree du serveur v5
      tokens=navDocStub.getTree (modelChange);
    }
    catch (SystemException e) {
      System.out.println("Error during getTree");
      e.printStackTrace();
    }
    root=new DoubleStringTreeNode(new String("root"), new String("root"),null);
    // Reads tokens[3], so a result of exactly 3 tokens throws ArrayIndexOutOfBoundsException. The
    // header is a marker, then name, unique name and icon key at indices 1 to 3.
    if (tokens.length > 2) {
      Icon icon = getNodeIcon(tokens[3]);
      root=new DoubleStringTreeNode(tokens[1],tokens[2],icon);
      // stack of the current parents, one per open level
      Vector levelParents=new Vector(1);
      levelParents.addElement(root);
      // Each entry after the header reads name, unique name, icon key; i moves past all three, so
      // a truncated tail throws.
      for (int i=4; i < tokens.length; i++) {
        // the get tree use a "()" alghorithm ...
        DoubleStringTreeNode node = null;
        String token=tokens[i];
        if (token.equals(NODE) == true) {
          // After NODE, tokens[i] is the name, tokens[i+1] the unique name and tokens[i+2] the
          // icon key.
          token=tokens[++i];
          icon = getNodeIcon(tokens[i+2]);
          node = new DoubleStringTreeNode(token,tokens[++i],icon);
          i++;
          ((DoubleStringTreeNode) levelParents.lastElement()).setAllowsChildren(true);
          ((DoubleStringTreeNode) levelParents.lastElement()).add(node);
          // This node becomes the parent of the entries that follow until the matching
          // END_CHILDREN.
          levelParents.addElement(node);
        }
        else if (token.equals(CHILDREN) == true) {
        }
        else if (token.equals(END_CHILDREN) == true) {
          // the end of this particular Children ...
          levelParents.removeElementAt(levelParents.size()-1);
        }
        else {
          // Any other token is a leaf name, followed by its unique name and icon key.
          icon = getNodeIcon(tokens[i+2]);
          node = new DoubleStringTreeNode(token,tokens[++i],icon);
          i++;
          ((DoubleStringTreeNode) levelParents.lastElement()).setAllowsChildren(true);
          ((DoubleStringTreeNode) levelParents.lastElement()).add(node);
        }
        if (node != null) {
          // New nodes start as leaves; a node becomes a parent only when a child is added to it.
          node.setAllowsChildren(false);
        }
      }
    }

    // Replaces the whole model unless both a model and an attach point exist; then the new root is
    // appended as the last child of brotherTree.
    if ((treeModel==null) || (brotherTree==null)) {
      trace.println("... on cree un nouveau treeModel");
      treeModel=new DefaultTreeModel(root,true);
    }
    else {
      trace.println("... on se contente d'ajouter un noeud au treeModel");
      treeModel.insertNodeInto(
        root,
        brotherTree,
        brotherTree.getChildCount());
    }
  } // end createTreeModel

  /**
   * This methode returns the Icon available for the
   * node whose secondString is 'key' in the 'iconV5.properties'
   * file.
   */
  private Icon getNodeIcon(String key) {
    if (properties == null) {
      return(null);
    }
    String fileName = properties.getProperty(key);
    if (fileName!=null) {
      // On efface les blancs en debut et en fin de fileName
      fileName=fileName.trim();
      // on construit le nom de l'image à partir de sa racine
      // cela permet de l'appeler eventuellement depuis un jar
      // grace a l'appel ImageLoader.loadImagefromClassRoot()
      String name="Resources/"+fileName;
      Image image=ImageLoader.loadImagefromClassRoot(name);
      if (image!=null) {
        // Waits until the image is fully loaded so the icon has its final size.
        ImageLoader.waitForImage(image);
        return(new ImageIcon(image));
      }
    }
    return(null);
  } // end getNodeIcon

  /**
   * Returns the corresponding TreePath according to the Converter.
   * @return the treePath of the given pathelement
   */
  public TreePath getTreePath(PathElement pathElement) {
    trace.println("TreeModelConverter.getTreePath()");
    if (treeModel==null) {
      return(null);
    }
    TreePath treePath=null;
    String uniqueName=pathElement.getUniqueName();
    if (uniqueName==null) {
      CATIAPathElementORB catPath=pathElement.getStub();
      if (catPath!=null) {
        try {
          // navDocStub is not checked here, so a null stub throws NullPointerException.
          uniqueName=navDocStub.getUniqueNameByCATPathElement(catPath);
        }
        catch (SystemException exception) {
          System.out.println("Error during the getUniqueNameByCATPathElement call");
          exception.printStackTrace();
        }
      }
      if (uniqueName==null) {
        System.out.println("  on n'a pas recuperer le uniqueName");
        return(null);
      }
    }
    DoubleStringTreeNode currentNode =null;
    DoubleStringTreeNode treeNode =(DoubleStringTreeNode) treeModel.getRoot();;
    // The root is not visited by getTreeNode, so it is compared first.
    if (uniqueName.compareTo(treeNode.getSecondString()) == 0) {
      currentNode=treeNode;
    }
    else {
      currentNode=getTreeNode(
        uniqueName,
        (DoubleStringTreeNode) treeModel.getRoot());
    }
    if (currentNode!=null) {
      treePath=new TreePath(treeModel.getPathToRoot(currentNode));
    }
    return(treePath);
  } // end getTreePath

  /**
   * Method GetTreeNode : gives the TreeNode corresponding
   * to 'uniqueName' below 'node' in the treeModel.
   *
   * @param uniqueName : The uniqueName.
   * @param node : The node below which the node has to be
   * found
   * @returns The currentNode : the tree node whose
   * second string correspond to uniqueName
   */
  private DoubleStringTreeNode getTreeNode (String uniqueName,
                                            DoubleStringTreeNode node) {
    DoubleStringTreeNode currentNode = null;
    DoubleStringTreeNode treeNode= null;

    // Depth-first search; the first match in child order wins, so a duplicate unique name resolves
    // to its earliest occurrence. The given node itself is never compared.
    int nbFils = treeModel.getChildCount(node);
    for (int i=0 ; i<nbFils ; i++) {
      treeNode=(DoubleStringTreeNode) treeModel.getChild(node,i);
      String strNode=treeNode.getSecondString();
      if (strNode.equals(uniqueName)) {
        currentNode=treeNode;
        break;
      }
      currentNode=getTreeNode(uniqueName, treeNode);
      if (currentNode!=null) {
        break;
      }
    }
    return (currentNode);
  } // end getTreeNode

} // end TreeModelConverter, class
