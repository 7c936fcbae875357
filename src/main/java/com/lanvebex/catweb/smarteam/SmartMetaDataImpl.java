package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;

  /**
   * This class loads lists of PETypes.
   *
   * @see        com.lanvebex.catweb.databackend.dataType.MetadataIF
   */
 public class SmartMetaDataImpl implements MetadataIF {

	 private SmartBridge _SB = null;
	 private PEType[] _types = null;
	 // specific class for the RootProject object
	 private PEType _RootProjectType = null;

	 private static Trace  _trace = Trace.getInstance("SmarTeam");

	 /**
	  * SmartMetaDataImpl constructor.
	  */
	 public SmartMetaDataImpl(SmartBridge SB)
	 {
		 super();
		 _types=null;
		 _SB = SB;
	 }

	 /**
	  * This function returns the RootProject type.
	  **/
	 public PEType getRootProjectType()
	 {
		 if (_RootProjectType == null)
		 {
			 // Built once and cached; getTypes and the root node share this instance.
			 _RootProjectType = new PEType("RootProject", true, null, null);
			 // Supported query codes are 0 and 1.
			 int[] sq = new int[2];
			 sq[0] = 0;
			 sq[1] = 1;
			 _RootProjectType.setSupportedQueries(sq);
			 PEAttribute[] peAttributes = new PEAttribute[1];
			 peAttributes[0] = new PEAttribute("Description", "Description",
			 _RootProjectType, 0);
			 peAttributes[0].setTreeVisibility(1);
			 _RootProjectType.setAttributes(peAttributes);
		 }
		 return _RootProjectType;
	 }


	 /**
	  * This function retrieves the types supported by the SmarTeam bridge.
	  * @return com.lanvebex.catweb.databackend.dataType.PEType[] types
	  **/
	 public PEType[] getTypes()
	 {
		 _trace.println("DBG: SmartMetaDataImpl::getTypes");

		 // The type list is loaded from the bridge once; later calls return the cached array, and
		 // setTypes does nothing.
		 if (_types == null)
		 {
			 CommonSupport.showWaitingMessage("Please wait");
			 PEType[] doctypes = _SB.getLeafClassesOfTypeDocument();
			 PEType[] projects = _SB.addLeafClassesOfTypeProject();
			 PEType rootProject = getRootProjectType();

			 int doclength = 0;
			 if (doctypes != null)
			 {
				 doclength = doctypes.length;
			 }
			 int projectlength = 0;
			 if (projects != null)
			 {
				 projectlength = projects.length;
			 }
			 // One slot per document type, one per project type, plus one for RootProject, e.g. 3
			 // documents and 2 projects give 6 slots with RootProject at index 5.
			 _types = new PEType[doclength+projectlength+1];

			 for (int i=0; i<doclength; i++)
			 {
				 _types[i] = doctypes[i];
			 }
			 for (int i=0; i<projectlength; i++)
			 {
				 _types[doclength+i] = projects[i];
			 }
			 _types[doclength+projectlength] = rootProject;

			 CommonSupport.hideWaitingMessage();
		 }
		 return _types;
	 }

	 /**
	  * This function will test the existence of UUID specified.
	  * returns null if there is no such type exists.
	  * @return com.lanvebex.catweb.databackend.dataType.PEType
	  * @param id String The UUID sought
	  */
	 public PEType getPETypeFromUuid(String id)
	 {
		 _trace.println("DBG: SmartMetaDataImpl::getPETypeFromUuid with id="+id);

		 PEType returnedType = null;

		 // Returns null until getTypes has filled the cache.
		 if (_types != null)
		 {
			 final int n = _types.length;
			 for (int i = 0; i < n; i++)
			 {
				 // The loop does not stop on a match, so with duplicate uuids the last match wins.
				 if (_types[i].getUuid().getIdent().equals(id))
				 returnedType = _types[i];
			 }
		 }
		 return returnedType;
	 }

	 public void setTypes(PEType[] types)
	 {
	 }

 }
