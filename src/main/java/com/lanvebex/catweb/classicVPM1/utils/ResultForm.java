/*
 * Builds an HTML page that reports the outcome of an operation. It has a title container, followed
 * by a form that holds a result table and an action table. Row 0 of the action table holds one
 * main link that setAction fills in, and addAction appends further link rows below it, which
 * removeAddedActions deletes again. The addResult variants append rows with an OK or KO icon to
 * the result table, and removeAllResults clears it. addArgument puts hidden inputs in the same
 * form, so they are sent with it.
 */
package com.lanvebex.catweb.classicVPM1.utils;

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
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

/**
* This class enable to display a graphical information displayed to the user
* by notifying successfull/failure result on specific operation.
*/
public class ResultForm extends CSSPage {

	private static Trace resultFormTrace = Trace.getInstance("ResultForm");

	// Page title.
	private HtmlTitleContainer	_headerTitle	= null;

	// Containing the result.
	private HtmlTable			_resultTable	= null;

	// Containing the actions.
	private HtmlContainer   	_backLabel 		= null;
	private HtmlForm			_formForTable	= null;
	private HtmlTable			_actionTable	= null;
	private boolean             cActionActivated = false; 

	/**
	 * <B>Constructor</B> of the class ResultForm.
	 */
	public ResultForm() {
		// Start the body of the <B>HtmlPage</B>
		((HtmlPage) this).body();

		// The constructor order fixes the page layout: the title comes first, then the form, which
		// holds the result table above the action table.
		resultFormTrace.println("Constructor ResultForm Object");

		_headerTitle = new HtmlTitleContainer();
		this.add(_headerTitle);

		// Every hidden argument added later goes into this form.
		_formForTable = new HtmlForm("RESULTFORM","casta/type.com.lanvebex.catweb.unknown");
		this.add(_formForTable);

		_resultTable = new HtmlTable(0,0,0,"LEFT","100%",5,3);
		_formForTable.add(_resultTable);

		// Row 0 of this table is reserved for the _backLabel link; rows added by addAction come
		// after it.
		_actionTable = new HtmlTable(1,1,0,"CENTER","100%",0,5);
		_formForTable.add(_actionTable);
		
		// A placeholder anchor with a single space, so that setAction can later replace component
		// 0 with the real label.
		_backLabel = new HtmlContainer("A");
		_backLabel.add(" ");
		_actionTable.add(0,0,_backLabel);

	}

	/**
	* Allow to enter the title of the page.
	*
	* @param title string to define the title of the page.
	* @param icon image code if any
	*
	*/
	public void setTitle (String title, String icon){
		_headerTitle.setTitle(title);
		// The icon is passed on without a null check, unlike the other setTitle overloads.
		_headerTitle.setImage(icon);
	}
	
	/**
	* Allow to enter the title of the page.
	*
	* @param title string to define the title of the page.
	*
	*/
	public void setTitle (String title){
		_headerTitle.setTitle(title);
	} 
	
	/**
	* Allow to enter the subtitle of the page.
	*
	* @param subtitle string to define the subtitle of the page.
	*
	*/
	public void setSubTitle(String subtitle){
		_headerTitle.setSubTitle(subtitle);
	}
	
	/**
	 * Allow to set the title of the page with a
	 * PeLeaf.
	 *
	 * @param leaf a valid leaf.
	 */
	public void setTitle(PELeaf leaf){
		// A null leaf leaves the current title as it was.
		if (leaf != null) 
			_headerTitle.setPELeaf(leaf);
	} 
	
	/**
	 * Allow to set the title of the page with the
	 * PeLeaf found by its uuid.
	 *
	 * @param pLeafName name of the leaf.
	 * @param pUuid     uuid of the leaf.
	 * @param pType     type of the leaf.
	 */
	public void setTitle(String pLeafName, Uuid pUuid, String pType){
		// If any argument is null, nothing is queried and the title is unchanged.
		if (pLeafName == null || pType == null || pUuid == null)
			return;
		
		DataDriverManager driver = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");		
		// The leaf name is trimmed before the query; the last argument is passed as null.
		returnValue result = driver.queryObjectbyUuid(pUuid,pLeafName.trim(),pType,null);
		PELeaf []resultObjs = result.getReturnValues();
		if (resultObjs == null) return;
		// Only the first returned leaf is used for the title.
		PELeaf  leaf = resultObjs[0];
		
		if (leaf != null)
			setTitle(leaf);
	} 

