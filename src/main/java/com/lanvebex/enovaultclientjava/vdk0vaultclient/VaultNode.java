/*
 * Builds, reads and writes a tree of typed nodes that travels as XML text: instances (1) and
 * sequences (3) keep ordered children with a back link to their parent, while attributes (2) keep
 * one string value. The typed getters and setters convert to and from that string and act only on
 * attribute nodes. toStringFromTree serialises recursively and packs six named attributes as UTF-8
 * byte sequences when the node's version string is not below 05.07.02. fromString rebuilds a tree
 * through a SAX parse driven by VaultHandler. initInput, initReturn and endReturn build the fixed
 * message skeletons.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Node types: 1 instance, 2 attribute, 3 sequence
 */
public class VaultNode implements IVaultNode
{
  /**
   * A new node has no parent, no children and no value; _version starts as VERSION through its
   * field initialiser.
   */
  public VaultNode(short type,String name)
  {
    _name    = name;
    _type    = type;
    _attrs   = null;
    _value   = null;
    _father  = null;
  }

  public short  getType(){ return _type;}
  public String getName(){ return _name;}

  /**
   * On an attribute node nothing is added and null is returned, so a setter chained onto the
   * result must follow a call on an instance or sequence; the child vector is created on the first
   * call and each child copies its parent's version.
   */
  public VaultNode create(short type,String name)
  {
    VaultNode child_node = null;
    if( _type != 2 )
    {
      if( null == _attrs )
        _attrs = new Vector();

      child_node = new VaultNode(type,name);
      child_node._father = this;
      child_node._version = this._version;
      _attrs.addElement((Object)child_node);
    }
    return child_node;
  }

  /**
   * if type is not correct, Integer.MIN_VALUE is returned
   */
  public int getIntValue()
  {
    // Returns Integer.MIN_VALUE for a non-attribute node or an unset value; "42" gives 42, while a
    // non-numeric string makes parseInt throw NumberFormatException.
    int value = Integer.MIN_VALUE;
    if( (_type == 2) && (_value != null) )
      value = Integer.parseInt(_value);
    return value;
  }

  public long getLongValue()
  {
    // Same rules as getIntValue, with Long.MIN_VALUE as the default.
    long value = Long.MIN_VALUE;
    if( (_type == 2) && (_value != null) )
      value = Long.parseLong(_value);
    return value;
  }

  /**
   * convert the string to buffer of bytes
   * @return converted string, if no convertion return null pointer
   */
  public byte[] getByteValue()
  {
    // An empty string and the literal text null both mean no bytes and return null;
    // setByteValue(null) stores "", so null survives a round trip as null.
    byte[] value = null;
    if( (_type == 2) && (_value != null)
      &&(false == _value.equals("")) && (false == _value.equals("null")) )
      value = VaultServices.stringToSeq(_value);
    return value;
  }

  public String getStringValue()
  {
    String value = null;
    // May return "" rather than null after setStringValue(null), because the setter stores an
    // empty string.
    if( _type == 2 )
      value = _value;
    return value;
  }

  public boolean getBooleanValue()
  {
    // Only the exact lower-case "true" yields true; "TRUE" or "1" yield false.
    boolean value = false;
    if( (_type == 2) && (_value != null) )
      if(_value.equals("true"))
        value = true;
      else
        value = false;
    return value;
  }


  /**
   * All get...() returns null if operation is not permitted
   */
  public IVaultNode getNextSibling()
  {
    // Finds this node in its parent's children by identity and returns the element after it; the
    // root and the last child get null.
    VaultNode next_node = null;
    if( _father != null )
    {
      boolean found_current = false;
      for( Enumeration sons = this._father.getChildNodes(); sons.hasMoreElements(); )
      {
        VaultNode node = (VaultNode)sons.nextElement();
        if( found_current == true  )
          {   next_node = node;
              break; }
          if ( node == this)
              found_current = true;
      }
    }
    return next_node;
 }

  public IVaultNode getFirstChild()
  {
    VaultNode first_node = null;
    // _attrs is created only when create adds a child, and no shown code removes one, so a
    // non-null vector always has an element at index 0.
    if( _attrs != null )
      first_node = (VaultNode)_attrs.elementAt(0);
    return (IVaultNode)first_node;
  }

  /**
   * @warn this method might to be used to iterate on the vectorsContainer!!!
   * @return enumartor on sons
   */
  public Enumeration getChildNodes()
  {
    // Returns null rather than an empty enumeration for a node without children, so callers must
    // test the result.
    Enumeration ch_nodes = null;
    if( _attrs != null )
      ch_nodes = _attrs.elements();
    return ch_nodes;
  }

