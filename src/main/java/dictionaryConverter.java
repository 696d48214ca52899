/*
 * Builds a Swing window with a word field, source and target language boxes, an engine box and
 * three buttons, all handled by one listener. A press on Meanings or Translate first asks the
 * local cache, keyed by the word and "_from_to", and shows any cached result at once on the event
 * thread. When the cache returns nothing, it starts a thread running an internet search and hands
 * it the output components, so that search writes its own results and errors. About opens
 * aboutSplash on its own thread, and main constructs splashScreen before building and showing the
 * window.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Starts the program: shows the splash, then the main window, which looks a word up in the local
 * caches first and hands it to the internet searches when nothing is cached.
 */
public class dictionaryConverter extends JFrame implements ActionListener{

 // Two-letter codes, as the cache keys and the services use them.
 String[] languages = {"en","de","fr","es","it"};
 JTextField input = new JTextField(20);
 JComboBox from = new JComboBox(languages), to = new JComboBox(languages), engine = new JComboBox(new String[]{"Google","Glosbe"});
 JButton meanings = new JButton("Meanings"), translate = new JButton("Translate"), about = new JButton("About");
 JTextArea area = new JTextArea(12,50);
 JLabel translation = new JLabel(), loader = new JLabel();
 JPanel output_panel = new JPanel();

 public dictionaryConverter(){
  super("Dictionary Converter");
  setDefaultCloseOperation(EXIT_ON_CLOSE);
  // The source box keeps its first item, "en", so the window starts on en to de.
  to.setSelectedItem("de");

  JPanel controls = new JPanel();
  controls.add(input); controls.add(from); controls.add(to); controls.add(engine);
  controls.add(meanings); controls.add(translate); controls.add(about);
  meanings.addActionListener(this); translate.addActionListener(this); about.addActionListener(this);

  area.setEditable(false);
  output_panel.add(translation);
  // Stays hidden until a translation is shown, and each Translate press hides it again first.
  output_panel.setVisible(false);
  JPanel status = new JPanel(new BorderLayout());
  status.add(output_panel,BorderLayout.NORTH);
  status.add(loader,BorderLayout.SOUTH);

  add(controls,BorderLayout.NORTH);
  add(new JScrollPane(area),BorderLayout.CENTER);
  add(status,BorderLayout.SOUTH);
  pack();
  setLocationRelativeTo(null);
 }

 public void actionPerformed(ActionEvent e){
  // About returns before the input is read, so an empty field doesn't matter here.
  if(e.getSource() == about){new Thread(new aboutSplash()).start(); return;}

  String text = input.getText(), lang = from.getSelectedItem().toString(), dest = to.getSelectedItem().toString();
  // Clears the previous status or error so an old message does not remain beside the new result.
  loader.setText("");
  // Only local lookup errors land in the catch below; internet failures happen later, inside the
  // started threads.
  try{
   if(e.getSource() == meanings){
    area.setText("");
    // For en to de the suffix is "_en_de", the same form the cache uses as a key ending.
    Collection cached = new searchLocalMeanings().search(text,"_"+lang+"_"+dest);
    // Meanings always go to Glosbe, whatever engine is selected; return leaves the area empty for
    // the thread to fill.
    if(cached.isEmpty()){new Thread(new searchInternetMeanings_glosbe(text,lang,dest,area,loader)).start(); return;}
    // Each meaning is indented by three spaces, has HTML entities unescaped and ends with "\n\r".
    for(Object meaning : cached){area.append("   "+StringEscapeUtils.unescapeHtml4(meaning.toString())+"\n\r");}
   }else{
    output_panel.setVisible(false);
    Collection cached = new searchLocalTranslation().search(text,"_"+lang+"_"+dest);
    if(cached.isEmpty()){
     // The engine choice only affects translation.
     Runnable search = engine.getSelectedItem().equals("Google")
      ? new searchInternetTranslation_google(text,lang,dest,translation,output_panel,loader)
      : new searchInternetTranslation_glosbe(text,lang,dest,translation,output_panel,loader);
     new Thread(search).start(); return;
    }
    // Only the first cached item is shown, even if the collection holds more.
    translation.setText(StringEscapeUtils.unescapeHtml4(cached.iterator().next().toString()));
    output_panel.setVisible(true);
   }
  }catch(Exception ex){loader.setText("Error in local search :(  ");}
 }

 public static void main(String[] args){
  new splashScreen();
  new dictionaryConverter().setVisible(true);
 }
}
