/*
 * Adds up how long each module was open, using a start timestamp in shared preferences and a
 * running total per module in the database. onModuleStart stores the current milliseconds under
 * the module name. updateTime turns that into a duration and adds it to the module's DwellTime
 * row, creating the row if needed. Calls must pair start then update, and getAllDwellTime and
 * deleteAll read and clear the totals.
 */
package com.kakao.club.dao;

import android.util.Log;

import com.kakao.club.vo.DwellTime;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.telnono.main.baseplatform.dao.DBHelperUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

import java.util.List;

public class DwellTimeManager
{
	public static void onModuleStart(String moduleName)
	{
		SharedPreferencesUtils.getInstance().putLongValue(moduleName, System.currentTimeMillis());
	}

	public static void updateTime(String moduleName)
	{
		long currentTime = System.currentTimeMillis();
		// With no stored start the default equals now, so the check below fails and nothing is
		// added.
		long startTime = SharedPreferencesUtils.getInstance().getLongValue(moduleName, currentTime);
		
		//每次都置为-1,防止重复统计
		SharedPreferencesUtils.getInstance().putLongValue(moduleName, -1L);

		// Skips a missing start, one already reset to -1, and a clock that went backwards.
		// Example: start 1000, now 4000 gives 3000 ms added.
		if(currentTime > startTime && startTime >= 0)
		{
			long duration = currentTime - startTime;

			DwellTime dwellTime = DBHelperUtils.getInstance().getFirstByQuery(DwellTime.class, WhereBuilder.b("moduleName", "=", moduleName));
			if(dwellTime == null)
			{
				dwellTime = new DwellTime();
				dwellTime.setModuleName(moduleName);
				dwellTime.setTime(duration);
				DBHelperUtils.getInstance().save(dwellTime);
			}
			else
			{
				// Adds to the stored total, so repeated visits accumulate.
				dwellTime.setTime(dwellTime.getTime() + duration);
				Log.e("DwellTime", "moduleName = " + dwellTime.getModuleName() + " time = " + dwellTime.getTime());
				DBHelperUtils.getInstance().update(dwellTime);
			}
		}
	}
	
	public static List<DwellTime> getAllDwellTime()
	{
		return DBHelperUtils.getInstance().getAllEntity(DwellTime.class);
	}
	
	public static void deleteAll()
	{
		DBHelperUtils.getInstance().deleteAll(DwellTime.class);
	}
}
