/*
 * Models one feature in a tree of specifications, where each object keeps local attribute
 * definitions and values and finds the missing ones by climbing a chain. A startup object (one
 * whose _StartUp is itself) climbs its supertype chain, and any other object climbs its reference
 * chain. createStartUp builds a startup that copies its supertype's attributes, and instanciate
 * derives an object whose reference is its source; both register the new object in a container and
 * in the source's _Children. Typed setters get a writable value from buildValRoot, and getters
 * read the inherited value through getValRoot. internalRemove drops attributes, hands children to
 * new parents, unlinks the object and sets _IsNull, after which most methods throw
 * CATSpecInstanceRemovedException.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.CATIAssociatedDocument;
import com.lanvebex.FeatureModeler.CATEventModule.CATISpecAttributeEventListener;
import com.lanvebex.FeatureModeler.CATEventModule.CATISpecLifeCycleEventListener;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecDefinitionNotLocalException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecInstanceRemovedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecValueFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATISpecValRoot;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;
import com.lanvebex.FeatureModeler.CATSystemModule.CATByteBinaryMask;
import com.lanvebex.FeatureModeler.CATSystemModule.CATByteList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIDebug;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATNameManager;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.SequenceOctet;
import com.lanvebex.SymbolicLink.CATILinkableObject;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CATSpecObject implements CATISpecObject, 
                  CATIAssociatedDocument, CATISpecAttrAccess,
								  CATILinkableObject,CATISessionManagment, CATIDebug {

  //
  // ************************************************
  // SECTION I
  // ***************** INSTANCE VARIABLES ***********
  // ************************************************
  //
	
	private static Hashtable _InstanciatedClasse=new Hashtable(10);
	/**
	 * Class-wide counter. setData copies it into _Tag and then increments it, so objects built
	 * through setData get tags 0, 1, 2 and so on, while an object built by a constructor alone
	 * keeps tag 0.
	 */
	private static int _TagCounter=0;
	/**
	 * Shown only by buildSpecStatus, as the "Tag=" prefix of toString.
	 */
	private int _Tag;
	
  // Feature Name.
  protected String _Name;

  // Feature Display Name.
  protected String _DisplayName;

  // Flags: bit 0 set means _DisplayName was given by the user
  // and is not rebuilt from the owner's name registration.
  protected CATByteBinaryMask _Data;
  
  // RemovedStatus of this object
  protected boolean _IsNull;

  // Suffix is what follows the point in the report label,
  // is calculated automatically by registration to owner.
  protected int _Suffix;

  // Type is the closer type in the type tree provided by CATISpecObject class.
  protected String _Type; 

  // Uniq Uuid for permanent tag.
  protected String _UUID;

  // TimeStamp.
  protected long _TimeStamp; 

  // UpdateStamp.
  protected int _UpdateStamp;

	/**
	 * Five-byte identifier computed by getIdentifier when init gets a container; setInstanceNameID
	 * can replace it.
	 */
	protected SequenceOctet _RelativeName;

  // User identifier.
  protected String _UserID; 

  // StartUp of this feature; points to itself when this feature is a StartUp.
  protected CATSpecObject _StartUp; 

  // Reference Link.
  protected CATSpecObject _Reference; 

  // SuperType Link.
  protected CATSpecObject _SuperType; 

  // Owner Link.
  // An owner is unique no way to be multiOwner.
  protected CATSpecObject _Owner; 

  // Reference to the hosting container.
  protected CATSpecContainer _Container; 

  // Local attribute definitions and values. Use getAttrDefinition(...) to got the
  // definition inherited from the SuperType or the Reference.
  protected CATSpecAttributes _Attributes;

  // Properties.
  protected static Properties _FeatProperties;
  
  // Reverse pointers to the features derived from this one.
  protected Vector _Children;

  // Reverse pointers from the values linking this feature.
  protected Vector _Refs; // Vector of CATISpecValRoot
  
	/**
	 * Gives suffixes to the objects that take this one as owner: setOwner on a child registers the
	 * child's name here and keeps the returned number as the child's _Suffix.
	 */
	protected CATNameManager _NameManager;

	/**
	 * Created lazily by addSpecLifeCycleListener and set back to null when its last entry is
	 * removed, so null means no subscriber; dump reads it with indices 1..size.
	 */
	CATObjectList _SpecLifeCycleEventListener;

  /**
   * Handled like _SpecLifeCycleEventListener, through addSpecAttributeListener and
   * removeSpecAttributeListener.
   */
  CATObjectList _SpecAttributeEventListener;


  //
  // ************************************************
  // SECTION II
  // ***************** CONSTRUCTORS *****************
  // ************************************************
  //

/********** PUBLIC CONSTRUCTORS **********/

public CATSpecObject(){
		// All links and the container are null, so init neither computes a relative name nor adds
		// the object to a container; instanciate and createFeature build through this constructor
		// and then call setData.
		this.init(null, null, null, null, null, null,null);
}

public CATSpecObject(String spec_name, String spec_type, CATIContainer cnt){
		// _StartUp stays null here, so the new object is not a startup and getValRoot climbs only
		// its (null) reference.
		this.init(spec_name, spec_type, null, null, null, null, cnt);
}


public CATSpecObject(String spec_name, String spec_type,CATSpecObject  sup, 
										CATSpecObject  ref, 
										CATSpecObject  pa,
										CATSpecObject own, CATIContainer cnt){
		// The parameter names do not match the fields: sup is stored as _StartUp and pa as
		// _SuperType, while ref and own go to _Reference and _Owner.
		this.init(spec_name, spec_type, sup, ref, pa, own, cnt);
}

/********** PRIVATE CONSTRUCTORS IMPL **********/

private final void init(String spec_name, String spec_type,CATSpecObject  sup, 
										CATSpecObject  ref, 
										CATSpecObject  pa,
										CATSpecObject  own,
										CATIContainer cnt){

	// The mask is rebuilt on every init, so a second init through setData clears bit 0, the flag
	// that a display name or suffix was set by hand.
	this._Data = new CATByteBinaryMask(); // Default state for flags
	this._Name = spec_name;
	this._Type = spec_type;
	this._StartUp = sup;
	this._Reference = ref;
	this._SuperType = pa;
	this._Owner = own;
	// The cast throws ClassCastException when cnt is not a CATSpecContainer.
	this._Container = (CATSpecContainer) cnt;
	// Each init draws a fresh UUID, so setData replaces the UUID the constructor gave and the
	// object gets a new one each time it is reinitialised.
	this._UUID = new CATUUID().toString();
	_IsNull = false;
	if (_Container != null){
		// The identifier is taken before the add because getIdentifier numbers from the
		// container's current size: with four objects already stored, this one gets index 5.
		_RelativeName = this.getIdentifier();
		_Container.add(this);
	}

	// Initialization of the name manager 
	_NameManager = new CATNameManager((byte) 2);
}

  //
  // ************************************************
  // SECTION III-a
  // ***************** INTERNAL METHODS *************
  // This methods SHOULD be used regarding a proper use of the architecture
  // ************************************************

public void addRef(CATISpecValRoot root){

  // The vector is created on the first reference; a root already present is not added twice, so
  // each value linking this feature appears once.
  if(_Refs==null)
    _Refs= new Vector();
  if(!_Refs.contains(root))
    _Refs.addElement(root);
}

/**
 * A no-op when nothing ever referenced this feature.
 */
public void removeRef(CATISpecValRoot root){

  if(_Refs!=null)
    _Refs.removeElement(root);
}

public Object[] getAttrDefinition(String key){
  Object[] pair=null;
  CATSpecAttrDefinition def; 

  if((_Attributes!=null) && 
			((def=_Attributes.getAttrLocalDefinition(key))!=null)){

		pair = new Object[2];
		pair[0]=this;
		pair[1]=def;
  	return pair;
  }

  // For a startup the reference is not looked at, and the supertype's result, null included, is
  // returned unchanged.
  if(this.isStartUp()){
		CATSpecObject SuperType=(CATSpecObject)getSuperType();
		if(SuperType==null)
			return null; 
		else
  		return SuperType.getAttrDefinition(key); 
  }

  // Sinon il appelle getAttrDefinition sur la reference.
  if((getReference()!=null) && (pair=((CATSpecObject)getReference()).getAttrDefinition(key))!=null)
		return pair; 

  return null;
}

/**
 * Same search as getAttrDefinition(String), keyed by the key object rather than by name.
 */
public Object[] getAttrDefinition(CATISpecAttrKey key){
  Object[] pair =null;
	// This cast throws ClassCastException when key is not a CATSpecAttrDefinition.
	CATSpecAttrDefinition deftest = (CATSpecAttrDefinition) key;
  CATSpecAttrDefinition def; 

  if((_Attributes!=null) && 
			((def=_Attributes.getAttrLocalDefinition(key))!=null)){

		pair = new Object[2];
		pair[0]=this;
		pair[1]=def;
  	return pair;
  }

  if(this.isStartUp()){
		CATSpecObject SuperType=(CATSpecObject)getSuperType();
		if(SuperType==null)
			return null; 
		else
  		return SuperType.getAttrDefinition(key); 
  }

  // Sinon il appelle getAttrDefinition sur la reference.
  if((getReference()!=null) && (pair=((CATSpecObject)getReference()).getAttrDefinition(key))!=null)
		return pair; 

  return null;
}

