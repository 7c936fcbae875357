/*
 * Renders a list-valued attribute as an HTML block: an optional alias caption, an "In list :"
 * header followed by the item count, and, for lists of objects, a table of one row per object.
 * getInter first copies the attribute's _MultiSelection, _DoubleClick, _Sortable, _Scrollable and
 * _Filterable properties into the instance flags, and render then packs four of those flags into
 * the table option mask, so render relies on getInter having run first. Rows whose object carries
 * a _UUID are active rows, the others inactive. The UUIDs of rows marked _Selected are joined into
 * a hidden _UUID input placed after the table.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSSubmitImg;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSXTable;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.ArrayList;

/**
 * Identity Row rendition of a List Attribute.
 */
public class CATOSMHtmlIdentityRowList extends CATOSMHtmlIdentityRow
{
	
	/**
	 * Static labels: the count header, the title of the remove column and the alt text of each
	 * row's remove image.
	 */
	static String str_InList = "In list :";
	static String str_Remove ="Rem.";
	static String str_RemoveRowTitle ="Remove row";
	
	/**
	 * Display flags that render reads; getInter overwrites them from the attribute properties
	 * before calling render.
	 */
	boolean multiSelection = false;
	boolean doubleClick = true;
	boolean sortable = false;
	boolean filterable = false;
	boolean scrollable = false;
	
