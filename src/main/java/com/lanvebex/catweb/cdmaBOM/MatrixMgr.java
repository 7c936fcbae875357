/*
 * Adapts a CORBA matrix manager to CDMmatrixIF: it turns a Vector of CDMAUuid objects into
 * LightNodes, asks the server for their combined matrix and returns its first 12 values as floats.
 * Any exception falls back to an identity matrix, so resolve returns a 12-element array whether or
 * not the server call succeeds.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.databackend.dataType.CDMmatrixIF;

import java.util.Vector;

/**
 * A Java class that wraps a corba matrix manager.
 * it permits an easier use by a java user.
 *
 */
 
 public class MatrixMgr implements CDMmatrixIF {
	
	 private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");
	 com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr corbaMatrixMgr = null;
	 
	 public MatrixMgr (com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr _corbaMatrixMgr)
	 {
		corbaMatrixMgr = _corbaMatrixMgr;
	 }
	 
	 public float [] resolve (Vector v){ 
		try {
			cdmaTrace.println("---------------------> RESOLVE MAATRIX MANAGER LENGTH :" + v.size());

			LightNode [] listNode = new LightNode[v.size()];
		
			for(int i=0; i<v.size(); i++)
			{
				cdmaTrace.println("----> Object :" + i);
				// Each element must be a CDMAUuid; any other type throws ClassCastException and
				// the identity is returned.
				CDMAUuid obj = (CDMAUuid)v.elementAt(i);
				cdmaTrace.println("----> DBName :" + obj.getDBName() + ":");
				cdmaTrace.println("----> Catab :" + obj.getCatab() + ":");
				cdmaTrace.println("----> Caenv :" + obj.getCDMEnv() + ":");
				cdmaTrace.println("----> Ident :" + obj.getIdent() + ":");
				listNode[i] = new LightNode (((CDMAUuid) v.elementAt(i)).getPrivateUuid());			
			}
			   
			// Values beyond the twelfth are ignored; a result shorter than 12 throws in the loop
			// and falls back to the identity.
			double[] result = corbaMatrixMgr.GetMatrixFor(listNode);
			float [] mat = new float[12];
		
			for(int i=0; i<12; i++)
			{
				mat[i] = (float) result[i];
				cdmaTrace.println("mat["+i+"]="+mat[i]);
			}
			
			return mat;
			
		} catch (Exception e) {
			e.printStackTrace();
			return getIdentity();
		}
	}
		
	/**
	 * Ones at positions 0, 4 and 8 form a 3x3 identity in the first nine values, and the last
	 * three are zero.
	 */
	public float []  getIdentity (){
		float [] mat = new float[12];
		mat[0] = 1;
		mat[1] = 0;
		mat[2] = 0;
		mat[3] = 0;
		mat[4] = 1;
		mat[5] = 0;
		mat[6] = 0;
		mat[7] = 0;
		mat[8] = 1;
		mat[9] = 0;
		mat[10] = 0;
		mat[11] = 0;
		
		return mat;
	}	
}
