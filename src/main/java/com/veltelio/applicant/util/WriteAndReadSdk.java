/*
 * Caches a JSON string in a file on external storage and reads it back, reads JSON asset files,
 * and turns comma-separated code lists into display names joined by " | ". Each of the three
 * lookup methods picks zh_version_data.json or en_version_data.json by the application locale's
 * language and loads it through getJson. Each then parses one array with GsonUtil and tests every
 * entry against every code. Caught I/O and JSON errors are printed, and the method returns
 * whatever string it has built, often "".
 */
package com.veltelio.applicant.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.jobaddress.JobAddressBean;
import com.veltelio.applicant.widget.jobtype.JobTypeBean;
import com.veltelio.applicant.widget.professiontype.ProfessionTypeBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存职位相关 文件到sd卡
 */
public class WriteAndReadSdk {

	public static void writeSDcard(String jsonData) {
		try {
			// When storage is not mounted the write is skipped silently, and nothing tells the
			// caller.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Environment.getExternalStorageState()获取扩展SD卡的状态,手机插入SD卡并且应用程序具有访问权限
				FileHelper.makeRootDirectory(Constants.PATHDATA);//为了放在一个目录下新建一个文件名
				// Opened without the append flag, so each call replaces the previous cache.
				FileOutputStream outputStream = new FileOutputStream(Constants.PATHDATANAME);
				try {
					// getBytes() uses the platform default charset, the same one the
					// InputStreamReader in readSDcard decodes with.
					outputStream.write(jsonData.getBytes());
				} finally {
					outputStream.close();//关流
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	//获取的json
	public static String readSDcard(Context context) {
		StringBuffer json_data = new StringBuffer();
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				File file = new File(Constants.PATHDATANAME);
				if (file.exists()) {
					FileInputStream inputStream = new FileInputStream(file);//读取的管道流

					BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
					String line = null;
					// readLine strips line breaks, so a multi-line file comes back as one joined
					// line; this is harmless for JSON.
					while ((line = br.readLine()) != null) {
						json_data.append(line);
					}
					inputStream.close();//关闭输入流
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		String json = json_data.toString();
		return json;
	}

	// 读取assets中的json文件
	public static String getJson(Context context, String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			try {
				String line;
				while ((line = bf.readLine()) != null) {
					stringBuilder.append(line);
				}
			} finally {
				bf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException, such as a missing asset, this returns what was read before the
		// failure, usually "".
		return stringBuilder.toString();
	}

	/**
	 * 根据提供的逗号分割的字符串code  返回相应国家、省、市、县、区 code和json名称相比对 返回对应的名称
	 *
	 * @return 比对的json name 名字
	 */
	public static String getStrAdrress(String ids, Context context) {
		String strNation = "";

		// The literal text "null" is treated like an empty list, and the result stays "".
		if (ids != null && !"".equals(ids) && !"null".equals(ids)) {
			String[] str = ids.split(",");
			// The language comes from the application instance, not from the context argument,
			// which this method never uses.
			Configuration config = GlobalApplication.getInstance().getResources().getConfiguration();
			String lang = config.locale.getLanguage();
			String fileName = "";
			String china = "";
			if ("zh".equals(lang)) {
				fileName = "zh_version_data.json";
				china = "中国";
			} else {
				fileName = "en_version_data.json";
				china = "China";
			}

			String json = getJson(GlobalApplication.getInstance(), fileName);
			// A missing asset gives "" here, which passes this check; new JSONObject("") then
			// throws and is caught below.
			if (json != null && !json.equals("{}")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					List<JobAddressBean> countryList = new ArrayList<>();
					List<JobAddressBean> provinceList = GsonUtil.fromJson(jsonObject.optJSONArray("chinaCityList").toString(),
							new TypeToken<List<JobAddressBean>>() {
							}.getType());
					JobAddressBean jobAddressBean = new JobAddressBean();

					List<JobAddressBean> cuntryCodeLists = GsonUtil.fromJson(jsonObject.optJSONArray("countryList").toString(),
							new TypeToken<List<JobAddressBean>>() {
							}.getType());

					// A synthetic China entry with code "100" is added in front of the provinces,
					// so the code "100" resolves to "中国" or "China".
					jobAddressBean.setName(china);
					jobAddressBean.setIsChecked(false);
					jobAddressBean.setCode("100");
					jobAddressBean.setCodeType("100");
					jobAddressBean.setId(100);
					jobAddressBean.setIsDel(100);
					jobAddressBean.setSpelling("zhongguo");
					provinceList.add(0, jobAddressBean);
					//把中国这一级加入
					countryList.addAll(provinceList);
					countryList.addAll(cuntryCodeLists);
					for (int idx = 0; idx < countryList.size(); idx++) {
						JobAddressBean addressBean = countryList.get(idx);
						for (int jdx = 0; jdx < str.length; jdx++) {
							String id = str[jdx];

							// Empty tokens, for example from "1,,2", are skipped.
							if (!"".equals(id)) {
								if (addressBean.getCode().equals(id)) {
									strNation += addressBean.getName() + " | ";
									// The break adds each list entry at most once, even if its
									// code appears twice in ids.
									break;
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (strNation != null && !"".equals(strNation)) {
					// Cuts the last separator: "A | B | " becomes "A | B".
					strNation = strNation.substring(0, strNation.length() - 3);
				}
			}
		}

		return strNation;
	}

	/**
	 * 根据提供的逗号分割的字符串code  返回相应工作类型 jobtype code和json名称相比对 返回对应的名称
	 */
	public static String getStrJobType(String ids, Context context) {
		Configuration config;
		String fileName;
		String strJobType = "";

		if (ids != null && !"".equals(ids) && !"null".equals(ids)) {
			String[] str = ids.split(",");
			config = GlobalApplication.getInstance().getResources().getConfiguration();
			String lang = config.locale.getLanguage();
			if ("zh".equals(lang)) {
				fileName = "zh_version_data.json";
			} else {
				fileName = "en_version_data.json";
			}

			String json = getJson(context, fileName);
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray rowsJsonArray = jsonObject.optJSONArray("jobList");
				List<JobTypeBean> jobTypeList = GsonUtil.fromJson(rowsJsonArray.toString(), new TypeToken<List<JobTypeBean>>() {
				}.getType());
				for (int idx = 0; idx < jobTypeList.size(); idx++) {
					JobTypeBean jobTypeBean = jobTypeList.get(idx);
					for (int jdx = 0; jdx < str.length; jdx++) {
						String id = str[jdx];
						if (!"".equals(id)) {
							// Only all-digit codes get past here; the empty string also matches
							// [0-9]*, but it was already excluded above.
							Pattern pattern = Pattern.compile("[0-9]*");
							if (!pattern.matcher(id).matches()) {
								//非数字类型的进行过滤 不然会出现错误转换
								continue;
							}
							// With no break, a repeated code adds its name again: ids "3,3" lists
							// that job type twice.
							if (jobTypeBean.getId() == Integer.parseInt(id)) {
								strJobType += jobTypeBean.getJobTypeName() + " | ";
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (strJobType != null && !"".equals(strJobType)) {
				// Removes the trailing three-character " | " that was appended after the last
				// name.
				strJobType = strJobType.substring(0, strJobType.length() - 3);
			}
		}
		return strJobType;
	}

	/**
	 * 根据提供的逗号分割的字符串code  返回相应职业类型 trade code和json名称相比对 返回对应的名称
	 */
	public static String getProfessionType(String ids, Context context) {
		Configuration config;
		String fileName;
		String strProfession = "";
		if (ids != null && !"".equals(ids) && !"null".equals(ids)) {
			String[] str = ids.split(",");
			config = GlobalApplication.getInstance().getResources().getConfiguration();
			String lang = config.locale.getLanguage();
			if ("zh".equals(lang)) {
				fileName = "zh_version_data.json";
			} else {
				fileName = "en_version_data.json";
			}

			String json = getJson(context, fileName);
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray tradeArray = jsonObject.optJSONArray("tradeList");
				List<ProfessionTypeBean> professionTypeList = GsonUtil.fromJson(tradeArray.toString(), new TypeToken<List<ProfessionTypeBean>>() {
				}.getType());
				for (int idx = 0; idx < professionTypeList.size(); idx++) {
					ProfessionTypeBean professionTypeBean = professionTypeList.get(idx);
					for (int jdx = 0; jdx < str.length; jdx++) {
						String id = str[jdx];
						if (!"".equals(id)) {
							Pattern pattern = Pattern.compile("[0-9]*");
							if (!pattern.matcher(id).matches()) {
								//非数字类型的进行过滤 不然会出现错误转换
								continue;
							}
							if (professionTypeBean.getId() == Integer.parseInt(id)) {
								strProfession += professionTypeBean.getTradeTypeName() + " | ";

							}
						}
					}
				}

			} catch (Exception e) {
				// Unlike the two lookups above, this catches any Exception, so a missing tradeList
				// array still returns the names gathered up to that point.
				e.printStackTrace();
			}
			if (strProfession != null && !"".equals(strProfession)) {
				strProfession = strProfession.substring(0, strProfession.length() - 3);
			}
		}
		return strProfession;
	}

}
