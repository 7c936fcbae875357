package com.lanvebex.FeatureModeler.CATStreamModule.Format.Input;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATSpecInputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATSpecSAXInputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Header.CATIStreamHeaderManager;
import com.lanvebex.FeatureModeler.CATStreamModule.Header.CATStreamHeaderFactory;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeDefinition;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeValue;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.CATSpecStorageManager;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.ContainerData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.DocumentData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.InstanceData;
import com.lanvebex.FeatureModeler.CATSystemModule.CATBase64Convertor;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import org.xml.sax.AttributeList;

/**
 * Reads a SAX stream by mapping XML attribute lists into storage records; every element argument
 * is expected to be an org.xml.sax.AttributeList.
 */
public class CATSpecSAXInputStreamHandler extends CATSpecStorageManager implements CATIInputFormat
{
   protected CATSession _Session;

   protected CATSpecSAXInputStreamDriver            _Driver;
   protected CATSpecAttrDefinition  _Definition;

   protected boolean _Def;

   /**
    * Creates an instance of this handler
    */
   public CATSpecSAXInputStreamHandler(CATSpecInputStreamDriver iDriver)
   {
        _Session = iDriver.getSession();
        // The cast throws ClassCastException if the driver is not a SAX driver, so this handler
        // only works with that driver.
        _Driver  = (CATSpecSAXInputStreamDriver) iDriver;
   }

    /** Maps names for specnode Access.
     *  (From String to byte code)
     *  @param  iName an xml formalism representing the attribute access
     *  @return a byte code representing the attribute access
     */
    static public byte mapXMLNameAccess(String iName)
    {
        byte access;

        // A missing Visibility counts as Public, so absent and explicit "Public" both give 16.
        if (iName == null || iName.equals("Public")) access = 16;
        else
        if (iName.equals("Private")) access = 8;
        else
            {
                System.err.println(iName + " is a not managed access");
                // Unknown names are reported and mapped to -1 rather than throwing, so reading
                // goes on with an invalid code.
                access = -1;
            }

        return access;
    }

    /** Maps names for feature Quality.
     *  (From String to byte code)
     *  @param  iName a xml formalism representing the attribute Quality
     *  @return a byte code representing the attribute quality
     */
    static public byte mapXMLNameQuality(String iName)
    {
        byte quality;

        // A missing UpdateFacet counts as NEUTRAL (4).
        if (iName == null || iName.equals("NEUTRAL")) quality = 4;
        else
        if (iName.equals("IN")) quality = 1;
        else
        if (iName.equals("OUT")) quality = 2;
        else
            {
            System.err.println(iName + " is not a managed Quality");
            quality = -1;
            }
        return quality;
    }

    /** Maps names for specnode Types.
     *  (From String to byte code)
     *  @param  iName a xml formalism representing the attribute Type
     *  @return a byte code representing the attribute type
     */
    static public byte mapXMLNameType(String iName)
    {
        byte type;
      
        // iName must be non-null here, unlike the access and quality mappers; a null name throws
        // NullPointerException.
        if      (iName.equals("List")) type = 64;
        else if (iName.equals("Array")) type = -128;
        else if (iName.equals("Void")              ) type = 1     ;
        else if (iName.equals("Short")             ) type = 2     ;
        else if (iName.equals("Long")              ) type = 3     ;
        else if (iName.equals("UnsignedLong")      ) type = 5     ;
        else if (iName.equals("Float")             ) type = 6     ;
        else if (iName.equals("Double")            ) type = 7     ;
        else if (iName.equals("UnsignedShort")     ) type = 4     ;
        else if (iName.equals("Boolean")           ) type = 8     ;
        else if (iName.equals("Char")              ) type = 9     ;
        else if (iName.equals("Octet")             ) type = 10    ;
        else if (iName.equals("Any")               ) type = 11    ;
        else if (iName.equals("TypeCode")          ) type = 12    ;
        else if (iName.equals("Principal")         ) type = 13    ;
        else if (iName.equals("Objref")            ) type = 14    ;
        else if (iName.equals("Struct")            ) type = 15    ;
        else if (iName.equals("Union")             ) type = 16    ;
        else if (iName.equals("Enum")              ) type = 17    ;
        else if (iName.equals("String")            ) type = 18    ;
        // dates are stored as strings
        else if (iName.equals("Date")              ) type = 18    ;
        else if (iName.equals("Alias")             ) type = 21    ;
        else if (iName.equals("Except")            ) type = 22    ;
        else if (iName.equals("External")          ) type = 24    ;
        else if (iName.equals("Error")             ) type = 27    ;
        else if (iName.equals("Integer")           ) type = 28    ;
        else if (iName.equals("NotACollection")    ) type = 0     ;
        else
        {
                // Unknown type names give -1, which matches no case in readAttributeValueTag, so
                // their values are skipped.
                System.err.println(iName + " is not a managed Type");
                type = -1;
        }

        return type;
    }

