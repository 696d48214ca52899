/*
 * Fetches a translation of one phrase from a public translation API and shows it in a label,
 * making the panel around the label visible. run sends the lowercased text with a from|to language
 * pair, parses the JSON reply and takes the "translation" of the first match only. It also makes
 * sure translate.ysb exists in the store folder on the first executable root, which is the file
 * searchLocalTranslation reads. When an exception is caught, the loader icon is cleared, and the
 * error text is set only if the exception message is not the text "null".
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class searchInternetTranslation_glosbe extends JFrame implements Runnable{
 
 String json = "";
 String url = null;
 String text,from,to,translation=null; 
 JSONArray translations = null;
 Collection throw_translations = null;
 JLabel output=null,loader=null;
 JPanel output_panel=null;
 
 /**
  * The roots are listed when the object is built, and path is filled in later by run.
  */
 File[] drives = File.listRoots();
 String path = null; int x=0; 
 
 public searchInternetTranslation_glosbe(String text,String from,String to,JLabel output,JPanel output_panel,JLabel loader){
  this.text = text;
  this.from = from;
  this.to = to;
  this.output = output;
  this.output_panel = output_panel;
  this.loader = loader;
 }

 public void run(){
  URL t_url = null;
  URLConnection connection=null;
  BufferedReader reader=null;
  String line,translation_file;
  File localDataFile=null;
  File localDataFile_temp=null;
  Object fetch_translation;
 
  JSONParser parser = new JSONParser();
  try{
    // Only the text is URL-encoded; the pair is sent as written, for example "en|fr".
    url = "http://api.mymemory.translated.net/get?q="+URLEncoder.encode(text.toLowerCase(), "UTF-8")+"&langpair="+from+"|"+to;	
	
	t_url = new URL(url);
	connection = t_url.openConnection();
	connection.connect();
	reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

	while ((line = reader.readLine()) != null) {json += line;}
	reader.close();
	JSONObject j_son = (JSONObject) parser.parse(json);
	
	JSONArray matches = (JSONArray) j_son.get("matches");

	int i=0,total_matches=0;
	if(matches != null){total_matches = matches.size();}
	json = "";
	
	// With no matches, run returns with the loader icon still set and the panel unchanged.
	if(total_matches <= 0){return;}
	
	while(x < drives.length){
	 if(drives[x].canExecute()){
	  path = drives[x].toString();
	  break;
	 }x++;
	}
		
	translation_file = path+"Dictionary Converter\\translate.ysb";
	
	localDataFile = null;
	try{
	 localDataFile = new File(translation_file);
	 if(!localDataFile.exists()){
	  new File(path+"Dictionary Converter").mkdir();
	  new File(path+"Dictionary Converter\\translate.ysb").createNewFile();
	  localDataFile = new File(translation_file);
	 }
	}catch(Exception e){}
	
	translations = new JSONArray();
	
	// only the first match is used
	while(i < total_matches){
	 JSONObject phrase = (JSONObject) matches.get(i);
	 fetch_translation = phrase.get("translation");
	 translations.add(fetch_translation);
	 break;
	}
	
	localDataFile_temp = null;
	try{
	
	 if(translations.size() > 0){output.setText(StringEscapeUtils.unescapeHtml4(translations.get(0).toString()));}
	 if(translations.size() == 0){ output_panel.setVisible(false);}else{output_panel.setVisible(true);}
	 
     loader.setIcon(null);
     return;	 
	}catch(Exception e){loader.setIcon(null); if(!"null".equals(e.getMessage())){loader.setText("Error in Glosbe Search :(  ");}}
  }catch(Exception e){ loader.setIcon(null); if(!"null".equals(e.getMessage())){loader.setText("Error in Glosbe Search :(  ");}}
 }
}
