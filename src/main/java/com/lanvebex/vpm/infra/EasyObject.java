package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;

/**
 * The EasyObject Class has to be inherited by all CAT InterOperability objects
 *
 */
public class EasyObject extends CATSpecObject {

	/**
	 * Shared by all instances; printStackTrace calls below only run when this trace is active.
	 */
	private static Trace trace = Trace.getInstance("EasyObject");

	/** The type value for no value */
	public final static int NOVALUE = -1;
	/** The type value for no defined type */
	public final static int NODEFINED = -2;
	/** The type value for EasyObject  */
	public final static int EASYOBJECT = -10;
	/** The type value for Attribute defined on the technology side */
	public final static int ATTRIBUTE = -20;

	/*
	 * Retrieve the alias of the object
	 * @return the alias of the object
	 */
	public String getAlias() {
		// Falls back to the object name when _Alias cannot be read, is missing, or has no value,
		// so callers never get an exception from here.
		try {
			return getString(getAttrKey("_Alias"),0);
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			e.printStackTrace();
		}
		return getName();
	}
	
	/**
	 * Return the value of the specified attribute
	 * @param attrName the name of the specified attribute
	 * @return the value of this attribute
	 */
	public Object getAttributeValue(String attrName){
		Object value = null;
		try {
			value = getValue(getAttrKey(attrName));		
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		}		
		return value;
	}

	/**
	 * @return the number of attributes of this object. Depends the technology used
	 */
	public int getNumberOfAttributes(){
		// listAttrKeys() is called again for the length; no key list counts as zero attributes.
		if (listAttrKeys()!= null)
			return listAttrKeys().length;
		else
			return 0;
	}

	/**
	 * @param rank
	 * @return the name of the ith attribute 
	 */
	public String getAttributeName(int rank){
		// Any rank at or past the key count, or no key list at all, gives null; a negative rank is
		// not checked.
		if ((listAttrKeys()!=null) && (rank<listAttrKeys().length)){
			return listAttrKeys()[rank].getName();
		}
		else {
			return null;
		}
	}

	/**
	 * @param rank
	 * @return the type of the ith attribute
	 */
	public int getAttributeType(int rank){

		// The rank must lie within the key list; there is no range check here.
		CATISpecAttrKey attribute =  listAttrKeys()[rank];

		// Attributes holding a spec object are classified by the kind of object they hold
		if ((attribute.getType() == 26) ||
				(attribute.getType() == 23)){
			// Stays -1 (NOVALUE) when reading the held object fails, so a caller can tell an unset
			// value from NODEFINED.
			int type = -1;
			try {
				CATISpecObject obj = getSpecObject(attribute, 0);
				// EasyObject is tested first, so a held object is classed EASYOBJECT even if it
				// also matches CATAttribute.
				if (obj instanceof EasyObject)
					type = EASYOBJECT;
				else if (obj instanceof CATAttribute)
					type = ATTRIBUTE;
				else
					type = NODEFINED;
			}
			catch (CATSpecBadTypeException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoSuchDefinitionException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoValueSetException e) {
				if(trace.getActive()) e.printStackTrace();
			}
			return type;
		}
		else {
			int type = attribute.getType();
			return type;
		}

	}

	/**
	 * @param rank
	 * @return the value of the EasyObject attribute defined on the rank
	 */
	public EasyObject getEasyObjectValue(int rank) {	 
		// The cast throws ClassCastException when the attribute at this rank holds anything else;
		// a rank out of range gives null.
		return (EasyObject)getValue(rank);
	}

	/**
	 * @param rank
	 * @return the value of the specified PAAttribute defined on the rank
	 */
	public PAAttribute getAttributeValue(int rank) {
		PAAttribute attr = new PAAttribute();
		// The value at this rank is expected to be a spec object; the cast fails for other
		// attribute types.
		attr.fillWithSpecObject((CATISpecObject) getValue(rank),null);
		return attr;
	}

	/**
	 * @param rank
	 * @return the value of the generic attribute defined on the rank
	 */
	public Object getValue(int rank){
		Object value = null;

		if ((listAttrKeys() != null) && (rank < listAttrKeys().length)) {
			CATISpecAttrKey key = listAttrKeys()[rank];
			value = getValue(key);
		}
		return value;			
	}

	/**
	 * Reads the value of the given attribute according to its type
	 */
	private Object getValue(CATISpecAttrKey key) {
		try {
			Object value = null;
			// An attribute with no value set is read as null instead of throwing.
			if(testAttributeValue( key)) {
				// Type codes not listed here leave the value null.
				switch (key.getType()) {
				case 8 : value = new Boolean(getBoolean(key,0)); break;
				case 64 : value = extractList(key); break;
				case 18 : value = getString(key,0); break;
				case 28 : value = new Integer(getInteger(key,0)); break;
				case 26 : value = getSpecObject(key,0); break;
				case 23 : value = getSpecObject(key,0); break;
				}
			} 
			return value;				
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			if(trace.getActive()) e.printStackTrace();
		}
		return null;
	}	
	
	private final Object extractList(CATISpecAttrKey key){
		
		Object value = null;
		
		try {
			// Elements are read at ranks 1 to size, while rank 0 is used for single values above.
			int size = getListSize(key);

			switch(key.getListType()) {
			case 8 :
			{
				Boolean[] tab = new Boolean[size];
				for(int i=1; i<=size; i++){
					tab[i-1] = new Boolean(getBoolean(key,i));
				}
				value = tab;
				break;
			}
			case 28 :
			{
				Integer[] tab = new Integer[size];
				for(int i=1; i<=size; i++){
					tab[i-1] = new Integer(getInteger(key,i));
				}
				value = tab;
				break;						
			}
			case 18 :
			{
				String[] tab = new String[size];
				for(int i=1; i<=size; i++){
					tab[i-1] = getString(key,i);
				}
				value = tab;
				break;
			}
			case 26 :
			{
				CATISpecObject[] tab = new CATISpecObject[size];
				for(int i=1; i<=size; i++){
					tab[i-1] = getSpecObject(key,i);
				}
				// Spec object lists are wrapped in a PAList built with the code 20; the other list
				// types come back as plain arrays.
				value = new PAList(PAList.EasyObject,tab);
				break;						
			}
			}
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			if(trace.getActive()) e.printStackTrace();
		}
	
		// Null when the list type is not handled or a read fails part way; a partly filled array
		// is then dropped.
		return value;
	}
	
}