	/**
	 * Returns null when no attribute is set; otherwise returns a new container holding the
	 * caption, the header paragraph and, for object lists, the table.
	 */
	public HtmlContainer getInter()
	{
		if (_Attribute == null)
			return null;
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList ");
    	htmlTrace.println("  : maskOnObject_Attribute "+_Attribute.toString());
    	
    	// For these first three flags an absent property leaves the field as it is, so the
    	// default, or a value set by an earlier call on the same instance, stays in effect.
    	Boolean isMultiSel = (Boolean)_Attribute.getProperty("_MultiSelection");
    	if(isMultiSel != null)
    	{
    		multiSelection = (boolean) isMultiSel;
    	}
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList isMultiSel "+multiSelection);

    	Boolean isDoubleClick = (Boolean)_Attribute.getProperty("_DoubleClick");
    	if(isDoubleClick != null)
    	{
    		doubleClick = (boolean) isDoubleClick;
    	}
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList isDoubleClick "+doubleClick);

    	Boolean isSortable = (Boolean)_Attribute.getProperty("_Sortable");
    	if(isSortable != null)
    	{
    		sortable = (boolean) isSortable;
    	}
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList isSortable "+sortable);

    	// Unlike the three flags above, an absent _Scrollable or _Filterable property resets the
    	// flag to false.
    	Boolean isScrollable = (Boolean)_Attribute.getProperty("_Scrollable");
    	scrollable = isScrollable != null && isScrollable;
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList isScrollable "+scrollable);

    	Boolean isFilterable = (Boolean)_Attribute.getProperty("_Filterable");
    	filterable = isFilterable != null && isFilterable;
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList isScrollable "+filterable);

    	
    	_Attribute.getAttributeName();
    	String alias = _Attribute.getAlias();
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList alias "+alias);
    	
    	// creation of the container
    	HtmlContainer res = new HtmlContainer();
    	// The alias caption is a one-cell table and appears only when the attribute has an alias.
    	if (alias != null)
    	{
    		CSSTable t = new CSSTable(1,1);
    		t.add(0,0,alias);
    		res.add(t);
    	}
    	// The header is a P holding a header2-styled A with the label; the item count is appended
    	// to the P afterwards, so it reads after the label.
    	HtmlContainer p = new HtmlContainer("P");
    	HtmlContainer b = new HtmlContainer("A");
  		p.add(b);
		b.addAttribute("CLASS", "header2");
		b.add(str_InList);
    	res.add(p);
    	
    	
    	// puts the calculated HTML value
    	PAList palist = _Attribute.getDefaultPAListValue();
 
    	// A null list shows a count of "0". A list of any type other than EasyObject adds neither
    	// a count nor a table.
    	if (palist != null){
    		htmlTrace.println("  : CATOSMHtmlIdentityRowList palist.getType() "+palist.getType());
    		// 20: list of objects
    		if (palist.getType() == PAList.EasyObject){
    			HtmlContainer attrContainer = res;
    			// When scrollable, the table goes into an HtmlScrollableDiv that is added to the
    			// result; otherwise the table is added to the result directly.
    			if (scrollable)
    			{
    				attrContainer = new HtmlScrollableDiv();
    				res.add(attrContainer);
    			}
    			Object[] objs = palist.getValues();    		
    			p.add(objs.length+"");
    			// render returns null for an empty array or when no column survives, and that null
    			// is passed to add unchanged.
    			attrContainer.add(this.render(objs));
    		}
    	}
    	else {
    		p.add("0");
    	}
    	
    	return res;
	}

    
    /**
     * Builds a CSSXTable from the objects, where each element is cast to EasyObject. The header
     * comes from the first object, and each object adds one row whose cells follow its own
     * attributes. It returns the table plus, when any row is active, the hidden _UUID input.
     */
    private HtmlContainer render(Object[] objs)
	{
		if (objs.length == 0)
			return null;
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList render nb"+objs.length);

		// table options bit mask: 1 multi selection, 2 double click, 4 sortable, 8 filterable
		int state = 0;
		// With the default flags and only _Sortable set true, state is 2 | 4 = 6.
		if(multiSelection)
			state = state | 1;
		if(doubleClick)
			state = state | 2;
		if(sortable)
			state = state | 4;
		if(filterable)
			state = state | 8;

		// The attribute name serves as the table name, which the table pairs with the page and
		// form.
		String tableName =_Attribute.getAttributeName();
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList tableName = "+tableName);
    	htmlTrace.println("  : CATOSMHtmlIdentityRowList _Form.getName() = "+_Form.getName());

		CSSXTable t = new CSSXTable(_Page, _Form,tableName,state);

		// computes number of columns
		EasyObject obj1 = (EasyObject) objs[0];
		int nbAttrs = obj1.getNumberOfAttributes();
		ArrayList<CSSXTable.ColumnInfo> al = new ArrayList<CSSXTable.ColumnInfo>(nbAttrs) ;
		for (int i=0; i < nbAttrs; i++)
		{
			String attrName = obj1.getAttributeName(i);
			if (attrName.compareTo("_Remove") == 0)
			{
				al.add(new CSSXTable.ColumnInfo(str_Remove,false));
			}
			else if (attrName.startsWith("_") == false){
				al.add(new CSSXTable.ColumnInfo(attrName,true));
			}
		}
		CSSXTable.ColumnInfo columnInformations[] = new CSSXTable.ColumnInfo[al.size()];
		al.toArray(columnInformations);		
		t.addTitleRow(columnInformations);
	
		// If every attribute name starts with "_" apart from none being _Remove, no column exists
		// and nothing is rendered.
		if(t.getNumOfColumns()==0)
			return null;

		// puts the lines

		String uuid = "none";
		// define this global because it can be used later
		String selectedUUIDList = "";
		boolean activeRows = false;
		
		int i=0;
		while (i< objs.length){

			// A missing _UUID makes the row inactive, and every cell added to the row goes through
			// addInactiveColumn except the remove cell.
			uuid= (String)((EasyObject)objs[i]).getAttributeValue("_UUID");
			htmlTrace.println(" CATOSMHtmlIdentityRowList render _UUID : "+uuid);
			HtmlContainer tdc = null;
			if (uuid != null)
			{
				// uuid may contain characters that do not meet HTML standards ('+', for example)
				uuid = HtmlUtilEncode.encodeAsHTMLValue(uuid);
				// The returned row container is kept in tdc so that the _Selected branch can mark
				// the row with the selectRow class.
				tdc = t.addActiveRow(uuid);
				activeRows = true;
			}
			else
			{
				tdc = t.addRow();
			}
			// add selectable values
			for (int j=0; j < ((EasyObject)objs[i]).getNumberOfAttributes(); j++){
				String attrName=((EasyObject)objs[i]).getAttributeName(j);
				htmlTrace.println(" CATOSMHtmlIdentityRowList attrName : "+attrName);
				if (attrName.compareTo("_Remove") == 0)
				{
					// The value of the _Remove attribute is read as the object's UUID and makes
					// each remove button's name unique, for example "_portalButton_" followed by
					// that UUID.
					String objectUuid = (String)((EasyObject)objs[i]).getValue(j);
			        String rowImgName ="_portalButton_"+objectUuid;
			        
			        CSSSubmitImg rowImg = new CSSSubmitImg(rowImgName, "_Remove", "Resources/detachDocument.gif");
			        rowImg.setAlt(str_RemoveRowTitle);
			        
			        // On click, a hidden _Remove field is inserted before the image.
			        rowImg.setEvent("onClick","javascript:this.insertAdjacentHTML(\"BeforeBegin\",\"<INPUT TYPE=HIDDEN NAME=_Remove VALUE=true>\");");

			        // The remove cell uses addColumn even when the row is inactive.
			        t.addColumn(rowImg).addAttribute("ALIGN","CENTER");
				}
				
				else if (attrName.compareTo("_Selected") == 0)
				{
			        // Only the exact string "true" selects the row. The encoded UUIDs of selected
			        // rows are joined by "_UUID_", so selected rows A and B give "A_UUID_B".
			        String selected = (String)((EasyObject)objs[i]).getValue(j);
					htmlTrace.println(" CATOSMHtmlIdentityRowList render _Selected : "+selected);
			        if(selected != null && selected.equals("true"))
			        {
			        	tdc.addAttribute("CLASS", "selectRow");
		        		if(selectedUUIDList.length() == 0)
		        			selectedUUIDList = selectedUUIDList + uuid;
		        		else
		        			selectedUUIDList = selectedUUIDList+"_UUID_"+uuid;
			        }
				}
				
				else if (attrName.startsWith("_") == false){
					htmlTrace.println(" CATOSMHtmlIdentityRowList render Type Attr : "+((EasyObject)objs[i]).getAttributeType(j));
					// Type codes: 18 is string, -20 is command, 8 is boolean, and anything else is
					// shown through toString. An empty value is shown as "&nbsp;" so the cell
					// keeps its layout.
					switch (((EasyObject)objs[i]).getAttributeType(j)){
		
						// string
						case 18:
						{
							htmlTrace.println(" CATOSMHtmlIdentityRowList 2");
							String cOMTestStr = null;
							cOMTestStr=(String)((EasyObject)objs[i]).getValue(j) ;
							if ((cOMTestStr != null) && (uuid != null))
											t.addColumn(cOMTestStr);
							else if ( (cOMTestStr != null) && (uuid == null) )
								t.addInactiveColumn().add(cOMTestStr);
							else if ((uuid == null))
								t.addInactiveColumn().add("&nbsp;");
							else
											t.addColumn("&nbsp;");
							break;
						}
						
						// command
						case -20:
						{
							htmlTrace.println(" CATOSMHtmlIdentityRowList 1");
							Object o = null;
							// A command cell shows the attribute's default value. On an active row
							// with an _Action property, that value is wrapped in a link whose HREF
							// is the action.
							PAAttribute attr=((EasyObject)objs[i]).getAttributeValue(j) ;
							// A null command attribute adds an empty cell, so that row keeps
							// the same number of cells as the header.
							if (attr != null){
								if (attr.getDefaultValue() != null)
								{
									if (uuid != null){
										String attrAction = (String)attr.getProperty("_Action");
										htmlTrace.println("  :CATOSMHtmlIdentityRowList  _Action : "+attrAction);
										if (attrAction != null)
										{
											HtmlContainer a = new HtmlContainer("A");
											a.addAttribute("HREF", attrAction);
											a.add(attr.getDefaultValue());
											t.addColumn(a);
										}
										else{
											t.addColumn(attr.getDefaultValue());
										}
									}
									else
										t.addInactiveColumn().add(attr.getDefaultValue());
								}
								else if (uuid != null)
									t.addColumn("&nbsp;");
								else
									t.addInactiveColumn().add("&nbsp;");
							}
							else if (uuid != null)
								t.addColumn("&nbsp;");
							else
								t.addInactiveColumn().add("&nbsp;");
							break;
						}
					
						
						// boolean
						case 8:
						{
							htmlTrace.println(" CATOSMHtmlIdentityRowList 4");
							Object o = null;
							// Exclusion
							Boolean exclusion=(Boolean)((EasyObject)objs[i]).getAttributeValue("_MutuallyExclusive");
							boolean isMutuallyExclusive = false;
							if (exclusion != null)
								isMutuallyExclusive = (boolean)exclusion;
							
							// Set the name and value for the html input
							String id=(String)((EasyObject)objs[i]).getAttributeValue("_"+attrName+"Id");
							String type="CHECKBOX";
							String name=id;
							// Concatenation turns a null value into "null", which leaves the box
							// unchecked.
							String value=""+((EasyObject)objs[i]).getValue(j);
							boolean checked = value.equals("true");
							// Mutually exclusive booleans become radio buttons grouped by the
							// object alias, with the id as the value. The CHECKED test still
							// uses the boolean value.
							if(isMutuallyExclusive)
							{
								type="RADIO";
								name=((EasyObject)objs[i]).getAlias();
								value=id;
							}

							HtmlInput inputBoolean = new HtmlInput(type, name, value);							
							if(checked)
							{
								inputBoolean.addAttribute("CHECKED","");
							}
														
							
							if (uuid != null)
								t.addColumn(inputBoolean); 							
							else
								t.addInactiveColumn().add(inputBoolean); 
							break;

						}
						
					
						default:
						{
							htmlTrace.println(" CATOSMHtmlIdentityRowList 3");
							Object o = null;
							// Any other type code is shown through toString, or as "&nbsp;" when
							// the value is null.
							o=((EasyObject)objs[i]).getValue(j) ;
							
							if(o != null)
							{
								htmlTrace.println(" CATOSMHtmlIdentityRowList 3"+o.toString());
								if (uuid != null)
									t.addColumn(o.toString());
								else
									t.addInactiveColumn().add(o.toString());
							}
							else
							{
								if (uuid != null)
									t.addColumn("&nbsp;");
								else
									t.addInactiveColumn().add("&nbsp;");
							}
							break;
						}
					}	
				}
			}
			i++ ;
		}
		
        // Wrapping the table in a new container lets the hidden _UUID input follow the table
        // rather than sit inside it.
        HtmlContainer rowContainer = new HtmlContainer();
        rowContainer.add(t);
        // The hidden _UUID field is written when any row has a UUID, since selecting such a row
        // writes the selection into it.
        if(activeRows)
        {
        	// used only to retrieve object uuid's 
        	rowContainer.add(new HtmlInput("HIDDEN","_UUID",selectedUUIDList));
		}
		
		// returns rendered row container
		return rowContainer;
	}


	/**
	 * Always returns null; getInter draws the alias caption itself.
	 */
	protected HtmlContainer getAlias() 
	{
		return null;
	}
	
	public String getType() 
	{
		return CATOSMHtmlIdentityRow.LIST;
	}
	
}
