package io.lanrara.common.web.response;

import io.lanrara.common.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * One page of data with its paging and the total row count, for templates to draw the rows and
 * the page links.
 */
@Getter
public class PagedDataHolder<T> implements Serializable {

    private final List<T> data;

    private final Paging paging;

    private final Integer totalCount;

    public PagedDataHolder(List<T> data, Paging paging, Integer totalCount) {
        this.data = data;
        this.paging = paging;
        this.totalCount = totalCount;
    }

    /**
     * The last page number; 0 when there are no rows.
     */
    private int lastPage() {
        return (NumberUtil.getInt(totalCount) + paging.getPageSize() - 1) / paging.getPageSize();
    }

    /**
     * The page numbers of the page list holding the current page, e.g. 11 to 20 for page 13 with
     * 10 links per list, cut at the last page.
     */
    public List<Integer> getPageNumbers() {
        int first = (paging.getPage() - 1) / paging.getPageListSize() * paging.getPageListSize() + 1;
        int last = Math.min(first + paging.getPageListSize() - 1, lastPage());
        List<Integer> pageNumbers = new ArrayList<>();
        for (int page = first; page <= last; page++) {
            pageNumbers.add(page);
        }
        return pageNumbers;
    }
}
