package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSSubmitImg;
import com.lanvebex.catweb.html.css.CSSSubmitMouseOverImg;
import com.lanvebex.catweb.html.css.CSSSubmitNLSImg;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Render Command list underneath an htm template.
 * The list is composed of PA command which generate a button. Each button is filled 
 * with the command title and can be associated to a command.
 *
 */
public class CATOSMHtmlCommand extends HtmlContainer {

	
	static private Trace htmlTrace  = Trace.getInstance("CATOSMHtmlIdentityCard");
	static private int  MAX_NUM_BUTTONS_PER_LINE = 4;
	static public String  CENTER = "CENTER" ;
	static public String  LEFT = "LEFT" ;
	static public String  RIGHT = "RIGHT" ;
	public static int IMAGE = 0;
	public static int BUTTON = 1;
    public static int BUTTON_ICON = 2;
	/**
	 * Locale associated to the current user interface.
	 * Informations stored in this locale are used to generate final Strings to be displayed.
	 */
	public  Locale locale		= null;

	private CSSButton 			buttons[];
	private CSSButton 			systemButtons[];
	private java.util.Hashtable hashCommands;
	private boolean 			backProperties 			= false;
	private int 				_NumOfButtonOnLine	  	= 0;
	private HtmlTable 			_CurrentTable			= null;
	private HtmlContainer 		_CurrentP    			= null;
	
	/**
	 * Class constructor.
	 */
	public CATOSMHtmlCommand()
	{
		hashCommands = new java.util.Hashtable();
	}
	
	/**
	 * Set locale.
	 * Correspond to user interface locale. It is used to display texts
	 * in appropriate language.
	 * @param    l Locale
	 */
	public void setLocale(Locale l)
	{
	    locale=l;
	}


	/**
	 * Set commands such as create, modify etc... 
	 * the text inside the button is built from the command title.
	 *
	 * @param u PACommandsIF containing the commands
	 *
	 */
	public void setCommands(PACommandsIF u)
	{
	    setCommands(u, BUTTON);
	}

