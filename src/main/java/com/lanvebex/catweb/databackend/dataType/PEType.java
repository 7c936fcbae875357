/*
 * Holds the metadata of one object type: attribute definitions, aliases and query flags per
 * environment, plus icon, masks, relations, operations and child types. setAttributes stores an
 * environment's attributes and calls addTypetoTree, which builds an int array mapping tree
 * positions to attribute indexes. getNodeIdentifyingString and getLabelwithFormat take the
 * environment from a node's uuid and use that array to pick the node's attribute values.
 * getAttributes(env) first lets checkEnv ask the owning environment to load a missing environment,
 * then falls back to "default" and then "Static_VPM1". The instance initializer must create the
 * alias, query and mask tables before the constructor body runs.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extending PELeaf, the type carries its own uuid and name, which the private constructor passes
 * to the superclass.
 */
public class PEType extends PELeaf
{

    /**
     * The alias is the type name, the uuid is derived from that name, and multi-environment is
     * off.
     */
    public PEType(String aTypeName, boolean aRoot, String aLocationImage)
    {
        this(null, aTypeName, aTypeName, aRoot, aLocationImage, null, false);
    }

    public PEType(String aTypeName, String anAlias, boolean aRoot, String aLocationImage)
    {
        this(null, aTypeName, anAlias, aRoot, aLocationImage, null, false);
    }

    public PEType(String aTypeName, boolean aRoot, Image aIcon, String aLocationImage)
    {
        this(null, aTypeName, aTypeName, aRoot, aLocationImage, aIcon, false);
    }

    public PEType(String aTypeName, boolean aRoot, Image aIcon, String aLocationImage, boolean aMultiEnvironment)
    {
        this(null, aTypeName, aTypeName, aRoot, aLocationImage, aIcon, aMultiEnvironment);
    }

    public PEType(String aTypeName, Uuid aUuid, boolean aRoot, Image aIcon, String aLocationImage)
    {
        this(aUuid, aTypeName, aTypeName, aRoot, aLocationImage, aIcon, false);
    }

    public PEType(String aTypeName, Uuid aUuid, boolean aRoot, Image aIcon, String aLocationImage, boolean aMultiEnvironment)
    {
        this(aUuid, aTypeName, aTypeName, aRoot, aLocationImage, aIcon, aMultiEnvironment);
    }

    /**
     * Every public constructor delegates here, so uuid creation, alias registration and icon
     * loading happen in one place.
     */
    private PEType(Uuid aTypeUuid, String aTypeName, String anAlias, boolean aRoot, String aLocationImage, Image aIcon, boolean aMultiEnvironment)
    {
        // Without an explicit uuid, a UriUuid is built from the type name, so two types created
        // with the same name and no uuid get uuids from the same input.
        super(aTypeUuid==null ? new UriUuid(aTypeName) : aTypeUuid, aTypeName);
        // This works only because the instance initializer has already created ObjAliasByEnv; it
        // stores the alias under "default".
        setAlias(anAlias);
        Root = aRoot;
        LocationImage = aLocationImage;
        // The image is loaded from the class root only when no image was passed and a location is
        // known; an explicit image wins.
        if ((aIcon == null) && (aLocationImage != null))
            aIcon = ImageLoader.loadImagefromClassRoot(aLocationImage);
        Icon = aIcon;
        multiEnvironment = aMultiEnvironment;
    }

	public void setAlias(String anAlias)
    {
        setAlias("default", anAlias);
    }
    
	/**
	 * Reads the alias of the environment that envAttributes enumerates last; Hashtable enumeration
	 * order decides which one that is. With no attributes set it reads the "default" alias.
	 */
	public String getAlias()
    {
    	String env_used = "default";
        String[] tempList = getEnvironmentListforthisType();
        if(tempList.length > 0)
        	env_used = tempList[tempList.length-1];
        return getAlias(env_used);
    }

    public void setQryAble(String envName, boolean b)
    {
    	QryAbleByEnv.put(envName, Boolean.valueOf(b));
    }

    /**
     * An environment that was never set, and a null name, both count as not queryable.
     */
    public boolean isQryAble(String envName)
    {
    	if (envName == null)
    		return false;
    	Boolean bool = (Boolean)QryAbleByEnv.get(envName);
    	return bool == null ? false : bool.booleanValue();
    }

