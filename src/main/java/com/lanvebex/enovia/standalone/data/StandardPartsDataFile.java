package com.lanvebex.enovia.standalone.data;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standalone.datamapping.AttributeMapping;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * class maps catalog and FDE attributes to ENOVIA attributes and composes
 * XML files to export catalog and FDE data
 */
public class StandardPartsDataFile implements Serializable
{
    private String fileName_;
    private StandardPartsDataMapping mapping_;
    private transient BufferedReader reader_;

    private Hashtable entityList_ = new Hashtable();
    private Hashtable editorList_ = new Hashtable();

    private boolean isDataSection_;

    private String entityName_;
    private String delimiter_;

    // mapping of the class, corresponding to entityName
    private EntityMapping entity_;

    private boolean isFileBased_ = true;

    // list of all the attribute names of the class from the header of import file
    private Vector exportedAttributeNames_ = new Vector();

    // list of all the attribute names are mapped for the class
    private Vector mappedAttributeNames_ = new Vector();

    // list of booleans indicating whether export attrs are mapped
    private Vector isAttributeMapped_ = new Vector();

    // list of records which are presented in Enovia format
    private Vector mappedAttributeData_ = new Vector();
    private transient Vector notMappedAttributeData_ = null;

    // list of types of attributes mapped for the class
    private Vector mappedAttributeTypes_ = new Vector();

    // list of entity attributes mapped for the class
    private Vector entityAttributeNames_ = new Vector();
    // list of catalog attributes mapped for the class
    private Vector catalogAttributeNames_ = new Vector();
    // list of FDE attributes mapped for the class
    private Vector fdeAttributeNames_ = new Vector();

    // list of records for ENOVIA entity
    private Vector entityAttributeData_ = new Vector();
    // list of records for catalog interface
    private Vector catalogAttributeData_ = new Vector();
    // list of records for FDE interface
    private Vector fdeAttributeData_ = new Vector();

    static public final String START_DATA = "#BEGINDATA";
    static public final String ENTITY_LINE = "#BASE CLASS \"";
    static public final String DELIMITER_LINE = "#FIELD DELIMITED BY ";
    static public final String ATTRIBUTES_LINE = "#FIELDS = { ";

    static public final String PART_TAG = "Part";
    static public final String PARTLIST_TAG = "PartList";
    static public final String OBJECT_TYPE = "Type";
    static public final String OBJECT_NAME = "Name";
    static public final String ATTR_TAG = "Simple";

    static public final String ATTR_NAME = "Name";
    static public final String ATTR_VALUE = "Value";
    static public final String ATTR_MAGNITUDE = "MAGNITUDE";
    public static final String TEMPLATE_NAME = "templateName";
    public static final String DEFINES_TEMPLATE = "definesTemplate";

    public String mappingType_;
    public String requestType_;

    private static Trace trace = Trace.getInstance( "StandardPartsDataMapping" );

	/**
	 * Constructor
	 */
	public StandardPartsDataFile()
	{
	}

	/**
	 * Constructor
	 * @param fileName import file name
	 */
	public StandardPartsDataFile( String fileName )
	{
		fileName_ = fileName;
	}

	/**
	 * Constructor
	 * @param reader reader of the import data
	 */
	public StandardPartsDataFile( BufferedReader reader )
	{
		reader_ = reader;
	}

	/**
	 * Constructor for data that is not read from a file
	 * @param names exported attribute names
	 * @param data not mapped records
	 * @param entityName name of the entity
	 */
	public StandardPartsDataFile(
		Vector names, Vector data, String entityName )
	{
		isFileBased_ = false;
		exportedAttributeNames_ = names;
		notMappedAttributeData_ = data;
		entityName_ = entityName;
	}

