/*
 * Binds each community path to a handler that reads and changes the one JSONObject loaded as
 * "community", and reads users from the "account" data. Handlers that write, such as post, praise,
 * newReply, like and deletePost, are static synchronized, so they run one at a time on the class
 * lock. New ids come from the counters nextCommentId and nextReplyId kept in that data. Comments
 * are only marked "deleted", and the listings skip them through shown, while deletePost takes a
 * post and its replies out of the arrays. Every result goes through AccountRoutes.ok, or
 * AccountRoutes.error with a code and a message.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The community part's paths of the API server replacement: a manga's comments (list, hot, post,
 * reply, praise, the reply thread, delete one's own), and the staff's moderation of comments
 * through audit/* (pass, delete, delete and notify, ban; staff: a user whose authorityType is 1).
 * A post (post/getPost, its replies hottest first, a reply to it or to a reply, like and unlike it,
 * its author deletes it or a reply); following its author (user/follow, user/Unfollow).
 * A fan circle (club/getClub, its posts paged by post/getPostsByClub, join and leave it, sign in it, its members).
 * The game centre (game/getGameCenter: a bar and the fan circles as game circles), a user's gift-pack
 * records (game/GetGiftRecord, by userId), and a stand-in of the game centre's web page with a game
 * to download (game/h5Center, game/apk).
 * Data in community.json. The user is the one the request's Authorization names.
 */
public class CommunityRoutes {

