/*
 * Lets the user move a selected element or model in steps. Each move button first commits both
 * step fields, then calls translate or rotate on the XFormCommand with one of six direction codes.
 * The step values pass through _convert on the way: the fields can show mm, m or inch and deg, rad
 * or grad, while the command is always given millimetres and degrees, and it sends those same
 * units back through the setEditor methods. Checkbox and choice changes reach the command through
 * itemStateChanged. Widgets are built lazily by cached getters, placed by GridBag constraints,
 * wired in initConnections and detached in removeConnections.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.beans.AngleUnitEditor;
import com.lanvebex.catweb.base.beans.UnitEditor;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * One object handles every event in the dialog. It is the action listener for the copy button, the
 * twelve move buttons and the dialog's own buttons, and the item listener for all eight checkboxes
 * and the selection choice. Each handler tells sources apart by comparing object identity with
 * what the cached getters return.
 */
public class XFormEditor
	extends CATletDialog
	implements ActionListener, ItemListener {
/**
 * Constructor for objects of the class XFormEditor.
 */
public XFormEditor(Frame hFrame, String sTitle, boolean bModal, XFormCommand aCommand) {
	// The bModal argument is not passed on. initialize builds the content before the size is
	// fixed. The command is set last, so no events should arrive before then.
	super(hFrame, sTitle);
	setName("XFormDialog");
	initialize();
	validate();
	setSize(new Dimension(400, 310));
        // Most handlers use command without a null check. Only the translate and rotate branches
        // of actionPerformed and close test it first.
        command = aCommand;
}

/**
 * Detaches every listener before the window resources are released.
 */
public void dispose() {
	// removeConnections runs while the widgets still exist. It also clears the window adapter
	// field before the superclass releases the window.
	removeConnections();
	super.dispose();
}


/**
 * Maps dist_unit_id to the UnitEditor label. It returns null only if the id is not a distance id.
 */
public String getDistUnit() {
    switch(dist_unit_id) {
	case XFORM_MM : return UnitEditor.MM;
	case XFORM_M : return UnitEditor.M;
	case XFORM_INCH : return UnitEditor.INCH;	
	default : return null;
    }
}

/**
 * Maps angle_unit_id to the AngleUnitEditor label in the same way getDistUnit handles distances. A
 * distance id falls to the default branch and gives null. getm_RotationFloatField_ uses the result
 * as the field's first unit label.
 */
public String getAngleUnit() {
    switch(angle_unit_id) {
	case XFORM_DEG : return AngleUnitEditor.DEG;
	case XFORM_RAD : return AngleUnitEditor.RAD;
	case XFORM_GRAD : return AngleUnitEditor.GRAD;
	default : return null;
    }    
}
    
/**
 * A null unit, or the unit already in use, leaves everything unchanged. An unknown unit string is
 * ignored as well. The shown value is converted from the old unit to the new one before the unit
 * is switched, so the physical step stays the same.
 */
public void setDistUnit(String unit) {
    if (unit==null)
       return;
    // compareTo returning 0 means the two strings are equal. When dist_unit is still null this
    // test is skipped, and asking for the unit already held in dist_unit_id still gives the right
    // result, because _convert returns the value unchanged for equal ids.
    if (dist_unit != null && dist_unit.compareTo(unit)== 0)
       return;
    
    if (unit.compareTo(UnitEditor.MM)== 0) {
       // The conversion must run before dist_unit_id is reassigned, because it reads the old id.
       float v = 	_convert(getm_TranslationFloatField_().value, dist_unit_id, XFORM_MM);
       // The converted number is written back into the field before the unit id changes, so the
       // field briefly holds the new number with the old label until setUnit below.
       getm_TranslationFloatField_().setFloatValue(v);
       dist_unit_id = XFORM_MM;   
       dist_unit =  UnitEditor.MM;
       // setUnit comes last so the field's label matches the id and label just stored. A
       // maintainer who adds a unit must keep all four steps in this order.
       getm_TranslationFloatField_().setUnit(dist_unit);
    }    
    else if (unit.compareTo(UnitEditor.M)== 0) {
       // Example: the field shows 250 with id 0 (mm) and m is requested. _convert(250, 0, 1)
       // returns 250/1000 = 0.25, which is shown, and then id 1 and the M label are stored.
       float v = _convert(getm_TranslationFloatField_().value, dist_unit_id, XFORM_M);
       getm_TranslationFloatField_().setFloatValue(v);
       dist_unit_id = XFORM_M;   
       dist_unit =  UnitEditor.M;
       getm_TranslationFloatField_().setUnit(dist_unit);
    }    
    else if (unit.compareTo(UnitEditor.INCH)== 0) {
       // Example: the field shows 2 in m and inch is requested. _convert(2, 1, 2) returns 2/0.0254
       // = 78.74, so the same physical step is now shown in inches.
       float v = _convert(getm_TranslationFloatField_().value, dist_unit_id, XFORM_INCH);
       getm_TranslationFloatField_().setFloatValue(v);
       dist_unit_id = XFORM_INCH;   
       dist_unit =  UnitEditor.INCH;
       getm_TranslationFloatField_().setUnit(dist_unit);
    }    
}

/**
 * Works the same way as setDistUnit, for the rotation field and the angle unit ids.
 */
public void setAngleUnit(String unit) {
    if (unit==null)
       return;
    // The same null and equality rules as in setDistUnit apply here. The only ids that reach
    // _convert are 3, 4 and 5.
    if (angle_unit != null && angle_unit.compareTo(unit)== 0)
       return;
    
    if (unit.compareTo(AngleUnitEditor.DEG)== 0) {
       // Example: switching from rad to deg while the field shows 3.14159 gives 3.14159*57.29578 =
       // 180.0, which is shown before angle_unit_id becomes 3.
       float v = 	_convert(getm_RotationFloatField_().value, angle_unit_id, XFORM_DEG);
       getm_RotationFloatField_().setFloatValue(v);
       angle_unit_id = XFORM_DEG;   
       angle_unit =  AngleUnitEditor.DEG;
       getm_RotationFloatField_().setUnit(angle_unit);
    }    
    else if (unit.compareTo(AngleUnitEditor.RAD)== 0) {
       // Example: 180 deg shown, rad requested. _convert(180, 3, 4) gives 180*0.017453292 =
       // 3.1416.
       float v = _convert(getm_RotationFloatField_().value, angle_unit_id, XFORM_RAD);
       getm_RotationFloatField_().setFloatValue(v);
       angle_unit_id = XFORM_RAD;   
       angle_unit = AngleUnitEditor.RAD;
       getm_RotationFloatField_().setUnit(angle_unit);
    }    
    else if (unit.compareTo(AngleUnitEditor.GRAD)== 0) {
       // Example: 0.5 rad shown, grad requested. _convert(0.5, 4, 5) gives 0.5*63.661977 = 31.831.
       float v = _convert(getm_RotationFloatField_().value, angle_unit_id, XFORM_GRAD);
       getm_RotationFloatField_().setFloatValue(v);
       angle_unit_id = XFORM_GRAD;   
       angle_unit =  AngleUnitEditor.GRAD;
       getm_RotationFloatField_().setUnit(angle_unit);
    }    
}



/**
 * Converts between the unit ids 0..5. Returns the value unchanged when old and new are equal, and
 * also when a distance id is paired with an angle id. For example, 50 mm to inch gives 50/25.4 =
 * 1.9685. 90 deg to rad gives 90*0.017453292 = 1.5708. 200 grad to deg gives 200*0.9 = 180.
 */
private float _convert(float value, int oldId, int newId) {
    // Equal ids return before either switch, so no factor is applied and no float rounding is
    // added. This is how a repeated unit request keeps the shown value exact.
    if (oldId == newId)
            return value;
    
    // The outer switch picks the source unit and the inner switch picks the target. Every inner
    // case returns directly, so the break after an inner switch is reached only when no case
    // matched.
    switch(oldId) {
      case XFORM_MM :
        switch(newId) {
           // The distance factors all go through millimetres: 1 m is 1000 mm and 1 inch is 25.4
           // mm, so m to inch divides by 0.0254.
           case XFORM_M : return (value/1000.f);
           case XFORM_INCH: return (value/25.4f);
           // A distance-to-angle pair returns the value as it is. setDistUnit, setAngleUnit and
           // the setCommand and setEditor methods each pass ids of a single family, so these cases
           // are not reached from the shown callers.
           case XFORM_DEG: return value;
           case XFORM_RAD: return value;
           case XFORM_GRAD: return value;
        }
      break;
      case XFORM_M :
        switch(newId) {
           case XFORM_MM : return (value*1000.f);
           // Example: 1 m / 0.0254 = 39.37 inch. The inch-to-m case below multiplies by the same
           // 0.0254.
           case XFORM_INCH: return (value/0.0254f);
           case XFORM_DEG: return value;
           case XFORM_RAD: return value;
           case XFORM_GRAD: return value;
        }  
      break;
      case XFORM_INCH :
        switch(newId) {
           // Example: 2 inch * 25.4 = 50.8 mm. This case is the inverse of the mm-to-inch
           // division.
           case XFORM_MM : return (value*25.4f);
           case XFORM_M: return (value*0.0254f);
           case XFORM_DEG: return value;
           case XFORM_RAD: return value;
           case XFORM_GRAD: return value;
        }  
      break;
      
      case XFORM_DEG :
        switch(newId) {
           case XFORM_MM : return value;
           case XFORM_M: return value;
           case XFORM_INCH: return value;
           // 0.017453292 is pi/180. Example: 45 deg gives 0.7854 rad.
           case XFORM_RAD: return (value*0.017453292f);
           // One degree is 10/9 grad, so the factor is 1.1111111 (10/9).
           // For example, 90 deg becomes 100 here. The matching factors are
           // 63.661977 (rad to grad) and 0.9 (grad to deg).
           case XFORM_GRAD: return (value*1.1111111f);
        }  
      break;
       case XFORM_RAD :
        switch(newId) {
           case XFORM_MM : return value;
           case XFORM_M: return value;
           case XFORM_INCH: return value;
           // 57.29578 is 180/pi, the inverse of the deg-to-rad factor. Example: 1.5708 rad gives
           // 90.0 deg.
           case XFORM_DEG: return (value*57.29578f);
           // 63.661977 is 200/pi. A full turn of 2*pi rad maps to 400, which agrees with the
           // deg-to-grad factor above.
           case XFORM_GRAD: return (value*63.661977f);
        }  
      break;
      case XFORM_GRAD :
        switch(newId) {
           case XFORM_MM : return value;
           case XFORM_M: return value;
           case XFORM_INCH: return value;
           // Example: 100 grad * 0.9 = 90 deg, the inverse of the 10/9 deg-to-grad factor.
           case XFORM_DEG: return (value*0.9f);
           // 0.015707963 is pi/200, which is the inverse of the rad-to-grad factor.
           case XFORM_RAD: return (value*0.015707963f);
        }      
      break;
    }
    // This is reached when oldId is outside 0..5, or when an inner switch has no matching case.
    // The value then passes through unchanged.
    return value;
}



/**
 * Handles the dialog's CLOSE and reset_cmd buttons as well as the move buttons. Both float fields
 * are committed first, so the step values the command holds match the text shown before any move
 * runs.
 */
public void actionPerformed(ActionEvent event) {
    // we must validate all editors values
    getm_TranslationFloatField_().actionPerformed(null);
    getm_RotationFloatField_().actionPerformed(null);
    
    // A null source is replaced by the dialog itself. That matches no button, so only the CLOSE
    // and reset_cmd checks can still act on such an event.
    Object source = event.getSource();
    if (source == null) {
    	source = this;
    }
    // The action command is read before any type check. An event with a null command string would
    // throw here.
    if (event.getActionCommand().equals("CLOSE")){
	// close is called before stopCommand, the same order that close() at the end of the class
	// uses.
	command.close();
        command.stopCommand();
    }
    else if (event.getActionCommand().equals("reset_cmd"))
	command.reset();
    else if (source instanceof Button) {
        if (source == getm_CopyButton_()){
	    // The copy branch calls the command directly, with no null test.
	    command.copySelectedModel();
	}
        else if (source == getm_pTXButton_()){
	    // The translate calls pass PLUS_X, PLUS_Y, PLUS_Z (0..2) or MINUS_X, MINUS_Y, MINUS_Z
	    // (3..5). The step size is whatever the translation field last sent through
	    // setCommandFloatValue.
	    if (command!=null)
		command.translate(PLUS_X);
	}
        else if (source == getm_pTYButton_()){
	    if (command!=null)
		command.translate(PLUS_Y);
	}
        else if (source == getm_pTZButton_()){
	   if (command!=null)
		command.translate(PLUS_Z);
	}
        else if (source == getm_mTXButton_()){
	    if (command!=null)
		command.translate(MINUS_X);
	}
        else if (source == getm_mTYButton_()){
	    if (command!=null)
		command.translate(MINUS_Y);
        }
        else if (source == getm_mTZButton_()){
	    if (command!=null)
		command.translate(MINUS_Z);
	}
        
        else if (source == getm_pRXButton_() && getm_RConstraintXCheckBox_().getState()){
	    if (command!=null)
		command.rotate(PLUS_X);
	}
        else if (source == getm_pRYButton_() && getm_RConstraintYCheckBox_().getState()){
	    if (command!=null)
		command.rotate(PLUS_Y);
        }
        else if (source == getm_pRZButton_() && getm_RConstraintZCheckBox_().getState()){
	    if (command!=null)
		command.rotate(PLUS_Z);
	}
        else if (source == getm_mRXButton_() && getm_RConstraintXCheckBox_().getState()){
	    if (command!=null)
		command.rotate(MINUS_X);
	}
        else if (source == getm_mRYButton_() && getm_RConstraintYCheckBox_().getState()){
	    if (command!=null)
		command.rotate(MINUS_Y);
	}
        else if (source == getm_mRZButton_() && getm_RConstraintZCheckBox_().getState()){
	    if (command!=null)
		command.rotate(MINUS_Z);
	}
    }
}



/**
 * Called back from a FloatField with the value as it is shown. The value is converted to degrees
 * or millimetres before it reaches the command. For example, 1 inch shown is sent as 25.4.
 */
public void setCommandFloatValue(FloatField source, float value){
    // the command works in degrees and millimetres, whatever unit is displayed
    if (source==getm_RotationFloatField_()) {
       // This variable holds degrees, not grad, whatever its name says. It converts to XFORM_DEG.
       float grdVal = _convert(value,  angle_unit_id, XFORM_DEG);
	    // Example: with the unit set to grad, 100 shown becomes _convert(100, 5, 3) = 90, and 90
	    // degrees is what the command receives as the rotation step.
	    command.setRotationStep(grdVal);
    }
    else if (source==getm_TranslationFloatField_()) {
       // Example: with the unit set to m, 0.5 shown becomes _convert(0.5, 1, 0) = 500, so the
       // command receives 500 mm.
       float mmVal = _convert(value, dist_unit_id, XFORM_MM);
        command.setTranslationStep(mmVal);
    }
}

/**
 * The inverse of setCommandFloatValue. It takes degrees from the command and shows them in the
 * current angle unit.
 */
public void setEditorRotationFloatValue(float value) {
    // Example: the command sends 90 degrees while the unit is rad, so the field shows _convert(90,
    // 3, 4) = 1.5708.
    float v = 	_convert(value, XFORM_DEG, angle_unit_id);
    getm_RotationFloatField_().setFloatValue(v);
}

/**
 * It takes millimetres from the command and shows them in the current distance unit.
 */
public void setEditorTranslationFloatValue(float value) {
    // Example: the command sends 25.4 mm while the unit is inch, so the field shows 1.000.
    float v = 	_convert(value, XFORM_MM, dist_unit_id);
    getm_TranslationFloatField_().setFloatValue(v);
}

/**
 * These setters only change what the checkbox shows. Since setState raises no item event, the
 * command is not called back and the command and the dialog cannot loop.
 */
public void setEditorTConstraintX(boolean aState) {
	getm_TConstraintXCheckBox_().setState(aState);
}
public void setEditorTConstraintY(boolean aState) {
	getm_TConstraintYCheckBox_().setState(aState);
}
public void setEditorTConstraintZ(boolean aState) {
	getm_TConstraintZCheckBox_().setState(aState);
}
public void setEditorTConstraintA(boolean aState) {
	getm_TConstraintACheckBox_().setState(aState);
}

/**
 * This setter does not clear the Y and Z boxes, unlike a user click handled in itemStateChanged.
 */
public void setEditorRConstraintX(boolean aState) {
	getm_RConstraintXCheckBox_().setState(aState);
}

public void setEditorRConstraintY(boolean aState) {
	getm_RConstraintYCheckBox_().setState(aState);
}
public void setEditorRConstraintZ(boolean aState) {
	getm_RConstraintZCheckBox_().setState(aState);
}
public void setEditorRConstraintA(boolean aState) {
	getm_RConstraintACheckBox_().setState(aState);
}

/**
 * Any selection code other than OBJECT_SELECTION shows the model item.
 */
public void setEditorSelection(int aSelection) {
    // Choice.select(String) picks the first item whose label equals the string, so this depends on
    // elementStr and modelStr being the labels that getm_SelectionChoice_ added.
    if (aSelection == XFormCommand.OBJECT_SELECTION)
	getm_SelectionChoice_().select(elementStr);
    else getm_SelectionChoice_().select(modelStr);
}



/**
 * Rotation X, Y and Z checkboxes behave like a radio group: ticking one clears the other two.
 * Calling setState from code does not fire itemStateChanged, so there is no recursion.
 */
public void itemStateChanged(ItemEvent event) {
    Object source = event.getSource();
    // A null source is replaced by the dialog, which matches no branch, so such an event is
    // ignored.
    if (source == null) {
	source = this;
    }
    if (source == getm_RConstraintXCheckBox_()) {
	// The other two boxes are cleared first, and then the source's own state is sent. Unticking X
	// therefore sends false and leaves Y and Z clear.
	getm_RConstraintYCheckBox_().setState(false);
        getm_RConstraintZCheckBox_().setState(false);
	command.constraintRX(getm_RConstraintXCheckBox_().getState());
    }
    else if (source == getm_RConstraintYCheckBox_()) {
	getm_RConstraintXCheckBox_().setState(false);
        getm_RConstraintZCheckBox_().setState(false);
	command.constraintRY(getm_RConstraintYCheckBox_().getState());
    }
    else if (source == getm_RConstraintZCheckBox_()) {
	getm_RConstraintXCheckBox_().setState(false);
        getm_RConstraintYCheckBox_().setState(false);
	command.constraintRZ(getm_RConstraintZCheckBox_().getState());
    }
     else if (source == getm_RConstraintACheckBox_()) {
	// The align checkbox is outside the X, Y and Z exclusion and is sent on its own.
	command.constraintRA(getm_RConstraintACheckBox_().getState());
    }
  
    else if (source == getm_TConstraintXCheckBox_()) {
	// The translation X, Y and Z checkboxes pass their negated state. The rotation checkboxes and
	// both A checkboxes pass their state as it is.
	command.constraintTX(!getm_TConstraintXCheckBox_().getState());
    }
    else if (source == getm_TConstraintYCheckBox_()) {
	command.constraintTY(!getm_TConstraintYCheckBox_().getState());
    }
    else if (source == getm_TConstraintZCheckBox_()) {
	command.constraintTZ(!getm_TConstraintZCheckBox_().getState());
    }
    else if (source == getm_TConstraintACheckBox_()) {
	command.constraintTA(getm_TConstraintACheckBox_().getState());
    }
    
    else if (source == getm_SelectionChoice_()) {
	// The choice is matched by its localized label. Any item other than elementStr counts as model
	// selection.
	if (getm_SelectionChoice_().getSelectedItem().compareTo(elementStr)==0)
	    command.setSelection(XFormCommand.OBJECT_SELECTION);
	else command.setSelection(XFormCommand.MODEL_SELECTION);
    }
}

// 0-mm,1--M,2--inches,3-degree,4--rad,5--grad
String dist_unit = null;
/**
 * Holds the label of the current angle unit. setAngleUnit compares the requested unit with it to
 * skip repeat calls, and writes it only together with angle_unit_id.
 */
String angle_unit = null;
/**
 * The ids start at mm (0) and deg (3). This matches the labels set on the first initialize.
 */
private int    dist_unit_id=XFORM_MM;
/**
 * Only the values 3, 4 and 5 are ever assigned here, in setAngleUnit. dist_unit_id likewise only
 * ever takes 0, 1 or 2.
 */
private int    angle_unit_id=XFORM_DEG;

/**
 * Private unit ids shared by every call to _convert. Distances use 0..2 and angles use 3..5, and
 * the six values must stay distinct for the switches to work.
 */
private static final int XFORM_MM=0;
private static final int XFORM_M=1;
private static final int XFORM_INCH=2;
private static final int XFORM_DEG=3;
private static final int XFORM_RAD=4;
private static final int XFORM_GRAD=5;

/**
 * Public direction codes passed to XFormCommand.translate and rotate: plus X, Y, Z are 0..2 and
 * minus X, Y, Z are 3..5.
 */
public static final int PLUS_X = 0;
public static final int PLUS_Y = 1;
public static final int PLUS_Z = 2;
public static final int MINUS_X = 3;
public static final int MINUS_Y = 4;
public static final int MINUS_Z = 5;

    /**
     * Localized labels are static and are loaded once per class load, controlled by
     * _init_static_strings. Fields and buttons must be built after this, because their labels come
     * from these strings.
     */
    private void initialize() {
	// The flag is static, so only the first dialog built after class load runs this block. Every
	// later dialog reuses the same strings.
	if (_init_static_strings) {
	    _init_static_strings = false;
	    translationStr = ViewerLanguage.getWidgetsString("XFORM_Translation");
	    rotationStr = ViewerLanguage.getWidgetsString("XFORM_Rotation");
	    tconstraintStr = ViewerLanguage.getWidgetsString("XFORM_TConstraints");
	    rconstraintStr = ViewerLanguage.getWidgetsString("XFORM_RConstraints");
   	    closeStr = ViewerLanguage.getWidgetsString("Button_CLOSE");
	    resetStr = ViewerLanguage.getWidgetsString("Button_RESET");
	    elementStr = ViewerLanguage.getWidgetsString("XFORM_Element");
	    modelStr = ViewerLanguage.getWidgetsString("XFORM_Model");
	    alignStr = ViewerLanguage.getWidgetsString("XFORM_Align");
	    objectChoiceStr = ViewerLanguage.getWidgetsString("XFORM_ObjectChoice");
	    copyStr = ViewerLanguage.getWidgetsString("XFORM_Copy");
	    // The move button labels are fixed text, not looked up through ViewerLanguage.
	    pRxStr = "+Rx";
	    pRyStr = "+Ry";
	    pRzStr = "+Rz";
	    mRxStr = "-Rx";
	    mRyStr = "-Ry";
	    mRzStr = "-Rz";
	    pTxStr = "+Tx";
	    pTyStr = "+Ty";
	    pTzStr = "+Tz";
	    mTxStr = "-Tx";
	    mTyStr = "-Ty";
	    mTzStr = "-Tz";

            // The unit editors are initialized before their DEG and MM constants are read just
            // below.
            AngleUnitEditor.init();
            UnitEditor.init();
  
	    angle_unit = AngleUnitEditor.DEG;
	    dist_unit = UnitEditor.MM;
	}
	// getm_MainPanel_ builds the whole widget tree on its first call. getMainLayout asks for the
	// same cached panel, so the constraints it registers apply to the component added just below.
	Container lCenterPanel = new Panel();
	lCenterPanel.setLayout(getMainLayout());
	lCenterPanel.add(getm_MainPanel_());
	// Sets up the dialog's own buttons. Reset is sent with the action command reset_cmd, which
	// actionPerformed checks for.
	setButtonsCombination(3);
	addCATButtonIF(resetStr, "reset_cmd");
	setListenDefaultCommand(false);
	// Sends the dialog's own buttons, including the one added above with reset_cmd, to
	// actionPerformed, which tells them apart by action command.
	addButtonActionListener(this);
	setLayout(new BorderLayout());
	add(BorderLayout.CENTER, lCenterPanel);
	// Listeners are attached only after every widget has been built and placed, so each getter
	// call in initConnections returns an existing instance.
	initConnections();
    }
    /**
     * Every listener added here has a partner in removeConnections, which dispose calls. Change
     * both together.
     */
    private void initConnections() {
	getm_SelectionChoice_().addItemListener(this);
	getm_CopyButton_().addActionListener(this);
	getm_pRXButton_().addActionListener(this);
	getm_pRYButton_().addActionListener(this);
	getm_pRZButton_().addActionListener(this);
	getm_mRXButton_().addActionListener(this);
	getm_mRYButton_().addActionListener(this);
	getm_mRZButton_().addActionListener(this);

	getm_pTXButton_().addActionListener(this);
	getm_pTYButton_().addActionListener(this);
	getm_pTZButton_().addActionListener(this);
	getm_mTXButton_().addActionListener(this);
	getm_mTYButton_().addActionListener(this);
	getm_mTZButton_().addActionListener(this);

	getm_RConstraintXCheckBox_().addItemListener(this);
	getm_RConstraintYCheckBox_().addItemListener(this);
	getm_RConstraintZCheckBox_().addItemListener(this);
	getm_RConstraintACheckBox_().addItemListener(this);
	
	getm_TConstraintXCheckBox_().addItemListener(this);
	getm_TConstraintYCheckBox_().addItemListener(this);
	getm_TConstraintZCheckBox_().addItemListener(this);
	getm_TConstraintACheckBox_().addItemListener(this);

	// Each FloatField wires its own listeners through its initConnections. removeConnections calls
	// the matching removeConnections on both.
	getm_RotationFloatField_().initConnections();
	getm_TranslationFloatField_().initConnections();

	// The adapter is kept in a field so that removeConnections can detach this same instance.
	m_XFormEditorWindowAdapter_ = new XFormEditorWindowAdapter(this);
	// Stores the adapter so that removeWindowListener later gets the same instance that was added
	// here.
	addWindowListener(m_XFormEditorWindowAdapter_);
    }
    /**
     * The copy button's listener is not removed here, unlike the others.
     */
    private void removeConnections() {
	getm_SelectionChoice_().removeItemListener(this);
	getm_pRXButton_().removeActionListener(this);
	getm_pRYButton_().removeActionListener(this);
	getm_pRZButton_().removeActionListener(this);
	getm_mRXButton_().removeActionListener(this);
	getm_mRYButton_().removeActionListener(this);
	getm_mRZButton_().removeActionListener(this);

	getm_pTXButton_().removeActionListener(this);
	getm_pTYButton_().removeActionListener(this);
	getm_pTZButton_().removeActionListener(this);
	getm_mTXButton_().removeActionListener(this);
	getm_mTYButton_().removeActionListener(this);
	getm_mTZButton_().removeActionListener(this);

	getm_RConstraintXCheckBox_().removeItemListener(this);
	getm_RConstraintYCheckBox_().removeItemListener(this);
	getm_RConstraintZCheckBox_().removeItemListener(this);
	getm_RConstraintACheckBox_().removeItemListener(this);
	
	getm_TConstraintXCheckBox_().removeItemListener(this);
	getm_TConstraintYCheckBox_().removeItemListener(this);
	getm_TConstraintZCheckBox_().removeItemListener(this);
	getm_TConstraintACheckBox_().removeItemListener(this);

	getm_RotationFloatField_().removeConnections();
	getm_TranslationFloatField_().removeConnections();

	removeWindowListener(m_XFormEditorWindowAdapter_);
	// Clearing the field lets a later initConnections create a new adapter.
	m_XFormEditorWindowAdapter_ = null;
    }
   
    /**
     * Window listener created in initConnections and removed in removeConnections. It is null
     * before the first and after the second.
     */
    private XFormEditorWindowAdapter m_XFormEditorWindowAdapter_ = null;
    private Choice m_SelectionChoice_ = null;
    private BorderPanel m_SelectionChoiceBorderPanel_ = null;
    private Button m_CopyButton_ = null;
    private Panel m_ButtonPanel_ = null;
    private Panel m_MainPanel_ = null;
    /**
     * Assigned by the constructor once initialize has run. Every command call in the handlers goes
     * through this field.
     */
    private XFormCommand command = null;
    
    private BorderPanel m_RotationsBorderPanel_ = null;
    private FloatField m_RotationFloatField_ = null;
    private Button m_pRXButton_ = null;
    private Button m_pRYButton_ = null;
    private Button m_pRZButton_ = null;
    private Button m_mRXButton_ = null;
    private Button m_mRYButton_ = null;
    private Button m_mRZButton_ = null;
    
    private BorderPanel m_TranslationsBorderPanel_ = null;
    private Button m_pTXButton_ = null;
    private Button m_pTYButton_ = null;
    private Button m_pTZButton_ = null;
    private Button m_mTXButton_ = null;
    private Button m_mTYButton_ = null;
    private Button m_mTZButton_ = null;
    private FloatField m_TranslationFloatField_ = null;
    
    private BorderPanel m_TConstraintBorderPanel_ = null;
    private Checkbox m_TConstraintXCheckBox_ = null;
    private Checkbox m_TConstraintYCheckBox_ = null;
    private Checkbox m_TConstraintZCheckBox_ = null;
    private Checkbox m_TConstraintACheckBox_ = null;
    
    private BorderPanel m_RConstraintBorderPanel_ = null;
    private Checkbox m_RConstraintXCheckBox_ = null;
    private Checkbox m_RConstraintYCheckBox_ = null;
    private Checkbox m_RConstraintZCheckBox_ = null;
    private Checkbox m_RConstraintACheckBox_ = null;
    
    /**
     * Pixel gaps used by the constraint getters: 8 at the dialog's outer edges and 4 between
     * neighbouring cells.
     */
    static private int iTopInset = 8;
    static private int iBottomInset = 8;
    static private int iLeftInset = 8;
    static private int iRightInset = 8;
    static private int iBetweenInset = 4;
     
    /**
     * Package-visible static flag, true until the first initialize loads the shared labels below.
     */
    static boolean _init_static_strings = true;
    static String translationStr  = null;
    static String objectChoiceStr = null;
    static String copyStr = null;
    static String rotationStr = null;
    static String tconstraintStr = null;
    static String rconstraintStr = null;
    static String elementStr = null;
    static String modelStr = null;
    static String closeStr = null;
    static String resetStr = null;

    static String alignStr = null;
    static String pRxStr = null;
    static String pRyStr = null;
    static String pRzStr = null;
    static String mRxStr = null;
    static String mRyStr = null;
    static String mRzStr = null;
    static String pTxStr = null;
    static String pTyStr = null;
    static String pTzStr = null;
    static String mTxStr = null;
    static String mTyStr = null;
    static String mTzStr = null;

/**
 * Each getm_ getter builds its widget once on first request and caches it in a field. Later calls
 * return the same instance, which the identity checks in actionPerformed and itemStateChanged
 * depend on.
 */
private Panel getm_MainPanel_() {
	if (m_MainPanel_ == null) {
		m_MainPanel_ = new Panel();
		// getm_MainPanelLayout_ calls the child panel getters to register their constraints, so
		// the child panels already exist before they are added below.
		m_MainPanel_.setLayout(getm_MainPanelLayout_());
		m_MainPanel_.add(getm_SelectionChoiceBorderPanel_());
		m_MainPanel_.add(getm_TConstraintBorderPanel_());
		m_MainPanel_.add(getm_RConstraintBorderPanel_());
		m_MainPanel_.add(getm_TranslationsBorderPanel_());
		m_MainPanel_.add(getm_RotationsBorderPanel_());
	}
	return m_MainPanel_;
}
private Choice getm_SelectionChoice_() {
	if (m_SelectionChoice_ == null) {
		// elementStr is added first, so an AWT Choice shows it as the initial selection.
		m_SelectionChoice_ = new Choice();
		m_SelectionChoice_.setName("m_SelectionChoice_");
		m_SelectionChoice_.add(elementStr);
		m_SelectionChoice_.add(modelStr);
	}
	return m_SelectionChoice_;
}
/**
 * Public, unlike the other widget getters, so code outside the class can reach the copy button.
 */
public Button getm_CopyButton_() {
	if (m_CopyButton_ == null) {
		m_CopyButton_ = new Button(copyStr);
		m_CopyButton_.setName("m_CopyButton_");
	}
	return m_CopyButton_;
}
private BorderPanel getm_SelectionChoiceBorderPanel_() {
	if (m_SelectionChoiceBorderPanel_ == null) {
		m_SelectionChoiceBorderPanel_ = new BorderPanel();
		m_SelectionChoiceBorderPanel_.setDALBorder(objectChoiceStr);
		m_SelectionChoiceBorderPanel_.setLayout(new FlowLayout(FlowLayout.LEFT));
		m_SelectionChoiceBorderPanel_.add(getm_SelectionChoice_());
		m_SelectionChoiceBorderPanel_.add(getm_CopyButton_());
	}
	return m_SelectionChoiceBorderPanel_;
}
private BorderPanel getm_RotationsBorderPanel_() {
	if (m_RotationsBorderPanel_ == null) {
		m_RotationsBorderPanel_ = new BorderPanel();
		m_RotationsBorderPanel_.setDALBorder(rotationStr);
		m_RotationsBorderPanel_.setLayout(getm_RotationsBorderPanelLayout_());
		m_RotationsBorderPanel_.add(getm_RotationFloatField_());
		m_RotationsBorderPanel_.add(getm_pRXButton_());
		m_RotationsBorderPanel_.add(getm_pRYButton_());
		m_RotationsBorderPanel_.add(getm_pRZButton_());
		m_RotationsBorderPanel_.add(getm_mRXButton_());
		m_RotationsBorderPanel_.add(getm_mRYButton_());
		m_RotationsBorderPanel_.add(getm_mRZButton_());
	}
	return m_RotationsBorderPanel_;
}
/**
 * The unit label comes from getAngleUnit at creation time, so the field starts in the current
 * angle unit.
 */
private FloatField getm_RotationFloatField_() {
	if (m_RotationFloatField_ == null) {
		// The dialog passes itself as the first argument. This matches setCommandFloatValue, which
		// receives the FloatField as its source.
		m_RotationFloatField_ = new FloatField(this, 8, "%.3f", getAngleUnit());
		m_RotationFloatField_.setName("m_RotationFloatField_");
	}
	return m_RotationFloatField_;
}
private Button getm_pRXButton_() {
	if (m_pRXButton_ == null) {
		m_pRXButton_ = new Button(pRxStr);
		m_pRXButton_.setName("m_pRXButton_");
	}
	return m_pRXButton_;
}
private Button getm_pRYButton_() {
	if (m_pRYButton_ == null) {
		m_pRYButton_ = new Button(pRyStr);
		m_pRYButton_.setName("m_pRYButton");
	}
	return m_pRYButton_;
}
private Button getm_pRZButton_() {
	if (m_pRZButton_ == null) {
		m_pRZButton_ = new Button(pRzStr);
		m_pRZButton_.setName("m_pRZButton");
	}
	return m_pRZButton_;
}
private Button getm_mRXButton_() {
	if (m_mRXButton_ == null) {
		m_mRXButton_ = new Button(mRxStr);
		m_mRXButton_.setName("m_mRXButton_");
	}
	return m_mRXButton_;
}
private Button getm_mRYButton_() {
	if (m_mRYButton_ == null) {
		m_mRYButton_ = new Button(mRyStr);
		m_mRYButton_.setName("m_mRYButton_");
	}
	return m_mRYButton_;
}
private Button getm_mRZButton_() {
	if (m_mRZButton_ == null) {
		m_mRZButton_ = new Button(mRzStr);
		m_mRZButton_.setName("m_mRZButton_");
	}
	return m_mRZButton_;
}
private BorderPanel getm_TranslationsBorderPanel_() {
	if (m_TranslationsBorderPanel_ == null) {
		m_TranslationsBorderPanel_ = new BorderPanel();
		m_TranslationsBorderPanel_.setDALBorder(translationStr);
		m_TranslationsBorderPanel_.setLayout(getm_TranslationsBorderPanelLayout_());
		m_TranslationsBorderPanel_.add(getm_TranslationFloatField_());
		m_TranslationsBorderPanel_.add(getm_pTXButton_());
		m_TranslationsBorderPanel_.add(getm_pTYButton_());
		m_TranslationsBorderPanel_.add(getm_pTZButton_());
		m_TranslationsBorderPanel_.add(getm_mTXButton_());
		m_TranslationsBorderPanel_.add(getm_mTYButton_());
		m_TranslationsBorderPanel_.add(getm_mTZButton_());
	}
	return m_TranslationsBorderPanel_;
}
private FloatField getm_TranslationFloatField_() {
	if (m_TranslationFloatField_ == null) {
		// The field is created with the distance unit in force when it is first requested.
		m_TranslationFloatField_ = new FloatField(this, 8, "%.3f", getDistUnit());
		m_TranslationFloatField_.setName("m_TranslationFloatField_");
	}
	return m_TranslationFloatField_;
}
private Button getm_pTXButton_() {
	if (m_pTXButton_ == null) {
		m_pTXButton_ = new Button(pTxStr);
		m_pTXButton_.setName("m_pTXButton_");
	}
	return m_pTXButton_;
}
private Button getm_pTYButton_() {
	if (m_pTYButton_ == null) {
		m_pTYButton_ = new Button(pTyStr);
		m_pTYButton_.setName("m_pTYButton_");
	}
	return m_pTYButton_;
}
private Button getm_pTZButton_() {
	if (m_pTZButton_ == null) {
		m_pTZButton_ = new Button(pTzStr);
		m_pTZButton_.setName("m_pTZButton_");
	}
	return m_pTZButton_;
}
private Button getm_mTXButton_() {
	if (m_mTXButton_ == null) {
		m_mTXButton_ = new Button(mTxStr);
		m_mTXButton_.setName("m_mTXButton_");
	}
	return m_mTXButton_;
}
private Button getm_mTYButton_() {
	if (m_mTYButton_ == null) {
		m_mTYButton_ = new Button(mTyStr);
		m_mTYButton_.setName("m_mTYButton_");
	}
	return m_mTYButton_;
}
private Button getm_mTZButton_() {
	if (m_mTZButton_ == null) {
		m_mTZButton_ = new Button(mTzStr);
		m_mTZButton_.setName("m_mTZButton_");
	}
	return m_mTZButton_;
}
private BorderPanel getm_TConstraintBorderPanel_() {
	if (m_TConstraintBorderPanel_ == null) {
		m_TConstraintBorderPanel_ = new BorderPanel();
		m_TConstraintBorderPanel_.setDALBorder(tconstraintStr);
		m_TConstraintBorderPanel_.setLayout(getm_TConstraintBorderPanelLayout_());
		m_TConstraintBorderPanel_.add(getm_TConstraintXCheckBox_());
		m_TConstraintBorderPanel_.add(getm_TConstraintYCheckBox_());
		m_TConstraintBorderPanel_.add(getm_TConstraintZCheckBox_());
		m_TConstraintBorderPanel_.add(getm_TConstraintACheckBox_());
	}
	return m_TConstraintBorderPanel_;
}
private Checkbox getm_TConstraintXCheckBox_() {
	if (m_TConstraintXCheckBox_ == null) {
		m_TConstraintXCheckBox_ = new Checkbox("X",null, false);
		m_TConstraintXCheckBox_.setName("m_TConstraintXCheckBox_");
	}
	return m_TConstraintXCheckBox_;
}
private Checkbox getm_TConstraintYCheckBox_() {
	if (m_TConstraintYCheckBox_ == null) {
		m_TConstraintYCheckBox_ = new Checkbox("Y", null, false);
		m_TConstraintYCheckBox_.setName("m_TConstraintYCheckBox_");
	}
	return m_TConstraintYCheckBox_;
}
private Checkbox getm_TConstraintZCheckBox_() {
	if (m_TConstraintZCheckBox_ == null) {
		m_TConstraintZCheckBox_ = new Checkbox("Z", null, false);
		m_TConstraintZCheckBox_.setName("m_TConstraintZCheckBox_");
	}
	return m_TConstraintZCheckBox_;
}
private Checkbox getm_TConstraintACheckBox_() {
	if (m_TConstraintACheckBox_ == null) {
		// Both align checkboxes use the same alignStr label.
		m_TConstraintACheckBox_ = new Checkbox(alignStr, null, false);
		m_TConstraintACheckBox_.setName("m_TConstraintACheckBox_");
	}
	return m_TConstraintACheckBox_;
}
private BorderPanel getm_RConstraintBorderPanel_() {
	if (m_RConstraintBorderPanel_ == null) {
		m_RConstraintBorderPanel_ = new BorderPanel();
		m_RConstraintBorderPanel_.setDALBorder(rconstraintStr);
		m_RConstraintBorderPanel_.setLayout(getm_RConstraintBorderPanelLayout_());
		m_RConstraintBorderPanel_.add(getm_RConstraintXCheckBox_());
		m_RConstraintBorderPanel_.add(getm_RConstraintYCheckBox_());
		m_RConstraintBorderPanel_.add(getm_RConstraintZCheckBox_());
		m_RConstraintBorderPanel_.add(getm_RConstraintACheckBox_());
	}
	return m_RConstraintBorderPanel_;
}
private Checkbox getm_RConstraintXCheckBox_() {
	if (m_RConstraintXCheckBox_ == null) {
		// No CheckboxGroup is given, so the X, Y and Z rotation boxes are made exclusive by hand
		// in itemStateChanged and not by AWT.
		m_RConstraintXCheckBox_ = new Checkbox("X", null, false);
		m_RConstraintXCheckBox_.setName("m_RConstraintXCheckBox_");
	}
	return m_RConstraintXCheckBox_;
}
private Checkbox getm_RConstraintYCheckBox_() {
	if (m_RConstraintYCheckBox_ == null) {
		m_RConstraintYCheckBox_ = new Checkbox("Y",null, false);
		m_RConstraintYCheckBox_.setName("m_RConstraintYCheckBox_");
	}
	return m_RConstraintYCheckBox_;
}
private Checkbox getm_RConstraintZCheckBox_() {
	if (m_RConstraintZCheckBox_ == null) {
		m_RConstraintZCheckBox_ = new Checkbox("Z", null, false);
		m_RConstraintZCheckBox_.setName("m_RConstraintZCheckBox_");
	}
	return m_RConstraintZCheckBox_;
}
private Checkbox getm_RConstraintACheckBox_() {
	if (m_RConstraintACheckBox_ == null) {
		m_RConstraintACheckBox_ = new Checkbox(alignStr, null, false);
		m_RConstraintACheckBox_.setName("m_RConstraintACheckBox_");
	}
	return m_RConstraintACheckBox_;
}
/**
 * The main panel is registered with horizontal fill and weightx 1, so it stretches across the
 * width of the centre panel.
 */
private GridBagLayout getMainLayout() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	lGridBagLayout.setConstraints(getm_MainPanel_(), getm_MainPanelConstraints_());
	return lGridBagLayout;
}
/**
 * The selection panel takes row 0, the two constraint panels share row 1, and the translation and
 * rotation panels begin at row 6.
 */
