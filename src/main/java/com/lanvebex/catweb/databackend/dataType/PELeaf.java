/*
 * Holds one item of a product tree: a type, a uuid, an array of attribute values that lines up by
 * position with the type's attribute list, and optional extras (name, document, extension, two
 * transformation matrices, property tables, dynamic properties). Most lookups go through the
 * PEType. The name falls back to the type's identifying string, the attribute list is picked by
 * the uuid's environment, and the driver comes from the type whenever one is set. getProperties
 * and getPropertiesAsId pair the type's attributes with AttributeValues index by index and then
 * append the dynamic properties; the by-attribute lookups search those pairs. PELeafClone and
 * CopyInto build copies that share the attribute array and the matrices with this leaf.
 */
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;
import java.util.Vector;

/** 
	Product Edition Leaf;
	a basic fragment of information about a product in edition;
 */
public class PELeaf implements Cloneable
{
    /**
     * Parent leaf; PENode.setChildren assigns it on each non-null child.
     */
    private PELeaf Father = null;

    /**
     * Leaf of another tree linked to this one; the second setter also stores an OLeaf here.
     */
    private Leaf   siblingTreeLeaf = null;       

    /**
     * Source of the attribute list, identifying strings and driver; most accessors below
     * dereference it.
     */
    private PEType Type = null;

    /**
     * Positional values: entry i belongs to attribute i of the type's attribute list for the
     * uuid's environment.
     */
    private String[] AttributeValues = null;

    /**
     * Its getEnv() result selects which attribute list the type returns.
     */
    private Uuid uuid = null;

    private Document document = null;

    /**
     * Stays "none" until setExtension, or setDocument with a document that has a non-null
     * extension.
     */
    private String ext = "none";

    private String LocationImage = null;

	 /**
	  * System properties keyed by any object; created together with internal_data2, so a non-null
	  * internal_data means internal_data2 is also non-null.
	  */
	 private Hashtable internal_data = null;

	 /**
	  * Internal properties with String keys and String values.
	  */
	 private Hashtable internal_data2 = null;


    /**
     * Explicit name; while null, getName derives one from the type.
     */
    protected String Name = null;

    /**
     * Driver used only when Type is null; getFrom prefers the type's driver.
     */
    private Driver from = null;

	 /**
	  * Transformation stored as doubles; the float accessors convert on each call.
	  */
	 private double matrix[] = null;

	 private double relativeMatrix[] = null;


	 /**
	  * Extra keyword/value pairs, created on first add and appended after the type's attributes in
	  * getProperties.
	  */
	 private Vector dynamic_Properties = null;

	 /**
	  * Static, so a change through setSeparatorString applies to every leaf.
	  */
	 protected static String separator_string = " ";

    private static final String ADDED   = new String("Added");

    private static final String REMOVED = new String("Removed");

    private static final String STAY    = new String("Stay");

    /**
     * Values for modificationType and for the argument of getLastModification; Metadata is the
     * default.
     */
    static public final int Metadata = 0;

    static public final int Document = 1;

    static public final int Nearest  = 2;

    private int modificationType = Metadata;

    private static Trace trace = Trace.getInstance( "Casta.Infrastructure" );

    public PELeaf(Uuid uuid, PEType Type)
    {
        this.uuid = uuid;
        this.Type = Type;
    }

    /**
     * Sets no uuid, so getProperties falls back to the "default" attribute list for this leaf
     * until setUuid is called.
     */
    public PELeaf(PELeaf Father, PEType Type, String[] AttributeValues)
    {
        this.Father = Father;
        this.Type = Type;
        this.AttributeValues = AttributeValues;
    }

    public PELeaf(Uuid uuid, String nodeString, PEType Type)
    {
        this.Name = nodeString;
        this.Type = Type;
        this.uuid = uuid;
    }

    public PELeaf(Uuid uuid, String[] AttributeValues, PEType Type)
    {
        this.AttributeValues = AttributeValues;
        this.Type = Type;
        this.uuid = uuid;
    }

    public PELeaf(Uuid uuid, String nodeString)
    {
        this.Name = nodeString;
        this.uuid = uuid;
    }

