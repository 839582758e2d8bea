/*
 * Makes content URIs through the AndroidX FileProvider for files kept in a "shared" folder under
 * internal storage, so another app can read them by URI. _initialize stores the BA and creates the
 * folder, and must run before _getfileuri. The URI authority is the package name plus ".provider",
 * which InstallTest expects as kronos.wizard.downloader.provider.
 */
package kronos.wizard.downloader;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

public class fileprovider {
private BA ba;
public String _sharedfolder = "";
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
// the folder that res/xml/provider_paths.xml shares
_sharedfolder = File.Combine(File.getDirInternal(),"shared");
// An empty name creates the folder itself. A folder that already exists is left as it is.
File.MakeDir(_sharedfolder,"");
return "";
}
public Object  _getfileuri(String _filename) throws Exception{
JavaObject _context = null;
JavaObject _file = null;
JavaObject _provider = null;
_context = new JavaObject();
_context.InitializeContext(ba);
_file = new JavaObject();
// The file only needs to be named here; it is not checked for existence.
_file.InitializeNewInstance("java.io.File",new Object[]{_sharedfolder,_filename});
_provider = new JavaObject();
_provider.InitializeStatic("androidx.core.content.FileProvider");
// The library's getUriForFile throws IllegalArgumentException when the file lies outside every
// root configured for that authority.
return _provider.RunMethod("getUriForFile",new Object[]{_context.getObject(),B4AApplication.getPackageName()+".provider",_file.getObject()});
}
}
