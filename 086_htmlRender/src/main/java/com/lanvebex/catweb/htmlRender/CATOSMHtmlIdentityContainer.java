/*
 * Builds an expandable HTML block whose rows sit in CSSTable instances: each identity row gets an
 * alias cell and a value cell, and other components get one cell per row. Nested expand containers
 * are added directly and make the next row start a new table below them. With mutual exclusion or
 * the ignore option, the first HtmlSelect of each selection row is chained through
 * updateSelectors, so every selector's OnChange lists all the others and calls changeSelector or
 * changeSelector2 from getScript. With selFonction, the header images get OnClick handlers naming
 * every registered selector, and these are rebuilt on each row add. The page must include
 * getScript's functions for these handlers to run.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSExpandContainer;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Vector;

/** 
* Expandable container laying out identity rows as alias / value columns of a table.
* Optionally adds images that select, reject, ignore or consider all of its selectors at once.
*  
*/
public class CATOSMHtmlIdentityContainer extends CSSExpandContainer  implements  CATOSMHtmlIdentityCompositeRow {

	//***************************************
	//		ATTRIBUTES
	//***************************************
	protected static Trace htmlTrace =Trace.getInstance( "CATOSMHtmlIdentityCard" );//Tracer pour les classes html
	/**
	 * Starts true so the first row creates a table, and is set back to true after a nested
	 * container so later rows go into a new table placed after it.
	 */
	protected boolean _NeedNewTable=true;/** Pour savoir s'il faut creer une nouvelle table*/
	/**
	 * Receives the rows; null until the first row is added.
	 */
	protected CSSTable _CurrentTable=null;/** Table en cours d'execution*/
	private CSSPage page=null;/** Page où est inserer le container*/

	/**
	 * When set, checkbox rows receive ident as their radio name, selection rows are chained with
	 * changeSelector, and no select-all image is created.
	 */
	boolean mutuallyExclusive=false;
	/**
	 * The ignore and consider images are only created when both this and ignoreFonction are true;
	 * ignoreFonction alone still chains selectors with changeSelector2 when the container is not
	 * mutually exclusive.
	 */
	boolean selFonction=false;
	boolean ignoreFonction=false;
	String ident=null;
	private boolean needScript=true;
	/**
	 * Selectors registered in insertion order; their names feed both the OnChange lists and the
	 * OnClick argument lists.
	 */
	Vector vecSelector=null;   //(Vector of HtmlSelect)

	/**
	 * Each image stays null unless the constructor creates it.
	 */
	CSSImg selAllImg=null;
	CSSImg clearSelImg=null;
	CSSImg rejAllImg=null;
	CSSImg clearRejImg=null;
	CSSImg ignAllImg=null;	
	CSSImg consAllImg=null;
	
	boolean isMandatory = false;
	//******************************************
	//	CONSTRUCTOR
	//******************************************
	/**
	* Creates a new <code>CATOSMHtmlIdentityContainer</code> insert in a page.
	* Put a title.
	*
	* @param page the Page where insert the container.
	* @param title the title of this container without break line.
	*/
	public CATOSMHtmlIdentityContainer(CSSPage page,String ident, String title, boolean mutuallyExclusive) {
		// Both option flags are false, so no action images are created.
		this(page,ident,title,mutuallyExclusive,false,false);
	}
	