	/**
	 * Set commands such as <img src= dir</img
	 * @param u PACommandsIF containing the commands
	 * @param format BUTTON for submit buttons, otherwise NLS images
	 *
	 */
	public void setCommands(PACommandsIF u, int format)
	{
		// Reuses the table left by a previous call unless it is full, so successive calls keep
		// filling the same rows.
		if (_CurrentTable == null || _NumOfButtonOnLine == MAX_NUM_BUTTONS_PER_LINE)
		  {
		  _CurrentTable = createTable();
		  add(_CurrentTable);
		  _NumOfButtonOnLine = 0;
		  }
		
		Vector       cmds	 	= new  Vector(); 
		Vector       buttonList = new  Vector();
		Vector       systemButtonList = new  Vector();
		HtmlContainer previousP = _CurrentP;
		HtmlInput button = null;

		// The command map and back flag are reset on every call, so getCommands, getCommand and
		// back() reflect only the latest call, even though rendered content accumulates.
		hashCommands.clear();

		backProperties = false;

	    PACommandIF[] list = u.getCommands();
	    Hashtable att = u.getHiddenAttributes();
	    
	    if(att!=null)
	    	{
	    	Enumeration keys = att.keys();
	        
	        while (keys.hasMoreElements())
	        	{
		        String key = (String)keys.nextElement();
		        String val = (String)att.get(key);
		        val = replaceQuote(val);
		        // Hidden inputs go into the first row of the current table, which may already hold
		        // buttons from an earlier call. They are written before the command loop so they
		        // appear ahead of this call's buttons.
		        _CurrentTable.getRowAt(0).add(new HtmlInput("HIDDEN", key, val));
		        htmlTrace.println("CATOSMHtmlCommand  HIDDEN att "+key+" val "+val);
	        	}
	    	}
	    
	   
	    if(list==null)
	    	return;
	    
		for (int i=0;i<list.length;i++)
			{
		// Entries with no ident are skipped without a button. Every entry is cast to PACommand, so
		// a PACommandIF of another class throws ClassCastException.
		if(list[i]!=null && ((PACommand)list[i]).getIdent()!=null)
		    {
		    // Ident "-5" only raises the flag read by back(); it produces no button.
		    if(((PACommand)list[i]).getIdent().equals("-5"))
		    	{
		    	backProperties= true;
		    	}
		    else if(((PACommand)list[i]).getIdent().equals("-9"))
		    	{
		    	// bouton close
		    	if (_CurrentP == null)
					{
					_CurrentP = new HtmlContainer("P");
					_CurrentP.addAttribute( "ALIGN", "CENTER");
					}
				htmlTrace.println("  : commandOnObject for Close anchor ");
				DataSettingManager osmManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
				String protocol = osmManager.get("protocol");
				String alias_nls = HtmlRenderLanguage.getWidgetsString(list[i].getAlias());
				
				HtmlContainer a = new HtmlContainer("A");
				// The close link is built from the "protocol" setting followed by the servlet
				// path; the setting manager is assumed to be registered, otherwise this throws
				// NullPointerException.
				a.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
				a.add(alias_nls);
				_CurrentP.add(a);
		    	}
		    else if(((PACommand)list[i]).getIdent().startsWith("-19 "))
    		{
                            if (_CurrentP == null)
                            {
                                    _CurrentP = new HtmlContainer("P");
                                    _CurrentP.addAttribute( "ALIGN", "CENTER");
                            }
                            htmlTrace.println("  : commandOnObject for href ");

                            String alias_nls = HtmlRenderLanguage.getWidgetsString(list[i].getAlias());

                            HtmlContainer a = new HtmlContainer("A");
                            a.addAttribute("HREF",((PACommand)list[i]).getIdent().substring(4));
                            a.add(alias_nls);
                            _CurrentP.add(a);
    		    	}
		    else
		    	{
				htmlTrace.println("  : commandOnObject "+list[i]);
				htmlTrace.println("  : commandOnObject getAlias "+list[i].getAlias());
                String alias = list[i].getAlias();
				String alias_nls = HtmlRenderLanguage.getWidgetsString(alias);
				
				htmlTrace.println("  : commandOnObject getAlias NLS "+alias_nls);
				// Keyed by the translated alias, so two commands whose aliases translate to the
				// same text keep only the last one, and getCommand must be called with the
				// translated text.
				hashCommands.put(alias_nls, list[i]);
				
				if(format == BUTTON){
					button = new CSSButton("_portalButton", alias_nls);
					button.setType("SUBMIT");					
				}else{
					if(locale!=null)
					{
					  button = new CSSSubmitNLSImg("_portalButton", alias, locale);
					}
					else
					{
					  button = new CSSSubmitNLSImg("_portalButton", alias);
					}
					
				}
				
				HtmlContainer  td	= _CurrentTable.addColumn();
				td.add(button);
	            _NumOfButtonOnLine++;
	    		// The table is rolled over eagerly once it holds MAX_NUM_BUTTONS_PER_LINE buttons,
	    		// so a full row may leave an empty table behind. Hidden inputs for this command
	    		// still go into its own cell td, which belongs to the previous table.
	    		if (_NumOfButtonOnLine == MAX_NUM_BUTTONS_PER_LINE)
	    			{
					_CurrentTable = createTable();
					add(_CurrentTable);
					_NumOfButtonOnLine = 0;
	    			}
				// pour gerer des info supplementaires (hidden) a l'erxtraction des commandes.
				Hashtable hidAtt1 = ((PACommand)list[i]).getHiddenAttributes();
				if(hidAtt1!=null)
					{
			    	Enumeration keys = hidAtt1.keys();
			        
			        while (keys.hasMoreElements())
						{
						String key = (String)keys.nextElement();
		        		String val = (String)hidAtt1.get(key);
		        		val = replaceQuote(val);
						// The "_commandKey" hidden attribute is not emitted; it renames the button
						// to "_portalButton_<value>" so the submitted name identifies the command.
						if(key.equals("_commandKey"))
							{
							button.setName("_portalButton_"+val);
							}
						else
							{
							td.add(new HtmlInput("HIDDEN", key, val));
							}
			        	}
				}
                htmlTrace.println("  : commandOnObject getIdent "+((PACommand)list[i]).getIdent());


				// commande systeme ou normale
				if(((PACommand)list[i]).getIdent().startsWith("-"))
					{
					systemButtonList.addElement(button);
					}
				else
	                buttonList.addElement(button);
				}
		    }
    		}
	    
	    if (_CurrentP != null && _CurrentP != previousP)
    		add(_CurrentP);
	    
    	// Only the BUTTON format refreshes buttons and systemButtons; with any other format the
    	// arrays keep the values of the previous BUTTON call, or stay null.
    	if(format==BUTTON){
	    systemButtons = new CSSButton[systemButtonList.size()];
	    systemButtonList.copyInto(systemButtons);
	    buttons = new CSSButton[buttonList.size()];
	    buttonList.copyInto(buttons);
    	}


	}

