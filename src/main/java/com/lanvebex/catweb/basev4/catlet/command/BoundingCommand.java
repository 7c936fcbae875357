/*
 * Shows the bounding sphere of whatever element the user clicks in the 3D modeller view. While the
 * command is active, it listens to first-button mouse events on the view and picks the element
 * under the click from the modeller model. It then writes that element's sphere centre and radius
 * into a temporary BoundingModel, whose property changes the view listens to. start and stop pair
 * these registrations, and suspend and resume simply reuse them.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.BoundingModel;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.BoundingSphere3D;

import java.awt.event.MouseEvent;

public class BoundingCommand extends Command implements MouseBt1Listener
{

	public BoundingCommand()
	{
		// One slot each; setMasterCATlet fills them only when the CATlet's view and model are the
		// modeller types, otherwise they stay null.
		models = new Model[1];
		views = new ViewInterface[1];
	}

	public void initialize()
	{
		// We do nothing this command's construction is complete
	}

	public void start()
	{
		// A new temporary model is created on every start, so resuming after a suspend drops the
		// sphere that was shown before.
		temporaryModel = new BoundingModel();
		((Modeller3DView) views[0]).addMouseBt1Listener(this);
		temporaryModel.addPropertyChangeListener(views[0]);
	}

	public void stop()
	{
		((Modeller3DView) views[0]).removeMouseBt1Listener(this);
		temporaryModel.removePropertyChangeListener(views[0]);
	}

	public void suspend()
	{
		stop();
	}

	public void resume()
	{
		start();
	}

	public void cleanup()
	{
		temporaryModel = null;
		// After this, start needs setMasterCATlet to refill the view slot.
		views[0] = null;
		models[0] = null;
	}

	public void mouseBt1Clicked(MouseEvent e)
	{
		CommonSupport.showWaitingCursor();
		int x = e.getX();
		int y = e.getY();
		BoundingSphere3D boundSphere = null;
		// Get the element from which we will compute the bounding sphere
		try
		{
			// Return the PickStructure of the picked entity in the Scene Graph
			PickStructure pickPath = ((Modeller3DModel) models[0]).getPickPath(x, y);
			// A null pick path leaves the sphere null; a non-null path can still fail inside
			// getBoundingSphereOfElement, which the catch below covers.
			if (pickPath != null)
				boundSphere = ((Modeller3DModel) models[0]).getBoundingSphereOfElement(pickPath); //The pickpath can be not null  but invalid
		}
		catch (Exception exception)
		{ //When the picked element is outside or the pickpath is not valid
			boundSphere = null;
		}
		// Any miss or failure clears the display by passing a null centre and a zero radius.
		if (boundSphere == null)
			((BoundingModel) temporaryModel).initializeRep(null, (float) 0.);
		else
		{
			((BoundingModel) temporaryModel).initializeRep(boundSphere.getCenter(), boundSphere.getRadius());
		}
		CommonSupport.hideWaitingCursor();
	}

	public void mouseBt1Entered(MouseEvent e)
	{
	}

	public void mouseBt1Exited(MouseEvent e)
	{
	}

	public void mouseBt1Pressed(MouseEvent e)
	{
	}

	public void mouseBt1Released(MouseEvent e)
	{
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		if (catlet.getView() instanceof Modeller3DView)
			views[0] = catlet.getView();
		if (catlet.getModel() instanceof Modeller3DModel)
			models[0] = catlet.getModel();
	}

}
