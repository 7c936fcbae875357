/*
 * Holds the result of a pick: an optional picked point, the picked document and a path of
 * PickedData entries. The constructors either take the path as given or ask the Modeller3DModel
 * scene to rebuild it for a document. They then add one extra entry for each pair of ints in the
 * given element path. getJelePath does the reverse: it opens the document in the scene, loads it
 * if needed and converts the stored path back to ints. Failures leave the path null and are
 * logged, so callers must handle a null path.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.catlet.model.PickedData;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;

/**
 * Cette classe sert à stocker les informations de pick
 */
public class PickStructure {
	private float[] pickedPoint;
	private Document pickedDocument;
	/**
	 * Stays null when rebuilding fails or is refused, and getPickPath then returns null.
	 */
	private PickedData[] pickedPath;
	private Modeller3DModel scene;
	
	/**
	 * Used only by the constructor that converts through the scene. The other constructors and
	 * getJelePath print to standard output.
	 */
	private Trace trace = Trace.getInstance("PickStructure");
	
	/**
	 * Keeps the references as given and does no checks, so any argument may be null.
	 */
	public PickStructure(float[] pickedPoint,Document pickedDocument,PickedData[] pickedPath,Modeller3DModel scene)
	{
		this.pickedPoint = pickedPoint;
		this.pickedDocument = pickedDocument;
		this.pickedPath = pickedPath;
		this.scene=scene;
	}
	
	/**
	 * jelePath and doc must not be null, because both are dereferenced before any check. The path
	 * stays null when the UUID is null or Mnum is 0 or less. Otherwise the scene first turns
	 * jelePath into pairs for this Mnum, and those pairs are added after the rebuilt path.
	 */
	public PickStructure(DocumentV4 doc, int[] jelePath, Modeller3DModel scene)
	{
		this.scene = scene;
		this.pickedPoint=null;
		this.pickedDocument=doc;
		this.pickedPath= null;

		trace.println("Reconstruct a pickStructure from a jelepath of depth "+jelePath.length);
		
		if(doc.getUUID()==null || doc.getMnum()<=0)
		{
			trace.println("Are you kidding? I can't reconstruct a pickpath with what you gave me");
		}
		else
		{
			PickedData[] temp_pick_path = null;
			int[] numElePath = null;
			
			try
			{
				// An exception from either call ends construction with a null path.
				temp_pick_path = scene.reconstructPickPath(doc);
				numElePath = scene.getNumElePath(jelePath,doc.getMnum());
			}
			catch(Exception ex)
			{
				temp_pick_path=null;
				trace.println("Can't reconstruct pickPath");
				return;
			}
			
			if(temp_pick_path==null||numElePath==null){
				trace.println("Can't reconstruct pickPath");
				return;
			}
			
			int len1 = temp_pick_path.length;
			// Entries are read in pairs, so an odd trailing value is ignored. Example: a rebuilt
			// path of 3 and pairs {5,12,5,40} give 5 entries, and the last one has uuidCatia
			// {-1,5,40,0}.
			int len2 = numElePath.length/2;
			
			trace.println("pickpath length: "+len1);
			trace.println("numElePath length: "+len2);

			// The rebuilt entries are referenced, not copied, so finalData shares them with the
			// scene's result.
			PickedData[] finalData = new PickedData[len1+len2];
			//Recopie des pickedData
			for(int i=0;i<len1;i++) finalData[i] = temp_pick_path[i];
			//Completion des numElements...
			for(int i=0;i<len2;i++)
			{
				finalData[i+len1] = new PickedData();
				finalData[i+len1].type = 0;
				
				// Slot 0 is set to -1 and slot 3 to 0, while slots 1 and 2 carry the pair.
				finalData[i+len1].uuidCatia = new int[4];
				finalData[i+len1].uuidCatia[0] =-1;
				finalData[i+len1].uuidCatia[1] = numElePath[2*i];
				finalData[i+len1].uuidCatia[2] = numElePath[2*i+1];
				finalData[i+len1].uuidCatia[3] = 0;
				
				//UUID DN vide
				finalData[i+len1].uuid4DN = new byte[16];
			}
			
			pickedPath = finalData;
		}
		
		if(pickedPath!=null && pickedPath.length>0)
		{
			// Logs slots 1 and 2 of the last entry, which the trace labels numWsp and numEle.
			trace.println("Value of numWsp: "+pickedPath[pickedPath.length-1].uuidCatia[1]);
			trace.println("Value of numEle: "+pickedPath[pickedPath.length-1].uuidCatia[2]);
		}
	}

