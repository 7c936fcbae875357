package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.event.ShowDocumentEvent;
import com.lanvebex.catweb.basev4.event.ShowDocumentListener;
import com.lanvebex.catweb.basev4.event.VPMDocumentEvent;
import com.lanvebex.catweb.basev4.event.VPMDocumentListener;
import com.lanvebex.catweb.documents.CDMDocument;

import java.awt.Color;
import java.util.Vector;

/**
 * This class is a TestCommand class. It demonstrates how to construct a custom
 * command using the services provided by the Catlet Framework Classes.
**/

public class TestCommand extends Command {

//   This is the constructor for the TestCommand class. Here is where all 
//   members variables are initialized before use. 

	public TestCommand() {
		super();
		
//		Requirements: The models and views array of the Command parent class
//		must be initialized.
		
		models = new Model[1];
		views = new ViewInterface[1];
	}

	//   Method that is called after the constructor and before start(). 
	//   setMasterCATlet(ICATlet masterCATlet) is called before initialize() so 
	//   that references to model and view of master are available in initialize(). 
	//   Therefore, initialize is more suited to perform initialization requiring 
	//   the master references like model or view reference. 
	//   
	//Requirements: None.
	public void initialize() {
	}

//   Method that is called every time the tool is selected and performs the
//   intended action: it opens a fixed test document in the 3D model.

//  Requirements: call to Hookup.addPublisher(this) to register for CATWEB
//  events. This must be called as the first line of the start() method.
     public void start() {
     	
// call to Hookup.addPublisher(this) to register for CATWEB events
    	Hookup.addPublisher(this);

    	// Twelve floats hold a 3x4 matrix, all zero except indices 0, 4 and 8, which are set to 1
    	// so the first three columns form an identity rotation and the translation part stays
    	// zero.
    	float translationMatrix[] = new float[12];
		for( int ii=0; ii<12; ii++) {
			translationMatrix[ii] = (float) 0.;
		}
		
		translationMatrix[8] = (float) 1.;
		translationMatrix[4] = (float) 1 ;
		translationMatrix[0] = (float) 1;
		
		
    	// The trailing spaces are part of each value, so these strings must not be trimmed when
    	// edited.
    	String catcon = new String("CATCON  "); 
    	String dbenv = new String("VPMENV  "); 
    	String owner = new String("CATIA_MODEL       ");	 
    	// The entity and revision byte arrays are eight bytes each and differ only in the last
    	// byte.
    	byte[] entity = new byte[8]; 
    	entity[0]= (byte) 0x41; 
    	entity[1]= (byte) 0x41; 
    	entity[2]= (byte) 0x8F; 
    	entity[3]= (byte) 0xFF; 
    	entity[4]= (byte) 0x75; 
    	entity[5]= (byte) 0xC3; 
    	entity[6]= (byte) 0x0E; 
    	entity[7]= (byte) 0x7F; 
    	
    	byte[] revision = new byte[8]; 
    	revision[0]= (byte) 0x41; 
    	revision[1]= (byte) 0x41; 
    	revision[2]= (byte) 0x8F; 
    	revision[3]= (byte) 0xFF; 
    	revision[4]= (byte) 0x75; 
    	revision[5]= (byte) 0xC3; 
    	revision[6]= (byte) 0x0E; 
    	revision[7]= (byte) 0x80; 
    	
    	// Classe employée pour le chargement d'un document
    	CDMDocument doc = new CDMDocument(catcon,translationMatrix,entity,revision,dbenv,owner);
    	
    	// A failure while opening or refreshing is printed and swallowed, so start() returns
    	// normally even when no document was loaded.
    	try {
    		((Modeller3DModel)super.models[0]).openDocument(doc);
    		((Modeller3DModel)super.models[0]).sceneHasChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}		
    }
    
    /**
     * Listeners are stored but fireVPMDocumentEvent never notifies them, so registering has no
     * visible effect yet.
     */
    private Vector listeners = new Vector(0);
    
    /**
     * The add and remove method names must match the strings given to the EventSetDescriptor in
     * TestCommandBeanInfo, or introspection fails.
     */
    public void addVPMDocumentListener(VPMDocumentListener l) {
        listeners.addElement(l);
    }
    
    public void removeVPMDocumentListener(VPMDocumentListener l) {
        listeners.removeElement(l);
    }
    
    public void fireVPMDocumentEvent(VPMDocumentEvent e) {
    }

    /**
     * Same pattern as the document listeners: stored, never notified by fireShowDocumentEvent.
     */
    private Vector showListeners = new Vector(0);
    
    public void addShowDocumentListener(ShowDocumentListener l) {
        showListeners.addElement(l);
    }
    
    public void removeShowDocumentListener(ShowDocumentListener l) {
        showListeners.removeElement(l);
    }
    
    public void fireShowDocumentEvent(ShowDocumentEvent e) {
    }




//   Method that is called every time the tool quits selection. In this case, 
// 	there is nothing to undo. 

//  Requirements: None.
     public void stop() {
     }

//   Method that is called every time, while the tool is selected, a panel other
//   than the Tool window is selected. In this case, stop() should be called.

//  Requirements: None.
     public void suspend() {
         // Since stop() does nothing here, suspend() has no effect.
         this.stop();
     }

//   Method that is called every time, while the tool is selected, and the current
//   panel is activated in the same session. In this case, start() should be called. 

//  Requirements: None.
     public void resume() {
         // Each resume re-runs start(), which registers with Hookup again and opens the document
         // again.
         this.start();
     }

//   Method that is called if this tool is selected and then the session is closed. 
//   In this case, there is nothing to save. 

//  Requirements: None.
     public void cleanup() {
     }
     
     
     
// Getters and Setters for the Test properties

	public void setTestColor(Color newColor) { 
	}


	/**
	 * The getter and setter pair is what lets the testColor property descriptor resolve; the value
	 * is never stored and is always null.
	 */
	public Color getTestColor() { 
		return null; 
	}


//	This method is called before initialize(). It is for convenience in the
//	initialize method so as to allow the tool developer to retrieve information
//	from the master CATlets like model and view.

	public void setMasterCATlet(ICATlet masterCATlet) {
		// The slots are filled only when the master's view and model have the expected 3D types;
		// otherwise they stay null and start() fails on the model cast.
		super.setMasterCATlet(masterCATlet);
		if(masterCATlet.getView() instanceof Modeller3DView) 
			views[0] = masterCATlet.getView();
		if(masterCATlet.getModel() instanceof Modeller3DModel) 
			models[0] = masterCATlet.getModel();
	}

}
