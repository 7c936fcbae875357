/*
 * Sends command 52 to extract data from the CATIA V5 side with a fixed set of options. The
 * constructor sets static flags on CatiaBBCallBack321 and CatiaBBCallBackVPM and turns the
 * save-option name into a code. It also decides whether the CREATE_AND_SAVE_OPTION pair is sent.
 * Invoke first sends authentication and then the VPM properties message. When save options are
 * enabled but none was named, it next queries the save-option mask. Last, it executes this
 * instance's own message, whose streamData writes the option block.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;

public class CATIAV5_ExtractFrom implements InvokeIF,BBStreamIF
{
	int type_command = 52; 
	boolean newUuid = false;

	int optionPossible = 0;

	boolean extractSaveOptions = true;
	int saveOptionValue = 0;
	
	public CATIAV5_ExtractFrom(InformationObject laio, DMUV5Properties dv5properties, boolean NewUuid, String saveOption)
	{
		CATIAV5Driver.trace.println("CATIAV5_ExtractFrom.contructor()");
		CatiaBBCallBack321.extract = true;		
		CatiaBBCallBackVPM.extractSave = true;
		
		newUuid = NewUuid;		
		saveOptionValue = saveOptionNameToInt(saveOption);
		// An explicitly named save option always enables the option pair. Without one, the pair is
		// sent unless the NoExtractSaveOptions property is true.
		extractSaveOptions = !(cdmaProperties.getBoolean("NoExtractSaveOptions"))
			|| (saveOptionValue != 0);
	}


	public void Invoke(int command, String[] cmdargs, PELeaf[] aile, Object userdata) 
	{
		CATIAV5Driver.trace.println("CATIAV5_ExtractFrom.Invoke() ");
    
		new CATIAV5Authentification().invoke();
		CATIAV5Driver.trace.println("Password et UserName sent");	 
		new CATIAV5SendVPMProperties().invoke();
		CATIAV5Driver.trace.println("Msg 26 sent");

		// The mask is queried only when no explicit option was given, because it is only used to
		// pick a default.
		if(extractSaveOptions && (saveOptionValue == 0))
		 optionPossible = getSaveOptionMask();

		(new VPMCATIAV5Message(this)).execute();
		CATIAV5Driver.trace.println("CATIAV5_ExtractFrom.Invoke() done ");
	}
	public void streamData(DataOutputStream out)
	{
		CATIAV5Driver.trace.println("streamData() start");
		try
		{
			out.writeInt(type_command);
			CATIAV5Driver.trace.println("stream: "+type_command);
			// The keyword is padded with spaces to the fixed width of 20.
			CATIAV5Driver.writeNLSString(out, "OPTIONS             ", 20);

			// The char constants are plain ints: 'Y' is 89, and target manager is 2, or 3 when
			// save options are sent.
			int extractMode   = +'Y';
			int targetManager = +'\002';
			if(extractSaveOptions)
			 targetManager = +'\003';
			int saveAsNew     = +'\001';
			int newUUIDInt    = (newUuid) ? +'\001' : +'\000';

			CATIAV5Driver.trace.println("NEW UUID :"+ newUuid+"/"+newUUIDInt);
			// After two zero ints, the stream carries extractMode, targetManager, the name HAMMER,
			// saveAsNew (1), the name SAVEASNEW, and then newUUIDInt (1 or 0).
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(extractMode);
			out.writeInt(targetManager);
			CATIAV5Driver.writeNLSStringWithLength(out,"HAMMER");
			out.writeInt(saveAsNew);
			CATIAV5Driver.writeNLSStringWithLength(out,"SAVEASNEW");
			out.writeInt(newUUIDInt);

			
			if(extractSaveOptions)
			{ 
				// Default rule: the option is 3 unless the mask is non-zero with bit 12 (4096)
				// clear, in which case it is 1. For example, mask 0x1000 gives 3, mask 0x0001
				// gives 1, and mask 0 gives 3. The chosen value is stored in the field, so a later
				// Invoke on the same instance skips the mask query.
				if(saveOptionValue == 0) { 
					saveOptionValue = 3;
					if((optionPossible != 0)
					 && ((optionPossible & 1<<12) != (1<<12)))
					{							
						CATIAV5Driver.trace.println("BB .. Keep as modified");
						saveOptionValue = 1;
					}
				}
				CATIAV5Driver.writeNLSStringWithLength(out,"CREATE_AND_SAVE_OPTION");
				out.writeInt(saveOptionValue);
			}
		}
		catch(Exception e) { e.printStackTrace(); }
		CATIAV5Driver.trace.println("streamData() done");
	}

	/**
	 * Maps "_KeepModified" to 1, "_ReloadSource" to 2 and "_ReplaceByTarget" to 3. A null or
	 * unknown name gives 0, meaning no explicit option.
	 */
	private int saveOptionNameToInt(String saveOptionName) {
		String VSaveOptionNames[] =
			{"_KeepModified", "_ReloadSource", "_ReplaceByTarget"};

		int res = 0;

		if(saveOptionName == null) return res;
		for(int i=0; i<VSaveOptionNames.length; i++)
		 if(saveOptionName.equals(VSaveOptionNames[i])) {
			res = +'\001' + i;
		 	break;
	     }
		return res;
	}

	public static int getSaveOptionMask() {

		// Takes a named lock, sends request 53, and then polls once a second, up to 5 times,
		// waiting for another party to release the lock. The result is read from CatiaBBCallBack53
		// whether or not the lock was released, so a late reply is not waited for beyond about
		// five seconds.
		SyncManager.lock("SRVExtractFrom-getsaveoptions");
		new CATIAV5_GetSaveOptions().invoke();

		int loopNb = 0;
		try {
			while(loopNb < 5 && SyncManager.isLocked("SRVExtractFrom-getsaveoptions")) {
				Thread.sleep(1000);
				loopNb++;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return CatiaBBCallBack53.getResult();

	}
}
