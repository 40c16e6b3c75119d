package org.dalnovan.profile.web.config;

import org.springframework.boot.autoconfigure.security.SecurityProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.support.OpenEntityManagerInViewFilter;

/**
 * Spring configuration of the profile web part: the login filters, request processors, login
 * handlers and services, the request set-up (blRequestFilter) and the Thymeleaf dialect.
 */
@Configuration
@ComponentScan({"io.lanrara.profile.web", "org.dalnovan.profile.web", "org.dalnovan.common.web",
        "org.dalnovan.common.security"})
public class ProfileWebConfiguration {

    /**
     * Keeps one EntityManager open for the whole request, Spring Security's chain included, so
     * customers read by the login handlers and the request set-up stay managed: the handlers read
     * their lazy collections after the reading transaction has ended.
     */
    @Bean
    public FilterRegistrationBean<OpenEntityManagerInViewFilter> blOpenEntityManagerInViewFilter() {
        FilterRegistrationBean<OpenEntityManagerInViewFilter> registration =
                new FilterRegistrationBean<>(new OpenEntityManagerInViewFilter());
        registration.setOrder(SecurityProperties.DEFAULT_FILTER_ORDER - 1);
        return registration;
    }

}
