// Part of the backend stand-in (see Backend): the points mall (kzkt_mall OkhttpReqMall).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods from stubs/backend/mall.json: price and discount price in beans, stock, sale time (minutes
 * from the backend's start), limits per user in all, per month and per week, and the departments
 * that may exchange them (none: everybody). A good's toLimit for the caller tells the first rule
 * that stops an exchange (1 total, 2 month, 3 week, 4 no right, 5 too few beans); commodityBuy
 * checks the same rules, the stock and the sale time, then takes the beans, lowers the stock,
 * records the exchange and keeps the address for next time. Banners, offers (preferences) and
 * columns group the goods; the mall's notices are the watch tab's headlines.
 */
public class MallApi implements Backend.Area {
    static class Data {
        List<Good> goods = new ArrayList<>();
        List<Map<String, String>> banners = new ArrayList<>();
        List<Group> preferences = new ArrayList<>();
        List<Group> columns = new ArrayList<>();
    }

    static class Good {
        String commodityId;
        String commodityName;
        String commodityImgUrl;
        String commodityInfo;
        int commodityPrice;
        int discountPrice;
        int remainNum;
        int saleMinutes;
        int limitTotal;
        int limitMonth;
        int limitWeek;
        List<String> depts = new ArrayList<>();
        transient long saleTime;
        transient int saledNum;
    }

    static class Group {
        String id;
        String name;
        String imgUrl;
        List<String> commodityIds = new ArrayList<>();
    }

    /** One exchange (CommodityBuyBean). */
    static class Exchange {
        final String userId;
        final Good good;
        final int price;
        final long time;

        Exchange(String userId, Good good, int price, long time) {
            this.userId = userId;
            this.good = good;
            this.price = price;
            this.time = time;
        }
    }

    private final Store store;
    private final Data data;
    public final List<Exchange> exchanges = new ArrayList<>();
    private final Map<String, String[]> addresses = new LinkedHashMap<>();// userId -> addressee, phone, address
    public final List<Map<String, String>> visits = new ArrayList<>();

    MallApi(Store store) {
        this.store = store;
        data = store.seed("mall.json", Data.class);
        long now = System.currentTimeMillis();
        for (Good g : data.goods) {
            g.saleTime = now + g.saleMinutes * 60000L;
        }
    }

    @Override
    public void register(Backend b) {
        String s = AppApi.S;
        b.api(s + "/mall/commodityBanner", req -> list("bannerList", data.banners, req));
        b.api(s + "/mall/preferenceDetail", req -> groups(data.preferences, req.param("preferenceId"), req, "preference"));
        b.api(s + "/mall/columnDetail", this::columns);
        b.api(s + "/mall/commodityList", this::search);
        b.api(s + "/mall/commodityDetail", this::detail);
        b.api(s + "/mall/commodityBuy", this::buy);
        b.api(s + "/mall/myCommodityList", this::records);
        b.api(s + "/mall/getAddress", this::lastAddress);
        b.api(s + "/mall/visitLog", req -> visit(req, "mall"));
        b.api(s + "/access/fuba", req -> visit(req, "fuba"));
    }

    private synchronized AppApi.Answer visit(Req req, String kind) {
        Map<String, String> visit = new LinkedHashMap<>(req.params);
        visit.remove("token");
        visit.put("kind", kind);
        visits.add(visit);
        return AppApi.Answer.ok(null);
    }

    private static AppApi.Answer list(String name, List<?> rows, Req req) {
        int size = req.intParam("pageSize", 20);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put("callTime", System.currentTimeMillis());
        page.put(name, Store.page(new ArrayList<>(rows), req.intParam("pageNum", 1), size));
        return AppApi.Answer.ok(page);
    }

