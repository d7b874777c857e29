/*
 * Inserts CrPosition rows through ORMLite. getHelper builds one DBOpenHelper from the stored
 * Context on first use and returns the same helper on later calls. addCrPostion gets the Dao for
 * CrPosition from that helper and calls create.
 */
package com.veltelio.applicant.dbDao.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.veltelio.applicant.dbDao.DBOpenHelper;
import com.veltelio.applicant.dbModel.CrPosition;

import java.sql.SQLException;

public class CrPositionDao {
	private Context context;
	private OrmLiteSqliteOpenHelper helper;

	public CrPositionDao(Context context) {
		super();
		this.context = context;
	}

	public OrmLiteSqliteOpenHelper getHelper() {
		if (helper == null) {
			helper = new DBOpenHelper(context);
		}
		return helper;
	}

	public void addCrPostion(CrPosition crPosition) {
		try {
			Dao<CrPosition, Integer> crPositionDao = getHelper().getDao(
					CrPosition.class);
			crPositionDao.create(crPosition);
		} catch (SQLException e) {
			// The SQLException is printed and swallowed, so a failed insert returns normally and
			// the caller gets no signal.
			e.printStackTrace();
		}
	}
}
