/*
 * Stand-in for a camera on the P2P network (a device, which is not rebuilt): one class answers for each camera
 * that the stand-in network's settings file stubs/camera/cameras.json lists (id, user, password, kind, channels,
 * MAC and address, picture size and colour); stubs/camera/factory-state.json holds the starting settings, XML pages and
 * recordings that every camera starts from; stubs/camera/wifi.json names the Wi-Fi networks in the air, with their
 * passwords. It speaks the device protocol that P2PNewDev talks: commands on
 * channel 0 (16-byte header a3 01 00 ff, code, payload length; JSON payloads), answered from the camera's state
 * and what the app has set (a session that has not logged in gets only the Wi-Fi setup answered); live frames on
 * channel 1 while a stream is open, audio frames while audio is open, playback of its recordings (at their own pace) on channel 1 and
 * file downloads on channel 4 (32-byte media header a5 01 00 ff; a recording's file is a .prv clip as the app records one).
 * Frame rule of the stand-in network: a video payload is the width and height as two little-endian u16, then an
 * I420 picture of that size (codec 0x4e), here a solid colour of the camera's own. Talk audio is drained.
 */
package com.p2p.pppp_api;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInCamera {
	private static final int FPS = 25, RECORD_FPS = 5, QUEUE_LIMIT = 2 << 20, FORMAT_MS = 3000;
	/** Settings that a get answers from the store and the next code sets (merged per channel). */
	private static final Set<Integer> STORED = new HashSet<>(Arrays.asList(204, 206, 208, 210, 212, 214, 218, 220, 700, 900, 905));
	/** Gets that answer from the store too, whose state other commands change. */
	private static final Set<Integer> SHOWN = new HashSet<>(Arrays.asList(200, 201, 502, 600, 703));
	/** Values that the SDK document holds in more than one place (its IPCam sections and the page parts that show them again). */
	private static final String[][] SAME_VALUES = {{"IPCam.DeviceSetting.inputVolume", "page.volumeJson.inputVolume"},
			{"IPCam.DeviceSetting.outputVolume", "page.volumeJson.outputVolume"}, {"IPCam.PromptSoundSetting.enabled", "page.promptSetting.enabled"},
			{"IPCam.PromptSoundSetting.language", "page.promptSetting.language"},
			{"IPCam.DateFormatSetting.dateFormat", "page.timeSetting.dateFormat", "page.osdInfo.dateFormat"},
			{"IPCam.RecordManager.TimeRecordEnabled", "page.recordSetting.TimeRecordEnabled"},
			{"page.section.timeZone", "page.timeSetting.timeZone", "page.timeInfo.timeZone", "page.timeZone"},
			{"IPCam.SystemOperation.DaylightSavingTime.Enable", "page.timeSetting.daylightEnabled"},
			{"IPCam.videoManager.flipEnabled", "page.imageFlipSetting.flipEnabled"}, {"IPCam.videoManager.mirrorEnabled", "page.imageFlipSetting.mirrorEnabled"}};
	/** The places of the SDK document that hold the TF card (Status, TotalSpacesize, LeaveSpacesize). */
	private static final String[] SDK_CARD = {"IPCam.TfcardManager", "page.status"};
	/** Commands a session may send before its login (11): the Wi-Fi setup of a camera being added (DeviceAPConnectActivity,
	 *  DeviceAddWiFiActivity, DeviceWifiActivity send them and never log in; 701 carries the random of 700). */
	private static final Set<Integer> BEFORE_LOGIN = new HashSet<>(Arrays.asList(11, 700, 701, 703, 705));
	/** The head of a recording's file, a .prv clip as the app writes one (DevicesManage.initLocalHead): H.264, 1920x1080. */
	private static final byte[] FILE_HEAD = {0, 0, 1, (byte) 0xb6, 'H', '2', '6', '4', 19, 0, 0, 0, 1, 1, 0, (byte) 0x80, 7, 0x38, 4};
	private static final String[] TIME_FIELDS = {"year", "month", "day", "hour", "minute", "second", "tz_offset"};
	/** The parts of a DST week rule as commands 216/217 name them (begin_… or end_…), and the words of its week and day. */
	private static final String[] DST_PARTS = {"_month", "_week", "_week_day", "_hour", "_minute", "_second"};
	private static final List<String> WEEKS = Arrays.asList("last", "first", "second", "third", "fourth"),
			DAYS = Arrays.asList("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday");
	private static final Pattern FILE_LIST = Pattern.compile("/(Record|Snapshot)FileList/(Attribute|Pages/(\\d+))");
	private static final String RECORD_PATH = "/mnt/sd/record";
	private static final DateTimeFormatter RECORD_TIME = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");
	private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd HHmmss");
	private static final DateTimeFormatter SYSTEM_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
	private static Map<String, StandInCamera> network;
	/** The Wi-Fi networks in the air (wifi.json): name, password and signal. */
	private static JsonArray air = new JsonArray();

	private final JsonObject entry;
	private final String id, user, kind;
	private final int channels;
	private final byte[] picture;
	private String password;
	private JsonObject factory;
	private ZoneOffset zone;
	private long clockOffsetMs, formatStartMs, unlockMs;
	private final Map<String, JsonObject> settings = new HashMap<>();
	private final Map<String, String> pages = new HashMap<>();
	private final List<Recording> recordings = new ArrayList<>();
	private final Set<String> presets = new HashSet<>();
	private final Set<Link> links = new HashSet<>();
	private int lastTask;

	private StandInCamera(JsonObject entry) {
		this.entry = entry;
		id = str(entry, "id");
		user = str(entry, "user");
		kind = str(entry, "kind");
		channels = entry.has("channels") ? entry.get("channels").getAsInt() : 1;
		picture = picture(entry.get("width").getAsInt(), entry.get("height").getAsInt(), str(entry, "colour"));
	}

	/** The camera that answers for did on the stand-in network, or null: no such camera is online. */
	static synchronized StandInCamera find(String did) {
		if (network == null) resetAll();
		return network.get(key(did));
	}

	/** Every camera back to the state that the settings file gives (on each start of the P2P library). */
	static synchronized void resetAll() {
		if (network == null) {
			network = new HashMap<>();
			try {
				for (JsonElement camera : JsonParser.parseString(read("cameras.json")).getAsJsonArray()) {
					network.put(key(str(camera.getAsJsonObject(), "id")), new StandInCamera(camera.getAsJsonObject()));
				}
				air = JsonParser.parseString(read("wifi.json")).getAsJsonArray();
			} catch (Exception e) {
				System.err.println("stand-in network: no cameras (" + e + ")");
			}
		}
		for (StandInCamera camera : network.values()) camera.reset(str(camera.entry, "password"));
	}

	private static String key(String did) {
		return did.replace("-", "").trim().toUpperCase();
	}

	private static String read(String name) throws Exception {
		File folder = new File(System.getProperty("iphome.cameras", "stubs/camera"));
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	private synchronized void reset(String newPassword) {
		try {
			factory = JsonParser.parseString(read("factory-state.json")).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in network: factory-state.json", e);
		}
		password = newPassword;
		zone = ZoneId.systemDefault().getRules().getOffset(Instant.now());
		clockOffsetMs = formatStartMs = unlockMs = 0;
		settings.clear();
		presets.clear();
		pages.clear();
		for (Map.Entry<String, JsonElement> page : factory.getAsJsonObject("pages").entrySet()) {
			pages.put(page.getKey(), page.getValue().getAsString().replace("{id}", id).replace("{subkey}", md5(id).substring(0, 9)));
		}
		stored(700, "").add("mac", entry.get("mac")); // a MAC and address of its own in its network settings
		stored(703, "").getAsJsonArray("netcard").get(0).getAsJsonObject().add("mac", entry.get("mac"));
		stored(703, "").getAsJsonArray("netcard").get(0).getAsJsonObject().add("ip", entry.get("ip"));
		if (entry.has("hotspot")) { // not set up yet: on its own hotspot, which its Wi-Fi settings name, until it joins a Wi-Fi it is handed
			stored(502, "").addProperty("AP_mode", "AP");
			stored(700, "").add("ssid", entry.get("hotspot"));
		}
		recordings.clear();
		for (Link link : links) link.stopMedia();
		LocalDateTime today = LocalDateTime.ofInstant(clock(), zone).toLocalDate().atStartOfDay();
		for (JsonElement element : factory.getAsJsonArray("recordings")) {
			JsonObject r = element.getAsJsonObject();
			LocalDateTime start = today.minusDays(r.get("days_ago").getAsInt()).plusSeconds(r.get("at_second").getAsInt());
			for (int ch = 0; ch < channels; ch++) {
				recordings.add(new Recording(ch, str(r, "type"), start, start.plusSeconds(r.get("seconds").getAsInt())));
			}
		}
	}

	private long fileSize(Recording r) {
		return FILE_HEAD.length + r.frames() * (28L + picture.length);
	}

	/** Whether the phone reaches the camera: one in AP mode is on its own hotspot alone, reached while the phone's Wi-Fi is that. */
	synchronized boolean reachable() {
		if (!"AP".equals(str(stored(502, ""), "AP_mode"))) return true;
		Application phone = ActivityThread.currentApplication();
		WifiInfo wifi = phone == null ? null : ((WifiManager) phone.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return wifi != null && ("\"" + str(entry, "hotspot") + "\"").equals(wifi.getSSID()); // the name read back quoted, as the phone gives it
	}

	synchronized Link link(String did, PPCS_APIs.Pipe[] toApp) {
		Link link = new Link(did, toApp);
		links.add(link);
		return link;
	}

	// ---- the camera's state

	private Instant clock() {
		return Instant.now().plusMillis(clockOffsetMs);
	}

	private void setClock(LocalDateTime time) {
		clockOffsetMs = Duration.between(Instant.now(), time.toInstant(zone)).toMillis();
	}

	/** The stored settings of one get command and channel, first taken from the factory state of the camera's kind. */
	private JsonObject stored(int code, String channel) {
		return settings.computeIfAbsent(code + "/" + channel, k -> {
			JsonObject value = new JsonObject();
			merge(value, factory.getAsJsonObject("settings").getAsJsonObject(String.valueOf(code)));
			merge(value, factory.getAsJsonObject("kinds").getAsJsonObject(kind).getAsJsonObject(String.valueOf(code)));
			return value;
		});
	}

	/** The answer to a get of the store (STORED, SHOWN) or to the set that follows a stored get, or null: no such command. */
	private JsonObject setting(int code, String channel, JsonObject request) {
		JsonObject reply = result("ok");
		if (STORED.contains(code) || SHOWN.contains(code)) {
			reply = stored(code, channel).deepCopy();
			reply.remove("password");
			reply.addProperty("result", "ok");
			if (code == 600 && formatting()) reply.addProperty("status", "formatting");
			if (code == 200) {
				reply.addProperty("serial_no", id);
				reply.addProperty("channel", String.valueOf(channels));
			}
			if (code == 208) reply.addProperty("mode", tag(pages.get("/Images/1/IrCutFilter"), "Mode")); // one mode: the IR-cut page's
		} else if (STORED.contains(code - 1)) {
			if (code == 701 && !str(stored(700, channel), "random").equals(str(request, "random"))) return result("failed");
			if (code != 701 || joins(request)) merge(stored(code - 1, channel), request); // a Wi-Fi handed over is kept only once joined
			for (Map.Entry<String, JsonElement> field : request.entrySet()) {
				if (field.getValue().isJsonPrimitive() && !field.getKey().contains("password")) reply.add(field.getKey(), field.getValue());
			}
		} else {
			return null;
		}
		return reply;
	}

	/** Whether the camera joins a Wi-Fi handed over by 701 (its name, and the Base64 of "random:password"). */
	private boolean joins(JsonObject wifi) {
		String[] sent = decode(str(wifi, "password")).split(":", 2);
		return sent.length == 2 && joins(str(wifi, "ssid"), sent[1]);
	}

	/**
	 * Whether the camera joins a Wi-Fi handed over: only one that is in the air with that password, and then it leaves its
	 * hotspot (AP mode); otherwise it stays where it is.
	 */
	private boolean joins(String ssid, String password) {
		for (JsonElement network : air) {
			JsonObject there = network.getAsJsonObject();
			if (str(there, "ssid").equals(ssid) && str(there, "password").equals(password)) {
				stored(502, "").addProperty("AP_mode", "STA");
				return true;
			}
		}
		return false;
	}

	/** Formats the card: its recordings go and all its space is free; for some seconds it reads as formatting. */
	private void format() {
		formatStartMs = System.currentTimeMillis();
		recordings.clear();
		stored(600, "").addProperty("available", str(stored(600, ""), "total"));
		for (String place : SDK_CARD) {
			JsonObject card = at(factory.getAsJsonObject("sdk"), place).getAsJsonObject();
			card.add("LeaveSpacesize", card.get("TotalSpacesize"));
		}
	}

	private boolean formatting() {
		return System.currentTimeMillis() - formatStartMs < FORMAT_MS;
	}

	/**
	 * The camera's one DST, that of the time page (/System/DST), as commands 216 and 217 read and set it: the week rules of its
	 * begin and end (WeekModeStart, WeekModeStop: month-week-day-hh-mm-ss, week 1-4 or the last, 0 (or 5), day 0 Sunday) and its
	 * difference (TimeDifference, in seconds; adjust_minutes). A set (217) writes them on the page first.
	 */
	private JsonObject dst(JsonObject set) {
		JsonObject reply = result("ok");
		for (String end : new String[]{"begin", "end"}) {
			String rule = "begin".equals(end) ? "WeekModeStart" : "WeekModeStop";
			String[] parts = tag(pages.get("/System/DST"), rule).split("-");
			for (int i = 0; i < DST_PARTS.length; i++) {
				List<String> words = i == 1 ? WEEKS : i == 2 ? DAYS : null;
				String key = end + DST_PARTS[i];
				if (set != null) parts[i] = words != null ? String.valueOf(words.indexOf(str(set, key))) : String.format(i == 0 ? "%d" : "%02d", Integer.parseInt(str(set, key)));
				reply.addProperty(key, words != null ? words.get(Integer.parseInt(parts[i]) % words.size()) : String.valueOf(Integer.parseInt(parts[i])));
			}
			pages.put("/System/DST", pages.get("/System/DST").replaceFirst("<" + rule + ">[^<]*", "<" + rule + ">" + String.join("-", parts)));
		}
		if (set != null) {
			pages.put("/System/DST", pages.get("/System/DST").replaceFirst("<TimeDifference>[^<]*", "<TimeDifference>" + Integer.parseInt(str(set, "adjust_minutes")) * 60));
		}
		reply.addProperty("adjust_minutes", String.valueOf(Integer.parseInt(tag(pages.get("/System/DST"), "TimeDifference")) / 60));
		return reply;
	}

	private static void merge(JsonObject into, JsonObject from) {
		if (from == null) return;
		for (Map.Entry<String, JsonElement> field : from.entrySet()) {
			JsonElement old = into.get(field.getKey());
			if (old != null && old.isJsonObject() && field.getValue().isJsonObject()) {
				merge(old.getAsJsonObject(), field.getValue().getAsJsonObject());
			} else {
				into.add(field.getKey(), field.getValue().deepCopy());
			}
		}
	}

	/** The value at a dotted place ("page.timeSetting.timeZone"), or null. */
	private static JsonElement at(JsonObject root, String place) {
		JsonElement value = root;
		for (String key : place.split("\\.")) value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
		return value;
	}

	private static String str(JsonObject json, String key) {
		JsonElement value = json.get(key);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	private static JsonObject result(String result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", result);
		return reply;
	}

	/** Channels named by "N", "mask0110…" or a 32-character bit mask (character i: channel i). */
	private static List<Integer> channelsOf(String channel) {
		List<Integer> list = new ArrayList<>();
		String mask = channel.replace("mask", "");
		if ((channel.startsWith("mask") || channel.length() == 32) && mask.matches("[01]+")) {
			for (int i = mask.indexOf('1'); i >= 0; i = mask.indexOf('1', i + 1)) list.add(i);
		} else if (channel.matches("\\d+")) {
			list.add(Integer.parseInt(channel));
		}
		return list;
	}

	private static String decode(String base64) {
		return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	private static LocalDateTime time(String text, DateTimeFormatter format) {
		try {
			return LocalDateTime.parse(text, format);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String tag(String xml, String name) {
		Matcher value = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return value.find() ? value.group(1).trim() : "";
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An answer as the camera sends it: the 16-byte head (a3 01 00 ff, the command's code, the length at 12), then the text. */
	private static byte[] answerFrame(int code, String reply) {
		byte[] payload = reply.getBytes(StandardCharsets.UTF_8);
		ByteBuffer frame = ByteBuffer.allocate(16 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		frame.putInt(0xff0001a3).putShort((short) code).position(12);
		return frame.putInt(payload.length).put(payload).array();
	}

	/** A frame-rule payload: width, height (LE u16), then a solid I420 picture of colour "#rrggbb" (BT.601). */
	private static byte[] picture(int width, int height, String colour) {
		int rgb = Integer.parseInt(colour.substring(1), 16), r = rgb >> 16, g = rgb >> 8 & 0xff, b = rgb & 0xff;
		int luma = width * height, chroma = luma / 4;
		ByteBuffer frame = ByteBuffer.allocate(4 + luma + 2 * chroma).order(ByteOrder.LITTLE_ENDIAN);
		frame.putShort((short) width).putShort((short) height);
		Arrays.fill(frame.array(), 4, 4 + luma, (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16));
		Arrays.fill(frame.array(), 4 + luma, 4 + luma + chroma, (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
		Arrays.fill(frame.array(), 4 + luma + chroma, frame.capacity(), (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
		return frame.array();
	}

	/**
	 * The SDK's JSON remote-setup requests over command 902 (payload starting with "{"), answered from the camera's
	 * SDK document (factory-state.json "sdk": its IPCam settings and the "page" and "DeviceDetail" that the SDK
	 * screens read). The request's Authorization must name the camera's user and password, else the answer is
	 * "option":"Authorization failed". A "set" whose section holds an "Operation" is a command, answered with the request's
	 * Method and Authorization and an "option" alone: a TfcardManager "Format" formats the card and a "Repair" leaves its
	 * Status "ok" (normal to the SDK card page), each "success" while the camera holds a card (its Status is not
	 * "no_tfcard"), "failed" and undone without; any other operation is
	 * "failed", as the camera does none (ChannelManager "DeleteChannel", "UpgradeChannel": no camera of the stand-in network
	 * is a gateway with channels to delete or upgrade). Any other "set" merges every other section of the request into the document (a WirelessManager's
	 * StationMode only if the camera joins that Wi-Fi, as with 701; objects
	 * field by field, other values replaced; a value held in several places, SAME_VALUES, that it changes in one takes the
	 * new value in all) and a "UserManager" block with Method "modify" sets the password that
	 * its Verify ("user:password") gives; a "get" changes nothing. Either answers the whole document with the
	 * request's Version, Method and Authorization and "option":"success", its card "formatting" for some seconds after a format.
	 */
	String answerSdkJson(String json) {
		JsonObject request;
		try {
			request = JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
		JsonObject auth = request.has("Authorization") ? request.getAsJsonObject("Authorization") : new JsonObject();
		String[] verify = str(auth, "Verify").split(":", 2);
		boolean named = !str(auth, "username").isEmpty();
		if (!user.equals(named ? str(auth, "username") : verify[0])
				|| !password.equals(named ? str(auth, "password") : verify.length > 1 ? verify[1] : "")) {
			JsonObject refused = new JsonObject();
			refused.addProperty("option", "Authorization failed");
			return refused.toString();
		}
		JsonObject document = factory.getAsJsonObject("sdk");
		boolean set = "set".equalsIgnoreCase(str(request, "Method"));
		JsonElement sections = request.get("IPCam");
		for (String section : set && sections != null && sections.isJsonObject() ? sections.getAsJsonObject().keySet() : new HashSet<String>()) {
			JsonElement operation = at(request, "IPCam." + section + ".Operation");
			if (operation == null) continue;
			String command = section + "." + operation.getAsString();
			boolean card = !"no_tfcard".equals(str(document.getAsJsonObject("IPCam").getAsJsonObject("TfcardManager"), "Status"));
			boolean formatCommand = card && "TfcardManager.Format".equals(command), repairCommand = card && "TfcardManager.Repair".equals(command);
			if (formatCommand) format();
			if (repairCommand) {
				for (String place : SDK_CARD) at(document, place).getAsJsonObject().addProperty("Status", "ok"); // the SDK card page's normal
			}
			JsonObject done = new JsonObject();
			done.addProperty("Method", str(request, "Method"));
			done.add("Authorization", auth);
			done.addProperty("option", formatCommand || repairCommand ? "success" : "failed");
			return done.toString();
		}
		if (set) {
			JsonObject changes = request.deepCopy();
			for (String kept : new String[]{"Version", "Method", "Authorization", "UserManager"}) changes.remove(kept);
			JsonElement station = at(changes, "IPCam.WirelessManager.StationMode"); // a Wi-Fi handed over is kept only once joined
			if (station != null && station.isJsonObject()
					&& !joins(decode(str(station.getAsJsonObject(), "ssid")), decode(str(station.getAsJsonObject(), "password")))) {
				changes.getAsJsonObject("IPCam").remove("WirelessManager");
			}
			JsonElement[] changed = new JsonElement[SAME_VALUES.length]; // a value that the set changes in one place changes in all
			for (int i = 0; i < SAME_VALUES.length; i++) {
				for (String place : SAME_VALUES[i]) {
					JsonElement sent = at(changes, place);
					if (sent != null && !sent.equals(at(document, place))) changed[i] = sent;
				}
			}
			merge(document, changes);
			for (int i = 0; i < SAME_VALUES.length; i++) {
				for (String place : SAME_VALUES[i]) {
					JsonElement parent = at(document, place.substring(0, place.lastIndexOf('.')));
					if (changed[i] != null && parent != null && parent.isJsonObject()) parent.getAsJsonObject().add(place.substring(place.lastIndexOf('.') + 1), changed[i]);
				}
			}
			JsonObject users = request.has("UserManager") ? request.getAsJsonObject("UserManager") : null;
			if (users != null && "modify".equals(str(users, "Method")) && str(users, "Verify").contains(":")) {
				password = str(users, "Verify").split(":", 2)[1];
			}
		}
		JsonObject reply = document.deepCopy();
		JsonArray recordDays = new JsonArray(); // per channel, each month's days with recordings: "yyyy-MM-0x<bit d-1 for day d>"
		for (int ch = 0; ch < channels; ch++) {
			Map<YearMonth, Long> months = new TreeMap<>();
			for (Recording r : recordings) if (r.channel == ch) months.merge(YearMonth.from(r.start), 1L << r.start.getDayOfMonth() - 1, (a, b) -> a | b);
			JsonObject days = new JsonObject();
			days.addProperty("count", ch);
			days.add("dates", new JsonArray());
			for (Map.Entry<YearMonth, Long> month : months.entrySet()) days.getAsJsonArray("dates").add(month.getKey() + "-0x" + Long.toHexString(month.getValue()));
			recordDays.add(days);
		}
		reply.getAsJsonObject("DeviceDetail").add("RecordDays", recordDays);
		for (String place : SDK_CARD) if (formatting()) at(reply, place).getAsJsonObject().addProperty("Status", "formatting");
		reply.addProperty("Version", request.has("Version") ? str(request, "Version") : "1.0.0");
		reply.addProperty("Method", str(request, "Method"));
		reply.add("Authorization", auth);
		reply.addProperty("option", "success");
		return reply.toString();
	}

	// ---- the cameras on the phone's LAN

	/**
	 * Puts the cameras of the stand-in network on the phone's LAN until the returned handle is closed: those on the phone's
	 * network (reachable) answer the LAN searches and set-up requests that reach the settings' broadcast address
	 * (iphome.lanBroadcast): the SDK's JSON requests on UDP 12306 (answerOnLan), the device core's search on UDP 5555
	 * (answerShake) and the Wi-Fi requests to a camera in AP mode on UDP 7777 (answerWifi). Each answer goes to the
	 * request's sender and to the address's answer port (12306, 5556, 7778), where the other searches listen.
	 */
	public static AutoCloseable joinLan() throws IOException {
		String host = System.getProperty("iphome.lanBroadcast");
		InetAddress address = host == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(host);
		AutoCloseable setup = answerOn(new InetSocketAddress(address, 12306), 12306, StandInCamera::answerOnLan);
		AutoCloseable search = answerOn(new InetSocketAddress(address, 5555), 5556, StandInCamera::answerShake);
		AutoCloseable wifi = answerOn(new InetSocketAddress(address, 7777), 7778, StandInCamera::answerWifi);
		return () -> {
			setup.close();
			search.close();
			wifi.close();
		};
	}

	/**
	 * Answers each request that reaches lan until the handle is closed. The cameras' socket, bound to that address alone,
	 * is closed while they answer, so that answers to the same port reach the app, which listens there on every address.
	 */
	private static AutoCloseable answerOn(InetSocketAddress lan, int answerPort, Function<byte[], List<byte[]>> answerer) {
		final DatagramSocket[] listening = new DatagramSocket[1];
		final boolean[] open = {true};
		final Thread responder = new Thread(() -> {
			byte[] buffer = new byte[4096];
			while (open[0]) {
				List<byte[]> answers;
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				try (DatagramSocket socket = new DatagramSocket(null)) {
					socket.setReuseAddress(true);
					socket.bind(lan);
					synchronized (listening) {
						if (!open[0]) return;
						listening[0] = socket;
					}
					socket.receive(request);
					answers = answerer.apply(Arrays.copyOf(buffer, request.getLength()));
				} catch (IOException e) {
					if (open[0]) System.err.println("stand-in cameras: off the LAN (" + e + ")");
					return;
				}
				try (DatagramSocket socket = new DatagramSocket()) {
					for (byte[] answer : answers) {
						socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
						socket.send(new DatagramPacket(answer, answer.length, lan.getAddress(), answerPort));
					}
				} catch (IOException e) {
					System.err.println("stand-in cameras: no answer on the LAN (" + e + ")");
				}
			}
		}, "stand-in cameras on the LAN, port " + lan.getPort());
		responder.setDaemon(true);
		responder.start();
		return () -> {
			synchronized (listening) {
				open[0] = false;
				if (listening[0] != null) listening[0].close();
			}
			responder.join(2000);
		};
	}

	/**
	 * Each camera's answer to the device core's LAN search (ShakeThread: an 8-byte request whose byte 6 is the version, 2),
	 * 480 bytes as ShakeThread reads them: the camera's MAC at 17 and IP at 24 (its network settings), the request's
	 * session id at 97, its id at 139 and its firmware version at 171.
	 */
	private static List<byte[]> answerShake(byte[] request) {
		List<byte[]> answers = new ArrayList<>();
		if (request.length < 8 || request[6] != 2) return answers;
		for (StandInCamera camera : cameras()) {
			ByteBuffer answer = ByteBuffer.allocate(480);
			synchronized (camera) {
				JsonObject net = camera.stored(703, "").getAsJsonArray("netcard").get(0).getAsJsonObject();
				answer.position(17);
				for (String part : str(net, "mac").split(":")) answer.put((byte) Integer.parseInt(part, 16));
				answer.position(24);
				answer.put(str(net, "ip").getBytes(StandardCharsets.US_ASCII));
				answer.position(97);
				answer.put(request, 0, 4);
				answer.position(139);
				answer.put(camera.id.getBytes(StandardCharsets.US_ASCII));
				answer.position(171);
				answer.put(str(camera.stored(200, ""), "version").getBytes(StandardCharsets.US_ASCII));
			}
			answers.add(answer.array());
		}
		return answers;
	}

	/**
	 * The answer of the camera in AP mode whose MAC the request names to the Wi-Fi requests that the network page of such a
	 * camera sends on its hotspot (WifiSetFragment, through DiscoveryThread: the 16-byte head and JSON of a command, 700 to
	 * read its Wi-Fi, 701 to hand it one), as the camera answers them over P2P.
	 */
	private static List<byte[]> answerWifi(byte[] request) {
		List<byte[]> answers = new ArrayList<>();
		try {
			ByteBuffer head = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
			int code = head.getShort(4);
			JsonObject json = JsonParser.parseString(new String(request, 16, head.getInt(12), StandardCharsets.UTF_8)).getAsJsonObject();
			for (StandInCamera camera : cameras()) {
				synchronized (camera) {
					if ((code != 700 && code != 701) || !"AP".equals(str(camera.stored(502, ""), "AP_mode"))
							|| !str(camera.stored(700, ""), "mac").equalsIgnoreCase(str(json, "mac"))) continue;
					answers.add(answerFrame(code, camera.setting(code, "", json).toString()));
				}
			}
		} catch (RuntimeException e) { // a request that the cameras cannot read
		}
		return answers;
	}

	/**
	 * The cameras' answers to one LAN set-up request of the app ("fromApp" true), as TaskScanLanDevice, ScanLanTask,
	 * TaskSendWifiInfo and DeviceWifiInfoActivity read them: "fromApp" false, the request's "requestID" and the
	 * camera's "deviceID" (its "lan_id" in the settings file, else its id). A "discovery" is answered by every camera,
	 * with the version of the set-up protocol that it speaks ("Version" 0.3: below 0.4, it lists no Wi-Fi networks,
	 * and the app sends it a network's name as it is). A Wi-Fi hand-over ("setup") is answered by the camera that its
	 * "deviceID" names, which joins that network only if it is in the air with that password (sent in Base64), as with
	 * 701: it then leaves its hotspot and keeps the network (name, and the password as sent, in Base64) as its station
	 * Wi-Fi in its SDK document; else it stays on its hotspot.
	 */
	private static List<byte[]> answerOnLan(byte[] packet) {
		List<byte[]> answers = new ArrayList<>();
		JsonObject request;
		try {
			request = JsonParser.parseString(new String(packet, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return answers;
		}
		String command = str(request, "command");
		if (!"true".equals(str(request, "fromApp"))) return answers;
		for (StandInCamera camera : cameras()) {
			String lanId = camera.entry.has("lan_id") ? str(camera.entry, "lan_id") : camera.id;
			JsonObject answer = new JsonObject();
			answer.addProperty("fromApp", false);
			answer.add("requestID", request.get("requestID"));
			answer.addProperty("deviceID", lanId);
			if ("discovery".equals(command)) {
				answer.addProperty("Version", "0.3");
			} else if ("setup".equals(command) && lanId.equals(str(request, "deviceID"))) {
				JsonObject wifi;
				try {
					wifi = request.getAsJsonObject("Content").getAsJsonObject("Ethernet").getAsJsonObject("Wireless");
				} catch (RuntimeException e) {
					continue;
				}
				synchronized (camera) {
					if (camera.joins(str(wifi, "ssid"), decode(str(wifi, "password")))) {
						JsonObject station = new JsonObject();
						station.addProperty("ssid", Base64.getEncoder().encodeToString(str(wifi, "ssid").getBytes(StandardCharsets.UTF_8)));
						station.addProperty("password", str(wifi, "password"));
						JsonObject wireless = camera.factory.getAsJsonObject("sdk").getAsJsonObject("IPCam").getAsJsonObject("WirelessManager");
						wireless.addProperty("WirelessMode", "StationMode");
						wireless.add("StationMode", station);
					}
				}
			} else {
				continue;
			}
			answers.add(answer.toString().getBytes(StandardCharsets.UTF_8));
		}
		return answers;
	}

	/** The cameras on the phone's network (reachable). */
	private static synchronized List<StandInCamera> cameras() {
		if (network == null) resetAll();
		List<StandInCamera> reached = new ArrayList<>();
		for (StandInCamera camera : network.values()) if (camera.reachable()) reached.add(camera);
		return reached;
	}

	// ---- one session of the app with this camera

	final class Link implements Runnable {
		private final String did;
		private final PPCS_APIs.Pipe[] out;
		private final Set<Integer> live = new HashSet<>();
		private final Map<Integer, Integer> frameNumbers = new HashMap<>();
		private final byte[] silence = new byte[320];
		private volatile boolean open = true;
		private boolean talking, paused, loggedIn;
		private int audioChannel = -1, task = -1, taskSent = -1;
		private Recording playing, download;
		private LocalDateTime playAt, playEnd;
		private byte seeks;

		Link(String did, PPCS_APIs.Pipe[] out) {
			this.did = did;
			this.out = out;
			Arrays.fill(silence, (byte) 0xff);
			Thread pump = new Thread(this, "stand-in camera " + id);
			pump.setDaemon(true);
			pump.start();
		}

		void close() {
			open = false;
			synchronized (StandInCamera.this) {
				links.remove(this);
			}
		}

		boolean reachable() {
			return StandInCamera.this.reachable();
		}

		/** The camera restarts: nothing is streamed any more. */
		private void stopMedia() {
			live.clear();
			audioChannel = -1;
			playing = download = null;
		}

		/** What the app writes: commands on channel 0; close packets (2) and talk audio (3) are drained. */
		void receive(int channel, byte[] data, int size) {
			if (channel != 0 || size < 16) return;
			ByteBuffer head = ByteBuffer.wrap(data, 0, size).order(ByteOrder.LITTLE_ENDIAN);
			int code = head.getShort(4) & 0xffff, length = Math.min(head.getInt(12), size - 16);
			String text = new String(data, 16, Math.max(length, 0), StandardCharsets.UTF_8);
			String reply;
			synchronized (StandInCamera.this) {
				try {
					if (!loggedIn && !BEFORE_LOGIN.contains(code) && !(code == 902 && text.startsWith("{"))) { // refused: no login
						reply = code == 902 ? "HTTP/1.0 401 Unauthorized\r\n\r\n" : result("failed").toString();
					} else if (code == 902) {
						reply = text.startsWith("{") ? answerSdkJson(text) : text.matches("(?s)(GET|PUT|POST) .*") ? http(text) : null;
					} else {
						JsonObject answer = answer(code, text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject());
						reply = answer == null ? null : answer.toString();
					}
				} catch (RuntimeException e) { // a request that the camera cannot read
					reply = result("failed").toString();
				}
			}
			if (reply != null) out[0].send(answerFrame(code, reply));
		}

		/** The answer to one command from the camera's state, or null when the camera has none for it. */
		private JsonObject answer(int code, JsonObject request) {
			String channel = str(request, "channel");
			List<Integer> chosen = channelsOf(channel);
			int ch = chosen.isEmpty() ? 0 : chosen.get(0);
			JsonObject reply = result("ok");
			switch (code) {
			case 11:
				reply = new JsonObject();
				loggedIn = user.equals(str(request, "username")) && md5(did.toUpperCase() + ":" + user + ":" + password).equals(str(request, "auth"));
				reply.addProperty("auth", loggedIn ? "ok" : "failed");
				return reply;
			case 12:
				String[] old = decode(str(request, "auth")).split(":", 3);
				if (old.length < 3 || !user.equals(old[1]) || !user.equals(str(request, "username"))) return result("usr");
				if (!password.equals(old[2])) return result("pwd");
				String next = decode(str(request, "new_password"));
				if (next.isEmpty() || !str(request, "new_password").equals(str(request, "confirm_password"))) return result("failed");
				password = next;
				return reply;
			case 17:
				reset(str(factory, "password"));
				return reply;
			case 501:
				for (Link link : links) link.stopMedia();
				return reply;
			case 202:
				LocalDateTime now = LocalDateTime.ofInstant(clock(), zone);
				int[] fields = {now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond(), zone.getTotalSeconds()};
				for (int i = 0; i < fields.length; i++) reply.addProperty(TIME_FIELDS[i], String.valueOf(fields[i]));
				return reply;
			case 203:
				int[] set = new int[TIME_FIELDS.length];
				for (int i = 0; i < set.length; i++) set[i] = Integer.parseInt(str(request, TIME_FIELDS[i]));
				zone = ZoneOffset.ofTotalSeconds(set[6]);
				setClock(LocalDateTime.of(set[0], set[1], set[2], set[3], set[4], set[5]));
				return reply;
			case 100:
			case 101:
				if (chosen.isEmpty() || chosen.stream().anyMatch(c -> c >= channels)) reply = result("failed");
				else if (code == 100) live.addAll(chosen);
				else live.removeAll(chosen);
				reply.addProperty("channel", channel);
				return reply;
			case 102:
			case 103:
				audioChannel = code == 102 && !chosen.isEmpty() && ch < channels ? ch : -1;
				if (code == 102 && audioChannel < 0) reply = result("failed");
				reply.addProperty("channel", channel);
				return reply;
			case 104:
			case 106:
				talking = code == 104;
				return reply;
			case 105:
				return result(talking ? "ok" : "failed");
			case 107:
				download = null;
				for (Recording r : recordings) if (str(request, "file_path").endsWith("/" + r.fileName())) download = r;
				if (download == null) return result("failed");
				task = ++lastTask;
				taskSent = -1;
				reply.addProperty("task_id", String.valueOf(task));
				reply.addProperty("file_size", String.valueOf(fileSize(download)));
				return reply;
			case 108:
				if (download == null || taskSent >= 0 || !String.valueOf(task).equals(str(request, "task_id"))) return result("failed");
				taskSent = 0;
				return reply;
			case 109:
				reply = result(download != null && String.valueOf(task).equals(str(request, "task_id")) ? "ok" : "failed");
				download = null;
				out[4].clear();
				return reply;
			case 301:
			case 302:
			case 303:
			case 304:
				if (!"yes".equals(str(stored(201, ""), "ptz"))) return result("failed");
				String preset = ch + "/" + str(request, "id");
				if (code == 302 && "set".equals(str(request, "cmd"))) presets.add(preset);
				else if (code == 302 && !presets.contains(preset)) return result("failed");
				reply.addProperty("channel", channel);
				return reply;
			case 400:
				YearMonth month = YearMonth.of(Integer.parseInt(str(request, "year")), Integer.parseInt(str(request, "month")));
				StringBuilder days = new StringBuilder();
				for (int day = 1; day <= month.lengthOfMonth(); day++) days.append(recorded(chosen, month.atDay(day)).isEmpty() ? '0' : '1');
				reply.addProperty("query_result", days.toString());
				return reply;
			case 401:
				JsonArray list = new JsonArray();
				for (Recording r : recorded(chosen, LocalDate.of(Integer.parseInt(str(request, "year")),
						Integer.parseInt(str(request, "month")), Integer.parseInt(str(request, "day"))))) {
					JsonObject item = new JsonObject();
					item.addProperty("channel", String.valueOf(r.channel));
					item.addProperty("type", r.type);
					item.addProperty("start_time", r.start.format(RECORD_TIME));
					item.addProperty("end_time", r.end.format(RECORD_TIME));
					list.add(item);
				}
				reply.addProperty("count", String.valueOf(list.size()));
				reply.add("record_list", list);
				return reply;
			case 402:
				playAt = time(str(request, "start_time"), RECORD_TIME);
				playEnd = time(str(request, "end_time"), RECORD_TIME);
				playing = playAt == null || playEnd == null ? null : recordingAt(ch, playAt, playEnd);
				paused = false;
				return playing == null ? result("failed") : reply;
			case 405:
				LocalDateTime to = time(str(request, "time"), RECORD_TIME);
				if (playing == null || to == null) return result("failed");
				playAt = to;
				playing = recordingAt(playing.channel, playAt, playEnd);
				seeks++;
				return reply;
			case 406:
				playing = null;
				return reply;
			case 407:
				paused = "true".equals(str(request, "pause"));
				return reply;
			case 601:
				format();
				return reply;
			case 602:
				long process = formatStartMs == 0 ? 100 : Math.min(100, (System.currentTimeMillis() - formatStartMs) / 30);
				reply.addProperty("process", String.valueOf(process));
				return reply;
			case 702:
				stored(502, "").addProperty("AP_mode", "AP");
				return reply;
			case 705: // the Wi-Fi networks in the air, by name and signal
				JsonArray networks = new JsonArray();
				for (JsonElement network : air) {
					JsonObject seen = network.getAsJsonObject().deepCopy();
					seen.remove("password");
					networks.add(seen);
				}
				reply.add("ap_list", networks);
				return reply;
			case 704:
				stored(703, "").add("netcard", JsonParser.parseString(str(request, "netcard")));
				return reply;
			case 903:
				JsonObject info = stored(200, "");
				boolean update = "true".equals(str(info, "isUpdate")) && str(info, "random").equals(str(request, "random"));
				reply = result(update ? "ok" : "failed");
				reply.addProperty("isSTAmode", str(info, "isSTAmode"));
				reply.addProperty("isUpdate", str(info, "isUpdate"));
				return reply;
			case 2000:
			case 2001:
			case 2002:
			case 2003:
				if (!"doorbell".equals(kind)) return null;
				if (code != 2002 && live.isEmpty()) return result("hangUp");
				if (code == 2000 && System.currentTimeMillis() - unlockMs < 3000) return result("busy");
				if (code == 2000) unlockMs = System.currentTimeMillis();
				return reply;
			case 216: // one DST, the time page's
			case 217:
				return dst(code == 217 ? request : null);
			case 213: // the sender's password comes in Base64 (EmailSetFragment); the camera keeps it decoded, then stores as any set
				JsonObject email = request.getAsJsonObject("email");
				if (email != null && email.has("sender_psw")) email.addProperty("sender_psw", decode(str(email, "sender_psw")));
			default:
				return setting(code, channel, request);
			}
		}

		/** The recordings of the chosen channels (all when none is named) that start on a day. */
		private List<Recording> recorded(List<Integer> chosen, LocalDate day) {
			List<Recording> found = new ArrayList<>();
			for (Recording r : recordings) {
				if ((chosen.isEmpty() || chosen.contains(r.channel)) && r.start.toLocalDate().equals(day)) found.add(r);
			}
			return found;
		}

		/** The recording of a channel that holds the time, else the first one that starts after it and before the end. */
		private Recording recordingAt(int channel, LocalDateTime at, LocalDateTime end) {
			Recording next = null;
			for (Recording r : recordings) {
				if (r.channel != channel || !r.end.isAfter(at) || !r.start.isBefore(end)) continue;
				if (next == null || r.start.isBefore(next.start)) next = r;
			}
			return next;
		}

		/** The settings tunnel of command 902: each path keeps the XML last put; file lists come from the recordings. */
		private String http(String request) {
			String[] words = request.trim().split("\\s+", 3);
			String method = words[0], path = words.length > 1 ? words[1].split("\\?")[0] : "";
			String body = request.indexOf('<') < 0 ? "" : request.substring(request.indexOf('<')).trim();
			Matcher list = FILE_LIST.matcher(path);
			if ("GET".equals(method)) {
				String page = list.matches() ? fileList(list.group(1), list.group(3))
						: pages.getOrDefault(path, pages.get(path.replaceFirst("^/(Pictures|Images)/\\d+/", "/$1/1/")));
				if (page == null) return "HTTP/1.0 404 Not Found\r\n\r\n";
				if ("/System/Time".equals(path)) {
					page = page.replaceFirst("<SystemTime>[^<]*", "<SystemTime>" + LocalDateTime.ofInstant(clock(), zone).format(SYSTEM_TIME));
				}
				return "HTTP/1.0 200 OK\r\n\r\n" + page;
			}
			int status = 0;
			if (path.startsWith("/System/FactoryDefault")) {
				reset(str(factory, "password"));
			} else if ("/System/Time".equals(path)) {
				LocalDateTime time = time(tag(body, "SystemTime"), SYSTEM_TIME);
				if (time == null) status = -1;
				else setClock(time);
			}
			if (status == 0 && !body.isEmpty()) pages.put(path, body);
			return "HTTP/1.0 200 OK\r\n\r\n<?xml version=\"1.0\" encoding=\"utf-8\"?><ResponseStatus><requestURL>" + method + " " + path
					+ "</requestURL><statusCode>" + status + "</statusCode><statusString>" + (status == 0 ? "OK" : "Invalid Format")
					+ "</statusString></ResponseStatus>";
		}

		/** The count (Attribute) or one page of the files that start within the times of the last Attribute put. */
		private String fileList(String kind, String page) {
			String query = pages.getOrDefault("/" + kind + "FileList/Attribute", ""), count = tag(query, kind + "FileCountPerPage");
			LocalDateTime from = time(tag(query, "begin_time"), FILE_TIME), to = time(tag(query, "end_time"), FILE_TIME);
			List<Recording> files = new ArrayList<>();
			for (Recording r : recordings) {
				if ("Record".equals(kind) && from != null && to != null && !r.start.isBefore(from) && !r.start.isAfter(to)) files.add(r);
			}
			int perPage = count.matches("[1-9]\\d*") ? Integer.parseInt(count) : 15, first = page == null ? 0 : (Integer.parseInt(page) - 1) * perPage;
			if (page == null) {
				return String.format("<%1$sFileListAttribute><%1$sFileSumCount>%2$d</%1$sFileSumCount><%1$sFileCountPerPage>%3$d"
						+ "</%1$sFileCountPerPage></%1$sFileListAttribute>", kind, files.size(), perPage);
			}
			StringBuilder xml = new StringBuilder("<" + kind + "FileList>");
			for (Recording r : files.subList(Math.min(first, files.size()), Math.min(first + perPage, files.size()))) {
				xml.append(String.format("<RecordFile><PathName>%s</PathName><FileName>%s</FileName><StartTime>%s</StartTime><StopTime>%s"
						+ "</StopTime><FileSize>%d</FileSize></RecordFile>", RECORD_PATH, r.fileName(), r.start.format(RECORD_TIME),
						r.end.format(RECORD_TIME), fileSize(r)));
			}
			return xml.append("</").append(kind).append("FileList>").toString();
		}

		/** Sends what the open streams carry, FPS times a second (a recording at its own pace, RECORD_FPS), while the app takes it. */
		@Override
		public void run() {
			for (int tick = 0; open; tick++) {
				synchronized (StandInCamera.this) {
					LocalDateTime now = LocalDateTime.ofInstant(clock(), zone);
					for (int ch : live) {
						send(1, frame(1, ch, ch, 0x4e, now.toEpochSecond(ZoneOffset.UTC), now.getNano() / 1000, 0, picture));
					}
					if (audioChannel >= 0) {
						send(1, frame(8, -1 - audioChannel, audioChannel, 0x89, now.toEpochSecond(ZoneOffset.UTC), now.getNano() / 1000, 0, silence));
					}
					if (playing != null && !paused && tick % (FPS / RECORD_FPS) == 0 && out[1].size() < QUEUE_LIMIT) play();
					while (download != null && taskSent >= 0 && taskSent < download.frames() && out[4].size() < QUEUE_LIMIT) {
						send(4, frame(1, 2000, download.channel, 0x4e, 0, 0, 0, fileChunk(download, taskSent++)));
					}
					if (download != null && taskSent == download.frames()) {
						out[4].send(frame(129, 2000, download.channel, 0x4e, 0, 0, 0, new byte[0]));
						taskSent++;
					}
				}
				try {
					Thread.sleep(1000 / FPS);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		/** Frame n of a recording's file: the file head before the first, then the 28-byte frame head of a .prv clip
		 *  (stubs/native/Protocol_APIs.c: number, type I, codec 0 = H.264, 90 kHz pts, seconds, microseconds, length) and the picture. */
		private byte[] fileChunk(Recording r, int n) {
			LocalDateTime at = r.start.plusNanos(n * 1_000_000_000L / RECORD_FPS);
			ByteBuffer chunk = ByteBuffer.allocate((n == 0 ? FILE_HEAD.length : 0) + 28 + picture.length).order(ByteOrder.LITTLE_ENDIAN);
			if (n == 0) chunk.put(FILE_HEAD);
			chunk.putInt(n + 1).putInt(1).putInt(0).putInt(n * 90_000 / RECORD_FPS).putInt((int) at.toEpochSecond(ZoneOffset.UTC));
			return chunk.putInt(at.getNano() / 1000).putInt(picture.length).put(picture).array();
		}

		/** The next recorded frame of the playback (milliseconds, seek count in reserved[0]); its end stops it. */
		private void play() {
			if (playAt.isBefore(playing.start)) playAt = playing.start;
			if (!playAt.isBefore(playing.end)) {
				playing = recordingAt(playing.channel, playAt, playEnd);
				return;
			}
			send(1, frame(1, 1000 + playing.channel, playing.channel, 0x4e, playAt.toEpochSecond(ZoneOffset.UTC), playAt.getNano() / 1_000_000, seeks, picture));
			playAt = playAt.plusNanos(1_000_000_000L / RECORD_FPS);
		}

		private void send(int channel, byte[] bytes) {
			if (out[channel].size() < QUEUE_LIMIT) out[channel].send(bytes);
		}

		/** A media frame: the 32-byte header (frame numbers per counter; times: the camera's wall clock read as UTC), then the payload. */
		private byte[] frame(int type, int counter, int channel, int codec, long seconds, int fraction, int reserved, byte[] payload) {
			int number = frameNumbers.merge(counter, 1, Integer::sum);
			ByteBuffer frame = ByteBuffer.allocate(32 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
			frame.putInt(0xff0001a5).putInt(type).putInt(number).putShort((short) channel).put((byte) 0).put((byte) codec);
			frame.putInt((int) seconds).putInt(fraction).put((byte) reserved).position(28);
			return frame.putInt(payload.length).put(payload).array();
		}
	}

	/** One recording on the camera's SD card. */
	private static final class Recording {
		final int channel;
		final String type;
		final LocalDateTime start, end;

		Recording(int channel, String type, LocalDateTime start, LocalDateTime end) {
			this.channel = channel;
			this.type = type;
			this.start = start;
			this.end = end;
		}

		String fileName() {
			return "ch" + channel + "_" + start.format(FILE_TIME).replace(" ", "_") + ".prv";
		}

		/** Frames of its file, RECORD_FPS a second. */
		int frames() {
			return (int) Duration.between(start, end).getSeconds() * RECORD_FPS;
		}
	}
}
