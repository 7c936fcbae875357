/*
 * Holds the raw XML of a request plus a map from each InputParm element's Name attribute to its
 * text. readXml stores the string and parses it, so getInputData and getStringValue return null
 * until a non-empty string has been read. Parameters collected by later calls are added to the
 * same map, and a repeated name replaces the earlier value.
 */
package com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlUtils;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RepeaterInput extends XmlInputData
{
   private String _xml;
   private HashMap _parms = new HashMap();

   public RepeaterInput() {
   }

   /**
    * Read the XML to configure the input data object.
    */
   public boolean readXml(String p_xml) {
      System.out.println("RepeaterInput::readXml");

      boolean retv = true;
      
      // Null or empty input returns false and keeps the previously stored XML and parameters.
      if (p_xml == null) {
         retv = false;
      } else {
         int sz = p_xml.length();
         if (sz == 0) {
            retv = false;
         } else {
            _xml = p_xml;
            // Its result is not checked; it always returns true.
            collectInputParmsInHashMap(_xml);
         }
      }
      return retv;
   }

   public String getInputData() {
      System.out.println("RepeaterInput::getInputData");
      return _xml;
   }
   
   /**
    * Returns null for a null name, an unknown name, or a value that is not a String.
    */
   public String getStringValue(String p_parmName) {
      System.out.println("RepeaterInput::getActCommandInfo");
      
      String ret = null;
      if (p_parmName == null) {
      } else {
         Object oRet = _parms.get(p_parmName);
         if (oRet instanceof String) {
            ret = (String)oRet;
         }
      }
      return ret;
   }
   
   public boolean collectInputParmsInHashMap(String p_xmlIncoming) {

      boolean ret = true;
      
      Document xml = XmlUtils.readXml(p_xmlIncoming);
      
      // Matches InputParm elements at any depth, in document order.
      NodeList inputParms = xml.getElementsByTagName("InputParm");
      int inputParmsLen = inputParms.getLength();
      
      for (int i=0; i < inputParmsLen; i++) {
         Element elem = (Element)inputParms.item(i);
         
         String tagName = elem.getTagName();
         if (tagName == null) {
         } else {
            if (!tagName.equals("InputParm")) {
               System.err.println("ERROR! Unexpected node: "+tagName);
            } else {
               String inputParmName = elem.getAttribute("Name");
               // Only the first child is read: <InputParm
               // Name="ActiveCmdInfo">CATImmRefreshCmd</InputParm> maps ActiveCmdInfo to
               // CATImmRefreshCmd, while an empty element, or one whose first child is an element,
               // is reported and skipped.
               Node firstChild = elem.getFirstChild();
               if (firstChild == null) {
                  System.err.println("ERROR! Failed to get first child node for InputParm "+inputParmName);
               } else {
                  String nodeValue = firstChild.getNodeValue();
                  if (nodeValue == null) {
                     System.err.println("ERROR! Failed to get node value for InputParm "+inputParmName);
                  } else {
                     _parms.put(inputParmName, nodeValue);
                  }
               }
            }
         }
      }
      return ret;
   }
}
