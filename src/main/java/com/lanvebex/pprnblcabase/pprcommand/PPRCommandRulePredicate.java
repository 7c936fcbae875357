package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * 
 * This class represents the predicate of a command rule.
 * The predicate supported by this class follow a simple standard:
 * <predicate [class=jclass] attr=attrName operator=comp|conj value=value>
 * 
 * A specific predicate logic for a specific predicate type is supported by specifying a non-null value for "jclass",
 * the fully qualified name of a subclass of this class, which is then loaded dynamically. If jclass is null then the
 * default class "PPRCommandRulePredicate" is used for the predicate.
 * 
 * For the basic predicate implemented in "default" class, attr is the name of the object attribute. It can also be the name of an entry in the context data
 * if it is surrounded with # (e.g. #TODAY#). Same syntax as for attr can also be applied to value. The value #NULL# matches an attribute without value.
 * 
 * Examples: <tt>"element checked out attributatte" checked != "Released" </tt> would be specified by the following predicate definition
 * 
 * <predicate attr="checked" operator="NE" value="Released"> <tt>"released attribute"</tt> would be specified by
 * 
 * <predicate attr="released" operator="NE" value="Yes">
 * 
 * Class features:
 * <BR>
 * <BR>Support of logical operator (AND, OR, NOT) and comparison operator (EQ, GT, GE, LT, LE, NE).
 * <BR>Support of predicate tree
 * <BR>Syntax: <predicate attr="attrName" operator="operator" value="attrValue"> or
 * <BR><predicate operator="operator"> ...list of child predicates in ANDed or ORed together... </predicate> or
 * <BR><predicate operator="operator"> ...single child predicate negated... </predicate>
 * 
 * @see PPRCommandRule
 * 
 */
public class PPRCommandRulePredicate {
        private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.PPRCommandRulePredicate";
        
        /**
         * Comparison operator used by this predicate
         */
        protected String        _op;
        
        /**
         * Attribute name on which the predicate is based.
         */
        protected String        _attr;
        
        /**
         * Attribute value to which the predicate is compared.
         * 
         * Care must be regarding the case of this value since the implementation is case sensitive.
         */
        protected String        _value;
        
        /**
         * Vector containing this predicate children sub-predicate if this predicate operator is a logical operator.
         * NULL if not.
         */
        protected Vector _children;        
        
        /**
         * Creates a new predicate tree object from the root node parsed from the Command rule XML.
         * 
         * @param node  Root node of the predicate tree for the command rule definition.
         * 
         * @return the Command Rule predicate root from which to evaluate command rule on object.
         * 
         * @see PPRCommandRulePredicate
         */
        public static PPRCommandRulePredicate create(CATXMLNode node){
            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"PPRCommandRulePredicate::create");
            PPRCommandRulePredicate newObj = null;

            try {
                String jclass = node.getAttributeValue("class");

                if (jclass != null) {
                    // The class named in XML must have an accessible no-argument constructor and
                    // extend this class, otherwise the error is only traced.
                    newObj = (PPRCommandRulePredicate)Class.forName(jclass).newInstance();
                }
                else {
                    newObj = new PPRCommandRulePredicate();
                }

                newObj.initFromXml(node);
            }
            catch(Exception e){
                trace.printError(e);
            }
            
            finally {
                trace.endMethod();
            }

            // On any failure the node falls back to an empty default predicate, which evaluates to
            // false because it has neither children nor attr/value.
            if (newObj == null){
                newObj = new PPRCommandRulePredicate();
            }

