package org.dalnovan.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives code outside the container (entities, DTOs, static helpers) the Spring context. Null until
 * the container has created this bean.
 */
@Component
public class ApplicationContextHolder implements ApplicationContextAware {

    private static volatile ApplicationContext context;

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }
}
