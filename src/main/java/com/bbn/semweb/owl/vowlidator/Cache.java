package com.bbn.semweb.owl.vowlidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Cache updater for vowlidator.<br>
 *
 * Usage:<br>
 * 	[-cache <pathname>]<br>
 * 	[-pref <preference file>]<br>
 * 	{-add | -del} {<URL> | -f <filename> | -all}<br>
 * <br>
 * corresponding meaning of arguments
 * <ul>
 * <li>-cache <pathname> : specify the directory name where to store cached files</li>
 * <li>-pref <filename> : specify the file name of the preference file to be used</li>
 * <li>-add <URL> : add a URL to the cache store</li>
 * <li>-f <filename> : add URLs from the file that contains URLs in every line</li>
 * <li>-all : update cache store from all the URLs included in the preference file</li>
 * <li>-del <URL> : remove the URL containt from the cache store</li>
 * </ul>
 *
 * <br>Example:<br>
 * To update all cache store, accoring to the URLs enumerated in the preference file,
 * type the following command.
 * <code>java com.bbn.semweb.owl.vowlidator.Cache -add -all</code><br>
 * <br>
 * To put URLs from the file <urls.txt> (one URL per line), type the following;
 * <code>java com.bbn.semweb.owl.vowlidator.Cache -add -f urls.txt</code><br>
 * <br>
 * To remove <http://www.daml.org/index.html> from the cache store, type the following command;
 * <code>java com.bbn.semweb.owl.vowlidator.Cache -del http://www.daml.org/index.html</code><br>
 * <br>
 */
public class Cache
{
	/**
	 * Cleared by parseArguments whenever the arguments cannot be used, so that main prints usage
	 * instead of running.
	 */
	boolean start = true;
	/**
	 * 0 adds or refreshes the cache files, 1 deletes them.
	 */
	int action = 0;
	/**
	 * A set, so a URL given twice is fetched or deleted only once.
	 */
	HashSet uri = new HashSet();//files
	
	boolean all=false;

	//option
	String preferenceFile = "preferences.xml";
	String cachedir = "cache/";

	Preferences preferences = null;


	public static void usage(){
		System.out.println("Usage:");
		System.out.println("    [-cache <pathname>]");
		System.out.println("    [-pref <preference file>]");
		System.out.println("    {-add | -del} {<URL> | -f <filename> | -all}");
		System.out.println("");
		System.out.println("The default cache pathname is cache/");
		System.out.println("The default preference file is preferences.xml");
		System.out.println("");
		System.out.println("Example usage:");
		System.out.println("");
		System.out.println("To update all cache files use");
		System.out.println("  java com.bbn.semweb.owl.vowlidator.Cache -add -all");		
		System.out.println("");
		System.out.println("To add a list of URLs saved in a file called urls.txt (one per line) use");
		System.out.println("  java com.bbn.semweb.owl.vowlidator.Cache -add -f urls.txt");		

		System.out.println("");
		System.out.println("To delete http://www.daml.org/index.html from the cache use");
		System.out.println("  java com.bbn.semweb.owl.vowlidator.Cache -del http://www.daml.org/index.html");		
		
	}

	/**
	 * All parsing happens here, and main reads start afterwards to pick run() or usage().
	 */
	public Cache(String[] args)
	{
		parseArguments(args);
	}

	/**
	 * The order is fixed: -pref, then -cache, then -add or -del, then one target. A missing value
	 * anywhere raises ArrayIndexOutOfBoundsException, which is turned into start=false. Arguments
	 * after the target are ignored.
	 */
	public void parseArguments(String[] args)
	{
		int i;
		start=true;
		try{
			i=0;
			if(args[i].equals("-pref")){
				preferenceFile=args[i+1];
				i+=2;
			}
			if(args[i].equals("-cache")){
				cachedir=args[i+1];
				i+=2;
			}		
			if(args[i].equals("-add")){
				action=0;
			}else
			if(args[i].equals("-del")){
				action=1;
			}else{
				start=false;
				return;
			}
			i++;
			
			//read the preference xml
			try{
				preferences = Preferences.parse(preferenceFile);
			}catch (Exception e){
				System.out.println("Exception occurred while parsing preference file.");
				System.out.println(e.toString());
				start=false;
				return;
			}
			
			if(args[i].equals("-f")){
				start=parseFile((args[i+1]), uri);
			}else if(args[i].equals("-all")){
				uri.addAll(preferences.cacheList);
			}else{
				uri.add(args[i]);				
			}			
		}catch(ArrayIndexOutOfBoundsException ex){
			start=false;
		}
	}
	
