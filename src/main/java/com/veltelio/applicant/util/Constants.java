/*
 * Central table of fixed server endpoints, local storage paths, request and selector codes, and
 * string keys used elsewhere in the app; it holds no logic. Every endpoint is URL_BASE plus a
 * relative path, evaluated once when the class is first initialized, and the paths ending in "?"
 * are built for a query string to be appended. Storage paths chain from the external storage root
 * through PARENTPATH and PATH. Several fields are public static but not final, so they act as
 * process-wide shared state that any class can reassign.
 */
package com.veltelio.applicant.util;

import android.os.Environment;

public class Constants {

	/**
	 * Not final, so any class can change these two values at run time and every reader sees the
	 * change.
	 */
	public static int SETTABEL = 1;
	public static int SETTABELVIEW = 0;

	// 手机网址的头部
	public static final String URL_BASE = "http://www.jobserver.example/compass/";
	/**
	 * URL_BASE already ends with a slash, so this resolves to the base followed by
	 * user/AlarmPosition with no doubled separator; with no trailing "?", no query string is ready
	 * to be appended.
	 */
	public static final String ALARNPOSITION = URL_BASE
			+ "user/AlarmPosition";// 获取/设置职位提醒
	/**
	 * Plain int selector codes rather than URLs; 6 is also the value of SEARCHPOSITION and 7 that
	 * of UPDATEPHONE, so a switch that reads codes from both groups cannot tell them apart.
	 */
	public static final int COMPANYINFO = 6;
	public static final int INTERVIEWPROCESS = 7;
	/**
	 * 登陆接口
	 */
	public static final String UserLogin = URL_BASE + "user/p/UserLogin?";
	/**
	 * 注册接口
	 */
	public static final String UserReg = URL_BASE + "user/p/UserReg?";
	/**
	 * 职位收藏
	 */
	public static final String Collect = URL_BASE + "user/p/Collect?";
	/**
	 * 获取字典
	 */
	public static final String GETDICT = URL_BASE + "p/GetDict?";
	/**
	 * 拿回验证码
	 */
	public static final String GETCODE = URL_BASE
			+ "p/GetValidCodeForFindPassword?";
	/**
	 * Unlike GETCODE, this path has no "?" suffix and sits directly under the base, not under p/.
	 */
	public static final String CODE = URL_BASE + "modifypwdvcode";
	/**
	 * 投递简历
	 */
	public static final String SendResume = URL_BASE + "user/SendResume";
	/**
	 * 删除简历
	 */
	public static final String DELETEPERSON = URL_BASE + "user/p/Collect?";
	/**
	 * 取回密码
	 */
	public static final String GETPASS = URL_BASE
			+ "p/RetrievePassword?";

	// 重新授权接口
	public static final String ReAuth = URL_BASE + "p/ReAuth";
	/**
	 * 职位地址列表
	 */
	public static final String WORKADDRESS = URL_BASE
			+ "user/p/SearchCity?";
	/**
	 * 查询职位类型
	 */
	public static final String SearchJobType = URL_BASE
			+ "p/SearchJobType?";
	/**
	 * Holds exactly the same URL string as SearchJobType, so either name reaches the same
	 * endpoint.
	 */
	public static final String JOBTYPE = URL_BASE
			+ "p/SearchJobType?";
	/*
	 * 查询行业类型
	 */
	public static final String TRADETYPE = URL_BASE + "p/SearchTradeType?";
	// 标签列表
	public static final String LABELLIST = URL_BASE + "p/labellist?";
	// 更新版本
	public static final String GETVERSION = URL_BASE + "p/getversion?";