	public CATOSMHtmlIdentityContainer(CSSPage page,String ident, String title, boolean mutuallyExclusive,boolean selFonction,boolean ignoreFonction) {
		super(page,title);
		this.page = page;
		this.ident=ident;
		this.mutuallyExclusive=mutuallyExclusive;
		this.selFonction = selFonction;
		this.ignoreFonction = ignoreFonction;
		vecSelector=new Vector();

		// The images go in through super.add, straight into the expand container and ahead of any
		// table.
		if (selFonction)  {
			if (!mutuallyExclusive ) {
				selAllImg=new CSSImg("./Resources/16x16_HierLink.gif");
				selAllImg.addAttribute("ALT","Select all undefined");
				super.add(selAllImg);
			}
			clearSelImg=new CSSImg("./Resources/16x16_HTML.gif");
			clearSelImg.addAttribute("ALT","Clear selected");
			super.add(clearSelImg);

			rejAllImg=new CSSImg("./Resources/16x16_GrayLock.gif");
			rejAllImg.addAttribute("ALT","Reject all undefined");
			super.add(rejAllImg);

			clearRejImg=new CSSImg("./Resources/16x16_HTML_PrefFormat.gif");
			clearRejImg.addAttribute("ALT","Clear rejected");
			super.add(clearRejImg);
			if(ignoreFonction) {
				ignAllImg=new CSSImg("./Resources/16x16_Unlocked.gif");
				ignAllImg.addAttribute("ALT","Ignore all");
				super.add(ignAllImg);

				consAllImg=new CSSImg("./Resources/16x16_PrefIteration.gif");
				consAllImg.addAttribute("ALT","Consider all");
				super.add(consAllImg);
			}
		}
	}

	//**************************************
	//	METHODS
	//**************************************
	/**
	@return a CSSTable parametrized by default.
	*/
	protected CSSTable createTable() 
	{
			// Hides the title column so only the columns added per row show.
			CSSTable table=new CSSTable();
			table.setTitleColumnVisible(false);
			return table;
	}
	

	/**
	* Adds the specified component to this container. The addition is placed 
	* at the end of the table.
	*
	* @param comp The component to be added.
	*/	
	public void add (HtmlComponent comp)
	{
		if (comp != null){
			// Nested containers bypass the table and break the run of table rows.
			if (comp instanceof CSSExpandContainer ) 
			{
				super.add(comp);
				_NeedNewTable=true ;
			}
			else
			{
				if (_NeedNewTable)
				{
						_CurrentTable=createTable();
						_NeedNewTable=false;
						if (_CurrentTable!=null) super.add (_CurrentTable);
				}
				// Each plain component takes a whole row with a single column.
				_CurrentTable.addRow();
				_CurrentTable.addColumn(comp);
			}
		}
	}