    public PELeaf(Uuid uuid, String[] AttributeValues)
    {
        this.AttributeValues = AttributeValues;
        this.uuid = uuid;
    }

    public void setAttributeValues(String[] AttributeValues)
    {
        this.AttributeValues = AttributeValues;
    }

    public String[] getAttributeValues()
    {
        return AttributeValues;
    }

    /**
     * Needs both Type and uuid, since the list is chosen by the uuid's environment.
     */
    public PEAttribute[] getAttributes()
    {
        return Type.getAttributes(uuid.getEnv());
    }

    /**
     * An explicit name wins; otherwise the type builds one from this leaf.
     */
    public String getName()
    {
        if( Name != null )
            return Name;
        else
            return Type.getNodeIdentifyingString(this);
    }

    public void setName( String name )
    {
        this.Name = name;
    }

    public String getNodeIdentifyingString()
    {
        return Type.getNodeIdentifyingString(this);
    }

    public String getNodeIdentifyingString( String format )
    {
        return Type.getNodeIdentifyingString(this, format);
    }

    public String getLabelwithFormat( String format, String delim )
    {
        return Type.getLabelwithFormat(this, format, delim);
    }

    public void setModification(int state)
    {
        modificationType = state;
    }

    public int getModification()
    {
        return modificationType;
    }

    public void setType(PEType Type)
    {
        this.Type = Type;
    }

    public PEType getType()
    {
        return Type;
    }

    public void setUuid( Uuid uuid )
    {
        this.uuid = uuid;
    }

    public Uuid getUuid()
    {
        return uuid;
    }

	 /**
	  * Every property accessor calls this first, so both tables are created on first use, even by
	  * a read or remove.
	  */
	 private void checkInternalDataExistence()
	 {
		 if( internal_data == null )
		 {
			 internal_data = new Hashtable();
			 internal_data2 = new Hashtable();
		 }
	 }

	 /**
	  * A null key returns null without creating the tables.
	  */
	 public Object getSystemProperty(Object key)
	 {
		 Object rc = null;

		 if( key != null )
		 {
			 checkInternalDataExistence();
			 rc = internal_data.get(key);
		 }

		 return rc;
	 }

	 public void removeSystemProperty(Object key)
	 {
		 if( key != null )
		 {
			 checkInternalDataExistence();
			 internal_data.remove(key);
		 }
	 }

	 /**
	  * Null key or value is ignored, because Hashtable throws NullPointerException on either.
	  */
	 public void putSystemProperty(Object key, Object value)
	 {
		 if((key != null) && (value != null))
		 {
			 checkInternalDataExistence();
 			 internal_data.put(key, value);
		 }
	 }

	 public Object getInternalProperty(String key)
	 {
		 Object rc = null;

		 if( key != null )
		 {
			 checkInternalDataExistence();
			 rc = internal_data2.get(key);
		 }

		 return rc;
	 }

	 public void removeInternalProperty(String key)
	 {
		 if( key != null )
		 {
			 checkInternalDataExistence();
			 internal_data2.remove(key);
		 }
	 }

	 /**
	  * Values are limited to String, unlike the system properties.
	  */
	 public void putInternalProperty(String key, String value)
	 {
		 if((key != null) && (value != null))
		 {
			 checkInternalDataExistence();
			 internal_data2.put(key, value);
		 }
	 }

    /**
     * The extension is copied only when the document and its extension are non-null; otherwise the
     * previous extension stays.
     */
    public void setDocument(Document _doc)
    {
        document = _doc;
        if (document!=null)
            if (document.getExtension()!=null)
                setExtension(document.getExtension());
    }

    public Document getDocument()
    {
        return document;
    }

    /**
     * Case-sensitive search.
     */
    public boolean containsString(String[] ressearchedStrings)
    {
        return containsString(ressearchedStrings, true);
    }

