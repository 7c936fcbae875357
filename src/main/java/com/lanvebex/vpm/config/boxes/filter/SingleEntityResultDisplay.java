/*
 * Text field that holds one search result: setResults keeps only the first entity and shows its
 * name, or stores an empty entity and blank text when the Vector is empty.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATJTextField;

import java.util.Vector;

public class SingleEntityResultDisplay extends CATJTextField implements SearchResultDisplay {

    private LightEntityModel resultEntity;
    
    public SingleEntityResultDisplay()
    {
        super("", 20);
        resultEntity = new LightEntityModel();
    }
    
	public void setResults(Vector newResults) {
		if(newResults.size()>0){
			this.resultEntity = (LightEntityModel)newResults.firstElement();
			this.setText(this.resultEntity.getName());
		}
		else{
			this.resultEntity = new LightEntityModel();
			this.setText("");
		}
	}

	/**
	 * Always returns one element, even after an empty result.
	 */
	public Vector getResults() {
		Vector ret = new Vector(1);
		ret.addElement(this.resultEntity);
		return ret;
	}

}
