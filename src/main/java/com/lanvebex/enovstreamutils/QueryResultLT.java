/*
 * Holds a query result in a compact table form and converts it to and from XNode trees. readObject
 * fills the header arrays and the QueryRow list from a stream. getListOfXNode and getXNode expand
 * rows into XNodes with one Node per type. getQueryResultFromXNode goes the other way and flattens
 * XNodes into a single result whose values are byte-encoded. Attribute names and row values are
 * stored flat across all types, so AttributeNumbers is what says where each type's slice begins.
 * The two putValue overloads turn an Any into bytes and back, using a marked layout for string
 * sequences.
 */
package com.lanvebex.enovstreamutils;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVQueryResultObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Also serves as an ENOVIObjectList, handing out per-row wrapper objects by index.
 */
public final class QueryResultLT implements ENOVIStreamable, ENOVIObjectList
{
        public String                   Environment;            // PRO environment
        public String                   Type;                   // Root type
        public String[]                 Types;                  // List of types encountered
        public int[]                    AttributeNumbers;       // Number of attributes per type
        /**
         * With AttributeNumbers {2,3}, entries 0-1 name the attributes of Types[0] and entries 2-4
         * name those of Types[1].
         */
        public byte[][]                 AttributeNames;         // Attributes names. First all attr
        // for type0, then for type 1, ...
        public QueryRow[]               Rows;                   // Rows
        /**
         * Starts true, but readObject sets it false unless the stream says "string", and
         * getQueryResultFromXNode sets it false because it fills Values and not StringValues.
         */
        public boolean                 UsesStrings =true;      // Indicates values are passed as
        // strings and not as anys
        public XNodeData                                        xnRowData[];
        /**
         * Caches the ENOVIObject built for each row index, keyed by Integer, so that
         * getObjectByIndex returns the same wrapper on every call.
         */
        public Hashtable                hashENOVObjects = new Hashtable();

        static private Trace            trace               = null;

        static
        {
                trace = Trace.getInstance("QueryLT");
        }


        /**
         *  Default Constructor
         */
        public QueryResultLT ()
        {
        }


        public void writeObject(CATOutputStream os)
        {
        }

        /**
         *  reads a query result from stream
         */
        public Object readObject(CATInputStream is)
        {
                // With a null stream nothing is read and every field keeps its old value.
                if (is != null)
                {
                        int i;

                        // The stream order is fixed: environment, root type, value-mode marker,
                        // types, per-type attribute counts, attribute names, then rows. Each array
                        // is preceded by its int length.
                        Environment=is.readString().intern();           // Entering
                                                                        // common
                                                                        // strings
                        Type=is.readString().intern();

                        // Any marker other than "string" switches rows to binary values that are
                        // decoded later through putValue.
                        if ( !(is.readString().equals("string"))  )     // Values are
                        {                                               // objects no
                                UsesStrings=false;                      // optimized strings
                        }

                        int nbtypes = is.readInt();
                        Types = new String[nbtypes];
                        for (i=0;i<nbtypes;i++)
                        {
                                Types[i]=is.readString().intern();      // Entering common
                                                                        // strings
                        }

                        // The stream carries its own length for this array, so nothing here checks
                        // that it matches nbtypes.
                        int nbattrcompteurs = is.readInt();         // Number of
                        AttributeNumbers = new int[nbattrcompteurs];    // attributes per type.
                        for (i=0;i<nbattrcompteurs;i++)
                        {
                                AttributeNumbers[i]=is.readInt();
                        }

                        int nbattrnames = is.readInt();             // Number of
                        AttributeNames  = new byte[nbattrnames][];      // attributes

                        for (i=0;i<nbattrnames;i++)
                        {
                                AttributeNames[i]=is.readBinary();      // Attributes
                                                                        // names
                        }

                        // In string mode a row carries no value count of its own on the stream, so
                        // each row is told to read exactly nbattrnames strings. In binary mode the
                        // row reads its own count.
                        int nbrows = is.readInt();
                        Rows=new QueryRow[nbrows];
                        for (i=0;i<nbrows;i++)
                        {
                                if (UsesStrings)
                                        Rows[i]=new QueryRow(nbattrnames,UsesStrings);
                                else
                                        Rows[i]=new QueryRow();
                                // Rows must be read in order, because each row consumes its bytes
                                // straight from the shared stream.
                                Rows[i].readObject(is);
                        }
                }

                // Returns the result itself rather than a copy, as getObject does.
                return this;
        }

