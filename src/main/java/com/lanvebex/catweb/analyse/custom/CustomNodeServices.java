/*
 * Operations a custom node offers. The manager casts each node to this type to bind it to the
 * server factory, forward mouse picks and close its command.
 */
package com.lanvebex.catweb.analyse.custom;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;

import java.awt.Dialog;

public interface CustomNodeServices  {

            void bindToServer(CATGlobalFactoryIDL globalFactory); 

            void changeSelection(int mnum, int jele);

            void startAnalyse(Dialog dialog);

            void addGraphicalNodes();

            void removeGraphicalNodes();

            void publishValue (TransferableDataOfCommand tDC);

            void closeCommand();

}