private GridBagLayout getm_MainPanelLayout_() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	lGridBagLayout.setConstraints(getm_TConstraintBorderPanel_(), getm_TConstraintBorderPanelConstraints_());
	lGridBagLayout.setConstraints(getm_RConstraintBorderPanel_(), getm_RConstraintBorderPanelConstraints_());
	lGridBagLayout.setConstraints(getm_TranslationsBorderPanel_(), getm_TranslationsBorderPanelConstraints_());
	lGridBagLayout.setConstraints(getm_RotationsBorderPanel_(), getm_RotationsBorderPanelConstraints_());
	// No gridx or gridy is set and gridwidth is REMAINDER. Because the selection panel is the
	// first child added, it takes the whole of row 0.
	lGridBagLayout.setConstraints(getm_SelectionChoiceBorderPanel_(), getm_SelectionChoiceBorderPanelConstraints_());
	return lGridBagLayout;
}
private GridBagLayout getm_RConstraintBorderPanelLayout_() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	lGridBagLayout.setConstraints(getm_RConstraintXCheckBox_(), getm_RConstraintXCheckBoxConstraints_());
	lGridBagLayout.setConstraints(getm_RConstraintYCheckBox_(), getm_RConstraintYCheckBoxConstraints_());
	lGridBagLayout.setConstraints(getm_RConstraintZCheckBox_(), getm_RConstraintZCheckBoxConstraints_());
	lGridBagLayout.setConstraints(getm_RConstraintACheckBox_(),getm_RConstraintACheckBoxConstraints_());
	return lGridBagLayout;
}
private GridBagLayout getm_TConstraintBorderPanelLayout_() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	lGridBagLayout.setConstraints(getm_TConstraintXCheckBox_(), getm_TConstraintXCheckBoxConstraints_());
	lGridBagLayout.setConstraints(getm_TConstraintYCheckBox_(), getm_TConstraintYCheckBoxConstraints_());
	lGridBagLayout.setConstraints(getm_TConstraintZCheckBox_(), getm_TConstraintZCheckBoxConstraints_());
	lGridBagLayout.setConstraints(getm_TConstraintACheckBox_(), getm_TConstraintACheckBoxConstraints_());
	return lGridBagLayout;
}
private GridBagLayout getm_TranslationsBorderPanelLayout_() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	lGridBagLayout.setConstraints(getm_TranslationFloatField_(), getm_TranslationFloatFieldConstraints_());
	lGridBagLayout.setConstraints(getm_pTXButton_(), getm_pTXButtonConstraints_());
	lGridBagLayout.setConstraints(getm_pTYButton_(), getm_pTYButtonConstraints_());
	lGridBagLayout.setConstraints(getm_pTZButton_(), getm_pTZButtonConstraints_());
	lGridBagLayout.setConstraints(getm_mTXButton_(), getm_mTXButtonConstraints_());
	lGridBagLayout.setConstraints(getm_mTYButton_(), getm_mTYButtonConstraints_());
	lGridBagLayout.setConstraints(getm_mTZButton_(), getm_mTZButtonConstraints_());
	return lGridBagLayout;
}
private GridBagLayout getm_RotationsBorderPanelLayout_() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	// The rotations panel reuses the translation constraints, so both panels share one grid: the
	// field on top, + buttons in a row, then - buttons.
	lGridBagLayout.setConstraints(getm_RotationFloatField_(), getm_TranslationFloatFieldConstraints_());
	lGridBagLayout.setConstraints(getm_pRXButton_(), getm_pTXButtonConstraints_());
	lGridBagLayout.setConstraints(getm_pRYButton_(), getm_pTYButtonConstraints_());
	lGridBagLayout.setConstraints(getm_pRZButton_(), getm_pTZButtonConstraints_());
	lGridBagLayout.setConstraints(getm_mRXButton_(), getm_mTXButtonConstraints_());
	lGridBagLayout.setConstraints(getm_mRYButton_(), getm_mTYButtonConstraints_());
	lGridBagLayout.setConstraints(getm_mRZButton_(), getm_mTZButtonConstraints_());
	return lGridBagLayout;
}
/**
 * Not used by getm_SelectionChoiceBorderPanel_, which sets a FlowLayout.
 */
