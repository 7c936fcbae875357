package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;

import java.awt.Choice;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Panel handling rows of unit and data validation. 
 * It is valid for surface or volume density calculation.
 */
public class RatioResultPanel extends EditPanel implements TextListener , ItemListener{

	/**
	 * MM_TO_M is 1000, so MM2_TO_M2 is 1e6 and MM3_TO_M3 is 1e9; dividing an area or volume in m2
	 * or m3 by these gives mm2 or mm3 only if the inputs are in those units.
	 */
	private final double MM_TO_M = Math.pow(10 , 3);
	private final double MM2_TO_M2 = Math.pow(MM_TO_M , 2);
    private final double MM3_TO_M3 = Math.pow(MM_TO_M , 3);
    /**
     * LB_TO_KG and KG_TO_LB are reciprocals to about six digits, so a kg to lb to kg round trip
     * drifts slightly in the last displayed digits.
     */
    private final double LB_TO_KG = 0.453592;
    private final double KG_TO_LB = 2.204624;
    private final double IN_TO_M = 0.0254;
    private final double M_TO_IN = 39.3700787;
    
    /**
     * Unit strings are built once from localized resources; the "2" or "3" suffix is appended
     * here, so the order of items added to cUnitDensity decides what index 0 and 1 mean.
     */
    private final String kg_m3= StringTools.WidgetString("kg_m")+"3";
    private final String lb_in3= StringTools.WidgetString("lb_in")+"3";
    private final String kg_m2= StringTools.WidgetString("kg_m")+"2";      
    private final String lb_in2 = StringTools.WidgetString("lb_in")+"2";
    private final String mm = StringTools.WidgetString("Unit_mm");
    private final String in =  StringTools.WidgetString("Unit_inch");
    
    // Labels
    private Label lDensity = null;
    private Label lThickness = null;
    private Label lResult = null;
    private Label lUnitThickness = null;
    private Label lUnitResult = null;
    // Labels' string
    private String sDensity = null;
    private String sThickness = null;
    private String sDefaultValue = " (Default value)";
    
    // Textfields
    private TextField tfDensity = null;
    private TextField tfThickness = null;
    private TextField tfResult = null;
    
    // Dropdown lists
    private Choice cUnitDensity = null;
    private Choice cUnitResult = null;

    // Values
    private double dDensityKG_M = 1;
    private double dDensityLB_IN = 1;
    private double dThickness = 1;
    private double dDensityToDisplay = 0;
    private double dData = 0;
    private double dResult = 0;

    // Flag to indicate when text has changed programmatically or by user
    private boolean isChangeByUser = true;
    
    private String sUnit = null;
    
    // Type of calculation (0: mass from volume, 1: volume, 2: mass from surface)
    private int iTypeData = 0;
    
