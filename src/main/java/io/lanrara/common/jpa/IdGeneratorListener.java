/*
 * Assigns ids through a JPA PrePersist callback. assignId finds the entity class's IdGenerator
 * field, caching it per class, and fills the field from nextId when it is still null. nextId hands
 * out ids from an in-memory block per counter name, and allocate reserves a fresh block by
 * advancing the counter row in the database. Both maps are static, so every listener instance in
 * the JVM shares the field cache and the blocks.
 */
package io.lanrara.common.jpa;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.PrePersist;
import javax.sql.DataSource;

import org.springframework.util.ReflectionUtils;

/**
 * Default entity listener (META-INF/orm.xml): gives a new entity whose {@link IdGenerator} id is
 * null the next value of the counter named by {@link IdGenerator#value()}. Counters live in the
 * table T_ID_GENERATOR ({@link IdGeneratorCounter}) and are taken in blocks on a connection of their
 * own, so a rolled back transaction leaves a gap but never a duplicate.
 */
public class IdGeneratorListener {

    /**
     * Each allocate reserves 20 ids. A larger block means fewer database round trips but a bigger
     * gap when ids go unused.
     */
    protected static final int BLOCK_SIZE = 20;
    /**
     * Optional.empty is cached as well, so a class without IdGenerator is scanned only once.
     */
    protected static final Map<Class<?>, Optional<Field>> ID_FIELDS = new ConcurrentHashMap<>();
    protected static final Map<String, long[]> BLOCKS = new HashMap<>();

    protected final DataSource dataSource;

    public IdGeneratorListener(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @PrePersist
    public void assignId(Object entity) {
        Optional<Field> idField = ID_FIELDS.computeIfAbsent(entity.getClass(), IdGeneratorListener::findIdField);
        // An id the caller set before persisting is kept.
        if (idField.isPresent() && ReflectionUtils.getField(idField.get(), entity) == null) {
            ReflectionUtils.setField(idField.get(), entity, nextId(idField.get().getAnnotation(IdGenerator.class).value()));
        }
    }

    protected static Optional<Field> findIdField(Class<?> type) {
        // Subclass fields are searched before superclass fields, and the first annotated field
        // found wins.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.isAnnotationPresent(IdGenerator.class)) {
                    // The field is made accessible once here, so getField and setField work on
                    // protected fields.
                    ReflectionUtils.makeAccessible(field);
                    return Optional.of(field);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * block[0] is the next free id, block[1] the last id of the block.
     */
    protected Long nextId(String counter) {
        // The lock is held across allocate, so other threads wait while a block is fetched from
        // the database.
        synchronized (BLOCKS) {
            long[] block = BLOCKS.get(counter);
            // A block is used up once the next id has passed its last id.
            if (block == null || block[0] > block[1]) {
                long last = allocate(counter);
                // If allocate returns 40, the block is 21..40. The first call for a new counter
                // inserts 20, so its block is 1..20.
                block = new long[] {last - BLOCK_SIZE + 1, last};
                BLOCKS.put(counter, block);
            }
            // Returns the current id and then advances the block's next free id.
            return block[0]++;
        }
    }

    protected long allocate(String counter) {
        try (Connection connection = dataSource.getConnection()) {
            // With autocommit off, the increment or insert and the read of the new value commit
            // together on this separate connection.
            connection.setAutoCommit(false);
            try (PreparedStatement update = connection.prepareStatement("UPDATE T_ID_GENERATOR SET ID_VAL = ID_VAL + ? WHERE ID_NAME = ?")) {
                update.setLong(1, BLOCK_SIZE);
                update.setString(2, counter);
                // When no row is updated, the counter does not exist yet, so it is created at
                // BLOCK_SIZE, the end of its first block.
                if (update.executeUpdate() == 0) {
                    try (PreparedStatement insert = connection.prepareStatement("INSERT INTO T_ID_GENERATOR (ID_NAME, ID_VAL) VALUES (?, ?)")) {
                        insert.setString(1, counter);
                        insert.setLong(2, BLOCK_SIZE);
                        insert.executeUpdate();
                    }
                }
            }
            long last;
            try (PreparedStatement select = connection.prepareStatement("SELECT ID_VAL FROM T_ID_GENERATOR WHERE ID_NAME = ?")) {
                select.setString(1, counter);
                try (ResultSet resultSet = select.executeQuery()) {
                    resultSet.next();
                    last = resultSet.getLong(1);
                }
            }
            connection.commit();
            return last;
        } catch (SQLException e) {
            // The SQLException is wrapped in an unchecked exception so it can leave the PrePersist
            // callback.
            throw new IllegalStateException("Cannot allocate ids of " + counter, e);
        }
    }
}