	/**
	 * Allow to define an action to go to another page.
	 *
	 * @param label string to define the label of the action displayed on the page.
	 * @param action string to define the action.
	 *
	 */
	public void setAction(String label, String action){
		// A null label or action leaves the link unchanged.
		if (label == null || action == null)
			return ;		
		((HtmlComponent)_backLabel).addAttribute("HREF",action);
		// Replaces the placeholder at index 0 rather than appending, so repeated calls still show
		// a single label.
		_backLabel.setComponentAt(label,0);
		cActionActivated = true;
	}  
	
	/**
	 * Allow to add an action to go to another page.
	 *
	 * @param label string to define the label of the action displayed on the page.
	 * @param action string to define the action.
	 *
	 */
	public void addAction(String label, String action){
		if (label == null || action == null)
			return ;
		
		HtmlContainer cont = new HtmlContainer("A");
		((HtmlComponent)cont).addAttribute("HREF",action);
		cont.add(label);
        cActionActivated = true;
		// Each extra action gets its own row below row 0.
		_actionTable.addRow();
		_actionTable.addColumn(cont);
	}
	
	/**
	 * Allow to remove all the added actions
	 */
	public void removeAddedActions(){
		int nbRows = _actionTable.getNumOfRows();
		// Rows move up after each removal, so index 1 is removed each time; with 4 rows, three
		// removals leave only row 0.
		for (int i = 1;i<nbRows;i++){  // only the dynamic actions added
			_actionTable.removeRowAt(1);
		}
	}
	
	
	/**
	 * Allow to define an argument to pass to the action defined.
	 *
	 * @param  name string to define the name of the argument.
	 * @param  value string to define the value of the argument.
	 *
	 */
	public void addArgument(String name, String value){
		// Only the name is checked; the value is passed on even when it is null.
		if (name == null)
			return ;
		HtmlInput par = new HtmlInput ("HIDDEN", name, value);
		_formForTable.add(par);
	}

	/**
	 * Allow to page the result (the default would be to notify a successfull result).
	 *
	 * @param line      string to define the page result.
	 * @param precision string to define the precision of the result (default would be nothing).
	 * @param success   boolean to indicate whether the operation has succeeded or not.
	 *
	 */
	public void addResultWithoutTitle(String line, String precision, boolean success){
		// The row is added before the null check, so a null line leaves an empty row.
		_resultTable.addRow();
		if (line != null){
			HtmlContainer e =  _resultTable.addColumn();
        	HtmlContainer lineCont = new HtmlContainer();
			lineCont.add("&nbsp;");
			e.add(lineCont);
        	CSSImg lok = new CSSImg(" ", "TitleImage");
        	e.add(lok);
        	// The success flag chooses between ResultOK.gif and ResultKO.gif.
        	if (success == true) lok.setSrc("Resources/ResultOK.gif");
        	else lok.setSrc("Resources/ResultKO.gif");
			HtmlContainer lineCont2 = new HtmlContainer("A");
	 	   	((HtmlComponent)lineCont2).addAttribute("CLASS", "header2");
        	lineCont2.add("&nbsp;"+line);
			e.add(lineCont2);
			// The precision is shown indented in a BLOCKQUOTE below the line.
			if (precision != null){
				HtmlContainer quote = new HtmlContainer("BLOCKQUOTE");
				e.add(quote);
				quote.add(precision);
			}
		}
	}
	