	/**
	 * Set commands such as create, modify etc... 
	 * the text inside the button is built from the command title.
	 *
	 * @param u PACommandsIF containing the commands
	 * @param AlignAt alignment of the paragraph holding the commands
	 *
	 */
	public void setCommandsAt(PACommandsIF u, String AlignAt)
	{
	    setCommandsAt(u, AlignAt, BUTTON);
	}
	    
	/**
	 * Set commands inside a paragraph aligned as requested.
	 * @param u PACommandsIF containing the commands
	 * @param AlignAt alignment of the paragraph holding the commands
	 * @param format BUTTON, BUTTON_ICON or NLS images
	 *
	 */
	public void setCommandsAt(PACommandsIF u, String AlignAt, int format)
	{
	    // The paragraph is reused across calls, so AlignAt only takes effect on the first call
	    // after creation or removeAllCommands.
	    if (_CurrentP == null)
		{
		_CurrentP = new HtmlContainer("P");
		_CurrentP.addAttribute( "ALIGN", AlignAt);
		add(_CurrentP);
		}
		Vector 	commands = new  Vector(); 
		Vector  buttonList = new  Vector();
		Vector  systemButtonList = new  Vector();
		HtmlInput button = null;

		hashCommands.clear();
		backProperties = false;

	    PACommandIF[] list = u.getCommands(); 
	    Hashtable att = u.getHiddenAttributes();
		    
	    if(att!=null)
	    	{
	    	Enumeration keys = att.keys();
	        while (keys.hasMoreElements())
	        	{
		        String key = (String)keys.nextElement();
		        String val = (String)att.get(key);
		        val = replaceQuote(val);
		        _CurrentP.add(new HtmlInput("HIDDEN", key, val));
		        htmlTrace.println("CATOSMHtmlCommand  HIDDEN att "+key+" val "+val);
	        	}
	    	}

	    if(list==null)
	    	return;
    
	    for (int i=0;i<list.length;i++)
			{
		if(list[i]==null || ((PACommand)list[i]).getIdent()==null)
		    continue;
		// As in setCommands, entries with no ident are skipped without a button.
		if(((PACommand)list[i]).getIdent().equals("-5"))
		    {
		    backProperties= true;
		    }
		else if(((PACommand)list[i]).getIdent().equals("-9"))
			{
			// bouton close
			htmlTrace.println("  : commandOnObject for Close anchor ");
			DataSettingManager osmManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
			String protocol = osmManager.get("protocol");
			String alias_nls = HtmlRenderLanguage.getWidgetsString(list[i].getAlias());
			
			// A close command re-aligns the whole shared paragraph to CENTER, overriding the
			// AlignAt given by the caller.
			_CurrentP.addAttribute( "ALIGN", "CENTER");
			
			HtmlContainer a = new HtmlContainer("A");
			a.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			a.add(alias_nls);
			_CurrentP.add(a);
    		}
	    else if(((PACommand)list[i]).getIdent().startsWith("-19 "))
    		{
		    // Each "-19" link gets its own centered paragraph, added at once, so it appears after
		    // the shared paragraph rather than inside it.
		    HtmlContainer paragraph = new HtmlContainer("P");
		    add(paragraph);
		    paragraph.addAttribute( "ALIGN", "CENTER");
    		htmlTrace.println("  : commandOnObject for href ");

    		String alias_nls = HtmlRenderLanguage.getWidgetsString(list[i].getAlias());

    		HtmlContainer a = new HtmlContainer("A");
    		a.addAttribute("HREF",((PACommand)list[i]).getIdent().substring(4));
    		a.add(alias_nls);
    		paragraph.add(a);
   		}
	    else
	    	{

		    htmlTrace.println("  : commandOnObject At "+list[i]);
		    htmlTrace.println("  : commandOnObject getAlias At "+list[i].getAlias());
	            String alias = list[i].getAlias();
		    String alias_nls = HtmlRenderLanguage.getWidgetsString(alias);

		    htmlTrace.println("  : commandOnObject getAlias NLS "+alias_nls);
	  	    hashCommands.put(alias_nls, list[i]);

		    if(format == BUTTON){
					button = new CSSButton("_portalButton", alias_nls);
					button.setType("SUBMIT");					
				}else if(format == BUTTON_ICON){
				  				      					String icon = HtmlRenderIconsCmd.getIcon(alias);	
				  				      					String iconFocused = HtmlRenderIconsCmd.getIconMouseOver(alias);
				  				      		            String iconPressed = HtmlRenderIconsCmd.getIconPressed(alias);
				  				      					htmlTrace.println("  : commandOnObject Icon "+icon+" icon Focused :"+iconFocused);
				  				  				
				  				      					// With no icon registered for the alias the command
				  				      					// falls back to a plain text submit button. A
				  				      					// pressed image is only used when a mouse-over image
				  				      					// also exists.
				  				      					if(icon!=null){
				  				      					    if(iconFocused==null)
				  				      					    	{
				  				      					    	button = new CSSSubmitImg("_portalButton", alias,  "./Resources/"+icon);  	
					  				  				            	
				  				      					    	}
				  				      					    else // mouse over image
				  				      					    	{ 
				  				      					    	button = new  CSSSubmitMouseOverImg("_portalButton",alias,"./Resources/"+icon, "./Resources/"+iconFocused);
				  				      					    
				  				      					    	if(iconPressed!=null)  // pressed image
				  				      					    		((CSSSubmitMouseOverImg)button).setSrcImgPressed("./Resources/"+iconPressed);
				  				      					    	}
				  				      					    
				  				      					     
				  				                                              ((CSSSubmitImg)button).setAlt(alias_nls);
				  				                        }else{
				  			    							button = new CSSButton("_portalButton", alias_nls);
				  			    							button.setType("SUBMIT");											

				  			    					}

		    }else{
		    	if(locale!=null)
				{
				  button = new CSSSubmitNLSImg("_portalButton", alias, locale);
				}
				else{
					button = new CSSSubmitNLSImg("_portalButton", alias);				
				}
		    }

			// The non-breaking space separates consecutive buttons within the paragraph.
			_CurrentP.add("&nbsp;");
			_CurrentP.add(button);

			// pour gerer des info supplementaires (hidden) a l'erxtraction des commandes.
			Hashtable hidAtt1 = ((PACommand)list[i]).getHiddenAttributes();
			if(hidAtt1!=null)
				{
		    	Enumeration keys = hidAtt1.keys();
		        while (keys.hasMoreElements())
					{
					String key = (String)keys.nextElement();
	        		String val = (String)hidAtt1.get(key);
	        		val = replaceQuote(val);
					if(key.equals("_commandKey"))
						{
						button.setName("_portalButton_"+val);
						}
					else
						{
						_CurrentP.add(new HtmlInput("HIDDEN", key, val));
						}
		        	}
			}
		    htmlTrace.println("  : commandOnObject getIdent "+((PACommand)list[i]).getIdent());

		    // commande systeme ou normale
		    if(((PACommand)list[i]).getIdent().startsWith("-"))
		    	{
		    	systemButtonList.addElement(button);
		    	}
		    else
	                buttonList.addElement(button);
	    	}
	    	}

	    	// As in setCommands, only BUTTON refreshes the button arrays; BUTTON_ICON and NLS
	    	// image calls leave the earlier arrays in place.
	    	if(format==BUTTON){
	    systemButtons = new CSSButton[systemButtonList.size()];
	    systemButtonList.copyInto(systemButtons);
	    buttons = new CSSButton[buttonList.size()];
	    buttonList.copyInto(buttons);
	    	}
	    
	}
	
