/*
 * Implements PersistencyIF on top of the vault. Upload stores a document from in-memory data or
 * from another DocumentStreamerIF and returns its vault URL as the document ID. Load reads the
 * whole document into a DocumentDescription, remove deletes it, and stream loads hand out an
 * unopened VaultDocumentStream. Each operation opens its own vault session for the session user
 * and ends it itself, so no state is kept between calls. IDs are UTF-8 strings of the URL bytes,
 * the same encoding used when binding on load and remove.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsvault;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.pprnbpersistency.DocumentDescription;
import com.lanvebex.pprnbpersistency.exception.PersistencyException;
import com.lanvebex.pprnbpersistency.interfaces.DocumentStreamerIF;
import com.lanvebex.pprnbpersistency.interfaces.PersistencyIF;

import java.io.UnsupportedEncodingException;

public class VaultPersistencyService implements PersistencyIF {

	/**
	 * Only the default alias lookup is wrapped here. Errors inside the overload are already turned
	 * into PersistencyException there.
	 */
	public String uploadDocument(com.lanvebex.catjsystem.CATSession paramCATSession, String paramString, DocumentDescription paramDocumentDescription) throws PersistencyException {
		try {
			return uploadDocument(paramCATSession, paramString, ENOVIVaultSessionFactory.getDefaultAliasName(),
					paramDocumentDescription);
		}catch(ENOVIVaultError err){
			throw new PersistencyException(err, "VaultPersistencyService", "Upload service error");
		}
	}

	/**
	 * paramString2 is the alias used to open the user session that owns the new document.
	 */
	String uploadDocument(com.lanvebex.catjsystem.CATSession paramCATSession, String paramString1, 
			String paramString2, DocumentDescription paramDocumentDescription) throws PersistencyException {
		try {	      

			String DID = null;

			ENOVIVaultSession     l_ENOVIVaultSession = ENOVIVaultSessionFactory.getVaultSession(paramCATSession.getUserID(),paramCATSession.getUserID(),paramCATSession.getUserID(), -1, true);
			if (l_ENOVIVaultSession == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 1000 : Upload service error");

			// The user ID bytes use the platform default encoding, not UTF-8.
			ENOVIVaultUserSession   userSession= l_ENOVIVaultSession.getUserSession(paramString2, paramCATSession.getUserID().getBytes());
			if (userSession == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 1010 : Upload service error");
			// Only the name and type come from the description. The other text arguments are fixed
			// literals, and the name is passed in two positions.
			ENOVIVaultDocument l_ENOVIVaultDocument=userSession.createDocument(paramDocumentDescription.getName(), "Description",paramDocumentDescription.getType(),paramDocumentDescription.getName(),"DocOriginalPath","DocOriginalHost");

			if (l_ENOVIVaultDocument == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 1020 : Upload service error");
			l_ENOVIVaultDocument.openWrite(0,true);

			if (paramDocumentDescription.isStreamMode()) {
				DocumentStreamerIF documentStreamer = paramDocumentDescription.getDocumentStreamer();

				int blockSize;
				int blockNb;

				// The source stream is opened only now and closed once all its bytes have been
				// copied.
				documentStreamer.openStream(paramCATSession);

				int size = documentStreamer.getSize();
				// An empty source, or one reporting -1 like an unopened VaultDocumentStream, is
				// rejected.
				if (size <= 0) {
					throw new PersistencyException (null, "VaultPersistencyService", "no data to read");
				}
				blockSize = l_ENOVIVaultDocument.getBlockSize();

				// Copy full blocks first, then the remaining bytes
				if (size>=blockSize && blockSize != 0) {
					byte[] data = null;
					int l_lastBlockSize = 0;
					int index = 0;

					// Example: size 10000 with blockSize 4096 gives blockNb 2, so 8192 bytes are
					// copied in full blocks and the last block holds 1808. An exact multiple such
					// as 8192 ends with a zero-length read and write.
					blockNb = size / blockSize;

					System.out.println("blockSize="+blockSize+" nb="+blockNb);

					data = new byte[blockSize];

					for (int i = 0; i < blockNb; i++) {
						documentStreamer.read(data, 0, blockSize);

						l_ENOVIVaultDocument.writeBlock(data,0, blockSize);
						index += blockSize;

					}

					l_lastBlockSize = size-index;

					data = new byte[l_lastBlockSize];

					documentStreamer.read(data, 0, l_lastBlockSize);

					l_ENOVIVaultDocument.writeBlock(data,0, l_lastBlockSize);

				} else {
					// Sources smaller than one block, or any source when the vault reports block
					// size 0, are read into a single array and written in one call.
					byte[] data = null;

					data = new byte[size];

					documentStreamer.read(data, 0, size);

					l_ENOVIVaultDocument.write(data);
				}

				documentStreamer.closeStream(paramCATSession);
			}
			else {
				// Without stream mode, the in-memory data is written in one call.
				l_ENOVIVaultDocument.write(paramDocumentDescription.getData());
			}

			// The document is closed before the user session is prepared and committed, and only
			// after the commit is the user session ended.
			l_ENOVIVaultDocument.close();

			int ls=l_ENOVIVaultDocument.getSize();

			userSession.prepare();
			userSession.commit();

			l_ENOVIVaultSession.endUserSession(userSession);
			// The URL is read after the user session has ended. Decoded as UTF-8, it becomes the
			// ID that loadDocument and removeDocument later encode back into bytes.
			DID = new String(l_ENOVIVaultDocument.getURL(), "UTF8");

			ENOVIVaultSessionFactory.endVaultSession(l_ENOVIVaultSession);

			return DID;


		} catch (UnsupportedEncodingException ue) {
			throw new PersistencyException (ue, "VaultPersistencyService", "Upload service error");
		} catch (ENOVIVaultError ve) {
			throw new PersistencyException (ve, "VaultPersistencyService", "Upload service error");
		}

	}

	public boolean isHttpProtocolForLoad() {
		return false;
	}

	/**
	 * Loading is declared stream-based only, which fits getURL returning null and
	 * getDocumentStream returning a reader.
	 */
	public boolean isStreamProtocolForLoad() {
		return true;
	}

	public String getURL(com.lanvebex.catjsystem.CATSession paramCATSession, String paramString)
	throws PersistencyException
	{
		return null;
	}

	public DocumentStreamerIF getDocumentStream(CATSession session, String did)
	throws PersistencyException
	{
		// The returned stream is not open yet, so the caller must call openStream before reading
		// and closeStream afterwards.
		return new VaultDocumentStream(session, did);
	}

	/**
	 * Reads the whole document into one array sized by getSize, so memory use grows with the
	 * document. The block size is only logged.
	 */
	public com.lanvebex.pprnbpersistency.DocumentDescription loadDocument(com.lanvebex.catjsystem.CATSession paramCATSession, String paramString1)
	throws PersistencyException
	{
		try {      

			com.lanvebex.pprnbpersistency.DocumentDescription localDocumentDescription = null;

			String aliasName=ENOVIVaultSessionFactory.getDefaultAliasName();

			ENOVIVaultSession     l_ENOVIVaultSession = ENOVIVaultSessionFactory.getVaultSession(paramCATSession.getUserID(),paramCATSession.getUserID(),paramCATSession.getUserID(), -1, true);
			if (l_ENOVIVaultSession == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 2000 : loadDocument service error");

			ENOVIVaultDocument l_ENOVIVaultDocument = l_ENOVIVaultSession.bindDocument(paramString1.getBytes("UTF8"));
			if (l_ENOVIVaultDocument == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 2010 : loadDocument service error");
			
			l_ENOVIVaultDocument.openRead();

			byte[] data = null;
			int l_nvOutputFileLength = l_ENOVIVaultDocument.getSize();
			int blockSize = l_ENOVIVaultDocument.getBlockSize();

			System.out.println("l_nvOutputFileLength="+l_nvOutputFileLength+" blockSize="+blockSize);
			
			data = new byte[l_nvOutputFileLength];
			l_ENOVIVaultDocument.read(data);

			l_ENOVIVaultDocument.close();
			l_ENOVIVaultSession.close();

			// The name and MIME type stored at upload come back from the vault document and
			// describe the returned data.
			localDocumentDescription = new com.lanvebex.pprnbpersistency.DocumentDescription(l_ENOVIVaultDocument.getName(), l_ENOVIVaultDocument.getMimeType());

			localDocumentDescription.setData(data);

			return localDocumentDescription;
		}
		catch (UnsupportedEncodingException ue)
		{
			throw new PersistencyException (ue, "VaultPersistencyService", "loadDocument service error");
		}

		catch (ENOVIVaultError ve)
		{
			throw new PersistencyException (ve, "VaultPersistencyService", "loadDocument service error");
		}
	}

	public void removeDocument(com.lanvebex.catjsystem.CATSession paramCATSession, String paramString)
	throws PersistencyException
	{
		try {

			String aliasName=ENOVIVaultSessionFactory.getDefaultAliasName();

			ENOVIVaultSession     l_ENOVIVaultSession = ENOVIVaultSessionFactory.getVaultSession(paramCATSession.getUserID(),paramCATSession.getUserID(),paramCATSession.getUserID(), -1, true);
			if (l_ENOVIVaultSession == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 3000 : removeDocument service error");
			
			ENOVIVaultDocument l_ENOVIVaultDocument = l_ENOVIVaultSession.bindDocument(paramString.getBytes("UTF8"));			
			if (l_ENOVIVaultDocument == null)
				throw new PersistencyException (null, "VaultPersistencyService", "Code 3010 : removeDocument service error");
			

			// The removal takes effect through the document's own user session, which is prepared,
			// committed and ended before the vault session is released.
			l_ENOVIVaultSession.removeDocument(l_ENOVIVaultDocument);

			l_ENOVIVaultDocument.getFatherUserSession().prepare();
			l_ENOVIVaultDocument.getFatherUserSession().commit();
			l_ENOVIVaultSession.endUserSession(l_ENOVIVaultDocument.getFatherUserSession());
			ENOVIVaultSessionFactory.endVaultSession(l_ENOVIVaultSession);

		} catch (UnsupportedEncodingException ue) {
			throw new PersistencyException (ue, "VaultPersistencyService", "removeDocument service error");
		}
		catch (ENOVIVaultError ve)
		{
			throw new PersistencyException (ve, "VaultPersistencyService", "removeDocument service error");
		}
	}
}
