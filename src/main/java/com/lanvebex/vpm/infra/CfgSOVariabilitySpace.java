package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 * Read-only view of variability space attributes; each getter returns whatever CfgSOManager yields
 * for the attribute key.
 */
public class CfgSOVariabilitySpace extends CATSpecObject  {
	
	
	/**
	 * return the variability space name
	 * @return sVSN
	 */
	public String getVSName(){
		//Get the VSName of the attribut
		return CfgSOManager.getStringValue(this, "vsn");
	}
	
	/**
	 * return the variability space uuid
	 * @return byte[] Uid
	 */
	public byte [] getVSUid(){
		//Get the VS Uuid of the attribut
		byte[] sVSUuid = CfgSOManager.getByteArrayValue(this, "vsuid"); 
		return sVSUuid;
	}
	
	/**
	 * return the context uuid
	 * @return byte [] Uuid
	 */
	public byte[] getCOUid(){
		//Get the CO Uuid of the attribut
		byte[] sCOUuid = CfgSOManager.getByteArrayValue(this, "vscon");
		return sCOUuid;
	}
	 
	/*
	 * return the context description
	 * @return String sVSContextDescription
	 */
	public String getCODesc()
	{
		return CfgSOManager.getStringValue(this,"vscod");
	}
	
	/**
	 * return the CV uuid
	 * @return byte[] Cuuid
	 */
	public byte[] getCVUid(){
		//Get the CV Uuid of the attribut
		byte[] sCVUuid = CfgSOManager.getByteArrayValue(this, "vscvuid");
		return sCVUuid;
	}
	
	/**
	 * return the CV name
	 * return String Cname
	 */
	public String getCVName(){
		//Get the CV name of the attribut
		return CfgSOManager.getStringValue(this, "vscvn");
	}
	
	/**
	 * return the CV info
	 */
	public String getCVInfo(){
		//Get the CVInfo of the attribut
		return CfgSOManager.getStringValue(this, "vscvi");
	}
}
