package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.FeatureGroup;
import com.lanvebex.catweb.analyse.view.features.MeasureFeature;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.util.Enumeration;

/**
 * Owns the scene-graph nodes used by the analysis: a "CurrentAnnot" group under the view's 3D
 * annotations, a layer of temporary measure features, and a transparent feature group that is
 * attached only while transparent mode is on.
 */
public class GraphicalAnalyse
{
  protected static Trace trace = Trace.getInstance("Analyse");
  //Objet utilise pour l'acces aux graphes  
  private CommonView commonView = null;
  // racine (dans le CommonView) ou sont les features graphiques qui seront transformees en annotations
  // en fonction du label donne (titre du NodeView) dans StringWidget.Properties
  private AnnotationGroup nodeOfRegisteredAnalyse=null;
  // racine des annotations (3D) de la vue
  private Group rootAnnotOfAnalyse = null;
  // racine des features graphiques temporaires
  private Group rootFeatureOfAnalyse = null;
  private Color featureColor = null;
  private int typeEntity=0;
  
  private double scale=1.0;

  private AnnotationGroup currentAnnotNode = null;
  // proprietes (speciales) de l'annotation synthetique
  private TransferableDataOfCommand TDC = null;
  // features affichees en transparent
  private FeatureGroup groupOfFeature = null;
  // tab des features graphiques (temporaire)
  private FeatureGroup currentFeatureNode = null;

  /**
   * Constructor
   * initialisation des groupes  graphiques selon le type de dessin
   */
  public GraphicalAnalyse( ViewInterface ViewInterface )
  {
    // The view must be a CommonView; any other ViewInterface fails here with a ClassCastException.
    this.commonView = ( CommonView ) ViewInterface;
    View view3d = commonView.getView3D();
    
    // recuperation du group d'annotations (3D) dans la VIew3D
    rootAnnotOfAnalyse = view3d.getScene().getAnnotations().getAnnot3D();
    currentAnnotNode = new AnnotationGroup();
    currentAnnotNode.setName( "CurrentAnnot" );
    rootAnnotOfAnalyse.addChild( currentAnnotNode );
    // creation de la racine des features graphiques (annoations non synthetiques) temporaires
    rootFeatureOfAnalyse = new AnnotationsLayer();
    // The feature layer sits in the 3D layer, not under the annotation root, so temporary features
    // never mix with registered annotations.
    view3d.getScene().get3DLayer().addChild(rootFeatureOfAnalyse);
    currentFeatureNode =new FeatureGroup();
    currentFeatureNode.setName( "CurrentFeature" );
    ((AnnotationsLayer)rootFeatureOfAnalyse).getAnnot3D().addChild( currentFeatureNode );
    groupOfFeature =new FeatureGroup();
    groupOfFeature.setName( "TransparentFeature" );
    // groupOfFeature is created detached; linkTransparentFeature attaches it, so features added
    // before that stay invisible.
    groupOfFeature.setTransparent(true);
  }

  /**
   * Action lors de l'affichage/cachage du mode Transparent
   */
  public void linkTransparentFeature(boolean transparent)
  {
	  // Calling this twice with the same value adds or removes the group twice, so callers should
	  // alternate true and false.
	  if (transparent)
	     rootFeatureOfAnalyse.addChild(groupOfFeature);
	  else
		 rootFeatureOfAnalyse.removeChild(groupOfFeature);
  }
  
  /**
   * ajout les composants d'une feuille (ou sa feuille) dans le node des features
   * affichee en transparent( BoundframeFeature)
   */
  public void addTransparentFeatures(AnaNode node)
  {
	trace.println("Add transparent Node");
	// Walks the whole subtree of node, so a branch adds every selectable feature below it.
	addTFChildren(node);
	trace.println("---------> nombre de feature ajoutes="+groupOfFeature.numChildren());
  }
  
  
  /**
   * remove les composants d'une feuille (ou sa feuille)de la node des features
   * affichee en transparent(BoundframeFeature)
  **/
  public void removeTransparentFeatures()
  {
	  // Checking for children first avoids clearing an empty group, and the null check keeps this
	  // harmless after dispose.
	  if (groupOfFeature !=null && groupOfFeature.numChildren() !=0)
		  groupOfFeature.removeAllChildren();
  }
  
  /**
   * ajout les composants d'une feuille (ou sa feuille) dans le node des features
   * affichee en transparent( BoundframeFeature)
  */
  private void addTFChildren(AnaNode node)
  {
	// ajoute la feature de la feuille courante si elle est selectionnable
    if (node.getFeature()!=null && node.getFeature().isSelectable())
    {
    	// The node's own feature instance is added, not a clone.
    	groupOfFeature.addChild(node.getFeature());
    }
              
    // A null leaf list marks a leaf and ends the recursion; an empty array ends it too.
    AnaNode[] leaf=(AnaNode[])node.getLeafList();
    // dans le cas d'un noeud 
    if (leaf==null) return;
    // sinon
    for(int i=0;i<leaf.length;i++)
    {
      addTFChildren(leaf[i]);
    }	
	 
  }
  

  public void addFeature(MeasureFeature f)
  {
    // A null feature is ignored, so callers can pass a failed clone without checking it.
    if (f==null)
      return;
      currentFeatureNode.addChild(f);
      // The color is read when the feature is added; a later setFeatureColor does not recolor
      // features already shown.
      f.setColor(featureColor);
      commonView.getView3D().repaint();
  }
    