    private Good good(String id) {
        for (Good g : data.goods) {
            if (g.commodityId.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private int count(Store.User user, Good good, int field) {
        Calendar now = Calendar.getInstance();
        int n = 0;
        for (Exchange e : exchanges) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(e.time);
            if (e.userId.equals(user.userId) && e.good == good && (field < 0 || (year(at, field) == year(now, field) && at.get(field) == now.get(field)))) {
                n++;
            }
        }
        return n;
    }

    /** The year a month or a week belongs to (a week at the turn of the year counts in one). */
    private static int year(Calendar at, int field) {
        return field == Calendar.WEEK_OF_YEAR ? at.getWeekYear() : at.get(Calendar.YEAR);
    }

    /** The first rule that stops the user exchanging the good, as toLimit; 0 when none does. */
    private int limit(Store.User user, Good g) {
        if (g.limitTotal > 0 && count(user, g, -1) >= g.limitTotal) {
            return 1;
        }
        if (g.limitMonth > 0 && count(user, g, Calendar.MONTH) >= g.limitMonth) {
            return 2;
        }
        if (g.limitWeek > 0 && count(user, g, Calendar.WEEK_OF_YEAR) >= g.limitWeek) {
            return 3;
        }
        if (!g.depts.isEmpty() && !g.depts.contains(user.deptCode)) {
            return 4;
        }
        return user.score < g.discountPrice ? 5 : 0;
    }

    private Map<String, Object> bean(Good g, Store.User user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("commodityId", g.commodityId);
        bean.put("commodityName", g.commodityName);
        bean.put("commodityImgUrl", g.commodityImgUrl);
        bean.put("commodityPrice", g.commodityPrice);
        bean.put("discountPrice", g.discountPrice);
        bean.put("remainNum", g.remainNum);
        bean.put("saleTime", g.saleTime);
        bean.put("sysTime", System.currentTimeMillis());
        bean.put("toLimit", user == null ? 0 : limit(user, g));
        return bean;
    }

    private synchronized AppApi.Answer groups(List<Group> groups, String id, Req req, String kind) {
        Store.User user = store.caller(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        int total = 0;
        for (Group group : groups) {
            if (id.isEmpty() || id.equals(group.id)) {
                List<Map<String, Object>> goods = new ArrayList<>();
                int exchanged = 0;
                for (String gid : group.commodityIds) {
                    Good g = good(gid);
                    if (g.commodityName.contains(req.param("content").trim())) {
                        goods.add(bean(g, user));
                    }
                    exchanged += g.saledNum;
                }
                total = goods.size();
                if (!id.isEmpty()) {// one group: its goods are the list that pages
                    goods = Store.page(goods, req.intParam("pageNum", 1), req.intParam("pageSize", 20));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(kind + "Id", group.id);
                row.put(kind + "Name", group.name);
                row.put(kind + "Url", group.imgUrl);
                row.put("exchangeNum", exchanged);
                row.put("totalNum", total);
                row.put("relatedCommodityList", goods);
                row.put("columnCommodityList", goods);
                rows.add(row);
            }
        }
        if (!id.isEmpty()) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("totalCount", total);
            page.put("callTime", System.currentTimeMillis());
            page.put("list", rows);
            return AppApi.Answer.ok(page);
        }
        return list("list", rows, req);
    }

    /** columnDetail: a json body (userId, columnId, content: a name filter, pageNum, pageSize); one column's goods page. */
    private AppApi.Answer columns(Req req) {
        JsonObject body = new JsonParser().parse(req.body).getAsJsonObject();
        for (String key : new String[]{"token", "userId", "columnId", "content", "pageNum", "pageSize"}) {
            if (body.has(key)) {
                req.params.put(key, body.get(key).getAsString());
            }
        }
        return groups(data.columns, req.param("columnId"), req, "column");
    }

    private synchronized AppApi.Answer search(Req req) {
        Store.User user = store.caller(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Good g : data.goods) {
            if (g.commodityName.contains(req.param("content").trim())) {
                rows.add(bean(g, user));
            }
        }
        return list("commodityList", rows, req);
    }

    private synchronized AppApi.Answer detail(Req req) {
        Good g = good(req.param("commodityId"));
        if (g == null) {
            return AppApi.Answer.fail("20701", "商品不存在");
        }
        Map<String, Object> detail = bean(g, store.caller(req));
        detail.put("commodityInfo", g.commodityInfo);
        detail.put("saledNum", g.saledNum);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("commodityDetail", detail);
        return AppApi.Answer.ok(rsp);
    }

    private static final String[] REFUSALS = {"", "您已达到兑换上限！", "您已达到月兑换上限！", "您已达到周兑换上限！", "没有兑换权限！", "用户码豆不足！"};

    private synchronized AppApi.Answer buy(Req req) {
        Store.User user = store.caller(req);
        Good g = good(req.param("commodityId"));
        if (user == null || g == null) {
            return AppApi.Answer.fail("20701", "商品不存在");
        }
        if (System.currentTimeMillis() < g.saleTime) {
            return AppApi.Answer.fail("20702", "商品未开售");
        }
        if (g.remainNum <= 0) {
            return AppApi.Answer.fail("20703", "商品已兑完");
        }
        int limit = limit(user, g);
        if (limit > 0 || !store.addScore(user, -g.discountPrice, "兑换" + g.commodityName)) {
            return AppApi.Answer.fail("2071" + Math.max(limit, 5), REFUSALS[Math.max(limit, 5)]);
        }
        g.remainNum--;
        g.saledNum++;
        exchanges.add(new Exchange(user.userId, g, g.discountPrice, System.currentTimeMillis()));
        addresses.put(user.userId, new String[]{req.param("addressee"), req.param("phoneNo"), req.param("address")});
        return AppApi.Answer.ok(null);
    }

    private synchronized AppApi.Answer records(Req req) {
        Store.User user = store.caller(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Exchange e : exchanges) {
            if (user != null && e.userId.equals(user.userId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("commodityName", e.good.commodityName);
                row.put("commodityPrice", e.price);
                row.put("buyDate", String.valueOf(e.time));
                row.put("status", 1);
                rows.add(0, row);
            }
        }
        return list("myCommodityList", rows, req);
    }

    private synchronized AppApi.Answer lastAddress(Req req) {
        Store.User user = store.caller(req);
        String[] a = user == null ? null : addresses.get(user.userId);
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (a != null) {
            rsp.put("addressee", a[0]);
            rsp.put("phone", a[1]);
            rsp.put("address", a[2]);
        }
        return AppApi.Answer.ok(rsp);
    }
}