	/**
	 * Allow to page the result (the default would be to notify a successfull result).
	 *
	 * @param line      string to define the page result.
	 * @param precision string to define the precision of the result.
	 * @param success   boolean to indicate whether the operation has succeeded or not.
	 *
	 */
	public void addResult(String line, String precision, boolean success){
		// Unlike addResultWithoutTitle, a null line adds no row at all.
		if (line != null){
			_resultTable.addRow();
			HtmlContainer lineCont = new HtmlContainer("A");
		    ((HtmlComponent)lineCont).addAttribute("CLASS", "header2");
			lineCont.add(line);
			// The label is attached only through addColumn here, so with a null precision the new
			// row stays empty.
			if (precision != null){
				HtmlContainer e =  _resultTable.addColumn(lineCont);
				e.add(new HtmlComponent("BR"));
				e.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                CSSImg lok = new CSSImg(" ", "TitleImage");
                e.add(lok);
				if (success == true) lok.setSrc("Resources/ResultOK.gif");
				else lok.setSrc("Resources/ResultKO.gif");
				e.add("&nbsp;"+precision);
				e.add(new HtmlComponent("BR"));
			}
		}
	}


	/**
	 * Allow to page the result (the default would be to notify a successfull result).
	 *
	 * @param result Return value.
	 *
	 */
	public void addResult(returnValue result){
		if (result != null){
			// One row per returned leaf, all sharing the same status message and success flag.
			PELeaf[] resultList = result.getReturnValues();
			String errorMsg = result.getStatus();
			boolean success = false;
			// An error code of 0 counts as success; any other code shows the KO icon.
			if (result.getErrorCode()==0) success = true;
			if(resultList != null)
				for (int i = 0; i <resultList.length;i++){
					String line = resultList[i].getName();
					_resultTable.addRow();
					HtmlContainer lineCont = new HtmlContainer("A");
					((HtmlComponent)lineCont).addAttribute("CLASS", "header2");
					CSSImg icon = new CSSImg(" ", "TitleImage");
					// Each row shows the leaf type's image in front of the leaf name.
					icon.setSrc(resultList[i].getType().getLocationImage());
					lineCont.add(icon);
					lineCont.add(line);
					// As in addResult(String, String, boolean), a null status leaves the leaf row
					// empty.
					if (errorMsg != null){
						HtmlContainer e =  _resultTable.addColumn(lineCont);
						e.add(new HtmlComponent("BR"));
						e.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						CSSImg lok = new CSSImg(" ", "TitleImage");
						e.add(lok);
						if (success == true) lok.setSrc("Resources/ResultOK.gif");
						else lok.setSrc("Resources/ResultKO.gif");
						e.add("&nbsp;"+errorMsg);
						e.add(new HtmlComponent("BR"));
					}
				}
			else {
				// With no leaves, only the status message and its icon are shown, and nothing at
				// all when the status is null.
				HtmlComponent serverMsg =  new HtmlContainer("A");
				serverMsg.addAttribute("CLASS", "header2");
				if (errorMsg != null){
					HtmlContainer e =  _resultTable.addColumn(serverMsg);
					e.add(new HtmlComponent("BR"));
					e.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    CSSImg lok = new CSSImg(" ", "TitleImage");
                    e.add(lok);
                    if (success == true) lok.setSrc("Resources/ResultOK.gif");
                    else lok.setSrc("Resources/ResultKO.gif");
                    e.add("&nbsp;"+errorMsg);
                    e.add(new HtmlComponent("BR"));
				}
			}
		}

	}


	/**
	 * Allow to page the result (the default would be to notify a successfull result).
	 *
	 * @param result Return value.
	 *
	 */
	public void addResult(returnValue[] result){        		   
		// Handles each element in order; null elements are skipped by the single-value overload.
		if (result != null){
			int rvSize = result.length;
			for (int i = 0; i < rvSize; i++)
				this.addResult(result[i]);
		}   

	}
	
		
	public void removeAllResults(){
		// The row count is read once and index 0 is removed each time, because the remaining rows
		// move up.
		int nbRows = _resultTable.getNumOfRows();
		for (int i = 0;i<nbRows;i++){
			_resultTable.removeRowAt(0);
		}
	}
		
	
	/**
	 * Returns the live table, so changes made by the caller appear on the page.
	 */
	public HtmlTable getResultTable(){
		return _resultTable;
	}

}