    private Settings settings;
    /**
     * Constructor.
     * @param density The density to be displayed if necessary.
     * @param isDefaultDensity Define if the density is a default value.
     * @param dThickness The thickness to be displayed if necessary.
     * @param isDefaultThickness Define if the thickness is a default value.
     * @param area The area of selected object if necessary.
     * @param volume The volume of selected object if necessary.
     * @param unitName The name of the used unit.
     * @param iTypeData The type of data to be displayed.
     * @param settings The settings used to format numbers.
     */
	public RatioResultPanel(double density, boolean isDefaultDensity, double dThickness, boolean isDefaultThickness, double area, double volume, String unitName, int iTypeData, Settings settings) {
        super();
        // unitName must not be null; only the exact trimmed value "inch" selects imperial
        // handling, and any other value is treated as mm.
        this.sUnit = unitName.trim();
        this.iTypeData = iTypeData;
        this.settings = settings;
        // If the density has to be displayed
        if (density != -1) {
	        // If object is in inch, convert the initial density to lb/inch3 or lb/inch2
	        if (this.sUnit.equals("inch")){
		        this.dDensityKG_M = 0;
	            // Density is LB / inch
		        if (this.iTypeData == 0){
		        	// Density is scaled by 1000 before conversion. Example: density 7.85 gives
		        	// 7850, then /0.453592 and /39.37^3 gives about 0.2836 lb/in3.
		        	this.dDensityLB_IN = (density*1000)/LB_TO_KG/Math.pow(39.37007874015748,3);
		        }		
		        else{
		        	// Surface density uses a factor of 10 rather than 1000 and the square of
		        	// inches per metre, matching the kg/m2 path below.
		        	this.dDensityLB_IN = (density*10)/LB_TO_KG/Math.pow(39.37007874015748,2);
		        }
	            this.dDensityToDisplay = this.dDensityLB_IN;
	        }
	        // If object is in mm then we use initial density expressed in kg / m3 or kg / m2 
	        else{
	            // Density is Kg / m3 or kg / m2
		        if (this.iTypeData == 0){
		        	this.dDensityKG_M = density*1000;
		        }	        	
		        else{
		        	this.dDensityKG_M = density*10;
		        }		
	            this.dDensityLB_IN = 0;
	            this.dDensityToDisplay = this.dDensityKG_M;
	        }
	        // Initialise density text widget
	        this.tfDensity = new TextField(settings.getFormatNumber(dDensityToDisplay,false),lField);
	        this.tfDensity.addTextListener((TextListener)this);
	        // Initialise unit dropdown list of density
	        this.cUnitDensity = new Choice();
	        if (this.iTypeData == 0){
	            this.sDensity = StringTools.WidgetString("LDensity");
	            this.cUnitDensity.addItem(kg_m3);
	            this.cUnitDensity.addItem(lb_in3);   
	        }
	        else{
	            this.sDensity = StringTools.WidgetString("LSurfDensity");
	            this.cUnitDensity.addItem(kg_m2); 
	            this.cUnitDensity.addItem(lb_in2);  
	        }
         
	        // Add information label of default value
	        if (isDefaultDensity){
	           	this.lDensity = new Label(this.sDensity+this.sDefaultValue);     
	        }
	        else{
	        	this.lDensity = new Label(this.sDensity);
	        }
		       
	        // The listener is added before select(); AWT Choice.select does not fire ItemEvent, so
	        // selecting the initial unit does not trigger a conversion.
	        this.cUnitDensity.addItemListener((ItemListener)this);
	        // Select the default density unit according to the current active unit
	        if(this.sUnit.equals("inch")){
	            this.cUnitDensity.select(1);
	        }
	        else{
	            this.cUnitDensity.select(0);
	        }
	        	
	        addChamp(lDensity, tfDensity, cUnitDensity);
        }
        
        // If thickness has to be displayed
        if (dThickness != -1){
            // Initialise thickness label
            this.sThickness = StringTools.WidgetString("LThickness");

            // If length is in inch
            if(this.sUnit.equals("inch")){
                // Convert thickness from mm to inches
                this.dThickness = dThickness * M_TO_IN / 1000;
                // Unit thickness label is in inches
                this.lUnitThickness = new Label(this.in);         
            }
            // If length is in mm
            else{
                // Displayed thickness is in mm
                this.dThickness = dThickness;
                // Unit thickness label is in mm
                this.lUnitThickness = new Label(this.mm);          
            }
            if (isDefaultThickness){
            	this.lThickness = new Label(this.sThickness+this.sDefaultValue);
            }
            else{
            	this.lThickness = new Label(this.sThickness);
            }

	        // Initialise the thickness text widget
	        this.tfThickness = new TextField(settings.getFormatNumber(this.dThickness,false),lField);
	        this.tfThickness.addTextListener((TextListener)this);
	        addChamp(this.lThickness, this.tfThickness, this.lUnitThickness);
        }
        
        // Case mass is computed
        if (volume != -1){
	        // If the object unit is in inches
            if(this.sUnit.equals("inch")){
                // Displayed data is in inches
                this.dData = volume;
            }
            else{
	            // Displayed data is in mm3
                this.dData = volume / this.MM3_TO_M3;                
            }
            this.lResult = new Label(StringTools.WidgetString("LMass"));
            // The initial mass uses the displayed density with no unit check; the density and data
            // are in matching units only if both follow the same sUnit branch above.
            this.dResult = this.dData*this.dDensityToDisplay;
            this.cUnitResult = new Choice();
            this.cUnitResult.addItem(StringTools.WidgetString("Unit_Kg"));
            this.cUnitResult.addItem(StringTools.WidgetString("Unit_lb"));    
            this.cUnitResult.addItemListener((ItemListener)this);      
            // If the surface unit is in inches
            if(this.sUnit.equals("inch")){
                this.cUnitResult.select(1);
            }
            else{
                this.cUnitResult.select(0);              
            }
            // The result field is read-only; it changes only through textValueChanged,
            // itemStateChanged or applySettings.
            this.tfResult = new TextField(settings.getFormatNumber(this.dResult),this.lField);
            this.tfResult.setEnabled(false);
            addChamp(this.lResult, this.tfResult, this.cUnitResult);               
        }
        // If an area is to be multiplied by a length.
        else{
            // Case surface is computed
            // If the object unit is in inches
            if(this.sUnit.equals("inch")){
                // Displayed data is in inches
                this.dData = area;
            }
            else{
	            // Displayed data is in mm2
                this.dData = area / this.MM2_TO_M2;                
            }

            // If we are computing a volume
            if (iTypeData == 1){
	            this.lResult = new Label(StringTools.WidgetString("TVolume"));
	            // The initial volume uses the displayed thickness field, in the same unit as the
	            // recomputation below.
	            this.dResult = this.dData*this.dThickness;
	            // If the object unit is in inches
	            if(this.sUnit.equals("inch")){
	                this.lUnitResult = new Label(this.in+"3");
	            }
	            else{
	                this.lUnitResult = new Label(this.mm+"3");              
	            }
	            this.tfResult = new TextField(settings.getFormatNumber(this.dResult),this.lField);
	            this.tfResult.setEnabled(false);            
                addChamp(this.lResult, this.tfResult, this.lUnitResult);   
            }
            // If we are computing mass
            else if (iTypeData == 2){
	            this.lResult = new Label(StringTools.WidgetString("LMass"));
	            this.dResult = this.dData*this.dDensityToDisplay*dThickness;
	            this.cUnitResult = new Choice();
	            this.cUnitResult.addItem(StringTools.WidgetString("Unit_Kg"));
	            this.cUnitResult.addItem(StringTools.WidgetString("Unit_lb"));    
                this.cUnitResult.addItemListener((ItemListener)this);      
	            // If the surface unit is in inches
	            if(this.sUnit.equals("inch")){
	                this.cUnitResult.select(1);
	            }
	            else{
	                this.cUnitResult.select(0);              
	            }
                this.tfResult = new TextField(settings.getFormatNumber(this.dResult),this.lField);
                this.tfResult.setEnabled(false);  	            
            	addChamp(this.lResult, this.tfResult, this.cUnitResult);    
            }
        }
    }
    /**
	 * Method to validate the data when user stop typing text.
	 * @param e The text evenement.
	 */
	public void textValueChanged(TextEvent e) {
		// Get the text widget source of the event
        Object source = e.getSource();        
        
        // Parse text field to compute result only if text hasn't changed programmatically
        if(isChangeByUser == true){
            // Case density has been changed
            if (source == this.tfDensity){
                double dValue = 0.;
                // Try to parse text to get double value
                try{
            		// Infinite, unparsable and negative input all restore the last accepted value
            		// and return without recomputing; NaN is not rejected here.
            		dValue = (new Double(this.tfDensity.getText())).doubleValue();
            		// If value is infinite then text is not valid
            		if (Double.isInfinite(dValue)){
            			this.tfDensity.setText(settings.getFormatNumber(this.dDensityToDisplay, false));
                        return;
            		}
            	}
                // Exception occured so parsing is impossible
            	catch(Exception e2){
            		this.tfDensity.setText(settings.getFormatNumber(this.dDensityToDisplay, false));
                    return;
            	}
                // If value is negative then text is not valid
            	if(dValue < 0){
            		this.tfDensity.setText(settings.getFormatNumber(this.dDensityToDisplay, false));
                    return;
            	}
                // Update label for density
            	this.lDensity.setText(this.sDensity);
            	// Text is valid so update density displayed value
            	this.dDensityToDisplay = dValue;
            	// If the user chooses kg/m3
            	if(this.cUnitDensity.getSelectedIndex() == 0){
            		this.dDensityKG_M = dValue;
            		this.dDensityLB_IN = 0;
            	}
            	// If the user chooses lb/in3
            	else{
            		this.dDensityKG_M = 0;
            		this.dDensityLB_IN = dValue;                                    
            	}        
            }
            // If thickness has been changed
            else if(source == this.tfThickness){
                double dValue = 0.;
                // Try to parse text to get double value
                try{
	        		dValue = (new Double(this.tfThickness.getText())).doubleValue();
	        		// If value is infinite then text is not valid
	        		if (Double.isInfinite(dValue)){
	        			this.tfThickness.setText(settings.getFormatNumber(this.dThickness, false));
	    	            return;
	        		}
	        	}
	            // Exception occured so parsing is impossible
	        	catch(Exception e2){
	    			this.tfThickness.setText(settings.getFormatNumber(this.dThickness, false));
	                return;
	        	}
                // If value is negative then text is not valid
            	if(dValue < 0){
        	        this.tfThickness.setText(settings.getFormatNumber(this.dThickness, false));
	                return;
            	}
            	// Thickness is valid so update Thickness
            	this.dThickness = dValue;
            	// Set Thickness label is "Thickness" if error occured previously
            	this.lThickness.setText(this.sThickness);                        	
            }

            // Compute mass result
            if (this.iTypeData == 0){
	            // If the object unit is in inches
	            if(this.sUnit.equals("inch")){
	                // If density is expressed in lb/in3
	                if(this.dDensityLB_IN != 0){
	                	// Density is in lb/in3 -> multiply by data so result will be in lb
	                	this.dResult = (this.dData)* this.dDensityLB_IN;
	                }
	                // Density is expressed in kg / m3
	                else{
	                	// Convert density from kg/m3 to lb/in3
	                	this.dResult = (this.dData)* (this.dDensityKG_M*KG_TO_LB/Math.pow(M_TO_IN, 3));
	                }         
	            }
	            // If the object unit is in mm
	            else{
	                if(this.dDensityKG_M != 0){
	                    // Compute mass in MM3
	                    this.dResult = (this.dData)* this.dDensityKG_M;
	                }
	                else{
	                    this.dResult = (this.dData)* (this.dDensityLB_IN*LB_TO_KG/Math.pow(IN_TO_M, 3));                        	                
	                }
	            }                                 
            }

            // Compute the volume
            else if (this.iTypeData == 1){
                if(sUnit.equals("inch")){
                    // In inch mode, the thickness field holds inches, matching the area unit.
                    this.dResult = this.dData * this.dThickness;
                }
                else{
                    this.dResult = this.dData * this.dThickness;                        	                
                }
            }         
            
            // Compute mass
            else if (this.iTypeData == 2){
                // If the object unit is in inches
                if(this.sUnit.equals("inch")){
                    // If density is expressed in lb/in2
                    if(this.dDensityLB_IN != 0){
                        // Density is in lb/in2 -> multiply by data so result will be in lb
                        this.dResult = (this.dData )* this.dDensityLB_IN * (this.dThickness*0.0254*1000);
                    }
                    else{
                        // Convert density from kg/m2 to lb/in2
                    	this.dResult = (this.dData)* (this.dDensityKG_M*KG_TO_LB/Math.pow(M_TO_IN, 2)) * (this.dThickness*0.0254*1000);
                    }            		
                }
                // If the object unit is in mm
                else{
                    // Compute mass in MM2
                    if(this.dDensityKG_M != 0){
                        this.dResult = (this.dData )* this.dDensityKG_M*this.dThickness;
                    }
                    // If density is expressed in lb/inch2
                    else{
                        this.dResult = (this.dData)*(this.dDensityLB_IN*LB_TO_KG/Math.pow(IN_TO_M, 2))*this.dThickness;
                    }
                }
            }
            
            // Display result
        	// If the surface is expressed in inches
        	if (this.sUnit.equals("inch")){
        		// In inch mode dResult is a mass in lb, so kg is shown by dividing by KG_TO_LB; in
        		// mm mode dResult is in kg. Volume panels have no cUnitResult and show dResult as
        		// it is.
        		if (this.cUnitResult != null){
	        		if (this.cUnitResult.getSelectedIndex() == 0){
	        			this.tfResult.setText(settings.getFormatNumber(this.dResult/KG_TO_LB));
	        		}
	                // Mass is in lb
	                else{
	                	this.tfResult.setText(settings.getFormatNumber(this.dResult));
	                }
        		}
        		else{
        			this.tfResult.setText(settings.getFormatNumber(this.dResult));
        		}
            }
            // Surface is expressed in mm
            else{
        		if (this.cUnitResult != null){
	                if (this.cUnitResult.getSelectedIndex() == 1){
	                	this.tfResult.setText(settings.getFormatNumber(this.dResult/LB_TO_KG));
	                }
	                // Mass is in kg
	                else{
	                	this.tfResult.setText(settings.getFormatNumber(this.dResult));
	                }
        		}
        		else{
        			this.tfResult.setText(settings.getFormatNumber(this.dResult));
        		}
            }
        }
        // Text change by user is active again
        else{
            isChangeByUser = true;
        }
	}