	    /**
	       * Set one command.
	       * @param cmd CSSButton
	       *
	       */
	public void setCommand( CSSButton cmd)
	{
	  // Same rollover rule as setCommands: a new table is started when none exists or the current
	  // one holds MAX_NUM_BUTTONS_PER_LINE buttons.
	  if ((_CurrentTable == null) || (_NumOfButtonOnLine == MAX_NUM_BUTTONS_PER_LINE))
	  {
	    _CurrentTable = createTable();
	    add(_CurrentTable);
	    _NumOfButtonOnLine = 0;
	  }

	  HtmlContainer td = _CurrentTable.addColumn();
	  td.add(cmd);
	  _NumOfButtonOnLine++;
	}

	   /**
	          * Set one command a place choisit avec le second argument (String)
	          * @param cmd CSSButton
	          * @param AlignAt : String impose CENTER RIGHT ou LEFT
	          *
	          */
	public void setCommandAt( CSSButton cmd, String AlignAt)
	{
	    if (_CurrentP == null)
		{
		_CurrentP = new HtmlContainer("P");
		_CurrentP.addAttribute( "ALIGN", AlignAt);
		add(_CurrentP);
		}
		_CurrentP.add("&nbsp;");
		_CurrentP.add(cmd);
	}

	/**
	 * Remove all commands.
	 *
	 */
	public void removeAllCommands()
	{
	  // Clearing both references forces the next call to build a fresh table or paragraph instead
	  // of adding to removed components. The command map and button arrays are left as they were.
	  _CurrentTable = null;
	  _CurrentP     = null;
	  removeAllComponents();
	}

