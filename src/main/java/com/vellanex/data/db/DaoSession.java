/*
 * Gives one session its own DAO for each of the nine entities. The constructor copies each
 * DaoConfig from the master's map, so this session gets its own identity scope of the requested
 * type. It then builds each DAO from its copy plus this session, and registers each DAO under its
 * entity class so the base class's generic methods can find it. clear() empties every scope. The
 * getters return the same DAO instances for the session's whole life.
 */
package com.vellanex.data.db;

import com.vallarex.NewVod.datas.LocalMovie;
import com.vallarex.NewVod.datas.MovieDetail;
import com.vallarex.NewVod.datas.Movie_list;
import com.vallarex.NewVod.datas.Primary_label;
import com.vallarex.NewVod.datas.Search_list;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; their identity scopes hold this session's cached
     * entities, and clear() empties them.
     */
    private final DaoConfig localMovieDaoConfig;
    private final DaoConfig movieDetailDaoConfig;
    private final DaoConfig movie_listDaoConfig;
    private final DaoConfig primary_labelDaoConfig;
    private final DaoConfig search_listDaoConfig;
    private final DaoConfig vODKindDaoConfig;
    private final DaoConfig vODMovieDaoConfig;
    private final DaoConfig vODMovieDetailDaoConfig;
    private final DaoConfig vODMovieUrlDaoConfig;

    /**
     * Final and built once in the constructor, so each getter always returns one fixed instance.
     */
    private final LocalMovieDao localMovieDao;
    private final MovieDetailDao movieDetailDao;
    private final Movie_listDao movie_listDao;
    private final Primary_labelDao primary_labelDao;
    private final Search_listDao search_listDao;
    private final VODKindDao vODKindDao;
    private final VODMovieDao vODMovieDao;
    private final VODMovieDetailDao vODMovieDetailDao;
    private final VODMovieUrlDao vODMovieUrlDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The DaoConfig copy constructor keeps two sessions from sharing one cache; the scope is
        // set up before any DAO below is built from this config.
        localMovieDaoConfig = new DaoConfig(daoConfigMap.get(LocalMovieDao.class));
        localMovieDaoConfig.initIdentityScope(type);

        movieDetailDaoConfig = new DaoConfig(daoConfigMap.get(MovieDetailDao.class));
        movieDetailDaoConfig.initIdentityScope(type);

        movie_listDaoConfig = new DaoConfig(daoConfigMap.get(Movie_listDao.class));
        movie_listDaoConfig.initIdentityScope(type);

        primary_labelDaoConfig = new DaoConfig(daoConfigMap.get(Primary_labelDao.class));
        primary_labelDaoConfig.initIdentityScope(type);

        search_listDaoConfig = new DaoConfig(daoConfigMap.get(Search_listDao.class));
        search_listDaoConfig.initIdentityScope(type);

        vODKindDaoConfig = new DaoConfig(daoConfigMap.get(VODKindDao.class));
        vODKindDaoConfig.initIdentityScope(type);

        vODMovieDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieDao.class));
        vODMovieDaoConfig.initIdentityScope(type);

        vODMovieDetailDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieDetailDao.class));
        vODMovieDetailDaoConfig.initIdentityScope(type);

        vODMovieUrlDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieUrlDao.class));
        vODMovieUrlDaoConfig.initIdentityScope(type);

        // Construction waits until all nine scopes exist; passing this lets each DAO reach its
        // owning session.
        localMovieDao = new LocalMovieDao(localMovieDaoConfig, this);
        movieDetailDao = new MovieDetailDao(movieDetailDaoConfig, this);
        movie_listDao = new Movie_listDao(movie_listDaoConfig, this);
        primary_labelDao = new Primary_labelDao(primary_labelDaoConfig, this);
        search_listDao = new Search_listDao(search_listDaoConfig, this);
        vODKindDao = new VODKindDao(vODKindDaoConfig, this);
        vODMovieDao = new VODMovieDao(vODMovieDaoConfig, this);
        vODMovieDetailDao = new VODMovieDetailDao(vODMovieDetailDaoConfig, this);
        vODMovieUrlDao = new VODMovieUrlDao(vODMovieUrlDaoConfig, this);

        // Maps each entity class to its DAO, so generic calls such as insert(entity) pick the DAO
        // by the object's class; an entity class missing here has no DAO to dispatch to.
        registerDao(LocalMovie.class, localMovieDao);
        registerDao(MovieDetail.class, movieDetailDao);
        registerDao(Movie_list.class, movie_listDao);
        registerDao(Primary_label.class, primary_labelDao);
        registerDao(Search_list.class, search_listDao);
        registerDao(VODKind.class, vODKindDao);
        registerDao(VODMovie.class, vODMovieDao);
        registerDao(VODMovieDetail.class, vODMovieDetailDao);
        registerDao(VODMovieUrl.class, vODMovieUrlDao);
    }
    
    /**
     * Drops only the cached objects, while database rows stay untouched; an entity loaded after
     * this is a new object, even for a key loaded before.
     */
    public void clear() {
        localMovieDaoConfig.clearIdentityScope();
        movieDetailDaoConfig.clearIdentityScope();
        movie_listDaoConfig.clearIdentityScope();
        primary_labelDaoConfig.clearIdentityScope();
        search_listDaoConfig.clearIdentityScope();
        vODKindDaoConfig.clearIdentityScope();
        vODMovieDaoConfig.clearIdentityScope();
        vODMovieDetailDaoConfig.clearIdentityScope();
        vODMovieUrlDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter hands out the DAO built in the constructor; DAOs from different sessions do not
     * share cached entities.
     */
    public LocalMovieDao getLocalMovieDao() {
        return localMovieDao;
    }

    public MovieDetailDao getMovieDetailDao() {
        return movieDetailDao;
    }

    public Movie_listDao getMovie_listDao() {
        return movie_listDao;
    }

    public Primary_labelDao getPrimary_labelDao() {
        return primary_labelDao;
    }

    public Search_listDao getSearch_listDao() {
        return search_listDao;
    }

    public VODKindDao getVODKindDao() {
        return vODKindDao;
    }

    public VODMovieDao getVODMovieDao() {
        return vODMovieDao;
    }

    public VODMovieDetailDao getVODMovieDetailDao() {
        return vODMovieDetailDao;
    }

    public VODMovieUrlDao getVODMovieUrlDao() {
        return vODMovieUrlDao;
    }

}
