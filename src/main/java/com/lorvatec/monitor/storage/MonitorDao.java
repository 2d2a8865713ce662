/*
 * Stores and reads back the monitor's records in a SQLite database obtained from DatabaseHelper,
 * with one table per record kind: user, campaigns, advertises, service pulls and their policies,
 * events, pages, push ids, application sessions, app pulls, wake info, JSON blobs, and several
 * single-value tables. Callers reach one shared instance through getInstance, which also stores
 * the passed Context in a static field that most methods then hand to DatabaseHelper. Most methods
 * open the database, return early when it is null, do their reads or writes, and close it again in
 * a finally block. Read methods mostly keep only rows whose InsertTime or happenTime is newer than
 * a cutoff built by TimeUtil.formatTime, and they copy cursor columns by name into the imp record
 * fields.
 */
package com.lorvatec.monitor.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatec.monitor.DebugConfig;
import com.lorvatec.monitor.imp.AdvertiseInfo;
import com.lorvatec.monitor.imp.AppInfoRecord;
import com.lorvatec.monitor.imp.AppJsonInfo;
import com.lorvatec.monitor.imp.AppPullInfo;
import com.lorvatec.monitor.imp.CampaignInfo;
import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.imp.EventInfo;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.imp.PushIdInfo;
import com.lorvatec.monitor.imp.ServicePullInfo;
import com.lorvatec.monitor.imp.ServicePullPolicy;
import com.lorvatec.monitor.imp.WakeInfo;
import com.lorvatec.monitor.manager.ManagerConstants;
import com.lorvatec.monitor.network.status.NetworkMonitor;
import com.lorvatec.monitor.settings.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every public read and write is an instance method synchronized on the single instance, so calls
 * from different threads run one at a time. The private static helpers and the FirstStart methods
 * take no such lock.
 */
final public class MonitorDao {
	/**
	 * getInstance overwrites this on each non-null call, so the Context passed most recently is
	 * the one DatabaseHelper receives from then on.
	 */
	public static Context context;

	/**
	 * The holder class is initialized only when getInstance first reads INSTANCE, and class
	 * initialization creates the instance exactly once.
	 */
	private static final class SingletonHolder {
		private static final MonitorDao INSTANCE = new MonitorDao();
	}

	/**
	 * Private so that getInstance is the only way to obtain the instance.
	 */
	private MonitorDao() {
	}

	/**
	 * 获取单例对象
	 * 
	 * @param context
	 *            上下文
	 * @return 返回MonitorDao对象
	 */
	public static MonitorDao getInstance(Context context) {
		// A null context yields null rather than the instance and leaves the stored context
		// unchanged, so callers must check the result before use.
		if (context == null) {
			return null;
		} else {
			MonitorDao.context = context;
			return SingletonHolder.INSTANCE;
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param mUserInfo
	 *            Eguan的用户信息
	 */

	public synchronized void saveUser(EGUser mUserInfo) {
		// The user table is treated as single-row: the old row is deleted before the new one is
		// inserted.
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return;
		}
		try {
			// clearUser opens and closes the database by itself while this method already holds it
			// open. The monitor is reentrant, so the nested synchronized call does not block.
			clearUser();
			long row = 0;
			row = db.insert("UserInfo", null,
					EGUser.toContentValues(mUserInfo));
			// SQLiteDatabase.insert returns -1 on failure. That case only reaches a debug-only
			// branch; nothing is reported to the caller.
			if (row == -1) {
				if (DebugConfig.debug) {
					("用户信息saveDB,fail").concat(mUserInfo.toString());
				}
			}
		} catch (Throwable e) {
			// Any Throwable from the delete or insert is swallowed, and its stack trace is printed
			// only when DebugConfig.debug is set.
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();

		}

	}

	/**
	 * 更新用户信息
	 * 
	 * @param mUserInfo
	 *            Eguan的用户信息
	 */
	public synchronized boolean updateUser(EGUser mUserInfo) {
		// Stays false when the database cannot be opened or the update throws.
		boolean updateSuccess = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return updateSuccess;
		}
		try {

			long row = 0;
			// The row to update is matched on UserID, taken from mUserInfo.userId.
			String where = "UserID=?";
			String[] whereValue = { mUserInfo.userId };
			row = db.update("UserInfo",
					EGUser.toContentValues(mUserInfo), where, whereValue);
			if (row != -1) {
				updateSuccess = true;
			} else {
				if (DebugConfig.debug) {
					("用户信息saveDB,fail").concat(mUserInfo.toString());
				}
			}
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();

		}
		return updateSuccess;
	}

	/**
	 * 数据库中查询用户信息
	 * 
	 * @return 返回用户信息
	 */
	public synchronized EGUser getUser() {
		EGUser userInfo = null;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return userInfo;
		}

