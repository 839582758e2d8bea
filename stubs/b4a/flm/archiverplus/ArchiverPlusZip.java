// Stand-in for the ArchiverPlus library's zip unpacker, with java.util.zip.
package b4a.flm.archiverplus;

import anywheresoftware.b4a.BA;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiverPlusZip {
	/**
	 * Unpacks zipFile into destDir off the main thread, raising on the main thread <prefix>_ZipProgression(1, path,
	 * percent) for each entry written, then <prefix>_ZipResult(0, "") or, on failure, <prefix>_ZipResult(2, message).
	 */
	public void UnZip(BA ba, String zipFile, String destDir, String eventPrefix) {
		new Thread(() -> {
			try (ZipFile zip = new ZipFile(zipFile)) {
				int done = 0;
				for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
					ZipEntry e = en.nextElement();
					File f = new File(destDir, e.getName());
					if (e.isDirectory()) {
						f.mkdirs();
					} else {
						f.getParentFile().mkdirs();
						try (InputStream in = zip.getInputStream(e); OutputStream out = new FileOutputStream(f)) {
							in.transferTo(out);
						}
					}
					done++;
					raise(ba, eventPrefix + "_ZipProgression", 1, f.getPath(), done * 100f / zip.size());
				}
				raise(ba, eventPrefix + "_ZipResult", 0, "");
			} catch (Exception e) {
				raise(ba, eventPrefix + "_ZipResult", 2, String.valueOf(e.getMessage()));
			}
		}).start();
	}

	private static void raise(BA ba, String event, Object... params) {
		ba.raiseEventFromDifferentThread(null, null, 0, event, false, params);
	}
}