    public void setAlias(String envName, String anAlias)
    {
    	ObjAliasByEnv.put(envName, anAlias);
    }

    /**
     * A null or unknown environment falls back to the "default" alias, so the result is null when
     * neither is set.
     */
    public String getAlias(String envName)
    {
        String REPLACE_ALIAS = "?";
        String anAlias = REPLACE_ALIAS;
        if(envName == null) 
        	anAlias = (String)ObjAliasByEnv.get("default");
        else
        {
        	String ret = (String)ObjAliasByEnv.get(envName);
        	if(ret != null)
        		anAlias = ret;
        	else
        	anAlias = (String)ObjAliasByEnv.get("default");
        }
    	
        return anAlias;
    }

	/**
	 * Collects distinct aliases of every non-default environment. For example, {default:"Part",
	 * E1:"Part", E2:"Item", E3:"Item"} gives ["Part","Item"], in enumeration order. "Part" stays
	 * because only the key "default" is skipped. The result is an empty array if no other
	 * environment exists.
	 */
	public String[] getAliases()
    {
    	String[] res = new String[0];
    	Enumeration itr = ObjAliasByEnv.keys();
    	Vector temp = new Vector();
    	while(itr.hasMoreElements())
    	{
    		String env = (String)itr.nextElement();
    		String anAlias = (String)ObjAliasByEnv.get(env);
    		if (env.equals("default") || temp.contains(anAlias))
    			continue;
    		temp.addElement(anAlias);
    	}
    	trace.println(" getAliases / type = " + getName() + " temp(" + temp.size() + ") = " + temp);
    	if(temp.size() != 0)
    	{
    		res = new String[temp.size()];
    		temp.copyInto(res);
    	}
    	return res;
    }
    
    /**
     * Returns the non-default environments whose alias equals anAlias. If there are none, it
     * returns ["default"] when the default alias matches. A null anAlias never matches, so the
     * result is an empty array.
     */
    public String[] getEnvironmentListForAlias(String anAlias)
    {
    	String[] res = new String[0];
    	Enumeration itr = ObjAliasByEnv.keys();
    	Vector temp = new Vector();
    	while(itr.hasMoreElements())
    	{
    		String envName = (String)itr.nextElement();
    		String aTestAlias = (String)ObjAliasByEnv.get(envName);
    		if (envName.equals("default") || !aTestAlias.equals(anAlias))
    			continue;
    		temp.addElement(envName);    	
        }
    	if(temp.size() == 0)
    	{
        	String aTestAlias = (String)ObjAliasByEnv.get("default");
	        if(aTestAlias != null)
	        	if(aTestAlias.equals(anAlias))
	        		temp.addElement("default");
    	}
    	trace.println(" getEnvironmentListForAlias / anAlias = " + anAlias + ",  temp(" + temp.size() + ") = " + temp);
    	if(temp.size() != 0)
    	{
    		res = new String[temp.size()];
    		temp.copyInto(res);
    	}
    	return res;
    }
    
    /**
     * Returns the table itself, so changes made by the caller change this type's aliases.
     */
    public Hashtable getEnvAlias()
    {
        return ObjAliasByEnv;
    }

    public boolean isMultiEnvironment()
    {
        return multiEnvironment;
    }    
    
    /**
     * Lists the environments that setAttributes has been called for; the result is an empty array
     * when none has.
     */
    public String[] getEnvironmentListforthisType()
    {
        String _t[] = new String[0];
        Enumeration eli = envAttributes.keys();
        Vector temp = new Vector(0);
        int i = 0;
        trace.println("getEnvironmentListforthisType i=" + i);
        for(; eli.hasMoreElements();)
        {
            trace.println("getEnvironmentListforthisType i=" + i);
            temp.addElement((String)eli.nextElement());
        }

        trace.println("temp=" + temp);
        if(temp != null)
            trace.println("temp.size=" + temp.size());
        if(temp != null && temp.size() != 0)
        {
            _t = new String[temp.size()];
            temp.copyInto(_t);
        }
        return _t;
    }
    
    public String getNodeIdentifyingString(PELeaf node)
    {
        return getNodeIdentifyingString(node, separator_string);
    }
    
