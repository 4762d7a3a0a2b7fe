/*
 * Builds request descriptions for a remote service. Each static factory creates a fresh parameter
 * map and stores the full endpoint address under the key whose text equals the URL constant. It
 * then adds the form fields that call needs. The nested HashMap subclass turns numbers into
 * decimal strings and drops null or empty strings, so optional arguments are left out of the map
 * rather than kept as blanks. A few methods return finished address strings instead of maps. No
 * mutable state is shared between calls, so the factories can be called in any order, and each
 * returned map belongs to the caller.
 */
package md.cc.utils;

import android.text.TextUtils;

/**
 * Inside this class the simple name HashMap resolves to the nested subclass declared at the
 * bottom, not to java.util.HashMap. Every map created here therefore gets the empty-value
 * filtering and the numeric-to-string overload.
 */
public class HttpRequest {
	/**
	 * A complete address written out on its own rather than built from URL, so changing the host
	 * means editing both this constant and URL.
	 */
	public static final String SITE = "https://api.example/admin/cloud/weixin/site/";
	/**
	 * Serves two roles: it is the prefix of almost every endpoint built below, and its own text is
	 * the map key under which each factory stores that endpoint.
	 */
	public static final String URL = "https://api.example";
	/**
	 * Ends with the token parameter left open, so the token value must be concatenated on; nothing
	 * here encodes it.
	 */
	public static final String BEONDUTY = URL+"/admin/cloud/h5/dutySheet?access_token=";
	/**
	 * Ends with a slash, so text appended to it forms a path segment directly under /f/d/.
	 */
	public static final String IMAGEURL = URL+"/f/d/";
	/**
	 * Same shape as IMAGEURL but under /f/u/, again ending in a slash so a path can be
	 * concatenated without adding a separator.
	 */
	public static final String IMAGE_UPLOAD = URL+"/f/u/";
	
	public static HashMap login(String mobile, String password){
		// The endpoint travels in the same map as the form fields, under the key equal to URL. A
		// null or empty mobile or password is removed by the nested put rather than stored as an
		// empty field.
		HashMap map = new HashMap();
		map.put(URL,URL+"/service/user/login");
		map.put("mobile", mobile);
		map.put("password", password);
		return map;
	}

	/**
	 * desc:二维码登录
	 */
	public static HashMap loginPC(String mobile, String password, String uuid){
		// Sends the credentials together with a uuid. If uuid is null or empty it is dropped, and
		// the map then holds the same field names as login but a different endpoint.
		HashMap map = new HashMap();
		map.put(URL,URL+"/admin/login/LoginPC");
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("uuid", uuid);
		return map;
	}

	/**
	 * desc:二维码登录 取消登录
	 */
	public static HashMap cancelLoginPC(String uuid){
		// Carries only the uuid and no credentials, so the map has at most two entries: the
		// endpoint and uuid.
		HashMap map = new HashMap();
		map.put(URL,URL+"/admin/login/cancelLoginPC");
		map.put("uuid", uuid);
		return map;
	}

	public static HashMap findHistoryVersions(int page){
		// The int page is widened to long and goes through the numeric put, so page 0 is stored as
		// "0" and never dropped. os is always the literal android.
		HashMap map = new HashMap();
		map.put(URL,URL+"/service/versionhistory/findHistoryVersions");
		map.put("page", page);
		map.put("os", "android");
		return map;
	}

	public static String getVersionhistoryUrl(String version){
		// TextUtils.isEmpty is true for both null and "", so either gives the bare address.
		// Otherwise the version is appended without encoding; for example "1.2" yields
		// .../showUpdate?os=android&version=1.2. The result is a finished GET address, not a
		// parameter map.
		if(!TextUtils.isEmpty(version)){
			return URL+"/admin/appupdate/showUpdate?os=android&version="+version;
		}else{
			return URL+"/admin/appupdate/showUpdate?os=android";
		}
		
	}
		
	
	public static HashMap user_sendcode(String mobile){
		// This one-argument overload posts to the /family/ path. The two-argument overload below
		// posts to /service/ and adds way, so the argument list decides which endpoint is used.
		HashMap map = new HashMap();
		map.put(URL,URL+"/family/user/sendcode");
		map.put("mobile", mobile);
		return map;
	}
	public static HashMap user_sendcode(String mobile, int way){
		// way is an int and is always present, even when it is 0, while a null or empty mobile
		// leaves only way and the endpoint.
		HashMap map = new HashMap();
		map.put(URL,URL+"/service/user/sendcode");
		map.put("mobile", mobile);
		map.put("way", way);
		return map;
	}
	public static HashMap user_checkcode(String mobile, String code){
		// Pairs the mobile number with the code as typed. Nothing here checks the length or format
		// of either.
		HashMap map = new HashMap();
		map.put(URL,URL+"/service/user/checkcode");
		map.put("mobile", mobile);
		map.put("code", code);
		return map;
	}
	
	public static HashMap user_resetpassword(String mobile, String password, String code){
		// Key insertion order has no effect because the map is unordered. Any of the three strings
		// left empty is simply absent from the map.
		HashMap map = new HashMap();
		map.put(URL,URL+"/service/user/resetpassword");
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("password", password);
		return map;
	} 

	/**
	 * 服药完成
	 * 
	 * @param id
	 * @return
	 */
	public static HashMap task_drugnotuse(String accessToken, String id, int type) {
		// Targets the older /service/task path rather than task_v2, and carries the token as an
		// ordinary field. type is always sent as its decimal string.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task/drugnotuse");
		map.put("access_token", accessToken);
		map.put("id", id);
		map.put("type", type);
		return map;
	}

	/**
	 * 快捷提交
	 * 
	 * @return
	 */
	public static HashMap task_onekeylist(String serviceId) {
		// page is fixed to the long literal 1, so this always asks for the first page only. A null
		// or empty serviceId leaves just the endpoint and page.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeylist");
		map.put("service_id", serviceId);
		map.put("page", 1l);
		return map;
	}

	/**
	 * 快捷功能按钮
	 * 
	 * @return
	 */
	public static HashMap task_onekeyfun() {
		// The map holds nothing but the endpoint entry, so the request built from it carries no
		// form fields.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/onekeyfun");
		return map;
	}

	/**
	 * 根据shift_id，bedgroup_id，schedule_date返回一键操作老人列表
	 * 
	 * @param shiftId
	 * @param bedgroupId
	 * @param scheduleDate
	 * @return
	 */
	public static HashMap onekeyoldmanlist(String shiftId, String bedgroupId, String scheduleDate) {
		// The three identifiers are stored unchanged. Any of them that is null or empty is omitted
		// instead of being sent blank.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/onekeyoldmanlist");
		map.put("shift_id", shiftId);
		map.put("bedgroup_id", bedgroupId);
		map.put("schedule_date", scheduleDate);
		return map;
	}

	/**
	 * 一键操作完成上报
	 * 
	 * @param shiftId
	 * @param bedgroupId
	 * @param scheduleDate
	 * @param oldmanIds
	 * @return
	 */
	public static HashMap onekeyoperate(String shiftId, String bedgroupId, String scheduleDate, String oldmanIds) {
		// Sends the same three identifiers as onekeyoldmanlist plus oldman_ids, which is passed
		// through as one string without splitting or validation.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/onekeyoperate");
		map.put("shift_id", shiftId);
		map.put("bedgroup_id", bedgroupId);
		map.put("schedule_date", scheduleDate);
		map.put("oldman_ids", oldmanIds);
		return map;
	}

