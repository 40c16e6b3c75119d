package org.dalnovan.common.web;

import org.springframework.web.context.request.WebRequest;

/**
 * A step of the request set-up, run by a filter for each request.
 */
public abstract class AbstractBroadleafWebRequestProcessor {

    public abstract void process(WebRequest request);

    /**
     * Runs after the rest of the chain; nothing to do unless a subclass needs it.
     */
    public void postProcess(WebRequest request) {
    }

}
