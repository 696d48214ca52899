// Stand-in for the three web services the program calls: Glosbe's meanings API
// (glosbe.com/gapi/translate), MyMemory's translation API (api.mymemory.translated.net/get) and
// Google's translator behind com.gtranslate.Translator (translate.google.com/translate_a/t).
// The program reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT),
// so its URLs stay as they are. It answers from a table whose rows are, tab-separated:
// from, to, word, translation, meanings separated by ";".
// Start: java -cp <jar or classes> dictionaryServer PORT stubs/dictionary.tsv

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class dictionaryServer {

  public static void main(String[] args) throws IOException {
    serve(new ServerSocket(Integer.parseInt(args[0])), args[1]);
  }

  /** Answers one request at a time until the socket is closed. */
  static void serve(ServerSocket server, String table) throws IOException {
    List<String[]> rows = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get(table), StandardCharsets.UTF_8)) {
      rows.add(line.split("\t", -1));
    }
    while (true) {
      try (Socket client = server.accept()) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        // A plain socket, since MyMemory's request line carries a raw "|".
        String target = in.readLine().split(" ")[1];
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
        }
        byte[] body = answer(target, rows).getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
      } catch (Exception e) {
        if (server.isClosed()) {
          return;
        }
      }
    }
  }

  static String answer(String target, List<String[]> rows) throws IOException {
    Map<String, String> query = new HashMap<>();
    for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
      String[] key_value = pair.split("=", 2);
      query.put(key_value[0], URLDecoder.decode(key_value[1], "UTF-8"));
    }
    boolean glosbe = target.contains("/gapi/translate"), google = target.contains("/translate_a/t");
    String[] languages = glosbe ? new String[] {query.get("from"), query.get("dest")}
        : google ? new String[] {query.get("sl"), query.get("tl")} : query.get("langpair").split("\\|");
    String word = glosbe ? query.get("phrase") : google ? query.get("text") : query.get("q");

    JSONArray tuc = new JSONArray(), matches = new JSONArray();
    String first = "";
    for (String[] row : rows) {
      if (!row[0].equals(languages[0]) || !row[1].equals(languages[1]) || !row[2].equalsIgnoreCase(word)) {
        continue;
      }
      if (first.isEmpty()) {
        first = row[3];
      }
      JSONObject entry = new JSONObject(), phrase = new JSONObject(), match = new JSONObject();
      phrase.put("text", row[3]);
      phrase.put("language", languages[1]);
      entry.put("phrase", phrase);
      JSONArray meanings = new JSONArray();
      for (String text : row[4].split(";")) {
        if (!text.isEmpty()) {
          JSONObject meaning = new JSONObject();
          meaning.put("language", languages[0]);
          meaning.put("text", text);
          meanings.add(meaning);
        }
      }
      if (!meanings.isEmpty()) {
        entry.put("meanings", meanings);
      }
      tuc.add(entry);
      match.put("translation", row[3]);
      matches.add(match);
    }

    if (google) {
      return first;
    }
    JSONObject result = new JSONObject();
    if (glosbe) {
      result.put("result", "ok");
      result.put("tuc", tuc);
    } else {
      JSONObject data = new JSONObject();
      data.put("translatedText", first);
      result.put("responseData", data);
      result.put("matches", matches);
    }
    return result.toJSONString();
  }
}
