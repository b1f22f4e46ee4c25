/*
 * Wraps one JSON response object and reads its top-level fields and its rows array into app model
 * objects. Either constructor fixes the wrapped object once; a null, empty or unparseable string
 * leaves it null. Every parse method walks getRows() and appends one model per row to the caller's
 * list, never clearing it first. Most parse methods catch JSONException per row, so a bad row is
 * skipped. parseAttendance, parseAttendanceWithOrg, parseVisitsWithContacts, parseStaffLocations
 * and parseStaffInfo catch around the whole loop, so their first bad row ends parsing and the rows
 * already added stay.
 */
package com.fs.xsgj.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fs.xsgj.model.ApiResult;
import com.fs.xsgj.model.Bulletin;
import com.fs.xsgj.model.ClientInfo;
import com.fs.xsgj.model.DailyRecord;
import com.fs.xsgj.model.KeyValue;
import com.fs.xsgj.model.Notice;
import com.fs.xsgj.model.PageData;
import com.fs.xsgj.model.ShareInfo;
import com.fs.xsgj.model.ShopInfo;

public class ResponseParser {
    /**
     * Null when the string constructor got empty input or invalid JSON; the JSONObject constructor
     * stores its argument as given, null included.
     */
    private JSONObject json;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSONObject
     * parser; a parse failure is printed and also leaves json null instead of throwing to the
     * caller.
     */
    public ResponseParser(String s) {
        try {
            if (!TextUtils.isEmpty(s))
                json = new JSONObject(s);
            else
                json = null;
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
    }

    public ResponseParser(JSONObject json) {
        this.json = json;
    }

    /**
     * Reads the top-level total key with 0 as the default argument, where getInt passes -1.
     */
    public int getTotal() {
        return JsonUtils.getInt(json, "total", 0);
    }

    public int getInt(String key) {
        return JsonUtils.getInt(json, key, -1);
    }

    /**
     * Fills one Notice per row; the row's type key goes into state, and every field has "" as its
     * default.
     */
    public void parseNotices(List<Notice> noticeList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                // getJSONObject throws JSONException when element i is not an object; the catch
                // inside the loop then skips only that row and goes on with i+1.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Notice notice = new Notice();
                notice.id = JsonUtils.getString(jsonObject, "id", "");
                notice.title = JsonUtils.getString(jsonObject, "title", "");
                notice.content = JsonUtils.getString(jsonObject, "content", "");
                notice.state = JsonUtils.getString(jsonObject, "type", "");
                notice.count = JsonUtils.getString(jsonObject, "count", "");
                notice.time = JsonUtils.getString(jsonObject, "time", "");
                noticeList.add(notice);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Top-level string read with "" as default; parseAttendance compares its type result with "2"
     * and "4", and a "" result matches neither.
     */
    public String getString(String key) {
        return JsonUtils.getString(json, key, "");
    }

    /**
     * Every parse method reads its rows here; the fresh empty JSONArray is the default argument,
     * under which a parse loop's length is 0 and nothing is added.
     */
    public JSONArray getRows() {
        return JsonUtils.getJSONArray(json, "rows", new JSONArray());
    }

    /**
     * Turns each row into a KeyValue with date as key and content as value, appending in row
     * order.
     */
    public void parseDiaries(List<KeyValue> keyValueList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                KeyValue kv = new KeyValue();
                kv.value = JsonUtils.getString(jsonObject, "content", "");
                kv.key = JsonUtils.getString(jsonObject, "date", "");
                keyValueList.add(kv);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the same date and content keys into KeyValue as parseDiaries does.
     */
    public void parseDiaryItems(List<KeyValue> keyValueList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                KeyValue kv = new KeyValue();
                kv.value = JsonUtils.getString(jsonObject, "content", "");
                kv.key = JsonUtils.getString(jsonObject, "date", "");;
                keyValueList.add(kv);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The success flag is the top-level key b, with false as the default argument.
     */
    public boolean isSuccess() {
        return JsonUtils.getBoolean(json, "b", false);
    }

    /**
     * Maps wid to id; type is the one field whose default is "0" rather than "", so a row without
     * type gets "0" here but "" from parseWorkReportsWithOrg.
     */
    public void parseWorkReports(List<DailyRecord> drList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DailyRecord rec = new DailyRecord();
                rec.id = JsonUtils.getString(jsonObject, "wid", "");
                rec.title = JsonUtils.getString(jsonObject, "title", "");
                rec.datetime = JsonUtils.getString(jsonObject, "datetime", "");
                rec.content = JsonUtils.getString(jsonObject, "content", "");
                rec.pic = JsonUtils.getString(jsonObject, "pic", "");
                rec.type = JsonUtils.getString(jsonObject, "type", "0");

                drList.add(rec);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the top-level reLogin flag with false as default, separately from isSuccess.
     */
    public boolean needsRelogin() {
        return JsonUtils.getBoolean(json, "reLogin", false);
    }

    public String getDesc() {
        return JsonUtils.getString(json, "desc", "");
    }

    /**
     * Same row mapping as parseWorkReports plus fullName and orgName per row.
     */
    public void parseWorkReportsWithOrg(List<DailyRecord> drList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DailyRecord rec = new DailyRecord();
                rec.id = JsonUtils.getString(jsonObject, "wid", "");
                rec.title = JsonUtils.getString(jsonObject, "title", "");
                rec.datetime = JsonUtils.getString(jsonObject, "datetime", "");
                rec.content = JsonUtils.getString(jsonObject, "content", "");
                rec.fullName = JsonUtils.getString(jsonObject, "fullName", "");
                rec.orgName = JsonUtils.getString(jsonObject, "orgName", "");
                rec.pic = JsonUtils.getString(jsonObject, "pic", "");
                rec.type = JsonUtils.getString(jsonObject, "type", "");

                drList.add(rec);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Branches on the top-level type: "2" fills date plus the startTimeAM and endTimePM pairs, "4"
     * also fills endTimeAM and startTimePM, and any other value adds nothing. Example: type "2"
     * with two rows adds two ShopInfo objects whose endTimeAM and startTimePM setters are never
     * called.
     */
    public void parseAttendance(List<ShopInfo> staffList) {
        try {
            if ("2".equals(getString("type"))) {
                int len = getRows().length();
                for (int i = 0; i < len; i++) {
                    // getRows() is read again on each pass; staff.getString("date") has no has()
                    // guard, so a row without date throws JSONException, and the outer catch then
                    // ends parsing with earlier rows kept.
                    JSONObject staff = getRows().getJSONObject(i);
                    ShopInfo si = new ShopInfo();
                    si.setDate(staff.getString("date"));
                    // Optional keys are checked with has() first because org.json getString throws
                    // on a missing key; absent values become "".
                    si.setStartTimeAM(staff.has("startTimeAM") ? staff.getString("startTimeAM") : "");
                    si.setStartTimeAMType(staff.has("startTimeAMType") ? staff.getString("startTimeAMType") : "");
                    si.setEndTimePM(staff.has("endTimePM") ? staff.getString("endTimePM") : "");
                    si.setEndTimePMType(staff.has("endTimePMType") ? staff.getString("endTimePMType") : "");

                    staffList.add(si);
                }
            }
            else if ("4".equals(getString("type"))) {
                int len = getRows().length();
                for (int i = 0; i < len; i++) {
                    JSONObject staff = getRows().getJSONObject(i);
                    ShopInfo si = new ShopInfo();
                    si.setDate(staff.getString("date"));
                    si.setStartTimeAM(staff.has("startTimeAM") ? staff.getString("startTimeAM") : "");
                    si.setStartTimeAMType(staff.has("startTimeAMType") ? staff.getString("startTimeAMType") : "");

                    // The type "4" layout adds the AM end and PM start pairs to the two pairs that
                    // type "2" reads.
                    si.setEndTimeAM(staff.has("endTimeAM") ? staff.getString("endTimeAM") : "");
                    si.setEndTimeAMType(staff.has("endTimeAMType") ? staff.getString("endTimeAMType") : "");

                    si.setStartTimePM(staff.has("startTimePM") ? staff.getString("startTimePM") : "");
                    si.setStartTimePMType(staff.has("startTimePMType") ? staff.getString("startTimePMType") : "");

                    si.setEndTimePM(staff.has("endTimePM") ? staff.getString("endTimePM") : "");
                    si.setEndTimePMType(staff.has("endTimePMType") ? staff.getString("endTimePMType") : "");

                    staffList.add(si);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same two layouts as parseAttendance, with fullName and orgName also read, each "" when the
     * row lacks it.
     */
    public void parseAttendanceWithOrg(List<ShopInfo> staffList) {
        try {
            if ("2".equals(getString("type"))) {
                int len = getRows().length();
                for (int i = 0; i < len; i++) {
                    JSONObject staff = getRows().getJSONObject(i);
                    ShopInfo si = new ShopInfo();
                    // date again has no has() guard, so one row missing it stops the loop for that
                    // row and every later one.
                    si.setDate(staff.getString("date"));
                    si.setFullName(staff.has("fullName") ? staff.getString("fullName") : "");
                    si.setOrgName(staff.has("orgName") ? staff.getString("orgName") : "");

                    si.setStartTimeAM(staff.has("startTimeAM") ? staff.getString("startTimeAM") : "");
                    si.setStartTimeAMType(staff.has("startTimeAMType") ? staff.getString("startTimeAMType") : "");

                    si.setEndTimePM(staff.has("endTimePM") ? staff.getString("endTimePM") : "");
                    si.setEndTimePMType(staff.has("endTimePMType") ? staff.getString("endTimePMType") : "");

                    staffList.add(si);
                }
            }
            else if ("4".equals(getString("type"))) {
                int len = getRows().length();
                for (int i = 0; i < len; i++) {
                    JSONObject staff = getRows().getJSONObject(i);
                    ShopInfo si = new ShopInfo();
                    si.setDate(staff.getString("date"));
                    si.setFullName(staff.has("fullName") ? staff.getString("fullName") : "");
                    si.setOrgName(staff.has("orgName") ? staff.getString("orgName") : "");

                    si.setStartTimeAM(staff.has("startTimeAM") ? staff.getString("startTimeAM") : "");
                    si.setStartTimeAMType(staff.has("startTimeAMType") ? staff.getString("startTimeAMType") : "");

                    si.setEndTimeAM(staff.has("endTimeAM") ? staff.getString("endTimeAM") : "");
                    si.setEndTimeAMType(staff.has("endTimeAMType") ? staff.getString("endTimeAMType") : "");

                    si.setStartTimePM(staff.has("startTimePM") ? staff.getString("startTimePM") : "");
                    si.setStartTimePMType(staff.has("startTimePMType") ? staff.getString("startTimePMType") : "");

                    si.setEndTimePM(staff.has("endTimePM") ? staff.getString("endTimePM") : "");
                    si.setEndTimePMType(staff.has("endTimePMType") ? staff.getString("endTimePMType") : "");

                    staffList.add(si);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds Notices from a row shape whose keys differ from parseNotices: state comes from the
     * state key here but from type there.
     */
    public void parseNoticeList(List<Notice> nlist) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Notice item = new Notice();

                item.id = JsonUtils.getString(jsonObject, "id", "");
                item.title = JsonUtils.getString(jsonObject, "title", "");
                // noticeCategoryName becomes categoryName and pubDate becomes time.
                item.categoryName = JsonUtils.getString(jsonObject, "noticeCategoryName", "");
                item.time = JsonUtils.getString(jsonObject, "pubDate", "");
                // isNew and displayType are kept as strings; no conversion to boolean or number is
                // done.
                item.isNew = JsonUtils.getString(jsonObject, "isNew", "");
                item.displayType = JsonUtils.getString(jsonObject, "displayType", "");
                item.state = JsonUtils.getString(jsonObject, "state", "");

                nlist.add(item);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each row becomes a PageData whose contacts list holds one ApiResult per entry of the row's
     * contacter array, with name in desc, phone in url and position in title.
     */
    public void parseCustomers(List<PageData> olist) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PageData rec = new PageData();
                rec.id = JsonUtils.getString(jsonObject, "cid", "");
                rec.customer = JsonUtils.getString(jsonObject, "customer", "");
                rec.address = JsonUtils.getString(jsonObject, "address", "");
                rec.state = JsonUtils.getString(jsonObject, "state", "");
                // contacts is created before contacter is read, so a customer with an empty
                // contacter array still gets an empty, non-null list.
                rec.contacts = new ArrayList<ApiResult>();

                // getJSONArray throws when contacter is missing or not an array; the catch then
                // drops this whole customer, because olist.add comes after the contact loop.
                JSONArray cArray = jsonObject.getJSONArray("contacter");
                int cLen = cArray.length();
                if (cLen > 0) {
                    for (int j = 0; j < cLen; j++) {
                        // A non-object element in contacter throws here and likewise drops the
                        // customer together with any contacts already collected for it.
                        JSONObject json = cArray.getJSONObject(j);
                        ApiResult contact = new ApiResult();
                        contact.setDesc(JsonUtils.getString(json, "contacterName", ""));
                        contact.setUrl(JsonUtils.getString(json, "contacterPhone", ""));
                        contact.setTitle(JsonUtils.getString(json, "contacterPosition", ""));
                        rec.contacts.add(contact);
                    }
                }
                olist.add(rec);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same mapping as parseCustomers, including per-customer skipping on a bad contacter, plus
     * operDetail per row.
     */
    public void parseCustomersWithDetail(List<PageData> olist) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PageData rec = new PageData();
                rec.id = JsonUtils.getString(jsonObject, "cid", "");
                rec.customer = JsonUtils.getString(jsonObject, "customer", "");
                rec.address = JsonUtils.getString(jsonObject, "address", "");
                rec.state = JsonUtils.getString(jsonObject, "state", "");
                rec.operDetail = JsonUtils.getString(jsonObject, "operDetail", "");
                rec.contacts = new ArrayList<ApiResult>();

                JSONArray cArray = jsonObject.getJSONArray("contacter");
                int cLen = cArray.length();
                if (cLen > 0) {
                    for (int j = 0; j < cLen; j++) {
                        JSONObject json = cArray.getJSONObject(j);
                        ApiResult contact = new ApiResult();
                        contact.setDesc(JsonUtils.getString(json, "contacterName", ""));
                        contact.setUrl(JsonUtils.getString(json, "contacterPhone", ""));
                        contact.setTitle(JsonUtils.getString(json, "contacterPosition", ""));
                        rec.contacts.add(contact);
                    }
                }
                olist.add(rec);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * cid fills id while vid goes to a separate visitId; lat and lon default to 0.0, so a row
     * without coordinates yields the point (0.0, 0.0).
     */
    public void parseVisits(List<ClientInfo> viewList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ClientInfo cv = new ClientInfo();
                cv.id = JsonUtils.getString(jsonObject, "cid", "");
                cv.name = JsonUtils.getString(jsonObject, "customer", "");
                cv.type = JsonUtils.getString(jsonObject, "type", "");
                cv.status = JsonUtils.getString(jsonObject, "state", "");
                cv.content = JsonUtils.getString(jsonObject, "content", "");
                cv.visitId = JsonUtils.getString(jsonObject, "vid", "");
                cv.latitude = JsonUtils.getDouble(jsonObject, "lat", 0.0);
                cv.longitude = JsonUtils.getDouble(jsonObject, "lon", 0.0);
                cv.address = JsonUtils.getString(jsonObject, "address", "");
                viewList.add(cv);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Here id is taken from vid rather than cid, so ids from this method and from parseVisits come
     * from different keys; date and betweenTime are added.
     */
    public void parseVisitSummaries(List<ClientInfo> viewList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ClientInfo cv = new ClientInfo();
                cv.id = JsonUtils.getString(jsonObject, "vid", "");
                cv.name = JsonUtils.getString(jsonObject, "customer", "");
                cv.type = JsonUtils.getString(jsonObject, "type", "");
                cv.date = JsonUtils.getString(jsonObject, "date", "");
                cv.betweenTime = JsonUtils.getString(jsonObject, "betweenTime", "");
                cv.status = JsonUtils.getString(jsonObject, "state", "");

                viewList.add(cv);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds fullName and orgName to the parseVisitSummaries mapping.
     */
    public void parseVisitSummariesWithOrg(List<ClientInfo> viewList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ClientInfo cv = new ClientInfo();
                cv.id = JsonUtils.getString(jsonObject, "vid", "");
                cv.name = JsonUtils.getString(jsonObject, "customer", "");
                cv.type = JsonUtils.getString(jsonObject, "type", "");
                cv.date = JsonUtils.getString(jsonObject, "date", "");

                cv.betweenTime = JsonUtils.getString(jsonObject, "betweenTime", "");
                cv.fullName = JsonUtils.getString(jsonObject, "fullName", "");
                cv.orgName = JsonUtils.getString(jsonObject, "orgName", "");

                cv.status = JsonUtils.getString(jsonObject, "state", "");
                viewList.add(cv);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * tid becomes id; priority, date and content are kept as strings with "" defaults.
     */
    public void parseTasks(List<ShareInfo> taskList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ShareInfo task = new ShareInfo();
                task.id = JsonUtils.getString(jsonObject, "tid", "");
                task.priority = JsonUtils.getString(jsonObject, "priority", "");
                task.date = JsonUtils.getString(jsonObject, "date", "");
                task.content = JsonUtils.getString(jsonObject, "content", "");
                taskList.add(task);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds fullName and state to the parseTasks fields.
     */
    public void parseTasksWithName(List<ShareInfo> taskList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ShareInfo task = new ShareInfo();
                task.id = JsonUtils.getString(jsonObject, "tid", "");
                task.fullName = JsonUtils.getString(jsonObject, "fullName", "");
                task.priority = JsonUtils.getString(jsonObject, "priority", "");
                task.date = JsonUtils.getString(jsonObject, "date", "");
                task.content = JsonUtils.getString(jsonObject, "content", "");
                task.state = JsonUtils.getString(jsonObject, "state", "");
                taskList.add(task);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * bid becomes id; datetime, content and type are copied with "" defaults.
     */
    public void parseBulletins(List<Bulletin> bulletinList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bulletin b = new Bulletin();
                b.id = JsonUtils.getString(jsonObject, "bid", "");
                b.datetime = JsonUtils.getString(jsonObject, "datetime", "");
                b.content = JsonUtils.getString(jsonObject, "content", "");
                b.type = JsonUtils.getString(jsonObject, "type", "");
                bulletinList.add(b);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The parseBulletins mapping plus fullName and orgName.
     */
    public void parseBulletinsWithOrg(List<Bulletin> bulletinList) {
        JSONArray jsonArray = this.getRows();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bulletin b = new Bulletin();
                b.id = JsonUtils.getString(jsonObject, "bid", "");
                b.datetime = JsonUtils.getString(jsonObject, "datetime", "");
                b.content = JsonUtils.getString(jsonObject, "content", "");

                b.fullName = JsonUtils.getString(jsonObject, "fullName", "");
                b.orgName = JsonUtils.getString(jsonObject, "orgName", "");
                b.type = JsonUtils.getString(jsonObject, "type", "");
                bulletinList.add(b);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same row fields as parseVisits plus contacts, but contacts here carry only name and phone,
     * and the try wraps the whole loop, so a row missing contacter ends parsing instead of being
     * skipped.
     */
    public void parseVisitsWithContacts(List<ClientInfo> viewList) {
        try {
            int len = getRows().length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = getRows().getJSONObject(i);
                ClientInfo cv = new ClientInfo();
                cv.id = JsonUtils.getString(jsonObject, "cid", "");
                cv.name = JsonUtils.getString(jsonObject, "customer", "");
                cv.type = JsonUtils.getString(jsonObject, "type", "");
                cv.status = JsonUtils.getString(jsonObject, "state", "");
                cv.content = JsonUtils.getString(jsonObject, "content", "");
                cv.visitId = JsonUtils.getString(jsonObject, "vid", "");
                cv.latitude = JsonUtils.getDouble(jsonObject, "lat", 0.0);
                cv.longitude = JsonUtils.getDouble(jsonObject, "lon", 0.0);
                cv.address = JsonUtils.getString(jsonObject, "address", "");
                cv.contacts = new ArrayList<ApiResult>();

                // Example: with three rows where the second lacks contacter, only the first
                // ClientInfo is added and the third is never read.
                JSONArray cArray = jsonObject.getJSONArray("contacter");
                int cLen = cArray.length();
                if (cLen > 0) {
                    for (int j = 0; j < cLen; j++) {
                        JSONObject json = cArray.getJSONObject(j);
                        ApiResult contact = new ApiResult();
                        contact.setDesc(JsonUtils.getString(json, "contacterName", ""));
                        contact.setUrl(JsonUtils.getString(json, "contacterPhone", ""));
                        cv.contacts.add(contact);
                    }
                }
                viewList.add(cv);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps each staff row to a ClientInfo: uid to id, name, coordinates with 0.0 defaults,
     * address, phone, orgName and time.
     */
    public void parseStaffLocations(List<ClientInfo> svList) {
        try {
            int len = getRows().length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = getRows().getJSONObject(i);
                ClientInfo cv = new ClientInfo();
                cv.id = JsonUtils.getString(jsonObject, "uid", "");
                cv.name = JsonUtils.getString(jsonObject, "name", "");
                // status is the fixed string "staffType", never a value from the row.
                cv.status = "staffType";
                cv.latitude = JsonUtils.getDouble(jsonObject, "lat", 0.0);
                cv.longitude = JsonUtils.getDouble(jsonObject, "lon", 0.0);
                cv.address = JsonUtils.getString(jsonObject, "address", "");
                cv.phone = JsonUtils.getString(jsonObject, "phone", "");
                cv.orgName = JsonUtils.getString(jsonObject, "orgName", "");

                cv.time = JsonUtils.getString(jsonObject, "time", "");
                svList.add(cv);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Packs staff rows into ApiResult: uid into token, fullName into desc, posName into title and
     * orgName into message; success is set to false on each.
     */
    public void parseStaffInfo(List<ApiResult> lresult) {
        try {
            int len = getRows().length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = getRows().getJSONObject(i);
                ApiResult cv = new ApiResult();
                cv.setToken(JsonUtils.getString(jsonObject, "uid", ""));
                cv.setDesc(JsonUtils.getString(jsonObject, "fullName", ""));
                cv.setTitle(JsonUtils.getString(jsonObject, "posName", ""));
                cv.setMessage(JsonUtils.getString(jsonObject, "orgName", ""));
                cv.setSuccess(false);
                lresult.add(cv);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
