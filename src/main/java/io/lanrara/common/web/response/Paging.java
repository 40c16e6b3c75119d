package io.lanrara.common.web.response;

import java.io.Serializable;

import lombok.Getter;

/**
 * A page request: the 1-based page, its size and how many page links one page list shows.
 * Values are taken as given.
 */
@Getter
public class Paging implements Serializable {

    private final int page;

    private final int pageSize;

    private final int pageListSize;

    /**
     * Page 1 of 10 rows, 10 page links per list.
     */
    public Paging() {
        this(1, 10, 10);
    }

    public Paging(int page, int pageSize, int pageListSize) {
        this.page = page;
        this.pageSize = pageSize;
        this.pageListSize = pageListSize;
    }

    /**
     * The index of the page's first row, for a query's first result.
     */
    public int getOffset() {
        return (page - 1) * pageSize;
    }
}
