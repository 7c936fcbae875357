package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Returns the transitions of the given objects, with the internal values
 * replaced by their external (NLS) values.
 */
public class GetTransitionsService
    extends GenericBaseServlet {

    private String[] _uuid;
    /**
     * locale is never assigned here, so the lookup uses whatever value it holds, null by default.
     */
    private Locale locale;

    private final static String SEC_DELIMITER = String.valueOf((char)0x13);
    private final static String BOOL_DELIMITER = String.valueOf((char)0x17);
  

    public void request(String context,CATSession session,CATServletRequest sReq )
        throws IOException {
       
        ClassName = "GetTransitionsService";
        _command  = "GetTransitions";            
        processRequest(context, session, sReq);

    }
    
    /**
     * Processes the input parameters: a ";" separated list of UUIDs used
     *   later to call the command "GetTransitions"
     */

    void processInput() 
    {
        WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer",
            ClassName + "::processInput()");

        // Empty fields between ';' are skipped, so _uuid holds only the non-empty UUIDs.
        StringTokenizer st = new StringTokenizer(_document == null ? "" : _document, ";");
        
        _uuid = new String[st.countTokens()];
        
        int i = 0;
        while (st.hasMoreTokens()) {
            _uuid[i] = st.nextToken();
            
            trace.println("UUID is ->" + _uuid[i]);
          
            i++;
        }
        
        st  = null;
       
        trace.endMethod();
    }
   
    /**
     * Runs the command and converts its result.
     * 
     * @return String Returns the result string with external values
     */
   public String execute() 
   {
      
      int i = 1;
        
      WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer", ClassName + "::execute()");

      ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_command,_token);
                 
      cmd.setUUIDParameter("object",_uuid);
         
      boolean retVal = cmd.execute();

      String result = (processResults(retVal, cmd, _command));

      // added for NLS support
      result = addExternVals2String(result);

      trace.endMethod();
      return result;
     
   }
   
   /**
    * For each 0x13 section, expects the form 0x13 name 0x13 ... 0x17 value 0x17 and replaces the
    * name with the NLS external value of the value, removing all four markers. Each pass removes
    * the first section, so the loop ends when no 0x13 remains.
    */
   public String addExternVals2String(String result)
   {
      WSTrace trace = WSTraceMgr.startMethod("ImmersiveLCAServer",ClassName + "::addExternVals2String()");

      StringBuffer freethis = new StringBuffer(result);

      int begin = 0;
      boolean doneWithAlready = false;
      int localRawLen = result.length();
      String extValue=null;

      // The loop exits only through the break below, once no 0x13 is left.
      while (result.indexOf(SEC_DELIMITER) != -1 || doneWithAlready != true) {

         // this means there are no more 0x13s
         if (result.indexOf(SEC_DELIMITER) == -1) {
            doneWithAlready = true;
            // break out of the loop here.
            break;
         }

         // Clears the buffer from begin on (begin is always 0) so it holds a fresh copy of result.
         freethis.delete(begin,freethis.capacity());
         freethis.append(result);

         // Missing 0x17 markers give -1 indexes and make substring throw.
         int ibool = result.indexOf(BOOL_DELIMITER,begin);

         int ibool2 = result.indexOf(BOOL_DELIMITER,ibool + 1);

         // get curr val for the current field.
         String curr_val = result.substring(ibool + 1,ibool2);
         
         trace.println("Morgan: internal value is ->" + curr_val);

         extValue = VPMNLSUtils.getExternalValue(curr_val,"ENOVLabelsCommon",locale);

         trace.println("Morgan: external value is ->" + extValue);

         // Falls back to the internal value so the section is still rewritten and the loop keeps
         // advancing.
         if (extValue == null) {
            // this is a programming error
            trace.println("No external value found. Make sure internal var is defined in ENOVLabelsCommon_en.properties file");
            trace.println("Using internal Value");
            extValue = curr_val;
         }

         // remove the two 0x17 markers around the internal value
         freethis.deleteCharAt(ibool2);
         // The later marker is deleted first so the earlier index stays valid.
         freethis.deleteCharAt(ibool);

         String shortresult = freethis.toString();

         int izero = shortresult.indexOf(SEC_DELIMITER,begin);

         // Indexes are searched again after the 0x17 deletion because the text has shifted.
         ibool = shortresult.indexOf(SEC_DELIMITER,izero + 1);

         // replace the old attr name with the new one
         freethis.replace(izero + 1,ibool,extValue);
                    
         shortresult =  freethis.toString();
         
         // remove the two 0x13 markers around the replaced value
         int ibool3 =  shortresult.indexOf(SEC_DELIMITER,begin);
                  
         int ibool4 =  shortresult.indexOf(SEC_DELIMITER,ibool3 + 1);
                  
         freethis.deleteCharAt(ibool3);
                  
         // Minus one because deleting ibool3 moved the second marker one place left.
         freethis.deleteCharAt(ibool4-1);
                                
         result = freethis.toString();
         
         //start from scratch in next iteration; otherwise funky results.
         freethis.delete(begin,freethis.capacity());
      }

      trace.endMethod();
      return result;

   }

    
}