	/*
	 * 首页
	 */
	public static final String ApplyPosition = URL_BASE
			+ "user/ApplyPosition?";
	/**
	 * Ends in "?", so the caller appends key=value pairs directly after it.
	 */
	public static final String AllResume = URL_BASE
			+ "user/AllResume?";
	// 收藏职位
	public static final String STOREPOSITION = URL_BASE
			+ "user/p/CollectPosition?";
	// 收藏HR
	public static final String COLLECTHR = URL_BASE
			+ "user/CollectHr?";
	// 简历
	public static final String RESUMELIST = URL_BASE
			+ "user/MyResume";
	// 隐藏简历
	public static final String RESUMEHIDE = URL_BASE
			+ "user/hideresume";
	/**
	 * Under user/p/ and ending in "?", so the position query is appended to it.
	 */
	public static final String LOOKPOSITIONCONTENT = URL_BASE
			+ "user/p/PositionInfo?";
	/*
	 * 查询历史记录
	 */
	public static final String SearchHistory = URL_BASE
			+ "user/SearchHistory";
	/*
	 * 删除操作记录
	 */
	public static final String REMOVEOPERATION = URL_BASE
			+ "user/RemoveOperation";
	/*
	 * 个人中心
	 */
	public static final String PERSONALCENERHOME = URL_BASE
			+ "user/PersonalCenterHome?";
	// 获取聊天列表
	public static final String ChatList = URL_BASE
			+ "p/GetIMHeadImg?";
	public static final String MYPENDING = URL_BASE
			+ "user/MyPending?";
	/*
	 * 删除搜索历史
	 */
	public static final String SEARCHDELETE = URL_BASE
			+ "user/RemoveHistory?";
	/*
	 * 根据条件搜索职位
	 */
	public static final String SearchPosition = URL_BASE
			+ "user/p/SearchPosition?";
	/**
	 * Int code, distinct from the SearchPosition URL string, whose name differs from it only in
	 * letter case.
	 */
	public static final int SEARCHPOSITION = 6;

	/**
	 * 公司信息
	 */
	public static final String POSITONCOMPANYINFO = URL_BASE
			+ "user/p/CompanyInfo?";

	/**
	 * 分享
	 */
	public static final String SHAREFILE = URL_BASE + "ShareFile";
	/**
	 * 分享职位
	 */
	public static final String SHAREPOSITION = URL_BASE
			+ "user/SharePosition?";
	// 下载
	public static final String DOWNLOAD = URL_BASE + "Download";
	/**
	 * Like DOWNLOAD, UPLOAD and SHAREFILE, this sits straight under URL_BASE without the user/
	 * segment.
	 */
	public static final String DELFILE = URL_BASE + "DelFile";
	// 上传
	public static final String UPLOAD = URL_BASE + "Upload";
	public static final String MYFILELIST = URL_BASE + "MyFileList";
	// 上传视频简历
	public static final String UpLoadVideoPATH = URL_BASE
			+ "user/UploadVideo";
	// 根据公司搜索职位
	public static final String SearchPositionByCompany = URL_BASE
			+ "user/p/SearchPositionByCompany?";
	// 是否开启简历投递
	public static final String SAVEOPENRESUME = URL_BASE
			+ "user/SaveOpenResume";
	// 黑名单
	public static final String ViewBlacklist = URL_BASE
			+ "user/ViewBlacklist";
	// 保存简历
	public static final String SAVESPECIFICRESUME = URL_BASE
			+ "user/SaveSpecificResume";
	// 保存黑名单
	public static final String SaveBlacklist = URL_BASE
			+ "user/SaveBlacklist";
	// 分布查询
	/**
	 * 职位所在地
	 */
	public static final int JOBADDRESS = 3;
	/**
	 * 行业类型
	 */
	public static final int JOBTYPES = 1;
	/**
	 * 经验要求
	 */
	public static final int POSITIONTYPE = 2;
	// 获取饼图数据
	public static final String SearchPieChart = URL_BASE
			+ "user/SearchPieChart";
	// 获取折线图数据
	public static final String SearchLineChart = URL_BASE
			+ "user/SearchLineChart";
	/**
	 * 面议
	 */
	public static final int KEYWORDCODE = 501;