	/**
	 * load data from file; create catalog and FDE lists
	 * external mapping is used as default one
	 * @param map mapping
	 */
	public void load( StandardPartsDataMapping map )
	{
		Vector record = null;
		if ( map != null )
		{
			mapping_ = map;
		}
		// A reader that is already attached takes priority over fileName_, and in-memory data
		// never opens a file.
		if ( reader_ == null )
		{
			// data from file
			if ( isFileBased_ )
			{
				try
				{
					reader_ = new BufferedReader( new FileReader( fileName_ ) );
				}
				catch ( IOException e )
				{
					e.printStackTrace( System.err );
					// If the file cannot be opened, nothing is loaded and all lists stay empty.
					return;
				}
			}
		}
		if ( isFileBased_ )
		{
			// load meta information from file
			loadDataDefinition();
			if ( !isDataSection_ )
			{
				// invalid header: nothing is loaded and all lists stay empty
				return;
			}
		}
		else
		{
			mapAttributes();
		}
		// This has to follow mapAttributes, which fills the mapped names and types that are split
		// here.
		separateAttributeDefinitions();
		if ( isFileBased_ )
		{
			while ( (record = readRecord()) != null )
			{
				// All four lists grow by one per record and share indices, and getRecordNum counts
				// the entity list.
				mappedAttributeData_.addElement( record );
				// separate attributes and record values by types
				Vector catRecord = new Vector();
				Vector entityRecord = new Vector();
				Vector fdeRecord = new Vector();
				separateRecordValues( record,entityRecord,catRecord,fdeRecord );
				catalogAttributeData_.addElement( catRecord );
				entityAttributeData_.addElement( entityRecord );
				fdeAttributeData_.addElement( fdeRecord );
			}
		}
		else
		{
			// map in-memory records
			for ( int i =0; i<notMappedAttributeData_.size(); i++ )
			{
				// mapRecord can return null on a count mismatch. Such a record is skipped, since
				// the split that follows needs a non-null record.
				record =  mapRecord( 
					(Vector) notMappedAttributeData_.elementAt( i ) );
				if ( record == null )
				{
					continue;
				}
				mappedAttributeData_.addElement( record );
				// separate attributes and record values by types
				Vector catRecord = new Vector();
				Vector entityRecord = new Vector();
				Vector fdeRecord = new Vector();
				separateRecordValues( record,entityRecord,catRecord,fdeRecord );
				catalogAttributeData_.addElement( catRecord );
				entityAttributeData_.addElement( entityRecord );
				fdeAttributeData_.addElement( fdeRecord );
			}
		}
	}

	/**
	 * load data from file; create catalog and FDE lists
	 * external mapping is used as default one
	 * @param map mapping
	 * @param requestType - could be "LinkApplicablity" or ""
	 */
	public void load( StandardPartsDataMapping map, String requestType )
	{
		requestType_ = requestType;
		load( map );
	}

