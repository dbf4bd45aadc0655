/*
 * Replacement for the Realm database, which can't run on the JVM here (README, stubs/): the members
 * the app calls, written from its callers. Objects are kept in memory, and every committed
 * transaction writes all of them to the one file at getPath().
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The stored objects of one file, by class in insertion order. The file holds, per class, its
 * name, its field names and types, then each object's values.
 */
final class Store {
    private static final int MAGIC = 0x524C4D31;
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

    final File file;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<RealmObject, Boolean> stored = new IdentityHashMap<>();
    private int transactionDepth;

    private Store(File file) {
        this.file = file;
    }

    static Store open(File file, boolean deleteIfMigrationNeeded) {
        Store store = new Store(file);
        if (file.exists()) {
            try {
                store.read();
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                // An unreadable file, or one whose classes, fields or field types no longer match,
                // ends here; Realm throws RealmMigrationNeededException for a changed schema,
                // while this stub throws IllegalStateException for every such failure.
                if (!deleteIfMigrationNeeded) {
                    throw new IllegalStateException("Can't read " + file, e);
                }
                store = new Store(file);
                file.delete();
            }
        }
        return store;
    }

    static List<Field> fields(Class<?> clazz) {
        synchronized (fieldsByClass) {
            List<Field> fields = fieldsByClass.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Field field : clazz.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                fieldsByClass.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    synchronized void begin() {
        transactionDepth++;
    }

    synchronized void end(boolean commit) {
        // Only the outermost end writes, so nested begin calls are counted rather than rejected.
        // When commit is false, nothing is written, but objects already added or deleted in memory
        // stay that way; Realm discards the changes of a cancelled transaction.
        if (--transactionDepth == 0 && commit) {
            write();
        }
    }

    private void checkInTransaction() {
        if (transactionDepth == 0) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The objects of a class as they stand now, in insertion order. */
    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? Collections.emptyList() : new ArrayList<>(table);
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyToRealm(E object, boolean update) {
        checkInTransaction();
        if (stored.containsKey(object)) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        if (update && key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        E target = null;
        if (key != null) {
            Object keyValue = value(key, object);
            for (RealmObject existing : snapshot(clazz)) {
                if (Objects.equals(value(key, existing), keyValue)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                    }
                    target = (E) existing;
                }
            }
        }
        try {
            if (target == null) {
                target = (E) clazz.getDeclaredConstructor().newInstance();
                tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(target);
                stored.put(target, Boolean.TRUE);
            }
            for (Field field : fields(clazz)) {
                field.set(target, field.get(object));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return target;
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        if (stored.remove(object) == null) {
            throw new IllegalStateException("This object is not stored, or was deleted already.");
        }
        tables.get(object.getClass()).remove(object);
    }

    private void write() {
        File temp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeInt(MAGIC);
            out.writeInt(tables.size());
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                List<Field> fields = fields(table.getKey());
                writeString(out, table.getKey().getName());
                out.writeInt(fields.size());
                for (Field field : fields) {
                    writeString(out, field.getName());
                    writeString(out, field.getType().getName());
                }
                out.writeInt(table.getValue().size());
                for (RealmObject object : table.getValue()) {
                    for (Field field : fields) {
                        Object value = value(field, object);
                        // Only int, boolean and String fields can be written. A field of any other
                        // type, such as long, double or Date, which Realm stores, makes every
                        // commit throw here once an object of that class is stored.
                        if (field.getType() == int.class) {
                            out.writeInt((Integer) value);
                        } else if (field.getType() == boolean.class) {
                            out.writeBoolean((Boolean) value);
                        } else if (field.getType() == String.class) {
                            writeString(out, (String) value);
                        } else {
                            throw new IllegalStateException("Unsupported field type " + field);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Can't write " + file);
        }
    }

    private void read() throws IOException, ReflectiveOperationException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC) {
                throw new IOException("Not a database file");
            }
            for (int tableCount = in.readInt(); tableCount > 0; tableCount--) {
                Class<?> clazz = Class.forName(readString(in), true, Store.class.getClassLoader());
                List<Field> fields = new ArrayList<>();
                for (int fieldCount = in.readInt(); fieldCount > 0; fieldCount--) {
                    Field field = field(clazz, readString(in));
                    if (!field.getType().getName().equals(readString(in))) {
                        throw new IOException("Field type changed: " + field);
                    }
                    fields.add(field);
                }
                if (fields.size() != fields(clazz).size()) {
                    throw new IOException("Fields changed in " + clazz);
                }
                List<RealmObject> table = new ArrayList<>();
                for (int rowCount = in.readInt(); rowCount > 0; rowCount--) {
                    RealmObject object = (RealmObject) clazz.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        if (field.getType() == int.class) {
                            field.setInt(object, in.readInt());
                        } else if (field.getType() == boolean.class) {
                            field.setBoolean(object, in.readBoolean());
                        } else {
                            field.set(object, readString(in));
                        }
                    }
                    table.add(object);
                    stored.put(object, Boolean.TRUE);
                }
                tables.put(clazz, table);
            }
        }
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
        } else {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
