package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
* Le groupe de la "feature"
*/ 
public class FeatureGroup extends AnnotationGroup {
	private boolean isTransparent = false;
/**
* Définit le groupe tout entier comme transparent
*/
public void setTransparent(boolean flag) { isTransparent = flag; }
	
/**
* Surcharge de la fonction d'affichage qui ne dessine rien dans le flux de rendu
* si le groupe est défini transparent au moment du dessin, sauf en mode "picking"
* @param vrd Le flux de rendu
* @param pass Identifiant du "passe"
*/
public synchronized void draw(VRD vrd, int pass) {
	// si le groupe est transparent et que le mode "picking" n'est pas utilisé
	// alors sortir ..
	if (isTransparent && !((Object) vrd instanceof PickingVRD)) return;

    if (!visible) return;

    xform_enter(vrd);
    // The name pushed around the children lets a pick on any child resolve to this group; push and
    // pop must stay paired.
    vrd.pushName(this);
	
    for (int i = 0, n = children.size(); i < n; i++) {
      Node ch = (Node) children.elementAt(i);
      if (ch.isVisible())	{
          ch.draw(vrd, pass);
      }
    }
    
    vrd.popName();

    xform_leave(vrd);
}

public void dispose() {
	super.dispose();
}
}
