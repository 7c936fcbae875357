/*
 * Serializes product-tree data to a CATOutputStream and rebuilds it from a CATInputStream. The
 * tree is an XNode holding Nodes, and each Node holds ProductAttributes whose values are CORBA Any
 * objects. Configuration values (NormalValue, DateValue, RangeValue, DateCorba) are handled the
 * same way. Each write method has a read counterpart that must consume the same fields in the same
 * order and width, so together they define one wire format: a sequence is an int count followed by
 * its elements, and an Any is an int tag followed by its payload. The only shared state is the
 * static command name from setCommandName, which changes what writeNode emits for later writes.
 */
package com.lanvebex.enovstreamutils;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 @invisible
 */
public final class StreamerUtility {

  //nls types
  private static final int TYPE_NLSSTRING     = 0;
  /**
   * The TYPE_ values are the int tags that writeAny writes before each Any payload and that
   * readAny switches on. A tag's number and its payload layout must match on both sides, or every
   * later field in the stream is read at the wrong position.
   */
  private static final int TYPE_NLSSTRING_SEQ = 1;
  //predefined types
  private static final int TYPE_NULL          = 2;
  private static final int TYPE_STRING_SEQ    = 3;
  private static final int TYPE_OCTET_SEQ     = 4;
  //strings
  private static final int TYPE_STRING        = 5;
  //numbers
  private static final int TYPE_SHORT         = 6;
  /**
   * TYPE_DOUBLE and TYPE_LONG both carry a writeDouble payload, and only the tag tells readAny
   * whether to keep the double or cast it back to int.
   */
  private static final int TYPE_DOUBLE        = 7;
  //signed numbers
  private static final int TYPE_LONG          = 8;

  /**
   * Static, so one value is shared by every caller of writeNode in the JVM; null means normal,
   * full output.
   */
  private static String sCmdName = null;

  private static Trace StreamerTrace = Trace.getInstance("Streamers");

  //XNode
  public static final void writeXNode(XNode iData, CATOutputStream iOut) {
    // Layout: Name, Type and Environment as strings, then an int node count and that many Node
    // records, which is the order readXNode consumes. If the XNode or the stream is null, the
    // method returns without writing anything.
    StreamerTrace.println("StreamerUtility.writeXNode");
    if (iData == null || iOut == null) {
      return;
    }

    //Name
    StreamerTrace.println("   Name : " + iData.Name);
    iOut.writeString(iData.Name);

    //Type
    StreamerTrace.println("   Type : " + iData.Type);
    iOut.writeString(iData.Type);

    //Environment
    StreamerTrace.println("   Environment : " + iData.Environment);
    iOut.writeString(iData.Environment);

    //Number of nodes
    int loc_i = iData.Nodes.length;
    StreamerTrace.println("   number of nodes : "  + loc_i);
    // The count goes before the nodes so that readXNode can size its array; for 3 nodes this
    // writes writeInt(3) followed by three writeNode records.
    iOut.writeInt(loc_i);

    //Nodes
    for (int i=0; i<loc_i; i++) {
      writeNode(iData.Nodes[i], iOut);
    }

  }