	/**
	 * 老人列表
	 * 
	 * @param key
	 * @param page
	 * @return
	 */
	public static HashMap task_v2_oldmanlist(String key, int page) {
		// An empty search key removes the key field entirely, so the request then has no key
		// filter, while page is always sent.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmanlist");
		map.put("key", key);
		map.put("page", page);
		return map;
	}

	public static HashMap schedule_shifts(int page) {
		// Only a page number is sent. Like the other schedule_v3 calls, there is no token field in
		// the map.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/schedule_shifts");
		map.put("page", page);
		return map;
	}

	public static HashMap schedule_months() {
		// No parameters beyond the endpoint.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/schedule_months");
		return map;
	}

	public static HashMap schedule_months_days(String month) {
		// month is passed through as given; its format is not checked here.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/schedule_months_days");
		map.put("month", month);
		return map;
	}

	public static HashMap oldmantasklist(int status, String oldmanId, String shiftId, String scheduleDate, int onekeytask) {
		// The two int arguments, status and onekeytask, are always present, including when they
		// are 0. The three string identifiers are dropped when null or empty.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/oldmantasklist");
		map.put("status", status);
		map.put("oldman_id", oldmanId);
		map.put("shift_id", shiftId);
		map.put("schedule_date", scheduleDate);
		map.put("onekeytask", onekeytask);
		return map;
	}

	public static HashMap oldmantasksubmit(String oldmanId, String shiftId, String content) {
		// Builds the same three fields as oldmantask_cancel below. Only the endpoint differs, so
		// which method is called decides submit versus cancel.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/oldmantasksubmit");
		map.put("oldman_id", oldmanId);
		map.put("shift_id", shiftId);
		map.put("content", content);
		return map;
	}

	public static HashMap oldmantask_cancel(String oldmanId, String shiftId, String content) {
		// content is forwarded verbatim as a single string; any structure inside it is left to the
		// server.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/schedule_v3/oldmantask_cancel");
		map.put("oldman_id", oldmanId);
		map.put("shift_id", shiftId);
		map.put("content", content);
		return map;
	}

	/**
	 * 快捷工单
	 * 
	 * @param serviceId
	 * @return
	 */
	public static HashMap task_onekeyoperate(String serviceId) {
		HashMap map = new HashMap();
		// Sends only service_id, without the page field that task_onekeylist adds.
		map.put(URL, URL + "/service/task_v2/onekeyoperate");
		map.put("service_id", serviceId);
		return map;
	}

	public static HashMap task_oldmantaskoperate(String accessToken, String ids,
												 int operate, int visible, int doneCount, String doneRemark, String doneVoice,
												 String doneImage, String doneVideo, String time, String voiceLength,
												 String videoImage) {
		// The three ints operate, visible and doneCount are always sent. Each media or remark
		// string is omitted when empty, so a task finished with no voice note has no donevoice key
		// at all. Camel-case parameters map to lowercase keys, for example doneRemark becomes
		// doneremark.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task/oldmantaskoperate");
		map.put("access_token", accessToken);
		map.put("ids", ids);
		map.put("operate", operate);
		map.put("visible", visible);
		map.put("donecount", doneCount);
		map.put("doneremark", doneRemark);
		map.put("donevoice", doneVoice);
		map.put("doneimage", doneImage);
		map.put("donevideo", doneVideo);
		map.put("time", time);
		map.put("voicelength", voiceLength);
		map.put("videoimage", videoImage);
		return map;
	}

	public static HashMap task_oldmantaskoperate(String content) {
		// Same method name as the twelve-argument version above, but this single-argument overload
		// goes to task_v2 and sends everything inside one content string.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmantaskoperate");
		map.put("content", content);
		return map;
	}

	public static HashMap task_oldmantasklist(String accessToken, int oldmanId, int status, int page) {
		// The older /service/task overload with a token. Its int arguments oldmanId, status and
		// page are always present.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task/oldmantasklist");
		map.put("access_token", accessToken);
		map.put("oldman_id", oldmanId);
		map.put("status", status);
		map.put("page", page);
		return map;
	}

	public static HashMap task_oldmantasklist(int oldmanId, int status, int page, String startTime, String endTime) {
		// The task_v2 overload adds a time range and no token. An empty startTime or endTime drops
		// that bound from the map.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmantasklist");
		map.put("oldman_id", oldmanId);
		map.put("status", status);
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		map.put("page", page);
		return map;
	}

	public static HashMap oldmantaskhistory(int oldmanId, String startTime, String endTime) {
		// Same time-range fields as the task_v2 list, but without status or page.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/task_v2/oldmantaskhistory");
		map.put("oldman_id", oldmanId);
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		return map;
	}

	public static HashMap payment_prepay(String accessToken,int page){
		// Only the token and the page number are sent.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/prepay");
		map.put("access_token", accessToken);
		map.put("page", page);
		return map;
	}

	public static HashMap payment_pay(String accessToken,int oldmanId,String month, String money, String less, String remark, String receiveWay){
		// money and less stay as strings and are not parsed or range-checked here. oldmanId is an
		// int and is always sent.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/pay");
		map.put("access_token", accessToken);
		map.put("oldman_id", oldmanId);
		map.put("month", month);
		map.put("money", money);
		map.put("less", less);
		map.put("remark", remark);
		map.put("receive_way", receiveWay);
		return map;
	}

	public static HashMap payment_predetail(String accessToken,int id){
		// Looks a record up by numeric id; the id is always present because it is an int.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/predetail");
		map.put("access_token", accessToken);
		map.put("id", id);
		return map;
	}

	public static String oldman_webInfo(String accessToken, int oldmanId, int type){
		// Builds a GET address by plain concatenation with no encoding. For example, token abc,
		// oldmanId 7 and type 2 give
		// .../service/oldman/webInfo?access_token=abc&oldman_id=7&type=2.
		String url = URL + "/service/oldman/webInfo?access_token=" + accessToken + "&oldman_id="+oldmanId+"&type="+type;
		return url;
	}

	public static HashMap payment_historydetail(String accessToken,int id){
		// Same token-plus-id shape as payment_predetail, but aimed at the history detail endpoint.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/historydetail");
		map.put("access_token", accessToken);
		map.put("id", id);
		return map;
	}

	public static HashMap payment_payhistory(String accessToken, String key,String month,int oldmanId,int page) {
		// oldmanId and page are always sent. key and month are left out when empty, which removes
		// those filters from the request.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/payhistory");
		map.put("access_token", accessToken);
		map.put("page", page);
		map.put("key", key);
		map.put("month", month);
		map.put("oldman_id", oldmanId);
		return map;
	}

	public static HashMap payment_addItem(String accessToken,int oldmanId, int id, String item, String less, String money, String month){
		// less and money go through the String put after concatenation, so an empty string is
		// still dropped. id and oldmanId are ints and are always present.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/addItem");
		map.put("access_token", accessToken);
		map.put("oldman_id", oldmanId);
		map.put("id", id);
		map.put("item", item);
		map.put("less", "" + less);
		map.put("money", ""+money);
		map.put("month", month);
		return map;
	}

	public static HashMap payment_itemdetail(String accessToken, int id){
		// Token and int id only.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/itemdetail");
		map.put("access_token", accessToken);
		map.put("id", id);
		return map;
	}

	public static HashMap payment_deleteItem(String accessToken, int id){
		// Same two fields as payment_itemdetail but posts to deleteItem, so the endpoint alone
		// distinguishes reading an item from removing it.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/payment/deleteItem");
		map.put("access_token", accessToken);
		map.put("id", id);
		return map;
	}

