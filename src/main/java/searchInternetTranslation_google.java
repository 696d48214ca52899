/*
 * Translates the lowercased text with the gtranslate Translator, caches the result in
 * translate.ysb and shows it in a label. run stops quietly when the library returns null or an
 * empty string. Otherwise it wraps the result in a one-element array and stores it under the key
 * word_from_to in the JSON store on the first executable root. Only after the store has been
 * rewritten does it put the text in the label and show the panel. searchLocalTranslation reads the
 * same file and finds this entry when its key is "_from_to". The failures the code catches set an
 * error text on the loader label.
 */
import com.gtranslate.Translator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class searchInternetTranslation_google extends JFrame implements Runnable{
 
 String json = "";
 String url = null;
 String text,from,to,translation=null; 
 Collection throw_translations = null;
 JLabel output=null,loader=null;
 JPanel output_panel=null;
 
 File[] drives = File.listRoots();
 String path = null; int x=0; 
 
 public searchInternetTranslation_google(String text,String from,String to,JLabel output,JPanel output_panel,JLabel loader){
  this.text = text.toLowerCase();
  this.from = from;
  this.to = to;
  this.output = output;
  this.output_panel = output_panel;
  this.loader = loader;
 }

 public void run(){
  JSONArray translations = null;
  JSONParser parser = new JSONParser();
  try{
	
	Translator translator = Translator.getInstance();
    Object translation = translator.translate(text,from,to);
	
	if(translation == null || translation.toString().length()==0){return;}
	
	translations = new JSONArray();
	translations.add(translation);
	
	// Also prints the raw translation to standard output.
	System.out.println(translation.toString());
	
	if(translations.size() == 0){return;}
	
	while(x < drives.length){
	 if(drives[x].canExecute()){
	  path = drives[x].toString();
	  break;
	 }x++;
	}
		
	String translation_file = path+"Dictionary Converter\\translate.ysb";
	
	File localDataFile = null;
	try{
	 localDataFile = new File(translation_file);
	 if(!localDataFile.exists()){
	  new File(path+"Dictionary Converter").mkdir();
	  new File(path+"Dictionary Converter\\translate.ysb").createNewFile();
	  localDataFile = new File(translation_file);
	 }
	}catch(Exception e){}
	
	File localDataFile_temp = null;
	try{
	 localDataFile_temp = new File(path+"Dictionary Converter\\translate_temp.ysb");
	   if(!localDataFile_temp.exists())
       {localDataFile_temp.createNewFile();}
	 
	  // The update takes the same steps as the meanings store. The store is copied to the temp
	  // file and the full JSON is written there, then the store is deleted, and the temp is copied
	  // back and deleted.
	  Files.copy(localDataFile.toPath(), localDataFile_temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
	
	  String original_json = null;
	  
	  FileInputStream original_json_stream = new FileInputStream(localDataFile);
	  byte[] data = new byte[(int) localDataFile_temp.length()];
	  original_json_stream.read(data);
	  original_json = new String(data, "UTF-8");
	  original_json_stream.close();
	  
	  // The store must be a JSON object. An empty newly created file reads as an empty one.
	  JSONObject new_json = (JSONObject) parser.parse(original_json.length()==0 ? "{}" : original_json);
	  
	  // put replaces any earlier translation for the same word and pair.
	  new_json.put(text.toLowerCase()+"_"+from+"_"+to,translations);
	  OutputStreamWriter update_temp = new OutputStreamWriter(new FileOutputStream(localDataFile_temp), "UTF-8");
	  update_temp.append(new_json.toString());
	  update_temp.close();
	  
	  localDataFile.delete();

	  Files.copy(localDataFile_temp.toPath(), localDataFile.toPath(), StandardCopyOption.REPLACE_EXISTING); 
	  localDataFile_temp.delete();
	  
	  int total_translations = translations.size();
	  
	  // With the single stored value, the label gets its text with HTML entities such as &amp;
	  // turned back into characters. A blank value sets the error text instead.
	  for(int i=0;i < total_translations; i++){
	     if(translations.get(i).toString() == null || translations.get(i).toString().trim().length() <=0){
		  loader.setText("Error in Google Search :( "); break;
		 }	 
	  	  output.setText(StringEscapeUtils.unescapeHtml4(translations.get(i).toString()));
	  }
	  
	  // total_translations is 1 here, so the panel is made visible.
	  if(total_translations == 0){ output_panel.setVisible(false);}else{output_panel.setVisible(true);}
	 return;
	}catch(Exception e){loader.setText("Error in Google Search :(  ");}
  }catch(Exception e){ loader.setText("Error in Google Search :(  ");}
 }
}
