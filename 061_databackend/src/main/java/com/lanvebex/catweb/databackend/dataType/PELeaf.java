package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>The <code>PELeaf</code> structure represents a node with all its
 * associated data (attributes, file ...) inside the physical product view.<br>
 * This class is the structural element of the ProductExplo tree.</b>
 * <dl>
 * <dt>See also:</dt>
 * <dd><code>{@link PEProvider}</code>,
 * <code>{@link com.lanvebex.catweb.base.util.Leaf}</code>,
 * <code>{@link com.lanvebex.catweb.base.util.Tree}</code></dd>
 * </dl>
 */

public class PELeaf implements Cloneable
{

   //------------------------------------------
   // I/ USER VISIBLE DATA MEMBERS
   //------------------------------------------

   /**
    * The Node's Father
    */
   private PELeaf Father = null;

   /**
    * The Tree Structure
    */
   private Leaf siblingTreeLeaf = null;

   /**
    * The Node's Type
    */
   private PEType Type = null;

   /**
    * The Node's Attribute Values
    */
   private String[] AttributeValues = null;

   /**
    * The Node's DataBase Object IDs
    */
   private Uuid uuid = null;

   /**
    * The Node's Associated Document
    */
   private Document document = null;

   /**
    * Document's extension
    */
   private String ext = "none";

   /**
    * Local Relative File location
    */
   private String LocationImage = null;

   /**
    * the internal data
    */
   private Hashtable internal_data = null;

   /**
    * The Name of the seed data
    */
   private String Name = null;

   /**
    * The driver used to query informations concerning this data type
    */
   private Driver from = null;



   /**
    * The invariant matrix
    */
   private double[] matrix = null;

   /**
    * The relative matrix (between the node and its father)
    */
   private double[] relativeMatrix = null;

   /**
    * list of dynamic properties
    * a Vector of KeywordValue objects
    */
   private Vector dynamic_Properties = null;


   /**
    * Static string used to separate the values of an attribute with multiple
    * values. Its default value is " " but you can change it throught the
    * setSeparatorString()
    */
   protected static String separator_string = " ";

   /*
    * constant String for the modificationType
    */
   private static final String ADDED = new String("Added");

   /*
    * constant String for the modificationType
    */
   private static final String REMOVED = new String("Removed");

   /*
    * constant String for the modificationType
    */
   private static final String STAY = new String("Stay");

   /*
    * not modified by the user, default value.
    */
   public static final int Metadata = 0;

   /*
    * don't use it
    */
   public static final int Document = 1;

   public static final int Nearest = 2;

   /*
    * modification state of the node.
    */
   private int modificationType = 0;

   /**
    * internal log object
    */
   private static Trace trace      = Trace.getInstance("Casta.Infrastructure");



   //------------------------------------------
   // II/ CLASS CONSTRUCTORS
   //------------------------------------------

   /**
    * Constructor with UUID and a Type, the name will be the type's 
    */
   public PELeaf (Uuid uuid, PEType type)
   {
      this.uuid = uuid;
      Type= type;
   }

   /**
    * constructor with uuid, a name and a type 
    */
   public PELeaf(Uuid uuid, String name, PEType type)
   {
      this.Name = name;
      this.Type = type;
      this.uuid = uuid;
   }

   /**
    * Constructor with a father, a Type of the leaf, and values to fill attributes 
    */
   public PELeaf(PELeaf father, PEType type,String[] values)
   {
      this.Father = father;
      this.Type= type;
      this.AttributeValues = values;
   }

   /**
    * Constructor with a uuid, some attributes values and a type 
    */
   public PELeaf(Uuid uuid,String[] values, PEType type )
   {
      AttributeValues = values;
      this.Type=type;
      this.uuid = uuid;
   }

   /**
    * constructor with uuid and name 
    */
   public PELeaf(Uuid uuid,String name)
   {
      this.Name = name;
      this.uuid = uuid;
   }

   /**
    * constructor with uuid and attributes 
    */
   public PELeaf(Uuid uuid,String[] values)
   {
      AttributeValues = values;
      this.uuid = uuid;
   }