	/**
	 * load parsing config of the import file: object type, delimeter and
	 * list of attributes
	 * configuration lines are preceding the list of data records by
	 * #BEGINDATA sign
	 */
	public void loadDataDefinition()
	{
		String line = null;
		if ( reader_ == null )
		{
			return;
		}
		try
		{
			while ( (line = reader_.readLine() ) != null )
			{
				if ( line.startsWith( START_DATA ) )
				{
					isDataSection_ = true;
					break;
				}
				if ( line.indexOf(ENTITY_LINE ) >= 0 )
				{
					entityName_ = line.substring(ENTITY_LINE .length() );
					// reduce tailing quote
					entityName_ = entityName_.substring( 0, 
						entityName_.length() - 1 );
					trace.println("entity name is "+entityName_);
				}
				if ( line.indexOf(DELIMITER_LINE) >= 0 )
				{
					delimiter_ = line.substring(DELIMITER_LINE.length() );
					trace.println("delimeter is ["+delimiter_+"]");
				}
				if ( line.indexOf(ATTRIBUTES_LINE) >= 0 )
				{
					String attrs = line.substring(ATTRIBUTES_LINE.length() );
					// The last character of the field list is dropped before parsing, and the line
					// is expected to end with the closing brace.
					parseAttributeList( attrs.substring( 0, attrs.length()-1) );
				}
			}
			// Every header item and the #BEGINDATA marker must be seen before data is read. Any
			// failure here is printed and clears isDataSection_, so load reads no records.
			if ( entityName_ == null || delimiter_ == null || !isDataSection_ || 
				exportedAttributeNames_.isEmpty() )
			{
				throw new IOException( "Invalid export file header" );
			}
			// The mapping has to run after the header is parsed, because it depends on entityName_
			// and the exported attribute names.
			mapAttributes();
			if ( mappedAttributeNames_.isEmpty() )
			{
				throw new IOException( "No mapped attributes are present in the import file" );
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace( System.err );
			isDataSection_ = false;
		}
		return;
	}

	/**
	 * read export record from a file
	 * @return vector of attributes or null at end of file; records that
	 * do not match the mapped attributes are skipped
	 */
	public Vector readRecord()
	{
		Vector c = new Vector();
		String line = null;
		int detectedPos = -1, totalSize = exportedAttributeNames_.size(), 
			nCurrent = 0, mappedSize = mappedAttributeNames_.size();
		for ( ;; )
		{
			try {

				if ( (line = reader_.readLine()) == null )
				{
					return null;
				}
				// Values are cut at each delimiter and the rest of the line is kept after skipping one
				// character, so only the first character of the delimiter is skipped. A last field
				// with no trailing delimiter is never read; with fields "A,B," and line "1,2," both
				// values are taken.
				while ( (detectedPos = line.indexOf( delimiter_ )) >= 0 &&
						nCurrent < totalSize )
				{
					String value = line.substring( 0, detectedPos ).trim();

					trace.println("value is "+value);

					line = line.substring( detectedPos + 1);

					// information only for mapped attr is handled

					if ( ( (Boolean) isAttributeMapped_.elementAt( nCurrent )).
						 booleanValue() )
					{
						trace.println("attribute is mapped");

						// process single value
						c.addElement( value );
						// attribute can have multiple mappings (e.g.
						// Name --> ENORD_MAGNITUDE and Name -->
						// ENORD_MAGNITUDE_NUM)
						// configuration it ensured that these connected
						// mappings are contegious
						while ( nCurrent + 1 < totalSize &&
							((String) exportedAttributeNames_.elementAt(
							nCurrent )).
							   equals( (String) exportedAttributeNames_.
									  elementAt( nCurrent + 1 )) )
						{
							// mapped for more then one
							trace.println("attribute is mapped more then once");
							// add one more entry
							c.addElement( value );
							nCurrent++;
						}
					}
					else
					{
						trace.println("Attributes is not mapped");
					}
					nCurrent++;
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace( System.err );
				return null;
			}
			// A record whose value count differs from the number of mapped attributes is skipped,
			// and the next line is read instead.
			if ( c.size() == mappedSize )
			{
				break;
			}
			c = new Vector();
			nCurrent = 0;
		}
		for ( int i = 0; c != null && i < c.size(); i++ )
		{
			trace.println( "Element " + i + " is "+ c.elementAt( i ) );
		}
		return c;

	}

	/**
	 * map one record if mappings are defined
	 * @param notMappedRecord input
	 * @return mapped record or null
	 */
	public Vector mapRecord( Vector notMappedRecord )
	{
		Vector c = new Vector();
		int nCurrent = 0, totalSize = exportedAttributeNames_.size(),
			mappedSize = mappedAttributeNames_.size();

		for ( int i = 0; i < notMappedRecord.size(); i++ )
		{
			String value = (String)notMappedRecord.elementAt( i );
			// information only for mapped attr is handled
			if ( ( (Boolean) isAttributeMapped_.elementAt( nCurrent )).
				 booleanValue() )
			{
				trace.println("attribute is mapped");

				// process single value
				c.addElement( value );
				// attribute can have multiple mappings (e.g.
				// Name --> ENORD_MAGNITUDE and Name -->
				// ENORD_MAGNITUDE_NUM)
				// configuration it ensured that these connected
				// mappings are contegious
				while ( nCurrent + 1 < totalSize &&
					((String) exportedAttributeNames_.
					elementAt( nCurrent )).
					   equals( (String) exportedAttributeNames_.
							  elementAt( nCurrent + 1 )) )
				{
					// mapped for more then one
					trace.println( "attribute is mapped more then once" );
					// add one more entry
					c.addElement( value );
					nCurrent++;
				}
			}
			else
			{
				trace.println( "Attributes is not mapped" );
			}
			// This is advanced once per input value, plus once per repeated mapping copy above.
			nCurrent++;
		}
		if ( c.size() != mappedSize )
		{
			c = null;
		}
		for ( int i = 0; c != null && i < c.size(); i++ )
		{
			trace.println( "Element " + i + " is "+ c.elementAt( i ) );
		}
		return c;
	}

	/**
	 * separates attributes into 3 categories
	 */
	private void separateAttributeDefinitions()
	{
		for ( int i =0; i<mappedAttributeNames_.size(); i++ )
		{
			String name = (String) mappedAttributeNames_.elementAt( i);
			String type = (String) mappedAttributeTypes_.elementAt( i );
			// Any type other than catalogAttribute or fdeAttribute counts as an entity attribute,
			// including a null type, which makes equals throw.
			if ( type.equals(
				"catalogAttribute" ) )
			{
				trace.println("attribute "+name+" is catalog attr");
				catalogAttributeNames_.addElement( name );
			}
			else if ( type.equals(
				"fdeAttribute" ) )
			{
				trace.println("attribute "+name+" is fde attr");
				fdeAttributeNames_.addElement( name );
			}
			else
			{
				trace.println("attribute "+name+" is entity attr");
				entityAttributeNames_.addElement( name );
			}
		}
		trace.println("Number of mapped attrs is "+
					  mappedAttributeNames_.size()+", entity attrs is "+
					  entityAttributeNames_.size());
	}

	/**
	 *  separate record values  for different lists (ENOVIA, catalog and FDE)
	 * 
	 */
	private void separateRecordValues( Vector record, Vector entityRecord, 
		Vector catRecord, Vector fdeRecord 
		)
	{

		// The record and mappedAttributeTypes_ share one index, so the record must hold one value
		// per mapped attribute, in mapping order.
		for ( int i =0; i<mappedAttributeTypes_.size(); i++ )
		{
			String type = (String) mappedAttributeTypes_.elementAt( i);
			String value = (String) record.elementAt( i );
			if ( type.equals(
				"catalogAttribute" ) )
			{
				catRecord.addElement( value );
			}
			else if ( type.equals(
				"fdeAttribute" ) )
			{
				fdeRecord.addElement( value );
			}
			else
			{
				entityRecord.addElement( value );
			}
		}

	}

	/**
	 * for every attribute of imported file attempt to retrive mapping
	 * if not, mark this attribute as not mapped
	 */
	private void mapAttributes()
	{
		AttributeMapping[] tokens;
		trace.println( "MAPATTRIBUTES :::::: "+requestType_);
		// When the entity has no mapping of its own, the default mapping is used. A
		// LinkApplicability request instead uses the default applicability mapping, which marks
		// the result as a relation.
		EntityMapping enityMap = mapping_.getEntityMapping( entityName_ );
		if (enityMap == null)
		{
		    trace.println( "MAPATTRIBUTES :::::: enityMap is null");
		    enityMap = mapping_.getDefaultEntityMapping();
		    // requestType_ is only set by load(map, requestType), so it must be non-null whenever
		    // the entity has no mapping.
		    if (requestType_.equalsIgnoreCase("LinkApplicability") )
		    {
    			entity_ = mapping_.getDefaultApplicablityMapping();
    			mappingType_ = "relation";
		    }
		    else
		    {
		        trace.println( "MAPATTRIBUTES :::::: enityMap is null ::: Create/Update Part" );
		        entity_ = enityMap; 
		    }
		}
		else
		{
			trace.println("Found mapping for entity "+entityName_ );
		}

		// entity_ can still be set from an earlier call, and in that case it is kept. The fallback
		// below runs only when nothing has been chosen yet.
		if (entity_ == null)
		{
            trace.println( "MAPATTRIBUTES :::::: enity_ is null");
		    if ("LinkApplicability".equalsIgnoreCase(requestType_) )
		    {
                entity_ = mapping_.getDefaultApplicablityMapping();
                mappingType_ = "relation";
		    }
		    else
		    {
                trace.println( "MAPATTRIBUTES :::::: enityMap is null ::: Create/Update Part" );
                entity_ = enityMap; 
		    }
		}
		else
		{
			trace.println("Use mapping for entity "+entity_.getName() );
		}
		
		trace.println(entity_.toString());
		trace.println("MAPATTRIBUTES ::::::: size of exported attributes "+exportedAttributeNames_.size());
		for ( int i =0; i <exportedAttributeNames_.size(); i++ )
		{
			String exportName = null, enovName =null, attrType = null;
			// an attribute may be mapped more then once
			// every name that is mapped is processed until list of mappings is exhausted

			exportName = (String) exportedAttributeNames_.elementAt( i);

			tokens = entity_.getAttributeMappings(exportName);

			if ( tokens == null || tokens.length == 0 )
			{
				// if attribute is not mapped keep its name in the list
				// but put false as "mapped"
				trace.println("Attribute "+exportName+" is not mapped");
				isAttributeMapped_.addElement( new Boolean( false) );
			}
			else
			{
				trace.println("Attribute "+exportName+" is mapped under  "+
						 tokens.length+" names");
				// process every mapping for attribute
				for ( int j = 0; j < tokens.length; j++ )
				{
					enovName = tokens[ j].getEnoviaName();
					attrType = tokens[ j].getAttributeType();
					trace.println("Attribute "+exportName+" is mapped under name "+
							  enovName+" with type "+attrType);
					// insert into the common list of attrs and attrs mapped
					isAttributeMapped_.addElement(  new Boolean ( true ) );
					mappedAttributeNames_.addElement( enovName );
					mappedAttributeTypes_.addElement( attrType );

					// if an attribute is mapped more then once its name
					// is repeated in the exported attribute list
					if ( j > 0 )
					{
						// Each extra mapping of the same export name inserts a copy of the name
						// before the current one and steps past it, so an attribute with three
						// mappings occupies three adjacent entries. This keeps
						// exportedAttributeNames_ and isAttributeMapped_ the same length, which
						// readRecord and mapRecord need to index them in step.
						exportedAttributeNames_.insertElementAt( exportName, i );
						// skip the inserted entry
						i++;
					}

				}
			}
		}
	}

	/**
	 * parse list of attribute names
	 * @param line input string
	 */
	private void parseAttributeList( String line )
	{
		int detectedPos = -1;
		// Only names followed by a comma are taken, and the loop needs a comma past position 0.
		// The last name needs a trailing comma, and a list starting with a comma stops parsing at
		// once.
		while ( (detectedPos = line.indexOf( "," )) > 0 )
		{
			String value = line.substring( 0, detectedPos).trim();
			trace.println("attribute name is "+value);
			// add to the list of exported attribute names
			exportedAttributeNames_.addElement( value );
			line = line.substring( detectedPos + 1);
		}
		return;
	}

	/**
	 * @return name of the import file
	 */
	public String getFileName()
	{
		return fileName_;
	}

	/**
	 * @param name name of the import file
	 */
	public void setFileName( String name )
	{
		this.fileName_ = name;
	}

	/**
	 * @return loaded mapping
	 */
	public StandardPartsDataMapping getMapping()
	{
		return mapping_;
	}

	/**
	 * @param mapping
	 */
	public void setMapping( StandardPartsDataMapping mapping )
	{
		this.mapping_ = mapping;
	}

	/**
	 * @return attached reader
	 */
	public BufferedReader getReader()
	{
		return reader_;
	}

	/**
	 * @param reader
	 *            The reader to set.
	 */
	public void setReader( BufferedReader reader )
	{
		this.reader_ = reader;
	}

	/**
	 * @return Returns the isDataSection.
	 */
	public boolean isDataSection()
	{
		return isDataSection_;
	}

	/**
	 * @return name of the entity
	 */
	public String getEntityName()
	{
		return entityName_;
	}

	/**
	 * @return mapping of the entity
	 */
	public EntityMapping getEntityMapping()
	{
		return entity_;
	}

	/**
	 * @return  list of names of entity attributes
	 */
	public Vector getAttributeNames()
	{
		return entityAttributeNames_;
	}

	/**
	 * @return  list of names of catalog attributes
	 */
	public Vector getCatalogAttributeNames()
	{
		return catalogAttributeNames_;
	}

	/**
	 * @return  list of names of FDE attributes
	 */
	public Vector getFDEAttributeNames()
	{
		return fdeAttributeNames_;
	}

	/**
	 * @return total records in the file
	 */
	public int getRecordNum()
	{
		return entityAttributeData_.size();
	}

	/**
	 * retrive record
	 * @param idx the number
	 * @return record
	 */
	public Vector getNthRecord( int idx )
	{
		if ( idx >= 0 && idx < getRecordNum() )
		{
			return ( (Vector) entityAttributeData_.elementAt( idx) );
		}
		return null;

	}

	/**
	 * retrive record
	 * @param idx the number
	 * @return catalog record
	 */
	public Vector getNthCatalogRecord( int idx )
	{
		if ( idx >= 0 && idx < getRecordNum() )
		{
			return ( (Vector) catalogAttributeData_.elementAt( idx) );
		}
		return null;
	}

	/**
	 * retrive record
	 * @param idx the number
	 * @return FDE record
	 */
	public Vector getNthFDERecord( int idx )
	{
		if ( idx >= 0 && idx < getRecordNum() )
		{
			return ( (Vector) fdeAttributeData_.elementAt( idx) );
		}
		return null;
	}


	/**
	 * write the record as an XML file into the temp dir;
	 * the file is named after the part
	 * @param record 
	 */
	 public void exportFDEPart( Vector record )
	 {
		 Element element = null;
		 Document doc = null;
		 trace.println("Exporting FDE record");
		 doc = new XMLReader().newDocument();
		 element = doc.createElement( PARTLIST_TAG );
		 doc.appendChild( element );
		 if ( entity_ != null )
		 {
			  String fdeName = addPartToXMLDocument( doc, element, record ); 
			  if ( fdeName != null )
			  {
					  // The TEMP system property supplies the output folder. If it is unset, the
					  // path starts with "null".
					  String tmp = System.getProperty( "TEMP" );
					  trace.println( "Temp is "+tmp );
					  StringBuffer nameBuf = new StringBuffer( tmp );
					  nameBuf.
						append( File.separator ).
						append( fdeName ).
						append( ".xml" );
				trace.println( "file name is" + nameBuf );
					  // The part name becomes part of the path, so the canonical path is checked
					  // to make sure it stays under the temp dir before writing.
					  if ( isInsideFolder( tmp, nameBuf.toString() ) )
					  {
						  writeXMLDocument( doc, nameBuf.toString() );
					  }
					  else
					  {
						  trace.println( "cannot write XML document: part name "
							  + fdeName + " leads outside the temp dir" );
					  }
			  }
			  else
			  {
				  trace.println( "cannot write XML document" );
			  }

		 }
		 else
		 {
			 trace.println( "entity is null" );
		 }
	} 


	/**
	 * Creates Part element in XML document and adds this element to the tree
	 * @param doc mainDoc
	 * @param part parent node
	 * @param record to be processed
	 * @return base part name 
	 */
	 private String addPartToXMLDocument( Document doc, Node part, 
		Vector record )
	 {
		 String fdeName = null;

		 String entityType = null, fdeAttrName = null;

		 Element element = doc.createElement( PART_TAG );

		 trace.println( "appending child to a main document" );
		 part.appendChild( element );

		 entityType = entity_.getFDEType();

		 element.setAttribute( OBJECT_TYPE, entityType );

		 String templateName = entity_.getTemplateName();
		 if ( templateName != null && templateName.length() > 0 )
		 {
			 element.setAttribute( TEMPLATE_NAME, templateName );
		 }
		 Vector attrs = getFDEAttributeNames();
		 if ( attrs == null || attrs.size() < 1 )
		 {
			 trace.println( "no fde-mapped attributes" );
		 }
		 else if ( record != null && record.size() == attrs.size() )
		 {
			 trace.println( "Number of fde-mapped attributes is "+attrs.size() );
			 for ( int i = 0; i < attrs.size(); i++ )
			 {
				 {
					 Element attrElement = doc.createElement( ATTR_TAG );
					 element.appendChild( attrElement );

					 fdeAttrName =  (String) attrs.elementAt( i );

					 String attrValue = (String)record.elementAt( i );

					 AttributeMapping attr = entity_.
						 getAttributeMappingByEnoviaName( fdeAttrName );
					 if (attr == null )
					 {
						 trace.println( " could not retrieve mapping for an attribute" );
					 }
					 else
					 {
						 // The first attribute marked as export key names the part. Without one,
						 // the first FDE value is used as the name.
						 if ( fdeName == null && attr.isExportKey() )
						 {
							 fdeName = attrValue;
						 }
						 // append the unit of measure to a non-empty value
						 // when both unit and magnitude are defined
						 String uom = attr.getUOM();
						 String mnuom = attr.getMagnitude();
						 // The unit is appended only when both a unit and a magnitude are defined
						 // and the value is non-empty. For example, "10" with unit "mm" becomes
						 // "10mm".
						 if ( uom != null && mnuom != null &&
							 attrValue != null && attrValue.length() > 0 )
						 {
							 attrValue = attrValue + uom;
						}
						if ( attr.definesTemplate() )
						{
							attrElement.setAttribute( DEFINES_TEMPLATE, "true" );
						}
						 attrElement.setAttribute( ATTR_MAGNITUDE, mnuom );
						 attrElement.setAttribute( ATTR_VALUE, attrValue );

						 attrElement.setAttribute( ATTR_NAME, fdeAttrName );

					 }
				 }
			 }
			 if ( fdeName == null )
			 {
                 fdeName = (String) record.elementAt( 0 );
			 }
			 element.setAttribute( OBJECT_NAME, fdeName );
		 }
		 else
		 {
			 trace.println( "data is invalid or does not matchattr list" );
		 }

		 return fdeName;

	 }

	/**
	 *  write XML doc into a file
	 * @param catElement document
	 * @param name file name
	 */
	private void writeXMLDocument( Document catElement, String name )
	{
		writeXMLDocumentToFile( catElement, name );
	}

	/**
	 * check that a file lies inside a folder
	 * @param folder folder name
	 * @param fileName file name
	 * @return true if the file is located under the folder
	 */
	private static boolean isInsideFolder( String folder, String fileName )
	{
		try
		{
			// Both paths are made canonical, and the base ends with a separator, so a sibling
			// folder such as "temp2" does not count as inside "temp".
			String base = new File( folder + File.separator ).getCanonicalPath();
			if ( !base.endsWith( File.separator ) )
			{
				base = base + File.separator;
			}
			return new File( fileName ).getCanonicalPath().startsWith( base );
		}
		catch ( IOException e )
		{
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	/**
	 *  write XML doc into a file
	 * @param catElement document
	 * @param name file name
	 */
	private void writeXMLDocumentToFile( Document catElement, String name )
	{
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream( name );
		}
		catch ( IOException e )
		{
			trace.println( "Cannot save " + name + ": file access denied" );
			e.printStackTrace( System.out );
			return;
		}

		// The stream opened here is handed to XMLWriter and is not closed in this method.
		XMLWriter writer = new XMLWriter( out );
		writer.print( catElement );
	}

	/**
	 * export all the available parts into one XML file;
	 * if no file name is given the file is written into the temp dir
	 * and named after the last part
	 * @param xmlConfigFile output file name; may be "" or null
	 */

	public void exportAllFDEParts( String xmlConfigFile )
	{
		Element element = null;
		Document doc = null;
		String partFileName = null;
		trace.println( "Exporting All FDE record" );
		doc = new XMLReader().newDocument();
		element = doc.createElement( "PartList" );
		doc.appendChild( element );
		if ( doc == null )
		{
			trace.println( "could not create an XML doc" );
		}
		else if ( getRecordNum() < 1 )
		{
			trace.println( "no parts to export" );
		}
		else
		{
			for ( int i = 0; i < getRecordNum(); i++ )
			{
				// Every part goes into one document, and only the name of the last part is kept
				// for the default file name.
				partFileName = addPartToXMLDocument( doc, element, getNthFDERecord( i) );
			}
			// An explicit output file is written without the temp-dir containment check.
			if ( xmlConfigFile == null || xmlConfigFile.length() < 1 )
			{
				// default file in the temp dir named after the last part
				String tmp = System.getProperty( "TEMP" );
				trace.println( "Temp is "+tmp );
				StringBuffer nameBuf = new StringBuffer( tmp );
				nameBuf.append( File.separator ).
					append( partFileName ).append( ".xml" );
				xmlConfigFile = nameBuf.toString();
				trace.println( "file name is" + xmlConfigFile );
				if ( !isInsideFolder( tmp, xmlConfigFile ) )
				{
					trace.println( "cannot write XML document: part name "
						+ partFileName + " leads outside the temp dir" );
					return;
				}
			}
			writeXMLDocument( doc, xmlConfigFile );
		}
	}

}
