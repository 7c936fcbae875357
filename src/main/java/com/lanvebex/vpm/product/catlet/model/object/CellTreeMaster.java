/*
 * Keeps per-model tree display state and shared icon and color lookups for the product tree views.
 * Each registered model is paired by index with a rootTree holder in two parallel vectors. The
 * per-model accessors find that holder and delegate to it, and fall back to fixed defaults when
 * the model is not registered. Icons are loaded from class-root image paths named in
 * VpmUtilities.customPE and cached by node type or file extension. At construction, color settings
 * are read in one of two formats. The first is a single object/attribute criterion with a
 * value-to-color table. The second, used when server color coding is enabled, is several
 * prioritized type/attribute criteria, queried through getColor and the part and product index and
 * type arrays.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.sheeteditor.model.AttributeUtility;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Color;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The constructor publishes each new instance through listOfRootTree, and the static initializer
 * creates the first instance when the class loads.
 */
public class CellTreeMaster  implements Serializable{

  
    /**
     * Holds the most recently constructed instance, since every constructor call assigns it.
     */
    public static CellTreeMaster listOfRootTree;
    
    /**
     * Reassigned on every getIcon(XNode) call from the Document_Default and TechPack_Default
     * properties. The document icon is the fallback when no extension icon loads.
     */
    private static ImageIcon documentIcon;
    private static ImageIcon techPackIcon;
    /**
     * Parallel to listOfRoot: the model at index i owns the rootTree at index i, which getRootTree
     * relies on, so additions and removals must touch both vectors.
     */
    private Vector listOfCatlet;
    private Vector listOfRoot;

    public static final int PDMVIEW = 3;
    public static final int TYPEBVIEW = 5;
    public static final int FLATVIEW = 2;
    public static final int TREEVIEW = 1;
    public static final int FILTERVIEW = 4;

    // to handle ColorCoding:
    private String objectColorCriteria = "";
    private String attributColorCriteria = "";

    /**
     * Result of getIndexObject for objectColorCriteria: 0, 1 or 2 for recognised object types, -1
     * otherwise.
     */
    private int indexObjectColorCriteria;
	
    /**
     * Maps an attribute value to a Color for the single-criterion scheme. It is built only by
     * buildColorCriteria, so it stays null when color coding is enabled.
     */
    private Hashtable listOfColor;
    /**
     * Icon cache keyed by node type and shared by both getIcon overloads. Types with no IE_
     * property are not stored, so they are looked up again on each call.
     */
    private Hashtable listOfIcons = new Hashtable(10);
    /**
     * Key-to-index map filled by setCustoIndexAttribut; getCustoIndexAttribut answers -1 for
     * absent keys.
     */
    private Hashtable listOfAttributIndexObject = new Hashtable(10);
 
    private Trace vpmRootNodeTrace;
    /**
     * Icon cache keyed by file extension for getImageIcon; failed loads are not cached.
     */
    private Hashtable imageBank = new Hashtable();

    /**
     * Static, so all instances share it. Each constructor call overwrites it with the server flag,
     * and the static initializer sets it back to false after creating the first instance.
     */
    private static boolean isColorCodeHLActive;

	// Arrays for keeping track of the index and Attribute Name for coloring of PartInstances & ProdInstances
		private int partcolorCodeIndexArr[];
		/**
		 * Slot k of each index/type array pair holds the criterion whose priority is k+1. Unfilled
		 * slots keep index -1 and type null.
		 */
		private String partcolorCodeTypeArr[];
		private int prodColorCodeIndexArr[];
		private String prodColorCodeTypeArr[];
		
	// HashMap for storing the color codes for the Type/Attribute combinations
	    private HashMap colorCodeList = null;
	/**
	 * Created in read mode only when color coding is enabled; otherwise it stays null.
	 */
	public AttributeUtility attributeManager = null;
	/**
	 * Separator in colorCodeList keys: type T with attribute A gives the key T#A.
	 */
	private static final String COLOR_CODE_KEY = "#";
	/**
	 * Index value for item instances; a criterion with this index is copied into both the part and
	 * the product arrays.
	 */
	private final static int ITEM_INSTANCE_NODE = 2;

