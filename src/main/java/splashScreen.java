/*
 * Shows lib/img/splash.jpg in a 686×392 window centred on screen for three seconds, then disposes
 * it, all inside the constructor, so creating the object blocks the calling thread for that time.
 * The image folder is the one containing the jar or class folder the code was loaded from. Any
 * exception, such as an unreadable image, stops the window from appearing.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.JWindow;

class splashScreen extends JWindow {

 Image img = null;
 
  public splashScreen() {
  
  try{
	  
   String file_path = this.getClass().getProtectionDomain().getCodeSource().getLocation().toString();
  	   file_path = file_path.substring(file_path.indexOf("file:/")+6,file_path.length());
	   
	   File check_file = new File(file_path);
	   String parent_name = check_file.getParentFile().getName();
	   
	   // Keeps the text up to the parent folder, the last name followed by "/": "C:/app/x.jar" gives "C:/app".
	   String parent_path = file_path.substring(0,file_path.lastIndexOf(parent_name+"/")+parent_name.length());
	  
	   try{parent_path = URLDecoder.decode(parent_path, "UTF-8");}
	   catch(Exception e){}
	   
	   img = ImageIO.read(new File(parent_path+"/lib/img/splash.jpg"));
  
   setSize(686, 392);
   setLocationRelativeTo(null);
   setVisible(true);
   // Draws the image at once rather than waiting for a later repaint, before the thread sleeps.
   paint(getGraphics());
   
   Thread.sleep(3000);
   dispose();
   
  }catch(Exception e){}
  }

  public void paint(Graphics g) {g.drawImage(img, 0, 0, this);}
  }
