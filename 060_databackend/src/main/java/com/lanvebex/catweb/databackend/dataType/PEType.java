package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An (catia, cpdm) object made in the image of a cache object
 */
 
public class PEType extends PELeaf {
	
	/**
	 * Set of acceptable children types
	 */
	private String Types[]=null;
		
	/**
	 * Icon represented for the PEType..
	 */
	private Image Icon=null;
	
	/**
	 * the location of the image
	 */
	private String LocationImage=null;
	
	/**
	 * Its corresponding type in the given Driver
	 */
	private String DriverInstanceUuid=null;
	private String DriverTypeUuid=null;
		
	/**
	 * Specifies if this PEType supports to be a root of a PDM structure
	 */

	private boolean Root;
	
	/**
	 * Queries supported by this PEType.
	 */
	
	private int[] supportedqueries=new int[0];

	private Hashtable envAttributes=new Hashtable();
	private Hashtable envTypeTree=new Hashtable();
	private boolean multiEnvironment = false;
	
	private Hashtable envIntExtension=new Hashtable();

	/**
	 * The (outgoing) relations for that type
	 **/
	private PERelation[] relations=new PERelation[0];

	/**
	 * The supported operations
	 **/
	private PEOperation[] supportedOperations=new PEOperation[0];
	
	private Vector vecIcon=null;
	
	private Hashtable hashAttrRules = new Hashtable();
	
	boolean product_structure_content=false;
	boolean isMatrixColumn=false;
	private static Trace trace = Trace.getInstance("Casta.Infrastructure");
	private Hashtable env_to_masks=new Hashtable();
	
/******************************************************************************
 *  aliases given to type  by:
 * ObjAliasByEnv(<EnvironmentId>,<Alias> ) 
 * For example: ObjAliasByEnv(DS1,Frame_env)	
 *****************************************************************************/
	private Hashtable ObjAliasByEnv=new Hashtable();
	
	
	/**
	 * Aliases are kept per environment id; the constructors store their alias under "default".
	 */
	public PEType(String typestring, boolean root, String location_image) {
		this(null, typestring, typestring, root, location_image, null, false);
	}

	    public PEType(String typestring, String alias, boolean root, String location_image) {
		this(null, typestring, alias, root, location_image, null, false);
	}

	public PEType(String typestring, boolean root, Image icon, String location_image) {
		this(null, typestring, typestring, root, location_image, icon, false);
	}

	public PEType(String typestring, boolean root, Image icon, String location_image, boolean multi) {
		this(null, typestring, typestring, root, location_image, icon,
				multi);
	}

	public PEType(String typestring, Uuid uuid, boolean root, Image icon,
			String location_image) {
		this(uuid, typestring, typestring, root, location_image, icon, false);
	}

	public PEType(String typestring, Uuid uuid, boolean root, Image icon,
			String location_image, boolean multi) {
		this(uuid, typestring, typestring, root, location_image, icon, multi);
	}