		Cursor c = null;
		try {
			// Reads every stored user column with no filter. EGUser.fromCursor decides which row
			// to use and what to return when the table is empty.
			c = db.query("UserInfo", new String[] {
					"UserID", "UserName", "UserProvider",
					"Email", "Sex", "Birthday",
					"PhoneNumber", "QQ", "WechatID",
					"WeiboID", "UserPropertyDictionary" }, null,
					null, null, null, null, null);
			userInfo = EGUser.fromCursor(c);

		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			// The cursor is closed before the database so that no open cursor outlives the
			// connection.
			if (null != c && (!c.isClosed())) {
				c.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return userInfo;

	}

	/**
	 * 清除用户信息表中的信息
	 */
	public synchronized void clearUser() {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return;
		}

		try {
			// A null where clause makes delete remove every row in UserInfo.
			db.delete("UserInfo", null, null);
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 插入一条记录的方法
	 * 
	 * @param advertise
	 *            推广信息表实体类
	 */
	private synchronized void insertAdvertise(AdvertiseInfo advertise) {
		// There is no catch here, so an exception from insert propagates to saveOrUpdateAdvertise
		// and on to its caller.
		try {
			SQLiteDatabase advertisedb = DatabaseHelper.getInstance(context)
					.openDatabase();
			if (advertisedb == null) {
				return;
			}
			advertisedb.insert("ADVERTISETABLE", null,
					AdvertiseInfo.toContentValues(advertise));
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 保存推广信息，已有相同推广id的记录则更新该记录
	 * 
	 * @param advertise
	 *            推广信息表实体类
	 */
	public synchronized void saveOrUpdateAdvertise(AdvertiseInfo advertise) {
		// This is an upsert on ADVERTISEID: update first, and insert only if no row matched. For
		// example, an unseen id "a1" updates 0 rows, so a new row is inserted.
		try {
			SQLiteDatabase advertisedb = DatabaseHelper.getInstance(context)
					.openDatabase();
			if (advertisedb == null) {
				return;
			}
			int update = advertisedb.update("ADVERTISETABLE",
					AdvertiseInfo.toContentValues(advertise),
					"ADVERTISEID == ?",
					new String[] { String.valueOf(advertise.advertiseId) });
			if (update <= 0) {
				// insertAdvertise opens and closes the database again inside this open/close pair.
				insertAdvertise(advertise);

			}

		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 保存服务拉起日志，不需要进行去重
	 * 
	 * @param servicePullInfo
	 *            服务拉起类
	 */
	public synchronized void saveServicePull(ServicePullInfo servicePullInfo) {
		// Every call adds a row; duplicate pulls are kept as separate rows.
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("ApplicationNamePackage",
					servicePullInfo.applicationNamePackage);
			cv.put("AppName", servicePullInfo.appName);
			cv.put("ServiceCompoentName",
					servicePullInfo.serviceComponentName);
			cv.put("HappenTime", servicePullInfo.happenTime);
			// The time is stored as a decimal millisecond string. getServicePulls compares this
			// value against the TimeUtil cutoff.
			cv.put("InsertTime", System.currentTimeMillis() + "");
			db.insert("ServicePullInfo", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Returns null when the database cannot be opened and a list (possibly empty) otherwise, so
	 * callers must handle both cases.
	 */
	public synchronized List<CampaignInfo> getCampaigns(String sessionId) {
		List<CampaignInfo> campaigns = new ArrayList<CampaignInfo>();
		Cursor cursor = null;
		try {
			// A null session falls back to ManagerConstants.DEFAULT_SESSION instead of matching on
			// the text "null".
			if (sessionId == null) {
				sessionId = ManagerConstants.DEFAULT_SESSION;
			}
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.openDatabase();
			if (db == null) {
				return null;
			}
			// The session id is a bound argument, while the cutoff from TimeUtil.formatTime is
			// concatenated into the SQL without quotes.
			cursor = db.rawQuery("select * from CampaignInfo where SessionID = ? and  InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15),
					new String[] { String.valueOf(sessionId) });

			while (cursor.moveToNext()) {
				CampaignInfo mCampaignInfo = new CampaignInfo();
				// getColumnIndexOrThrow throws IllegalArgumentException for a missing column. With
				// no catch block, that exception leaves the method after the finally block has
				// closed the cursor.
				mCampaignInfo.campaignId = cursor.getString(cursor
						.getColumnIndexOrThrow("campaignid"));
				mCampaignInfo.msgType = cursor.getString(cursor
						.getColumnIndexOrThrow("msgtype"));

				mCampaignInfo.campaignClick = cursor.getString(cursor
						.getColumnIndexOrThrow("CampaignClick"));

				mCampaignInfo.campaignPropertyDictionary = cursor
						.getString(cursor
								.getColumnIndexOrThrow("CampaignPropertyDictionary"));
				campaigns.add(mCampaignInfo);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}

		return campaigns;
	}

	public synchronized void clearCampaigns() {

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Removes every campaign row, whatever its session or age.
			db.execSQL("delete from CampaignInfo;");
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 为尚未关联会话的活动信息写入会话id
	 * 
	 * @param sessionId
	 *            会话id
	 */
	public synchronized void updateCampaignSessionId(String sessionId) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("SessionID", sessionId);
			// Only rows whose SessionID is exactly the empty string are updated; rows whose
			// SessionID is NULL do not satisfy = ''.
			db.update("CampaignInfo", cv, "SessionID = ''", null);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 保存ApplicationInfo.
	 * <p>
	 * 
	 * @param mApplicationInfo
	 *            key-value
	 */
	public synchronized void saveApplicationInfo(
			AppInfoRecord mApplicationInfo) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}

			ContentValues cv = new ContentValues();
			cv.put("InstalledFirstStart",
					mApplicationInfo.installedFirstStart);
			cv.put("InstalledBackgroundStart",
					mApplicationInfo.installedBackgroundStart);
			cv.put("ApplicationStartTime",
					mApplicationInfo.applicationStartTime);
			// A missing end time is replaced by the current time in milliseconds, so every stored
			// row has an end value.
			cv.put("ApplicationEndTime",
					mApplicationInfo.applicationEndTime != null ? mApplicationInfo.applicationEndTime
							: System.currentTimeMillis() + "");
			cv.put("SessionID", mApplicationInfo.sessionId);
			cv.put("GeographyLocation",
					mApplicationInfo.geographyLocation);
			cv.put("NetworkIp", mApplicationInfo.networkIp);
			cv.put("NetworkType", mApplicationInfo.networkType);
			// InsertTime is the value getApplicationInfos filters on.
			cv.put("InsertTime", System.currentTimeMillis() + "");
			db.insert("ApplicationInfo", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/*
	 * 清空ApplicationInfo表.
	 * <p>
	 */
	public synchronized void clearApplicationInfo() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}

			// Removes every application row, whatever its age.
			db.execSQL("delete from ApplicationInfo");
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 活动信息保存到数据库，已有相同campaignId的记录则更新该记录
	 * 
	 * @param mCampaignInfo
	 *            活动实体类
	 */
	public synchronized void saveOrUpdateCampaign(CampaignInfo mCampaignInfo) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// This is an upsert keyed on campaignid: existing rows are overwritten, and an insert
			// happens only when update reports 0 affected rows.
			int update = db.update("CampaignInfo",
					CampaignInfo.toContentValues(mCampaignInfo),
					"campaignid = ?", new String[] { mCampaignInfo.campaignId });
			if (update <= 0) {
				db.insert("CampaignInfo", null,
						CampaignInfo.toContentValues(mCampaignInfo));
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	public synchronized List<ServicePullInfo> getServicePulls() {
		List<ServicePullInfo> pulls = new ArrayList<ServicePullInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}

			// Unlike the campaign and event reads, this query has no session filter; it returns
			// every pull newer than the cutoff.
			cursor = db.query(
					"ServicePullInfo",
					new String[] { "ApplicationNamePackage",
							"AppName",
							"ServiceCompoentName",
							"HappenTime" },
					"InsertTime > "
							+ TimeUtil.formatTime(new Date(), 15), null, null,
					null, null);

			while (cursor.moveToNext()) {
				ServicePullInfo servicePullInfo = new ServicePullInfo();
				servicePullInfo.applicationNamePackage = cursor
						.getString(cursor
								.getColumnIndexOrThrow("ApplicationNamePackage"));
				servicePullInfo.appName = cursor.getString(cursor
						.getColumnIndexOrThrow("AppName"));
				servicePullInfo.serviceComponentName = cursor
						.getString(cursor
								.getColumnIndexOrThrow("ServiceCompoentName"));
				servicePullInfo.happenTime = cursor.getString(cursor
						.getColumnIndexOrThrow("HappenTime"));
				pulls.add(servicePullInfo);

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			DatabaseHelper.getInstance(context).closeDatabase();
		}

		return pulls;
	}

	/**
	 * 清除服务拉起表
	 */
	public synchronized void clearServicePulls() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// A null where clause removes all pull rows.
			db.delete("ServicePullInfo", null, null);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 把服务拉起策略表的记录插入数据库
	 * 
	 * @param servicePullPolicy
	 */
	public synchronized void saveServicePullPolicy(
			ServicePullPolicy servicePullPolicy) {
		// Rows are inserted without any duplicate check, so saving the same package and class
		// twice produces two rows.
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("PackageName", servicePullPolicy.packageName);
			cv.put("ClassName", servicePullPolicy.className);
			db.insert("ServicePullPolicy", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 清空服务拉起策略表
	 */
	public synchronized void clearServicePullPolicies() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Empties the policy table. Calling this before a series of saves replaces the whole
			// policy set.
			db.delete("ServicePullPolicy", null, null);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 获取服务拉起的策略表中所有的包名信息
	 */
	public synchronized List<ServicePullPolicy> getServicePullPolicies() {
		List<ServicePullPolicy> pulls = new ArrayList<ServicePullPolicy>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}
			// A null column list selects every column, and there is no time cutoff, so all stored
			// policies are returned.
			cursor = db.query("ServicePullPolicy", null,
					null, null, null, null, null);

			while (cursor.moveToNext()) {
				ServicePullPolicy servicePullPolicy = new ServicePullPolicy();
				servicePullPolicy.packageName = cursor.getString(cursor
						.getColumnIndexOrThrow("PackageName"));
				servicePullPolicy.className = cursor.getString(cursor
						.getColumnIndexOrThrow("ClassName"));
				pulls.add(servicePullPolicy);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return pulls;

	}

	/**
	 * 保存事件
	 * 
	 * @param mEventInfo
	 *            事件类
	 */
	public synchronized void saleEvent(EventInfo mEventInfo) {
		// Stores one event row per call; the event's InsertTime is set to the current time.
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}

			ContentValues cv = new ContentValues();
			cv.put("EventID", mEventInfo.eventId);

			cv.put("EventHappenTime", mEventInfo.eventHappenTime);

			cv.put("NetworkIp", mEventInfo.networkIp);

			cv.put("NetworkType", mEventInfo.networkType);

			cv.put("SessionID", mEventInfo.sessionId);

			cv.put("GeographyLocation", mEventInfo.geographyLocation);

			cv.put("EventPropertyDictionary",
					mEventInfo.eventPropertyDictionary);

			cv.put("CampaignID", mEventInfo.campaignId);

			cv.put("InsertTime", System.currentTimeMillis() + "");
			db.insert("EventInfo", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 查找事件
	 * 
	 * @return 返回事件类的列表
	 */
	public synchronized List<EventInfo> getEvents(String sessionId) {
		List<EventInfo> events = new ArrayList<EventInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}

			// sessionId is not defaulted here, unlike getCampaigns: a null argument becomes the
			// text "null" through String.valueOf.
			cursor = db.rawQuery(
					"select * from EventInfo where InsertTime > "
							+ TimeUtil.formatTime(new Date(), 15)
							+ " and SessionID = ?;",
					new String[] { String.valueOf(sessionId) });

			while (cursor.moveToNext()) {
				EventInfo mEventInfo = new EventInfo();

				mEventInfo.eventId = cursor.getString(cursor
						.getColumnIndexOrThrow("EventID"));

				mEventInfo.eventHappenTime = cursor.getString(cursor
						.getColumnIndexOrThrow("EventHappenTime"));

				mEventInfo.networkType = cursor.getString(cursor
						.getColumnIndexOrThrow("NetworkType"));

				mEventInfo.networkIp = cursor.getString(cursor
						.getColumnIndexOrThrow("NetworkIp"));

				mEventInfo.sessionId = cursor.getString(cursor
						.getColumnIndexOrThrow("SessionID"));

				mEventInfo.geographyLocation = cursor.getString(cursor
						.getColumnIndexOrThrow("GeographyLocation"));

				mEventInfo.eventPropertyDictionary = cursor.getString(cursor
						.getColumnIndexOrThrow("EventPropertyDictionary"));
				mEventInfo.eventHappenTime = cursor.getString(cursor
						.getColumnIndex("EventHappenTime"));
				mEventInfo.campaignId = cursor.getString(cursor
						.getColumnIndex("CampaignID"));
				events.add(mEventInfo);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return events;
	}

	/**
	 * 清理事件
	 */
	public synchronized void clearEvents() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Removes every event, across all sessions.
			db.execSQL("delete from EventInfo;");

		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 保存PageInfo
	 * <p>
	 * 
	 * @param mPageInfo
	 */
	public synchronized void savePage(PageInfo mPageInfo) {
		// The database is opened before the values are built, and only the insert itself sits
		// inside try/finally.
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return;
		}

		ContentValues cv = new ContentValues();
		cv.put("PageID", mPageInfo.pageId);
		cv.put("ClassName", mPageInfo.className);
		cv.put("PageStartTime", mPageInfo.pageStartTime);
		cv.put("PageEndTime", mPageInfo.pageEndTime);
		cv.put("PageFirstAccess", mPageInfo.pageFirstAccess);
		cv.put("SessionID", mPageInfo.sessionId);
		cv.put("NetworkType", mPageInfo.networkType);
		cv.put("PageFrom", mPageInfo.pageFrom);
		cv.put("PageTo", mPageInfo.pageTo);
		cv.put("PageUrl", mPageInfo.pageUrl);
		cv.put("PagePropertyDictionary",
				mPageInfo.pagePropertyDictionary);
		cv.put("CampaignID", mPageInfo.campaignId);
		// PageType is normalized to a two-value flag: null or "0" store "0", and any other text,
		// such as "2", stores "1".
		if (mPageInfo.pageType != null && !mPageInfo.pageType.equals("0")) {
			cv.put("PageType", "1");
		} else {
			cv.put("PageType", "0");
		}

		cv.put("InsertTime", System.currentTimeMillis() + "");

		try {
			db.insert("PageInfo", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 更新页面信息,分别为更新旧页面,已经更新了正在展示的页面。
	 * <p>
	 * 
	 * @param mPageInfo
	 */
	public synchronized void updatePage(PageInfo mPageInfo, int pageType) {
		// Looks up the newest open row (empty PageEndTime) that has the same PageID and
		// PageStartTime as mPageInfo.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			String sql2 = "select _id from PageInfo where PageID = ? and PageStartTime = ? and PageEndTime = ''  order by _id desc";
			String[] args2 = { String.valueOf(mPageInfo.pageId),
					String.valueOf(mPageInfo.pageStartTime) };

			cursor = db.rawQuery(sql2, args2);
			// Only the first row is used, which is the one with the highest _id because of the
			// descending order.
			if (cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				String sql3 = "";
				Object[] args3;
				// With pageType 1, the matched row gets its end time, URL, properties and campaign
				// from mPageInfo. Its network type comes from NetworkMonitor's current value, not
				// from mPageInfo.
				if (pageType == 1) {
					sql3 = "update PageInfo set PageEndTime = ?, NetworkType = ?, PageUrl = ?, PagePropertyDictionary = ?, CampaignID = ? where _id = "
							+ id;
					args3 = new Object[] {
							String.valueOf(mPageInfo.pageEndTime),
							String.valueOf(NetworkMonitor.getInstance().networkType),
							String.valueOf(mPageInfo.pageUrl),
							String.valueOf(mPageInfo.pagePropertyDictionary),
							String.valueOf(mPageInfo.campaignId) };
				} else {
					sql3 = sql2;
					args3 = args2;
				}
				db.execSQL(sql3, args3);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 查询指定会话中已结束的页面信息
	 * 
	 * @param sessionId
	 *            会话id
	 * @return 返回页面信息列表
	 */
	public synchronized List<PageInfo> queryPagesBySession(String sessionId) {
		List<PageInfo> pages = new ArrayList<PageInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}

			// Only pages that have both a start and an end time, that belong to the session, and
			// that are newer than the cutoff are returned.
			cursor = db.rawQuery(
					"select * from PageInfo where InsertTime >"
							+ TimeUtil.formatTime(new Date(), 15)
							+ " and PageStartTime != '' and PageEndTime != '' and SessionID = ?;",
					new String[] { String.valueOf(sessionId) });
			while (cursor.moveToNext()) {
				PageInfo pageInfo = new PageInfo();

				pageInfo.pageId = cursor.getString(cursor
						.getColumnIndex("PageID"));

				pageInfo.className = cursor.getString(cursor
						.getColumnIndex("ClassName"));

				pageInfo.pageStartTime = cursor.getString(cursor
						.getColumnIndex("PageStartTime"));

				pageInfo.pageEndTime = cursor.getString(cursor
						.getColumnIndex("PageEndTime"));

				// PageFirstAccess is read as an int, unlike the other columns, which are read as
				// strings.
				pageInfo.pageFirstAccess = cursor.getInt(cursor
						.getColumnIndex("PageFirstAccess"));

				pageInfo.sessionId = cursor.getString(cursor
						.getColumnIndex("SessionID"));

				pageInfo.networkType = cursor.getString(cursor
						.getColumnIndex("NetworkType"));

				pageInfo.pageFrom = cursor.getString(cursor
						.getColumnIndex("PageFrom"));

				pageInfo.pageTo = cursor.getString(cursor
						.getColumnIndex("PageTo"));

				pageInfo.pageUrl = cursor.getString(cursor
						.getColumnIndex("PageUrl"));

				pageInfo.pagePropertyDictionary = cursor.getString(cursor
						.getColumnIndex("PagePropertyDictionary"));

				// PageType alone uses getColumnIndexOrThrow. A missing PageType column throws, and
				// the catch below returns the pages gathered so far.
				pageInfo.pageType = cursor.getString(cursor
						.getColumnIndexOrThrow("PageType"));

				pageInfo.campaignId = cursor.getString(cursor
						.getColumnIndex("CampaignID"));

				pages.add(pageInfo);
			}
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return pages;
	}

	/**
	 * 为最后一条未结束的页面记录写入结束时间，停留不足一秒的不写入
	 * 
	 * @param endTime
	 *            结束时间
	 */
	public synchronized void updatePageEndTime(long endTime) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}

			// Only the row with the highest _id is considered, and only when its PageEndTime is
			// still empty. Older open rows are never touched here.
			String sql1 = "select PageStartTime, _id from PageInfo where PageEndTime = '' and _id = (select MAX(_id) from PageInfo);";

			cursor = db.rawQuery(sql1, null);
			if (cursor.moveToNext()) {
				// parseLong throws NumberFormatException if the stored start time is empty or not
				// numeric. No catch block handles it in this method.
				long pageStartTime = Long.parseLong(cursor.getString(cursor
						.getColumnIndex("PageStartTime")));
				// The stay must exceed one second. For example, start 1000 and end 1800 give 800,
				// so nothing is written; an end of 2500 gives 1500, so the end time is set.
				if (endTime - pageStartTime > 1000) {
					int id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					db.execSQL("update PageInfo set PageEndTime  = '"
							+ endTime + "' where _id = " + id);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 删除已结束或过期的page数据
	 */
	public synchronized void deleteExpiredPages() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Deletes every page that has an end time, plus any row whose InsertTime is at or
			// below the cutoff built with 5. queryPagesBySession must therefore read ended pages
			// before this runs.
			db.execSQL("delete from PageInfo where PageEndTime != '' or InsertTime <="
					+ TimeUtil.formatTime(new Date(), 5));

		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * 保存pushId
	 * <p>
	 * 
	 * @param mPushIdInfo
	 *            pushId信息
	 */
	public synchronized void savePushId(PushIdInfo mPushIdInfo) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Replaces the provider's recent row: any matching row is deleted before the new
			// insert.
			String provider = mPushIdInfo.provider;
			// hasPushId only sees rows newer than the cutoff. If a provider has only older rows,
			// no delete happens and those rows remain alongside the new one.
			boolean hasId = hasPushId(db, provider);
			if (hasId) {
				deletePushIdByProvider(db, mPushIdInfo.provider);
			}
			ContentValues cv = new ContentValues();
			cv.put("provider", mPushIdInfo.provider);
			cv.put("pushid", mPushIdInfo.pushId);
			cv.put("InsertTime", System.currentTimeMillis() + "");
			db.insert("PushIdInfo", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 清空PushIdInfo表.
	 * <p>
	 */
	private synchronized void clearPushIdInfo() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Empties the whole push id table, for every provider.
			db.execSQL("delete from PushIdInfo;");
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * Uses the caller's open database and neither opens nor closes it. The caller must keep the
	 * database open for the duration of this call.
	 */
	private static boolean hasPushId(SQLiteDatabase db, String provider) {
		String sql = "select * from PushIdInfo where InsertTime > "
				+ TimeUtil.formatTime(new Date(), 15) + " and provider = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(provider) });
		boolean isNext = cursor.moveToNext();
		// Closed right away, because only the existence of a first row matters.
		cursor.close();
		return isNext;
	}

	private static void deletePushIdByProvider(SQLiteDatabase db,
			String provider) {
		String sql = "delete from PushIdInfo where provider = ?;";
		// String.valueOf maps a null provider to the text "null". The delete ignores InsertTime,
		// so rows of any age for the provider are removed.
		db.execSQL(sql, new Object[] { String.valueOf(provider) });
	}

	/**
	 * PushIdInfo表查询数据的方法
	 */
	public synchronized List<PushIdInfo> getPushIds() {
		// Returns the provider and id pairs for every provider, keeping only rows newer than the
		// cutoff.
		List<PushIdInfo> pushIds = new ArrayList<PushIdInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}
			// 查询PushIdInfo表中未过期的记录
			String selectSql = "select * from PushIdInfo where InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15);

			cursor = db.rawQuery(selectSql, null);

			while (cursor.moveToNext()) {
				PushIdInfo push = new PushIdInfo();
				push.provider = cursor.getString(cursor
						.getColumnIndexOrThrow("provider"));
				push.pushId = cursor.getString(cursor
						.getColumnIndexOrThrow("pushid"));
				pushIds.add(push);
			}
		} finally {
			if (cursor != null) {
				// 关闭游标
				cursor.close();
			}
			// 关闭数据库连接
			DatabaseHelper.getInstance(context).closeDatabase();
		}

		return pushIds;
	}

	/**
	 * 删除指定提供方的pushId记录.
	 * <p>
	 * 
	 * @param provider
	 *            提供方
	 */
	public synchronized void removePushIdByProvider(String provider) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Delegates to the static helper, wrapping it in this method's own open/close pair.
			deletePushIdByProvider(db, provider);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * ApplicationInfo表查询数据的方法
	 */
	public synchronized List<AppInfoRecord> getApplicationInfos() {
		List<AppInfoRecord> applicationInfos = new ArrayList<AppInfoRecord>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}
			// 查询ApplicationInfo表中未过期的记录
			String selectSql = "select * from ApplicationInfo where InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15);

			cursor = db.rawQuery(selectSql, null);

			// Columns are located with getColumnIndex, which returns -1 rather than throwing when
			// a column is absent.
			while (cursor.moveToNext()) {
				AppInfoRecord node = new AppInfoRecord();
				node.applicationStartTime = cursor.getString(cursor
						.getColumnIndex("ApplicationStartTime"));
				node.applicationEndTime = cursor.getString(cursor
						.getColumnIndex("ApplicationEndTime"));

				node.installedFirstStart = cursor.getString(cursor
						.getColumnIndex("InstalledFirstStart"));
				node.installedBackgroundStart = cursor.getString(cursor
						.getColumnIndex("InstalledBackgroundStart"));
				node.sessionId = cursor.getString(cursor
						.getColumnIndex("SessionID"));
				node.geographyLocation = cursor.getString(cursor
						.getColumnIndex("GeographyLocation"));
				node.networkIp = cursor.getString(cursor
						.getColumnIndex("NetworkIp"));
				node.networkType = cursor.getString(cursor
						.getColumnIndex("NetworkType"));

				applicationInfos.add(node);
			}
		} finally {
			if (cursor != null) {
				// 关闭游标
				cursor.close();
			}
			// 关闭数据库连接
			DatabaseHelper.getInstance(context).closeDatabase();
		}

		return applicationInfos;
	}

	/**
	 * 保存appPull信息.
	 * 
	 * @param appPullInfo
	 *            AppPullInfo
	 */
	public synchronized void saveAppPull(AppPullInfo appPullInfo) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// No InsertTime is written here. getAppPulls filters on happenTime instead, so
			// happenTime must be comparable with the TimeUtil cutoff for a row to be read back.
			ContentValues cv = new ContentValues();
			cv.put("appName", appPullInfo.appName);
			cv.put("packageName", appPullInfo.packageName);
			cv.put("deepLink", appPullInfo.deepLink);
			cv.put("happenTime", appPullInfo.happenTime);
			db.insert("appPull", null, cv);

		} finally {

			DatabaseHelper.getInstance(context).closeDatabase();

		}

	}

	/**
	 * 查询所有的appPull信息
	 * 
	 * @return 返回所有的appPull信息
	 */
	public synchronized List<AppPullInfo> getAppPulls() {
		List<AppPullInfo> appPullInfos = new ArrayList<AppPullInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}
			// 查询appPull表中未过期的记录
			String selectSql = "select * from appPull where happenTime > "
					+ TimeUtil.formatTime(new Date(), 15);

			// happenTime is compared unquoted against the cutoff, so a row is returned only when
			// its stored happenTime compares greater than that value.
			cursor = db.rawQuery(selectSql, null);

			while (cursor.moveToNext()) {
				AppPullInfo node = new AppPullInfo();
				node.appName = cursor.getString(cursor
						.getColumnIndexOrThrow("appName"));
				node.packageName = cursor.getString(cursor
						.getColumnIndexOrThrow("packageName"));
				node.deepLink = cursor.getString(cursor
						.getColumnIndexOrThrow("deepLink"));
				node.happenTime = cursor.getString(cursor
						.getColumnIndexOrThrow("happenTime"));
				appPullInfos.add(node);
			}
		} finally {
			if (cursor != null) {
				// 关闭游标
				cursor.close();
			}
			// 关闭数据库连接
			DatabaseHelper.getInstance(context).closeDatabase();
		}

		return appPullInfos;
	}

	/**
	 * 清空appPull表.
	 */
	public synchronized void clearAppPulls() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Removes every app pull row.
			db.execSQL("delete from appPull;");
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 查询所有的推广信息的方法
	 */
	public synchronized List<AdvertiseInfo> getAdvertises() {
		List<AdvertiseInfo> advertises = new ArrayList<AdvertiseInfo>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}
			// 查询推广信息表中未过期的记录
			String selectSql = "select * from ADVERTISETABLE where InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15);

			cursor = db.rawQuery(selectSql, null);

			while (cursor.moveToNext()) {
				AdvertiseInfo node = new AdvertiseInfo();
				node.advertiseId = cursor.getString(cursor
						.getColumnIndexOrThrow("ADVERTISEID"));
				node.advertiseClick = cursor.getString(cursor
						.getColumnIndexOrThrow("ADVERTISECLICK"));

				advertises.add(node);
			}
		} finally {
			if (cursor != null) {
				// 关闭游标
				cursor.close();
			}
			// 关闭数据库连接
			DatabaseHelper.getInstance(context).closeDatabase();
		}

		return advertises;
	}

	/**
	 * 清除所有的推广信息表的数据
	 */
	public synchronized void clearAdvertises() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Removes every advertise row, whatever its age.
			db.execSQL("delete from ADVERTISETABLE;");
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * 更新ApplicationInfo表数据
	 * 
	 * @param node
	 */
	public synchronized void updateApplicationTime(AppInfoRecord node) {
		// Rows are matched on ApplicationStartTime, so every row that shares the same start time
		// receives the new end time.
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}

			ContentValues cv = new ContentValues();
			cv.put("ApplicationStartTime",
					node.applicationStartTime);
			cv.put("ApplicationEndTime", node.applicationEndTime);

			String where = "ApplicationStartTime = ?";
			// Concatenating with an empty string turns a null start time into the text "null".
			String[] whereValue = { "" + node.applicationStartTime };
			db.update("ApplicationInfo", cv, where,
					whereValue);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}

	}

	/**
	 * HUID, WF and WT are copied from wakeInfo as they are. The current time is recorded as
	 * InsertTime for the cutoff used by getWakeInfo.
	 */
	public synchronized void saveWakeInfo(WakeInfo wakeInfo) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}

			ContentValues cv = new ContentValues();
			cv.put("HUID", wakeInfo.huid);
			cv.put("WF", wakeInfo.wf);
			cv.put("WT", wakeInfo.wt);
			cv.put("SessionID", wakeInfo.sessionId);
			cv.put("InsertTime", System.currentTimeMillis() + "");
			db.insert("WakeInfo", null, cv);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	public synchronized WakeInfo getWakeInfo(String sessionId) {
		// Returns this empty object, never null, when the database cannot be opened or no row
		// matches. Callers must check its fields instead of checking for null.
		WakeInfo info = new WakeInfo();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return info;
			}
			String sql = "select * from WakeInfo where InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15) + " and SessionID = ?;";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(sessionId) });
			// Only the first matching row is read; SQLite does not guarantee row order without an
			// ORDER BY.
			if (cursor.moveToNext()) {
				info.huid = cursor.getString(cursor
						.getColumnIndexOrThrow("HUID"));
				info.wf = cursor.getString(cursor
						.getColumnIndexOrThrow("WF"));
				info.wt = cursor.getString(cursor
						.getColumnIndexOrThrow("WT"));
				info.sessionId = cursor.getString(cursor
						.getColumnIndexOrThrow("SessionID"));

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return info;
	}

	public synchronized void clearWakeInfo() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			db.execSQL("delete from WakeInfo;");
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	public synchronized void saveAppJson(AppJsonInfo appJsonInfo) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("JSON", appJsonInfo.json);
			cv.put("InsertTime", System.currentTimeMillis() + "");
			// Each call adds a new row; earlier JSON rows stay until deleteAppJson removes them by
			// id.
			db.insert("AppJson", null, cv);

		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	public synchronized AppJsonInfo getAppJson() {
		AppJsonInfo info = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return info;
			}
			String sql = "select * from AppJson where InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15);
			cursor = db.rawQuery(sql, null);
			// Returns at most one recent row, or null if none is recent. Its _id is kept so the
			// caller can pass it to deleteAppJson once it has handled the JSON.
			if (cursor.moveToNext()) {
				info = new AppJsonInfo();
				info.id = cursor.getInt(cursor
						.getColumnIndexOrThrow("_id"));
				info.json = cursor.getString(cursor
						.getColumnIndexOrThrow("JSON"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return info;
	}

	public synchronized void deleteAppJson(long id) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// id is a long, so concatenating it adds only digits to the statement.
			String sql = "delete from AppJson where _id = " + id + ";";
			db.execSQL(sql);
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Static and not synchronized, so it does not wait for the instance lock held by the other
	 * methods. It also uses the database without a null check.
	 */
	public static String getFirstStart() {
		String firstStart = "";
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		Cursor cursor = null;
		try {
			String sql = "select firststart from FirstStart ";
			cursor = db.rawQuery(sql, null);

			// The loop keeps the value of the last row read. The result is "" when the table is
			// empty or the query fails.
			while (cursor.moveToNext()) {
				firstStart = cursor.getString(0);
			}
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return firstStart;
	}

	private static void saveFirstStart(String firstStart) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			DatabaseHelper.getInstance(context).closeDatabase();
			return;
		}
		try {
			// The table is emptied before the insert so that only the new value remains.
			String sql = "delete from FirstStart";
			db.execSQL(sql);
			sql = "insert into FirstStart(firststart) values (?)";
			db.execSQL(sql, new Object[] { firstStart });
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();

		}
	}

	/**
	 * Unlike saveFirstStart, a null database returns without calling closeDatabase.
	 */
	private static void clearFirstStart() {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return;
		}
		try {
			String sql = "delete from FirstStart";
			db.execSQL(sql);
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	private synchronized void saveLorvatecId(String lorvatecId) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			DatabaseHelper.getInstance(context).closeDatabase();
			return;
		}
		try {
			// Single-value table: the delete followed by the insert leaves exactly the one new
			// value when both succeed.
			String sql = "delete from LorvatecId";
			db.execSQL(sql);
			sql = "insert into LorvatecId(eguanid) values (?)";
			db.execSQL(sql, new Object[] { lorvatecId });
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();

		}
	}

	private synchronized void clearLorvatecId() {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return;
		}
		try {
			String sql = "delete from LorvatecId";
			db.execSQL(sql);
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Returns the last row's eguanid value, or "" when the table is empty or the query fails.
	 */
	private synchronized String getLorvatecId() {
		String lorvatecId = "";
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		Cursor cursor = null;
		try {
			String sql = "select eguanid from LorvatecId ";
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				lorvatecId = cursor.getString(0);
			}
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return lorvatecId;
	}

	private synchronized void saveAppUploadDay(String day) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			DatabaseHelper.getInstance(context).closeDatabase();
			return;
		}
		try {
			// Rows for other days are dropped before the insert. For example, saving "d2" removes
			// "d1", while saving "d2" again adds a second "d2" row.
			String sql = "delete from AppUploadInfo where Day != ?";
			db.execSQL(sql, new Object[] { String.valueOf(day) });
			sql = "insert into AppUploadInfo(Day) values (?)";
			db.execSQL(sql, new Object[] { day });
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();

		}
	}

	/**
	 * Returns the day when a row for it exists and "" otherwise, so the caller can tell whether
	 * that day has already been recorded.
	 */
	private synchronized String getAppUploadDay(String day) {
		String uploadDay = "";
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		Cursor cursor = null;
		try {
			String sql = "select Day from AppUploadInfo where Day = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(day) });

			if (cursor.moveToNext()) {
				uploadDay = cursor.getString(0);
			}
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return uploadDay;
	}

	private synchronized void saveTmpId(String tmpId) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			DatabaseHelper.getInstance(context).closeDatabase();
			return;
		}
		try {
			// Same delete-then-insert pattern as the other single-value tables, leaving only the
			// new tmpid.
			String sql = "delete from TmpId";
			db.execSQL(sql);
			sql = "insert into TmpId(tmpid) values (?)";
			db.execSQL(sql, new Object[] { tmpId });
		} catch (Throwable e) {
			if (DebugConfig.debug) {
				e.printStackTrace();
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();

		}
	}

	private synchronized void clearTmpId() {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		if (db == null) {
			return;
		}
		try {
			String sql = "delete from TmpId";
			db.execSQL(sql);
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

	/**
	 * Returns the last row's tmpid value, or "" when the table is empty or the query fails.
	 */
	private synchronized String getTmpId() {
		String tmpId = "";
		SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
		Cursor cursor = null;
		try {
			String sql = "select tmpid from TmpId ";
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				tmpId = cursor.getString(0);
			}
		} catch (Throwable e) {
			if (DebugConfig.debug) {

			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return tmpId;
	}

	/**
	 * 查询campaignId最近是否有未过期的记录
	 * 
	 * @param db
	 *            SQLiteDatabase
	 * @param campaignId
	 *            campaignId
	 * @return 存在时返回true
	 */
	private synchronized boolean hasRecentCampaign(SQLiteDatabase db,
			String campaignId) {
		// Runs on the caller's open database and closes only its own cursor. The result is true as
		// soon as one recent row with this campaignid exists.
		boolean result = false;
		Cursor cursor = null;
		try {

			String sql = "select campaignid from CampaignInfo where InsertTime > "
					+ TimeUtil.formatTime(new Date(), 15)
					+ " and campaignid = ?;";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(campaignId) });
			result = cursor.moveToNext();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 查询最近一次点击的活动id
	 * 
	 * @return 返回最近点击的活动id，没有时返回空字符串
	 */
	public synchronized String getClickedCampaignId() {
		// There are three outcomes: null when the database cannot be opened, "" when no clicked
		// campaign exists, otherwise the first row of the descending InsertTime order.
		String result = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return null;
			}
			String sql = " select  campaignid from CampaignInfo where CampaignClick='1' order by InsertTime DESC; "; // 查询最新的点击记录
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToNext()) {
				result = cursor.getString(cursor
						.getColumnIndexOrThrow("campaignid"));
			} else {
				result = "";
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.getInstance(context).closeDatabase();
		}
		return result;
	}

	/**
	 * 清空用户、应用、页面、事件、唤醒和活动信息表
	 */
	public synchronized void clearAllTables() {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).openDatabase();
			if (db == null) {
				return;
			}
			// Only these six tables are cleared; push ids, service pulls and policies, advertises,
			// app pulls, AppJson and the single-value tables keep their rows.
			String[] tables = {
					"UserInfo", "ApplicationInfo",
					"PageInfo", "EventInfo",
					"WakeInfo", "CampaignInfo" };
			for (String tableName : tables) {
				// Each delete is a separate statement with no transaction, so a failure partway
				// leaves the earlier tables already emptied and propagates to the caller.
				db.execSQL("delete from " + tableName + ";");
			}
		} finally {
			DatabaseHelper.getInstance(context).closeDatabase();
		}
	}

}
