// Stand-in: a small working replacement of the booking server, which can't be had (see the class comment).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * A small working replacement of the booking server ("GreenCloudServer"), which can't be had:
 * it serves the app's protocol on 127.0.0.1 from its own state, loaded from stubs/server/seed.json
 * (cities, payment types, bank accounts, operators, routes, a daily timetable, fares, seat plans,
 * members and app users). Schedules exist for every day from today to two months ahead; bookings
 * take seats, cancels free them, member payment types charge the member's balance or credit.
 * The payment types' gateway page is a plain stand-in for the card and bank gateways (billing):
 * it takes the form and leaves the booking unpaid. A payment that reaches the operator otherwise
 * (a bank deposit, a counter) is recorded with recordPayment, which plays the operator's side.
 *
 * Run: BookingServer [port] [seed.json]; it prints its base URL.
 */
public class BookingServer {

    static final String PATH = "/GreenCloudServer";
    static final String[] SYNC_KEYS = { "UserCity", "UserPaymentType", "UserBankAccount" };
    static final int SEARCH_DAYS_AHEAD = 60;
    static final int AVAILABLE_ONLINE = 2, BOOKED_ONLINE = 5, PAID_ONLINE = 11;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject seed;
    /** Synced master data by data key, each row with its syncState (the version it changed at). */
    private final Map<String, JsonArray> syncData = new LinkedHashMap<>();
    private long syncVersion = 1;
    /** Seat statuses that differ from "available online", by schedule seat id. */
    private final Map<Long, Integer> seatStatus = new HashMap<>();
    private final Map<Long, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private long lastBookingId = 1000, lastBookingDetailId = 5000;

