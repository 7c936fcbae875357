/*
 * Builds the AWT panel that configures a Lines interactor: a labelled Choice of creation type, and
 * X, Y (and Z in 3D) text fields that start at a formatted zero. Only the label and the choice are
 * placed in the grid layout; the text fields serve the coordinate getters and setters and carry
 * the registered listeners. subscribeEvent wires the interactor to the choice and the fields. A
 * choice change therefore runs both this panel's itemStateChanged, which clears the fields and
 * sets whether they can be edited, and the interactor's own handler.
 */
package com.lanvebex.catweb.measurer2D.interactor;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;

//===========================================================================
public class LinesPanel extends Panel implements ItemListener
//===========================================================================
{
private Label  lType;
private Label  lX;
private Label  lY;
private Label  lZ;
private TextField tfGridSize;
private TextField tfX;
private TextField tfY;
private TextField tfZ;
private Choice cType;

/**
 * Supplies the distance formatting used whenever a field is written.
 */
private GraphicManager graphManager;
private boolean is3D;


public LinesPanel(boolean is3D,GraphicManager GraphManager) {
this.is3D=is3D;
graphManager = GraphManager;

// Width, in characters, of each coordinate field.
int columns = 10;

// Construction des Labels
//------------------------

lType = new Label(StringTools.WidgetString("LIMITS_TYPE"));
// The Z label is created only in 3D, so lZ stays null in 2D.
lX = new Label(StringTools.WidgetString("LIMITS_X"));
lY = new Label(StringTools.WidgetString("LIMITS_Y"));
if (is3D) {

	lZ = new Label(StringTools.WidgetString("LIMITS_Z"));
}
// Definition des champs d'entree
//-------------------------------

cType = new Choice();
if (is3D)
	{
	// Both branches add the same single entry, so the only index that can be selected is 0.
	cType.add(StringTools.WidgetString("TYPE_CONNECT"));
	}
else
	{
	cType.add(StringTools.WidgetString("TYPE_CONNECT"));
	}
cType.addItemListener(this);

tfX = new TextField(columns);
tfX.setName("X");
tfY = new TextField(columns);
tfY.setName("Y");

if (is3D) {

	tfZ = new TextField(columns);
	tfZ.setName("Z");
}

// graphManager must already be set and the fields created, since clearFields writes formatted
// zeros into them.
clearFields();

// Packing
//--------

GridBagLayout gbl = new GridBagLayout();
// Only lType and cType are added below; the label fills two columns and the choice takes the rest
// of the row.
GridBagConstraints gbc = new GridBagConstraints();

gbc.fill = GridBagConstraints.BOTH;
gbc.insets = new Insets(2, 2, 0, 2);

setLayout(gbl);
gbc.gridwidth = 2;
gbc.weightx = 1;
gbl.setConstraints(lType, gbc);
add(lType);
gbc.gridwidth = GridBagConstraints.REMAINDER;
gbc.weightx = 1;
gbl.setConstraints(cType, gbc);
add(cType);

validate();
}


public Point2 getCoord2()
{
String sX = tfX.getText();
String sY = tfY.getText();
// Float.valueOf throws NumberFormatException if a field holds text that is not a float, for
// example an empty field.
float   x = Float.valueOf(sX).floatValue();
float   y = Float.valueOf(sY).floatValue();

return new Point2(x, y);
}
public void setCoord2(Point2 pt)
{
// send the coordinate of the point
boolean is3D_ = false;
// The flag passed to the formatter is true only while choice index 0 is selected.
if ((cType.getSelectedIndex()) == 0) is3D_ = true;

tfX.setText(graphManager.getFormatDistance(pt.x,is3D_));
// Syncs the toolkit so the new text is shown at once.
tfX.getToolkit().sync();

tfY.setText(graphManager.getFormatDistance(pt.y,is3D_));
tfY.getToolkit().sync();
}
public Point3 getCoord3()
{
String sX = tfX.getText();
String sY = tfY.getText();
// tfZ exists only in 3D, so this getter needs a 3D panel.
String sZ = tfZ.getText();
float   x   = Float.valueOf(sX).floatValue();
float   y   = Float.valueOf(sY).floatValue();
float   z   = Float.valueOf(sZ).floatValue();

return new Point3(x, y, z);
}
public void setCoord3(Point3 pt)
{
// send the coordinate of the point
boolean is3D_ = false;
if ((cType.getSelectedIndex()) == 0) is3D_ = true;

tfX.setText(graphManager.getFormatDistance(pt.x,is3D_));
tfX.getToolkit().sync();

tfY.setText(graphManager.getFormatDistance(pt.y,is3D_));
tfY.getToolkit().sync();

tfZ.setText(graphManager.getFormatDistance(pt.z,is3D_));
tfZ.getToolkit().sync();
}

public int getCreationType()
{
// AWT Choice returns -1 when nothing is selected.
int dim=(cType.getSelectedIndex());
return dim;
}

public void subscribeEvent(Measurer2DInteractor inter)
{
// The casts need the interactor to implement both ItemListener and TextListener, or a
// ClassCastException is thrown; Lines implements both.
cType.addItemListener((ItemListener) inter);
tfX.addTextListener ((TextListener) inter);
tfY.addTextListener ((TextListener) inter);
if (is3D) tfZ.addTextListener ((TextListener) inter);
}

public void itemStateChanged(ItemEvent e) {
boolean is3D_=false;
if ((cType.getSelectedIndex()) == 0) is3D_ = true;
clearFields();
// The fields can be edited only while index 0 is selected.
tfX.setEditable(is3D_);
tfY.setEditable(is3D_);
if (is3D) tfZ.setEditable(is3D_);
}

public void clearFields() {
	// Resets every coordinate field to a formatted zero; Z only in 3D.
	tfX.setText(graphManager.getFormatDistance(0f));
	tfY.setText(graphManager.getFormatDistance(0f));
	if (is3D) tfZ.setText(graphManager.getFormatDistance(0f));
}

public void dispose()
{
// Removes all children and drops every reference, so the panel cannot be used again after this.
this.removeAll();
lType=null;
lX=null;
lY=null;
lZ=null;
tfGridSize=null;
tfX=null;
tfY=null;
tfZ=null;
cType=null;
graphManager=null;

}

} // LinesPanel