	public static java.util.HashMap modify(String accessToken){
		// Declared as java.util.HashMap while the object built is the nested subclass. Fields
		// added later through the raw declared type still reach the filtering put(String,String)
		// through its bridge method, so a non-string value would fail the cast. The long overload
		// is not visible through this type.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/user/modify");
		map.put("access_token", accessToken);
		return map;
	}

	public static java.util.HashMap oldman_modify(String accessToken){
		// Same token-only body and the same declared-type rule as modify, but posting to the
		// oldman path.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/modify");
		map.put("access_token", accessToken);
		return map;
	}

	/**
	 * 药品停用
	 * @param accessToken
	 * @param oldmanId
	 * @param id 老人药品用药ID
	 * <p>@return map
	 */
	public static HashMap drug_oldmandrugdisabled(String accessToken, int oldmanId, int id){
		// Posts to the oldmandrugdelete endpoint with the token, the elder id and the drug-use id
		// named in the javadoc.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrugdelete");
		map.put("access_token", accessToken);
		map.put("oldman_id", oldmanId);
		map.put("id", id);
		return map;
	}

	public static HashMap module(String accessToken){
		// Only the token accompanies the home_module endpoint.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/home_module");
		map.put("access_token",accessToken);
		return map;
	}

	public static HashMap checkVersion(){
		// Uses a separate host instead of URL, so moving the main service does not move this
		// check. qy_type is always the fixed literal, and no token is sent.
		HashMap map = new HashMap();
		map.put(URL, "https://update.example/service" + "/app/qyapp/checkVersion");
		map.put("qy_type","qy_3");
		return map;
	}

	public static HashMap basedatas(String accessToken){
		// Token-only request to the home basedatas endpoint.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/basedatas");
		map.put("access_token",accessToken);
		return map;
	}

	/**
	 * 查询药品详情
	 * @param accessToken
	 * @param id
	 * <p>@return map
	 */
	public static HashMap drug_edit(String accessToken,String id){
		HashMap map = new HashMap();
		// id is a String here, so a null or empty id is dropped, unlike the int ids in the delete
		// calls.
		map.put(URL, URL + "/service/drug/edit");
		map.put("access_token",accessToken);
		map.put("id",id);
		return map;
	}

	/**
	 * 查询老人用药详情
	 * @param accessToken
	 * @param id
	 * <p>@return map
	 */
	public static HashMap drug_oldmandrugedit(String accessToken,String id){
		HashMap map = new HashMap();
		// Same String-id rule as drug_edit, but aimed at the elder-drug record.
		map.put(URL, URL + "/service/drug/oldmandrugedit");
		map.put("access_token",accessToken);
		map.put("id",id);
		return map;
	}

	/**
	 * 删除药品
	 * @param accessToken
	 * @param id
	 * @return map
	 */
	public static HashMap drug_drugdelete(String accessToken,int id){
		HashMap map = new HashMap();
		// The int id is always sent, so even 0 produces an id field.
		map.put(URL, URL + "/service/drug/drugdelete");
		map.put("access_token",accessToken);
		map.put("id",id);
		return map;
	}

	/**
	 * 取药
	 * @param accessToken
	 * @param oldmanId
	 * @param drugId
	 * @param store
	 * @param reason
	 * <p>@return map
	 */
	public static HashMap drug_oldmandrugstore(String accessToken,int oldmanId,int drugId,int store,String reason){
		HashMap map = new HashMap();
		// The reason argument is stored under the key spelled reson. The three ints oldmanId,
		// drugId and store are always present.
		map.put(URL, URL + "/service/drug/oldmandrugstore");
		map.put("access_token",accessToken);
		map.put("oldman_id",oldmanId);
		map.put("drug_id",drugId);
		map.put("store",store);
		map.put("reson",reason);
		return map;
	}

	/**
	 * 录入药品
	 * @param accessToken
	 */
	public static HashMap drug_save(String accessToken){
		HashMap map = new HashMap();
		// Carries only the token. Any drug details have to be added to the returned map by the
		// caller.
		map.put(URL, URL + "/service/drug/save");
		map.put("access_token",accessToken);
		return map;
	}

	public static HashMap home_weather(String accessToken){
		// Token-only request to the weather endpoint.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/home/weather");
		map.put("access_token",accessToken);
		return map;
	}

	/**
	 * 交班
	 * @param receiveUserId 接班人ID
	 * @param groupId	班次ID
	 * @param scheduleId 排班ID
	 * @param startTime 上班时间
	 * @param endTime 下班时间
	 * @param isOver 是否结束
	 */
	public static HashMap schedule_subhandover(int receiveUserId,int groupId,int scheduleId,String startTime,String endTime,int isOver){
		HashMap map = new HashMap();
		// The start and end times use the keys starttime and endtime, without underscores. The
		// four ints, including isOver, are always sent.
		map.put(URL, URL + "/service/schedule_v2/subhandover");
		map.put("receive_user_id",receiveUserId);
		map.put("group_id",groupId);
		map.put("schedule_id",scheduleId);
		map.put("starttime",startTime);
		map.put("endtime",endTime);
		map.put("is_over",isOver);
		return map;
	}

	/**
	 * 确认交班
	 * @param id 交班ID
	 * <p>@return map
	 */
	public static HashMap schedule_handovercomform(int id){
		HashMap map = new HashMap();
		// Only the handover id is sent.
		map.put(URL, URL + "/service/schedule_v2/handovercomform");
		map.put("id",id);
		return map;
	}

	/**
	 * 交班确认完成
	 * @param id
	 * <p>@return map
	 */
	public static HashMap schedule_handoverdone(int id){
		HashMap map = new HashMap();
		// Same single id as handovercomform but posted to handoverdone, so the endpoint marks
		// which step of the handover is being reported.
		map.put(URL, URL + "/service/schedule_v2/handoverdone");
		map.put("id",id);
		return map;
	}

	/**
	 * 增加其他交班项
	 * @param oldmanIds 老人id 以逗号分割
	 * @param time 语音时长 传入string类型的值	例：500
	 * @param voice 音频文件链接
	 * @param text
	 * @param sort	想存成什么类型 健康或安全或其他或站点其他 语音传 voice 文字传 text
	 * @param occTime	什么时候发生 4点 则传 4
	 * @param groupId  班次ID
	 * @param scheduleId 排班ID
	 * @param isNotice 是否显示交班公告
	 */
	public static HashMap schedule_handoverother(String oldmanIds,String time,String voice,String text,String sort,String occTime,String groupId,String scheduleId,int isNotice){
		HashMap map = new HashMap();
		// Every argument except isNotice is a String, so any left empty drops out; only is_notice
		// is guaranteed to appear. Per the javadoc, time carries a duration such as "500" and sort
		// selects voice or text.
		map.put(URL, URL + "/service/schedule_v2/handoverother");
		map.put("oldman_ids",oldmanIds);
		map.put("time",time);
		map.put("voice",voice);
		map.put("text",text);
		map.put("sort",sort);
		map.put("occ_time",occTime);
		map.put("group_id",groupId);
		map.put("schedule_id",scheduleId);
		map.put("is_notice",isNotice);
		return map;
	}

	/**
	 * 删除其他交班项
	 * @param id 记录ID
	 * <p>@return map
	 */
	public static HashMap schedule_handoverotherdelete(int id){
		HashMap map = new HashMap();
		// Deletes by record id only.
		map.put(URL, URL + "/service/schedule_v2/handoverotherdelete");
		map.put("id",id);
		return map;
	}

	/**
	 * 交班列表
	 * @param groupId 班次id
	 * <p>@return map
	 */
	public static HashMap schedule_handover(String groupId){
		HashMap map = new HashMap();
		// groupId is a String, so an empty id leaves only the endpoint entry.
		map.put(URL, URL + "/service/schedule_v2/handover");
		map.put("group_id",groupId);
		return map;
	}