   //------------------------------------------
   // III/ SET - GET METHODS
   //------------------------------------------

   /**
    * set attributes values 
    */
   public void setAttributeValues(String[] values)
   {
      AttributeValues = values;
   }

   /**
    * to get list of values stored as attributes values 
    */
   public String[] getAttributeValues()
   {
      return AttributeValues;
   }

   /**
    * returns the list of attributes 
    */
   public PEAttribute[] getAttributes()
   {
      return Type.getAttributes(uuid.getEnv());
   }

   /**
    * to get the name, or else the NodeIdentifyingString of the type 
    */
   public String getName()
   {
      if(null != this.Name)
      {
         return this.Name;
      }
      // Without an explicit name the type builds one from this leaf, so Type must not be null
      // then.
      return this.Type.getNodeIdentifyingString(this);
   }

   public void setName(String name)
   {
      this.Name = name;
   }

   /**
    * to get NodeIdentifyingString of the forthcoming type 
    */
   public String getNodeIdentifyingString()
   {
      return Type.getNodeIdentifyingString(this);
   }

   public String getNodeIdentifyingString(String locale)
   {
      return Type.getNodeIdentifyingString(this, locale);
   }

   public void setModification(int value){
      modificationType=value;
   }

   public int getModification(){
      return modificationType;
   }
   /**
    * to set the node Type 
    */
   public void setType(PEType type)
   {
      Type = type;
   }

   /**
    * to get the node type 
    */
   public PEType getType()
   {
      return Type;
   }

   /**
    * to set node uuid 
    */
   public void setUuid(Uuid u)
   {
      uuid = u;
   }

   /**
    * to get node uuid 
    */
   public Uuid getUuid()
   {
      return uuid;
   }


   /**
    * check if the internal data is filled 
    */
   private void checkInternalDataExistence()
   {
      if ( internal_data == null  )
      {
         internal_data = new Hashtable();
      }
      return ;
   }

   /**
    * to get a system property 
    */
   public Object getSystemProperty(Object p)
   {
      if (p!=null)
      {
         // The table is created lazily, so reads on an empty leaf allocate it as a side effect.
         checkInternalDataExistence();
         return internal_data.get(p);
      }
      else
      {
         return null;
      }
   }

   public void removeSystemProperty(Object p)
   {
      if (p!=null)
      {
         checkInternalDataExistence();
         internal_data.remove(p);
      }
   }

   public void putSystemProperty(Object p, Object v)
   {
      if (p!=null && v !=null)
      {
         checkInternalDataExistence();
         // Null keys or values are dropped silently, since Hashtable rejects null.
         internal_data.put(p,v);
      }
   }

   public Object getInternalProperty(String p)
   {
      if (p!=null)
      {
         checkInternalDataExistence();
         // Internal properties share the table with system properties under an "Internal." key
         // prefix, so a system property with such a key is the same entry.
         return internal_data.get("Internal."+p);
      }
      else
      {
         return null;
      }
   }

   public void removeInternalProperty(String p)
   {
      if (p!=null)
      {
         checkInternalDataExistence();
         internal_data.remove("Internal."+p);
      }
   }

   public void putInternalProperty(String p,String v)
   {
      if (p!=null && v != null)
      {
         checkInternalDataExistence();
         internal_data.put("Internal."+p,v);
      }
   }

   /**
    * to set a document linked to the node 
    */
   public void setDocument (Document d)
   {
      this.document = d;
      // The extension is taken from the document only when it has one; otherwise the previous
      // extension, initially "none", is kept.
      if(this.document != null)
      {
         if(this.document.getExtension() != null)
         {
            this.setExtension(this.document.getExtension());
         }
      }

   }
   /**
    * to get the document 
    */
   public Document getDocument  ()
   {
      return document;
   }

   //------------------------------------------
   // IV/ METHODS
   //------------------------------------------

   /**
    * to know if the node contains one string of the list, this string can be
    * contained in one of the attributes 
    */
   public boolean containsString(String[] StringToSearch)
   {
      return containsString(StringToSearch, true);
   }

