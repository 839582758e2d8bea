/*
 * Holds the state of one download: its URL, the module to notify, a caller tag, the temp file, the
 * total length and the outcome. _download passes the job to httputils2service. A worker thread
 * there fills _connection, _tempfile, _total and _success, while _cancel may run on the main
 * thread, which is why the two cross-thread flags are volatile. After JobDone, _getinputstream
 * reads the temp file and _release deletes it.
 */
package kronos.wizard.downloader;

import anywheresoftware.b4a.objects.streams.File;

public class httpjob {
public boolean _success = false;
public Object _target = null;
public Object _tag = null;
public String _url = "";
public String _tempfile = "";
/**
 * The Content-Length header, or -1 when the server sent none.
 */
public long _total = 0;
public volatile boolean _cancelled = false;
/**
 * Set by the worker as soon as the connection opens, so that _cancel can break it.
 */
public volatile java.net.HttpURLConnection _connection = null;
public String  _initialize(Object _targetmodule) throws Exception{
_target = _targetmodule;
return "";
}
public String  _download(String _link) throws Exception{
_url = _link;
httputils2service._submitjob(this);
return "";
}
public String  _cancel() throws Exception{
_cancelled = true;
// a download that waits for the server ends at once
if (_connection != null) { 
_connection.disconnect();
 };
return "";
}
public File.InputStreamWrapper  _getinputstream() throws Exception{
File.InputStreamWrapper _in = null;
_in = new File.InputStreamWrapper();
// Throws FileNotFoundException if the job failed before a temp file was made, because _tempfile is
// then "".
_in.setObject(new java.io.FileInputStream(_tempfile));
return _in;
}
public String  _release() throws Exception{
// Empty when the job never created a temp file, so there is nothing to delete.
if (_tempfile.length()>0) { 
new java.io.File(_tempfile).delete();
 };
return "";
}
}
