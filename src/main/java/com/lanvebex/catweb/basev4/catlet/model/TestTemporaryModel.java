/*
 * Holds a single text label giving a 3D point's coordinates and publishes each change to listeners
 * as the "representation" property. initializeRep builds or erases the label, and setTestColor
 * recolors the current one.
 */
package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.StringRep;

import java.awt.Color;
import java.beans.PropertyChangeSupport;

public class TestTemporaryModel extends Model {

 private TreeRep treeRep = null;
 private Color testColor= Color.white;

  /**
   * Initialize the model
   * CAUTION : The data of treeRep is coordinates (x,y,z), not x,y.
   * A null array erases the representation.
   */
  public void initializeRep(float[] newTreeCoord) {
    if(newTreeCoord==null)
    {
      PropertyChangeSupport oldSupport = support;
      TreeRep movingRep=treeRep;
      treeRep=null;

      oldSupport.firePropertyChange("representation", movingRep,treeRep);
      System.out.println("rep erased");
    }
    else{
      // Building right display of position text
      Point3D pos = new Point3D(newTreeCoord);
      // Float.toString writes whole numbers with a decimal part, so a point at x=1, y=2, z=3 reads
      // "(1.0,2.0,3.0)".
      String txt = new String("(");
      txt += Float.toString(pos.x) + ",";
      txt += Float.toString(pos.y) + ",";
      txt += Float.toString(pos.z) + ")";
      StringRep[] tabStrRep = new StringRep[1];
      tabStrRep[0] = new StringRep(txt, pos);
      tabStrRep[0].setColor(this.testColor);
      Matrix4x4 newMatrix = new Matrix4x4();
      // set the fields of support and fire property change
      PropertyChangeSupport oldSupport = support;
      TreeRep movingRep=treeRep;
      // The old representation is kept in movingRep, so listeners get both the previous and the
      // new value.
      treeRep = new TreeRep(tabStrRep, newMatrix);

      oldSupport.firePropertyChange("representation", movingRep,treeRep);
    }
  }
  
  public void setTestColor(Color newColor)
  {
    this.testColor=newColor; 
    // With no representation, only the stored color changes; the next initializeRep applies it to
    // the new label.
    if(treeRep!=null){
      for (int i=0;i<treeRep.getRep().length;i++){
        treeRep.getRep()[i].setColor(this.testColor);
      }
      PropertyChangeSupport oldSupport = support;
      TreeRep movingRep=treeRep;
      // The recolored StringRep array goes into a new TreeRep, so the event carries different old
      // and new objects.
      treeRep = new TreeRep(treeRep.getRep(),treeRep.getMatrix());
      oldSupport.firePropertyChange("representation", movingRep,treeRep);
    }
  }
  
  public Color getTestColor(){
    return this.testColor;
  }
}
