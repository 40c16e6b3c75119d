// Stand-in for the platform's site module (README, "Stand-ins"): the site agreement service interface.
package io.lanrara.common.site.service;

import io.lanrara.common.site.domain.dto.SiteAgreementDTO;

/**
 * Gives the agreements the current site asks customers for.
 */
public interface SiteAgreementService {

    SiteAgreementDTO getSiteAgreementValues();
}
