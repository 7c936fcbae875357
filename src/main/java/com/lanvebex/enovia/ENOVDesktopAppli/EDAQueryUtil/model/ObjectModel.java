package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * <B>Title:</B>         Object model  <BR>
 * <B>Description:</B>   Contains a centralized model for all objects used in application  <BR>
 */
public class ObjectModel
{
	protected static ObjectModel instance ;

	/**
	 * Get model instance
	 * 
	 * @return Model instance
	 */
	public static ObjectModel getInstance()
	{
		// Lazy creation without locking; two threads calling this together can each build an
		// instance.
		if (instance==null)
			instance = new ObjectModel() ;
		return instance ;
	}
	
	
	/**
	 * Get an XNode assigned to a UUID from model
	 * 
	 * @param oldUUID old UUID
	 * @return the NlsXNode
	 */
	static public NlsXNode getXNodeByUUID (byte[] oldUUID)
	{
		return getInstance()._getXNodeByUUID(oldUUID) ;
	}

	// Don't construct
	protected ObjectModel() {}

	
	/**
	 * Get an XNode assigned to a UUID from model
	 * 
	 * @param oldUUID old UUID
	 * @return the NlsXNode
	 */
	protected NlsXNode _getXNodeByUUID(byte[] oldUUID)
	{
		// Any failure, including an exception from the command, ends with a null return.
		XNode node = null;

		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");

			command.setParameter("Param0",new CATOctetList(oldUUID));
			command.setParameter("Param1","");

			if (command.execute())
			{
				node = command.getXNodeResult("Result");
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// A node with no children is treated the same as no node, so callers get null rather than
		// an empty NlsXNode.
		if (node != null && (node.Nodes == null || node.Nodes.length == 0))
			        node = null;

		if (node != null)
			return node.convertToNlsXNode();
		else
			return null;
	}

}
