/*
 * Command-line test that builds a message with a "Context" command and an "OpenDoc" command, then
 * prints the message back to the console. It then connects to the backbone, attaches a BBEcoute
 * listener to the shared receiver and sends the message to the "CATIAV5" application. The
 * read-back loop shows the command names and argument counts that getCommand reports. It also
 * shows the values that getArgument returns for each argument, and their element type.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.applet.Applet;

/*
 * pour tester CATIA
 * quatre arguments en ligne sont attendus : deux arguments du contexte
 * et deux identifiants convertis par UUIDObject.stringToSeq pour la commande "OpenDoc"
 */
public class BBProcessOpenMsg extends Applet {


    public static void main( String[] args)
    {
      System.out.println(" Envoi d'un message ");
      String CmdName = "Context",
             msgName = "OpenDoc";
      StringBuffer contextName = new StringBuffer(240);

      contextName.append("CONTEXT");

      VpmMsgManager tmp = new VpmMsgManager(CmdName, new String(contextName));

	  // args needs at least four entries. The first two are added before addCommand, so, as the
	  // header comment says, they go with the context command. The last two are converted by
	  // stringToSeq for "OpenDoc".
	  String context = args[0];
      String application =  args[1];
	  tmp.addArgument(context);
      tmp.addArgument(application);
      tmp.addCommand(msgName);
      tmp.addArgument(UUIDObject.stringToSeq(args[2]));
      tmp.addArgument(UUIDObject.stringToSeq(args[3]));

      //lecture
      System.out.println("== Lecture ==========================================");
      System.out.println("isEncoded = " + tmp.isEncodedMessage());
      System.out.println("Context   = " + tmp.getContext());

      int nbCmd = tmp.getNbCommand();
      System.out.println("NbCommand = " + nbCmd);

      int[] tabIntNbArg = new int[1];

      for (int w=0; w < nbCmd; w++)
      {
        String cName = tmp.getCommand(w,tabIntNbArg);
        System.out.println("Command = " + cName);
        System.out.println("nbArg   = " + tabIntNbArg[0]);

        for (int k = 0; k < tabIntNbArg[0]; k++) {

          Object[] tabObjArg= tmp.getArgument(w,k);
          String sJavaType= new String("");

          // An argument can come back as an empty array, so the type is read from the first
          // element only when there is one.
          if (tabObjArg.length != 0) 
		  {
            sJavaType= tabObjArg[0].getClass().getName();
            System.out.println(" Type = " + sJavaType);
          }

          System.out.println(" Dim = " + tabObjArg.length);

          for (int l = 0; l < tabObjArg.length; l++) {
            System.out.println(" Val = " + tabObjArg[l]);
          }
        }
      }


      System.out.println("=====================================================");

      BBEcoute listener = new BBEcoute();

      // If connection fails, connect returns null. Otherwise it stores a single shared instance,
      // so the second connect below returns the same object whose receiver now has the listener.
      VpmPlugCommunication received = VpmPlugCommunication.connect();
      VpmPlugReceiver receive = received.getReceiver();
      receive.addPlugInEventListener(listener);

      System.out.println(" Envoi d'un message ");

      VpmPlugCommunication send = VpmPlugCommunication.connect();
      // A null identification keeps CATVpm_Plug_Stream's default "client" identification, so the
      // destination user is taken from the browser login name.
      send.send("CATIAV5",  null, tmp);
    }
}
