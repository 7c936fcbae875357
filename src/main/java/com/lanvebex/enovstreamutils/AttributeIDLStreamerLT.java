/*
 * Encodes one AttributeIDL as a fixed run of strings, ints and booleans written as ints, with the
 * value field handled by AnyStreamerLT, and rebuilds a new AttributeIDL from the same run. The
 * stream carries no tags, so writeObject and readObject must name the same fields in the same
 * order and with the same widths. readObject also fills the fields that are never written with
 * fixed defaults. Writing changes the source object, since null strings on it are replaced in
 * place.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import org.omg.CORBA.Any;

/**
  * AttributeIDL streamer.
  */
public final class AttributeIDLStreamerLT implements ENOVIStreamable
{
  private 
  com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL strmAttributeIDL = null;
  /**
   * Written in place of a null family, alias, format, objectindex or realtype; the reader does not
   * map it back, so such a field reads back as this text rather than null.
   */
  private final String DUMMY_STRING = "ENOVIA_DummyString";
  
  /**
   * Constructor is default.
   */
  public AttributeIDLStreamerLT() { }

  /**
   * Constructor.
   * @param iAttributeIDL an AttributeIDL object
   */
  public AttributeIDLStreamerLT(AttributeIDL iAttributeIDL) 
  {
     this.strmAttributeIDL = iAttributeIDL;
  }