    /**
     * Joins the node's attribute values in tree-position order. With typeTree [2,0,-1] and values
     * ["A","B","C"], the default separator S gives S+"C"+S+"A": every value is prefixed and empty
     * ones are dropped. A custom "/" gives "C/A": no leading separator and empty values are kept.
     * A null separator means the default one.
     */
    public String getNodeIdentifyingString(PELeaf node, String separator)
    {
        String sep = separator;
        if (sep == null)
        {
            sep = separator_string;
        }
        
        boolean defaultSep = sep.equals(separator_string);
        
        String nodeIdStr = "";
        node.getUuid();
        // The node's environment comes from its uuid and is trimmed, so padded names still match
        // the keys stored by addTypetoTree.
        String envName = node.getUuid().getEnv().trim();
        int typeTree[] = (int[])envTypeTree.get(envName);
        if(typeTree == null)
        {
            // With no tree for the node's environment the "Static_VPM1" tree is used, and with
            // neither the result is an empty string.
            typeTree = (int[])envTypeTree.get("Static_VPM1");
            if(typeTree == null)
                return nodeIdStr;
        }

        boolean first = true;
        int i = 0;
        for(; i < typeTree.length; i++)
            if(typeTree[i] == -1)
                continue;
            else
            {
                String attrs[] = node.getAttributeValues();
           
                if (attrs != null && attrs.length != 0)  
                {	
                	try
                	{
                		if (defaultSep)
                		{
                			if (attrs[typeTree[i]].length() != 0)
                			{
                				nodeIdStr = nodeIdStr + sep + attrs[typeTree[i]];
                			}
                		}
                		else
                		{
                			if (first)
                			{
                				nodeIdStr = attrs[typeTree[i]];
                				first = false;
                			}
                			else
                			{
                				nodeIdStr = nodeIdStr + sep + attrs[typeTree[i]];
                			}
                		}
                	}
                	catch (Exception ex){}
                }
                continue;
            }       
        return nodeIdStr;
    }
    
    public String getLabelwithFormat(PELeaf node, String format)
    {
        return getLabelwithFormat(node, format, separator_string);
    }    

    /**
     * Fills the format's placeholders with the node's values in tree-position order. With format
     * "%s - %s", typeTree [1,0] and values ["X","Y"], two '%' signs are counted, the arguments
     * become ["Y","X"], and the result is "Y - X". Positions without an attribute or value become
     * "". If the node has no values, the format comes back unfilled.
     */
    public String getLabelwithFormat(PELeaf node, String format, String separator)
    {
        String sep = separator;
        if (sep == null)
        {
            sep = separator_string;
        }

        boolean defaultSep = sep.equals(separator_string);
        
        String name = "";
        node.getUuid();
        String envName = node.getUuid().getEnv().trim();
        int typeTree[] = (int[])envTypeTree.get(envName);
        if(typeTree == null)
        {
            typeTree = (int[])envTypeTree.get("Static_VPM1");
            if(typeTree == null)
                return name;
        }
        String attrs[] = node.getAttributeValues();
        name = format;
        if (attrs.length != 0)  
        {	
	        // count the '%' placeholders in the format
	        int i = 0;
	        for(int j = 0;(j = name.indexOf('%', j) + 1) != 0;) i++;
	        
	        if (i != 0)
	        {
	        	int nbVal = i;
	        	// Only the first min(placeholder count, value count) arguments are taken from the
	        	// node; the rest are padded with "" so String.format does not run short of
	        	// arguments.
	        	if (attrs.length > i)
	        	{
	        		nbVal = i;
	        	}
	        	else
	        	{
	        		nbVal = attrs.length;
	        	}
	        	
	        	Object[] attrList = new Object[i];
	        	String voidName = "";
	        	for(int j = 0; j < nbVal; j++)
	            {
        			if (typeTree[j] != -1 && attrs[typeTree[j]] != null)
        			{
        				attrList[j] = attrs[typeTree[j]];
        			}
        			else
        			{
        				attrList[j] = voidName;
        			}
	            }
	        	for(int j = nbVal; j < i; j++)
	            {
	        		attrList[j] = voidName;
	            }
	        	
	        	// If formatting fails, for example on a '%' that is not a valid conversion, the
	        	// failure is traced and the raw format is returned.
	        	try
	        	{
	        		if (defaultSep)
	        		{
	        			name = String.format(name, attrList);
	        		}
	        		else
	                {    
	        			name = String.format(name, attrList);
	                }
	            }
	            catch(Exception ex) 
	            {
	               trace.println(name + " pb: " + ex.getMessage() + " > " + nbVal + ", " + i);
	            }
	        }
        }
        // A literal backslash-n in the format becomes a real line break, so formats stored as
        // one-line text can produce multi-line labels.
        return name.replace("\\n","\n");
    }    
    
