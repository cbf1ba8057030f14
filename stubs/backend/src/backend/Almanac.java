// Part of the replacement of the app's backend (stubs/backend): tab 1 (getFg1Data_2) -
// today's date, the Chinese lunar date (ICU4J ChineseCalendar), the current and coming solar
// terms (computed), and the ad banners and term texts read from data/fg1.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Works out the dates of the 24 solar terms from a year-based formula plus a table of one-day
 * corrections. around lists the terms from the year before to the year after, in date order, and
 * current keeps the last of them that falls on or before the given day. Lunar dates come from
 * ICU4J's ChineseCalendar, set to noon Shanghai time on that day. An instance reads the fg1 JSON
 * to build the tab-1 payload, season tags and term or ad pages. It picks a term's season entry by
 * dividing its position from 立春 by 6, and its season tag by dividing by 2.
 */
final class Almanac {
    /** The 24 solar terms in calendar order, two per month from January. */
    static final String[] NAMES = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    /** 21st-century constants of the usual approximation: day = [Y*0.2422 + C] - [L/4], Y = year % 100. */
    private static final double[] C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
            7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94};
    /** Known years where the approximation is one day off ("year/termIndex" -> correction). */
    private static final Map<String, Integer> FIX = Map.of("2019/0", -1, "2082/1", 1, "2026/3", -1, "2084/5", 1,
            "2008/9", 1, "2016/12", 1, "2002/14", 1, "2089/19", 1, "2089/20", 1);
    private static final String[] STEMS = "甲乙丙丁戊己庚辛壬癸".split("");
    private static final String[] BRANCHES = "子丑寅卯辰巳午未申酉戌亥".split("");
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = "一二三四五六七八九十".split("");
    private static final String[] PENTADS = {"初候", "二候", "三候"};
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    private final JsonObject data;

    Almanac(JsonObject fg1) {
        this.data = fg1;
    }

    record Term(LocalDate date, int index) {
        String name() {
            return NAMES[index];
        }

        /** Position counted from 立春 (0..23): season = k/6, 12-step season tag = k/2. */
        int fromSpring() {
            return (index + 22) % 24;
        }
    }

    static LocalDate termDate(int year, int i) {
        int y = year % 100;
        int l = Math.floorDiv(i < 4 ? y - 1 : y, 4);
        int day = (int) Math.floor(y * 0.2422 + C[i]) - l + FIX.getOrDefault(year + "/" + i, 0);
        return LocalDate.of(year, i / 2 + 1, day);
    }

    /** All terms from the start of year-1 to the end of year+1, in date order. */
    static List<Term> around(int year) {
        List<Term> list = new ArrayList<>();
        for (int y = year - 1; y <= year + 1; y++)
            for (int i = 0; i < 24; i++) list.add(new Term(termDate(y, i), i));
        return list;
    }

    static Term current(LocalDate day) {
        Term cur = null;
        for (Term t : around(day.getYear())) if (!t.date().isAfter(day)) cur = t;
        return cur;
    }

    /** The lunar date, e.g. "甲辰年冬月十七" (withYear) or "冬月十七". */
    static String lunar(LocalDate day, boolean withYear) {
        ChineseCalendar cc = new ChineseCalendar(TimeZone.getTimeZone("Asia/Shanghai"), ULocale.CHINESE);
        cc.setTimeInMillis(day.atTime(12, 0).atZone(CHINA).toInstant().toEpochMilli());
        int cycleYear = cc.get(Calendar.YEAR);
        int d = cc.get(Calendar.DAY_OF_MONTH);
        String dayName = d <= 10 ? "初" + DIGITS[d - 1]
                : d < 20 ? "十" + DIGITS[d - 11]
                : d == 20 ? "二十" : d < 30 ? "廿" + DIGITS[d - 21] : "三十";
        String md = (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[cc.get(Calendar.MONTH)] + dayName;
        return withYear ? STEMS[(cycleYear - 1) % 10] + BRANCHES[(cycleYear - 1) % 12] + "年" + md : md;
    }

    /** Season tag (初春 ... 冬末) of a day, the one a new photo gets when none is sent. */
    String seasonTag(LocalDate day) {
        return data.getAsJsonArray("seasonTags").get(current(day).fromSpring() / 2).getAsJsonObject().get("tag").getAsString();
    }

    String tagEn(String tag) {
        for (JsonElement e : data.getAsJsonArray("seasonTags")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("tag").getAsString().equals(tag)) return t.get("tagEn").getAsString();
        }
        return "";
    }

    /** The payload of getFg1Data_2 for the given day; abs turns data paths into URLs on this server. */
    JsonObject tab1(LocalDate today, UnaryOperator<String> abs) {
        Term cur = current(today);
        JsonObject season = data.getAsJsonArray("seasons").get(cur.fromSpring() / 6).getAsJsonObject();
        int pentad = (int) Math.min(2, ChronoUnit.DAYS.between(cur.date(), today) / 5);
        JsonObject o = new JsonObject();
        o.addProperty("ri", String.valueOf(today.getDayOfMonth()));
        o.addProperty("nianYue", today.getYear() + "年" + today.getMonthValue() + "月");
        o.addProperty("nongLi", lunar(today, true));
        o.addProperty("jieQi", cur.name());
        o.addProperty("shiJu", cur.name() + "·" + PENTADS[pentad] + " " + pentads(cur.name()).get(pentad).getAsString());
        o.addProperty("textColor", season.get("textColor").getAsString());
        o.addProperty("bgPic", abs.apply(season.get("bgPic").getAsString()));

        JsonArray coming = new JsonArray();
        int n = data.get("upcomingCount").getAsInt();
        for (Term t : around(today.getYear())) {
            if (coming.size() >= n) break;
            if (t.date().isBefore(today)) continue;
            long days = ChronoUnit.DAYS.between(today, t.date());
            JsonObject info = data.getAsJsonObject("terms").getAsJsonObject(t.name());
            JsonObject s = data.getAsJsonArray("seasons").get(t.fromSpring() / 6).getAsJsonObject();
            JsonObject it = new JsonObject();
            it.addProperty("aId", "jq" + t.index());
            it.addProperty("clickUrl", abs.apply("app_wap/info.htm?aId=jq" + t.index()));
            it.addProperty("aIfCanComment", "0");
            it.addProperty("name", t.name());
            it.addProperty("tag", data.getAsJsonArray("seasonTags").get(t.fromSpring() / 2).getAsJsonObject().get("tag").getAsString());
            it.addProperty("nameEn", info.get("nameEn").getAsString());
            it.addProperty("monthDay", t.date().getMonthValue() + "月" + t.date().getDayOfMonth() + "日");
            it.addProperty("time", days == 0 ? "今天" : "还有" + days + "天");
            it.addProperty("nongLi", lunar(t.date(), false));
            it.addProperty("pic", abs.apply(s.get("pic").getAsString()));
            coming.add(it);
        }
        o.add("jArr0", coming);

        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject it = new JsonObject();
            it.addProperty("aId", ad.get("aId").getAsString());
            it.addProperty("clickUrl", abs.apply("app_wap/info.htm?aId=" + ad.get("aId").getAsString()));
            it.addProperty("aIfCanComment", ad.get("aIfCanComment").getAsString());
            it.addProperty("title", ad.get("title").getAsString());
            it.addProperty("tag", ad.get("tag").getAsString());
            it.addProperty("pic", abs.apply(ad.get("pic").getAsString()));
            ads.add(it);
        }
        o.add("jArr1", ads);
        return o;
    }

    private JsonArray pentads(String term) {
        return data.getAsJsonObject("terms").getAsJsonObject(term).getAsJsonArray("pentads");
    }

    /** Title and text lines of the page of a solar term ("jq0".."jq23") or an ad banner; null if unknown. */
    String[] page(String aId, LocalDate today) {
        if (aId.matches("jq([0-9]|1[0-9]|2[0-3])")) {
            int i = Integer.parseInt(aId.substring(2));
            Term next = null;
            for (Term t : around(today.getYear())) if (t.index() == i && !t.date().isBefore(today) && next == null) next = t;
            JsonArray p = pentads(NAMES[i]);
            return new String[]{NAMES[i], data.getAsJsonObject("terms").getAsJsonObject(NAMES[i]).get("nameEn").getAsString(),
                    "日期：" + next.date() + "（农历" + lunar(next.date(), true) + "）",
                    "初候 " + p.get(0).getAsString() + "；二候 " + p.get(1).getAsString() + "；三候 " + p.get(2).getAsString()};
        }
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("aId").getAsString().equals(aId))
                return new String[]{ad.get("title").getAsString(), ad.get("text").getAsString()};
        }
        return null;
    }
}
