/*
 * Per-user execution state: a fixed context uid, a string-keyed variable table, a lazily created
 * basket, and counters that number object instances per uid and father. getNewInstanceNumber and
 * removeInstanceNumber move those counters. close and abort walk the counters and unref each
 * numbered instance and its base uid through the process manager's object source, then clear the
 * tables. abort also drops the basket, while commit does nothing.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasket;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultBOUserExeContext implements BOUserExeContext {
	private boolean BPTrace=false;
	Hashtable _variables=null;
	// This hashtable contains all instance number
	Hashtable _instanceNumber=null;
	BOuid ctxt_uid=null;
	
	// Global context basket, held by the user execution context
	// rather than the user context.
	// It is allocated by getBOBasket.
	protected DefaultBOBasket _basket=null;

	
		
	public DefaultBOUserExeContext() {		
		super();
	 	String trace=System.getProperty("BPTrace");
		if (trace!=null) {
			// Only "true" in any case turns tracing on.
			if (trace.toLowerCase().equals("true"))
				BPTrace=true;
		}
		
		ctxt_uid = new DefaultBOuid("BP_System");
	}

	
	public BOBasket getBOBasket() {
		if ( _basket==null ) {
			_basket=new DefaultBOBasket();
		}
		return _basket;
	}


	public BOuid getBOuid() {
		return ctxt_uid;
	}


	public void abort() {
		unrefInstances();
		if (_instanceNumber!=null) _instanceNumber.clear();
		if (_variables!=null) _variables.clear();
		_basket=null;
	}


	public void commit() {
	}

	public void close() {
		unrefInstances();
		if (_instanceNumber!=null) _instanceNumber.clear();
		if (_variables!=null) _variables.clear();
	}
	
	private void unrefInstances() {
		if (_instanceNumber!=null) {
			// One StringBOuid is reused, and its uid is reset before every unref call.
			StringBOuid tmp=new StringBOuid("XML","");
			Enumeration e=_instanceNumber.keys();
			while (e.hasMoreElements()) {
				// A failure is printed and the loop moves to the next key, so one bad entry does
				// not stop the rest from being released.
				try {
					
					String s=(String)e.nextElement();
					Integer i= (Integer)_instanceNumber.get(s);
					int maxInstance = (i==null ? 0 : i.intValue());
					// Strips the "@father" suffix so the unref uses the plain uid. For example,
					// "Order@P1" with count 2 releases "Order/1", "Order/2", then "Order".
					int index =s.indexOf("@");
					if (index!=-1) s=s.substring(0,index);
					
					for ( int k=1;k<=maxInstance;k++) {
						tmp.setUID(s+"/"+k);
						ProcessManager.getProcessManager().getProcessObjectSource().unref(this,tmp);
					}
				
					tmp.setUID(s);
					ProcessManager.getProcessManager().getProcessObjectSource().unref(this,tmp);
				
				} catch (BOException bop) {bop.printStackTrace();}
			}
		}
	}
	
	
	public void removeInstanceNumber(BOuid uid,BOuid father) {
		String keyTmp = uid.getAsString();
		// The key joins the uid and the father, so the same uid under different fathers is counted
		// separately.
		if (father != null) keyTmp += "@" + father.getAsString();
		if (BPTrace) System.out.println(">>>>>>DefaultBOUserExeContext>>>>>>>>> remove number on "+keyTmp);
	 	
		// Only an existing counter is decremented; an unknown key is ignored.
		if ((_instanceNumber!=null) && (_instanceNumber.get(keyTmp)!=null)) {
			int number=((Integer)_instanceNumber.get(keyTmp)).intValue()-1;
			_instanceNumber.put(keyTmp,new Integer(number));
		}
	}
	
	public int getNewInstanceNumber(BOuid uid,BOuid father) {
		int result=1;
		String keyTmp = uid.getAsString();
		if (father != null) keyTmp += "@" + father.getAsString();
	 	
		// The first call for a key stores and returns 1, and later calls return 2, 3 and so on.
		// These numbers become the "/n" suffixes unrefInstances releases.
		if ((_instanceNumber!=null) && (_instanceNumber.get(keyTmp)!=null)) {
			int number=((Integer)_instanceNumber.get(keyTmp)).intValue()+1;
			_instanceNumber.put(keyTmp,new Integer(number));
			result=number;
		}

		else {
			if (_instanceNumber==null) _instanceNumber=new Hashtable();
			if (BPTrace) System.out.println(">>>>>>DefaultBOUserExeContext>>>>>>>>> add _uid="+uid+" value="+uid.getAsString());
			_instanceNumber.put(keyTmp,new Integer(1));

		}
		return result;
	}	
	
	public void putValue(String key,Object value){
		if (_variables==null) _variables=new Hashtable();
		_variables.put(key,value);
	}
	
	public Object getValue(String key) {
		// Returns null both when no variable was ever stored and when the key is missing.
		return (_variables==null ? null : _variables.get(key));
	}

}