  /**
   * @param out a CATOutputStream 
   */
  public void writeObject(CATOutputStream out)
  {
     // A null attribute or a null stream writes nothing.
     if (strmAttributeIDL != null && out != null)
     {
        // attributename gets no null substitution, unlike the strings that follow.
        out.writeString(strmAttributeIDL.attributename);

        if (strmAttributeIDL.family == null)
        {
           // The placeholder is stored on the source attribute itself, so after writing the
           // caller's object no longer holds null in this field.
           strmAttributeIDL.family = new String(DUMMY_STRING);
        }
        out.writeString(strmAttributeIDL.family);
        
        if (strmAttributeIDL.alias == null)
        {
           strmAttributeIDL.alias = new String(DUMMY_STRING);
        }
        out.writeString(strmAttributeIDL.alias);
        // These three short fields are widened to int on the stream; the reader narrows them back
        // with a cast.
        out.writeInt(strmAttributeIDL.vpmtype);
        out.writeInt(strmAttributeIDL.DBLength);
        out.writeInt(strmAttributeIDL.LetterCase);
        
        if (strmAttributeIDL.format == null)
        {
           strmAttributeIDL.format = new String(DUMMY_STRING);
        }
        out.writeString(strmAttributeIDL.format);
        
        // Booleans go out as 1 or 0; the reader treats any nonzero int as true.
        if (strmAttributeIDL.required)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        
        if (strmAttributeIDL.visible)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        
        if (strmAttributeIDL.queriable)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        

        // authorizedvalues and helpvalues must be non-null; each is written as its length followed
        // by its strings, so an empty array writes just the 0.
        int size = strmAttributeIDL.authorizedvalues.length;
        out.writeInt(size);
        for (int i=0; i<size; i++)
        {
          out.writeString(strmAttributeIDL.authorizedvalues[i]);
        }

        size = strmAttributeIDL.helpvalues.length;
        out.writeInt(size);
        for (int i=0; i<size; i++)
        {
          out.writeString(strmAttributeIDL.helpvalues[i]);
        }

        if (strmAttributeIDL.objectindex == null)
        {
           strmAttributeIDL.objectindex = new String(DUMMY_STRING);
        }
        out.writeString(strmAttributeIDL.objectindex);
        
        if (strmAttributeIDL.realtype == null)
        {
           strmAttributeIDL.realtype = new String(DUMMY_STRING);
        }
        out.writeString(strmAttributeIDL.realtype);
        
        if (strmAttributeIDL.updatable)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        
        if (strmAttributeIDL.unique)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        
        if (strmAttributeIDL.enabled)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        
        if (strmAttributeIDL.error)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        
        if (strmAttributeIDL.sensible)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }

        // The Any value sits between the sensible flag and the onlyInValues flag, and its bytes
        // are whatever AnyStreamerLT writes for it.
        AnyStreamerLT anyStreamer = new AnyStreamerLT(strmAttributeIDL.value);
        anyStreamer.writeObject(out);
        anyStreamer = null;
        
        if (strmAttributeIDL.onlyInValues)
        {
           out.writeInt(1);
        }
        else
        {
           out.writeInt(0);
        }
        out.writeInt(strmAttributeIDL.order);

        // A null or empty nIconIndexes is written as a count of 0; each short index is widened to
        // int.
        if (strmAttributeIDL.nIconIndexes != null && strmAttributeIDL.nIconIndexes.length != 0 )
        {
           out.writeInt(strmAttributeIDL.nIconIndexes.length);
           for(int iii = 0; iii < strmAttributeIDL.nIconIndexes.length; iii++)
              out.writeInt((int)strmAttributeIDL.nIconIndexes[iii]);
        }
        else out.writeInt(0);
     }
  }

  /**
  *
  * @param in a CATInputStream
  */
  public Object readObject(CATInputStream in)
  {
     // Clearing first makes a null stream return null instead of the previously held attribute.
     strmAttributeIDL = null;
     if (in != null)
     {
        strmAttributeIDL = new AttributeIDL();
        
        // Strings are interned, so equal texts read for many attributes share one instance.
        strmAttributeIDL.attributename = in.readString().intern();
        strmAttributeIDL.family = in.readString().intern();
        strmAttributeIDL.alias = in.readString().intern();
        strmAttributeIDL.vpmtype = (short)in.readInt();
        strmAttributeIDL.DBLength = (short)in.readInt();
        strmAttributeIDL.LetterCase = (short)in.readInt();
        strmAttributeIDL.format = in.readString().intern();

        // Each flag starts as true and turns false only when the int read is 0; for example 1 or 7
        // both give true.
        boolean requiredFlag = true;
        if (in.readInt()==0)
        {
           requiredFlag = false;
        }
        strmAttributeIDL.required = requiredFlag;

        boolean visibleFlag = true;
        if (in.readInt()==0)
        {
           visibleFlag = false;
        }
        strmAttributeIDL.visible = visibleFlag;

        boolean queriableFlag = true;
        if (in.readInt()==0)
        {
           queriableFlag = false;
        }
        strmAttributeIDL.queriable = queriableFlag;

        // The count sizes the array before any value is read; a negative count throws
        // NegativeArraySizeException.
        int authorizedValuesLength = in.readInt();
        strmAttributeIDL.authorizedvalues = new String[authorizedValuesLength];
        for (int i = 0; i < authorizedValuesLength; i++)
        {
           String authorizedValue = in.readString().intern();
           strmAttributeIDL.authorizedvalues[i] = authorizedValue;
        }

        int helpValuesLength = in.readInt();
        strmAttributeIDL.helpvalues = new String[helpValuesLength];
        for (int i = 0; i < helpValuesLength; i++)
        {
           String helpValue = in.readString().intern();
           strmAttributeIDL.helpvalues[i] = helpValue;
        }
        
        strmAttributeIDL.objectindex = in.readString().intern();
        strmAttributeIDL.realtype = in.readString().intern();

        boolean updatableFlag = true;
        if (in.readInt()==0)
        {
           updatableFlag = false;
        }
        strmAttributeIDL.updatable = updatableFlag;

        boolean uniqueFlag = true;
        if (in.readInt()==0)
        {
           uniqueFlag = false;
        }
        strmAttributeIDL.unique = uniqueFlag;
        
        boolean enabledFlag = true;
        if (in.readInt()==0)
        {
           enabledFlag = false;
        }
        strmAttributeIDL.enabled = enabledFlag;

        boolean errorFlag = true;
        if (in.readInt()==0)
        {
           errorFlag = false;
        }
        strmAttributeIDL.error = errorFlag;
        
        boolean sensibleFlag = true;
        if (in.readInt()==0)
        {
           sensibleFlag = false;
        }
        strmAttributeIDL.sensible = sensibleFlag;

        // value still holds its initial content when passed in; AnyStreamerLT.readObject returns
        // the decoded Any, which replaces it.
        AnyStreamerLT anyStreamer = new AnyStreamerLT(strmAttributeIDL.value);
        strmAttributeIDL.value = (Any)anyStreamer.readObject(in);
        anyStreamer = null;

        boolean onlyInValuesFlag = true;
        if (in.readInt()==0)
        {
           onlyInValuesFlag = false;
        }
        strmAttributeIDL.onlyInValues = onlyInValuesFlag;
        
        short tmpOrder = (short)in.readInt();
        strmAttributeIDL.order = tmpOrder;

        // With a count of 0 nIconIndexes is left as the new AttributeIDL set it, so a null or
        // empty array written out is not reassigned here.
        int length = in.readInt();
        if (length > 0)
        {
           strmAttributeIDL.nIconIndexes = new short[length];
           for(int iii = 0; iii < length; iii++)
              strmAttributeIDL.nIconIndexes[iii] = (short)in.readInt();
        }

        // Properties that are not streamed get default values
        strmAttributeIDL.internalauthorizedvalues = new String[0];
        strmAttributeIDL.internalhelpvalues = new String[0];
        // type is taken from AttributeIDLHelper, not from the stream.
        strmAttributeIDL.type = AttributeIDLHelper.type();
        strmAttributeIDL.values = new Any[0];
        // The internal default value refers to the same Any instance as value, so a change to that
        // Any's contents shows through both fields.
        strmAttributeIDL.oInternalDefaultValue = strmAttributeIDL.value;
     }
     return strmAttributeIDL;
  }
  
  /**
   * @return a String being a type of a streamer
   */
  public String getType() { return "AttributeIDLStreamerLT"; }

  public Object getObject() { return strmAttributeIDL; }
}
