/*
 * Static helpers shared by the document directory: finding a typed node inside an XNode, reading
 * attribute values out of CORBA Any values, building blank nodes, hex-encoding UUIDs, and local
 * file and directory work. It also keeps session-wide static state that commands set in one call
 * and read in another: the uncommitted local files, the result of the last delete, whether the
 * clipboard came from the catalogs, and whether documents go on a part instance. The message
 * helpers open modal dialogs on the main frame.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Static helpers of the document directory: node lookup in XNodes, attribute values, local
 * files and directories, messages.
 */
public class DocDirUtil
{
  public static Trace trace = Trace.getInstance("DocDirUtil");

  /**
   * Local files written during the session (check-out, extract) and not yet committed, by the
   * qualified name of their document; the commit command deletes them.
   */
  public static Hashtable uncommittedFiles_ = new Hashtable();

  /** Result of the last deleteFile call. */
  private static boolean deletedStatus_ = true;

  /** True while the objects in the clipboard come from the catalogs. */
  private static boolean fromCatalogs_ = false;

  /** True while the documents are inserted on a part (or product) instance. */
  private static boolean partType_ = false;

  /**
   * A private constructor, so the class is never instantiated from outside.
   */
  private DocDirUtil()
  {
  }

  /**
   * @return the first node of the XNode with the given type, as a DocumentNode, or null
   */
  public static DocumentNode getDocumentNode(XNode xnode, String type)
  {
    // A null argument gives null rather than an exception.
    if (xnode == null || xnode.Nodes == null || type == null)
      return null;
    // The first node of the type wins. Each call wraps it in a new DocumentNode with empty
    // strings, separate from any node in the tree.
    for (int i = 0; i < xnode.Nodes.length; i++)
      if (xnode.Nodes[i] != null && type.equals(xnode.Nodes[i].Type))
        return new DocumentNode(xnode, xnode.Nodes[i], "", "");
    return null;
  }

  /** @return the XNode the document node belongs to */
  public static XNode getXNode(DocumentNode node)
  {
    return node == null ? null : node.getXNode();
  }

  /**
   * @return the value of the attribute as a string, or null when the node has no such attribute
   */
  public static String getAttributeValue(Node node, String name)
  {
    if (node == null || node.AttributeList == null)
      return null;
    // The first attribute with the name is used; name must not be null.
    for (int i = 0; i < node.AttributeList.length; i++) {
      ProductAttribute attr = node.AttributeList[i];
      if (attr != null && name.equals(attr.Name)) {
        try {
          // extract_string throws for an Any that holds no string, and the fallback then returns
          // the Any's toString. A null Value also lands in the catch, through
          // NullPointerException, and gives null.
          return attr.Value.extract_string();
        } catch (Exception e) {
          return attr.Value == null ? null : attr.Value.toString();
        }
      }
    }
    return null;
  }

  /** @return the value of the attribute in the first node of the XNode that has it */
  public static String getAttributeValue(XNode xnode, String name)
  {
    if (xnode == null || xnode.Nodes == null)
      return null;
    // Nodes are tried in order, so a value in Nodes[0] hides the same attribute further down.
    for (int i = 0; i < xnode.Nodes.length; i++) {
      String value = getAttributeValue(xnode.Nodes[i], name);
      if (value != null)
        return value;
    }
    return null;
  }

  /**
   * @return a blank node with the given number of attributes, each with an empty name and an
   *         empty value, to be filled by the caller
   */
  public static Node createNode(int attributeCount)
  {
    Node node = new Node();
    // Arrays and strings are empty rather than null, so readers such as toHexString get "" instead
    // of failing.
    node.UUID = new byte[0];
    node.Ref = new byte[0];
    node.Name = "";
    node.Type = "";
    node.DerivedType = "";
    node.ContextPropertiesList = new ProductAttribute[0];
    node.AttributeList = new ProductAttribute[attributeCount];
    for (int i = 0; i < attributeCount; i++) {
      node.AttributeList[i] = new ProductAttribute();
      node.AttributeList[i].Name = "";
      // ORB.init() with no arguments gives the singleton ORB, used here only to make Any values;
      // each value starts as the empty string.
      node.AttributeList[i].Value = org.omg.CORBA.ORB.init().create_any();
      node.AttributeList[i].Value.insert_string("");
    }
    return node;
  }

  public static XNode convertXNodeFlavorToXNode(XNodeFlavor flavor)
  {
    return flavor == null ? null : flavor.toXNode();
  }

  /** @return true when the document node is a CATIA model (its format or file is CATIA) */
  public static boolean isCADModel(DocumentNode node)
  {
    return node != null && node.isCATIA();
  }

