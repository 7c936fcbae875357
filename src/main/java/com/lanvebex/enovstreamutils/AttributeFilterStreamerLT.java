/*
 * Encodes one attribute filter as its attribute through AttributeIDLStreamerLT, the operator
 * string, an int count with that many operand strings, the line as an int, and finally the UUID
 * bytes. readObject reads the same fields in the same order into a new AttributeFilterIDL, so
 * adding or reordering a field needs a matching change on both sides.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
  * AttributeFilter streamer.
  */
public final class AttributeFilterStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL strmAttributeFilter = null;
  
  /**
   * Constructor is default.
   */
  public AttributeFilterStreamerLT() { }

  /**
   * Constructor.
   * @param iAttributeFilter an AttributeFilterIDL object
   */
  public AttributeFilterStreamerLT(AttributeFilterIDL iAttributeFilter) 
  {
     strmAttributeFilter = iAttributeFilter;
  }

  /**
   * @param out a CATOutputStream 
   */
  public void writeObject(CATOutputStream out)
  {
     // With a null filter or a null stream nothing at all is written, not even a marker.
     if (strmAttributeFilter != null && out != null)
     {
        AttributeIDLStreamerLT attStreamer = new AttributeIDLStreamerLT(strmAttributeFilter.filterAttribute);
        attStreamer.writeObject(out);
        attStreamer = null;
        
        out.writeString(strmAttributeFilter.filterOperator);

        // listOfOperand must be non-null here; each NlsString operand is converted to a plain
        // String before it is written.
        int size = strmAttributeFilter.listOfOperand.length;
        out.writeInt(size);
        for (int i=0; i<size; i++)
        {
          out.writeString(CorbaServices.convertCorbaStringToString(strmAttributeFilter.listOfOperand[i]));
        }

        out.writeInt(strmAttributeFilter.line);
        out.writeBinary(strmAttributeFilter.UUID);
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     strmAttributeFilter = null;
     if (in != null)
     {
        // filterAttribute is handed to the attribute streamer while it still holds its initial
        // value; that streamer's readObject returns a new attribute which replaces it.
        strmAttributeFilter = new AttributeFilterIDL();
        
        AttributeIDLStreamerLT attStreamer = new AttributeIDLStreamerLT(strmAttributeFilter.filterAttribute);
        strmAttributeFilter.filterAttribute = (AttributeIDL)attStreamer.readObject(in);
        attStreamer = null;
        
        strmAttributeFilter.filterOperator = in.readString();

        int size = in.readInt();
        strmAttributeFilter.listOfOperand = new NlsString[size];
        for (int i=0; i<size; i++)
        {
           String s = in.readString();
           strmAttributeFilter.listOfOperand[i] = CorbaServices.convertStringToCorbaString(s);
        }

        // line is written as an int widened from a short, so the cast returns the same value; an
        // int outside -32768 to 32767 would keep only its low 16 bits.
        short line = (short)in.readInt();
        strmAttributeFilter.line = line;
        
        byte[] uuid = in.readBinary();
        strmAttributeFilter.UUID = uuid;
     }
     return strmAttributeFilter;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType() {  return "AttributeFilterStreamerLT"; }

  public Object getObject() { return strmAttributeFilter; }
}
