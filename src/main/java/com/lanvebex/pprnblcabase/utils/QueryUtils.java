/*
 * Translates search input into calls on an ENOVIQuery. A static table built once at class load
 * maps attribute types to integer codes, and those codes decide which operator names are offered
 * and which one is preselected. The operand helpers turn widget values and date strings into
 * whole-second strings, and the two addAdvancedCriteria forms turn an operator name and an operand
 * into addCriteria calls. createENOVIQuery ties these together: it opens a query for the
 * criteria's type, adds either quick-search criteria or one criterion per condition, applies the
 * first sort and returns the query, or null on failure.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDateEditor;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class QueryUtils {

    /**
     * Keyed by ENOVAttributeType and valued with Integer codes; it is filled once by the static
     * block and only read afterwards.
     */
    private static Hashtable _typeMap;

    // mapping VPLM Attr Type to PPRNBbase.Query PPR Attr Type.
    static {
        _typeMap = createTypeMap();
    }

    /**
     * createTypeMap
     *
     * @return Hashtable
     */
    private static Hashtable createTypeMap() {
        // MULTIVALUED_TYPE and ENUMERATION_TYPE both map to 16, so the rest of the class treats
        // them alike. Types missing from this table fall back to 0 in getPPRAttributeType.
        Hashtable typeMap = new Hashtable(16);
        typeMap.put(ENOVAttributeType.STRING_TYPE, 
                    new Integer(0));
        typeMap.put(ENOVAttributeType.INTEGER_TYPE, 
                    new Integer(1));
        typeMap.put(ENOVAttributeType.BINARY_TYPE, 
                    new Integer(32));
        typeMap.put(ENOVAttributeType.FLOAT_TYPE, 
                    new Integer(5));
        typeMap.put(ENOVAttributeType.DATE_TYPE, 
                    new Integer(10));
        typeMap.put(ENOVAttributeType.BOOLEAN_TYPE, 
                    new Integer(3));
        typeMap.put(ENOVAttributeType.MULTIVALUED_TYPE, 
                    new Integer(16));
        typeMap.put(ENOVAttributeType.ENUMERATION_TYPE, 
                    new Integer(16));
        return typeMap;
    }

    
    public static int getPPRAttributeType(ENOVIAttribute attr) { 

        ENOVAttributeType attrType = attr.getType();
        // Lowercasing makes the name test case-insensitive. A string attribute named "LastModUser"
        // becomes "lastmoduser", ends with "user" and gets code 11. "owner" must match the whole
        // name, while "user" and "creator" only need to end it.
        String attrName = attr.getName().toLowerCase();

        if (attrType.equals(ENOVAttributeType.STRING_TYPE) &&
            (attrName.endsWith("user") || attrName.endsWith("creator")|| attrName.equals("owner"))) {
            // user-like string attribute
            return 11;
        } else {
            return getPPRAttributeType(attrType);
        }
        
    }    

   
    public static int getPPRAttributeType(ENOVAttributeType attrType) {
     
        // Unmapped types return 0, the same code as a string attribute.
        Integer pprType = (Integer)_typeMap.get(attrType);
        return (pprType == null ? 0 : 
                pprType.intValue());
    }

    /**
     * getQueryOperatorNames
     *
     * @param attr ENOVIAttribute
     * @return String[]
     */
    public static String[] getQueryOperatorNames(ENOVIAttribute attr) {

        // An attribute counts as an enumeration when getAuthorizedValues() is non-null. That flag
        // only matters for codes 0, 11 and 16, where it removes the pattern operators.
        return 
         getQueryOperatorNames(getPPRAttributeType(attr), (attr.getAuthorizedValues()!=null));
    }

    /**
     * getQueryOperatorNames
     *
     * @param pprType int
     * @param isEnum boolean
     * @return String[]
     */
    private static String[] getQueryOperatorNames(int pprType, boolean isEnum) {

        Vector vecOps = new Vector(20);

        // all types have equal
        vecOps.addElement("=");

        // prepare list of operators per type of attribute
        switch (pprType) {
        // Codes 16, 0 and 11 get all six comparisons, plus Like, StartsWith, EndsWith and Contains
        // when they are not enumerated. A free string attribute therefore yields ten names, and
        // one with authorized values yields six.
        case 16 :
        case 0 :
        case 11 :

            vecOps.addElement("<>");
            vecOps.addElement("<");
            vecOps.addElement("<=");
            vecOps.addElement(">");
            vecOps.addElement(">=");
            if (!isEnum) {
                vecOps.addElement("Like");
                vecOps.addElement("StartsWith");
                vecOps.addElement("EndsWith");
                vecOps.addElement("Contains");
            }
            break;

        // Codes 10, 1, 4, 5 and 17 get the six comparison operators only.
        case 10 :
        case 1 :
        case 4 :
        case 5 :
        case 17 :

            vecOps.addElement("<>");
            vecOps.addElement("<");
            vecOps.addElement("<=");
            vecOps.addElement(">");
            vecOps.addElement(">=");
            break;

        // Every other code, including 32 and 3 from the type table, offers just "=".
        default :

            break;
        }

        // copy vector into array and return array
        String[] arrOps = new String[vecOps.size()];
        // copyInto keeps insertion order, so "=" is always the first name.
        vecOps.copyInto(arrOps);
        return arrOps;
    }

    public static String getCriteriaFieldValue(CATDialog field) {
        
        // Only date editors, combo boxes and text fields are read; any other widget, or a date
        // editor with no date, yields null.
        String value = null;
        
        if (field instanceof CATDateEditor) { 
            CATDate date =((CATDateEditor)field).getDate(); 
            
            if (date!=null) {
                // getTime() is divided by 1000 with integer division, giving the same
                // whole-seconds form that adjustOperandValue produces for typed dates.
                value = String.valueOf(date.getTime() / 1000);
            }
        }else if (field instanceof CATComboBox) {
            value = ((CATComboBox)field).getSelection().trim();
        }else if (field instanceof CATTextField) {
            value = ((CATTextField)field).getText().trim();
        }
        
        
        WSTraceMgr.println("getCriteriaFieldValue: " + field + " --> [" + value + "]");

        return value;
    }

    /**
     * getAttributeDefaultOperator
     *
     * @param attr ENOVIAttribute
     * @return String
     */
    public static String getAttributeDefaultOperator(ENOVIAttribute attr) {
        
        String selectedOperator = "=";
        
        switch (getPPRAttributeType(attr)) {
        // Code 16 has no break and falls through to 11. Multivalued and enumeration attributes
        // therefore default to Like even when they have authorized values, unlike plain strings
        // below.
        case 16 :
            
        case 11 :
            selectedOperator = "Like";
            break;
        case 0 :

            // A plain string defaults to Like only when free text is allowed. With authorized
            // values it keeps "=", which matches the operator list that omits Like for
            // enumerations.
            if (attr.getAuthorizedValues() == null) {
                selectedOperator = "Like";
            }
            break;

        default :
            selectedOperator = "=";
            break;
        }
        return selectedOperator;
    }
    

    public static String adjustOperandValue(ENOVAttributeType attrType, String operand) {
        
        String adjustedOperand = operand;
        
        // This is a reference comparison with the DATE_TYPE constant; empty operands and all other
        // types pass through unchanged.
        if(attrType==ENOVAttributeType.DATE_TYPE && operand.length()>0) {
        
            // A new formatter is made on each call and parses in the JVM default time zone.
            // parse(String) reads from the start of the text, so characters after a valid date are
            // ignored.
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            
            try {
                date = sdf.parse(operand);
            } catch (ParseException e) {
               // On a parse failure the stack trace goes to System.out and date stays null, so the
               // original string is returned unchanged.
               e.printStackTrace(System.out);
            }
            
            if(date != null) {
                adjustedOperand = String.valueOf(date.getTime() / 1000);
            }
       
        }
        return adjustedOperand;
    }
    
    

  
    public static void addAdvancedCriteria(ENOVIQuery query, 
                                           ENOVIAttribute attr, 
                                           String condOperator, 
                                           String condOperand, int groupId) {

        String criteriaSign;
        String criteriaOperand;

        // The comparison operators map one-to-one to the sign codes EQ, NEQ, LT, LTE, GT and GTE,
        // and the operand is passed unchanged.
        if (condOperator.equals("=")) {
            query.addCriteria(attr, "EQ", condOperand, groupId);
        } else if (condOperator.equals("<>")) {
            query.addCriteria(attr, "NEQ", condOperand, groupId);
        } else if (condOperator.equals("<")) {
            query.addCriteria(attr, "LT", condOperand, groupId);
        } else if (condOperator.equals("<=")) {
            query.addCriteria(attr, "LTE", condOperand, groupId);
        } else if (condOperator.equals(">")) {
            query.addCriteria(attr, "GT", condOperand, groupId);
        } else if (condOperator.equals(">=")) {
            query.addCriteria(attr, "GTE", condOperand, groupId);
        } else {
            criteriaSign = null;
            criteriaOperand = condOperand;

            // The user wildcards '*' and '?' become the LIKE wildcards '%' and '_'. For example,
            // StartsWith with "ab?" becomes "ab_%", and EndsWith with "*x" becomes "%%x".
            if (condOperator.equals("Like")) {
                criteriaSign = "LIKE";
                criteriaOperand=condOperand.replace('*', '%').replace('?', '_');                
            } else if (condOperator.equals("StartsWith")) {
                criteriaSign = "LIKE";
                criteriaOperand = condOperand.replace('*', '%').replace('?', '_');
                criteriaOperand+="%";
               
            } else if (condOperator.equals("EndsWith")) {
                criteriaSign = "LIKE";
                criteriaOperand = condOperand.replace('*', '%').replace('?', '_');
                criteriaOperand="%"+criteriaOperand;            
            } else if (condOperator.equals("Contains")) {

                criteriaSign = "LIKE";
                
                // For multivalued attributes the operand gets no surrounding '%'; otherwise "ab"
                // becomes "%ab%". The wildcard replacement runs after the wrapping.
                if(attr.getType()==ENOVAttributeType.MULTIVALUED_TYPE){
                    criteriaOperand=condOperand;
                }else {
                    criteriaOperand="%"+condOperand+"%";
                }
                criteriaOperand = criteriaOperand.replace('*', '%').replace('?', '_');
            }

            if (criteriaSign != null) {
                query.addCriteria(attr, criteriaSign, 
                                  criteriaOperand, groupId);
            } else {
                // An operator outside the known names is put in front of the operand and sent
                // through the two-argument addCriteria, so "~" with "5" gives "~5".
                query.addCriteria(attr, condOperator + condOperand, groupId);
            }
        }
    }


   

    /**
     * addAdvancedCriteria
     *
     * @param query ENOVIQuery
     * @param attrName String
     * @param condOperator String
     * @param condOperand String
     * @param groupId int
     */
    public static void addAdvancedCriteria(ENOVIQuery query, 
                                           String attrName, 
                                           String condOperator, 
                                           String condOperand, int groupId) {

        String criteriaOperand;

        // This name-based form passes no sign: the operand string itself carries the match, with
        // '*' as the wildcard. "=" and "Like" send the operand as given. StartsWith "ab" becomes
        // "ab*", EndsWith "*ab", Contains "*ab*", and any other operator is put in front, so "<"
        // with "5" gives "<5".
        if (condOperator.equals("=") || condOperator.equals("Like"))      {
            query.addCriteria(attrName, condOperand, groupId);
        } else {

            if (condOperator.equals("StartsWith")) {
                criteriaOperand = condOperand + "*";
            } else if (condOperator.equals("EndsWith")) {
                criteriaOperand = "*" + condOperand;
            } else if (condOperator.equals("Contains")) {
                criteriaOperand = "*" + condOperand + "*";
            } else {
                criteriaOperand = condOperator + condOperand;
            }

            query.addCriteria(attrName, criteriaOperand, 
                              groupId);
        }
    }
   
   
    public static ENOVIQuery createENOVIQuery(CATSession session, PPRCriteria criteria) {

        // Returns null instead of throwing when there is no logon token, no query engine for the
        // type name or no type description. It also returns null when any exception occurs, after
        // logging it through WSTraceMgr.printError.
        try {
        	
            final ENOVILogonToken token = 
                    LCAJDialogUtils.getLogonToken(session);
                        
            if (token==null) {
                return null;
            }
            
            final String typeName=criteria.getTypeName();

            final ENOVIQuery query = 
                    ENOVQueryFactory.getQueryEngine(token, typeName);
 
            if (query==null) {
                return null;
            }
            
            query.setCaseSensitive(criteria.isCaseSensitive());
            
            // The type is fetched with QUERY_MASK and is used below to resolve condition attribute
            // names to ENOVIAttribute objects.
            ENOVIType type = 
                ENOVTypeFactory.getTypeEngine(token).getType(typeName, 
                                                             ENOVTypeMask.QUERY_MASK);
            
            if (type == null) {
                return null;
            }

            int numConditions = criteria.getNumConditions();

            // Read before the quick-search branch changes the search type, and used only by the
            // condition branch.
            int searchType = criteria.getSearchType();

            // Quick search runs only when the criteria hold no conditions and a search string is
            // set. It rewrites the criteria object: search type 2, multi-operator OR, and one
            // added condition for each quick attribute known to the type. A second call with the
            // same criteria therefore takes the condition branch instead.
            if (numConditions == 0 && criteria.getSearchString() != null) {
                String pattern = criteria.getSearchString();
            
                criteria.setSearchType(2);
                criteria.setMultiOperator("OR");

                Vector quickAttrs = 
                    PPRAdapter.getAdapter(session, criteria.getAdapter())
                        .getSearchGroup(session, criteria.getEnvironment())
                        .getSearchType(criteria.getTypeName())
                        .getQuickSearchAttributes();

                for (int i = 0; i < quickAttrs.size(); i++) {
                                   
                    String quickAttrName = (String)quickAttrs.elementAt(i);

                    // Each quick attribute is added by name with the raw pattern and its own group
                    // id i, the same per-condition grouping the condition branch uses for OR.
                    // Names unknown to the type still get this criterion, but no condition is
                    // recorded for them.
                    query.addCriteria(quickAttrName, pattern, i);
                    
                    ENOVIAttribute quickAttr = 
                        type.getAttribute(quickAttrName);
                    
                    if (quickAttr != null) {

                        String attributeId = quickAttr.getID();
                        String condOperator = 
                            getAttributeDefaultOperator(quickAttr);
                        String condOperand = pattern;

                        PPRCriteriaCondition condition = 
                            new PPRCriteriaCondition(attributeId, condOperator, 
                                                     condOperand);
                        criteria.addCondition(condition);
                    }
                }
            } else {
                
                // With AND, every criterion shares group 0. With OR, the id grows after each
                // condition, so three conditions land in groups 0, 1 and 2. The id also grows for
                // conditions that add no criterion.
                int groupId = 0;

                boolean isOrOperator = 
                    ("OR".equals(criteria.getMultiOperator()));

                for (int i = 0; i < numConditions; i++) {

                    PPRCriteriaCondition condition = 
                        criteria.getConditionAt(i);

                    String attrName = condition.getAttributeName();
                    String condOperator = condition.getOperator();
                    String condOperand = condition.getOperand();

                    ENOVIAttribute queryAttribute = type.getAttribute(attrName);

                    if (queryAttribute != null) {
                        
                        
                        // Date operands given as yyyy-MM-dd become whole seconds here; other types
                        // keep the operand as it is.
                        String attrOperand =  QueryUtils.adjustOperandValue(queryAttribute.getType(), condOperand);
                        
                        // Search type 6 sends the adjusted operand without the operator, which is
                        // only traced. Every other search type maps the operator through
                        // addAdvancedCriteria.
                        if (searchType == 6) {

                            WSTraceMgr.println("adding standard search criteria");

                            WSTraceMgr.println("- condOperator = " + 
                                               condOperator);
                            WSTraceMgr.println("- condOperand = " + 
                                               attrOperand);

                            query.addCriteria(queryAttribute, attrOperand, 
                                              groupId);
                        } else {

                            WSTraceMgr.println("adding advanced search criteria");

                            WSTraceMgr.println("- condOperator = " + 
                                               condOperator);
                            WSTraceMgr.println("- condOperand = " + 
                                               attrOperand);

                            addAdvancedCriteria(query, queryAttribute, 
                                                condOperator, 
                                                attrOperand, 
                                                groupId);
                        }
                    } else if (!type.getQueryDriver().equals("LCA")) {
                        
                        
                        // Attributes not found on the type are still sent by name, with the
                        // operand not adjusted. When the type's query driver is "LCA", such a
                        // condition adds no criterion.
                        addAdvancedCriteria(query, attrName, condOperator, 
                                            condOperand, groupId);
                    }

                    if(isOrOperator) {
                        groupId++;
                    }
                }
            } 
            if (criteria.getNumSorts() > 0) {

                // Only the first sort criterion is used
                PPRCriteriaSort sortCriteria = criteria.getSortAt(0);

                String sortAttrName = sortCriteria.getAttributeName();
                boolean sortAscending = sortCriteria.getAscending();

                // The attribute name is passed as stored in the criteria, without being checked
                // against the type.
                query.setOrderBy(sortAttrName, sortAscending);
            }
            return query;
        } catch (Exception ex) {
            WSTraceMgr.printError(ex);
            return null;
        }
    }

}