   /**
    * to know if the node contains one string of the list, this string can be
    * contained in one of the attributes 
    */
   public boolean containsString(String[] StringToSearch, boolean CaseSensitive)
   {
      // A node matches when a single attribute value contains every search string with
      // non-decreasing start positions; for "ABCD" the list {"B","D"} matches (positions 1 then 3)
      // but {"D","B"} does not. AttributeValues must not be null here, and a null search entry
      // throws.
      boolean founded = false;
      /*
       * seach for an attribute that contains a string
       */
      for (int i = 0; i < AttributeValues.length; i++)
      {

         int LastFoundedIndex = 0;
         boolean resultEndReached = false;
         int tmpFoundedIndex = -1;

         /*
          * search if all the Strings he can find in in the right order
          */
         for (int j = 0; j < StringToSearch.length; j++)
         {

            // Null attribute values are skipped without resetting resultEndReached, so an earlier
            // true result for this attribute can stand even though later strings were never
            // checked.
            if (AttributeValues[i] != null)
            {
               tmpFoundedIndex = -1;
               if (CaseSensitive)
               {
                  tmpFoundedIndex = AttributeValues[i]
                                                    .indexOf(StringToSearch[j]);
               }
               else
               {
                  tmpFoundedIndex = AttributeValues[i].toUpperCase().indexOf(
                        StringToSearch[j].toUpperCase());
               }

               //----------------- check if contains -----------------
               if (tmpFoundedIndex == -1)
               {
                  resultEndReached = false;
                  break;
               }

               //----------------- check if in the right order -----------------
               if (tmpFoundedIndex < LastFoundedIndex)
               {
                  resultEndReached = false;
                  break;
               }
               resultEndReached = true;
               LastFoundedIndex = tmpFoundedIndex;

            }
         }

         // Si on a pu arriver tout au bout, c'est que toutes les strings ont été trouvées
         if (resultEndReached == true)
         {
            founded = true;
            break;
         }
      }
      return founded;
   }


   /**
    * to get the extension 
    */
   public String getExtension()
   {
      return this.ext;
   }

   /**
    * to set the extension 
    */
   public void setExtension(String extension)
   {
      ext = extension;
   }


   /**
    * to get the driver used to return this PELeaf 
    */
   public Driver getFrom()
   {
      // The driver held by the type wins; the field is used only for leaves without a type, which
      // is also the only case setFrom accepts.
      if (Type != null)
      {
         return Type.getFrom();
      }
      else
      {
         return from;
      }
   }

   public void setFrom(Driver drv)
   {
      // Ignored once a type is set, keeping getFrom consistent with the type's driver.
      if (Type == null)
      {
         from = drv;
      }
   }



   /**
    * to set the associated matrix 
    */
   public void setXforM(float[] xfor)
   {
      if (xfor != null)
      {
         int xfor_size = xfor.length;
         // The matrix array is created only once, at the first call's length; a later, longer
         // input overflows it and a shorter one leaves old trailing values in place.
         if (matrix == null)
         {
            matrix = new double[xfor_size];
         }
         for (int i = 0; i < xfor_size; i++)
         {
            matrix[i] = xfor[i];
         }
      }
   }

   /**
    * to set the associated matrix 
    */
   public void setTransformation(double[] xfor)
   {
      // Stores the caller's array itself, so later changes to either side are shared.
      matrix = xfor;
   }

   /**
    * to get the associated matrix 
    */
   public float[] getXforM()
   {
      float[] xfor=null;
      if (matrix != null)
      {
         int m_size=matrix.length;
         xfor= new float[m_size];
         for (int i = 0; i < m_size; i++)
         {
            xfor[i] = (float)matrix[i];
         }
      }
      return xfor;
   }

   public double[] getTransformation()
   {
      return matrix;
   }

   /**
    * to set the relative matrix between the father and the node 
    */
   public void setRelativeMatrix(float[] xfor)
   {
      if (xfor != null)
      {
         int xfor_size=xfor.length;
         // Same sizing rule as setXforM: the array is created only once, at the first input's
         // length.
         if (relativeMatrix == null)
         {
            relativeMatrix= new double[xfor_size];
         }

         for (int i = 0; i < xfor_size; i++)
         {
            relativeMatrix[i] = xfor[i];
         }
      }
   }

