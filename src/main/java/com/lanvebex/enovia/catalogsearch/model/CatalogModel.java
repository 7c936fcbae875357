/*
 * Wraps the catalog operations of the document directory as server calls: each method names a
 * server method, passes the XNodes it works on and builds the parameter string. Most methods go
 * through call, which passes false as the first flag. deleteChapter and cutCatalogObject let the
 * caller choose that flag through fireEvent, while addKeyword and the lock methods pass true.
 * Nodes given as a plain Node are first wrapped in a one-node XNode.
 */
package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Model of the catalogs (chapters, keywords, catalogued objects) shown in the document
 * directory. Catalog operations are document directory methods run on the server (see
 * DocumentModel.makeServerCall); parameters go as "NAME=VALUE" pairs separated by ';'.
 */
public class CatalogModel extends DocumentModel
{
  /**
   * @param clientId client id of the session
   * @param serverHost server host
   * @param markerServer marker of the ENOVIA server
   * @param publish whether the model is published on the global hookup
   */
  public CatalogModel(String clientId, String serverHost, String markerServer, boolean publish)
  {
    super(clientId, serverHost, markerServer, publish);
  }

  private static XNode wrap(Node node)
  {
    // Name and type are copied from the node, which becomes the only element of the XNode's Nodes;
    // for example, chapter Bolts gives an XNode named Bolts holding just that chapter.
    return new XNode(node.Name, node.Type, new Node[] { node });
  }

  private XNode[] call(XNode[] xnodes, String methodName, String params)
  {
    // Works like the direct makeServerCall uses below, with the first flag false; the last
    // argument is true in every call in this class.
    return makeServerCall(false, xnodes, methodName, params, true);
  }

  // ------------------------------------------------------------------ chapters

  /**
   * @return false when the parent chapter (the catalog root when null) already has a child of
   *         this name
   */
  public boolean CheckChapterName(String name, Node parentChapter)
  {
    // With no parent, the root chapters are fetched; otherwise the parent's children are fetched,
    // which include catalogued objects as well as sub chapters.
    XNode[] children = parentChapter == null ? call(new XNode[0], "getRootChapters", "")
                                             : getChildren(parentChapter);
    // A null answer or null entries count as no clash; names are compared exactly, so bolts does
    // not clash with Bolts.
    for (int i = 0; children != null && i < children.length; i++)
      if (children[i] != null && name.equals(children[i].Name))
        return false;
    return true;
  }

  /** Creates a chapter under the parent (a root chapter when null). @return the new nodes */
  public XNode[] createChapter(Node parentChapter, String name)
  {
    // For a root chapter no XNode is sent; the name goes only in the NAME parameter, e.g.
    // NAME=Bolts.
    XNode[] parent = parentChapter == null ? new XNode[0] : new XNode[] { wrap(parentChapter) };
    return call(parent, "createChapter", "NAME=" + name);
  }

  public XNode[] deleteChapter(XNode chapter, XNode parent, boolean fireEvent)
  {
    // The chapter goes first and its parent second; fireEvent is passed as the first flag of
    // makeServerCall.
    return makeServerCall(fireEvent, new XNode[] { chapter, parent }, "deleteChapter", "", true);
  }

  /** Detaches a catalogued object (or sub chapter) from its parent chapter. */
  public XNode[] cutCatalogObject(XNode object, XNode parent, boolean fireEvent)
  {
    return makeServerCall(fireEvent, new XNode[] { object, parent }, "cutCatalogObject", "", true);
  }

  /** Catalogs the object in the chapter described by the attributes (chapter name, keyword values). */
  public XNode[] catalogObjectByAttributes(XNode object, XNode attributes)
  {
    // The object goes first and the attribute XNode second, with no parameters.
    return call(new XNode[] { object, attributes }, "catalogObjectByAttributes", "");
  }

  /** @return the sub chapters and catalogued objects of the node */
  public XNode[] getChildren(Node node)
  {
    return call(new XNode[] { wrap(node) }, "getChildren", "");
  }

  /** @return the keyword definitions of the chapters */
  public XNode[] getDefinition(XNode[] chapters)
  {
    return call(chapters, "getDefinition", "");
  }

  /** @return the properties of the objects linked to the catalog nodes */
  public XNode[] getLinkedObjectsProperties(XNode[] xnodes)
  {
    return call(xnodes, "getLinkedObjectsProperties", "");
  }

  /** @return the chapters where the object is catalogued */
  public XNode[] getCatalogWhereUsed(XNode object)
  {
    return call(new XNode[] { object }, "getCatalogWhereUsed", "");
  }

