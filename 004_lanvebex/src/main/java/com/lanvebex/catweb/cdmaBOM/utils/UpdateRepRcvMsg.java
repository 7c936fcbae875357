package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.util.ArrayList;
import java.util.Hashtable;

/** 
 * Sends the XCAD representation commands ("ManageRep") through the portal access model.
 */
public class UpdateRepRcvMsg 
{

	private static Trace trace = Trace.getInstance("UpdateRepresentations");
	static String[] repName = null;
	

	/**
	 * Returns the XCAD access state reported by the server
	 * @return the reported state, 0 on failure or for VPM levels up to 01.06.14
	 */

	public static int getInformation()
	{
		// The server state is queried only when the VPM level is above 01.06.14; otherwise the
		// result is 0.
		trace.println("getInformation");
		int reply=0;

		if(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.14") == 1)
		{
			Hashtable ht_params= new Hashtable();
			Hashtable ht_resp = new Hashtable();
			ht_params.put("_Command","XCAD_InfAccess");
			ht_resp.put("_Result",new String[1]);
			PortalAccessModel pam = vpmPAMServices.getPAM();
			try {
				pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
				String[]stringValue = (String[])ht_resp.get("_Result");
				if(stringValue!=null)
					reply=Integer.parseInt(stringValue[0]);
			} catch (Throwable e) {
				reply=0;
			}
		}
		trace.println("State: "+reply);
		return reply;

	}

	/**
	 * Returns list of representation attribute names present in the VPM DB schema
	 * @return an array containing the name of all representations from VPM DB
	 */
	public static String[] getRepresentations()
	{
		trace.println("getRepresentations");
		// Cached after the first non-null reply; a null reply is retried on the next call.
		if(repName==null)
		{
			Hashtable ht_params= new Hashtable();
			Hashtable ht_resp = new Hashtable();
			ht_params.put("_Command","XCAD_GetRep");
			ht_resp.put("_Result",new String[1]);
			PortalAccessModel pam = vpmPAMServices.getPAM();
			pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
			String[] stringValue = (String[])ht_resp.get("_Result");
			if(stringValue!=null){
				repName=new String[stringValue.length];
				for(int i=0;i<stringValue.length;i++)
				{
					repName[i]=stringValue[i];
				}
			}
		}
		trace.println("size nb rep="+(repName==null ? 0 : repName.length));
		return repName;

	}

	/**
	 * checks whether attributes RSRREP, etc... are non empty on the current set of instances in tree  
	 * @param vpos rows to be checked
	 * @param insts_name is the array of ids of instances for which we want to verify the representation attributes
	 */
	public static void checkRepresentations(Object[][] vpos, ArrayList insts_name)
	{
		trace.println("checkRepresentations");
		if(vpos != null && repName!=null)
		{
			int size = insts_name.size();
			// Rows and instance ids must match one to one; otherwise nothing is checked.
			if(size != vpos.length)
			return;

			String[] insts = new String[size];		
			for(int i=0;i<size;i++)
			{
				insts[i] = (String)insts_name.get(i);
			}
				
			PAList pail = new PAList(10,insts);
			Hashtable ht_params= new Hashtable();
			Hashtable ht_resp = new Hashtable();
			ht_params.put("_Command","XCAD_CheckRep");
			ht_params.put("_ObjectList",pail);
			ht_resp.put("_Result",new String[1]);
			PortalAccessModel pam = vpmPAMServices.getPAM();
			pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
			String[] reply = (String[])ht_resp.get("_Result");
			String tag="X";
			if(reply!=null)
			{
				if (reply.length==size)
				{
					for(int i=0;i<reply.length;i++)
					{
						// Column 0 keeps the "X" tag; any other value is blanked.
						if( ((String)vpos[i][0]).compareTo(tag)!=0)
							vpos[i][0] = new String(" ");
						// Character j of each reply holds the flag for representation j and goes
						// to column j+2, so each reply must be at least repName.length long.
						for(int j=0;j<repName.length;j++)
						vpos[i][j+2]=reply[i].substring(j,j+1);
					}
				}
				else
				{
					trace.println("checkRepresentations *** error *** size in <> out =>"+size+" <> "+reply.length);
				}
			}
		}
	}

	/**
	 * checks the given instances on the server and replaces the list content with the returned instances  
	 * @param insts list of InstanceXCAD to be checked, refilled with the server's reply
	 */
	public static void checkInstances(ArrayList insts)
	{
		trace.println("checkInstances");
		int size = insts.size();
		String[] insts_id = new String[size]; 
		
		for(int i=0;i<size;i++)
		{
		  // Id and name are joined with the "\ \" separator that the reply parser below splits on.
		  insts_id[i] = ((InstanceXCAD)insts.get(i)).getId() + "\\ \\" + ((InstanceXCAD)insts.get(i)).getName(); 
		}
		// The list is emptied before the call, so if executeCommand throws, the caller is left
		// with an empty list.
		insts.clear();
			
		PAList pail = new PAList(10,insts_id);
		Hashtable ht_params= new Hashtable();
		Hashtable ht_resp = new Hashtable();
		ht_params.put("_Command","XCAD_CheckInst");
		ht_params.put("_ObjectList",pail);
		ht_resp.put("_Result",new String[1]);
		PortalAccessModel pam = vpmPAMServices.getPAM();
		pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
		String[] reply = (String[])ht_resp.get("_Result");
		if(reply!=null)
		{
			for(int i=0;i<reply.length;i++)
			{
				int idx = reply[i].indexOf("\\ \\");
				// Reply layout is a one-character tag, then the id, then "\ \", then the name;
				// entries without the separator after the first character are dropped.
				if(idx > 0)
				{
					String tag = reply[i].substring(0,1);
					String id = reply[i].substring(1,idx);
					String name = reply[i].substring(idx+3,reply[i].length());
					insts.add(new InstanceXCAD(name,id,tag));
				}
			}
		}
	}

	/**
	 * Returns the XCAD run state reported by the server
	 * @return the reported state, 0 if there is no result
	 */
	public static int callXCAD()
	{
		trace.println("callXCAD");
		int reply=0;
		Hashtable ht_params= new Hashtable();
		Hashtable ht_resp = new Hashtable();
		ht_params.put("_Command","XCAD_IsRun");
		ht_resp.put("_Result",new String[1]);
		PortalAccessModel pam = vpmPAMServices.getPAM();
		pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
		 String[] stringValue = (String[])ht_resp.get("_Result");
		 if(stringValue!=null)
			 reply=Integer.parseInt(stringValue[0]);
		trace.println("State: "+reply);
		return reply;
	}

	/**
	 * Sends an XCO command for the given identifier  
	 * @param fp_id identifier sent as object list
	 * @return the state reported by the server, 0 if there is no result
	 */
	public static int sendXCO(String fp_id)
	{
		trace.println("sendXCO");
		String[] tuples= new String[1];
		int reply=0;
		tuples[0] = fp_id;
		Hashtable ht_params= new Hashtable();
		Hashtable ht_resp = new Hashtable();
		ht_params.put("_Command","XCAD_XCO");
		// Unlike the other commands, the raw id string is sent here, not a PAList; tuples is not
		// used.
		ht_params.put("_ObjectList",fp_id);
		ht_resp.put("_Result",new String[1]);
		PortalAccessModel pam = vpmPAMServices.getPAM();
		pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
		 String[] stringValue = (String[])ht_resp.get("_Result");
		 if(stringValue!=null)
			 reply=Integer.parseInt(stringValue[0]);
		trace.println("State: "+reply);
		return reply;
	}

	/**
	 * Does a batch XCAD call on the given list of instances for the given list of representations  
	 * @param insts list of InstanceXCAD to be processed
	 * @param rep_list list of representations, sent first
	 * @param ret_msg receives the message returned after the return code, if any
	 * @return the return code reported by the server, 0 if there is no result
	 */
	public static int sendBatch(ArrayList insts, String rep_list, ArrayList ret_msg)
	{
		trace.println("sendBatch");
		int reply=0;

		int size = insts.size();
		String[] insts_id = new String[size+1];	
		// Index 0 holds the representation list, so the instances occupy indices 1 through size.
		insts_id[0] = rep_list;	
		for(int i=0;i<size;i++)
		{
			insts_id[i+1] = ((InstanceXCAD)insts.get(i)).getId() + "\\ \\" + ((InstanceXCAD)insts.get(i)).getName();
		}		
		
		PAList pail = new PAList(10,insts_id);
		Hashtable ht_params= new Hashtable();
		Hashtable ht_resp = new Hashtable();
		ht_params.put("_Command","XCAD_Batch");
		ht_params.put("_ObjectList",pail);
		ht_resp.put("_Result",new String[1]);
		PortalAccessModel pam = vpmPAMServices.getPAM();
		pam.executeCommand("ManageRep","Static_VPM1",ht_params,ht_resp);
		 String[] stringValue = (String[])ht_resp.get("_Result");
		if(stringValue!=null)
		{
			// A reply such as "3:done" gives return code 3 and adds "done" to ret_msg; a reply
			// without ":" is parsed as the whole code.
			int ps = stringValue[0].indexOf(":" );
			if(ps>0)
			{
			String value = stringValue[0].substring(0,ps);
			ret_msg.add(stringValue[0].substring(ps+1,stringValue[0].length()));
			reply=Integer.parseInt(value);
			}
			else
			reply=Integer.parseInt(stringValue[0]);		
		}
		return reply;
	}


}
