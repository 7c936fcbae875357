package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class represents an XML query document.
 */
public class XMLQueryDocument {
  // XML document tags
  private static final String TAG_FILTER = "FILTER";
  private static final String CASESENSITIVE = "CASESENSITIVE";
  private static final String LASTVERSION = "LASTVERSION";

  private static final String TAG_OBJECT = "OBJECT";
  private static final String DOMAIN = "DOMAIN";
  private static final String NAME = "NAME";

  private static final String TAG_WHERE = "WHERE";

  private static final String TAG_FILTER_COND = "FILTER_CONDITION";
  private static final String FILTER_COND_OPERATOR = "OPERATOR";
  private static final String AND_FILTER_COND = "AND";

  private static final String TAG_ATTR_FILTER = "ATTRIBUTE_FILTER";
  private static final String ATTR_FILTER_OPERATOR = "OPERATOR";
  private static final String NOT_ATTR_FILTER = "NOT";
  private static final String AND_ATTR_FILTER = "AND";
  private static final String OR_ATTR_FILTER = "OR";

  private static final String TAG_EXPRESSION = "EXPRESSION";
  private static final String EXPR_OBJ_TYPE = "TYPE";
  private static final String EXPR_ATTR = "ATTR";
  private static final String OPERATOR = "OP";
  private static final String OPERAND = "VALUE";
  private static final String OPERAND2 = "VALUE2";

  private static final String TAG_SELECT = "SELECT";

  private static final String TAG_ORDERBY = "ORDERBY";

  private static final String TAG_ATTRIBUTE = "ATTRIBUTE";
  private static final String ATTR_NAME = "NAME";

  /*
   * Use for testing
   */