	/**
	 *  *结束用药
	 * @param id 长期或者医嘱ID
	 * @param drugId 老人用药id
	 * @param doctorId 医生id
	 * @param endTime 结束时间
	 */
	public static HashMap advice_adviceend(int id,int drugId,int doctorId,String endTime){
		HashMap map = new HashMap();
		// All three ids are ints and always sent. An empty endTime drops the endtime key.
		map.put(URL, URL + "/service/advice/adviceend");
		map.put("id",id);
		map.put("drug_id",drugId);
		map.put("doctor_id",doctorId);
		map.put("endtime",endTime);
		return map;
	}

	/**
	 * @desc   快捷操作服药
	 * @param date  月份天数
	 * @param groupId   班次id
	 * @param times  时间点
	 * @param status  状态
	 * @return
	 */
	public static  HashMap onekeydruglist(String date,String groupId,String times,int  status){
		HashMap map = new HashMap();
		// status is always sent, while date, groupId and times drop out when empty.
		map.put(URL, URL + "/service/task_v2/onekeydruglist");
		map.put("date",date);
		map.put("group_id",groupId);
		map.put("times",times);
		map.put("status",status);
		return  map;
	}

	/**
	 * @desc:快捷完成
	 * @param content
	 * @return
	 */
	public static  HashMap onekeydrugdone(String content){
		HashMap map = new HashMap();
		// Everything is carried in one content string, forwarded unchanged.
		map.put(URL, URL + "/service/task_v2/onekeydrugdone");
		map.put("content",content);
		return  map;
	}
	/**
	 * 所有用药的老人
	 * @param drugUseWhen 时间点：多个以逗号隔开
	 * @param bedArea 床位类型：1床位类型 2所有老人
	 * @param page 分页
	 * <p>@return map
	 */
	public static HashMap schedule_oldmanuselist(String  drugUseWhen,int bedArea,int page){
		HashMap map = new HashMap();
		// Per the javadoc, drugUseWhen may hold several time points joined by commas and is sent
		// as one value. bedArea and page are always present.
		map.put(URL, URL + "/service/schedule_v2/oldmanuselist");
		map.put("drug_use_when",drugUseWhen);
		map.put("bed_area",bedArea);
		map.put("page",page);
		return  map;
	}
	/**
	 * 查询交班
	 * @param uid 查看记录id
	 * <p>@return map
	 */
	public static HashMap schedule_handoverdruglist(String uid){
		HashMap map = new HashMap();
		// uid is a String and is omitted when empty.
		map.put(URL, URL + "/service/schedule_v2/handoverdruglist");
		map.put("uid",uid);
		return  map;
	}

	/**
	 * 用药条目详情
	 * @param id
	 * @param drugId
	 * <p>@return map
	 */
	public static HashMap advice_advicedetail(int id, int drugId){
		HashMap map = new HashMap();
		// Both ids are ints and always present.
		map.put(URL, URL + "/service/advice/advicedetail");
		map.put("id",id);
		map.put("drug_id",drugId);
		return map;
	}

	/**
	 * 添加老人用药
	 * @param oldman_id
	 * @param doctor_id
	 * @param advice_type
	 * @param content
	 * @param begintime
	 * @param druglist [{"name":"xxxxxx","dosage":"剂量","number_use":"用药次数","use_when":"用药时间"}, {},{}]
	 * @param from_family
	 * <p>@return map
	 */
	public static HashMap advice_save(String oldman_id,String doctor_id,String advice_type,String content,
									  String begintime,String druglist,int from_family){
		HashMap map = new HashMap();
		// druglist is expected as a JSON array string, like the javadoc sample, and is not parsed
		// here. from_family is the only int and is always sent.
		map.put(URL, URL + "/service/advice/save");
		map.put("oldman_id",oldman_id);
		map.put("doctor_id",doctor_id);
		map.put("advice_type",advice_type);
		map.put("content",content);
		map.put("begintime",begintime);
		map.put("druglist",druglist);
		map.put("from_family",from_family);
		return  map;
	}

	/**
	 * @param accessToken
	 * @param key
	 * @param type
	 * @param status
	 * @param date
	 * @param page
	 * @return
	 */
	public static HashMap advice_list(String accessToken, String key, String type
			, String status, String date, int page){
		HashMap map = new HashMap();
		// type and status are Strings here, so leaving them empty removes those filters, while
		// page is always sent.
		map.put(URL, URL + "/service/advice/list");
		map.put("access_token",accessToken);
		map.put("key",key);
		map.put("type",type);
		map.put("status",status);
		map.put("date",date);
		map.put("page",page);
		return  map;
	}

	public static HashMap advice_oldmanadvice(String accessToken, int oldmanId, int page){
		// The int elder id and page are always present, alongside the token.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/advice/oldmanadvice");
		map.put("access_token",accessToken);
		map.put("oldman_id",oldmanId);
		map.put("page",page);
		return  map;
	}

	/**
	 * @desc:老人添加用药
	 * @param accessToken
	 * @return
	 */
	public static HashMap drug_oldmandrugsave(String accessToken){
		HashMap map = new HashMap();
		// Token only. The drug fields are left for the caller to add.
		map.put(URL, URL + "/service/drug/oldmandrugsave");
		map.put("access_token",accessToken);
		return  map;
	}

	/**
	 *@desc：查询库存
	 *@param:accessToken
	 *@param id 药品id
	 *@param count 查询数量
	 *
	 */
	public static HashMap drug_stock(String accessToken,int id,int count){
		HashMap map = new HashMap();
		// Both id and count are ints, so a count of 0 is still sent as "0".
		map.put(URL, URL + "/service/drug/stock");
		map.put("access_token",accessToken);
		map.put("id",id);
		map.put("count",count);
		return map;
	}

	/**
	 * 发送验证码
	 *
	 * @param accessToken
	 * @param mobile 客户手机号
	 * @param data  数据 {"name":"xxxx","frequency":"用药频率","dosage":"用药剂量","number_use":"用药次数"}
	 * <p>@return map
	 */
	public static HashMap drug_oldmandrugsendcode(String accessToken,String mobile, String data){
		HashMap map = new HashMap();
		// data is a JSON string shaped like the javadoc sample, passed through verbatim with the
		// mobile number.
		map.put(URL, URL + "/service/drug/oldmandrugsendcode");
		map.put("access_token",accessToken);
		map.put("mobile",mobile);
		map.put("data",data);
		return map;
	}

	/**
	 * 绑定第三方
	 *
	 * @param mobile
	 * @param code  验证码
	 * @param oldmanId 老人id
	 * @param data 数据 {"name":"xxxx","frequency":"用药频率","dosage":"用药剂量","number_use":"用药次数"}
	 * @param way 绑定方式 nursing 照护应用，local 本地应用
	 * <p>@return map
	 */
	public static HashMap drug_oldmandrugadd(String mobile, String code, int oldmanId, String data, String way){
		HashMap map = new HashMap();
		// Sends no token. way is a String, so per the javadoc it carries nursing or local, and it
		// is dropped when empty.
		map.put(URL, URL + "/service/drug/oldmandrugadd");
		map.put("mobile",mobile);
		map.put("data",data);
		map.put("code",code);
		map.put("oldman_id",oldmanId);
		map.put("way",way);
		return map;
	}

	/**
	 * 模糊查询药品
	 * @param accessToken
	 * @param key
	 * <p>@return map
	 */
	public static HashMap drug_searchdrug(String accessToken, String key){
		HashMap map = new HashMap();
		// Fuzzy search where an empty key removes the key field.
		map.put(URL, URL + "/service/drug/searchdrug");
		map.put("access_token",accessToken);
		map.put("key",key);
		return map;
	}

