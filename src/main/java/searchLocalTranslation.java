/*
 * Reads a cached translation from translate.ysb in the "Dictionary Converter" folder on the first
 * executable file-system root. When the file is missing, search creates the folder and a file
 * holding "{}". It then returns the array stored under the lowercased text joined with key, copied
 * into a new list. That list is empty when the key is absent. For entries written by
 * searchInternetTranslation_google it holds one translation. Any I/O or parse error is thrown to
 * the caller.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class searchLocalTranslation{
 
 File[] drives = File.listRoots();
 String path = null; int x=0;
 
 public Collection search(String text,String key) throws Exception{
   while(x < drives.length){
	     if(drives[x].canExecute()){
		  path = drives[x].toString();
		  break;
		 }x++;
	}
			
	String temp = path+"Dictionary Converter\\translate.ysb";
	   
	File localDataFile = null;
	 localDataFile = new File(temp);
	 if(!localDataFile.exists()){
	  new File(path+"Dictionary Converter").mkdir();
	  new File(path+"Dictionary Converter\\translate.ysb").createNewFile();
	  localDataFile = new File(temp);
	  FileWriter f_output = new FileWriter(localDataFile);
	  f_output.write("{}");
	  f_output.close();
	 }
	   
	
	String json = "";
	
	FileInputStream fs = new FileInputStream(localDataFile);
	byte[] data = new byte[(int) localDataFile.length()];
	fs.read(data);
	json = new String(data, "UTF-8");
	fs.close();
	
	JSONParser parser = new JSONParser();
	// An empty file, as a search that created it leaves it, reads as an empty object.
	JSONObject j_son = (JSONObject) parser.parse(json.length()==0 ? "{}" : json);
	
	// For example, "Hello" with key "_en_de" reads "hello_en_de". A value that is not a JSON array
	// makes the cast throw.
	JSONArray translations = (JSONArray) j_son.get(text.toLowerCase()+key);
	
	int total_translations = 0;
	if(translations != null){total_translations = translations.size();}
	
	Collection translations_coll = new ArrayList<>();
	for(int i=0;i<total_translations;i++){translations_coll.add(translations.get(i));}
	
	return translations_coll;
 }
}
