/*
 * Talks to a configuration web service over HTTP POST and turns its XML replies into a tree of
 * node objects. xmlparse posts the request from configreqMsg, uses the bundled resetResp.xml when
 * the server fails, and passes the stream to readSelfXml, which recurses through container
 * elements and leaves the tree in root; xmlparseFile repeats that parse from the bundled file
 * alone. servicexmlParse posts a wsReq built by serviceMsg for one node plus user inputs, and
 * responseParse reads the wsResponse. Values such as msisdn, type and responseDetails stay in
 * instance fields, so one instance carries state across calls.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class xmlparser {
  public String      msisdn          = null;

  public node        root;

  public String      type            = null;

  public String      productType;

  public String      status;

  public String      responseDetails;

  public String      responseStatus;

  public String      deviceinfo;

  public int         disp_height;

  public int         disp_width;

  /**
   * Walked by show, which expects each element to be a node.
   */
  public Vector      tree;

  public int         tab;

  /**
   * Base URL; xmlparse appends the resetreq endpoint to it.
   */
  public String      server          = "http://203.0.113.10:8080/ws3/";

  /**
   * Element names that readSelfXml recurses into as containers instead of reading as text fields.
   */
  String[]           tags;

  public xmlparser() {
    // Starts with an empty node so root is non-null before any parse succeeds.
    this.root = new node();
    this.tags = new String[] { "configResponse", "tabs", "tab", "items", "item" };
  }

  /**
   * Loads the configuration tree into root, trying the server first; a connection failure switches
   * to the bundled file, and any later parse exception hands over to xmlparseFile.
   */
  public void xmlparse() {
    try {
      KXmlParser parser = new KXmlParser();
      String url = server + "resetreq";
      InputStream is = null;
      boolean connectionerror = false;
      byte[] data = null;
      try
      {
        HttpConnection http = (HttpConnection) Connector.open(url);
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        http.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
        String msg = configreqMsg();
        http.setRequestProperty("Content-length", String.valueOf(msg.getBytes().length));
        OutputStream out = http.openOutputStream();
        out.write(msg.getBytes());
        out.flush();
        out.close();
        int respCode = http.getResponseCode();
        if (respCode == HttpConnection.HTTP_OK)
        {
          // getLength returns -1 when the server sends no length; with a known length the live
          // stream stays in is and is parsed directly.
          int len = (int) http.getLength();
          is = http.openInputStream();
          // A null stream marks a connection error so the bundled file is used below.
          connectionerror = (is == null);
          // Unknown length: buffer the whole body before parsing
          if ((len == -1) && (is != null))
          {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
              bo.write(ch);
            }
            data = bo.toByteArray();
            bo.close();
            // The buffered body is wrapped again as an in-memory stream, so parsing no longer
            // reads from the connection.
            String response = new String(data);
            is = new ByteArrayInputStream(response.getBytes());
            connectionerror = false;
          }
        }
        // A non-OK status or a missing body both switch to the bundled resetResp.xml.
        if ((respCode != HttpConnection.HTTP_OK) || connectionerror)
        {
          is = getClass().getResourceAsStream("resetResp.xml");
        }
      }
      catch (Exception eee)
      {
        is = getClass().getResourceAsStream("resetResp.xml");
      }
      InputStreamReader in = new InputStreamReader(is);
      // Skip past the XML declaration
      int i = 0;
      while ((i = in.read()) != '>' && i != -1);
      // nextTag moves to the first start tag, which must be configResponse.
      parser.setInput(in);
      parser.nextTag();
      parser.require(XmlPullParser.START_TAG, null, "configResponse");
      // readSelfXml returns positioned on the END_TAG of configResponse, which the require below
      // checks.
      this.root = readSelfXml(parser, "configResponse");

      this.root.Name = "root";
      parser.require(XmlPullParser.END_TAG, null, "configResponse");
      parser.next();
      // Only whitespace may follow the root element; anything else throws and triggers the file
      // fallback.
      parser.require(XmlPullParser.END_DOCUMENT, null, null);
    } catch (Exception e) {
      xmlparseFile();
    }
  }

  /**
   * Builds one node from the current element: each loop pass consumes one child element up to its
   * END_TAG, and the loop ends on the END_TAG of the element being read, leaving the parser there
   * for the caller.
   */
  public node readSelfXml(KXmlParser parser, String startTag) throws IOException, XmlPullParserException {
    String name = null;
    String text = null;
    node n = new node();
    while (parser.nextTag() != XmlPullParser.END_TAG) {
      parser.require(XmlPullParser.START_TAG, null, null);
      name = parser.getName();
      if (isTag(name)) {
        node child = readSelfXml(parser, name);
        // tabs and items act as wrappers: the recursive node's child list replaces this node's
        // list, so tab nodes and item nodes become direct children instead of sitting under a
        // wrapper node.
        if ((name.equals("tabs")) || (name.equals("items"))){
          n.next = child.next;}
        else
          n.next.addElement(child);
      }else {
        // nextText leaves the parser on this element's END_TAG, as the require at the end of the
        // loop expects.
        text = parser.nextText();
        if (name.equals("msisdn"))
				{
					  this.msisdn = text;
				}
       		 // The first productType seen after msisdn while type is still null goes to the field
       		 // type; later ones go to productType. Example: msisdn, productType A, productType B
       		 // gives type A and productType B.
       		 if (name.equals("productType"))
       		 {
       			 if ((this.msisdn != null) && (this.type == null))
       				  this.type = text;
       		 	 else
       			 	 this.productType = text;
       		 }
        // Separate from the checks above, so productType is also stored on the node itself.
        if (name.equals("name"))
          n.Name = text;
        else if (name.equals("itemId"))
          n.ID = text;
        else if (name.equals("productType")) {
          n.productType = text;
        } else if (name.equals("parentId"))
          n.parentID = text;
        else if (name.equals("version"))
          n.version = text;
        else if (name.equals("type")) {
          // type1 keeps the raw code while type gets a label; codes other than 1, 2, 3, 4 and 8
          // leave type null.
          n.type1 = text;
          if (("1".equals(text)) || ("8".equals(text))) {
            n.type = "SMS";
          }
          else if ("2".equals(text)) {
            n.type = "USSD";
          }
          else if ("3".equals(text)) {
            n.type = "IVR";
          }
          else if ("4".equals(text))
            n.type = "URL";
        }
        else if (name.equals("iconUrl"))
          n.iconURL = text;
        else if (name.equals("icon"))
          n.icon = text;
        else if (name.equals("button1")) {
          n.buttonText = text;
          n.buttonNumber = 1;
        }
        else if (name.equals("input1Name")) {
          // input1Name starts a fresh four-slot label array and sets the count to 1.
          n.inputFieldNumber = 1;
          n.label = new String[4];
          n.label[0] = text;
        }
        else if ((name.equals("input2Name")) || (name.equals("input3Name")) || (name.equals("input4Name")))
        {
          // Pre-increment picks the next slot: after input1Name the count is 1, then input2Name
          // raises it to 2 and writes label[1].
          n.label[(++n.inputFieldNumber - 1)] = text;
        }
        else if (name.equals("input1Text")) {
          // input1Text likewise starts a fresh four-slot suggestion array.
          n.inputsuggestion = new String[4];
          n.inputsuggestion[0] = text;
        }
        else if ((name.equals("input2Text")) || (name.equals("input3Text")) || (name.equals("input4Text")))
        {
          // The slot comes from the current label count, so input2Text read after input2Name lands
          // at index 1, beside its label.
          n.inputsuggestion[(n.inputFieldNumber - 1)] = text;
        }
        else if (name.equals("target")) {
          n.number = text;
        }
        else if (name.equals("template")) {
          n.content = text;
        }
        else if (name.equals("description"))
        {
          // Repeated description or alert elements are joined with newlines: description A then
          // alert B yields A, a newline, then B.
          if (n.description != null)
            n.description = n.description.concat(new StringBuffer().append("\n").append(text).toString());
          else
            n.description = text;
        }
        else if (name.equals("alert"))
        {
          if (n.description != null)
            n.description = n.description.concat(new StringBuffer().append("\n").append(text).toString());
          else
            n.description = text;
        }
      }
      parser.require(XmlPullParser.END_TAG, null, name);
    }
    return n;
  }

  /**
   * True only for names listed in tags, which decides whether readSelfXml recurses.
   */
  boolean isTag(String tagName) {
    for (int i = 0; i < this.tags.length; i++) {
      if (this.tags[i].equals(tagName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Prints on one line the names of every child of each node in tree; tree must be assigned before
   * the call.
   */
  public void show() {
    for (int i = 0; i < this.tree.size(); i++) {
      node temp = (node) this.tree.elementAt(i);

      for (int j = 0; j < temp.next.size(); j++)
        System.out.print(new StringBuffer().append(((node) temp.next.elementAt(j)).Name).append("   ").toString());
    }
  }

  // Escapes XML markup characters in user-entered text
  private static String escapeXml(String s)
  {
    // null passes through unchanged. Example: a<b&c becomes a&lt;b&amp;c.
    if (s == null)
      return s;
    StringBuffer sb = new StringBuffer();
    for (int k = 0; k < s.length(); k++)
    {
      char c = s.charAt(k);
      if (c == '&')
        sb.append("&amp;");
      else if (c == '<')
        sb.append("&lt;");
      else if (c == '>')
        sb.append("&gt;");
      else
        sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Builds the wsReq body for one node: the stored template, when present, is sent as input1 and
   * the user's values follow in order.
   */
  public String serviceMsg(node curr, String platformversion, String deviceinfo, String[] input)
  {
    String msg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    msg = new StringBuffer().append(msg).append("<wsReq>").toString();
    msg = new StringBuffer().append(msg).append("<messageName>").append(curr.Name).append("</messageName>").toString();
    msg = new StringBuffer().append(msg).append("<platformType>J2ME</platformType>").toString();
    msg = new StringBuffer().append(msg).append("<platformVersion>").append(platformversion).append("</platformVersion>").toString();
    msg = new StringBuffer().append(msg).append("<deviceInfo>").append(deviceinfo).append("</deviceInfo>").toString();
    msg = new StringBuffer().append(msg).append("<itemId>").append(curr.ID).append("</itemId>").toString();

    // in counts values still to write and i numbers the tags. With content set and
    // inputFieldNumber 2, in is 3: input1 holds content, input2 holds input[0], input3 holds
    // input[1].
    int in = 0;
    int i = 1;
    if (curr.content != null)
    {
      in = 1;
    }
    in += curr.inputFieldNumber;
    msg = new StringBuffer().append(msg).append("<inputs>").toString();
    if (curr.content != null)
    {
      msg = new StringBuffer().append(msg).append("<input").append(i).append(">").append(curr.content).append("</input").append(i).append(">").toString();

      in--;
      i++;
    }
    // Reads input from index 0 upward, so input needs at least inputFieldNumber entries.
    for (int j = 0; in > 0; )
    {
      msg = new StringBuffer().append(msg).append("<input").append(i).append(">").append(escapeXml(input[j])).append("</input").append(i).append(">").toString();

      in--;
      i++;
      j++;
    }

    msg = new StringBuffer().append(msg).append("</inputs>").toString();
    msg = new StringBuffer().append(msg).append("</wsReq>").toString();
    return msg;
  }

  /**
   * Posts the serviceMsg body to url and returns what responseParse returns, or null when the
   * status is not HTTP OK.
   */
  public String servicexmlParse(String url, node curr, String platformversion, String deviceinfo, String[] input) throws IOException, XmlPullParserException
  {
    InputStream istrm = null;
    String result = null;
    byte[] data = null;
    HttpConnection http = (HttpConnection) Connector.open(url);
    http.setRequestMethod("POST");
    http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    http.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");

    String msg = serviceMsg(curr, platformversion, deviceinfo, input);

    // Content-length counts the UTF-8 bytes written below, which can exceed the character count.
    http.setRequestProperty("Content-length", String.valueOf(msg.getBytes("UTF-8").length));

    OutputStream out = http.openOutputStream();
    out.write(msg.getBytes("UTF-8"));
    out.flush();
    out.close();
    int respCode = http.getResponseCode();
    if (respCode == HttpConnection.HTTP_OK)
    {
      int len = (int) http.getLength();
      istrm = http.openInputStream();
      // A null stream aborts with an IOException that propagates to the caller.
      if (istrm == null)
        throw new IOException("Cannot open HTTP InputStream, aborting");
      if (len != -1)
      {
        data = new byte[len];
      }
      // The stream is parsed directly whatever length was reported.
      result = responseParse(istrm);
      istrm.close();
    }
    else {
      data = null;
    }
    http.close();
    return result;
  }

  /**
   * Expects a wsResponse element whose children hold only text; responseDetails and responseStatus
   * are stored on the instance, where earlier values remain if a reply omits them. Any exception
   * returns null.
   */
  public String responseParse(InputStream in)
  {
    try
    {
      KXmlParser parser = new KXmlParser();
      InputStreamReader inp = new InputStreamReader(in, "UTF-8");
      // Skips up to the first '>' the same way xmlparse does.
      int i = 0;
      while ((i = inp.read()) != '>' && i != -1);
      parser.setInput(inp);
      parser.nextTag();
      String name = null;
      String text = null;
      parser.require(XmlPullParser.START_TAG, null, "wsResponse");

      while (parser.nextTag() != XmlPullParser.END_TAG)
      {
        parser.require(XmlPullParser.START_TAG, null, null);
        name = parser.getName();
        text = parser.nextText();
        System.out.println(new StringBuffer().append("Parsed: Name: ").append(name).append("  Text: ").append(text).toString());
        if (name.equals("responseDetails"))
        {
          this.responseDetails = text;
        }
        if (name.equals("responseStatus"))
        {
          this.responseStatus = text;
        }
        parser.require(XmlPullParser.END_TAG, null, name);
      }
      parser.require(XmlPullParser.END_TAG, null, "wsResponse");
      parser.next();
      parser.require(XmlPullParser.END_DOCUMENT, null, null);
    }
    catch (Exception e) {
      return null;
    }
    return this.responseDetails;
  }

  /**
   * Builds the configuration request that xmlparse posts; it also sets the deviceinfo field to an
   * empty string, which is sent as HandSetInfo.
   */
  public String configreqMsg() {
    String platformversion = "2.0";
    this.deviceinfo = "";
    String version = "1111110800";
    String msg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    msg = new StringBuffer().append(msg).append("<configRequest>").toString();
    msg = new StringBuffer().append(msg).append("<messageName>").append("ConfigRequest").append("</messageName>").toString();
    msg = new StringBuffer().append(msg).append("<PlatformName>J2ME</PlatformName>").toString();
    msg = new StringBuffer().append(msg).append("<PlatformVersion>").append(platformversion).append("</PlatformVersion>").toString();
    msg = new StringBuffer().append(msg).append("<HandSetInfo>").append(this.deviceinfo).append("</HandSetInfo>").toString();
    msg = new StringBuffer().append(msg).append("<ConfigVersion>").append(version).append("</ConfigVersion>").toString();
    msg = new StringBuffer().append(msg).append("</configRequest>").toString();
    return msg;
  }

  /**
   * Parses the bundled resetResp.xml the same way xmlparse does. Errors are swallowed, and root
   * keeps its previous value because it is assigned only after readSelfXml returns.
   */
  public void xmlparseFile()
  {
    try
    {
      KXmlParser parser = new KXmlParser();
      InputStream is = getClass().getResourceAsStream("resetResp.xml");
      InputStreamReader in = new InputStreamReader(is);
      int i = 0;
      while ((i = in.read()) != '>' && i != -1);
      parser.setInput(in);
      parser.nextTag();
      parser.require(XmlPullParser.START_TAG, null, "configResponse");
      this.root = readSelfXml(parser, "configResponse");
      this.root.Name = "root";
      parser.require(XmlPullParser.END_TAG, null, "configResponse");
      parser.next();
      parser.require(XmlPullParser.END_DOCUMENT, null, null);
    }
    catch (Exception e) {
    }
  }
}