	private PEType(Uuid uuid, String typestring, String alias, boolean root,
			String location_image, Image icon, boolean multi) {
		// When no uuid is given, one is built from the type string.
		super((uuid == null) ? new UriUuid(typestring) : uuid, typestring);

		setAlias(alias);
		Root = root;
		LocationImage = location_image;
		// An explicit icon wins; otherwise the icon is loaded from location_image when that is not
		// null.
		Icon = (icon == null && location_image != null) ? ImageLoader
				.loadImagefromClassRoot(location_image) : icon;
		multiEnvironment = multi; 
	}
	
/******************************************************************************
 *  set the default alias of the type :
 * aliases are  given by:
 * ObjAliasByEnv(<EnvironmentId>,<Alias> ) 
 * For example: ObjAliasByEnv(DS1,Frame_env)	
 * the association EnvironmentId <-> Alias  is stored into hashtable
 * 
 *@param anAlias:       the alias for the default environment
 ******************************************************************************/
    public void setAlias(String anAlias) {    	
    	setAlias("default" , anAlias);
    }
/******************************************************************************
 *  get an aliase given to type :
 * aliases are  given by:
 * ObjAliasByEnv(<EnvironmentId>,<Alias> ) 
 * For example: ObjAliasByEnv(DS1,Frame_env)	
 * 
 * if named exists: return  alias corresponding to the last enviroment id
 * 				    of this type
 * 
 * 
 * else            return   default alias described in
 *   			instruction: ObjAliasByEnv("default",<Alias>)
 ******************************************************************************/
    public String getAlias() {

     // Uses the alias of the last environment that has attributes. Hashtable key order is not
     // defined, so "last" is not a stable choice; it falls back to "default" when there are none.
     String altId = "default";

        String envItemArray[]  = getEnvironmentListforthisType();
       if (envItemArray.length > 0 ) altId = envItemArray[envItemArray.length -1] ;   // we are interested by only last one


        return   getAlias(altId);
    }

/******************************************************************************
 *  set a given aliase to type as respect  to given clientEnvironmentId :
 * 
 * aliases are  given by:
 * ObjAliasByEnv(<EnvironmentId>,<Alias> ) 
 * For example: ObjAliasByEnv(DS1,Frame_env)	 
 * 
 *@param clientEnvironmentId the environment id
 * 
 * @param anAlias:       the alias for this environment
 ******************************************************************************/
    public void setAlias(String clientEnvironmentId , String anAlias) {
         
    	ObjAliasByEnv.put(clientEnvironmentId, anAlias ) ; 
    }
/******************************************************************************
 *  get an aliase given to type :
 * aliases are  given by:
 * ObjAliasByEnv(<EnvironmentId>,<Alias> ) 
 * For example: ObjAliasByEnv(DS1,Frame_env)	
 * 
 *@param clientEnvironmentId:       the environmentId  
 * if named exists return alias corresponding to given enviroment id
 * else, return   default alias
 ******************************************************************************/
    public String getAlias(String clientEnvironmentId ) {
        // A null id, or an id with no alias, gives the default alias, which may itself be null.
        String  keptAlias = "?";
    	 
         if (clientEnvironmentId == null ){
          keptAlias = (String)ObjAliasByEnv.get("default");	
         }
        else {
         String tempAlias = (String)ObjAliasByEnv.get(clientEnvironmentId);
         if( tempAlias != null){
          keptAlias = tempAlias;
         }
         else{
          keptAlias = (String)ObjAliasByEnv.get("default");	
         }
        }
    	return   keptAlias;
    }

/******************************************************************************
 * get list of all aliasts set on this type    
 * 
 * 
 *@return the list of the aliases without  repeated names  . the returned array 
 * might be empty i.e of length = 0
 ******************************************************************************/
        public String[] getAliases() {
     // Collects the aliases of all environments except "default", without duplicates. The order
     // follows Hashtable keys.
     String[] anAliaseList = new String[0];

     Enumeration anEnumeration = ObjAliasByEnv.keys();

     Vector    temp = new Vector();

     while (anEnumeration.hasMoreElements() ) {
      String anEnvId = (String)anEnumeration.nextElement();
      String anAlias = (String)ObjAliasByEnv.get( anEnvId );

      if( !anEnvId.equals("default") && !temp.contains(anAlias) ) {
      temp.addElement( anAlias );
      }

     }  // for all environment  relations


     //  fill  anAliaseList  

    trace.println(" getAliases / type = " + getName() + " temp("+ temp.size() +") = "+ temp  );

     if (temp.size() != 0){
        anAliaseList = new String[temp.size()]; ;
        temp.copyInto(anAliaseList );
     }


         return anAliaseList;
    }

/******************************************************************************
 *  get list of all environment id  given to  the type  for which aliast anAlias is set on
 * 
 *@param anAlias an aliase 
 *
 *@return the list of the environment id for which  anAlias is set  . the returned array 
 * might be empty i.e of length = 0
 ******************************************************************************/
   public String[] getEnvironmentListForAlias(String anAlias) {

     String[] envItemArray = new String[0];

     Enumeration anEnumeration = ObjAliasByEnv.keys();

     Vector    temp = new Vector();

     while (anEnumeration.hasMoreElements() ) {
      String anEnvId = (String)anEnumeration.nextElement();
      String someAlias = (String)ObjAliasByEnv.get( anEnvId );

      if( !anEnvId.equals("default") ) {	
      // Fails with a NullPointerException if a stored alias is null.
      if(someAlias.equals(anAlias) ) temp.addElement(anEnvId);
      }

     }  // for all environment  relations


     // if 	temp.size()==0 => anAlias == default Alias
     if(temp.size()==0) {
      String    defaultAlias  = (String)ObjAliasByEnv.get("default");
      if( defaultAlias != null && defaultAlias.equals(anAlias) )temp.addElement("default");

     }


      //  fill  envItemArraay  

    trace.println(" getEnvironmentListForAlias / anAlias = " + anAlias +",  temp("+ temp.size() +") = "+ temp  );

     if (temp.size() != 0){
      envItemArray = new String[temp.size()]; ;
      temp.copyInto( envItemArray );
     }


         return envItemArray;
    }