    /**
     * Method to handle user unit choice.
     * @param e Event when user selects a choice in a dropdown list.
     */
    public void itemStateChanged(ItemEvent e) {
        // Get dropdown list emitter of event.
        Object source = e.getSource();        
        // Unit dropdown for density
        if (source == this.cUnitDensity){
        	// The exponent is 3 for volume density and 2 for surface density, so the unit
        	// conversion uses the matching power of length.
        	int iPower = 3; // dimension of density according to the surface or volume type of data to be multiplied by
        	if (this.iTypeData != 0){
        		iPower = 2;
        	}
        	// Set the right density regarding if the user choose kg/m3 or lb/in3
            if (this.cUnitDensity.getSelectedIndex() == 0){
                if(this.dDensityLB_IN != 0){
                	// Switching the density unit only converts what is shown; the stored density
                	// fields are unchanged, so the result does not change until the next text
                	// edit.
                	this.dDensityToDisplay = this.dDensityLB_IN*LB_TO_KG/Math.pow(IN_TO_M, iPower);
                }
                else{
                	this.dDensityToDisplay = this.dDensityKG_M;
                }
            }
            else{          	
                if(this.dDensityLB_IN != 0){
                	this.dDensityToDisplay = this.dDensityLB_IN;
                }
                else{
                    this.dDensityToDisplay = this.dDensityKG_M*2.2046244201837775/Math.pow(39.37007874015748, iPower);
                }        
            }
            // Allow the displaying of converted density in display area.
            this.isChangeByUser = false;
            this.tfDensity.setText(settings.getFormatNumber(this.dDensityToDisplay,false));  
        }
        // Unit dropdown for result
        else if (source == this.cUnitResult){
        	// If the surface is expressed in inches
        	if (this.sUnit.equals("inch")){
        		// This mirrors the display logic in textValueChanged: dResult stays in the unit
        		// given by sUnit, and only the displayed value is converted.
        		if (this.cUnitResult.getSelectedIndex() == 1){
                    this.tfResult.setText(settings.getFormatNumber(this.dResult));
        		}
                // Mass is in kg
                else{
                	this.tfResult.setText(settings.getFormatNumber(this.dResult/KG_TO_LB));
                }
            }
            // Surface is expressed in mm
            else{
           		if (this.cUnitResult.getSelectedIndex() == 0){
                    this.tfResult.setText(settings.getFormatNumber(this.dResult));
                }
                // Mass is in lb
                else{
                	this.tfResult.setText(settings.getFormatNumber(this.dResult/LB_TO_KG));
                }
            }
        }        
    }
	