	/**
	 * 查询所有点服务
	 * @param accessToken
	 * @param key
	 * @return
	 */
	public static HashMap payment_allService(String accessToken, String key){
		HashMap map = new HashMap();
		// Same token-plus-key shape as drug_searchdrug but on the payment path.
		map.put(URL, URL + "/service/payment/allService");
		map.put("access_token",accessToken);
		map.put("key",key);
		return map;
	}

	/**
	 * 用药申请走药历史记录
	 * @param accessToken
	 * @param id
	 * @param stock
	 * @param page
	 * @return
	 */
	public static HashMap drug_drughistory(String accessToken, int id, int stock, int page){
		HashMap map = new HashMap();
		// id, stock and page are ints and always present.
		map.put(URL,URL + "/service/drug/drughistory");
		map.put("access_token",accessToken);
		map.put("id",id);
		map.put("stock",stock);
		map.put("page",page);
		return map;
	}
	public static HashMap room_buildlist(String accessToken,int type){
		// type is an int and is always sent.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/room/buildlist");
		map.put("access_token",accessToken);
		map.put("type",type);
		return  map;
	}

	public static HashMap room_detail(String accessToken,int id){
		// Fetches one room by int id with the token.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/room/detail");
		map.put("access_token",accessToken);
		map.put("id",id);
		return  map;
	}

	public static HashMap oldman_oldmanlist(String accessToken,int page, String key){
		// This three-argument overload sends the token, page and search key; an empty key drops
		// the filter.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/oldmanlist");
		map.put("access_token",accessToken);
		map.put("page",page);
		map.put("key",key);
		return  map;
	}

	/**
	 * @param page
	 * @return
	 */
	public static HashMap v2_oldmanlist(int page){
		HashMap map = new HashMap();
		// Uses the schedule_v2 path and sends only page, with no token.
		map.put(URL, URL + "/service/schedule_v2/oldmanlist");
		map.put("page",page);
		return  map;
	}

	public static HashMap oldman_oldmanlist(String accessToken){
		// Fixes page to 0 and flag to all. Because 0 goes through the numeric put, it is stored as
		// "0" and not dropped.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/oldmanlist");
		map.put("page",0);
		map.put("flag","all");
		return  map;
	}

	public static HashMap drug_oldmandrughistory(String accessToken,int oldman_id, int operate, int page){
		// page, oldman_id and operate are ints and always present.
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/drug/oldmandrughistory");
		map.put("access_token",accessToken);
		map.put("page",page);
		map.put("oldman_id",oldman_id);
		map.put("operate",operate);
		return map;
	}

	public static HashMap oldman_info(long id){
		// The long id goes straight to the numeric overload.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/oldman/info");
		map.put("id",id);
		return  map;
	}

	public static HashMap drug_oldmanlist(String accesstoken, int page, String key){
		// An empty key drops the filter, while page and oldman list context come from the int
		// page.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmanlist");
		map.put("access_token",accesstoken);
		map.put("page",page);
		map.put("key",key);
		return map;
	}

	public static HashMap drug_oldmandrug(String accesstoken, int page, int oldman_id){
		// Both ints are always present with the token.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/oldmandrug");
		map.put("access_token",accesstoken);
		map.put("page",page);
		map.put("oldman_id",oldman_id);
		return map;
	}

	public static HashMap drug_oldmanlist_new(String accessToken, String key
			, String drugless
			, int bedArea, int page){
		HashMap map = new HashMap();
		// key and drugless are Strings and may drop out. bedArea and page are ints and always
		// sent.
		map.put(URL, URL + "/service/drug/oldmanlist_new");
		map.put("access_token",accessToken);
		map.put("key",key);
		map.put("drugless",drugless);
		map.put("bed_area",bedArea);
		map.put("page",page);
		return map;
	}

	public static HashMap drug_list(String accessToken, String key, String type, String sort
			, String order, int page){
		HashMap map = new HashMap();
		// The sort and order strings are sent as given; nothing here checks their allowed values.
		map.put(URL, URL + "/service/drug/list");
		map.put("access_token",accessToken);
		map.put("key",key);
		map.put("type",type);
		map.put("sort",sort);
		map.put("order",order);
		map.put("page",page);
		return map;
	}

	public static HashMap drug_detail(String accessToken,String id){
		// id is a String here and is omitted when empty.
		HashMap map = new HashMap();
		map.put(URL, URL + "/service/drug/detail");
		map.put("access_token",accessToken);
		map.put("id",id);
		return map;
	}

	public static HashMap userlist(String access_token,int page){
		// Organization user list by page with the token.
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/org/userlist");
		map.put("access_token",access_token);
		map.put("page",page);
		return map;
	}

	public static HashMap userEnable(String access_token,int id,int status){
		HashMap map = new HashMap();
		// Posts to the org status endpoint. status is an int, so both 0 and 1 are always
		// transmitted.
		map.put(URL,URL + "/service/org/status");
		map.put("access_token",access_token);
		map.put("id",id);
		map.put("status",status);
		return map;
	}

	/**
	 * 老人长期用药list
	 * @param oldmanId
	 * @return
	 */
	public static HashMap drug_oldmanusedruglist(long oldmanId){
		HashMap map = new HashMap();
		// Long elder id only, with no token.
		map.put(URL,URL + "/service/drug/oldmanusedruglist");
		map.put("oldman_id",oldmanId);
		return map;
	}

	/**
	 *
	 * @param oldmanId 老人ID
	 * @param drugId	药品ID
	 * @param way	固定点
	 * @return
	 */
	public static HashMap drug_oldmanusedrug(long oldmanId, String drugId, int way){
		HashMap map = new HashMap();
		// drugId is a String and may drop out, while the long oldmanId and the int way are always
		// sent.
		map.put(URL,URL + "/service/drug/oldmanusedrug");
		map.put("oldman_id",oldmanId);
		map.put("drug_id",drugId);
		map.put("way",way);
		return map;
	}

	/**
	 *批量用药停药
	 * @param accessToken
	 * @param drugId 服药ID
	 * @param time	服药时长/停药时长，可加备注说明
	 * @return
	 */
	public static HashMap drug_oldmanusesingledrug(String accessToken, int drugId, String time){
		HashMap map = new HashMap();
		// time is free text that the javadoc says may include a remark, and it is dropped when
		// empty.
		map.put(URL,URL + "/service/drug/oldmanusesingledrug");
		map.put("access_token",accessToken);
		map.put("drug_id",drugId);
		map.put("time",time);
		return map;
	}

	public static HashMap drug_oldmandrugusehistory(long oldmanId,long drugId,int page) {
		// All three arguments are numeric, so every field is always present.
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/drug/oldmandrugusehistory");
		map.put("oldman_id",oldmanId);
		map.put("drug_id",drugId);
		map.put("page",page);
		return map;
	}

	public static HashMap drug_oldmanusedrughistory(long oldmanId, int page) {
		HashMap map = new HashMap();
		// The two-argument overload posts to oldmanusedrughistory.
		map.put(URL,URL + "/service/drug/oldmanusedrughistory");
		map.put("oldman_id",oldmanId);
		map.put("page",page);
		return map;
	}

