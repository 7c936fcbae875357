package com.lanvebex.catweb.base.util;

import java.util.Vector;

/**
 * This Class parses the parameters given in the java lines in order to define
 * modeles to load.
 * File, declarative, CDM and HCG models may be given several times;
 * the viewpoint and the CWA are single values.
 */

public class LogonConfiguration {
    // Tag used for extracting information from parameters.
	private static final String NBOBJ="NbObj";
	private static final String OBJ="Obj";
	private static final String TYPE="Type";
	// FILE MODEL SPECIFIC;
	private static final String FILE_TYPE="FileModel";
	private static final String PATH="Path";
	// DECL MODEL SPECIFIC;
	private static final String DECL_TYPE="DeclModel";
	private static final String ENQUEUE="Enqueue";
	private static final String DSNAME="DSName";
	private static final String TITLE="Title";
	// CDM MODEL SPECIFIC;
	private static final String CDM_TYPE="CDMModel";
	private static final String DBNAME="Dbname";
	private static final String CATAB="catab";
	private static final String CAENV="caenv";
	private static final String COMPID="compid";
	private static final String COID="coid";
	// VIEWPOINT SPECIFIC;
	private static final String VIEW_TYPE="Viewpoint";
	private static final String DATA="Data";
	// CWA SPECIFIC;
	private static final String CWA_TYPE="CWA";
	private static final String NAME="Name";
	// HCG SPECIFIC;
	private static final String HCG_TYPE="HCG";
	// Information about the different kinds of models to load.
	// FILE PATH.
	private String[] path=null;
	// DECL => Declarative SURROGATE MODELS.
	private String[] enqueue=null;
	private String[] dsname=null;
	private String[] title=null;
	// CDM => CDM SURROGATE MODELS.
	private String[] dbname=null;
	private String[] catab=null;
	private String[] caenv=null;
	private String[] compid=null;
	private String[] coid=null;
	// VIEWPOINT => Predifined Complementary Views.
	private String viewpoint=null;
	// CWA.
	private String cwa=null;
	// HCG.
    private String[] hcg=null;
    private static LogonConfiguration instance=null;

	/**
	 * Private constructor to enable lazy loading.
	 */
    private LogonConfiguration(){
		String value=CommonSupport.getParameter(NBOBJ);
		// With no count parameter every field stays null, so callers must check each getter for
		// null, not an empty array.
		if (value==null) return;
		// A non-numeric count throws NumberFormatException from getInstance, and the next call
		// tries again.
		int nbobj=Integer.parseInt(value);
		if (nbobj==0) return;
		Vector vec_path=new Vector(0);

		Vector vec_enqueue=new Vector(0);
		Vector vec_dsname=new Vector(0);
		Vector vec_title=new Vector(0);

		Vector vec_dbname=new Vector(0);
		Vector vec_catab=new Vector(0);
		Vector vec_caenv=new Vector(0);
		Vector vec_compid=new Vector(0);
		Vector vec_coid=new Vector(0);

		Vector vec_hcg=new Vector(0);
		String tmp;
		// Reads the description of each model to load.
		for(int i=0;i<nbobj;i++){
			// Gets the type of the model to load.
			tmp=getIndexedParameter(i,TYPE);
			// A missing type ends the scan, so objects after a gap in numbering are ignored.
			if (tmp==null) break;
			// Verifying the flle model.
			if (tmp.compareTo(FILE_TYPE)==0){
				String filePath=getIndexedParameter(i,PATH);
				if (filePath==null) continue;
				vec_path.addElement(filePath);
			// Verifying the Decalarative model.
			} else if (tmp.compareTo(DECL_TYPE)==0){
				String tmpENQUEUE=getIndexedParameter(i,ENQUEUE);
				// A declarative model is kept only when all three parameters exist, so enqueue,
				// dsname and title stay the same length and match by index.
				if (tmpENQUEUE==null) continue;
				String tmpDSNAME=getIndexedParameter(i,DSNAME);
				if (tmpDSNAME==null) continue;
				String tmpTITLE=getIndexedParameter(i,TITLE);
				if (tmpTITLE==null) continue;

				vec_enqueue.addElement(tmpENQUEUE);
				vec_dsname.addElement(tmpDSNAME);
				vec_title.addElement(tmpTITLE);
			// Verifying the CDM surrogate model.
			} else if (tmp.compareTo(CDM_TYPE)==0){
				String tmpDBNAME=getIndexedParameter(i,DBNAME);
				// The same all-or-nothing rule keeps the five CDM arrays aligned by index.
				if (tmpDBNAME==null) continue;
				String tmpCATAB=getIndexedParameter(i,CATAB);
				if (tmpCATAB==null) continue;
				String tmpCAENV=getIndexedParameter(i,CAENV);
				if (tmpCAENV==null) continue;
				String tmpCOID=getIndexedParameter(i,COID);
				if (tmpCOID==null) continue;
				String tmpCOMPID=getIndexedParameter(i,COMPID);
				if (tmpCOMPID==null) continue;

				vec_dbname.addElement(tmpDBNAME);
				vec_catab.addElement(tmpCATAB);
				vec_caenv.addElement(tmpCAENV);
				vec_coid.addElement(tmpCOID);
				vec_compid.addElement(tmpCOMPID);
			// Loading the viewpoint.
			} else if (tmp.compareTo(VIEW_TYPE)==0){
				// If the viewpoint appears more than once, the last one wins; a missing Data
				// parameter resets it to null.
				viewpoint=getIndexedParameter(i,DATA);
			// Loads the CWA if needed (1 only).
			} else if (tmp.compareTo(CWA_TYPE)==0){
				cwa=getIndexedParameter(i,NAME);
			// Loads all the needed HCG models.
			} else if (tmp.compareTo(HCG_TYPE)==0){
				tmp=getIndexedParameter(i,NAME);
				if (tmp==null) continue;
				vec_hcg.addElement(tmp);
			}
		}

		// Stores the collected models.
		if (vec_path.size()!=0) setFileModels(vec_path);
		// The enqueue size stands for all three declarative lists, which always grow together.
		if (vec_enqueue.size()!=0) setDeclarativeModels(vec_enqueue,vec_dsname,vec_title);
		if (vec_dbname.size()!=0) setCDMModels(vec_dbname,vec_catab,vec_caenv,
		                                       vec_compid,vec_coid);
		if (vec_hcg.size()!=0) setHCG(vec_hcg);
	}
	/**
	 * Factory method returning the single instance.
	 * @return Initialized Logon Configuration.
	 */
	public static final LogonConfiguration getInstance(){
		// Not synchronized; the parameters are read only once, on first call.
		if (instance==null) instance=new LogonConfiguration();
		return instance;
    }