        public String getType()
        {
                return "QueryResultLT";
        }

        public Object getObject()
        {
                return this;
        }






// Utilities for any encoding.
// Octet sequences are passed unchanged, string sequences get encoded
// in a marked form that separates values with commas.
// Anything else is converted to a string.

        private static byte[] putValue(Any any)
        {
                // Encodes an Any as bytes. An octet sequence is returned as it is, a string
                // sequence gets the marked comma layout, and anything else becomes its UTF-8 text
                // form.
                byte[] strRet = null;
                String strT = null;

                try
                {
                        // A helper throws when the Any holds a different type, and that exception
                        // is what moves control on to the next format.
                        strRet = OctetSeqHelper.extract(any);
                }
                catch (Exception eOctetNOk)
                {
                        try
                        {

                                // For {"ab","c"}, total bytes are 3 and the count is 2, so the
                                // buffer is 3+2+1+6 = 12 bytes: 1,1,1,1,0,2,'a','b',',','c',','
                                // with the last byte left at zero.
                                String[] arrRetStr = StringSeqHelper.extract(any);

                                int iTotStringLength = 0;
                                int iSizeArr = arrRetStr.length;

                                byte [][] arrOfByteArr = new byte[iSizeArr][];
                                for ( int z = 0; z < iSizeArr; z++ )
                                {
                                        try
                                        {
                                                arrOfByteArr[z] = arrRetStr[z].getBytes("UTF8");
                                        }
                                        catch(UnsupportedEncodingException ue)
                                        {
                                                // A string that cannot be encoded contributes no
                                                // bytes, but it still gets its comma, so the value
                                                // count is kept.
                                                arrOfByteArr[z] = new byte[0];
                                        }

                                        iTotStringLength += arrOfByteArr[z].length;
                                }

                                // 4 marker bytes, 2 count bytes, then the values each followed by a comma
                                int iTotTab = iTotStringLength + iSizeArr + 1 + 6;
                                strRet = new byte[iTotTab];
                                strRet[0] = 1;
                                strRet[1] = 1;
                                strRet[2] = 1;
                                strRet[3] = 1;

                                // The count is stored high byte first: 300 strings give bytes 1
                                // and 44. It fits only up to 65535.
                                strRet[4] = (byte)(iSizeArr/256);
                                strRet[5] = (byte)(iSizeArr%256);

                                int iStrRetIncr = 4+2;
                                for ( int w = 0; w < iSizeArr; w++ )
                                {
                                        int iInter = arrOfByteArr[w].length;
                                        for ( int y = 0; y < iInter; y++ )
                                        {
                                                strRet[iStrRetIncr] = arrOfByteArr[w][y];
                                                iStrRetIncr++;
                                        }

                                        // 0x2c is the comma that putValue(Any, byte[]) uses to
                                        // split the values again.
                                        strRet[iStrRetIncr] = 0x2c;
                                        iStrRetIncr++;
                                }
                        }
                        catch (Exception eAllStringNOk)
                        {
                                // Last fallback: the Any's string form, followed by the elements
                                // of its array form joined by ", ", all as UTF-8 text without the
                                // marker.
                                strT = VPMNLSUtils.convertAnyToString(any);
                                String[] vecRetStr = VPMNLSUtils.convertAnyToStringArr(any);

                                for ( int y = 0; vecRetStr != null && y < vecRetStr.length; y++ )
                                {
                                        if ( y != vecRetStr.length - 1 )
                                                strT = strT + vecRetStr[y] + ", ";
                                        else
                                                strT = strT + vecRetStr[y];
                                }

                                try
                                {
                                        strRet = strT.getBytes("UTF8");
                                }
                                catch ( UnsupportedEncodingException ue )
                                {
                                        strRet = new byte[0];
                                }
                        }
                }

                return strRet;
        }