/**
 * Returns {holder, definition in effect}. An unknown name gets a new full local definition on this
 * object. A known name with the same statuses is reused as it is. A known name with different
 * statuses gets a linked local redefinition and a warning on stderr, while pair[0] still names the
 * object where the earlier definition was found.
 */
public Object[] addDefinition(  String attrName, 
                                    byte Quality, 
                                    byte Access, 
                                    byte ReadStatus,
                                    byte WriteStatus,
																		boolean onList, boolean onRemove){ 

  Object[] pair;
  CATSpecAttrDefinition def=null;

  // A removed object accepts no new definition.
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

  // attrName n'est pas encore defini.
  if((pair=getAttrDefinition(attrName))==null){
		pair = new Object[2];
		pair[0]=this;
    pair[1]=def= new CATSpecAttrFullDefinition(this, attrName,
						 Quality, Access, ReadStatus,WriteStatus,
						 onList, onRemove);
  	if(_Attributes==null)
  		_Attributes= new CATSpecAttributes();
		_Attributes.setAttrLocalDefinition(def);

  }else{
		def=(CATSpecAttrDefinition)pair[1];
   // redefine when the statuses differ
   if(!def.is(ReadStatus,WriteStatus,onList, onRemove)){

	    def=CATSpecAttrDefinition.
	    	createLinkedDefinition(this,def,ReadStatus,WriteStatus,onList, onRemove);

    	if(_Attributes==null)
    		_Attributes= new CATSpecAttributes();
				_Attributes.setAttrLocalDefinition(def);
		// The warning shows this object through buildSpecStatus, so it includes the tag, display
		// name, type and UUID.
		System.err.println("Warning :: creating a Redefinition " + attrName 
												+ " on " + this.buildSpecStatus()
												+ " :: Warning" );

	}
	}

	// on envoit le pair sois-meme 
  pair[1]=def; 
  return pair;
}


/**
 * Stores val as this object's local value for key, with two early exits. A null val is reported on
 * stderr and nothing changes. A val of type 0 is dropped when key's definition was created on this
 * object and is not a redefinition.
 */
final public void setValRoot(CATISpecAttrKey key, CATISpecValRoot val){

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	if(val==null){
		System.err.println ("trying to affect NULL on "+this.getName() + "'s " + 
		key.getName() + " Attribute." ); 
		return;
	}


	// A type-0 value is one that isNotNull reports as absent. It is kept when the definition comes
	// from another object or is a redefinition, because a local value stops getValRoot from
	// climbing to the inherited value.
	if (val.getType() == 0){

  	Object[] definition_pair = this.getAttrDefinition(key);
		CATSpecAttrDefinition  local_definition = (CATSpecAttrDefinition )definition_pair[1];
		CATISpecObject  spec = (CATISpecObject)definition_pair[0];

	//	if local_definition is not a redefined definition
	 if ( !local_definition.isARedefinition() && (spec == this) )
		return ;

	}

  if(_Attributes==null)
  	_Attributes= new CATSpecAttributes();
  _Attributes.setAttrLocalValue(key, val);
}

/**
 * Reads only the local table, with no inheritance and no removed check; null when no table or no
 * local value.
 */
final public CATISpecValRoot getLocalValRoot(CATISpecAttrKey key){
  if(_Attributes==null){
  	return null;
  }else{
  	return _Attributes.getAttrLocalValue(key);
  }
 }

       
/**
 * Returns the local value if any; otherwise a startup asks its supertype and any other object asks
 * its reference, recursively. Any non-null local value ends the search, a type-0 value included.
 */
final public CATISpecValRoot getValRoot(CATISpecAttrKey key){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

  CATSpecValRoot val;
 
  // localement
  if((_Attributes!=null) && 
  	((val=(CATSpecValRoot)_Attributes.getAttrLocalValue(key))!=null)){
  	return val;
  }
  
  if(this.isStartUp()){
  	if((_SuperType==null) || 
  	    ((val=(CATSpecValRoot)_SuperType.getValRoot(key))==null)){
				return null;
  	}else
  	  return val; 
  }else{
  	if((_Reference==null) ||
  		((val=(CATSpecValRoot)_Reference.getValRoot(key))==null)){
	  	return null;
  	}else
  		return val; 
  }
}

/**
 * Both a missing root and a root of type 0 count as no value.
 */
static public boolean isNotNull(CATISpecValRoot root){
	if((root==null) ||
		(root.getType() == 0))
		return false;
	else
		return true;
}


/*************** Flags Accessors **************/

  public final boolean isNull(){
			return _IsNull;
  }

/**
 * True when a local value exists for key, a type-0 value included, even if the definition is
 * inherited.
 */
final public boolean isOverriden(CATISpecAttrKey key){
  boolean attrab;
// localement
  if(_Attributes==null)
		attrab=false;
  else
		attrab=(_Attributes.getAttrLocalValue(key)!=null);

	return attrab;
}


/**
 * createStartUp sets _StartUp to the object itself as its last step; an object whose _StartUp is
 * null or another object is not a startup.
 */
final public boolean isStartUp(){
  return _StartUp == this;
}

public final CATISpecObject getStartUp(){
  if(!this.isNull())
		return _StartUp;
  else
		throw new CATSpecInstanceRemovedException(_Name);
}

public final void setStartUp(CATISpecObject sp){
	boolean setCalled = false;
  if(sp==null)
		throw new RuntimeException("SetStartUp() can't have a null argument");

  if(!this.isNull()){

  	if((_StartUp!=null) && (_StartUp!=this)){
  		if(_StartUp._Children!=null){
  			if(_StartUp!=_Reference)
  				_StartUp._Children.removeElement(this);
  			else
					setCalled = true;
  		}else
  		{
				// Only reported; the new startup is still set and this object is added to its
				// children.
				System.err.println("I have a SU and that Su doesn't know that i am its child");
  		}
  	}
  	
  	_StartUp=(CATSpecObject)sp;
  	
  	// A startup pointing at itself is never listed among its own children.
  	if((_StartUp!=this) && !setCalled){
  		if(_StartUp._Children==null)
  			_StartUp._Children= new Vector();
  		
  		_StartUp._Children.addElement(this);
  	}

  }else
		throw new CATSpecInstanceRemovedException(_Name);
}


/**
 * Unlike getSuperType, this getter throws on a removed object, and isAKindOf inherits that through
 * its call.
 */
public final CATISpecObject getReference(){

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
  return _Reference;

}


/**
 * The reference counterpart of setStartUp. It leaves the old reference's children unless the old
 * reference is also the startup; in that case the shared entry stays and the new reference gets no
 * entry.
 */
public final void setReference(CATISpecObject refer){
  if(refer==this)
		throw new RuntimeException("setReference() can't have a this as argument");

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	boolean needToAdd = true;

  // Reverse pointer update.
  if((_Reference!=null) && (_Reference._Children!=null)){
    if (_StartUp != _Reference)
      _Reference._Children.removeElement(this);
    else
			needToAdd = false;
  }

  // Reference pointer update.
  _Reference=(CATSpecObject)refer;
  if ( needToAdd && (_Reference!=this) && (_Reference!=null)){
		if(_Reference._Children==null)
      _Reference._Children = new Vector();

    _Reference._Children.addElement(this);
  }
}


/**
 * Returns the stored type as it is, with no inheritance and no removed check.
 */
public final String getLateType(){
  return _Type;
}


public final boolean isAKindOf(String aType)
{
String currentType = this.getLateType();

	if ( (currentType != null) && currentType.equals(aType)) 
		return true;

	CATSpecObject aReference = (CATSpecObject)this.getReference();

	if (aReference != null)
		return aReference.isAKindOf(aType);
	
	CATSpecObject aSuper = (CATSpecObject)this.getSuperType();

	if (aSuper != null)
		return aSuper.isAKindOf(aType);

	return false;
}

public final void setLateType(String spec_type){
  _Type = spec_type;
}

public final boolean hasSuperType() {return (_SuperType!=null);}

/**
 * Returns the field directly, null when unset, with no removed check.
 */
public final CATISpecObject getSuperType() {

		if(_SuperType!=null)
  		return _SuperType;
  	else
  		return null;
}

/**
 * Moves this object from the old supertype's children to the new one's. Unlike setReference, there
 * is no check for an entry shared with the startup.
 */
public final void setSuperType(CATISpecObject spec){

  if(spec==this)
		throw new RuntimeException("setSuperType() can't have a this as argument");

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

  // Reverse pointer update.
  if((_SuperType!=null) && (_SuperType._Children!=null))
		_SuperType._Children.removeElement(this);

  // SuperType pointer update.
  _SuperType=(CATSpecObject)spec;

  if((_SuperType!=this) && (_SuperType!=null)){
  	if(_SuperType._Children==null)
  		_SuperType._Children= new Vector();

  	_SuperType._Children.addElement(this);
  }
}


/**
 * An object with an owner is a component; setSpecObject refuses to make such an object a component
 * of another one.
 */
