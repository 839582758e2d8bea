/*
 * Keeps one HTTP job per URL and forwards its progress and completion to a target and event prefix
 * chosen by the caller. _startdownload creates an httpjob whose target is this module and whose
 * tag is the request record. JobProgress and JobDone therefore come back here, and _jobprogress
 * and _jobdone read the caller's Target and EventName from that tag. _jobs lets _canceldownload
 * find a running job by its URL.
 */
package kronos.wizard.downloader;

import anywheresoftware.b4a.keywords.Common;

public class downloadservice {
/**
 * Request record: the URL to fetch, the prefix for the _Progress and _Complete events, and the
 * module or object that receives them.
 */
public static class _downloaddata{
public String url;
public String EventName;
public Object Target;
}
/**
 * Running jobs keyed by URL. The map is created by _process_globals, which must run before any
 * download or cancel call.
 */
public static java.util.HashMap<String,httpjob> _jobs = null;
public static Class<?> getObject() {
	return downloadservice.class;
}
public static String  _process_globals() throws Exception{
_jobs = new java.util.HashMap<String,httpjob>();
return "";
}
public static String  _startdownload(_downloaddata _dd) throws Exception{
httpjob _job = null;
_job = new httpjob();
_job._initialize(getObject());
_job._tag = _dd;
// Starting the same URL again replaces the entry, so a cancel then reaches only the newer job.
_jobs.put(_dd.url,_job);
_job._download(_dd.url);
return "";
}
public static String  _canceldownload(String _url) throws Exception{
// An unknown or already finished URL is ignored.
if (_jobs.containsKey(_url)) { 
_jobs.get(_url)._cancel();
 };
return "";
}
public static String  _jobprogress(httpjob _job,long _current) throws Exception{
_downloaddata _dd = (_downloaddata) _job._tag;
// Raises EventName_Progress with the bytes received so far and the total length. For example,
// prefix "dl" gives dl_Progress(20480, 40967); the total is -1 when the server sent no length.
Common.CallSubDelayed3(main.processBA,_dd.Target,_dd.EventName+"_Progress",_current,_job._total);
return "";
}
public static String  _jobdone(httpjob _job) throws Exception{
_downloaddata _dd = (_downloaddata) _job._tag;
// The entry is dropped before the caller is told, so its _Complete handler can start the same URL
// again.
_jobs.remove(_dd.url);
// The handler gets the job itself and reads _success, the temp file and the tag from it.
Common.CallSubDelayed2(main.processBA,_dd.Target,_dd.EventName+"_Complete",_job);
return "";
}
}