    static {
        // Building an instance here sets listOfRootTree, so a shared instance exists as soon as
        // the class loads.
        new CellTreeMaster();
        documentIcon = null;
        techPackIcon = null;
        // This runs after the constructor, so the flag read from the server is cleared again until
        // another instance is constructed.
        isColorCodeHLActive = false;
    }
    
    
    
    public CellTreeMaster()
    {
        listOfCatlet = new Vector();
        listOfRoot = new Vector();
        listOfRootTree = this;

		// Detect if ColorCode based coloring is implemented
		isColorCodeHLActive =  ENOVServerFlags.isColorCodingEnabled();

		// With color coding on, criteria come from the multi-criterion format. Otherwise the
		// single-criterion format is read from customPE.
		if(isColorCodeHLActive){
				attributeManager = new AttributeUtility("read");
		     	colorCodeList = new HashMap();

				String fullFileXANPATH =  System.getProperty("DOCPath");
				// The file at DOCPath is read only when COLORCODEODT is true (any case) and both
				// Script and DOCPath are set. Every other combination uses customPE.
				if("true".equalsIgnoreCase(System.getProperty("COLORCODEODT"))){

					if(System.getProperty("Script")!=null && fullFileXANPATH!=null)
					{
						System.out.println("File path "+fullFileXANPATH);
						try
						{
                            // On an IOException the trace is printed and buildColorCodeCriteria is
                            // skipped. The priority arrays then stay null while colorCodeList is
                            // an empty map.
                            Properties p = new Properties();
                            InputStream is = new FileInputStream(fullFileXANPATH);
                            p.load(is);
                            ExtendedProperties prop = new ExtendedProperties(p);
			                buildColorCodeCriteria(prop);
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
                    else
                    {
                        buildColorCodeCriteria(VpmUtilities.customPE);
                    }
				}
				else
				{
					buildColorCodeCriteria(VpmUtilities.customPE);
				}	 
		}
		else
		{
	    	buildColorCriteria(VpmUtilities.customPE);
		}
		
        vpmRootNodeTrace =  Trace.getInstance("RootNode Trace");
    }



/**
 * Returns the cached icon for the extension, or else loads the image at the path PortalRegistry
 * gives for it. A loaded image whose getSource() is null yields null, as does any caught error.
 * Only successful icons enter imageBank, so failures are retried on the next call.
 */
private ImageIcon getImageIcon(String extension)
  {
    ImageIcon icon = (ImageIcon) imageBank.get(extension);
    if(icon!=null)
        return icon;

    String iconPath = PortalRegistry.getIconPathForExtension(extension);

    try {
                Image objImage  = null;

                try {
	            // A link error here is caught locally, leaving objImage null, so the failure
	            // message below is printed and null is returned.
	            objImage = ImageLoader.loadImagefromClassRoot(iconPath);//Could cause a UnsatisfiedLinkError
                
                } catch (UnsatisfiedLinkError err) {
		            System.out.println("***********UnsatisfiedLinkError"); 
                    }

                if(objImage!=null){
						if(objImage.getSource()!=null){
                        icon = new ImageIcon(objImage);
                        imageBank.put(extension,icon);
                        return icon;
						}else{
                			return null;
                		}
                }

                System.out.println("ERROR! CellTreeMaster::getImageIcon");
                System.out.println("   Failed to load image "+extension);
           } catch(UnsatisfiedLinkError ie) {
                System.out.println("UnsatisfiedLinkError");
           } catch(NullPointerException ie) {
                System.out.println("NullPointerException");
           } catch(Exception e)  {
                System.out.println("ERROR! DocumentRenderer::getImageIcon");
                System.out.println("   Failed to load image "+extension);
                e.printStackTrace();
	  }

        return null;
    }





    
    /**
     * Picks an icon in this order: tech pack, then document by file extension, then substitute and
     * configured, then substitute, then configured, and finally the cached per-type IE_ icon.
     * Substitute and configured icons are loaded on each call without caching. A branch whose
     * property is missing returns null.
     */
    public ImageIcon getIcon(XNode p_node)
    {
        ExtendedProperties p_ExtProp = VpmUtilities.customPE;
        
        // Both default icons are reloaded on every call, before any branch is chosen.
        documentIcon = new ImageIcon (
            ImageLoader.loadImagefromClassRoot(
                p_ExtProp.getProperty("Document_Default")
                )
            );
        
        techPackIcon = new ImageIcon (
            ImageLoader.loadImagefromClassRoot(
                p_ExtProp.getProperty("TechPack_Default")
                )
            );

       
        ImageIcon imageIcon = null;

        String extension = "";
		String type = p_node.Type;
        
        boolean isSubstitute = false;
        // The substitute flag comes from the last sub-node's attributes. new Boolean(String) gives
        // true only for the text true, ignoring case, so any other value leaves the flag false.
        if (p_node.Type.equals("VPMBOPartInstance") || p_node.Type.equals("VPMBOProductInstance"))
        {
            ProductAttribute[] login = p_node.Nodes[p_node.Nodes.length - 1].AttributeList;
            int k = 0;
            while (k < login.length && ! isSubstitute)
            {
                if (login[k].Name.equals("V_issubstitute"))
                {
                    isSubstitute = (new Boolean(VpmUtilities.convertAnyToString(login[k].Value))).booleanValue();

                }
                k++;
            }
        }
        boolean isConfigured = false;
        // Only part instances read the configured flag, taken from the first sub-node, so for a
        // product instance isConfigured stays false.
        if (p_node.Type.equals("VPMBOPartInstance"))
        {
            ProductAttribute[] login = p_node.Nodes[0].AttributeList;     
            int k = 0;
            while (k < login.length && ! isConfigured)
            {
                if (login[k].Name.equals("V512_IsConfigured"))
                {
                  isConfigured = (new Boolean (VpmUtilities.convertAnyToString(login[k].Value))).booleanValue();                
                }
                k++;
            }
        }
        
        
        
        if (p_node.Type.equals("ENOVIA_V514TechPackVersion"))
        {
            return techPackIcon;
        }
        else if (p_node.Type.equals("ENOVIA_VPMDocumentRevision")
                || p_node.Type.equals("ENOVIA_VPMDocFile"))
        {
            // Documents take their extension from the V_extension attribute of the second
            // sub-node. If that attribute is absent, the extension is left as the empty string.
            ProductAttribute[] login = p_node.Nodes[1].AttributeList;            
            for (int k = 0; k < login.length; k++)
            {                
                if (login[k].Name.equals("V_extension"))
                  { extension = VpmUtilities.convertAnyToString(login[k].Value); break; }
            }
            
            try
            {
                ImageIcon icon = getImageIcon(extension);
                // A null from getImageIcon falls back to documentIcon.
                if(icon!=null)
                { 
                    return icon;
                }
                else
                    return documentIcon;                
            }
            catch (Exception e)
            {
                // If an exception escapes, the message is printed and the method goes on to return
                // null.
                System.out.println("NT service pack less than SP6");
            }
                
        }
        else if (isSubstitute && isConfigured)
        {
            String propertyName = "";
            String realType = "";

            // Example: a part instance with V_issubstitute and V512_IsConfigured both true looks
            // up IE_Configured_Substitute_Part.
            if (p_node.Type.equals("VPMBOPartInstance"))
            {
                realType = "Configured_Substitute_Part";
            }
            else
            {
                realType = "Product_Substitute";
            }
            propertyName = "IE_"+realType;
                        
            String nomImage = p_ExtProp.getProperty(propertyName);
            if (nomImage != null){
            imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(nomImage));}
        }        
        else if (isSubstitute)
        {
            String propertyName = "";
            String realType = "";
            if (p_node.Type.equals("VPMBOPartInstance"))
            {
                realType = "Part_Substitute";
            }
            else
            {
                realType = "Product_Substitute";
            }
            propertyName = "IE_"+realType;
 						
            String nomImage = p_ExtProp.getProperty(propertyName);
            if (nomImage != null){
            imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(nomImage));}
        }          
        else if (isConfigured)
        {
            String realType = "Configured_Part";
            String nomImage = p_ExtProp.getProperty("IE_"+realType);
            if (nomImage != null){
            imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(nomImage));}
        }
        