	/**
	 * 申请走药历史
	 * @param oldmanId
	 * @param drugId  药品id:老人id下所有药品
	 * @param operate  1用药 2走药
	 * @param page
	 */
	public static HashMap drug_oldmanusedrughistory(long oldmanId,long drugId,int operate,int page){
		HashMap map = new HashMap();
		// Although it shares its name with the two-argument overload, this four-argument version
		// posts to oldmandrughistory and adds drug_id and operate. The argument count therefore
		// picks the endpoint.
		map.put(URL,URL + "/service/drug/oldmandrughistory");
		map.put("oldman_id",oldmanId);
		map.put("drug_id",drugId);
		map.put("operate",operate);
		map.put("page",page);
		return map;
	}

	/**
	 * 删除走药历史
	 * @param oldmanId
	 * @param id 历史id
	 * @return
	 */
	public static HashMap drug_oldmandrughistorydelete(long oldmanId, long id) {
		HashMap map = new HashMap();
		// Both ids are longs and always sent.
		map.put(URL,URL + "/service/drug/oldmandrughistorydelete");
		map.put("oldman_id",oldmanId);
		map.put("id",id);
		return map;
	}

	/**
	 *
	 * @param accessToken
	 * @param parent_id
	 * @param key
	 * @return
	 */
	public static HashMap home_orgtree(String accessToken, int parent_id, String key){
		HashMap map = new HashMap();
		// parent_id is always present, so a root-level query still sends a number. key is omitted
		// when empty.
		map.put(URL,URL + "/service/home/orgtree");
		map.put("access_token",accessToken);
		map.put("parent_id",parent_id);
		map.put("key",key);
		return map;
	}

	/**
	 * 文章列表
	 * @param page
	 * @param isnew
	 * @return
	 */
	public static HashMap knowledgeList(int page,int isnew){
		HashMap map = new HashMap();
		// page is converted with string concatenation before the put. For page 3 this stores "3",
		// the same value the numeric overload in lawList would produce.
		map.put(URL,URL + "/service/home/knowledge_list");
		map.put("page", "" + page);
		map.put("isnew",isnew);
		return map;
	}
	/**
	 * 文章列表
	 * @param page
	 * @param isnew
	 * @return
	 */
	public static HashMap lawList(int page,int isnew){
		HashMap map = new HashMap();
		// Same fields as knowledgeList but sent through the numeric overload and to law_list.
		map.put(URL,URL + "/service/home/law_list");
		map.put("page", page);
		map.put("isnew",isnew);
		return map;
	}
	/**
	 * 会议记录
	 * @param page
	 * @return
	 */
	public static HashMap meetingList(int page){
		HashMap map = new HashMap();
		// Page only.
		map.put(URL,URL + "/service/meeting/list");
		map.put("page",page);
		return map;
	}
	/**
	 * 系统管理反馈
	 * @param privately
	 * @param content
	 * @param images
	 * @return
	 */
	public static HashMap feedback_ask(int privately,String content,String images){
		HashMap map = new HashMap();
		// privately is turned into a string by concatenation, so 0 is kept as "0". content and
		// images drop out when empty.
		map.put(URL,URL + "/service/home/feedback_ask");
		map.put("privately", "" + privately);
		map.put("content",content);
		map.put("images",images);
		return map;
	}
	/**
	 * 查看反馈回复列表
	 * @param page
	 * @param isnew
	 * @return
	 */
	public static HashMap feedback_answer_list(int page,int isnew){
		HashMap map = new HashMap();
		// Both ints are always sent.
		map.put(URL,URL + "/service/home/feedback_answer_list");
		map.put("page", page);
		map.put("isnew",isnew);
		return map;
	}
	/**
	 * 删除反馈回复列表
	 * @param feedbackId
	 * @return
	 */
	public static HashMap feedback_answer_delete(int feedbackId){
		HashMap map = new HashMap();
		// Deletes by feedback_id only.
		map.put(URL,URL + "/service/home/feedback_answer_delete");
		map.put("feedback_id", feedbackId);
		return map;
	}
	/**
	 * 工作圈列表
	 * @param oldManId
	 * @param page
	 * @param isnew
	 * @return
	 */
	public static HashMap old_life_records(String oldManId,int page,int isnew){
		HashMap map = new HashMap();
		// "-1" is the marker for no particular elder. With it, only page and isnew are sent.
		// oldManId must not be null, because equals is called on it.
		map.put(URL,URL + "/service/lifecircle/old_life_records");
		if(!oldManId.equals("-1")){
			map.put("old_man_id",oldManId);
		}
		map.put("page",page);
		map.put("isnew",isnew);
		return map;
	}
	/**
	 * 添加/编辑生活圈
	 * @param id 无/有
	 * @param oldManId -1的话就不传，否则就是老人ID
	 * @param content 文字内容
	 * @param images 图片地址
	 * @param delete 传1或0 编辑时传
	 * @param privately 关注，传“-1”，系统传“1”，交班传“1”
	 * @param type 删除动态ID`图库为3，员工动态为2，老人动态为1
	 * @param oldmanIds 如果是交班的，需要传oldman_ids
	 * @return
	 */
	public static HashMap old_life_edit(String id,String oldManId,String content,String images,String delete,int privately,int type,String oldmanIds){
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/lifecircle/old_life_edit");
		// Applies the same "-1" rule and null precondition as old_life_records. The other strings,
		// id, content, images, delete and oldman_ids, each drop out when empty, which is how an
		// add, with no id, differs from an edit.
		if(!oldManId.equals("-1")){
			map.put("old_man_id",oldManId);
		}
		map.put("id",id);
		map.put("content",content);
		map.put("images",images);
		map.put("delete",delete);
		map.put("privately",privately);
		map.put("type",type);
		map.put("oldman_ids",oldmanIds);
		return map;
	}

	public static HashMap old_life_delete(String id,String delete){
		HashMap map = new HashMap();
		// Reuses the old_life_edit endpoint with only id and delete. No content fields are
		// present, so the request is a delete-only edit.
		map.put(URL,URL + "/service/lifecircle/old_life_edit");
		map.put("id",id);
		map.put("delete",delete);
		return map;
	}
	/**
	 * 生活圈评论
	 * @param old_life_records_id
	 * @param content			评论内容
	 * @return
	 */
	public static HashMap old_life_comment(String accessToken,String old_life_records_id,String content){
		HashMap map = new HashMap();
		// Token, record id and comment text; an empty comment text leaves no content key.
		map.put(URL,URL + "/service/lifecircle/old_life_comment");
		map.put("access_token",accessToken);
		map.put("old_life_records_id",old_life_records_id);
		map.put("content",content);
		return map;
	}

	/**
	 * 工作圈评论删除
	 * @param old_life_records_id
	 * @param comment_id		生活圈评论id
	 * @return
	 */
	public static HashMap old_life_comment_remove(String old_life_records_id,String comment_id){
		HashMap map = new HashMap();
		// Both identifiers are Strings and may drop out independently.
		map.put(URL,URL + "/service/lifecircle/old_life_comment_remove");
		map.put("old_life_records_id",old_life_records_id);
		map.put("comment_id",comment_id);
		return map;
	}

	/**
	 * 工作圈点赞
	 * @param accessToken
	 * @param old_life_records_id	要点赞的id
	 * @return
	 */
	public static HashMap old_life_pop(String accessToken,String old_life_records_id){
		HashMap map = new HashMap();
		// Token plus the record id to like.
		map.put(URL,URL + "/service/lifecircle/old_life_pop");
		map.put("access_token",accessToken);
		map.put("old_life_records_id",old_life_records_id);
		return map;
	}