    /**
    * Maps XML names for specnode delta
    * (From String  to byte code)
    *
    *@param iName a xml name
    *@return a byte code
    */
    final  byte mapXMLDelta(String iName)
    {
        byte Delta;
        // Missing, "NotADelta" and unrecognised values all map to 0; only Update, Create and
        // Remove give 1, 2 and 3.
        if ( iName == null )
            Delta = 0;
        else if ( iName.equals("NotADelta") ) 
            Delta = 0;
        else if ( iName.equals("Remove") )
            Delta = 3;
        else if ( iName.equals("Update") )
            Delta = 1;
        else if ( iName.equals("Create") )
            Delta = 2;
        else {System.err.println("Can't recognize delta");Delta = 0;}
        return Delta;
    }

    /**
     * The header manager for reading information in the header of the stream
     * @param o the XML element which contains the related information
     * @return the header manager corresponding to the read context
     */
    public CATIStreamHeaderManager readHeader(Object o)
    {
      long lp=0;
      //default creation and manipulation of CATStreamHeaderManagerHashtable
      AttributeList tagList = ((AttributeList) o);
      // The attribute list is not read; the element is passed on as it is to the factory.
      return CATStreamHeaderFactory.createStreamHeaderManager("HeaderManagerHashtableImpl", o);
    }

    /**
     * The document storage creator
     * @param o the XML element which contains the related information
     * @return the document storage corresponding to the read context
     */
    public DocumentData readDocument(Object o)
    {
          long lp=0;
          // A null element yields null instead of an empty document.
          if (o != null)
        {
           AttributeList tagList = ((AttributeList) o);
           return createDocumentStorage( tagList.getValue("Name"),
                                       tagList.getValue("Uuid"),
                                       tagList.getValue("Type"),
                                       mapXMLDelta(tagList.getValue("Delta")));
        }
      return null;
    }

    /**
     * The container storage creator
     * @param o the XML element which contains the minimal information
     * @return the container storage corresponding to the read context
     */
    public ContainerData readContainer(Object o)
    {
          long lp=0;
        if (o != null)
        {
           AttributeList tagList = ((AttributeList) o);
           // Uses and UseNames are passed on as raw attribute strings, without being split here.
           return createContainerStorage( tagList.getValue("Name"),
                                       tagList.getValue("Uuid"),
                                       tagList.getValue("Type"),
                                       tagList.getValue("Uses"),//  Uses container uuid's
                                       tagList.getValue("UseNames"),//  Uses container names
                                       mapXMLDelta(tagList.getValue("Delta")));
        }
        return null;
    }

    /**
     * The read context continuation
     * @param o an Attributelist corresponding to the read object
     * @return the instance storage corresponding to the read context
     */
    public InstanceData readSpecObjectFirstPass(Object o)
    {

        if (o != null)
        {
           long lp=0;
           AttributeList tagList = ((AttributeList) o);
           String laUuid = tagList.getValue("Uuid");
           // The owner is decoded first; in a component an absent FatherRef becomes a reference to
           // the current feature.
           String laFatherRef = decodeOwner(tagList);
           String laReference = decodeReference(tagList, laUuid);
           String laStartUp = decodeStartUp(tagList, laUuid);
           String laSuperType = decodeSuperType(tagList);

          // The two literal zeros are fixed initial values and are not read from the element.
          return createInstanceStorage( tagList.getValue("Name"),
                                      laUuid,
                                        tagList.getValue("Type"),
                                        0,
                                        0L,
                                        mapXMLDelta(tagList.getValue("Delta")),
                                        laReference,
                                        laStartUp,
                                        laSuperType,
                                        laFatherRef);
        }
        return null;
    }