private GridBagLayout  getm_SelectionChoiceBorderPanelLayout_() {
	GridBagLayout lGridBagLayout= new GridBagLayout();
	lGridBagLayout.setConstraints(getm_SelectionChoice_(), getm_SelectionChoiceConstraints_());
	return lGridBagLayout;
}
private GridBagConstraints getm_MainPanelConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	// Zero insets leave the spacing to the inner panels' own constraints.
	lGridBagConstraints.insets = new Insets(0, 0, 0, 0);
	lGridBagConstraints.anchor = GridBagConstraints.CENTER;
	lGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	lGridBagConstraints.weightx = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_RConstraintBorderPanelConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBetweenInset, iRightInset);
	lGridBagConstraints.anchor = GridBagConstraints.EAST;
	// Column 5 puts the rotation panels to the right of the translation panels, which use RELATIVE
	// in column 0.
	lGridBagConstraints.gridx = 5;
	lGridBagConstraints.gridy = 1;
	// REMAINDER makes this the last cell of row 1, next to the translation constraint panel.
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	lGridBagConstraints.fill = GridBagConstraints.BOTH;
	lGridBagConstraints.weightx = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_TConstraintBorderPanelConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iLeftInset, iBetweenInset, iBetweenInset);
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 0;
	lGridBagConstraints.gridy = 1;
	// RELATIVE makes this panel the second to last in its row, leaving the last cell to the
	// rotation constraint panel.
	lGridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	lGridBagConstraints.fill = GridBagConstraints.BOTH;
	lGridBagConstraints.weightx = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_TranslationsBorderPanelConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iLeftInset, iBottomInset, iBetweenInset);
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 0;
	lGridBagConstraints.gridy = 6;
	lGridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	// Spans five rows from gridy 6, below the constraint panels in row 1.
	lGridBagConstraints.gridheight = 5;
	lGridBagConstraints.fill = GridBagConstraints.BOTH;
	lGridBagConstraints.weightx = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_RotationsBorderPanelConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	// Uses the same outer bottom and right insets as the translation panel uses on its left.
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBottomInset, iRightInset);
	lGridBagConstraints.anchor = GridBagConstraints.EAST;
	lGridBagConstraints.gridx = 5;
	lGridBagConstraints.gridy = 6;
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	lGridBagConstraints.gridheight = 5;
	lGridBagConstraints.fill = GridBagConstraints.BOTH;
	lGridBagConstraints.weightx = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_SelectionChoiceConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBetweenInset, iBetweenInset);
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.gridx = 0;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	return lGridBagConstraints;
}
private GridBagConstraints getm_SelectionChoiceBorderPanelConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	// The top inset of 8 separates the selection row from the dialog's top edge.
	lGridBagConstraints.insets = new Insets(iTopInset, iLeftInset, iBetweenInset, iRightInset);
	lGridBagConstraints.anchor = GridBagConstraints.EAST;
	lGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	lGridBagConstraints.weightx = 0.0;
	lGridBagConstraints.weighty = 1.0;
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	return lGridBagConstraints;
}
/**
 * The four checkbox cells sit in columns 0..3 of row 0. Each has weight 1, so spare width is
 * shared equally among them.
 */
