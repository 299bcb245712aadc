/*
 * Plain stand-in for an HP network printer (the device, not rebuilt): its
 * embedded web server answers GET /hp/device/<page> from the files of
 * <folder>/device (pages and .gif images) and takes form posts to /hp/device/set_config.html, whose
 * values replace the elements of the same name in every page (the answer is
 * the page that holds them); its SNMP agent
 * (v1/v2c, snmp4j) answers GET, GETNEXT and SET over the OIDs of
 * <folder>/snmp.txt. Both listen on 127.0.0.1.
 *
 *   java printer.Printer [folder] [web server port] [SNMP port] [model]   (defaults: stubs/printer 80 161)
 *
 * The model (e.g. "hp LaserJet 1300") is the product name it answers over
 * SNMP. Each line typed on its console sets an SNMP object ("OID type value",
 * as in snmp.txt) or removes it ("OID"), e.g. a row of the printer MIB's
 * alert table; "fax <number> <pages>" receives a fax. As an all-in-one it
 * keeps received faxes for the PC (/hp/device/fax_upload.xml, pages at
 * /RFA/RCV_FAX/<file handle>/<page>.tif, FaxUploaded/PageUploaded posts) and
 * its notifications page follows the fax tasks settings; it keeps the
 * scan-to destinations posted to it (/hp/device/scanto.xml) and its fax
 * phone book (SpeedDials, DeletePhonebook posts; /hp/device/speed_dials.xml).
 */
