// Part of the backend stand-in (see Backend): the reward gifts (kzkt_res OkhttpReqRes API 125 and 123, GiftPagerDialog), seeded from gifts.json.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift list (RewardGiftListRsp.giftList; with the caller's beans, the live room's
 * GiftListData.score) and the reward: a user gives a gift to a speaker for an album (type 1) or a
 * live (type 0); its price in beans is taken from the giver (store.addScore), and the reward is kept.
 * VoiceBuyResp: result 1; a refusal answers a code other than 10000 with result 0 and reMsg (the
 * live room's NetCommon reads the code, course details' GroupRewardItem result).
 */
public class GiftApi implements Backend.Area {
    static class Gift {
        String commodityId;
        String commodityName;
        String commodityImgUrl;
        int commodityPrice;
    }

    /** One reward given. */
    public static class Reward {
        public final String userId;
        public final String speakerId;
        public final String courseId;
        public final int type;
        public final String commodityId;
        public final int price;

        Reward(String userId, String speakerId, String courseId, int type, String commodityId, int price) {
            this.userId = userId;
            this.speakerId = speakerId;
            this.courseId = courseId;
            this.type = type;
            this.commodityId = commodityId;
            this.price = price;
        }
    }

    static class Data {
        List<Gift> gifts = new ArrayList<>();
    }

    private final Store store;
    private final Data data;
    private final List<Reward> rewards = new ArrayList<>();

    GiftApi(Store store) {
        this.store = store;
        this.data = store.seed("gifts.json", Data.class);
    }

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.api(AppApi.S + "/mall/queryGiftList", this::giftList);
        backend.api(AppApi.S + "/mall/reward", this::reward);
    }

    private AppApi.Answer giftList(Req req) {
        Store.User user = store.caller(req);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("giftList", data.gifts);
        if (user != null) {
            out.put("score", store.score(user.userId));
        }
        return AppApi.Answer.ok(out);
    }

    private AppApi.Answer reward(Req req) {
        Store.User user = store.caller(req);
        Gift gift = null;
        for (Gift g : data.gifts) {
            if (g.commodityId.equals(req.param("commodityId"))) {
                gift = g;
            }
        }
        if (user == null || gift == null) {
            return AppApi.Answer.fail("20010", user == null ? "用户不存在" : "礼物不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (!store.addScore(user, -gift.commodityPrice, "打赏" + gift.commodityName)) {
            out.put("result", 0);
            out.put("reMsg", "码豆不足，打赏失败");
            return new AppApi.Answer("20011", "码豆不足，打赏失败", out);
        }
        synchronized (rewards) {
            rewards.add(new Reward(user.userId, req.param("speakerId"), req.param("courseId"), req.intParam("type", 0), gift.commodityId, gift.commodityPrice));
        }
        // the receiver reads it among the interaction messages (type 1: an album, 0: a live course)
        backend.area(CommentApi.class).giftMessage(req.intParam("type", 0) == 1 ? CommentApi.ALBUM : CommentApi.COURSE, req.param("courseId"),
                user.userId, req.param("speakerId"), gift.commodityName, String.valueOf(gift.commodityPrice), gift.commodityImgUrl);
        out.put("result", 1);
        out.put("reMsg", "");
        return AppApi.Answer.ok(out);
    }

    /** The rewards given for a course (album or live), oldest first. */
    public List<Reward> rewards(String courseId) {
        List<Reward> list = new ArrayList<>();
        synchronized (rewards) {
            for (Reward r : rewards) {
                if (r.courseId.equals(courseId)) {
                    list.add(r);
                }
            }
        }
        return list;
    }
}
