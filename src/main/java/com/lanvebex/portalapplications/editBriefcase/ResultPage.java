/*
 * Builds a generic result page on top of CSSPage. The constructor lays out a header title, then a
 * form holding a result table and an action table. The action table's first cell is a placeholder
 * link. Callers then fill the page: the title from text, a PELeaf or an object found by Uuid; a
 * main action and extra actions; hidden form arguments; and result rows built from plain messages
 * or returnValue objects, each row with an OK or KO icon and a status. Every method mutates
 * components built in the constructor, so the page must be constructed before any of them is
 * called.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

public class ResultPage extends CSSPage
{
	private static Trace trace =
		Trace.getInstance("Briefcase");

	private HtmlTitleContainer _headerTitle = null;
	private HtmlTable _resultTable = null;
	private HtmlContainer _backLabel = null;
	private HtmlForm _formForTable = null;
	private HtmlTable _actionTable = null;
	/**
	 * Set to true whenever setAction or addAction accepts a label and a URL.
	 */
	private boolean cActionActivated = false;

	/**
	 * Constructeur
	 */
	public ResultPage()
	{
		super();
		body();
		trace.println("Constructor ResultPage Object");

		// Creation du composant pour le titre de la page
		_headerTitle = new HtmlTitleContainer();
		add(_headerTitle);
		// Form named RESULTPAGE with a fixed action. Both tables and every hidden field from
		// addArgument sit inside it.
		_formForTable =
			new HtmlForm(
				"RESULTPAGE",
				"casta/type." + "com.lanvebex.catweb.unknown");
		add(_formForTable);
		// Creation du tableau de resultat
		_resultTable = new HtmlTable(0, 0, 0, "LEFT", "100%", 5, 3);
		_formForTable.add(_resultTable);
		// Creation du tableau pour les actions suivantes
		_actionTable = new HtmlTable(1, 1, 0, "CENTER", "100%", 0, 5);
		_formForTable.add(_actionTable);

		// Creation du label d'action "Back"
		_backLabel = new HtmlContainer("A");
		// La valeur par defaut est un espace
		_backLabel.add(" ");
		_actionTable.add(0, 0, _backLabel);
	}

	/**
	 * Methode qui positionne le Titre et l'image de la page
	 */
	public void setTitle(String title, String image)
	{
		_headerTitle.setTitle(title);
		_headerTitle.setImage(image);
	}
	/**
	 * Methode qui positionne le Titre de la page
	 */
	public void setTitle(String title)
	{
		_headerTitle.setTitle(title);
	}

	     /**
	   * Permits to define the sub-title of current page.
	   * @param _subTitle the sub-title.
	   */     
	public void setSubTitle(String _subTitle)
	{
	_headerTitle.setSubTitle(_subTitle);

	}
	/**
	 * Methode qui positionne le Titre de la page a partir d'un PELeaf
	 */
	public void setTitle(PELeaf thePELeaf)
	{
		// A null leaf is ignored and the current title is kept.
		if (thePELeaf != null)
		{
			_headerTitle.setPELeaf(thePELeaf);
		}
	}

	/**
	 * Methode qui positionne le Titre de la page a partir de l'objet trouve par son Uuid
	 */
	public void setTitle(String type, Uuid boUuid, String boUserId)
	{
		// Does nothing unless all three arguments are given. The object is queried by Uuid with
		// the trimmed type and the user id, and only the first returned leaf sets the title.
		if (type != null && boUserId != null && boUuid != null)
		{

			DataDriverManager ddm =
				(DataDriverManager) DataGlobalDirectoryServer.get(
					"DataDriverManager");
	
			//Query the bo
			returnValue rv =
				ddm.queryObjectbyUuid(
					boUuid,
					type.trim(),
					boUserId,
					null);

			PELeaf[] resultObjects = rv.getReturnValues();
			if (resultObjects != null)
			{
				PELeaf tPeLeaf = resultObjects[0];
				if (tPeLeaf != null)
				{
					setTitle(tPeLeaf);
				}
			}
		}
	}

	/**
	 * Methode qui positionne le label et l'URL de l'action principale
	 */
	public void setAction(String actionLabel, String url)
	{
		// With either argument null nothing changes. Otherwise the link gets the URL and its
		// placeholder text is replaced by the label.
		if (actionLabel != null && url != null)
		{
			// mise a jour du label pour le bouton back
			_backLabel.addAttribute("HREF", url);
			_backLabel.setComponentAt(actionLabel, 0);
			cActionActivated = true;
		}
	}
	/**
	 * Methode qui ajoute une action dans le tableau des actions
	 */
	public void addAction(String actionLabel, String url)
	{
		if (actionLabel != null && url != null)
		{
			// ajout d'un lien pour une nouvelle action
			HtmlContainer actionContainer = new HtmlContainer("A");
			actionContainer.addAttribute("HREF", url);
			actionContainer.add(actionLabel);
			cActionActivated = true;
			// Each extra action becomes its own row in the one-column action table.
			_actionTable.addRow();
			_actionTable.addColumn(
				actionContainer);
		}
	}

	/**
	 * Methode qui ajoute un champ hidden dans la form
	 */
	public void addArgument(String name, String argument)
	{
		// A null name is ignored; a null argument is still passed to the hidden input as given.
		if (name != null)
		{
			HtmlInput hiddenField =
				new HtmlInput("HIDDEN", name, argument);
			_formForTable.add(hiddenField);
		}
	}

	/**
	 * Methode qui ajoute une ligne de texte dans le tableau de resultat
	 */
	public void addResult(String message, String status, boolean result)
	{
		if (message != null)
		{
			// ajout d'une ligne
			_resultTable.addRow();
			// ajout du message que l'on souhaite dans la table
			HtmlContainer resultLabel = new HtmlContainer("A");
			resultLabel.addAttribute(
				"CLASS",
				"header2");
			resultLabel.add(message);

			// With a status the row holds the message, a line break, a six-space indent, an OK or
			// KO icon chosen by result, and the status text.
			if (status != null)
			{
				HtmlContainer resultAction =
					_resultTable.addColumn(resultLabel);
				resultAction.add(new HtmlComponent("BR"));
				resultAction.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				CSSImg resultImage = new CSSImg(" ", "TitleImage");
				resultAction.add(resultImage);

				if (result)
				{
					resultImage.setSrc("Resources/ResultOK.gif");
				}
				else
				{
					resultImage.setSrc("Resources/ResultKO.gif");
				}

				resultAction.add("&nbsp;" + status);
				resultAction.add(new HtmlComponent("BR"));
			}
		}
	}
	/**
	 * Methode qui ajoute dans le tableau de resultat les objets et le statut d'un returnValue
	 */
	public void addResult(returnValue rv)
	{
		if (rv != null)
		{
			PELeaf[] resultObjects = rv.getReturnValues();
			String status = rv.getStatus();
			// An error code of 0 counts as success and selects the OK icon; any other code selects
			// KO.
			boolean result = (rv.getErrorCode() == 0) ? true : false;
			
			if (resultObjects != null)
			{

				// One row per returned leaf: the leaf type's image and the leaf name, followed by
				// the same status block for every leaf.
				for (int i = 0; i < resultObjects.length; i++)
				{
	
					// message
					String message = resultObjects[i].getName();
					// ajout d'une ligne
					_resultTable.addRow();
					// ajout du message que l'on souhaite dans la table
					HtmlContainer resultLabel = new HtmlContainer("A");
					resultLabel.addAttribute(
						"CLASS",
						"header2");
	
					//Ajout de l'icone de l'objet
					CSSImg resultImage =
						new CSSImg(
							" ",
							"TitleImage");
					resultImage.setSrc(
						resultObjects[i].getType().getLocationImage());
					resultLabel.add(resultImage);
					resultLabel.add(message);			
					
					if (status != null)
					{
						HtmlContainer resultAction =
							_resultTable.addColumn(resultLabel);
						resultAction.add(new HtmlComponent("BR"));
						resultAction.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						
						CSSImg resultImage2 =
							new CSSImg(
								" ",
								"TitleImage");
						resultAction.add(resultImage2);	
										
						if (result)
						{
							resultImage2.setSrc("Resources/ResultOK.gif");
						}
						else
						{
							resultImage2.setSrc("Resources/ResultKO.gif");
						}
											
						resultAction.add("&nbsp;" + status);
						resultAction.add(new HtmlComponent("BR"));
					}
				}
			}
			else
			{
				// Ajout d'une ligne						
				HtmlContainer resultLabel = new HtmlContainer("A");
				resultLabel.addAttribute(
					"CLASS",
					"header2");
					
				// With no leaves, a row with an empty label and the status block is added only
				// when a status exists.
				if (status != null)
				{
					_resultTable.addRow();
					HtmlContainer resultAction =
						_resultTable.addColumn(resultLabel);
					resultAction.add(new HtmlComponent("BR"));
					resultAction.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
					
					CSSImg resultImage =
						new CSSImg(
							" ",
							"TitleImage");
					resultAction.add(resultImage);	
									
					if (result)
					{
						resultImage.setSrc("Resources/ResultOK.gif");
					}
					else
					{
						resultImage.setSrc("Resources/ResultKO.gif");
					}
										
					resultAction.add("&nbsp;" + status);
					resultAction.add(new HtmlComponent("BR"));
				}
			}
		}
	}

	/**
	 * Methode qui ajoute chacun des returnValue dans le tableau de resultat
	 */
	public void addResult(returnValue[] rv)
	{
		if (rv != null)
		{
			// A null array is ignored. Each element goes through addResult(returnValue), which
			// skips null elements.
			for (int i = 0; i < rv.length; i++)
			{
				addResult(rv[i]);
			}
		}
	}

	/**
	 * Methode qui supprime le contenu du tableau de resultat
	 */
	public void removeAllResults()
	{
		// nombre de ligne dans le tableau
		int numRows = _resultTable.getNumOfRows();
		// The row count is taken before the loop because every removal shrinks the table; index 0
		// is removed each time, so 3 rows means three removals at index 0.
		for (int i = 0; i < numRows; i++)
		{
			_resultTable.removeRowAt(0);
		}
	}

	/**
	 * Methode qui retourne le tableau de resultat
	 */
	public HtmlTable getResultTable()
	{
		// Returns the live table, so changes made by the caller show on this page.
		return _resultTable;
	}

}