    public void setAttributes(PEAttribute attributes[])
    {
        setAttributes("default", attributes);
    }
    public PEAttribute[] getAttributes()
    {
        return (PEAttribute [])envAttributes.get("default");
    }    

    /**
     * Searches the "default" attributes, or "Static_VPM1" when "default" is unset, for the first
     * attribute with exactly this name; it returns null if none matches.
     */
    public PEAttribute getAttributeByID(String id)
    {
        PEAttribute temp[] = (PEAttribute[])envAttributes.get("default");
        if(temp == null)
        	temp = (PEAttribute[])envAttributes.get("Static_VPM1");
        int i = 0;
        PEAttribute rs = null;
        for(; i < temp.length; i++)
            if(temp[i].getName().equals(id))
            {
                rs = temp[i];
                break;
            }
        return rs;
    }    
    
    /**
     * Replacing an environment's attributes always rebuilds its tree array, so the two tables stay
     * in step.
     */
    public void setAttributes(String envName, PEAttribute[] attributes)
    {
        if(envAttributes.containsKey(envName))
        {
        	envAttributes.remove(envName);
            envTypeTree.remove(envName);
        }
        envAttributes.put(envName, attributes);
        addTypetoTree(envName, attributes);
    }

    /**
     * The lookup is repeated after checkEnv, so attributes loaded by that call are seen at once.
     */
    public PEAttribute[] getAttributes(String envName)
    {
        trace.println("------------------> Attribute for :" +  envName + ":");
        PEAttribute temp[] = (PEAttribute[])envAttributes.get(envName);
        checkEnv(envName);
        temp = (PEAttribute[])envAttributes.get(envName);
        if(temp == null)
        	temp = (PEAttribute[])envAttributes.get("default");
        if(temp == null)
        	temp =(PEAttribute[])envAttributes.get("Static_VPM1");
        return temp;
    }
    
    /**
     * Acts only when the environment has no attributes yet. It asks the owning environment, if it
     * is an EnvironmentIF2, to initialize that name; a failure is only printed when tracing is
     * active.
     */
    private void checkEnv(String envName)
    {
        PEAttribute temp[] = (PEAttribute[])envAttributes.get(envName);
        if(temp == null)
        {
            try
            {
                EnvironmentIF env = getFrom().getEnvironmentIF();
                if(env instanceof EnvironmentIF2)
                {
                    EnvironmentIF2 env2 = (EnvironmentIF2)env;
                    env2.initialize(envName);
                }
            }
            catch(Exception ex)
            {
                if(trace.getActive())
                    ex.printStackTrace();
            }
        }
    }

    /**
     * Becomes true once setAttributes has run for the name; it never triggers loading, unlike
     * getAttributes.
     */
    public boolean checkLoadedEnv(String envName)
    {
    	return envAttributes.containsKey(envName);
    }

    /**
     * Builds an array as long as the attribute list, starts every entry at -1, and stores index i
     * at position visibility-1 for each attribute with nonzero tree visibility. Visibilities
     * [0,2,1] give [2,1,-1]. When two attributes share a visibility the later one wins. A
     * visibility above the attribute count throws ArrayIndexOutOfBoundsException.
     */
    public void addTypetoTree(String envName, PEAttribute[] attributes)
    {
        if(envTypeTree.containsKey(envName))
        	envTypeTree.remove(envName);
        int typeTree[] = null;
        typeTree = new int[attributes.length];
        int i = 0;
        for(; i < attributes.length; i++)
            typeTree[i] = -1;

        for(i = 0; i < attributes.length; i++)
        {
            trace.println("i=" + i);
            if(attributes[i].getTreeVisibility() != 0)
                typeTree[attributes[i].getTreeVisibility() - 1] = i;
        }

        envTypeTree.put(envName, typeTree);
    }

