package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

/** 
 * This interface should be implemented by an Idl Server for a domain that can be represented by as aspect.
 * Examples: "Program", "ManufacturingRequirement". The idl name is the relative name of the Idl file in the following path : 
 * "enovia/idl/interfaces"
 * For sake of simplicity, Idl name should be the Java class name.
 */
public interface AspectServer extends org.omg.CORBA.Object {

/**
 * This method is called at the beginning of an expand . If all the infos are found in the cache, then they are returned directly as context 
 * It is asssumed here that all the aspect data can be find in a single NlsXNode such as AspectObjectXNodes. You can use an NlsXNode such as ApplicationInstance instead if you need to extend it with more than one value.
 *     @param  ancestors the top XNode  if we expand from top or the XNode if we expand from a branch 
 *     @param  filters filters associated with the aspect (Async Expand),queries filters as well as the action filter
 * 	  @param  messages a sequence for error
 * @return XNode the results
 * @see VPMServerException, StringSeqHolder
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode queryAspect(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode ancestors, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages)
		throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/**
 * This method is called at the beginning of an expand to get the number of children of a product.
 * The count fetched is actually the status report of the XNode directory, available to the client thru the messages param.
 * An exception is thrown if count processing failed
 * server status OK and server messages contains 1 or more counters.
 * example : ["All 89","Modified 12"]
 *  Examples of filters can be user defined queries such as GE_queries etc
 *     @param  ancestors the top XNode  if we expand from top or the XNode if we expand from a branch 
 *     @param  filters filters associated with the aspect (user defined queries, etc)
 * 	  @param  messages a sequence for error
 * @return XNode
 * @see VPMServerException, StringSeqHolder
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode getCount(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode ancestors, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages)
		throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/** 
 * This method is called at the beginning of an expand to get the General Configuration, POS etc of an aspect node. System properties embarked may be used
 * by the plx script tofinalize the expand
 *     @param  configurationUser user specific configuration settings (POS filter, menu filters etc)
 *     @param  configurationSystem system specific settings ( messages, key bindings etc)
 * 	  @param  messages a sequence for error
 * @return XNode : the main settings as children of the XNode aspect root.
 * @see VPMServerException, StringSeqHolder
 */	
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode getConfigurationDefinition(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode configurationUser, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode configurationSystem,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages)
		throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/**
 * This method is called in oreder to process to a paging operation on an aspect. 
 * The XNode contain an AspectFetchMoreQuery AspectQuery node
 *     @param  filters filereness windows, criteria etc
 * 	  @param  messages a sequence for error
 * @return XNode
 * @see VPMServerException, StringSeqHolder
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode fetchMore(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages)
		throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/**
 *	Method called by ENOVWebClientExtension.cleanCatalog when ASL Catalog are cleaned thry autoCleaning.
 * @return XNode
 * @see VPMServerException
 */
public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode disconnect() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * Generic entry point that takes the same ancestors, filters and messages triple as queryAspect.
 * The operation to run is carried inside the XNodes rather than in the method name, so new server
 * operations need no change to this interface.
 */
public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode doMethodCall(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode ancestors, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters,
		StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

/**
 * Declared abstract in an interface, so every implementation, stub or servant, must supply it.
 * What it returns is left to the implementing class.
 */
public abstract java.lang.Object _deref();

}