        /*
         * puts the value in a any.
         * If the value is not a vector, put it in a octet sequence
         * else build the corresponding string array.
         */
        public void putValue(Any any, byte[] value)
        {
                // A null value leaves the Any untouched, which means empty.
                if ( value == null )
                {
                        return;
                }

                int iLength = value.length;
                boolean bTabOK = false;
                // The layout is recognised only from the four leading 1 bytes. Any other buffer,
                // including one of 4 bytes or fewer, is inserted as a plain octet sequence.
                if ( iLength > 4 )
                {
                        if ( (value[0] == 1) && (value[1] == 1) && (value[2] == 1) && (value[3] == 1) )
                        {
                                bTabOK = true;
                        }
                }

                if (bTabOK)
                {
                        // Masking with 0xFF undoes Java's signed bytes: a count byte stored as
                        // (byte)200 reads as -56, and masking brings it back to 200.
                        int iCount = (value[4] & 0xFF)*256 + (value[5] & 0xFF);
                        trace.println("VVD *** value number[0] :" + value[4]);
                        trace.println("VVD *** value number[1] :" + value[5]);

                        trace.println("P55 ::: " + (value[4] & 0xFF));
                        trace.println("P55 ::: " + (value[5] & 0xFF));

                        trace.println("VVD *** count :" + iCount);
                        try
                        {
                                // One slot per declared count, filled in order as comma-terminated
                                // segments are found from byte 6 onward.
                                String [] arrOfByteArr = new String[iCount];

                                int iIncr = 0;
                                int iTmp = 6;
                                int iStartByte = 6;
                                boolean bFin = false;
                                while (!bFin)
                                {
                                        // The loop ends once the declared number of strings has
                                        // been taken or the buffer runs out.
                                        if ( iIncr >= iCount )
                                        {
                                                bFin = true;
                                                break;
                                        }

                                        if ( iStartByte >= iLength )
                                        {
                                                bFin = true;
                                                break;
                                        }

                                        if ( iTmp >= iLength )
                                        {
                                                bFin = true;
                                                break;
                                        }

                                        // Moves iTmp forward to the next comma, so the bytes from
                                        // iStartByte up to but not including it form one value.
                                        while (value[iTmp] != 0x2c)
                                        {
                                                if ( iTmp < iLength )
                                                        iTmp++;
                                                else
                                                        break;
                                        }

                                        byte [] arrByteTmp = new byte[iTmp-iStartByte];

                                        int iIncrBis = 0;
                                        while( iIncrBis < iTmp-iStartByte )
                                        {
                                                arrByteTmp[iIncrBis] = value[iStartByte+iIncrBis];
                                                iIncrBis++;
                                        }

                                        try{
                                                // A segment that cannot be decoded becomes "" so the
                                                // other values keep their positions.
                                                arrOfByteArr[iIncr] = new String(arrByteTmp,"UTF8");
                                        }
                                        catch(Exception e){
                                                arrOfByteArr[iIncr] = "";
                                        }

                                        // Steps past the comma so the next segment starts just
                                        // after it.
                                        iIncr++;
                                        iTmp++;
                                        iStartByte = iTmp;
                                }

                                StringSeqHelper.insert(any, arrOfByteArr);
                        }
                        catch(Exception e)
                        {
                                // On any failure the Any gets an empty string sequence and the
                                // stack trace is printed to stderr.
                                StringSeqHelper.insert(any, new String[0]);
                                e.printStackTrace();
                        }
                    }
                    else
                    {
                                // The bytes are stored unchanged, which reverses the
                                // octet-sequence branch of putValue(Any).
                                OctetSeqHelper.insert(any, value);
                        }
    }

