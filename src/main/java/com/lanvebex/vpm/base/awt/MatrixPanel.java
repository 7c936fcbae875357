/*
 * Collects Swing components into columns and nests them in split panes. Each column becomes a
 * vertical stack of its components, and the columns are joined side by side by horizontal splits.
 * Callers add columns, fill them, then call createPanel to get the root component. Every
 * JSplitPane built is recorded in separatorPanelVector, which the divider and size methods walk in
 * creation order. cleanObject empties the columns and that list so a new layout can be built.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

public class MatrixPanel
{




/**
 * Constructeur
 */

public MatrixPanel()
{


}


/**
 * The column vectors themselves are kept, so column indices stay valid and the same columns can be
 * refilled before another createPanel.
 */
public void cleanObject()
{
	for (int i=0 ; i<columnsVector.size() ; i++)
	{
		Object object = columnsVector.elementAt(i);
		if (object instanceof Vector<?>)
		{
			Vector<?> currentColumnVector = (Vector<?>)object;
			currentColumnVector.removeAllElements();
		}
	}


	// removeAll frees each split's children for a new layout, and clearing the list stops later
	// size calls from reaching the old splits.
	for (int i=0 ; i<separatorPanelVector.size() ; i++)
	{
		((JSplitPane)separatorPanelVector.elementAt(i)).removeAll();
	}

	separatorPanelVector.removeAllElements();

}


/**
 * Ajoute une colonne a la table
 */

public void addColumn()
{
	Vector<Object> newVector = new Vector<Object>(0);
	columnsVector.addElement(newVector);

}

/**
 * Ajout d'un element a une colonne
 */

public void addComponentToColumn(int columnIndex, JComponent component)
{
	// Crer un bord autour du composant

	Border myBorder = BorderFactory.createEtchedBorder();
	component.setBorder(myBorder);

	// Ajoute le composant a la colonne

	Vector column = (Vector)columnsVector.elementAt(columnIndex);
	// columnIndex must name a column already created by addColumn, or elementAt throws
	// ArrayIndexOutOfBoundsException.
	column.addElement(component);

}

/**
 * Creation du panneau
 */

