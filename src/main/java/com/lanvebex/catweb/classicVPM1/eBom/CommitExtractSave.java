/*
 * Runs the portal's static CommitLog command for an E-BOM extract-and-save, using the caller's
 * parameter table as both input and carrier. perform looks up the command mask and stores the mask
 * and its commands in the table. It also stores the key of the command whose tag contains Commit
 * and, if _logID is present, the matching VpmLog, then executes the command with that table. The
 * outcome is only traced, and every exception is caught and printed, so callers get no result
 * back.
 */
package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;

import java.util.Hashtable;

// class for committing the log for the E-BOM extract and save transaction
public class
CommitExtractSave
{
	private static Trace trace = Trace . getInstance ("ITV5-COMMIT-EXTRACT");


	public 
	CommitExtractSave() 
	{
      trace.println("Constructor CommitExtractSave ");

	}
	
	
	public 
	void
	perform(Hashtable _params)
	{
		try 
			{
		PortalAccessModel _pam = vpmPAMServices.getPAM();
	 	
		// first, get the commandkey of the "Commit" to execute
		PAResult stepResult = null; 
		PAMaskIF mask = _pam.getMaskOfstaticCommand ("CommitLog") . getMask();
		if (mask != null)
		{
			_params.put ("_mask",mask);
		      PACommandsIF comds = mask.getCommands();
  		      if(comds!=null)
		         {
			    _params.put("_commands",comds);
		         }
	    	 PACommandIF[] comdslist = comds.getCommands();
			trace.println(" comdslist.length "+comdslist.length);
	         for (int ii = 0; ii < comdslist.length; ii++) 
	         	{
				trace.println("test #"+ii);
				String aalias=(comdslist[ii]).getAlias();
			    String aIdent = (comdslist[ii]).getIdent();
			    String aTag = (comdslist[ii]).getTag();
				trace.println("[ "+aalias+" ][ "+aIdent+" ][ "+aTag+" ]");

				String _commandKey = null; 
				if (comdslist[ii].getHiddenAttributes()!=null)
					_commandKey = (String)(comdslist[ii]).getHiddenAttributes().get("_commandKey"); 
				trace.println(_commandKey);
				
				// When several command tags contain Commit, each overwrites _commandKey, so the
				// last match in list order is the one executed; a null key makes Hashtable.put
				// throw, which the outer catch reports as ERROR.
				if ( aTag
					 .indexOf("Commit") 
					 >= 
					 0 
					 )
	    			(_params).put ("_commandKey",_commandKey);
			}  
		}
		
		String _logID = (String)(_params).get("_logID"); 
		trace . println("  _logName=" + _logID);
		// Without _logID no _VpmLog entry is added to the table before execution.
		if (_logID != null) 
			{
			( _params ).put ("_VpmLog",_pam.getLog (_logID));
			}

		try 
			{
			trace . println ("  before executeCommand");
			stepResult = _pam . executeCommand (_params);
			trace . println ("  after executeCommand");
			}
		catch (PortalAccessException ignored) 
			{
			ignored.printStackTrace();
			}
		catch (Exception ignored) 
			{
			ignored.printStackTrace();
			}
		
		// A step is judged when it is the last step, reports a nonzero error, or has short message
		// KO; e.g. last step with OK traces success, while an intermediate step with error 0 and
		// message OK falls to the wrong-status branch.
		if ( stepResult != null	&&		(   stepResult . isLastStep ()	|| stepResult . getError () != 0 || stepResult . getShortMessage () . equals ("KO")) )
		{
			if ( (stepResult . isLastStep () && stepResult . getShortMessage () . equals ("OK")))
				{
				trace.println ("OKOKOKOKOKOKOK CommitLog : done OK OKOKOKOKOKOKOKOK");
				}
			else
				{
				trace.println ("KOKOKOKOKOKOKO CommitLog : done KO KOKOKOKOKOKOKOKO");
				}				
		}
		else 
			{
			if (stepResult == null)
				trace.println ("KOKOKOKOKOKOKO CommitLog : not done KO KOKOKOKOKOKOKOKO");
			else
				trace.println ("KOKOKOKOKOKOKO CommitLog : wrong status KOKOKOKOKOKOKOKO");
			}

        }
		catch (Exception ignored) 
			{
			trace . println ("ERROR:");
			ignored.printStackTrace();
			}

	}
}