  public static void main(String[] aArgs) {
    try {
      String domain = "PRODUCT";
      String objType = "VPMBOPartInstance";
      String masterType = "VPMPartMaster";
      String verType = "VPMPartVersion";
      XMLQueryDocument doc = new XMLQueryDocument(domain, objType);
      // Add an order by on the version type
      doc.setOrderBy(verType, "V_ID");

      // Now add several conditions on the master type
      String[] parsedSearch;
      String attr;

      attr = "JTS*";
      parsedSearch = parseCriteria(attr);
      doc.addCondition(masterType, "V_ID", parsedSearch[0], parsedSearch[1]);

      attr = "*SAMPLE*";
      parsedSearch = parseCriteria(attr);
      doc.addCondition(masterType, "V_user", parsedSearch[0], parsedSearch[1]);

      attr = "<= 12";
      parsedSearch = parseCriteria(attr);
      doc.addCondition(masterType, "V_count", parsedSearch[0], parsedSearch[1]);

      attr = ">=35";
      parsedSearch = parseCriteria(attr);
      doc.addCondition(masterType, "V_count", parsedSearch[0], parsedSearch[1], 2);

      attr = "IN[15;12]";
      parsedSearch = parseCriteria(attr);
      doc.addCondition(masterType, "V_count", parsedSearch[0], parsedSearch[1], 2);

      System.out.println(doc.getXmlString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    System.exit(0);
  }

  /**
   * Parses the passed-in search attribute string using the common pattern.
   * 
   * @param aAttr an attribute value to search for
   * @return null if the string is invalid, or a 2 element array where the 1st
   *         element ([0]) is the operator, and the 2nd element ([1]) is the
   *         operand for the operator.
   */
  public static String[] parseCriteria(String aAttr) {
    if (aAttr == null) {
      return null;
    }

    // The order of the checks matters. Wildcards win over any prefix, and "<>IN[" must be tested
    // before "<>", and "<=" and ">=" before "<" and ">".
    aAttr = aAttr.trim();
    if (aAttr.length() == 0) {
      return null;
    }

    String[] values = new String[2];

    // Any wildcard turns the value into a LIKE. '*' and '?' are mapped to SQL '%' and '_', so
    // "JTS*" becomes "JTS%".
    if (aAttr.indexOf('*') >= 0 || aAttr.indexOf('?') >= 0
        || aAttr.indexOf('%') >= 0 || aAttr.indexOf('_') >= 0) {
      values[0] = "LIKE";
      aAttr = aAttr.replace('*', '%');
      aAttr = aAttr.replace('?', '_');
      values[1] = aAttr;
    } else if (aAttr.startsWith("<>IN[")) {
      values[0] = "NIN";
      // This drops "<>IN[" and the last character, assumed to be ']'. "<>IN[1;2]" gives operand
      // "1;2".
      values[1] = aAttr.substring(5, aAttr.length() - 1).trim();
    } else if (aAttr.startsWith("<>")) {
      values[0] = "NEQ";
      values[1] = aAttr.substring(2).trim();
    } else if (aAttr.startsWith("<=")) {
      values[0] = "LTE";
      values[1] = aAttr.substring(2).trim();
    } else if (aAttr.startsWith(">=")) {
      values[0] = "GTE";
      values[1] = aAttr.substring(2).trim();
    } else if (aAttr.charAt(0) == '<') {
      values[0] = "LT";
      values[1] = aAttr.substring(1).trim();
      if (values[1].length() == 0) {
        return null;
      }
    } else if (aAttr.charAt(0) == '>') {
      values[0] = "GT";
      // Unlike the other operators, this operand is not trimmed, so "> 5" keeps a leading space.
      values[1] = aAttr.substring(1);
      if (values[1].length() == 0) {
        return null;
      }
    } else if (aAttr.startsWith("IN[")) {
      values[0] = "IN";
      // "IN[15;12]" gives operand "15;12". createExpression splits it on ';'.
      values[1] = aAttr.substring(3, aAttr.length() - 1).trim();
    } else {
      // Anything else is an exact match on the trimmed value.
      values[0] = "EQ";
      values[1] = aAttr;
    }

    return values;
  }

  /*
   * Instance variables
   */

  /**
   * The document object
   */
  protected Document _document;

  /**
   * A reference to the filter element
   */
  protected Element _filterElem;

  /**
   * A reference to the select element
   */
  protected Element _selectElem;

  /**
   * A reference to the object element within the select element
   */
  protected Element _selectObjElem;

  /**
   * A reference to the where element
   */
  protected Element _whereElem;

  /**
   * A reference to the filter condition element
   */
  protected Element _filterCondElem;

  /**
   * A reference to the attribute filter element under the filter cond element
   */
  protected Element _attrFilterElem;

  /**
   * Vector which stores the top-level expression clauses. These are all
   * children of the attr filter element under the filter condition element.
   */
  protected Vector _condRows;

  /**
   * A reference to the orderby element
   */
  protected Element _orderElem;

  /**
   * A reference to the orderby attribute text node
   */
  protected Text _orderByTextNode;

  /*
   * Constructor
   */

  public XMLQueryDocument(String aDomain, String aObjType) {
    try {
      // First create the root element
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      _document = builder.newDocument();
      _filterElem = _document.createElement(TAG_FILTER);
      _document.appendChild(_filterElem);

      // Set case sensitive to true
      setCaseSensitive(true);

      // Create the select element
      _selectElem = _document.createElement(TAG_SELECT);
      _filterElem.appendChild(_selectElem);

      // Create the top level select object element
      _selectObjElem = _document.createElement(TAG_OBJECT);
      _selectObjElem.setAttribute(DOMAIN, aDomain);
      _selectObjElem.setAttribute(NAME, aObjType);
      _selectElem.appendChild(_selectObjElem);

      // Create the where element
      _whereElem = _document.createElement(TAG_WHERE);
      _filterElem.appendChild(_whereElem);

      // Create the storage vector for the expression rows
      _condRows = new Vector(10);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      throw new RuntimeException("Failed to create new DOM document");
    }

  }

  /*
   * Public instance methods
   */

  public void setCaseSensitive(boolean aCaseSensitive) {
    _filterElem.setAttribute(CASESENSITIVE, String
        .valueOf(aCaseSensitive).toUpperCase());
  }

  public void setLastVersion(boolean aLastVersion) {
    _filterElem.setAttribute(LASTVERSION, String.valueOf(aLastVersion).toUpperCase());
  }

  public void addSelect(String aTypeName, String aAttrName) {
    Element element = _document.createElement(TAG_ATTRIBUTE);
    element.setAttribute(ATTR_NAME, aTypeName + "@" + aAttrName);
    _selectObjElem.appendChild(element);
  }

  public void clearConditions() {
    if (_filterCondElem != null) {
      // This removes the whole FILTER_CONDITION subtree, but _attrFilterElem still points to the
      // detached element until the next addCondition replaces it.
      _whereElem.removeChild(_filterCondElem);
      _filterCondElem = null;
    }

    _condRows.removeAllElements();
  }

  public void addCondition(String aTypeName, String aAttrName,
      String aOperator, String aOperand) {
    addCondition(aTypeName, aAttrName, aOperator, aOperand,0);
  }

  public void addCondition(String aTypeName, String aAttrName,
      String aOperator, String aOperand,int aRowNumber) {
    if (_filterCondElem == null) {
      // This is the first condition, so create the filter element
      _filterCondElem = _document.createElement(TAG_FILTER_COND);
      _filterCondElem.setAttribute(FILTER_COND_OPERATOR, AND_FILTER_COND);
      _whereElem.appendChild(_filterCondElem);

      // Also create the top-level attr filter element
      _attrFilterElem = _document.createElement(TAG_ATTR_FILTER);
      _attrFilterElem.setAttribute(ATTR_FILTER_OPERATOR, OR_ATTR_FILTER);
      _filterCondElem.appendChild(_attrFilterElem);
    }

    Element attrTop = null;
    // A row number at or beyond the current count appends one new row rather than creating gaps.
    // Rows are ANDed inside and ORed together. With 1 row, a row number of 5 creates row index 1.
    int  index  = Math.min(aRowNumber, _condRows.size());
    if (_condRows.size() == index) {
      // Create top-level attr filter element
      attrTop = _document.createElement(TAG_ATTR_FILTER);
      attrTop.setAttribute(ATTR_FILTER_OPERATOR, AND_ATTR_FILTER);
      _attrFilterElem.appendChild(attrTop);
      _condRows.addElement(attrTop);
    } else {
      attrTop = (Element) _condRows.elementAt(index);
    }
    
    Element expr = createExpression(aTypeName + "@" + aAttrName, aOperator, aOperand);
    // createExpression returns null for BETWEEN without a comma, and appendChild is then given
    // null.
    attrTop.appendChild(expr);

 }

  public int getNumConditionRows() {
    return _condRows.size();
  }

  private Element createExpression(String aAttrName, String aOperator,
      String aOperand) {
    // Compound operators are built from the basic ones: NEQ is NOT(EQ), LTE is LT OR EQ, GTE is GT
    // OR EQ, and IN / NIN are OR / NOT OR of EQ on each ';'-separated value.
    if ("NEQ".equals(aOperator)) {
      // Create a NOT filter for =
      Element notElem = _document.createElement(TAG_ATTR_FILTER);
      notElem.setAttribute(ATTR_FILTER_OPERATOR, NOT_ATTR_FILTER);

      Element exprElem = createExpression(aAttrName, "EQ", aOperand);

      notElem.appendChild(exprElem);

      return notElem;
    } else if ("LTE".equals(aOperator)) {
      // Create an OR filter for < or =
      Element orElem = _document.createElement(TAG_ATTR_FILTER);
      orElem.setAttribute(ATTR_FILTER_OPERATOR, OR_ATTR_FILTER);

      Element exprElem = createExpression(aAttrName, "LT", aOperand);
      orElem.appendChild(exprElem);

      exprElem = createExpression(aAttrName, "EQ", aOperand);
      orElem.appendChild(exprElem);

      return orElem;

    } else if ("GTE".equals(aOperator)) {
      // Create an OR filter for > or =
      Element orElem = _document.createElement(TAG_ATTR_FILTER);
      orElem.setAttribute(ATTR_FILTER_OPERATOR, OR_ATTR_FILTER);

      Element exprElem = createExpression(aAttrName, "GT", aOperand);
      orElem.appendChild(exprElem);

      exprElem = createExpression(aAttrName, "EQ", aOperand);
      orElem.appendChild(exprElem);

      return orElem;
    } else if ("IN".equals(aOperator)) {
      // Create an OR filter, each operand gets a simple equals expression
      Element orElem = _document.createElement(TAG_ATTR_FILTER);
      orElem.setAttribute(ATTR_FILTER_OPERATOR, OR_ATTR_FILTER);

      // StringTokenizer skips empty tokens, so "1;;2" gives two EQ expressions. An empty operand
      // gives an empty OR filter.
      StringTokenizer st = new StringTokenizer(aOperand, ";");
      Element exprElem;
      while (st.hasMoreTokens()) {
        exprElem = createExpression(aAttrName, "EQ", st
            .nextToken());
        orElem.appendChild(exprElem);
      }

      return orElem;
    } else if ("NIN".equals(aOperator)) {
      // Create a NOT filter, and within it an OR filter.
      Element notElem = _document.createElement(TAG_ATTR_FILTER);
      notElem.setAttribute(ATTR_FILTER_OPERATOR, NOT_ATTR_FILTER);

      Element orElem = _document.createElement(TAG_ATTR_FILTER);
      orElem.setAttribute(ATTR_FILTER_OPERATOR, OR_ATTR_FILTER);
      notElem.appendChild(orElem);

      StringTokenizer st = new StringTokenizer(aOperand, ";");
      Element exprElem;
      while (st.hasMoreTokens()) {
        exprElem = createExpression(aAttrName, "EQ", st
            .nextToken());
        orElem.appendChild(exprElem);
      }

      return notElem;
    } else {
      // Create the expression element
      Element expr = _document.createElement(TAG_EXPRESSION);
      Element attr = _document.createElement(TAG_ATTRIBUTE);
      attr.setAttribute(ATTR_NAME, aAttrName);
      expr.appendChild(attr);
      expr.setAttribute(OPERATOR, aOperator);

      // Get the comma-separated operand values
      if ("BETWEEN".equals(aOperator)) {
        // BETWEEN splits at the first comma only: "1,5" gives VALUE="1" and VALUE2="5".
        int index = aOperand.indexOf(',');
        if (index >= 0) {
          expr.setAttribute(OPERAND, aOperand.substring(0, index));
          expr.setAttribute(OPERAND2, aOperand.substring(index + 1));
        } else {
          // Invalid BETWEEN operator
          return null;
        }
      } else {
        expr.setAttribute(OPERAND, aOperand);
      }

      return expr;
    }
  }

  public void setOrderBy(String aTypeName, String aAttrName) {
    String value = aTypeName + "@" + aAttrName;

    // Only one ORDERBY element ever exists. Later calls replace its text.
    if (_orderByTextNode == null) {
      _orderElem = _document.createElement(TAG_ORDERBY);
      _filterElem.appendChild(_orderElem);

      _orderByTextNode = _document.createTextNode(value);
      _orderElem.appendChild(_orderByTextNode);
    } else {
      // Just set the new node value
      _orderByTextNode.setNodeValue(value);
    }
  }

  /**
   * Adds a not-null expression on the parent type to each condition row, if
   * the selected type is one of the version types that require it.
   */
  private void addNotNullCriteria() {
    String typeName = _selectObjElem.getAttribute(NAME);
    System.out.println("typeName = " + typeName);
    String criteriaAttr = null;
    if (typeName.equals("ENOVIA_VPMDocumentRevision")) {
      criteriaAttr = "ENOVIA_VPMTPDocumentMaster@V_ID";
    } else if (typeName.equals("ENOVIA_VPMPartVersion")) {
      criteriaAttr = "ENOVIA_VPMPartMaster@V_ID";
    } else {
      return;
    }

    // We have a type which requires a not-null criteria for its parent type.
    // Let's search the criteria for an existing expression for this type
    // (criteriaAttr).
    int rows = _condRows.size();
    System.out.println("numRows = " + rows);
    Element e;
    for (int i = 0; i < rows; i++) {
      e = (Element) _condRows.elementAt(i);
      if (e == null) {
        continue;
      }

      NodeList exprs = e.getElementsByTagName(TAG_EXPRESSION);
      int numExprs = exprs.getLength();
      ArrayList attrNames = new ArrayList(numExprs);
      for (int j = 0; j < numExprs; j++) {
        Element exprE = (Element) exprs.item(j);
        Element attrE = (Element) exprE.getFirstChild();
        // Literal "ATTRIBUTE" is the same as TAG_ATTRIBUTE, and NAME matches ATTR_NAME ("NAME").
        if (!attrE.getTagName().equals("ATTRIBUTE")) {
          System.out.println("ERROR! Unexpected attr element: "
              + attrE.getTagName());
          continue;
        }

        String attrName = attrE.getAttribute(NAME);
        System.out.println("attrName = " + attrName);
        attrNames.add(attrName);
      }

      // Do we have an attr name match for this row?
      if (attrNames.indexOf(criteriaAttr) >= 0) {
        // Yes, this row already has a matching expression, and we
        // don't need to add another one.
        continue;
      }

      // At this point no attr name match was found, so add the not-null
      // expression at the top of the row.
      Element notNullExpr = createExpression(criteriaAttr,
          "NOTEQ", "NULL");
      // If the row has no children, the first child is null and insertBefore appends instead.
      e.insertBefore(notNullExpr, e.getFirstChild());
    }
  }

  public String getXmlString() {
    // This modifies the document each call. The existing-match check prevents a second call from
    // adding duplicate not-null expressions.
    addNotNullCriteria();

    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      XMLWriter writer = new XMLWriter(bos);
      writer.print(_document);
      String retVal = bos.toString("UTF8");
      // Line breaks are replaced by spaces, so the XML comes back on one line.
      retVal = retVal.replace('\n', ' ').replace('\r', ' ');
      return retVal;
    } catch (Exception e) {
      e.printStackTrace(System.out);
      throw new RuntimeException("Failed to write XML document");
    }
  }
}
