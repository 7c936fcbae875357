/*
 * Measures the shortest distance between two picked items in 2D and lets the user place the
 * resulting dimension. Each press in start() picks, in this order of preference, a measurable node
 * (its vertex array), a line (its two endpoints) or a single point (a zero-length segment). The
 * pick is stored as the reference or second vertex array, and interactorState advances. When the
 * release in stop() sees both picks, createCote finds the closest points, by search unless both
 * picks were points, and builds a Cote2D in the "Cote" group. interim() then drags it, the next
 * release fixes its colour, and the following press removes it and starts over.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Cote2D;
import com.lanvebex.catweb.measurer2D.util.Segment2D;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.LinearNode2D;
import com.lanvebex.catweb.visu.scene.Measurable2D;
import com.lanvebex.catweb.visu.scene.SurfaceNode2D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

public class MinimumDistance extends Measurer2DInteractor {

  /**
   * The states are consecutive integers, because the code advances through them with ++;
   * reordering or renumbering them would break every transition.
   */
  private static int WAITING_FOR_FIRST_SELECTION = 1;
  private static int WAITING_FOR_SECOND_SELECTION = 2;
  private static int SELECTION_DONE = 3;
  private static int WAITING_FOR_DIMENSION_POSITIONING = 4;
  private static int FINISHED = 5;
  
  private int interactorState = WAITING_FOR_FIRST_SELECTION;
  private Point2 point1 = null;
  private Point2 point2 = null;
  private Cote2D currentCote = null;
  private Measurable2D selectedElement = null;
  private Node selectedNode1 = null;
  private Node selectedNode2 = null;
  /**
   * These two segments are allocated once and reused by setVertex for every pair tested in the
   * distance search.
   */
  private Segment2D referenceSegment = null; // reference d'une polyligne
  private Segment2D secondSegment = null;
  /**
   * Flat x,y arrays: n floats hold n/2 vertices and n/2-1 segments, so a single picked segment or
   * point uses 4 floats.
   */
  private float[] referencePolylineVertex = null;
  private float[] secondPolylineVertex = null;
  /**
   * The "Cote" group found by the last createCote; stop checks it to decide whether positioning
   * can begin.
   */
  private AnnotationGroup group = null;

  public MinimumDistance(boolean is3D, GraphicManager initGraphicsManager) {
    super(is3D, initGraphicsManager);
    trace.println("Minimum distance interactor est cree");
    setPriority(45.0);
    setRunAlso(false);
    referenceSegment = new Segment2D(0.0,0.0,0.0,0.0);
    secondSegment = new Segment2D(0.0,0.0,0.0,0.0);
  }

  /**
   * Clears both point picks, because createCote treats a non-null point as a vertex pick.
   */
  public void startMeasureCommand() {
    clearPick();
    point1 = null;
    point2 = null;
    interactorState = WAITING_FOR_FIRST_SELECTION;
    updateStatusBar();
    setActive(true);
  }
  
  public void endMeasureCommand() {
    setActive(false);
  }
  
  public void start(AWTEvent evt) {
    if (evt instanceof MouseEvent) {
      // On supprime la cote precedente si fin de la measure
      if (interactorState == FINISHED) {
        // If copyInAnnotation already took the dimension, currentCote is null, nothing is removed,
        // and the registered dimension stays drawn.
        removeCurrentCote();
        clearPick();
        interactorState = WAITING_FOR_FIRST_SELECTION;
        updateStatusBar();
      }
      // Pas de selection pendant le positionnement de la cote
      if (interactorState == WAITING_FOR_DIMENSION_POSITIONING) {
        // While the dimension follows the mouse, presses are ignored; only the release in stop
        // ends positioning.
        return;
      }
      int x = ((MouseEvent) evt).getX();
      int y = ((MouseEvent) evt).getY();
      Point2 pt = getScenePoint(x, y);
      
      // Example cycle: press 1 moves state 1 to 2; press 2 moves it to 3 and its release builds
      // the dimension (4); mouse moves drag it; release 3 gives 5; press 4 removes it and picks
      // anew.
      selectedElement = null;
      // Tentative de picking d'un element quelconque
      if ( (selectedElement = getPickedMeasurable2D(x,y)) != null) {
        // recuperation du tableau de vertices
        float[] vertices = null;
        // Only linear and surface nodes yield vertices; any other measurable node is ignored
        // without advancing the state.
        if (selectedElement instanceof LinearNode2D) {
          vertices = ((LinearNode2D) selectedElement).getVertices();
        } else if (selectedElement instanceof SurfaceNode2D) {
          vertices = ((SurfaceNode2D) selectedElement).getVertices();
        }
        // Memorisation des vertices de la polyligne en mode localSpace
        if (vertices != null) {
          // Gestion de l'appel single ou double (seconde polyligne)
          if (interactorState == WAITING_FOR_FIRST_SELECTION) {
            referencePolylineVertex = vertices;
            selectedNode1 = (Node) selectedElement;
          } else {
            secondPolylineVertex = vertices;
            selectedNode2 = (Node) selectedElement;
          }
          interactorState ++;
        }
      } else {
        Point2[] pickSegment = null;
        if ( (pickSegment = getPickedLine(x,y)) != null) {
          if (interactorState == WAITING_FOR_FIRST_SELECTION) {
            selectedNode1 = null;
            // A picked line becomes a one-segment polyline with no node, so no model transform is
            // applied to it later.
            referencePolylineVertex = new float[4];
            referencePolylineVertex[0] = pickSegment[0].x;
            referencePolylineVertex[1] = pickSegment[0].y;
            referencePolylineVertex[2] = pickSegment[1].x;
            referencePolylineVertex[3] = pickSegment[1].y;
          } else {
            selectedNode2 = null;
            secondPolylineVertex = new float[4];
            secondPolylineVertex[0] = pickSegment[0].x;
            secondPolylineVertex[1] = pickSegment[0].y;
            secondPolylineVertex[2] = pickSegment[1].x;
            secondPolylineVertex[3] = pickSegment[1].y;
          }
          interactorState ++;
        } else {
          Point2 pickPoint = null;
          if ( (pickPoint = getPickedPoint(x,y)) != null) {
            if (interactorState == WAITING_FOR_FIRST_SELECTION) {
              // A point is stored as a zero-length segment, so the segment search can treat it
              // like any other pick; point1 or point2 also marks it as a vertex pick.
              referencePolylineVertex = new float[4];
              referencePolylineVertex[0] = pickPoint.x;
              referencePolylineVertex[1] = pickPoint.y;
              referencePolylineVertex[2] = pickPoint.x;
              referencePolylineVertex[3] = pickPoint.y;
              point1 = pickPoint;
            } else {
              selectedNode2 = null;
              secondPolylineVertex = new float[4];
              secondPolylineVertex[0] = pickPoint.x;
              secondPolylineVertex[1] = pickPoint.y;
              secondPolylineVertex[2] = pickPoint.x;
              secondPolylineVertex[3] = pickPoint.y;
              point2 = pickPoint;
            }
            interactorState ++;
          }
        }
      }
    }
  }
  
  public void interim(AWTEvent evt) {
    // Selection de l'orientation
    if (interactorState == WAITING_FOR_DIMENSION_POSITIONING) {
      // Moves the pending dimension to follow the mouse, as long as positioning is in progress.
      Point2 pt = getScenePoint(((MouseEvent) evt).getX(), ((MouseEvent) evt).getY());
      currentCote.setTranslation(pt);
      theView.repaint();
    }
  }
  
  public void stop(AWTEvent evt) {

    // The release of the second pick builds the dimension; without a "Cote" group the cycle
    // restarts from the first selection.
    if (interactorState == SELECTION_DONE) {
      createCote();
      if (group != null) {
        interactorState ++;
      } else {
        interactorState = WAITING_FOR_FIRST_SELECTION;
      }
    } else if (interactorState == WAITING_FOR_DIMENSION_POSITIONING) {
      // Switching from the pre-creation colour to the creation colour marks the dimension as
      // placed.
      currentCote.setColor(graphManager.getCreationColor());
      theView.repaint();
      interactorState ++;
    }
    updateStatusBar();
    theView.unfreezeInteractors();
  }

  public void copyInAnnotation(Measurer2DCommand cmd) {
    if (currentCote != null) {
      if (interactorState == WAITING_FOR_DIMENSION_POSITIONING) {
        // A dimension still being positioned is completed with a synthetic release, so it gets its
        // final colour and reaches FINISHED before it is registered.
        stop(new MouseEvent(new Label(), 0,0L,0,0,0,0,false));
      }
      // Nothing is registered while the dimension is not finished.
      if (interactorState == FINISHED) {
        duplicateToRegister(cmd, currentCote);
        currentCote = null;
      }
    } else {
      setStatusMessage("Measure_Annotation_Error");
    }
  }

  public void dispose() {
    point1 = null;
    point2 = null;
    if (currentCote != null) {
      currentCote.dispose();
      currentCote = null;
    }
    selectedElement = null;
    selectedNode1 = null;
    selectedNode2 = null;
    if (referenceSegment != null) {
      referenceSegment.dispose();
      referenceSegment = null;
    }
    if (secondSegment != null) {
      secondSegment.dispose();
      secondSegment = null;
    }
    referencePolylineVertex = null;
    secondPolylineVertex = null;
    group = null;
    super.dispose();
  }

  /***********************************************************************
   *           METHODES PRIVEES
   ***********************************************************************/

  private void createCote() {
    // Both picks must be complete before this runs; point1 and point2 are reset at the end,
    // whatever the outcome.
    String nodeName = "current cote";
    group =  graphManager.getGroupOfMeasure("Cote");
    if (group!=null) {

      /* Si les deux elements cliques ne sont pas tous deux des sommets */
      if (point1 == null || point2 == null) {
        // Si seul le premier est un sommet, on echange les deux selections
        if (point1 != null && point2 == null) {
          // When only the first pick is a vertex, the two picks are swapped: the second pick and
          // its node become the reference, and the vertex becomes a zero-length second segment.
          float tX = referencePolylineVertex[0];
          float tY = referencePolylineVertex[1];

          int taille = secondPolylineVertex.length;
          referencePolylineVertex = new float[taille];
          for (int i=0;i<taille;i++) {
            referencePolylineVertex[i] = secondPolylineVertex[i];
          }
          selectedNode1 = selectedNode2;
          secondPolylineVertex = new float[4];
          secondPolylineVertex[0]= tX;
          secondPolylineVertex[1]= tY;
          secondPolylineVertex[2]= tX;
          secondPolylineVertex[3]= tY;
          selectedNode2=null;
        }
        // On recherche parmi les 2D Vertex le Minim Distance
        computeMinimumDistancePoints();
      }

      // When both picks were vertices, the search is skipped and the dimension joins the two
      // points directly.
      currentCote = new Cote2D(point1.x, point1.y,point2.x, point2.y,0, graphManager);
      currentCote.setAnnotTreeNodeName("labelName2D8",  graphManager.getVIEW_TYPE() == 0);

      // Drawn in the pre-creation colour until the positioning release in stop switches it.
      currentCote.setColor(graphManager.getPreCreationColor());

      group.addChild(currentCote);
    } else {
      trace.println("MinimumDistance : group of dimensions is null !");
    }
    theView.repaint();
    point1 = null;
    point2 = null;
  }

  /**
   * Tries every segment of the second polyline against every segment of the reference, keeping the
   * pair with the smallest squared distance, then turns the closest points into the two dimension
   * ends.
   */
  private void computeMinimumDistancePoints() {
    int indexCurrent1 = 0;
    int indexCurrent2 = 0;
    double minimum = Double.MAX_VALUE;
    double potentialMinimum = 0;
    trace.println("First polyline : " + ((referencePolylineVertex.length / 2) - 1)
                  + " lines ; second polyline : " + ((secondPolylineVertex.length / 2) - 1) + " lines");
    int nbVertices1 = referencePolylineVertex.length - 2;
    int nbVertices2 = secondPolylineVertex.length - 2;
    // Boucle sur les segments de la seconde polyligne
    for (int j = 0; j < nbVertices2; j += 2) {
      // j steps by 2 up to length-2, so each vertex except the last starts a segment; for example,
      // 6 floats give j = 0 and 2, two segments.
      secondSegment.setVertex(secondPolylineVertex[j], secondPolylineVertex[j + 1], 
                              secondPolylineVertex[j + 2], secondPolylineVertex[j + 3]);
      // Boucle sur les segment de la premiere polyligne
      for (int i = 0; i < nbVertices1; i += 2) {
        referenceSegment.setVertex(referencePolylineVertex[i], referencePolylineVertex[i + 1], 
                                    referencePolylineVertex[i + 2], referencePolylineVertex[i + 3]);
        // Calcul de la distance minimale entre les 2 segments
        potentialMinimum = referenceSegment.computeSquareDistanceToLine(secondSegment,false);
        // Distance nulle : inutile de continuer la recherche
        if (potentialMinimum == 0) {
          // A zero distance cannot be beaten, so the inner loop stops, and the outer check below
          // ends the search too.
          minimum = potentialMinimum;
          indexCurrent1 = i;
          indexCurrent2 = j;
          break;
        } else if (potentialMinimum < minimum) {
          // The strict comparison keeps the first pair found when several share the same distance.
          minimum = potentialMinimum;
          indexCurrent1 = i;
          indexCurrent2 = j;
        }
      }
      if (minimum == 0) {
        break;
      }
    }
    // Stockage des resultats
    referenceSegment.setVertex(referencePolylineVertex[indexCurrent1], referencePolylineVertex[indexCurrent1 + 1], 
                                referencePolylineVertex[indexCurrent1 + 2], referencePolylineVertex[indexCurrent1 + 3]);
    // The winning pair is loaded back into the shared segments, because the loops left them on the
    // last pair tried.
    secondSegment.setVertex(secondPolylineVertex[indexCurrent2], secondPolylineVertex[indexCurrent2 + 1], 
                                secondPolylineVertex[indexCurrent2 + 2], secondPolylineVertex[indexCurrent2 + 3]);
    // Appel juste pour mettre a jour les points
    referenceSegment.computeSquareDistanceToLine(secondSegment, true);
    // Calcul pour le premier point
    Node parent = null;
    // Walks up from the picked node to the nearest Drawing ancestor and uses its transform to map
    // the closest point.
    if (null != selectedNode1) {
      parent = selectedNode1.getParent();
    }
    Matrix4 modelMatrix = null;
    while (modelMatrix == null && parent != null) {
      if (parent instanceof Drawing) {
        modelMatrix = parent.getXForm();
      }
      parent = parent.getParent();
    }
    if (modelMatrix != null) {
      point1 = modelMatrix.mult(referenceSegment.point1);
    } else {
      // A line or point pick has no node, so its point is used as it was picked.
      point1 = referenceSegment.point1;
    }
    // Calcul pour le second point
    parent = null;
    if (selectedNode2 != null) {
      parent = selectedNode2.getParent();
    }
    modelMatrix = null;
    while (modelMatrix == null && parent != null) {
      if (parent instanceof Drawing) {
        modelMatrix = parent.getXForm();
      }
      parent = parent.getParent();
    }
    if (modelMatrix != null) {
      // The second end also comes from referenceSegment, but it is transformed with the Drawing
      // that holds the second node.
      point2 = modelMatrix.mult(referenceSegment.point2);
    } else {
      point2 = referenceSegment.point2;
    }
  }

  /**
   * Detaches the dimension from its group before disposing of it, so it disappears from the view.
   */
  private void removeCurrentCote() {
    if (currentCote != null) {
      currentCote.getParent().removeChild(currentCote);
      currentCote.dispose();
      currentCote = null;
      theView.repaint();
    }
  }

  private void updateStatusBar() {
    // FINISHED shows the first prompt because the next press starts a new measure; SELECTION_DONE
    // sets no message, since the release moves past it at once.
    if (interactorState == WAITING_FOR_FIRST_SELECTION || interactorState == FINISHED) {
      setStatusMessage("MINIMUM_DISTANCE_STEP1");
    } else if (interactorState == WAITING_FOR_SECOND_SELECTION) {
      setStatusMessage("MINIMUM_DISTANCE_STEP2");
    } else if (interactorState == WAITING_FOR_DIMENSION_POSITIONING) {
      setStatusMessage("MINIMUM_DISTANCE_STEP3");
    }
  }
}