  /**
   * All set...() do nothing if operation is not permitted
   */
  public void setIntValue(int value)
  {
    if( _type==2)
      _value = Integer.toString(value);
  }

  public void setLongValue(long value)
  {
    if( _type==2)
      _value = Long.toString(value);
  }

  public void setByteValue(byte[] buffer_of_bytes)
  {
    // A null buffer stores "", which getByteValue later reads back as null.
    if( _type==2)
      if( null != buffer_of_bytes )
        _value = VaultServices.seqToString(buffer_of_bytes);
      else
        _value = "";
  }

  public void setStringValue(String string)
  {
    if( _type == 2)
      if( null != string )
        _value = string;
      else
        _value = "";
  }

  public void setBooleanValue(boolean value)
  {
    // Stores the same constants that getBooleanValue compares against.
    if( _type == 2)
      if (value)
        _value = attValTRUE;
      else
        _value = attValFALSE;
  }


  /**
   * get "as a string" of the whole tree, starting from its root
   * Attributes and sub-Nodes are parsed recursively
   */
  public String toString()
  {
    // Climbs to the root first, so calling this on any node yields the whole document and not just
    // its subtree.
    VaultNode inst = this;
    while(null != inst._father){ inst = inst._father; }
    return toStringFromTree(inst);
  }


  /**
   * @param String the string to transform in "XML compliant" string
   * @return the string where caracters "<", ">" are replaced by "&lt;", "&gt;" etc.
   */
  public static String encodeString(String str)
  {
    // Escapes each of the five XML special characters in a single pass; "a<b&c" becomes
    // "a&lt;b&amp;c", and null input gives null.
    String ret_str = null;
    StringBuffer buff = null;
    String org_str = str;
    if( null != org_str )
    {
      buff = new StringBuffer();
      for( int idx = 0, len = org_str.length(); idx < len; idx++ )
      {
        char c = org_str.charAt(idx);
        if ( c == '&' ) buff = buff.append("&amp;");
        else if ( c == '<' ) buff = buff.append("&lt;");
        else if ( c == '>' ) buff = buff.append("&gt;");
        else if ( c == '"' ) buff = buff.append("&quot;");
        else if ( c == '\'' ) buff = buff.append("&apos;");
        else
          buff = buff.append(c);
      }
      ret_str = buff.toString();
    }
    return ret_str;
  }

  /**
   * convert the tree in "XML" string
   * @param the begin of the tree
   * @return string where all sub-nods has been converted recursively
   */
  public static String toStringFromTree(VaultNode inst)
  {
    // The root gets the XML declaration. Instances and sequences write an opening tag, then their
    // children recursively in insertion order, then a closing tag. A node of any other type writes
    // no element and none of its children.
    StringBuffer    out_str = new StringBuffer("");
    String      sub_out_str = null;
    Enumeration           e;

    /*
     * Adding Header
     */
    if( inst._father == null ) out_str = out_str.append("<?xml version=\"1.0\" ?>");
    if( inst == null) return new String("");
    switch(inst.getType()){
    case 1:
      out_str = out_str.append( new StringBuffer("<").append(tagINSTANCE).append(" ")
                                                     .append(attNAME).append("=\"")
                                                     .append(inst._name)
                                                     .append("\">") );
      if( inst._attrs != null )
        for( e = inst._attrs.elements(); e.hasMoreElements(); ){
          sub_out_str = toStringFromTree((VaultNode)e.nextElement());
          out_str = out_str.append(sub_out_str);
        }
      out_str = out_str.append("</").append(tagINSTANCE).append(">");
      break;
    case 2:
      // sep holds the text placed in Val and is set either by UTF-8 packing or by XML escaping.
      String sep = null;
      /*
       * Packing all the information Name, Description, OriginalName,
       * File.OriginalPath and FileOriginalHost in utf-8
       */
      if( (null != inst._version)
         &&(inst._version.compareTo(VaultHandler.version2) >= 0 )
         &&( (true == inst._name.equals("Name"))
           ||(true == inst._name.equals("Description"))
           ||(true == inst._name.equals("OriginalName"))
           ||(true == inst._name.equals("OriginalPath"))
           ||(true == inst._name.equals("OriginalHost"))
           ||(true == inst._name.equals("LocationPath")) )
        )
      {
        // Reached only for the six names when the node's version compares at or above 05.07.02 as
        // a string, where "05.06.00" sorts below it. The value is written as
        // VaultServices.seqToString of its UTF-8 bytes, and VaultHandler decodes these same names
        // with stringToSeq on parse.
        byte[] buff = null;
        try
        {
          if(true == inst._name.equals("LocationPath"))
            {	/* Do not encode .Vault files string */
              if( null != inst._value )
              {
                // A LocationPath ending in .Vault is escaped instead of packed, and VaultHandler
                // skips decoding for that suffix, so both sides agree; a null LocationPath leaves
                // sep null.
                if(inst._value.endsWith(".Vault"))
                  sep = encodeString(inst._value);
                else
                  buff = inst._value.getBytes("UTF-8");
              }
            }
            else {	/* all the other attributes */
              buff = inst._value.getBytes("UTF-8");
            }
        }catch ( UnsupportedEncodingException e2 ) {
          // UTF-8 must be supported by every Java platform; if it is not, buff stays null, so sep
          // stays null.
          VaultTrace.println(e2.getMessage());
          buff = null;
        }
        if( null != buff )
          sep = VaultServices.seqToString(buff);
      }
      else {
        /* all the 'dirty' strings have to be parsed 'XML clean'*/
        sep = encodeString(inst._value);
      }

      // A null sep is appended as the four characters null, which getByteValue on the receiving
      // side treats as no bytes.
      out_str = out_str.append( new StringBuffer("<").append(tagATTRIBUTE).append(" ")
                                               .append(attNAME).append("=\"")
                                               .append(inst._name).append("\" ")
                                               .append(attVALUE).append("=\"")
                                               .append(sep)
                                               .append("\"/>") );
      break;
    case 3:
      out_str = out_str.append( new StringBuffer("<").append(tagSEQUENCE).append(" ")
                                               .append(attNAME).append("=\"")
                                               .append(inst._name)
                                               .append("\">") );
      if( inst._attrs != null )
        for( e = inst._attrs.elements(); e.hasMoreElements(); ){
          sub_out_str = toStringFromTree((VaultNode)e.nextElement());
          out_str = out_str.append(sub_out_str);
        }
      out_str = out_str.append("</").append(tagSEQUENCE).append(">");
      break;
    }
    return new String(out_str);
  }

