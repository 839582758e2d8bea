package kronos.wizard.downloader;


public class starter {
public static kronos.wizard.downloader.fileprovider _provider = null;
public static String  _process_globals() throws Exception{
_provider = new kronos.wizard.downloader.fileprovider();
return "";
}
public static String  _service_create() throws Exception{
// Makes the shared folder before anything asks the provider for a URI.
_provider._initialize(main.processBA);
return "";
}
}
