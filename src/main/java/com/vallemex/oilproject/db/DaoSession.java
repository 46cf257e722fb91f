/*
 * Gives one unit of work its own set of DAOs for the three entity types. The constructor clones
 * each shared config from DaoMaster's map so that the identity cache set up by initIdentityScope
 * belongs to this session only. It then builds each DAO on its config and registers it under its
 * entity class. clear empties those caches without touching the database.
 */
package com.vallemex.oilproject.db;

import com.vallemex.oilproject.entity.CarBrand;
import com.vallemex.oilproject.entity.CarFromType;
import com.vallemex.oilproject.entity.CarSeries;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig carBrandDaoConfig;
    private final DaoConfig carFromTypeDaoConfig;
    private final DaoConfig carSeriesDaoConfig;

    private final CarBrandDao carBrandDao;
    private final CarFromTypeDao carFromTypeDao;
    private final CarSeriesDao carSeriesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps other sessions built from the same map from
        // sharing this cache.
        carBrandDaoConfig = daoConfigMap.get(CarBrandDao.class).clone();
        carBrandDaoConfig.initIdentityScope(type);

        carFromTypeDaoConfig = daoConfigMap.get(CarFromTypeDao.class).clone();
        carFromTypeDaoConfig.initIdentityScope(type);

        carSeriesDaoConfig = daoConfigMap.get(CarSeriesDao.class).clone();
        carSeriesDaoConfig.initIdentityScope(type);

        carBrandDao = new CarBrandDao(carBrandDaoConfig, this);
        carFromTypeDao = new CarFromTypeDao(carFromTypeDaoConfig, this);
        carSeriesDao = new CarSeriesDao(carSeriesDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the right DAO.
        registerDao(CarBrand.class, carBrandDao);
        registerDao(CarFromType.class, carFromTypeDao);
        registerDao(CarSeries.class, carSeriesDao);
    }
    
    public void clear() {
        // After this, later loads reread rows from the database instead of returning cached
        // objects.
        carBrandDaoConfig.clearIdentityScope();
        carFromTypeDaoConfig.clearIdentityScope();
        carSeriesDaoConfig.clearIdentityScope();
    }

    public CarBrandDao getCarBrandDao() {
        return carBrandDao;
    }

    public CarFromTypeDao getCarFromTypeDao() {
        return carFromTypeDao;
    }

    public CarSeriesDao getCarSeriesDao() {
        return carSeriesDao;
    }

}
