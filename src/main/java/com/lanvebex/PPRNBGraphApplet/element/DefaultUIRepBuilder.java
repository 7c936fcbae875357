package com.lanvebex.PPRNBGraphApplet.element;

import com.lanvebex.PPRNBGraphApplet.applet.interfaces.ImageAccessInterface;
import com.lanvebex.PPRNBGraphApplet.element.interfaces.UIRepBuilder;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Image;

/**
 * Classe par defaut utilisee pour construire l'objet graphique representant
 * un noeud dans le graphe
 */
public class DefaultUIRepBuilder 
	implements UIRepBuilder
{
    public GraphElementInterface getUINode(ImageAccessInterface imgAccess, CATXMLNode  node)
    {
        // A node with no Icon attribute asks for the image named "", and GraphElement skips the
        // icon when the lookup returns null.
        Image imageType = imgAccess.getImage(  node.getAttr("Icon", "") );

        GraphElement ilvElement = null ;
        String uid = node.getAttr("UID", "") ;
        // getAttr is given "" as its default, so a missing UID is expected to yield "" rather than
        // null.
        if (uid != null)
        {
            ilvElement = new GraphElement(imgAccess, node.getAttr("UID", ""),
                                          node.getAttr("Alias", ""), imageType);
            ilvElement.setToolTipText(node.getAttr("Alias", ""));
		}
				
        return ilvElement ;
	}
	
	/**
	 * Permet de passer des parametres supplementaires ; ignores ici
	 */
	public void setProperty(String aProperty, String aValue)
	{
	}
}
