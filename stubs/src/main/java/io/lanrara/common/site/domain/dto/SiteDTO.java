// Stand-in for the platform's site module (README, "Stand-ins"): the site value object.
package io.lanrara.common.site.domain.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * The site a customer or request belongs to: its id and name.
 */
@Getter
@ToString
public class SiteDTO implements Serializable {

    private Long id;

    private String name;

    public SiteDTO(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Copies the given site; null gives a site with no id and no name.
     */
    public SiteDTO(SiteDTO site) {
        if (site != null) {
            this.id = site.getId();
            this.name = site.getName();
        }
    }
}