  /**
   * Writes one Node in this order: UUID and Ref as binary; Name, Type and DerivedType as strings;
   * Level, ChildrenCount and the expanded status as ints; then the attribute list and the context
   * property list, each as a count plus records. readNode mirrors this order exactly.
   */
  public static final void writeNode(Node iData, CATOutputStream iOut) {
    StreamerTrace.println("StreamerUtility.writeNode");
    int loc_i = 0;

    if (iData == null || iOut == null) {
      return;
    }

    //UUID
    StreamerTrace.println("  UUID length : " + iData.UUID.length);
    iOut.writeBinary(iData.UUID);

    //Ref
    StreamerTrace.println("  Ref length : " + iData.Ref.length);
    iOut.writeBinary(iData.Ref);

  	
  	//Name
  	StreamerTrace.println("  Name : "+iData.Name);
  	iOut.writeString(iData.Name);

  	//Type
  	StreamerTrace.println("  Type : "+iData.Type);
  	iOut.writeString(iData.Type);

    //Derived Type
    StreamerTrace.println("  Derived type : "+iData.DerivedType);
    iOut.writeString(iData.DerivedType);

  	//Level
  	StreamerTrace.println("  Level : "+iData.Level);
  	// Level is written as a full int, and readNode narrows it back to short.
  	iOut.writeInt(iData.Level);
  
    //Number of childs
  	StreamerTrace.println("  Childs : "+iData.ChildrenCount);
  	iOut.writeInt(iData.ChildrenCount);

    //Expanded Status
    if (iData.ExpandedStatus != null)
    {
      // A null ExpandedStatus goes to the else branch and is written as 0, so readNode always
      // finds an int here and rebuilds the status with expandedType.from_int(0).
      StreamerTrace.println("  Expanded : "+iData.ExpandedStatus.value());
      iOut.writeInt(iData.ExpandedStatus.value());
    }
    else iOut.writeInt(0);

    // For the VDPLightGlobalRefresh command, in any letter case, both lists are replaced by a
    // count of 0. readNode then reads 0 and 0 and builds empty AttributeList and
    // ContextPropertiesList arrays, so the layout stays the same while the attribute data is left
    // out.
    if (sCmdName != null && sCmdName.equalsIgnoreCase("VDPLightGlobalRefresh")) {
      int lEmptyArr = 0;
      iOut.writeInt(lEmptyArr);
      iOut.writeInt(lEmptyArr);
    }
    else {

      //Attribute list
      loc_i = iData.AttributeList.length;
      iOut.writeInt(loc_i);
      StreamerTrace.println("  number of attributes : "+loc_i);
      for (int i=0; i<loc_i; i++) {
        writeProductAttribute(iData.AttributeList[i], iOut);
      }

      //Context properties list
      loc_i = iData.ContextPropertiesList.length;
      iOut.writeInt(loc_i);
      StreamerTrace.println("  number of context properties : "+loc_i);
      for (int i=0; i<loc_i; i++) {
        writeProductAttribute(iData.ContextPropertiesList[i], iOut);
      }
    }

  }

  /**
   * An attribute is its name string followed by the tagged Any from writeAny; readProductAttribute
   * reads the two in that order.
   */
  public static final void writeProductAttribute(ProductAttribute iData, CATOutputStream iOut) {
    StreamerTrace.println("StreamerUtility.writeProductAttribute");

    if (iData == null || iOut == null) {
      return;
    }

    //Name
    StreamerTrace.println("  Name : "+iData.Name);
    iOut.writeString(iData.Name);

    //Value
    writeAny(iData.Value, iOut);

  }