private GridBagConstraints getm_TConstraintXCheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 0;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_TConstraintYCheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 1;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_TConstraintZCheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 2;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_TConstraintACheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 3;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
/**
 * The rotation constraint checkboxes use the same column layout, 0..3 in row 0, as the translation
 * ones.
 */
private GridBagConstraints getm_RConstraintXCheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 0;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_RConstraintYCheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 1;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_RConstraintZCheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 2;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_RConstraintACheckBoxConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.anchor = GridBagConstraints.WEST;
	lGridBagConstraints.gridx = 3;
	lGridBagConstraints.gridy = 0;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.weightx = 1.0;
	lGridBagConstraints.weighty = 1.0;
	return lGridBagConstraints;
}
private GridBagConstraints getm_TranslationFloatFieldConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	// The field gets the outer 8 pixel insets at top, left and right, and 4 below before the
	// button rows.
	lGridBagConstraints.insets = new Insets(iTopInset, iLeftInset, iBetweenInset, iRightInset);
	// REMAINDER makes the field fill its own row, and the button rows start below it.
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	return lGridBagConstraints;
}
/**
 * With the default gridwidth of 1, the + X button starts the row after the field. ipadx and ipady
 * pad each button beyond its minimum size.
 */
private GridBagConstraints getm_pTXButtonConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	// The left inset is 8 because the X buttons sit in the first column, against the panel edge.
	lGridBagConstraints.insets = new Insets(iBetweenInset, iLeftInset, iBetweenInset, iBetweenInset);
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.ipadx = 6;
	lGridBagConstraints.ipady = 2;
	return lGridBagConstraints;
}
private GridBagConstraints getm_pTYButtonConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBetweenInset, iBetweenInset);
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	// RELATIVE leaves the last cell of the row for the Z button, which ends the row with
	// REMAINDER.
	lGridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	lGridBagConstraints.ipadx = 6;
	lGridBagConstraints.ipady = 2;
	return lGridBagConstraints;
}
private GridBagConstraints getm_pTZButtonConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBetweenInset, iRightInset);
	// REMAINDER ends the + row, so the - buttons start on the next row.
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.ipadx = 6;
	lGridBagConstraints.ipady = 2;
	return lGridBagConstraints;
}
private GridBagConstraints getm_mTXButtonConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	// The bottom inset of 8 is used because the - row is the last row in the panel.
	lGridBagConstraints.insets = new Insets(iBetweenInset, iLeftInset, iBottomInset, iBetweenInset);
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.ipadx = 6;
	lGridBagConstraints.ipady = 2;
	return lGridBagConstraints;
}
private GridBagConstraints getm_mTYButtonConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBottomInset, iBetweenInset);
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	lGridBagConstraints.ipadx = 6;
	lGridBagConstraints.ipady = 2;
	return lGridBagConstraints;
}
private GridBagConstraints getm_mTZButtonConstraints_() {
	GridBagConstraints lGridBagConstraints= new GridBagConstraints();
	lGridBagConstraints.insets = new Insets(iBetweenInset, iBetweenInset, iBottomInset, iRightInset);
	lGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	lGridBagConstraints.fill = GridBagConstraints.NONE;
	lGridBagConstraints.ipadx = 6;
	lGridBagConstraints.ipady = 2;
	return lGridBagConstraints;
}
/**
 * With a command, closing is left to the command. Without one, the dialog is only hidden and not
 * disposed.
 */
public void close() {
    // With a command, this runs the same close and stopCommand pair as the CLOSE action in
    // actionPerformed.
    if (command != null) {
	command.close();
        command.stopCommand();
    }
    else setVisible(false);
}
} //XFormEditor
