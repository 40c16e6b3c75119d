/*
 * Wires the shop's form login into Spring Security. The user details service looks customers up
 * through CustomerService, and the password encoder hands hashing to the same service, so the
 * authentication manager that Spring builds from these beans checks passwords the way customer
 * passwords were stored. The filter chain puts the module's customer login filter where the
 * standard username/password filter would sit. That filter is given the authentication manager and
 * the login extension manager, and CSRF protection stays on with a cookie-held token.
 */
package org.dalnovan.example;

import io.lanrara.profile.web.core.filter.CustomerUsernamePasswordAuthenticationFilter;
import io.lanrara.profile.web.core.service.login.extension.LoginServiceExtensionManager;

import java.util.Collections;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.session.ChangeSessionIdAuthenticationStrategy;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;

/**
 * The shop's login: form login (POST /login) through the module's login filter, customers looked
 * up by username, passwords checked with the encoding CustomerService uses.
 */
@Configuration
public class ShopSecurityConfiguration {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmLoginServiceExtensionManager")
    protected LoginServiceExtensionManager loginServiceExtensionManager;

    @Bean
    public UserDetailsService userDetailsService() {
        // A lookup that returns null becomes UsernameNotFoundException, which Spring Security's
        // DAO provider reports as bad credentials.
        return username -> {
            Customer customer = customerService.readCustomerByUsername(username);
            if (customer == null) {
                throw new UsernameNotFoundException(username);
            }
            // The stored password goes into the User unchanged and is later compared by matches;
            // the account gets no authorities.
            return new User(customer.getUsername(), customer.getPassword(), Collections.emptyList());
        };
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new PasswordEncoder() {

            @Override
            public String encode(CharSequence rawPassword) {
                // New passwords and login checks both go through encodePassword, so they share one
                // scheme.
                return customerService.encodePassword(rawPassword.toString());
            }

            @Override
            public boolean matches(CharSequence rawPassword, String encodedPassword) {
                // matches re-encodes the raw password and compares strings, so it succeeds only
                // when encodePassword gives the same output for the same input every time; a null
                // stored password never matches.
                return encode(rawPassword).equals(encodedPassword);
            }
        };
    }

    @Bean
    public SecurityFilterChain shopSecurityFilterChain(HttpSecurity http,
            AuthenticationConfiguration authenticationConfiguration) throws Exception {
        // The authentication manager comes from AuthenticationConfiguration and so is built from
        // the two beans above; "/login?error" is the URL the filter is given for failed logins.
        CustomerUsernamePasswordAuthenticationFilter loginFilter = new CustomerUsernamePasswordAuthenticationFilter(
                authenticationConfiguration.getAuthenticationManager(), loginServiceExtensionManager, "/login?error");
        // A new session id after login, as Spring Security's own form login does.
        loginFilter.setSessionAuthenticationStrategy(new ChangeSessionIdAuthenticationStrategy());
        // addFilterAt places the customer filter at the position
        // UsernamePasswordAuthenticationFilter holds in the chain.
        http.addFilterAt(loginFilter, UsernamePasswordAuthenticationFilter.class);
        // No pages carry the CSRF token, so it is handed out in the cookie XSRF-TOKEN, to be sent
        // back as the parameter _csrf (or the header X-XSRF-TOKEN).
        http.csrf().csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse());
        return http.build();
    }

}
