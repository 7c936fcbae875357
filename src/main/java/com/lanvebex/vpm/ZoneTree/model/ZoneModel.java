/*
 * Wraps server-side zone commands behind plain Java calls. Each public method builds a command by
 * name through ENOVAppCommandFactory, fills its positional parameters Param0, Param1 and so on,
 * executes it, and reads named results such as "result" or "is_ok". Zones travel as Node objects,
 * and their identifying strings travel as CORBA Any values built through VpmUtilities. When
 * execute returns false, the command's messages go to an error dialog; caught server exceptions
 * are printed and reported through CommonSupport.sendNonAckMessage. Callers therefore only see a
 * null, false, empty or partly filled return value. Apart from the server name fixed by the
 * constructor, the methods share no state.
 */
package com.lanvebex.vpm.ZoneTree.model;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.SystemException;

public class ZoneModel
extends VpmModel
{

	private EventListenerList listenerList = new EventListenerList();
	/**
	 * Static trace channel named "Zone", shared by every instance; addZone writes its progress and
	 * null-argument errors here.
	 */
	protected static Trace ZoneTrace = Trace.getInstance("Zone");
		
	/**
	 * Nom du serveur
	 */
	private String myMarkerServer;
	
	/** 
	 * ZoneModel Constructeur qui lance le serveur
	 * @param serverName
	 * @param machineName
	 */
	public ZoneModel(String serverName, String machineName)
	{
		// The parent constructor runs first, so the model is set up before launchVPMServer is
		// called; the name that call returns is kept in myMarkerServer.
		super(serverName, machineName);
		myMarkerServer = launchVPMServer();
	}

	/** 
	 * ZoneModel Constructeur qui ne lance pas le serveur mais en recoit le nom par parametre
	 * ZoneModel Constructeur wrappe
	 * @param serverName
	 * @param machineName
	 * @param serverNameServer
	 */
	public ZoneModel(String serverName, String machineName, String serverNameServer)
	{
		super(serverName, machineName);
		// No server is launched here; the name given by the caller is stored as-is.
		myMarkerServer = serverNameServer;
	}
	
	/**
	 * Rajoute une zone dans l'arbre en CBT et sur le serveur.<br>
	 * @return Zone
	 * @param bb
	 * @param currentZone
	 */
	public Zone addZone(BoundingBox bb, Zone currentZone)
	{
		Zone nZone = null;
		ENOVIAppCommand command = null;
		int numError =0;
		// Holds three attributes, filled below in the fixed order ID, NAME, DESCRIPTION, which are
		// sent together as the sequence in Param1.
		ProductAttribute[] AttArray=new ProductAttribute[3];
		ZoneTrace.println(" ZoneModel::addZone ");

		//Test bb
		if(bb == null){
			ZoneTrace.println(" ... addZone ERROR : bb NULL");
			return null;
		}			
		
		//Test current
		ZoneTrace.println(" ...addZone test current " );
		if(currentZone == null){
			ZoneTrace.println(" ... addZone ERROR : currentZone NULL");
			return null;
		}	
		
		try
		{
			ORB orb = null;
			// The ORB is used only to obtain Any objects; each slot is then replaced by the Any
			// returned from convertStringToAny.
			orb = (ORB) ORB.init();
			Any anyvalue = orb.create_any();
			
			//ID;
			anyvalue = VpmUtilities.convertStringToAny(bb.getId());
			System.out.println("New ID="+bb.getId());
			AttArray[0]=new ProductAttribute("ID",anyvalue);	
			
			//NAME;
			anyvalue = ORB.init().create_any();
			anyvalue = VpmUtilities.convertStringToAny(bb.getName());
			AttArray[1]=new ProductAttribute("NAME",anyvalue);	
			
			//DESCRIPTION;
			anyvalue = ORB.init().create_any();
			anyvalue = VpmUtilities.convertStringToAny(bb.getDescription());
			AttArray[2]=new ProductAttribute("DESCRIPTION",anyvalue);	
		}
		catch(SystemException SysEx)
		{
			// If building the attributes fails, the error is only printed and execution goes on to
			// the server call with whatever slots of AttArray were filled; the others stay null.
			SysEx.printStackTrace();
		}
		
		try
		{
			//Le pere courant
			if(currentZone == null) 
			{
				ZoneTrace.println(" ... addZone ERROR : Node NULL");
			}
									
			// Param0 is the parent zone's node and Param1 the attribute sequence. Param2 to Param7
			// are the box corners as min x, y, z then max x, y, z, and Param8 is an empty string.
			command = ENOVAppCommandFactory.createCommand("VDPCSBaddZone"); 
			command.setNodeParameter("Param0",currentZone.getNode());
			command.setProductAttributeSeqParameter("Param1",AttArray);
			command.setParameter("Param2",bb.getXmin());
			command.setParameter("Param3",bb.getYmin());
			command.setParameter("Param4",bb.getZmin());			
			command.setParameter("Param5",bb.getXmax());
			command.setParameter("Param6",bb.getYmax());
			command.setParameter("Param7",bb.getZmax());			
			command.setParameter("Param8","");
			// Execute the command and check the results and display 
			// a message box if an error occurs
			if (command.execute() == false)
			{
				ENOVIMessage[] theMessage = command.getMessages(); 
				if (theMessage.length > 0) VpmUtilities.displayVPMErrorDialog(theMessage);
			}
			else
			{							
				//----------------------
				// Check results
				//----------------------
				// Get the Integer parameter
				numError = command.getIntResult("is_ok"); 
				// Only an is_ok value of exactly 1 leads to reading the created node; any other
				// value leaves nZone null and shows no message.
				if(numError ==1)
				{
					Node addZone = command.getNodeResult("result");
					nZone = new Zone(addZone, bb);
					// A returned node named "ERROR" means the server refused the zone, so null is
					// returned and the local tree is left untouched.
					if(addZone.Name.compareTo("ERROR")==0)
						return null;
					else
					{
						//Le nouveau neud est rajoute a l'arbre en CBT
						currentZone.add(nZone);
						// The zone is attached under its parent locally only after the server
						// accepted it, and then the parent's children are re-sorted.
						Zone.SortChildren(currentZone, false);
					}					
				}	
				//Si pas d'erreur  Cad res==0 aucun feedback
			}
		}
		catch (ENOVNoSuchDefinitionException e)
		{
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemaddzone.ErrMessage"));
		}
		catch (ENOVDefinitionAlreadyExistsException e)
		{
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1,"Problem on server with Zone tree");
		}
		catch (SystemException e)
		{
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemaddzone.ErrMessage"));
		}	
		// Returns the new zone on success, or null on any failed execute, rejected result or
		// caught exception.
		return nZone;		
	}


	/**
	 * Cette fonction renvoie une bounding box<br>
	 * @return BoundingBox
	 * @param z
	 */
	public BoundingBox getBoundingBox(Zone z)
	{	

		BoundingBox bbox = null;
		Node theNode = null;
		// Only a non-null zone whose node type is exactly "ENOVIA_VPMZone" reaches the server. A
		// null zone, a null node or any other type returns null at once.
		if(z !=null)
		{
			theNode = z.getNode();
			if(theNode !=null)
			{
				if(theNode.Type.compareTo("ENOVIA_VPMZone")!=0)		
					return bbox;
			}	
			else
				return bbox;
		}
		else
			return bbox;

		//On reconstruit la zone
		try 
		{
			bbox = null;

			//Les Holder
			DoubleHolder xmin = new DoubleHolder();
			DoubleHolder ymin = new DoubleHolder();
			DoubleHolder zmin = new DoubleHolder();
			DoubleHolder xmax = new DoubleHolder();
			DoubleHolder ymax = new DoubleHolder();
			DoubleHolder zmax = new DoubleHolder();

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCSBgetBoundingBox"); 
			command.setNodeParameter("Param0",theNode);
			command.setParameter("Param1",xmin.value);
			command.setParameter("Param2",ymin.value);
			command.setParameter("Param3",zmin.value);			
			command.setParameter("Param4",xmax.value);
			command.setParameter("Param5",ymax.value);
			command.setParameter("Param6",zmax.value);		

			// Execute the command and check the results and display 
			// a message box if an error occurs
			if (command.execute() == false)
			{
				ENOVIMessage[] theMessage = command.getMessages(); 
				if (theMessage.length > 0) VpmUtilities.displayVPMErrorDialog(theMessage);
			}
			else
			{							
				// After the six coordinates, the node's Name is passed twice and then its Type.
				return new BoundingBox(xmin.value, ymin.value, zmin.value, xmax.value, ymax.value, zmax.value,theNode.Name, theNode.Name, theNode.Type);
			}

		}
		catch(ENOVDefinitionAlreadyExistsException ex) 
		{
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(1,"Problem on server with Zone tree");
		}
		catch(SystemException sysEx) 
		{
			sysEx.printStackTrace();	
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemzonevalues.ErrMessage"));
		}
		// Null is returned when execute fails or an exception is caught.
		return bbox;		
	}

	/**
	 * Recupere l'arbre complet des zones<br>
	 * @return Node[]
	 * @param n
	 * @param version
	 */
	public Node[] getZoneTree(Node n, String version)
	{
		ENOVIAppCommand command = null;
		// Starts as an empty array, so a caught exception returns length zero while a failed
		// execute returns null; callers must handle both.
		Node[]Zone = new Node[0];

		try 
		{			
			command = ENOVAppCommandFactory.createCommand("VDPCSBgetZoneTree"); 
			command.setNodeParameter("Param0",n);
			// The version string is passed through unchanged as Param1.
			command.setParameter("Param1",version);
			// Execute the command and check the results and display 
			// a message box if an error occurs
			if (command.execute() == false)
			{
				ENOVIMessage[] theMessage = command.getMessages();
				if (theMessage.length > 0) VpmUtilities.displayVPMErrorDialog(theMessage);
				return null;
			}
			else
			{

				//----------------------
				// Check results
				//----------------------
				Zone = command.getNodeSeqResult("result");							
			}

		}			
		catch (ENOVDefinitionAlreadyExistsException AEx)
		{
			AEx.printStackTrace();
			CommonSupport.sendNonAckMessage(1,"Problem on server with Zone tree");
		}
		catch (SystemException SysEx)
		{
			SysEx.printStackTrace();
			CommonSupport.sendNonAckMessage(1,"Problem on server with Zone tree");
		}
		return Zone;
	}

	/**
	 * Supprime une zone<br>
	 * @return boolean
	 * @param n
	 */
	public boolean removeZone(Node n)
	{
		ENOVIAppCommand	command = null;
		boolean			res = false;

		try 
		{						

			command = ENOVAppCommandFactory.createCommand("VDPCSBremoveZone"); 
			command.setNodeParameter("Param0",n);
			// Param1 is always sent as an empty string.
			command.setParameter("Param1","");

			// Execute the command and check the results and display 
			// a message box if an error occurs
			if (command.execute() == false)
			{
				// A failed execute returns false at once, before any result is read.
				ENOVIMessage[] theMessage = command.getMessages(); 
				if (theMessage.length > 0) VpmUtilities.displayVPMErrorDialog(theMessage);
				// On sort pour eviter les erreurs
				return false;
			}
			else
			{							
				// The server's boolean "result" decides the return value; a caught exception
				// leaves res at false.
				res = command.getBooleanResult("result");
			}
		}
		catch(ENOVNoSuchDefinitionException ex) 
		{
			ex.printStackTrace();	
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemremovezone.ErrMessage"));
		}
		catch(ENOVDefinitionAlreadyExistsException AEx)
		{
			AEx.printStackTrace();
			CommonSupport.sendNonAckMessage(1,"Problem on server with removing zone.");
		}
		catch(SystemException SysEx)
		{
			SysEx.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemremovezone.ErrMessage"));
		}
		return res;
	}


	/** Cette fonction permet de recuperer les attributs de la zone c'est a dire les caracteristiques 
	 * d'identification et les caracteristiques geometriques de la bbox.
	*/
	public Hashtable getZoneFeatures(Node zoneNode)
	{
		// Can hold up to nine keys: V_ID, V_name and V_description from the input node, plus Xmin,
		// Ymin, Zmin, Xmax, Ymax and Zmax from the server's result node. Seven is only the initial
		// capacity, and the table grows as needed.
		Hashtable result = new Hashtable(7);
		ENOVIAppCommand command = null;
		int i;

		DoubleHolder xmin = new DoubleHolder();
		// Zero values are sent as Param1 to Param6. The returned coordinates are read from the
		// result node's attributes, not from these holders.
		xmin.value = 0;
		DoubleHolder ymin = new DoubleHolder();
		ymin.value = 0;
		DoubleHolder zmin = new DoubleHolder();
		zmin.value = 0;
		DoubleHolder xmax = new DoubleHolder();
		xmax.value = 0;
		DoubleHolder ymax = new DoubleHolder();
		ymax.value = 0;
		DoubleHolder zmax = new DoubleHolder();
		zmax.value = 0;

		try 
		{
			// Copies the three identifying attributes of the local node as strings and ignores
			// attributes with any other name; a name that appears twice overwrites the earlier
			// entry.
			for(i=0; i<zoneNode.AttributeList.length; i++)
			{
				if( zoneNode.AttributeList[i].Name.compareTo("V_ID") == 0 )
				{
					result.put( "V_ID", new String( VpmUtilities.convertAnyToString(zoneNode.AttributeList[i].Value) ) );
					// resetPosition is called after each read so the same Any can be read again
					// from its start.
					_OrbixWeb.Any(zoneNode.AttributeList[i].Value).resetPosition();
				}
				else if(  zoneNode.AttributeList[i].Name.compareTo("V_name") == 0 )
				{
					result.put( "V_name", new String( VpmUtilities.convertAnyToString(zoneNode.AttributeList[i].Value)  ) );
					_OrbixWeb.Any(zoneNode.AttributeList[i].Value).resetPosition();
				}
				else if( zoneNode.AttributeList[i].Name.compareTo("V_description") == 0 )
				{
					result.put( "V_description", new String( VpmUtilities.convertAnyToString(zoneNode.AttributeList[i].Value) ) );
					_OrbixWeb.Any(zoneNode.AttributeList[i].Value).resetPosition();
				}
			}


			//let's create a dassault.base command
			command = ENOVAppCommandFactory.createCommand("VDPCSBgetZoneFeatures"); 
			//let's set parameters
			command.setNodeParameter("Param0",zoneNode);
			command.setParameter("Param1",xmin.value);
			command.setParameter("Param2",ymin.value);
			command.setParameter("Param3",zmin.value);			
			command.setParameter("Param4",xmax.value);
			command.setParameter("Param5",ymax.value);
			command.setParameter("Param6",zmax.value);

			//let's execute the command
			if (command.execute() == false)
			{
				ENOVIMessage[] theMessage = command.getMessages();
				if (theMessage.length > 0) VpmUtilities.displayVPMErrorDialog(theMessage);
				// A failed execute returns null, which discards the identifying entries already
				// collected.
				return null;
			}
			else
			{
				//----------------------
				// Check results
				//----------------------
				Node resultNode = command.getNodeResult("result");

				//Utilisation des Attributes :
				for(i=0; i<resultNode.AttributeList.length; i++)
				{
					//xmin
					if( resultNode.AttributeList[i].Name.compareTo("V_volume_x1") == 0 )
					{
						// Attribute names ending in 1 map to the min keys and those ending in 2 to
						// the max keys. Values are stored as strings, so V_volume_y2 is stored
						// under "Ymax" in its string form.
						result.put( "Xmin", new String( VpmUtilities.convertAnyToString(resultNode.AttributeList[i].Value)  ) );
						_OrbixWeb.Any(resultNode.AttributeList[i].Value).resetPosition();
					}
					else if(  resultNode.AttributeList[i].Name.compareTo("V_volume_y1") == 0 )
					{
						result.put( "Ymin", new String( VpmUtilities.convertAnyToString(resultNode.AttributeList[i].Value)  ) );
						_OrbixWeb.Any(resultNode.AttributeList[i].Value).resetPosition();
					}
					else if( resultNode.AttributeList[i].Name.compareTo("V_volume_z1") == 0 )
					{
						result.put( "Zmin", new String( VpmUtilities.convertAnyToString(resultNode.AttributeList[i].Value) ) );
						_OrbixWeb.Any(resultNode.AttributeList[i].Value).resetPosition();
					}

					//xmax
					if( resultNode.AttributeList[i].Name.compareTo("V_volume_x2") == 0 )
					{
						result.put( "Xmax", new String( VpmUtilities.convertAnyToString(resultNode.AttributeList[i].Value)  ) );
						_OrbixWeb.Any(resultNode.AttributeList[i].Value).resetPosition();
					}
					else if(  resultNode.AttributeList[i].Name.compareTo("V_volume_y2") == 0 )
					{
						result.put( "Ymax", new String( VpmUtilities.convertAnyToString(resultNode.AttributeList[i].Value)  ) );
						_OrbixWeb.Any(resultNode.AttributeList[i].Value).resetPosition();
					}
					else if( resultNode.AttributeList[i].Name.compareTo("V_volume_z2") == 0 )
					{
						result.put( "Zmax", new String( VpmUtilities.convertAnyToString(resultNode.AttributeList[i].Value) ) );
						_OrbixWeb.Any(resultNode.AttributeList[i].Value).resetPosition();
					}					
				}
			}		
		}
		catch(ENOVDefinitionAlreadyExistsException ex) 
		{
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(1,"Problem on server with Zone tree");
		}
		catch(SystemException sysEx) 
		{
			sysEx.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemgetzone.ErrMessage"));
		}	
		// After a caught exception, the table may hold only the identifying entries, or only some
		// of the coordinates.
		return result;
	}

	/**
	 * Modifie les caracteristique d'une zone<br>
	 * @return boolean
	 */
	public boolean setZoneFeatures(Node zoneNode, BoundingBox bb)
	{
		// Starts true; an exception caught below sets it to false.
		boolean result = true;
		ENOVIAppCommand command = null;
		
		try 
		{
			// The node's V_ID, V_name and V_description values are overwritten in place with the
			// box's id, name and description before sending, so the caller's node has already
			// changed even if the server call then fails.
			for(int i=0; i<zoneNode.AttributeList.length; i++)
			{
				if( zoneNode.AttributeList[i].Name.compareTo("V_ID") == 0 )
				{
					ORB or = (ORB) ORB.init();
					Any anyvalue = or.create_any();
					anyvalue = VpmUtilities.convertStringToAny(bb.getId());
					zoneNode.AttributeList[i].Value = anyvalue;
				}
				else if(  zoneNode.AttributeList[i].Name.compareTo("V_name") == 0 )
				{
					ORB or = (ORB) ORB.init();
					Any anyvalue = or.create_any();
					anyvalue = VpmUtilities.convertStringToAny(bb.getName());
					zoneNode.AttributeList[i].Value = anyvalue;							
				}
				else if( zoneNode.AttributeList[i].Name.compareTo("V_description") == 0 )
				{
					ORB or = (ORB) ORB.init();
					Any anyvalue = or.create_any();
					anyvalue = VpmUtilities.convertStringToAny(bb.getDescription());
					zoneNode.AttributeList[i].Value = anyvalue;							
				}
			}


			//let's create a dassault.base command
			command = ENOVAppCommandFactory.createCommand("VDPCSBsetZoneFeatures"); 
			//let's set parameters
			command.setNodeParameter("Param0",zoneNode);
			// Param1 to Param6 carry the new corners in the order min x, y, z then max x, y, z,
			// the same order addZone uses for Param2 to Param7.
			command.setParameter("Param1",bb.getXmin());
			command.setParameter("Param2",bb.getYmin());
			command.setParameter("Param3",bb.getZmin());			
			command.setParameter("Param4",bb.getXmax());
			command.setParameter("Param5",bb.getYmax());
			command.setParameter("Param6",bb.getZmax());
			//let's execute the command
			if (command.execute() == false)
			{
				ENOVIMessage[] theMessage = command.getMessages(); 
				if (theMessage.length > 0) VpmUtilities.displayVPMErrorDialog(theMessage);
				return false;
			}
			else
			{							
				//----------------------
				// Check results
				//----------------------
				Node resultNode = command.getNodeResult("result");

				// A missing result node counts as failure; any non-null node counts as success
				// without being inspected.
				if(resultNode == null)
				{
					result = false;
				}
			}		
		}
		catch (ENOVDefinitionAlreadyExistsException ex)
		{
			result = false;
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemmodifzone.ErrMessage"));
		}
		catch(SystemException sysEx)
		{
			result = false;
			sysEx.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("problemmodifzone.ErrMessage"));
		}
		return result;
	}

	/**
	 * Gets the root XNode to display the tree in the Tree Command.<br>
	 * @return XNode : the XNode root
	 * @param vCatOctetListOfTableRef : the byte[] list
	 * @param vStringCollaborativeSpaceName : the name of the collaborative space
	 */
	public XNode getXNode(
		byte[] vCatOctetListOfTableRef,
		String vStringCollaborativeSpaceName) {

		// The waiting cursor is shown for the length of the call and hidden again before the
		// method returns, on both the normal and the exception path.
		CommonSupport.showWaitingCursor();
		//The root XNode
		XNode oResult = null;

		try {
			//Create a base command to get an XNode
			ENOVIAppCommand oCommand =
				ENOVAppCommandFactory.createCommand(
					"VDPGetXNode");

			//Set parameters for this command : tree reference and collaborative space name
			CATOctetList vICATOctetListRef = new CATOctetList(vCatOctetListOfTableRef);
			// Param0 wraps the raw byte array in a CATOctetList; Param1 is the collaborative space
			// name.
			oCommand.setParameter("Param0",vICATOctetListRef);
			oCommand.setParameter("Param1",vStringCollaborativeSpaceName);
			// On failure, the messages go straight to the error dialog without the empty-array
			// check used by the other methods.
			if (oCommand.execute()) {
				//Retrieve the root XNode
				oResult = oCommand.getXNodeResult("Result");
			} else {
				//Display command errors
				VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
			}
		} catch (Exception oException) {
			// Any exception, including runtime ones, leads to a null result.
			oResult = null;
			oException.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
		CommonSupport.hideWaitingCursor();
		// Returns the root XNode read from "Result", or null when execute fails or an exception is
		// caught.
		return oResult;
	}


}
//com.lanvebex.vpm.ZoneTree.model.ZoneModel
