// Stand-in for the platform's site module (README, "Stand-ins"): one site, read from settings.
package org.dalnovan.common.site.service;

import io.lanrara.common.site.domain.dto.SiteDTO;

import org.dalnovan.common.util.BLCSystemProperty;
import org.springframework.stereotype.Service;

/**
 * The one site, from {@code platform.site.id} and {@code platform.site.name}.
 */
@Service("blSiteService")
public class SiteServiceImpl implements SiteService {

    @Override
    public SiteDTO getNonPersistentSite() {
        String id = BLCSystemProperty.resolveSystemProperty("platform.site.id", "1");
        String name = BLCSystemProperty.resolveSystemProperty("platform.site.name", "");
        return new SiteDTO(Long.valueOf(id), name);
    }
}