public final boolean isComponent(){
  return _Owner != null;
}


// Suffix is what follows the point in the report label,
// is calculated automatically by registration to owner.
public final void setOwner(CATISpecObject spec){
	// Unless bit 0 is set, the name is released from the old owner's manager and registered with
	// the new one, whose returned suffix builds the display name. Example: name "Pad" given suffix
	// 3 shows as "Pad.3". With a null spec the old name is released but _DisplayName keeps its
	// last text.
	if (!_Data.getBitState((byte) 0)){
		if ( _Owner!= null && _Owner instanceof CATSpecObject)
			_Owner._NameManager.unRegisterName(_Name, _Suffix);
		if ( spec != null && spec instanceof CATSpecObject){
			_Suffix = ((CATSpecObject)spec)._NameManager.registerName(_Name);
			_DisplayName = _Name + "." + Integer.toString(_Suffix);
		}
	}
	// The owner is stored whether or not the name was re-registered.
	_Owner=(CATSpecObject)spec;
}

public final CATISpecObject getOwner(){
  return _Owner;
}


/**
 * Copies the vector into an array; null when no child was ever recorded, an empty array when the
 * vector exists but was emptied.
 */
public final Object[] getChildren(){
  if(_Children!=null){
  	int nbChildren= _Children.size();
  	Object[] childrens= new Object[nbChildren];
  	for(int i=0; i< nbChildren;i++)
  		childrens[i]=_Children.elementAt(i);
  	return childrens;
	}else
		return null;
}

public final CATIContainer  getContainer(){
  return (CATIContainer ) _Container;
}

/**
 * Only the field changes: the object is not added to the new container and _RelativeName is not
 * recomputed, unlike init.
 */
public final void setContainer(CATIContainer  c){
  _Container = (CATSpecContainer )c;
}


/*************** Debugging Tools **************/

