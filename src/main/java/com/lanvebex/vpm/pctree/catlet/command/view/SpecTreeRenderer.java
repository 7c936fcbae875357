/*
 * Tree cell renderer that draws specification nodes as check boxes, and category and root nodes as
 * labels with icons, each inside a bordered panel. Every call reuses the few components built by
 * init, setting text, check state and, when RBC colors are enabled, foreground and background from
 * the node's state. The colors are static fields shared by all renderers. The first successful
 * load replaces them from the RBCColors setting repository, and saveColors writes most of them
 * back.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class SpecTreeRenderer
   implements TreeCellRenderer 
{
   /**
    * Bordered panel holding specRend; it is placed inside specPanel, which is what gets returned
    * for specifications.
    */
   protected JPanel         panel;
   /**
    * One constraints object is reused for every add; GridBagLayout keeps its own copy for each
    * component added, so later changes here do not alter earlier ones.
    */
   protected GridBagConstraints rendererGBC;
   protected JPanel			  specPanel;
   protected JPanel         catPanel;
   protected JPanel         rootPanel;
   protected JCheckBox       specRend;
   protected JLabel	     	  catRend;
   protected JPanel			  meCatPanel;
   protected JLabel	     	  meCatRend;
   protected JLabel			  rootRend;

	/**
	 * When false, node state leaves colors untouched and components keep the look-and-feel colors
	 * they got when init created them.
	 */
	private boolean rbcColorsEnabled = true;
   
   /** Renderer colors, overridable from the RBCColors settings */
   public static Color bgCatNormal			= Color.blue;
   public static Color fgCatNormal			= Color.white;
   public static Color bgCatMandUnsel		= Color.yellow;
   public static Color fgCatMandUnsel		= Color.black;
   public static Color bgCatConflict		= Color.red;
   public static Color fgCatConflict		= Color.black;
 
   public static Color bgSpecNormal			= Color.blue;
   public static Color fgSpecNormal			= Color.white;
   public static Color bgSpecSelected		= Color.green;
   public static Color fgSpecSelected		= Color.black;
   public static Color bgSpecDeduced		= Color.cyan;
   public static Color fgSpecDeduced		= Color.black;
   public static Color bgSpecSupported		= Color.orange;
   public static Color fgSpecSupported		= Color.black;

   
   public SpecTreeRenderer()
   {
     this(true);
   }
   
   public SpecTreeRenderer(boolean rbcColorsEnabled)
   {
      
     this.rbcColorsEnabled = rbcColorsEnabled;
      
      loadColors();
      
     init();
   }

	private void init()
	{
      panel = new JPanel(); 
		// The look and feel's tree line color is reused for every panel border.
		Color tsColor = UIManager.getColor("Tree.hash");
		
		panel.setBorder(BorderFactory.createLineBorder(tsColor));
		panel.setLayout(new GridBagLayout ());
      

		// Creating the renderer's GBC
		rendererGBC = new GridBagConstraints();		      
		// A 5-pixel left inset, horizontal fill and WEST anchor keep each item left aligned with a
		// small gap.
		rendererGBC.insets.left = 5;
		rendererGBC.insets.right = 0;
		rendererGBC.weightx = 1.0;
		rendererGBC.weighty = 0.0;
		rendererGBC.anchor = GridBagConstraints.WEST;
		rendererGBC.fill = GridBagConstraints.HORIZONTAL;	 

		// Creating the internal JLabels of the renderer (text is set when rendering)
		rootRend = new JLabel();
		ImageIcon rootRendIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_ProdClassEd.gif"));
		rootRend.setIcon(rootRendIcon);
      
		catRend = new JLabel();
		// Opaque so the background set by setCatColors is actually painted; rootRend stays
		// non-opaque.
		catRend.setOpaque(true);
		ImageIcon catIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Category.gif"));
		catRend.setIcon(catIcon);

		meCatRend = new JLabel();
		meCatRend.setOpaque(true);
		ImageIcon meCatIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Mutual_Exclusive_Category.gif"));
		meCatRend.setIcon(meCatIcon);
		
		specRend = new JCheckBox();

		rootPanel = new JPanel(new GridBagLayout ());
		rootPanel.setBorder(BorderFactory.createLineBorder(tsColor));
		rootPanel.add(rootRend, rendererGBC);
   
		catPanel = new JPanel(new GridBagLayout ());
		catPanel.setBorder(BorderFactory.createLineBorder(tsColor));
		catPanel.add(catRend, rendererGBC);
      
		meCatPanel = new JPanel(new GridBagLayout ());
		meCatPanel.setBorder(BorderFactory.createLineBorder(tsColor));
		meCatPanel.add(meCatRend, rendererGBC);
		panel.add(specRend, rendererGBC);

		specPanel = new JPanel(new BorderLayout ());
		// 5-pixel top and bottom padding separates specification rows, and the WEST position keeps
		// the panel at its preferred width.
		specPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		specPanel.add(panel, BorderLayout.WEST);

	}

	/**
	 * Besides storing the flag, init rebuilds every component, which drops any colors set on the
	 * old ones.
	 */
	public void setRBCColorsEnabled(boolean rbcColorsEnabled)
	{
      this.rbcColorsEnabled = rbcColorsEnabled;
      init();
	}
   
   /**
    * Precedence is deduced, then supported, then selected, then normal; a spec that is both
    * deduced and selected shows the deduced colors.
    */
   private void setSpecColors(Specification spec, JComponent renderer)
   {
      if(spec.isDeduced())
      {
         renderer.setBackground(bgSpecDeduced);
         renderer.setForeground(fgSpecDeduced);
      }
      else if(spec.isAsSupported())
      {
         renderer.setBackground(bgSpecSupported);
         renderer.setForeground(fgSpecSupported);
      }
      else if(spec.isSelected())
      {
         renderer.setBackground(bgSpecSelected);
         renderer.setForeground(fgSpecSelected);
      }
      else
      {
         renderer.setBackground(bgSpecNormal);
         renderer.setForeground(fgSpecNormal);
      }
   }
   
   /**
    * Conflict wins over mandatory-unselected; any other category gets the normal colors.
    */
   private void setCatColors(Category cat, JComponent renderer)
   {
      if(cat.isConflict())
      {
         renderer.setBackground(bgCatConflict);
         renderer.setForeground(fgCatConflict);
      }
      else if(cat.isMandUnsel())
      {
         renderer.setBackground(bgCatMandUnsel);
         renderer.setForeground(fgCatMandUnsel);
      }
      else
      {
         renderer.setBackground(bgCatNormal);
         renderer.setForeground(fgCatNormal);
      }
   }

	/**
	 * The same components serve every row, so each call must set every property that varies by
	 * node, or values from the previous row carry over.
	 */
	public Component getTreeCellRendererComponent(JTree tree,
		Object value,	boolean selected,	boolean expanded,	boolean leaf,	int row,
		boolean hasFocus)
	{
		JComponent retComp;
		JComponent internalComp;
         
		String sValue = 
			tree.convertValueToText(value,
				selected,expanded,	leaf,	row,hasFocus);
		
		// Two trailing spaces widen the text; for example, "A" becomes "A  ".
		sValue = sValue + "  ";

		// Choosing the correct panel/item depending on the tree item
		if(value instanceof Specification)
		{
			internalComp=specRend;         
			specRend.setText(sValue); 
			Specification spec = (Specification) value;
			
			// The check mark mirrors the spec's selected state whether or not colors are enabled.
			specRend.setSelected(spec.isSelected());
         
         if(rbcColorsEnabled)
            setSpecColors(spec, specRend);
         
			// The wrapper panel copies the check box background so the area around it matches the
			// node color.
			panel.setBackground(internalComp.getBackground());
			
			retComp = specPanel;
		}
		else if(value instanceof Category && !((Category)value).isExclusive())
		{						
			// Non-exclusive categories use the plain category icon; exclusive ones use the
			// mutually exclusive icon below.
			catRend.setText(sValue); 

			internalComp = catRend;

         if(rbcColorsEnabled)
            setCatColors((Category)value, internalComp);
         
			catPanel.setBackground(internalComp.getBackground());

			retComp = catPanel;
		}
		else if(value instanceof Category && ((Category)value).isExclusive())
		{
			meCatRend.setText(sValue); 

			internalComp = meCatRend;
         
         if(rbcColorsEnabled)
            setCatColors((Category)value, internalComp);
         
			meCatPanel.setBackground(internalComp.getBackground());

			retComp = meCatPanel;
		} 
		else
		{
			// Any value that is neither a Specification nor a Category falls here and never gets
			// RBC colors.
			rootRend.setText(sValue);

			internalComp= rootRend;
			
			rootPanel.setBackground(internalComp.getBackground());
			retComp = rootPanel;
		}

		return retComp;
	}

   /**
    * Static, so colors load once per class; the flag stays false when the repository is missing or
    * reading throws, so a later construction tries again.
    */
   private static boolean colorsLoaded = false;

   private static void loadColors()
   {  
      if(colorsLoaded)
         return;
      try
      {
         SettingRepository db = SettingRepository.getRepository("RBCColors");
         if(db == null)
            return;         
         
         Color cNew = null;
         // A color that is missing or unreadable in the repository keeps its current value.
         if((cNew = readColor(db, "bgCatNormal")) != null)
            bgCatNormal = cNew;
         if((cNew = readColor(db, "fgCatNormal")) != null)
            fgCatNormal = cNew;
         if((cNew = readColor(db, "bgCatMandUnsel")) != null)
            bgCatMandUnsel = cNew;
         if((cNew = readColor(db, "fgCatMandUnsel")) != null)
            fgCatMandUnsel = cNew;
         if((cNew = readColor(db, "bgCatConflict")) != null)
            bgCatConflict = cNew;
         if((cNew = readColor(db, "fgCatConflict")) != null)
            fgCatConflict = cNew;         
                     
         if((cNew = readColor(db, "bgSpecNormal")) != null)
            bgSpecNormal = cNew;
         if((cNew = readColor(db, "fgSpecNormal")) != null)
            fgSpecNormal = cNew;
         if((cNew = readColor(db, "bgSpecSelected")) != null)
            bgSpecSelected = cNew;
         if((cNew = readColor(db, "fgSpecSelected")) != null)
            fgSpecSelected = cNew;
         if((cNew = readColor(db, "bgSpecDeduced")) != null)
            bgSpecDeduced = cNew;
         if((cNew = readColor(db, "fgSpecDeduced")) != null)
            fgSpecDeduced = cNew;
         if((cNew = readColor(db, "fgSpecSupported")) != null)
            fgSpecSupported = cNew;
         if((cNew = readColor(db, "bgSpecSupported")) != null)
            bgSpecSupported = cNew;       
         
         colorsLoaded = true;
      }
      catch(Exception e)
      {
         // After an exception, some colors may already be replaced while the rest keep their
         // earlier values.
         e.printStackTrace();
      }
   }
   
   /**
    * Reads three ints stored as name.r, name.g and name.b; for example, bgCatNormal.r=0, .g=0,
    * .b=255 gives Color(0,0,255). Any read failure, or a component outside 0 to 255, which the
    * Color constructor rejects, returns null.
    */
   private static Color readColor(SettingRepository db, String sColor)
   {
      int r, g, b;
      try
      {
         r = db.readInt(sColor + ".r");
         g = db.readInt(sColor + ".g");
         b = db.readInt(sColor + ".b");
         return new Color(r, g, b);
      }
      catch(Exception e)
      {
         return null;
      }
   }
   
   /**
    * Writes the current static colors, with commit before saveRepository; an exception from the
    * repository lookup, commit or save is printed and skips the remaining steps.
    */
   public static void saveColors()
   {
      try
      {
         SettingRepository db = SettingRepository.getRepository("RBCColors");
         if(db == null)
            return;
                  
         writeColor(db, "bgCatNormal", bgCatNormal);
         writeColor(db, "fgCatNormal", fgCatNormal);
         writeColor(db, "bgCatMandUnsel", bgCatMandUnsel);
         writeColor(db, "fgCatMandUnsel", fgCatMandUnsel);
         writeColor(db, "bgCatConflict", bgCatConflict);
         writeColor(db, "fgCatConflict", fgCatConflict);
         
         writeColor(db, "bgSpecNormal", bgSpecNormal);
         writeColor(db, "fgSpecNormal", fgSpecNormal);
         writeColor(db, "bgSpecSelected", bgSpecSelected);
         writeColor(db, "fgSpecSelected", fgSpecSelected);
         writeColor(db, "bgSpecDeduced", bgSpecDeduced);
         writeColor(db, "fgSpecDeduced", fgSpecDeduced);
         //bgSpecSupported & fgSpecSupported are not saved
         
         db.commit();
         
         db.saveRepository();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   
   private static void writeColor(SettingRepository db, String sColor, Color cColor)
   {
      // Errors are caught per color, so one failed write does not stop the other colors or the
      // commit.
      try
      {
         db.writeInt(sColor + ".r", cColor.getRed());
         db.writeInt(sColor + ".g", cColor.getGreen());
         db.writeInt(sColor + ".b", cColor.getBlue());
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

}