        /*
         *      Constructs LIXN array from FCS style queryresultlt
         */
        public XNode[] getListOfXNode()
        {

                XNode xnRet[] = null;

                // Requires readObject, or an equivalent fill, to have set Rows, Types,
                // AttributeNumbers and AttributeNames first.
                int numRows = Rows.length;
                xnRet = new XNode[numRows];
                int numTypes = Types.length;
                // undex indexes the flat name and value arrays across every type of a row, and it
                // goes back to 0 at the start of each row.
                int undex = 0;
                for (int k=0;k<numRows;k++)
                {
                        xnRet[k]=new XNode();
                        xnRet[k].Name = Rows[k].Name;
                        xnRet[k].Type = Type;
                        xnRet[k].Environment = Environment;
                        xnRet[k].Nodes = new Node[numTypes];
                        undex=0;
                        for (int u=0;u<numTypes;u++)
                        {
                                xnRet[k].Nodes[u]=new Node();
                                xnRet[k].Nodes[u].Name = Rows[k].Name;
                                xnRet[k].Nodes[u].Type = Types[u];
                                xnRet[k].Nodes[u].DerivedType = Rows[k].DerivedType;
                                xnRet[k].Nodes[u].Level = 1;
                                xnRet[k].Nodes[u].ChildrenCount = 1;
                                // Each Node gets its own copy of the row's UUID, so changing one
                                // Node does not affect the others or the row.
                                xnRet[k].Nodes[u].UUID = new byte[Rows[k].UUID.length];
                                for (int t=0;t<Rows[k].UUID.length;t++)
                                {
                                        xnRet[k].Nodes[u].UUID[t]=Rows[k].UUID[t];
                                }
                                xnRet[k].Nodes[u].Ref=new byte[0];

                                xnRet[k].Nodes[u].ContextPropertiesList = new ProductAttribute[0];
                                xnRet[k].Nodes[u].ExpandedStatus = expandedType.EXPANDED;

                                // AttributeNumbers[u] decides how many flat entries this type
                                // uses, starting where the previous type stopped.
                                int nbAtt = AttributeNumbers[u];
                                xnRet[k].Nodes[u].AttributeList = new ProductAttribute[nbAtt];

                                for (int l=0;l<nbAtt;l++)
                                {
                                        xnRet[k].Nodes[u].AttributeList[l]= new ProductAttribute();
                                        try
                                        {
                                                // If decoding fails the exception is ignored and
                                                // Name stays unset.
                                                xnRet[k].Nodes[u].AttributeList[l].Name=new String(AttributeNames[undex],"UTF8").intern();
                                        }
                                        catch (Exception e)
                                        {
                                        }

                                        // In binary mode each value gets a new Any from ORB.init()
                                        // and is decoded by putValue. In string mode the value
                                        // comes from the row's StringValues at the same flat
                                        // index.
                                        if ( !UsesStrings )
                                        {
                                              xnRet[k].Nodes[u].AttributeList[l].Value = ORB.init().create_any();
                                              putValue(xnRet[k].Nodes[u].AttributeList[l].Value, Rows[k].Values[undex]);
                                        }
                                        else
                                              xnRet[k].Nodes[u].AttributeList[l].Value = VPMNLSUtils.convertStringToAny(Rows[k].StringValues[undex]);

                                        // Goes up once per attribute for every type, so after the
                                        // last type it equals the sum of AttributeNumbers.
                                        undex++;
                                }
                        }
                }

                return xnRet;
        }

