package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.io.UnsupportedEncodingException;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class implement the miniDOM, based on SAX parsing
 */
public class VaultHandler extends HandlerBase
{
  public VaultHandler()
  {
    _obj = null;
  }

  public void warning(SAXParseException e) throws SAXException  {}
  public void error(SAXParseException e) throws SAXException  {}

  public void fatalError(SAXParseException e) throws SAXException
  {
    // flow this error
    throw e;
  }

  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException        {}
  /**
   * Text is kept only while the current node is an attribute (type 2); text split across several
   * calls is joined before it is stored as the value. Text arriving before any
   * start tag would dereference a null _obj.
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    // type 2 is an attribute node
    if( _obj.getType() == 2 )
    {
      _text.append(ch,start,length);
      _obj.setStringValue(_text.toString());
    }
  }

  /** This methods handle Version */
  public void detectMsgVersion(String AttrName,String AttrValue)
  {
    // Only the first attribute pair whose name equals "version" is recorded; later ones are
    // ignored, so a document's version is fixed by its first occurrence.
    if (_versionFound || true != AttrName.equals(version)) { return; }
    
    _version = AttrValue;
    _versionFound = true;

  }
    
  /** This methods handle Name and Desc of documents */
  public void startElement(String name, AttributeList attrs) throws SAXException
  {
    String streamName = null;
    int type = 0;

    // node types: 1 instance, 2 attribute, 3 sequence
    if( name.equals(VaultNode.tagINSTANCE) )
      type = 1;
    else if( name.equals(VaultNode.tagSEQUENCE) )
      type = 3;
    else if( name.equals(VaultNode.tagATTRIBUTE) )
      type = 2;

    String AttrValue = null;
    int nbAttr = attrs.getLength();
    // Name and Val are read from the same element: Name gives the node name, Val the value. The
    // version and UTF-8 checks below only run when Val comes right after another attribute, since
    // they read the value at idx-1.
    for( int idx=0; idx<nbAttr; idx++ ) {
      if(true == attrs.getName(idx).equals(VaultNode.attNAME) ) {
        streamName = attrs.getValue(idx);
      }
      else if( attrs.getName(idx).equals(VaultNode.attVALUE) ) {
        AttrValue = attrs.getValue(idx);
        
        /*
         * detect the message version and decode the UTF-8 packed text attributes
         */
        if( idx > 0 )
        {
          // This is the value of the preceding attribute, normally Name, not its attribute name; a
          // Val placed first skips version detection and decoding entirely.
          String AttrName = attrs.getValue(idx-1);
          
          detectMsgVersion(AttrName,AttrValue);

          // These attribute names travel as byte sequences holding UTF-8; the same list is used by
          // VaultNode.toStringFromTree for packing, so both lists must change together.
          if( ( (true == AttrName.equals("Name"))
              ||(true == AttrName.equals("Description"))
              ||(true == AttrName.equals("OriginalName"))
              ||(true == AttrName.equals("OriginalPath"))
              ||(true == AttrName.equals("OriginalHost"))
              ||(true == AttrName.equals("LocationPath")) )
            && (null != AttrValue) )
          {
            byte[] buf = null;

            if(true == AttrName.equals("LocationPath")) {
              // A LocationPath ending in ".Vault" is sent as plain text by toStringFromTree, so it
              // is left as is here.
              if (!AttrValue.endsWith(".Vault")) {
                buf = VaultServices.stringToSeq(AttrValue);
              }
              else {	/* Unicode str already converted in str */
                buf = null;
              }
            } else {
              buf = VaultServices.stringToSeq(AttrValue);
            }
            
            if( null != buf )
            {
              String str = null;
              // If UTF-8 decoding fails, the raw packed string is kept as the value.
              try {
                str = new String(buf,"UTF-8");
              } catch ( UnsupportedEncodingException e ) {}
              
              if( null != str ) { AttrValue = str; }
            }
          }
        }
      }
    }

    VaultNode born_instance = null;
	// The first element becomes the root; every later element is attached as a child of the
	// current node. A child under an attribute node gets null from create, which fails on the next
	// use.
	if( _obj == null ) {
	 born_instance = new VaultNode((short)type,streamName);
	}
	else {
      born_instance = _obj.create((short)type,streamName);
    }
	if( AttrValue != null ) {
       born_instance.setStringValue(AttrValue);	
	}
	// no children even if null-value for an Attribute is valid

	// memorize the current parsing object
	_obj = born_instance;
	_text.setLength(0);
  }

  /**
   * is called at the end of each parsed xml element...
   */
  public void endElement(String name) throws SAXException
  {
    // Moves back to the parent on each closing tag; the root is never left, so after parsing _obj
    // is the root of the tree.
    if( (_obj != null)
      &&(_obj._father != null) ) {
      _obj = _obj._father;
    }
  }

  protected static final String version    = "version";
  protected static final String version0   = "05.06.00";
  protected static final String version1   = "05.07.01";
  protected static final String version2   = "05.07.02";

  protected boolean _versionFound    = false;
  public  String    _version         = null;
  
  public void processingInstruction(java.lang.String target,
                                    java.lang.String data){}
  public void StartDocument(){}

  public void notationDecl(java.lang.String name,
                           java.lang.String publicId,
                           java.lang.String systemId){}
  public void unparsedEntityDecl(java.lang.String name,
                                 java.lang.String publicId,
                                 java.lang.String systemId,
                                 java.lang.String notationName){}
  public void setDocumentLocator(Locator locator){} 
  public void startDocument()
      throws org.xml.sax.SAXException{}
  public void endDocument()
      throws org.xml.sax.SAXException{}
    
  /** the object which we will fill the values */
  protected VaultNode _obj;

  /** text of the current attribute element collected so far */
  private final StringBuffer _text = new StringBuffer();
}
