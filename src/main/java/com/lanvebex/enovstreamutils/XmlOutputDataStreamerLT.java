/*
 * Reads a binary block of XML from a stream and hands it out once; writeObject writes nothing.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

// The XML streamer class
public class XmlOutputDataStreamerLT implements ENOVIStreamable
{
   private byte[] _xmlDocData = null;

   public  XmlOutputDataStreamerLT() { }   

   public void writeObject(CATOutputStream cso) { }

   public Object readObject(CATInputStream cs) { 
      _xmlDocData = cs.readBinary();   
      return _xmlDocData;
   }
   
   public String getType() { return "XmlOutputDataStreamerLT"; }

   public Object getObject() { 
      byte[] temp = _xmlDocData;
      // Cleared after handing out, so a second call returns null until the next readObject.
      _xmlDocData = null;
      return temp;
   }
}
