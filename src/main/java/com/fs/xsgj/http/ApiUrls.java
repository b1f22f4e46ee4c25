/*
 * Holds the server addresses the app posts to, as public, non-final static strings fixed when the
 * class initializes. baseUrl comes from the xsgj.baseUrl system property or a built-in default,
 * and each endpoint below is baseUrl followed by a path of the form resource!action.qt. Because
 * the endpoints are concatenated once at class initialization, the property must be set before
 * ApiUrls is first used. Assigning baseUrl later leaves every endpoint on the old base.
 * HttpUtils.buildParams compares each request url with loginUrl, so login must be posted to that
 * exact string.
 */
package com.fs.xsgj.http;

public class ApiUrls
{

	/**
	 * Each endpoint is appended with no separator, so a value must end in a slash: for a base of
	 * "B/" noticeUrl becomes "B/notice!getNotice.qt", while a base of "B" would give
	 * "Bnotice!getNotice.qt".
	 */
	public static String baseUrl = System.getProperty("xsgj.baseUrl", "https://server.example:8443/xsgj/mobilehttps/");
	
	/**
	 * Neither this nor webUrl is built from baseUrl. They use plain http and no port, so moving
	 * the host means setting both xsgj.baseUrl and xsgj.webUrl.
	 */
	public static String imageUploadUrl = System.getProperty("xsgj.webUrl", "http://server.example/xsgj/") + "imgUpload";
	
	public static String webUrl = System.getProperty("xsgj.webUrl", "http://server.example/xsgj/");

	/** Namespace of the SOAP calls; the service sits at soapUrl + "/services/DataServiceCall". */
	public static String soapUrl = System.getProperty("xsgj.soapUrl", "http://203.0.113.10:8080/xsgj");

	/**
	 * HttpUtils.buildParams tests request urls against this with equals and then leaves the stored
	 * uid out of the body. A login url built any other way, such as from another base or with an
	 * extra slash, would have the uid added.
	 */
	public static String loginUrl = baseUrl + "login!loginV2.qt";

	public static String baseDataUrl = baseUrl + "baseData!getBaseDate.qt";

	/**
	 * The part before the exclamation mark names a server resource and the part after it names an
	 * action. One resource can back several fields, as notice does here and in noticeByIdUrl and
	 * noticeCategoryUrl.
	 */
	public static String noticeUrl = baseUrl + "notice!getNotice.qt";

	public static String noticeByIdUrl = baseUrl + "notice!getNoticeById.qt";

	public static String remindByUidUrl = baseUrl + "remind!getRemindByUid.qt";

	public static String remindListUrl = baseUrl + "remind!remindList.qt";

	public static String addRemindUrl = baseUrl + "remind!addRemind.qt";

	public static String remindByRidUrl = baseUrl + "remind!getRemindByRid.qt";

	public static String addWorklogUrl = baseUrl + "worklog!addWorklog.qt";

	public static String worklogByUidUrl = baseUrl + "worklog!getWorklogByUid.qt";

	public static String worklogByWidUrl = baseUrl + "worklog!getWorklogByWid.qt";
	
	public static String subordinateWorklogByWidUrl = baseUrl + "worklog!getSubordinateWorklogByWid.qt";

	public static String subordinateWorkLogUrl = baseUrl + "worklog!getSubordinateWorkLog.qt";
	
	public static String workLogApprovalUrl = baseUrl + "worklog!workLogApproval.qt";

	public static String addBusinessUrl = baseUrl + "business!addBusiness.qt";

	public static String businessByUidUrl = baseUrl + "business!getBusinessByUid.qt";

	public static String subordinateBusinessUrl = baseUrl + "business!getSubordinateBusiness.qt";

	public static String businessByBidUrl = baseUrl + "business!getBusinessByBid.qt";

	public static String subordinateBusinessByBidUrl = baseUrl + "business!getSubordinateBusinessByBid.qt";

	public static String checkParameterUrl = baseUrl + "check!checkParameter.qt";

	public static String checkInAndOutUrl = baseUrl + "check!checkInAndOut.qt";

	public static String checkListByUidUrl = baseUrl + "check!checkListByUid.qt";
	
	public static String subordinateDutyLogUrl = baseUrl + "check!getSubordinateDutyLog.qt";

	public static String visitByCustomerUrl = baseUrl + "visit!getVisitByCustomer.qt";

	public static String startVisitUrl = baseUrl + "visit!startVisit.qt";