        /*
         *      Constructs XN from FCS style queryresultlt
         */
        public XNode getXNode(int Index)
        {

                XNode xnRet = null;

                // Builds the same XNode as getListOfXNode would for row Index. Index must be
                // within Rows.
                xnRet=new XNode();
                int numTypes = Types.length;
                xnRet.Name = Rows[Index].Name;
                xnRet.Type = Type;
                xnRet.Environment = Environment;
                xnRet.Nodes = new Node[numTypes];
                int undex=0;
                // undex starts at 0 once and then runs through the flat name and value arrays
                // across all types.
                for (int u=0;u<numTypes;u++)
                {
                        xnRet.Nodes[u]=new Node();
                        xnRet.Nodes[u].Name = Rows[Index].Name;
                        xnRet.Nodes[u].Type = Types[u];
                        xnRet.Nodes[u].DerivedType = Rows[Index].DerivedType;
                        xnRet.Nodes[u].Level = 1;
                        xnRet.Nodes[u].ChildrenCount = 1;
                        xnRet.Nodes[u].UUID = new byte[Rows[Index].UUID.length];
                        for (int t=0;t<Rows[Index].UUID.length;t++)
                        {
                                xnRet.Nodes[u].UUID[t]=Rows[Index].UUID[t];
                        }
                        xnRet.Nodes[u].Ref=new byte[0];

                        xnRet.Nodes[u].ContextPropertiesList = new ProductAttribute[0];
                        xnRet.Nodes[u].ExpandedStatus = expandedType.EXPANDED;

                        // Each type takes its attribute names and row values from the next
                        // AttributeNumbers[u] flat entries.
                        int nbAtt = AttributeNumbers[u];
                        xnRet.Nodes[u].AttributeList = new ProductAttribute[nbAtt];

                        for (int l=0;l<nbAtt;l++)
                        {
                                xnRet.Nodes[u].AttributeList[l]= new ProductAttribute();
                                try
                                {
                                        xnRet.Nodes[u].AttributeList[l].Name=new String(AttributeNames[undex],"UTF8").intern();
                                }
                                catch (Exception e)
                                {
                                }

                                // Values are decoded the same way as in getListOfXNode, depending
                                // on UsesStrings.
                                if ( !UsesStrings )
                                {
                                      xnRet.Nodes[u].AttributeList[l].Value = ORB.init().create_any();
                                      putValue(xnRet.Nodes[u].AttributeList[l].Value, Rows[Index].Values[undex]);
                                }
                                else
                                {
                                      xnRet.Nodes[u].AttributeList[l].Value = VPMNLSUtils.convertStringToAny(Rows[Index].StringValues[undex]);
                                }

                                undex++;
                        }
                }

                return xnRet;
        }


