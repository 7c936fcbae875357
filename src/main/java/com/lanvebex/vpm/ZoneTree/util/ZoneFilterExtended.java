/*
 * Turns a saved zone filter container into an array of IDL ZoneFilter values and wraps that array
 * in a CORBA Any. The constructor reads one of two layouts: parallel ZonesUUID and ZonesTYPE
 * vectors that share a single kindSelection, as ZoneFilter.getGenericContainer writes them, or a
 * Zones vector of volumeType entries that each carry their own key, name and type. The UUID layout
 * is used whenever it is non-empty. getFilterAny returns the Any, while getPredicate and
 * getFilterValue return null.
 */
package com.lanvebex.vpm.ZoneTree.util;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.SequenceZoneFilterHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.volumeType;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class ZoneFilterExtended implements PredicateServicesInterface {

	/**
	 * Stays null when neither vector holds any entries; getFilterAny allows for that.
	 */
	public com.lanvebex.vpm.idl_interfaces.ZoneFilter[] myValue;

	protected Trace cmdTrace = null;
	
	public ZoneFilterExtended( GenericContainer container ) {
		super();
		
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println(" ==> ZoneFilterExtended", 10);
		
		Vector uuid = (Vector)container.getInTheList("ZonesUUID");
		Vector type = (Vector)container.getInTheList("ZonesTYPE");

		cmdTrace.println("\t uuidZones size = " + ((uuid != null)? uuid.size() : 0 ), 10); 
		// When ZonesUUID is non-empty, the Zones vector is not read.
		if ((uuid != null) && (uuid.size() > 0)) {
			System.out.println("ZoneFilterExtended: OLD ZONE FILTER");
			
			Integer myKindSelection = (Integer) container.getInTheList("kindSelection");

			cmdTrace.println("\t kindSelection = " + myKindSelection, 10); 
			
			// Entry i pairs UUID i with type i from ZonesTYPE, so both vectors must be in the same
			// order, and ZonesTYPE must be at least as long.
			myValue = new com.lanvebex.vpm.idl_interfaces.ZoneFilter[uuid.size()];
			for (int i = 0; i < myValue.length; i++)
			{
				byte[] byteUUID = (byte[])uuid.elementAt(i);

				// Only the UUID and the type carry data; every other Node field is empty or zero.
				Node node = new Node(byteUUID
									 , new byte[0]
									 , new String("")
									 , new ProductAttribute[0]
									 , new ProductAttribute[0]
									 , (String)type.elementAt(i)
									 , new String("")
									 , (short) 0
									 , 0
									 , expandedType.from_int(0));

				// Every zone in this layout gets the same selection kind.
				myValue[i] = new com.lanvebex.vpm.idl_interfaces.ZoneFilter(node.convertToNlsNode(), myKindSelection.intValue());
			}
		}
		else 
		{
			Vector zones = (Vector)container.getInTheList("Zones");

			cmdTrace.println("\t zones size = " + ((zones != null)? zones.size() : 0 ), 10); 
			if ((zones != null) && (zones.size() > 0)) {
				System.out.println("ZoneFilterExtended: NEW ZONE FILTER");
				
				myValue = new com.lanvebex.vpm.idl_interfaces.ZoneFilter[zones.size()];
				for (int i = 0; i < zones.size(); i++) 
				{
					volumeType x_Volume = (volumeType) zones.elementAt(i);

					cmdTrace.println("\t x_Volume = " + x_Volume.getName() + "\t" + x_Volume.getType()); 

					BObjectKey aBOK = x_Volume.getKey();
					cmdTrace.println("\t aBOK = " + aBOK.object_type + "\t" + aBOK.UUID); 
					
					// Here the name is also taken from the volume, and each zone uses its own
					// volume type as its selection kind.
					Node node = new Node(aBOK.UUID
										 , new byte[0]
										 , x_Volume.getName()
										 , new ProductAttribute[0]
										 , new ProductAttribute[0]
										 , aBOK.object_type
										 , new String("")
										 , (short) 0
										 , 0
										 , expandedType.from_int(0));

					myValue[i] = new com.lanvebex.vpm.idl_interfaces.ZoneFilter(node.convertToNlsNode(), x_Volume.getType());
				}
			}
		}
		cmdTrace.println(" <== ZoneFilterExtended", 10);
	}

	public String toString() {
		return "ZoneFilter";
	}


	/**
	 * No general predicate is built for a zone filter, so null is returned.
	 */
	public GeneralPredicate getPredicate() {
		return(null);
	}

	public Any getFilterAny() {
		// myValue stays null when the container holds no zones, and an empty sequence is then
		// inserted into the Any. A CORBA SystemException raised by insert is printed, and the Any
		// is still returned.
		ORB orb = (ORB) ORB.init();
		Any myAny = orb.create_any();

		try {
			SequenceZoneFilterHelper.insert(myAny, (myValue == null) ? new com.lanvebex.vpm.idl_interfaces.ZoneFilter[0] : myValue);
		} catch (SystemException e) {
			e.printStackTrace();
		}

		return (myAny);
	}

	public FilterValue getFilterValue() {
		return (null);
	}
}
