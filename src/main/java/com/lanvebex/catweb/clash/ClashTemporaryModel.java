/*
 * Wraps a clash driver chosen from the types of the given documents and forwards every calculation
 * and result query to it. The constructor picks ClashDriverV5 when no list is given or when the
 * list holds V5 documents and no V4 ones, and picks ClashDriverV4 when it holds V4 documents and
 * no V5 ones. Any other mix sends a message and leaves the driver null. Each forwarding method
 * checks for a null driver first and then returns 0 or null, or does nothing, so callers get empty
 * results instead of a failure. cleanup passes the call on to the driver and then drops all
 * references.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.visu.util.Point3;

import java.util.Enumeration;

public class ClashTemporaryModel extends Model {

    private ClashDriver _clashDriver = null;

    private ModellerPanel _modellerPanel = null;
    private GraphicalClash _graph = null;

    public ClashTemporaryModel(String name, String key, ModellerPanel modellerPanel, GraphicalClash graph, Document[] listOfModels, DocumentManager docMngt) {
        super(key, name);
        _modellerPanel = modellerPanel;
        _graph = graph;

        // Documents of other types are not counted; for example, two V5 documents give the V5
        // driver, while one V4 plus one V5 document, or an empty array, gives the message and a
        // null driver.
        int nbV4 = 0;
        int nbV5 = 0;
        if(listOfModels!=null) {
            for(int i=0;i<listOfModels.length;i++) {
                if (listOfModels[i] instanceof DocumentV4) {
                    nbV4++;
                } else if (listOfModels[i] instanceof CatiaV5Document) {
                    nbV5++;
                }
            }
            if(nbV5 > 0 && nbV4 == 0) {
                _clashDriver = new ClashDriverV5(name, key, _modellerPanel, _graph, docMngt);
            } else if(nbV4 > 0 && nbV5 == 0) {
                _clashDriver = new ClashDriverV4(name, key, _modellerPanel, _graph);
            } else {
                CommonSupport.sendNonAckMessage(0, StaticDataClash.CLASH_NO_V4DOCUMENT);
            }
        } else {
            // No documents given: use the V5 driver
            _clashDriver = new ClashDriverV5(name, key, _modellerPanel, _graph, docMngt);
        }
    }

    public String getDriverName() {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getDriverName();
    }

    public void setCurrentSelection(byte[] firstDocument, PickedData[][] firstPickedData, DocumentNode[] documentNodes) {
    	if(_clashDriver!=null) {
    		_clashDriver.setCurrentSelection(firstDocument, firstPickedData, documentNodes);
    	}
    }

    /**
     * With no driver the calculation does not run and reports 0.
     */
    public short launchCalcul(short d1, short type, float value) {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.launchCalcul(d1, type, value);
    }

    public void getResult() {
        if(_clashDriver!=null) {
            _clashDriver.getResult();
        }
    }

    public int getNbInterference() {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getNbInterference();
    }

    public int getInterference(int n) {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getInterference(n);
    }

    public int getNbClash() {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getNbClash();
    }

    public int getNbClear() {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getNbClear();
    }

    public int getNbContact() {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getNbContact();
    }

    public String getStringForInterference(int n) {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getStringForInterference(n);
    }

    public String getFirstModelForInterference(int i) {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getFirstModelForInterference(i);
    }

    public String getSecondModelForInterference(int i) {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getSecondModelForInterference(i);
    }

    public float getDistance() {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getDistance();
    }

    public void remove() {
        if (_clashDriver != null) {
            _clashDriver.remove();
        }
    }

    public void setRepresentation() {
        if (_clashDriver != null) {
            _clashDriver.setRepresentation();
        }
    }

    public void setDistanceRepresentation(String nameOfVisuanddServer) {
        if(_clashDriver!=null) {
        	_clashDriver.setDistanceRepresentation(nameOfVisuanddServer);
        }
    }

    public Rep[] getRep() {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getRep();
    }

    public int[] getRepForInterference(int[] number) {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getRepForInterference(number);
    }

    public Point3[] getPointsOfDistance() {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getPointsOfDistance();
    }

    public int[] getNbRepByInterference() {
        if (_clashDriver == null) {
            return null;
        }
        return _clashDriver.getNbRepByInterference();
    }

    public float getFaceDistance(byte[] firstDocument, PickedData[] firstPickedData, PickedData[] secondPickedData, Document[] documents) {
        if (_clashDriver == null) {
            return 0;
        }
        return _clashDriver.getFaceDistance(firstDocument, firstPickedData, secondPickedData, documents);
    }

    /**
     * Casts to the V5 driver, so it is valid only when the constructor chose ClashDriverV5; with a
     * V4 driver the cast throws ClassCastException.
     */
    public float getFaceDistanceV5(Enumeration listOfDocuments, DocumentManager docMngt) {
        if (_clashDriver == null) {
            return 0;
        }
        return ((ClashDriverV5) _clashDriver).getFaceDistance(listOfDocuments, docMngt);
    }

    /**
     * The driver field is set to null after its cleanup, so a second call only clears the other
     * references, and every accessor then returns its empty result.
     */
    public void cleanup() {
        if (_clashDriver != null) {
            _clashDriver.cleanup();
            _clashDriver = null;
        }
        _modellerPanel = null;
        _graph = null;
    }
}