   public void setRelativeTransformation(double[] xfor)
   {
      relativeMatrix = xfor;
   }

   /**
    * to get the relative matrix between the father and the node 
    */
   public float[] getRelativeMatrix()
   {
      float[] xfor=null;
      if (relativeMatrix != null)
      {
         int relativeMatrix_size = relativeMatrix.length;
         xfor = new float[relativeMatrix_size];
         for (int i = 0; i < relativeMatrix_size; i++)
         {
            xfor[i] = (float)relativeMatrix[i];
         }
      }
      return xfor;
   }

   public double[] getRelativeTransformation()
   {
      return relativeMatrix;
   }



   /**
    * to multiply two matrix 
    */
   public static float[] multiply(float[] xfor_1, float[] xfor_2)
   {

      float[] result = new float[12];


      // Treats the first nine entries as a row-major 3x3 rotation block: result = xfor_1 * xfor_2,
      // so swapping the arguments changes the result. Both arrays need at least 12 entries or an
      // ArrayIndexOutOfBoundsException is thrown.
      result[0] = xfor_1[0]*xfor_2[0]+xfor_1[1]*xfor_2[3]+xfor_1[2]*xfor_2[6];
      result[1] = xfor_1[0]*xfor_2[1]+xfor_1[1]*xfor_2[4]+xfor_1[2]*xfor_2[7];
      result[2] = xfor_1[0]*xfor_2[2]+xfor_1[1]*xfor_2[5]+xfor_1[2]*xfor_2[8];

      result[3] = xfor_1[3]*xfor_2[0]+xfor_1[4]*xfor_2[3]+xfor_1[5]*xfor_2[6];
      result[4] = xfor_1[3]*xfor_2[1]+xfor_1[4]*xfor_2[4]+xfor_1[5]*xfor_2[7];
      result[5] = xfor_1[3]*xfor_2[2]+xfor_1[4]*xfor_2[5]+xfor_1[5]*xfor_2[8];


      result[6] = xfor_1[6]*xfor_2[0]+xfor_1[7]*xfor_2[3]+xfor_1[8]*xfor_2[6];
      result[7] = xfor_1[6]*xfor_2[1]+xfor_1[7]*xfor_2[4]+xfor_1[8]*xfor_2[7];
      result[8] = xfor_1[6]*xfor_2[2]+xfor_1[7]*xfor_2[5]+xfor_1[8]*xfor_2[8];

      // The translation parts (entries 9 to 11) are xfor_2's translation rotated by xfor_1, plus
      // xfor_1's translation.
      result[9] = xfor_1[0]*xfor_2[9]+xfor_1[1]*xfor_2[10]+xfor_1[2]*xfor_2[11]+xfor_1[9];
      result[10] = xfor_1[3]*xfor_2[9]+xfor_1[4]*xfor_2[10]+xfor_1[5]*xfor_2[11]+xfor_1[10];
      result[11] = xfor_1[6]*xfor_2[9]+xfor_1[7]*xfor_2[10]+xfor_1[8]*xfor_2[11]+xfor_1[11];

      return result;

   }

   /**
    * set the string inbetween each values of an attribute with multivalues.
    * Default is " ".
    * Warning : this method set the separator for all the PELeaf 
    */
   public static void setSeparatorString(String string)
   {
      // Static, so the change affects every PELeaf at once.
      separator_string = string;
   }



   /**
    * add a simple keyword/value on the node 
    */
   public void addDynamicProperty(KeywordValue prop)
   {
      if (dynamic_Properties == null)
      {
         dynamic_Properties = new Vector(1);
      }
      dynamic_Properties.addElement(prop);
   }

   /**
    * returns all the properties added dynamically. 
    */
   public KeywordValue[] getDynamicProperties()
   {
      KeywordValue properties[];
      if (dynamic_Properties == null)
      {
         // Returns an empty array rather than null when nothing was added.
         return new KeywordValue[0];
      }
      properties = new KeywordValue[dynamic_Properties.size()];
      for (int i = 0; i < dynamic_Properties.size(); i++)
      {
         properties[i] = (KeywordValue) dynamic_Properties.elementAt(i);
      }
      return properties;
   }

