// Stand-in for the platform's site module (README, "Stand-ins"): the one site's agreements, read from settings.
package io.lanrara.common.site.service;

import io.lanrara.common.site.domain.dto.SiteAgreementContentDTO;
import io.lanrara.common.site.domain.dto.SiteAgreementDTO;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.util.BLCSystemProperty;
import org.springframework.stereotype.Service;

/**
 * Reads the agreement keys from {@code platform.site.agreements} (comma separated, in order) and each
 * key's flag from {@code platform.site.agreement.<key>.required} (default false).
 */
@Service("rcmSiteAgreementService")
public class SiteAgreementServiceImpl implements SiteAgreementService {

    @Override
    public SiteAgreementDTO getSiteAgreementValues() {
        SiteAgreementDTO dto = new SiteAgreementDTO();
        String keys = BLCSystemProperty.resolveSystemProperty("platform.site.agreements", "");
        for (String key : StringUtils.split(StringUtils.deleteWhitespace(keys), ',')) {
            boolean required = BLCSystemProperty.resolveBooleanSystemProperty("platform.site.agreement." + key + ".required", false);
            dto.getAgreements().put(key, new SiteAgreementContentDTO(required));
        }
        return dto;
    }
}