	public static String endVisitUrl = baseUrl + "visit!endVisit.qt";

	public static String addVisitUrl = baseUrl + "visit!addVisit.qt";
	
	public static String addVisit2Url = baseUrl + "visit!addVisit2.qt";
	
	public static String visitByUidUrl = baseUrl + "visit!getVisitByUid.qt";
	
	public static String subordinateVisitUrl = baseUrl + "visit!getSubordinateVisit.qt";
	
	public static String subordinateVisitByVidUrl = baseUrl + "visit!getSubordinateVisitByVid.qt";
	
	public static String visitByVidUrl = baseUrl + "visit!getVisitByVid.qt";

	public static String taskByUidUrl = baseUrl + "task!getTaskByUid.qt";
	
	public static String subordinateTaskByUidUrl = baseUrl + "task!getSubordinateTaskByUid.qt";

	public static String addTaskUrl = baseUrl + "task!addTask.qt";

	public static String taskByTidUrl = baseUrl + "task!getTaskByTid.qt";

	public static String updateTaskUrl = baseUrl + "task!updateTask.qt";

	public static String customerByUidUrl = baseUrl + "customer!getCustomerByUid.qt";

	public static String subordinateCustomerUrl = baseUrl + "customer!getSubordinateCustomer.qt";

	public static String customerByCidUrl = baseUrl + "customer!getCustomerByCid.qt";

	public static String subordinateCustomerByCidUrl = baseUrl + "customer!getSubordinateCustomerByCid.qt";

	public static String addCustomerUrl = baseUrl + "customer!addCustomer.qt";

	public static String updateCustomerUrl = baseUrl + "customer!updateCustomer.qt";

	public static String updateOperatorPasswordUrl = baseUrl + "operator!updateOperatorPassWordByUid.qt";

	public static String operatorByUidUrl = baseUrl + "operator!getOperatorByUid.qt";

	public static String updateOperatorByUidUrl = baseUrl + "operator!updateOperatorByUid.qt";

	public static String addProposalUrl = baseUrl + "proposal!addProposal.qt";

	public static String addressBookUrl = baseUrl + "book!getAddressBook.qt";

	public static String addFavoriteUrl = baseUrl + "favorite!addFavorite.qt";

	public static String deleteFavoriteUrl = baseUrl + "favorite!deleteFavorite.qt";

	public static String noticeCategoryUrl = baseUrl + "notice!getNoticeCategory.qt";

	public static String customerCategoryUrl = baseUrl + "customer!getCustomerCategory.qt";

	public static String subordinateOperatorUrl = baseUrl + "operator!getSubordinateOperator.qt";

	/**
	 * locationUrl and both by-uid lookups below share the location resource. locationByUidAltUrl
	 * is built from the same path as locationByUidUrl, so the two fields name one endpoint only
	 * while both paths are kept equal.
	 */
	public static String locationUrl = baseUrl + "location!location.qt";

	public static String locationByUidUrl = baseUrl + "location!getLocationByUid.qt";

	public static String visitByCustomerForMapUrl = baseUrl + "visit!getVisitByCustomerForMap.qt";

	public static String apkMessageUrl = baseUrl + "apk!getApkMessage.qt";

	/**
	 * The weekly worklog totals, the seven-day duty totals and the monthly visit plan each use a
	 * resource of their own (workLogTotal, dutyLogTotal, visitPlanTotal), while workLogCountUrl
	 * and dutyLogCountUrl sit under the worklog and check resources.
	 */
	public static String workLogByWeekUrl = baseUrl + "workLogTotal!workLogByWeek.qt";

	public static String workLogCountUrl = baseUrl + "worklog!workLogCount.qt";

	public static String dutyLogCountUrl = baseUrl + "check!dutyLogCount.qt";

	public static String dutyLogBySevenDayUrl = baseUrl + "dutyLogTotal!dutyLogBySevenDay.qt";

	public static String visitByDateUrl = baseUrl + "visit!getVisitByDate.qt";

	public static String visitPlanByMonthUrl = baseUrl + "visitPlanTotal!visitPlanByMonth.qt";
	
	public static String locationByUidAltUrl = baseUrl + "location!getLocationByUid.qt";
	
	/**
	 * Business approval lives under the business resource, just as worklog approval lives under
	 * worklog in workLogApprovalUrl.
	 */
	public static String businessApprovalUrl = baseUrl + "business!businessApproval.qt";
}