package printer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class Printer implements HttpHandler, CommandResponder
{
    /** hrDeviceDescr: the model the printer says it is */
    public static final String PRODUCT_NAME = "1.3.6.1.2.1.25.3.2.1.3.1";
    private final Map<String, String> m_pages = new TreeMap<>();
    private final Map<String, byte[]> m_images = new TreeMap<>();
    /** received faxes waiting for upload: file handle -> [fax number, time, page images...] */
    private final Map<Integer, Object[]> m_faxes = new TreeMap<>();
    /** the scan-to destinations its panel offers: label ([host name:]display name) -> PC */
    private final Map<String, String> m_scanTo = new TreeMap<>();
    /** the fax phone book: speed dial ID -> {name, 0|1 (group), fax number or the group's IDs} */
    private final TreeMap<Integer, String[]> m_speedDials = new TreeMap<>();
    static final String FAX_PAGES = "/RFA/RCV_FAX/";
    private final TreeMap<OID, Variable> m_objects = new TreeMap<>();

    public Printer(File folder, int webPort, int snmpPort) throws IOException
    {
        for (File page : new File(folder, "device").listFiles())
            if (page.getName().endsWith(".gif"))
                m_images.put(page.getName(), Files.readAllBytes(page.toPath()));
            else
                m_pages.put(page.getName(), new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        for (String line : Files.readAllLines(new File(folder, "snmp.txt").toPath()))
            if (!line.startsWith("#"))
                setObject(line);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer web = HttpServer.create(new InetSocketAddress(loopback, webPort), 0);
        web.createContext("/hp/device/", this);
        web.createContext(FAX_PAGES, this::faxPage);
        web.start();
        Snmp agent = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(loopback, snmpPort)));
        agent.addCommandResponder(this);
        agent.listen();
    }

    /**
     * Sets an SNMP object as a line of snmp.txt gives it ("OID type value"), or
     * removes it ("OID" alone): e.g. a row of the alert table appears or clears.
     */
    public void setObject(String line)
    {
        String[] field = line.trim().split(" ", 3);
        synchronized (m_objects)
        {
            if (field.length == 1 && field[0].length() > 0)
                m_objects.remove(new OID(field[0]));
            else if (field.length == 3)
                m_objects.put(new OID(field[0]), field[1].equals("i") ? new Integer32(Integer.parseInt(field[2]))
                        : field[1].equals("o") ? new OID(field[2])
                        : field[1].equals("t") ? new TimeTicks(Long.parseLong(field[2])) : (Variable) new OctetString(field[2]));
        }
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        String page = exchange.getRequestURI().getPath().substring("/hp/device/".length());
        String body;
        int status = 200;
        synchronized (m_pages)
        {
            if (exchange.getRequestMethod().equals("POST") && page.equals("set_config.html"))
            {
                // the answer is the page that holds the values set, as it reads now
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String changed = setValues(form);
                body = (changed == null) ? "<html><body>Settings saved.</body></html>" : m_pages.get(changed);
                List<String[]> fields = fields(form);
                faxUploaded(fields);
                scanToDestinations(fields);
                speedDials(fields);
                for (String[] field : fields)
                    if (field[0].equals("FaxLogEntryRead"))
                        m_pages.put("fax_log.xml", m_pages.get("fax_log.xml").replaceAll("(EntryID=\"" + Pattern.quote(field[1]) + "\">.*?<Read>)0", "$11"));
            }
            else if (page.equals("speed_dials.xml"))
                body = speedDialsPage();
            else if (page.equals("scanto.xml"))
                body = scanToPage();
            else if (page.equals("fax_upload.xml"))
                body = faxUploadPage();
            else if (null == (body = m_pages.get(page)) && !m_images.containsKey(page))
            {
                status = 404;
                body = "<html><body>Not found</body></html>";
            }
        }
        byte[] content = m_images.containsKey(page) ? m_images.get(page) : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page.endsWith(".xml") ? "text/xml" : page.endsWith(".gif") ? "image/gif" : "text/html");
        exchange.sendResponseHeaders(status, content.length);
        exchange.getResponseBody().write(content);
        exchange.close();
    }

    /**
     * A fax arrives: its pages wait in memory for the PC when faxes are received to the PC
     * (the fax tasks page's ReceiveToPC), and the notifications page tells the upload is needed.
     */
    public void addFax(String faxNumber, int pages)
    {
        Object[] fax = new Object[2 + pages];
        fax[0] = faxNumber;
        fax[1] = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        for (int i = 0; i < pages; i++)
            fax[2 + i] = ("II*\0 fax " + faxNumber + " page " + (i + 1)).getBytes(StandardCharsets.ISO_8859_1);
        synchronized (m_pages)
        {
            // the fax log gets the received fax; its entry ID is the fax's handle
            String log = m_pages.get("fax_log.xml");
            int id = log.split("<FaxLogEntry ").length;
            m_pages.put("fax_log.xml", log.replace("</FaxLog>", "  <FaxLogEntry EntryID=\"" + id + "\"><Type>FaxType_2</Type><TimeDate>" + fax[1]
                    + "</TimeDate><NumPages>" + pages + "</NumPages><FaxNumber>" + faxNumber + "</FaxNumber><ResultCode>FaxResultCode_1</ResultCode><Read>0</Read></FaxLogEntry>\n</FaxLog>"));
            m_faxes.put(id, fax);
            setValues("");
        }
    }

    /** The fax waiting for upload (NewFax empty when there is none). */
    private String faxUploadPage()
    {
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FaxUpload>");
        if (m_faxes.isEmpty())
            return page.append("<NewFax></NewFax></FaxUpload>").toString();
        Map.Entry<Integer, Object[]> fax = ((TreeMap<Integer, Object[]>) m_faxes).firstEntry();
        return page.append("<NewFax>").append(fax.getKey()).append("</NewFax><FileHandle>").append(fax.getKey())
                .append("</FileHandle><FirstPageInMemory>1</FirstPageInMemory><LastPageInMemory>").append(fax.getValue().length - 2)
                .append("</LastPageInMemory><FaxNumber>").append(fax.getValue()[0]).append("</FaxNumber><TimeDate>")
                .append(fax.getValue()[1]).append("</TimeDate></FaxUpload>").toString();
    }

    /** GET /RFA/RCV_FAX/<file handle>/<page>.tif: a page of a fax waiting. */
    private void faxPage(HttpExchange exchange) throws IOException
    {
        String[] path = exchange.getRequestURI().getPath().substring(FAX_PAGES.length()).replace(".tif", "").split("/");
        byte[] image = null;
        synchronized (m_pages)
        {
            Object[] fax = m_faxes.get(Integer.valueOf(path[0]));
            int page = Integer.parseInt(path[1]);
            if (fax != null && page >= 1 && page <= fax.length - 2)
                image = (byte[]) fax[1 + page];
        }
        exchange.getResponseHeaders().set("Content-Type", "image/tiff");
        exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
        if (image != null)
            exchange.getResponseBody().write(image);
        exchange.close();
    }

    /** FaxUploaded=<file handle>&PageUploaded=<page>: the last page uploaded takes the fax out of memory. */
    private void faxUploaded(List<String[]> fields)
    {
        Map<String, String> values = new TreeMap<>();
        for (String[] field : fields)
            values.put(field[0], field[1]);
        if (values.containsKey("FaxUploaded") && values.containsKey("PageUploaded"))
        {
            Object[] fax = m_faxes.get(Integer.valueOf(values.get("FaxUploaded")));
            if (fax != null && Integer.parseInt(values.get("PageUploaded")) >= fax.length - 2)
                m_faxes.remove(Integer.valueOf(values.get("FaxUploaded")));
            setValues("");
        }
    }

    /** AddScanToDest_n=<PC>^<label>, RemoveScanToDest_n=<label>, RemoveScanToDestinationsByHost=<PC> */
    private void scanToDestinations(List<String[]> fields)
    {
        for (String[] field : fields)
        {
            String name = field[0], value = field[1];
            if (name.startsWith("AddScanToDest_") && value.indexOf('^') > 0)
                m_scanTo.put(value.substring(value.indexOf('^') + 1), value.substring(0, value.indexOf('^')));
            else if (name.startsWith("RemoveScanToDest_"))
                m_scanTo.remove(value);
            else if (name.equals("RemoveScanToDestinationsByHost"))
                m_scanTo.values().removeIf(value::equals);
        }
    }

    /** SpeedDials={id~name~0|1~number or entries}... sets or ({id~~~}) deletes speed dials; DeletePhonebook=1 empties the phone book. */
    private void speedDials(List<String[]> fields)
    {
        for (String[] field : fields)
        {
            String name = field[0], value = field[1];
            if (name.equals("DeletePhonebook") && value.equals("1"))
                m_speedDials.clear();
            else if (name.equals("SpeedDials"))
                for (String dial : value.replace("}", "").split("\\{"))
                {
                    String[] part = dial.split("~", -1);
                    if (part.length == 4 && part[1].isEmpty())
                        m_speedDials.remove(Integer.valueOf(part[0]));
                    else if (part.length == 4)
                        m_speedDials.put(Integer.valueOf(part[0]), new String[] {part[1], part[2], part[3]});
                }
        }
    }

    private String speedDialsPage()
    {
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SpeedDials>");
        for (Map.Entry<Integer, String[]> dial : m_speedDials.entrySet())
            page.append("<SpeedDial><ID>").append(dial.getKey()).append("</ID><Name>").append(dial.getValue()[0]).append("</Name><Group>")
                .append(dial.getValue()[1]).append("</Group><").append(dial.getValue()[1].equals("1") ? "Entries" : "Number").append(">")
                .append(dial.getValue()[2]).append("</").append(dial.getValue()[1].equals("1") ? "Entries" : "Number").append("></SpeedDial>");
        return page.append("</SpeedDials>").toString();
    }

    private String scanToPage()
    {
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ScanToDestinations>");
        for (Map.Entry<String, String> destination : m_scanTo.entrySet())
            page.append("<Destination host=\"").append(destination.getValue()).append("\">").append(destination.getKey()).append("</Destination>");
        return page.append("</ScanToDestinations>").toString();
    }

    private String elementOf(String page, String name)
    {
        Matcher value = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(m_pages.getOrDefault(page, ""));
        return value.find() ? value.group(1) : "";
    }

    /** A form post's fields, decoded: {name, value} in their order. */
    private static List<String[]> fields(String form)
    {
        List<String[]> fields = new java.util.ArrayList<>();
        for (String pair : form.trim().split("&"))
            if (pair.indexOf('=') > 0)
                fields.add(new String[] {URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
                                         URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8)});
        return fields;
    }

    /** Sets the form's values; returns the name of the last page that held one of them (or null). */
    private String setValues(String form)
    {
        String changed = null;
        for (String[] field : fields(form))
        {
            String name = field[0];
            String value = field[1].replace("&", "&amp;").replace("<", "&lt;");
            Pattern element = Pattern.compile("<" + Pattern.quote(name) + ">[^<]*</" + Pattern.quote(name) + ">");
            for (Map.Entry<String, String> page : m_pages.entrySet())
            {
                if (page.getKey().equals("fax_log.xml"))
                    continue; // a record, not settings
                Matcher matcher = element.matcher(page.getValue());
                if (matcher.find())
                    changed = page.getKey();
                page.setValue(matcher.replaceAll(Matcher.quoteReplacement("<" + name + ">" + value + "</" + name + ">")));
            }
        }
        if (m_pages.containsKey("notifications.xml") && !form.startsWith("FaxReceiveFunction="))
        {
            // the receive function and upload state follow the fax tasks settings and the faxes waiting
            boolean toPC = "1".equals(elementOf("settings_fax_tasks.xml", "ReceiveToPC"));
            setValues("FaxReceiveFunction=" + (toPC ? "4" : "1".equals(elementOf("settings_fax_tasks.xml", "FaxForwardEnabled")) ? "6" : "1")
                    + "&FaxUploadState=" + (toPC && !m_faxes.isEmpty() ? "2" : "1"));
        }
        return changed;
    }

    public <A extends Address> void processPdu(CommandResponderEvent<A> event)
    {
        PDU request = event.getPDU();
        if (null == request || event.getMessageProcessingModel() == MessageProcessingModel.MPv3)
            return;
        boolean v1 = event.getMessageProcessingModel() == MessageProcessingModel.MPv1;
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        synchronized (m_objects)
        {
            for (int i = 0; i < response.size(); i++)
            {
                VariableBinding binding = response.get(i);
                OID oid = (request.getType() == PDU.GETNEXT) ? m_objects.higherKey(binding.getOid())
                        : m_objects.containsKey(binding.getOid()) ? binding.getOid() : null;
                if (null == oid && (v1 || request.getType() == PDU.SET))
                {
                    response.setErrorStatus((request.getType() == PDU.SET && !v1) ? PDU.notWritable : PDU.noSuchName);
                    response.setErrorIndex(i + 1);
                    break;
                }
                if (null == oid)
                    binding.setVariable((request.getType() == PDU.GETNEXT) ? Null.endOfMibView : Null.noSuchObject);
                else if (request.getType() == PDU.SET)
                    m_objects.put(oid, binding.getVariable());
                else
                {
                    binding.setOid(oid);
                    binding.setVariable(m_objects.get(oid));
                }
            }
        }
        try
        {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        }
        catch (MessageException e)
        {
            System.err.println("printer: SNMP response not sent: " + e);
        }
        event.setProcessed(true);
    }

    public static void main(String[] args) throws IOException
    {
        Printer printer = new Printer(new File(args.length > 0 ? args[0] : "stubs/printer"), (args.length > 1) ? Integer.parseInt(args[1]) : 80,
                (args.length > 2) ? Integer.parseInt(args[2]) : 161);
        if (args.length > 3)
            printer.setObject(PRODUCT_NAME + " s " + args[3]);
        System.out.println("printer: web server and SNMP agent listening on 127.0.0.1");
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; )
            if (line.startsWith("fax "))
                printer.addFax(line.split(" ")[1], Integer.parseInt(line.split(" ")[2]));
            else
                printer.setObject(line);
    }
}