   /** Accessor to the feature reference TAG
   * @param iAttrList The attribute list of the feature
   * @param iUuid The uuid of the feature
	 * @return A string of the reference ref, or null if it designates the feature itself
   */
   public String decodeReference(AttributeList iAttrList,String iUuid)
   {  	
		String refStr = iAttrList.getValue("ReferenceRef");
      if(refStr!=null)
      {
      // A ReferenceRef naming this feature's own uuid becomes null, so a feature never refers to
      // itself. For example, uuid "A1" with ref "#A1" gives null.
      if ( iUuid.equals( parseFeatUUID(refStr) ) )
         refStr=null;
      }
      return refStr;
	}

	/** Accessor to the feature startup TAG
    * @param iAttrList The attribute list of the feature
    * @param iUuid The uuid of the feature
  	 * @return A string of the startup ref
    */
	public String decodeStartUp(AttributeList iAttrList,String iUuid)
	{      
		// Reads the same ReferenceRef as decodeReference but with the opposite result: exactly one
		// of reference and startup is non-null when ReferenceRef is present.
		String startUpRefStr = iAttrList.getValue("ReferenceRef");
      // without a reference ref, the feature is its own startup
      if(startUpRefStr==null)
      startUpRefStr=new StringBuffer().append("#").append(iUuid).toString();
      else if ( ( iUuid.equals( parseFeatUUID(startUpRefStr) ) == false ) )
         startUpRefStr=null;
		return startUpRefStr;
	}

	/** Accessor to the feature supertype TAG
    * @param iAttrList The attribute list of the feature
  	 * @return A string of the super type ref
    */
	public String decodeSuperType(AttributeList iAttrList)
	{
      return iAttrList.getValue("SuperRef");
	}

	/**
    * Say if this stream represents a component or not
	 * @return true if the stream this handler is currently reading is the one of a
	 * component
	 */
    public boolean isComponent() {
        // Depends on the driver being set; the constructor always sets it.
        return _Driver.isComponent();
    }

	/** Accessor to the feature father TAG
    * @param iAttrList The attribute list of the feature
  	 * @return A string of the father feature uuid
    */
	public String decodeOwner(AttributeList iAttrList)
	{
		 // Outside a component an absent FatherRef stays null.
		 String fatherStr = iAttrList.getValue("FatherRef");

        // If fatherStr is null while loading a component,
        // set it to the component feature uuid.
		 if ( (null == fatherStr)&&(isComponent()) )
           fatherStr = new StringBuffer().append("#").append(
                    _Driver.getCurrentFeature().getUUID()
                    ).toString();

		 return fatherStr;
	}

 /** Accessor to the feature Type TAG. Managed tag : Attribut
     * @param iAttrList The attribute list of the feature
  	   * @return A decoded type / listType.
     */
    public byte decodeAttributeType( AttributeList iAttrList )
    {
        String collTypeStr = null;
        // CollectionType takes priority over Type; when present, the element type is returned and
        // Type is left for decodeAttributeListType.
        String typeStr = iAttrList.getValue("CollectionType");
        if ( typeStr != null)
            collTypeStr = typeStr;
        else typeStr = iAttrList.getValue("Type");

        byte type;
        if ( typeStr == null )
            {
                // no type given: take it from the startup definition
                if ( _Driver.getCurrentFeature() == null)
                {
                    // _Def=true means the values come from the XML tags; false means they come
                    // from _Definition. decodeAttributeListType and
                    // readSpecObjectAttributeDefinition depend on this flag, so this method must
                    // run first.
                    _Def = true;
                    return -1;
                }
                try
                    {
                        // Any failure in the startup lookup, including a missing startup, is
                        // treated as "no definition" and returns -1.
                        _Definition =
                   (CATSpecAttrDefinition) ((CATSpecObject) _Driver.getCurrentFeature().getStartUp()).
                       getAttrKey( iAttrList.getValue("Name"));
                    }
                catch (Exception e)
                {
                    _Def = true;
                    return -1;
                }
                if (_Definition == null)
                {
                    _Def = true;
                    return -1;
                }
                _Def = false;
                // A null definition (name not found) is also treated as "no definition" and
                // returns -1.
                return _Definition.getType();
            }
        _Def = true;
        // object instances are typed by their relation type
        if      ( typeStr.equals("ObjectInstance") )
        {
            collTypeStr = iAttrList.getValue("RelationType");
            // RelationType must be present for ObjectInstance, otherwise NullPointerException;
            // "Shared" gives 23 and anything else gives 26.
            if ( collTypeStr.equals( "Shared" ) )
                type = 23;
            else type = 26;
        }
        else type = mapXMLNameType(typeStr);
        return type;
        }

