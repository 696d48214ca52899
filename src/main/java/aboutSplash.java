/*
 * Shows lib/img/about.jpg in an undecorated 686×392 window centred on screen for three seconds,
 * then disposes the window. The image folder is derived from the location the running class was
 * loaded from. run makes the display usable as a thread's task. Any exception, such as an
 * unreadable image, is swallowed before the window appears.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.JWindow;

class aboutSplash extends JWindow implements Runnable{
	
 Image img = null;

  public void aboutSplashDisplay() {
  
  try{
   
    String file_path = this.getClass().getProtectionDomain().getCodeSource().getLocation().toString();
	// "file:/C:/app/x.jar" becomes "C:/app/x.jar", because adding 6 skips the six characters of
	// "file:/".
	file_path = file_path.substring(file_path.indexOf("file:/")+6,file_path.length());
	   
	File check_file = new File(file_path);
	String parent_name = check_file.getParentFile().getName();
	
	// Cuts after the parent folder, the last name followed by "/": "C:/app/x.jar" with parent "app"
	// gives "C:/app".
	String parent_path = file_path.substring(0,file_path.lastIndexOf(parent_name+"/")+parent_name.length());
  
	try{parent_path = URLDecoder.decode(parent_path, "UTF-8");}
	catch(Exception e){}
	
	img = ImageIO.read(new File(parent_path+"/lib/img/about.jpg"));
  
    setSize(686, 392);
    setLocationRelativeTo(null);
    setVisible(true);

    paint(getGraphics());
    Thread.sleep(3000);
    dispose();
  }catch(Exception e){}
  }

  public void paint(Graphics g) {
    g.drawImage(img, 0, 0, this);
  }
  
  public void run(){aboutSplashDisplay();}
}
