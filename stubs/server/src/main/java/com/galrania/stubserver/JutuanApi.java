// Stand-in for the app's server (http://www.app-server.example/zhongxins/): group buys (jutuan).
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Group buys: a leader publishes one (title, content, days open), members join it with a message,
 * the leader and each member chat (each message is stored, added to store.messages as kind "groupbuy"
 * for app/getcounts.action and pushed over XMPP as "groupbyreply" with the JutuanMessageEntity JSON),
 * the leader sends an offer (price text and a window of hours), and each member confirms or declines
 * within the window. Times the app counts down (stoptime, confirmtime) are remaining SECONDS.
 * A group buy is history for its leader when the offer's window is over; for a member also when the
 * member declined. Clearing history hides the records that are history at that moment.
 */
public class JutuanApi implements Api {

	/** Older messages a chat page adds (the app's first page is 5 too). */
	static final int DIALOGUE_PAGE = 5;

	/**
	 * {groupbuyid, leader (plain username), title, polycontent, created (ms), stopAt (ms), phone, qq, wechat
	 * (booleans: contact ways shown), feedbacksresult (the offer, absent before it), confirmAt (ms, end of the
	 * offer's window), cleared (boolean, by the leader)}
	 */
	final List<JSONObject> groupBuys = new ArrayList<>();
	/** {participantid, groupbuyid, member (plain username), status (0 pending, 1 joined, 2 declined), cleared} */
	final List<JSONObject> participants = new ArrayList<>();
	/** JutuanMessageEntity {dialogueid, participantid, dialoguecontent, isreply (1 = the leader wrote), nichen, operatetime} */
	final List<JSONObject> dialogues = new ArrayList<>();

	private final Store store;
	private final Xmpp xmpp;

	public JutuanApi(Store store, Xmpp xmpp) {
		this.store = store;
		this.xmpp = xmpp;
	}

	@Override
	public void register(Router router) {
		router.add("app/newgroupbuy.action", this::publish);
		router.add("app/newgroupbuylist.action", this::newest);
		router.add("app/getgroupbuy.action", this::groupBuy);
		router.add("app/joingroupbuy.action", this::join);
		router.add("app/groupbuylist.action", this::leaderRecords);
		router.add("app/pathgroupbuylist.action", this::memberRecords);
		router.add("app/clearngroupbuy.action", this::clearLeaderHistory);
		router.add("app/clearnpathgroupbuy.action", this::clearMemberHistory);
		router.add("app/groupbuydetail.action", this::detail);
		router.add("app/getjoinuser.action", this::participantGeneral);
		router.add("app/joingroupuser.action", this::participantInfo);
		router.add("app/messageprice.action", this::offer);
		router.add("app/confirmjoin.action", this::confirmJoin);
		router.add("app/notjoin.action", this::declineJoin);
		router.add("app/groupbydialogue.action", this::dialogue);
		router.add("app/replygroupbuy.action", this::reply);
		router.add("app/messagejoinpeople.action", this::messageAll);
	}

	static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	JSONObject groupBuy(int id) {
		return Store.find(groupBuys, "groupbuyid", id);
	}

	JSONObject participant(int id) {
		return Store.find(participants, "participantid", id);
	}

	JSONObject participant(int groupbuyid, String member) {
		for (JSONObject p : Store.where(participants, "groupbuyid", groupbuyid)) {
			if (member.equals(p.getString("member"))) {
				return p;
			}
		}
		return null;
	}

