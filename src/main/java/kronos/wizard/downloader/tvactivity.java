package kronos.wizard.downloader;


public class tvactivity {
public static tvactivity mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
