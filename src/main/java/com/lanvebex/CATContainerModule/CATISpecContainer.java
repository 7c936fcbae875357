/*
 * Declares the member operations of a spec container: adding and removing spec objects, finding
 * positions, replacing the contents with an object list, array and list access, and dumping.
 */
package com.lanvebex.CATContainerModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;

import java.io.PrintStream;

public interface CATISpecContainer extends CATIContainer
{
    void add(CATISpecObject obj);
    void remove(CATISpecObject obj);
    int getPosition(Object obj);

    void set(CATObjectList objectList);
    CATISpecObject[] toArray();

    CATObjectList getFeatPlug();

    void dump();
    void dump(PrintStream stream);
}