    /**
     * Returns the live table, so changes made by the caller change this type.
     */
    public java.util.Hashtable getEnvAlias(){
    	return ObjAliasByEnv;
    }

	
	
  	public boolean isMultiEnvironment() {
		return multiEnvironment;
	}
  
    /**
     * Lists the environments that have attributes set, in Hashtable key order.
     */
    public String[] getEnvironmentListforthisType() {
    	String[] envItemArray = new String[0];    	
    	Enumeration aEnum  =  envAttributes.keys();   	
     // Collect all possible item for this type
     Vector    temp = new Vector();
     int i = 0;
     trace.println("getEnvironmentListforthisType i="+i);

     while( aEnum.hasMoreElements() ){
      	String anId  =  (String) aEnum.nextElement();
          trace.println("getEnvironmentListforthisType i="+i);
          temp.addElement( anId );
     }
		
    trace.println( "temp="+temp);
    if(temp!=null) trace.println( "temp.size="+temp.size());
    
      //  fill  envItemArray  
     if(temp != null &&  temp.size() != 0){
      envItemArray = new String[temp.size()]; ;
      temp.copyInto( envItemArray );
     }

         return envItemArray;
   }

    
	  /**
	   * Builds a string from the leaf's attribute values in tree-visibility order, each value
	   * preceded by separator_string. Empty values are skipped, and so are out-of-range indexes,
	   * which the catch swallows.
	   */
	  public String getNodeIdentifyingString(PELeaf leaf) {
	    String ret = "";
	    // get the environment of the given leaf
	    Uuid uuid = leaf.getUuid();
	    String env = leaf.getUuid().getEnv().trim();

	    int[] ListAttr = (int[]) envTypeTree.get(env);

	    // An environment with no tree table falls back to Static_VPM1, then to an empty string.
	    if( ListAttr == null ) {
	    	ListAttr = (int[]) envTypeTree.get("Static_VPM1");
	    	
	    	if( ListAttr == null ) {
	    		return ret;
	    	}
	    }
	    
	    for (int i = 0; i < ListAttr.length; i++) {
	      if(ListAttr[i]!=-1)
	      {	      	
	          String[] val = leaf.getAttributeValues();
	          if (val.length != 0)
	            try {
	              if (val[ListAttr[i]].length() != 0)
	                ret =ret+ separator_string + val[ListAttr[i]];
	            } catch (Exception e) {}
	      }

	    }

	    return ret;

	  }


	public void setAttributes(PEAttribute[] a) {
		setAttributes("default" , a);
    	
    }
	public PEAttribute[] getAttributes() {
		return (PEAttribute[])envAttributes.get("default");
    	
    }
	
	/**
	 * Searches the "default" attributes, then Static_VPM1. It throws if neither exists; it returns
	 * null when no name matches.
	 */
	public PEAttribute getAttributeByID(String name) {
		PEAttribute[] attrValue = (PEAttribute[])envAttributes.get("default");
		if (attrValue==null) attrValue= (PEAttribute[])envAttributes.get("Static_VPM1");
		int i=0;
		PEAttribute result = null;
		while (i<attrValue.length) {
			if(attrValue[i].getName().equals(name)) {
				result= attrValue[i];
				i=attrValue.length;
			}
			i++;
		}
		return result; 
	}