	/**
	 * 发红包
	 * @param name 红包名称
	 * @param money 红包金额 单位分
	 * @param number 红包所发数量
	 * @param type 红包类型 2 包含口令的文字描述，3 包含口令的图片
	 * @return
	 */
	public static HashMap redpkgSend(String name,String money,String number,int type){
		HashMap map = new HashMap();
		// The money argument, which the javadoc gives in fen, is sent under the key price. type is
		// an int and is always present.
		map.put(URL,URL + "service/lifecircle/old_life_pop");
		map.put("name",name);
		map.put("price",money);
		map.put("number",number);
		map.put("type",type);
		return map;
	}

	/**
	 * 抢红包
	 * @param old_life_records_id 根据老人生活圈来抢
	 * @return
	 */
	public static HashMap redpkgReceive(String old_life_records_id){
		HashMap map = new HashMap();
		// Builds the same endpoint entry as redpkgSend, with only the record id.
		map.put(URL,URL + "service/lifecircle/old_life_pop");
		map.put("old_life_records_id",old_life_records_id);
		return map;
	}
	/**
	 * 查看红包
	 * @param old_life_records_id
	 * @return
	 */
	public static HashMap redpkgView(String old_life_records_id){
		HashMap map = new HashMap();
		// Its map has exactly the same endpoint and field as redpkgReceive.
		map.put(URL,URL + "service/lifecircle/old_life_pop");
		map.put("old_life_records_id",old_life_records_id);
		return map;
	}

	/**
	 * 红包历史
	 * @param page
	 * @return
	 */
	public static HashMap redpkgHistory(int page){
		HashMap map = new HashMap();
		// Sends page on the same endpoint string as the other red-packet builders.
		map.put(URL,URL + "service/lifecircle/old_life_pop");
		map.put("page",page);
		return map;
	}

	/**
	 * 领取生活圈礼物
	 * @param accessToken
	 * @param gift_id
	 */
	public static HashMap old_life_enjoy(String accessToken,int gift_id,int old_life_id){
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/lifecircle/old_life_enjoy");
		map.put("access_token",accessToken);
		// gift_id is converted by concatenation, and old_life_id by the numeric overload; both end
		// up as decimal strings.
		map.put("gift_id",gift_id + "");
		map.put("old_life_id",old_life_id);
		return  map;
	}

	/**
	 * 消息列表
	 * @param accessToken
	 * @param page
	 * @return
	 */
	public static HashMap home_home_messagelist(String accessToken,int page){
		HashMap map = new HashMap();
		// Token plus page for the message list.
		map.put(URL,URL + "/service/home/messagelist");
		map.put("access_token",accessToken);
		map.put("page", page);
		return map;
	}

	/**
	 * 获取老人的联系人
	 * @param oldman_id
	 * @return family_name：名称 family_mobile：手机号
	 */
	public static HashMap oldmanFamilys(String oldman_id){
		HashMap map = new HashMap();
		// oldman_id is a String here and is dropped when empty.
		map.put(URL,URL + "/service/oldman/oldmanFamilys");
		map.put("oldman_id", oldman_id);
		return map;
	}

	/**
	 * 新增老人联系人
	 * @param oldmanId
	 * @param name			联系人姓名
	 * @param mobile			联系人电话
	 * @return
	 */
	public static HashMap addFamily(long oldmanId, String name,String mobile){
		HashMap map = new HashMap();
		// The long elder id is always sent; the contact name and mobile drop out when empty.
		map.put(URL,URL + "/service/oldman/addFamily");
		map.put("oldman_id",oldmanId);
		map.put("name",name);
		map.put("mobile",mobile);
		return map;
	}

	public static HashMap doclist(String key){
		HashMap map = new HashMap();
		// Doctor list filtered by key; an empty key lists without a filter.
		map.put(URL,URL + "/service/user/doclist");
		map.put("key",key);
		return map;
	}

	/**
	 * 床位列表
	 * @param type
	 * @return
	 */
	public static HashMap buildlist_new(int type){
		HashMap map = new HashMap();
		// type is always sent as a number.
		map.put(URL,URL + "/service/room/buildlist_new");
		map.put("type",type);
		return map;
	}

	/**
	 * 外出管理
	 * @param 　page
	 * @return
	 */
	public static HashMap oldmanLeaveList(int page){
		HashMap map = new HashMap();
		// Page only, on the Oldmanleave path.
		map.put(URL,URL + "/service/Oldmanleave/leaveList");
		map.put("page",page);
		return map;
	}

	/**
	 * 外出归院
	 * @return
	 */
	public static HashMap oldmanLeaveRecode(int id, int returnstatus, String returnman, String returnmobile, String time, String returnremark){
		HashMap map = new HashMap();
		// This six-argument overload and the three-argument one below post to the same leaveRecode
		// endpoint. This one sends the return details, with return_man and return_mobile written
		// with underscores.
		map.put(URL,URL + "/service/Oldmanleave/leaveRecode");
		map.put("id",id);
		map.put("returnstatus",returnstatus);
		map.put("return_man",returnman);
		map.put("return_mobile",returnmobile);
		map.put("time",time);
		map.put("returnremark",returnremark);
		return map;
	}

	/**
	 * 设置外出归院 确认寄存
	 * @return
	 */
	public static HashMap oldmanLeaveRecode(int id, int returnstatus, String course){
		HashMap map = new HashMap();
		// Same endpoint as the six-argument overload, but it sends course instead of the return
		// details. Only id and returnstatus are common to both.
		map.put(URL,URL + "/service/Oldmanleave/leaveRecode");
		map.put("id",id);
		map.put("returnstatus",returnstatus);
		map.put("course",course);
		return map;
	}

	public static HashMap statisticsMenu() {
		// No parameters beyond the endpoint.
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/statistics/menu");
		return map;
	}
	public static HashMap totalAnalysis(String key) {
		HashMap map = new HashMap();
		// The key argument is sent under the field name id.
		map.put(URL,URL + "/service/statistics/totalAnalysis");
		map.put("id",key);
		return map;
	}
	public static HashMap totalStored(int type) {
		HashMap map = new HashMap();
		// Only the numeric type is sent.
		map.put(URL,URL + "/service/statistics/totalStored");
		map.put("type",type);
		return map;
	}
	public static HashMap monthStored(int type,String month,String searchKey,int page) {
		HashMap map = new HashMap();
		// searchKey is sent as search_key and drops out when empty. type and page are always
		// present.
		map.put(URL,URL + "/service/statistics/monthStored");
		map.put("type",type);
		map.put("month",month);
		map.put("search_key",searchKey);
		map.put("page",page);
		return map;
	}
	public static HashMap totalLiveIn() {
		// No parameters.
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/statistics/totalLiveIn");
		return map;
	}
	public static HashMap paymentList(String month, int page) {
		HashMap map = new HashMap();
		// month drops out when empty, while page is always sent.
		map.put(URL,URL + "/service/statistics/paymentList");
		map.put("month",month);
		map.put("page",page);
		return map;
	}
	public static HashMap reception() {
		// Each of the statistics calls from here to accident sends only its endpoint.
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/statisticsoldman/reception");
		return map;
	}
	public static HashMap inOldman() {
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/statisticsoldman/inOldman");
		return map;
	}
	public static HashMap outOldman() {
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/statisticsoldman/outOldman");
		return map;
	}
	public static HashMap accident() {
		HashMap map = new HashMap();
		map.put(URL,URL + "/service/StatisticsAcct/accident");
		return map;
	}

	/**
	 * 体征录入问题
	 * @param oldman_id
	 * @return
	 */
	public static HashMap vitalSignsQuestion(String oldman_id){
		HashMap map = new HashMap();
		// Fetches the vital-sign questions for one elder; the id is a String.
		map.put(URL,URL + "/service/Oldman/vitalSignsQuestion");
		map.put("oldman_id", oldman_id);
		return map;
	}

