// Stand-in for the gtranslate client (com.gtranslate.Translator), which no registry here serves.
// It holds only the members the program calls and does the client's work: it asks Google's
// translator over HTTP and returns the response body as the translation.
package com.gtranslate;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class Translator {

  private static final Translator instance = new Translator();

  public static Translator getInstance() {
    return instance;
  }

  public String translate(String text, String from, String to) throws IOException {
    URL url = new URL("http://translate.google.com/translate_a/t?client=t&sl=" + from + "&tl=" + to
        + "&text=" + URLEncoder.encode(text, "UTF-8"));
    try (Scanner body = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
      return body.hasNext() ? body.next() : "";
    }
  }
}
