/*
 * Maps FileInfo objects to rows of the "personal" table through greenDAO's AbstractDao. Column
 * positions come from the ordinals in Properties, and createTable, both bindValues overloads and
 * both readEntity overloads must follow that same order. When writing, statement indexes are the
 * ordinal plus one, because SQLite bind indexes start at 1. When reading, each cursor column is
 * offset plus the ordinal. Null strings and a null id are left unbound, so they are stored as
 * NULL. Booleans are stored as 1 or 0. After an insert, the new row id is written back into the
 * entity.
 */
package com.obralix.app.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "personal".
*/
public class FileInfoDao extends AbstractDao<FileInfo, Long> {

    public static final String TABLENAME = "personal";

    /**
     * Properties of entity FileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the binding and reading code depends on.
         * Only _id is flagged as the primary key. It also keeps its lower-case column name, while
         * the other columns use upper-case names.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IsDirectory = new Property(4, boolean.class, "isDirectory", false, "IS_DIRECTORY");
        public final static Property IsPassword = new Property(5, boolean.class, "isPassword", false, "IS_PASSWORD");
        public final static Property Password = new Property(6, String.class, "password", false, "PASSWORD");
        public final static Property ThumbnailPath = new Property(7, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property SizeFile = new Property(8, long.class, "sizeFile", false, "SIZE_FILE");
        public final static Property ModifyTime = new Property(9, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property SeenTime = new Property(10, long.class, "seenTime", false, "SEEN_TIME");
    }


    public FileInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields (the flags, size and times) map to NOT NULL columns. Text columns and
        // the AUTOINCREMENT id accept NULL, which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"personal\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_DIRECTORY\" INTEGER NOT NULL ," + // 4: isDirectory
                "\"IS_PASSWORD\" INTEGER NOT NULL ," + // 5: isPassword
                "\"PASSWORD\" TEXT," + // 6: password
                "\"THUMBNAIL_PATH\" TEXT," + // 7: thumbnailPath
                "\"SIZE_FILE\" INTEGER NOT NULL ," + // 8: sizeFile
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 9: modifyTime
                "\"SEEN_TIME\" INTEGER NOT NULL );"); // 10: seenTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"personal\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // Null fields are skipped rather than bound. Clearing first is what makes them NULL;
        // otherwise a reused statement would keep the previous entity's value at that index.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so SQLite assigns the next row id on insert.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // Flags are stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getIsDirectory() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsPassword() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(8, thumbnailPath);
        }
        // Size and times are primitives, so they are always bound, and 0 is stored as 0 rather
        // than NULL.
        stmt.bindLong(9, entity.getSizeFile());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getSeenTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement. A
        // column change must be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getIsDirectory() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsPassword() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(8, thumbnailPath);
        }
        stmt.bindLong(9, entity.getSizeFile());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getSeenTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row. NULL there yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow FileInfo's constructor order and the column ordinals. The offset shifts
        // every index, so with offset 2 the path is read from column 3.
        FileInfo entity = new FileInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.getShort(offset + 4) != 0, // isDirectory
            cursor.getShort(offset + 5) != 0, // isPassword
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thumbnailPath
            cursor.getLong(offset + 8), // sizeFile
            cursor.getLong(offset + 9), // modifyTime
            cursor.getLong(offset + 10) // seenTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same columns as the
        // constructing overload.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDirectory(cursor.getShort(offset + 4) != 0);
        entity.setIsPassword(cursor.getShort(offset + 5) != 0);
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbnailPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSizeFile(cursor.getLong(offset + 8));
        entity.setModifyTime(cursor.getLong(offset + 9));
        entity.setSeenTime(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FileInfo entity, long rowId) {
        // Stores the SQLite row id in the entity, so hasKey becomes true and later updates target
        // that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FileInfo entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates keyed on _id.
        return true;
    }
    
}
