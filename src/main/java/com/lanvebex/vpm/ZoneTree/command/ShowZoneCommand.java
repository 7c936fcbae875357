package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.ZoneCATlet;
import com.lanvebex.vpm.ZoneTree.model.ZoneModel;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.io.Serializable;

/**
 * The show zone command, child of EditZoneCommand.
 * Passes the bounding box of the selected zone, given by its 6
 * parameters 'xmin', 'ymin', 'zmin', 'xmax', 'ymax' and 'zmax',
 * to editZone.
 */
public class ShowZoneCommand
      extends EditZoneCommand
      implements Serializable
{



	/**
	 * Null makes start end the command at once without showing anything.
	 */
	protected ZoneModel 			zModel; //model containing zones
	
	public ShowZoneCommand()
	{}

	public void initialize()
	{}
	
	
	/**
	 * Shared trace channel for every instance of this command.
	 */
	protected static Trace ShowZoneCmdTrace = Trace.getInstance("Zone Management");

	/**
    * Activates the ShowZoneCommand.
    */
	@Override
	public void start()
	{
		// Without a model there is no bounding box to show, so the command ends immediately.
		if (zModel == null)
		{
			fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED));
			return;
		}
		Zone zone = null;
		
		zone = ((ZoneCATlet)getMasterCATlet()).getCurrentSelection();
		if (zone != null)
		{
			Node node = zone.getNode();
			// Only nodes of type ENOVIA_VPMZone have a box to show; any other selection falls
			// through and simply ends the command.
			if(node!= null && node.Type.compareTo("ENOVIA_VPMZone")== 0)
			{
				BoundingBox bb = zModel.getBoundingBox(zone);

				if (bb != null)	
				{
					// Order matters to editZone: the three minimums, then the three maximums.
					double[] doubleArray = new double[6];
					doubleArray[0] = bb.getXmin();
					doubleArray[1] = bb.getYmin();
					doubleArray[2] = bb.getZmin();
					doubleArray[3] = bb.getXmax();
					doubleArray[4] = bb.getYmax();
					doubleArray[5] = bb.getZmax();
					// The false argument is passed to editZone on every show.
					editZone(doubleArray, false);
				}
			}
		}
		// The command always ends after one pass, whether or not a box was shown.
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Left empty so that changes to the bounds made in the editor are never written back by this
	 * command.
	 */
	@Override
	protected void zoneChanged(double bv[])
	{
		
	}
	/**
    * Stops the ShowZoneCommand.
    */
	@Override
	public void stop()
	{
	    
    }

    /**
    * Suspends the ShowZoneCommand.
    */
	@Override
	public void suspend()
	{
        stop();
    }

	/**
    * Resumes the ShowZoneCommand.
    */
	@Override
	public void resume()
	{
        start();
    }

    /**
    * Cleans the ShowZoneCommand up.
    */
	@Override
	public void cleanup()
	{}
}