	/**
	 * Key strings whose value equals the field name; each upper-case alias below holds identical
	 * text, so both spellings read and write the same stored entry.
	 */
	public static final String receiveSoundFlag = "receiveSoundFlag";
	public static final String remarkSoundFlag = "remarkSoundFlag";
	public static final String refreshSoundFlag = "refreshSoundFlag";
	public static final String evaluateSoundFlag = "evaluateSoundFlag";
	public static final String microSoundFlag = "microSoundFlag";
	public static final String wechatSoundFlag = "wechatSoundFlag";
	public static final String recentSoundFlag = "recentSoundFlag";
	/**
	 * Aliases with the same text as receiveSoundFlag, refreshSoundFlag, wechatSoundFlag and
	 * recentSoundFlag; remark, evaluate and micro have no upper-case alias.
	 */
	public static final String RECEIVESOUNDFLAG = "receiveSoundFlag";
	public static final String REFRESHSOUNDFLAG = "refreshSoundFlag";
	public static final String WECHATSOUNDFLAG = "wechatSoundFlag";
	public static final String RECENTSOUNDFLAG = "recentSoundFlag";
	// 提示
	public static final String receiveColumnFlag = "receiveColumnFlag";
	public static final String remarkColumnFlag = "remarkColumnFlag";
	public static final String refreshColumnFlag = "refreshColumnFlag";
	public static final String evaluateColumnFlag = "evaluateColumnFlag";
	public static final String microColumnFlag = "microColumnFlag";
	public static final String wechatColumnFlag = "wechatColumnFlag";
	public static final String recentColumnFlag = "recentColumnFlag";
	/**
	 * Same text as the lower-case column keys above, so either name addresses one entry.
	 */
	public static final String RECEIVECOLUMNFLAG = "receiveColumnFlag";
	public static final String REFRESHCOLUMNFLAG = "refreshColumnFlag";
	public static final String WECHATCOLUMNFLAG = "wechatColumnFlag";
	public static final String RECENTCOLUMNFLAG = "recentColumnFlag";
	public static final String selectTimeFlag = "selectTimeFlag";
	/**
	 * Same text as selectTimeFlag.
	 */
	public static final String SELECTIMEFLAG = "selectTimeFlag";
	/**
	 * No trailing "?", unlike STOREPOSITION and COLLECTHR above.
	 */
	public static final String COLLECTCOMPANY = URL_BASE
			+ "user/p/CollectCompany";
	public static final String MYCOLLECTCOMPANY = URL_BASE
			+ "user/p/MyCollectCompany";
	public static final String REMOVECOLLECTCOMPANY = URL_BASE
			+ "user/RemoveCollectCompany";
	public static final String MYCOLLECTHR = URL_BASE
			+ "user/p/MyCollectHr";
	public static final String REMOVECOLLECTHR = URL_BASE
			+ "user/RemoveCollectHr";
	public static final String MYCOLLECTPOSITION = URL_BASE
			+ "user/p/MyCollectPosition";
	public static final String SearchCompanyByName = URL_BASE
			+ "user/p/SearchCompanyByName";
	/**
	 * Lives under user/p/, whereas REMOVECOLLECTCOMPANY and REMOVECOLLECTHR sit under user/
	 * without p/.
	 */
	public static final String REMOVECOLLECTPOSITION = URL_BASE
			+ "user/p/RemoveCollectPosition";
	/**
	 * 收藏职位
	 */
	public static final int POSITIONSTORE = 1;
	/**
	 * 收藏公司
	 */
	public static final int COMPANYSTORE = 2;
	/**
	 * HR
	 */
	public static final int HRSTORE = 3;
	/**
	 * 角色
	 */
	public static final int MYROLE = 4;
	// 保存员工介绍
	public static final String SAVEINTRODUCATION = URL_BASE
			+ "user/SaveIntroduction";
	// 简历详情
	public static final String VIEWRESUME = URL_BASE
			+ "user/ViewResume";
	/**
	 * 岗位描述
	 */
	public static final int POSTDESC = 5;
	// 简历编辑界面
	public static final String RESUMEEDIT = URL_BASE
			+ "user/resumeeditpage";
	// 工作经历界面
	public static final String VIEWEXPERIENCESLIST = URL_BASE
			+ "user/experiencelist";
	/**
	 * Shares the user/ prefix with VIEWEXPERIENCES and RemoveExperience, which differ from it only
	 * in the View, Save or Remove part of the path.
	 */
	public static final String SAVEEXPERIENCE = URL_BASE
			+ "user/SaveExperience";
	// 保存语言
	public static final String SAVELANGUAGES = URL_BASE
			+ "user/SaveLanguage";
	// 个人中心保存个人信息
	public static final String SAVEUSERINFO = URL_BASE
			+ "user/SaveUserInfo";
	// 刷新简历
	public static final String REFRESHRESUME = URL_BASE
			+ "user/RefreshResume";
	// 保存提醒设置
	public static final String SAVEALERTSETTING = URL_BASE
			+ "user/SaveAlertSettings";
	/*
	 * 搜搜首页
	 */
	public static final String SEARCHUIL = URL_BASE
			+ "user/p/SearchPosition";
	// 修改昵称
	public static final int UPDATENICKNAME = 3;
	// 修改手机号
	public static final int UPDATEPHONE = 7;

