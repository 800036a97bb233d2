/*
 * Wraps two greenDAO databases behind one shared instance: dataDb holds categories, category movie
 * pages, local movie records, labels and details, while othDb holds browsing history, favorites
 * and saved play URLs. A VODMovie row in othDb carries both an IsHistory and an IsFav flag, so one
 * row can serve both lists. The remove methods clear one flag while the other is still set, and
 * delete the row and its URLs only when neither flag remains. Most writes end with a detachAll
 * call so that later queries do not return cached entity objects.
 */
package app.moviedb;

import com.vallarex.NewVod.datas.LocalMovie;
import com.vallarex.NewVod.datas.MovieDetail;
import com.vallarex.NewVod.datas.Primary_label;
import com.vellanex.data.db.LocalMovieDao;
import com.vellanex.data.db.MovieDetailDao;
import com.vellanex.data.db.Primary_labelDao;
import com.vellanex.data.db.VODKindDao;
import com.vellanex.data.db.VODMovieDao;
import com.vellanex.data.db.VODMovieUrlDao;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;

import java.util.ArrayList;
import java.util.List;

import database.DbHelper;

import org.greenrobot.greendao.query.QueryBuilder;

public final class MovieDbManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    public static volatile MovieDbManager instance = null;
    public DbHelper dataDb;
    public DbHelper othDb;

    // 获取DbManager的单例
    public static MovieDbManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MovieDbManager.class) {
                if (instance == null)
                    instance = new MovieDbManager();
            }
        }
        return instance;
    }

    /**
     * Each DbHelper is opened on a fixed file name, so any number of managers share the same two
     * database files.
     */
    public MovieDbManager() {
        dataDb = new DbHelper("data.db");
        othDb = new DbHelper("oth.db");
    }

    // 列出指定父分类下的子分类
    public ArrayList<VODKind> listKinds(int pid) {
        QueryBuilder<VODKind> builder = dataDb.daoSession.getVODKindDao().queryBuilder()
                .where(VODKindDao.Properties.Pid.eq(pid))
                .orderDesc(VODKindDao.Properties.Sort);
        // The cast assumes greenDAO's list() returns an ArrayList.
        return (ArrayList<VODKind>) builder.list();
    }

    // 查询指定大、小分类对象
    public VODKind findKind(int pid, int kid) {
        QueryBuilder<VODKind> builder = dataDb.daoSession.getVODKindDao().queryBuilder()
                .where(VODKindDao.Properties.Pid.eq(pid),
                        VODKindDao.Properties.Kid.eq(kid));
        // unique() returns null when no kind matches, and greenDAO throws if more than one row
        // matches the pid and kid pair.
        return builder.unique();
    }

    // 查询各影片的URL列表
    public List<VODMovieUrl> getMovieUrls(VODMovie movie) {
        // Every URL row with the movie's mid is returned, whatever its category, because only Mid
        // is matched.
        QueryBuilder<VODMovieUrl> builder = othDb.daoSession.getVODMovieUrlDao().queryBuilder()
                .where(VODMovieUrlDao.Properties.Mid.eq(movie.getMid()));
        return builder.list();
    }

    // 查询播放地址是否已经存在
    public VODMovieUrl findMovieUrl(VODMovieUrl url) {
        // A URL counts as already saved only when mid, URL text and index all match.
        QueryBuilder<VODMovieUrl> builder = othDb.daoSession.getVODMovieUrlDao().queryBuilder()
                .where(VODMovieUrlDao.Properties.Mid.eq(url.getMid()),
                        VODMovieUrlDao.Properties.Url.eq(url.getUrl()),
                        VODMovieUrlDao.Properties.UrlIndex.eq(url.getUrlIndex()));
        return builder.unique();
    }

    // 查询指定影片的本地记录
    public LocalMovie findLocalMovie(long vod_id) {
        QueryBuilder<LocalMovie> builder = dataDb.daoSession.getLocalMovieDao().queryBuilder()
                .where(LocalMovieDao.Properties.Vod_id.eq(vod_id));
        return builder.unique();
    }

    // 获取浏览历史的第几页数据
    public List<VODMovie> getHistoryPage(int pageNo) {
        // The newest visit comes first. The page size is fixed at 12, so pageNo 0 reads rows 1 to
        // 12 and pageNo 2 skips 24 rows.
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsHistory.eq(true))
                .orderDesc(VODMovieDao.Properties.LastVisitTimeStamp)
                .offset(pageNo * 12)
                .limit(12);
        return builder.list();
    }

    // 获取浏览历史的电影总条数
    public int countHistory() {
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsHistory.eq(true));
        long result = builder.count();
        // The long count is narrowed to int.
        return (int) result;
    }

    // 获取收藏的第几页数据（已经包含分页）
    public List<VODMovie> getFavoritePage(int pageNo) {
        // Unlike the history page, no order is given, so the order of favorites across pages is up
        // to the database.
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsFav.eq(true))
                .offset(pageNo * 12)
                .limit(12);
        return builder.list();
    }

    // 获取收藏的电影总条数
    public int countFavorites() {
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsFav.eq(true));
        long result = builder.count();
        return (int) result;
    }

    // 保存本地影片的播放进度
    public void saveLocalHistory(LocalMovie movie) {
        // An existing record keeps its flags and urlIndex, and only its progress is overwritten.
        LocalMovie exsitsMovie = findLocalMovie(movie.getVod_id());
        if (exsitsMovie != null) {
            exsitsMovie.setPlayProgress(movie.getPlayProgress());
            dataDb.daoSession.getLocalMovieDao().update(exsitsMovie);
        } else {
            // A new record starts as history only, not favorite, with urlIndex 0.
            LocalMovie newMovie = new LocalMovie();
            newMovie.setVod_id(movie.getVod_id());
            newMovie.setIsHis(true);
            newMovie.setIsFav(false);
            newMovie.setPlayProgress(movie.getPlayProgress());
            newMovie.setUrlIndex(0);
            dataDb.daoSession.getLocalMovieDao().insertOrReplace(newMovie);
        }
        // Clearing the LocalMovie identity scope makes the next findLocalMovie read fresh rows.
        dataDb.daoSession.getLocalMovieDao().detachAll();
    }

    // 保存浏览历史的进度（先查询最大的访问时间戳，然后将该时间戳加一）
    public void saveHistory(VODMovie movie) {
        // The lookup happens before the new timestamp is set, so it matches on kid, pid and mid
        // only.
        VODMovie exsitsMovie = findExisting(movie);
        // 先查询当前最后的时间戳是多少
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsHistory.eq(true))
                .orderDesc(VODMovieDao.Properties.LastVisitTimeStamp)
                .limit(1);
        VODMovie maxTsMovie = builder.unique();
        // The ordering value is a counter, not wall-clock time. If the newest history row has 41,
        // this visit gets 42; with no history rows it starts at 0.
        long newTimeStamp = maxTsMovie == null ? 0 : maxTsMovie.getLastVisitTimeStamp() + 1;
        // The timestamp is written onto the caller's object too, and the update branch copies it
        // from there.
        movie.setLastVisitTimeStamp(newTimeStamp);
        if (exsitsMovie != null) {
            // Only play position, the history flag and the timestamp are refreshed on an existing
            // row, so its favorite flag is kept.
            exsitsMovie.setPlayPos(movie.getPlayPos());
            exsitsMovie.setIsHistory(true);
            exsitsMovie.setLastVisitTimeStamp(movie.getLastVisitTimeStamp());
            othDb.daoSession.getVODMovieDao().update(exsitsMovie);
        } else {
            movie.setIsHistory(true);
            othDb.daoSession.getVODMovieDao().insert(movie);
        }
        detachMovies();
    }

    // 添加一个收藏
    public void addFavorite(VODMovie movie) {
        // If the movie is already stored, for example as history, it is flagged in place instead
        // of inserted again.
        VODMovie exsitsMovie = findExisting(movie);
        if (exsitsMovie != null) {
            exsitsMovie.setIsFav(true);
            othDb.daoSession.getVODMovieDao().update(exsitsMovie);
        } else {
            movie.setIsFav(true);
            othDb.daoSession.getVODMovieDao().insert(movie);
        }
        detachMovies();
    }

    // 按类型获取主要标签
    public Primary_label getPrimaryLabel(long type_id) {
        QueryBuilder<Primary_label> builder = dataDb.daoSession.getPrimary_labelDao().queryBuilder()
                .where(Primary_labelDao.Properties.Type_id.eq(type_id));
        return builder.unique();
    }

    // 清空浏览历史
    public void clearHistory() {
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsHistory.eq(true))
                .orderDesc(VODMovieDao.Properties.LastVisitTimeStamp);
        // The full list is loaded before any row is changed, so the loop is not affected by the
        // deletions it makes.
        List<VODMovie> movies = builder.list();
        if (movies == null)
            return;
        int movieCount = movies.size();
        if (movieCount <= 0)
            return;
        for (int i = 0; i < movieCount; i++) {
            VODMovie movie = movies.get(i);
            // removeHistory keeps the row as a favorite or deletes it along with its URLs.
            removeHistory(movie);
            // URLs are kept for movies that are still favorites.
            if (!movie.getIsFav()) {
                List<VODMovieUrl> urls = getMovieUrls(movie);
                deleteUrls(urls);
            }
        }
        detachUrls();
    }

    // 清空收藏
    public void clearFavorites() {
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.IsFav.eq(true));
        List<VODMovie> movies = builder.list();
        if (movies == null)
            return;
        int movieCount = movies.size();
        if (movieCount <= 0)
            return;
        for (int i = 0; i < movieCount; i++) {
            VODMovie movie = movies.get(i);
            removeFavorite(movie);
            // This mirrors clearHistory: URLs survive only for movies still in history.
            if (!movie.getIsHistory()) {
                List<VODMovieUrl> urls = getMovieUrls(movie);
                deleteUrls(urls);
            }
        }
        detachUrls();
    }

    // 保存该视频浏览成功后的Url地址
    public void saveMovieUrl(VODMovieUrl url) {
        VODMovieUrl exsitsUrl = findMovieUrl(url);
        if (exsitsUrl != null) {
            // Only the two progress fields are refreshed on a matching row.
            exsitsUrl.setPlayProgress(url.getPlayProgress());
            exsitsUrl.setPlayTotalProgress(url.getPlayTotalProgress());
            othDb.daoSession.getVODMovieUrlDao().update(exsitsUrl);
        } else {
            // With no row matching mid, URL and index, the given object is deleted by its key and
            // then inserted, so the stored row ends up with exactly its values.
            othDb.daoSession.getVODMovieUrlDao().delete(url);
            othDb.daoSession.getVODMovieUrlDao().insert(url);
        }
        detachUrls();
    }

    // 删除某个大分类下，某个小分类的数据
    public void deleteMovies(int pid, int kid) {
        // This clears the cached page rows of one category in dataDb and leaves othDb history and
        // favorites untouched.
        QueryBuilder<VODMovie> builder = dataDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.Pid.eq(pid),
                        VODMovieDao.Properties.Kid.eq(kid));
        List<VODMovie> movies = builder.list();
        if (movies == null)
            return;
        // deleteInTx removes all matched rows in a single transaction.
        dataDb.daoSession.getVODMovieDao().deleteInTx(movies);
        detachDataMovies();
    }

    // 删除urls
    public void deleteUrls(List<VODMovieUrl> urls) {
        othDb.daoSession.getVODMovieUrlDao().deleteInTx(urls);
        detachUrls();
    }

    // 删除收藏
    public void removeFavorite(VODMovie movie) {
        // Nothing happens when the movie has no stored row.
        VODMovie exsitsMovie = findExisting(movie);
        if (exsitsMovie != null) {
            // A movie still in history keeps its row, and only the favorite flag is cleared.
            if (exsitsMovie.getIsHistory()) {
                exsitsMovie.setIsFav(false);
                othDb.daoSession.getVODMovieDao().update(exsitsMovie);
            } else {
                // The URLs are queried by the deleted row's mid, which is still set on the object
                // after the delete.
                othDb.daoSession.getVODMovieDao().delete(exsitsMovie);
                List<VODMovieUrl> urls = getMovieUrls(exsitsMovie);
                deleteUrls(urls);
            }
            detachMovies();
            detachUrls();
        }
    }

    // 删除浏览历史
    public void removeHistory(VODMovie movie) {
        VODMovie exsitsMovie = findExisting(movie);
        if (exsitsMovie != null) {
            // Symmetric to removeFavorite: a favorite keeps its row, and only the history flag is
            // cleared.
            if (exsitsMovie.getIsFav()) {
                exsitsMovie.setIsHistory(false);
                othDb.daoSession.getVODMovieDao().update(exsitsMovie);
            } else {
                othDb.daoSession.getVODMovieDao().delete(exsitsMovie);
                List<VODMovieUrl> urls = getMovieUrls(exsitsMovie);
                deleteUrls(urls);
            }
            detachMovies();
            detachUrls();
        }
    }

    // 清空各个对象占用的内存
    public void detachDataMovies() {
        // Each detach method clears one DAO's identity scope, so later queries build new objects
        // from the database instead of returning cached ones.
        dataDb.daoSession.getVODMovieDao().detachAll();
    }

    public void detachMovies() {
        othDb.daoSession.getVODMovieDao().detachAll();
    }

    public void detachUrls() {
        othDb.daoSession.getVODMovieUrlDao().detachAll();
    }

    public void detachKinds() {
        dataDb.daoSession.getVODKindDao().detachAll();
    }

    // 更新分类的数据
    public void updateKind(VODKind kind) {
        try {
            // If no stored kind matches, findKind returns null and the exception from the next
            // line is caught below, so the call changes nothing.
            VODKind storedKind = findKind(kind.getPid(), kind.getKid());
            // Paging counters, total and name are copied onto the stored row, which keeps its own
            // key and sort value.
            storedKind.setUiPageIndex(kind.getUiPageIndex());
            storedKind.setCachePageIndex(kind.getCachePageIndex());
            storedKind.setTotalMovieNum(kind.getTotalMovieNum());
            storedKind.setUiPageTotalNum(kind.getUiPageTotalNum());
            storedKind.setCachePageTotalNum(kind.getCachePageTotalNum());
            storedKind.setName(kind.getName());
            dataDb.daoSession.getVODKindDao().update(storedKind);
            detachKinds();
        } catch (Exception err) {
        }
    }

    // 加载某一页的数据（每页条数由大、小分类决定）
    public List<VODMovie> loadMoviePage(int pid, int kid, int pageIndex) {
        // Page size depends on the category. pid 2147483646 reads 10 rows; otherwise kid -1 reads
        // 8 and any other kid reads 12. For pid 5, kid 3 and pageIndex 2, the query skips 24 rows
        // and returns up to 12.
        int readCount = 8;
        if (pid == 2147483646) {
            readCount = 10;
        } else if (kid != -1) {
            readCount = 12;
        }
        QueryBuilder<VODMovie> builder = dataDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.Pid.eq(pid),
                        VODMovieDao.Properties.Kid.eq(kid))
                .offset(pageIndex * readCount)
                .limit(readCount);
        return builder.list();
    }

    // 查询是否有已经存在的对象
    public VODMovie findExisting(VODMovie movie) {
        // Identity is the kid, pid and mid triple in othDb, and unique() throws if more than one
        // stored row shares it.
        QueryBuilder<VODMovie> builder = othDb.daoSession.getVODMovieDao().queryBuilder()
                .where(VODMovieDao.Properties.Kid.eq(movie.getKid()),
                        VODMovieDao.Properties.Pid.eq(movie.getPid()),
                        VODMovieDao.Properties.Mid.eq(movie.getMid()));
        return builder.unique();
    }

    // 查询影片详情
    public MovieDetail findMovieDetail(long vod_id) {
        // This returns null when no detail row has this vod_id.
        QueryBuilder<MovieDetail> builder = dataDb.daoSession.getMovieDetailDao().queryBuilder()
                .where(MovieDetailDao.Properties.Vod_id.eq(vod_id));
        return builder.unique();
    }
}