    /**
     * Replacing an environment's attributes also rebuilds its tree table.
     */
    public void setAttributes(String envId,PEAttribute[] a) {
    	  if(envAttributes.containsKey(envId)) {
    	      envAttributes.remove(envId);
    	      envTypeTree.remove(envId);    	      
    	  }    	  
    	  envAttributes.put(envId,a);
    	  addTypetoTree(envId,a);
    }
	
/******************************************************************************
 * get Attributes for a  given Environment Id
 * 
 *@param anId the Environment Id.
 ******************************************************************************/
    public PEAttribute[] getAttributes(String anId) {
    	trace.println("------------------> Attribute for :"+anId+":");
    	PEAttribute[] attr= (PEAttribute[]) envAttributes.get(anId);
    	checkEnv(anId); 
    	attr= (PEAttribute[]) envAttributes.get(anId);
        if(attr==null){ 
        	attr =(PEAttribute[])envAttributes.get("default");
        }

        if(attr==null){ 
        	attr =(PEAttribute[])envAttributes.get("Static_VPM1");     	
        }
    	return  attr;
	}
    
	/**
	 * Initializes the environment only when it has no attributes yet and supports EnvironmentIF2;
	 * any failure is traced and ignored.
	 */
	private void checkEnv(String anId) {


		   PEAttribute[] AttrMetadata = (PEAttribute[])envAttributes.get(anId);

		   if (AttrMetadata == null) {
			   try{
			   EnvironmentIF env = getFrom().getEnvironmentIF(); 
			   if( env != null && env instanceof EnvironmentIF2 ) {
				   ((EnvironmentIF2)env).initialize(anId);
			   }}
			   catch(Exception ex) {if (trace.getActive() ) ex.printStackTrace();        }
		   }

	}
    
    
    /**
     * Maps each tree position to an attribute index. For example, attributes with visibility 0, 2
     * and 1 give {2, 1, -1}.
     */
    public void addTypetoTree(String envId, PEAttribute[] attr) {

    	int[] ListAttr;
		  if(envTypeTree.containsKey(envId) ) {
			 
			  envTypeTree.remove(envId);
		  }

	            Object ob=null;
	            ListAttr= new int[attr.length];

	    		for(int i=0;i<attr.length;i++) {
		            ListAttr[i]= -1;
		      	}
	            
	    		for(int i=0;i<attr.length;i++) { 
	            	trace.println("i="+i);
	            	// A visibility of 0 means the attribute is hidden. A value above attr.length
	            	// makes the array write throw.
	            	if(attr[i].getTreeVisibility() !=0)
	            	ListAttr[attr[i].getTreeVisibility()-1]= i;
	            }
	           
	            
		  envTypeTree.put(envId, ListAttr);	  
    }
    
    /**
     * Falls back to the "default" environment and may return null.
     */
    public int[] getTypetoTree(String envId) {
	     int[] ListAttr = (int[]) envTypeTree.get(envId);
	     if (ListAttr==null) {
	    	 ListAttr = (int[]) envTypeTree.get("default");
	     }	     	     	     
  return ListAttr;	
    }
    
    public boolean isMatrixColumn() {
    	return isMatrixColumn;
    }
    public void setMatrixColumn(boolean flag) {
    	isMatrixColumn = flag;
    }
    
		
	public void setIcon(Image scon) {
		Icon=scon;
	}
	public Image getIcon() {
		return Icon;
	}
	public void setLocationImage(String s) {
		LocationImage=s;
	}
	public String getLocationImage() {
		return LocationImage;
	}
	
	public void setRoot(boolean s) {
		Root=s;
	}
	public boolean CanbeRoot() {
		return Root;
	}
	
	
	/**
	 * Matches by identity, not equals. Returns -1 when not found, and throws if envId has no
	 * attributes.
	 */
	public int getPosMetadata( PEAttribute aA , String envId) {
		int result=-1;
		PEAttribute[] attrMeta = (PEAttribute[]) envAttributes.get(envId);
		int i=0;
		while(i<attrMeta.length && result==-1) {
			if(attrMeta[i]==aA) result=i;
			i++;
		}
		return result;
	}
	