	/**
	 * Methode to get the File models to load.
	 * @return Array of File paths.
	 */
	public String[] getFileModels(){
		return path;
	}
	/**
	 * Methode to get the Declarative surrogate models to load.
	 * @return Array of Declarative label.
	 */
	public String[] getDeclarativeModels(){
		return title;
	}
	/**
	 * Methode to get the enqueues to use.
	 * @return Array of Enqueue.
	 */
	public String[] getDeclarativeEnqueues(){
		return enqueue;
	}
	/**
	 * Methode to get the datasource names to use.
	 * @return Array of Datasource name.
	 */
	public String[] getDeclarativeDsnames(){
		return dsname;
	}
	/**
	 * Methode to get the CDM database names.
	 * @return Array of database names.
	 */
	public String[] getCDMDbnames(){
		return dbname;
	}
	/**
	 * Methode to get the CDM catab file names.
	 * @return Array of catab file names.
	 */
	public String[] getCDMCatabs(){
		return catab;
	}
	/**
	 * Methode to get the CDM environments names.
	 * @return Array of environment names.
	 */
	public String[] getCDMCaenvs(){
		return caenv;
	}
	/**
	 * Methode to get the COMPIDs.
	 * @return Array of COMPIDs.
	 */
	public String[] getCDMCompids(){
		return compid;
	}
	/**
	 * Methode to get the COIDs.
	 * @return Array of COIDs.
	 */
	public String[] getCDMCoids(){
		return coid;
	}
	/**
	 * Methode to get the viewpoint.
	 * @return The name of the predifined viewpoint.
	 */
	public String getViewpoint(){
		return viewpoint;
	}
	/**
	 * Methode to get the CWA to connect to.
	 * @return The name of the predifined CWA.
	 */
	public String getCWA(){
		return cwa;
	}
	/**
	 * Methode to get the HCG to load.
	 * @return Array of the name of HCG models to load.
	 */
	public String[] getHCG(){
		return hcg;
	}
	/**
	 * Utility to get the string associated to "Obj.num.key".
	 * @param num Object number.
	 * @param key Given object parameter.
	 * @return Associated value for this parameter (if existing).
	 */
	private String getIndexedParameter(int num,String key){
		// For example, num 2 and key "Path" read the parameter "Obj.2.Path".
		return CommonSupport.getParameter(OBJ+"."+num+"."+key);
	}
	/**
	 * Sets the associated field from the given Vectors.
	 * @param dbname Database names list.
	 * @param catab Catab files list.
	 * @param caenv Environment names list.
	 * @param compid COMPIDs list.
	 * @param coid COIDs list.
	 */
	private void setCDMModels(Vector dbname,Vector catab,Vector caenv,Vector
	                          compid,Vector coid){
		this.dbname=new String[dbname.size()];
		dbname.copyInto(this.dbname);
		this.catab=new String[catab.size()];
		catab.copyInto(this.catab);
		this.caenv=new String[caenv.size()];
		caenv.copyInto(this.caenv);
		this.compid=new String[compid.size()];
		compid.copyInto(this.compid);
		this.coid=new String[coid.size()];
		coid.copyInto(this.coid);
    }
	/**
	 * Sets the associated field from the given Vectors.
	 * @param enqueue Enqueues list.
	 * @param dsname Datasource names list.
	 * @param title Titles list.
	 */
	private void setDeclarativeModels(Vector enqueue,Vector dsname,Vector title){
		this.enqueue=new String[enqueue.size()];
		enqueue.copyInto(this.enqueue);
		this.dsname=new String[dsname.size()];
		dsname.copyInto(this.dsname);
		this.title=new String[title.size()];
		title.copyInto(this.title);
    }
	/**
	 * Sets the associated field from the given Vector.
	 * @param vec File paths list.
	 */
	private void setFileModels(Vector vec){
		path=new String[vec.size()];
		vec.copyInto(path);
    }
	/**
	 * Sets the associated field from the given Vector.
	 * @param vec HCG base names list.
	 */
	private void setHCG(Vector vec){
		hcg=new String[vec.size()];
		vec.copyInto(hcg);
	}
}
