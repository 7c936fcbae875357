package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.GeneralPredicateStreamerLT;
import com.lanvebex.enovstreamutils.VolumeFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.VolumeFilterStreamerLT;
import com.lanvebex.enovstreamutils.ZoneFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.ZoneFilterStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Client-side model that drives the filter application commands
 * (configuration, zone, attribute, volume and discipline filters).
 */
public class FilterModel extends VpmModel
{
	private final int DEFAULT_FILTER_MODE = 2;
	private final String ERROR_MESSAGE = "Error with Filter IDL";

	/**
	 * constructor
	 * @param _processID
	 * @param _updateID
	 */
	public FilterModel(String _processID, String _updateID)
	{
		super(_processID, _updateID);
	}

	/**
	 * constructor; the third argument is ignored
	 * @param _processID
	 * @param _updateID
	 * @param noReturn
	 */
	public FilterModel(String _processID, String _updateID, String noReturn) {
		super(_processID, _updateID);
	}


	/**
	 * This method gets the XNode of a component according to a predicate
	 * @param anyPredicate
	 * @param task_id
	 * @return XNode
	 */
	public XNode getXNode(byte [] anyPredicate, String task_id)
	{
		// The method returns null when the command fails or throws.
		XNode result = null;
		try
		{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand( "VDPGetXNode" );
			CATOctetList octetList = new CATOctetList(anyPredicate);
			appCmd.setParameter( "Param0", octetList);
			appCmd.setParameter( "Param1", task_id);
			if (appCmd.execute())
			{						
				result = appCmd.getXNodeResult( "Result" );
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
			}
		}catch( Exception exp )
		{
			exp.printStackTrace();
		}

		return result;
		}

