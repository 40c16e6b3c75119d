/*
 * Walks Hibernate's entity bindings once, when the session factory is built. It uses
 * IdGeneratorListener.findIdField to locate the IdGenerator field and reflection to check each
 * property's field for Text. Only the first column of the identifier and of each Text property is
 * changed.
 */
package io.lanrara.common.jpa;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.hibernate.boot.Metadata;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;
import org.springframework.util.ReflectionUtils;

/**
 * Before the schema and the persisters are built, names each id column after
 * {@link IdGenerator#columnName()} and makes each {@link Text} column a large text column.
 * Registered through META-INF/services.
 */
public class AnnotatedColumnIntegrator implements Integrator {

    @Override
    public void integrate(Metadata metadata, SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
        for (PersistentClass entity : metadata.getEntityBindings()) {
            // A binding without a mapped class has no fields to inspect, so it is skipped.
            if (entity.getMappedClass() == null) {
                continue;
            }
            Field idField = IdGeneratorListener.findIdField(entity.getMappedClass()).orElse(null);
            // The column is renamed only when the IdGenerator field is the field Hibernate uses as
            // the identifier. An entity with no identifier property, or whose identifier is
            // another field, keeps its column name.
            if (idField != null && entity.getIdentifierProperty() != null && idField.getName().equals(entity.getIdentifierProperty().getName())) {
                Column column = (Column) entity.getIdentifier().getColumnIterator().next();
                column.setName(idField.getAnnotation(IdGenerator.class).columnName());
            }
            for (Iterator<?> properties = entity.getPropertyIterator(); properties.hasNext();) {
                Property property = (Property) properties.next();
                // findField also searches superclasses, so Text on a field of a mapped superclass
                // is honoured.
                Field field = ReflectionUtils.findField(entity.getMappedClass(), property.getName());
                // The SQL type is set to the literal "longtext", which replaces the type Hibernate
                // would derive from the string's length.
                if (field != null && field.isAnnotationPresent(Text.class)) {
                    ((Column) property.getValue().getColumnIterator().next()).setSqlType("longtext");
                }
            }
        }
    }

    @Override
    public void disintegrate(SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
    }
}