            return newObj;
        }

        /**
         * Basic constructor for the Command Rule predicate object
         */
        protected PPRCommandRulePredicate() {

        }

        /**
         * Initializes this Command Rule predicate from data read from XML file
         * @param node XML Node from which predicate data is stored 
         */
        protected void initFromXml(CATXMLNode node) {

            // A missing operator defaults to "=", so a node with children but no operator still
            // goes down the logical branch and matches none of AND/OR/NOT, giving false.
            _op = node.getAttr("operator", "=");
            _attr = node.getAttributeValue("attr");
            _value = node.getAttributeValue("value");

            _children = null;
            Enumeration children = node.getChildren();

            // _children stays null for leaf nodes; evaluate() relies on that null to choose the
            // comparison branch.
            if (children.hasMoreElements()) {
                _children = new Vector();
            }

            while (children.hasMoreElements()) {
                CATXMLNode child = (CATXMLNode)children.nextElement();
                PPRCommandRulePredicate predicate = create(child);

                _children.addElement(predicate);
            }
        }
      
        /**
         * Same as <tt>public boolean evaluate(PortalUID uid, PPRRuleContext ruleContext, PPRObjectContext objContext)</tt> using a null object context
         * 
         * @param uid Object UID
         * @param ruleContext Rule context populated with object specific data
         * 
         * @return true if predicate is true for the supplied object
         */
        public boolean evaluate(PortalUID uid, PPRRuleContext ruleContext) {
            return evaluate(uid, ruleContext, null);
        }
        
        /**
         * Evaluates this predicate for the specified object. The rule context as well as object specific predicate data cached within the object context (if provided) is used to perform this evaluation. Performances can
         * be improved by providing the evaluation function with the object context from which to get
         * already parsed or user session specific attribute info for the object.
         
         * @param uid Object UID to be evaluated by this predicate
         * @param ruleContext Rule context populated with object specific data
         * @param objContext Object Context containing user-specific attribute values for the specified object id
         * 
         * @return if the instance of this predicate is true if evaluated on object id uid.  *
         * 
         * @see PPRObjectContext
         */
        public boolean evaluate(PortalUID uid, PPRRuleContext ruleContext, PPRObjectContext objContext) {

            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"PPRCommandRulePredicate.evaluate("+")");
            boolean result = false;

            try {
                // A throwaway object context is created so that attribute lookups further down
                // never see null, but its cache then lives only for this call.
                if (objContext == null) {
                    objContext = new PPRObjectContext();
                }

                if (uid != null) {
                    // TYPE is refreshed on every level of the tree, overwriting any TYPE the
                    // caller supplied with the UID's own value.
                    ruleContext.put("TYPE", uid.getType());
                }

                // Children take precedence: a node with children is treated as logical even if
                // attr and value are also set.
                if ((_children != null) && (_op != null)) {

                    // predicate is a logical operation on predicates of previous levels.
                    result = evaluateChildPredicates(uid, ruleContext, objContext);
                }
                else if ((_attr != null) && (_value != null)) {
                    // predicate is a comparison of an attribute with its value.
                    result = evaluateObjectPredicate(uid, ruleContext, objContext);
                }

                trace.println("returning " + result);
            }
            finally {
                trace.endMethod();
            }

            return result;
        }

        /**
         * Evaluates a logical sub-tree of predicates. The logical operator between predicate can be AND, OR, or NOT.
         * 
         * @param uid Object UID to be evaluated by this predicate
         * @param ruleContext Rule context populated with object specific data
         * @param objContext Object Context containing user-specific attribute values for the specified object id
         * 
         * @return if the instance of this predicate is true if evaluated on object id uid. *
         * 
         * @see PPRObjectContext
         */
        protected boolean evaluateChildPredicates(PortalUID uid, PPRRuleContext ruleContext, PPRObjectContext objContext){
            
            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"PPRCommandRulePredicate.evaluateChildPredicates()");
            boolean result = false;
            PPRCommandRulePredicate child = null;
            
            try {
                
                // Operator names are matched ignoring case here, while comparison operators below
                // are case sensitive.
                if (_op.equalsIgnoreCase("AND")) {
                    
                    // starts as true - loop until first of the element list false
                    result = true;
                    
                    Enumeration enm = _children.elements();
                    
                    while (enm.hasMoreElements()) {
                        child = (PPRCommandRulePredicate)enm.nextElement();
                        result = result && evaluate(child, uid, ruleContext, objContext);
                        if (!result) break;
                    }
                }
                else if (_op.equalsIgnoreCase("OR")) {
                    
                    // starts as false - loop until first of the element list true
                    result = false;

                    Enumeration enm = _children.elements();

                    while (enm.hasMoreElements()) {
                        child = (PPRCommandRulePredicate)enm.nextElement();
                        result = result || evaluate(child, uid, ruleContext, objContext);
                        if (result) break;
                    }
                }
                else if (_op.equalsIgnoreCase("NOT")) {
                    // NOT only looks at its first child; with no children it yields false.
                    result = false;

                    // only process first toplevel element of the list of elements
                    Enumeration enm = _children.elements();

                    if (enm.hasMoreElements()) {
                        child = (PPRCommandRulePredicate)enm.nextElement();
                        result = !evaluate(child, uid, ruleContext, objContext);
                    }
                }
                trace.println("returning " + result);
            }
            finally{
                trace.endMethod();
            }
            return result;
        }
      
        /**
         * Evaluates the predicate for the specified object, using the result cached in the object context if any.
         * 
         * @param pred Predicate to evaluate
         * @param uid Object Id on which to evaluate the predicate
         * @param ruleContext Rule context populated with object specific data
         * @param objContext Object context containing object specific predicate data
         * 
         * @return true if predicate is true for the specified object
         */
        private static boolean evaluate(PPRCommandRulePredicate pred, PortalUID uid, PPRRuleContext ruleContext, PPRObjectContext objContext){
            boolean result;
            // Cached values are read by predicate class, so two different instances of the same
            // custom class share one cached result per object context.
            Boolean val = (objContext != null) ? objContext.getCachedPredicate(pred) : null;
            
            if (val != null) {
                result = val.booleanValue();
            }
            else {
                result = pred.evaluate(uid, ruleContext, objContext);
               
                // cache final predicate result on the object context if not null
                if (objContext !=null) {
                   objContext.setCachedPredicate(pred, result);
                }
            }
            
            return result;
        }
        
        /**
         * Evaluates the predicate for the specified object. Attribute values are read from the object context,
         * or from the rule context when surrounded with #.
         * This method is by default used to evaluate the predicates.
         * 
         * @param uid Object UID to be evaluated by this predicate
         * @param ruleContext Rule context populated with object specific data
         * @param objContext Object Context containing user-specific attribute values for the specified object id
         * 
         * @return if the instance of this predicate is true if evaluated on object id uid. *
         * 
         * @see PPRObjectContext
         */
        protected boolean evaluateObjectPredicate(PortalUID uid, PPRRuleContext ruleContext, PPRObjectContext objContext){
	        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"PPRCommandRulePredicate.evaluateObjectPredicate()");
	        boolean result = false;

            try{    
            
                int attrType = 0;
                Object obj1 = null;
                
                // attribute surrounded with # is an entry of the rule context
                if (_attr.startsWith("#") && _attr.length() >2 && _attr.endsWith("#")) {
                    // predicate name cannot be empty nor too short
                    obj1 = ruleContext.get(_attr.substring(1, _attr.length() -1));
                }
                else if (uid != null) {
                    
                    // objContext is never null here because the public evaluate always supplies
                    // one.
                    obj1 = objContext.getObjectAttributeValue(uid, _attr, ruleContext.getSession());
                    attrType = objContext.getObjectAttributeType(uid, _attr, ruleContext.getSession());
                }
                
                // A missing attribute only matches the literal value "#NULL#", whatever the
                // operator; for example NE "Released" on a missing attribute is false.
                if (obj1 == null){
                  
                    result = "#NULL#".equals(_value);
                    
                    return result;
                }
                
                Object obj2 = _value;
                
                // value surrounded with # is an entry of the rule context
                if (_value.startsWith("#") && _value.length() >2 && _value.endsWith("#")) {
                    
                    obj2 = ruleContext.get(_value.substring(1, _value.length() -1));
                }
                
                // An unresolved #KEY# in the value makes the comparison false for every operator.
                if (obj2 == null){
                    return result;
                }
                
                // Compare attr with value according to predicate operator
                if (_op.equals("=") || _op.equals("EQ")) {
                    result = compareEQ(obj1, obj2, attrType);
                }
                else if (_op.equals("<>") || _op.equals("!=") || _op.equals("NE")) {
                    result = compareNE(obj1, obj2, attrType);
                }
                else if (_op.equals(">") || _op.equals("GT")) {
                    result = compareGT(obj1, obj2, attrType);
                }
                else if (_op.equals(">=") || _op.equals("GE")) {
                    result = compareGE(obj1, obj2, attrType);
                }
                else if (_op.equals("<") || _op.equals("LT")) {
                    result = compareLT(obj1, obj2, attrType);
                }
                else if (_op.equals("<=") || _op.equals("LE")) {
                    result = compareLE(obj1, obj2, attrType);
                }
                else {
                    trace.println("Unsupported operator: Predicate attr=" + _attr + " op='" + _op + "' value='" + _value + "'");
                }
                
                trace.println("returning " + result);
            }
            
            finally{
              trace.endMethod();
            }
            
            return result;
        }
    
        /**
         * Performs an is equal comparison between two objects of the given attribute type.
         * @param obj1 Object whose value is returned by obj1.toString()
         * @param obj2 Object whose value is returned by obj2.toString()
         * @param type Type of the objects to be compared
         * 
         * @return a boolean true if both object are equal (based on the type)
         */
        protected boolean compareEQ(Object obj1, Object obj2, int type) {

            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"PPRCommandRulePredicate.compareEQ()");
            boolean result = false;

            try{
                trace.println("obj1.type is " + obj1.getClass().getName());
                trace.println("obj2.type is " + obj2.getClass().getName());
                // Objects of the same class use equals; otherwise the comparison only succeeds
                // when obj2 is a String matching obj1.toString(), so a Date compared to a
                // non-String of another class is never equal.
                if( obj1.getClass().equals( obj2.getClass() ) ) {
                    result = obj1.equals(obj2);
                }
                else {
                    if( obj2 instanceof String ) {
                        result = obj1.toString().equals((String)obj2);
                    }
                }
            
                trace.println("returning " + result);
            }
            finally{
                trace.endMethod();
            }
            return result;
        }
        
        /**
         * Performs a "not equal" comparison between two objects of the given attribute type.
         * @param obj1 Object whose value is returned by obj1.toString()
         * @param obj2 Object whose value is returned by obj2.toString()
         * @param type Type of the objects to be compared
         * 
         * @return false if compareEQ(obj1,obj2,type) is true, true otherwise.
         */
        protected boolean compareNE(Object obj1, Object obj2, int type) {

            return !compareEQ(obj1, obj2, type);
        }

        /**
         * Performs a "greater or equal" comparison between two objects of the given attribute type.
         * @param obj1 Object whose value is returned by obj1.toString()
         * @param obj2 Object whose value is returned by obj2.toString()
         * @param type Type of the objects to be compared
         * 
         * @return false if compareLT(obj1,obj2,type) is true, true otherwise.
         */
        protected boolean compareGE(Object obj1, Object obj2, int type) {

            return !compareLT(obj1, obj2, type);
        }

        /**
         * Performs a "greater than" comparison between two objects of the given attribute type.
         * @param obj1 Object whose value is returned by obj1.toString()
         * @param obj2 Object whose value is returned by obj2.toString()
         * @param type Type of the objects to be compared
         * 
         * @return true if compareNE(obj1,obj2,type) is true and compareLT(obj1,obj2,type) is false, false otherwise.
         */
        protected boolean compareGT(Object obj1, Object obj2, int type) {

            // GT is derived as not-equal and not-less, so it inherits the type handling of
            // compareEQ and compareLT.
            return compareNE(obj1, obj2, type) && (!compareLT(obj1, obj2, type));
        }
    
        /**
         * Performs a "less or equal" comparison between two objects of the given attribute type
         * @param obj1 Object whose value is returned by obj1.toString()
         * @param obj2 Object whose value is returned by obj2.toString()
         * @param type Type of the objects to be compared
         * 
         * @return true if compareEQ(obj1,obj2,type) is true or compareLT(obj1,obj2,type) is true, false otherwise.
         */
        protected boolean compareLE(Object obj1, Object obj2, int type) {

            return compareEQ(obj1, obj2, type) || compareLT(obj1, obj2, type);
        }

        /**
         * Performs a "less than" comparison between two objects of the given attribute type
         * @param obj1 Object on the left of the comparison
         * @param obj2 Object on the right of the comparison 
         * @param type Type of the objects to be compared
         * 
         * @return true if obj1 is less than obj2, false otherwise.
         * 
         * The algorithm applied to calculate this comparison depends on the object type.
         */
        protected boolean compareLT(Object obj1, Object obj2, int type) {

            boolean result = false;

            switch (type) {
            case 0:
                // text: string comparison
                result =  (obj1.toString().compareTo(obj2.toString()) < 0) ? true : false;
                break;
        
            case 1:
                // long: integer comparison
                result =  (Integer.parseInt(obj1.toString()) < Integer.parseInt(obj2.toString())) ? true : false;        
                break;
            
            case 10:

                // only date approximation using year and day of year.
                GregorianCalendar gcal1 = new GregorianCalendar();
                GregorianCalendar gcal2 = new GregorianCalendar();
            
                // Both operands must be Date objects; a string value such as a literal in XML
                // would throw ClassCastException.
                gcal1.setTime((Date)obj1);
                gcal2.setTime((Date)obj2);
           
                int c1Y = gcal1.get(Calendar.YEAR);
                int c1D = gcal1.get(Calendar.DAY_OF_YEAR);
                int c2Y = gcal2.get(Calendar.YEAR);
                int c2D = gcal2.get(Calendar.DAY_OF_YEAR);

                // Only year and day of year are compared, so two times on the same calendar day
                // are never less than each other.
                result = ((c1Y < c2Y) || ((c1Y == c2Y) && (c1D < c2D)));
                break;     
            // Unknown types give false here, which makes GE true and LE depend only on equality.
            default:
                 break;
        }
        
        // double or float: numeric comparison
        if ((type == 4) || (type == 5))
            result =  (Double.valueOf(obj1.toString()).doubleValue() < Double.valueOf(obj2.toString()).doubleValue()) ? true : false;
        
        return result;
    }
}
