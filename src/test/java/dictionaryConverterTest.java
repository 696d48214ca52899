/*
 * Starts the program once through main and polls the open windows until the main window is
 * visible, recording when the splash and the window first appeared. Before each test, both cache
 * files are deleted, a dictionaryServer is started on a free port, and the JVM's HTTP proxy
 * properties are pointed at it. After each test its socket is closed, so any later internet
 * request fails. ask fills the fields and clicks a button on the event thread, and waitFor polls
 * for results that arrive from search threads. Most tests get an answer through the server, close
 * it, and then expect the same answer from the cache.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each job through the window that main builds, with dictionaryServer from stubs/ as the
 * services' proxy. The caches live at the first root, "/" here.
 */
public class dictionaryConverterTest {

 static File meanings_file = new File("/Dictionary Converter\\meanings.ysb");
 static File translate_file = new File("/Dictionary Converter\\translate.ysb");
 static dictionaryConverter window;
 static long splash_shown, window_shown;
 static boolean splash_loaded;
 ServerSocket server;

 @BeforeClass public static void start() throws Exception {
  // main runs on its own thread so this method can keep polling the windows while the splash is
  // up.
  new Thread(() -> dictionaryConverter.main(new String[0])).start();
  assertTrue(waitFor(() -> {
   for(Window w : Window.getWindows()){
    // The zero check keeps the time of the first poll that saw the splash, not later ones.
    if(w instanceof splashScreen && w.isVisible() && splash_shown == 0){
     splash_shown = System.currentTimeMillis(); splash_loaded = ((splashScreen) w).img != null;
    }
    if(w instanceof dictionaryConverter && w.isVisible()){window = (dictionaryConverter) w; window_shown = System.currentTimeMillis();}
   }
   return window != null;
  }));
 }

 @Before public void serve() throws Exception {
  meanings_file.delete(); translate_file.delete();
  // Port 0 lets the system pick a free port, and each test gets a fresh server because stop closes
  // the old one.
  server = new ServerSocket(0);
  new Thread(() -> {
   // serve returns once the socket is closed, and any exception is swallowed so the thread just
   // ends.
   try{dictionaryServer.serve(server, System.getProperty("basedir")+"/stubs/dictionary.tsv");}catch(Exception e){}
  }).start();
  // The socket is already bound, so connections made before serve reaches accept wait in the
  // backlog and are not refused.
  System.setProperty("http.proxyHost", "localhost");
  System.setProperty("http.proxyPort", ""+server.getLocalPort());
 }

 @After public void stop() throws Exception {server.close();}

 static boolean waitFor(Callable<Boolean> condition) throws InterruptedException {
  // At most 1000 polls of 10 ms, roughly 10 s. A condition that throws counts as not met yet, for
  // example reading a cache file that has not been written.
  for(int i=0;i<1000;i++){
   try{if(condition.call()) return true;}catch(Exception e){}
   Thread.sleep(10);
  }
  return false;
 }

 static String read(File file) throws Exception {return new String(Files.readAllBytes(file.toPath()), "UTF-8");}

 void ask(JButton button, String text, String lang, String dest, String engine) throws Exception {
  // doClick runs the listener synchronously, so a cache hit is already on screen when
  // invokeAndWait returns. That is why the cached checks below use assertEquals with no waiting.
  SwingUtilities.invokeAndWait(() -> {
   window.input.setText(text); window.from.setSelectedItem(lang); window.to.setSelectedItem(dest);
   window.engine.setSelectedItem(engine); button.doClick();
  });
 }

 @Test public void startShowsTheSplashThenTheWindow(){
  assertTrue(splash_loaded);
  // The window must appear at least 2900 ms after the splash was first seen.
  assertTrue(window_shown - splash_shown >= 2900);
  assertEquals("Dictionary Converter", window.getTitle());
 }

 @Test public void aboutShowsItsPicture() throws Exception {
  SwingUtilities.invokeAndWait(() -> window.about.doClick());
  assertTrue(waitFor(() -> {
   for(Window w : Window.getWindows()){if(w instanceof aboutSplash && w.isVisible() && ((aboutSplash) w).img != null) return true;}
   return false;
  }));
 }

 @Test public void meaningsComeFromGlosbeThenFromTheCache() throws Exception {
  // One text per entry, the first meaning of each, in reverse order.
  String shown = "   the land along a river\n\r   a place that keeps money\n\r", street = "   die größte Straße einer Stadt\n\r";
  Files.write(meanings_file.toPath(), new byte[0]); // empty, as a search that creates it leaves it
  ask(window.meanings, "Bank", "en", "de", "Google");
  assertTrue(waitFor(() -> window.area.getText().equals(shown)));
  assertTrue(waitFor(() -> read(meanings_file).contains("\"bank_en_de\"")));
  ask(window.meanings, "main street", "en", "de", "Google");
  assertTrue(waitFor(() -> window.area.getText().equals(street)));
  assertTrue(waitFor(() -> read(meanings_file).contains("\"main street_en_de\"")));
  // From here no server answers, so both texts must come from the cache. "bank" in lower case
  // matches the "bank_en_de" key written for "Bank".
  server.close();
  ask(window.meanings, "bank", "en", "de", "Google");
  assertEquals(shown, window.area.getText());
  ask(window.meanings, "main street", "en", "de", "Google");
  assertEquals(street, window.area.getText());
 }

 @Test public void meaningsErrors() throws Exception {
  ask(window.meanings, "hello", "en", "de", "Google");
  // "hello" should produce the "Oops!!" text. Then, with the server closed, the uncached "house"
  // en to fr should produce a connection error in loader.
  assertTrue(waitFor(() -> window.area.getText().contains("Oops!!")));
  server.close();
  ask(window.meanings, "house", "en", "fr", "Google");
  assertTrue(waitFor(() -> window.loader.getText().startsWith("Error in connecting to Glosbe :(")));
 }

 @Test public void translateWithGoogleThenFromTheCache() throws Exception {
  Files.write(translate_file.toPath(), new byte[0]); // empty, as a search that creates it leaves it
  ask(window.translate, "Main Street", "en", "de", "Google");
  assertTrue(waitFor(() -> window.translation.getText().equals("Hauptstraße") && window.output_panel.isVisible()));
  assertTrue(read(translate_file).contains("\"main street_en_de\""));
  server.close();
  // Clearing the label proves that the next assert sees a value set again from the cache.
  SwingUtilities.invokeAndWait(() -> window.translation.setText(""));
  ask(window.translate, "main street", "en", "de", "Google");
  assertEquals("Hauptstraße", window.translation.getText());
  assertTrue(window.output_panel.isVisible());
  // en to fr "water" is not cached and the server is closed, so the Google thread must report its
  // error.
  ask(window.translate, "water", "en", "fr", "Google");
  assertTrue(waitFor(() -> window.loader.getText().startsWith("Error in Google Search :(")));
 }

 @Test public void translateWithGlosbeShowsTheFirstMatch() throws Exception {
  ask(window.translate, "bank", "en", "de", "Glosbe");
  // With the Glosbe engine, the label must show the first translation from the answer.
  assertTrue(waitFor(() -> window.translation.getText().equals("Bank") && window.output_panel.isVisible()));
  ask(window.translate, "main street", "en", "de", "Glosbe");
  assertTrue(waitFor(() -> window.translation.getText().equals("Hauptstraße")));
 }
}
