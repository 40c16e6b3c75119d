/*
 * Supplies the profile-web config folder that the inherited environment post-processor uses as its
 * configuration location.
 */
package org.dalnovan.bootstrap.profile.web;

import org.dalnovan.bootstrap.AbstractBroadleafConfigEnvironmentPostProcessor;

public class BroadleafConfigEnvironmentPostProcessor extends AbstractBroadleafConfigEnvironmentPostProcessor {

    @Override
    protected String getConfigLocation() {
        return "config/bc/profile-web/";
    }

}