  public void refresh()
  {
	commonView.getView3D().getSceneViewer().refreshAll();   
  }
   
    
  /**Action associee au bouton de 'registrement' des elements des
   * features graphiques temporaire
   * --> creation des features synthetiques 
   * --> registrement des annotations synthetiques
   * 
   */
  public void duplicateToRegister()
  {    
    // copie de l'objet de donnee des annotations
    // dans l'objet virtuel des features selectionees
    currentAnnotNode.removeAllChildren();
    // currentAnnotNode is cleared and then refilled so it mirrors the current features exactly,
    // with no leftovers from a previous registration.
    for (Enumeration e2=currentFeatureNode.getAllChildren(); e2.hasMoreElements(); )
    {
        MeasureFeature f = (MeasureFeature) e2.nextElement();
        currentAnnotNode.addChild(f);
    }
	
    //on regarde si la node d'anotation EAS existe (et est. void)
    //si n'existe pas, on la cree
    String toShow =StringTools.WidgetString("Analyse_Command_Title");	
    // The registered group is looked up once by its localized title and then cached, so repeated
    // registrations reuse the same group instead of creating duplicates.
    if (nodeOfRegisteredAnalyse==null)
    {
        Enumeration e=rootAnnotOfAnalyse.getAllChildren();
        AnnotationGroup anGrp=null;
        int t=1;
        while (e.hasMoreElements() && t!=0)
        {
            // Every child of the annotation root must be an AnnotationGroup, or this cast throws.
            anGrp  =(AnnotationGroup)e.nextElement();
            if (anGrp.getName().equals(toShow))
            {
                nodeOfRegisteredAnalyse=anGrp;
                t=0;
            }
        }
        // t is still 1 only when no child had the title, so the group is created just in that
        // case.
        if (t!=0)
        {
            nodeOfRegisteredAnalyse=new AnnotationGroup();
            nodeOfRegisteredAnalyse.setName(toShow);
            rootAnnotOfAnalyse.addChild(nodeOfRegisteredAnalyse);
        }
    }
  
    AnnotationGroup pgroup =new AnnotationGroup();
    pgroup.setName("tempoNode");
    // Each registration gets its own "tempoNode" child, so earlier registrations are kept.
    nodeOfRegisteredAnalyse.addChild(pgroup);
	
    Enumeration e3=currentAnnotNode.getAllChildren();
    TDC =null;
    if(e3.hasMoreElements())
    {
      // Only the first feature is registered; any others stay only in currentAnnotNode.
      MeasureFeature feat=(MeasureFeature) (AnnotationGroup)e3.nextElement();
      String arrayPopup[] =feat.getFeatureValues();
      int nbElt =arrayPopup.length;
      pgroup.addChild(feat);
      AnnotationInterface[] annot =new AnnotationInterface[1];
      annot[0]=feat;
      String lab =feat.getAnnotName()+" : "+feat.getFeatureName();
      TDC =new TransferableDataOfCommand(toShow, lab, false, nbElt, arrayPopup, annot);
      feat.setTDCProperties(TDC);
    }
    else//cas de pas assez d'element sur l'objet a enregistrer 
    {
      // With no feature the empty "tempoNode" is removed again, TDC stays null, and the user gets
      // a status-bar error.
      nodeOfRegisteredAnalyse.removeChild(pgroup);
      commonView.getStatusBar().setMessage( StringTools.MessageString("Analyse_Annotation_Error"));
    }
  }
  
    
  public TransferableDataOfCommand getTDC()
  {
	 return(TDC);
  }
  
  public void saveAsAnnotation()
  {
	//pas encore implemente
  }
  
  public void publishSelectedProperty(TransferableDataOfCommand data)
  {
	//pas encore implemente
  }
  
  public void setCurrentFeatures(AnaNode node)
  {
    if (node!=null && node.getFeature()!=null)
    {
      trace.println("feature = "+node.getFeature());
      // The clone keeps the tree's own feature out of currentFeatureNode; getClone must return a
      // MeasureFeature, or this cast fails.
      MeasureFeature feat=(MeasureFeature)node.getFeature().getClone();
      //ajouter une feature
      addFeature(feat);
    }
    else
      trace.println("setCurrentFeature sel node=null");
  }

  
 /**
  * Detruit toutes les features graphiques courantes
  * et rafraichit la vue
  */

  public void removeNodes() {
      if (currentFeatureNode != null) {
          currentFeatureNode.removeAllChildren();
      }
      commonView.getView3D().getSceneViewer().refreshAll();
  }

  public void setFeatureColor( Color c )
  {
    featureColor = c;
  }

  public Color getFeatureColor()
  {
    return(featureColor);    
  }

  /**
   * After dispose every other method fails on the nulled fields, so it must be the last call on
   * this object.
   */
  public void dispose()
  {
    rootAnnotOfAnalyse.removeChild( currentAnnotNode );
    rootAnnotOfAnalyse = null;   
    // This removes the feature layer from the 3D layer, where the constructor added it.
    commonView.getView3D().getScene().get3DLayer().removeChild(rootFeatureOfAnalyse);
    rootFeatureOfAnalyse.removeChild(currentFeatureNode);
    rootFeatureOfAnalyse = null;
    commonView = null;
    nodeOfRegisteredAnalyse = null;
    featureColor = null;
    currentAnnotNode=null;
    currentFeatureNode = null;
    TDC=null;
    groupOfFeature=null;
  }
}
