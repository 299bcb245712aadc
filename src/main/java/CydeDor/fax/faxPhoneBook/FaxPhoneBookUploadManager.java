package CydeDor.fax.faxPhoneBook;

import com.hp.webapp.toolboxmanager.devkit.Device;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a device's fax phone book: its SpeedDials XML (SpeedDial elements of
 * ID, Name, Group 0|1, Number or Entries) becomes the value a SpeedDials post
 * sets it with: {id~name~0~number}{id~name~1~entries}...
 */
public class FaxPhoneBookUploadManager
{
    public FaxPhoneBookUploadManager(Device device)
    {
    }

    public String getPhoneBookString(InputStream speedDials) throws Exception
    {
        Element root = deviceDocumentBuilder().parse(speedDials).getDocumentElement();
        StringBuffer value = new StringBuffer();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && "SpeedDial".equals(n.getNodeName()))
            {
                Element dial = (Element) n;
                boolean group = "1".equals(text(dial, "Group"));
                value.append("{").append(text(dial, "ID")).append("~").append(text(dial, "Name")).append("~")
                     .append(group ? "1" : "0").append("~").append(text(dial, group ? "Entries" : "Number")).append("}");
            }
        return value.toString();
    }

    /** A parser for a device's XML that fetches no external entities or DTDs. */
    public static DocumentBuilder deviceDocumentBuilder() throws ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder();
    }

    private static String text(Element parent, String name)
    {
        Node child = parent.getElementsByTagName(name).item(0);
        return (null == child) ? "" : child.getTextContent().trim();
    }
}
