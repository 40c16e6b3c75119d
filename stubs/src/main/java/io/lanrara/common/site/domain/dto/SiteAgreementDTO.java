// Stand-in for the platform's site module (README, "Stand-ins"): the agreements of a site.
package io.lanrara.common.site.domain.dto;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

/**
 * The site's agreements by agreement key, in configured order.
 */
@Getter
public class SiteAgreementDTO {

    private final Map<String, SiteAgreementContentDTO> agreements = new LinkedHashMap<>();
}
