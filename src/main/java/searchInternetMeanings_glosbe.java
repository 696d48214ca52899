/*
 * Looks up a word in a remote dictionary API, appends the first meaning of each result entry to a
 * text area, and caches those meanings on disk. run does all of this on the calling thread. It
 * fetches and parses the JSON reply and shows the meanings. It then rewrites meanings.ysb in a
 * "Dictionary Converter" folder on the first executable file-system root, storing the array under
 * the key word_from_to. searchLocalMeanings reads the same file, so it finds these entries when
 * its key argument is "_from_to". The loader icon is cleared on success, and an error text is set
 * on the failures the code catches.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class searchInternetMeanings_glosbe implements Runnable{
String text=null,lang=null,url=null,to=null;
 JTextArea output=null;
 JLabel loader=null;
 /**
  * Collects the raw response line by line, and is cleared once the reply has been parsed.
  */
 String json = "";
 
 public searchInternetMeanings_glosbe(String text,String lang,String to,JTextArea output,JLabel loader){
  // Lowercasing here means both the query and the cache key use the lowercase word.
  this.text = text.toLowerCase();
  this.lang = lang;
  this.output = output;
  this.loader = loader;
  this.to = to;
 }
 
 public void run(){
 
  URL m_url;
  URLConnection connection;
  BufferedReader reader;
  String line;
  File localDataFile;
  File localDataFile_temp;
  File[] drives = File.listRoots();
  String path = null; int x=0;
  JSONParser parser = new JSONParser();

  try{
   // Only the URL takes the encoded word. The cache key keeps the plain text that
   // searchLocalMeanings looks up.
   url = "http://glosbe.com/gapi/translate?from="+lang+"&dest="+to+"&format=json&phrase="+URLEncoder.encode(text, "UTF-8")+"&pretty=false";
   
  
  
  m_url = new URL(url);
  connection = m_url.openConnection();
  
  connection.connect();
  
  reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
  
  while ((line = reader.readLine()) != null) {json += line;}
  reader.close();
  
  JSONObject j_son = (JSONObject) parser.parse(json);

  JSONArray tuc_array = (JSONArray) j_son.get("tuc");
  
  int i=0,j=0,total_meanings=0;
  
  if(tuc_array != null){total_meanings = tuc_array.size();}
  json = "";

  // A reply with no "tuc" array, or an empty one, ends run with no output and the loader left as
  // it was.
  if(total_meanings <= 0){return;}
  

  Object[] meanings_array = new Object[total_meanings];
  
  while(i < total_meanings){
   JSONObject temp = (JSONObject) tuc_array.get(i);
   // Entries lacking "meanings" or "phrase" are skipped. j counts only the kept ones, so later
   // slots of meanings_array stay null.
   if(temp.containsKey("meanings") && temp.containsKey("phrase")){
    
	// Only the entry's first meaning is kept.
	meanings_array[j] =  ((JSONArray) temp.get("meanings")).get(0);
    i++; j++;
   }else{i++;}

  }
  
  // j now indexes the last kept slot. With three kept entries it goes from 3 to 2, and with none
  // kept it becomes -1, so the next loop is skipped.
  j--;
  
  JSONArray meaning_array = new JSONArray();

  Collection meaning_collection = new ArrayList<>();
  
  // Walks the kept entries backwards, so the meanings come out in reverse reply order: kept A, B,
  // C give C, B, A.
  while(j >= 0){      
   // {"text":"house","language":"en"} gives house.
   meaning_collection.add(((JSONObject) meanings_array[j]).get("text"));
   j--;
  }

  Iterator itr = meaning_collection.iterator();
  
  while(itr.hasNext()){
   String temp = itr.next().toString();
   meaning_array.add(temp);
   output.append("   "+StringEscapeUtils.unescapeHtml4(temp)+"\n\r");
  }
  
  // Reached when "tuc" had entries but none had both "meanings" and "phrase". Nothing was appended
  // above, so only this notice shows.
  if(meaning_collection.size() <= 0){
	output.append("  Oops!! Either there's no such word or the engine is having trouble with your request.  ");
	loader.setIcon(null);
	loader.setText("Sorry! Glosbe limitation :(  ");
	return;
  }
  
  //file storage
  
  for(x=0; x < drives.length ;x++){
   // The first root whose canExecute is true becomes the store's base, for example "C:\" gives
   // "C:\Dictionary Converter\meanings.ysb".
   if(drives[x].canExecute()){
    path = drives[x].toString();
	break;
   }
  }
    
  String meanings_file = path+"Dictionary Converter\\meanings.ysb";
   
  localDataFile = null;
  try{
   localDataFile = new File(meanings_file);
   if(!localDataFile.exists()){
    new File(path+"Dictionary Converter").mkdir();
	new File(path+"Dictionary Converter\\meanings.ysb").createNewFile();
	localDataFile = new File(meanings_file);
   }
  }catch(Exception e){}

     localDataFile_temp = null;
     try{
	 localDataFile_temp = new File(path+"Dictionary Converter\\meanings_temp.ysb");
	   if(!localDataFile_temp.exists())
       {localDataFile_temp.createNewFile();}

   // The update goes through a temp file. The store is copied to it, the full new JSON is written
   // to it, then the store is deleted and the temp is copied back and removed.
   Files.copy(localDataFile.toPath(), localDataFile_temp.toPath(), StandardCopyOption.REPLACE_EXISTING); 
   
   
   String original_json = null;
   FileInputStream original_json_stream = new FileInputStream(localDataFile);
   // The temp file was just copied from the store, so its length sizes the buffer for the store's
   // bytes.
   byte[] data = new byte[(int) localDataFile_temp.length()];
   original_json_stream.read(data);
   original_json = new String(data, "UTF-8");
   original_json_stream.close();
   
   // The store must hold a JSON object. A freshly created empty file reads as an empty one.
   JSONObject new_json = (JSONObject) parser.parse(original_json.length()==0 ? "{}" : original_json);
   
   // put replaces any earlier entry for the same word and language pair.
   new_json.put(text.toLowerCase()+"_"+lang+"_"+to,meaning_array);
   OutputStreamWriter update_temp = new OutputStreamWriter(new FileOutputStream(localDataFile_temp), "UTF-8");
   update_temp.append(new_json.toString());
   update_temp.close();
   
   localDataFile.delete();

   Files.copy(localDataFile_temp.toPath(), localDataFile.toPath(), StandardCopyOption.REPLACE_EXISTING); 
   localDataFile_temp.delete();
   
   loader.setIcon(null);
   return;
	}catch(Exception e){loader.setText("Error while storing data :(  ");}
  }
  
  catch(ConnectException e){ loader.setIcon(null); loader.setText("Error in connecting to Glosbe :(  "); }
  catch(Exception e){ loader.setIcon(null); loader.setText("Error in Glosbe Search :(  "); }
 }
}
