package com.vallemex.oilproject.database;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.application.OMApp;
import com.vallemex.oilproject.constant.SPConstant;
import com.vallemex.oilproject.db.DaoMaster;
import com.vallemex.oilproject.db.DaoSession;
import com.vallemex.oilproject.entity.CityBean;

import java.util.List;

/**
 * Opens the greenDAO database (car brands, series and models) and, once per install, fills the
 * city_info table with the built-in city list.
 */
public class DbManager {

    private static final String DB_NAME = "oil.db";

    private static DaoSession sDaoSession;
    /** The application the session was opened for (a new one, e.g. in tests, reopens it). */
    private static Context sApp;

    public static synchronized void initDb(Context context) {
        Context app = context.getApplicationContext();
        if (sDaoSession == null || sApp != app) {
            sApp = app;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        if (!SPUtils.getInstance().getBoolean(SPConstant.INSTANCE.getIS_INIT_DB(), false)) {
            CityModelDao cityDao = new CityModelDao(app);
            List<CityBean> cities = cityDao.addObjectToList();
            if (cities != null && cityDao.insertModelToDb(cities)) {
                SPUtils.getInstance().put(SPConstant.INSTANCE.getIS_INIT_DB(), true);
            }
        }
    }

    public static synchronized DaoSession getDaoInstant() {
        if (sDaoSession == null || sApp != OMApp.getInstance()) {
            initDb(OMApp.getInstance());
        }
        return sDaoSession;
    }
}