  /**
   * The helper-defined types (NlsString, its sequence, string sequences and octet sequences) are
   * checked first by comparing the whole TypeCode, because the kind switch below only handles
   * primitive kinds. Each branch writes the int tag and then the payload. A null Any or a null
   * stream writes nothing, not even a tag.
   */
  public static final void writeAny(Any iAny, CATOutputStream iOut) {
    StreamerTrace.println("StreamerUtility.writeAny");
    if (iAny == null || iOut == null) {
      return;
    }

    TypeCode l_tc = iAny.type();
    if (l_tc.equals(NlsStringHelper.type())) {
      StreamerTrace.println("Any contains a NlsString");
      NlsString l_nls_value;
      l_nls_value = NlsStringHelper.extract(iAny);
      //Any type
      iOut.writeInt(TYPE_NLSSTRING);
      //Any value
      writeNlsString(l_nls_value, iOut);
    } else if (l_tc.equals(NLSStringSeqHelper.type())) {
      StreamerTrace.println("Any contains a NlsStringSeq");
      NlsString l_nls_values[];
      l_nls_values = NLSStringSeqHelper.extract(iAny);
      StreamerTrace.println("The length is " + l_nls_values.length);
      //Any type
      iOut.writeInt(TYPE_NLSSTRING_SEQ);
      //Any value
      writeNlsStringSeq(l_nls_values, iOut);
    } else if (l_tc.equals(StringSeqHelper.type())) {
      StreamerTrace.println("Any contains a StringSeq");
      String l_string_values[];
      l_string_values = StringSeqHelper.extract(iAny);
      iOut.writeInt(TYPE_STRING_SEQ);
      writeStringSeq(l_string_values, iOut);
    } else if (l_tc.equals(OctetSeqHelper.type())) {
      StreamerTrace.println("Any contains a OctetSeq");
      byte l_octet_values[];
      l_octet_values = OctetSeqHelper.extract(iAny);
      iOut.writeInt(TYPE_OCTET_SEQ);
      iOut.writeBinary(l_octet_values);
    } else {
      // Any TypeCode not matched above is dispatched on its kind. For example, an Any holding the
      // short 7 has kind tk_short and is written as tag 6 followed by writeInt(7).
      TCKind l_kind = l_tc.kind();
      switch(l_kind.value()) {

      case TCKind._tk_null :
        //Any type
        iOut.writeInt(TYPE_NULL);
        break;

      case TCKind._tk_short :
        //Extract short value
        short l_short_value = iAny.extract_short();
        //Any type
        iOut.writeInt(TYPE_SHORT);
        //Any value
        iOut.writeInt(l_short_value);
        break;

      // A CORBA long is a Java int. It is widened and written with writeDouble, and readAny reads
      // a double and casts it back to int, so 42 goes out as 42.0 and comes back as 42.
      case TCKind._tk_long :
        //Extract long value
        int l_long_value = iAny.extract_long();
        //Any type
        iOut.writeInt(TYPE_LONG);
        //Any value
        iOut.writeDouble(l_long_value);
        break;

      case TCKind._tk_double :
        //Extract double value
        double l_double_value = iAny.extract_double();
        //Any type
        iOut.writeInt(TYPE_DOUBLE);
        //Any value
        iOut.writeDouble(l_double_value);
        break;

      case TCKind._tk_string :
        //Extract String value
        String l_string_value = iAny.extract_string();
        //Any type
        iOut.writeInt(TYPE_STRING);
        //Any value
        iOut.writeString(l_string_value);
        break;

      // Other kinds print diagnostics to standard output and are written as TYPE_NULL with no
      // payload, so the reader receives an empty Any in place of the value.
      default: 
        System.out.println("TypeCode class = "+l_tc.getClass());
        System.out.println("TCKind class   = "+l_kind.getClass());
        System.out.println("TCKind value   = "+l_kind.value());
        String errorMessage = "Unsupported object in any";
        //Any type
        iOut.writeInt(TYPE_NULL);
        break;

      }
    }
  }

  /**
   * Sequence layout is the count, then each element's UTF-8 bytes written as binary by
   * writeNlsString; readNlsStringSeq reads it back. An empty array writes only the 0.
   */
  public static final void writeNlsStringSeq(NlsString iData[], CATOutputStream iOut) {
    //write number of Nls Strings
    iOut.writeInt(iData.length);
    //write each nls string in sequence
    for (int i=0;i<iData.length;i++) {
      writeNlsString(iData[i], iOut);
    }
  }

  /**
   * Only the utf8String byte array is written, and readNlsString rebuilds an NlsString from that
   * field alone.
   */
  public static final void writeNlsString(NlsString iString, CATOutputStream iOut) {
    iOut.writeBinary(iString.utf8String);
  }

  /**
   * Writes the count and then each string; readStringSeq mirrors this order.
   */
  public static final void writeStringSeq(String iData[], CATOutputStream iOut) {
    iOut.writeInt(iData.length);
    for (int i=0;i<iData.length;i++) {
      iOut.writeString(iData[i]);
    }
  }

  //XNode

  public static final XNode readXNode(CATInputStream iIn) {
    // Reads the layout written by writeXNode. Names are interned so that names repeated across
    // many nodes share one String instance. A null stream returns null without consuming anything.
    StreamerTrace.println("StreamerUtility.readXNode");
    if (iIn == null) {
      return null;
    }

    XNode oXNode = new XNode();
    int loc_size;
  
    //Name
    oXNode.Name = iIn.readString().intern();
    StreamerTrace.println("XNode name : "+oXNode.Name);
  
    //Type
    oXNode.Type= iIn.readString().intern();
    StreamerTrace.println("XNode type : "+oXNode.Type);

    //Environment
    oXNode.Environment = iIn.readString().intern();
    StreamerTrace.println("XNode env : "+oXNode.Environment);

  	//Number of nodes
  	loc_size = iIn.readInt();
  	// The array is sized from the count in the stream, so a count of 0 gives an empty Nodes array.
  	oXNode.Nodes = new Node[loc_size];

    //Nodes
    for (int i=0;i<loc_size;i++) {
      oXNode.Nodes[i] = StreamerUtility.readNode(iIn);
    }

    return oXNode;
  }

