/*
 * Turns an array of ONode trees into JavaScript text that builds a product explorer in a page and
 * hands that text to an ExportHTMLIF. generateTreeHTML walks each root depth-first through
 * ecrireNoeud, which appends ProductElement declarations to tableString as it visits each node and
 * ProductExplorer node declarations plus addChild calls to treeString after it has visited the
 * node's children. The two buffers are instance fields that are reset on each run and then joined,
 * with the root registrations added at the end. setRoots must be called first, since the roots are
 * read without a null check.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.ServerConfigServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.text.StringUtility;

public class PublishServices {

  private static Trace trace = Trace.getInstance("Webtree_Publish");
  /**
   * Collects ProductElement declarations and property lines, and at the end holds the whole
   * output.
   */
  private String tableString = "";
  /**
   * Collects ProductExplorer node declarations and addChild calls; it is appended after
   * tableString so that every element exists before any node refers to it.
   */
  private String treeString = "";
  private String guil = "\"";
  private String parouv = "(";
  private String parfer = ")";
  private ONode[] roots = null;

  /**
   * 0 selects the tree output; any other value takes generateSheetHTML, whose null result becomes
   * an empty string.
   */
  int focus = 0;

  public void generateHTML(ExportHTMLIF exportbean) {
    String html;
    if (focus == 0)
      html = generateTreeHTML();
    else
      html = generateSheetHTML();
    if (html == null)
      html = "";

    exportbean.setPEInfo(html);
  }

  public void setRoots(ONode[] roots) {
    this.roots = roots;
  }
  public ONode[] getRoots() {
    return roots;
  }


  private String generateTreeHTML() {

    trace.println("INFO : We entered generateTreeHTML");
    int i = 0;
    
    String byNameRank;
    byNameRank = "0";
    // Both buffers are cleared so output from an earlier call is not repeated.
    tableString = "";
    treeString = "";

    trace.println("INFO roots.length  :"+roots.length); 
    // Roots use path "0" and their own index as rank, so root 1 gets key "0x1" and its variables
    // obj0x1 and p0x1.
    for (i = 0; i < roots.length; i++)
	ecrireNoeud(roots[i],byNameRank,i);	
    tableString = tableString + treeString;
    tableString = tableString + "var PE = new ProductExplorer" + parouv + parfer + ";" + "\n";
    // These names match the keys built in ecrireNoeud: root i was declared as obj0x plus i.
    for (i = 0; i < roots.length; i++) {
      tableString = tableString + "PE.addRoot" + parouv + "obj0x" + i + parfer + ";" + "\n";
    }
    treeString = "";
    trace.println(tableString);
    return tableString;
    
  }

  private void ecrireNoeud(Leaf element, String path, int rank) {
    // A key is the parent key plus "x" and the rank, e.g. child 2 of "0x1" becomes "0x1x2", so
    // every node in the tree gets its own variable name.
    String k = "x" + rank;
    k = path + k;
    
    PELeaf dbnode = null;
    // Anything that is not an OLeaf is treated as an ONode, and its target is taken as a PENode.
    if (element instanceof OLeaf) {
      dbnode = (PELeaf) ((OLeaf) element).getPointTo();
    }
    else {
      dbnode = (PENode) ((ONode) element).getPointTo();
    }
    
    // The element declaration is written before the children are visited, giving pre-order in
    // tableString.
    String strtmp = ecrireProductElement(element, k, dbnode);
    tableString = tableString + strtmp; 
    if (element instanceof ONode) {
      Leaf[] lfs = ((ONode) element).getLeafList();
      // A null leaf list counts as no children, so no addChild calls are written.
      if (lfs == null)
	lfs = new Leaf[0];
      // Il reste à déterminer si c'est un visu ou un valeur
      // et la liste des attributs
      for (int j = 0; j < lfs.length; j++)
	ecrireNoeud(lfs[j], k, j);
      // Maintenant, rédaction d'un objet ProductExplorerNode
      strtmp = ecrireProdNode(element, k, "Root", dbnode);
      // The node declaration is written after all of its children's declarations, so the addChild
      // calls that follow refer to variables that already exist.
      treeString = treeString + strtmp;
      int nbfils = lfs.length;
      // Mainetnant, les requis d'addChild	 
      strtmp = ecrireChildren(k, nbfils);
      treeString = treeString + strtmp;
    } 
    else {
      strtmp = ecrireProdNode(element, k, "Leaf", dbnode);
      treeString = treeString + strtmp;
    }
  }

  private String ecrireChildren(String k, int nbfils) {
    String s = "";
    // For k="0x1" and two children this writes obj0x1.addChild(obj0x1x0); and
    // obj0x1.addChild(obj0x1x1);.
    for (int i = 0; i < nbfils; i++)
      s = s + "obj" + k + ".addChild" + parouv + "obj" + k + "x" + i + parfer + ";" + "\n";
    return s;
  }  


  /**
   * Writes var objK=new ProductExplorerRoot or ProductExplorerLeaf, wrapping a
   * ProductExplorerElement with the display name, the type's image location and the name pK of the
   * matching ProductElement.
   */
  private String ecrireProdNode(Leaf element, String k, String nodeType,
				PELeaf dbnode) {
    String strtmp = "";
    // Variable de l'objet 
    strtmp = strtmp + "var obj" + k + "=" + "new ProductExplorer" + nodeType + parouv;
    strtmp = strtmp + "new ProductExplorerElement";
    // Contenu du nom
    StringUtility nodeValue = new StringUtility(element.getValue());
    // Backslashes are doubled before quotes are escaped; the other order would double the
    // backslashes added for the quotes. For example a"b becomes a\"b.
    nodeValue.replaceAllString("\\", "\\\\");
    nodeValue.replaceAllString("\"", "\\\"");
    strtmp = strtmp + parouv + guil + nodeValue.toString() + guil + "," ;
    // Image Name
    String image = dbnode.getType().getLocationImage();
    strtmp = strtmp + guil + image + guil + "," + guil + "p" + k + guil +
	     parfer + parfer + ";" + "\n";
    return strtmp;
  }


  /**
   * Writes the ProductElement declaration for one node: its name, a snapshot link, the anchor "A"
   * plus the key, one addLine per property and its registration with pProductDetails.
   */
  private String ecrireProductElement(Leaf element, String k, PELeaf dbnode) {
    String strtmp = "";
    trace.println("dbnode=" + dbnode);
    trace.println("document=" + dbnode.getDocument());
    // The link target is the path taken from the instance's location name, not the displayed
    // value.
    String name = LocationCode.getNameFromInstance(dbnode);
    name = LocationCode.extractPathFromName(name);
    String os = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
    trace.println("Environment var OSDS = '" + os + "'");

    StringUtility onlyName ;
    // In both branches backslashes are removed from the displayed name and double quotes are
    // escaped.
    if ("UNIX".equals(os)) {
      onlyName = new StringUtility(element.getValue());
      onlyName.replaceAllString("\\","");
      onlyName.replaceAllString("\"","\\\"");
    } else {
      onlyName = new StringUtility(element.getValue());
      onlyName.replaceAllString("\\","");
      onlyName.replaceAllString("\"","\\\"");
    }
    strtmp = strtmp + "var p" + k + " = new ProductElement" + parouv + guil + onlyName.toString();   

    {
	    // The link is the CGI virtual directory plus /SnapIndx.cgi; the query key is file when
	    // CATServerOS is "UNIX" and Nfile otherwise.
	    String snapurl = ServerConfigServices.get().getCGIVirtualDirectory() + "/SnapIndx.cgi";
	    String focus =  "A"+k;
		
	    // The path is percent-encoded before it goes into the URL.
	    name = this.publishURLEncoder(name);    
	    if ("UNIX".equals(os))
	      strtmp = strtmp + guil + "," + guil + snapurl + "?file=" + name + guil + "," +
		       guil + focus + guil + parfer + ";" + "\n";
	    else
	      strtmp = strtmp + guil + "," + guil + snapurl + "?Nfile=" + name + guil + "," +
		       guil + focus + guil + parfer + ";" + "\n";
    }
    KeywordValue[] keywords = dbnode.getProperties();
    // For these four server OS values, keywords and values are escaped through jsStringContent.
    if ("aix_a".equals(os) || "irix_a".equals(os) || "hpux_a".equals(os) || "solaris_a".equals(os)) {
      
      for (int j = 0; j < keywords.length; j++) {
	strtmp = strtmp + "p" + k + ".addLine" + parouv + guil + jsStringContent(keywords[j].getKeyword()) + guil + "," + guil + 
		 jsStringContent(keywords[j].getValue()) + guil + parfer + ";" + "\n";
      }
    } 
    else {
      for (int j = 0; j < keywords.length; j++) {
	StringUtility id  = new StringUtility(keywords[j].getKeyword());
	StringUtility desc  = new StringUtility(keywords[j].getValue());
	id.replaceAllString("\\", "/");
	// On other systems backslashes become slashes, and underscores and the ± sign are replaced
	// with the fixed sequences shown, e.g. keyword a_b is written as a%255fb; quotes, line breaks
	// and angle brackets are then escaped as in jsStringContent.
	id.replaceAllString("_","%255f"); 
			id.replaceAllString("\u00b1", "%25b1");
	id.replaceAllString("\"", "\\\"");
	id.replaceAllString("\n", "\\n");
	id.replaceAllString("\r", "\\r");
	id.replaceAllString("<", "\\x3c");
	id.replaceAllString(">", "\\x3e");
	desc.replaceAllString("\\", "/");     
	desc.replaceAllString("_", "%255f"); 
			desc.replaceAllString("\u00b1", "%25b1");     
	desc.replaceAllString("\"", "\\\"");
	desc.replaceAllString("\n", "\\n");
	desc.replaceAllString("\r", "\\r");
	desc.replaceAllString("<", "\\x3c");
	desc.replaceAllString(">", "\\x3e");
	strtmp = strtmp + "p" + k + ".addLine" + parouv + guil + id + guil + "," + guil + desc + guil + parfer + ";" + "\n";
      }
    }
    // Each element is registered with pProductDetails, a name this text expects the page script to
    // define.
    strtmp = strtmp + "pProductDetails.addProductElement" + parouv + "p" + k + parfer + ";" + "\n";
    return strtmp;
  }  
  
  private String generateSheetHTML() {
	  return null;
  
  }

  /*
   * Escapes a value for use inside a double-quoted JavaScript string
   */
  private static String jsStringContent(String s) {
    // A null value yields the four letters null, which the caller places between quotes.
    if (s == null)
      return "null";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // Angle brackets become hex escapes, so a value can never form a closing script tag inside
        // the page.
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /*
   * Method for handling blanks in url
   */
  public String publishURLEncoder(String s) {
      StringBuffer stringbuffer = new StringBuffer();
    for (int j = 0; j < s.length(); j++) {
      char c = s.charAt(j);
      // Every character that is not an ASCII letter, digit or '.' is written as % plus its code in
      // lowercase hex, e.g. a space becomes %20 and '/' becomes %2f.
      if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '.') {
	String s1 = "%";
	// toHexString adds no leading zeros, so the number of hex digits follows the size of the
	// character code.
	String s2 = Integer.toHexString(c);
	stringbuffer.append(s1).append(s2);
      } 
      else
	stringbuffer.append(c);
    }
    return stringbuffer.toString();
  }
}