    /**
     * True when a single attribute value contains every searched string at first-occurrence
     * positions that never go backwards. For "abcabc", {"a","c"} gives positions 0 then 2 and
     * matches, while {"c","a"} gives 2 then 0 and fails. A null value never matches, and an empty
     * search array returns false because allSrings stays false.
     */
    public boolean containsString(String[] ressearchedStrings, boolean caseSentitive)
    {
        int i, j;
        boolean r = false;
        for ( i = 0; i < AttributeValues.length; i++)
        {
            int searchPosition = 0;
            int tmpSearchPosition = 0;
            boolean allSrings = false;
            for (j = 0; j < ressearchedStrings.length; j++)
                if (AttributeValues[i]!=null)
                {
                    if (caseSentitive)
                        tmpSearchPosition = AttributeValues[i].indexOf(ressearchedStrings[j]);
                    else
                        tmpSearchPosition = AttributeValues[i].toUpperCase().indexOf(ressearchedStrings[j].toUpperCase());
                    // Reject the value when a string is absent or first appears before the
                    // previous one; an equal position is accepted, so "ab" and "a" both at 0 pass.
                    if ((tmpSearchPosition == -1) || ((tmpSearchPosition < searchPosition)))
                    {
                        allSrings = false;
                        break;
                    }
                    else
                    {
                        searchPosition = tmpSearchPosition;
                        allSrings = true;
                    }
                }
            if (allSrings)
            {
                r = true;
                break;
            }
        }
        return r;
    }

    public String getExtension()
    {
        return ext;
    }

    public void setExtension(String extension)
    {
        this.ext = extension;
    }

    /**
     * The type's driver takes precedence; the from field is read only for a leaf without a type.
     */
    public Driver getFrom()
    {
        if (Type != null)
        {
            return Type.getFrom();
        }
        else
            return from;
    }

    /**
     * Ignored once a Type is set, matching getFrom.
     */
    public void setFrom( Driver aFrom)
    {
        if (Type == null)
            from = aFrom;
    }

    /**
     * An existing matrix is overwritten in place, so the incoming array must not be longer than
     * it. With a shorter input, the old trailing entries remain, and any leaf sharing the array
     * sees the change.
     */
    public void setXforM(float[] transMatrix)
    {
        if(transMatrix != null)
        {
            int size = transMatrix.length;
            if(matrix == null)
                matrix = new double[size];
            for (int i = 0; i < size ; i++)
            {
                matrix[i] = (double)transMatrix[i];
            }
        }
    }

    /**
     * Stores the caller's array itself; PELeafClone and CopyInto share it the same way.
     */
    public void setTransformation(double[] transMatrix)
    {
        matrix = transMatrix;
    }