        else
        {
            // A cached icon is returned directly. Otherwise IE_ plus the type is looked up, and a
            // found icon is cached under the type.
            Object objectResult = listOfIcons.get(type);
    		if (objectResult == null)
    		{
    	       	vpmRootNodeTrace.println("Find object IE_"+type);
    		    String nomImage = p_ExtProp.getProperty("IE_"+type);
    		   	vpmRootNodeTrace.println("Image name"+nomImage);
    		
    			if (nomImage != null)
    			{
    			    imageIcon = new ImageIcon(
    			        ImageLoader.loadImagefromClassRoot(
    			            nomImage
    			        )
    			    );
    			    listOfIcons.put(type, imageIcon);
    			}
    		}
    		else
    			imageIcon = (ImageIcon)objectResult;
        }
        return imageIcon;
    }

    /**
      * The view contains a node object type.
      * It find the associated icon
      *
      * @param  p_Type           Object type
      *
      * @return                  The icon found
      */
    public ImageIcon getIcon(String p_Type)
    {
        ImageIcon imageIcon = null;
        // Shares listOfIcons with the default branch of getIcon(XNode), so either overload can
        // fill the cache for the other.
        Object objectResult = listOfIcons.get(p_Type);

		if (objectResult == null)
		{
           	vpmRootNodeTrace.println("Find object IE_"+p_Type);
           	ExtendedProperties  p_ExtProp = VpmUtilities.customPE;
	        String nomImage = p_ExtProp.getProperty("IE_"+p_Type);
           	vpmRootNodeTrace.println("Image name"+nomImage);

			if (nomImage != null)
			{
			    imageIcon = new ImageIcon(
			        ImageLoader.loadImagefromClassRoot(
			            nomImage
			        )
			    );
				listOfIcons.put(p_Type, imageIcon);
			}
		}
		else
			imageIcon = (ImageIcon)objectResult;
        
        return imageIcon;
    }


    /**
     * 
     * @return Trace
     */
    public final Trace getTrace()
    {
         return vpmRootNodeTrace;
    }


    /**
     * Appends the model and a fresh rootTree together so they share an index. Registering the same
     * model twice adds a second pair, but getRootTree finds only the first.
     */
    public void setModel(VPMInstanceInterface p_model)
    {
        listOfCatlet.addElement(p_model);
        rootTree root = new rootTree();
        listOfRoot.addElement(root);
    }

    /**
     * Loops until nothing is removed, so every pair added by repeated setModel calls goes. The
     * holder is looked up before the model is removed, so its index still matches. Each pass
     * clears the holder with removeAllElements and removes it, keeping both vectors aligned. An
     * unregistered model ends the loop after one pass.
     */
    public void removeModel(VPMInstanceInterface p_model)
    {
        boolean check;

 	    do {
 		    rootTree root = getRootTree(p_model);
 		    check = listOfCatlet.removeElement(p_model);
 		    if ( root != null )
 		    {
 			    root.removeAllElements();
 			    check = listOfRoot.removeElement(root);
 		    }
	    } while ( check == true );
    }
    
    /**
     * The per-model accessors from here on look up the model's rootTree and delegate to it. For an
     * unregistered or null model, setters do nothing and getters return a fixed default.
     */
    public void setSheetActif(VPMInstanceInterface p_model, defaultTreeRepresentation p_tree)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.setSheetActif(p_tree);
    }

    public CATTableTree getSheetActif(VPMInstanceInterface p_model)
    {
        CATTableTree tree = null;
        rootTree root = getRootTree (p_model);
        if (root != null )
        	tree = root.getSheetActif();
        return tree;
    }

    public void add(VPMInstanceInterface p_model, int p_type, String type)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.add(p_type, type);
    }
    
    public int getType(VPMInstanceInterface p_model, String type)
    {
        // -1 signals an unregistered model.
        int vecType = -1;
        rootTree root = getRootTree (p_model);
        if (root != null )
        	vecType = root.getType(type);
        return vecType;
    }
    
    public int getTypeView(VPMInstanceInterface p_model)
    {
        int vecType = -1;
        rootTree root = getRootTree (p_model);
        if (root != null )
        	vecType = root.getTypeView();
        return vecType;
    }
    
    public void setTypeView(VPMInstanceInterface p_model, int p_type)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.setTypeView(p_type);
    }
    
    public void setCollapseInstance(VPMInstanceInterface p_model, boolean b)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.setCollapseInstance(b);
    }

    public boolean isCollapseInstance(VPMInstanceInterface p_model)
    {
        boolean isCollapseInstance = false;
        rootTree root = getRootTree (p_model);
        if (root != null )
        	isCollapseInstance = root.isCollapseInstance();
        return isCollapseInstance;
    }
    
    public void setEnableNode(VPMInstanceInterface p_model, boolean b)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.setEnableNode(b);
    }

    public boolean isEnableNode(VPMInstanceInterface p_model)
    {
        // Unregistered models count as enabled, and isEnableType and getTreeStructure likewise
        // answer true.
        rootTree root = getRootTree (p_model);
        if (root != null )
        	return root.isEnableNode();
        else
        	return true;
    }

    public boolean isEnableType(VPMInstanceInterface p_model, int p_t)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	return root.isEnableType(p_t);
        else
        	return true;
    }

    public void disableType(VPMInstanceInterface p_model, int p_t)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.disableType(p_t);
    }

    public void enableType(VPMInstanceInterface p_model, int p_t)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.enableType(p_t);
    }
    
    public void setTreeStructure(VPMInstanceInterface p_model, boolean isTree)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.setTreeStructure(isTree);
    }

    public boolean getTreeStructure(VPMInstanceInterface p_model)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	return root.getTreeStructure();
        else
        	return true;
    }

    public void setDefaultXNodeTree(VPMInstanceInterface p_model, XNode[] p_root)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        {
        	root.setDefaultXNodeTree(p_root);
        }
    }

    public XNode[] getDefaultXNodeTree(VPMInstanceInterface p_model)
    {
        XNode[] root = null;
        rootTree old_root = getRootTree (p_model);
        if (old_root != null )
        	root = old_root.getDefaultXNodeTree();
        return root;
    }
    
    
    /**
     * Matches the model with indexOf, which compares with equals, then reads the holder at the
     * same index in listOfRoot. A null model returns null without searching.
     */
    private rootTree getRootTree(VPMInstanceInterface p_model)
    {
        rootTree root = null;
        if (p_model == null)
            return root;

        int ix = listOfCatlet.indexOf(p_model);
        if (ix != -1)
            root = (rootTree) listOfRoot.elementAt(ix);
        return root;
    }

    
    public void setFilterMode(VPMInstanceInterface p_model, boolean isFilterMode)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	root.setFilterMode(isFilterMode);
    }
    
    public boolean isFilterMode(VPMInstanceInterface p_model)
    {
        rootTree root = getRootTree (p_model);
        if (root != null )
        	return root.isFilterMode();
        else
			return false;        	
    }
    
    /**
     * Reads the keys Object, attributName and values, then value_i and color_i for i from 0 to
     * values-1. A color_i equal to Redefine (exact case) takes its components from r_i, g_i and
     * b_i; other names go through getColorByName. Example: values=1, value_0=X, color_0=RED maps X
     * to red.
     */
    private void buildColorCriteria(ExtendedProperties p_prp)
    {  
        objectColorCriteria = p_prp.getProperty("Object");
        if (objectColorCriteria == null)
            objectColorCriteria = "";

        attributColorCriteria = p_prp.getProperty("attributName");
        if (attributColorCriteria == null)
            attributColorCriteria = "";

        // This must follow the assignment of objectColorCriteria, which getIndexObject reads.
        indexObjectColorCriteria = getIndexObject();

        int nbOfColor = p_prp.getIntProperty("values");
        listOfColor = new Hashtable(nbOfColor);
        
        for (int i = 0; i < nbOfColor; i++)
        {
            String value = p_prp.getProperty("value_"+i);
            String color = p_prp.getProperty("color_"+i);
            
            if(color.equals("Redefine"))
                listOfColor.put(
                    value, 
                    new Color(
                        p_prp.getIntProperty("r_"+i), 
                        p_prp.getIntProperty("g_"+i), 
                        p_prp.getIntProperty("b_"+i)
                    )
                );
            else
                listOfColor.put(value, getColorByName(color));
        }
    }
    /**
     * Looks up an attribute value in listOfColor by exact match; unknown values give null.
     */
    public Color getColorByCriteria(String p_key)
    {
        return (Color)listOfColor.get(p_key);
    }
    public final String getCustoColorAttribut()
    {
        return attributColorCriteria;
    }

    public int getCustoIndexAttribut(String p_key)
    {
		int out = -1;
		Integer index = (Integer) listOfAttributIndexObject.get(p_key);
		if (index != null)
        	out = index.intValue();
		
		return out;
    }

    public void setCustoIndexAttribut(String p_key,int p_index)
    {
        listOfAttributIndexObject.put(p_key,new Integer(p_index));
    }

    public final String getCustoColorObject()
    {
        return objectColorCriteria;
    }

    public final int getIndexCustoColorObject()
    {
        return indexObjectColorCriteria;
    }

    /**
     * Empty or unrecognised object names give -1.
     */
    private int getIndexObject()
    {
        int out = -1;

        if (objectColorCriteria.equals(""))
            return -1;
        
        if (objectColorCriteria.equals("ENOVIA_VPMItemInstance"))
        {
            out = 2;                // ITEM INSTANCE
        }
        else if (objectColorCriteria.equals("ENOVIA_VPMPartVersion")
            ||objectColorCriteria.equals("ENOVIA_VPMProductSpecification"))
        {
            out = 1;                // PARTVERSION/Product Specification
        }
        else if (objectColorCriteria.equals("ENOVIA_VPMPartMaster")
            ||objectColorCriteria.equals("ENOVIA_VPMProductRootClass")
            ||objectColorCriteria.equals("ENOVIA_V508GenericComp"))
        {
            out = 0;                // PARTMASTER/ProductRootClass
        }
        return out;
    }
    
    /**
     * Unknown names give black, and BLUE and RED match in either mode. GREEN and ORANGE resolve
     * only while isColorCodeHLActive is true; otherwise they stay black. Matching is
     * case-sensitive. buildColorCodeCriteria upper-cases names first, while buildColorCriteria
     * passes them as read.
     */
    private Color getColorByName(String p_colorName)
    {
    	 Color out = Color.black;
    	 
    	 if (p_colorName.equals("BLUE"))
    	     out = Color.blue;
    	             	 
    	 if (p_colorName.equals("RED"))
    	 {
    	     out =  Color.red;
		 }
    	 else if (isColorCodeHLActive)
    	 {
    	 	if(p_colorName.equals("GREEN"))
    	     		out = Color.green;
			else if(p_colorName.equals("ORANGE"))
				out = Color.orange;
	     }

     	return out;	 
    }
 // Added for coloring Part and Prod Instances to indicate Color Codes
