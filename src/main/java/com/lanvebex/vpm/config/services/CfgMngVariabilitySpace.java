/*
 * Exposes static operations that create, destroy, fetch one, or fetch every variability space on
 * the server, each by running one cached command object. Each public method builds its command on
 * first use, stores the arguments on it, and calls execute. It then reports a VPMServerException
 * through an error dialog or prints any other exception, hides the waiting cursor, and reads the
 * result the command stored. The nested command classes name the server command type, write a NAME
 * attribute into the input object, and read the reply into a field. Because the commands are
 * shared static instances, every call overwrites the arguments left by the previous one.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOVariabilitySpace;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/**
 * Provides the API to create, delete, get a variability space to the server.
 */
public class CfgMngVariabilitySpace {
   /**
    * Trace channel shared by the public methods and the nested commands for diagnostic lines.
    */
   private static Trace 		  display = Trace.getInstance("CfgSIDLCmd");
   /**
    * Built on first use and kept for the life of the class, so later create calls reuse the same
    * command instance.
    */
   private static CreateVariabilitySpaceCmd cmdCreateVariabilitySpace = null;
   private static DestroyVariabilitySpaceCmd cmdDestroyVariabilitySpace = null;
   private static GetVariabilitySpaceCmd cmdGetVariabilitySpace = null;
   private static GetAllVariabilitySpaceCmd cmdGetAllVariabilitySpace = null;

   /**
    * @param strVariabilitySpace  Name of the variability space.
    * @return  The variability space created if it succeeded.
    */
   public static CfgSOVariabilitySpace createVariabilitySpace(String strVariabilitySpace)  {
      display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");

      CfgSOVariabilitySpace soVS = null;
      // Lazy creation; the same null check is repeated for each of the other three commands.
      if (null == cmdCreateVariabilitySpace) {
         cmdCreateVariabilitySpace = new CreateVariabilitySpaceCmd();
      }
      // setArgs also clears the previous result, so a create whose results are never stored yields
      // null rather than a space from an earlier call.
      cmdCreateVariabilitySpace.setArgs(strVariabilitySpace);
      try {
           cmdCreateVariabilitySpace.execute();
	   }
	   catch (VPMServerException e) {
         VpmUtilities.displayVPMErrorDialog(e);
      }
	   catch (Exception e) {
         e.printStackTrace();
      }
      // Reached both after success and after a caught exception, so the cursor is reset in either
      // case.
      CommonSupport.hideWaitingCursor();
		// Null when no space was stored since setArgs, for example when execute failed.
		soVS = cmdCreateVariabilitySpace.getResult();
		return(soVS);
   }

   public static void destroyVariabilitySpace(String strVariabilitySpace)  {
      display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");

      CfgSOVariabilitySpace soVS = null;
      if (null == cmdDestroyVariabilitySpace) {
         cmdDestroyVariabilitySpace = new DestroyVariabilitySpaceCmd();
      }
      cmdDestroyVariabilitySpace.setArgs(strVariabilitySpace);
      try {
            cmdDestroyVariabilitySpace.execute();
		   }
		   catch (VPMServerException e) {
         VpmUtilities.displayVPMErrorDialog(e);
      }
		   catch (Exception e) {
         e.printStackTrace();
      }
      // Nothing is returned, so a failed destroy is visible only through the dialog or the printed
      // stack trace.
      CommonSupport.hideWaitingCursor();
   }

