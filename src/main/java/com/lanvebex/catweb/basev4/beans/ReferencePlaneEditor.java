package com.lanvebex.catweb.basev4.beans;

import com.lanvebex.catweb.basev4.math.Direction3D;

import java.beans.PropertyEditorSupport;

/**
 * Editor of the reference plane
 */
public class ReferencePlaneEditor extends PropertyEditorSupport {
    
    private String        XY= new String("(x , y)");
    private String        XZ= new String("(x , z)");
    private String        YZ= new String("(y , z)");
    private String        myName;
    
    // The authorised values, displayed in order in a
    // drop-down list (i.e. choice)
    public String[] getTags() {
        String tags[]= { XY, XZ, YZ };
        return tags;
    }
    // PROPERTY: value
    // Function: Defines the new value 
    // Note    : Values of another type are ignored
    public void           setValue(Object newValue)       {
        // Check if the value is valid
        if (!(newValue instanceof Direction3D)) return;
        Direction3D value= (Direction3D)newValue;
        System.out.println("setvalue: "+value.x+" "+value.y+" "+value.z);
        // Save the value
        if ((value.x ==0) && (value.y==0) && (value.z==1))
            myName = new String(XY);
        else if ((value.x ==0) && (value.y==1) && (value.z==0))
            myName = new String(XZ);
        else if ((value.x ==1) && (value.y==0) && (value.z==0))
            myName = new String(YZ);
    }
    
    // PROPERTY: value
    // Function: Gets the new value 
    public Object getValue()       {
        // Before setValue with a known axis or setAsText, no name is set: the z axis is returned.
        if (myName == null || myName.compareTo(XY) == 0)
            return new Direction3D(0,0,1);
        else if (myName.compareTo(XZ) == 0) 
            return new Direction3D(0,1,0);
        else if (myName.compareTo(YZ) == 0)
            return new Direction3D(1,0,0);
        else {
            // An unknown name falls back to the z axis, the same as the XY plane.
            System.out.println("my name has not a good value: "+myName);
            return new Direction3D(0,0,1);
        }
    }
    // Function: Set the value based on the name of one of the possible values
    public void setAsText(String value)       {
        // The name is stored even when it matches no tag, and getValue then falls back to the z
        // axis.
        myName= new String(value);
        System.out.println("Set as text: "+value);
        if (value.compareTo(XY) == 0)
            setValue(new Direction3D(0,0,1));
        else if (value.compareTo(XZ) == 0) 
            setValue(new Direction3D(0,1,0));
        else if (value.compareTo(YZ) == 0) 
            setValue(new Direction3D(1,0,0));
        
        firePropertyChange();
    }
    public String getAsText()       {
        System.out.println("getastext: "+myName);
        return myName;
    }
}