  public static final Node readNode(CATInputStream iIn) {
    // Fields are read in writeNode's order, so any change to one side must be made to the other.
    StreamerTrace.println("StreamerUtility.readNode");
    if (iIn == null) {
      return null;
    }

    Node oNode = new Node();
    int loc_size;

    //UUID
    oNode.UUID = iIn.readBinary();

    //Ref
    oNode.Ref = iIn.readBinary();
  
    //Name
    oNode.Name = iIn.readString().intern();
    StreamerTrace.println("Node name : "+oNode.Name);
  
    //Type
    oNode.Type= iIn.readString().intern();
    StreamerTrace.println("Node type : "+oNode.Type);

    //Derived Type
    oNode.DerivedType= iIn.readString().intern();
    StreamerTrace.println("Node derived type : "+oNode.DerivedType);

    //Level
    oNode.Level= (short)iIn.readInt();
  
    //Number of childs
  	oNode.ChildrenCount = iIn.readInt();
  
    //Expanded Status
    oNode.ExpandedStatus = expandedType.from_int(iIn.readInt());

    //Attributes
  	loc_size = iIn.readInt();
  	// The two list counts are always read, even when the writer sent 0 because of the
  	// VDPLightGlobalRefresh command; in that case the arrays come out empty.
  	oNode.AttributeList = new ProductAttribute[loc_size];
  	for (int i=0;i<loc_size;i++) {
  		oNode.AttributeList[i] = StreamerUtility.readProductAttribute(iIn);
  	}

    //Context Properties
  	loc_size = iIn.readInt();
  	oNode.ContextPropertiesList = new ProductAttribute[loc_size];
  	for (int i=0;i<loc_size;i++) {
  		oNode.ContextPropertiesList[i] = StreamerUtility.readProductAttribute(iIn);
  	}

    return oNode;
  }
  
  public static final ProductAttribute readProductAttribute(CATInputStream iIn) {
    StreamerTrace.println("StreamerUtility.readProductAttribute");
    if (iIn == null) {
      return null;
    }

    ProductAttribute oProductAttribute = new ProductAttribute();

    //Name
    oProductAttribute.Name = iIn.readString().intern();
    StreamerTrace.println("ProductAttribute name : "+oProductAttribute.Name);

    //Value
    oProductAttribute.Value = StreamerUtility.readAny(iIn);

    return oProductAttribute;
  }
    
  /**
   * Reads the int tag written by writeAny and fills a fresh Any from ORB.init().create_any().
   * TYPE_NULL leaves the Any without a value. Shorts arrive as an int and are narrowed, and
   * TYPE_LONG arrives as a double and is cast to int.
   */
  public static final Any readAny(CATInputStream iIn) {
    if (iIn == null) {
      return null;
    }

    Any oAny = ORB.init().create_any();
    
    //Any type
    int l_type = iIn.readInt();

    switch(l_type) {

      case TYPE_NULL:
        break;

      case TYPE_NLSSTRING:
        //NlsString
        NlsString l_nls_value;
        l_nls_value = StreamerUtility.readNlsString(iIn);
        NlsStringHelper.insert(oAny, l_nls_value);
        break;

      case TYPE_NLSSTRING_SEQ:
        //NlsString seq
        NlsString l_nls_values[];
        l_nls_values = StreamerUtility.readNlsStringSeq(iIn);
        NLSStringSeqHelper.insert(oAny, l_nls_values);
        break;

      case TYPE_STRING_SEQ:
        String l_string_values[];
        //String seq
        l_string_values = StreamerUtility.readStringSeq(iIn);
        StringSeqHelper.insert(oAny, l_string_values);
        break;
  
      case TYPE_OCTET_SEQ:
        byte l_octet_values[];
        l_octet_values = iIn.readBinary();
        OctetSeqHelper.insert(oAny, l_octet_values);
        break;

      case TYPE_SHORT:
        //Short value
        int l_short_value = iIn.readInt();
        oAny.insert_short((short)l_short_value);
        break;
  
      case TYPE_DOUBLE:
        //Double value
        double l_double_value = iIn.readDouble();
        oAny.insert_double(l_double_value);
        break;
  
      case TYPE_LONG:
        //Long value
        double l_long_value = iIn.readDouble();
        oAny.insert_long((int)l_long_value);
        break;
  
      case TYPE_STRING:
        //String value
        String l_string_value = iIn.readString();
        oAny.insert_string(l_string_value);
        break;
  
      // An unknown tag is printed to standard output, and the empty Any is returned without
      // reading any payload.
      default: 
        System.out.println("Unsupported type: "+l_type);
        break;
    }

    return oAny;

  }