	/**
	 * Returns the Pacommand list.
	 * @return array of Pacommand
	 */
	public PACommandIF[] getCommands()
	{
		// Order follows Hashtable enumeration, not the order of the original command list.
		PACommandIF[] result = new PACommandIF [hashCommands.size()];
		int count = 0;

		Enumeration enum1 = hashCommands.elements();

		while(enum1.hasMoreElements())
        {
			result[count] =	(PACommandIF)enum1.nextElement();
			count++;
        }

		return result;
	}

	/**
	 * Returns one Pacommand.
	 * @param name of Pacommand
	 * @return Pacommand
	 */
	public PACommandIF getCommand(String name)
	{
		return (PACommandIF)hashCommands.get(name);
	}

	/**
	 * Indicate to the Service that the users want to read properties information's 
	 * for the selected object.
	 * @return true if a back command was found
	 */
	public boolean back()
	{
	   return  backProperties;
	}

	/**
	 * Returns specific CSS Buttons for all systemCommands.
	 * @return array of CSSButton
	 */
	public CSSButton[] getSystemButtons()
	{
		return systemButtons;
	}

	/**
	 * Returns CSS Buttons array for all end-user commands.
	 * @return array of CSSButton
	 */
	public CSSButton[] getButtons()
	{
		return buttons;
	}

	/**
	 * Make sure that if one of the buttons is clicked the 
	 * end user will have selected at least one element
	 * @param  form HtmlForm
	 */
	public void checkMandatoryButtons(HtmlForm form)
	{
		// The form submit handler is removed so that the per-button OnClick check decides whether
		// submission goes ahead.
		form.removeAttribute("OnSubmit");
	
		// Throws NullPointerException if no setCommands call with format BUTTON has run yet, since
		// buttons is only assigned on that path.
		for(int i=0;i<buttons.length;i++)
			buttons[i].setEvent("OnClick", "return getPermission();");
	}

	/**
	 * Checks the setting mecanism to check the user fetch one
	 * of the object(s) of the list
	 * @param  form HtmlForm
	 */
	public void checkSettingList(HtmlForm form)
	{
		form.removeAttribute("OnSubmit");
			
		for(int i=0;i<buttons.length;i++)
			{
			// Compared with == rather than equals, so this branch only matches when getAttribute
			// returns the same String instance set by checkMandatoryButtons; an equal but distinct
			// string falls to the else branch and loses the permission check.
			if(buttons[i].getAttribute("OnClick")== "return getPermission();")
				buttons[i].setEvent("OnClick", "return (getPermission() && getSelect());");
			else
				buttons[i].setEvent("OnClick", "getSelect();");
			}
	}

	private HtmlTable createTable()
	{
		HtmlTable _Table = null;
	  		
		// Every table is built with identical settings: centered and 100% wide.
		_Table = new HtmlTable(1, 1, 0, "CENTER", "100%", 1, 1);
		
		return _Table;
	}

        // ------------------------------------------------------------------------
	// replace Quote
	// ------------------------------------------------------------------------
	private String replaceQuote(String val)
		{
		// Consecutive quotes collapse: StringTokenizer drops empty tokens, so "a''b" becomes
		// "a&#39;b" and a leading or trailing quote is dropped, "'x'" becomes "x". An all-quote
		// value has no token and is returned unchanged, quotes included.
		StringTokenizer st = new StringTokenizer(val,"'",false);
		if(!st.hasMoreTokens())
			return val;
		val = st.nextToken();
		while(st.hasMoreTokens())
			{
			String tmp = st.nextToken();
			val = val+"&#39;"+tmp;
			}
		return val;
		}

}
