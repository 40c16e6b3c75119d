package org.dalnovan.profile.web.config;

import org.dalnovan.common.web.BroadleafRequestFilter;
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
     * Keeps one EntityManager open from the request set-up on, so the customer of the request
     * stays managed: the login handlers read its lazy collections in later transactions.
     */
    @Bean
    public FilterRegistrationBean<OpenEntityManagerInViewFilter> blOpenEntityManagerInViewFilter() {
        FilterRegistrationBean<OpenEntityManagerInViewFilter> registration =
                new FilterRegistrationBean<>(new OpenEntityManagerInViewFilter());
        registration.setOrder(BroadleafRequestFilter.ORDER - 1);
        return registration;
    }

}
