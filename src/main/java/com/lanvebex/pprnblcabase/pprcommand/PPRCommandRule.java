package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Hashtable;

/**
 * 
 * This class is the representation in the runtime as an object of the command rule definition
 * stored in the runtime view and referenced by command definitions. This class is initialized
 * from XML and predicates are evaluated recursively from this data.
 * 
 * The predicates supported by this class follow a simple standard:
 * <predicate [class=jclass] attr=attrName operator=comp|conj value=value>
 * 
 * @see PPRCommandRulePredicate
 *  
 */
public class PPRCommandRule {
        private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCACommandRule";
        
        /**
         * List of all command rule registered in the current session
         */
        private static Hashtable	ruleList = new Hashtable();
        
        /**
         * Name of the rule
         */
        protected String                _name;

        /**
         * Root of the predicate tree.
         * null predicate implies always true
         */
        protected PPRCommandRulePredicate _predicate;
                
        /**
         * Returns the CommandRule object instance for the corresponding command rule name.
         * 
         * @param       name Name of the rule
         * @param       session session object
         * 
         * @return      The <tt>PPRCommandRule</tt> object instance for the specified rule name.
         * 
         * @exception NullPointerException Thrown if the command name is null
         */
        public static PPRCommandRule getCommandRule(String name, CATSession session){
            
            // The null check comes before the lookup so that a null name fails with this message
            // rather than from Hashtable, which rejects null keys.
            if (name==null) {
                throw new java.lang.NullPointerException("Command Rule name is null");
            }

            // rule has already been loaded
            PPRCommandRule rule = (PPRCommandRule) ruleList.get(name);

            // Cache hits return before any trace is started, so repeated lookups of a loaded rule
            // leave no trace output.
            if (rule != null){
                return rule;
            }            

            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"LCACommandRule.getCommandRule("+ name +")");
            try{
                // Attempt to load the command rule from the XML runtime view.
                CATXMLNode root = LCAJDialogUtils.getXmlData("resources/pprregistry/command/rules/" + name + ".xml", session);

                // Only successful loads are cached; a missing XML file returns null and is retried
                // on every later call with the same name.
                if (root != null){
                    rule = new PPRCommandRule(name);
                    rule.initFromXml(root);
                    // The cache is static and keyed only by name, so the first session to load a
                    // rule decides its content for every later session.
                    ruleList.put(name, rule);
                }
                else{
                    trace.println("Command rule cannot be loaded from runtime view.");
                }
                
            } 

            finally{
                trace.endMethod();
            }
            
            return rule;
        }

        /**
         * Basic constructor for the command rule object
         * 
         * @param       name Name of the rule
         */
        public PPRCommandRule(String name) {
            _name = name;
        }

        /**
         * Initializes the command rule object from <tt>CATXMLNode</tt>.
         * 
         * @param      node XML node from which to read the initialization data.
         * 
         */
        protected void initFromXml(CATXMLNode node) {

            // Only the first child element becomes the root predicate; any further top-level
            // elements are ignored, and a rule without children always evaluates to true.
            CATXMLNode child = node.getFirstChild();

            if (child != null) {
                _predicate = PPRCommandRulePredicate.create(child);
            }
        }
      
        /**
         * Same as <tt>public boolean evaluate(CATSession session, PortalUID uid, Hashtable values, PPRObjectContext objContext)</tt>
         * 
         * @param session CATSession
         * @param uid Object UID
         * 
         * @return true if rule is fullfilled
         */
        public boolean evaluate(CATSession session, PortalUID uid) {
            return evaluate(session, uid, null, null);
        }
    
        /**
         * Same as <tt>public boolean evaluate(CATSession session, PortalUID uid, Hashtable values, PPRObjectContext objContext)</tt>
         * 
         * @param session CATSession
         * @param uid Object UID
         * @param values Object extra data
         * 
         * @return true if rule is fullfilled
         */
        public boolean evaluate(CATSession session, PortalUID uid, Hashtable values) {
            return evaluate(session, uid, values, null);
        }

        /**
         * Evaluates this rule based on the object context data include in parameter
         *              
         * @param session CATSession
         * @param uid Object UID
         * @param values Object extra data
         * @param objContext Object context from which to extract data to evaluate the rule 
         * 
         * @return true if rule is fullfilled
         * 
         * @see PPRObjectContext
         */
        public boolean evaluate(CATSession session, PortalUID uid, Hashtable values, PPRObjectContext objContext){

            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"LCACommandRule.execute()");
            boolean result = true;
            
            try{
                if (_predicate == null) {
                    result = true;
                }
                else {                    
                    // The caller's table is written into below, so the ADAPTER, ENV, TYPE and
                    // EXTENSION entries stay in it after the call.
                    if (values == null) {
                        values = new Hashtable(10);
                    }
                    
                    if (uid != null) {
                        // These keys overwrite entries of the same name that the caller supplied,
                        // so the UID always wins over extra data.
                        values.put("ADAPTER", uid.getAdapter());
                        values.put("ENV", uid.getEnvironment());
                        values.put("TYPE", uid.getType());
                        values.put("EXTENSION", uid.getExtension());
                    }
                    
                    // A fresh rule context is built per evaluation, so values put by one rule
                    // never leak into another.
                    PPRRuleContext ruleContext = new PPRRuleContext(session);
                    
                    if (values != null) {
                        ruleContext.put(values);
                    }
                        
                    result = _predicate.evaluate(uid, ruleContext, objContext);
                    
                    // cache final predicate result on the object context if not null
                    if (objContext !=null) {
                    
                        // The cache is keyed by predicate class, so the root result is only stored
                        // when the root uses a custom class (see setCachedPredicate).
                        objContext.setCachedPredicate(_predicate, result);
                    }
                }
                
                trace.println("Rule " + _name + " returning " + result);
            }
            finally{
                trace.endMethod();
            }
            return result;
        }
        
        /**
         * Returns the rule name
         * 
         * @return the rule name.
         */
        public String getName() {
            return _name;
        }

        /**
         * Returns the root predicate used for this rule
         * 
         * @return  the root predicate used for this rule (may be <tt>null</tt>).
         */
        public PPRCommandRulePredicate getPredicate() {
            return _predicate;
        }
}