	/**
	 * A null argument keeps the previous queries.
	 */
	public void setSupportedQueries(int[] queries) {		
		if (queries!= null)  supportedqueries=queries;
	}
	public int[] getSupportedQueries() {
		return supportedqueries;
	}
	public void setPosExtension(String name, int value) {
		if (envIntExtension.containsKey(name)) {
			envIntExtension.remove(name);
		}
		envIntExtension.put(name,new Integer(value));
	}
	/**
	 * Returns -1 for an unknown name.
	 */
	public int getPosExtension(String name) {
		int result=-1;
		if (envIntExtension.containsKey(name)) result=((Integer) envIntExtension.get(name)).intValue();
		return result;
	}

	public void dump() {
	}
	
	/**
	 * Matches relations by identity.
	 */
	public boolean isSupportedRelation(PERelation r) {
		boolean result=false;
		for (int i=0; i<relations.length; i++) {
			if (relations[i]==r) result=true;
		}
		return result;
	}


	public void setRelations(PERelation[] r) {
		relations=r;
	}
	public PERelation[] getRelations() {
		return relations;
	}

    
/**
 * Sets operations supported by this type
 */
    public void setSupportedOperations(PEOperation[] s) {
      supportedOperations=s;
  };
  
/**
 * Returns operations supported by this type
 */
  public PEOperation[] getSupportedOperations() {
    return supportedOperations;
  };

	public void setProductStructureContent(boolean p_bool) {
		product_structure_content= p_bool;
	}

	public boolean getProductStructureContent() {
		return product_structure_content;
	}
	
	public void setTypesofChildren(String[] t) {
		Types=t;
	}

	public String[] getTypesofChildren() {
		return Types;
	}

	/**
	 * Masks are kept per environment and then by mask name; a mask with the same name replaces the
	 * old one.
	 */
	public void setMask(PEMask mask, String forEnv) {
		Hashtable masks=null;
		if (env_to_masks.containsKey(forEnv)) {
			masks= (Hashtable) env_to_masks.get(forEnv);
		}
		else {
			masks= new Hashtable();
			env_to_masks.put(forEnv, masks);
		}
		// throw it in
		masks.put(mask.getName(), mask);
	}

	public void setMask(PEMask mask) { //ask for default environment case
		setMask(mask,"default");
	}

	public PEMask getMask(String name, String forEnv) {
		if (env_to_masks.containsKey(forEnv)) {
			Hashtable masks= (Hashtable) env_to_masks.get(forEnv);
			if (masks.containsKey(name)) {
				return (PEMask) masks.get(name);
			}
		}
		return null;
	}


	public PEMask getMask(String name) {// ask for default environment case
		return getMask(name,"default");
	}

	public void setDriverInstanceUuid(String dInsUuid){
		DriverInstanceUuid= dInsUuid;
	}
	
	public String getDriverInstanceUuid(){
		return DriverInstanceUuid;
	}
	
	public void setDriverTypeUuid(String dTypeUuid){
		DriverTypeUuid= dTypeUuid;
	}
	
	public String getDriverTypeUuid(){
		return DriverTypeUuid;
	}
	
	/**
	 * Each rule is a Vector whose element 1 is a Hashtable holding ElementOfQuery[] under "_Line".
	 * Every attribute named there is recorded, and the rules themselves go under "_Rules".
	 */
	public void setIconRules(Vector aVecIcon) {
		vecIcon = aVecIcon;
		
		Object aO = null;
		for( int i = 0; i < vecIcon.size(); i++ ) {
			aO = vecIcon.elementAt(i);
			Hashtable _dataConditions = (Hashtable)((Vector)aO).elementAt(1);
			ElementOfQuery[] critEOF = (ElementOfQuery[])_dataConditions.get("_Line") ;
			for( int ii = 0; ii < critEOF.length; ii++ ) {
				System.out.println("_______EOF :"+critEOF[ii].getAttribute().getName());
				if( !hashAttrRules.containsKey(critEOF[ii].getAttribute().getName()) )
					hashAttrRules.put(critEOF[ii].getAttribute().getName(),"");
			}
		}
		// "_Rules" is added only when at least one attribute name was found.
		if(!hashAttrRules.isEmpty())
		hashAttrRules.put("_Rules",vecIcon);
	}
	
	public Hashtable getAttrRules() {
		return hashAttrRules;
		
	}
	 
}
