// Stand-in for the platform's site module (README, "Stand-ins"): the site service interface.
package org.dalnovan.common.site.service;

import io.lanrara.common.site.domain.dto.SiteDTO;

/**
 * Gives the site the shop runs as.
 */
public interface SiteService {

    SiteDTO getNonPersistentSite();
}
