/*
 * Streamable wrapper around one FaceData in the public value field, so it can be stored in an Any,
 * as FaceDataHelper.insert does. _read, _write and _type all delegate to FaceDataHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public final class FaceDataHolder implements org.omg.CORBA.portable.Streamable {
    public FaceData value;

    public FaceDataHolder()
    {
       // The no-argument form starts from an empty FaceData rather than null, so _write has a
       // value to send even before anything is assigned.
       value = new FaceData();
    }

    public FaceDataHolder(FaceData init_val)
    {
       value = init_val;
    }

    public void _read(org.omg.CORBA.portable.InputStream inputStream)
    {
      // Replaces value with a freshly read object. It does not fill the existing one.
      value = FaceDataHelper.read(inputStream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream outputStream)
    {
      FaceDataHelper.write(outputStream, value);
    }

    public TypeCode _type()
    {
      return FaceDataHelper.type();
    }

}