	/**
	 * Every line becomes one entry, including blank ones. Returns false on any read error so that
	 * main shows usage.
	 */
	private boolean parseFile(String filename, Set set)
	{	
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			String line;
			for (line=in.readLine(); line!=null; line=in.readLine()){
				set.add(line);
			}
		}
		catch (Exception ex){
			System.out.println("An Exception occurred while reading "+filename);
			System.out.println(ex);
			return false;
		}
		return true;
	}

	public static void main(String[] args) throws Exception{
		Cache cache = new Cache(args);
		if(cache.start){
			cache.run();
		}else{
			usage();
		}
	}
	
	/**
	 * A malformed URL is reported by createCacheFile and skipped, so preferences are still saved.
	 */
	private void run() throws MalformedURLException
	{
		if(action==1){
			System.out.println("Deleting Files:");
			Iterator i = uri.iterator();
			while (i.hasNext()){
				String u = (String)i.next();
				deleteCacheFile(u);
			}
			System.out.println("Done.");			
		}else 
		if(action==0){
			Iterator i = uri.iterator();
			while (i.hasNext()){
				String u = (String)i.next();
				createCacheFile(u);
			}			
		}
		//save preference
		try{
			preferences.save(preferenceFile);
		}catch(IOException ex){
			System.out.println("Could not write preferences to file "+preferenceFile+".");
			System.out.println(ex);
		}
	}
	
	/**
	 * An existing entry is refreshed in place, using the path stored in the preferences. A new URL
	 * is written under cachedir and then recorded as a file: URL.
	 */
	protected void createCacheFile(String u) throws MalformedURLException
	{
		try{
			URL url = new URL(u);
			if (preferences.cache.containsKey(u)){
				//cache for this file already exists
				//we'll update instead (could use If-Modified-Since?)
				//First check the preference list
				String filename=(new URL((String)preferences.cache.get(u))).getFile();
				String tmpfilename=filename+".tmp";
				File file = new File(filename);
				File tmpfile = new File(tmpfilename);

				// The download goes to a .tmp file first, so the old cached copy stays intact
				// until the new content has been fully read.
				tmpfile.createNewFile();

				Object content = url.getContent();
				if (content instanceof InputStream) {
					BufferedOutputStream out = 
						new BufferedOutputStream(new FileOutputStream(tmpfile));
					BufferedInputStream in = 
						new BufferedInputStream((InputStream)content);

					int b;
					for (b=in.read(); b!=-1; b=in.read()){
						out.write(b);
					}
					out.flush();
					out.close();
					in.close();
					try{
						if(file.delete() || !file.exists()){
							try{
								if(tmpfile.renameTo(file)){
									System.out.println("Updated cache for "+u);
								}else{
									System.out.println("Unable to rename temporary cache file to "+filename);
								}
							}catch(SecurityException ex){
									System.out.println("Unable to rename temporary cache file to "+filename);
									System.out.println(ex);
							}
						}
						else{
							System.out.println("Unable to delete old cache file "+filename);	
						}
					}catch(SecurityException ex){
						System.out.println("Unable to delete old cache file "+filename);	
						System.out.println(ex);
					}
				}else{
					System.out.println("Could not update cache for "+u);
					System.out.println(" Unknown content type.");				
				}
			}else{
				//create new cache file
				File file = new File(cachedir, convertURLtoFile(url));
				Object content = url.getContent();
				if (content instanceof InputStream) {
					BufferedOutputStream out = 
						new BufferedOutputStream(new FileOutputStream(file));
					BufferedInputStream in = 
						new BufferedInputStream((InputStream)content);

					int b;
					for (b=in.read(); b!=-1; b=in.read()){
						out.write(b);
					}
					out.flush();
					out.close();
					in.close();
					// The mapping is recorded only after the file has been written completely.
					preferences.addToCache(u, "file:"+file.toString());
					System.out.println("Created cache file for "+u);
				}else{
					System.out.println("Could not add cache file for "+u);
					System.out.println(" Unknown content type.");				
				}			
			}
		}catch(IOException ex){
			System.out.println("Error occurred while processing -add items:");
			System.out.println(ex);
		}
	}

	protected String convertURLtoFile(URL url)
	{
		StringBuffer filename;
		filename=new StringBuffer(url.getHost()+url.getPath());
		boolean replace=false;
		for(int i=filename.length()-1; i>=0; i--){
			if(replace && filename.charAt(i)=='.'){
				filename.setCharAt(i,'_');
			}else
			if(filename.charAt(i)=='/'){
				filename.setCharAt(i,'_');
				replace=true;
			}				
		}
		return filename.toString();		
	}	
	
	protected void deleteCacheFile(String u)  throws MalformedURLException
	{
		//check preference
		if (preferences.cache.containsKey(u)){
			String cached=(String)preferences.cache.get(u);
			String filename=(new URL(cached)).getFile();
			File file = new File(filename);
			// The entry is removed before the file is checked, so it is dropped even when the file
			// is already gone; it is put back when the file cannot be deleted.
			preferences.removeFromCache(u);
			
			if (file.isFile()){	
				try{
					if(file.delete()){
						System.out.println("Deleted Cache File for "+u);
					}else{
						preferences.addToCache(u, cached);
						System.out.println("Can't delete Cache File "+file);
					}
				}catch(SecurityException ex){
					System.out.println("Can't delete Cache File "+file);	
				}							
			}else{
				System.out.println("Not a file: "+file.toString());
			}			
		}else{
			System.out.println("Not in Cache: "+u);
		}
	}
}