public JComponent createPanel()
{
	// Creer un vecteur de colones

	Vector<Object> columns = new Vector<Object>(columnsVector.size());

	// Boucle sur les colones existantes

	for (int columnIndex =0 ; columnIndex < columnsVector.size() ; columnIndex++)
	{
		// Recupere la colone

		Vector<?> column = (Vector<?>)columnsVector.elementAt(columnIndex);

		// S'il y a des composants dans la colone continue

		if (column.size() > 0)
		{
			// S'il n'y a qu'un element pas de split pane

			if (column.size() == 1)
			{
				// A one-component column is used as is, with no split and no entry in
				// separatorPanelVector. Empty columns are skipped and add nothing to columns.
				columns.addElement(column.elementAt(0));
			}

			// S'il y'a deux composants

			else if (column.size() == 2)
			{
				// Cree un sous splitpane

				JSplitPane subPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);


				subPanel.setTopComponent((Component)column.elementAt(0));
				subPanel.setBottomComponent((Component)column.elementAt(1));
				subPanel.setDividerSize(SeparatorSize);
				subPanel.setOneTouchExpandable(true);
				separatorPanelVector.addElement(subPanel);
				Border myBorder = BorderFactory.createEtchedBorder();
				subPanel.setBorder(myBorder);

				columns.addElement(subPanel);
			}

			// S'il y'a plus de deux composants

			else
			{
				// Creer le premier split pane

				JSplitPane subPanelx = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				subPanelx.setBorder(BorderFactory.createEmptyBorder());
				subPanelx.setTopComponent((Component)column.elementAt(0));
				subPanelx.setBottomComponent((Component)column.elementAt(1));
				subPanelx.setDividerSize(SeparatorSize);


				subPanelx.setOneTouchExpandable(true);

				int width1  = ((Component)column.elementAt(0)).getSize().width;
				int width2  = ((Component)column.elementAt(1)).getSize().width;

				int height1 = ((Component)column.elementAt(0)).getSize().height;
				int height2 = ((Component)column.elementAt(1)).getSize().height;

				// Example: components of 200×50 and 100×80 with SeparatorSize 8 give a first split
				// of 150×138. That is the average width, and the summed heights plus the divider.
				subPanelx.setSize( (width1+width2)/2, height1+height2+subPanelx.getDividerSize());
				subPanelx.setPreferredSize(subPanelx.getSize());
				subPanelx.resetToPreferredSizes();
				separatorPanelVector.addElement(subPanelx);

				JPanel toto = new JPanel();
				toto.setLayout(new BoxLayout(toto, BoxLayout.Y_AXIS));
				// The split is wrapped in a vertical BoxLayout panel because the next split takes
				// this wrapper, not the split itself, as its upper component.
				toto.add(subPanelx);



				JSplitPane subPanelPrec = subPanelx;

				for (int i=2 ; i<column.size() ; i++)
				{
					// On garde le subPanel precedent

					JSplitPane splitPrecedent = subPanelPrec;
					subPanelPrec = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
					subPanelPrec.setOneTouchExpandable(true);

					subPanelPrec.setBorder(BorderFactory.createEmptyBorder());
					// On a vertical split, left and right mean top and bottom, so the stack so far
					// goes above component i. Four components give three nested splits.
					subPanelPrec.setLeftComponent(toto);
					subPanelPrec.setRightComponent((Component)column.elementAt(i));

					int widthTot = splitPrecedent.getSize().width + ((Component)column.elementAt(i)).getSize().width;
					int heightTot = splitPrecedent.getSize().height + ((Component)column.elementAt(i)).getSize().height;

					// The split is sized like the first one, with the previous split in place of
					// the first component. getDividerSize still returns the split's default here,
					// because SeparatorSize is applied only afterwards.
					subPanelPrec.setSize(widthTot/2, heightTot+subPanelPrec.getDividerSize());
					subPanelPrec.setPreferredSize(subPanelPrec.getSize());
					subPanelPrec.resetToPreferredSizes();

					subPanelPrec.setDividerSize(SeparatorSize);

					separatorPanelVector.addElement(subPanelPrec);



					toto = new JPanel();
					toto.setLayout(new BoxLayout(toto, BoxLayout.Y_AXIS));
					toto.add(subPanelPrec);
				}

				columns.addElement(subPanelPrec);
			}
		}
	}

	// S'il n'y a qu'un element pas de splitpane

	if (columns.size() == 1)
	{
		return (JComponent)columns.elementAt(0);
	}

	// S'il y'a deux composants

	else if (columns.size() == 2)
	{
		// Cree un sous splitpane

		JSplitPane panel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// On a horizontal split, setTopComponent and setBottomComponent fill the left and right
		// sides, so the first column sits on the left.
		panel.setTopComponent((Component)columns.elementAt(0));
		panel.setBottomComponent((Component)columns.elementAt(1));
		panel.setDividerSize(SeparatorSize);
		panel.setOneTouchExpandable(true);
		separatorPanelVector.addElement(panel);
		panel.resetToPreferredSizes();
		return panel;
	}

	// S'il y'a plus de deux composants

	else
	{
		// Creer le premier split pane

		JSplitPane subPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// This branch is also reached when no column holds components. columns is then empty and
		// elementAt(0) throws ArrayIndexOutOfBoundsException.
		subPanel.setTopComponent((Component)columns.elementAt(0));
		subPanel.setBottomComponent((Component)columns.elementAt(1));
		subPanel.setDividerSize(SeparatorSize);
		subPanel.setOneTouchExpandable(true);
		separatorPanelVector.addElement(subPanel);
		Border myBorder = BorderFactory.createEtchedBorder();
		subPanel.setBorder(myBorder);
		subPanel.resetToPreferredSizes();

		JPanel toto = new JPanel();
		toto.setLayout(new BoxLayout(toto, BoxLayout.Y_AXIS));
		toto.add(subPanel);


		JSplitPane subPanelPrec = subPanel;
		for (int i=2 ; i<columns.size() ; i++)
		{
			JSplitPane newSubpanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			newSubpanel.setOneTouchExpandable(true);
			newSubpanel.setDividerSize(SeparatorSize);

			newSubpanel.setBorder(myBorder);

			// Each new split has all previous columns nested on its left and column i on its
			// right. The returned root therefore holds the last column.
			newSubpanel.setLeftComponent(subPanelPrec);
			newSubpanel.setRightComponent((Component)columns.elementAt(i));

			separatorPanelVector.addElement(newSubpanel);
			newSubpanel.resetToPreferredSizes();
			subPanelPrec = newSubpanel;


			JPanel totto = new JPanel();
			totto.setLayout(new BoxLayout(totto, BoxLayout.Y_AXIS));
			totto.add(subPanelPrec);

		}
		return subPanelPrec;
	}
}

