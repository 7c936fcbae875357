/*
 * Builds the context menu offered for a selection of product leaves and runs the command the user
 * picks from it. start() must run first: it loads the driver properties and the cache location,
 * turns the configured 3D and 2D extensions into prefix lists, and stores the encoding used by the
 * static string helpers. askFor() chooses which entries appear under a single DMU_V5 node, based
 * on the leaves' extensions and the shared DMUV5_Add_N.readytogo flag. actionSelected() matches
 * the chosen label against the same label fields and passes InfObj and dp to a DMUV5_Add_N,
 * DMUV5_MultiCommand or DMUV5_Color object.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.coreServices.caching.dCSProperties;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.io.DataOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

public class DMUV5Driver implements ApplicationDriver {
	protected static Trace trace = Trace.getInstance("DMUV5Driver");
	/**
	 * Starts as "Begin" and changes only through setStatus; nothing in this class reads it except
	 * getStatus.
	 */
	private String stat = "Begin";
	private String label= "";
	/**
	 * Set in start and used by getSupportedFor, askFor and actionSelected, so those calls need
	 * start to have run first.
	 */
	private DMUV5Properties dp = null;
	private SecurityIF interfaceSecurity= null;
	String cache = new String("");
	/**
	 * Lists for exact extension matches, read by the checkAuthExtension methods; start creates
	 * them empty.
	 */
	Vector authorized_extensions = null;
	Vector authorized_extensions2d = null;
	/**
	 * Prefix lists filled in start; an extension matches when it begins with any entry.
	 */
	Vector extension_starts_with = null;
	Vector extension_starts_with2d = null;
	/**
	 * Static, so the last start call sets it for every instance and for the static NLS helpers;
	 * null means the platform default charset.
	 */
	protected static String encoding = null;
	
	// NLS menu strings
	public String Str_Load			= DMUV5Language.getWidgetsString("Load");
	public String Str_Load2D		= DMUV5Language.getWidgetsString("Load2D");
	
	/**
	 * actionSelected finds the chosen entry by comparing path strings with these same fields, so
	 * the menu and the dispatch stay in step only while both use the field rather than a literal.
	 */
	String Str_LoadRunning		    = DMUV5Language.getWidgetsString("LoadRunning");
	String Str_LoadInteruption		= DMUV5Language.getWidgetsString("LoadInteruption");
   	String Str_LoadInteruption2D	= DMUV5Language.getWidgetsString("LoadInteruption2D");

	String Str_Unload				= DMUV5Language.getWidgetsString("Unload");
	String Str_Highlight			= DMUV5Language.getWidgetsString("Highlight");
   	String Str_Unhighlight			= DMUV5Language.getWidgetsString("Unhighlight");
   	String Str_Reset_Highlight		= DMUV5Language.getWidgetsString("Reset_Highlight");
   	String Str_Reframe				= DMUV5Language.getWidgetsString("Reframe");
   	String Str_Show					= DMUV5Language.getWidgetsString("Show");
   	String Str_No_Show				= DMUV5Language.getWidgetsString("No_Show");
   	String Str_Color_Highlight		= DMUV5Language.getWidgetsString("Color_Highlight");
   	String Str_Reset_Color			= DMUV5Language.getWidgetsString("Reset_Color");
   	String Str_Black				= DMUV5Language.getWidgetsString("Black");
   	String Str_Blue					= DMUV5Language.getWidgetsString("Blue");
   	String Str_Green				= DMUV5Language.getWidgetsString("Green");
   	String Str_Orange				= DMUV5Language.getWidgetsString("Orange");
   	String Str_Red					= DMUV5Language.getWidgetsString("Red");
   	String Str_Others				= DMUV5Language.getWidgetsString("Others");
	String Str_DMU_V5				= DMUV5Language.getWidgetsString("DMU_V5");


	/**
	 * Loaded from the properties in start and published into the InformationObject under the same
	 * name.
	 */
	Hashtable CGRDocumentNameToInstances = null;
	
	/**
	 * Kept from start and passed to every command object that actionSelected creates.
	 */
	InformationObject InfObj = null;

	/**
	 * Holds the first driver constructed in this class loader; later constructions leave it
	 * unchanged.
	 */
	public static DMUV5Driver firstinstance = null;

	public DMUV5Driver() {
		trace.println("------> DMUV5 Driver is Constructed");
		if ( firstinstance == null )
			firstinstance = this;
	}
	
	/**
	 * Reads ClientID and userName from info to load the driver and cache properties, then
	 * publishes "cacheLocation" and "CGRDocumentNameToInstances" back into the same info object.
	 */
	public void start(InformationObject info) {
		System.out.println("------> DMUV5 Driver Is Starting");
		InfObj = info;
		String clientId = (String) info.getProperty("ClientID");
		String Host = (String) info.getProperty("Host");
		String userName = (String) info.getProperty("userName");			
	    try {
		  // A failure here is only traced; the map stays null and is replaced by an empty one
		  // further down.
		  dp = new DMUV5Properties("DMUV5.properties", clientId);
		  CGRDocumentNameToInstances = dp.getCGRDocumentNameToInstances();
		} catch (Exception ex) {
		  trace.println(ex.toString());
    	}
		
		try {
			// If the cache properties fail, cache keeps its empty initial value and that is what
			// gets published.
			dCSProperties dcsp = new dCSProperties ("defaultCache.properties", userName);
			cache = dcsp.getCacheLocation();
		}catch (Exception ex) {
		  trace.println(ex.toString());
    	}
		
		// New vectors on each start, so calling start again does not pile up entries from an
		// earlier call.
		authorized_extensions = new Vector(0);
		authorized_extensions2d = new Vector(0);
		extension_starts_with = new Vector(0);
		extension_starts_with2d = new Vector(0);
		
		// 3D extension
		String[] array_authorized_extensions = dp.getDMUExtensions();
    	if (array_authorized_extensions!=null) {
			for (int i = 0; i< array_authorized_extensions.length; i++) {
				trace.println ("array_authorized_extensions ["+i+"] = "+array_authorized_extensions[i]);
				// Every configured entry becomes a prefix: a trailing '*' is cut off, other
				// entries are stored as they are. For example, "CATPart*" becomes "CATPart", and a
				// plain "CATPart" also matches "CATPartX".
				if (array_authorized_extensions[i].endsWith("*")) {
					extension_starts_with.addElement (array_authorized_extensions[i].substring(0, array_authorized_extensions[i].length()-1));					
				} else {
					extension_starts_with.addElement (array_authorized_extensions[i]);
				}
			}
		}
		
		// 2D extension
		String[] array_authorized_extensions2d = dp.getDMUExtensions2D();
		if (array_authorized_extensions2d!=null) {
			for (int i = 0; i< array_authorized_extensions2d.length; i++) {
				trace.println ("array_authorized_extensions2d ["+i+"] = "+array_authorized_extensions2d[i]);
				if (array_authorized_extensions2d[i].endsWith("*")) {
					extension_starts_with2d.addElement (array_authorized_extensions2d[i].substring(0, array_authorized_extensions2d[i].length()-1));
				} else {
					extension_starts_with2d.addElement (array_authorized_extensions2d[i]);
				}
			}
    	}
				
		info.put("cacheLocation",cache);

		// Ensures a non-null map is published even when the properties could not be read.
		if(CGRDocumentNameToInstances==null)
			CGRDocumentNameToInstances = new Hashtable();
		info.put("CGRDocumentNameToInstances",CGRDocumentNameToInstances);
		
		interfaceSecurity = new defaultSecurityIFImpl();
		
		// get encoding NLS
		encoding = dp.getDMUEncoding();
		System.out.println("------> Encoding is <"+ encoding +"> ");
		try {
        	// The writer is created only to report the charset that System.out uses by default.
        	OutputStreamWriter writer = new OutputStreamWriter (System.out);
			System.out.println("------> default encoding is <"+ writer.getEncoding() +"> ");
        } catch (Exception ex) {
          ex.printStackTrace ();
        }
		System.out.println("------> DMUV5 Driver Has started  -- NLS vers.");
	}

	public String getName () {
		return new String("DMUV5 Driver");
	}
	
	public String getLabel () {
		return label;
	}

	public void setLabel (String lab) {
		label = lab;
	}

	public String getStatus () {
		return stat;
	}

	public void setStatus (String status) {
		stat = status;
	}
	
	public com.lanvebex.catweb.databackend.dataType.SecurityIF getSecurityIF () {
		return interfaceSecurity;
	}
	
	public boolean isLicensingOK () {
		return true;
	}

	// --------------------------------------------------------
	public String[] getSupportedFor (int type) {
		// The trace labels give the type codes: 0 is Document_Extension, 1 is Type, 2 is
		// TypeAsAssemblyRoot.
		trace.println("------> getSupportedFor " + type );
	    if (type == 0) {
	        trace.println("------> getSupportedFor Document_Extension");
	        String[] extensions = new String[1];
	        // For document extensions the driver registers a single fixed name rather than the
	        // configured extension list.
	        extensions[0] = "Casta.All";
	        return extensions; 
	    } else if (type == 1) {
	        trace.println("------> getSupportedFor Type");
	        return new String[0];
	    } else if (type == 2) {
	        trace.println("------> getSupportedFor TypeAsAssemblyRoot");
	        // The types accepted as assembly roots come from the properties loaded in start.
	        return dp.getTypesAsRoot();
	    } else
	      return new String[0];
	}
	
	/**
	 * All three known type codes allow multi-selection; any other code returns false.
	 */
	public boolean allowsMultiSelection (int type) {
		if (type == 0) {
		  return true;
		} else if (type == 1) {
		  return true;
		} else if (type == 2) {
		  return true;
		}
		return false;
	}

	/**
	 * Returns a one-element array holding the DMU_V5 node with the entries for this selection, or
	 * null when nothing is offered. Which entries appear depends on the extension checks and on
	 * DMUV5_Add_N.readytogo, which is false while a load is still running.
	 */
	public elementPath[] askFor(int type, PELeaf[] selection) {
	    trace.println("------> askFor type="+type+"sel="+selection);
	    if (selection != null)
	        trace.println("------> askFor selection.length="+selection.length);

		// A null or empty selection offers nothing; the check methods below depend on this guard
		// to see at least one leaf.
		if (selection==null || selection.length==0)  {
			return null;
		} else if (type == 0) {
			trace.println("------> askFor Document_Extension");
			// The menu is suppressed as soon as any leaf has no source driver or comes from the
			// driver named "Declarative Files".
			if (checkDeclarative (selection)) 
				return null;

			boolean allExteAuth = checkAuthExtension (selection);
			trace.println("------> askFor Document_Extension allExteAuth="+allExteAuth);

			boolean allExt2D = checkAuthExtension2d(selection);
			trace.println("------> askFor Document_Extension allExt2D="+allExt2D);

			boolean allModel = checkAuthExtensionModel (selection);
			trace.println("------> askFor Document_Extension allModel="+allModel);

			boolean allCATDrawing = checkCATDrawing(selection);
			trace.println("------> askFor Document_Extension allModel="+allCATDrawing);

			
			// Mixed selections fail the all-model and all-CATDrawing checks. Example: all leaves
			// "model" while ready gives Load, Load2D, Unload, four highlight and reframe entries,
			// Show, No_Show, the colour node and Reset_Color, which is 11 children.
			if (allExteAuth  || allModel || allCATDrawing) {
				Vector v = new Vector();
				
				// While a load is running, the first entry is the LoadRunning label, built with
				// the extra false flag, in place of the load commands.
				if ( ! DMUV5_Add_N.readytogo) {
					System.out.println("download not finished for DMUV5Load");
				    v.addElement(new elementPath(Str_LoadRunning,elementPath.Leaf, false));
				}
				else {
				    // A selection made only of CATDrawing leaves gets Load2D alone, with no 3D
				    // Load.
				    if (!allCATDrawing) v.addElement(new elementPath(Str_Load,elementPath.Leaf));

				    if (allModel || allCATDrawing) v.addElement(new elementPath(Str_Load2D,elementPath.Leaf));
				}
				
				// Drawings get none of the view commands; with a ready, all-CATDrawing selection
				// the node holds only Load2D.
				if (!allCATDrawing) {		    				    
				    v.addElement(new elementPath(Str_Unload,elementPath.Leaf));
				    
				    v.addElement(new elementPath(Str_Highlight,elementPath.Leaf));
				    v.addElement(new elementPath(Str_Unhighlight,elementPath.Leaf));
				    v.addElement(new elementPath(Str_Reset_Highlight,elementPath.Leaf));
				    v.addElement(new elementPath(Str_Reframe,elementPath.Leaf));
				    
				    v.addElement(new elementPath(Str_Show,elementPath.Leaf));
				    v.addElement(new elementPath(Str_No_Show,elementPath.Leaf));
				    
				    // A nested node whose six leaf labels reach actionSelected as the last path
				    // element, with this node's label as path[1].
				    elementPath n = new elementPath(Str_Color_Highlight, elementPath.Node);
				    elementPath sub [] = {new elementPath(Str_Black,elementPath.Leaf),
					    				 new elementPath(Str_Blue,elementPath.Leaf),
					    				 new elementPath(Str_Green,elementPath.Leaf),
					    				 new elementPath(Str_Orange,elementPath.Leaf),
					    				 new elementPath(Str_Red,elementPath.Leaf),
					    				 new elementPath(Str_Others,elementPath.Leaf)
					    				  };
				    n.setChild(sub);
				    v.addElement(n);
				    
				    v.addElement(new elementPath(Str_Reset_Color,elementPath.Leaf));
				}
				
				// The "  " entry with the false flag separates the running-load entries from the
				// interruption commands added after it.
				if (! DMUV5_Add_N.readytogo) {
					v.addElement(new elementPath ("  ", elementPath.Leaf, false));
					if (!allCATDrawing) v.addElement(new elementPath(Str_LoadInteruption,elementPath.Leaf));
				
				    if (allModel || allCATDrawing)
				    	v.addElement(new elementPath(Str_LoadInteruption2D,elementPath.Leaf));
				}
				
				// The entries are wrapped in a single DMU_V5 node so they appear as one submenu.
				elementPath top [] = new elementPath [1];
				elementPath dmu_v5 = new elementPath(Str_DMU_V5,elementPath.Node);
				elementPath sub [] = new elementPath[v.size()];
				v.copyInto(sub);
				dmu_v5.setChild(sub);
				
				top[0] = dmu_v5;
				return top;
			} else {
				// A selection that only passes the 2D extension check gets a 2D load menu: either
				// Load2D, or LoadRunning, the spacer and LoadInteruption2D while a load runs.
				if (allExt2D) {		    
					Vector  v = new Vector();
				    if ( ! DMUV5_Add_N.readytogo) {
				    	System.out.println("download not finished for DMUV5Load");
				        v.addElement(new elementPath (Str_LoadRunning, elementPath.Leaf, false));
		                v.addElement(new elementPath ("  ", elementPath.Leaf, false));
				        v.addElement(new elementPath(Str_LoadInteruption2D,elementPath.Leaf));
				    }
				    else {
				  	  v.addElement(new elementPath(Str_Load2D,elementPath.Leaf));
				    }
			
				    elementPath top [] = new elementPath [1];
				    elementPath dmu_v5 = new elementPath(Str_DMU_V5,elementPath.Node);
				    elementPath sub [] = new elementPath[v.size()];
				    v.copyInto(sub);

				    dmu_v5.setChild(sub);
				    top[0] = dmu_v5;
				    return top;
				}
			}
		} else if (type == 1) {
			trace.println("------> askFor Type");
			return null;
		} else if (type == 2) {
			trace.println("------> askFor TypeAsAssemblyRoot");

			elementPath t[] = null;
			// The array is sized to fit exactly: 12 slots when slots 10 and 11 are filled below,
			// 10 otherwise, so no slot stays null.
			if ( ! DMUV5_Add_N.readytogo) {
				System.out.println("download not finished for DMUV5Load");
				t = new elementPath[12];
				t[0] = new elementPath(Str_LoadRunning,elementPath.Leaf, false);
			}
			else {
				t = new elementPath[10];
				t[0] = new elementPath(Str_Load,elementPath.Leaf);
			}
			
			t[1] = new elementPath(Str_Unload,elementPath.Leaf);		    
			t[2] = new elementPath(Str_Highlight,elementPath.Leaf);
			t[3] = new elementPath(Str_Unhighlight,elementPath.Leaf);
			t[4] = new elementPath(Str_Reset_Highlight,elementPath.Leaf);
			t[5] = new elementPath(Str_Reframe,elementPath.Leaf);		    
			t[6] = new elementPath(Str_Show,elementPath.Leaf);
			t[7] = new elementPath(Str_No_Show,elementPath.Leaf);		    
			t[8] = new elementPath(Str_Color_Highlight,elementPath.Node);
			t[9] = new elementPath(Str_Reset_Color,elementPath.Leaf);
			
			// Same test as above, so the two extra slots exist exactly when they are filled.
			if ( ! DMUV5_Add_N.readytogo) {
				t[10] = new elementPath ("  ", elementPath.Leaf, false);
				t[11] = new elementPath(Str_LoadInteruption,elementPath.Leaf);
			}
			
			elementPath [] st = {new elementPath(Str_Black,elementPath.Leaf),
					 			 new elementPath(Str_Blue,elementPath.Leaf),
					 			 new elementPath(Str_Green,elementPath.Leaf),
					 			 new elementPath(Str_Orange,elementPath.Leaf),
					 			 new elementPath(Str_Red,elementPath.Leaf),
					 			 new elementPath(Str_Others,elementPath.Leaf)
					 			 };
			
			// The colour node gets the same six colour leaves as the type-0 menu, so the colour
			// dispatch in actionSelected works for both.
			t[8].setChild(st);
			elementPath p[] = new elementPath[1];
			elementPath n = new elementPath(Str_DMU_V5, elementPath.Node);
			n.setChild(t);
			p[0] = n;
			return p;
		}
		// Reached for unknown type codes and for type-0 selections that pass no extension check.
		return null;
	}

	/**
	 * True only if each leaf's extension is an exact entry or starts with a configured 3D prefix;
	 * the first leaf that fails returns false.
	 */
	private boolean checkAuthExtension (PELeaf[] selection) {
		for (int i = 0; i< selection.length; i++) {
			String exte = selection[i].getExtension();
			if ( ! ( authorized_extensions.contains(exte) || isInStartsWithExtension (exte)))
				return false;
		}
		return true;
	}

	private boolean checkAuthExtension2d (PELeaf[] selection) {
		for (int i = 0; i< selection.length; i++) {
			String exte = selection[i].getExtension();
			if ( ! ( authorized_extensions2d.contains(exte) || isInStartsWithExtension2d (exte)))
				return false;
		}
		return true;
	}
	
	/**
	 * Exact, case-sensitive match: every leaf must have the extension "model".
	 */
	private boolean checkAuthExtensionModel (PELeaf[] selection) {
		for (int i = 0; i< selection.length; i++) {
			String exte = selection[i].getExtension();
			if ( ! ( exte.equals ("model"))){
				return false;
			}	
		}
		return true;
	}

	/**
	 * Linear scan of the 3D prefixes; the first one the extension starts with returns true.
	 */
	private boolean isInStartsWithExtension (String extension) {
		for (int i = 0; i< extension_starts_with.size(); i++) {
			if (extension.startsWith((String)extension_starts_with.elementAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when every leaf's extension is exactly "CATDrawing".
	 */
	private boolean checkCATDrawing (PELeaf[] selection) {
		for (int i = 0; i< selection.length; i++) {
			String exte = selection[i].getExtension();
			if ( ! ( exte.equals ("CATDrawing"))){
				return false;
			}	
		}
		return true;
	}

	
	/**
	 * Same prefix scan as isInStartsWithExtension, but over the 2D list.
	 */
	private boolean isInStartsWithExtension2d (String extension) {
		for (int i = 0; i< extension_starts_with2d.size(); i++) {
			if (extension.startsWith((String)extension_starts_with2d.elementAt(i))) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Stops at the first leaf with no source driver or with a source driver named "Declarative
	 * Files"; askFor then offers nothing.
	 */
	private boolean checkDeclarative (PELeaf[] selection){
		for(int i=0;i<selection.length;i++) {
			Driver d = selection[i].getFrom();
			if ( d == null)
				return true;
			
			if ( d.getName().equals("Declarative Files")) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Uses the last element of path, the label the user picked, to choose and run one command.
	 * Returns false only when the command throws; a label that matches nothing still returns true.
	 */
	public boolean actionSelected (int type, String  path[], PELeaf[] selection) {
		for (int i = 0; i< path.length; i++) {
			trace.println ("path["+i+"]:"+path[i]);
		}
		try {
		  if (type == 0) {
		    // A zero-length path makes this index throw inside the try, so the method returns
		    // false.
		    String last = path[path.length-1];
		    if ( last.equals (Str_Load) ) {
			  new DMUV5_Add_N(InfObj,dp,false).Invoke (0, path, selection, null);
		    } else if (last.equals (Str_LoadInteruption) )	{
		       // Choosing an interruption entry sets the shared flag back to true before starting
		       // a new load, so later askFor calls offer the normal Load entries again.
		       DMUV5_Add_N.readytogo = true;
		       new DMUV5_Add_N(InfObj,dp,false).Invoke (0, path, selection, null);
		    } else if (last.equals (Str_Load2D)) {
		       new DMUV5_Add_N(InfObj,dp,true).Invoke (0, path, selection, null);
		    } else if (last.equals (Str_LoadInteruption2D) ) {
		       DMUV5_Add_N.readytogo = true;
		       new DMUV5_Add_N(InfObj,dp,true).Invoke (0, path, selection, null);
		    }
		    else if (last.equals ("Load Under Products") ) {
		       // NYI 
		    }
		    else if (last.equals (Str_Highlight)) {
			  // Each command code passed to DMUV5_MultiCommand is exactly eight characters;
			  // shorter codes are padded with trailing spaces.
			  new DMUV5_MultiCommand(InfObj,dp,"ASMHILI ").Invoke (0, path, selection, null);
		    }
		    else if (last.equals (Str_Unhighlight)) {
			  new DMUV5_MultiCommand(InfObj,dp,"ASMUHILI").Invoke (0, path, selection, null);
		    }
		    else if (last.equals (Str_Reset_Highlight) ){
			  // Passes an empty selection, so the reset is not tied to the chosen leaves.
			  new DMUV5_MultiCommand(InfObj,dp,"ASMHILIR").Invoke (0, path, new PELeaf[0], null);
		    } else if (last.equals (Str_Reframe)) {
			  // this is only for reframe!!!
			  new DMUV5_MultiCommand(InfObj,dp,"REFRAME ").Invoke (0, path, selection, null);
	        } else if (last.equals (Str_Unload)) {
		      new DMUV5_MultiCommand(InfObj,dp,"ASMDROP ").Invoke (0, path, selection, null);
	        } else if (last.equals (Str_Show)) {
			   new DMUV5_MultiCommand(InfObj,dp,"ASMSHOW ").Invoke (0, path, selection, null);
	        } else if (last.equals (Str_No_Show)) {
		      new DMUV5_MultiCommand(InfObj,dp,"ASMNSHOW").Invoke (0, path, selection, null);
	        } else if (last.equals (Str_Reset_Color)){
		      // Reset_Color is invoked with 2 in both the type-0 and the type-2 branch.
		      new DMUV5_MultiCommand(InfObj, dp,"RESCOLOR").Invoke(2, path, selection, null);
	        } else if (path[1].equals(Str_Color_Highlight)) {
		      InvokeIF SX = new DMUV5_Color(InfObj, dp,last);
		      SX.Invoke (0, path, selection, null);
	        }
	      }
		  else if (type == 1) {
		  } else if (type == 2) {
			String last = path[path.length - 1];			
			if ( last.equals (Str_Load) ) {
			  // For assembly roots, Load, Highlight, Unload, Show and No_Show pass 2 to Invoke;
			  // the other commands pass 0.
			  new DMUV5_Add_N(InfObj,dp,false).Invoke (2, path, selection, null);
			} 
			else if (last.equals (Str_LoadInteruption)) {
          	  DMUV5_Add_N.readytogo = true;
			  new DMUV5_Add_N(InfObj,dp,false).Invoke (0, path, selection, null);
			}
			else if (last.equals ("Load As New Root")) {
		      //NYI 
		    }
		    else if (last.equals (Str_Highlight)) {
			  new DMUV5_MultiCommand(InfObj,dp,"ASMHILI ").Invoke (2, path, selection, null);
		    }
		    else if (last.equals (Str_Unhighlight)) {
			  new DMUV5_MultiCommand(InfObj,dp,"ASMUHILI").Invoke (0, path, selection, null);
		    }
		    else if (last.equals (Str_Reset_Highlight)){
			  new DMUV5_MultiCommand(InfObj,dp,"ASMHILIR").Invoke (0, path, new PELeaf[0], null);
		    }
		    else if (last.equals (Str_Reframe)) {
			  // this is only for reframe!!!
			  new DMUV5_MultiCommand(InfObj,dp,"REFRAME ").Invoke (0, path, selection, null);
			}
			else if (last.equals (Str_Unload)) {
		      new DMUV5_MultiCommand(InfObj,dp,"ASMDROP ").Invoke (2, path, selection, null);
	        } else if (last.equals (Str_Show)) {
			   new DMUV5_MultiCommand(InfObj,dp,"ASMSHOW ").Invoke (2, path, selection, null);
	        } else if (last.equals (Str_No_Show)) {
		      new DMUV5_MultiCommand(InfObj,dp,"ASMNSHOW").Invoke (2, path, selection, null);
	        } else if (last.equals (Str_Reset_Color)){
		      new DMUV5_MultiCommand(InfObj, dp,"RESCOLOR").Invoke(2, path, selection, null);
	        } else if (path[1].equals (Str_Color_Highlight) ) {
		      InvokeIF SX =   new DMUV5_Color(InfObj, dp,last);
		      SX.Invoke (0, path, selection, null);
	        }
		  }
		} catch (Exception ex) {
			// Any exception from a command is printed and reported to the caller as false.
			ex.printStackTrace();
			return false;
		}
		return true;
	}

    // NLS utility
    protected static void writeNLSStringWithLength (DataOutputStream dos, String s) {
      // null is written as a zero length with no bytes after it, the same as an empty string.
      if(s == null) {
        try {
          dos.writeInt(0);
          trace.println("encoding : " + 0);
        } catch (Exception ex) {
          ex.printStackTrace ();
        }
      } else if ( encoding != null) {
        try {
          // writeInt puts a 4-byte big-endian length before the bytes; for "abc" in a single-byte
          // charset that is 3 followed by 3 bytes, 7 bytes in all. An unknown encoding name throws
          // and is only printed.
          dos.writeInt(s.getBytes(encoding).length);
          dos.write(s.getBytes(encoding));
          trace.println("encoding : " + encoding + " - " + s.getBytes(encoding).length);
          trace.println("encoding : " + encoding + " - " + new String(s.getBytes(encoding)));
        } catch (Exception ex) {
          ex.printStackTrace ();
        }
      }
      else {
        try {
          // With no encoding configured, the platform default charset is used for both the length
          // and the bytes.
          dos.writeInt(s.getBytes().length);
          dos.write(s.getBytes());
          trace.println("defencoding : " + s.getBytes().length);
          trace.println("defencoding : " + new String(s.getBytes()));
      
        } catch (Exception ex) {
          ex.printStackTrace ();
        }
      }
    }

    // NLS utility
    protected static int getNLSStringLength (String s) {
      // Returns the byte count writeNLSStringWithLength puts after its 4-byte length, not counting
      // the length itself; null counts as 0.
      if (s == null)
          return 0;

      if (encoding !=null) {
        try {
          // The count is in bytes of the configured charset; in UTF-8, for example, "é" counts as
          // 2.
          return s.getBytes(encoding).length;
        } catch(Exception ex) {
          ex.printStackTrace();
          // An unsupported encoding name gives 0 rather than an exception.
          return 0;
        }
      }else {
        return s.getBytes().length;
      }    
    } 
}