    /**
	 * Retourne la Chaine representative de la feature.
	 * @return String La Chaine representative de la feature.
	 */
	public String getFeatureString(){
		// Returns null for any iTypeData other than 0, 1 or 2; the thickness unit is written
		// as shown in the thickness unit label.
		String res = null;
		// Case mass density is displayed
		if(this.iTypeData == 0){
	        String density = this.tfDensity.getText();
	        String densityUnit = this.cUnitDensity.getSelectedItem();
	        String massValue = this.tfResult.getText();
	        String massUnit = this.cUnitResult.getSelectedItem();
	        res = density + " "+densityUnit+" , "+massValue+" "+massUnit;
		}
		// Case volume to display
		else if(this.iTypeData == 1){
			String thickness = this.tfThickness.getText();
			String thicknessUnit = this.lUnitThickness.getText();
	        String volumeValue = this.tfResult.getText();
	        String volumeUnit = this.lUnitResult.getText();
	        res = thickness + " "+thicknessUnit+" , "+volumeValue+" "+volumeUnit;
		}
		// Case mass surface density is displayed
		else if(this.iTypeData == 2){
			String thickness = this.tfThickness.getText();
			String thicknessUnit = this.lUnitThickness.getText();
	        String density = this.tfDensity.getText();
	        String densityUnit = this.cUnitDensity.getSelectedItem();
	        String massValue = this.tfResult.getText();
	        String massUnit = this.cUnitResult.getSelectedItem();
	        res = thickness + " "+thicknessUnit+", "+density + " "+densityUnit+" , "+massValue+" "+massUnit;
		}        
        return res;
	}

