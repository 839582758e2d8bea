/*
 * Performs each httpjob's download on its own new thread and writes the body to a temp file. It
 * reports every buffer read and then the final outcome through CallSubDelayed, so the job's target
 * handles them on the main looper. Any exception, a cancel, or an HTTP error status ends in
 * _success false. JobDone is raised in every case, after success or failure.
 */
package kronos.wizard.downloader;

import anywheresoftware.b4a.keywords.Common;

public class httputils2service {
public static String  _process_globals() throws Exception{
return "";
}
/** Runs the job's GET off the main thread into a temp file; JobProgress and JobDone reach its target on the main thread. */
public static String  _submitjob(final httpjob _job) throws Exception{
new Thread(new Runnable() {
public void run() {
try {
// The connection is stored before the cancel check, so a cancel from here on can call disconnect
// on it. A cancel that came earlier is caught by the check on the next line.
_job._connection = (java.net.HttpURLConnection) new java.net.URL(_job._url).openConnection();
if (_job._cancelled) throw new java.io.IOException("Cancelled");
java.io.File _file = java.io.File.createTempFile("httpjob",null);
_job._tempfile = _file.getPath();
// HttpURLConnection's getInputStream throws for error statuses, for example FileNotFoundException
// on 404, so such a job fails without writing any body.
try (java.io.InputStream _in = _job._connection.getInputStream(); java.io.OutputStream _out = new java.io.FileOutputStream(_file)) {
_job._total = _job._connection.getContentLengthLong();
byte[] _buffer = new byte[8192];
long _current = 0;
// read returns -1 at end of stream, which ends the loop.
for (int _n; (_n = _in.read(_buffer)) > 0;) {
_out.write(_buffer,0,_n);
_current += _n;
// One event per read of up to 8192 bytes, so a 40967-byte body gives at least 6 progress events.
Common.CallSubDelayed3(main.processBA,_job._target,"JobProgress",_job,_current);
}
}
// A cancel that arrives mid-transfer can simply end the stream early. Checking again keeps a
// partial file from counting as success.
if (_job._cancelled) throw new java.io.IOException("Cancelled");
_job._success = true;
} catch (Exception e) {
_job._success = false;
Common.LogImpl("0","Download failed: "+_job._url+": "+e,0);
}
Common.CallSubDelayed2(main.processBA,_job._target,"JobDone",_job);
}
}).start();
return "";
}
}