	/**
	 * Ends in "?", so the position query is appended to it.
	 */
	public static final String POSITONSIMILAR = URL_BASE
			+ "user/p/SimilarPosition?";
	// 更换新的手机号
	public static final String CHANGEPHONE = URL_BASE
			+ "user/SaveUserInfo";

	public static final String SAVEEDU = URL_BASE + "user/SaveEdu";

	public static final String RemoveExperience = URL_BASE
			+ "user/RemoveExperience";
	// 简历 应聘历史
	public static final String VIEWOPERATION = URL_BASE
			+ "user/GetHistory?";
	public static final String RemoveLanguage = URL_BASE
			+ "user/RemoveLanguage";
	public static final String RemoveEdu = URL_BASE
			+ "user/RemoveEdu";
	/**
	 * Same path as SEARCHDELETE, but without its trailing "?".
	 */
	public static final String RemoveHistory = URL_BASE
			+ "user/RemoveHistory";
	public static final String VIEWLANGUAGES = URL_BASE
			+ "user/ViewLanguages";
	/**
	 * Read counterpart of SAVEALERTSETTING, differing only in the View/Save prefix.
	 */
	public static final String VIEWALERTSETTING = URL_BASE
			+ "user/ViewAlertSettings";
	/**
	 * 查看教育经历
	 */
	public static final String VIEWEDUS = URL_BASE + "user/ViewEdus";
	public static final String VIEWEXPERIENCES = URL_BASE
			+ "user/ViewExperiences";
	public static final String VIEWINTRODUCATION = URL_BASE
			+ "user/ViewIntroduction";
	// 查看个人信息
	public static final String VIEWUSERINFO = URL_BASE
			+ "user/ViewUserInfo";
	/**
	 * 查看简历金币
	 */
	public static final String VIEWCOINDETAILS = URL_BASE
			+ "user/ViewCoinDetails";
	/**
	 * Plain key strings rather than URLs; each value spells its field name in lower case, except
	 * confirmPassword.
	 */
	public static final String SIGN = "sign";
	public static final String NICKNAME = "nickname";
	public static final String MOBILEPHONE = "mobilephone";
	public static final String ID = "id";
	public static final String CONFIRMPASSWORD = "confirmPassword";
	public static final String INITIALPASSWORD = "initialpassword";
	public static final String MODIFICATIONPASSWORD = "modificationpassword";
	public static final String WECHAT = "wechat";
	public static final String QQ = "qq";
	// 微博
	public static final String MICROBLOG = "microblog";
	public static final String USERNAME = "username";
	/**
	 * 根路径
	 */
	public static final String PARENTPATH = Environment
			.getExternalStorageDirectory() + "/mdjob/";
	/**
	 * getExternalStorageDirectory is read once at class initialization, and concatenation turns
	 * the File into its path string, so PARENTPATH2 ends in the DCIM folder with a trailing slash.
	 */
	public static final String PARENTPATH2 = Environment
			.getExternalStorageDirectory() + "/DCIM/";
	// 图片存放地址
	public static final String PATH = PARENTPATH + "cache/";
	// apk文件存放
	public static final String APKPATH = PARENTPATH + "apk/";
	/**
	 * Like PATH and APKPATH, each folder path here ends in a slash, so file names can be appended
	 * directly.
	 */
	public static final String VIDEO_RESUME = PARENTPATH
			+ "videoresume/";
	/**
	 * 保存图像
	 */
	public static String PRESONPROTRAIT = PATH + "image.png";
	/**
	 * 保存保存用户的头像
	 */
	public static String PRESONPHOTO = PATH + "image.png";
	/**
	 * 保存简历图片
	 */
	public static String PRESONRESUMEPNG = PATH + "resumeimage.png";
	/**
	 * 本地语音路径
	 */
	public static final String LOCALAUDIOPATH = PATH
			+ "local/audio/";
	/**
	 * 本地视频路径
	 */
	public static final String LOCALVIDEOPATH = PATH
			+ "local/video/";
	/**
	 * 网络下载语音路径
	 */
	public static final String DOWNLOADAUDIOPATH = PATH
			+ "download/audio/";
	/**
	 * 网络下载视频路径
	 */
	public static final String DOWNLOADVIDEOPATH = PATH
			+ "download/video/";
	/**
	 * 保存Dict
	 */
	public static final String PATHDATA = PARENTPATH
			+ "/mdjobs/datadata/";
	/**
	 * PATHDATA already ends in a slash, so this is a file named version_data inside it.
	 */
	public static final String PATHDATANAME = PATHDATA
			+ "version_data";
	/**
	 * 拍照页面请求码
	 */
	public static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * 图库请求码
	 */
	public static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * 图片裁剪请求码
	 */
	public static final int RESIZE_REQUEST_CODE = 2;
	/**
	 * These reuse the values 1, 0 and 2 of CAMERA_REQUEST_CODE, IMAGE_REQUEST_CODE and
	 * RESIZE_REQUEST_CODE, in the same order.
	 */
	public static final int PHOTORESULT = 1;
	public static final int TAKEPICTURE = 0;
	public static final int TAKEBLUM = 2;
	/**
	 * 保存头像文件名称
	 */
	public static final String IMAGE_FILE_NAME = "header.jpg";

	/**
	 * Key names left non-final, so reassigning one changes the key that every later reader uses.
	 */
	public static String AVATAR = "avatar";
	public static String PASS = "pass";
	public static String ISAUTOLOGIN = "isautologin";
	public static String ISOPENAPP = "isopenapp";
	public static String PHOTO = "photopatch";
	public static String PERSONPHOTO = "personphoto";
	// 是否有网络
	public static boolean hasNet = false;
	// 服务器请求返回码
	public static Integer CODE_SUCCEED = 0;

	/**
	 * Nested holder for user-related key strings, reached as Constants.User.USER_ID.
	 */
	public static class User {
		// 用户ID
		public static final String USER_ID = "user_id";

		// 用户所在地址ID
		public static final String USER_ADDRESS_ID = "user_address_id";
	}

	/**
	 * Also non-final key strings; REFRESHTOKEN and ACCESSTOKEN hold short key names, not token
	 * values.
	 */
	public static String REMIND = "remind";
	public static String REFRESHTOKEN = "refresh";
	public static String ACCESSTOKEN = "access";
	public static String CONFIG = "token";
}
