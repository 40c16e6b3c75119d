/*
 * Spring configuration for the profile core. It component-scans the profile-core and common
 * packages under both the org.dalnovan and io.lanrara roots, and scans entities under both roots.
 * It also turns on annotation-driven transactions and defines the JPA transaction manager. It is
 * processed before Boot's Hibernate JPA auto-configuration.
 */
package org.dalnovan.profile.core.config;

import javax.persistence.EntityManagerFactory;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The profile module's core: its services, DAOs, platform beans and entities, and the
 * {@code rcmTransactionManager} its services name. Registered as Spring Boot auto-configuration.
 */
@Configuration
@AutoConfigureBefore(HibernateJpaAutoConfiguration.class)
@ComponentScan({"org.dalnovan.profile.core", "io.lanrara.profile.core", "org.dalnovan.common", "io.lanrara.common"})
@EntityScan({"org.dalnovan", "io.lanrara"})
@EnableTransactionManagement
public class ProfileCoreConfiguration {

    // The bean is registered under the name that @Transactional("rcmTransactionManager") refers
    // to, for example in AccountDaoImpl.save. It wraps whatever EntityManagerFactory the context
    // supplies.
    @Bean("rcmTransactionManager")
    public JpaTransactionManager rcmTransactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