	/**
	 * 提交体征录入
	 * @param oldman_id
	 * @return
	 */
	public static HashMap addVitalSigns(String oldman_id, String checker, String time, String answers){
		HashMap map = new HashMap();
		// answers is forwarded as a single string, and checker and time drop out when empty.
		map.put(URL,URL + "/service/Oldman/addVitalSigns");
		map.put("oldman_id", oldman_id);
		map.put("checker", checker);
		map.put("time", time);
		map.put("answers", answers);
		return map;
	}

	/**
	 * 硬件人脸信息列表（0-待上传  1-已上传）
	 *
	 */
	public static HashMap hardwareToPeoples(int type, int isLoad, int page){
		HashMap map = new HashMap();
		// isLoad, 0 or 1 per the javadoc, is sent under the key isload. All three ints are always
		// present.
		map.put(URL,URL + "/service/HarewareFace/toPeoples");
		map.put("type", type);
		map.put("isload", isLoad);
		map.put("page", page);
		return map;
	}

	/**
	 * 创建用户
	 *
	 */
	public static HashMap hardwareCreateUser(int type, String id, String img){
		HashMap map = new HashMap();
		// img and id are Strings and are omitted when empty; type is always sent.
		map.put(URL,URL + "/service/HarewareFace/createUser");
		map.put("type", type);
		map.put("id", id);
		map.put("img", img);
		return map;
	}

	/**
	 * 居护角巡护当天基础信息
	 *
	 */
	public static HashMap inspectionToday(int type, String id){
		HashMap map = new HashMap();
		// The endpoint path segment is cf_tody.
		map.put(URL,URL + "/service/inspection/cf_tody");
		map.put("type", type);
		map.put("id", id);
		return map;
	}
	
	/**
	 * 居护角巡护的二维码信息
	 *
	 */
	public static HashMap inspectionQrcode(String id, String recordId, String timeId, int type){
		HashMap map = new HashMap();
		// recordId and timeId map to record_id and time_id. Any string left empty is omitted.
		map.put(URL,URL + "/service/inspection/cf_qrcode");
		map.put("id", id);
		map.put("record_id", recordId);
		map.put("time_id", timeId);
		map.put("type", type);
		return map;
	}

	/**
	 * 居护角巡护提交成功后获取下一个区域信息
	 *
	 */
	public static HashMap inspectionAreas(String id, String recordId, int type){
		HashMap map = new HashMap();
		// Same id and record_id pair as inspectionQrcode, without time_id.
		map.put(URL,URL + "/service/inspection/cf_area");
		map.put("id", id);
		map.put("record_id", recordId);
		map.put("type", type);
		return map;
	}

	/**
	 * 获取房间信息
	 *
	 */
	public static HashMap inspectionRoom(String id){
		HashMap map = new HashMap();
		// Room lookup by id only.
		map.put(URL,URL + "/service/inspection/cf_room");
		map.put("id", id);
		return map;
	}

	/**
	 * 居护角巡护保存
	 *
	 */
	public static HashMap inspectionSave(String id, String list){
		HashMap map = new HashMap();
		// list is forwarded as one string without parsing.
		map.put(URL,URL + "/service/inspection/cf_save");
		map.put("id", id);
		map.put("list", list);
		return map;
	}

	/**
	 * 分页巡护记录
	 *
	 */
	public static HashMap inspectionRecords(int page, int type){
		HashMap map = new HashMap();
		// Both ints are always sent.
		map.put(URL,URL + "/service/inspection/cf_records");
		map.put("page", page);
		map.put("type",type);
		return map;
	}

	/**
	 * 消息推送
	 * @param page
	 * @param status 1待处理 2已处理
	 * @return
	 */
	public static HashMap messagepush(int page, int status){
		HashMap map = new HashMap();
		// The status argument, 1 or 2 per the javadoc, is sent under the key type, not status.
		map.put(URL,URL + "/service/messagepush/list");
		map.put("page",page);
		map.put("type",status);
		return map;
	}

	/**
	 * 预警读取状态
	 * @param targetId
	 * @return
	 */
	public static HashMap messagepushRead(String targetId){
		HashMap map = new HashMap();
		// targetId is sent as target_id and dropped when empty.
		map.put(URL,URL + "/service/messagepush/read");
		map.put("target_id",targetId);
		return map;
	}

	/**
	 * 分页获取云呼信息
	 * @param page
	 * @return
	 */
	public static HashMap cloudVideoList(int page){
		HashMap map = new HashMap();
		// Page only.
		map.put(URL,URL + "/service/CloudVideo/list");
		map.put("page",page);
		return map;
	}
	/**
	 * 云呼详情信息
	 * @param id
	 * @return
	 */
	public static HashMap cloudVideoDetail(String id){
		HashMap map = new HashMap();
		// String id only.
		map.put(URL,URL + "/service/CloudVideo/detail");
		map.put("id",id);
		return map;
	}
	/**
	 * 处理状态
	 * @param id
	 * @param status 状态
	 * @param statusStr 状态Str
	 * @param content 内容
	 * @return
	 */
	public static HashMap cloudVideoDispose(String id, int status, String statusStr, String content){
		HashMap map = new HashMap();
		// statusStr keeps its camel-case spelling as the key. status is always sent, while content
		// and statusStr drop out when empty.
		map.put(URL,URL + "/service/CloudVideo/dispose");
		map.put("id",id);
		map.put("status",status);
		map.put("statusStr",statusStr);
		map.put("content",content);
		return map;
	}

	/**
	 * 门禁服务列表
	 * @param page
	 * @return
	 */
	public static HashMap serviceHardwareList(int page){
		HashMap map = new HashMap();
		// Page only.
		map.put(URL,URL + "/service/serviceHardware/list");
		map.put("page",page);
		return map;
	}
	/**
	 * 门禁服务详情  type 1老人 2员工
	 * @param id
	 * @return
	 */
	public static HashMap serviceHardwareDetail(String id, int type){
		HashMap map = new HashMap();
		// type, 1 or 2 per the javadoc, is always sent alongside the id.
		map.put(URL,URL + "/service/serviceHardware/getUserData");
		map.put("id",id);
		map.put("type",type);
		return map;
	}
	/**
	 * 门禁服务预警处理 type  1一键报警 2测温  status  1已处理 2驳回
	 * @param id
	 * @param type
	 * @param content
	 * @return
	 */
	public static HashMap serviceHardwareDispose(String id, int type, String content, int status, String statusStr){
		HashMap map = new HashMap();
		// Both type and status are ints and always present. content and statusStr drop out when
		// empty.
		map.put(URL,URL + "/service/serviceHardware/warningDispose");
		map.put("id",id);
		map.put("type",type);
		map.put("content",content);
		map.put("status",status);
		map.put("statusStr",statusStr);
		return map;
	}

	/**
	 * Parameter map that drops a key instead of storing a null or empty value.
	 */
	public static class HashMap extends java.util.HashMap<String, String>{
		public String put(String key, String value){
			// A plain put of null would keep the key with a null value, so this removes the key
			// instead. Removal also clears an earlier value: after put("k","a"), a call to
			// put("k","") leaves no k and returns "a", while removing an absent key returns null.
			if(value == null || value.length() == 0){
				return remove(key);
			}else{
				return super.put(key, value);
			}
		}
		
		public String put(String key, long number){
			// The number becomes its decimal text, for example -1 becomes "-1", which is never
			// empty, so numeric fields are always stored. int arguments widen to long and land
			// here. Unlike the String overload, this always returns "" rather than the previous
			// value.
			put(key, number+"");
			return "";
		}
		
	}
	
	
}