    /**
     * Returns a new float copy, or null when no matrix is set; writing to it does not change the
     * leaf.
     */
    public float[] getXforM()
    {
        float[] matrixF = null;
        if(matrix != null)
        {
            int size = matrix.length;
            matrixF = new float[size];
            for (int i = 0; i < size ; i++)
            {
                matrixF[i] = (float)matrix[i];
            }
        }

        return  matrixF;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public double[] getTransformation( )
    {
        return matrix;
    }

    /**
     * Same in-place reuse and length rule as setXforM, applied to the relative matrix.
     */
    public void setRelativeMatrix(float[] transMatrix)
    {
        if(transMatrix != null)
        {
            int size = transMatrix.length;
            if(relativeMatrix == null)
                relativeMatrix = new double[size];
            for (int i = 0; i < size ; i++)
            {
                relativeMatrix[i] = (double)transMatrix[i];
            }
        }
    }

    public void setRelativeTransformation(double[] transMatrix)
    {
        relativeMatrix = transMatrix;
    }

    public float[] getRelativeMatrix()
    {
        float[] matrixF = null;
        if(relativeMatrix != null)
        {
            int size = relativeMatrix.length;
            matrixF = new float[size];
            for (int i = 0; i < size ; i++)
            {
                matrixF[i] = (float)relativeMatrix[i];
            }
        }

        return  matrixF;
    }

    public double[] getRelativeTransformation( )
    {
        return relativeMatrix;
    }

    /**
     * Both arrays hold a row-major 3x3 block in indices 0-8 followed by a translation in 9-11. The
     * result's rotation is left times right, and its translation is right's translation rotated
     * by left, plus left's translation. Both inputs need at least 12 elements.
     */
    static public  float[] multiply( float[] leftFirst, float[] rightFirst )
    {
        float[] result = new float[12];

        result[0] = leftFirst[0] * rightFirst[0] + leftFirst[1] * rightFirst[3] + leftFirst[2] * rightFirst[6];
        result[1] = leftFirst[0] * rightFirst[1] + leftFirst[1] * rightFirst[4] + leftFirst[2] * rightFirst[7];
        result[2] = leftFirst[0] * rightFirst[2] + leftFirst[1] * rightFirst[5] + leftFirst[2] * rightFirst[8];

        result[3] = leftFirst[3] * rightFirst[0] + leftFirst[4] * rightFirst[3] + leftFirst[5] * rightFirst[6];
        result[4] = leftFirst[3] * rightFirst[1] + leftFirst[4] * rightFirst[4] + leftFirst[5] * rightFirst[7];
        result[5] = leftFirst[3] * rightFirst[2] + leftFirst[4] * rightFirst[5] + leftFirst[5] * rightFirst[8];

        result[6] = leftFirst[6] * rightFirst[0] + leftFirst[7] * rightFirst[3] + leftFirst[8] * rightFirst[6];
        result[7] = leftFirst[6] * rightFirst[1] + leftFirst[7] * rightFirst[4] + leftFirst[8] * rightFirst[7];
        result[8] = leftFirst[6] * rightFirst[2] + leftFirst[7] * rightFirst[5] + leftFirst[8] * rightFirst[8];

        // Example: with an identity left block, left translation (1,2,3) and right translation
        // (4,5,6), result[9..11] is (5,7,9).
        result[9] = leftFirst[0] * rightFirst[9] + leftFirst[1] * rightFirst[10] + leftFirst[2] * rightFirst[11] + leftFirst[9];
        result[10] = leftFirst[3] * rightFirst[9] + leftFirst[4] * rightFirst[10] + leftFirst[5] * rightFirst[11] + leftFirst[10];
        result[11] = leftFirst[6] * rightFirst[9] + leftFirst[7] * rightFirst[10] + leftFirst[8] * rightFirst[11] + leftFirst[11];

        return result;
	 }

	 /**
	  * Changes the separator shared by all leaves.
	  */
	 static public void setSeparatorString( String s )
	 {
		  separator_string = s;
	 }

	 public void addDynamicProperty( KeywordValue dynProp )
	 {
		 // Created lazily with capacity 1.
		 if (dynamic_Properties==null)
			 dynamic_Properties = new Vector(1);
		  dynamic_Properties.addElement( dynProp );
	 }

	 /**
	  * Returns a new array, empty rather than null when nothing was added.
	  */
	 public KeywordValue [] getDynamicProperties( )
	 {
		 KeywordValue[] attrValues;
		 if (dynamic_Properties == null)
			 return new KeywordValue[0];

		 attrValues = new KeywordValue[dynamic_Properties.size()];

		 for( int i = 0 ; i < dynamic_Properties.size() ; i++ )
			 attrValues[i] = (KeywordValue)dynamic_Properties.elementAt( i);

		 return attrValues;
	 }

	 public void removeDynamicProperties( )
	 {
		 // Clears the list but keeps the vector, so later adds reuse it.
		 if( dynamic_Properties != null )
			 dynamic_Properties.removeAllElements();
	 }

    /**
     * Keywords are attribute aliases. Example: 3 attributes, 2 values and 1 dynamic property give
     * 4 pairs. Index 2 has no value and gets "", and index 3 is the dynamic property.
     */
    public KeywordValue[] getProperties()
    {
		 int dynamicCount = 0;
		 if (dynamic_Properties != null)
			dynamicCount =  dynamic_Properties.size();
        PEAttribute[] attributes = null;
        if (uuid!=null)
            attributes = Type.getAttributes(uuid.getEnv());
        // Falls back to the "default" environment's list when the uuid's environment has none or
        // no uuid is set; if that is also null, there are no attribute pairs.
        if ((attributes == null) || (uuid==null))
            attributes = Type.getAttributes("default");
        if (attributes == null)
            attributes = new PEAttribute[0];
        KeywordValue[] values = new KeywordValue[attributes.length+dynamicCount];

        for (int i = 0; i < attributes.length; i++)
        {
            String keyword = attributes[i].getAlias();
            if (keyword == null)
                keyword = "";
            String value = "";
            // The catch turns a values array shorter than the attribute list into empty values
            // instead of an exception.
            try
            {
                if( AttributeValues != null )
                {
                    if( AttributeValues[ i ] != null)
                        value = AttributeValues[ i ];
                }
            }
            catch (Exception e)
            {
                ;
            }
            values[i] = new KeywordValue(keyword, value);
        }

		  for( int i = attributes.length; i < attributes.length+dynamicCount; i++ )
			  values[i] = (KeywordValue)dynamic_Properties.elementAt( i - attributes.length );

        return values;
    }

    /**
     * Exact, case-sensitive alias match; the first match wins, type attributes come before dynamic
     * properties, and null means no match.
     */
    public String getValueForAttribute(String attr)
    {
        KeywordValue[] attrValues = getProperties();
        String returnValue = null;
        for (int i = 0; i < attrValues.length; i++)
            if (attrValues[i].getKeyword().equals(attr))
            {
                returnValue = attrValues[i].getValue();
                break;
            }
        return returnValue;
    }

    /**
     * Same pairing as getProperties but keyed by attribute name, with no "default" fallback, so it
     * needs a non-null uuid.
     */
    public KeywordValue[] getPropertiesAsId()
    {
		 int dynamicCount = 0;
		 if (dynamic_Properties != null)
			dynamicCount =  dynamic_Properties.size();
        PEAttribute[] attributes = Type.getAttributes(uuid.getEnv());
        if (attributes == null)
            attributes = new PEAttribute[0];
        KeywordValue[] values = new KeywordValue[attributes.length+dynamicCount];

        for (int i = 0; i < attributes.length; i++)
        {
            String keyword = attributes[i].getName();
            if (keyword == null)
                keyword = "";
            String value = "";
            // A null or too-short AttributeValues throws inside the try, and the catch leaves the
            // value as "".
            try
            {
                if (AttributeValues[i]!= null)
                    value = AttributeValues[i];
            } catch (Exception e)
            {
                ;
            }
            values[i] = new KeywordValue(keyword, value);
        }

		  for( int i = attributes.length; i < attributes.length+dynamicCount; i++ )
			  values[i] = (KeywordValue)dynamic_Properties.elementAt( i - attributes.length );

        return values;
    }

    /**
     * Name-based counterpart of getValueForAttribute; returns null when no name matches.
     */
    public String getValueForAttributeAsId(String attrAsId)
    {
        KeywordValue[] attrValues = getPropertiesAsId();
        String returnValue = null;
        for (int i = 0; i < attrValues.length; i++)
            if (attrValues[i].getKeyword().equals(attrAsId))
            {
                returnValue = attrValues[i].getValue();
                break;
            }
        return returnValue;
    }

    /**
     * Writes into the shared AttributeValues array, so leaves made by PELeafClone or CopyInto see
     * the change. Only the first matching name is updated, and the call does nothing when no name
     * matches.
     */
    public void setValueForAttributeAsId(String attrAsId, String value)
    {
        PEAttribute[] attributes  = getAttributes();
        for (int i = 0; i < attributes.length; i++)
        {
            if (attributes[i].getName().equals(attrAsId))
            {
                AttributeValues[i] = value;
                break;
            }
        }
    }


    /**
     * The parameter shadows the field, so the argument, not this leaf's stored modificationType,
     * is passed on. A driver that is not a Driver2, a missing interface or a failing call all end
     * in a new TimeStamp.
     */
    public TimeStamp getLastModification(int modificationType)
    {
		  Driver driver = getFrom();
		  if( driver!=null && (driver instanceof Driver2))
		  {
			  Object interfaceObj = ((Driver2)driver).getSupportedInterface(
					  "com.lanvebex.catweb.databackend.dataType.lastModificationIF");
			  if( interfaceObj != null )
			  {
				  lastModificationIF lastModificationInterface = (lastModificationIF)interfaceObj;
				  try
				  {
					  return (lastModificationInterface.lastModification( this, modificationType )) ;
				  }
				  catch( Exception ex )
				  {
					  ex.printStackTrace();
				  }
			  }
		  }
        return new TimeStamp();
    }
    
    /**
	 *  @return if the leaf is a matrix column
	 */
    public boolean isMatrixColumn()
    {		
		return Type.isMatrixColumn();	
	}
	
	/**
	 *  @return the leaf matrix unit
	 */
	public String getMatrixUnit()
	{
		// Returns the driver's unit with a fixed prefix added unless it already starts with it. A
		// null type, missing interface, null unit or any exception, such as a driver that is not a
		// Driver2, yields the fixed fallback string.
		if (Type!=null)
		{
			Driver from = Type.getFrom();
			try
			{	
				Object unitInterfaceObject = ((Driver2)from).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.UnitIF");
				if (unitInterfaceObject!=null)
				{
					String unit = ((UnitIF)unitInterfaceObject).getMatrixUnit(this);
					if (unit==null)
						return "Enovia.??";
					else if (!unit.startsWith("Enovia."))
						return "Enovia."+unit;
					else	
						return unit; 
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return "Enovia.??";
	}

	 public void setsiblingTreeLeaf( Leaf leaf)
    {
        siblingTreeLeaf = leaf;
	 }

	 /**
	  * Accepts an OLeaf and stores it in the same field as the Leaf overload.
	  */
	 public void setsiblingTreeLeaf(OLeaf oleaf)
    {
		 siblingTreeLeaf = oleaf;
    }

	 public Leaf getsiblingTreeLeaf()
    {
        return siblingTreeLeaf;
    }

    public void setFather( PELeaf aFather)
    {
        Father = aFather;
    }

    public PELeaf getFather()
    {
        return Father;
    }

	 /**
	  * Object.clone is shallow: the arrays, tables and vector are shared with the original.
	  */
	 public Object clone() throws CloneNotSupportedException 
	 {
		  return super.clone();
	  }


	 /**
	  * Shares the attribute array and the matrices with the original. An explicit name is copied;
	  * without one, the name is set only when the type derives none or a blank one. The extension,
	  * driver, properties and sibling leaf are not copied.
	  */
	 public PELeaf PELeafClone( )
	 {
		 PELeaf newLeaf = new PELeaf( getFather(), getType(), getAttributeValues());
		 newLeaf.setName( Name );
		 newLeaf.setUuid( getUuid());
		 newLeaf.setDocument( getDocument());
		 newLeaf.setTransformation( getTransformation());
		 newLeaf.setRelativeTransformation( getRelativeTransformation());
		 // A blank or missing name is filled through getName, which the new leaf can derive
		 // because it has the same type, values and uuid.
		 if( newLeaf.getName() == null || newLeaf.getName().trim().length()==0 )
		 newLeaf.setName( getName());
		 return newLeaf;
	 }
	 
    /**
     * Fills an existing leaf; Father is not copied. setFrom runs before setType, so the driver
     * sticks only if node had no type then. setExtension after setDocument makes this leaf's
     * extension win. Property tables and the dynamic list get shallow copies, but their entries
     * are shared.
     */
    public void CopyInto( PELeaf node )
	 {
		 node.setUuid( getUuid());
		 node.setDocument( getDocument());
		 node.setName( getName());
		 node.setFrom( getFrom());
		 node.setTransformation( getTransformation());
		 node.setRelativeTransformation( getRelativeTransformation());
		 node.setModification( getModification());
		 node.setsiblingTreeLeaf( getsiblingTreeLeaf());
		 node.setType( getType());
		 node.setDocument( getDocument());
		 node.setExtension( getExtension());
		 node.setAttributeValues( AttributeValues );
		 if( internal_data != null )
		 {
			 // Cloning internal_data2 without a null check relies on both tables being created
			 // together.
			 node.internal_data = (Hashtable)internal_data.clone();
			 node.internal_data2 = (Hashtable)internal_data2.clone();
		 }

		 if( dynamic_Properties != null )
			 node.dynamic_Properties = (Vector)dynamic_Properties.clone();

	 }
}
