/*
 * Runs an extract in a worker thread, and the caller blocks on join. The constructor stores the
 * leaf under "extract-inleaf". The thread takes "SRVExtractFrom-continuerunning", invokes
 * CATIAV5_ExtractFrom with that leaf, and polls until the lock is released. The lock is released
 * by EXTRACTCommit.transmit or by the backbone check in run. extractFrom then returns the path
 * stored under "extract-filename".
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataBackBoneManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

public class SRVExtractFrom
{
	String Str_ExtractSave = CATIAV5Language.getWidgetsString("ExtractSave"); 
	/**
	 * Static, so it is shared by all instances; set before start and cleared at the end of run.
	 */
	static Thread currentthread=null;

	public static class SRVExtractFromThread extends Thread 
	{
	private final SRVExtractFrom outer;
	boolean generateNewUuid=false;
	String saveOptionName=null;

		public SRVExtractFromThread (SRVExtractFrom outer)
		{	this.outer=outer;
		}
		
		public SRVExtractFromThread (SRVExtractFrom outer,boolean newCatabUuid,String fileName)
		{	this.outer=outer;
		this.generateNewUuid=newCatabUuid;
		this.saveOptionName=fileName;
        }

		public void run()
		{	SyncManager.lock("SRVExtractFrom-continuerunning");


			PELeaf[] pe = new PELeaf[0];
			PELeaf leaf=((PELeaf)dataObjectStore.get("extract-inleaf"));
			// A missing leaf gives an empty array rather than an array holding null.
			if(leaf!=null) pe = new PELeaf[] {leaf};

			//mode batch , la principale thread n'attent pas le demarage effectif de la commande
			//on s'assure alors que l'enseble des services sont effectivement demarres
			try
			{ DataBackBoneManager dataBackBoneManager = DataBackBoneManager.getDBBManager();
				CATIAV5Driver.trace.println(" SRVExtractFrom : dataBackBoneManager "+dataBackBoneManager);
				// If there is no backbone manager or isApplication(1000) is false, the lock is
				// dropped at once and the wait loop below does not block.
				if(dataBackBoneManager==null || !DataBackBoneManager.isApplication(1000)) SyncManager.unlock("SRVExtractFrom-continuerunning");
			}
			catch(Exception e)
			{	CATIAV5Driver.trace.println(e.toString());
			}



			CATIAV5_ExtractFrom obj = new CATIAV5_ExtractFrom(null,null,generateNewUuid,saveOptionName);
			InvokeIF i = (InvokeIF)obj;
			i.Invoke(0,null,pe,null);
 

			try
			{	while (SyncManager.isLocked("SRVExtractFrom-continuerunning"))
				{ Thread.sleep(1000);
				}
			}
			catch (Exception e) {e.printStackTrace();}

			currentthread = null;
		}

	}

	public SRVExtractFrom(PELeaf leaf) 
	{	if(currentthread!=null)
		{
		}

		// A null leaf leaves any earlier "extract-inleaf" value in place.
		if(leaf != null) dataObjectStore.put("extract-inleaf",leaf);

	}


	public String extractFrom()
	{
		
		SRVExtractFromThread thread = new SRVExtractFromThread(this);
		currentthread = thread;
		thread.start();

		try
		{	thread.join();
		}
		catch(Exception e)
		{ e.printStackTrace();
		}
		
		// The path is the value EXTRACTCommit stores in its non-newExtract branch.
		return((String)dataObjectStore.get("extract-filename"));
	}

	/**
	 * Same as extractFrom, but it forwards the uuid flag and save name to the extractor and
	 * returns nothing.
	 */
	public void extractFrom2(boolean generateNewUuid,String saveOptionName)
	{
		
		SRVExtractFromThread thread = new SRVExtractFromThread(this,generateNewUuid,saveOptionName);
		currentthread = thread;
		thread.start();

		try
		{	thread.join();
		}
		catch(Exception e)
		{ e.printStackTrace();
		}
	}

	
}
