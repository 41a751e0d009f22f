package com.mob.expedite.model.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mob.expedite.entity.info.VirusEntity.BlackDbEntity;
import com.mob.expedite.model.db.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes rows keyed by exh in the shared database file; each instance keeps its own
 * cache.
 */
public class BlackAppDao {
	public final static String KEY_PKG = "pkg";
	public final static String KEY_EXNAME = "name";
	public final static String KEY_EXH = "exh";
	public          final          String TB                = "t_avl_exl";
	Map<String, BlackDbEntity> mBlackDbEntitys;
	Context mContext = null;

	public BlackAppDao(Context context) {
		mContext = context;
		mBlackDbEntitys = new HashMap<String, BlackDbEntity>();
	}

	protected BlackDbEntity mappingCursor(Cursor cursor) {
		BlackDbEntity item = new BlackDbEntity();
		item.pkg = cursor.getString(cursor.getColumnIndex(KEY_PKG));
		item.sign = cursor.getString(cursor.getColumnIndex(KEY_EXH));
		item.vname = cursor.getString(cursor.getColumnIndex(KEY_EXNAME));
		return item;
	}

	/**
	 * Exceptions are swallowed and give an empty or partial list. The cursor is not closed on the
	 * exception path.
	 */
	public List<BlackDbEntity> batchQuery(List<String> exhs) {
		List<BlackDbEntity> result = new ArrayList<BlackDbEntity>();
		try {
			SQLiteDatabase db = DBManager.getInstance(mContext).getDatabase();
			if (db == null) {
				return result;
			}

			// Each value is quoted by sqlEscapeString, e.g. ["a","b"] gives ('a','b'). An empty
			// list leaves only "(" and the substring then gives ")", invalid SQL that is
			// swallowed.
			String exhsStr = "(";
			for (String exh : exhs) {
				exhsStr += DatabaseUtils.sqlEscapeString(String.valueOf(exh)) + ",";
			}
			exhsStr = exhsStr.substring(0, exhsStr.length() - 1) + ")";
			String sql = "SELECT * FROM " + TB + " WHERE exh in " + exhsStr;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BlackDbEntity item = mappingCursor(cursor);
					if (item != null) {
						result.add(item);
					}
				}
				cursor.close();
			}

		} catch (Exception e) {
		}
		return result;
	}
	
	public boolean insertBlackEntity(List<BlackDbEntity> blackList) {
		try {
			SQLiteDatabase db = DBManager.getInstance(mContext).getDatabase();
			if (db == null) {
				return false;
			}

			// An empty list returns false, the same result as a failure.
			if (blackList.size() == 0) {
				return false;
			}

			db.beginTransaction();
			try {
				for (int index = 0; index < blackList.size(); ++index) {
					BlackDbEntity entity = blackList.get(index);
					ContentValues conValues = new ContentValues();
					conValues.put(KEY_PKG, entity.pkg);
					conValues.put(KEY_EXNAME, entity.vname);
					conValues.put(KEY_EXH, entity.sign);
					// Updates the row matching sign, and inserts only if none matched.
					int d = db.update(TB, conValues, KEY_EXH + "=?", new String[]{entity.sign});
	                if (d <= 0) {
	                	db.insertWithOnConflict(TB, null, conValues, SQLiteDatabase.CONFLICT_REPLACE);
	                }
				}
				// endTransaction always runs; when an exception is thrown the transaction is rolled
				// back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	public List<BlackDbEntity> queryAll() {
		List<BlackDbEntity> result = new ArrayList<BlackDbEntity>();
		try {
			SQLiteDatabase db = DBManager.getInstance(mContext).getDatabase();
			if (db == null) {
				return result;
			}
	
			String sql = "SELECT * FROM " + TB;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BlackDbEntity item = mappingCursor(cursor);
					if (item != null) {
						result.add(item);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The cache key is sign together with saveName, matching the filter used by the query.
	 */
	public BlackDbEntity queryBlackDbEntityBySign(String sign, String saveName) {
		String cacheKey = sign + "\u0000" + saveName;
		BlackDbEntity blackDbEntity = mBlackDbEntitys.get(cacheKey);

		if (blackDbEntity == null) {
			SQLiteDatabase db = DBManager.getInstance(mContext).getDatabase();
			if (db == null) {
				return blackDbEntity;
			}

			final String selection = KEY_EXH + "=?" + " AND " + KEY_PKG + "=?";
			Cursor cursor = db.query(TB, new String[]{KEY_PKG, KEY_EXNAME, KEY_EXH}, selection, new String[]{sign, saveName}, null, null, null);
			if (cursor != null) {
				// Only the first matching row is used.
				while (cursor.moveToNext()) {
					blackDbEntity = mappingCursor(cursor);

					if (blackDbEntity != null) {
						mBlackDbEntitys.put(cacheKey, blackDbEntity);
					}

					break;
				}
				cursor.close();
			}
		}

		return blackDbEntity;

	}

}