 /** Accessor to the feature list Type TAG. Managed tag : Attribut
     * @param iAttrList The attribute list of the feature
  	   * @return A decoded type / listType.
      */
   public byte decodeAttributeListType( AttributeList iAttrList )
   {
    String collTypeStr ;
    byte listType;

    // Relies on _Def and _Definition left by the previous decodeAttributeType call on the same
    // element.
    if ( _Def == false )
      {
        listType = _Definition.getListType();
      }
    else
      {
        String collectionTypeStr = iAttrList.getValue("CollectionType");
         // Without a CollectionType the attribute is not a collection, so it returns 0
         // (NotACollection).
         if(collectionTypeStr == null) return 0;
        collTypeStr = iAttrList.getValue( "Type" );

        // object instances are typed by their relation type
        if  ( collTypeStr.equals( "ObjectInstance" ) )
          {
           collTypeStr = iAttrList.getValue("RelationType");
           if ( collTypeStr.equals( "Shared" ) )
             listType = 23;
           else listType = 26;
          }
        else listType = mapXMLNameType( collTypeStr );
      }

    return listType;
   }

 /**
     * The read context continuation
     * @param o an Attributelist corresponding to the read object
     * @return the attributeDefinition storage corresponding to the read context
     */
    public Object readSpecObjectAttributeDefinition(Object o)
    {
          AttributeList tagList = ((AttributeList) o);
          // The driver is checked before the null test on o, so a null element with no current
          // feature also returns null.
          if (_Driver.getCurrentFeature() == null) return null;
        if (o != null)
        {
        AttributeDefinition storage = new AttributeDefinition();
        storage._Name=tagList.getValue("Name");
        storage._Type=decodeAttributeType(tagList);
        storage._ListType=decodeAttributeListType(tagList);

        // Access and quality follow the same source as the type: the startup definition or the XML
        // tags.
        if (_Def == false)
      {
            storage._Access = _Definition.getAccess();
            storage._Quality = _Definition.getQuality();
        }
        else
      {
          storage._Access=mapXMLNameAccess(tagList.getValue("Visibility"));
            storage._Quality=mapXMLNameQuality(tagList.getValue("UpdateFacet"));
        }
        storage._Read =true;
        storage._Write=true;
        storage._Delta=mapXMLDelta(tagList.getValue("Delta"));
        return storage;
        }
        return null;
    }

    public void readAttributeValueTag(byte type, byte listType,
                                      Object o, AttributeValue value)
    {
           long lp=0;
          AttributeList tagList = ((AttributeList) o);
          String lp_AttrValue = tagList.getValue("Value");
        if (lp_AttrValue != null)
        {
            // for lists, the value is of the element type
            if(type==64)
            type = listType;
            switch(type)
            {

            case 28 : // Integer
              // Empty strings leave the value unset; malformed integers throw
              // NumberFormatException, which is not caught, unlike the float and double cases.
              if (lp_AttrValue.length()!=0)
              {
                int toInt = Integer.parseInt(lp_AttrValue);
                value.getCollection().set(0,toInt);
              }
              break;
            case 6 : // Float
              try
              {
              if (lp_AttrValue.length()!=0)
              {
                // Parsed as a double and then narrowed, so out-of-range input becomes infinity
                // rather than failing.
                float tofloat = (float) (Double.valueOf(lp_AttrValue).doubleValue());
                value.getCollection().set(0,tofloat);
              }
              }
              catch(Exception e)
              {
                e.printStackTrace();
              }
              break;
            case 7 : // Double
              try
              {
              if (lp_AttrValue.length()!=0)
              {
                double toDo =
                  Double.valueOf(lp_AttrValue).doubleValue();
                value.getCollection().set(0,toDo);
              }
              }
              catch(Exception e)
              {
                e.printStackTrace();
              }
              break;
            case 8 : // Boolean
              if (lp_AttrValue.length()!=0)
              {
                // Only the exact string "True" gives true; any other non-empty text gives false.
                boolean toBool=(lp_AttrValue.equals("True"));
                value.getCollection().set(0,toBool);
              }
              break;
            case 10 : // Octet
                  if (lp_AttrValue.length()!=0)
                  {
                        byte conv[] = CATBase64Convertor.convertFromBase64(lp_AttrValue);
                        ((CATOctetList) value.getCollection()).setBuffer(conv);
                    }
              break;
            case 18 : // String
              // Strings are stored even when empty or null is impossible here, so "" is kept as a
              // value.
              value.getCollection().set(0,lp_AttrValue);
              break;
            default :
              break;
            } // switch
        } // if (attr != null)

    } // readValue