	/**
	* Adds the specified component to this container. The addition is placed 
	* at the end of the table.
	*
	* @param comp The component to be added.
	*/	
	public void add (CATOSMHtmlIdentityRow comp)
	{
		if (comp != null){
				if (_NeedNewTable)
				{
						_CurrentTable=createTable();
						_NeedNewTable=false;
						if (_CurrentTable!=null) super.add (_CurrentTable);
				}
				_CurrentTable.addRow();
				HtmlContainer inter=null;
				// Mutual exclusion takes precedence, so changeSelector2 chaining only happens for
				// containers that are not mutually exclusive.
				if (mutuallyExclusive) {
					htmlTrace.println (" CATOSMHtmlIdentityContainer row Type = "+((CATOSMHtmlIdentityRow)comp).getType());
					// Every checkbox row of this container gets the same radio name, ident.
					if (((CATOSMHtmlIdentityRow)comp).getType().equals(CATOSMHtmlIdentityRow.CHECKBOX)) {
						((CATOSMHtmlIdentityRowCheckBox)comp).setRadioName(ident);
					}
					else if (((CATOSMHtmlIdentityRow)comp).getType().equals(CATOSMHtmlIdentityRow.SELECTION)) {
						inter=(HtmlContainer)((CATOSMHtmlIdentityRow)comp).getInter();
						// Only the first component of the value cell is treated as a selector;
						// updateSelectors also appends it to vecSelector.
						if (inter.getNumComponents() > 0) {
							updateSelectors((HtmlSelect)inter.getComponentAt(0),"changeSelector");
						}
					}
				}
				else if (ignoreFonction) {
					if (((CATOSMHtmlIdentityRow)comp).getType().equals(CATOSMHtmlIdentityRow.SELECTION)) {
						inter=(HtmlContainer)((CATOSMHtmlIdentityRow)comp).getInter();
						if (inter.getNumComponents() > 0) {
							updateSelectors((HtmlSelect)inter.getComponentAt(0),"changeSelector2");
						}
					}
				}

				// Rows that skipped the branches above still need their value container for the
				// second cell.
				if (inter==null) inter=(HtmlContainer)((CATOSMHtmlIdentityRow)comp).getInter();

				if (selFonction)  {
					 if (((CATOSMHtmlIdentityRow)comp).getType().equals(CATOSMHtmlIdentityRow.SELECTION)&&inter.getNumComponents() > 0 ) {
						// The contains check stops a selector from being listed twice, because the
						// exclusive and ignore branches have already registered it through
						// updateSelectors.
						if(!vecSelector.contains((HtmlSelect)((inter.getComponentAt(0)))))vecSelector.addElement((HtmlSelect)(inter.getComponentAt(0)));
					}

					htmlTrace.println (" Sel function active !!");
					// All handlers are rebuilt from vecSelector on every add, so after the last
					// row they name every selector seen so far.
					String selAllPrefix=new String("javascript:SelectUndefined(new Array(");
					String selAllOnClick=new String(selAllPrefix);
					String rejPrefix=new String("javascript:RejectUndefined(new Array(");
					String rejOnClick=new String(rejPrefix);
					String clearSelPrefix=new String("javascript:ClearSelected(new Array(");
					String clearSelOnClick=new String(clearSelPrefix);
					String clearRejPrefix=new String("javascript:ClearRejected(new Array(");
					String clearRejOnClick=new String(clearRejPrefix);
					String ignPrefix=new String("javascript:IgnoreAll(new Array(");
					String ignOnClick=new String(ignPrefix);
					String consPrefix=new String("javascript:ConsiderAll(new Array(");
					String consOnClick=new String(consPrefix);
					String name="";
					String 	args=new String("");
					// For selectors named a and b, args becomes "a","b")); and the reject image's
					// OnClick reads javascript:RejectUndefined(new Array("a","b"));
					for (int i=0;i<vecSelector.size();i++) {
						name=((HtmlSelect)vecSelector.elementAt(i)).getName();
						if (i!=0) args=args+",";
						args=args+"\""+HtmlUtilEncode.encodeAsJsStringInHTML(name)+"\"";
					}
					// With no selectors the call becomes new Array(0));, which in JavaScript is an
					// empty array, so the handler loops zero times.
					if (vecSelector.size()==0) args=args+"0";
					args=args+"));";
					selAllOnClick=selAllOnClick+args;
					// selAllImg is the only image tested here, since it is absent in exclusive
					// mode; the other three always exist when selFonction is set.
					if (selAllImg!=null) selAllImg.addAttribute("OnClick",selAllOnClick);
					rejOnClick=rejOnClick+args;
					rejAllImg.addAttribute("OnClick",rejOnClick);
					clearSelOnClick=clearSelOnClick+args;
					clearSelImg.addAttribute("OnClick",clearSelOnClick);
					clearRejOnClick=clearRejOnClick+args;
					clearRejImg.addAttribute("OnClick",clearRejOnClick);
					if (ignoreFonction)  {
						ignOnClick=ignOnClick+args;
						ignAllImg.addAttribute("OnClick",ignOnClick);
						consOnClick=consOnClick+args;
						consAllImg.addAttribute("OnClick",consOnClick);
					}
				}
				// The alias takes 40% of the width and the value container 60%.
				_CurrentTable.addColumn(((CATOSMHtmlIdentityRow)comp).getAlias()).addAttribute("WIDTH","40%"); 
				_CurrentTable.addColumn( inter ).addAttribute("WIDTH","60%"); 

		}
	}	


	/**
	 * Reports "Container", telling it apart from the CHECKBOX and SELECTION row types.
	 */
	public String getType() {
		return "Container";
	}


