/*
 * Base business object that holds a name, a uid, a lazily created attribute-value table, a father
 * map keyed by execution context, and an XML prototype that can be set only once.
 * setAttributeValue fills the table, and getAttributeValue reads it by uid string;
 * getAttributesUid lists its keys as new uids. setFather and getFather share father_context, keyed
 * by the context uid's string. A subclass supplies newInstance and calls setDescription once
 * before getDescription can succeed. The protected XML helpers forward to XMLManipulator, and
 * console tracing turns on through the BPTrace system property.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOName;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class DefaultBOObject implements BOObject {
	
	protected CATXMLNode _prototype=null;
	protected String bo_name;							
	protected BOuid bo_uid;
	protected BOUserExeContext _context;
	protected Hashtable attributes_definition=null;
	protected Hashtable attributes_values=null;
	protected int instanciate=0; // 0 prototype / 1 or greater : instance number 1:  first instance
	/**
	 * Maps a context uid string to the father BOuid; it is created on the first non-null father.
	 */
	protected Hashtable father_context=null;
	
    private boolean BPTrace=false;

    public  DefaultBOObject() {};
    
	public DefaultBOObject(BOuid iD, String name) {
		bo_name = name;
		bo_uid = iD;
		
		// Boolean.parseBoolean accepts "true" in any case and treats anything else as false. The
		// no-argument constructor skips this, so tracing stays off there.
		String trace=System.getProperty("BPTrace");
		if (trace!=null)
			BPTrace=Boolean.parseBoolean(trace);
				
	}
	
	public CATXMLNode getPrototype() {
		return _prototype;
	}
	
	public void setFather(BOUserExeContext ctx,BOuid uuid) {
		showTrace("^^^^^^^^^^^^ setFather ctx="+ctx);
		showTrace("^^^^^^^^^^^^ setFather ctx.getBOuid()="+(ctx==null ? null : ctx.getBOuid()));
		// A null context, or one without a uid, is ignored. Otherwise a non-null uuid records the
		// father for that context and a null uuid removes it, so setFather(ctx, null) undoes an
		// earlier call.
		if (ctx != null && ctx.getBOuid()!= null) {
			showTrace("^^^^^^^^^^^^ setFather uuid="+uuid);
			if ( uuid != null ) {
				if (father_context == null) 
					father_context = new Hashtable(1);
				
				father_context.put(ctx.getBOuid().getAsString(),uuid);
			} else { 
				if (father_context != null) 
					father_context.remove(ctx.getBOuid().getAsString());
			}
		}
	}
	
	
	public BOAttributeDefinition getAttributeDefinition(BOuid _uid) throws BOException {
		return null;
	}
	
	
	public BOuid[] getAttributesUid(BOUserExeContext _uec) throws BOException {
		// The table is created by the first successful setAttributeValue, so this throws until
		// some value has been stored.
		if (attributes_values==null )
			throw new BOException("No attribute");
		
		// The array is sized from the current table, and each key is wrapped in a StringBOuid with
		// an empty source name. Order follows Hashtable enumeration, not insertion.
		BOuid[] value=new BOuid[attributes_values.size() ];
		Enumeration e =attributes_values.keys();
		int index=0;
		while (e.hasMoreElements()) {
			value[index++]=new StringBOuid("",(String)e.nextElement());
		}
		return value;
	} 
	
	
	
	public Object getAttributeValue(BOuid _uid)  throws BOException {
		String key= (_uid==null ? null: _uid.getAsString());
		// Lookup uses only the uid string, so two uids with different sources but the same string
		// reach the same entry.
		if ((key!=null) && (attributes_values!=null)) return attributes_values.get(key);
		return null;
	}

	public Object getAttributeIndexedValue(BOuid _uid,int i)  throws BOException {
		return null;
	}
	
	
	public void setAttributeValue(BOUserExeContext cntxt,BOuid _uid,Object o)  throws BOException {
		String key= (_uid==null ? null: _uid.getAsString());
		showTrace("^^^^^^^^^^^^ setAttributeValue "+key+" valeur="+o);
		// A null uid or null value is silently dropped (Hashtable refuses nulls), so a value
		// cannot be cleared through this method.
		if ((key!=null) && (o!=null)) {
			if(attributes_values==null) attributes_values=new Hashtable();
			attributes_values.put(key,o);
		}
	}


	/**
	 * Returns the father registered for the given execution context.
	 */
	public BOuid getFather(BOUserExeContext _uec) throws BOException {
		showTrace("^^^^^^^^^^^^ getFather father_context="+father_context);
		// A missing map and a missing entry for this context throw the same exception.
		if(father_context==null)
			throw new BOException("Father is null");					
		BOuid uid =(BOuid)father_context.get(_uec.getBOuid().getAsString())
		;	
		if (uid==null)
			throw new BOException("Father is null");
		return uid;
	}
	
	

	public BOName getBOName() {
		return new DefaultBOName(bo_name);
	}
	
	
	public String[] getAllMaskName(BOUserExeContext ec) throws BOException {
		return null;
	}
	
	public BOForm getMask(BOUserExeContext ec,String name) throws BOException {
		return null;
	}

	 public BOuid getBOuid(){
		 // An instance appends "/" and its number to the prototype uid and keeps the source name.
		 // For example, "Order" with instanciate 2 gives "Order/2", the form
		 // DefaultBOUserExeContext.unrefInstances builds when releasing instances. A prototype (0)
		 // returns its stored uid.
		 if (instanciate!=0) return new StringBOuid(bo_uid.getSourceName(),""+bo_uid.getAsString()+"/"+instanciate);
		 return bo_uid;
	 }
	
		
	protected void setDescription(CATXMLNode node) throws BOException{
		// The prototype can be set only once; a second call throws instead of replacing it.
		if ( _prototype != null ) 
			throw new BOException("Impossible to overwrite a prototype");
		
		_prototype = node;
	}
	
	public CATXMLNode getDescription() throws BOException {
		
		// The uid is checked before the prototype, so an object with neither reports the missing
		// uid.
		if (bo_uid == null)
			throw new BOException("Impossible to get description. _uid is nul");
		
	 	if ( _prototype == null )
			throw new BOException("Prototype is null");
	 
		return _prototype;
	}

	protected void setContext(BOUserExeContext ec) {
		_context=ec;
	}

    abstract public BOObject newInstance(BOUserExeContext uec,BOuid uid,String urlPath) throws BOException;
    
    
    protected String getAttributeValue(CATXMLNode node,String name) {
    	return XMLManipulator.getAttributeValue(node,name);
    }


    protected CATXMLNode getChildNode(CATXMLNode parent, String in) {
    	return XMLManipulator.getChildNode(parent,in);
    }
    
    protected CATXMLNode[] getElements(CATXMLNode parent,String name) {
    	return XMLManipulator.getElements(parent,name);
    }
    
    private void showTrace(String str) {
    	if (BPTrace) {
	    	// Each trace builds a new uid and a new BOName just to print the header.
	    	System.out.println("[Start] #DefaultBOObject# ID="+getBOuid()+" NAME="+getBOName());
	    	System.out.println(str);
	    	System.out.println("[END] #DefaultBOObject#");
    	}
    }
}