  /**
   * Reads a count and then that many NlsStrings; a count of 0 returns an empty array.
   */
  public static final NlsString[] readNlsStringSeq(CATInputStream iIn) {
    int l_n_values = iIn.readInt();
    NlsString l_nls_values[] = new NlsString[l_n_values];

    for (int i=0;i<l_n_values;i++) {
      l_nls_values[i] = readNlsString(iIn);
    }

    return l_nls_values;
  }

  public static final NlsString readNlsString(CATInputStream iIn) {
    NlsString oString = new NlsString();
    oString.utf8String = iIn.readBinary();

    return oString;
  }

  public static final String[] readStringSeq(CATInputStream iIn) {
    int l_n_values = iIn.readInt();
    String l_string_values[] = new String[l_n_values];

    for (int i=0;i<l_n_values;i++) {
      l_string_values[i] = iIn.readString();
    }

    return l_string_values;
  }

/**
 * Write a NormalValue to the stream
 *
 * @param nv NormalValue to write
 * @param outStream a stream for writing the value
 */
public static void writeNormalValue(	NormalValue 	nv,
					CATOutputStream outStream)
{
	// Layout of a NormalValue: the date ranges, rank ranges and spec strings as counted sequences,
	// then the start milestone name, the end milestone name and the sign. readNormalValue reads
	// them back in this order.
	writeDateValueSeq(nv.optionalDate, outStream);
	writeRangeValueSeq(nv.optionalRange,outStream);
	writeStringSeq(nv.optionalSpec, outStream);

	outStream.writeString( nv.StartMileStoneName);
	outStream.writeString( nv.EndMileStoneName);
	outStream.writeString( nv.Sign);
}
/**
 * Write a NormalValueSeq value to the stream
 *
 * @param nv NormalValueSeq to write
 * @param outStream a stream for writing the value
 */
public static void writeNormalValueSeq(	NormalValue[] 	nv,
					CATOutputStream outStream)
{
	int i;
	// The count comes first so that readNormalValueSeq can size its array.
	outStream.writeInt( nv.length);
	for ( i = 0; i < nv.length; i++)
	{
		writeNormalValue( nv[i], outStream);
	}
}

/**
 * Write a DateValue to the stream
 *
 * @param dv DateValue to write
 * @param outStream a stream for writing the value
 */
public static void writeDateValue(	DateValue 	dv,
					CATOutputStream outStream)
{
	// Writes two DateCorba records of six ints each, fromDate before toDate, matching
	// readDateValue.
	writeDateCorba( dv.fromDate, outStream);
	writeDateCorba( dv.toDate, outStream);
}
/**
 * Write a DateValueSeq value to the stream
 *
 * @param dv DateValueSeq to write
 * @param outStream a stream for writing the value
 */
public static void writeDateValueSeq(	DateValue[] 	dv,
					CATOutputStream outStream)
{
	int i;
	outStream.writeInt( dv.length);
	for ( i = 0; i < dv.length; i++)
	{
		writeDateValue( dv[i], outStream);
	}
}


/**
 * Write a RangeValue to the stream
 *
 * @param rv A RangeValue to write
 * @param outStream a stream for writing the value
 */
public static void writeRangeValue(	RangeValue 	rv,
					CATOutputStream outStream)
{
	// Writes fromRank then toRank; readRangeValue relies on this order.
	outStream.writeInt( rv.fromRank);
	outStream.writeInt( rv.toRank);
}

/**
 * Write a RangeValueSeq to the stream
 *
 * @param rv A RangeValueSeq to write
 * @param outStream a stream for writing the value
 */
public static void writeRangeValueSeq(	RangeValue[] 	rv,
					CATOutputStream outStream)
{
	int i;
	outStream.writeInt( rv.length);
	for ( i = 0; i < rv.length; i++)
	{
		writeRangeValue( rv[i], outStream);
	}
}
/**
 * Write a DateCorba to the stream
 *
 * @param dc A DateCorba to write
 * @param outStream a stream for writing the value
 */
public static void writeDateCorba(	DateCorba 	dc,
					CATOutputStream outStream)
{
	// Writes six consecutive ints in the order year, month, day, hour, min, sec, and readDateCorba
	// reads them back in the same order.
	outStream.writeInt( dc.year);
	outStream.writeInt( dc.month);
	outStream.writeInt( dc.day);
	outStream.writeInt( dc.hour);
	outStream.writeInt( dc.min);
	outStream.writeInt( dc.sec);
}

/**
 * Read a NormalValue from the stream
 *
 * @param inStream a stream for reading the value
 * @return A NormalValue read from the stream
 */
public static NormalValue readNormalValue( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readNormalValue");
	// A null stream returns null without reading anything.
	if (inStream == null) return null;

	NormalValue nv = new NormalValue();

	nv.optionalDate = readDateValueSeq( inStream);
	nv.optionalRange = readRangeValueSeq( inStream);
	nv.optionalSpec = readStringSeq( inStream);
	nv.StartMileStoneName = inStream.readString();
	nv.EndMileStoneName = inStream.readString();
	nv.Sign = inStream.readString();

	return nv;
}
/**
 * Read a NormalValueSeq from the stream
 *
 * @param inStream a stream for reading the value
 * @return A NormalValueSeq read from the stream
 */
public static NormalValue[] readNormalValueSeq( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readNormalValueSeq");
	int i, size;
	// Reads a count and then calls readNormalValue once for each element.
	size = inStream.readInt();

	NormalValue[] stdinNormalValueSeq = new NormalValue[size];
	for ( i = 0; i < size; i++)
	{
		stdinNormalValueSeq[i] = readNormalValue( inStream);
	}

	return stdinNormalValueSeq;
}
/**
 * Read a DateValue from the stream
 *
 * @param inStream a stream for reading the value
 * @return A DateValue read from the stream
 */
public static DateValue readDateValue( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readDateValue");
	if (inStream == null) return null;

	DateValue dv = new DateValue();

	dv.fromDate = readDateCorba( inStream );
	dv.toDate = readDateCorba( inStream );

	return dv;
}
/**
 * Read a DateValueSeq from the stream
 *
 * @param inStream a stream for reading the value
 * @return A DateValueSeq read from the stream
 */
public static DateValue[] readDateValueSeq( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readDateValueSeq");
	int i, size;
	size = inStream.readInt();

	DateValue[] stdinDateValueSeq = new DateValue[size];
	for ( i = 0; i < size; i++)
	{
		stdinDateValueSeq[i] = readDateValue( inStream);
	}

	return stdinDateValueSeq;
}
/**
 * Read a RangeValue from the stream
 *
 * @param inStream a stream for reading the value
 * @return A RangeValue read from the stream
 */
public static RangeValue readRangeValue( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readRangeValue");
	if (inStream == null) return null;

	RangeValue rv = new RangeValue();
	rv.fromRank = inStream.readInt();
	rv.toRank = inStream.readInt();

	return rv;
}

/**
 * Read a RangeValueSeq from the stream
 *
 * @param inStream a stream for reading the value
 * @return A RangeValueSeq read from the stream
 */
public static RangeValue[] readRangeValueSeq( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readRangeValueSeq");
	int i, size;
	size = inStream.readInt();

	RangeValue[] stdinRangeValueSeq = new RangeValue[size];
	for ( i = 0; i < size; i++)
	{
		stdinRangeValueSeq[i] = readRangeValue( inStream);
	}

	return stdinRangeValueSeq;
}
/**
 * Read a DateCorba from the stream
 *
 * @param inStream a stream for reading the value
 * @return A DateCorba read from the stream
 */
public static DateCorba readDateCorba( CATInputStream inStream)
{
	StreamerTrace.println("StreamerUtility.readDateCorba");
	if (inStream == null) return null;

	DateCorba dc = new DateCorba();

	dc.year = inStream.readInt();
	dc.month = inStream.readInt();
	dc.day = inStream.readInt();
	dc.hour = inStream.readInt();
	dc.min = inStream.readInt();
	dc.sec = inStream.readInt();

	return dc;
}

    public static void setCommandName(String iCmd)
    {
        // Stores the name in the shared static field that writeNode reads. It stays in effect for
        // all later writes until changed, and null restores full attribute output.
        sCmdName = iCmd;
    }
}
