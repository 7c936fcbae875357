/*
 * Stands in for the SOP engine of the ENOVIA server (part of the product-data host, which is not in
 * the tree): the server side of the SOP requests that the web container's SOP Repeater
 * (catjplmsopimplev5.sopreqhandlerev5.repeater) forwards as the command PLM_SOPRequest (CmdName,
 * InputData the request's XML; OutputDataStream the answer's XML, in the form of the tree's
 * XmlOutputData), and of the save that the vault file servlet asks for once a file is uploaded
 * (SOP_PostUploadSave). Served are the requests a file's upload and its reading back need:
 *
 *   DocReserveStream     InputData: the document revision (the UUID element, SOPUuidCodec, whose
 *                        RLOC is the uuid of the revision in hexadecimal) and the stream asked for
 *                        (the StreamDesc element: Extension, Format, FileName, LastModified), as
 *                        DocPrepareUpload reads them. A vault document is made for it, in the
 *                        default vault alias of VaultClient.properties, in this server's vault
 *                        transaction (VaultTransactionMaster); answered: Succeeded 1 and Identifier,
 *                        the stream id (the vault alias, _, the OId of the vault document), which
 *                        the vault file servlets read back as the vault document
 *                        vault://alias/OId. A revision the store doesn't hold: Succeeded 0 and the
 *                        message.
 *   SOP_PostUploadSave   docRev (the revision's uuid), sd.identifier, sd.extension, sd.format,
 *                        sd.fileName, sd.lastModifed, V_VaultName, V_VaultDoc: the uploaded file is
 *                        recorded on the revision (V_VaultDoc its vault document, V_last_ci_name its
 *                        file name) and the vault transaction is committed.
 *
 * Any other SOP request fails with a message that names it.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPStreamDescriptor;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.docprepareupload.DocPrepareUploadInput;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class SOPEngineCommands
{
    static final String VAULT_DOCUMENT = "V_VaultDoc";
    static final String FILE_NAME = "V_last_ci_name";

    private final ProductDataStore store;

    SOPEngineCommands(ProductDataStore store)
    {
        this.store = store;
    }

    /** Runs a SOP command; false for another command. */
    boolean run(CommandCall call) throws IOException
    {
        if (call.getName().equals("PLM_SOPRequest")) {
            String request = call.getString("CmdName", "");
            if (!request.equals("DocReserveStream")) {
                call.fail("The SOP request " + request + " is not served by this product-data server.");
                return true;
            }
            DocPrepareUploadInput input = new DocPrepareUploadInput();
            if (!input.readXml(call.getString("InputData", "")) || input.getUuid() == null || input.getStreamDescriptor() == null) {
                call.fail("The SOP request " + request + " names no document and stream.");
                return true;
            }
            call.setOutput("OutputDataStream", new XmlOutput(reserveStream(call, input)));
        }
        else if (call.getName().equals("SOP_PostUploadSave"))
            postUploadSave(call);
        else
            return false;
        return true;
    }

    /** DocReserveStream: a new vault document for a stream of the revision. */
    private XmlOutputData reserveStream(CommandCall call, DocPrepareUploadInput input)
    {
        XmlOutputData output = new XmlOutputData();
        String uuid = input.getUuid().getRepositoryLocation().toLowerCase();
        StoredObject revision = store.get(uuid);
        if (revision == null || !revision.isA(DocumentCommands.REVISION)) {
            fail(output, "The document " + uuid.toUpperCase() + " is not found in the database.");
            return output;
        }
        SOPStreamDescriptor stream = input.getStreamDescriptor();
        try {
            String alias = ENOVIVaultSessionFactory.getDefaultAliasName();
            ENOVIVaultDocument document = VaultTransactionMaster.get().userSession(alias).createDocument(revision.getName(), "",
                "application/" + stream.getExtension(), stream.getFileName(), "", "");
            String url = new String(document.getURL(), "UTF8");
            String oid = url.substring(("vault://" + alias + "/").length());
            if (oid.indexOf('/') >= 0)
                oid = oid.substring(0, oid.indexOf('/'));
            output.setStatus(true);
            output.setParameter("Identifier", alias + "_" + oid);
        } catch (ENOVIVaultError e) {
            fail(output, "No vault document is made: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new Error(e.getMessage());
        }
        return output;
    }

    private static void fail(XmlOutputData output, String message)
    {
        ArrayList messages = new ArrayList();
        messages.add(message);
        output.setStatus(false);
        output.setMessages(messages);
    }

    /** SOP_PostUploadSave: the uploaded file recorded on its revision, the vault transaction committed. */
    private void postUploadSave(CommandCall call) throws IOException
    {
        byte[] uuid = call.getBytes("docRev");
        StoredObject revision = (uuid == null) ? null : store.get(uuid);
        if (revision == null) {
            call.fail("The document is not found in the database.");
            return;
        }
        byte[] vaultDocument = call.getBytes("V_VaultDoc");
        revision.setAttribute(VAULT_DOCUMENT, AttributeValue.text(vaultDocument == null ? "" : new String(vaultDocument, "UTF8")));
        revision.setAttribute(FILE_NAME, AttributeValue.text(call.getString("sd.fileName", "")));
        store.changed();
        try {
            VaultTransactionMaster.get().commit();
        } catch (ENOVIVaultError e) {
            call.fail("The vault transaction is not committed: " + e.getMessage());
        }
    }

    /** An answer's XML, as the client's XmlOutputDataStreamerLT reads it: its bytes. */
    static class XmlOutput implements ENOVIStreamable
    {
        private final byte[] xml;

        XmlOutput(XmlOutputData output)
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            output.writeXml(bytes);
            xml = bytes.toByteArray();
        }

        public void writeObject(CATOutputStream out)
        {
            out.writeBinary(xml);
        }

        /** The server side only writes its answers. */
        public Object readObject(CATInputStream in)
        {
            throw new UnsupportedOperationException("SOP answers are only written by the server");
        }

        public String getType()
        {
            return "XmlOutputDataStreamerLT";
        }

        public Object getObject()
        {
            return xml;
        }
    }
}
