package io.lanrara.common.jpa;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.lang.reflect.Field;

import org.hibernate.boot.Metadata;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;

/**
 * Names each id column after {@link IdGenerator#columnName()} before the schema and the persisters
 * are built. Registered through META-INF/services.
 */
public class IdGeneratorIntegrator implements Integrator {

    @Override
    public void integrate(Metadata metadata, SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
        for (PersistentClass entity : metadata.getEntityBindings()) {
            if (entity.getIdentifierProperty() == null || entity.getMappedClass() == null) {
                continue;
            }
            Field idField = IdGeneratorListener.findIdField(entity.getMappedClass()).orElse(null);
            if (idField != null && idField.getName().equals(entity.getIdentifierProperty().getName())) {
                Column column = (Column) entity.getIdentifier().getColumnIterator().next();
                column.setName(idField.getAnnotation(IdGenerator.class).columnName());
            }
        }
    }

    @Override
    public void disintegrate(SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
    }
}
