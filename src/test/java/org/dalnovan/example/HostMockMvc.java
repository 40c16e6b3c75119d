package org.dalnovan.example;

import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;

import javax.servlet.Filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.orm.jpa.support.OpenEntityManagerInViewFilter;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * MockMvc over the host's filters in the host's order: open EntityManager, Spring Security, the
 * request set-up and the login follow-up.
 */
final class HostMockMvc {

    private HostMockMvc() {
    }

    @SuppressWarnings("unchecked")
    static MockMvc build(WebApplicationContext context) {
        OpenEntityManagerInViewFilter openEntityManagerInView = ((FilterRegistrationBean<OpenEntityManagerInViewFilter>)
                context.getBean("blOpenEntityManagerInViewFilter")).getFilter();
        // MockMvc does not init filters; this one finds the EntityManagerFactory through it.
        openEntityManagerInView.setServletContext(context.getServletContext());
        return MockMvcBuilders.webAppContextSetup(context)
                .addFilters(openEntityManagerInView)
                .apply(springSecurity())
                .addFilters(context.getBean("blRequestFilter", Filter.class), context.getBean("blCustomerLoginFilter", Filter.class))
                .build();
    }
}