/**
 * Change la taille de la largeur des separateurs
 */

public void setSeparatorSize(int Size)
{
	SeparatorSize =  Size;

	for (int i=0 ; i < separatorPanelVector.size() ; i++)
	{
		JSplitPane currentSplitPane = (JSplitPane)separatorPanelVector.elementAt(i);
		currentSplitPane.setDividerSize(Size);
	}
}


/**
 * Renvoie la taille de la largeur des separateurs
 */

public int getSeparatorSize()
{
	return SeparatorSize;

}


public void bidouilleTailles()
{
	for (int i=0 ; i < separatorPanelVector.size() ; i++)
	{
		JSplitPane currentSplitPane = (JSplitPane)separatorPanelVector.elementAt(i);
		// Every recorded divider is put 350 pixels from the left or top edge of its split,
		// whatever the split's size.
		currentSplitPane.setDividerLocation(350);
	}

}


public Rectangle[] saveSizes()
{
	// Each split gets two slots: 2i holds the left or top child's bounds, and 2i+1 the right or
	// bottom child's. A slot stays null when that child is missing.
	Rectangle[] myRectangle = new Rectangle[2*separatorPanelVector.size()];
	for (int i=0 ; i < separatorPanelVector.size() ; i++)
	{
		Component leftComponent = ((JSplitPane)separatorPanelVector.elementAt(i)).getLeftComponent();
		if (leftComponent != null) myRectangle[2*i] = leftComponent.getBounds();

		Component rightComponent = ((JSplitPane)separatorPanelVector.elementAt(i)).getRightComponent();
		if (rightComponent != null) myRectangle[2*i+1] = rightComponent.getBounds();
	}
	return myRectangle;
}


public void restoreSizes(Rectangle[] myRectangles) throws IllegalArgumentException
{
	// The array must have two entries per split now recorded, so it must come from saveSizes on
	// the same layout. A null entry throws NullPointerException below.
	if (myRectangles.length != separatorPanelVector.size() * 2)
		throw (new IllegalArgumentException());

	for (int i=0 ; i < separatorPanelVector.size() ; i++)
	{
		((JComponent)((JSplitPane)separatorPanelVector.elementAt(i)).getLeftComponent()).setPreferredSize(new Dimension(myRectangles[2*i].width,myRectangles[2*i].height));
		((JComponent)((JSplitPane)separatorPanelVector.elementAt(i)).getRightComponent()).setPreferredSize(new Dimension(myRectangles[2*i+1].width,myRectangles[2*i+1].height));
		((JSplitPane)separatorPanelVector.elementAt(i)).resetToPreferredSizes();
	}

}



// Donnees membres

private Vector columnsVector = new Vector(0) ;
/**
 * Every JSplitPane made by createPanel, in creation order. The slot layout used by saveSizes and
 * restoreSizes depends on this order.
 */
private Vector separatorPanelVector = new Vector(0) ;


private int SeparatorSize = 8;



}
