/*
 * Declares what a clash backend provides. It takes a document selection, computes interferences
 * and exposes their counts, types, model names and display geometry. It also measures face-to-face
 * distances and tears itself down through remove and cleanup.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.util.Point3;

/**
Drivers Interface
*/

public interface ClashDriver {
	
    public String getDriverName();
    
    public void setCurrentSelection(byte[]docid, PickedData[][] pickedData, DocumentNode[] nodes);
    /**
     * In ClashDriverV4, i, j and distance pass straight to the server computation, and the short
     * return is 0 on success and -1 on server failure.
     */
    public short launchCalcul(short i , short j, float distance);
    public void getResult();
    public float getDistance();
    public void remove();
    public void setRepresentation();
    public void setDistanceRepresentation(String representation);
    public float getFaceDistance(byte[] p_docId, PickedData[] p_pickedData1,  PickedData[]  p_pickedData2,Document[] documents );
    
    public Rep[] getRep();
    public int[] getRepForInterference(int[] index);
    public Point3[] getPointsOfDistance();
    public int[] getNbRepByInterference();
    public int getNbInterference();
    public int getInterference(int i);
    public int getNbClash();
    public int getNbClear();
    public int getNbContact();
    public String getStringForInterference(int i);
    public String getFirstModelForInterference(int i);
    public String getSecondModelForInterference(int i);
    public void cleanup();
    
    
}
