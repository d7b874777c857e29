/*
 * Opens the app's SQLite database through ORMLite and creates the CrPosition table from a
 * description built by reflection. That description is built once when the class loads and stored
 * in CR_POSITION_TABLE. The static block then registers it with DaoManager's cache, and onCreate
 * uses it. The field must be initialised before the static block runs, which its earlier position
 * in the source ensures.
 */
package com.veltelio.applicant.dbDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.veltelio.applicant.dbModel.CrPosition;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's local database (ORMLite) with the CrPosition table. CrPosition carries no ORMLite
 * annotations, so its table is described here: one column per instance field, "id" the key.
 */
public class DBOpenHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "applicant.db";
	/**
	 * onUpgrade has an empty body, so raising this number changes no tables.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final DatabaseTableConfig<CrPosition> CR_POSITION_TABLE = crPositionTable();

	static {
		// getDao(CrPosition.class) finds the table description here.
		DaoManager.addCachedDatabaseConfigs(
				Collections.<DatabaseTableConfig<?>>singletonList(CR_POSITION_TABLE));
	}

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// IfNotExists lets this run against an existing table without failing. The
			// SQLException is rethrown unchecked because onCreate cannot declare it.
			TableUtils.createTableIfNotExists(connectionSource, CR_POSITION_TABLE);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	private static DatabaseTableConfig<CrPosition> crPositionTable() {
		List<DatabaseFieldConfig> fields = new ArrayList<DatabaseFieldConfig>();
		// getDeclaredFields returns only fields declared in CrPosition itself, so inherited fields
		// get no column. Static and transient fields are skipped below.
		for (Field field : CrPosition.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
				continue;
			}
			DatabaseFieldConfig config = new DatabaseFieldConfig(field.getName());
			// Only a field named exactly "id" becomes the primary key. A class without such a
			// field gets a table with no id column.
			config.setId("id".equals(field.getName()));
			fields.add(config);
		}
		// The table name is fixed as "CrPosition", and each column is named after its field.
		return new DatabaseTableConfig<CrPosition>(CrPosition.class, "CrPosition", fields);
	}
}