    /**
     * Falls back only to the "default" tree, not to "Static_VPM1" as the label methods do; the
     * result can be null.
     */
    public int[] getTypetoTree(String envName)
    {
        int typeTree[] = null;
        typeTree = (int[])envTypeTree.get(envName);
        if(typeTree == null)
        	typeTree = (int[])envTypeTree.get("default");
        return typeTree;
    }

    public boolean isMatrixColumn()
    {
        return isMatrixColumn;
    }

    public void setMatrixColumn(boolean isMatrixColumn)
    {
        this.isMatrixColumn = isMatrixColumn;
    }

    public void setIcon(Image image)
    {
        Icon = image;
    }

    public Image getIcon()
    {
        return Icon;
    }

    public void setLocationImage(String LocationImage)
    {
        this.LocationImage = LocationImage;
    }

    public String getLocationImage()
    {
        return LocationImage;
    }

    public void setRoot(boolean root)
    {
        Root = root;
    }

    public boolean CanbeRoot()
    {
        return Root;
    }

    /**
     * Compares by identity, so an equal but distinct attribute object gives -1, as does an
     * attribute that is not in the list.
     */
    public int getPosMetadata(PEAttribute _attribute, String envName)
    {
        PEAttribute temp[] = (PEAttribute[])envAttributes.get(envName);
        int rs = -1;
        for(int i = 0; i < temp.length; i++)
            if(temp[i] == _attribute)
            {
                rs = i;
                break;
            }

        return rs;
    }

    /**
     * A null array is ignored and the previous list is kept; the list starts empty.
     */
    public void setSupportedQueries(int sups[])
    {
        if(sups != null)
            supportedqueries = sups;
    }

    public int[] getSupportedQueries()
    {
        return supportedqueries;
    }    
    
    public void setPosExtension(String envName, int posExtension)
    {
        if(envIntExtension.containsKey(envName))
        	envIntExtension.remove(envName);
        envIntExtension.put(envName, new Integer(posExtension));
    }

    /**
     * Returns -1 for an environment that never had an extension position set.
     */
    public int getPosExtension(String envName)
    {
        int posExtension = -1;
        if(envIntExtension.containsKey(envName))
            posExtension = ((Integer)envIntExtension.get(envName)).intValue();
        return posExtension;
    }    
    
    public void dump()
    {
    }
    
    /**
     * Compares by identity; with the initial empty array every relation is unsupported until
     * setRelations is called.
     */
    public boolean isSupportedRelation(PERelation relation)
    {
        boolean isSupportedRelation = false;
        for(int i = 0; i < relations.length; i++)
            if(relations[i] == relation)
                isSupportedRelation = true;

        return isSupportedRelation;
    }
    
    public void setRelations(PERelation relations[])
    {
        this.relations = relations;
    }

    public PERelation[] getRelations()
    {
        return relations;
    }    
    
    public void setSupportedOperations(PEOperation operations[])
    {
        supportedOperations = operations;
    }

    public PEOperation[] getSupportedOperations()
    {
        return supportedOperations;
    }    
    
    public void setProductStructureContent(boolean product_structure_content)
    {
        this.product_structure_content = product_structure_content;
    }

    public boolean getProductStructureContent()
    {
        return product_structure_content;
    }    
    
    public void setTypesofChildren(String types[])
    {
        Types = types;
    }

    public String[] getTypesofChildren()
    {
        return Types;
    }    
    
    /**
     * Masks are grouped per environment and keyed by mask name, so a second mask with the same
     * name replaces the first.
     */
    public void setMask(PEMask mask, String envName)
    {
        Hashtable hash = null;
        if(env_to_masks.containsKey(envName))
            hash = (Hashtable)env_to_masks.get(envName);
        else
        {
            hash = new Hashtable();
            env_to_masks.put(envName, hash);
        }
        hash.put(mask.getName(), mask);
    }

    public void setMask(PEMask mask)
    {
        setMask(mask, "default");
    }

