/*
 * Holds everything a search on an adapter needs: scalar settings in fields, and four ordered
 * Vectors of conditions, contexts, sorts and filters. A criteria is filled through setters and add
 * methods, or built in one pass by readCriteria from a Criteria XML element. The nested
 * XmlApplication writes the same attribute and child names that readCriteria reads. One shared
 * XmlApplication instance also serves toString. optimize and sortConditions prune or reorder the
 * condition list in place, while cloneCriteria gives separate copies of the conditions but shares
 * the context, sort and filter objects.
 */
package com.lanvebex.PPRNBbase.query;

import com.lanvebex.PPRNBbase.uid.PortalUID;

import java.io.Reader;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Criteria of a search on an adapter: the adapter, environment and type searched, the search type
 * (1 quick search on a search string, 2 advanced search, 6 simple search), the conditions combined
 * with the multi operator (AND / OR), the contexts, the sorts and the column filters.
 * It travels as XML: see {@link #getXmlApplication()} and {@link #readCriteria(Reader)}.
 */
public class PPRCriteria
{
   private int _searchType;
   /**
    * -1 means no level has been set, and readCriteria uses the same -1 when the attribute is
    * absent.
    */
   private int _searchLevel = -1;
   private String _name;
   private String _adapter;
   private String _environment;
   private String _typeName;
   private String _searchString;
   /**
    * readCriteria also falls back to AND when the MultiOperator attribute is absent.
    */
   private String _multiOperator = "AND";
   /**
    * Stays true unless something sets it otherwise, and readCriteria only turns it off when the
    * attribute reads false.
    */
   private boolean _caseSensitive = true;
   /**
    * The four Vectors are never replaced, only emptied and refilled, and the XML writer and reader
    * both keep their element order.
    */
   private final Vector _conditions = new Vector();
   private final Vector _contexts = new Vector();
   private final Vector _sorts = new Vector();
   private final Vector _filters = new Vector();

   /**
    * XmlApplication has no fields, so one instance serves every criteria.
    */
   private static final XmlApplication _xmlApplication = new XmlApplication();

   public PPRCriteria(int iSearchType)
   {
      _searchType = iSearchType;
   }

   public int getSearchType()                    { return _searchType; }
   public void setSearchType(int iSearchType)    { _searchType = iSearchType; }
   public int getSearchLevel()                   { return _searchLevel; }
   public void setSearchLevel(int iSearchLevel)  { _searchLevel = iSearchLevel; }
   public String getName()                       { return _name; }
   public void setName(String iName)             { _name = iName; }
   public String getAdapter()                    { return _adapter; }
   public void setAdapter(String iAdapter)       { _adapter = iAdapter; }
   public String getEnvironment()                { return _environment; }
   public void setEnvironment(String iEnv)       { _environment = iEnv; }
   public String getTypeName()                   { return _typeName; }
   public void setTypeName(String iTypeName)     { _typeName = iTypeName; }
   public String getSearchString()               { return _searchString; }
   public void setSearchString(String iString)   { _searchString = iString; }
   public String getMultiOperator()              { return _multiOperator; }
   public void setMultiOperator(String iOp)      { _multiOperator = iOp; }
   public boolean isCaseSensitive()              { return _caseSensitive; }
   public void setCaseSensitive(boolean iCase)   { _caseSensitive = iCase; }

   /** Sets the case sensitivity from its string form: anything but "false" (any case) is true. */
   public void setCaseSensitive(String iCase)
   {
      // The value is trimmed first, so " FALSE " gives false, while null, "no" or "0" all give
      // true.
      _caseSensitive = !"false".equalsIgnoreCase(iCase == null ? null : iCase.trim());
   }

   // ---- conditions
   public void addCondition(PPRCriteriaCondition iCondition)  { _conditions.addElement(iCondition); }
   public int getNumConditions()                              { return _conditions.size(); }
   public PPRCriteriaCondition getConditionAt(int iIndex)     { return (PPRCriteriaCondition) _conditions.elementAt(iIndex); }
   public String getConditionAttributeAt(int iIndex)          { return getConditionAt(iIndex).getAttributeName(); }
   public String getConditionOperatorAt(int iIndex)           { return getConditionAt(iIndex).getOperator(); }
   public String getConditionOperandAt(int iIndex)            { return getConditionAt(iIndex).getOperand(); }
   public void removeConditionAt(int iIndex)                  { _conditions.removeElementAt(iIndex); }
   public void removeAllConditions()                          { _conditions.removeAllElements(); }

   /** Sorts the conditions on their attribute name. */
   public void sortConditions(final boolean iAscending)
   {
      // Collections.sort is stable, so conditions with equal attribute names keep their relative
      // order in both directions.
      Collections.sort(_conditions, new Comparator()
      {
         public int compare(Object o1, Object o2)
         {
            String a1 = ((PPRCriteriaCondition) o1).getAttributeName();
            String a2 = ((PPRCriteriaCondition) o2).getAttributeName();
            // Null names compare as empty strings, so they come first when ascending and last when
            // descending. The comparison is case sensitive, so "Zeta" sorts before "alpha".
            int c = (a1 == null ? "" : a1).compareTo(a2 == null ? "" : a2);
            return iAscending ? c : -c;
         }
      });
   }

   // ---- contexts, sorts, filters
   public void addContext(PPRCriteriaContext iContext)    { _contexts.addElement(iContext); }
   public int getNumContexts()                            { return _contexts.size(); }
   public PPRCriteriaContext getContextAt(int iIndex)     { return (PPRCriteriaContext) _contexts.elementAt(iIndex); }
   public void addSort(PPRCriteriaSort iSort)             { _sorts.addElement(iSort); }
   public int getNumSorts()                               { return _sorts.size(); }
   public PPRCriteriaSort getSortAt(int iIndex)           { return (PPRCriteriaSort) _sorts.elementAt(iIndex); }
   public void addFilter(PPRCriteriaFilter iFilter)       { _filters.addElement(iFilter); }
   public int getNumFilters()                             { return _filters.size(); }
   public PPRCriteriaFilter getFilterAt(int iIndex)       { return (PPRCriteriaFilter) _filters.elementAt(iIndex); }

   /**
    * Shortens the criteria: drops the conditions without attribute or operand, and the repeated ones.
    */
   public void optimize()
   {
      // The kept conditions are gathered in a separate list and swapped in at the end, so the
      // loop's indices stay valid while conditions are dropped.
      Vector kept = new Vector();
      for (int i = 0; i < _conditions.size(); i++)
      {
         PPRCriteriaCondition c = (PPRCriteriaCondition) _conditions.elementAt(i);
         // A condition with no operator is still kept; only a null condition, or a missing
         // attribute or operand, drops it.
         if (c == null || c.getAttributeName() == null || c.getOperand() == null)
            continue;
         // contains uses PPRCriteriaCondition.equals, which compares attribute, operator and
         // operand. The first of two identical conditions survives in its original place, while
         // the same attribute with another operator stays as a separate condition. Each check
         // scans the kept list, so the pass is quadratic in the number of conditions.
         if (!kept.contains(c))
            kept.addElement(c);
      }
      _conditions.removeAllElements();
      _conditions.addAll(kept);
   }

   /** Copy of the criteria; the conditions are copied, so changing them leaves this one alone. */
   public PPRCriteria cloneCriteria()
   {
      PPRCriteria c = new PPRCriteria(_searchType);
      c._searchLevel = _searchLevel;
      c._name = _name;
      c._adapter = _adapter;
      c._environment = _environment;
      c._typeName = _typeName;
      c._searchString = _searchString;
      c._multiOperator = _multiOperator;
      c._caseSensitive = _caseSensitive;
      for (int i = 0; i < _conditions.size(); i++)
      {
         PPRCriteriaCondition cond = getConditionAt(i);
         // The conditions are new objects, so setters called on the copy's conditions do not reach
         // this criteria.
         c.addCondition(new PPRCriteriaCondition(cond.getAttributeName(), cond.getOperator(), cond.getOperand()));
      }
      // Contexts, sorts and filters are added by reference. The two criteria share those objects
      // but keep separate lists, so adding to or removing from one list leaves the other
      // unchanged.
      c._contexts.addAll(_contexts);
      c._sorts.addAll(_sorts);
      c._filters.addAll(_filters);
      return c;
   }

   public String toString()
   {
      // Writes the XML without the declaration.
      return _xmlApplication.getXml(this, false);
   }

   /** The XML writer of criteria. */
   public static XmlApplication getXmlApplication()
   {
      return _xmlApplication;
   }

   /**
    * Reads criteria from their XML form.
    * @return the criteria, or null when the text is not criteria XML.
    */
   public static PPRCriteria readCriteria(Reader iReader)
   {
      try
      {
         DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
         // Any DOCTYPE in the input makes the parse throw, and the catch turns that into a null
         // result. If the parser in use does not support this feature, setFeature throws and every
         // call returns null.
         f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         Document doc = f.newDocumentBuilder().parse(new InputSource(iReader));
         Element root = doc.getDocumentElement();
         // Any root element other than Criteria gives null rather than empty criteria.
         if (root == null || !"Criteria".equals(root.getTagName()))
            return null;
         // A missing SearchType becomes 0 and a missing SearchLevel -1. A value that is not a
         // number throws NumberFormatException, which the catch turns into null for the whole
         // read.
         PPRCriteria c = new PPRCriteria(Integer.parseInt(attr(root, "SearchType", "0")));
         c._searchLevel = Integer.parseInt(attr(root, "SearchLevel", "-1"));
         c._name = attr(root, "Name", null);
         c._adapter = attr(root, "Adapter", null);
         c._environment = attr(root, "Environment", null);
         c._typeName = attr(root, "Type", null);
         c._searchString = attr(root, "SearchString", null);
         // Absent attributes give null strings, AND as the operator and case sensitivity true,
         // matching the field defaults.
         c._multiOperator = attr(root, "MultiOperator", "AND");
         c.setCaseSensitive(attr(root, "CaseSensitive", "true"));
         NodeList kids = root.getChildNodes();
         for (int i = 0; i < kids.getLength(); i++)
         {
            Node n = kids.item(i);
            // Text, whitespace and comment nodes between the children are skipped, unknown tags
            // are ignored, and each list keeps the document order.
            if (!(n instanceof Element))
               continue;
            Element e = (Element) n;
            String tag = e.getTagName();
            // For a Context, Root is parsed by PortalUID.getPortalUID, which gives null for text
            // not in UID format, so a context with a null root can be added. A Sort is ascending
            // unless Ascending reads false in any case.
            if ("Condition".equals(tag))
               c.addCondition(new PPRCriteriaCondition(attr(e, "Attribute", null), attr(e, "Operator", null),
                                                       attr(e, "Operand", null)));
            else if ("Context".equals(tag))
               c.addContext(new PPRCriteriaContext(PortalUID.getPortalUID(attr(e, "Root", null))));
            else if ("Sort".equals(tag))
               c.addSort(new PPRCriteriaSort(attr(e, "Attribute", null),
                                             !"false".equalsIgnoreCase(attr(e, "Ascending", "true"))));
            else if ("Filter".equals(tag))
               c.addFilter(new PPRCriteriaFilter(attr(e, "Attribute", null), attr(e, "Value", null)));
         }
         return c;
      }
      catch (Exception e)
      {
         // Parse errors, read errors, bad numbers and parser configuration failures all end here
         // as null, so a caller cannot tell them apart.
         return null;
      }
   }

   /**
    * hasAttribute is checked first so that an absent attribute, which gets iDefault, is told apart
    * from one that is present with no text.
    */
   private static String attr(Element iElement, String iName, String iDefault)
   {
      return iElement.hasAttribute(iName) ? iElement.getAttribute(iName) : iDefault;
   }

   /**
    * Writes criteria as XML: a Criteria element with Condition, Context, Sort and Filter children.
    */
   public static class XmlApplication
   {
      /**
       * @param iCriteria the criteria to write
       * @param iHeader   true to start with the XML declaration
       */
      public String getXml(PPRCriteria iCriteria, boolean iHeader)
      {
         StringBuffer b = new StringBuffer();
         if (iHeader)
            b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
         // Attributes are written in a fixed order, and null values are left out, so readCriteria
         // substitutes its defaults for them. For example, a null multi operator is written as
         // nothing and read back as AND.
         b.append("<Criteria");
         put(b, "SearchType", Integer.toString(iCriteria._searchType));
         put(b, "SearchLevel", Integer.toString(iCriteria._searchLevel));
         put(b, "Name", iCriteria._name);
         put(b, "Adapter", iCriteria._adapter);
         put(b, "Environment", iCriteria._environment);
         put(b, "Type", iCriteria._typeName);
         put(b, "SearchString", iCriteria._searchString);
         put(b, "MultiOperator", iCriteria._multiOperator);
         put(b, "CaseSensitive", String.valueOf(iCriteria._caseSensitive));
         b.append(">");
         for (int i = 0; i < iCriteria.getNumConditions(); i++)
         {
            PPRCriteriaCondition c = iCriteria.getConditionAt(i);
            b.append("<Condition");
            put(b, "Attribute", c.getAttributeName());
            put(b, "Operator", c.getOperator());
            put(b, "Operand", c.getOperand());
            b.append("/>");
         }
         for (int i = 0; i < iCriteria.getNumContexts(); i++)
         {
            b.append("<Context");
            // Root holds the full PortalUID string, parameters included, so the nickname survives
            // a write and read. A context without a root is written as "null", which reads back as
            // a null root because it is not in UID format.
            put(b, "Root", String.valueOf(iCriteria.getContextAt(i).getRoot()));
            b.append("/>");
         }
         for (int i = 0; i < iCriteria.getNumSorts(); i++)
         {
            b.append("<Sort");
            put(b, "Attribute", iCriteria.getSortAt(i).getAttributeName());
            put(b, "Ascending", String.valueOf(iCriteria.getSortAt(i).getAscending()));
            b.append("/>");
         }
         for (int i = 0; i < iCriteria.getNumFilters(); i++)
         {
            b.append("<Filter");
            put(b, "Attribute", iCriteria.getFilterAt(i).getAttributeName());
            put(b, "Value", iCriteria.getFilterAt(i).getFilter());
            b.append("/>");
         }
         b.append("</Criteria>");
         return b.toString();
      }

      /**
       * Appends name="value" with a leading space, escaping &, <, > and the double quote so the
       * value cannot end the attribute early. Apostrophes and other characters are copied
       * unchanged, since the value always sits in double quotes. For example, a"<b becomes
       * a&quot;&lt;b.
       */
      private static void put(StringBuffer b, String iName, String iValue)
      {
         // A null value writes no attribute at all, rather than an empty one.
         if (iValue == null)
            return;
         b.append(' ').append(iName).append("=\"");
         for (int i = 0; i < iValue.length(); i++)
         {
            char ch = iValue.charAt(i);
            switch (ch)
            {
               case '&':  b.append("&amp;"); break;
               case '<':  b.append("&lt;"); break;
               case '>':  b.append("&gt;"); break;
               case '"':  b.append("&quot;"); break;
               default:   b.append(ch);
            }
         }
         b.append('"');
      }
   }
}