/** dump in Stdout **/
 final public void dump()
	 {dump(System.out);}

  /** Dump in stream **/
  public final void dump(PrintStream stream){
		// Prints identity, links, subscribers and attributes in turn. The container and document
		// lines read _Container without a null check, so the object needs a container with a
		// document.
		stream.println("///////////////////////////////////////////////////////////////////////////////////////////////");
		stream.println("Feature Dump " + (_IsNull?"( Removed )":"( Alived )"));
		stream.println("///////////////////////////////////////////////////////////////////////////////////////////////");

		stream.println("----------------------------------");
		stream.print("name of the Feature: ");
		stream.println("\"" + _Name + "\"");
		stream.println("----------------------------------");
		stream.print("Uuid : ");
		stream.println("\"" + _UUID + "\"");
		stream.println("----------------------------------");
		stream.print("Container name of the feature: ");
		stream.println("\"" + _Container.getName() + "\"");
		stream.println("----------------------------------");
		stream.print("Container uuid : ");
		stream.println("\"" + _Container.getUUID() + "\"");
		stream.println("----------------------------------");
		stream.print("Document name : ");
		stream.println("\"" + _Container.getDocument().getStorageName() + "\"");
		stream.println("----------------------------------");
		stream.print("Document Uuid : ");
		stream.println("\"" + _Container.getDocument().getUUID() + "\"");
		stream.println("----------------------------------");
		stream.print("Display name of the Feature: ");
		// getDisplayName can be overridden, so an exception from it is caught and "null" printed,
		// and the dump goes on.
		try {
			stream.println("\"" + getDisplayName() + "\"");
		}catch(Exception e){
			stream.println("\"null\"");			
		}
		stream.println("----------------------------------");
		stream.print("Father of the Feature: ");
		stream.println(_Owner);
		stream.println("----------------------------------");
		stream.print("Type of the Feature: ");
		stream.println("\"" + _Type + "\"");
		stream.println("----------------------------------");
		stream.print("StartUp of the Feature: ");
		if(_StartUp != null) {
			try {
				stream.println("\"" + _StartUp.getDisplayName() + "\"");
			}catch(Exception e){
				stream.println("\"null\"");			
			}
			// Each linked object is printed as document UUID / container UUID / object UUID, which
			// needs that object's container to be set.
			stream.println(_StartUp.getDocument().getUUID()+"/"+_StartUp._Container.getUUID()+"/"+_StartUp.getUUID());
		}
		else
			stream.println("none");
		stream.println("----------------------------------");
		stream.print("Reference of the Feature: ");
		if(_Reference != null) {
			try {
				stream.println("\"" + _Reference.getDisplayName() + "\"");
			}catch(Exception e){
				stream.println("\"null\"");
			}
			stream.println(_Reference.getDocument().getUUID()+"/"+_Reference._Container.getUUID()+"/"+_Reference.getUUID());
		}
		else
			stream.println("none");
		stream.println("----------------------------------");
		stream.print("SuperType of the Feature: ");
		if(_SuperType != null) {
			try {
				stream.println("\"" + _SuperType.getDisplayName() + "\"");
			}catch(Exception e){
				stream.println("\"null\"");
			}
			stream.println(_SuperType.getDocument().getUUID()+"/"+ _SuperType._Container.getUUID()+"/"+_SuperType.getUUID());
		}
		else
			stream.println("none");

		stream.println("----------------------------------");
		Object ptr= null;
		if(_Refs!=null)
		{
			int number= _Refs.size();
			stream.print("OBJECT POINTING THIS: ");
			for(int i=0; i<number; i++)
			{
				ptr=  _Refs.elementAt(i);
				stream.print(ptr.toString() + "  ");
			}
			stream.println("");

			stream.println("----------------------------------");
		}

		// parcours des pointeurs arriere 
		if (_Children != null)
		{
		
			int number= _Children.size();
  		stream.print("CHILD(REN): ");
			for(int i=0; i<number; i++)
  			{
				CATSpecObject child = (CATSpecObject) _Children.elementAt(i);
				try {
						stream.print(child.toString() + "  ");
				}catch (Exception e) {
							// A child whose toString fails is reported on stderr by hash code and
							// the dump goes on.
							System.err.print ("Removed: "+_Name+" ( " + child.hashCode() + " ) ;");	
				}
			}
			stream.println("");
		}

		stream.println("///////////////////////////////////////////////////////////////////////////////////////////////");

		CATISpecLifeCycleEventListener aSLCEL;
		CATISpecAttributeEventListener aSAEL;

		if (_SpecLifeCycleEventListener != null){
			int num = _SpecLifeCycleEventListener.size();
			stream.print("Life Cycle Event Subscriber: ");
			// The listener lists are read with indices 1..size, unlike the zero-based Vectors
			// above.
			for (int i=1; i <= num ; i++){
			    aSLCEL = (CATISpecLifeCycleEventListener ) _SpecLifeCycleEventListener.get(i);
			    try {
			      stream.print( aSLCEL );
			    }catch (Exception e) {
				System.err.print ("Can't display EventSubscriber");
			    }	
			}
			stream.println ("");
		}

		if (_SpecAttributeEventListener != null){
			int num = _SpecAttributeEventListener.size();
			stream.print("Attribute Event Subscriber: ");
			for (int i=1; i <= num ; i++){
			    aSAEL = (CATISpecAttributeEventListener ) _SpecAttributeEventListener.get(i);
			    try {
			      stream.print( aSAEL );
			    }catch (Exception e) {
				System.err.print ("Can't display EventSubscriber");
			    }	
			}
			stream.println("");	
		}

		stream.println("///////////////////////////////////////////////////////////////////////////////////////////////");
    // The attribute table prints last, through its own dump.
    if (_Attributes != null)
    		_Attributes.dump(stream);

		stream.println("");	
 	}

	/**** Helpers ****/

	// inner method for listAttrKeys
	public int getNbSupportedKey(){
		//Premier le niveau local
		int 	nb = ( _Attributes != null ) ? _Attributes.getNbSupportedKey() : 0;
				
		// Si le niveau local est le Startup
		//   Remonter la hierarchie

		if( isStartUp() ){
			// Counts local keys and then the chain's keys: a startup adds its supertype's count,
			// and any other object adds its reference's count or, without a reference, its
			// startup's count. The count is the array size listAttrKeys allocates, so it has to
			// follow the same branches as addSupportedKey.
			if( hasSuperType() )
				nb += _SuperType.getNbSupportedKey();
		}else{
			// Sinon
			//   Si j'ai une Reference
			//      en demander
  		if( _Reference != null )
	        	nb += _Reference.getNbSupportedKey();
			//   Sinon en demander au StartUp
			else if( _StartUp != null )
				nb += _StartUp.getNbSupportedKey();
				
		}
		
		// Duplicate definitions along the chain are counted on each level that holds them.
		return nb;
	}

	// inner method for listAttrKeys
	protected final void addSupportedKey(CATISpecAttrKey[] array, int pos){

		//Premier le niveau local
		if( _Attributes != null )
			pos = _Attributes.addSupportedKey(array,pos);
				
		// Si le niveau local est le Startup
		//   Remonter la hierarchie

		if( isStartUp() ){
			// Fills the array in the order getNbSupportedKey counts, local keys first from pos and
			// then the chain, with pos advanced by the local table's addSupportedKey. Keys are
			// marked as they go in, and listAttrKeys clears those marks afterwards.
			if( _SuperType != null )
				_SuperType.addSupportedKey(array,pos);
		}else{
			// Sinon
			//   Si j'ai une Reference
			//      en demander
  		if( _Reference != null )
	        _Reference.addSupportedKey(array,pos);
			//   Sinon en demander au StartUp
			else if( _StartUp != null )
				_StartUp.addSupportedKey(array,pos);
				
		}
		return;
	}

	// Give the number of local Definition
	public final int getNumberOfLocalDefinition(){
		// Zero when no table exists.
		return _Attributes != null ? _Attributes.getNumberOfLocalDefinition() : 0 ;
	}

	// list the attribute keys available 
	public CATISpecAttrKey[] 	listAttrKeys() {
		// Sizes the array with getNbSupportedKey, fills it with addSupportedKey, then clears each
		// key's added mark so the next listing starts clean. Returns null, not an empty array,
		// when there is no key. The first getNumberOfLocalDefinition slots hold the local keys,
		// which unsetAllAttributeValue and removeAttributes rely on.
		if (this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		int nbSupportedKey = getNbSupportedKey();

		if (nbSupportedKey == 0)
			return null ;

		CATISpecAttrKey[] keys = new CATISpecAttrKey[nbSupportedKey];

		addSupportedKey(keys,0);
		// Mettre flag de repetition false
		for (int i =0 ; i < keys.length ; i++)
			((CATSpecAttrDefinition)(keys[i])).unSetHasBeenAdded();

		return keys;
	}

	// inquire on attribute's existence
	final public boolean testAttrName(String attrName){
		// True when the name resolves anywhere in the lookup chain, not only locally.
		if (this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		if (getAttrDefinition(attrName) != null )
			return true;
		else
			return false;
	}

	// test the availability of a value and throw an exception if no definition
	final public boolean 	testAttributeValue(String attrName) 
					throws CATSpecNoSuchDefinitionException {
		// getAttrKey throws CATSpecNoSuchDefinitionException for an unknown name before any value
		// is looked at.
		if (this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		CATISpecAttrKey key = getAttrKey(attrName); 

		return (testAttributeValue(key));
	}

	// test the availability of a value and throw an exception if no definition
	final public boolean 	testAttributeValue(CATISpecAttrKey key)
							throws CATSpecNoSuchDefinitionException {
		if (this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		// True for an effective value that isNotNull accepts; false when a definition exists but
		// the value is missing or of type 0; an exception when no definition exists.
		CATISpecValRoot val = getValRoot(key);

		if ( isNotNull(val))
			return true;
											
		if ( getAttrDefinition(key) != null )
			return false;
		else
			throw new CATSpecNoSuchDefinitionException(this,key.getName()); 
	}

	// inquire on attribute's existence
	final public boolean 	testAttrKey(CATISpecAttrKey key ){

		if (this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		if (getAttrDefinition(key) != null )
			return true;
		else
			return false;
	}

	// return the attribute's key
	final public CATISpecAttrKey 	getAttrKey(String attrName)
		throws CATSpecNoSuchDefinitionException{
		// The definition may be inherited, so its key is taken from the attribute table of the
		// object that created it, not from this one. That table is never null here because it
		// holds the definition.
		if (this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		CATSpecAttrDefinition local_definition;
		CATSpecObject spec;
		Object[] spec_definition_pair;

		spec_definition_pair = getAttrDefinition(attrName); 
		if ( spec_definition_pair != null ){
			local_definition = (CATSpecAttrDefinition)(spec_definition_pair)[1];
			spec = (CATSpecObject)local_definition.getDefinitionCreator();
			return spec._Attributes.getKey(local_definition);
		}
		else
			throw new CATSpecNoSuchDefinitionException(this,attrName); 

	}


/**** READ / WRITE status Accessors ****/


final public void setAccess(CATISpecAttrKey key, byte access)
	throws CATSpecNoSuchDefinitionException{

  // A no-op when the access is unchanged. A definition local to this object is changed in place.
  // An inherited one is left untouched on its holder, and a light local definition with the new
  // access and the inherited quality and statuses shadows it in the next lookups from this object.
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	// Difference with the old value.
 	if (access == getAccess(key))
		return;

	// Looking for a definition linked to this key 
  Object[] definition_pair = this.getAttrDefinition(key);

	if (definition_pair == null)
		throw new CATSpecNoSuchDefinitionException(this,key.getName()); 

	CATISpecObject spec = (CATISpecObject)(definition_pair[0]);

  CATSpecAttrDefinition first_definition= (CATSpecAttrDefinition)definition_pair[1];

	if ( spec == this ) {
		first_definition.setAccess(access); 
	}
	else{
		// the definition is related to a super spec (or ref) 
		if (_Attributes==null) 
			_Attributes= new CATSpecAttributes(); 

		byte old_access = first_definition.getAccess();

		if (old_access != access)
		{
			// create a light attribute definition
			CATSpecAttrLightDefinition def_light = 	
			new CATSpecAttrLightDefinition(this, 
																	first_definition,
																	first_definition.getQuality(),
																	access, 
																	first_definition.getReadStatus(),
																	first_definition.getWriteStatus() );

			if ((def_light != null) ){
				// Add the definition in local attributes
				_Attributes.setAttrLocalDefinition(def_light);
			};
		};
	};
}


/**
 * Reports the access of the first definition the lookup chain finds, so a light local definition
 * hides the inherited one.
 */
final public byte getAccess(CATISpecAttrKey key)
				 throws CATSpecNoSuchDefinitionException{

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	Object[] definition_pair = this.getAttrDefinition(key);

	if (definition_pair != null)
				return ((CATSpecAttrDefinition)(definition_pair[1])).getAccess(); 
	else
			throw new CATSpecNoSuchDefinitionException(this,key.getName());
}


/**
 * The quality counterpart of setAccess: an in-place change for a local definition, a light local
 * definition carrying the new quality for an inherited one.
 */
final public void setQuality(CATISpecAttrKey key, byte quality)
				throws CATSpecNoSuchDefinitionException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	// Difference with the old value.
 	if (quality == getQuality(key))
		return;

	// Looking for a definition linked to this key 
  Object[] definition_pair = this.getAttrDefinition(key);

	if (definition_pair == null)
		throw new CATSpecNoSuchDefinitionException(this,key.getName()); 

	CATISpecObject spec = (CATISpecObject)(definition_pair[0]);

  CATSpecAttrDefinition first_definition= (CATSpecAttrDefinition)definition_pair[1];

	if ( spec == this ) {
		first_definition.setQuality(quality); 
	}
	else{
		// the definition is related a super spec (or ref) 
		if (_Attributes==null) 
			_Attributes= new CATSpecAttributes(); 

		byte old_quality = first_definition.getQuality();

		if (old_quality != quality)
		{
			// create a light attribute definition
			CATSpecAttrLightDefinition def_light = 	
			new CATSpecAttrLightDefinition(this, 
																	first_definition,
																	quality,
																	first_definition.getAccess(), 
																	first_definition.getReadStatus(),
																	first_definition.getWriteStatus() );

			if ((def_light != null) ){
				// Add the definition in local attributes
				_Attributes.setAttrLocalDefinition(def_light);
			};
		};
	};
}


/**
 * Reads the quality from the first definition found, local or inherited.
 */
final public byte getQuality(CATISpecAttrKey key)
				throws CATSpecNoSuchDefinitionException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
	
	Object[] definition_pair = this.getAttrDefinition(key);

	if (definition_pair != null)
				return ((CATSpecAttrDefinition)(definition_pair[1])).getQuality(); 
	else
			throw new CATSpecNoSuchDefinitionException(this,key.getName());
					
}

// Returns the value to write for key: the local value if already set,
// the value of the definition creator when the access is shared,
// otherwise a copy of the inherited value or a new value.
private final CATISpecValRoot    buildValRoot(CATISpecAttrKey key,byte type,byte Ltype) 
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException {  
	
	Object[] pair;
	CATSpecObject fat;
	CATISpecValRoot valTarget=null;
	// Tells only whether a local table exists, not whether a value is stored.
	boolean valAreadyExistOnThis = _Attributes != null;
	
	// look if there is already a value defined on this for this key 
	if (valAreadyExistOnThis )
		valTarget=_Attributes.getAttrLocalValue(key); 

	// A type-0 local value is not reused; the method goes on and the local slot is overwritten
	// below.
	if (isNotNull(valTarget))
		return valTarget;

	// is there a definition defined above!
	if((pair=getAttrDefinition(key))==null)
		throw new CATSpecNoSuchDefinitionException(this,key.getName()); 

	// if this definition has to be shared by all the elt of the tree
	if( ((CATSpecAttrDefinition)pair[1]).getAccess() == 8){
		fat = (CATSpecObject)(pair[0]);
		if(fat._Attributes!=null)
			valTarget=fat._Attributes.getAttrLocalValue(key); 
		else{
			valTarget=null;
			fat._Attributes=new CATSpecAttributes();
		}

		if (isNotNull(valTarget))
			return valTarget;

	// In all the other cases the value is kept on this
	}else{
		fat=this;

		// In the non-shared case the table is created here when missing, so fat._Attributes is
		// never null below.
		if (valAreadyExistOnThis==false)
			fat._Attributes=new CATSpecAttributes();
	}

	// for a list attribute without value, copy the value
	// of the reference or of the supertype if any
	if ((Ltype != 0)
				&& (valTarget==null) ){

		CATSpecObject ref = fat._Reference;
		CATSpecObject parent = fat._SuperType; 
		CATISpecValRoot valFrom = null;
				
		if (  ref != null){
			valFrom=ref.getValRoot(key); 
		}
		else if (parent != null){
			valFrom=parent.getValRoot(key);
		}
			
		if (isNotNull(valFrom)){
			valTarget = valFrom.instanciate(this,_Container);
			fat._Attributes.setAttrLocalValue(key, valTarget);
			return valTarget;
		}

	}
	

	// Otherwise we create a new valRoot (all cases)
	valTarget= CATSpecValueFactory.create(type,Ltype);
	fat._Attributes.setAttrLocalValue(key, valTarget);
	return valTarget;

}

/**
 * Shared by the typed getters. It throws CATSpecBadTypeException when neither the key's type nor
 * its list type matches either requested code. The value is read through the inherited lookup; a
 * missing value gives CATSpecNoValueSetException when a definition exists and
 * CATSpecNoSuchDefinitionException otherwise.
 */
private final CATISpecValRoot   testValRootQuery(CATISpecAttrKey key,byte type,byte Ltype)
											throws CATSpecNoSuchDefinitionException, 
											CATSpecBadTypeException,
											CATSpecNoValueSetException{

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();
					
	if((ltype != type) && (lltype!=type) &&
		 (ltype != Ltype) && (lltype!=Ltype) )
		throw new CATSpecBadTypeException(this,key,ltype,Ltype); 

	CATISpecValRoot valTarget=getValRoot(key); 

	// A type-0 value is returned as found; only a missing one raises.
	if(valTarget!=null)
		return valTarget;
	else  if(getAttrDefinition(key)!=null)
		throw new CATSpecNoValueSetException(key.getName()+
					" on "+this.buildSpecStatus()+ " "); 
	else
		throw new CATSpecNoSuchDefinitionException(this,key.getName());
	
}

/**
 * The key passes when its type or its list type is 28. buildValRoot then gives the value to write,
 * local or shared, and the index is handed to that value unchanged.
 */
public final void setInteger(CATISpecAttrKey key, int value, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();

	if (ltype == 28 || 
											lltype==28){
				CATISpecValRoot valTarget=buildValRoot(key,ltype,lltype);
				valTarget.setInteger(value, index);
	 }else
							throw new CATSpecBadTypeException(this,key, (byte) 28); 
}

/**
 * Reads through getValRoot, so an instance without a local value returns the value of its
 * reference or supertype chain.
 */
public final int	getInteger(CATISpecAttrKey key, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

	 CATISpecValRoot valTarget = testValRootQuery(key,   
																	(byte) 28,
																	(byte) 0);

	 return valTarget.getInteger(index);

}

/**
 * Same pattern as setInteger, with code 8.
 */
public final void setBoolean(CATISpecAttrKey key, boolean value, int index)
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException{

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();

	if (ltype == 8 || 
															lltype==8){
				CATISpecValRoot valTarget=buildValRoot(key,ltype,lltype);
				valTarget.setBoolean(value, index);
	 }else
							throw new CATSpecBadTypeException(this,key, (byte) 8); 

}

public final boolean   getBoolean(CATISpecAttrKey key, int index)
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

	 CATISpecValRoot valTarget = testValRootQuery(key,   
																	(byte) 8,
																	(byte) 0);

	 return valTarget.getBoolean(index);

}

/**
 * Same pattern as setInteger, with code 10.
 */
public final void setOctet(CATISpecAttrKey key, int value, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();

	if (ltype == 10 || 
											lltype==10){
				CATISpecValRoot valTarget=buildValRoot(key,ltype,lltype);
				valTarget.setOctet(value, index);
	 }else
							throw new CATSpecBadTypeException(this,key, (byte) 10); 

}

public final int	getOctet(CATISpecAttrKey key, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

	 CATISpecValRoot valTarget = testValRootQuery(key,   
																	(byte) 10,
																	(byte) 0);

	 return valTarget.getOctet(index);

}

/**
 * Same pattern as setInteger, with code 29.
 */
public final void setByte(CATISpecAttrKey key, byte value, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();

	if (ltype == 29 || 
											lltype==29){
				CATISpecValRoot valTarget=buildValRoot(key,ltype,lltype);
				valTarget.setByte(value, index);
	 }else
							throw new CATSpecBadTypeException(this,key, (byte) 29); 

}

public final byte	getByte(CATISpecAttrKey key, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

	 CATISpecValRoot valTarget = testValRootQuery(key,   
																	(byte) 29,
																	(byte) 0);

	 return valTarget.getByte(index);

}


/**
 * Same pattern as setInteger, with code 7.
 */
public final void setDouble(CATISpecAttrKey key, double value, int index)
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();

	if (ltype == 7 || 
											lltype==7){
				CATISpecValRoot valTarget=buildValRoot(key,ltype,lltype);
				valTarget.setDouble(value, index);
	 }else
							throw new CATSpecBadTypeException(this,key, (byte) 7); 

}

public final double	getDouble(CATISpecAttrKey key, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

	 CATISpecValRoot valTarget = testValRootQuery(key,   
																	(byte) 7,
																	(byte) 0);

	 return valTarget.getDouble(index);

}

/**
 * Same pattern as setInteger, with code 18.
 */
public final void setString(CATISpecAttrKey key, String value, int index)
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException{
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();

	if (ltype == 18 || 
											lltype==18){
				CATISpecValRoot valTarget=buildValRoot(key,ltype,lltype);
				valTarget.setString(value, index);
	 }else
							throw new CATSpecBadTypeException(this,key, (byte) 18); 

}

public final String    getString(CATISpecAttrKey key, int index)	
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

	 CATISpecValRoot valTarget = testValRootQuery(key,   
																	(byte) 18,
																	(byte) 0);

	 return valTarget.getString(index);

}

/**
 * A null value is ignored with no error. Under code 26 this object becomes value's owner, and an
 * already-owned value is refused. Under code 23 the value root is recorded in value's _Refs, which
 * internalRemove walks when value is removed. Code 26 is tested first, so a key carrying both
 * codes owns its value.
 */
public void		setSpecObject(CATISpecAttrKey key, CATISpecObject value, int index)
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecAlreadyATkComponentException{

  if(this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

		if (value == null)
			return;

		CATSpecObject castedValue = (CATSpecObject)value;

		byte ltype= key.getType();
		byte lltype= key.getListType();

		CATISpecValRoot valTarget = buildValRoot(key,ltype,lltype);

		// owned: the value must not already be owned
		if ((ltype == 26 ) || 
								(lltype==26)){
				if( castedValue.isComponent())
					throw new CATSpecAlreadyATkComponentException(value.toString());

			castedValue.setOwner(this);
		}else	if ((ltype == 23 ) || 
								(lltype==23)){
			castedValue.addRef(valTarget);
		 }else
							throw new CATSpecBadTypeException(this,key, (byte) 23); 

		
		// The value root stores the object only after the owner or reverse link is in place.
		valTarget.setSpecObject(this,castedValue, index);

}

/**
 * Both codes 23 and 26 pass the type check, so linked and owned objects are read the same way.
 */
public CATISpecObject	getSpecObject(CATISpecAttrKey key, int index)
					throws CATSpecNoSuchDefinitionException, CATSpecBadTypeException,
					CATSpecNoValueSetException{

  
	 CATISpecValRoot valTarget = testValRootQuery(key,   
														(byte) 23,
														(byte) 26);

	 return valTarget.getSpecObject(index);
					
}

////
final public void unsetAllAttributeValue(){

	// Liste les clefs visibles
	CATISpecAttrKey[] keys = this.listAttrKeys();

	// Without any visible key there is nothing to unset.
	if ( keys == null )
		return ;

	// look for locals and remove them one by one
	int nbLocals = getNumberOfLocalDefinition();
	// i is shared by both loops below: the second starts where the first stopped, at the first
	// inherited key.
	int i;

	// The first nbLocals keys from listAttrKeys are local definitions, and their values are
	// removed outright. The keys after them are inherited, and only those with a local value get a
	// null value, which hides the inherited one.
	for ( i = 0 ; i < nbLocals ; i++)
		this.removeAttributeValue(keys[i]);
	
	// set a NULL Value on the overriden inherited attributes
	for(; i < keys.length ;i++ )
		if (isOverriden(keys[i]))
			this.internalUnsetAttributeValue(keys[i]);

	return ;
}

//
private void 	internalUnsetAttributeValue(CATISpecAttrKey key){

		// delete de l'existant
		this.removeAttributeValue(key);
		// affectation d'un NULL value
		this.setValRoot(key,
					CATSpecValueFactory.createNullValue());
}

// 
final public void unsetAttributeValue(CATISpecAttrKey key)
			throws CATSpecNoSuchDefinitionException {

  // Needs a definition somewhere in the chain. The local value is then removed and replaced by the
  // factory's null value, which getValRoot returns instead of climbing to the inherited value.
  if(this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

	if (_Attributes==null) 
			_Attributes= new CATSpecAttributes();

	if (getAttrDefinition(key) == null)
		throw new CATSpecNoSuchDefinitionException(this,key.getName());

	this.internalUnsetAttributeValue(key);
}



/**
 * Ltype must equal the key's list type and the key's type must be nonzero, else
 * CATSpecBadTypeException. The list value comes from buildValRoot. When the session's list
 * duplication status is set, the object returned by lightDuplicate is stored instead of the
 * caller's list.
 */
public void setCollection(CATISpecAttrKey key, 
																			CATGrowableArray collec, 
																			byte Ltype)
					  throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{ 	
	
	// Here ltype holds the key's list type, not its type.
	byte ltype= key.getListType();	
	if (Ltype != ltype)	
		throw new CATSpecBadTypeException(this, key, (byte) 64, Ltype); 
	
	byte type= key.getType();
	byte lltype= key.getListType();

	if(type == 0)
		throw new CATSpecBadTypeException(this, key, (byte) 64); 

	CATSpecListValue val=(CATSpecListValue)this.buildValRoot(key,type,lltype);

	CATGrowableArray stored_col = null;

	if ( getSession().getListAttrDupStatus())
		stored_col = collec.lightDuplicate();
	else
		stored_col = collec ;

	// affectation de la liste de POINTAGE
	val.setCollection(stored_col);
}

public void setIntegerList(CATISpecAttrKey key, CATIntList list)
					  throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{ 

	// The typed list setters differ only in the list code they pass: 28 here, 7, 18, 10 and 29
	// below.
	setCollection(key,(CATGrowableArray)list,(byte) 28);
}

public void setDoubleList(CATISpecAttrKey key, CATDoubleList list)
					  throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{ 

	setCollection(key,(CATGrowableArray)list,(byte) 7);
}

public void setStringList(CATISpecAttrKey key, CATStringList list)
					  throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{ 

	setCollection(key,(CATGrowableArray)list,(byte) 18);
}

public void setOctetList(CATISpecAttrKey key, CATOctetList list)
					  throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{ 

	setCollection(key,(CATGrowableArray)list,(byte) 10);
}


public void setByteList(CATISpecAttrKey key, CATByteList list)
					  throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{ 

	setCollection(key,(CATGrowableArray)list,(byte) 29);
}

/**
 * The key's type must be 64 and its list type must equal Ltype. No value or a type-0 value gives
 * null. A list value without a collection gives null when a definition exists and an exception
 * otherwise. With the session's duplication status set, a light duplicate is returned.
 */
public CATGrowableArray  getCollection(CATISpecAttrKey key, byte Ltype)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{

  if(this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

	byte ltype= key.getType();
	byte lltype= key.getListType();
					
	if (ltype != 64 || lltype != Ltype)
		throw new CATSpecBadTypeException(this, key, (byte) 64,Ltype); 

	CATISpecValRoot valTarget=getValRoot(key);  

	if (isNotNull(valTarget)){
	   CATGrowableArray collec = ((CATSpecListValue)valTarget).getCollection();
		if (collec != null){
			if ( getSession().getListAttrDupStatus())
				return collec.lightDuplicate();
			else
				return collec;  
		}
		else{
			if(getAttrDefinition(key)!=null)
				return null;
	  	else
	    	throw new CATSpecNoSuchDefinitionException(this,key.getName());
		}
	}else
		return null;

}

public CATIntList  getIntegerList(CATISpecAttrKey key)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{
	return (CATIntList)getCollection(key,(byte) 28);

}

public CATDoubleList getDoubleList(CATISpecAttrKey key)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{
	return (CATDoubleList)getCollection(key,(byte) 7);
}

public CATStringList getStringList(CATISpecAttrKey key)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{
	return (CATStringList)getCollection(key,(byte) 18);
}


public CATOctetList  getOctetList(CATISpecAttrKey key)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{
	return (CATOctetList)getCollection(key,(byte) 10);
}


public CATByteList getByteList(CATISpecAttrKey key)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{

	return (CATByteList)getCollection(key,(byte) 29);
	
}

/**
 * Helpers for all type of the collection.
 * return the size of the collection associated with Key
 */ 
public int getListSize(CATISpecAttrKey key) 
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException,
					CATSpecNoValueSetException{

  if(this.isNull())
			throw new CATSpecInstanceRemovedException(_Name);

	 // A missing collection counts as size 0, not as an error.
	 CATGrowableArray collec = getCollection(key,key.getListType());
	
	 return (collec != null ? collec.size() : 0 );
}
/**
 * Helpers for all type of the collection.
 * return the list sub-type
 */

public byte getListType(CATISpecAttrKey key){

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
	 // Read from the key alone; the object only adds the removed check.
	 return key.getListType();
}


/**
 * Removes all elements with the same value for an attribute
 */
public	void removeAll(CATISpecAttrKey key)
					throws CATSpecBadTypeException, CATSpecNoSuchDefinitionException{
	
// The message prints on every call. The value removed is the one getValRoot finds, which can
// belong to the reference or supertype rather than this object.
System.out.println("Not finished element is removed from the list but the element itself is not");

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	byte type= key.getType();
	byte ltype= key.getListType();
					
	// Only keys of type 64 or -128 are accepted.
	if ((type == 64 || type == (byte) -128) ){

		CATISpecValRoot valTarget=getValRoot(key);  

		if (valTarget != null)
			valTarget.remove();
		else if (getAttrDefinition(key) == null)
				throw new CATSpecNoSuchDefinitionException(this,key.getName());
	}
	else
		throw new CATSpecBadTypeException(this, key, (byte) 64); 
}

/******************************************************************************/
public void setDisplayName(String name){
	// Bit 0 marks the display name as set by hand, so later setOwner calls leave it unchanged.
	_Data.setBitState((byte) 0);
	_DisplayName = name;
}

public String getDisplayName(){
	// Falls back to the plain name when no display name was ever built or set.
	return (_DisplayName!=null)? _DisplayName: _Name; 
}

public final void setName(String spec_name){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	// Neither _DisplayName nor the owner's name registration is updated, so a display name built
	// by setOwner keeps the old name.
	_Name = spec_name;
}

public final String getName(){
   return _Name;
}

public final long getTS(){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	return _TimeStamp;
}

public final void setTS(long TS){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	_TimeStamp=TS; 
}

public final int getUS(){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
	
	return _UpdateStamp;
}

public final void setUS(int US){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
	
	_UpdateStamp=US; 
}

public final void setUserID(String User_ID){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	_UserID = User_ID;
}

public final String getUserID(){

  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
		
	return _UserID;
}

/**
 * Creation and remove of attribute in a dynamic way. 
 */
public final CATISpecAttrKey addAttribute( String name, 
                                    byte Quality, 
                                    byte Access, 
                                    byte ReadStatus,
                                    byte WriteStatus)
					throws CATSpecAttributeAlreadyDefinedException, CATSpecBadTypeException {

  // Refuses a name already visible anywhere in the chain, unlike addDefinition, which reuses or
  // redefines it. The full definition is created with both trailing flags true, and the key comes
  // from the local table.
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	if (getAttrDefinition(name) != null)
		throw new CATSpecAttributeAlreadyDefinedException(this._Name,name); 


  if(_Attributes==null)
  	_Attributes= new CATSpecAttributes();

	// Create A definition and register object as the creator
	CATSpecAttrFullDefinition dyn_definition = 
						new CATSpecAttrFullDefinition( this, 
																	   name,
																	   Quality,
																	   Access, 
																	   ReadStatus,
																	   WriteStatus,true,true );

	
	// add the attribute definition to the local attribute container
	_Attributes.setAttrLocalDefinition(dyn_definition);


	return _Attributes.getKey(dyn_definition);
}


/**
 * Dispatching new/old into Attribute created/removed of values 
 */
public void 	dispatchSpecCreation(){}

public void		dispatchSpecDestruction(){}

public void 	dispatchAttributeCreation(CATISpecAttrKey key){}

public void 	dispatchAttributeModification(CATISpecAttrKey key){}

public void 	dispatchAttributeDestruction(CATISpecAttrKey key){}


/**
 * Acts on the effective value, which can be inherited; a no-op when there is none.
 */
public void 	removePosition(CATISpecAttrKey key, int poss){
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	CATISpecValRoot val = getValRoot(key);

	if(val!=null)
		val.remove(poss);

	return;
}


		/** remove key **/
public final void removeAttribute(CATISpecAttrKey key)
	throws CATSpecDefinitionNotLocalException, CATSpecNoSuchDefinitionException{

  // Only a definition held by this object can be removed; removeAttributeWrapped then cascades to
  // the children. An inherited definition gives CATSpecDefinitionNotLocalException.
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);
	CATSpecAttrDefinition local_definition;

	if ((_Attributes!=null) && 
			((local_definition=_Attributes.getAttrLocalDefinition(key))!=null)){
	
		removeAttributeWrapped(key,key.getType());
		return;
	}

	if (((CATSpecAttrDefinition)getAttrDefinition(key)[1])==null)
		throw new CATSpecNoSuchDefinitionException(this,key.getName());
	else
		throw new CATSpecDefinitionNotLocalException(this._Name);
}

/**
 * Removes the key's local definition and value here, calls remove on that value, then recurses
 * into each child so derived objects drop their local entries for the same key.
 */
protected final void removeAttributeWrapped(CATISpecAttrKey key, byte type) {
  if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	// if local value, remove it
	if(_Attributes!=null){
		CATSpecValRoot val = (CATSpecValRoot)_Attributes.removeAttribute(key); 

		if(val!=null)
			val.remove();
	}

	// Appeler sur les enfants
	if(_Children!=null){
		for(int i=0, n=_Children.size(); i<n; i++){
			CATSpecObject child = (CATSpecObject)_Children.elementAt(i);

			if(child!=null)
				 child.removeAttributeWrapped(key,type);
		}
	}

	return;
}

/**
 * Drops only the local value and calls remove on it; the definition stays, so the value inherited
 * along the chain shows again.
 */
public final void 	removeAttributeValue(CATISpecAttrKey key){
	if (this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	if(_Attributes!=null){
		CATISpecValRoot val = _Attributes.removeValue(key);

		if(val!=null)
			val.remove();
	}

	return;
}


/**
 * Lists the keys of the local definitions
 */

protected CATISpecAttrKey[] listDefinedAttrKeys(){
	// Lists local definitions only. An existing but empty table gives null, and no table gives an
	// empty array.
	if (this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	if (_Attributes != null ){
		int nbLocals = _Attributes.getNumberOfLocalDefinition();
		
		if (nbLocals == 0 )
			return null ;

		CATISpecAttrKey[] locals = new CATISpecAttrKey[nbLocals];

		_Attributes.addSupportedKey(locals,0);
		// unmark all localDefinition
		for (int i =0 ; i < locals.length ; i++)
			((CATSpecAttrDefinition)(locals[i])).unSetHasBeenAdded();

		return locals;
	} else
		return new CATISpecAttrKey[0] ;
}


/**
 * Children are cleared before this object, so every derived object drops its entries for these
 * keys first.
 */
public final void removeAttributesWrapped( CATISpecAttrKey[] keys) {
	CATISpecValRoot val;

	// recursive on children
	if ( _Children != null ) {
		int n = _Children.size();

		for (int i = 0 ; i < n ; i++ ){
			CATSpecObject current = ((CATSpecObject)_Children.elementAt(i));

			 current.removeAttributesWrapped(keys);
		}
	}

	if(_Attributes!=null){
		for (int i=0 ;  i < keys.length ; i++ ){
			val = _Attributes.removeAttribute(keys[i]); 

			if(val!=null)
				val.remove();
		}
	}
}

// delete all entities
public final void 	removeAttributes(){
	// Splits listAttrKeys into the leading local keys, whose definitions are removed here and in
	// every descendant, and the inherited keys, whose local values alone are removed. Example: 5
	// keys with 2 local: keys 0-1 go to removeAttributesWrapped and keys 2-4 to
	// removeAttributeValue.
	CATISpecAttrKey[] listKeys = listAttrKeys();

	if (listKeys != null){
		// determine local part and no local one
		int nbLocalKeys = getNumberOfLocalDefinition();
		CATISpecAttrKey[] locals = null ;
		CATISpecAttrKey[] others = null;
		
		if (nbLocalKeys != 0){
			locals = new CATISpecAttrKey[nbLocalKeys];
			System.arraycopy( listKeys,
												0,
												locals,
												0,
												nbLocalKeys );
		}

		int nbOthersKeys = listKeys.length - nbLocalKeys; 
		if (nbOthersKeys > 0 ) {
		 	others = new CATISpecAttrKey[nbOthersKeys];
			System.arraycopy( listKeys, 
												nbLocalKeys ,
												others,
												0,
											 nbOthersKeys );
		}

		if ( locals != null )
			removeAttributesWrapped(locals);

		if ( others != null ) {
			int i;

			for ( i = 0 ; i < others.length ; i++)
				removeAttributeValue(others[i]);
		}
	}

	return ;
}

/**
 * An already removed object only prints a message. An owned object is skipped unless force is set;
 * remove() passes false, so a component is removed only through a forced call.
 */
public final void 	internalRemove( boolean force){

	if(this.isNull())
		System.out.println(this.getName() + " was already removed");
	else if(_Owner==null || force)
	{
		// this is a startup?
		boolean thisIsStartUp = this.isStartUp();

		// Attributes go first, while the reference and supertype links that listAttrKeys walks are
		// still in place.
		this.removeAttributes();

		// deconnecter en fonction de startup
		if(!thisIsStartUp){
			// A non-startup leaves its reference's children and a startup leaves its supertype's,
			// matching the link each kind climbs.
			if((_Reference!=null) && (_Reference._Children!=null))
				_Reference._Children.removeElement(this);
		} else
    	if((_SuperType!=null) && (_SuperType._Children!=null))
    		_SuperType._Children.removeElement(this);

  	// Appel sur les enfants.
  	if(_Children!=null)
		{
			int nbChildren=_Children.size();

	  		for(int i=0; i<nbChildren; i++){
        CATSpecObject child=(CATSpecObject)_Children.elementAt(i);

		// A startup child keeps its own startup. When this object is a startup, the child's
		// supertype becomes this object's supertype; in both cases that supertype, if any, lists
		// the child.
		if(child.isStartUp()){

			// deconnexion
			if(thisIsStartUp){
				// le startup remplace this
				child._SuperType = _SuperType;
			};

			// on garde la connexion avec le supertype
			if( _SuperType != null )
				_SuperType._Children.addElement(child);
		}else{

			// deconnexion 
			if(thisIsStartUp){
			// le startUp remplace this
			child._StartUp = _SuperType;	
			child._SuperType = _SuperType!=null? _SuperType._SuperType:null;	
					// on garde la connexion avec le supertype
					if(_SuperType != null)
						_SuperType._Children.addElement(child);  
			}else{
					// When this object is not a startup, its child takes its startup and
					// supertype, and that startup lists the child.
					child._StartUp = _StartUp;
					child._SuperType = _SuperType; 

					if(_StartUp != null)
						_StartUp._Children.addElement(child);
			};
			// Dans les deux cas la reference est le nouveau startUp 
			child._Reference = child._StartUp; 
		}
    }
		// The list is emptied only after every child has been given new parents.
		_Children.removeAllElements();
  }

  if(_Refs!=null){
	int nbPointeur=_Refs.size();
	for(int i=0;i<nbPointeur; i++)
		((CATISpecValRoot)_Refs.elementAt(0)).remove(this);
  }

  	// Gerer le owner.
  	if((_Owner!=null) && (_Owner._Attributes!=null))
  		_Owner._Attributes.removeAllSpecObjectValue(null, this);

	// Without a container the failure is reported on stderr and removal still completes.
	if(_Container!=null)
	    _Container.remove(this);
	else
	    System.err.println(_Name + " has no Container");
	    
  	// Fermer l'instance  
  	_IsNull=true; 
	}

	return;
}


/**
 * A non-forced removal, so an owned object stays alive.
 */
public final void	remove(){
	this.internalRemove(false);
}



/**
 * Instancing.
 * Two type of instances: StartUp or not StartUp.
 * Case of StartUp Clone
 */

protected void setData(String spec_name, String spec_type, 
										CATSpecObject  sup, 
										CATSpecObject  ref, 
										CATSpecObject  pa, 
										CATSpecObject  own,
										CATIContainer  container){

	// init runs again: the UUID, flags and name manager are replaced and, with a container, the
	// object is registered there. Only then is the tag taken.
	this.init(spec_name,spec_type,sup,ref,pa,own,container);

	_Tag =_TagCounter++;

	return;
}



public final CATISpecObject instanciate(String spec_name,CATIContainer container){
	if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	// mettre le meme container que soi-meme
	if(container==null)
		container=_Container;
	
  	// Instanciate the fresh pointer. 
	CATSpecObject feat = null ;

	try {
		feat = (CATSpecObject)this.getClass().newInstance();
	}catch(InstantiationException e){
		e.printStackTrace();
		throw  new RuntimeException("Can't instanciate an instance of "+
		this.buildSpecStatus());
	}catch(IllegalAccessException e){
		e.printStackTrace();
		throw new RuntimeException("No simple constructor for type "+
		this.buildSpecStatus());
	}
  
	// The owner is null, so the new instance is not a component whatever this object's owner is.
	feat.setData(spec_name, _Type,_StartUp,this,_StartUp._SuperType,null,container);

	// Pass the message instanciate to myAttributes...
	if(_Attributes!=null)
		feat._Attributes=_Attributes.instanciate(feat,(CATSpecContainer)container);


  	// Update the Reverse pointer.
	if(_Children==null)
		_Children=new Vector();

	// The new instance is listed among this object's children, so removing this object gives it a
	// new parent.
	_Children.addElement(feat);

	return feat;
}



/**
 * A null container falls back to the supertype's container. createFeature picks the class and sets
 * the supertype; setData then reinitialises with a null startup and null reference. The
 * supertype's attributes are copied into the new container, and _StartUp is set to the object
 * itself last.
 */
public static CATISpecObject createStartUp(String Name, String Type,
													CATIContainer container,
													CATISpecObject  SuperType){

	CATSpecObject feat = null;
	CATSpecObject sup = (CATSpecObject)SuperType;

	if ( container == null 
			&& SuperType !=  null )
		container = sup._Container;
		
	// setSuperType inside createFeature already records feat as a child of sup. The block below
	// adds it only when it is missing.
	feat= CATSpecObject.createFeature(Type,sup); 

	feat.setData(Name,Type,null,null,sup,null,container);

	if(sup!=null){
		// Maintenir la connexion avec le templat dans le cas startUp.
		if(sup._Children==null)
		sup._Children= new Vector();
		// The contains check keeps sup's children free of a duplicate entry.
		if(!sup._Children.contains(feat))
			sup._Children.addElement(feat);

		// instanciate the value definitions of the supertype
		if (sup._Attributes != null ) {	
			feat._Attributes=sup._Attributes.instanciate(feat,(CATSpecContainer)container);						
		}
	}

	// Set after setData, which passed null and would otherwise leave the object not a startup.
	feat._StartUp=feat;
	return feat;
}

/**
 * Counts every entry in _Children, instances and derived startups alike.
 */
public int getNbInst(){
	if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	if(_Children==null)
		return 0;
	else
		return _Children.size(); 
}

//
//////////////////// implementation of CATIAssociatedDocument  methods

public void setUUID(String newUUID){
	// Null is refused and an unchanged UUID returns at once. Otherwise the object is taken out of
	// its container and added back around the change.
	if(this.isNull())
		throw new CATSpecInstanceRemovedException(_Name);

	if(newUUID==null)
			throw new RuntimeException("Trying to set a null UUID");

	if(newUUID.equals(_UUID))
		return;
		
	// to get the hashcode change			
	if(_Container != null)
		_Container.remove(this);

	_UUID=newUUID;

	if(_Container != null)
		_Container.add(this);
}


public String getUUID(){
	return _UUID;
}

//
///////////////////////////   Debugging is easy with those toString() methods.
//
private final String buildSpecStatus(){
	// Example output: "Tag=3 Pad.2 of type: \"Pad\" ( ", then the UUID and " )", with " !! Removed
	// !! " added for a removed object.
	StringBuffer buffer = new StringBuffer();

	buffer.append("Tag=");
	buffer.append(Integer.toString(_Tag));
	buffer.append(" ");
	String name = this.getDisplayName(); // Must call displayName because of sub-types
	
	if(name!= null)
	{
		buffer.append(name);
	}
	else
		buffer.append("null");
	buffer.append(" of type: \"");
	if(_Type != null)
	{
		buffer.append(_Type);
	}
	buffer.append("\"");
	buffer.append(" ( ");
	if(_UUID != null)
	{	
		buffer.append(_UUID);
	}
	buffer.append(" )");
	if(this.isNull())
	{
		buffer.append(" !! Removed !! ");
	}
	return buffer.toString();
	
}

public String toString(){
		return this.buildSpecStatus();
}

// Marker byte followed by the little-endian index of this feature in its container
protected SequenceOctet getIdentifier (){
	// Example: a container of size 299 gives id 300 = 0x12C, stored as 9, 0x2C, 0x01, 0x00, 0x00.
	int id =  _Container.getSize()+1;
	SequenceOctet seq = new SequenceOctet(5);
	seq.add((byte) 9);
	seq.add((byte)( id & 0xFF));
	seq.add((byte)((id >> 8) & 0xFF));
	seq.add((byte)((id >> 16) & 0xFF));
	seq.add((byte)((id >> 24) & 0xFF));
	return seq;
}

public int getFeatIndex(){
	// 0 without a container; otherwise whatever position the container reports.
	return _Container == null ? 0 : _Container.getPosition(this); 

}

public void setInstanceNameID(SequenceOctet anId){ _RelativeName = anId;}

public SequenceOctet getInstanceNameID(){ return _RelativeName;}


public String convertValueToString(CATISpecAttrKey key,int index)
{
	// Recuperation du type de la definition
	byte ltype = key.getListType();
	// A list key is described by its list code, a scalar key by its type.
	byte type = (ltype == 0) ? key.getType() : ltype;

	// Recuperation de la valeur du ValRoot 
	CATISpecValRoot valroot = getValRoot(key);
	// Without an effective value, inherited included, the result is null.
	if (valroot == null)
		return null;

	return valroot.toString(index);
}

  // Pour garder une class deja cree
static public CATSpecObject createFeature(String spec_type,CATSpecObject sup){

		// The class name is a fixed package prefix followed by spec_type, and classes already
		// loaded are cached in the static table. When loading or another error falls into the
		// general catch, a plain CATSpecObject is built if sup is null, else an instance of sup's
		// class.
		CATSpecObject feat = null;
		// Example: spec_type "Pad" gives the prefix followed by "Pad".
		String classname = "com.lanvebex.vpm.infra." + spec_type;

		Class aclasse = null;
		try {
  			if(_InstanciatedClasse.containsKey(classname))
	  			aclasse = (Class)_InstanciatedClasse.get(classname);

			else{
	    		aclasse = Class.forName(classname);
    			_InstanciatedClasse.put(classname, aclasse);
    	   		
    	   	}
			feat = (CATSpecObject)aclasse.newInstance();	

		}catch (IllegalAccessException e)
		{
			 System.out.println("The null constructor of the class \""+classname+"\""+" must be callable");
		}catch (InstantiationException e)
		{
			 System.out.println("Can't instanciate class : \""+classname+"\"");
		}catch (Exception e)
		{	
		if(sup == null )
				feat = new CATSpecObject();
			else try {
				feat = (CATSpecObject)sup.getClass().newInstance();
			}catch (Exception e1){
				System.err.println ("Can't create a new instance corresponding to "+sup.getName() +" "+sup.getUUID());
				e.printStackTrace();
						System.out.println (e.getMessage());
		  }

		}
		// setSuperType lists the new object among sup's children; createStartUp checks for that
		// entry before adding one.
		feat.setSuperType(sup);
        feat._Type = spec_type; 
		return feat;
}



/**
 * Bit 0 is set, so later setOwner calls keep this suffix. Example: name "Hole" with suffix 4 shows
 * as "Hole.4".
 */
public void setSuffix (int suffix){
	_Data.setBitState((byte) 0);
	_Suffix = suffix;
	_DisplayName = _Name + "." + Integer.toString(_Suffix);
}


public int getSuffix (){
	return _Suffix;
}

// CATISessionManagment methods

public CATSession getSession () {
	// Needs a container; setCollection and getCollection read the list duplication status through
	// it.
	return _Container.getSession();
}



	// ---------- Life Cycle Listener ------

	// ------- Add Life Cycle Listener	

	public void addSpecLifeCycleListener(CATISpecLifeCycleEventListener aSLCEL){

		// try to create the CATObjectList
		if(_SpecLifeCycleEventListener==null)
			_SpecLifeCycleEventListener = new CATObjectList();

		// The list is created on first use and set back to null by removeSpecLifeCycleListener
		// once empty, so a null field means no subscriber.
		_SpecLifeCycleEventListener.set(0, aSLCEL);
	
	}

	// ------- Remove Life Cycle Listener
	
	public void removeSpecLifeCycleListener(CATISpecLifeCycleEventListener aSLCEL){
	
		// Is there some?
		if(_SpecLifeCycleEventListener==null)
			return;

		_SpecLifeCycleEventListener.remove(aSLCEL);

		// Try to delete if empty
		if(_SpecLifeCycleEventListener.size() == 0)
			_SpecLifeCycleEventListener = null;
	}


	// -------- Attribute Event Listener

	public void addSpecAttributeListener(CATISpecAttributeEventListener aSAEL){
	
		// try to create the CATObjectList
		if(_SpecAttributeEventListener==null)
			_SpecAttributeEventListener = new CATObjectList();
	
		// Handled like the life-cycle listeners: created on first use and set to null when
		// emptied.
		_SpecAttributeEventListener.set(0, aSAEL);
	}

	public void removeSpecAttributeListener(CATISpecAttributeEventListener aSAEL){
	
		// Is there some?
		if(_SpecAttributeEventListener==null)
			return;
	
		_SpecAttributeEventListener.remove(aSAEL);
	
		// Try to delete if empty
		if(_SpecAttributeEventListener.size() == 0)
			_SpecAttributeEventListener = null;
	}
	public CATDocument getDocument()
	{
		// The document comes from the container, so an object without a container has none to
		// give.
		return _Container.getDocument();
	}
	public void setDocument(CATDocument doc)
	{
		// Always throws, because the document follows from the container and is changed through
		// setContainer.
		throw new RuntimeException("the method setDocument can't be called on a feature use setContainer " );
	}
	protected void finalize() throws Throwable{
	}

}