    public void readAttributeTargetTag(byte type, byte listType,
                                      Object o, AttributeValue value)
    {
           long lp=0;
        AttributeList tagList = ((AttributeList) o);
        String lp_Delta;
        lp_Delta = tagList.getValue("Delta");
        // The mapped delta is discarded; the call only reports unrecognised names.
        mapXMLDelta(lp_Delta);
        String lp_Uuid = tagList.getValue("TargetRef");

            // A missing TargetRef stores null.
            value.getCollection().set(0,lp_Uuid);

    } // readAttributeTargetTag

    public void readSpecObjectAttributeInstanceTag(byte type, byte listType,
                                      Object o, AttributeValue value)
    {
        AttributeList tagList = ((AttributeList) o);
        String lp_Delta;
        lp_Delta = tagList.getValue("Delta");
        mapXMLDelta(lp_Delta);
        String lp_Uuid = tagList.getValue("Uuid");

            // Prefixed with '#' to form a local link, for example uuid "A1" gives "#A1".
            value.getCollection().set(0,(new StringBuffer().append("#").append(lp_Uuid).toString()));

    } // readSpecObjectAttributeInstanceTag

   // True if the link points into another container ('O'), false for a local one ('#').
   public boolean isExtraContainerLink(String iName)
   {
      // An empty string throws StringIndexOutOfBoundsException; null throws NullPointerException.
      char  lp_First = iName.charAt(0);
      if (lp_First!='#' && lp_First!='O') throw new RuntimeException("The link: \"" + iName + "\" is not well formed");
      boolean lp_Result = lp_First!='#';
      return lp_Result;
   }

   // Returns the container uuid from an extra container link.
   public String parseContainerUUID(String iName)
   {
      String lp_UUID = null;
      if (iName == null) return lp_UUID;

      char lp_First = iName.charAt(0);
      if (lp_First != 'O') throw new RuntimeException("The link: \"" + iName + "\" is not well formed. It doesn't begin with 'O'.");
      int  lp_IndexLastSlash = iName.lastIndexOf('/');
      int  lp_IndexLastSharp = iName.lastIndexOf('#');

      // Takes the text between the last '/' and the last '#'. For example, "Ox/C9#F2" gives "C9".
      // Without a '#' after the slash, substring throws.
      lp_UUID = iName.substring(lp_IndexLastSlash+1, lp_IndexLastSharp);

      return lp_UUID;
   }

   // Returns the feature uuid from a feature or an extra container link.
   public String parseFeatUUID(String iName)
   {
      String lp_UUID = null;
      if (iName == null) return lp_UUID;

      char  lp_First = iName.charAt(0);
      if (lp_First!='#' && lp_First!='O') throw new RuntimeException("The link: \"" + iName + "\" is not well formed");
      int  lp_LengthName = iName.length();
      int  lp_IndexLastSharp = iName.lastIndexOf('#');

      // Takes everything after the last '#'. For example, "Ox/C9#F2" gives "F2" and "#F2" gives
      // "F2"; with no '#' the whole string is returned.
      lp_UUID = iName.substring(lp_IndexLastSharp+1, lp_LengthName);

      return lp_UUID;
   }

   /**
    * This SAX format has no applicative data, so it always returns null.
    */
   public byte[] readApplicativeData(Object o)
    {return null;}

   /**
    * Intentionally empty: the driver is fixed by the constructor, so calls to this method do not
    * change it.
    */
   public void setDriver(CATSpecInputStreamDriver iDriver) {}

}
