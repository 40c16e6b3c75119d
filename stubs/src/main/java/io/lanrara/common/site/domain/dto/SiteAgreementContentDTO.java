// Stand-in for the platform's site module (README, "Stand-ins"): one agreement the site asks customers for.
package io.lanrara.common.site.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * Content of one site agreement: whether customers must agree to it.
 */
@Getter
@ToString
public class SiteAgreementContentDTO implements Serializable {

    private Boolean required;

    public SiteAgreementContentDTO(Boolean required) {
        this.required = required;
    }
}