    /**
     * Method called to apply settings.
     */
    public void applySettings(Settings settings){
    	// Reformats the stored values rather than the current text, so unparsed typing in a field
    	// is replaced.
    	this.settings = settings;
    	if (tfDensity != null){
    		tfDensity.setText(settings.getFormatNumber(dDensityToDisplay,false));
    	}
    	if (tfThickness != null){
    		tfThickness.setText(settings.getFormatNumber(dThickness,false));
    	}
    	if (tfResult != null){
    		double dShown = dResult;
    		if (cUnitResult != null && sUnit.equals("inch") && cUnitResult.getSelectedIndex() == 0){
    			dShown = dResult/KG_TO_LB;
    		}
    		else if (cUnitResult != null && !sUnit.equals("inch") && cUnitResult.getSelectedIndex() == 1){
    			dShown = dResult/LB_TO_KG;
    		}
    		tfResult.setText(settings.getFormatNumber(dShown));
    	}
    	
    }	
    
    /**
     * Method to dispose the panel.
     */
	public void dispose(){
		// Components are removed first, then references are dropped; the panel cannot be used
		// after this.
		removeAll();
	    lDensity = null;
	    lThickness = null;
	    lResult = null;
	    lUnitThickness = null;
	    lUnitResult = null;
	    sDensity = null;
	    sThickness = null;
	    sDefaultValue = null;
	    tfDensity = null;
	    tfThickness = null;
	    tfResult = null;
	    cUnitDensity = null;
	    cUnitResult = null;
	    settings = null;
	}	
}