	/**
	 * Unlike the constructor above, the jelePath pairs are added as given, without conversion
	 * through the scene and without the Mnum check. A null jelePath only logs and leaves the path
	 * null.
	 */
	public PickStructure(DocumentV4 doc, int[] jelePath, Modeller3DModel scene, boolean onlyJele)
	{
		this.scene = scene;
		this.pickedPoint=null;
		this.pickedDocument=doc;
		this.pickedPath= null;

		
		if(doc.getUUID()==null)
		{
			System.out.println("Are you kidding? I can't reconstruct a pickpath with what you gave me");
		}
		else
		{
			PickedData[] temp_pick_path = null;
			try
			{
				temp_pick_path = scene.reconstructPickPath(doc);
			}
			catch(Exception ex)
			{
				temp_pick_path=null;
				System.out.println("Can't reconstruct pickPath");
				return;
			}
			
			if(temp_pick_path==null||jelePath==null)
				System.out.println("Can't reconstruct pickPath");
			else{
				int len1 = temp_pick_path.length;
				int len2 = jelePath.length/2;
				
				PickedData[] finalData = new PickedData[len1+len2];
				//Recopie des pickedData
				for(int i=0;i<len1;i++) finalData[i] = temp_pick_path[i];
				//Completion des numElements...
				for(int i=0;i<len2;i++)
				{
					finalData[i+len1] = new PickedData();
					finalData[i+len1].type = 0;
					
					finalData[i+len1].uuidCatia = new int[4];
					finalData[i+len1].uuidCatia[0] =-1;
					finalData[i+len1].uuidCatia[1] = jelePath[2*i];
					finalData[i+len1].uuidCatia[2] = jelePath[2*i+1];
					finalData[i+len1].uuidCatia[3] = 0;
					
					//UUID DN vide
					finalData[i+len1].uuid4DN = new byte[16];
				}
				
				pickedPath = finalData;
			}
		}
	}

	/**
	 * The path is only what the scene rebuilds, with no extra entries; an exception leaves it
	 * null.
	 */
	public PickStructure(Document doc, Modeller3DModel scene)
	{
		this.scene = scene;
		this.pickedPoint=null;
		this.pickedDocument=doc;
		this.pickedPath= null;
		
		if(doc.getUUID()==null)
		{
			System.out.println("Are you kidding? I can't reconstruct a pickpath with what you gave me");
		}
		else
		{
			try
			{
				this.pickedPath = scene.reconstructPickPath(doc);
			}
			catch(Exception ex)
			{
				System.out.println("Can't reconstruct pickPath");
			}			
		}
	}
	
	
	public float[] getPickedPoint() {
		return pickedPoint;
	}
	public Document getPickedDocument() {
		return pickedDocument;
	}
	public PickedData[] getPickPath() {
		return pickedPath;
	}
	
	/**
	 * Works only for a DocumentV4. The document is opened in the scene, and it is also loaded when
	 * both Mnum and Jmodelo are 0. Mnum is read after that optional load and passed with
	 * pickedPath to the scene for conversion. A non-V4 document or any exception returns null.
	 */
	public int[] getJelePath()
	{
		int[] finalPath=null;
		
		if(this.pickedDocument instanceof DocumentV4){
			try {
				scene.openDocument((DocumentV4)pickedDocument);
				if(((DocumentV4)this.pickedDocument).getMnum()==0 && ((DocumentV4)this.pickedDocument).getJmodelo() == 0)
					scene.loadDocument((DocumentV4)pickedDocument);
				finalPath = scene.getJelePath(this.pickedPath,((DocumentV4)this.pickedDocument).getMnum());
			} catch (Exception e) {
				System.out.println("Couldn't get jele path. Reason: "+e.toString());
				e.printStackTrace();
				finalPath = null;
			}
			
		}
		else {
			System.out.println("Attempt to get jelePath on a non CATIA Document rejected");
			finalPath = null;
		}
		return finalPath;
	}
}
