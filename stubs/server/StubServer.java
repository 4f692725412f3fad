/*
 * Stand-in for the app's servers, run in its own JVM by stubs/with-stub.sh:
 * - https://service.example/apps/esr4/index.aspx, the operator's roaming service: the preflight GET, a POST without cmd
 *   (number look-up), login, forgot, register, upProfile, reqOTP, confirmOTP, chkPack, uppack, upTariff, upSupport and
 *   the subscribe request (any other cmd that carries packCode);
 * - the number look-up /services/msisdn/index.aspx on roaming-service.example, services.example and
 *   ext-activities.example (https);
 * - the data files https://roaming-service.example/apps/esr5/xml/<name>.xml (Apple XML property lists);
 * - the store version look-up https://androidquery.appspot.com/api/market.
 * Usage: java stubs/server/StubServer.java <stubs dir> [state dir]. TLS on 127.0.0.1:443 with <stubs dir>/server.p12,
 * plain http on 127.0.0.1:80. Data: <stubs dir>/data/*.csv. State dir (default target/stub, or $STUB_DIR):
 * settings.properties, reread on every request (msisdn of this device's line in 66... form, empty = no line; nwtype,
 * default 3PO; portalId, default 1; email; version, default 0.0.0; down=true drops every connection unanswered, as a
 * lost network does); otp.txt, a line "<msisdn as sent> <transactionId> <code>" per code sent; server.log (requests
 * with their scheme, replies and the "SMS" sent); ready. Accounts, codes and bought packages live in memory for the
 * run, keyed by the number in 0... form. Failure codes: look-up 001 (no line); login 009 (no account), 010 (wrong
 * password); register 011 (has one), 012; upProfile 009, 020 (wrong old password), 012, 013; reqOTP OTP_001; confirmOTP
 * OTP_008 (wrong code or transaction), OTP_007 (expired); uppack and upTariff 001 (no such country or rate), uppack 002
 * (no packages); subscribe 101 (unknown package), 102 (no line), 103 (bad dt). chkPack lists the number's packages not
 * yet ended, whatever its type parameter.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String XML = "text/xml; charset=UTF-8";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final SecureRandom RANDOM = new SecureRandom();

    static Path data, state;
    static List<Map<String, String>> countries, states, packages, rates, support;
    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Otp> otps = new HashMap<>();
    static final Map<String, List<Bought>> bought = new HashMap<>();
    static int transactions;

    static class Account {
        String password, email, nwtype;
    }

    static class Otp {
        String msisdn, code;
        Instant expires;
    }

    static class Bought {
        Map<String, String> pack, country;
        LocalDateTime start, end;
    }

    record Reply(int status, String type, String body) {
    }

    public static void main(String[] args) throws Exception {
        Path stubs = Paths.get(args.length > 0 ? args[0] : "stubs");
        String dir = args.length > 1 ? args[1] : System.getenv("STUB_DIR");
        state = Paths.get(dir != null ? dir : "target/stub");
        Files.createDirectories(state);
        data = stubs.resolve("data");
        countries = csv("countries.csv");
        states = csv("states.csv");
        packages = csv("packages.csv");
        rates = csv("rates.csv");
        support = csv("support.csv");

        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(stubs.resolve("server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        log("listening on 127.0.0.1:443 (https) and 127.0.0.1:80 (http), state " + state.toAbsolutePath());
        Files.writeString(state.resolve("ready"), ProcessHandle.current().pid() + "\n");
    }

    static List<Map<String, String>> csv(String name) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(data.resolve(name), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split(",", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    static void handle(HttpExchange ex) {
        try (ex) {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Files.createDirectories(state);
            Properties settings = settings();
            if (settings.getProperty("down", "").equals("true")) {
                log("down: dropped " + ex.getRequestMethod() + " " + host + path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
            Reply reply;
            try {
                synchronized (StubServer.class) {
                    reply = route(ex.getRequestMethod(), host, path, params, settings);
                }
            } catch (Exception e) {
                reply = xml(500, el("STATUS", "999"), el("DETAIL", "Stand-in error: " + e));
                log(e.toString());
            }
            String shown = reply.body().replaceFirst("^<\\?xml[^>]*>", "").replaceAll("\\s+", " ");
            log((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestMethod() + " " + host + path + " "
                    + params + " -> " + reply.status() + " "
                    + (shown.length() > 600 ? shown.substring(0, 600) + "..." : shown));
            byte[] body = reply.body().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            log("failed to answer: " + e);
        }
    }

    static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    static Properties settings() throws Exception {
        Properties settings = new Properties();
        Path file = state.resolve("settings.properties");
        if (Files.exists(file)) {
            try (Reader in = new InputStreamReader(Files.newInputStream(file), UTF_8)) {
                settings.load(in);
            }
        }
        return settings;
    }

    static Reply route(String method, String host, String path, Map<String, String> p, Properties s)
            throws Exception {
        boolean lookupHost = host.equals("roaming-service.example") || host.equals("services.example")
                || host.equals("ext-activities.example");
        if (lookupHost && path.equals("/services/msisdn/index.aspx")) {
            return lookup(s);
        }
        if (host.equals("roaming-service.example") && path.startsWith("/apps/esr5/xml/")) {
            return plist(path.substring("/apps/esr5/xml/".length()));
        }
        if (host.equals("androidquery.appspot.com") && path.equals("/api/market")) {
            String version = s.getProperty("version", "").isEmpty() ? "0.0.0" : s.getProperty("version");
            return new Reply(200, "application/json; charset=UTF-8",
                    "{\"version\":\"" + version.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        }
        if (!host.equals("service.example") || !path.equals("/apps/esr4/index.aspx")) {
            return xml(404, el("STATUS", "404"), el("DETAIL", "No such page: " + host + path));
        }
        if (method.equals("GET") && p.isEmpty()) {
            return xml(el("STATUS", "000"), el("DETAIL", "Service is up"));
        }
        String cmd = p.getOrDefault("cmd", "");
        switch (cmd) {
            case "":
                return lookup(s);
            case "login":
                return login(p, s);
            case "forgot":
                return forgot(p, s);
            case "register":
                return register(p, s);
            case "upProfile":
                return upProfile(p, s);
            case "reqOTP":
                return reqOtp(p);
            case "confirmOTP":
                return confirmOtp(p, s);
            case "chkPack":
                return chkPack(p);
            case "uppack":
                return uppack(p, s);
            case "upTariff":
                return upTariff(p, s);
            case "upSupport":
                return upSupport(p, s);
            default:
                if (p.containsKey("packCode")) {
                    return subscribe(p, s);
                }
                return xml(el("STATUS", "999"), el("DETAIL", "Unknown command: " + cmd));
        }
    }

    // ---- this device's line and the accounts ----

    /** A number in local form (0 and 8-9 digits) from the local or the 66... form, or null. */
    static String local(String number) {
        String digits = number == null ? "" : number.replaceAll("[\\s+-]", "");
        if (digits.matches("0\\d{8,9}")) {
            return digits;
        }
        return digits.matches("66\\d{8,9}") ? "0" + digits.substring(2) : null;
    }

    static String intl(String local) {
        return "66" + local.substring(1);
    }

    static String nwtype(String number, Properties s) {
        String line = local(s.getProperty("msisdn", ""));
        if (number.equals(line)) {
            return s.getProperty("nwtype", "").isEmpty() ? "3PO" : s.getProperty("nwtype");
        }
        Account account = accounts.get(number);
        return account != null ? account.nwtype : "3PO";
    }

    static String email(String number, Properties s) {
        Account account = accounts.get(number);
        if (account != null) {
            return account.email;
        }
        return number.equals(local(s.getProperty("msisdn", ""))) ? s.getProperty("email", "") : "";
    }

    static String portal(Properties s) {
        return s.getProperty("portalId", "").isEmpty() ? "1" : s.getProperty("portalId");
    }

    static Reply lookup(Properties s) {
        String line = local(s.getProperty("msisdn", ""));
        if (line == null) {
            return xml(el("STATUS", "001"), el("DETAIL", "Mobile number not found"), el("NWTYPE", ""),
                    el("MSISDN", ""), el("PORTALTID", ""), el("EMAIL", ""));
        }
        return xml(el("STATUS", "000"), el("DETAIL", "Success"), el("NWTYPE", nwtype(line, s)),
                el("MSISDN", intl(line)), el("PORTALTID", portal(s)), el("EMAIL", email(line, s)));
    }

    static Reply accountReply(String status, String detail, String number, Properties s) {
        boolean ok = status.equals("000");
        return xml(el("STATUS", status), el("DETAIL", detail), el("NWTYPE", ok ? nwtype(number, s) : ""),
                el("MSISDN", number == null ? "" : intl(number)), el("PORTALID", ok ? portal(s) : ""),
                el("EMAIL", ok ? accounts.get(number).email : ""));
    }

    static Reply login(Map<String, String> p, Properties s) {
        String number = local(p.get("msisdn"));
        Account account = number == null ? null : accounts.get(number);
        if (account == null) {
            return accountReply("009", "Mobile number is not registered", number, s);
        }
        if (!account.password.equals(p.get("password"))) {
            return accountReply("010", "Incorrect mobile number or password", number, s);
        }
        return accountReply("000", "Success", number, s);
    }

    static Reply forgot(Map<String, String> p, Properties s) {
        String number = local(p.get("msisdn"));
        if (number == null || !accounts.containsKey(number)) {
            return accountReply("009", "Mobile number is not registered", number, s);
        }
        log("SMS to " + number + ": your roaming app password is " + accounts.get(number).password);
        return accountReply("000", "Success", number, s);
    }

    static Reply register(Map<String, String> p, Properties s) {
        String number = local(p.get("msisdn"));
        String password = p.getOrDefault("password", "");
        if (number == null || password.isEmpty()) {
            return xml(el("STATUS", "012"), el("DETAIL", number == null ? "Invalid mobile number" : "Password is required"),
                    el("NWTYPE", ""), el("PORTALID", ""));
        }
        if (accounts.containsKey(number)) {
            return xml(el("STATUS", "011"), el("DETAIL", "This mobile number is already registered"),
                    el("NWTYPE", ""), el("PORTALID", ""));
        }
        Account account = new Account();
        account.password = password;
        account.email = p.getOrDefault("email", "");
        account.nwtype = nwtype(number, s);
        accounts.put(number, account);
        return xml(el("STATUS", "000"), el("DETAIL", "Success"), el("NWTYPE", account.nwtype), el("PORTALID", portal(s)));
    }

    static Reply upProfile(Map<String, String> p, Properties s) {
        String number = local(p.get("msisdn"));
        Account account = number == null ? null : accounts.get(number);
        String status = account == null ? "009" : !account.password.equals(p.get("oldpass")) ? "020"
                : p.containsKey("password") && p.get("password").isEmpty() ? "013"
                : !p.containsKey("password") && !p.containsKey("email") ? "012" : "000";
        if (status.equals("000")) {
            if (p.containsKey("password")) {
                account.password = p.get("password");
            }
            if (p.containsKey("email")) {
                account.email = p.get("email");
            }
        }
        String detail = Map.of("000", "Success", "009", "Mobile number is not registered",
                "020", "Old password is incorrect", "013", "Password is required",
                "012", "Nothing to change").get(status);
        return xml(el("STATUS", status), el("DETAIL", detail), el("MSISDN", number == null ? "" : intl(number)),
                el("PORTALID", portal(s)));
    }

    // ---- one-time passwords ----

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    static Reply reqOtp(Map<String, String> p) throws Exception {
        String number = local(p.get("msisdn"));
        if (number == null) {
            return xml(el("STATUS", "OTP_001"), el("DETAIL", "Invalid mobile number"),
                    el("DETAIL_TH", "หมายเลขโทรศัพท์ไม่ถูกต้อง"));
        }
        Otp otp = new Otp();
        otp.msisdn = number;
        StringBuilder code = new StringBuilder();
        for (int i = Math.min(Math.max(number(p.getOrDefault("otpDigit", ""), 4), 1), 12); i > 0; i--) {
            code.append(RANDOM.nextInt(10));
        }
        otp.code = code.toString();
        otp.expires = Instant.now().plus(Duration.ofMinutes(number(p.getOrDefault("TimeoutMIN", ""), 15)));
        String id = LocalDateTime.now().format(STAMP) + String.format("%04d", ++transactions);
        otps.put(id, otp);
        Files.writeString(state.resolve("otp.txt"), p.get("msisdn").trim() + " " + id + " " + otp.code + "\n",
                UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        log("SMS to " + number + ": your one-time password is " + otp.code + " (ref " + id + ")");
        return xml(el("STATUS", "000"), el("DETAIL", "Success"), el("DETAIL_TH", "ส่งรหัสผ่านแล้ว"),
                "<response>" + el("CODE", "0") + el("DESCRIPTION", "Success") + el("SISSUCCES", "true")
                        + el("OPERNAME", "AIS") + el("ORDERREF", p.getOrDefault("tid", "")) + el("PWD", "")
                        + el("TRANSACTIONID", id) + "</response>");
    }

    static Reply confirmOtp(Map<String, String> p, Properties s) {
        String id = p.getOrDefault("tid", "");
        Otp otp = otps.get(id);
        String number = local(p.get("msisdn"));
        String status = otp == null || !otp.msisdn.equals(number) || !otp.code.equals(p.get("password")) ? "OTP_008"
                : Instant.now().isAfter(otp.expires) ? "OTP_007" : "000";
        boolean ok = status.equals("000");
        if (ok) {
            otps.remove(id);
        }
        String[] detail = ok ? new String[] {"Success", "สำเร็จ"}
                : status.equals("OTP_007") ? new String[] {"The one-time password has expired", "รหัสผ่านหมดอายุ"}
                : new String[] {"Incorrect one-time password", "รหัสผ่านไม่ถูกต้อง"};
        return xml(el("STATUS", status), el("DETAIL", detail[0]), el("DETAIL_TH", detail[1]),
                el("NWTYPE", ok ? nwtype(number, s) : ""), el("EMAIL", ok ? email(number, s) : ""),
                "<response>" + el("CODE", ok ? "0" : "8") + el("DESCRIPTION", detail[0])
                        + el("ISSUCCESS", String.valueOf(ok)) + el("OPERNAME", "AIS") + el("ORDERREF", "")
                        + el("PWD", "") + el("TRANSACTIONID", id) + "</response>");
    }

    // ---- packages, rates and the support table ----

    static Map<String, String> countryByName(String name) {
        return countries.stream().filter(c -> !c.get("code").isEmpty() && c.get("name_en").equalsIgnoreCase(
                name == null ? "" : name.trim())).findFirst().orElse(null);
    }

    static boolean offered(Map<String, String> pack, Map<String, String> country) {
        String in = pack.get("countries");
        return in.equals("all") || Arrays.asList(in.split("\\s+")).contains(country.get("code"));
    }

    static String lastModified(String file) throws Exception {
        return LocalDateTime.ofInstant(Files.getLastModifiedTime(data.resolve(file)).toInstant(), ZoneId.systemDefault())
                .format(STAMP);
    }

    /** Hours between the country's time and Thailand's (GMT+7), in the app's h.mm form. */
    static String difftime(String gmt) {
        if (gmt.isEmpty()) {
            return "";
        }
        String[] parts = gmt.replace("-", "").split("\\.");
        int minutes = Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        int diff = (gmt.startsWith("-") ? -minutes : minutes) - 7 * 60;
        String text = Math.abs(diff) / 60 + (Math.abs(diff) % 60 == 0 ? "" : String.format(".%02d", Math.abs(diff) % 60));
        return diff < 0 ? "-" + text : text;
    }

    /** One uppack record: the 40 columns PackageCacheController.syncPackages reads, joined by '|'. */
    static String record(Map<String, String> k, Map<String, String> c, String lastUpdate) {
        String gen = k.get("is3g").equals("1") ? "3G" : "2G";
        String key = k.get("pack_code").isEmpty() ? k.get("packid") : k.get("pack_code");
        return String.join("|", k.get("prepaid"), k.get("is3g"), k.get("type"), lastUpdate, k.get("packid"), "", "",
                c.get("name_th"), c.get("name_en"), k.get("name_th"), k.get("name_en"), k.get("rate"), k.get("validity"),
                c.get("name_th") + " (" + gen + ")", c.get("name_en") + " (" + gen + ")", key,
                "00:00 - 23:59 น. ตามเวลาประเทศไทย", "00:00 - 23:59 Thailand time", k.get("packid"),
                difftime(c.get("gmt")), "20260101000000", "20361231235959", k.get("name_en"),
                c.get("name_en").toUpperCase(), c.get("code"), k.get("group"), k.get("type").equals("Data") ? "1" : "2",
                k.get("amount_en"), k.get("amount_th"), c.get("networks"), c.get("networks"), "", k.get("show"), "yes",
                k.get("calls"), k.get("sms"), "*111*" + k.get("packid") + "#", k.get("pack_code"), "", "");
    }

    static Reply uppack(Map<String, String> p, Properties s) throws Exception {
        Map<String, String> country = countryByName(p.get("country"));
        if (country == null) {
            return xml(el("STATUS", "001"), el("DETAIL", "Unknown country: " + p.get("country")), el("CDATA", ""),
                    el("PORTALTID", portal(s)));
        }
        String lastUpdate = lastModified("packages.csv");
        String records = packages.stream()
                .filter(k -> offered(k, country) && k.get("type").equalsIgnoreCase(p.getOrDefault("type", ""))
                        && k.get("is3g").equals(p.get("is3G")) && k.get("prepaid").equals(p.get("isPrepaid")))
                .map(k -> record(k, country, lastUpdate)).collect(Collectors.joining("//"));
        return xml(el("STATUS", records.isEmpty() ? "002" : "000"), el("DETAIL", records.isEmpty() ? "No packages" : "Success"),
                el("CDATA", records), el("PORTALTID", portal(s)));
    }

    static Reply upTariff(Map<String, String> p, Properties s) throws Exception {
        Map<String, String> country = countryByName(p.get("country"));
        Map<String, String> rate = country == null ? null : rates.stream()
                .filter(r -> r.get("country").equals(country.get("code")) && r.get("is3g").equals(p.get("is3G"))
                        && r.get("prepaid").equals(p.get("isPrepaid"))).findFirst().orElse(null);
        if (rate == null) {
            return xml(el("STATUS", "001"), el("DETAIL", "No rates for " + p.get("country")), el("CDATA", ""),
                    el("PORTALTID", portal(s)));
        }
        // TariffRepository.updateTariff reads the first row whose field 4 is "" or "0", fields 2-15 and 33.
        String[] row = new String[34];
        Arrays.fill(row, "");
        row[0] = country.get("code");
        row[1] = rate.get("is3g");
        row[2] = country.get("name_en");
        row[3] = country.get("name_th");
        row[4] = "0";
        row[5] = rate.get("localcall");
        row[6] = rate.get("calltothai");
        row[7] = rate.get("calltoother");
        row[8] = rate.get("prepaid");
        row[10] = rate.get("receivecall");
        row[13] = rate.get("sms");
        row[14] = rate.get("data");
        row[15] = rate.get("datablock");
        row[33] = lastModified("rates.csv");
        return xml(el("STATUS", "000"), el("DETAIL", "Success"), el("CDATA", String.join("|", row)),
                el("PORTALTID", portal(s)));
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Reply upSupport(Map<String, String> p, Properties s) throws Exception {
        String table = support.stream().map(r -> r.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"))).collect(Collectors.joining(",", "{\"table\":[", "]}"));
        return xml(el("STATUS", "000"), el("DETAIL", "Success"), el("NWTYPE", ""), el("MSISDN", p.getOrDefault("msisdn", "")),
                el("PORTALID", portal(s)), el("LASTUPDATE", lastModified("support.csv")), el("CDATA", table));
    }

    // ---- purchase and the number's packages ----

    static Reply subscribe(Map<String, String> p, Properties s) {
        String code = p.get("packCode").trim();
        Map<String, String> pack = packages.stream()
                .filter(k -> k.get("packid").equals(code) || k.get("pack_code").equals(code)).findFirst().orElse(null);
        String number = local(p.get("msisdn"));
        LocalDateTime start = null;
        String dt = p.getOrDefault("dt", "").trim();
        try {
            start = dt.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(dt, DateTimeFormatter.ofPattern("ddMMyyHHmmss"));
        } catch (Exception e) {
            // reported below
        }
        String[] failure = pack == null ? new String[] {"101", "Unknown package " + code, "ไม่พบแพ็กเกจ " + code}
                : number == null ? new String[] {"102", "No mobile line for number " + p.get("msisdn"), "ไม่พบหมายเลขโทรศัพท์"}
                : start == null ? new String[] {"103", "Invalid start date " + dt, "วันเริ่มต้นไม่ถูกต้อง"} : null;
        if (failure != null) {
            return xml(el("STATUS", failure[0]), el("DETAIL", failure[1]), el("DETAIL_TH", failure[2]),
                    el("MSISDN", number == null ? "" : intl(number)), el("NWTYPE", ""), el("PORTALTID", portal(s)));
        }
        Map<String, String> country = countryByName(p.get("country"));
        if (country == null || !offered(pack, country)) {
            country = countries.stream().filter(c -> !c.get("code").isEmpty() && offered(pack, c)).findFirst().get();
        }
        Bought b = new Bought();
        b.pack = pack;
        b.country = country;
        b.start = start.withSecond(0).withNano(0);
        b.end = b.start.toLocalDate().plusDays(Math.max(number(pack.get("validity"), 1), 1) - 1).atTime(23, 59, 59);
        bought.computeIfAbsent(number, n -> new ArrayList<>()).add(b);
        return xml(el("STATUS", "000"), el("DETAIL", "OK"), el("DETAIL_TH", "สมัครแพ็กเกจเรียบร้อยแล้ว"),
                el("MSISDN", intl(number)), el("NWTYPE", nwtype(number, s)), el("PORTALTID", portal(s)));
    }

    static String thai(LocalDateTime time) {
        return time.plusYears(543).format(SHOWN);
    }

    static Reply chkPack(Map<String, String> p) {
        String number = local(p.get("msisdn"));
        LocalDateTime now = LocalDateTime.now();
        StringBuilder promotions = new StringBuilder();
        for (Bought b : number == null ? List.<Bought>of() : bought.getOrDefault(number, List.of())) {
            if (b.end.isBefore(now)) {
                continue;
            }
            promotions.append("<PROMOTION>").append(el("NAME_EN", b.pack.get("name_en")))
                    .append(el("NAME_TH", b.pack.get("name_th"))).append(el("START", b.start.format(SHOWN)))
                    .append(el("START_TH", thai(b.start)))
                    .append(el("EXPIRE", b.end.format(SHOWN) + b.country.get("name_en")))
                    .append(el("EXPIRE_TH", thai(b.end) + b.country.get("name_th")))
                    .append(el("REMAIN", b.pack.get("amount_en"))).append(el("REMAIN_TH", b.pack.get("amount_th")))
                    .append("</PROMOTION>");
        }
        return xml(el("STATUS", "000"), el("DETAIL", promotions.length() == 0 ? "No package" : "Success"),
                promotions.toString());
    }

    // ---- the data files ----

    static Reply plist(String name) {
        List<Map<String, String>> dst = new ArrayList<>(List.of(Map.of()));
        dst.addAll(states);
        Map<String, List<String>> d = new LinkedHashMap<>();
        switch (name) {
            case "CountryList.xml":
                d.put("countryNameTH", column(countries, "name_th"));
                d.put("countryCodesTH", column(countries, "code"));
                d.put("countryNameEN", column(countries, "name_en"));
                d.put("countryCodesEN", column(countries, "code"));
                break;
            case "Country_State.xml":
                d.put("stateNames", column(states, "name"));
                d.put("stateValues", column(states, "value"));
                d.put("countryCodes", column(states, "country"));
                d.put("StateCodes", column(states, "code"));
                d.put("GMTTimes", column(states, "gmt"));
                break;
            case "Country_GMT.xml":
                d.put("gmtTimes", column(countries, "gmt"));
                d.put("countryCodes", column(countries, "code"));
                break;
            case "Daylight_Saving.xml":
                List<Map<String, String>> withDst = countries.stream()
                        .filter(c -> c.get("code").isEmpty() || !c.get("dst_start").isEmpty()).collect(Collectors.toList());
                d.put("countryCodes", column(withDst, "code"));
                d.put("start_date", column(withDst, "dst_start"));
                d.put("end_date", column(withDst, "dst_end"));
                break;
            case "Daylight_Saving_State.xml":
                d.put("countryCodes", column(dst, "country"));
                d.put("StateCodes", column(dst, "code"));
                d.put("stateNames", column(dst, "name"));
                d.put("stateValues", column(dst, "value"));
                d.put("start_date", column(dst, "dst_start"));
                d.put("end_date", column(dst, "dst_end"));
                break;
            default:
                return new Reply(404, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict/></plist>\n");
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE plist PUBLIC "
                + "\"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n<dict>\n");
        d.forEach((key, values) -> {
            out.append("\t<key>").append(escape(key)).append("</key>\n\t<array>\n");
            values.forEach(v -> out.append("\t\t<string>").append(escape(v)).append("</string>\n"));
            out.append("\t</array>\n");
        });
        return new Reply(200, XML, out.append("</dict>\n</plist>\n").toString());
    }

    static List<String> column(List<Map<String, String>> rows, String name) {
        return rows.stream().map(r -> r.getOrDefault(name, "")).collect(Collectors.toList());
    }

    // ---- replies and log ----

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String el(String name, String value) {
        return "<" + name + ">" + escape(value == null ? "" : value) + "</" + name + ">";
    }

    static Reply xml(String... elements) {
        return xml(200, elements);
    }

    static Reply xml(int status, String... elements) {
        return new Reply(status, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AIS>" + String.join("", elements)
                + "</AIS>\n");
    }

    static synchronized void log(String message) {
        try {
            Files.writeString(state.resolve("server.log"), LocalDateTime.now() + " " + message + "\n", UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            System.err.println(message);
        }
    }
}