    /**
     * Returns null when either the environment or the mask name is absent; there is no fallback to
     * "default".
     */
    public PEMask getMask(String maskName, String envName)
    {
        if(env_to_masks.containsKey(envName))
        {
            Hashtable hash = (Hashtable)env_to_masks.get(envName);
            if(hash.containsKey(maskName))
                return (PEMask)hash.get(maskName);
        }
        return null;
    }

    public PEMask getMask(String maskName)
    {
        return getMask(maskName, "default");
    }   
    
    public void setDriverInstanceUuid(String uuid)
    {
    	DriverInstanceUuid = uuid;
    }
    
    public String getDriverInstanceUuid()
    {
    	return DriverInstanceUuid;
    }

    public void setDriverTypeUuid(String uuid)
    {
    	DriverTypeUuid = uuid;
    }
    
    public String getDriverTypeUuid()
    {
    	return DriverTypeUuid;
    }

    
    private String Types[] = null;
    private Image Icon = null;
    private String LocationImage = null;    
    private String DriverInstanceUuid = null;
    private String DriverTypeUuid = null;
    
    private boolean Root;
    private int supportedqueries[] = new int[0];
    /**
     * Environment name to PEAttribute[]; its keys are what getEnvironmentListforthisType and
     * checkLoadedEnv report.
     */
    private Hashtable envAttributes = new Hashtable();
    /**
     * Environment name to the int[] built by addTypetoTree: entry p is the attribute index shown
     * at tree position p+1, or -1.
     */
    private Hashtable envTypeTree = new Hashtable();
    private boolean multiEnvironment = false;
    /**
     * Environment name to an Integer read by getPosExtension.
     */
    private Hashtable envIntExtension = new Hashtable();
    private PERelation relations[] = new PERelation[0];
    private PEOperation supportedOperations[] = new PEOperation[0];
    
    private Vector vecIcon = null;
    /**
     * Attribute names referenced by icon rules, each mapped to "", plus the rule vector under
     * "_Rules"; getAttrRules returns this table.
     */
    private Hashtable hashAttrRules = new Hashtable();
    boolean product_structure_content;
    
    boolean isMatrixColumn;    
    private static Trace trace = Trace.getInstance("Casta.Infrastructure");
    /**
     * Environment name to a Hashtable of mask name to PEMask.
     */
    private Hashtable env_to_masks;
    /**
     * Environment name to alias string; "default" is set by the constructors.
     */
    private Hashtable ObjAliasByEnv;
    /**
     * Environment name to a Boolean; missing entries read as false.
     */
    private Hashtable QryAbleByEnv; 
    
    public Hashtable getAttrRules()
    {
      return hashAttrRules;
    }
    
    /**
     * Each element of pvecIcon must be a Vector whose element 1 is a Hashtable holding an
     * ElementOfQuery[] under "_Line". Every attribute name found there is recorded once, and the
     * whole rule vector is stored under "_Rules" whenever the table is not empty.
     */
    public void setIconRules( Vector pvecIcon )
    {
      vecIcon = pvecIcon;
      Hashtable hashRules = null;
      Vector vecRules = null;    
      for( int i=0; i<vecIcon.size(); i++ )
      {
        vecRules = ( Vector )vecIcon.elementAt( i );
        hashRules = ( Hashtable )vecRules.elementAt( 1 );
        ElementOfQuery EOF[] = ( ElementOfQuery[] )hashRules.get("_Line");
        for( int j=0; j<EOF.length; j++ )
        {
        	System.out.println("_______EOF :"+EOF[j].getAttribute().getName());
          if( !hashAttrRules.containsKey( EOF[j].getAttribute().getName() ) )
          {
            hashAttrRules.put( EOF[j].getAttribute().getName(), "" );
          }
        }
      }
      if( !hashAttrRules.isEmpty() )
    	  hashAttrRules.put("_Rules", vecIcon);
    }
    {
        // Runs after super() and before the private constructor's body, so setAlias there already
        // finds ObjAliasByEnv created.
        env_to_masks = new Hashtable();
        ObjAliasByEnv = new Hashtable();
        QryAbleByEnv = new Hashtable();
        product_structure_content = false;
        isMatrixColumn = false;
    }
}
