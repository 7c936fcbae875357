/*
 * Loads images by name, caching them in a static table shared by all callers, and waits for
 * loading through one shared MediaTracker. loadImagefromClassRoot tries WinICODecoder first for
 * names it recognises, then decodes .bmp resources through BMPDecoder and hands any other
 * resource's raw bytes to the default Toolkit. Only successful loads are cached, so a name that
 * fails is retried on each call. loadImagefromClass resolves a name against a given class and does
 * not cache.
 */
package com.lanvebex.catweb.tools.awt;

import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;



public class ImageLoader {

	private static ImageLoader instance = new ImageLoader();

	/**
	 * Maps a normalised file name to its Image; nothing here ever removes an entry.
	 */
	private static Hashtable loadedImages = new Hashtable();
	/**
	 * MediaTracker needs a component, so an empty anonymous one is used; every image is tracked
	 * under id 0.
	 */
	private static MediaTracker tracker = new MediaTracker(
			new Component() {
			});

	private static LightTrace trace = LightTrace.getInstance("ImageLoader");



	public static Image loadImagefromClassRoot(String _name) {
		String fileName = _name;
		String[] comas = _name.split(",");
		// A first comma-separated part that starts with a quote loses its first and last
		// characters, and only the second part is kept after it. For example,
		// "\"icons/app.ico\",2,x" becomes icons/app.ico,2. Any other name is used as given.
		if(comas.length>=1 && comas[0].length()>=1 && comas[0].charAt(0)=='"') {
			fileName = comas[0].substring(1, comas[0].length()-1);
			if (comas.length>1) fileName = fileName +","+comas[1];
		} else
			fileName = _name;
		trace.println("loadImagefromClassRoot : "+fileName,5);

		Object res = loadedImages.get(fileName);
		if (res != null) {
			return (Image) res;
		}

		Image result = null;
		try {
			if(WinICODecoder.looksLikeAWinICO(fileName)) {
				trace.println("....looksLikeAWinICO", 10);

				ImageProducer ip = WinICODecoder.extractIcon(fileName);
				if(ip!=null) {
					trace.println("......ip != null", 10);
					result = Toolkit.getDefaultToolkit().createImage(ip);
				}
			}
			if (result == null) {
				trace.println("..........result == null => try to load icon as a ressource ", 10);

				if (fileName.endsWith(".bmp")) {
					InputStream is = ResourceServices.getInstance().getResourceAsStream(fileName);
					// The Error is caught by the Throwable handler below and leaves result null.
					if (is == null)
						throw new Error();
					result = Toolkit.getDefaultToolkit().createImage(BMPDecoder.extractImage(is));
				} else {
					InputStream is = ResourceServices.getInstance().getResourceAsStream(fileName);
					if (is == null)
						throw new Error();
					BufferedInputStream bis = new BufferedInputStream(is);
					if (bis == null)
						throw new Error();

					final ByteArrayOutputStream fos = new ByteArrayOutputStream(1024);
					byte data[] = new byte[1024];
					int count;
					// Copies the stream in 1 KB chunks; a read that returns 0 or -1 ends the copy.
					while ((count = bis.read(data)) > 0)
						fos.write(data, 0, count);
					bis.close();
					fos.flush();
					data = fos.toByteArray();

					if (data.length == 0) {
						trace.println(fileName+" is zero-length");
					} else
						result = Toolkit.getDefaultToolkit().createImage(data);
				}
			}
		} catch (java.lang.Throwable tw) {}

		if (result == null)
			trace.println("----------------------> Cannot load the image: "+fileName);
		else
			loadedImages.put(fileName, result);

		return result;
	}

	public static Image loadImagefromClass(String _name, Class _tclass) {
		try {
			URL url = _tclass.getResource(_name);
			// The resource's content is cast to an ImageProducer; a missing resource (getResource
			// gives null) or any other exception returns null.
			return Toolkit.getDefaultToolkit().createImage((ImageProducer)url.getContent());
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return null;
		}
	}


	public static void waitForImage(Image _image) {

		if (_image == null) {
			return;
		}

		waitForImages(new Image[] {_image});
	}

	/**
	 * Adds the non-null images to id 0 of the shared tracker and waits up to 5000 ms. Images from
	 * earlier calls are never removed, so they are waited for as well. An interrupt is logged and
	 * the method returns.
	 */
	public static void waitForImages(Image[] _image) {

		if (_image == null) {
			return;
		}

		for (int i = 0; i < _image.length; i++) {
			if (_image[i] != null) {
				tracker.addImage(_image[i], 0);
			}
		}

		try {
			tracker.waitForID(0, 5000);
		} catch (InterruptedException e) {
			trace.println(e.getMessage());
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}
}
