// Stand-in for the app's backend, the mine part's routes: a user's share QR picture, the pay-group flag (the share page), the password change, feedback, greeting texts (add_text, texts), binding a phone and changing it (verifyPhone, changePhone), the WeChat info and price range, album photos, the bag detail's logs, the coin exchange logs (exchange-shop orders paid with points), the voice identify texts, greeting images and clips, the users one hides its online state from, the (empty) violation list, the gift-card exchange.
package server;

import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(LocalBackend b) {
        ApiServer api = b.api;
        java.util.Map<String, java.util.List<JSONObject>> greets = new java.util.concurrent.ConcurrentHashMap<>();
        // No user here is in a paying group (the "my team" entry stays hidden).
        // The voice intro recorded on the voice identify screen: its uploaded file and length replace the last one.
        api.route("/api/user/voice/report", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            synchronized (b.users) {
                user.put("voiceUrl", call.string("url"));
                user.put("voiceDuration", call.number("duration"));
            }
            return new JSONObject();
        });
        // A user's share QR picture (the share dialog loads it by userId): a QR code of the user's share link, the
        // server config's share page with the user's invitation code, as the share screen copies it; a PNG.
        api.route("/open/api/mine/code", call -> {
            Long userId = call.number("userId");
            if (userId == null || !b.users.containsKey(userId)) throw new ApiException(1, "user not exist");
            String link = StartRoutes.shareUrl(b) + "?code=" + UiKitRoutes.inviteCode(userId);
            com.google.zxing.common.BitMatrix code;
            try {
                code = new com.google.zxing.qrcode.QRCodeWriter().encode(link, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            } catch (com.google.zxing.WriterException e) {
                throw new IllegalStateException(e);
            }
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(code.getWidth(), code.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            return LoginRoutes.png(image);
        });
        api.route("/api/user/pay_group/isPayGroup", call -> {
            b.requireUser(call);
            return false;
        });
        // The old password must be the one set; the new one replaces it.
        api.route("/api/user/mine/updatePassword", call -> {
            long userId = b.requireUser(call);
            String newPassword = call.string("newPassword");
            if (!call.string("oldPassword").equals(b.passwords.get(userId))) throw new ApiException(1, "wrong password");
            if (newPassword == null || newPassword.isEmpty()) throw new ApiException(2, "params error");
            b.passwords.put(userId, newPassword);
            return new JSONObject();
        });
        // Feedback must say something; nothing here reads it.
        api.route("/api/user/feedback", call -> {
            b.requireUser(call);
            if (call.string("content") == null || call.string("content").isEmpty()) throw new ApiException(2, "params error");
            return new JSONObject();
        });
        // A greeting text gets a new id and is kept under review (state 1) in the user's texts; an empty one is refused.
        api.route("/api/user/greet/add_text", call -> {
            long userId = b.requireUser(call);
            if (call.string("text") == null || call.string("text").isEmpty()) throw new ApiException(2, "params error");
            JSONObject r = new JSONObject();
            r.put("id", b.ids.incrementAndGet());
            greets.computeIfAbsent(userId + "texts", k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                    .add(new JSONObject(true).fluentPut("id", r.get("id")).fluentPut("text", call.string("text")).fluentPut("state", 1));
            return r;
        });
            // A phone is bound with the last code sent to it.
        api.route("/api/user/mine/bindPhone", call -> {
            long userId = b.requireUser(call);
            String phone = call.string("phone");
            if (phone == null || call.string("code") == null || !call.string("code").equals(b.codes.get(phone))) {
                throw new ApiException(1, "wrong code");
            }
            b.users.get(userId).put("phone", phone);
            return new JSONObject();
        });
        // Changing the bound phone: the code sent to the phone bound now gives a token, which with the code sent
        // to the new phone binds that one (a phone another user holds is refused).
        java.util.Map<String, Long> phoneTokens = new java.util.concurrent.ConcurrentHashMap<>();
        api.route("/api/user/mine/verifyPhone", call -> {
            long userId = b.requireUser(call);
            String phone = call.string("phone");
            if (phone == null || !phone.equals(b.users.get(userId).getString("phone"))) throw new ApiException(2, "params error");
            if (call.string("code") == null || !call.string("code").equals(b.codes.get(phone))) throw new ApiException(4, "auth code error");
            b.codes.remove(phone);
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            phoneTokens.put(token, userId);
            return new JSONObject().fluentPut("token", token);
        });
        api.route("/api/user/mine/changePhone", call -> {
            long userId = b.requireUser(call);
            String phone = call.string("phone");
            if (call.string("token") == null || !Long.valueOf(userId).equals(phoneTokens.get(call.string("token")))) {
                throw new ApiException(2, "params error");
            }
            if (phone == null || call.string("code") == null || !call.string("code").equals(b.codes.get(phone))) {
                throw new ApiException(4, "auth code error");
            }
            if (b.findByPhone(phone) != null) throw new ApiException(1005, "phone number already bound");
            phoneTokens.remove(call.string("token"));
            b.codes.remove(phone);
            b.users.get(userId).put("phone", phone);
            return new JSONObject();
        });
        // The block list: who each user has blocked, in the order added; a page of users with nickname and avatar.
        java.util.Map<Long, java.util.Set<Long>> blocks = new java.util.concurrent.ConcurrentHashMap<>();
        api.route("/api/user/block/add", call -> {
            long userId = b.requireUser(call);
            Long target = call.number("targetUserId");
            if (target == null || !b.users.containsKey(target)) throw new ApiException(2, "params error");
            blocks.computeIfAbsent(userId, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(target);
            return new JSONObject();
        });
        api.route("/api/user/block/remove", call -> {
            long userId = b.requireUser(call);
            blocks.getOrDefault(userId, new java.util.HashSet<>()).remove(call.number("targetUserId"));
            return new JSONObject();
        });
        api.route("/api/user/block/list", call -> {
            long userId = b.requireUser(call);
            int pageNo = call.number("pageNo") == null ? 1 : call.number("pageNo").intValue();
            int pageSize = call.number("pageSize") == null ? 20 : call.number("pageSize").intValue();
            java.util.List<Long> ids = new java.util.ArrayList<>(blocks.getOrDefault(userId, new java.util.HashSet<>()));
            com.alibaba.fastjson.JSONArray users = new com.alibaba.fastjson.JSONArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < ids.size() && i < pageNo * pageSize; i++) {
                JSONObject u = b.users.get(ids.get(i));
                JSONObject row = new JSONObject();
                row.put("userId", ids.get(i));
                row.put("nickname", u.getString("nickName"));
                row.put("avatar", u.getString("portrait"));
                users.add(row);
            }
            JSONObject r = new JSONObject();
            r.put("users", users);
            return r;
        });
        // Whether the caller is on the given user's block list (blocked users can't talk to that user); a
        // caller without a session is on no one's.
        api.route("/api/friend/in_friend_blacklists", call -> {
            Long userId = call.header("authorization") == null ? null : b.tokens.get(call.header("authorization"));
            Long owner = call.number("userId");
            if (owner == null) throw new ApiException(2, "params error");
            return new JSONObject().fluentPut("inFriendBlacklist", userId != null && blocks.getOrDefault(owner, java.util.Set.of()).contains(userId));
        });
        // The user's own tags: the body is a bare JSON array of names, which replaces the profile's tags.
        api.route("/api/user/info/extend/modify_tag", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            if (!(call.body instanceof com.alibaba.fastjson.JSONArray)) throw new ApiException(2, "params error");
            JSONObject extend = user.getJSONObject("extend");
            if (extend == null) {
                extend = JSONObject.parseObject("{\"attributes\":[],\"city\":\"\",\"hometown\":\"\",\"province\":\"\",\"tags\":[]}");
                user.put("extend", extend);
            }
            extend.put("tags", call.body);
            return new JSONObject();
        });
        // The WeChat ID a user set (LoginRoutes' setting) and its price; the range a price may take.
        api.route("/api/user/wechat/info", call -> {
            JSONObject user = b.users.get(b.requireUser(call));
            return new JSONObject(true).fluentPut("wechat", user.getString("wechat")).fluentPut("price", user.getLong("wechatPrice"));
        });
        api.route("/api/user/wechat/price", call -> new JSONObject(true).fluentPut("lvUnlock", 3)
                .fluentPut("minPrice", 100).fluentPut("maxPrice", 2000).fluentPut("settingTips", ""));
        // Each user's album: the photo urls it uploaded (a bare JSON array), in order, each under a new id.
        java.util.Map<Long, java.util.List<JSONObject>> photos = new java.util.concurrent.ConcurrentHashMap<>();
        api.route("/api/user/photo/upload", call -> {
            long userId = b.requireUser(call);
            if (!(call.body instanceof com.alibaba.fastjson.JSONArray)) throw new ApiException(2, "params error");
            for (Object url : (com.alibaba.fastjson.JSONArray) call.body) {
                photos.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                        .add(new JSONObject(true).fluentPut("id", b.ids.incrementAndGet()).fluentPut("url", url).fluentPut("state", 1));
            }
            return new JSONObject();
        });
        api.route("/api/user/photo/list", call -> {
            b.requireUser(call);
            java.util.List<JSONObject> all = new java.util.ArrayList<>(photos.getOrDefault(call.number("userId"), java.util.List.of())); // as it stands now: a delete may run meanwhile
            int pageNo = call.number("pageNo") == null ? 1 : call.number("pageNo").intValue();
            int pageSize = call.number("pageSize") == null ? 20 : call.number("pageSize").intValue();
            int from = Math.min(all.size(), Math.max(0, (pageNo - 1) * pageSize));
            return new JSONObject().fluentPut("photos", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)))));
        });
        // Whether a user's page shows its guard: yes (no setting here turns it off; RoomRoutes' gifts make guards).
        api.route("/api/user/intimacy/show_guard", call -> new JSONObject().fluentPut("isShowGuard", true));
        api.route("/api/user/photo/info", call -> {
            b.requireUser(call);
            return new JSONObject().fluentPut("count", photos.getOrDefault(call.number("userId"), java.util.List.of()).size());
        });
        // Moving one of the user's photos to a place as the album editor counts them (its add tile is place 0, so the
        // first photo is 1); deleting the user's photos by id (a bare JSON array).
        api.route("/api/user/photo/move", call -> {
            java.util.List<JSONObject> mine = photos.getOrDefault(b.requireUser(call), java.util.List.of());
            JSONObject photo = mine.stream().filter(p -> p.getLong("id").equals(call.number("id"))).findFirst().orElse(null);
            Long index = call.number("index");
            if (photo == null || index == null || index < 1 || index > mine.size()) throw new ApiException(2, "params error");
            mine.remove(photo);
            mine.add(index.intValue() - 1, photo);
            return new JSONObject();
        });
        api.route("/api/user/photo/delete", call -> {
            long userId = b.requireUser(call);
            if (!(call.body instanceof com.alibaba.fastjson.JSONArray)) throw new ApiException(2, "params error");
            java.util.List<Long> ids = ((com.alibaba.fastjson.JSONArray) call.body).toJavaList(Long.class);
            photos.getOrDefault(userId, new java.util.ArrayList<>()).removeIf(p -> ids.contains(p.getLong("id")));
            return new JSONObject();
        });
        // The medals a user owns: none is awarded here.
        api.route("/api/user/medal/owned", call -> new JSONObject().fluentPut("medals", new com.alibaba.fastjson.JSONArray()));
        // The signed-in user's bag changes (the egg game's hammers, gifts won in it and in boxes, the gift sale), latest first, after the lastId cursor, 20 a page.
        api.route("/api/user/account/bag/logs", call -> {
            java.util.List<JSONObject> logs = new java.util.ArrayList<>(b.bagLogs.getOrDefault(b.requireUser(call), java.util.List.of()));
            java.util.Collections.reverse(logs);
            Long lastId = call.number("lastId");
            logs.removeIf(l -> lastId != null && l.getLongValue("id") >= lastId);
            return new JSONObject().fluentPut("logs", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(logs.subList(0, Math.min(20, logs.size())))));
        });
        // The signed-in user's exchanges: the exchange-shop orders it paid with points, latest first, after lastId.
        api.route("/api/user/account/exchange_logs", call -> {
            long userId = b.requireUser(call);
            Long lastId = call.number("lastId");
            com.alibaba.fastjson.JSONArray logs = new com.alibaba.fastjson.JSONArray();
            b.orders.entrySet().stream().filter(e -> e.getValue().getLongValue("userId") == userId && e.getValue().getBooleanValue("paid")
                            && e.getValue().getLongValue("goodsId") == RoomRoutes.EXCHANGE_GOODS && (lastId == null || e.getKey() < lastId))
                    .sorted((x, y) -> Long.compare(y.getKey(), x.getKey())).limit(20)
                    .forEach(e -> logs.add(new JSONObject(true).fluentPut("id", e.getKey()).fluentPut("num", -RoomRoutes.EXCHANGE_PRICE)
                            .fluentPut("transactionName", "exchange").fluentPut("time", e.getValue().getLongValue("time"))));
            return new JSONObject().fluentPut("logs", logs);
        });
        // The pay channels offered (Alipay only) and the notify a client sends after paying: the notify
        // answers from the order as kept, and an order never becomes paid here (no payment provider).
        api.route("/api/trans/pay/channels", call -> new JSONObject().fluentPut("channels",
                new com.alibaba.fastjson.JSONArray().fluentAdd(new JSONObject(true).fluentPut("id", 1).fluentPut("channelType", "alipay"))));
        api.route("/api/trans/pay/notify", call -> {
            b.requireUser(call);
            JSONObject order = b.orders.get(call.number("orderId"));
            if (order == null) throw new ApiException(404, "order not found");
            return new JSONObject().fluentPut("paid", order.getBoolean("paid"));
        });
        // The withdraw state: open to a user whose points make at least one unit at the hall's withdraw ratio (100);
        // nothing is paid out here. The app then opens the withdraw page the app config names: a plain page.
        api.route("/api/trans/withdraw/state", call -> {
            if (b.users.get(b.requireUser(call)).getLongValue("points") < 100) throw new ApiException(1, "income below the withdraw minimum");
            return new JSONObject();
        });
        api.route("/h5/withdraw.html", call -> new ApiServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Withdraw</title></head>"
                + "<body><h1>Withdraw</h1><p>Withdrawals are not paid out here.</p></body></html>"));
        // The texts the voice identify screen offers to read aloud.
        api.route("/api/user/voice/templates", call -> new JSONObject().fluentPut("templates", new com.alibaba.fastjson.JSONArray()
                .fluentAdd("The morning light came slowly over the hills.").fluentAdd("A good song can carry you home.")
                .fluentAdd("Tell me about the best day of your year.")));
        // Each user's greeting texts (add_text above), images and clips, in the order added, each under a new id and under review (state 1); one without a url is refused.
        api.route("/api/user/greet/add_image", call -> addGreet(b, greets, "images", call, new JSONObject(true)
                .fluentPut("width", call.number("width")).fluentPut("height", call.number("height"))));
        api.route("/api/user/greet/add_audio", call -> addGreet(b, greets, "audios", call, new JSONObject(true)
                .fluentPut("duration", call.number("duration"))));
        for (String kind : new String[]{"texts", "images", "audios"}) {
            api.route("/api/user/greet/" + kind, call -> new JSONObject().fluentPut(kind,
                    new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(greets.getOrDefault(b.requireUser(call) + kind, java.util.List.of())))));
        }
        // A user's charm and the charm level it reaches in StartRoutes' level table (as /api/user/level/info for exp).
        api.route("/api/user/charm/info", call -> {
            JSONObject user = b.users.get(call.number("userId") != null ? call.number("userId") : b.requireUser(call));
            if (user == null) throw new ApiException(404, "user not found");
            return new JSONObject(true).fluentPut("level", user.getIntValue("charmLvl")).fluentPut("exp", user.getLongValue("charm"));
        });

        // The users each user hides its online state from (type 0 hides, 1 shows again), in the order added;
        // the list pages them like the block list.
        java.util.Map<Long, java.util.Set<Long>> hidden = new java.util.concurrent.ConcurrentHashMap<>();
        api.route("/api/online/edit", call -> {
            long userId = b.requireUser(call);
            Long him = call.number("himUserId");
            if (him == null || !b.users.containsKey(him)) throw new ApiException(2, "params error");
            java.util.Set<Long> mine = hidden.computeIfAbsent(userId, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
            if (Long.valueOf(0).equals(call.number("type"))) mine.add(him); else mine.remove(him);
            return new JSONObject();
        });
        // Whether the caller hides from the given user (the data is that flag alone).
        api.route("/api/online/isYinShen", call -> hidden.getOrDefault(b.requireUser(call), java.util.Set.of()).contains(call.number("himUserId")));
        api.route("/api/online/ysList", call -> {
            long userId = b.requireUser(call);
            int pageNo = call.number("pageNo") == null ? 1 : call.number("pageNo").intValue();
            int pageSize = call.number("pageSize") == null ? 20 : call.number("pageSize").intValue();
            java.util.List<Long> ids = new java.util.ArrayList<>(hidden.getOrDefault(userId, java.util.Set.of()));
            com.alibaba.fastjson.JSONArray users = new com.alibaba.fastjson.JSONArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < ids.size() && i < pageNo * pageSize; i++) {
                JSONObject u = b.users.get(ids.get(i));
                users.add(new JSONObject(true).fluentPut("userId", ids.get(i)).fluentPut("nickname", u.getString("nickName"))
                        .fluentPut("avatar", u.getString("portrait")));
            }
            return new JSONObject().fluentPut("users", users);
        });
        // The violation list: no one is banned here (there is no moderation), so every page is empty.
        api.route("/api/user/ban/list", call -> new JSONObject().fluentPut("users", new com.alibaba.fastjson.JSONArray()));

        // The price settings: the chat prices each charm level may ask (tactics 0: tiers by charm level, the last
        // tier offers every price), each user's letter (general), voice and video prices (0 = free) and its
        // match and price-resetting switches; a price the user's charm level doesn't offer is refused.
        long[][][] tiers = {{{0, 10}, {0, 20}, {0, 30}}, {{0, 10, 20}, {0, 20, 40}, {0, 30, 60}}};
        java.util.Map<Long, JSONObject> prices = new java.util.concurrent.ConcurrentHashMap<>();
        String[] kinds = {"general", "voice", "video"};
        api.route("/api/chat/setting/config", call -> {
            b.requireUser(call);
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            for (int level = 0; level < tiers.length; level++) {
                JSONObject tier = new JSONObject(true).fluentPut("level", level);
                for (int k = 0; k < 3; k++) tier.put(kinds[k], tiers[level][k]);
                list.add(tier);
            }
            return new JSONObject(true).fluentPut("tactics", 0).fluentPut("prices", list);
        });
        java.util.function.Function<Long, JSONObject> settingOf = userId -> prices.computeIfAbsent(userId, k -> {
            long[][] tier = tiers[Math.min(tiers.length - 1, b.users.get(userId).getIntValue("charmLvl"))];
            JSONObject s = new JSONObject(true).fluentPut("isOpenMatch", false).fluentPut("priceresetting", false);
            for (int i = 0; i < 3; i++) s.put(kinds[i], new JSONObject(true).fluentPut("price", 0L)
                    .fluentPut("min", tier[i][0]).fluentPut("max", tier[i][tier[i].length - 1]));
            return s;
        });
        api.route("/api/chat/setting/info", call -> settingOf.apply(b.requireUser(call)));
        for (int i = 0; i < 3; i++) {
            int kind = i;
            api.route("/api/chat/setting/" + kinds[i] + "_price", call -> {
                long userId = b.requireUser(call);
                Long price = call.number("price");
                long[] offered = tiers[Math.min(tiers.length - 1, b.users.get(userId).getIntValue("charmLvl"))][kind];
                if (price == null || java.util.Arrays.stream(offered).noneMatch(p -> p == price)) throw new ApiException(2, "price not allowed");
                JSONObject kept = settingOf.apply(userId).getJSONObject(kinds[kind]);
                kept.put("price", price);
                return kept;
            });
        }
        api.route("/api/chat/setting/match", call -> settingOf.apply(b.requireUser(call))
                .fluentPut("isOpenMatch", "true".equals(call.string("open"))));
        api.route("/api/chat/setting/reseting", call -> settingOf.apply(b.requireUser(call))
                .fluentPut("priceresetting", "true".equals(call.string("open"))));
        // What a caller may pay to call `userId` (the private chat's calls): that user's prices, the prices its level
        // offers, and whether it lets a caller pick one (its price-resetting switch).
        api.route("/api/chat/setting/config/reseting", call -> {
            b.requireUser(call);
            Long userId = call.number("userId");
            if (userId == null || !b.users.containsKey(userId)) throw new ApiException(404, "user not found");
            JSONObject setting = settingOf.apply(userId);
            int level = Math.min(tiers.length - 1, b.users.get(userId).getIntValue("charmLvl"));
            JSONObject offered = new JSONObject(true).fluentPut("level", level);
            for (int k = 0; k < 3; k++) offered.put(kinds[k], tiers[level][k]);
            return new JSONObject(true).fluentPut("prices", offered).fluentPut("enable", setting.getBooleanValue("priceresetting"))
                    .fluentPut("video", setting.getJSONObject("video").getLongValue("price"))
                    .fluentPut("voice", setting.getJSONObject("voice").getLongValue("price"));
        });
        // The income rating (1 = the lowest grade) and its income shares; nothing here rates anyone higher.
        api.route("/api/user/mine/rating", call -> {
            b.requireUser(call);
            return new JSONObject(true).fluentPut("rating", 1).fluentPut("nextRatingTime", 0)
                    .fluentPut("incomeRatio", new JSONObject(true).fluentPut("gift", 0.5).fluentPut("call", 0.5).fluentPut("message", 0.5));
        });
        // A gift card: a held code is exchanged once and answered with its type; an unknown or used one is refused.
        api.route("/api/trans/shop/exchange", call -> {
            b.requireUser(call);
            Integer type = call.string("code") == null ? null : b.giftCards.remove(call.string("code"));
            if (type == null) throw new ApiException(1, "This code is invalid or has been used.");
            return new JSONObject().fluentPut("type", type);
        });
        // The mine tab asks this when the server counts its user offline (no MQTT session heard); the server then counts the
        // user online (DataRoutes' /api/online/state), so the tab's offline -> compensation -> state round ends.
        api.route("/api/user/mine/compensation", call -> {
            b.users.get(b.requireUser(call)).put("compensated", true);
            return new JSONObject();
        });
    }

    private static JSONObject addGreet(LocalBackend b, java.util.Map<String, java.util.List<JSONObject>> greets, String kind,
                                       ApiServer.Call call, JSONObject greet) throws ApiException {
        long userId = b.requireUser(call);
        if (call.string("url") == null || call.string("url").isEmpty()) throw new ApiException(2, "params error");
        long id = b.ids.incrementAndGet();
        greets.computeIfAbsent(userId + kind, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(greet.fluentPut("id", id).fluentPut("url", call.string("url")).fluentPut("state", 1));
        return new JSONObject().fluentPut("id", id);
    }
}
