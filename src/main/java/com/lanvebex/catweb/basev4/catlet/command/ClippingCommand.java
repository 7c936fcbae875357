/*
 * Lets the user edit the modeller model's clipping viewpoint through a dialog that holds a
 * ClippingEditor and OK, Reset and Cancel buttons. The dialog is built once, on the first start
 * that finds a clipping viewpoint, and is shown again on later starts. While the dialog is open,
 * editor changes are pushed to the model, and model "viewpoint" changes are pulled back into the
 * editor, so the two stay in step. start registers the listeners and stop removes them, so the two
 * calls must come in pairs.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.basev4.beans.ClippingEditor;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.scene.BoundingSphere3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ClippingCommand extends Command implements PropertyChangeListener, ActionListener
{

	CommandDialog dialog;
	transient ClippingCommand instance;

	private ClippingEditor editor;

	private Viewpoint3D initialViewpoint;

	private JButton okButton;
	private JButton resetButton;
	private JButton cancelButton;

	/**
	 * True until the dialog is first built; it also gates the one-time setup of the near and far
	 * planes.
	 */
	private boolean firstTime;

	public ClippingCommand()
	{
		models = new Model[1];
		views = new ViewInterface[1];
		firstTime = true;
	}

	public void initialize()
	{
		// We do nothing this command's construction is complete
	}

	public void start()
	{
		// Kept so that Cancel can write it back to the model.
		initialViewpoint = ((Modeller3DModel) models[0]).getClipping();
		// A command event with code 1 is fired when the model has no clipping, and start returns
		// without running the code below.
		if (initialViewpoint == null)
		{
			CommandEvent evt = new CommandEvent(this, this, CommandEvent.UNSELECTED);
			fireCommandEvent(evt);
			return;
		}

		if (firstTime)
		{
			// The initial planes bracket the focus point: a focus distance of 10 sets the near
			// plane to 5 and the far plane to 15. This happens only on the first start that gets
			// past the null check.
			initialViewpoint.setNearPlaneDistance(initialViewpoint.getFocusDistance() * 0.5f);
			initialViewpoint.setFarPlaneDistance(initialViewpoint.getFocusDistance() * 1.5f);

			firstTime = false;
			// UI set up
			editor = new ClippingEditor();

			String title = BaseV4Language.getWidgetsString("Clipping_Panel_Title");
			Container parent = views[0].getGUI().getParent();
			// Walks up the containment hierarchy to the enclosing Frame, which becomes the owner
			// of the dialog.
			while (!(parent instanceof Frame))
				parent = parent.getParent();
			dialog = new CommandDialog((Frame) parent, title);
			dialog.stopCommandOnClose(this);
			dialog.linkToComponent(views[0].getGUI());

			GridBagLayout baglay = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			dialog.setLayout(baglay);

			gbc.insets = new Insets(1, 1, 1, 1);
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			// Row 0 holds the editor panel with full weight, so it takes any extra space.
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;

			JPanel dialogPanel = new JPanel();
			dialogPanel.setBorder(new EtchedBorder());

			GridBagLayout gralay = new GridBagLayout();
			GridBagConstraints gbc1 = new GridBagConstraints();
			dialogPanel.setLayout(gralay);

			gbc1.fill = GridBagConstraints.BOTH;
			gbc1.weightx = 1.0;
			gbc1.weighty = 1.0;
			gbc1.gridx = 0;
			gbc1.gridy = 0;
			gbc1.gridwidth = 1;
			gralay.setConstraints(editor, gbc1);
			dialogPanel.add(editor);

			baglay.setConstraints(dialogPanel, gbc);
			dialog.add(dialogPanel);

			gbc.gridx = 0;
			gbc.gridy = 1;
			// Row 1, the button strip, gets no vertical weight and stretches only horizontally.
			gbc.weighty = 0.0;
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;

			JPanel subDialogPanel = new JPanel();
			// One row of three equal cells: OK, Reset and Cancel, in that order.
			GridLayout glay = new GridLayout(1, 3);
			subDialogPanel.setLayout(glay);
			subDialogPanel.setBackground(Color.lightGray);
			okButton = new JButton(BaseLanguage.getWidgetsString("Button_OK"));
			cancelButton = new JButton(BaseLanguage.getWidgetsString("Button_Cancel"));
			resetButton = new JButton(BaseV4Language.getWidgetsString("Reset_Label"));
			subDialogPanel.add(okButton);
			subDialogPanel.add(resetButton);
			subDialogPanel.add(cancelButton);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.add(subDialogPanel);
			baglay.setConstraints(buttonPanel, gbc);
			dialog.add(buttonPanel);
		}

		dialog.pack();
		dialog.setVisible(true);

		// The editor value and bounding sphere are refreshed on every start, not only when the
		// dialog is built.
		editor.setValue(initialViewpoint);
		BoundingSphere3D bound = new BoundingSphere3D();
		try
		{
			bound = ((Modeller3DModel) models[0]).getBoundingSphere();
		}
		catch (Exception e)
		{
			// If the model cannot supply a bounding sphere, a default sphere is given to the
			// editor instead.
			bound = new BoundingSphere3D();
		}
		editor.setBoundingSphere(bound);

		// These listeners are added on each start. A start without a matching stop registers the
		// buttons' listener twice, so each click would then be handled twice.
		editor.addPropertyChangeListener(this);
		models[0].addPropertyChangeListener(this);
		okButton.addActionListener(this);
		resetButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void stop()
	{
		// A start that returned before the dialog was built has nothing to release.
		if (editor == null)
			return;
		editor.removePropertyChangeListener(this);
		models[0].removePropertyChangeListener(this);
		okButton.removeActionListener(this);
		resetButton.removeActionListener(this);
		cancelButton.removeActionListener(this);

		if (dialog.isVisible())
		{
			dialog.setVisible(false);
		}
		dialog.unlinkToComponent(views[0].getGUI());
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
		if (dialog != null)
		{
			// The dialog exists only if some start got past the null-clipping check.
			dialog.dispose();
		}
		System.out.println("ClippingCommand cleanup");
	}


	public void propertyChange(PropertyChangeEvent e)
	{
		// Edits made in the editor flow to the model as the new clipping viewpoint.
		if (e.getSource() == editor)
		{
			Viewpoint3D v3D = (Viewpoint3D) editor.getValue();
			((Modeller3DModel) models[0]).setClipping(v3D);
		}
		else
			if (e.getSource() == models[0])
				if (e.getPropertyName().compareTo("viewpoint") == 0)
				{
					// Only "viewpoint" changes from the model are copied back into the editor;
					// other property names are ignored.
					Viewpoint3D v3D = ((Modeller3DModel) models[0]).getClipping();
					editor.setValue(v3D);
				}
	}

	public void actionPerformed(ActionEvent e)
	{
		// OK only closes the dialog and keeps the model's current clipping. Cancel writes back the
		// viewpoint captured at start; on the first start, that object already carries the half
		// and one-and-a-half plane distances.
		if (e.getSource() == okButton)
		{
			dialog.closeDialog();
		}
		else
			if (e.getSource() == cancelButton)
				((Modeller3DModel) models[0]).setClipping(initialViewpoint);
			else
				if (e.getSource() == resetButton)
				{
					// Reset recomputes the planes from the editor's current focus distance and
					// applies them to the model; for example, a focus of 8 gives a near plane of 4
					// and a far plane of 12.
					Viewpoint3D v3D = (Viewpoint3D) editor.getValue();
					v3D.setNearPlaneDistance(v3D.getFocusDistance() * 0.5f);
					v3D.setFarPlaneDistance(v3D.getFocusDistance() * 1.5f);
					((Modeller3DModel) models[0]).setClipping(v3D);
				}
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		// The slots are filled only when the CATlet provides the modeller view and model types;
		// otherwise they stay null.
		if (catlet.getView() instanceof Modeller3DView)
			views[0] = catlet.getView();
		if (catlet.getModel() instanceof Modeller3DModel)
			models[0] = catlet.getModel();
	}
}
