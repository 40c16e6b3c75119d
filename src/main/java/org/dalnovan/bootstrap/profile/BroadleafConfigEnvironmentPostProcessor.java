/*
 * Supplies the fixed location config/bc/profile/ to the inherited environment post-processing
 * through its single overridden hook.
 */
package org.dalnovan.bootstrap.profile;

import org.dalnovan.bootstrap.AbstractBroadleafConfigEnvironmentPostProcessor;

public class BroadleafConfigEnvironmentPostProcessor extends AbstractBroadleafConfigEnvironmentPostProcessor {

    @Override
    protected String getConfigLocation(){
        return "config/bc/profile/";
    }

}