	/**
	 * resetAllFilters
	 * This method reset every filter on a specified Node.
	 * @param cfgToModifyXNode
	 */
	public void resetAllFilters(XNode cfgToModifyXNode)
	{
		// Configuration filter
		resetFilter(cfgToModifyXNode);
		// Zone filter
		resetZoneFilter(cfgToModifyXNode);
		// Table filter
		resetAttributeFilter(cfgToModifyXNode);
		// Volume filter
		resetVolumeFilter(cfgToModifyXNode);   
		// Discipline Filter
		resetDisciplineFilter(cfgToModifyXNode);
	}
	/**
	 * Method isFilterActived
	 * This method test whether the specified filter is active or not.
	 * @param o
	 * @param defType
	 * @return boolean
	 */
	public boolean isFilterActived(VpmXNodeInterface o, String defType)
	{
		boolean result = false;
		if(o == null) return result;
		try
		{
			BObjectKey bokey = new BObjectKey(o.getNode().Type, o.getNode().UUID);
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_IsFilterActivated" );
			appCmd.setBObjectKeyParameter("Param0", bokey);
			appCmd.setParameter( "Param1", defType);  
			// Param2 is sent with the initial false and then read back under the same name, where
			// the command returns the flag.
			appCmd.setParameter( "Param2", result); 
			if (appCmd.execute())
			{      	
				result = appCmd.getBooleanResult("Param2");
				
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				// Error is not an Exception, so it escapes the catch below and reaches the caller.
				// Only exceptions raised by the command calls are logged and turned into a status
				// message.
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
		}
		catch(Exception SE)
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		return result;
	}
	/**
	 * Method isFilterDefined
	 * This method test whether a filter type is defined.
	 * @param o
	 * @param defType
	 * @return boolean
	 */
	public boolean isFilterDefined(VpmXNodeInterface o, String defType) 
	{
		boolean result = false;
		if(o == null) return result;
		try
		{   	
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined" );
			appCmd.setXNodeParameter("Param0", o.getXNode());
			appCmd.setParameter("Param1", defType);   	
			if (appCmd.execute())
			{      	
				// The answer is read from the "result" output, not from an in/out parameter.
				result = appCmd.getBooleanResult("result");
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
		}
		catch(ENOVDefinitionAlreadyExistsException CME)
		{
			CME.printStackTrace();
		}
		catch(ENOVNoSuchDefinitionException NSD)
		{
			NSD.printStackTrace();
		}
		catch(SystemException SE)
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		System.out.println("OUTPUT Value: "+result);
		return result;  
	}

	/**
	 * Method isFilterDefined
	 * This method test whether any filter type is defined.
	 * @param configuration
	 * @return boolean
	 */
	public boolean isFilterDefined(VpmXNodeInterface configuration){
		boolean result=false;
		try{

			// The filter types are queried in a fixed order: Configuration, Zone, Volume,
			// Attribute, Discipline. Each later query is only sent while no earlier one returned
			// true, so the first defined type stops the chain.
			ENOVIAppCommand appCmd=ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined"); 
			appCmd.setXNodeParameter("Param0", configuration.getXNode());	//Configuration to inquire 
			appCmd.setParameter("Param1", "ConfigurationFilter");
			if (appCmd.execute()){      	
				result=appCmd.getBooleanResult("result") || result;
			} else {
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}

			if (!result){
				appCmd=ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined"); 
				appCmd.setXNodeParameter("Param0", configuration.getXNode());	//Configuration to inquire 
				appCmd.setParameter("Param1", "ZoneFilter");
				if (appCmd.execute()){      	
					result=appCmd.getBooleanResult("result") || result;
				}else{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());								
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));			 	
				}

				if (!result){
					appCmd=ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined"); 
					appCmd.setXNodeParameter("Param0", configuration.getXNode());	//Configuration to inquire 
					appCmd.setParameter("Param1", "VolumeFilter");
					if (appCmd.execute()){      	
						result=appCmd.getBooleanResult("result") || result;
					}else{
						VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
						throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));			 	
					}

					if (!result){
						appCmd=ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined"); 
						appCmd.setXNodeParameter("Param0", configuration.getXNode());	//Configuration to inquire 
						appCmd.setParameter("Param1", "AttributeFilter");
						if (appCmd.execute()){      	
							result=appCmd.getBooleanResult("result") || result;
						}else{
							VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());			
							throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));			 	
						}
						if (!result){
							appCmd=ENOVAppCommandFactory.createCommand("VDPFilter_isFilterDefined"); 
							appCmd.setXNodeParameter("Param0", configuration.getXNode());	//Configuration to inquire 
							appCmd.setParameter("Param1", "DisciplineFilter");
							if (appCmd.execute()){
								result=appCmd.getBooleanResult("result") || result;
							}else{
								VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
								throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
							}

						}// End if attribute filter not defined
					}// End if volume filter not defined
				}// End if zone filter not defined
			}// End if configuration filter not defined

		}catch(ENOVDefinitionAlreadyExistsException CME){
			CME.printStackTrace();
		}catch(ENOVNoSuchDefinitionException NSD){
			NSD.printStackTrace();
		}catch(SystemException SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}

		System.out.println("OUTPUT Value: "+result);
		return result;
	}

	/**
	 * This method apply a Filter value to all components of the current node
	 * @param nodeXNode
	 * @param componentsValue
	 */
	public void setFilterOnPRC(XNode nodeXNode, FilterValue[] componentsValue)
		{
			// Nothing to send for a missing or empty list
			if(componentsValue ==null || componentsValue.length < 1) return;

			try{
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilter" );
				FilterValueSeqStreamerLT fvss = new FilterValueSeqStreamerLT(componentsValue);
				appCmd.setXNodeParameter("Param0", nodeXNode);
				appCmd.setParameter("Param1", fvss);
				// The mode flags for the whole list come from the first element only. That is why
				// an empty list is rejected above.
				appCmd.setParameter("Param2", componentsValue[0].getFilterMode());
				appCmd.setParameter("Param3", componentsValue[0].getFilter150Mode());
				// Hide unsolicited operation mode
				appCmd.setParameter("Param4", componentsValue[0].getfilterHideUnSolOpMode());

				if (appCmd.execute())
				{      	
				}
				else
				{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}      
			}
			catch( Exception SE )
			{
				SE.printStackTrace();
				CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
			}
		}

	//    -----------------------------------------
	//     CONFIGURATION FILTER
	//    -----------------------------------------  

	/**
	 * This method reset configuration filter for the specified node.
	 * @param cfgXNode
	 */
	public void resetFilter(XNode cfgXNode)
	{
		try
		{          	
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_resetCfgFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);	// Configuration to reset 
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method activate/deactivate configuration filter for the specified node.
	 * @param cfgToModifyXNode
	 * @param value
	 */
	public void activateCfgFilter(XNode cfgToModifyXNode, boolean value){
		try{
			
			String activateCfgFilter = "VDPFilter_activateCfgFilter";
			
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand(activateCfgFilter);
			appCmd.setXNodeParameter("Param0", cfgToModifyXNode);	// Configuration to modify 
			// The activation flag is sent as the string "TRUE" or "FALSE", not as a boolean.
			String str="FALSE";
			if(value){
				str="TRUE";
			}

			appCmd.setParameter("Param1", str);	// Activation flag 
			
			if (appCmd.execute()){
			
			}
			else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
		}
		catch(ENOVDefinitionAlreadyExistsException DEAE){
			DEAE.printStackTrace();
		}
		catch(SystemException SE){
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}

	}
	/**
	 * This method get the current Configuration filter for a specified node.
	 * @param cfgXNode
	 * @return FilterValue[]
	 */
	public FilterValue[] getFilter(XNode cfgXNode)
		{
			FilterValue [] fv = null;
			try
			{
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_getCfgFilter" );
				appCmd.setXNodeParameter("Param0", cfgXNode);
				if (!appCmd.execute()) 
				{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
					return null;
				}

				// The command returns the values as a streamer. The FilterValue array is unwrapped
				// from it.
				FilterValueSeqStreamerLT fvss = (FilterValueSeqStreamerLT)appCmd.getStreamableResult("result"); 
				fv = (FilterValue[])fvss.getObject();

				for (int i=0; i<fv.length;i++) {
					// The command returns one mode and one 150-mode for the whole result. Each is
					// copied onto every returned FilterValue.
					fv[i].setFilterMode(appCmd.getIntResult("modeResult"));
					fv[i].setFilter150Mode(appCmd.getBooleanResult("mode150Result"));
					System.out.println("Dana - The filter150 mode in the getFilter is : " + fv[i].getFilter150Mode());
				}
			}
			catch( Exception SE )
			{
				SE.printStackTrace();
				CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
			}
			return fv; 
		}
	
	/**
	 * This method get the current CH Configuration filter for a specified node.
	 * @param cfgXNode
	 * @param node
	 * @param chName
	 * @param searchCriteria
	 * @param relativeOffsetVector receives the filter type and the case sensitive flag
	 * @return FilterValue[]
	 */
	public FilterValue[] getCHFilter(XNode cfgXNode, XNode node, String chName, CompoundQueryObject[] searchCriteria, Vector relativeOffsetVector)
	    {
	        FilterValue [] fv = null;
	        try
	        {
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_loadCH" );
				CompoundQueryObjectSeqStreamerLT cqso = new CompoundQueryObjectSeqStreamerLT(searchCriteria);
				appCmd.setXNodeParameter("Param0", cfgXNode);
				appCmd.setXNodeParameter("Param1", node);
				appCmd.setParameter("Param2", chName);
				appCmd.setParameter("Param3", cqso);
				if (!appCmd.execute()) 
				{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
					return null;
				}
	            
				FilterValueSeqStreamerLT fvss = (FilterValueSeqStreamerLT)appCmd.getStreamableResult("result"); 
				fv = (FilterValue[])fvss.getObject();
				DescriptionFilterSeqStreamerLT s = (DescriptionFilterSeqStreamerLT)appCmd.getStreamableResult("filterCriteria");
				DescriptionFilterIDL[] ds = (DescriptionFilterIDL[])s.getObject();

				String filterType = appCmd.getStringResult("filterType");
				// The vector receives exactly two elements, the filter type String and then a
				// Boolean case flag. These are added only when the command returned a filter type.
				// Otherwise the vector is left unchanged.
				if(null != filterType ){
					relativeOffsetVector.addElement(filterType);
					relativeOffsetVector.addElement(new Boolean (appCmd.getBooleanResult("caseSensitive")));
				}
				// Every returned value receives the same modes and the same search criteria array
				// ds, read once from the command result.
				for (int i=0; i<fv.length;i++) {
					fv[i].setFilterMode(appCmd.getIntResult("modeResult"));
					fv[i].setFilter150Mode(appCmd.getBooleanResult("mode150Result"));
					// Hide unsolicited operation mode
					fv[i].setfilterHideUnSolOpMode(appCmd.getBooleanResult("modeHideUnsolOpResult"));
					
					fv[i].setSearchCriteria(ds);
				}
			}
			catch( Exception SE )
			{
				SE.printStackTrace();
				CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
			}
			return fv; 
	    }
	
	/**
	 * This method get the names of the CH defined for a specified node.
	 * @param cfgXNode
	 * @param node
	 * @return String[]
	 */
	public String[] getCHNames(XNode cfgXNode, XNode node)
	    {
		// The method returns an empty array when the command yields no list or an exception
		// occurs. It returns null only when execute fails.
		String[] chNames = new String[0];
		
		try
		{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_getListOfCH" );
			appCmd.setXNodeParameter("Param0", cfgXNode);
			appCmd.setXNodeParameter("Param1", node);
			if (!appCmd.execute()) 
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
			
			CATStringList stringList = appCmd.getStringListResult("result");
			if (stringList != null) {
				Object[] olist = stringList.toArray();
				int length = olist.length;
				chNames = new String[length];
				for(int i=0; i<length; i++)
				{
					chNames[i] = (String)olist[i];
				}
				
			} else {
				chNames = new String[0];
			}
			
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		
		return chNames; 
	    }
	

	/**
	 * This method create a choice hub on the specified node for the specified configuration
	 * @param cfgXNode
	 * @param selectedNode
	 * @param fVal
	 * @param chname
	 * @param description
	 * @param sc
	 * @param parentCHName
	 * @param prodFirst
	 * @param producedRoot
	 * @throws ENOVGeneralException
	 */
	public void createCH(XNode cfgXNode, Node selectedNode, FilterValue [] fVal, String chname, String description, DescriptionFilterIDL[] sc, String parentCHName, boolean prodFirst,XNode producedRoot) throws ENOVGeneralException
		{
			System.out.println("FilterModel.createCH_2 ");//$NON-NLS-1$
			try
			{
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_saveCH" );
				appCmd.setXNodeParameter("Param0", cfgXNode);
				appCmd.setNodeParameter("Param1", selectedNode);
				appCmd.setParameter("Param2", new FilterValueSeqStreamerLT(fVal));
				Any anyName = ORB.init().create_any();

				anyName.insert_string(chname);
				appCmd.setParameter("Param3", new AnyStreamerLT(anyName));

				Any anyDescription= ORB.init().create_any();

				anyDescription.insert_string(description);
				appCmd.setParameter("Param4", new AnyStreamerLT(anyDescription));

				// Filter 150 mode
				appCmd.setParameter("Param5", fVal[0].getFilterMode());
				appCmd.setParameter("Param6", fVal[0].getFilter150Mode());
				// Search criteria saved with the CH
				DescriptionFilterSeqStreamerLT s = new DescriptionFilterSeqStreamerLT(sc);
				appCmd.setParameter("Param7",s);

				Any anyParentCHName= ORB.init().create_any();
				anyParentCHName.insert_string(parentCHName);
				appCmd.setParameter("Param8", new AnyStreamerLT(anyParentCHName));
				
				// Hide unsolicited operation mode
				appCmd.setParameter("Param9", fVal[0].getfilterHideUnSolOpMode());
				appCmd.setParameter("Param10", prodFirst);
				appCmd.setXNodeParameter("Param11", producedRoot);

				if (!appCmd.execute()) 
				{
					ENOVIMessage[] msgs = appCmd.getMessages();
					VpmUtilities.displayVPMErrorDialog(msgs);
					throw new ENOVGeneralException(msgs);
				}
			}
			catch(ENOVDefinitionAlreadyExistsException CME)
			{
				CME.printStackTrace();
			}
			catch(SystemException SE)
			{
				SE.printStackTrace();
				CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
				throw SE;
			}
			
		}

	public XNode createCH2(XNode cfgXNode, Node selectedNode, FilterValue [] fVal, String chname, String description, DescriptionFilterIDL[] sc, String parentCHName, boolean prodFirst, XNode ParentChoiceXnode) throws ENOVGeneralException
	{
		XNode result = null;
		String cmd = "ADD";
		System.out.println("FilterModel.createCH_2 ");//$NON-NLS-1$
		try
		{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECS_addCH" );
			// Only the first entry of cfgXNode.Nodes is sent, as a plain Node.
			appCmd.setNodeParameter("Param0", cfgXNode.Nodes[0]);
			appCmd.setNodeParameter("Param1", selectedNode);
			appCmd.setParameter("Param2", new FilterValueSeqStreamerLT(fVal));
			appCmd.setParameter("Param3", chname);

			appCmd.setParameter("Param4", description);

			appCmd.setParameter("Param5", cmd);

			// Filter 150 mode
			appCmd.setParameter("Param6", fVal[0].getFilterMode());
			appCmd.setParameter("Param7", fVal[0].getFilter150Mode());
			// Search criteria saved with the CH
			DescriptionFilterSeqStreamerLT s = new DescriptionFilterSeqStreamerLT(sc);
			appCmd.setParameter("Param8", s);

			appCmd.setParameter("Param9", parentCHName);

			// Hide unsolicited operation mode
			appCmd.setParameter("Param10", fVal[0].getfilterHideUnSolOpMode());
			appCmd.setParameter("Param11", prodFirst);
			appCmd.setXNodeParameter("Param12", ParentChoiceXnode);

			// execute the command and get the boolean result 
			boolean res = appCmd.execute();

			if(res)
			{
				// The created XNode is returned only on success. If the command fails,
				// ENOVGeneralException is thrown instead of returning null.
				result = appCmd.getXNodeResult("result0");
			}
			else if (!res){
				ENOVIMessage[] msgs = appCmd.getMessages();

				VpmUtilities.displayVPMErrorDialog(msgs);

				throw new ENOVGeneralException(msgs);
			}

		}catch(ENOVDefinitionAlreadyExistsException CME){
			CME.printStackTrace();
		}catch(SystemException SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
			throw SE;
		}

		return result;
	}


	//    -----------------------------------------
	//     CONFIGURATION BSF FILTER
	//    -----------------------------------------  
	/**
	 * This method the list of name for all BSF defined on the current Configuration.
	 * @return String[]
	 */
	public String[] getCfgBSFNames()
	{
		String[] bsfs = null;
		try 
		{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_getCfgBSFNames" );
			
			if (!appCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
				
			CATStringList stringList = appCmd.getStringListResult("result");

			if (stringList != null) {
				bsfs = new String[stringList.size()];
				for(int i=0; i<bsfs.length; i++) {
					bsfs[i] = (String) stringList.get(i);
				}
			} else {
				bsfs = new String[0];
			}

		}
		catch( NullPointerException ex)
		{
			CommonSupport.sendNonAckMessage(1, "(FilterModel)  filterRef.getCfgBSFNames() NullPointerException");//$NON-NLS-1$
			ex.printStackTrace();
			// A NullPointerException yields a one-element array holding an empty string. Any other
			// exception leaves bsfs null.
			bsfs = new String[1];
			bsfs[0] = new String("");//$NON-NLS-1$

		}
		catch (Exception SE)
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "(FilterModel)  filterRef.getCfgBSFNames() SystemException");//$NON-NLS-1$
		}

		return bsfs;   
	}

	/**
	 * This method set the Configuration filter to the BSF on the specified node for the specified cfgReqXNode.
	 * @param cfgReqXNode
	 * @param nodeXNode
	 * @param bsfType
	 * @return FilterValue[]
	 */
	public FilterValue[] setCfgFilterOnBSFFilter(byte[] cfgReqXNode, byte[] nodeXNode, String bsfType)
	{
		FilterValue[] result = null;

		try 
		{ 
			// The type is encoded as UTF-8 here and decoded at line 713 with the platform default
			// charset. The string round-trips unchanged only when that default is UTF-8.
			byte[] byteArray = bsfType.getBytes("UTF8");//$NON-NLS-1$
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilterOnBSFFilter" );
			CATOctetList cfgReqList = new CATOctetList(cfgReqXNode);
			CATOctetList nodeList = new CATOctetList(nodeXNode);
			String type = new String(byteArray);

			appCmd.setParameter("Param0", cfgReqList);
			appCmd.setParameter("Param1", nodeList);
			appCmd.setParameter("Param2", type);	

			//send parameters and execute 
			if (!appCmd.execute()) 
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
			// parse results 
			FilterValueSeqStreamerLT fvss = (FilterValueSeqStreamerLT)appCmd.getStreamableResult("result"); 
			result = (FilterValue[])fvss.getObject();

			for (int i=0; i<result.length;i++) {
				result[i].setFilterMode(appCmd.getIntResult("modeResult"));
				result[i].setFilter150Mode(appCmd.getBooleanResult("mode150Result"));
			}
		}
		catch( UnsupportedEncodingException  UEE )
		{
			UEE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "(FilterModel)  filterRef.getCfgBSFNames() UnsupportedEncodingException");//$NON-NLS-1$
		}
		catch (Exception SE)
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "(FilterModel)  filterRef.setCfgFilterOnBSFFilter() SystemException");//$NON-NLS-1$
		}
		return result;
	}

	//    -----------------------------------------
	//     ZONE FILTER 
	//    -----------------------------------------  
	//

	/**
	 * This method set the specified zone mode for the zone nodes among the specified nodes.
	 * @param cfgXNode
	 * @param NodeToModify
	 * @param zoneMode
	 */
	public void setZoneFilter(XNode cfgXNode, Node[] NodeToModify, int zoneMode)
	{
		try
		{
			for(int i = 0; i < NodeToModify.length; i ++ )
			{
				// Only nodes whose Type equals "ENOVIA_VPMZone" are processed, and each one gets
				// its own command. A failed execute throws an Error that leaves the loop, so zones
				// already sent stay applied.
				if ( "ENOVIA_VPMZone".compareTo(NodeToModify[i].Type) == 0 )
				{
					System.out.println("FilterModel::setZoneFilter, Processing : "+NodeToModify[i].Name);//$NON-NLS-1$
					ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setZoneFilter" );
					ZoneFilter _zoneFilter = new ZoneFilter(NodeToModify[i].convertToNlsNode(), zoneMode);
					appCmd.setXNodeParameter("Param0", cfgXNode);
					ZoneFilterStreamerLT zfs = new ZoneFilterStreamerLT(_zoneFilter); 
					appCmd.setParameter("Param1", zfs);
					if (appCmd.execute() )
					{      	
					}
					else
					{
						VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
						throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
					} 
				}
			}
		}

		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}
	
	/**
	 * This method reset the zone on the specified  node.
	 * @param cfgToModifyXNode
	 */
	public void resetZoneFilter(XNode cfgToModifyXNode)
	{
		try 
		{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_resetZoneFilter" );
			appCmd.setXNodeParameter("Param0", cfgToModifyXNode);
			if (appCmd.execute())
			{
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			} 
		}
		catch( SystemException SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}
	


	/**
	 * This method activate/deactivate the zone filter for the specified node.
	 * @param cfgToModifyXNode
	 * @param value
	 */
	public void activateZoneFilter(XNode cfgToModifyXNode, boolean value) {
		try{
			ENOVIAppCommand appCmd =  ENOVAppCommandFactory.createCommand("VDPFilter_activateZoneFilter"); 
			appCmd.setXNodeParameter("Param0", cfgToModifyXNode);	// Configuration to modify 
			String str="FALSE";
			if(value){
				str="TRUE";
			}

			appCmd.setParameter("Param1", str);	// Activation flag 
			if (appCmd.execute()){
			
			}
			else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}      

		}
		catch(ENOVDefinitionAlreadyExistsException DEAE){
			DEAE.printStackTrace();
		}
		catch(SystemException SE){
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method get all Node used in zone filter for the specified cfgXNode.
	 * @param cfgXNode
	 * @return Node[]
	 */
	public Node[] getCurrentZoneFilter(XNode cfgXNode)
	{
		// The method starts from an empty array, so an exception returns no nodes. A failed
		// execute returns null instead.
		Node[] node = new Node[0];
		try
		{
			ZoneFilter[] zf = null;
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_getZoneFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);
			if (!appCmd.execute()) 
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
			ZoneFilterSeqStreamerLT zfss = (ZoneFilterSeqStreamerLT)appCmd.getStreamableResult("result"); 
			zf = (ZoneFilter[])zfss.getObject();
			// One Node is built per ZoneFilter, in the same order, from the filter's zone field.
			node = new Node[zf.length];
			for (int i=0; i<zf.length;i++) {
				node[i] = new Node(zf[i].zone);
			}
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		return node; 
	}

	/**
	 * This method get all zone filters defined for the specified cfgXNode.
	 * @param cfgXNode
	 * @return ZoneFilter[]
	 */
	public ZoneFilter[] getZoneFilter(XNode cfgXNode){
		ZoneFilter[] zf = null;
		try{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_getZoneFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);  // Configuration definition required 
			if (!appCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
			// parse result
			ZoneFilterSeqStreamerLT zfss = (ZoneFilterSeqStreamerLT)appCmd.getStreamableResult("result"); 
			zf = (ZoneFilter[])zfss.getObject();

		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		return zf; 
	}

	/**
	 * This method set the value of Zone filter on the specified configuration.
	 * @param cfgXNode
	 * @param _zoneFilter
	 */
	public void setZoneFilter(XNode cfgXNode, ZoneFilter _zoneFilter)
	{
		try
		{
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setZoneFilter" );
			// Configuration definition 
			appCmd.setXNodeParameter("Param0", cfgXNode);
			// Zone Filter value
			ZoneFilterStreamerLT zfs = new ZoneFilterStreamerLT(_zoneFilter); 
			appCmd.setParameter("Param1", zfs);
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}  
		}

		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}


	/**
	 * This method set the value of Zone filter on the specified configuration for each ZoneFilter define in _seqZoneFilter.
	 * @param cfgXNode
	 * @param _seqZoneFilter
	 * @param infos
	 */
	public void setSeqZoneFilter(XNode cfgXNode, ZoneFilter[] _seqZoneFilter, String infos)
	{
		try {
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setSeqZoneFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);
			// Zone Filter value
			ZoneFilterSeqStreamerLT zfs = new ZoneFilterSeqStreamerLT(_seqZoneFilter); 
			appCmd.setParameter("Param1", zfs);
			appCmd.setParameter("Param2", infos);
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());					
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}     
		}
		catch(ENOVDefinitionAlreadyExistsException CME){
			CME.printStackTrace();
		}
		catch(SystemException SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}

	}

	//    -----------------------------------------
	//     ATTRIBUTE FILTER (TABLES)
	//    -----------------------------------------  

	private int caseSensitiveFlag=0;
	/**
	 * This method set attribute filter for the specified configuration with the given case sensitivity.
	 * @param xnodeToModify
	 * @param description
	 * @param mode
	 * @param _compound
	 * @param caseSensitive
	 */
	  public void setAttributeFilter(XNode xnodeToModify, DescriptionFilterIDL[] description, int mode, CompoundQueryObject _compound, boolean caseSensitive){
		  // This records the case flag before delegating, so the later call picks it up from the
		  // field. 0 means case sensitive and 1 means case insensitive.
		  if(caseSensitive) {
			  caseSensitiveFlag = 0; //Case Sensitive
		  } else {
			  caseSensitiveFlag = 1; //Case Insensitive
		  }
		  setAttributeFilter( xnodeToModify, description, mode, _compound);
	  }
	/**
	 * setAttributeFilter
	 * This method set the attribute filter on a specified Node; mode 0 sets a simple filter.
	 * @param CfgNode
	 * @param dfi
	 * @param mode
	 * @param compound
	 */
	public void setAttributeFilter(XNode CfgNode, DescriptionFilterIDL[] dfi, int mode, CompoundQueryObject compound )
	{
		try
		{
			ENOVIAppCommand appCmd;

			// Mode 0 selects the simple attribute filter. Any other mode sends the compound query
			// and the case flag as well.
			if (mode==0){
				appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setSimpleAttrFilter" );
				appCmd.setXNodeParameter("Param0", CfgNode);
				DescriptionFilterSeqStreamerLT s = new DescriptionFilterSeqStreamerLT(dfi);
				appCmd.setParameter("Param1", s);
				if (appCmd.execute()){
				}
				else{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());					
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}
			}
			else{
				appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setInterAttrFilter" );
				appCmd.setXNodeParameter("Param0", CfgNode);
				DescriptionFilterSeqStreamerLT s = new DescriptionFilterSeqStreamerLT(dfi);
				appCmd.setParameter("Param1", s);
				appCmd.setParameter("Param2", new CompoundQueryObjectStreamerLT(compound));
				// Case sensitive if caseSensitiveFlag = 0, else case insensitive
				appCmd.setParameter("Param3", caseSensitiveFlag);
				if (appCmd.execute()){
				}
				else{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());					
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}  
			}
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}
	
	
	/**
	 * This method reset the attribute filter on the specified  node.
	 * @param cfgXNode
	 */
	public void resetAttributeFilter(XNode cfgXNode)
	{
		try {
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_resetAttrFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);	// Configuration to reset 
			if (appCmd.execute()){
				
			}
			else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}    
		}
		catch( SystemException SE )
		{
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method activate/deactivate attribute filter on the specified configuration.
	 * @param cfgXNode
	 * @param activate
	 */
	public void activateAttributeFilter(XNode cfgXNode, boolean activate){
		try {
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_activateAttrFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);
			String str="FALSE";
			if(activate){
				str="TRUE";

			}

			appCmd.setParameter("Param1", str ); 
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());					
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method get the value of current atttribute (table) filters for the specified node.
	 * @param cfgXNode
	 */
	public DescriptionFilterIDL[] getAttributeFilter(XNode cfgXNode) {
		DescriptionFilterIDL[] result = null;

		try {
			ENOVIAppCommand appCmd =  ENOVAppCommandFactory.createCommand("VDPFilter_getAttrFilter" ); 
			appCmd.setXNodeParameter("Param0", cfgXNode);
			if (!appCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
			// parse result  

			DescriptionFilterSeqStreamerLT s = (DescriptionFilterSeqStreamerLT)appCmd.getStreamableResult("result"); 
			result = (DescriptionFilterIDL[])s.getObject();
		}
		catch (Exception SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		return result;
	}
	
	public DescriptionIDL[] GetAttributeList(String language, CompoundQueryObject _compound)
	{
		// The attribute list comes from the NLS attribute filter model and is not fetched through
		// an application command.
		return VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(_compound, language);
		
	}


	//    -----------------------------------------
	//     VOLUME FILTER 
	//    -----------------------------------------  
	//
	/**
	 * This method activate/deactivate the volume filter for the specified node.
	 * @param cfgToModifyXNode
	 * @param value
	 */
	public void activateVolumeFilter(XNode cfgToModifyXNode, boolean value){
		try{
			// The key pairs the XNode's Type with the UUID of the last entry in Nodes, so Nodes
			// must hold at least one element. The same key form is built in every volume-filter
			// method.
			BObjectKey _nodeToModifyKey =  new BObjectKey(cfgToModifyXNode.Type, cfgToModifyXNode.Nodes[cfgToModifyXNode.Nodes.length - 1].UUID);   		
			ENOVIAppCommand  appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_activateVolumeFilter" );     		
			appCmd.setBObjectKeyParameter("Param0", _nodeToModifyKey);	// Configuration to modify 
			String str="FALSE";
			if(value){
				str="TRUE";

			}

			appCmd.setParameter("Param1", str);	// Activation flag 
			if (appCmd.execute()){
			
			}else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}      

		}
		catch(ENOVDefinitionAlreadyExistsException DEAE){
			DEAE.printStackTrace();
		}
		catch(SystemException SE){
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method get all Volume filter from the specified node.
	 * @param cfgToModifyXNode
	 * @return VolumeFilter[]
	 */
	public VolumeFilter[] getVolumeFilter(XNode cfgToModifyXNode)
	{
		VolumeFilter[] volume = null;
		try 
		{
			BObjectKey _nodeToModifyKey =  new BObjectKey(cfgToModifyXNode.Type, cfgToModifyXNode.Nodes[cfgToModifyXNode.Nodes.length - 1].UUID);
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_getVolumeFilter" );
			appCmd.setBObjectKeyParameter("Param0", _nodeToModifyKey);
			if (!appCmd.execute()) 
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}
			// parse result
			VolumeFilterSeqStreamerLT vfss = (VolumeFilterSeqStreamerLT)appCmd.getStreamableResult("result"); 
			volume = (VolumeFilter[])vfss.getObject();

		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		return volume; 
	}

	public void setVolumeFilter(XNode cfgToModifyXNode, VolumeFilter _volume)
	{
		try{ 
			BObjectKey _nodeToModifyKey = new BObjectKey(cfgToModifyXNode.Type, cfgToModifyXNode.Nodes[cfgToModifyXNode.Nodes.length - 1].UUID);
			// Envoi de la valeur au filter manager
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setVolumeFilter" );
			appCmd.setBObjectKeyParameter("Param0", _nodeToModifyKey);
			VolumeFilterStreamerLT vfs = new VolumeFilterStreamerLT(_volume); 
			appCmd.setParameter("Param1", vfs);
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}  
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}

	}

	/**
	 * This method set the Volume filter for a node with mode.
	 * @param cfgToModifyXNode
	 * @param _seqVolumeFilter
	 * @param infos
	 */
	public void setSeqVolumeFilter(XNode cfgToModifyXNode, VolumeFilter[] _seqVolumeFilter, String infos)
	{
		try {
			BObjectKey _nodeToModifyKey = new BObjectKey(cfgToModifyXNode.Type, cfgToModifyXNode.Nodes[cfgToModifyXNode.Nodes.length - 1].UUID);
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setSeqVolumeFilter" );
			appCmd.setBObjectKeyParameter("Param0", _nodeToModifyKey);
			// Volume Filter value
			VolumeFilterSeqStreamerLT vfss = new VolumeFilterSeqStreamerLT(_seqVolumeFilter); 
			appCmd.setParameter("Param1", vfss);
			appCmd.setParameter("Param2", infos);      
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}         
		} 
		catch(ENOVDefinitionAlreadyExistsException CME){
			CME.printStackTrace();
		}
		catch(SystemException SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method reset the Volume filter for a node.
	 * @param cfgToModifyXNode
	 */
	public void resetVolumeFilter(XNode cfgToModifyXNode)
	{
		try 
		{
			BObjectKey _nodeToModifyKey = new BObjectKey(cfgToModifyXNode.Type, cfgToModifyXNode.Nodes[cfgToModifyXNode.Nodes.length - 1].UUID);
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_resetVolumeFilter" );
			appCmd.setBObjectKeyParameter("Param0", _nodeToModifyKey);
			if (appCmd.execute()){
				
			}
			else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}       
		} 
		catch( SystemException SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}
	//    -----------------------------------------
	//     DISCIPLINE FILTER 
	//    -----------------------------------------  
	//

	/**
	 * This method set a Discipline filter to the current configuration.
	 * @param cfgXNode
	 * @param dfi
	 */
	public void setDisciplineFilter(XNode cfgXNode, DescriptionFilterIDL[] dfi)
	{
		try {          	
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setDisciplineFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);
			DescriptionFilterSeqStreamerLT s = new DescriptionFilterSeqStreamerLT(dfi);
			appCmd.setParameter("Param1", s);
			if (appCmd.execute())
			{      	
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}   
		}
		catch( Exception SE )
		{
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method reset the discipline filter for the specified configuration
	 * @param cfgToModifyXNode
	 */
	public void resetDisciplineFilter(XNode cfgToModifyXNode)
	{
		try {
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_resetDisciplineFilter" );
			appCmd.setXNodeParameter("Param0", cfgToModifyXNode);
			if (appCmd.execute()){
				
			}
			else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			} 
		}
		catch( SystemException SE )
		{
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method activate/deactivate a discipline filter for  specified configuration.
	 * @param cfgToModify
	 * @param active
	 */
	public void activateDisciplineFilter(XNode cfgToModify, boolean active) {
		try{
			ENOVIAppCommand appCmd =  ENOVAppCommandFactory.createCommand("VDPFilter_activateDisciplineFilter"); 
			appCmd.setXNodeParameter("Param0", cfgToModify);
			String str="FALSE";
			if(active){
				str="TRUE";
			}
			appCmd.setParameter("Param1", str);
			if (appCmd.execute()){
			
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
		}
		catch(ENOVDefinitionAlreadyExistsException DEAE){
			DEAE.printStackTrace();
		}
		catch(SystemException SE){

			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
	}

	/**
	 * This method get the discipline filter for the specified configuration.
	 * @param cfgXNode
	 * @return DescriptionFilterIDL[]
	 */
	public DescriptionFilterIDL[] getDisciplineFilter(XNode cfgXNode) {
		DescriptionFilterIDL[] result = null;
		try {
			ENOVIAppCommand appCmd =  ENOVAppCommandFactory.createCommand("VDPFilter_getDisciplineFilter" );
			appCmd.setXNodeParameter("Param0", cfgXNode);  // Configuration to inquire 
			if (!appCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
				return null;
			}

			DescriptionFilterSeqStreamerLT s = (DescriptionFilterSeqStreamerLT)appCmd.getStreamableResult("result"); 
			result = (DescriptionFilterIDL[])s.getObject();

		}catch (Exception SE){
			SE.printStackTrace();
			CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
		}
		return result; 
	} 

	/**
	 * This method send the GeneralPredicate to apply to a  specified XNode (component or configuration)
	 * @param gp
	 * @param nodeXNode
	 */
	public void setPredicateFilter(GeneralPredicate gp, XNode nodeXNode){	 
		CommonSupport.showWaitingCursor();
		try {
			// Unlike the volume-filter methods, the predicate key uses the UUID of the first entry
			// in Nodes, not the last.
			BObjectKey nodeFilterKey = new BObjectKey(nodeXNode.Type, nodeXNode.Nodes[0].UUID);
			ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setGeneralPredicate" );
			appCmd.setBObjectKeyParameter("Param0", nodeFilterKey);
			appCmd.setParameter("Param1", new GeneralPredicateStreamerLT(gp));
			if (appCmd.execute()){ 
			}  
			else{
				VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}      
			// The waiting cursor is hidden again on both the success path and the exception path.
			CommonSupport.hideWaitingCursor();
		}

		catch (Exception de)
		{
			de.printStackTrace();
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, "Problem on server with SET Filter on Filter manager");
		}
	}  

	/**
	 * This method send the configuration filter and the GeneralPredicate built from the predicate vector
	 * to a specified XNode (component or configuration)
	 * @param predicateFilter
	 * @param nodeXNode
	 */
	public void setPredicateFilter(Vector predicateFilter, XNode nodeXNode){	 
		PredicatServices pres = new PredicatServices(predicateFilter);
		GeneralPredicate gp = pres.getGeneralPredicat();
		FilterValue[] fv    = pres.getConfigFilter();
		// The cursor is shown after PredicatServices has built its values, so an exception there
		// never shows the cursor.
		CommonSupport.showWaitingCursor();
		try{

			BObjectKey nodeFilterKey = new BObjectKey(nodeXNode.Type, nodeXNode.Nodes[0].UUID);

			// The configuration filter is sent before the general predicate. Each is sent only
			// when PredicatServices produced it, so both may be skipped.
			if(fv != null){
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilter" );
				appCmd.setXNodeParameter("Param0", nodeXNode);
				FilterValueSeqStreamerLT fvss = new FilterValueSeqStreamerLT(fv);
				appCmd.setParameter("Param1", fvss);      
				if (appCmd.execute()) {
				} else {
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}         
			}

			if(gp != null){        	
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setGeneralPredicate" );
				appCmd.setBObjectKeyParameter("Param0", nodeFilterKey);
				appCmd.setParameter("Param1", new GeneralPredicateStreamerLT(gp));
				if (appCmd.execute()){  
				}
				else{
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}      
			}

			CommonSupport.hideWaitingCursor();
		}
		catch (Exception de){
			de.printStackTrace();
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, "Problem on server with SET Filter on Filter manager");
		}
	}    

	/**
	 * This method send the configuration filter read from the container to a specified XNode (component or configuration)
	 * @param genericContainer
	 * @param nodeXNode
	 */
	public void setPredicateFilter(GenericContainer genericContainer, XNode nodeXNode){	 
		// Only the configuration filter is taken from the container. No general predicate is sent
		// by this overload.
		FilterValue[] fv   = (new PredicatServices(null)).getConfigFilterFromGC(genericContainer);
		CommonSupport.showWaitingCursor();
		try{

			new BObjectKey(nodeXNode.Type, nodeXNode.Nodes[0].UUID);

			if(fv != null){
				ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VDPFilter_setCfgFilter" );
				appCmd.setXNodeParameter("Param0", nodeXNode);
				FilterValueSeqStreamerLT fvss = new FilterValueSeqStreamerLT(fv);
				appCmd.setParameter("Param1", fvss);      
				if (appCmd.execute()) {
				} else {
					VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());				
					throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
				}         
			}

			CommonSupport.hideWaitingCursor();
		}
		catch (Exception de){
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, "Problem on server with SET Filter on Filter manager");
		}
	}

	/**
	 * getCHByName
	 * This method get the CH with the given name under the specified root.
	 * @param RootobjXNode
	 * @param chName
	 */
	public XNode getCHByName(XNode RootobjXNode, String chName)
	{
	    XNode configNode = null;
	    try
	      {
	        ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("ECS_getCHByName" );
	        appCmd.setXNodeParameter("Param0", RootobjXNode);
	        appCmd.setParameter("Param1", chName);
	        if (appCmd.execute()) {
	        	configNode = appCmd.getXNodeResult("Result");
	        } else {
	            VpmUtilities.displayVPMErrorDialog(appCmd.getMessages());
	            // The method returns null when the command fails, after the messages are shown.
	            return configNode;
	        }
	          
	      }
	      catch(ENOVDefinitionAlreadyExistsException CME)
	        {
	          CME.printStackTrace();
	        }
	      catch(SystemException SE)
	        {
	          SE.printStackTrace();
	          CommonSupport.sendNonAckMessage(1, "Error with Filter IDL");
	        }
	      return configNode;
	    }
}