    public BookingServer(int port, File seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH + "/", this::handle);
        String[] seedKeys = { "cities", "paymentTypes", "bankAccounts" };
        for (int i = 0; i < SYNC_KEYS.length; i++) {
            JsonArray rows = seed.getAsJsonArray(seedKeys[i]).deepCopy();
            for (JsonElement row : rows) {
                JsonObject o = row.getAsJsonObject();
                o.addProperty("syncState", syncVersion);
                if (o.has("paymentLink")) {
                    o.addProperty("paymentLink", o.get("paymentLink").getAsString().replace("{base}", baseUrl()));
                }
            }
            syncData.put(SYNC_KEYS[i], rows);
        }
    }

    public static BookingServer start(int port) throws IOException {
        BookingServer server = new BookingServer(port, new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("stub.seed", args[1]);
        }
        BookingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Booking server stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    /** Changes a synced row (adds it, or replaces the one with the same id): the data key's marker moves on. */
    public synchronized void putSyncRow(String dataKey, String idName, JsonObject row) {
        JsonArray rows = syncData.get(dataKey);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get(idName).equals(row.get(idName))) {
                rows.remove(i);
                break;
            }
        }
        row.addProperty("syncState", ++syncVersion);
        rows.add(row);
    }

    /**
     * The operator records that the payment of a booking was received: the booking is paid and its
     * seats too, and a bank deposit gets the URL of its slip. Returns whether the booking exists.
     */
    public synchronized boolean recordPayment(String invoiceNo) {
        JsonObject record = bookingOfInvoice(invoiceNo);
        if (record == null) {
            return false;
        }
        JsonObject booking = record.getAsJsonObject("endUserBooking");
        booking.addProperty("bookingStatusId", 102);
        for (JsonElement detail : record.getAsJsonArray("endUserBookingDetails")) {
            seatStatus.put(detail.getAsJsonObject().get("scheduleSeatId").getAsLong(), PAID_ONLINE);
        }
        if ("ODD".equals(paymentType(booking.get("paymentTypeId").getAsInt()).get("shortName").getAsString())) {
            booking.addProperty("slipUrl", baseUrl() + "/PaymentSlip?invoiceNo=" + invoiceNo);
        }
        return true;
    }

    /** The booking record with this invoice number, or null. */
    private JsonObject bookingOfInvoice(String invoiceNo) {
        for (JsonObject record : bookings.values()) {
            if (record.getAsJsonObject("endUserBooking").get("invoiceNo").getAsString().equals(invoiceNo)) {
                return record;
            }
        }
        return null;
    }

    /** The synced payment type with this id, or null. */
    private JsonObject paymentType(int paymentTypeId) {
        for (JsonElement row : syncData.get("UserPaymentType")) {
            if (row.getAsJsonObject().get("paymentTypeId").getAsInt() == paymentTypeId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- transport

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endPoint = exchange.getRequestURI().getPath().substring(PATH.length() + 1);
        String body = readBody(exchange.getRequestBody());
        try {
            if (endPoint.equals("PaymentGateway")) {
                send(exchange, 200, "text/html;charset=UTF-8", paymentGateway(formOf(body)));
                return;
            }
            if (endPoint.equals("PaymentSlip")) {
                send(exchange, 200, "text/html;charset=UTF-8", paymentSlip(formOf(exchange.getRequestURI().getQuery())));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendError(exchange, 405, "POST only");
                return;
            }
            JsonElement answer = answer(endPoint, body);
            if (answer == null) {
                sendError(exchange, 404, "Unknown end point " + endPoint);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer));
            }
        } catch (AuthException e) {
            // 403 rather than 401: the JDK's HttpURLConnection, which the app uses in Robolectric,
            // gives no body for a 401 to a streamed request, and the app reads "auth" in the body.
            sendError(exchange, 403, "auth: " + e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 400, "Bad request: " + e);
        }
    }

    private JsonElement answer(String endPoint, String body) {
        switch (endPoint) {
            case "GreenUserSyncStates": return syncStates(json(body));
            case "UserCity": case "UserPaymentType": case "UserBankAccount": return syncRows(endPoint, json(body));
            case "UserBusSearch": return busSearch(formOf(body));
            case "UserBusDetailSearch": return busDetailSearch(formOf(body));
            case "LoginAppUser": return login(json(body).getAsJsonObject("appUser"));
            case "UserAppUser": return appUser(json(body));
            case "UserBookingAndDetail": return book(json(body));
            case "UserBookingAndDetailCancel": return cancel(json(body).getAsJsonObject("endUserBooking"));
            case "UserTicket": return ticket(json(body).getAsJsonObject("endUserBooking"));
            case "UserTicketDownload": return ticketDownload(json(body).getAsJsonObject("endUserBooking"));
            default: return null;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static Map<String, String> formOf(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", new JsonArray());
        JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        send(exchange, status, "application/json;charset=UTF-8", gson.toJson(wrapper));
    }

    static class AuthException extends RuntimeException {
        AuthException(String message) {
            super(message);
        }
    }

    // ---------------------------------------------------------------- master data sync

    private long maxSyncState(String dataKey) {
        long max = 0;
        for (JsonElement row : syncData.get(dataKey)) {
            max = Math.max(max, row.getAsJsonObject().get("syncState").getAsLong());
        }
        return max;
    }

    private JsonObject syncStates(JsonObject markers) {
        JsonArray links = new JsonArray();
        for (String key : SYNC_KEYS) {
            long marker = markers.has(key) ? markers.get(key).getAsLong() : 0;
            if (maxSyncState(key) > marker) {
                links.add(key);
            }
        }
        JsonObject manifest = new JsonObject();
        manifest.addProperty("format", "mygreen_json_v1");
        manifest.add("data_links", links);
        manifest.addProperty("success", true);
        return manifest;
    }

    private JsonObject syncRows(String dataKey, JsonObject request) {
        long marker = request.has("clientSyncState") ? request.get("clientSyncState").getAsLong() : 0;
        JsonArray changed = new JsonArray();
        for (JsonElement row : syncData.get(dataKey)) {
            if (row.getAsJsonObject().get("syncState").getAsLong() > marker) {
                changed.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("clientSyncState", maxSyncState(dataKey));
        answer.add("rows", changed);
        return answer;
    }

    // ---------------------------------------------------------------- timetable and seats

    private JsonObject find(String table, String idName, long id) {
        for (JsonElement row : seed.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(idName).getAsLong() == id) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private long cityOfPoint(long pointId) {
        return find("points", "pointId", pointId).get("cityId").getAsLong();
    }

    /** A schedule is one timetable entry on one day: its id joins the two. */
    private static long scheduleId(long timetableId, LocalDate day) {
        return timetableId * 100000 + day.toEpochDay();
    }

    private static boolean searchable(LocalDate day) {
        LocalDate today = LocalDate.now();
        return !day.isBefore(today) && !day.isAfter(today.plusDays(SEARCH_DAYS_AHEAD));
    }

    /** The timetable entry of a schedule id, or null when it names no searchable day. */
    private JsonObject timetableOf(long scheduleId) {
        LocalDate day = LocalDate.ofEpochDay(scheduleId % 100000);
        return searchable(day) ? find("timetable", "timetableId", scheduleId / 100000) : null;
    }

    private JsonArray scheduleSeats(long scheduleId, JsonObject seatPlan) {
        JsonArray seats = new JsonArray();
        int number = 0;
        for (int row = 0; row < seatPlan.get("rows").getAsInt(); row++) {
            for (int col = 0; col < seatPlan.get("cols").getAsInt(); col++) {
                if (col == seatPlan.get("aisleCol").getAsInt()) {
                    continue;
                }
                number++;
                JsonObject seat = new JsonObject();
                long scheduleSeatId = scheduleId * 100 + number;
                seat.addProperty("scheduleSeatId", scheduleSeatId);
                seat.addProperty("seatId", number);
                seat.addProperty("seatNo", (char) ('A' + row) + String.valueOf(col + 1));
                seat.addProperty("floor", 1);
                seat.addProperty("rowNo", row);
                seat.addProperty("columnNo", col);
                Integer status = seatStatus.get(scheduleSeatId);
                seat.addProperty("statusId", status != null ? status : AVAILABLE_ONLINE);
                seats.add(seat);
            }
        }
        return seats;
    }

    private int freeSeats(long scheduleId, JsonObject seatPlan) {
        int free = 0;
        for (JsonElement seat : scheduleSeats(scheduleId, seatPlan)) {
            if (seat.getAsJsonObject().get("statusId").getAsInt() == AVAILABLE_ONLINE) {
                free++;
            }
        }
        return free;
    }

    private JsonObject busSearch(Map<String, String> form) {
        long fromCity = Long.parseLong(form.get("fcid"));
        long toCity = Long.parseLong(form.get("tcid"));
        LocalDate day;
        try {
            day = LocalDate.parse(form.get("dd"));
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("dd must be yyyy-MM-dd");
        }
        JsonArray routes = new JsonArray(), schedules = new JsonArray(), fares = new JsonArray();
        JsonArray operators = new JsonArray(), classes = new JsonArray(), availableSeats = new JsonArray();
        Map<Long, Boolean> routeIds = new HashMap<>();
        for (JsonElement element : seed.getAsJsonArray("routes")) {
            JsonObject route = element.getAsJsonObject();
            if (cityOfPoint(route.get("startPointId").getAsLong()) == fromCity
                    && cityOfPoint(route.get("endPointId").getAsLong()) == toCity) {
                routes.add(route);
                routeIds.put(route.get("routeId").getAsLong(), true);
                routeIds.put(route.get("parentRouteId").getAsLong(), true);
            }
        }
        if (searchable(day)) {
            for (JsonElement element : seed.getAsJsonArray("timetable")) {
                JsonObject entry = element.getAsJsonObject();
                if (!routeIds.containsKey(entry.get("routeId").getAsLong())) {
                    continue;
                }
                long scheduleId = scheduleId(entry.get("timetableId").getAsLong(), day);
                JsonObject schedule = entry.deepCopy();
                schedule.remove("timetableId");
                schedule.addProperty("scheduleId", scheduleId);
                schedule.addProperty("departDate", day.toString());
                schedule.addProperty("busTypeId", 1);
                JsonObject promotion = find("promotions", "promotionId", entry.get("promotionId").getAsLong());
                if (promotion != null) {
                    schedule.add("pDesc", promotion.get("pDesc"));
                    schedule.add("pAmt", promotion.get("pAmt"));
                    schedule.add("pPer", promotion.get("pPer"));
                }
                schedules.add(schedule);
                addOnce(operators, find("operators", "operatorId", entry.get("operatorId").getAsLong()));
                addOnce(classes, find("classes", "operatorRouteClassId", entry.get("operatorRouteClassId").getAsLong()));
                JsonObject seats = new JsonObject();
                seats.addProperty("scheduleId", scheduleId);
                seats.add("operatorId", entry.get("operatorId"));
                seats.addProperty("availableSeats", freeSeats(scheduleId, find("seatPlans", "seatPlanId", entry.get("seatPlanId").getAsLong())));
                availableSeats.add(seats);
            }
            for (JsonElement element : seed.getAsJsonArray("fares")) {
                if (routeIds.containsKey(element.getAsJsonObject().get("routeId").getAsLong())) {
                    fares.add(element);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("routes", routes);
        answer.add("operators", operators);
        answer.add("operatorRouteClasses", classes);
        answer.add("schedules", schedules);
        answer.add("fares", fares);
        answer.add("availableSeats", availableSeats);
        return answer;
    }

    private static void addOnce(JsonArray array, JsonObject row) {
        if (row != null && !array.contains(row)) {
            array.add(row);
        }
    }

    private JsonObject busDetailSearch(Map<String, String> form) {
        long scheduleId = Long.parseLong(form.get("sid"));
        JsonObject answer = new JsonObject();
        JsonObject entry = timetableOf(scheduleId);
        answer.addProperty("success", entry != null);
        if (entry == null) {
            return answer;
        }
        JsonArray points = new JsonArray();
        addOnce(points, point(Long.parseLong(form.get("spid"))));
        addOnce(points, point(Long.parseLong(form.get("epid"))));
        JsonObject plan = find("seatPlans", "seatPlanId", entry.get("seatPlanId").getAsLong());
        JsonArray seats = scheduleSeats(scheduleId, plan);
        JsonObject seatPlan = new JsonObject();
        seatPlan.add("seatPlanId", plan.get("seatPlanId"));
        seatPlan.add("lowerTotalRows", plan.get("rows"));
        seatPlan.add("lowerTotalCols", plan.get("cols"));
        seatPlan.addProperty("lowerTotalSeats", seats.size());
        answer.add("points", points);
        answer.add("scheduleSeats", seats);
        answer.add("seatPlan", seatPlan);
        return answer;
    }

    private JsonObject point(long pointId) {
        JsonObject point = find("points", "pointId", pointId);
        if (point == null) {
            return null;
        }
        JsonObject copy = new JsonObject();
        copy.add("pointId", point.get("pointId"));
        copy.add("pointName", point.get("pointName"));
        return copy;
    }

    // ---------------------------------------------------------------- app users and members

    private JsonObject appUserNamed(String loginName) {
        for (JsonElement row : seed.getAsJsonArray("appUsers")) {
            if (row.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject endUserAppUser(JsonObject user) {
        JsonObject appUser = new JsonObject();
        appUser.add("loginName", user.get("loginName"));
        appUser.add("memberId", user.get("memberId"));
        appUser.add("active", user.get("active"));
        String token = tokens.get(user.get("loginName").getAsString());
        appUser.addProperty("token", token != null ? token : "");
        JsonObject member = find("members", "memberId", user.get("memberId").getAsLong());
        JsonObject wrapper = new JsonObject();
        wrapper.add("appUser", appUser);
        wrapper.add("member", member);
        wrapper.add("memberDiscountType", find("memberDiscountTypes", "memberDiscountTypeId", member.get("memberDiscountTypeId").getAsLong()));
        return wrapper;
    }

    private JsonObject login(JsonObject request) {
        JsonObject user = appUserNamed(request.get("loginName").getAsString());
        if (user == null || !user.get("password").getAsString().equals(request.get("password").getAsString())) {
            throw new AuthException("wrong login name or password");
        }
        if (user.get("active").getAsBoolean()) {
            tokens.put(user.get("loginName").getAsString(), UUID.randomUUID().toString());
        }
        JsonArray users = new JsonArray();
        users.add(endUserAppUser(user));
        JsonObject answer = new JsonObject();
        answer.add("endUser_AppUsers", users);
        return answer;
    }

    /** The signed-in user that a request's appUser names by login name and token. */
    private JsonObject signedIn(JsonObject appUser) {
        String loginName = appUser.get("loginName").getAsString();
        JsonObject user = appUserNamed(loginName);
        if (user == null || !appUser.has("token") || !appUser.get("token").getAsString().equals(tokens.get(loginName))) {
            throw new AuthException("not signed in");
        }
        return user;
    }

    private JsonObject appUser(JsonObject request) {
        JsonObject user = signedIn(request.getAsJsonObject("appUser"));
        JsonObject member = find("members", "memberId", user.get("memberId").getAsLong());
        if (request.has("member")) {
            JsonObject changes = request.getAsJsonObject("member");
            for (String field : new String[] { "name", "identityCardNo", "dob", "email", "address", "contactNo", "gender" }) {
                if (changes.has(field) && !changes.get(field).isJsonNull()) {
                    member.add(field, changes.get(field));
                }
            }
        }
        JsonArray users = new JsonArray();
        users.add(endUserAppUser(user));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("endUser_AppUsers", users);
        return answer;
    }

    // ---------------------------------------------------------------- bookings

    private static JsonObject bookingResponse(boolean success, int code) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.addProperty("myResponse", code);
        JsonObject answer = new JsonObject();
        answer.add("endUserBookingAndDetailResponse", response);
        return answer;
    }

    private JsonObject book(JsonObject request) {
        JsonObject booking = request.getAsJsonObject("endUserBooking").deepCopy();
        JsonArray details = request.getAsJsonArray("endUserBookingDetails").deepCopy();
        long scheduleId = booking.get("scheduleId").getAsLong();
        JsonObject entry = timetableOf(scheduleId);
        if (entry == null || details.size() == 0) {
            return bookingResponse(false, 300);
        }
        Map<Long, JsonObject> seats = new HashMap<>();
        for (JsonElement seat : scheduleSeats(scheduleId, find("seatPlans", "seatPlanId", entry.get("seatPlanId").getAsLong()))) {
            seats.put(seat.getAsJsonObject().get("scheduleSeatId").getAsLong(), seat.getAsJsonObject());
        }
        for (JsonElement detail : details) {
            JsonObject seat = seats.get(detail.getAsJsonObject().get("scheduleSeatId").getAsLong());
            if (seat == null || seat.get("statusId").getAsInt() != AVAILABLE_ONLINE) {
                return bookingResponse(false, 300);
            }
        }
        JsonObject paymentType = paymentType(booking.get("paymentTypeId").getAsInt());
        if (paymentType == null) {
            return bookingResponse(false, 400);
        }
        String shortName = paymentType.get("shortName").getAsString();
        long total = booking.get("totalAmount").getAsLong();
        int status = 101;
        long timeLimit = "ODD".equals(shortName) ? 24 * 3600000L : 3600000L;
        int paymentTypeId = paymentType.get("paymentTypeId").getAsInt();
        if (paymentTypeId >= 200 && paymentTypeId <= 299) {
            JsonObject member = booking.has("memberId") ? find("members", "memberId", booking.get("memberId").getAsLong()) : null;
            if (member == null) {
                return bookingResponse(false, 903);
            }
            JsonObject discountType = find("memberDiscountTypes", "memberDiscountTypeId", member.get("memberDiscountTypeId").getAsLong());
            long balance = member.get("balance").getAsLong();
            if ("MPP".equals(shortName) && balance < total) {
                return bookingResponse(false, 901);
            }
            if ("MCP".equals(shortName) && balance - total < -discountType.get("creditLimit").getAsLong()) {
                return bookingResponse(false, 902);
            }
            member.addProperty("balance", balance - total);
            status = 102;
            timeLimit = discountType.get("bookingTimeLimit").getAsLong() * 3600000L;
        }

        long bookingId = ++lastBookingId;
        String invoiceNo = "SMT" + new SimpleDateFormat("yyMMdd").format(new Date()) + bookingId;
        String pinNo = String.format("%04d", random.nextInt(10000));
        String accountNo = null;
        if ("ODD".equals(shortName)) {
            for (JsonElement row : seed.getAsJsonArray("bankAccounts")) {
                if (booking.has("note") && row.getAsJsonObject().get("branchName").getAsString().equals(booking.get("note").getAsString())) {
                    accountNo = row.getAsJsonObject().get("bankName").getAsString() + " " + row.getAsJsonObject().get("accountNo").getAsString();
                }
            }
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            detail.addProperty("bookingDetailId", ++lastBookingDetailId);
            detail.addProperty("bookingId", bookingId);
            seatStatus.put(detail.get("scheduleSeatId").getAsLong(), status == 102 ? PAID_ONLINE : BOOKED_ONLINE);
        }
        booking.addProperty("bookingId", bookingId);
        booking.addProperty("invoiceNo", invoiceNo);
        booking.addProperty("pinNo", pinNo);
        booking.addProperty("bookingStatusId", status);
        JsonObject record = new JsonObject();
        record.add("endUserBooking", booking);
        record.add("endUserBookingDetails", details);
        for (String field : new String[] { "productDesc", "departDate", "departTime" }) {
            record.add(field, request.get(field));
        }
        JsonObject boardingPoint = point(booking.get("boardingPointId").getAsLong());
        record.add("boardingPointName", boardingPoint != null ? boardingPoint.get("pointName") : JsonNull.INSTANCE);
        JsonObject route = find("routes", "routeId", booking.get("routeId").getAsLong());
        record.add("routeNote", route != null ? route.get("routeNote") : JsonNull.INSTANCE);
        bookings.put(bookingId, record);

        String param = "invoiceNo=" + invoiceNo + "&amount=" + total + "&currencyCode=104&bookingId=" + bookingId;
        JsonObject answer = bookingResponse(true, 200);
        JsonObject response = answer.getAsJsonObject("endUserBookingAndDetailResponse");
        response.addProperty("bId", bookingId);
        response.addProperty("timeLimit", timeLimit);
        response.addProperty("invNo", invoiceNo);
        response.addProperty("pinNo", pinNo);
        response.addProperty("param", Base64.getEncoder().encodeToString(param.getBytes(StandardCharsets.UTF_8)));
        response.addProperty("accountNo", accountNo);
        response.addProperty("bookingStatusId", status);
        response.add("endUserBookingDetails", details);
        return answer;
    }

    private JsonObject cancel(JsonObject request) {
        JsonObject record = bookings.get(request.get("bookingId").getAsLong());
        if (record == null) {
            return bookingResponse(false, 400);
        }
        JsonObject booking = record.getAsJsonObject("endUserBooking");
        if (!booking.get("invoiceNo").equals(request.get("invoiceNo")) || !booking.get("pinNo").equals(request.get("pinNo"))) {
            return bookingResponse(false, 400);
        }
        for (JsonElement detail : record.getAsJsonArray("endUserBookingDetails")) {
            seatStatus.remove(detail.getAsJsonObject().get("scheduleSeatId").getAsLong());
            detail.getAsJsonObject().addProperty("cancel", true);
        }
        booking.addProperty("cancel", true);
        JsonObject answer = bookingResponse(true, 200);
        JsonObject response = answer.getAsJsonObject("endUserBookingAndDetailResponse");
        response.add("bId", booking.get("bookingId"));
        response.add("invNo", booking.get("invoiceNo"));
        response.add("bookingStatusId", booking.get("bookingStatusId"));
        return answer;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private JsonObject ticket(JsonObject request) {
        JsonObject record = bookings.get(request.get("bookingId").getAsLong());
        JsonObject booking;
        if (record != null && String.valueOf(text(record.getAsJsonObject("endUserBooking"), "contactNo")).equals(text(request, "contactNo"))) {
            booking = record.getAsJsonObject("endUserBooking");
        } else {
            booking = new JsonObject();
            booking.addProperty("bookingId", 0);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("endUserBooking", booking);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", record != null);
        answer.add("endUserBookingAndDetail", wrapper);
        return answer;
    }

    private JsonObject ticketDownload(JsonObject request) {
        JsonElement found = JsonNull.INSTANCE;
        for (JsonObject record : bookings.values()) {
            JsonObject booking = record.getAsJsonObject("endUserBooking");
            if (booking.get("invoiceNo").getAsString().equalsIgnoreCase(String.valueOf(text(request, "invoiceNo")))
                    && String.valueOf(text(booking, "contactNo")).equals(text(request, "contactNo"))) {
                found = record;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !found.isJsonNull());
        answer.add("endUserBookingAndDetail", found);
        return answer;
    }

    /** The slip of a bank deposit that the operator received. */
    private String paymentSlip(Map<String, String> query) {
        JsonObject record = bookingOfInvoice(query.get("invoiceNo"));
        JsonObject booking = record == null ? null : record.getAsJsonObject("endUserBooking");
        if (booking == null || !booking.has("slipUrl")) {
            return "<html><body><p>No slip for this invoice.</p></body></html>";
        }
        return "<html><body><h3>Bank deposit slip</h3><p>Invoice " + query.get("invoiceNo") + ": "
                + booking.get("totalAmount").getAsLong() + " Ks received (" + text(booking, "note") + ")</p></body></html>";
    }

    /** Stand-in for the card and bank payment pages: shows what it was given, charges nothing. */
    private static String paymentGateway(Map<String, String> form) {
        StringBuilder page = new StringBuilder("<html><body><h3>Payment gateway stand-in</h3>"
                + "<p>No payment is taken here; the booking stays unpaid until it is paid elsewhere.</p><ul>");
        for (Map.Entry<String, String> field : form.entrySet()) {
            page.append("<li>").append(field.getKey().replace("<", "&lt;")).append(": ")
                    .append(field.getValue().replace("<", "&lt;")).append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }
}