   /**
    * remove all the dynamic properties 
    */
   public void removeDynamicProperties()
   {
      if (dynamic_Properties != null)
      {
         dynamic_Properties.removeAllElements();
      }
   }


   /**
    * returns the static properties keyed by attribute alias, followed by the
    * dynamic ones 
    */
   public KeywordValue[] getProperties()
   {
      String value = null;
      PEAttribute[] attrs_list = null;
      KeywordValue properties[] = null;

      int drops_size = 0;

      if (dynamic_Properties != null)
      {
         drops_size = dynamic_Properties.size();
      }

      if (uuid != null)
      {
         attrs_list = Type.getAttributes(uuid.getEnv());
      }

      // Falls back to the "default" attribute set when there is no uuid or the
      // environment-specific set is null. Type must be non-null here.
      if ( (attrs_list == null) || (uuid == null) )
      {
         attrs_list = Type.getAttributes("default");
      }

      if (attrs_list == null)
      {
         attrs_list = new PEAttribute[0];
      }

      // Static attributes come first, index-aligned with AttributeValues, then the dynamic
      // properties in the order they were added; e.g. 3 attributes and 2 dynamic properties give 5
      // entries, dynamic ones at 3 and 4.
      properties = new KeywordValue[attrs_list.length + drops_size];

      for (int i = 0; i < attrs_list.length; i++)
      {
         String name = attrs_list[i].getAlias();
         // A null alias becomes "" so the later keyword comparison never sees a null keyword.
         if (name == null)
         {
            name = "";
         }
         value = "";
         // The catch covers AttributeValues being shorter than the attribute list; missing values
         // become "".
         try
         {
            if (AttributeValues != null && AttributeValues[i] != null)
            {
               value = AttributeValues[i];
            }
         }
         catch (Exception e)
         {
         }
         properties[i] = new KeywordValue(name,value);
      }

      for (int i = attrs_list.length;i < (attrs_list.length + drops_size); i++)
      {
         properties[i] = (KeywordValue) dynamic_Properties.elementAt(i - attrs_list.length);
      }

      return properties;
   }

   /**
    * returns the value for the specified attribute alias
    */
   public String getValueForAttribute(String attribName)
   {
      KeywordValue[] keywordValues = this.getProperties();
      String value = null;

      for (int i=0;i<keywordValues.length;i++)
      {
         // The first matching keyword wins, so a static attribute hides a dynamic property with
         // the same alias.
         if(keywordValues[i].getKeyword().equals(attribName))	        	    {
            value = keywordValues[i].getValue();
            break;
         }
      }
      return value;
   }

   /**
    * 
    * @return the list of dynamic properties + static ones
    */
   public KeywordValue[] getPropertiesAsId()
   {
      String value = null;
      PEAttribute[] attrs_list = null;
      KeywordValue prop[] = null;
      int drops_size = 0;

      if (dynamic_Properties != null)
      {
         drops_size = dynamic_Properties.size();
      }

      // Unlike getProperties there is no uuid or "default" fallback; a null uuid throws here.
      attrs_list = Type.getAttributes(uuid.getEnv());

      if (attrs_list == null)
      {
         attrs_list = new PEAttribute[0];
      }

      prop = new KeywordValue[attrs_list.length+drops_size];

      for (int i = 0; i < attrs_list.length; i++)
      {
         String Keyword = attrs_list[i].getName();
         if (Keyword == null)
         {
            Keyword = "";
         }
         value = "";
         try
         {
            // A null AttributeValues throws here and is caught, so every value becomes "" instead
            // of failing.
            if (AttributeValues[i] != null)
            {
               value = AttributeValues[i];
            }
         }
         catch (Exception e)
         {
         }
         prop[i] = new KeywordValue(Keyword,value);
      }

      for (int i = attrs_list.length;i<attrs_list.length+drops_size;i++)
      {
         prop[i]=(KeywordValue) dynamic_Properties.elementAt(i-attrs_list.length);
      }
      return prop;
   }

