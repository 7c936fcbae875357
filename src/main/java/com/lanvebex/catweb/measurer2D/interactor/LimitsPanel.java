/*
 * Builds the AWT editing panel for the point-placing measure: a Choice selecting how the point is
 * created, plus X and Y fields and, in 3D, a Z field. The interactor writes computed points in
 * through setCoord2 or setCoord3 and reads the Choice index as the creation type. With the
 * coordinate type the fields are editable; a value confirmed by Enter or by leaving the field is
 * parsed, converted by the graphic manager and broadcast to MeasureTextListeners as a whole point.
 * dX, dY and dZ hold the last accepted values and are shared by all these paths.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.event.MeasureTextEvent;
import com.lanvebex.catweb.measurer2D.event.MeasureTextListener;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;
import java.util.Vector;

public class LimitsPanel extends Panel implements ItemListener,  FocusListener, KeyListener {
	private Label lType, lX, lY, lZ;
	private TextField tfGridSize, tfX, tfY, tfZ;
	/**
	 * Last accepted coordinates. They restore a field after bad input and fill every fired point,
	 * so editing one field also sends the stored values of the other axes.
	 */
	private double dX, dY, dZ;
	private Choice cType;
	private GraphicManager graphManager;
	private boolean is3D =true;
   private Vector listeners;

	/**
	 * The Choice order differs per mode (3D: coordinates, circle, sphere, intersection; 2D:
	 * coordinates, intersection, circle, line midpoint), and its index is what Limits switches on,
	 * so the two must change together.
	 */
	public LimitsPanel(boolean is3D, GraphicManager graphManager) {
		super();
		this.graphManager = graphManager;
		this.is3D = is3D;
      listeners = new Vector(0);
      
      int size = 10;
		lType = new Label(StringTools.WidgetString("LIMITS_TYPE"));
		lX = new Label(StringTools.WidgetString("LIMITS_X"));
		lY = new Label(StringTools.WidgetString("LIMITS_Y"));
		if (is3D) lZ = new Label(StringTools.WidgetString("LIMITS_Z"));

		cType = new Choice();
		if (is3D) {
			cType.add(StringTools.WidgetString("TYPE_COORD"));
			cType.add(StringTools.WidgetString("TYPE_CIRCLE"));
			cType.add(StringTools.WidgetString("TYPE_SPHERE"));
			cType.add(StringTools.WidgetString("TYPE_INTERS"));
		}
		else {
			cType.add(StringTools.WidgetString("TYPE_COORD"));
			cType.add(StringTools.WidgetString("TYPE_INTERS"));
			cType.add(StringTools.WidgetString("TYPE_CIRCLE"));
			cType.add(StringTools.WidgetString("TYPE_CENTER"));
		}
		cType.addItemListener(this);

		tfX = new TextField(size);
      tfX.addFocusListener(this);
      tfX.addKeyListener(this);
		tfY = new TextField(size);
		tfY.addFocusListener(this);
		tfY.addKeyListener(this);
		if (is3D) {
			tfZ = new TextField(size);
			tfZ.addFocusListener(this);
			tfZ.addKeyListener(this);
		}
		clearFields();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 0, 2);
		
		setLayout(gbl);
		// First row: the type label spans two columns, then the Choice takes the rest of the row.
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbl.setConstraints(lType, gbc);
		add(lType);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbl.setConstraints(cType, gbc);
		add(cType);

		// Each label and field spans six columns and none uses REMAINDER, so X, Y and, in 3D, Z
		// share a single row.
		gbc.gridwidth = 6;
      gbc.weightx = 1;
		gbl.setConstraints(lX, gbc);
		add(lX);
		gbl.setConstraints(tfX, gbc);
		add(tfX);
		gbl.setConstraints(lY, gbc);
		add(lY);
		gbl.setConstraints(tfY, gbc);
		add(tfY);
		if (is3D) {
			gbl.setConstraints(lZ, gbc);
			add(lZ);
			gbl.setConstraints(tfZ, gbc);
			add(tfZ);
		}
		validate();
	}

	/**
	 * Parses the field text instead of returning stored values, and overwrites dX and dY with the
	 * converted result; text that is not a number makes new Double throw NumberFormatException.
	 */
	public Point2 getCoord2() {
		dX = graphManager.getValueInMM(new Double(tfX.getText()).doubleValue());
		dY = graphManager.getValueInMM(new Double(tfY.getText()).doubleValue());

		return new Point2((float) dX, (float) dY);
	}

	/**
	 * Stores the point as given and shows it formatted; the flag passed to getFormatDistance is
	 * false while the coordinate type is selected and true for the other types.
	 */
	public void setCoord2(Point2 coord) {
		boolean verbose = (cType.getSelectedIndex() == 0);

      dX = coord.x;
		tfX.setText(graphManager.getFormatDistance(coord.x, verbose == false));
      tfX.getToolkit().sync();
      dY = coord.y;
		tfY.setText(graphManager.getFormatDistance(coord.y, verbose == false));
      tfY.getToolkit().sync();
	}

	/**
	 * Returns the stored values without reading the fields, unlike getCoord2.
	 */
	public Point3 getCoord3() {
		return new Point3((float) dX, (float) dY, (float) dZ);
	}

	public void setCoord3(Point3 coord) {
		boolean verbose = (cType.getSelectedIndex() == 0);

      dX = coord.x;
		tfX.setText(graphManager.getFormatDistance(coord.x, verbose == false));
      tfX.getToolkit().sync();
      dY = coord.y;
		tfY.setText(graphManager.getFormatDistance(coord.y, verbose == false));
      tfY.getToolkit().sync();
      dZ = coord.z;
		tfZ.setText(graphManager.getFormatDistance(coord.z, verbose == false));
      tfZ.getToolkit().sync();
	}

	public int getCreationType() {
		return cType.getSelectedIndex();
	}

	/**
	 * The interactor must implement both ItemListener and MeasureTextListener, otherwise the casts
	 * throw ClassCastException.
	 */
	public void subscribeEvent(Measurer2DInteractor interactor) {
		cType.addItemListener((ItemListener) interactor);
		addMeasureTextListener((MeasureTextListener) interactor);
	}

	/**
	 * Fields are editable only for the coordinate type (index 0), where points are typed; the
	 * other types fill them from picks. Switching type also zeroes the stored values and displays
	 * zeros.
	 */
	public void itemStateChanged(ItemEvent ie) {
		boolean canEdit = (cType.getSelectedIndex() == 0);
		tfX.setEditable(canEdit);
		tfY.setEditable(canEdit);
		if (tfZ != null) tfZ.setEditable(canEdit);
		dX = 0;
		dY = 0;
		dZ = 0;
		clearFields();
	}

	public void focusGained(FocusEvent event) {
	}

	public void focusLost(FocusEvent event) {
		checkValues(event);
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Enter confirms the field, as does losing focus.
	 */
	public void keyReleased(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			checkValues(event);
		}
	}

	public void keyTyped(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			checkValues(event);
		}
	}

	/**
	 * Only resets the displayed text; dX, dY and dZ keep their values, so the next accepted field
	 * still fires the other axes' previous values.
	 */
	public void clearFields() {
		boolean verbose = (cType.getSelectedIndex() == 0);
      tfX.setText(graphManager.getFormatDistance(0, verbose == false));
		tfY.setText(graphManager.getFormatDistance(0, verbose == false));
		if (tfZ != null) {
         tfZ.setText(graphManager.getFormatDistance(0, verbose == false));
      }
   }

   public void dispose() {
		removeAll();
		lType = null;
		lX = null;
		lY = null;
		lZ = null;
		tfGridSize = null;
		tfX = null;
		tfY = null;
		tfZ = null;
		cType = null;
		graphManager = null;
	}

	// MeasureTextListener support
	public synchronized void addMeasureTextListener(MeasureTextListener l) {
		listeners.addElement(l);
	}

	public synchronized void removeMeasureTextListener(MeasureTextListener l) {
		listeners.removeElement(l);
	}

	private void fireEvent(MeasureTextEvent e) {
		// Dispatches over a copy so that a listener adding or removing listeners while it handles
		// the event does not disturb this loop.
		Vector currentListeners = (Vector) listeners.clone();
		for (int i = 0; i < currentListeners.size(); i++) {
			((MeasureTextListener) currentListeners.elementAt(i)).textValueChanged(e);
		}
	}

	/**
	 * Acts only for the coordinate type. The source field's text is parsed; if parsing throws or
	 * the value is infinite, the field is reset to its stored value and nothing is fired.
	 * Otherwise the value is converted through getValueInMM, stored and sent as a full point, e.g.
	 * editing Y while the stored X is 5 sends (5, newY).
	 */
	private void checkValues(EventObject e) {
		Object s = e.getSource();
		double val = 0;

		boolean verbose = (cType.getSelectedIndex() == 0);

		if (verbose) {
         if (s == tfX) {
				try {
					val = new Double(tfX.getText()).doubleValue();
					if (java.lang.Double.isInfinite(val)) {
						tfX.setText(graphManager.getFormatDistance((float) dX, !verbose));
						return;
					}
				}
				catch (Exception exc) {
					tfX.setText(graphManager.getFormatDistance((float) dX, !verbose));
					return;
				}
            dX = graphManager.getValueInMM(val);
			}
			else if (s == tfY) {
				try {
					val = new Double(tfY.getText()).doubleValue();
					if (java.lang.Double.isInfinite(val)) {
						tfY.setText(graphManager.getFormatDistance((float) dY, !verbose));
						return;
					}
				}
				catch (Exception exc) {
					tfY.setText(graphManager.getFormatDistance((float) dY, !verbose));
					return;
				}
				dY = graphManager.getValueInMM(val);
			}
			else if (s == tfZ) {
				try {
					val = new Double(tfZ.getText()).doubleValue();
					if (java.lang.Double.isInfinite(val)) {
						tfZ.setText(graphManager.getFormatDistance((float) dZ, !verbose));
						return;
					}
				}
				catch (Exception exc) {
					tfZ.setText(graphManager.getFormatDistance((float) dZ, !verbose));
					return;
				}
				dZ = graphManager.getValueInMM(val);
			}
			if (is3D) {
				Point3 point = new Point3((float) dX, (float) dY, (float) dZ);
				fireEvent(new MeasureTextEvent(this, point));
			}
			else {
				Point2 point = new Point2((float) dX, (float) dY);
				fireEvent(new MeasureTextEvent(this, point));
			}
		}
	}
}