    /**
    * @param strVariabilitySpace  Name of the variability space.
    * @return  The variability space found if it succeeded.
    */
  static public CfgSOVariabilitySpace getVariabilitySpace(String strVariabilitySpace)  {

	 display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");
    CfgSOVariabilitySpace soVS = null;
    if (null == cmdGetVariabilitySpace) {
       cmdGetVariabilitySpace = new GetVariabilitySpaceCmd();
    }
    cmdGetVariabilitySpace.setArgs(strVariabilitySpace);
	 try {
          cmdGetVariabilitySpace.execute();
		}
		catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
     }
		catch (Exception e) {
        e.printStackTrace();
     }
     CommonSupport.hideWaitingCursor();
    // As with create, null here means no space was stored since the last setArgs.
    soVS = cmdGetVariabilitySpace.getResult();
    return(soVS);
  }

   /**
    * @return  All the variability spaces found, or null if there are none.
    */
  public static  CfgSOVariabilitySpace[] getAllVariabilitySpace()  {
    display.println("CfgMngVariabilitySpace:getVariabilitySpace(strVariabilitySpace)");
    CfgSOVariabilitySpace[] aSoVS = null;
    // The get-all command takes no arguments, so there is no setArgs step before execute.
    if (null == cmdGetAllVariabilitySpace) {
       cmdGetAllVariabilitySpace = new GetAllVariabilitySpaceCmd();
    }
	 try {
          cmdGetAllVariabilitySpace.execute();
		}
		catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
     }
		catch (Exception e) {
        e.printStackTrace();
     }
     CommonSupport.hideWaitingCursor();
    // processResults stores null for an empty server list, so an empty result and a failure both
    // reach the caller as null.
    aSoVS = cmdGetAllVariabilitySpace.getResult();

    return(aSoVS);
  }

  /**
   * Command behind createVariabilitySpace: sends the name under NAME with the type
   * CfgCreateVariabilitySpace and keeps the space found under SOVS.
   */
  private static class CreateVariabilitySpaceCmd extends SingleIDLCmdBase {
      private CfgSOVariabilitySpace m_VS = null;
	   private String m_VSName = null;

	   /**
	    * strVariabilityName : name of the variability space
	    */
      public void setArgs(String strVariabilityName)  {
         m_VSName = strVariabilityName;
         m_VS = null;
      }

	   /**
	    * Type string that identifies which server command this object runs.
	    */
	   public String getCommandLateType() {
		   return "CfgCreateVariabilitySpace";
	   }

	   public void processInputs(CATISpecObject iInputs)
         throws IllegalArgumentException, RuntimeException {
		   // A name must be set through setArgs first; a null name raises IllegalArgumentException
		   // before any attribute is written.
		   if (null == m_VSName) throw new IllegalArgumentException("Null arguments in CreateVariabilitySpaceCmd.");

		   try {
            CfgSOManager.addStringAttribute(iInputs, "NAME", m_VSName);
		   } catch (Exception e) {
            e.printStackTrace();
            // A failure while writing the attribute is printed and rethrown as an unchecked
            // RuntimeException.
            throw new RuntimeException("Unable to inputs attribute on SetVariabilitySpaceCmd.");
		   }

      }

      public void processResults(CATISpecObject iInputs, CATISpecObject iOutputs)
	    throws RuntimeException {
         try {
            // The SOVS value is cast to CfgSOVariabilitySpace; a value of another type fails the
            // cast and is rethrown by the catch below.
            m_VS =  (CfgSOVariabilitySpace)CfgSOManager.getSOValue(iInputs,"SOVS");
            return;
         }
         catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("ERROR in CreateVariabilitySpaceCmd on processResults");
         }
      }

      public CfgSOVariabilitySpace getResult() { return m_VS; }
   }

  /**
   * Command behind destroyVariabilitySpace: sends only the NAME attribute and keeps no result.
   */
  private static class DestroyVariabilitySpaceCmd extends SingleIDLCmdBase {
	   private String m_VSName = null;
	   /**
	    * strVariabilityName : name of the variability space
	    */
      public void setArgs(String strVariabilityName)  {
         m_VSName = strVariabilityName;
      }

	   public String getCommandLateType() {
		   return "CfgDestroyVariabilitySpace";
	   }

	   public void processInputs(CATISpecObject iInputs)
	   throws IllegalArgumentException, RuntimeException {
		   if (null == m_VSName) throw new IllegalArgumentException("Null arguments in CreateVariabilitySpaceCmd.");

		   try {
            CfgSOManager.addStringAttribute(iInputs, "NAME", m_VSName);
		   } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to inputs attribute on SetVariabilitySpaceCmd.");
		   }

      }

      /**
       * Nothing is read back, so this command has no result getter.
       */
      public void processResults(CATISpecObject iInputs, CATISpecObject iOutputs)
            throws RuntimeException {
            return;
      }
   }

  /**
   * Command behind getVariabilitySpace; it sends the same NAME input as create under the type
   * CfgGetVariabilitySpace and reads the found space from SOVS.
   */
  private static class GetVariabilitySpaceCmd extends SingleIDLCmdBase {
      private CfgSOVariabilitySpace m_VS = null;
	   private String m_VSName = null;
	   public void setArgs(String strVariabilityName)  {
         m_VSName = strVariabilityName;
         m_VS = null;
      }

	   public String getCommandLateType() {
		   return "CfgGetVariabilitySpace";
	   }

	   public void processInputs(CATISpecObject iInputs)
      throws IllegalArgumentException, RuntimeException {
		   if (null == m_VSName) throw new IllegalArgumentException("Null arguments in CreateVariabilitySpaceCmd.");
		   try {
            CfgSOManager.addStringAttribute(iInputs, "NAME", m_VSName);
		   } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to inputs attribute on SetVariabilitySpaceCmd.");
		   }

      }

      public void processResults(CATISpecObject iInputs, CATISpecObject iOutputs)
         throws RuntimeException {
            try {
               m_VS =  (CfgSOVariabilitySpace)CfgSOManager.getSOValue(iInputs,"SOVS");
            }
            catch (Exception e) {
               e.printStackTrace();
               throw new RuntimeException("ERROR in CreateVariabilitySpaceCmd on processResults");
            }
        return;
      }

      public CfgSOVariabilitySpace getResult() { return m_VS; }
   }