	/**
	* Return the generated script
	* @return script
	*/
	public static String getScript() {
		// The generated functions act on option indexes of selects found by name through
		// document.all: changeSelector resets the others to 0 when index 1 is chosen;
		// changeSelector2 turns others at 3 into 2 unless 3 was chosen; SelectUndefined moves 2 to
		// 1, ClearSelected 1 to 2, RejectUndefined 2 to 0, ClearRejected 0 to 2, IgnoreAll sets
		// every one to 3, and ConsiderAll moves 3 to 2.
		StringBuffer buffer = new StringBuffer();
		buffer.append(" function changeSelector(selecter, otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tselectId=selecter.selectedIndex;\n");
		buffer.append("\tif(selectId ==1){\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=0;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function changeSelector2(selecter, otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tselectId=selecter.selectedIndex;\n");
		buffer.append("\tif(selectId !=3){\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==3){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function SelectUndefined(otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==2){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=1;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function ClearSelected(otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==1){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function RejectUndefined(otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==2){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=0;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function ClearRejected(otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==0){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function IgnoreAll(otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=3;\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		buffer.append(" function ConsiderAll(otherSelectorArray)\n");
		buffer.append("{\n");
		buffer.append("\tfor(var i=0;i<otherSelectorArray.length;i++){\n");
		buffer.append("\tif(document.all(otherSelectorArray[i]).selectedIndex==3){\n");
		buffer.append("\tdocument.all(otherSelectorArray[i]).selectedIndex=2;\n");
		buffer.append("\t}\n");
		buffer.append("\t}\n");
		buffer.append("}\n");
		return buffer.toString();
	}
		
	
	/**
	 * Precondition: every selector already in vecSelector has an OnChange whose last four
	 * characters are the closing part this method writes. Example: the first selector s1 gets
	 * javascript:M(this, new Array(0)); where M is methode; adding s2 cuts 0)); from s1, leaving a
	 * prefix that ends in "(", then appends "s2" ));, and gives s2 an array that lists "s1".
	 */
	public void updateSelectors(HtmlSelect selecter, String methode) {
		HtmlSelect tmpSelecter=null;
		String onChange = null;
		String name = selecter.getName();
		String args = new String("javascript:"+methode+"(this, new Array(");
		for (int i=0;i<vecSelector.size();i++) {
			tmpSelecter=(HtmlSelect)vecSelector.elementAt(i);
			onChange = tmpSelecter.getAttribute("OnChange");
			String tmpName=tmpSelecter.getName();
			// Builds the new selector's list with a trailing comma after each name; the comma is
			// removed once the loop ends.
			args=args+"\""+HtmlUtilEncode.encodeAsJsStringInHTML(tmpName)+"\",";
			// strip the closing " ));" so the new selector name can be appended
			String prefix=onChange.substring(0,onChange.length()-4);
			htmlTrace.println (" onChange "+prefix);
			// A comma is needed only when the array already holds at least one name.
			if (!prefix.endsWith("(")) prefix=prefix+",";
			prefix=prefix+"\""+HtmlUtilEncode.encodeAsJsStringInHTML(name)+"\"";
			prefix=prefix+" ));";
			tmpSelecter.addAttribute("OnChange",prefix);
		}
			// With no earlier selectors the new one gets new Array(0)), which the next call's
			// four-character cut removes again.
			if (vecSelector.size()==0) onChange=args+"0));";
			else {
				// Drops the trailing comma and closes with the same " ));" that the cut in the
				// loop expects.
				onChange = args.substring(0,args.length() - 1)+" ));";
			}
			selecter.addAttribute("OnChange",onChange);
			vecSelector.addElement(selecter);
	}

	public void setMandatory(boolean a_isMandatory)
	{
		// The assignment stores the flag and tests it in one step; passing false only clears the
		// flag and removes no image.
		if ((isMandatory = a_isMandatory))
		{
			// The image is added inside the first component returned by getComponents, cast to
			// HtmlContainer.
			htmlTrace.println (" CATOSMHtmlIdentityContainer is Mandatory");
			((HtmlContainer)getComponents().nextElement()).add(new CSSImg("./Resources/mandatory.gif",""));
		}
	}

} //end class CATOSMHtmlIdentityContainer
