/*
 * Holds one shared greenDAO session over the "my-db" SQLite file and exposes friend and blacklist
 * table operations on it. initManager must run before any other method, since it creates the
 * Handler and DAOs they use. Bulk loads and replacements are posted to that Handler and report
 * back through onDBSelectCallBack, while single-row reads and writes run directly on the calling
 * thread.
 */
package com.android.tztguide.chats.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.android.tztguide.MyApplication;
import com.android.tztguide.chats.mode.BlackFriend;
import com.android.tztguide.chats.mode.Friend;
import com.example.anonymous.greendao.BlackFriendDao;
import com.example.anonymous.greendao.DaoMaster;
import com.example.anonymous.greendao.DaoSession;
import com.example.anonymous.greendao.FriendDao;

import java.util.List;

public class DBManager {
    /**
     * Bound to the Looper of the thread that called initManager, so posted work runs on that
     * thread, not in the background.
     */
    public Handler mHandler;
    public FriendDao friendDao;
    public BlackFriendDao blackFriendDao;
    public DaoSession daoSession;
    public static DBManager instance;

    /**
     * Last list loaded by getAllFriend; stays null until that has run.
     */
    public List<Friend> friends;

    /**
     * Creates the shared instance on first call; the constructor does no setup, so initManager is
     * still required.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public DBManager() {

    }

    public void initManager() {
        mHandler = new Handler();
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(MyApplication.getInstane(), "my-db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();

        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        friendDao = daoSession.getFriendDao();
        blackFriendDao = daoSession.getBlackFriendDao();
    }

    public void getAllFriend(final onDBSelectCallBack onDBSelectCallBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                friends = friendDao.loadAll();
                onDBSelectCallBack.onSuress(friends);
            }
        });
    }

    public Friend getFriend(String username) {
        // unique() gives null when no row has this IM user name, which MyUserInfoProvider uses to
        // decide on a network fetch.
        return friendDao.queryBuilder().where(FriendDao.Properties.ImUserName.eq(username)).unique();
    }

    public void addAllFriend(final List<Friend> friends) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the blacklist table as well as friends before inserting, so a full friend
                // sync also empties the local blacklist.
                clealerAllFriend();
                for (Friend f : friends) {
                    addFriendorRepleace(f);
                }
            }
        });
    }

    public void addAllFriend(final List<Friend> friends, final onDBSelectCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                clealerAllFriend();
                for (Friend f : friends) {
                    addFriendorRepleace(f);
                }
                // The callback receives the same list that was passed in, after every row has been
                // written.
                callBack.onSuress(friends);
            }
        });
    }

    public void addFriend(Friend friend) {
        friendDao.insert(friend);
    }

    public void addFriendorRepleace(Friend friend) {
        // Replaces any row with the same primary key, so syncing the same friend again does not
        // add a duplicate.
        friendDao.insertOrReplace(friend);
    }

    public void delectFriend(String id) {
        friendDao.deleteByKey(id);
    }

    public void refreshFriend(String username, Friend friend) {

    }

    public void clealerAllFriend() {
        friendDao.deleteAll();
        blackFriendDao.deleteAll();
    }

    public void closeDB() {

    }

    public interface onDBSelectCallBack<T> {
        void onSuress(T friends);

        void onError();
    }

    public interface onDBSelectCallBackBlackFriend {
        void onSuress(List<BlackFriend> friends);

        void onError();
    }

    public void addBlackFriend(BlackFriend blackFriend) {
        blackFriendDao.insertOrReplace(blackFriend);
    }

    public BlackFriend getBlackFriend(String username) {
        return blackFriendDao.queryBuilder().where(BlackFriendDao.Properties.ImUserName.eq(username)).unique();
    }

    public void delectBlackFriend(String imusername) {
        blackFriendDao.deleteByKey(imusername);
    }
}
