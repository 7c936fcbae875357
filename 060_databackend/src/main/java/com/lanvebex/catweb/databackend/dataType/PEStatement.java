/*
 * Describes one operation to run: a verb such as UpdateProperty, the cached leaf it acts on, and
 * named string parameters. The target driver name is derived from the leaf's getFrom driver, and
 * PETransaction uses that name to keep a transaction on one driver.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

public class PEStatement {
	
	public static String UpdateProperty = "Core.UpdateProperty";
	
        private String verb= null;
        private PELeaf targetObject= null;
        private Hashtable properties= null;
        

        public PEStatement(String v, PELeaf t) {
                verb= v;
                targetObject = t;
                properties= new Hashtable();
        }



        public String getVerb() {
                return verb;
        }


        public Uuid getTargetObject() {
        	if( targetObject == null ) {
        		return null;
        	}
                return targetObject.getUuid();
        }

        public PELeaf getCacheTargetedObject() {
                return targetObject;
        }


        /**
         * Returns null when there is no target or the target has no driver, which PETransaction
         * treats as fitting any driver.
         */
        public String getTargetDriver() {
        	if( targetObject == null ) {
        		return null;
        	}
            Driver pDriver = targetObject.getFrom();
            if( pDriver == null ) {
            	return null;
            }
        	return pDriver.getName();
        }
        
        /**
         * Hashtable rejects null keys and values, so nulls are refused here with false; a name
         * that is already present is overwritten.
         */
        public boolean setParameter(String name, String value) {
                if ((name == null) || (value == null)) return false;
                properties.put(name, value);
                return true;
        }



        public String getParameter(String name) {
                if (name == null) return null;
                if ( properties.containsKey(name)) {
                        return (String) properties.get(name);
                }
                return null;
        }            


}
