package com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;

import java.io.OutputStream;

public class RepeaterOutput extends XmlOutputData
{
   private byte[] _xml;
   
   public RepeaterOutput() {
   }

   /**
    * Set the output data.
    */
   public void setOutputData(byte[] p_xml) {
      _xml = p_xml;
   }
   
   /**
    * Write the output xml.
    * The "xml" should be written to the "os" output stream.
    */
   public boolean writeXml(OutputStream os) {
      try {
         // A null buffer writes nothing and still reports success.
         if (_xml != null) {
            os.write(_xml);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return true;
   }
}