    public static void register(ApiServer api) {
        JSONObject data = api.data("community");
        api.route("manga/getComment", r -> comments(api, data, r, false));
        api.route("manga/getHotComment", r -> comments(api, data, r, true));
        api.route("manga/getCommentByChapter", r -> chapterComments(api, data, r));
        api.route("manga/comment", r -> post(api, data, r, null));
        api.route("manga/replyComment", r -> post(api, data, r, comment(data, NovelsRoutes.intParam(r, "commentId", 0))));
        api.route("manga/praiseComment", r -> praise(api, data, r, true));
        api.route("manga/cancelCommentPraise", r -> praise(api, data, r, false));
        api.route("manga/getCommentDialogDetail", r -> thread(api, data, r));
        api.route("manga/deleteComment", r -> deleteOwn(api, data, r));
        api.route("audit/auditComment", r -> audit(api, data, r, false));
        api.route("audit/deleteComment", r -> audit(api, data, r, true));
        api.route("audit/managerOperate", r -> ban(api, data, r));
        api.route("audit/getAuditedComments", r -> audited(api, data, r));
        api.route("club/getClub", r -> club(api, data, r));
        api.route("post/getPostsByClub", r -> postsByClub(api, data, r));
        api.route("club/joinClub", r -> join(api, data, r, true));
        api.route("club/exitClub", r -> join(api, data, r, false));
        api.route("club/sign", r -> sign(api, data, r));
        api.route("club/getUsersByClub", r -> usersByClub(api, data, r));
        api.route("game/getGameCenter", r -> gameCenter(data));
        api.route("game/GetGiftRecord", r -> giftRecords(data, r));
        api.route("game/h5Center", r -> gameCenterPage(r));
        api.route("game/apk", r -> ("stand-in package of game " + NovelsRoutes.param(r, "gameId")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        api.route("post/getPost", r -> getPost(api, data, r));
        api.route("post/getHotRepliesByPost", r -> hotReplies(api, data, r));
        api.route("post/picture", r -> ApiServer.placeholderPng(540, 400, 0x6A8CAF + 0x202020 * (NovelsRoutes.intParam(r, "n", 0) % 3)));
        api.route("post/getRepliesByPost", r -> repliesByPost(api, data, r));
        api.route("post/getRepliesBySession", r -> repliesBySession(api, data, r));
        api.route("post/newReply", r -> newReply(api, data, r));
        api.route("post/like", r -> like(api, data, r, true));
        api.route("post/unlike", r -> like(api, data, r, false));
        api.route("post/deletePost", r -> deletePost(api, data, r));
        api.route("user/follow", r -> follow(api, data, r, true));
        api.route("user/Unfollow", r -> follow(api, data, r, false));
        api.route("user/getShareDetail", r -> AccountRoutes.ok(data.getJSONObject("shareDetail")));
    }

    static JSONObject user(ApiServer api, ApiServer.Request r) {
        return AccountRoutes.current(api.data("account"), r);
    }

    static boolean staff(JSONObject user) {
        return user != null && user.getIntValue("authorityType") == 1;
    }

    static JSONObject comment(JSONObject data, int commentId) {
        for (Object o : data.getJSONArray("mangaComments")) {
            if (((JSONObject) o).getIntValue("commentId") == commentId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A comment as HotCommentEntity reads it. */
    static Map<String, Object> bean(JSONObject data, JSONObject c, JSONObject user) {
        Map<String, Object> bean = new LinkedHashMap<>(c);
        bean.put("topicId", c.getIntValue("mangaId"));
        bean.put("userHeadimageUrl", "");
        bean.put("isShowDialog", c.getIntValue("replyTo") > 0 ? 1 : 0);
        JSONArray praised = user == null ? null : data.getJSONObject("praises").getJSONArray(user.getString("userId"));
        bean.put("isPraise", praised != null && praised.contains(c.getIntValue("commentId")) ? 1 : 0);
        return bean;
    }

    static boolean shown(JSONObject c) {
        return !"deleted".equals(c.getString("state"));
    }

    /** The manga's own comments newest first (start > 0: those older than comment start); hot: by praise, praised ones only. */
    static Object comments(ApiServer api, JSONObject data, ApiServer.Request r, boolean hot) {
        int mangaId = NovelsRoutes.intParam(r, "mangaId", 0);
        int start = NovelsRoutes.intParam(r, "start", 0);
        int limit = NovelsRoutes.intParam(r, "limit", 20);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("mangaComments")) {
            JSONObject c = (JSONObject) o;
            if (shown(c) && c.getIntValue("mangaId") == mangaId && c.getIntValue("chapterId") == 0
                    && (hot ? c.getIntValue("commentHots") > 0 : start <= 0 || c.getIntValue("commentId") < start)) {
                list.add(c);
            }
        }
        if (hot) {
            list.sort((a, b) -> b.getIntValue("commentHots") - a.getIntValue("commentHots"));
        } else {
            list.sort((a, b) -> b.getIntValue("commentId") - a.getIntValue("commentId"));
        }
        List<Object> beans = new ArrayList<>();
        for (JSONObject c : list.subList(0, Math.min(limit, list.size()))) {
            beans.add(bean(data, c, user(api, r)));
        }
        return AccountRoutes.ok(Map.of("comments", beans, hot ? "hotcommentAd" : "commentAd", AdsRoutes.placement(hot ? "hotComments" : "comments")));
    }

    static Object chapterComments(ApiServer api, JSONObject data, ApiServer.Request r) {
        int chapterId = NovelsRoutes.intParam(r, "chapterId", 0);
        int start = NovelsRoutes.intParam(r, "start", 0);
        int limit = NovelsRoutes.intParam(r, "limit", 20);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("mangaComments")) {
            JSONObject c = (JSONObject) o;
            if (shown(c) && chapterId != 0 && c.getIntValue("chapterId") == chapterId) {
                list.add(c);
            }
        }
        list.sort((a, b) -> b.getIntValue("commentId") - a.getIntValue("commentId"));
        List<Object> beans = new ArrayList<>();
        for (JSONObject c : list.subList(Math.min(start, list.size()), Math.min(start + limit, list.size()))) {
            beans.add(bean(data, c, user(api, r)));
        }
        return AccountRoutes.ok(Map.of("comments", beans));
    }

    /** Stores a comment of the logged-in user on the manga, or in answer to another comment. */
    static synchronized Object post(ApiServer api, JSONObject data, ApiServer.Request r, JSONObject answered) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        if (user.getIntValue("banned") == 1) {
            return AccountRoutes.error(40005, "你已被禁言");
        }
        String content = NovelsRoutes.param(r, "commentContent");
        if (content == null || content.trim().isEmpty()) {
            return AccountRoutes.error(40001, "评论内容不能为空");
        }
        int mangaId = answered == null ? NovelsRoutes.intParam(r, "mangaId", 0) : answered.getIntValue("mangaId");
        if (mangaId <= 0) {
            return AccountRoutes.error(40400, "漫画不存在");
        }
        int id = data.getIntValue("nextCommentId");
        data.put("nextCommentId", id + 1);
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("commentId", id);
        c.put("mangaId", mangaId);
        c.put("chapterId", answered == null ? 0 : answered.getIntValue("chapterId"));
        c.put("userId", user.getIntValue("userId"));
        c.put("userName", user.getString("nickName"));
        c.put("commentContent", content);
        c.put("commentTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.put("commentHots", 0);
        c.put("toUserId", answered == null ? 0 : answered.getIntValue("userId"));
        c.put("toUserName", answered == null ? "" : answered.getString("userName"));
        c.put("toCommentContent", answered == null ? "" : answered.getString("commentContent"));
        c.put("replyTo", answered == null ? 0 : answered.getIntValue("commentId"));
        c.put("state", "new");
        data.getJSONArray("mangaComments").add(c);
        return AccountRoutes.ok(Map.of("commentId", id, "message", "评论成功"));
    }

    static synchronized Object praise(ApiServer api, JSONObject data, ApiServer.Request r, boolean on) {
        JSONObject c = comment(data, NovelsRoutes.intParam(r, "commentId", 0));
        if (c == null) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        JSONObject user = user(api, r);
        String key = user == null ? "guest" : user.getString("userId");
        JSONObject praises = data.getJSONObject("praises");
        if (!praises.containsKey(key)) {
            praises.put(key, new JSONArray());
        }
        JSONArray mine = praises.getJSONArray(key);
        Integer id = c.getIntValue("commentId");
        if (on && !mine.contains(id)) {
            mine.add(id);
            c.put("commentHots", c.getIntValue("commentHots") + 1);
        } else if (!on && mine.remove(id)) {
            c.put("commentHots", c.getIntValue("commentHots") - 1);
        }
        return AccountRoutes.ok(Map.of("isSuccess", 1));
    }

    /** A comment and the replies under it (and under those), oldest first, as a list. */
    static Object thread(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject root = comment(data, NovelsRoutes.intParam(r, "commentId", 0));
        if (root == null || !shown(root)) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        List<Integer> ids = new ArrayList<>();
        ids.add(root.getIntValue("commentId"));
        List<Object> beans = new ArrayList<>();
        beans.add(bean(data, root, user(api, r)));
        for (Object o : data.getJSONArray("mangaComments")) {
            JSONObject c = (JSONObject) o;
            if (shown(c) && ids.contains(c.getIntValue("replyTo"))) {
                ids.add(c.getIntValue("commentId"));
                beans.add(bean(data, c, user(api, r)));
            }
        }
        int start = NovelsRoutes.intParam(r, "start", 0);
        int limit = NovelsRoutes.intParam(r, "limit", 20);
        return AccountRoutes.ok(beans.subList(Math.min(start, beans.size()), Math.min(start + limit, beans.size())));
    }

    /** A user deletes one of their own comments (staff: any). */
    static synchronized Object deleteOwn(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        JSONObject c = comment(data, NovelsRoutes.intParam(r, "commentId", 0));
        if (c == null) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        if (user == null || (c.getIntValue("userId") != user.getIntValue("userId") && !staff(user))) {
            return AccountRoutes.error(40003, "无权删除该评论");
        }
        c.put("state", "deleted");
        return AccountRoutes.ok(Map.of("isSuccess", 1, "message", "删除成功"));
    }

    /**
     * Staff only. auditComment passes the comment (it is kept, marked audited); deleteComment
     * deletes it, and with a pushContent also leaves the author that notice. A post's reply
     * (clubReplyId) is found only under the post that clubPostId names; a deleted one is counted off it.
     */
    static synchronized Object audit(ApiServer api, JSONObject data, ApiServer.Request r, boolean delete) {
        JSONObject user = user(api, r);
        if (!staff(user)) {
            return AccountRoutes.error(40003, "没有管理权限");
        }
        String replyId = NovelsRoutes.param(r, "clubReplyId");
        if (replyId != null) {
            JSONObject reply = byId(data.getJSONArray("replies"), replyId);
            if (reply == null || !reply.getString("postId").equals(NovelsRoutes.param(r, "clubPostId"))) {
                return AccountRoutes.error(40400, "回复不存在");
            }
            JSONObject post = byId(data.getJSONArray("posts"), reply.getString("postId"));
            if (delete && post != null && !"deleted".equals(reply.getString("state"))) {
                post.put("commentTotal", post.getIntValue("commentTotal") - 1);
            }
            reply.put("state", delete ? "deleted" : "passed");
            return AccountRoutes.ok(Map.of("isSuccess", true));
        }
        int id = NovelsRoutes.intParam(r, "mangaCommentId", 0);
        JSONObject c = comment(data, id);
        if (c == null) {
            return AccountRoutes.error(40400, "评论不存在");
        }
        c.put("state", delete ? "deleted" : "passed");
        c.put("auditTime", System.currentTimeMillis());
        c.put("auditedBy", user.getIntValue("userId"));
        String push = NovelsRoutes.param(r, "pushContent");
        if (delete && push != null && !push.trim().isEmpty()) {
            AccountRoutes.leaveNotice(api.data("account"), c.getIntValue("userId"), push);
        }
        return AccountRoutes.ok(Map.of("isSuccess", true));
    }

    /**
     * Staff only, on a user (ManagerOperateDialog's codes): operateType 1 deletes all their comments,
     * 2 resets the nickname, 3 removes the avatar, 4 and 6 stop commenting, 5 stops the account;
     * needPush 1 with a pushContent leaves the user that notice.
     */
    static synchronized Object ban(ApiServer api, JSONObject data, ApiServer.Request r) {
        if (!staff(user(api, r))) {
            return AccountRoutes.error(40003, "没有管理权限");
        }
        JSONObject target = AccountRoutes.userById(api.data("account"), NovelsRoutes.intParam(r, "userId", 0));
        if (target == null) {
            return AccountRoutes.error(40400, "用户不存在");
        }
        int type = NovelsRoutes.intParam(r, "operateType", 0);
        if (type == 1) {
            for (Object o : data.getJSONArray("mangaComments")) {
                if (((JSONObject) o).getIntValue("userId") == target.getIntValue("userId")) {
                    ((JSONObject) o).put("state", "deleted");
                }
            }
        } else if (type == 2) {
            target.put("nickName", "用户" + target.getIntValue("userId"));
        } else if (type == 3) {
            target.put("userHeadimageUrl", "");
        } else if (type == 4 || type == 6) {
            target.put("banned", 1);
        } else if (type == 5) {
            target.put("disabled", 1);
        } else {
            return AccountRoutes.error(40001, "未知操作");
        }
        String push = NovelsRoutes.param(r, "pushContent");
        if (NovelsRoutes.intParam(r, "needPush", 0) == 1 && push != null && !push.trim().isEmpty()) {
            AccountRoutes.leaveNotice(api.data("account"), target.getIntValue("userId"), push);
        }
        return AccountRoutes.ok(Map.of("userId", target.getIntValue("userId"), "message", "操作成功", "isSuccess", true));
    }

    /** Staff only: the comments passed, newest first, before maxAuditUtcTimestamp when one is given. */
    static Object audited(ApiServer api, JSONObject data, ApiServer.Request r) {
        if (!staff(user(api, r))) {
            return AccountRoutes.error(40003, "没有管理权限");
        }
        long before = 0;
        try {
            before = Long.parseLong(NovelsRoutes.param(r, "maxAuditUtcTimestamp"));
        } catch (RuntimeException e) {
            // none: the newest
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("mangaComments")) {
            JSONObject c = (JSONObject) o;
            if ("passed".equals(c.getString("state")) && (before <= 0 || c.getLongValue("auditTime") < before)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("auditTime"), a.getLongValue("auditTime")));
        List<Object> result = new ArrayList<>();
        for (JSONObject c : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mangaCommentId", c.getIntValue("commentId"));
            item.put("mangaTopicId", c.getIntValue("mangaId"));
            item.put("userId", c.getIntValue("userId"));
            item.put("userNick", c.getString("userName"));
            item.put("createTime", c.getString("commentTime"));
            item.put("content", c.getString("commentContent"));
            item.put("auditUtcTimestamp", String.valueOf(c.getLongValue("auditTime")));
            result.add(item);
        }
        return AccountRoutes.ok(Map.of("total", result.size(), "totalPages", 1, "items", result));
    }

    static JSONObject clubById(JSONObject data, String id) {
        for (Object o : data.getJSONArray("clubs")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static List<JSONObject> clubPosts(JSONObject data, String clubId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("posts")) {
            if (clubId.equals(((JSONObject) o).getString("clubId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** A club as ClubDetailBean reads it: join and registration for the user asking. */
    static Object club(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject club = clubById(data, NovelsRoutes.param(r, "clubId") == null ? "" : NovelsRoutes.param(r, "clubId"));
        if (club == null) {
            return AccountRoutes.error(40400, "圈子不存在");
        }
        JSONObject user = user(api, r);
        int userId = user == null ? 0 : user.getIntValue("userId");
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[] {"id", "name", "cover", "introduction", "shareContent", "shareUrl"}) {
            bean.put(key, club.getString(key));
        }
        bean.put("memberTotal", club.getJSONArray("members").size());
        bean.put("postTotal", clubPosts(data, club.getString("id")).size());
        bean.put("join", club.getJSONArray("members").contains(userId));
        bean.put("registration", club.getJSONArray("signed").contains(userId));
        if (club.getIntValue("mangaId") > 0) {
            bean.put("manga", Map.of("intId", club.getIntValue("mangaId")));
        }
        return AccountRoutes.ok(bean);
    }

    /**
     * A club's posts, latest active first, ten at a time. With lastTime: those active before it, and
     * those active at it whose ids are not in lastIds (the ids the list already has at that time).
     */
    static Object postsByClub(ApiServer api, JSONObject data, ApiServer.Request r) {
        String clubId = NovelsRoutes.param(r, "clubId");
        if (clubId == null || clubById(data, clubId) == null) {
            return AccountRoutes.error(40400, "圈子不存在");
        }
        String lastTime = NovelsRoutes.param(r, "lastTime");
        String lastIds = NovelsRoutes.param(r, "lastIds");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : clubPosts(data, clubId)) {
            int c = lastTime == null || lastTime.isEmpty() ? -1 : post.getString("activateTime").compareTo(lastTime);
            if (c < 0 || (c == 0 && (lastIds == null || !lastIds.contains("\"" + post.getString("id") + "\"")))) {
                list.add(post);
            }
        }
        list.sort((a, b) -> {
            int c = b.getString("activateTime").compareTo(a.getString("activateTime"));
            return c != 0 ? c : Integer.parseInt(b.getString("id")) - Integer.parseInt(a.getString("id"));
        });
        JSONObject user = user(api, r);
        JSONArray liked = user == null ? null : data.getJSONObject("postLikes").getJSONArray(user.getString("userId"));
        List<Object> result = new ArrayList<>();
        for (JSONObject post : list.subList(0, Math.min(10, list.size()))) {
            Map<String, Object> bean = new LinkedHashMap<>(post);
            bean.remove("authorId");
            JSONObject author = AccountRoutes.userById(api.data("account"), post.getIntValue("authorId"));
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("intId", post.getIntValue("authorId"));
            a.put("nickName", author == null ? "" : author.getString("nickName"));
            a.put("avatar", "");
            bean.put("author", a);
            bean.put("alreadyLiked", liked != null && liked.contains(post.getString("id")));
            result.add(bean);
        }
        return AccountRoutes.ok(Map.of("total", list.size(), "result", result));
    }

    /** The logged-in user joins (or leaves) the club. */
    static synchronized Object join(ApiServer api, JSONObject data, ApiServer.Request r, boolean join) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        JSONObject club = clubById(data, String.valueOf(NovelsRoutes.param(r, "clubId")));
        if (club == null) {
            return AccountRoutes.error(40400, "圈子不存在");
        }
        JSONArray members = club.getJSONArray("members");
        Integer userId = user.getIntValue("userId");
        if (join == members.contains(userId)) {
            return AccountRoutes.error(40001, join ? "已经加入该圈子" : "还没有加入该圈子");
        }
        if (join) {
            members.add(userId);
        } else {
            members.remove(userId);
        }
        return AccountRoutes.ok(Map.of("message", join ? "加入成功" : "已退出圈子"));
    }

    /** The logged-in user signs in the club, once. */
    static synchronized Object sign(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        JSONObject club = clubById(data, String.valueOf(NovelsRoutes.param(r, "clubId")));
        if (club == null) {
            return AccountRoutes.error(40400, "圈子不存在");
        }
        Integer userId = user.getIntValue("userId");
        if (club.getJSONArray("signed").contains(userId)) {
            return AccountRoutes.error(40001, "已经签到过了");
        }
        club.getJSONArray("signed").add(userId);
        return AccountRoutes.ok(Map.of("message", "签到成功"));
    }

    /** A club's members as UserInfoBean reads them: whether the user asking follows each, and each follows them. */
    static Object usersByClub(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject club = clubById(data, String.valueOf(NovelsRoutes.param(r, "clubId")));
        if (club == null) {
            return AccountRoutes.error(40400, "圈子不存在");
        }
        JSONObject user = user(api, r);
        int userId = user == null ? 0 : user.getIntValue("userId");
        List<Object> result = new ArrayList<>();
        for (Object id : club.getJSONArray("members")) {
            Map<String, Object> member = author(api, (Integer) id);
            member.put("userName", member.get("nickName"));
            member.put("followedByVistor", follows(data, userId, (Integer) id));
            member.put("followedVistor", follows(data, (Integer) id, userId));
            result.add(member);
        }
        return AccountRoutes.ok(Map.of("total", result.size(), "result", result));
    }

    static JSONObject byId(JSONArray list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static Map<String, Object> author(ApiServer api, int userId) {
        JSONObject user = AccountRoutes.userById(api.data("account"), userId);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("intId", userId);
        a.put("id", String.valueOf(userId));
        a.put("nickName", user == null ? "" : user.getString("nickName"));
        a.put("avatar", "");
        return a;
    }

    static JSONArray liked(JSONObject data, JSONObject user) {
        JSONObject likes = data.getJSONObject("postLikes");
        String key = user == null ? "guest" : user.getString("userId");
        if (!likes.containsKey(key)) {
            likes.put(key, new JSONArray());
        }
        return likes.getJSONArray(key);
    }

    /** A post as GetPostBean reads it; its pictures at three sizes. */
    static Object getPost(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject post = byId(data.getJSONArray("posts"), String.valueOf(NovelsRoutes.param(r, "postId")));
        if (post == null) {
            return AccountRoutes.error(40400, "帖子不存在");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", post.getString("id"));
        Map<String, Object> author = author(api, post.getIntValue("authorId"));
        JSONObject user = user(api, r);
        int userId = user == null ? 0 : user.getIntValue("userId");
        author.put("followedByVistor", follows(data, userId, post.getIntValue("authorId")));
        author.put("followedVistor", follows(data, post.getIntValue("authorId"), userId));
        bean.put("author", author);
        bean.put("content", post.getString("content"));
        bean.put("postTime", post.getString("postTime"));
        bean.put("likeTotal", post.getIntValue("zanTotal"));
        bean.put("alreadyLiked", liked(data, user(api, r)).contains(post.getString("id")));
        List<Object> pictures = new ArrayList<>();
        for (Object url : post.getJSONArray("pictures")) {
            pictures.add(Map.of("url140", url, "url540", url, "urlOrigin", url));
        }
        bean.put("pictures", pictures);
        bean.put("shareContent", post.getString("content"));
        bean.put("shareUrl", "share/post/" + post.getString("id"));
        bean.put("sharePicture", "");
        return AccountRoutes.ok(bean);
    }

    static Map<String, Object> reply(ApiServer api, JSONObject data, JSONObject reply) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[] {"id", "sessionId", "content", "postTime"}) {
            bean.put(key, reply.getString(key));
        }
        bean.put("zanTotal", reply.getIntValue("zanTotal"));
        bean.put("author", author(api, reply.getIntValue("authorId")));
        JSONObject to = reply.getString("replyToId").isEmpty() ? null : byId(data.getJSONArray("replies"), reply.getString("replyToId"));
        if (to != null) {
            bean.put("replyAuthor", author(api, to.getIntValue("authorId")));
        }
        return bean;
    }

    /** A post's replies, most liked first, then newest; at most limit. */
    static Object hotReplies(ApiServer api, JSONObject data, ApiServer.Request r) {
        String postId = String.valueOf(NovelsRoutes.param(r, "postId"));
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("replies")) {
            if (postId.equals(((JSONObject) o).getString("postId")) && shown((JSONObject) o)) {
                list.add((JSONObject) o);
            }
        }
        list.sort((a, b) -> a.getIntValue("zanTotal") != b.getIntValue("zanTotal")
                ? b.getIntValue("zanTotal") - a.getIntValue("zanTotal") : b.getString("postTime").compareTo(a.getString("postTime")));
        List<Object> result = new ArrayList<>();
        for (JSONObject reply : list.subList(0, Math.min(NovelsRoutes.intParam(r, "limit", 10), list.size()))) {
            result.add(reply(api, data, reply));
        }
        return AccountRoutes.ok(Map.of("result", result));
    }

    /** The logged-in user's reply to a post, or to a reply (then in that reply's conversation). */
    static synchronized Object newReply(ApiServer api, JSONObject data, ApiServer.Request r) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        String content = NovelsRoutes.param(r, "content");
        if (content == null || content.trim().isEmpty()) {
            return AccountRoutes.error(40001, "回复内容不能为空");
        }
        String parent = String.valueOf(NovelsRoutes.param(r, "ParentPostId"));
        JSONObject post = byId(data.getJSONArray("posts"), parent);
        JSONObject to = post == null ? byId(data.getJSONArray("replies"), parent) : null;
        if (post == null && to == null) {
            return AccountRoutes.error(40400, "帖子不存在");
        }
        String id = String.valueOf(data.getIntValue("nextReplyId"));
        data.put("nextReplyId", data.getIntValue("nextReplyId") + 1);
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("id", id);
        reply.put("postId", post != null ? post.getString("id") : to.getString("postId"));
        reply.put("sessionId", post != null ? id : to.getString("sessionId"));
        reply.put("content", content);
        reply.put("postTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        reply.put("authorId", user.getIntValue("userId"));
        reply.put("replyToId", post != null ? "" : to.getString("id"));
        reply.put("zanTotal", 0);
        data.getJSONArray("replies").add(reply);
        JSONObject of = byId(data.getJSONArray("posts"), reply.getString("postId"));
        of.put("commentTotal", of.getIntValue("commentTotal") + 1);
        return AccountRoutes.ok(Map.of("id", id, "message", "回复成功"));
    }

    /** The user likes (or stops liking) a post or a reply; its count follows. */
    static synchronized Object like(ApiServer api, JSONObject data, ApiServer.Request r, boolean on) {
        String id = String.valueOf(NovelsRoutes.param(r, "postId"));
        JSONObject post = byId(data.getJSONArray("posts"), id);
        if (post == null) {
            post = byId(data.getJSONArray("replies"), id);
        }
        if (post == null) {
            return AccountRoutes.error(40400, "帖子不存在");
        }
        JSONArray mine = liked(data, user(api, r));
        if (on && !mine.contains(post.getString("id"))) {
            mine.add(post.getString("id"));
            post.put("zanTotal", post.getIntValue("zanTotal") + 1);
        } else if (!on && mine.remove(post.getString("id"))) {
            post.put("zanTotal", post.getIntValue("zanTotal") - 1);
        }
        return AccountRoutes.ok(Map.of("message", on ? "点赞成功" : "已取消点赞", "zanTotal", post.getIntValue("zanTotal")));
    }

    /** Its author (or staff) deletes a post or a reply, and the replies under it go along; a reply's post counts them off. */
    static synchronized Object deletePost(ApiServer api, JSONObject data, ApiServer.Request r) {
        String id = String.valueOf(NovelsRoutes.param(r, "postId"));
        JSONArray list = data.getJSONArray(byId(data.getJSONArray("posts"), id) != null ? "posts" : "replies");
        JSONObject post = byId(list, id);
        if (post == null) {
            return AccountRoutes.error(40400, "帖子不存在");
        }
        JSONObject user = user(api, r);
        if (user == null || (post.getIntValue("authorId") != user.getIntValue("userId") && !staff(user))) {
            return AccountRoutes.error(40003, "无权删除该帖子");
        }
        list.remove(post);
        java.util.Set<String> gone = new java.util.HashSet<>(List.of(id));
        data.getJSONArray("replies").removeIf(o -> (id.equals(((JSONObject) o).getString("postId")) || gone.contains(((JSONObject) o).getString("replyToId")))
                && gone.add(((JSONObject) o).getString("id")));
        JSONObject of = byId(data.getJSONArray("posts"), post.getString("postId"));
        if (of != null) {
            of.put("commentTotal", of.getIntValue("commentTotal") - gone.size());
        }
        return AccountRoutes.ok(Map.of("message", "删除成功"));
    }

    /** Whether user a follows user b. */
    static boolean follows(JSONObject data, int a, int b) {
        JSONArray following = data.getJSONObject("follows").getJSONArray(String.valueOf(a));
        return following != null && following.contains(b);
    }

    /** The logged-in user follows (or stops following) another user. */
    static synchronized Object follow(ApiServer api, JSONObject data, ApiServer.Request r, boolean on) {
        JSONObject user = user(api, r);
        if (user == null) {
            return AccountRoutes.error(40009, "请先登录");
        }
        JSONObject other = AccountRoutes.userById(api.data("account"), NovelsRoutes.intParam(r, "userId", 0));
        if (other == null) {
            return AccountRoutes.error(40400, "用户不存在");
        }
        JSONObject follows = data.getJSONObject("follows");
        if (!follows.containsKey(user.getString("userId"))) {
            follows.put(user.getString("userId"), new JSONArray());
        }
        Integer id = other.getIntValue("userId");
        follows.getJSONArray(user.getString("userId")).remove(id);
        if (on) {
            follows.getJSONArray(user.getString("userId")).add(id);
        }
        return AccountRoutes.ok(Map.of("message", on ? "关注成功" : "已取消关注"));
    }

    /** All of a post's replies, newest first, ten at a time after lastTime/lastIds as the circle's posts page. */
    static Object repliesByPost(ApiServer api, JSONObject data, ApiServer.Request r) {
        String postId = String.valueOf(NovelsRoutes.param(r, "postId"));
        String lastTime = NovelsRoutes.param(r, "lastTime");
        String lastIds = NovelsRoutes.param(r, "lastIds");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("replies")) {
            JSONObject reply = (JSONObject) o;
            int c = lastTime == null || lastTime.isEmpty() ? -1 : reply.getString("postTime").compareTo(lastTime);
            if (postId.equals(reply.getString("postId")) && shown(reply)
                    && (c < 0 || (c == 0 && (lastIds == null || !lastIds.contains("\"" + reply.getString("id") + "\""))))) {
                list.add(reply);
            }
        }
        list.sort((a, b) -> {
            int c = b.getString("postTime").compareTo(a.getString("postTime"));
            return c != 0 ? c : b.getString("id").compareTo(a.getString("id"));
        });
        JSONArray liked = liked(data, user(api, r));
        List<Object> result = new ArrayList<>();
        for (JSONObject reply : list.subList(0, Math.min(10, list.size()))) {
            Map<String, Object> bean = reply(api, data, reply);
            bean.put("alreadyZan", liked.contains(reply.getString("id")));
            result.add(bean);
        }
        return AccountRoutes.ok(Map.of("result", result));
    }

    /** A conversation under a post (the replies of one session), oldest first, twenty from start. */
    static Object repliesBySession(ApiServer api, JSONObject data, ApiServer.Request r) {
        String sessionId = String.valueOf(NovelsRoutes.param(r, "sessionId"));
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("replies")) {
            if (sessionId.equals(((JSONObject) o).getString("sessionId"))) {
                list.add((JSONObject) o);
            }
        }
        list.sort((a, b) -> a.getString("postTime").compareTo(b.getString("postTime")));
        int start = Math.min(Math.max(0, NovelsRoutes.intParam(r, "start", 0)), list.size());
        List<Object> result = new ArrayList<>();
        for (JSONObject reply : list.subList(start, Math.min(start + 20, list.size()))) {
            result.add(reply(api, data, reply));
        }
        return AccountRoutes.ok(Map.of("result", result));
    }

    /** The native game centre's rows: a bar, then each fan circle as a game circle (its members counted). */
    static Object gameCenter(JSONObject data) {
        List<Object> rows = new ArrayList<>();
        rows.add(Map.of("type", "0", "itemName", "热门游戏圈", "itemMore", false));
        for (Object o : data.getJSONArray("clubs")) {
            JSONObject club = (JSONObject) o;
            rows.add(Map.of("type", "2", "clubId", club.getString("id"), "gameName", club.getString("name"), "gameHeadIcon", club.getString("cover"),
                    "gameIntroduction", club.getString("introduction"), "gameCircleNum", club.getJSONArray("members").size(), "lineControl", 0));
        }
        return AccountRoutes.ok(rows);
    }

    /** The gift-pack records of the userId sent, limit of them from start. */
    static Object giftRecords(JSONObject data, ApiServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Object o : data.getJSONArray("giftRecords")) {
            if (((JSONObject) o).getIntValue("userId") == NovelsRoutes.intParam(r, "userId", 0)) {
                list.add(o);
            }
        }
        int start = Math.min(Math.max(0, NovelsRoutes.intParam(r, "start", 0)), list.size());
        return AccountRoutes.ok(list.subList(start, Math.min(start + NovelsRoutes.intParam(r, "limit", 20), list.size())));
    }

    /** A plain page standing in for the game centre's web page: it says so and offers one game through the app's bridge (mhrapp). */
    static Object gameCenterPage(ApiServer.Request r) {
        String game = "{\"id\":\"1\",\"name\":\"海港物语\",\"packName\":\"com.example.harbour\",\"downPath\":\"http://" + BrowseRoutes.host(r) + "/game/apk?gameId=1\"}";
        return "<html><body><p>游戏中心网页的替身页，由服务器替身提供。</p>"
                + "<button onclick='mhrapp.downloadGame(JSON.stringify(" + game + "))'>下载 海港物语</button></body></html>";
    }
}