	/** The participants of a group buy that did not decline. */
	List<JSONObject> members(JSONObject groupBuy) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : Store.where(participants, "groupbuyid", groupBuy.getInt("groupbuyid"))) {
			if (p.getInt("status") != 2) {
				out.add(p);
			}
		}
		return out;
	}

	static int remainingSeconds(long at) {
		return (int) Math.max(0, (at - System.currentTimeMillis()) / 1000);
	}

	static boolean isOpen(JSONObject groupBuy) {
		return groupBuy.getLong("stopAt") > System.currentTimeMillis();
	}

	static boolean windowOver(JSONObject groupBuy) {
		return groupBuy.has("confirmAt") && groupBuy.getLong("confirmAt") <= System.currentTimeMillis();
	}

	static boolean isHistory(JSONObject groupBuy, JSONObject participant) {
		return windowOver(groupBuy) || (participant != null && participant.getInt("status") == 2);
	}

	/** The leader's contact ways the group buy shows, as the app's keys phone, qq, vechat. */
	void putContacts(JSONObject out, JSONObject groupBuy) {
		User leader = store.userByUsername(groupBuy.getString("leader"));
		out.put("phone", groupBuy.getBoolean("phone") ? leader.phone : "");
		out.put("qq", groupBuy.getBoolean("qq") ? leader.qq : "");
		out.put("vechat", groupBuy.getBoolean("wechat") ? leader.wechat : "");
	}

	/** The unread groupbuy messages of a participant's chat sent to the user. */
	List<JSONObject> unread(int participantid, String to) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : Store.where(store.messages, "participantid", participantid)) {
			if ("groupbuy".equals(m.optString("kind")) && to.equals(m.optString("to")) && !m.optBoolean("read")) {
				out.add(m);
			}
		}
		return out;
	}

	JSONObject lastDialogue(int participantid) {
		List<JSONObject> all = Store.where(dialogues, "participantid", participantid);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	void putLastDialogue(JSONObject out, int participantid, String reader) {
		JSONObject last = lastDialogue(participantid);
		if (last != null) {
			out.put("lastdialoguecontent", last.getString("dialoguecontent"));
			out.put("lastdialoguename", last.getString("nichen"));
			out.put("lastdialoguedate", last.getString("operatetime"));
		}
		out.put("unreadnum", unread(participantid, reader).size());
	}

	/** Stores a message of a participant's chat, counts it as unread for the other side and pushes it there. */
	JSONObject say(JSONObject participant, User from, boolean byLeader, String content) {
		JSONObject groupBuy = groupBuy(participant.getInt("groupbuyid"));
		int participantid = participant.getInt("participantid");
		JSONObject message = Json.obj("dialogueid", store.nextId(), "participantid", participantid,
				"dialoguecontent", content, "isreply", byLeader ? 1 : 0,
				"nichen", from.nickname, "operatetime", format(System.currentTimeMillis()));
		dialogues.add(message);
		String to = byLeader ? participant.getString("member") : groupBuy.getString("leader");
		store.messages.add(Json.obj("to", to, "kind", "groupbuy", "read", false, "participantid", participantid,
				"body", message));
		xmpp.push(to, "groupbyreply", message.toString());
		return message;
	}

	/** title, polycontent, stoptime (days), username, phone/qq/wechat ("1" = show it): a new group buy. */
	Object publish(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		String title = req.param("title", "").trim();
		String content = req.param("polycontent", "").trim();
		if (title.isEmpty()) {
			return Json.failure("标签不能为空");
		}
		if (content.isEmpty()) {
			return Json.failure("要求不能为空");
		}
		int days = req.intParam("stoptime", -1);
		if (days < 0) {
			return Json.failure("请选择截止天数");
		}
		long now = System.currentTimeMillis();
		JSONObject groupBuy = Json.obj("groupbuyid", store.nextId(), "leader", user.username, "title", title,
				"polycontent", content, "created", now, "stopAt", now + days * 24L * 3600 * 1000,
				"phone", "1".equals(req.param("phone")), "qq", "1".equals(req.param("qq")),
				"wechat", "1".equals(req.param("wechat")), "cleared", false);
		groupBuys.add(groupBuy);
		return Json.ok(Json.obj("groupbuyid", groupBuy.getInt("groupbuyid")));
	}

	/** A group buy as NewestJutuanEntity. */
	JSONObject newestEntity(JSONObject groupBuy) {
		User leader = store.userByUsername(groupBuy.getString("leader"));
		JSONObject out = Json.obj("groupbuyid", groupBuy.getInt("groupbuyid"), "title", groupBuy.getString("title"),
				"polycontent", groupBuy.getString("polycontent"), "stoptime", remainingSeconds(groupBuy.getLong("stopAt")),
				"username", leader.nickname, "icon", leader.icon, "joinnum", String.valueOf(members(groupBuy).size()));
		putContacts(out, groupBuy);
		return out;
	}

	/** num, page (0-based): the open group buys, newest first; 303 past the last. */
	Object newest(Request req) {
		int num = Math.max(1, req.intParam("num", 20));
		int page = Math.max(0, req.intParam("page", 0));
		List<JSONObject> open = new ArrayList<>();
		for (int i = groupBuys.size() - 1; i >= 0; i--) {
			if (isOpen(groupBuys.get(i))) {
				open.add(groupBuys.get(i));
			}
		}
		JSONArray out = new JSONArray();
		for (int i = page * num; i < open.size() && i < (page + 1) * num; i++) {
			out.put(newestEntity(open.get(i)));
		}
		return out.isEmpty() ? Json.envelope(200, 303, out, "没有更多聚团了") : Json.ok(out);
	}

	/** groupbuyid -> JutuanDetailDTO (one NewestJutuanEntity). */
	Object groupBuy(Request req) {
		JSONObject groupBuy = groupBuy(req.intParam("groupbuyid", 0));
		return groupBuy == null ? Json.failure("聚团不存在") : Json.ok(newestEntity(groupBuy));
	}

	/** groupbuyid, username, message: joins an open group buy of another user, once; the message goes to the leader. */
	Object join(Request req) {
		User user = req.caller();
		JSONObject groupBuy = groupBuy(req.intParam("groupbuyid", 0));
		String message = req.param("message", "").trim();
		if (user == null) {
			return Json.failure("请先登录");
		}
		if (groupBuy == null) {
			return Json.failure("聚团不存在");
		}
		if (user.username.equals(groupBuy.getString("leader"))) {
			return Json.failure("不能参加自己发起的聚团");
		}
		if (!isOpen(groupBuy)) {
			return Json.failure("该聚团已截止");
		}
		if (participant(groupBuy.getInt("groupbuyid"), user.username) != null) {
			return Json.conflict("您已参加该聚团");
		}
		if (message.isEmpty()) {
			return Json.failure("留言不能为空");
		}
		JSONObject participant = Json.obj("participantid", store.nextId(), "groupbuyid", groupBuy.getInt("groupbuyid"),
				"member", user.username, "status", 0, "cleared", false);
		participants.add(participant);
		say(participant, user, false, message);
		return Json.ok(Json.obj("participantid", participant.getInt("participantid")));
	}

	/** A group buy as JutuanRecordEntity; hasNew = unread messages for the reader. */
	JSONObject record(JSONObject groupBuy, boolean hasNew) {
		return Json.obj("groupbuyid", groupBuy.getInt("groupbuyid"), "title", groupBuy.getString("title"),
				"polycontent", groupBuy.getString("polycontent"), "starttime", format(groupBuy.getLong("created")),
				"isnewmessage", hasNew ? 1 : 0);
	}

	static JSONObject recordList(Request req, List<JSONObject> now, List<JSONObject> history) {
		return Json.ok(Json.obj(
				"nowgroupbuylist", Store.page(now, req.intParam("nownum", 0), req.intParam("nowpage", 0)),
				"historygroupbuylist", Store.page(history, req.intParam("historynum", 0), req.intParam("historypage", 0))));
	}

	/** username, nownum, nowpage, historynum, historypage -> JutaunRecordListDto of the group buys the user published. */
	Object leaderRecords(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		List<JSONObject> now = new ArrayList<>();
		List<JSONObject> history = new ArrayList<>();
		for (int i = groupBuys.size() - 1; i >= 0; i--) {
			JSONObject g = groupBuys.get(i);
			if (!user.username.equals(g.getString("leader"))) {
				continue;
			}
			boolean hasNew = false;
			for (JSONObject p : Store.where(participants, "groupbuyid", g.getInt("groupbuyid"))) {
				hasNew |= !unread(p.getInt("participantid"), user.username).isEmpty();
			}
			if (!isHistory(g, null)) {
				now.add(record(g, hasNew));
			} else if (!g.getBoolean("cleared")) {
				history.add(record(g, hasNew));
			}
		}
		return recordList(req, now, history);
	}

	/** The same for the group buys the user joined. */
	Object memberRecords(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		List<JSONObject> now = new ArrayList<>();
		List<JSONObject> history = new ArrayList<>();
		for (int i = participants.size() - 1; i >= 0; i--) {
			JSONObject p = participants.get(i);
			if (!user.username.equals(p.getString("member"))) {
				continue;
			}
			JSONObject g = groupBuy(p.getInt("groupbuyid"));
			boolean hasNew = !unread(p.getInt("participantid"), user.username).isEmpty();
			if (!isHistory(g, p)) {
				now.add(record(g, hasNew));
			} else if (!p.getBoolean("cleared")) {
				history.add(record(g, hasNew));
			}
		}
		return recordList(req, now, history);
	}

	/** username: hides the published group buys that are history now. */
	Object clearLeaderHistory(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		for (JSONObject g : Store.where(groupBuys, "leader", user.username)) {
			if (isHistory(g, null)) {
				g.put("cleared", true);
			}
		}
		return Json.ok(null);
	}

	/** username: hides the joined group buys that are history now. */
	Object clearMemberHistory(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		for (JSONObject p : Store.where(participants, "member", user.username)) {
			if (isHistory(groupBuy(p.getInt("groupbuyid")), p)) {
				p.put("cleared", true);
			}
		}
		return Json.ok(null);
	}

	/**
	 * groupbuyid, username -> for the leader JutuanRecordInfoDTO {joingroupusers, feedbacksresult, confirmtime,
	 * stoptime}; for a member JoinJutuanDetailDTO (the same times and offer, and the member's participantid,
	 * status, last message, unread count, the leader's icon and contact ways, mytitle, joinnum).
	 */
	Object detail(Request req) {
		User user = req.caller();
		JSONObject groupBuy = groupBuy(req.intParam("groupbuyid", 0));
		if (user == null || groupBuy == null) {
			return Json.failure("聚团不存在");
		}
		JSONObject out = Json.obj("stoptime", String.valueOf(remainingSeconds(groupBuy.getLong("stopAt"))));
		if (groupBuy.has("feedbacksresult")) {
			out.put("feedbacksresult", groupBuy.getString("feedbacksresult"));
			out.put("confirmtime", String.valueOf(remainingSeconds(groupBuy.getLong("confirmAt"))));
		}
		List<JSONObject> members = members(groupBuy);
		if (user.username.equals(groupBuy.getString("leader"))) {
			JSONArray users = new JSONArray();
			for (JSONObject p : members) {
				users.put(participantInfo(p, user.username));
			}
			out.put("joingroupusers", users);
			return Json.ok(out);
		}
		JSONObject participant = participant(groupBuy.getInt("groupbuyid"), user.username);
		if (participant == null) {
			return Json.failure("您未参加该聚团");
		}
		User leader = store.userByUsername(groupBuy.getString("leader"));
		int participantid = participant.getInt("participantid");
		out.put("participantid", participantid);
		out.put("status", participant.getInt("status"));
		out.put("icon", leader.icon);
		out.put("mytitle", groupBuy.getString("title"));
		out.put("joinnum", String.valueOf(members.size()));
		putContacts(out, groupBuy);
		putLastDialogue(out, participantid, user.username);
		return Json.ok(out);
	}

	/** A participant as TuanyouInfoDTO.object / JutuanGroupUser; unreadnum = unread messages to the reader. */
	JSONObject participantInfo(JSONObject participant, String reader) {
		User member = store.userByUsername(participant.getString("member"));
		int participantid = participant.getInt("participantid");
		return Json.obj("groupbuyid", participant.getInt("groupbuyid"), "participantid", participantid,
				"icon", member.icon, "status", participant.getInt("status"),
				"unreadnum", unread(participantid, reader).size());
	}

	/** The participant of the id if the user is its member or its group buy's leader, else null. */
	JSONObject ownParticipant(User user, int participantid) {
		JSONObject participant = participant(participantid);
		if (participant == null || user == null) {
			return null;
		}
		if (user.username.equals(participant.getString("member"))
				|| user.username.equals(groupBuy(participant.getInt("groupbuyid")).getString("leader"))) {
			return participant;
		}
		return null;
	}

	/** participantid -> TuanyouGeneralInfoDTO: the member's face, contact ways and last message of the chat. */
	Object participantGeneral(Request req) {
		User user = req.caller();
		JSONObject participant = ownParticipant(user, req.intParam("participantid", 0));
		if (participant == null) {
			return Json.failure("团友不存在");
		}
		User member = store.userByUsername(participant.getString("member"));
		int participantid = participant.getInt("participantid");
		JSONObject out = Json.obj("participantid", participantid, "icon", member.icon, "phone", member.phone,
				"qq", member.qq, "vechat", member.wechat);
		putLastDialogue(out, participantid, user.username);
		return Json.ok(out);
	}

	/** participantid -> TuanyouInfoDTO (a member who just wrote, e.g. a new one). */
	Object participantInfo(Request req) {
		User user = req.caller();
		JSONObject participant = ownParticipant(user, req.intParam("participantid", 0));
		if (participant == null) {
			return Json.notFound("团友不存在");
		}
		return Json.ok(participantInfo(participant, user.username));
	}

	/** groupbuyid, confirmtime (hours), feedbacksresult: the leader's offer, open for the members that long. */
	Object offer(Request req) {
		User user = req.caller();
		JSONObject groupBuy = groupBuy(req.intParam("groupbuyid", 0));
		String offer = req.param("feedbacksresult", "").trim();
		int hours = req.intParam("confirmtime", -1);
		if (user == null || groupBuy == null || !user.username.equals(groupBuy.getString("leader"))) {
			return Json.failure("只有团长可以通知结果");
		}
		if (offer.isEmpty() || hours < 0) {
			return Json.failure("请填写报价和确认时间");
		}
		if (groupBuy.has("feedbacksresult")) {
			return Json.conflict("已通知过结果");
		}
		groupBuy.put("feedbacksresult", req.param("feedbacksresult"));
		groupBuy.put("confirmAt", System.currentTimeMillis() + hours * 3600L * 1000);
		return Json.ok(null);
	}

	/** Sets the member's choice (1 joined, 2 declined) while the offer's window is open. */
	Object choose(Request req, int status) {
		User user = req.caller();
		JSONObject participant = participant(req.intParam("participantid", 0));
		if (user == null || participant == null || !user.username.equals(participant.getString("member"))) {
			return Json.failure("团友不存在");
		}
		JSONObject groupBuy = groupBuy(participant.getInt("groupbuyid"));
		if (!groupBuy.has("feedbacksresult") || windowOver(groupBuy)) {
			return Json.failure("不在确认时间内");
		}
		participant.put("status", status);
		return Json.ok(null);
	}

	Object confirmJoin(Request req) {
		return choose(req, 1);
	}

	Object declineJoin(Request req) {
		return choose(req, 2);
	}

	/**
	 * participantid, username, page, num -> JutuanMessageDTO, oldest first: page 0 is the newest num messages; a
	 * later page is the DIALOGUE_PAGE messages before the num the app already shows. Reading marks the messages
	 * to the user read.
	 */
	Object dialogue(Request req) {
		User user = req.caller();
		JSONObject participant = ownParticipant(user, req.intParam("participantid", 0));
		if (participant == null) {
			return Json.failure("团友不存在");
		}
		int participantid = participant.getInt("participantid");
		int page = req.intParam("page", 0);
		int num = Math.max(0, req.intParam("num", DIALOGUE_PAGE));
		for (JSONObject m : unread(participantid, user.username)) {
			m.put("read", true);
		}
		List<JSONObject> all = Store.where(dialogues, "participantid", participantid);
		int end = all.size() - (page == 0 ? 0 : num);
		int start = end - (page == 0 ? num : DIALOGUE_PAGE);
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, start); i < end; i++) {
			out.put(all.get(i));
		}
		return Json.ok(out);
	}

	/** participantid, username, dialoguecontent: a message of the leader or the member to the other. */
	Object reply(Request req) {
		User user = req.caller();
		JSONObject participant = ownParticipant(user, req.intParam("participantid", 0));
		String content = req.param("dialoguecontent", "").trim();
		if (participant == null) {
			return Json.failure("团友不存在");
		}
		if (content.isEmpty()) {
			return Json.failure("消息内容不能为空");
		}
		boolean byLeader = !user.username.equals(participant.getString("member"));
		return Json.ok(say(participant, user, byLeader, req.param("dialoguecontent")));
	}

	/** username, groupbuyid, message: the leader's message to every member that did not decline. */
	Object messageAll(Request req) {
		User user = req.caller();
		JSONObject groupBuy = groupBuy(req.intParam("groupbuyid", 0));
		String message = req.param("message", "").trim();
		if (user == null || groupBuy == null || !user.username.equals(groupBuy.getString("leader"))) {
			return Json.failure("只有团长可以群发消息");
		}
		if (message.isEmpty()) {
			return Json.failure("消息内容不能为空");
		}
		for (JSONObject p : members(groupBuy)) {
			say(p, user, true, req.param("message"));
		}
		return Json.ok(null);
	}
}