private void buildColorCodeCriteria(ExtendedProperties p_prp)
{ 
	// Reads NumberOfObjects criteria. For each i, Object{i} and attributName{i} name the type and
	// attribute, and values{i} counts the value{i}_{j}/color{i}_{j} pairs. priority{i} picks slot
	// priority-1 in the index and type arrays. Values and color names are trimmed and upper-cased,
	// so later lookups ignore the case of values.
	int numOfCriteria = p_prp.getIntProperty("NumberOfObjects");
	partcolorCodeIndexArr = new int[numOfCriteria];
	partcolorCodeTypeArr = new String[numOfCriteria];

	prodColorCodeIndexArr = new int[numOfCriteria];
	prodColorCodeTypeArr = new String[numOfCriteria];

    // Slots that no criterion fills stay -1, marking them unused.
    Arrays.fill (partcolorCodeIndexArr, -1);
    Arrays.fill (prodColorCodeIndexArr, -1);
    ENOVTypesManager typesMgr = new ENOVTypesManager();

  // One try covers the whole loop, so any exception stops all remaining criteria. A priority
  // outside 1..NumberOfObjects is an example: that criterion's map is already in colorCodeList,
  // but it never reaches the arrays.
  try {
		for(int i=0; i<numOfCriteria; i++) 
		{ 
			String type = p_prp.getProperty("Object"+i).trim();
			String attr = p_prp.getProperty("attributName"+i).trim();
			int numColorCodes = p_prp.getIntProperty("values"+i);
			HashMap colorCodeMap = new HashMap(numColorCodes);
			for(int j=0; j<numColorCodes; j++)
			{
				String attrValue = p_prp.getProperty("value"+i+"_"+j).trim().toUpperCase();
				String colorName = p_prp.getProperty("color"+i+"_"+j).trim().toUpperCase();
				if(colorName.equalsIgnoreCase("Redefine"))
					colorCodeMap.put(attrValue, 
                            new Color(
        			        	p_prp.getIntProperty("r"+i+"_"+j), 
					            p_prp.getIntProperty("g"+i+"_"+j), 
					            p_prp.getIntProperty("b"+i+"_"+j)
                                )
                            );
				else
					colorCodeMap.put(attrValue, getColorByName(colorName) );

			} 
			// get priority
			int priority = p_prp.getIntProperty("priority"+i);
           	// Keyed as type#attr; a later criterion with the same type and attribute replaces the
           	// earlier map.
           	colorCodeList.put(type + COLOR_CODE_KEY + attr, colorCodeMap);
			
            
            // INDEX Coloring information

			int tempIndexpartMaster = getColorIndexPartInst(type, typesMgr);
			// Example: with NumberOfObjects 2, an Object0 of a part version type with priority0 2
			// sets part slot 1 to index 1 and type attr. An item instance type fills the slot in
			// both arrays. A type matching no part category goes to the product arrays, possibly
			// with index -1.
			if(tempIndexpartMaster == ITEM_INSTANCE_NODE)
			{
				partcolorCodeIndexArr[priority-1] = ITEM_INSTANCE_NODE;
				partcolorCodeTypeArr[priority-1] = attr;
				prodColorCodeIndexArr[priority-1] = ITEM_INSTANCE_NODE;
				prodColorCodeTypeArr[priority-1] = attr;
			}
			else if(tempIndexpartMaster != -1)
			{

				partcolorCodeIndexArr[priority-1] = tempIndexpartMaster;
				partcolorCodeTypeArr[priority-1] = attr;
			}
			else
			{
				prodColorCodeIndexArr[priority-1] = getColorIndexProdInst(type, typesMgr);
				prodColorCodeTypeArr[priority-1] = attr;
			}
		
		} 

    } 
  catch(Exception e) 
  {		e.printStackTrace();
    }
}


	/**
	 * Upper-cases the value to match the stored keys. Returns null when no map exists for the key
	 * or the value has no color.
	 */
	private Color getColorCode(String typeKey, String attrValue) {
		HashMap attrValueMap = (HashMap) colorCodeList.get(typeKey);
		if (attrValueMap == null)
			return null;
		else
			return (Color) attrValueMap.get(attrValue.toUpperCase());
	}

	/**
	 * Tries the exact type first and falls back to parentType only when the two differ. Example:
	 * with a map only under P#A, type T gives null for T#A, then P#A supplies the color. Requires
	 * colorCodeList, which exists only when color coding was enabled at construction.
	 */
	public Color getColor(String type, String parentType, String attrName, String attrValue) {
		Color out = getColorCode(type + COLOR_CODE_KEY + attrName, attrValue);
		if(out == null && !type.equals(parentType))
		{
			out = getColorCode(parentType + COLOR_CODE_KEY + attrName, attrValue);
		} 		
		return out;
	}
    
    /**
     * Checks categories from item instance down to part master and returns the first match: 2, 1
     * or 0. Null, empty or unmatched types give -1.
     */
    private int getColorIndexPartInst(String type, ENOVTypesManager typesMgr)
    {
	    if(type == null || type.length() == 0)
		    return -1;
	    else if(isNodeTypeOf(typesMgr, "ENOVIA_VPMItemInstance", type))
		    return ITEM_INSTANCE_NODE;
        else if(isNodeTypeOf(typesMgr, "ENOVIA_VPMPartVersion", type))
		    return 1;
    	else if(isNodeTypeOf(typesMgr, "ENOVIA_VPMPartMaster", type))
		    return 0;
	    return -1;
    }

    /**
     * Same scheme as the part variant, with product specification and product root class as the 1
     * and 0 categories.
     */
    private int getColorIndexProdInst(String type, ENOVTypesManager typesMgr)
    {

		if(type == null || type.length() == 0)
			return -1;
		else if(isNodeTypeOf(typesMgr, "ENOVIA_VPMItemInstance", type))
			return ITEM_INSTANCE_NODE;
		else if(isNodeTypeOf(typesMgr, "ENOVIA_VPMProductSpecification", type))
			return 1;
		else if(isNodeTypeOf(typesMgr, "ENOVIA_VPMProductRootClass", type))
			return 0;
		else 
			return -1;
	}
	/**
	 * True when type2 equals type1 ignoring case, or appears among the real types the manager
	 * derives from basic type type1. The list is sorted because binarySearch needs sorted input,
	 * and that second test is case-sensitive.
	 */
	private boolean isNodeTypeOf(ENOVTypesManager typesMgr, String type1, String type2)
	{

		if ( type1.equalsIgnoreCase(type2) ) return true;
		String[] out = typesMgr.getListOfRealTypesFromBasicType(type1);
		Arrays.sort(out);
		int index = Arrays.binarySearch(out, type2);
		return (index >= 0);

	}
    /**
     * Part-instance tables get the part array and every other table type gets the product array.
     * The arrays are returned directly, not copied.
     */
    public final int[] getIndexCustoColorCodeObjects(String tableType)
    {
		if(tableType.equals("VPMBOPartInstance"))
			return partcolorCodeIndexArr;
		else
			return prodColorCodeIndexArr;
    }

    public final String[] getCustoColorCodeObjectTypes(String tableType)
    {
		if(tableType.equals("VPMBOPartInstance"))
			return partcolorCodeTypeArr;
		else
			return prodColorCodeTypeArr;
    }

	/**
	 * Uses the same exact-then-parent key order as getColor, but only checks that a value map
	 * exists, not that any value has a color.
	 */
	public boolean isColorCustoAttrPresent(String type, String parentType, String attrName)
	{
		boolean out = false;
		out = colorCodeList.containsKey(type + COLOR_CODE_KEY + attrName);
		if(!out && !type.equals(parentType) )
		{
			out = colorCodeList.containsKey(parentType + COLOR_CODE_KEY + attrName);
		} 
		return out;
	}    
}