  /**
   * @return true when a document of this extension (V_extension) is a CAD model: a CATIA V4
   *         model (the extension holds "model"), a CATIA V5 document (CATPart, CATProduct...)
   *         or a cgr
   */
  public static boolean isCADModelFromExtension(String extension)
  {
    if (extension == null)
      return false;
    String ext = extension.trim();
    // The extension is trimmed, then tested three ways: "Model", "catpart" (upper-cased to
    // CATPART) and "CGR" count as CAD models, while "pdf" does not.
    return ext.toLowerCase().indexOf("model") >= 0
      || ext.toUpperCase().startsWith("CAT")
      || ext.equalsIgnoreCase("cgr");
  }

  /** Tells whether the documents are now inserted on a part (or product) instance. */
  public static void SetType(boolean isPart)
  {
    partType_ = isPart;
  }

  /** Creates the directory and its parents; @return true when it exists afterwards */
  public static boolean createNewDir(String path)
  {
    if (path == null)
      return false;
    File dir = new File(path);
    // An existing directory counts as success; a plain file at the path makes both tests false.
    return dir.isDirectory() || dir.mkdirs();
  }

  /** Deletes a local file; the result is kept for getDeletedStatus. */
  public static void deleteFile(String path)
  {
    File file = new File(path);
    // A file that does not exist counts as deleted, so the status is true in that case.
    deletedStatus_ = !file.exists() || file.delete();
    trace.println("DocDirUtil.deleteFile " + path + " : " + deletedStatus_);
  }

  /** @return whether the last deleteFile call removed its file */
  public static boolean getDeletedStatus()
  {
    return deletedStatus_;
  }

  public static boolean getFromCatalogs()
  {
    return fromCatalogs_;
  }

  public static void setFromCatalogs(boolean fromCatalogs)
  {
    fromCatalogs_ = fromCatalogs;
  }

  /**
   * @return the program path of an editor command line: the first word, or the quoted text when
   *         the command starts with a quote
   */
  public static String parseCommand(String command)
  {
    if (command == null)
      return "";
    command = command.trim();
    // For example, a command of "C:\Tools\ed.exe" -f gives C:\Tools\ed.exe; a quote left open
    // gives the rest of the text after it; edit -f gives edit; a blank command gives an empty
    // string.
    if (command.startsWith("\"")) {
      int end = command.indexOf('"', 1);
      return end > 0 ? command.substring(1, end) : command.substring(1);
    }
    StringTokenizer tokens = new StringTokenizer(command);
    return tokens.hasMoreTokens() ? tokens.nextToken() : "";
  }

  /** Upper-case hex string of the bytes, two characters per byte. */
  public static String toHexString(byte[] bytes)
  {
    if (bytes == null)
      return "";
    StringBuffer buf = new StringBuffer(2 * bytes.length);
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF stops sign extension, so byte -1 gives FF and not FFFFFFFF. Values under
      // 16 are padded, so 10 gives 0A.
      String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
      if (hex.length() == 1)
        buf.append('0');
      buf.append(hex);
    }
    return buf.toString();
  }

  /** Traces every node of the XNode with its attributes. */
  public static void printXNode(XNode xnode, String title)
  {
    trace.println("---- " + title);
    if (xnode == null) {
      trace.println("  null XNode");
      return;
    }
    trace.println("  XNode " + xnode.Name + " / " + xnode.Type);
    for (int i = 0; xnode.Nodes != null && i < xnode.Nodes.length; i++) {
      Node node = xnode.Nodes[i];
      trace.println("    Node[" + i + "] " + node.Name + " / " + node.Type + " UUID=" + toHexString(node.UUID));
      // Values are looked up again by name, so when two attributes share a name both lines show
      // the first one's value.
      for (int j = 0; node.AttributeList != null && j < node.AttributeList.length; j++)
        trace.println("      " + node.AttributeList[j].Name + " = " + getAttributeValue(node, node.AttributeList[j].Name));
    }
  }

  public static void printXNodeSeq(XNode[] xnodes, String title)
  {
    trace.println("==== " + title + " (" + (xnodes == null ? 0 : xnodes.length) + " XNodes)");
    for (int i = 0; xnodes != null && i < xnodes.length; i++)
      printXNode(xnodes[i], title + "[" + i + "]");
  }

  /** Shows an error message to the user. */
  public static void sendErrorMessage(String message)
  {
    // Modal: the call returns only once the user closes the dialog.
    CATJOptionPane.showMessageDialog(CommonSupport.getMainFrame(), message,
      EnoviaLanguage.getDocMessage("Error"), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Asks a yes / no / cancel question.
   * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION
   */
  public static int sendAcceptMessageYesNoCancel(String message)
  {
    // Closing the dialog without choosing returns JOptionPane.CLOSED_OPTION, not one of the three
    // values listed.
    return JOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), message,
      EnoviaLanguage.getDocMessage("Question"), JOptionPane.YES_NO_CANCEL_OPTION);
  }
}