        /** constructs a fcs query result lt (FCS field xn field)
         */

public static Vector getQueryResultFromXNode(Vector LIXNResult)
{

        // The vector returned holds at most one QueryResultLT and is empty for null or empty
        // input.
        Vector LIQRLT = new Vector();

        if (LIXNResult == null) {
                return LIQRLT;
    }

        if (LIXNResult.size() <= 0)
                return LIQRLT;

        QueryResultLT QResult = new QueryResultLT();
        // Values are produced by putValue(Any) as bytes, so the result is in binary mode.
        QResult.UsesStrings = false;
        // The first XNode sets the column layout, that is Types, AttributeNumbers and
        // AttributeNames, for the whole result.
        XNode VTemp = (XNode)LIXNResult.elementAt(0);
        QResult.Environment = VTemp.Environment;
        QResult.Type = VTemp.Type;

        int nbnodes=LIXNResult.size();
        int nbxnodes = VTemp.Nodes.length;

        QResult.Types = new String[nbxnodes];
        QResult.AttributeNumbers = new int[nbxnodes];
        int iTotAtt = 0;
        for (int k=0; k<nbxnodes;k++)
        {
            QResult.Types[k]=VTemp.Nodes[k].Type;
            // Counts leave out every attribute named "lockUser". A Node with 5 attributes, one of
            // them "lockUser", gets a count of 4.
            QResult.AttributeNumbers[k]=VTemp.Nodes[k].AttributeList.length;
                    // "lockUser" attributes are not passed on
                    for (int iInterAtt=0;iInterAtt<VTemp.Nodes[k].AttributeList.length;iInterAtt++)
                        {
                            if ( VTemp.Nodes[k].AttributeList[iInterAtt].Name.equals("lockUser") )
                                QResult.AttributeNumbers[k]--;
                    }

            iTotAtt += QResult.AttributeNumbers[k];
        }

        // xnRowData keeps each XNode's own layout and values, because later XNodes may differ from
        // the first.
        QResult.xnRowData = new XNodeData[nbnodes];
        for (int k=0;k<nbnodes;k++)
        {
                XNode VTemp1 = (XNode)LIXNResult.elementAt(k);
                QResult.xnRowData[k] = new XNodeData();
                QResult.xnRowData[k].Environment = VTemp1.Environment;
                QResult.xnRowData[k].Type = VTemp1.Type;
                QResult.xnRowData[k].nbNodes = VTemp1.Nodes.length;
                QResult.xnRowData[k].Types = new String[QResult.xnRowData[k].nbNodes];
                QResult.xnRowData[k].AttributeNumbers = new int[QResult.xnRowData[k].nbNodes];
                for (int iTAttr=0; iTAttr<QResult.xnRowData[k].nbNodes;iTAttr++)
                {
                        QResult.xnRowData[k].Types[iTAttr]=VTemp1.Nodes[iTAttr].Type;
                        QResult.xnRowData[k].AttributeNumbers[iTAttr]=VTemp1.Nodes[iTAttr].AttributeList.length;

                        for (int iInterAtt=0;iInterAtt<VTemp1.Nodes[iTAttr].AttributeList.length;iInterAtt++)
                            if ( VTemp1.Nodes[iTAttr].AttributeList[iInterAtt].Name.equals("lockUser") )
                                QResult.xnRowData[k].AttributeNumbers[iTAttr]--;

                        // iTotalAttrInAXnode becomes the sum of this XNode's counts with
                        // "lockUser" left out, and it sizes the per-XNode arrays below.
                        QResult.xnRowData[k].iTotalAttrInAXnode+=QResult.xnRowData[k].AttributeNumbers[iTAttr];
                }
        }

        // iTotAtt, the first XNode's total without "lockUser", matches the number of names that
        // pass the filter in the loop below.
        QResult.AttributeNames = new byte[iTotAtt][];
        int iIncr = 0;
        for (int k=0; k<nbxnodes;k++)
        {
                for (int kk=0;kk<VTemp.Nodes[k].AttributeList.length;kk++)
                {
                                        if ( VTemp.Nodes[k].AttributeList[kk].Name.equals("lockUser") )
                                                continue;
                        // The names are taken with getBytes() in the platform default charset.
                        QResult.AttributeNames[iIncr]=VTemp.Nodes[k].AttributeList[kk].Name.getBytes();
                        iIncr++;
                }
        }



        // Fills each XNodeData with the names and encoded values of its XNode, again leaving out
        // "lockUser".
        for (int kURI=0;kURI<nbnodes;kURI++)
        {
                int iIncrA = 0;
                int iIncrValues=0;

                QResult.xnRowData[kURI].AttributeNames=new byte[QResult.xnRowData[kURI].iTotalAttrInAXnode][];
                QResult.xnRowData[kURI].Values=new byte[QResult.xnRowData[kURI].iTotalAttrInAXnode][];
                XNode vTempTemp2 = (XNode)LIXNResult.elementAt(kURI);
                for (int k=0; k<QResult.xnRowData[kURI].nbNodes;k++)
                {
                        for (int kk=0;kk<vTempTemp2.Nodes[k].AttributeList.length;kk++)
                        {
                                        if ( vTempTemp2.Nodes[k].AttributeList[kk].Name.equals("lockUser") )
                                                continue;
                                QResult.xnRowData[kURI].AttributeNames[iIncrA]=vTempTemp2.Nodes[k].AttributeList[kk].Name.getBytes();
                                QResult.xnRowData[kURI].Values[iIncrValues]=QueryResultLT.putValue(vTempTemp2.Nodes[k].AttributeList[kk].Value);
                                        iIncrValues++;

                                iIncrA++;
                        }
                }
        }


        // One row per XNode.
        QResult.Rows=new QueryRow[nbnodes];
        for (int k=0;k<nbnodes;k++)
                {
                        XNode VTemp2 = (XNode)LIXNResult.elementAt(k);
                        QResult.Rows[k]=new QueryRow();
                        System.out.println("Node length before = " + nbxnodes);
                        nbxnodes = VTemp2.Nodes.length;
                        System.out.println("Node length after = " + nbxnodes);
                        // Each row takes its name, derived type and UUID from the last Node of its
                        // XNode.
                        QResult.Rows[k].DerivedType=VTemp2.Nodes[nbxnodes-1].DerivedType;
                        QResult.Rows[k].Name=VTemp2.Nodes[nbxnodes-1].Name;
                        // The UUID array is shared with the XNode, not copied.
                        QResult.Rows[k].UUID=VTemp2.Nodes[nbxnodes-1].UUID;
                        // Every row is sized by the first XNode's total. A value past that size
                        // raises ArrayIndexOutOfBoundsException, which the code below catches and
                        // prints, dropping that value.
                        QResult.Rows[k].Values = new byte[iTotAtt][];
            int iIncrNODE = 0;
                        for (int vv=0;vv<VTemp2.Nodes.length;vv++)
                        {
                for (int i=0;i<VTemp2.Nodes[vv].AttributeList.length;i++)
                                if (vv < VTemp2.Nodes.length && i < VTemp2.Nodes[vv].AttributeList.length)
                                {
                                        if ( VTemp2.Nodes[vv].AttributeList[i].Name.equals("lockUser") )
                                                continue;
                                        // iIncrNODE is incremented only after a value is stored,
                                        // so any value after an overflow is dropped as well.
                                        try{
                                                QResult.Rows[k].Values[iIncrNODE]=QueryResultLT.putValue(VTemp2.Nodes[vv].AttributeList[i].Value);
                             iIncrNODE++;
                                                }
                    catch ( java.lang.ArrayIndexOutOfBoundsException e)
                    {
                        System.out.println("DMUSearch ArrayIndexOutOfBoundsException - invalid index ");
                    }
                                }
                }
            }
        // The result is wrapped as the single element of a new vector.
        Vector LIQRLT2=new Vector();
             LIQRLT2.addElement((Object)QResult);
        return LIQRLT2;
        }


