package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.site.domain.dto.SiteDTO;

/**
 * An entity that may belong to a site. The module runs for one site, so neither is stored.
 */
public interface SiteAware {

    default Long getSiteDiscriminator() {
        return null;
    }

    default SiteDTO getSite() {
        return null;
    }
}
