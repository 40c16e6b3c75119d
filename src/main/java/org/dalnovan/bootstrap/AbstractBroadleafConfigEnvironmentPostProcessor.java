/*
 * Spring Boot calls postProcessEnvironment while it prepares the environment, and subclasses
 * supply only the folder. Each matching file becomes a property source appended after the sources
 * already present, so on a duplicate key it loses to all of them.
 */
package org.dalnovan.bootstrap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Comparator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Adds every properties file of the classpath folder {@link #getConfigLocation()} to the
 * environment, below the application's own settings.
 */
public abstract class AbstractBroadleafConfigEnvironmentPostProcessor implements EnvironmentPostProcessor {

    protected abstract String getConfigLocation();

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        try {
            Resource[] resources = new PathMatchingResourcePatternResolver(getClass().getClassLoader())
                    .getResources("classpath*:" + getConfigLocation() + "*.properties");
            // Sorting fixes the order across runs. Because each addLast places a file below the
            // ones before it, an earlier-sorted file wins a shared key.
            Arrays.sort(resources, Comparator.comparing(Resource::getDescription));
            for (Resource resource : resources) {
                environment.getPropertySources().addLast(new ResourcePropertySource(resource));
            }
        } catch (IOException e) {
            // The interface method declares no checked exception, so a read failure leaves the
            // post-processor unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