    // --------------------------------------------------------------------------
        //
        //      Helper to get result size
        //
    // --------------------------------------------------------------------------
        public ENOVIType getTypeByIndex(int index)
        {
                // Goes through the cached wrapper, so it builds one too if none exists yet.
                return getObjectByIndex(index).getType();
        }

        public int getSize()
        {
                // Requires Rows to be set, which readObject or getQueryResultFromXNode does.
                return Rows.length;
        }

        public ENOVIObject getObjectByIndex(int index)
        {
                ENOVIObject objRet = null;

                // The cache is keyed by row index, so the wrapper stays tied to a position and not
                // to a particular QueryRow.
                Object objEnoVObj = hashENOVObjects.get(new Integer(index));
                if (objEnoVObj!=null)
                {
                            objRet=(ENOVIObject)objEnoVObj;
                }
                else
                {
                        // Built lazily on first access with a reference back to this result, then
                        // cached.
                        objRet=new ENOVQueryResultObject(this,index);
                    hashENOVObjects.put(new Integer(index),objRet);
                }

                return objRet;
        }

    // --------------------------------------------------------------------------
        /**
         * This function takes an array of rows and appends it to the existing
         * rows in QueryResultLT.
         */
    // --------------------------------------------------------------------------
        public void appendQueryRows(QueryRow qrRows[]) {

                // size of the combined rows array

                int vecSize = Rows.length+ qrRows.length;

                // store the current rows in a temp array
                QueryRow vecOldRows[] = new QueryRow[ Rows.length ];
                // Both Rows and qrRows must be non-null. Existing rows keep their indices, so
                // wrappers already cached stay on the same rows.
                System.arraycopy(Rows, 0, vecOldRows, 0, Rows.length);



                Rows = new QueryRow[vecSize];
                System.arraycopy(vecOldRows, 0, Rows, 0, vecOldRows.length);

                // The new rows go after the old ones in the order given, and the QueryRow objects
                // are not copied.
                System.arraycopy(qrRows, 0, Rows, vecOldRows.length, qrRows.length);
        }
}