   /**
   * print the sub-tree through VaultTrace, indented by ms blanks
   * Attributes and sub-Nodes are printed recursively
   */
  public void dump(PrintStream out,int ms)
  {
    // Output goes through VaultTrace, and beginMethod is always paired with endMethod by the
    // finally block, even on the early return.
    VaultTrace.beginMethod("");
    try{
    if( out == null)
      return;

    if( _father == null )
      VaultTrace.println("<?xml version=\"1.0\" ?>");

    // Children are indented four blanks more than their parent; dump(out, 0) prints the root at 4
    // blanks and its children at 8.
    if( ms<1 )ms=4;
    char[] buff_blank = new char[ms];
    for(int ic=0; ic<buff_blank.length; ic++)
      buff_blank[ic] = ' ';
    String blank = new String(buff_blank);

    Object obj = null;
    ms += 4;
    switch(getType()){
    case 1:
      VaultTrace.print(blank + "<");
      VaultTrace.print(tagINSTANCE);
      VaultTrace.println(" "+attNAME+"=\""+_name+"\">");
      if( _attrs != null ){
          Enumeration e = _attrs.elements();
          while(e.hasMoreElements()){
            obj = e.nextElement();
            ((VaultNode)obj).dump(out,ms);
          }
      }
      VaultTrace.println(blank +"</"+tagINSTANCE+">");
      break;
    case 2:
      VaultTrace.print(blank + "<");
      VaultTrace.print(tagATTRIBUTE);
      VaultTrace.println(" "+attNAME+"=\""+_name+"\" "+attVALUE+"=\""+encodeString(_value)+"\"/>");
      break;
    case 3:
      VaultTrace.print(blank + "<");
      VaultTrace.print(tagSEQUENCE);
      VaultTrace.print(" "+attNAME+"=\""+_name+"\">");
      if( _attrs != null ){
          Enumeration e = _attrs.elements();
          while(e.hasMoreElements()){
            obj = e.nextElement();
            ((VaultNode)obj).dump(out,ms);
          }
      }
      VaultTrace.println(blank +"</"+tagSEQUENCE+">");
      break;
    }
    }
    finally
    {
      VaultTrace.endMethod("");
    }
  }

  /**
   * create the root of a returned message
   */
  public static VaultNode initReturn()
  {
    // The returned root is an instance named "parameters", to which the caller adds its return
    // values.
    return new VaultNode((short)1, attValPARAMETERS);
  }

  /**
   * close a returned message by adding its version
   */
  public static void endReturn(VaultNode ret)
  {
    // Appends the version attribute after whatever the caller added, so it is the last child; a
    // null ret is ignored.
    if( null != ret )
      ret.create((short)2, attValVERSION).setStringValue(VERSION);
  }

