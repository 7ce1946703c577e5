/*
 * Keeps one ORMLite SQLite helper in a process-wide singleton. init builds it from the application
 * context, and every query goes through dao, which asks the helper for the DAO of an entity class.
 * Alarms are the parent rows; executions, audios, actions and dispensed occurrences point to them
 * through alarm_id and are found, inserted and deleted in bulk by that column. Every alarm query
 * and count except findDefaultAlarm leaves out the template row. SQL errors are printed and turned
 * into null, false, 0 or an empty list, so callers never receive an exception.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: alarms and their executions, audios, actions and dispensed occurrences. One
 * instance per application; init must run before getInstance, and init(null) changes nothing.
 */
public class DatabaseManager {
    /**
     * The template that AlarmActivity saves under this name; new alarms start from it. It belongs
     * to no list of alarms.
     */
    public static final String DEFAULT_ALARM_NAME = "[default alarm]";
    private static final String DATABASE_NAME = "alarm_and_pill_reminder.db";
    private static final int DATABASE_VERSION = 1;
    private static final String ALARM_ID = "alarm_id";

    /**
     * Null until init runs with a non-null context; getInstance() returns this field as it is.
     */
    private static DatabaseManager instance;

    private final Context context;
    private final Helper helper;

    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new Helper(context);
    }

    public static synchronized void init(Context context) {
        // A new manager is built only when none exists or the application context differs, so
        // repeated init calls with the same app keep the existing instance and helper.
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            // Holding the application context rather than the caller's keeps the singleton from
            // tying itself to one screen.
            instance = new DatabaseManager(context.getApplicationContext());
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * init runs first, so with a non-null context this never returns null.
     */
    public static DatabaseManager getInstance(Context context) {
        init(context);
        return instance;
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // Tables for all five entities are created when the database is first made; a
                // failure is rethrown unchecked instead of being printed like query errors.
                TableUtils.createTable(connectionSource, Alarm.class);
                TableUtils.createTable(connectionSource, Audio.class);
                TableUtils.createTable(connectionSource, Dispensed.class);
                TableUtils.createTable(connectionSource, Execution.class);
                TableUtils.createTable(connectionSource, Action.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    /**
     * Using Object as the id type lets one method serve every entity; queryForId and deleteById
     * then take the boxed int.
     */
    private <T> Dao<T, Object> dao(Class<T> type) throws SQLException {
        return helper.getDao(type);
    }

    public Alarm findAlarm(int id) {
        try {
            return dao(Alarm.class).queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Alarm findDefaultAlarm() {
        try {
            QueryBuilder<Alarm, Object> qb = dao(Alarm.class).queryBuilder();
            // SelectArg binds the name as a parameter; if several rows carried that name, only the
            // first returned would count.
            qb.where().eq("name", new SelectArg(DEFAULT_ALARM_NAME));
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The context is ignored. The method returns all alarms except the template, archived or not,
     * without computing their next or last execution.
     */
    public List<Alarm> findAllAlarm(Context context) {
        return queryAlarms(false, null);
    }

    /**
     * Archived alarms included, as a backup needs them.
     */
    public List<Alarm> findAllAlarm(boolean onlyActive, Context context) {
        return queryAlarms(onlyActive, null);
    }

    /**
     * The alarms of the main list (archived false) or of the archived list, each with its next
     * and last execution computed.
     */
    public List<Alarm> findAllAlarm(boolean onlyActive, Context context, boolean archived) {
        // Each alarm gets two calls, true and then false, so its next and last execution are both
        // set before the list is returned.
        List<Alarm> list = queryAlarms(onlyActive, archived);
        for (Alarm alarm : list) {
            alarm.setNextOrLastExec(true, null, context, null);
            alarm.setNextOrLastExec(false, null, context, null);
        }
        return list;
    }

    private List<Alarm> queryAlarms(boolean onlyActive, Boolean archived) {
        try {
            QueryBuilder<Alarm, Object> qb = dao(Alarm.class).queryBuilder();
            // The ne on name is the base of the where chain, so the template is always left out
            // and the optional filters attach with and().
            Where<Alarm, Object> where = qb.where().ne("name", new SelectArg(DEFAULT_ALARM_NAME));
            if (onlyActive)
                where.and().eq(Alarm.ACTIVE_FIELD_NAME, new SelectArg(true));
            // A null archived adds no filter; the two shorter findAllAlarm overloads rely on this
            // to include archived alarms.
            if (archived != null)
                where.and().eq("isArchived", new SelectArg(archived));
            // The result is copied into an ArrayList, so callers get a list they can change.
            return new ArrayList<>(qb.query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fills the alarm's generated id.
     */
    public boolean insertAlarm(Alarm alarm) {
        try {
            // create returns the number of rows inserted; anything other than one counts as
            // failure.
            return dao(Alarm.class).create(alarm) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateAlarm(Alarm alarm) {
        try {
            return dao(Alarm.class).update(alarm) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the alarm with its executions, audios, actions and dispensed occurrences.
     */
    public boolean deleteAlarm(Alarm alarm) {
        try {
            // Children go first. Each delete has its own try, so a failure there is printed and
            // the alarm row is still deleted.
            deleteAllExecution(alarm.getId());
            deleteAllAudio(alarm.getId());
            deleteAllAction(alarm.getId());
            deleteAllDispensed(alarm.getId());
            // deleteById returns the number of rows removed, so an alarm that is already gone
            // gives false.
            return dao(Alarm.class).deleteById(alarm.getId()) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private <T> List<T> findAllOfAlarm(Class<T> type, int alarmId) {
        try {
            QueryBuilder<T, Object> qb = dao(type).queryBuilder();
            // One query serves every child type because each maps its Alarm field to the same
            // alarm_id column.
            qb.where().eq(ALARM_ID, new SelectArg(alarmId));
            return new ArrayList<>(qb.query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private <T> void deleteAllOfAlarm(Class<T> type, int alarmId) {
        try {
            DeleteBuilder<T, Object> db = dao(type).deleteBuilder();
            db.where().eq(ALARM_ID, new SelectArg(alarmId));
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list does nothing. An exception stops the loop: rows created before it stay, and the
     * later ones are skipped.
     */
    private <T> void insertAll(Class<T> type, List<T> list) {
        if (list == null)
            return;
        try {
            Dao<T, Object> dao = dao(type);
            for (T item : list) {
                dao.create(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Execution> findAllExecution(int alarmId) {
        return findAllOfAlarm(Execution.class, alarmId);
    }

    /**
     * Always creates new rows: the ids the objects hold (view ids on the editing screen) are
     * replaced by generated ones.
     */
    public void insertAllExecution(List<Execution> list) {
        insertAll(Execution.class, list);
    }

    public void deleteAllExecution(int alarmId) {
        deleteAllOfAlarm(Execution.class, alarmId);
    }

    public List<Audio> findAllAudio(int alarmId) {
        return findAllOfAlarm(Audio.class, alarmId);
    }

    public void insertAllAudio(List<Audio> list) {
        insertAll(Audio.class, list);
    }

    public void deleteAllAudio(int alarmId) {
        deleteAllOfAlarm(Audio.class, alarmId);
    }

    public List<Action> findAllAction(int alarmId) {
        return findAllOfAlarm(Action.class, alarmId);
    }

    public void insertAllAction(List<Action> list) {
        insertAll(Action.class, list);
    }

    public void deleteAllAction(int alarmId) {
        deleteAllOfAlarm(Action.class, alarmId);
    }

    public List<Dispensed> findAllDispensed(int alarmId) {
        return findAllOfAlarm(Dispensed.class, alarmId);
    }

    /**
     * Inserts one row, while the other child types are inserted as whole lists.
     */
    public void insertDispensed(Dispensed dispensed) {
        try {
            dao(Dispensed.class).create(dispensed);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllDispensed(int alarmId) {
        deleteAllOfAlarm(Dispensed.class, alarmId);
    }

    /**
     * Whether any stored alarm uses the audio file.
     */
    public boolean audioIsUsed(String audioName) {
        // SQLite's generated ids are positive, so -1 matches no alarm and the ne filter excludes
        // nothing.
        return audioIsUsed(-1, audioName);
    }

    /**
     * Whether an alarm other than alarmId uses the audio file.
     */
    public boolean audioIsUsed(int alarmId, String audioName) {
        try {
            QueryBuilder<Audio, Object> qb = dao(Audio.class).queryBuilder();
            // Counts audio rows with this file name that belong to other alarms. For a file used
            // only by alarm 5, audioIsUsed(5, name) gives false and audioIsUsed(name) gives true.
            qb.where().eq("audioName", new SelectArg(audioName)).and().ne(ALARM_ID, new SelectArg(alarmId));
            return qb.countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The column must hold a boolean, since it is matched against true. A null column counts every
     * alarm except the template.
     */
    private long countAlarmsWhere(String column) {
        try {
            QueryBuilder<Alarm, Object> qb = dao(Alarm.class).queryBuilder();
            Where<Alarm, Object> where = qb.where().ne("name", new SelectArg(DEFAULT_ALARM_NAME));
            if (column != null)
                where.and().eq(column, new SelectArg(true));
            return qb.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int countSpeakAlarm() {
        // Counts alarms with speak set, leaving out the template; the tests show that three of
        // them reach the free limit for speech.
        return (int) countAlarmsWhere("speak");
    }

    public int countAlarms(boolean onlyActive) {
        // When onlyActive is false the column is null, so every alarm except the template is
        // counted.
        return (int) countAlarmsWhere(onlyActive ? Alarm.ACTIVE_FIELD_NAME : null);
    }

    /**
     * True when no alarm is showing its advance notification.
     */
    public boolean doesNotHasNotificationBefore() {
        return countAlarmsWhere("isShowingNotificationBefore") == 0;
    }
}
