/*
 * Wraps a spec object as a mask and exposes its attribute keys as indexed PAAttribute records. The
 * constructor fills one of two key stores: mask_AttrKeys, which holds every listed key, or keys,
 * which is the list without _Hidden and _Next. Every accessor checks mask_AttrKeys first and falls
 * back to keys, so an index is a position in whichever store was filled. getNumberOfAttributes
 * gives the bound for getAttribute, getKey and getComponent, and PAResult walks getComponent to
 * gather objects for XML output. Values from setValues and commands from setCommands feed
 * getAttribute and getHiddenAttributes.
 */
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATAttribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PAMask implements PAMaskIF {

	private static Trace trace = Trace.getInstance( "PAMask");
	CATISpecObject	spec_mask = null;
	CATISpecAttrKey[] mask_AttrKeys = null;
	PACommandsIF	p_commands = null;
	
	/**
	 * Maps an entity name to the value getAttribute sets on the attribute; it stays null until
	 * setValues is called, and then no value is set.
	 */
	Hashtable			h_values = null;
	/**
	 * Filled only in command mode and null otherwise, while mask_AttrKeys stays null in command
	 * mode.
	 */
	Vector keys = null;
	
    /**
     * Sets the values hashtable.
     */
    public void setValues(Hashtable h_values) {
        this.h_values = h_values;
        if (trace.getActive()) {
            Enumeration ee = this.h_values.keys();
            while (ee.hasMoreElements())
                System.out.println( "Mask_parameters h_values=" + ee.nextElement() + "<" );
        }
    }
        
    /**
     * Returns the key vector.
     * @return Vector The keys vector.
     */
        public Vector getKeys() {
                
         // Copies the array into a new Vector, so callers can change the result without touching
         // mask_AttrKeys; in command mode the internal keys Vector itself is returned.
         if ( mask_AttrKeys != null) {
             Vector <CATISpecAttrKey>vect = new Vector<CATISpecAttrKey>(mask_AttrKeys.length);
             for (int i=0; i<mask_AttrKeys.length;i++) {
                 vect.addElement(mask_AttrKeys[i]);
             }
             return vect;
         } else {
             return keys;
         }
        }
	
	public PAMask( CATISpecObject spec_mask) {
		// Defaults to non-command mode, which keeps every attribute key.
		this( spec_mask, false);
	}
	
	public PAMask( CATISpecObject spec_mask, boolean _cmd) {	
		this.spec_mask = spec_mask;
		trace.println("_cmd="+_cmd);
		// Command mode drops the _Hidden and _Next keys: for example, the keys [A, _Hidden, B,
		// _Next] leave [A, B].
		if (_cmd) {
			keys = new Vector();

			CATISpecAttrKey[] _tmpkeys = null;
			int _nb = 0;

			_tmpkeys = spec_mask.listAttrKeys();
			// A null key list leaves _nb at 0, so keys ends up empty.
			if ( _tmpkeys != null)
				_nb = _tmpkeys.length;
			trace.println("_tmpkeys length="+_nb);
			for (int _i=0; _i<_nb;_i++) {

				if (_tmpkeys[_i].getName().equals("_Hidden")){
					continue;
				} else if (_tmpkeys[_i].getName().equals("_Next")){
					continue;
				}
				keys.addElement(_tmpkeys[_i]);

			}
		} else {
			mask_AttrKeys = spec_mask.listAttrKeys();
			// A null key list is treated as empty here too.
			if ( mask_AttrKeys == null)
				mask_AttrKeys = new CATISpecAttrKey[0];
		}
	}
	
	public void setCommands(PACommandsIF _cmd) {
		p_commands = _cmd;
	}
	
	public PACommandsIF getCommands() {
		// Without commands, a new PACommands is returned on each call and is not stored, so
		// changes made to it are not kept.
		if ( p_commands == null)
			return new PACommands();
		else
			return p_commands;
	}

	public Hashtable getHiddenAttributes() {
		// Returns null rather than an empty table when no commands were set.
		if ( p_commands == null)
			return null;
		else
			return p_commands.getHiddenAttributes();
	}

    /**
     * Searches the active store by key name and returns the position of the first match, or -1 if
     * there is none. The rc==-1 test in the loop condition stops at the first hit, so duplicate
     * names resolve to the lowest index.
     */
    public int getIndexOfKey(String key) {

        int rc = -1;

            if ( mask_AttrKeys != null) {
                int _nb = mask_AttrKeys.length;

                for (int _i=0; _i<_nb&&(rc==-1);_i++)
                    if ( mask_AttrKeys[_i].getName().equals(key))
                        rc = _i;
            } else {
                int _nb = keys.size();

                for (int _i=0; _i<_nb&&(rc==-1);_i++)
                    if ( ((CATISpecAttrKey)keys.elementAt(_i)).getName().equals(key))
                        rc = _i;
            }

        return rc;
    }

	
	
	/**
	 * Counts the keys in the active store, but a mask with exactly one key reports 0 unless that
	 * key has a value, refers to a spec object, and that object's startup is named
	 * _VPM1Attribute.SU or Attribute.SU or the object is a CATAttribute. For example, one key
	 * pointing to another kind of feature gives 0, so callers iterate over nothing. Any of the
	 * three spec exceptions also gives 0. With two or more keys, no such check is made.
	 */
	public int getNumberOfAttributes() {	
		int nb = 0;
		trace.println("mask_attrkeys="+mask_AttrKeys);
		if ( mask_AttrKeys != null) {
			nb = mask_AttrKeys.length;
			
			try{
				if ( nb == 1) {		
					if (((CATISpecAttrAccess) spec_mask).testAttributeValue ( mask_AttrKeys[0])) {			
						if ( isSpecObject (mask_AttrKeys[0])) {
							CATISpecObject _so = ((CATISpecAttrAccess) spec_mask).getSpecObject( mask_AttrKeys[0],0);
							if ( !((CATSpecObject)_so.getStartUp()).getName().equals("_VPM1Attribute.SU")
								&& !((CATSpecObject)_so.getStartUp()).getName().equals("Attribute.SU")
								&& !(_so instanceof CATAttribute)) {
								nb = 0;
							}
						} else {
							nb = 0;
						}
					} else { nb = 0;}
				}
			} catch( CATSpecNoValueSetException vex) {
				nb = 0;
			} catch ( CATSpecNoSuchDefinitionException ndex) {
				nb = 0;
			} catch ( CATSpecBadTypeException btex) {
				nb = 0;
			}
		} else if ( keys != null)  {
			nb = keys.size();
			try {
				if ( nb == 1) {
					if (((CATISpecAttrAccess) spec_mask).testAttributeValue ((CATISpecAttrKey)keys.elementAt(0))) {
						if ( isSpecObject ((CATISpecAttrKey)keys.elementAt(0))) {
							CATISpecObject _so = ((CATISpecAttrAccess) spec_mask).getSpecObject( (CATISpecAttrKey)keys.elementAt(0),0);
							if ( !((CATSpecObject)_so.getStartUp()).getName().equals("_VPM1Attribute.SU")
								&& !((CATSpecObject)_so.getStartUp()).getName().equals("Attribute.SU")
								&& !(_so instanceof CATAttribute)) {
								nb = 0;
							}
						} else {
							nb  = 0;
						}
					} else
						nb = 0;
				}
			} catch ( CATSpecBadTypeException btex) {
				nb = 0;
			} catch( CATSpecNoValueSetException vex) {
				nb = 0;
			} catch ( CATSpecNoSuchDefinitionException ndex) {
				nb = 0;
			}
		}
		trace.println("nb attribute="+nb);
		return nb;
	}
	
	/**
	 * Fills a new PAAttribute instance.
	 */
	public PAAttribute getAttribute(int _index) throws PortalAccessException{
		return getAttribute(_index, new PAAttribute());
	}
	
	/**
	 * No bounds check is made here; an index out of range throws from the array or Vector access.
	 */
	public CATISpecAttrKey getKey(int _index) {
		CATISpecAttrKey _key;
		if ( mask_AttrKeys != null) {
			_key =mask_AttrKeys[_index];
		} else
			_key = (CATISpecAttrKey)keys.elementAt(_index);
		
		return _key;
	}


	/**
	 * Clears the given PAAttribute and refills it from the key at _index, so one instance can be
	 * reused across indexes. Only keys of type 23 or 26, which are read through getSpecObject,
	 * produce content: the referenced entity's name becomes the attribute name, its UUID becomes
	 * the _Ident parameter, and its own keys that hold values become parameters. A key without a
	 * value gets an empty name, and other types leave the attribute cleared. Spec exceptions are
	 * rethrown as PortalAccessException with the same message.
	 */
	public PAAttribute getAttribute( int _index, PAAttribute _pa_attr) throws PortalAccessException{
			
			CATISpecAttrKey _key = null;
			if ( mask_AttrKeys != null) {
				_key =mask_AttrKeys[_index];
			} else
				_key = (CATISpecAttrKey)keys.elementAt(_index);

			trace.println("Mask key="+_key.getName() + " key.getType()="+_key.getType()+ " _index="+_index);
			_pa_attr.removeAllValues();

			try {

				if (((CATISpecAttrAccess) spec_mask).testAttributeValue ( _key)) {
				
					trace.println("getAttribute key.getType()="+_key.getType());
					switch (_key.getType()) {
						case 23 :
						case 26 :  {
							CATISpecObject spec_entity =((CATISpecAttrAccess) spec_mask).getSpecObject( _key, 0);
							_pa_attr.setAttributeName( spec_entity.getName());
							_pa_attr.addParameter("_Ident", spec_entity.getUUID());

							// The value is looked up by entity name; a name missing from the table
							// sets null.
							if (h_values != null) {
								_pa_attr.setValue((String)h_values.get(spec_entity.getName()));
								}

							CATISpecAttrKey[] bc_keys = spec_entity.listAttrKeys();
							int bc_max = bc_keys.length;
							trace.println("Mask bc_max="+bc_max);
							
							// Copies only entity keys of codes 18, 28, 8 and 64, which are read
							// with getString, getInteger, getBoolean and extractList respectively;
							// keys with any other code are skipped.
							for ( int bc_j = 0; bc_j < bc_max ; bc_j++ ) {

								switch (bc_keys[bc_j].getType()) {
									case 18 : {
										if ( ((CATISpecAttrAccess)spec_entity).testAttributeValue ( bc_keys[bc_j]) ) {
											_pa_attr.addParameter( bc_keys[bc_j].getName(),((CATISpecAttrAccess)spec_entity).getString( bc_keys[bc_j], 0));
										}
										break;
									}
								
									case 28 : {
										if ( ((CATISpecAttrAccess)spec_entity).testAttributeValue ( bc_keys[bc_j]) ) {
											_pa_attr.addParameter( bc_keys[bc_j].getName(),new Integer(((CATISpecAttrAccess)spec_entity).getInteger( bc_keys[bc_j], 0)));
											}
										break;
									}
									
									case 8 : {
										if ( ((CATISpecAttrAccess)spec_entity).testAttributeValue ( bc_keys[bc_j]) ) {
											_pa_attr.addParameter( bc_keys[bc_j].getName(), new Boolean(( ((CATISpecAttrAccess)spec_entity).getBoolean( bc_keys[bc_j], 0))));
											}
										break;
									}
								
									case 64 : {
										trace.println("Mask list="+bc_keys[bc_j].getName());
										
										Object res = extractList ( (CATISpecAttrAccess)spec_entity, bc_keys[bc_j]);
										
										// Lists that extractList cannot read come back null and
										// add no parameter.
										if ( res != null)
											 _pa_attr.addParameter( bc_keys[bc_j].getName(), res);

										break;
									}
								}		
							}
							break;	
						}
					}
				} else {
					// A key without a value leaves the name empty and adds no parameters.
					_pa_attr.setAttributeName("");
				}
			} catch ( CATSpecBadTypeException btex) {
				throw new PortalAccessException(btex.getMessage());
			} catch ( CATSpecNoSuchDefinitionException ndex){
				throw new PortalAccessException(ndex.getMessage());
			} catch( CATSpecNoValueSetException vex) {
				throw new PortalAccessException(vex.getMessage());
			}
		return _pa_attr;
		
	}
	
	
	/**
	 * Returns the spec object that the key at _index refers to when the key has a value and is of
	 * type 23 or 26, and null otherwise. Any exception is printed and swallowed, which also yields
	 * null. The method is package-visible and is used by PAResult.getXml.
	 */
	CATISpecObject getComponent( int _index) {	
		CATISpecObject		rc			= null;
		CATISpecAttrKey _key = null;
		if ( mask_AttrKeys != null) {
			_key =mask_AttrKeys[_index];
		} else
			_key = (CATISpecAttrKey)keys.elementAt(_index);
			
		System.out.println("Mask key="+_key.getName() + " key.getType()="+_key.getType()+ " _index="+_index);
			
		try {
			
			if (((CATISpecAttrAccess) spec_mask).testAttributeValue ( _key)) {
			
				System.out.println("getAttribute key.getType()="+_key.getType());
				
				switch (_key.getType()) {
					case 23 :
					case 26 :  {
						rc =((CATISpecAttrAccess) spec_mask).getSpecObject( _key, 0);
						break;	
					}

					default : {
						rc =  null;	
					}
				}
				
			} else {
				rc = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
		
	}
	
	/**
	 * Builds a PAList from a list attribute by reading elements 1..size into array slots
	 * 0..size-1; for example, size 3 reads indexes 1, 2 and 3 into slots 0, 1 and 2. Element code
	 * 18 gives a STRING list, and 23 or 26 give an EasyObject list. Any other element code, an
	 * unset attribute or a spec exception yields null.
	 */
	private Object extractList( CATISpecAttrAccess _access, CATISpecAttrKey _key) {
		try {
			if ( _access.testAttributeValue( _key)) {
				PAList _list = null;
				int size = _access.getListSize( _key);
				trace.println("_Mask extractList="+size);
				
				switch ( _key.getListType()) {
				
					case 18 : {
						String _val[] = new String[size];
						
						for ( int _i = 1; _i<=size; _i++) {
							_val[_i-1] = _access.getString( _key, _i);
							trace.println("_Mask extractList value="+_val[_i-1]);
						}
						_list = new PAList( PAList.STRING, _val);
						return (Object)_list;	
					}
					
					case 26 :
					case 23 : {
						CATISpecObject _val[] = new CATISpecObject[size];
						
						for ( int _i = 1; _i<=size;_i++) {
							_val[_i-1] = _access.getSpecObject( _key, _i);
							trace.println("_Mask extractList value="+_val[_i-1]);
						}
						_list = new PAList( PAList.EasyObject, _val);
						return (Object)_list;
					}
					default : {
						return null;
					}		
				}
			}
		} catch (CATSpecBadTypeException btex) {
			btex.printStackTrace();
		} catch( CATSpecNoSuchDefinitionException ndex) {
			ndex.printStackTrace();
		} catch ( CATSpecNoValueSetException vex) {
			vex.printStackTrace();
		}
		return null;
	}
	public CATSpecContainer getContainer() {
		return (CATSpecContainer) spec_mask.getContainer();
	}
	
	
	/**
	 * True for key type 23 or 26, or for type 64 when the list element type is 23 or 26.
	 */
	private boolean isSpecObject ( CATISpecAttrKey _key) {
		if ( _key.getType() == 23 ||
			_key.getType() == 26)
			return true;
		else if ( _key.getType() == 64 &&
				(_key.getListType() == 23 ||
				_key.getListType() == 26))
			return true;
		else 
			return false;
	}
}