  /**
   * build the header of an outgoing message
   * @return the parameters node to fill
   */
  public static VaultNode initInput(byte[] context, byte[] oid, String interfaceName, String method)
  {
    // The root is named OutGoing and receives five header attributes in a fixed order; null
    // context or oid is stored as "".
    VaultNode msg = new VaultNode((short)1, OUTPUT);
    msg.create((short)2, attValVERSION).setStringValue(VERSION);
    msg.create((short)2, attValCONTEXT).setByteValue(context);
    msg.create((short)2, attValOID).setByteValue(oid);
    msg.create((short)2, attValINTERFACE).setStringValue(interfaceName);
    msg.create((short)2, attValMETHOD).setStringValue(method);
    // Returns the nested parameters instance for the caller to fill; the header root stays
    // reachable through _father or toString.
    return msg.create((short)1, attValPARAMETERS);
  }

  /**
   * parse an "XML" string into a tree
   * @return the root of the parsed tree
   */
  public static VaultNode fromString(String str) throws ENOVIVaultError
  {
    SAXReader reader = null;
    try
    {
      // A null str throws NullPointerException here, which the last catch turns into
      // ENOVIVaultError.
      char[] chars = str.toCharArray();
      CharArrayReader char_reader = new CharArrayReader(chars);
      InputSource source = new InputSource(char_reader);

      // reuse the parser of the current thread when it provides one
      Thread thread = Thread.currentThread();
      // A thread that implements IVSSAXParserProvider supplies its parser; if it supplies none, a
      // new SAXReader is made for this call.
      if( null != thread && thread instanceof IVSSAXParserProvider )
        reader = ((IVSSAXParserProvider)thread).getSAXReader();
      if( null == reader )
        reader = new SAXReader();

      VaultHandler handler = new VaultHandler();
      reader.setDocumentHandler(handler);
      reader.setErrorHandler(handler);
      reader.parse(source);
      // After parsing, _obj is the root because endElement steps back to the parent on each close
      // and stops at the root. Only the root receives the parsed version, which is null if the
      // message had none; descendants keep VERSION copied in create.
      if( null != handler && null != handler._obj )
        handler._obj._version = handler._version;
      return handler._obj;
    }
    catch( SAXException e )
    {
      // Each kind of failure is printed to standard error and rethrown as ENOVIVaultError with
      // VAULT_E_ERROR, the original message wrapped in the text.
      System.err.println("  ERROR: SAXException: <" + e.getMessage() + ">");
      throw new ENOVIVaultError("ERROR: <" + e.getMessage() + ">!!!", ENOVIVaultError.VAULT_E_ERROR);
    }
    catch( IOException e )
    {
      System.err.println("  ERROR: IOException: <" + e.getMessage() + ">");
      throw new ENOVIVaultError("ERROR: <" + e.getMessage() + ">!!!", ENOVIVaultError.VAULT_E_ERROR);
    }
    catch( Exception e )
    {
      System.err.println("  ERROR: Exception: <" + e.getMessage() + ">");
      throw new ENOVIVaultError("ERROR: <" + e.getMessage() + ">!!!", ENOVIVaultError.VAULT_E_ERROR);
    }
  }

  /**
   * VaultHandler matches start tags and attribute names against these constants, so changing them
   * alters both writing and parsing.
   */
  public static final String tagINSTANCE = "Instance";
  public static final String tagATTRIBUTE= "Attr";
  public static final String tagSEQUENCE = "Sequence";

  public static final String attNAME        = "Name";
  public static final String attVALUE       = "Val";
  public static final String attValCONTEXT  = "context";
  public static final String attValVERSION  = "version";
  public static final String attValOID      = "oid";
  public static final String attValINTERFACE= "interface";
  public static final String attValCLASS    = "class";
  public static final String attValMETHOD   = "method";
  public static final String attValPARAMETERS = "parameters";
  public static final String attValMESSAGE  = "message";
  public static final String attValHRESULT  = "HRESULT";
  public static final String attValTRUE     = "true";
  public static final String attValFALSE    = "false";

  public static final String INPUT           = "InComming";
  public static final String OUTPUT          = "OutGoing";
  public static final String RETURN          = "Return";

  /**
   * Matches VaultHandler.version2 and is written into every header, so freshly built trees use
   * UTF-8 packing.
   */
  public static final String VERSION         = "05.07.02";

  public        String _version = VERSION; // current Version

  /**
   * 1 instance, 2 attribute, 3 sequence; the getters and setters accept only 2.
   */
  protected short   _type;
  protected VaultNode _father;
  protected String  _name;
  /**
   * Children in insertion order, which is also their serialisation order; null until the first
   * create.
   */
  protected Vector  _attrs;
  protected String  _value;
  public static byte[] NULLBYTE = new byte[0];
}