/**
 * Command behind getAllVariabilitySpace; it writes no input attributes and turns the VSLIST reply
 * into a typed array.
 */
private static class GetAllVariabilitySpaceCmd extends SingleIDLCmdBase {
	private String m_VSName = null;
	private CfgSOVariabilitySpace[] m_aVS = null;

	public String getCommandLateType() {
		return "CfgGetAllVariabilitySpaces";
	}

	public void processInputs(CATISpecObject iInputs)
         throws IllegalArgumentException, RuntimeException {
	   // Clears the previous array, since this command has no setArgs to do it.
	   m_aVS = null;
	}

   public void processResults(CATISpecObject iInputs, CATISpecObject iOutputs)
	 throws RuntimeException {
		try {
		   display.println("GetAllVariabilitySpaceCmd.ProcessResult !");
			// Cast to attribute access so the presence of VSLIST can be tested before it is read.
			CATISpecAttrAccess access = (CATISpecAttrAccess)iInputs;
			display.println("GetAllVariabilitySpaceCmd.ProcessResult CAST iOutputs en AttrAccess!");
		   if (true == access.testAttrName("VSLIST"))
			{
            display.println("GetAllVariabilitySpaceCmd.ProcessResult testAttrName on VSLIST return TRUE !");

			   CATISpecObject[] aVS = CfgSOManager.getSOListValue(iInputs, "VSLIST");
				// An empty list is stored as null rather than as a zero-length array.
				if (0 == aVS.length) {
					display.println("GetAllVariabilitySpaceCmd.ProcessResult output is null !");
				   m_aVS = null;

				}
				else {
				   // Copies element by element with a cast, so a three-object list gives a
				   // three-element array in the same order; an element of another type fails the
				   // cast and is rethrown below.
				   m_aVS = new CfgSOVariabilitySpace[aVS.length];
				   for (int i=0; i<aVS.length; i++) {
                  m_aVS[i] = (CfgSOVariabilitySpace)aVS[i];
		          }
				}
			}
			else
			{
 				// When VSLIST is missing, m_aVS is left untouched and only trace lines are
 				// written.
 				display.println("GetAllVariabilitySpaceCmd.ProcessResult testAttrName on VSLIST return FALSE !");
			    display.println("WE ARE IN DEEP SHEAT NO THERE IS NO VS AT ALL THAT'S ALL !");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("ERROR in GetVariabilitySpaceCmd on processResults");
        }
		return;
	}

	public CfgSOVariabilitySpace[] getResult() { return m_aVS; }
}




} /* End of class */