  // ------------------------------------------------------------------ keywords

  /** @return one node per keyword value type */
  public XNode[] getKeywordTypes()
  {
    return call(new XNode[0], "getKeywordTypes", "");
  }

  /** @return the display units of the keyword type (names of the returned nodes) */
  public String[] getDisplayUnitsforKeywordType(String type)
  {
    // The type goes in KEYWORD_TYPE; a null answer is returned as null and an empty one as an
    // empty array.
    XNode[] units = call(new XNode[0], "getDisplayUnits", "KEYWORD_TYPE=" + type);
    if (units == null)
      return null;
    String[] names = new String[units.length];
    for (int i = 0; i < units.length; i++)
      names[i] = units[i].Name;
    return names;
  }

  /**
   * Adds a keyword to the chapter selected (last node of the hierarchy).
   * @param defaults default values, as typed by the user
   * @return the chapter with its keywords
   */
  public XNode[] addKeyword(XNode[] hierarchy, String name, String type, String defaults)
  {
    // Values are pasted in unchanged: name Length, type Real and defaults 10 give
    // NAME=Length;KEYWORD_TYPE=Real;DEFAULT_VALUES=10.
    return makeServerCall(true, hierarchy, "addKeyword",
                          "NAME=" + name + ";KEYWORD_TYPE=" + type + ";DEFAULT_VALUES=" + defaults, true);
  }

  // ------------------------------------------------------------------ locks

  public XNode[] lockChapter(XNode chapter)
  {
    return lockunlockChapter(chapter, "lockChapter");
  }

  public XNode[] unlockChapter(XNode chapter)
  {
    return lockunlockChapter(chapter, "unlockChapter");
  }

  /** @param operation "lockChapter" or "unlockChapter" */
  public XNode[] lockunlockChapter(XNode chapter, String operation)
  {
    // The operation string becomes the server method name; unlike the read calls, the first flag
    // is true here.
    return makeServerCall(true, new XNode[] { chapter }, operation, "", true);
  }

  /** @return the nodes with their lock status (is_locked) read again from the server */
  public XNode[] updateLockStatus(XNode[] xnodes)
  {
    return call(xnodes, "updateLockStatus", "");
  }

  /** @return the access mask (is_locked value) of the first returned node, "" when none */
  public String updateLockStatus2(XNode[] xnodes)
  {
    XNode[] result = updateLockStatus(xnodes);
    // No result, an empty result, or a first XNode with no Nodes gives ""; so does a missing
    // is_locked attribute.
    if (result == null || result.length == 0 || result[0].Nodes.length == 0)
      return "";
    String value = DocDirUtil.getAttributeValue(result[0].Nodes[0], "is_locked");
    return value == null ? "" : value;
  }

  /** @return one XNode holding one empty node of the given name and type */
  public XNode[] createDummyXNodeSeq(String name, String type)
  {
    // Only name and type are set on the node that createNode returns; everything else stays as
    // created.
    Node node = DocDirUtil.createNode(0);
    node.Name = name;
    node.Type = type;
    return new XNode[] { new XNode(name, type, new Node[] { node }) };
  }

  // ------------------------------------------------------------------ search

  /**
   * Searches the catalog below the selected node.
   * @param hierarchy the selected node and its parents
   * @param attrNames keyword names of the chapter
   * @param attrTypes keyword types, at the same indexes
   * @param query the query
   * @param searchMode how the query is read
   * @return the nodes found
   */
  public XNode[] search(XNode[] hierarchy, Vector attrNames, Vector attrTypes, String query, String searchMode)
  {
    // Builds four ';'-separated pairs in a fixed order, with a null query or mode becoming empty:
    // query Q, mode M, names [L, W] and types [Real, Int] give
    // QUERY=Q;SEARCH_MODE=M;ATTRIBUTES=L,W;TYPES=Real,Int.
    StringBuffer params = new StringBuffer();
    params.append("QUERY=").append(query == null ? "" : query);
    params.append(";SEARCH_MODE=").append(searchMode == null ? "" : searchMode);
    params.append(";ATTRIBUTES=").append(join(attrNames));
    params.append(";TYPES=").append(join(attrTypes));
    return call(hierarchy, "search", params.toString());
  }

  private static String join(Vector values)
  {
    // Joins with ',' and no spaces; a null or empty Vector gives an empty string, and a single
    // element gives itself.
    StringBuffer joined = new StringBuffer();
    for (int i = 0; values != null && i < values.size(); i++) {
      if (i > 0)
        joined.append(',');
      joined.append(values.elementAt(i));
    }
    return joined.toString();
  }
}
