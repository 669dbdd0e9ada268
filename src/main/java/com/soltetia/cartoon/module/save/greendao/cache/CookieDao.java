/*
 * Keeps one cookie time per user and manga. saveCookie runs a bound query for the pair, deletes
 * the rows it finds, then upserts a new row flagged FLAG_ON. getCookieState runs the same query
 * and grades the age of the first row against a 12-hour window.
 */
package com.soltetia.cartoon.module.save.greendao.cache;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.greendao.bean.X18CookieRecord;
import com.soltetia.cartoon.module.save.greendao.dao.X18CookieTableBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class CookieDao extends BaseDao<X18CookieRecord, Long> {
    @Override
    AbstractDao<X18CookieRecord, Long> getDao() {
        return ManhuarenApplication.getInstance().getDaoSession().getX18CookieTableBeanDao();
    }

    public void saveCookie(int uid, int cartoonId, long cookieTime) {
        Query<X18CookieRecord> query =
            buildRawQuery("WHERE " + X18CookieTableBeanDao.Properties.Userid.columnName
                    + " =? AND "
                    + X18CookieTableBeanDao.Properties.Cartoonid.columnName
                    + " =?",
                String.valueOf(uid), String.valueOf(cartoonId));
        List<X18CookieRecord> list = query.list();

        // Older rows for this user and manga go before the newest time is
        // written.
        if (!StringUtils.isEmptyList(list)) {
            for (X18CookieRecord x18CookieRecord : list) {
                deleteEntity(x18CookieRecord);
            }
        }
        // The local variable shares the class name; from here on X18CookieRecord refers to this
        // new instance, not the type.
        X18CookieRecord X18CookieRecord = new X18CookieRecord();
        X18CookieRecord.setUserId(uid);
        X18CookieRecord.setCookieTime(cookieTime);
        X18CookieRecord.setCartoonId(cartoonId);
        X18CookieRecord.setFlag(BaseDao.FLAG_ON);
        upsert(X18CookieRecord);
    }

    /**
     * @return 0 if there is no record, 1 if still valid, 2 if expired (after 12 hours)
     */
    public int getCookieState(int uid, int cartoonId) {
        int state;
        Query<X18CookieRecord> query =
            buildRawQuery("WHERE " + X18CookieTableBeanDao.Properties.Userid.columnName
                    + " =? AND "
                    + X18CookieTableBeanDao.Properties.Cartoonid.columnName
                    + " =?",
                String.valueOf(uid), String.valueOf(cartoonId));
        List<X18CookieRecord> list = query.list();
        if (!StringUtils.isEmptyList(list)) {
            // Only the first row is read, which relies on saveCookie having removed earlier
            // matches before writing.
            long lastTime = list.get(0).getCookieTime();
            // The window is 12*60*60*1000 = 43,200,000 ms, small enough for an int and widened to
            // long for the comparison. With a cookieTime of 1,000 and a clock of 43,201,000, the
            // gap is exactly 43,200,000, giving 2; one ms less gives 1. A cookieTime in the future
            // gives a negative gap and so 1.
            if ((System.currentTimeMillis() - lastTime) >= (12 * 60 * 60 * 1000)) {
                state = 2;
            } else {
                state = 1;
            }
        } else {
            state = 0;
        }
        return state;
    }
}
