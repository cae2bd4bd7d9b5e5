/*
 * STAND-IN for the company backend's rental and payment services (part of BackendServer, which
 * registers these routes); not the real service.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Request;

import static stubs.backend.BackendServer.filter;

/**
 * The rental service of the backend stand-in: cars, shops, settings, rules and violation records
 * from data.json; orders, real-name records and photos from what the app sends, kept in memory.
 * The payment routes only hand out payment parameters: no payment service reports an order paid.
 */
public class RentalRoutes {
    private final JsonObject seed;
    private final JsonArray orders = new JsonArray();
    private final Map<String, JsonObject> realNames = new ConcurrentHashMap<>();
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1001);

    public RentalRoutes(BackendServer server) {
        seed = server.seed;
        String rent = "/api/rent/";
        server.route(rent + "queryRentCar", r -> {
            List<JsonObject> cars = filter(list("rentCars"), "typeId", r.get("typeId"), "brandId", r.get("brandId"),
                    "displacementId", r.get("displacementId"), "transmissionId", r.get("transmissionId"),
                    "seat", r.get("seat"), "shopId", r.get("shopId"));
            if (r.get("price") != null) {
                cars.removeIf(car -> car.get("price").getAsDouble() > r.getDouble("price"));
            }
            return page(cars, r);
        });
        server.route(rent + "queryRentShops", r -> page(shopsByDistance(r), r));
        server.route(rent + "queryNearShop", r -> {
            List<JsonObject> shops = shopsByDistance(r);
            if (shops.isEmpty()) {
                throw new ApiError(404, "该城市暂无门店");
            }
            return shops.get(0);
        });
        server.route(rent + "getRentConfig", r -> seed.get("rentConfig"));
        server.route(rent + "queryAllProperty", r -> list("rentProperties"));
        server.route(rent + "queryRentScreen", r -> filter(list("rentScreens"), "cityId", need(r, "city_id")));
        server.route(rent + "selectCategoryByPid", r -> filter(list("rentRules"), "pid", need(r, "pid")));
        server.route(rent + "queryRegulationsRecords",
                r -> filter(list("rentRecords"), "passengerId", need(r, "passengerId")));
        server.route(rent + "createRentOrder", this::createOrder);
        server.route(rent + "queryRentOrders", r -> {
            String status = r.get("status") == null || r.get("status").isEmpty() ? null : r.get("status");
            return page(filter(orders, "status", status, "passengerId", need(r, "passengerId")), r);
        });
        server.route(rent + "queryRentOrderById", this::order);
        server.route(rent + "cancelRentOrder", r -> {
            JsonObject order = order(r);
            if ("cancelled".equals(order.get("status").getAsString())) {
                throw new ApiError(409, "订单已取消");
            }
            order.addProperty("status", "cancelled");
            return order;
        });
        server.route(rent + "rateRentOrder", r -> {
            JsonObject order = order(r);
            order.addProperty("remark", r.getDouble("remark"));
            order.addProperty("message", r.get("message"));
            return order;
        });
        server.route(rent + "queryPhone", r -> one(filter(list("rentShops"), "id",
                order(r).get("shopId").getAsString()), "门店不存在"));
        server.route(rent + "insertInforMation", r -> {
            JsonObject record = new JsonObject();
            for (String name : new String[]{"phone", "name", "idCard", "license"}) {
                record.addProperty(name, need(r, name));
            }
            for (String name : new String[]{"idCardFrontPhoto", "idCardBackPhoto", "licensePhoto"}) {
                if (!photos.containsKey(need(r, name))) {
                    throw new ApiError(400, "照片未上传: " + name);
                }
                record.addProperty(name, r.get(name));
            }
            realNames.put(r.get("phone"), record);
            return record;
        });
        server.route(rent + "queryRealName", r -> {
            JsonObject record = realNames.get(need(r, "phone"));
            if (record == null) {
                throw new ApiError(404, "未实名认证");
            }
            return record;
        });
        server.route("/api/photo/uploadFile", this::upload);
        server.route("/api/pay/wxPay", r -> {
            Map<String, String> pay = payment(r);
            pay.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            pay.put("noncestr", UUID.randomUUID().toString().substring(0, 8));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            pay.put("sign", BackendServer.sign(pay));
            return pay;
        });
        server.route("/api/pay/alipayPay", r -> {
            Map<String, String> pay = payment(r);
            pay.put("subject", "租车订单" + pay.get("orderId"));
            StringBuilder info = new StringBuilder();
            for (Map.Entry<String, String> entry : pay.entrySet()) {
                info.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("orderId", Long.parseLong(pay.get("orderId")));
            reply.put("amount", Double.parseDouble(pay.get("amount")));
            reply.put("orderInfo", info.append("sign=").append(BackendServer.sign(pay)).toString());
            return reply;
        });
        server.route("/api/pay/prePay", r -> {
            JsonObject order = order(r);
            order.addProperty("prePay", amount(r));
            return order;
        });
    }

    private JsonObject createOrder(Request r) throws ApiError {
        one(filter(list("rentCars"), "id", need(r, "vehicle")), "车辆不存在");
        one(filter(list("rentShops"), "id", need(r, "shopId")), "门店不存在");
        need(r, "passengerId");
        JsonObject order = new JsonObject();
        for (Map.Entry<String, String> field : r.params.entrySet()) {
            if (!field.getKey().equals("appKey")) {
                order.addProperty(field.getKey(), field.getValue());
            }
        }
        order.addProperty("id", nextId.getAndIncrement());
        order.addProperty("status", "waiting");
        orders.add(order);
        return order;
    }

    /** Stores the "photo" part of a multipart upload under a new name and answers that name. */
    private Object upload(Request r) throws ApiError {
        String type = r.contentType == null ? "" : r.contentType;
        if (!type.startsWith("multipart/") || !type.contains("boundary=")) {
            throw new ApiError(400, "需要 multipart 上传");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"photo\"") && part.endsWith("\r\n")) {
                byte[] bytes = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (bytes.length == 0) {
                    break;
                }
                String name = UUID.randomUUID() + ".jpg";
                photos.put(name, bytes);
                return name;
            }
        }
        throw new ApiError(400, "缺少照片");
    }

    private Map<String, String> payment(Request r) throws ApiError {
        Map<String, String> pay = new TreeMap<>();
        pay.put("orderId", order(r).get("id").getAsString());
        pay.put("amount", String.valueOf(amount(r)));
        return pay;
    }

    private static double amount(Request r) throws ApiError {
        double amount = Double.parseDouble(need(r, "payClient"));
        if (!(amount > 0)) {
            throw new ApiError(400, "金额无效");
        }
        return amount;
    }

    private JsonObject order(Request r) throws ApiError {
        return one(filter(orders, "id", need(r, "orderId")), "订单不存在");
    }

    private List<JsonObject> shopsByDistance(Request r) throws ApiError {
        double lat = Double.parseDouble(need(r, "lat"));
        double lng = Double.parseDouble(need(r, "lng"));
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : filter(list("rentShops"), "cityName", need(r, "cityName"))) {
            JsonObject copy = shop.deepCopy();
            copy.addProperty("distance", km(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble()));
            shops.add(copy);
        }
        shops.sort(Comparator.comparingDouble(shop -> shop.get("distance").getAsDouble()));
        return shops;
    }

    /** Great-circle distance in km, to 10 m. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(12742 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    /** The page asked for (page from 1, rows per page; all rows when not given) as {total, rows}. */
    private static JsonObject page(List<JsonObject> all, Request r) throws ApiError {
        int page = r.get("page") == null ? 1 : (int) r.getLong("page");
        int rows = r.get("rows") == null ? Math.max(all.size(), 1) : (int) r.getLong("rows");
        if (page < 1 || rows < 1) {
            throw new ApiError(400, "分页参数无效");
        }
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            slice.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("rows", slice);
        return out;
    }

    private JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    private static JsonObject one(List<JsonObject> found, String missing) throws ApiError {
        if (found.isEmpty()) {
            throw new ApiError(404, missing);
        }
        return found.get(0);
    }

    private static String need(Request r, String name) throws ApiError {
        String value = r.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return value;
    }
}