   /**
    * returns the value for the specified attribute id (alias not translated)
    */
   public String getValueForAttributeAsId(String attribName)
   {
      KeywordValue[] keywordValues = this.getPropertiesAsId();
      String value = null;

      for (int i=0;i<keywordValues.length;i++)
      {
         if(keywordValues[i].getKeyword().equals(attribName))	        	    {
            value = keywordValues[i].getValue();
            break;
         }
      }
      return value;
   }

   /**
    * sets the value of the attribute with the specified id
    */
   public void setValueForAttributeAsId(String attribName,String newValue)
   {
      PEAttribute[] attrs_list = this.getAttributes();
      for (int i=0;i<attrs_list.length;i++)
      {
         // Matches on attribute name, not alias. An unknown name changes nothing; a null
         // AttributeValues or a shorter array throws.
         if(attrs_list[i].getName().equals(attribName))
         {
            AttributeValues[i]=newValue;
            break;
         }
      }
      return ;
   }

   /**
    * return the date as a TimeStamp type
    * of the latest modification of this PELeaf, as given by the driver
    */
   public TimeStamp getLastModification(int direction)
   {
      Driver drv =  getFrom();
      // Falls back to an empty TimeStamp when the driver lacks the interface or the call throws.
      if (drv != null && drv instanceof Driver2 )
      {
         Object trv =((Driver2)drv).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.lastModificationIF");
         if (trv!= null)
         {
            lastModificationIF lMIF = (lastModificationIF)trv;
            try
            {
               return lMIF.lastModification(this, direction);
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      }

      return new TimeStamp();
   }

   public boolean isMatrixColumn()
   {
      return this.Type.isMatrixColumn();
   }

   /**
    * returns the matrix unit given by the driver, prefixed with "Enovia."
    */
   public String getMatrixUnit()
   {
      String unit=null;
      Object driver = null;
      if (Type!= null)
      {
         driver = Type.getFrom();
         try
         {
            // The cast sits in the try, so a driver that is not a Driver2 (or a null one) is
            // caught and gives "Enovia.??".
            Object trv =((Driver2)driver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.UnitIF");
            if (trv == null)
               return "Enovia.??";
            unit=((UnitIF)trv).getMatrixUnit(this);
            if(unit!=null)
            {
               // The prefix is added only once, so a driver already returning "Enovia.mm" keeps
               // that value.
               if(!unit.startsWith("Enovia."))
               {
                  unit = "Enovia." + unit;
               }
            }
            else
               unit="Enovia.??";
         }
         catch (Exception e)
         {
            unit = "Enovia.??";
            e.printStackTrace();
         }
      }
      else
      {
         unit = "Enovia.??";
      }
      return unit;
   }

   public void setsiblingTreeLeaf(Leaf l)
   {
      siblingTreeLeaf = l;
   }

   public void setsiblingTreeLeaf(OLeaf l)
   {
      siblingTreeLeaf = l;
   }

   public Leaf getsiblingTreeLeaf()
   {
      return siblingTreeLeaf;
   }

   public void setFather(PELeaf father)
   {
      Father = father;
   }

   public PELeaf getFather()
   {
      return Father;
   }

   public Object clone() throws CloneNotSupportedException
   {
      // Shallow copy: arrays, the document, the internal table and the dynamic property list are
      // shared with the copy.
      return super.clone();
   } 
   
   public PELeaf PELeafClone()
   {
   	// Attribute values, the document and both matrices are shared by reference rather than copied;
   	// internal data, dynamic properties and the extension are not carried over unless setDocument
   	// sets it.
   	PELeaf leaf = new PELeaf(this.getFather(), this.getType(), this.getAttributeValues());
      leaf.setUuid (this.getUuid());
      leaf.setDocument (this.getDocument());
      
      leaf.setTransformation(this.getTransformation());
      leaf.setRelativeTransformation(this.getRelativeTransformation());
      
      // An explicit name is copied as is; otherwise the name is copied only when the type-derived
      // name of the copy is null or blank, which calls the type with the new leaf.
      if(null != this.Name)
         leaf.setName(this.Name);
      else if(null == leaf.getName() || leaf.getName().trim().length() == 0)
         leaf.setName(this.getName());
   	
   	return leaf;
   }
}
