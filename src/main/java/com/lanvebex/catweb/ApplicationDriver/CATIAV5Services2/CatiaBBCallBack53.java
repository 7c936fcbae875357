/*
 * Reads the save options chosen on the CATIA side and releases the caller waiting for them.
 * onBBCallBack stores the first int of the message in resultOption, then reads two length-prefixed
 * strings, a type and a name, which are only traced. getResult returns the stored option.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;

import java.io.DataInputStream;

/**
 * choix des options de sauvegarde
 */
public class CatiaBBCallBack53 implements BBCallBackIF
{
	private String	outxml	= null;

	private int		errorCode	= 0;
	/**
	 * Static so that getResult can serve it without an instance. It keeps its previous value if
	 * the first read fails.
	 */
	private static int		resultOption	= 0;
	private String	msgcourt	= null;
	private String	msglong		= null;


	public CatiaBBCallBack53()
	{
		super();
		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack53 constructor ");
	}
	public int onBBCallBack(int code, int length, DataInputStream DIS)
	{
		CATIAV5Driver.trace.println(
		    "CatiaBBCallBack53.onBBCallBack() code= " + code);
        
		try
		{
			CATIAV5Driver.trace.println("Message length = "	+ length);
			resultOption = DIS.readInt();
			CATIAV5Driver.trace.println("options = "	+ resultOption);
//	Lecture du type détendu
			int lengthType = DIS.readInt();
			CATIAV5Driver.trace.println("lengthType = "	+ lengthType );
			String spectype = CATIAV5Driver.readNLSString(DIS, lengthType);
			CATIAV5Driver.trace.println("repType = "	+ spectype );
//	Lecture du nom détendu
			int lengthname = DIS.readInt();
			CATIAV5Driver.trace.println("lengthName = "	+ lengthname );
			String specname = CATIAV5Driver.readNLSString(DIS, lengthname);
			CATIAV5Driver.trace.println("repName = "	+ specname );

		}
		catch (Exception e)
		{
			CATIAV5Driver.trace.println(
			    "DefaultBBCallBack53.onBBCallBack() error");
			e.printStackTrace();
		}
		// Unlocking after the try block releases the waiting side even when reading fails, in
		// which case getResult may return the option from an earlier message.
		SyncManager.unlock("SRVExtractFrom-getsaveoptions");
		
		return 0;
	}

	private void transmit()
	{
		try
		{
			errorCode = 0;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static int getResult(){
		return resultOption;
	}

}
