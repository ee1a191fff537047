// Part of the stand-in backend: diamond recharge orders, shells exchanged or cashed out, account bindings and their reward.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountPaths {

    /** A recharge order; only a test's own pay(order) marks it paid, and only a paid order credits its diamonds. */
    public static class Order {
        public final int id;
        final int userId;
        final int money;
        final long diamond;
        final String time = now();
        public boolean paid;
        boolean credited;
        /** How often the app asked for the result. */
        public int polls;

        Order(int id, int userId, int money, long diamond) {
            this.id = id;
            this.userId = userId;
            this.money = money;
            this.diamond = diamond;
        }
    }

    /** One exchange (shells for diamonds) or cash-out (shells for money) of a user. */
    static class Record {
        final int userId;
        final long shells;
        final long diamond;
        final double money;
        final String time = now();

        Record(int userId, long shells, long diamond, double money) {
            this.userId = userId;
            this.shells = shells;
            this.diamond = diamond;
            this.money = money;
        }
    }

    /** Recharge packages: id, money (yuan), diamonds. */
    static final int[][] PACKAGES = {{1, 6, 60}, {2, 30, 300}, {3, 98, 980}};
    /** Exchange options: id, shells, diamonds. */
    static final int[][] EXCHANGES = {{1, 100, 10}, {2, 1000, 100}};
    static final int SHELLS_PER_YUAN = 100;
    static final long BIND_REWARD = 50;
    static final String[] PLATFORMS = {"weixin", "qq", "sina"};
    static final int PAGE_SIZE = 20;

    public final List<Order> orders = new ArrayList<Order>();
    final List<Record> exchanges = new ArrayList<Record>();
    final List<Record> cashes = new ArrayList<Record>();
    final Set<Integer> rewarded = new HashSet<Integer>();
    private final Store store;

    AccountPaths(StubServer server) {
        store = server.store;
        server.on("user_MyDiamond.ss", request -> {
            JSONArray list = new JSONArray();
            for (int[] p : PACKAGES) {
                list.put(StubServer.json("id", p[0], "money", p[1], "diamond", p[2]));
            }
            return StubServer.json("diamond", store.byKey(request.get("u")).diamond, "list", list);
        });
        server.on("pay_ZFBStartPay.ss", request -> {
            Order order = newOrder(request);
            return StubServer.json("zfurl", "out_trade_no=\"" + order.id + "\"&total_fee=\"" + order.money + "\"",
                    "order", order.id);
        });
        server.on("pay_WXStartPay.ss", request -> {
            Order order = newOrder(request);
            return StubServer.json("partnerid", "stub", "prepayid", "wx" + order.id, "package", "Sign=WXPay",
                    "noncestr", String.valueOf(order.id), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "", "order", order.id);
        });
        server.on("pay_QueryPayResult.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            synchronized (this) {
                for (Order order : orders) {
                    if (order.id == Integer.parseInt(request.get("order")) && order.userId == user.id) {
                        order.polls++;
                        if (order.paid && !order.credited) {
                            order.credited = true;
                            user.diamond += order.diamond;
                        }
                        return StubServer.json("result", order.paid, "diamond", user.diamond);
                    }
                }
            }
            throw new StubServer.Fail(404, "no such order");
        });
        server.on("user_MyRechargeRecord.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            JSONArray list = new JSONArray();
            long total = 0;
            synchronized (this) {
                for (Order order : orders) {
                    if (order.userId == user.id) {
                        total += order.paid ? order.diamond : 0;
                        // 1 in progress, 2 done: an order nobody paid stays in progress.
                        list.put(StubServer.json("diamond", order.diamond, "status", order.paid ? 2 : 1, "time", order.time));
                    }
                }
            }
            return StubServer.json("total", total, "list", page(list, request));
        });
        server.on("user_Income.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            long spent = 0;
            synchronized (this) {
                for (Record r : exchanges) {
                    spent += r.userId == user.id ? r.shells : 0;
                }
                for (Record r : cashes) {
                    spent += r.userId == user.id ? r.shells : 0;
                }
            }
            return StubServer.json("gold", user.gold, "goldTotal", user.gold + spent,
                    "goldMoney", (double) user.gold / SHELLS_PER_YUAN, "isWeiXinBinded", bound(user, "weixin"),
                    "isPhoneBinded", !user.phone.isEmpty(), "url", server.baseUrl() + "/income.html");
        });
        server.on("user_ExchangeView.ss", request -> {
            JSONArray list = new JSONArray();
            for (int[] e : EXCHANGES) {
                list.put(StubServer.json("id", e[0], "gold", e[1], "diamond", e[2]));
            }
            return StubServer.json("gold", store.byKey(request.get("u")).gold, "list", list);
        });
        server.on("user_Exchange.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            int[] option = EXCHANGES[Integer.parseInt(request.get("configId")) - 1];
            synchronized (this) {
                if (user.gold < option[1]) {
                    throw new StubServer.Fail(4001, "贝壳不足");
                }
                user.gold -= option[1];
                user.diamond += option[2];
                exchanges.add(new Record(user.id, option[1], option[2], 0));
            }
            return StubServer.json("gold", user.gold, "diamond", user.diamond);
        });
        server.on("user_MyExchangeRecord.ss", request -> records(request, exchanges, false));
        server.on("user_Cash.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            double money = Double.parseDouble(request.get("money"));
            long shells = Math.round(money * SHELLS_PER_YUAN);
            synchronized (this) {
                if (!"0".equals(request.get("type")) || shells <= 0 || user.gold < shells) {
                    throw new StubServer.Fail(4001, "余额不足");
                }
                user.gold -= shells;
                cashes.add(new Record(user.id, shells, 0, money));
            }
            return new JSONObject();
        });
        server.on("user_CashRecord.ss", request -> records(request, cashes, true));
        server.on("user_BindingList.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            return StubServer.json("phone", user.phone.isEmpty() ? 0 : 1, "weixin", bound(user, "weixin") ? 1 : 0,
                    "qq", bound(user, "qq") ? 1 : 0, "sina", bound(user, "sina") ? 1 : 0,
                    "isAchieved", rewarded.contains(user.id) ? 1 : 0, "diamond", BIND_REWARD, "phoneNumber", user.phone);
        });
        server.on("user_Binding.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            String login = request.get("type") + ":" + request.get("bindingId");
            synchronized (store) {
                Integer owner = store.logins.get(login);
                if (owner != null && owner != user.id) {
                    throw new StubServer.Fail(4002, "该账号已绑定其他用户");
                }
                store.logins.put(login, user.id);
            }
            return new JSONObject();
        });
        server.on("user_receiveBindGold_j.ss", request -> {
            Store.User user = store.byKey(request.get("u"));
            synchronized (this) {
                boolean all = !user.phone.isEmpty();
                for (String platform : PLATFORMS) {
                    all &= bound(user, platform);
                }
                if (!all) {
                    throw new StubServer.Fail(4003, "请先绑定全部账号");
                }
                if (!rewarded.add(user.id)) {
                    throw new StubServer.Fail(4004, "已领取");
                }
                user.diamond += BIND_REWARD;
            }
            return StubServer.json("diamond", user.diamond);
        });
    }

    /** Tests only: the payment service reports the order paid. Nothing the app calls does this. */
    public synchronized void pay(int orderId) {
        for (Order order : orders) {
            order.paid |= order.id == orderId;
        }
    }

    private synchronized Order newOrder(Request request) {
        Store.User user = store.byKey(request.get("u"));
        int[] option = PACKAGES[Integer.parseInt(request.get("chargeid")) - 1];
        Order order = new Order(orders.size() + 1, user.id, option[1], option[2]);
        orders.add(order);
        return order;
    }

    private boolean bound(Store.User user, String platform) {
        synchronized (store) {
            for (java.util.Map.Entry<String, Integer> e : store.logins.entrySet()) {
                if (e.getKey().startsWith(platform + ":") && e.getValue() == user.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A user's exchange (total diamonds) or cash-out (total money) records, newest first. */
    private synchronized JSONObject records(Request request, List<Record> all, boolean cash) {
        Store.User user = store.byKey(request.get("u"));
        JSONArray list = new JSONArray();
        double total = 0;
        for (Record r : all) {
            if (r.userId == user.id) {
                total += cash ? r.money : r.diamond;
                // Exchanges are done at once (1); a cash-out waits for review (0).
                list.put(StubServer.json("diamond", cash ? r.shells : r.diamond, "money", r.money, "status", cash ? 0 : 1,
                        "time", r.time));
            }
        }
        return StubServer.json("total", cash ? (Object) total : (Object) (long) total, "list", page(list, request));
    }

    /** Newest first, PAGE_SIZE a page; p counts from 1. */
    private static JSONArray page(JSONArray oldestFirst, Request request) {
        JSONArray page = new JSONArray();
        int from = (Integer.parseInt(request.get("p")) - 1) * PAGE_SIZE;
        for (int i = oldestFirst.length() - 1 - from; i >= 0 && page.length() < PAGE_SIZE; i--) {
            page.put(oldestFirst.opt(i));
        }
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
